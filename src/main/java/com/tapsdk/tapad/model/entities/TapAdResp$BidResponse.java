package com.tapsdk.tapad.model.entities;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tapsdk.tapad.protobuf.GeneratedMessageLite;
import com.tapsdk.tapad.protobuf.Internal;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The ad server's answer to a bid request (message BidResponse in its tapad_resp.proto):
 * 1 request_id, 2 req_uuid, 3 ads (AdObject). It keeps the bytes it was parsed from, so
 * toByteArray gives back exactly what the server sent, unknown fields included.
 */
public final class TapAdResp$BidResponse extends GeneratedMessageLite {
    private final byte[] bytes;
    private String requestId = "";
    private String reqUuid = "";
    private final AdList ads = new AdList();

    private TapAdResp$BidResponse(byte[] bytes) {
        this.bytes = bytes;
    }

    public static TapAdResp$BidResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        TapAdResp$BidResponse response = new TapAdResp$BidResponse(data.clone());
        CodedInputStream input = CodedInputStream.newInstance(data);
        try {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (tag >>> 3) {
                    case 1: response.requestId = input.readStringRequireUtf8(); break;
                    case 2: response.reqUuid = input.readStringRequireUtf8(); break;
                    case 3: response.ads.add(TapAdResp$AdObject.parseFrom(input.readBytes().newCodedInput())); break;
                    default: input.skipField(tag); break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return response;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getReqUuid() {
        return reqUuid;
    }

    public int getAdsCount() {
        return ads.size();
    }

    public Internal.ProtobufList<TapAdResp$AdObject> getAdsList() {
        return ads;
    }

    private static final class AdList extends ArrayList<TapAdResp$AdObject> implements Internal.ProtobufList<TapAdResp$AdObject> {
    }
}
