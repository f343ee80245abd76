/*
 * Holds the three ids that identify an ad's bid, and builds from them, once, a fixed JSON string
 * in data. The Parcel constructor reads the ids back and goes through the main constructor, so
 * data is rebuilt rather than parceled.
 */
package com.tapsdk.tapad.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The ids that tie an ad's reports back to the bid it came from: the bid response's request id
 * and request uuid, and the space it was asked for.
 */
public final class TrackBackData implements Parcelable {
    public final String requestId;
    public final String reqUuid;
    public final long spaceId;
    /**
     * The ids as one track-back text: the JSON {"request_id", "req_uuid", "space_id"} that
     * sendLossNotification reads.
     */
    public final String data;
    /** Where the ad came from, sent with the show event; the server's answer names none. */
    public String source;

    public TrackBackData(String requestId, String reqUuid, long spaceId) {
        this.requestId = requestId;
        this.reqUuid = reqUuid;
        this.spaceId = spaceId;
        // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so the
        // result stays valid JSON: requestId a"b, reqUuid u and spaceId 7 give
        // {"request_id":"a\"b","req_uuid":"u","space_id":7}.
        this.data = "{\"request_id\":" + JSONObject.quote(requestId) + ",\"req_uuid\":" + JSONObject.quote(reqUuid)
                + ",\"space_id\":" + spaceId + "}";
    }

    TrackBackData(Parcel in) {
        // Java evaluates the arguments left to right, so the reads follow the write order. source
        // is never written, so a copy read from a Parcel has source null.
        this(in.readString(), in.readString(), in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(reqUuid);
        dest.writeLong(spaceId);
    }

    public static final Creator<TrackBackData> CREATOR = new Creator<TrackBackData>() {
        @Override
        public TrackBackData createFromParcel(Parcel in) {
            return new TrackBackData(in);
        }

        @Override
        public TrackBackData[] newArray(int size) {
            return new TrackBackData[size];
        }
    };
}
