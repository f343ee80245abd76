/*
 * fetchAds is the load path: it checks the request's space id, posts a hand-encoded protobuf bid
 * request, parses the BidResponse and wraps every returned ad with track-back data. Every failure
 * leaves as a RuntimeException whose cause is an AdLoadException holding the SDK error code and
 * the request id, so callers must unwrap the cause. The instance part is a key/value store whose
 * keys are built per media and space by responseKey and trackIdsKey.
 */
package com.tapsdk.tapad;

import com.google.protobuf.CodedOutputStream;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.model.entities.TrackBackData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gets ads from the ad server: a bid request (protobuf, POST to the bid URL) answered by a
 * TapAdResp.BidResponse, whose ads become AdInfo. It also keeps the splash cache entries in its
 * storage. A failed request throws a RuntimeException around an AdLoadException with its code.
 */
public final class AdCache {
    /**
     * Each AdCache has its own Storage, so two instances share only what level 2 wrote to
     * CacheStore.
     */
    public final Storage storage = new Storage();
    /** What a splash load falls back to when it has no bid response: no ads. */
    public final List<AdInfo> defaultAds = Collections.emptyList();

    /** The server's ads for the request, in its order; empty when it has none. */
    public static List<AdInfo> fetchAds(AdRequest request, TapAdConfig config, AdType adType) {
        checkRequest(request, adType);
        TapAdResp.BidResponse response = requestBid(request, config);
        return parseAds(response.getAdsList(), request, config, response);
    }

    public static void checkRequest(AdRequest request, AdType adType) {
        // A missing request, or a space id of zero or less, fails before any network use; the
        // message is the INVALID_SPACE_ID description followed by the ad type in parentheses, and
        // the request id is empty when there is no request.
        if (request == null || request.spaceId <= 0L) {
            SdkErrorCode error = SdkErrorCode.INVALID_SPACE_ID;
            throw new RuntimeException(new AdLoadException(error.code, error.getDesc() + " (" + adType + ")",
                    request == null ? "" : request.requestId));
        }
    }

    /**
     * Sends the bid request: 1 request_id, 2 media_id, 3 media_name, 4 space_id, 5 user_id.
     * A network failure gives NETWORK_ERROR, an HTTP status other than 200 SERVER_ERROR.
     */
    public static TapAdResp.BidResponse requestBid(AdRequest request, TapAdConfig config) {
        // The bid URL is read from the server config singleton each time a request is made.
        String url = ServerConfig.Holder.INSTANCE.endpoints.bidUrl;
        HttpURLConnection connection = null;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Fields are written in ascending number order, as listed above; the optional text
            // fields 3 and 5 are left out when null rather than written empty.
            CodedOutputStream output = CodedOutputStream.newInstance(body);
            output.writeString(1, request.requestId);
            output.writeInt64(2, config.mMediaId);
            if (config.mMediaName != null) {
                output.writeString(3, config.mMediaName);
            }
            output.writeInt64(4, request.spaceId);
            if (request.userId != null) {
                output.writeString(5, request.userId);
            }
            // flush must come before body.toByteArray() below, or bytes still buffered in the
            // CodedOutputStream would be missing from the request.
            output.flush();

            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both waits are 10 seconds; a timeout is an IOException and so surfaces as
            // NETWORK_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toByteArray());
            }
            int status = connection.getResponseCode();
            // Any status but 200, other 2xx codes included, is a server error; the message appends
            // the status, for example ': HTTP 503'.
            if (status != HttpURLConnection.HTTP_OK) {
                SdkErrorCode error = SdkErrorCode.SERVER_ERROR;
                throw new RuntimeException(new AdLoadException(error.code, error.getDesc() + ": HTTP " + status, request.requestId));
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // Reads the whole body into memory in 4 KB chunks, because parseFrom takes the
                // complete message.
                while ((n = in.read(buffer)) != -1) {
                    response.write(buffer, 0, n);
                }
            }
            // A malformed body throws InvalidProtocolBufferException, which is an IOException, so
            // it is also reported as NETWORK_ERROR.
            return TapAdResp.BidResponse.parseFrom(response.toByteArray());
        } catch (IOException e) {
            TapADLogger.e("bid request failed: " + url, e);
            SdkErrorCode error = SdkErrorCode.NETWORK_ERROR;
            throw new RuntimeException(new AdLoadException(error.code, error.getDesc(), request.requestId));
        } finally {
            // Disconnect runs on success and on every failure; it is skipped only when the
            // connection was never opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Each ad with the response's ids and the request's space as its track-back data. */
    public static List<AdInfo> parseAds(List<TapAdResp.AdObject> ads, AdRequest request, TapAdConfig config, TapAdResp.BidResponse response) {
        List<AdInfo> adInfos = new ArrayList<>();
        for (TapAdResp.AdObject adObject : ads) {
            // Every ad from one response gets the same request id, request uuid and space id; an
            // empty ad list gives an empty result.
            adInfos.add(new AdInfo(adObject, new TrackBackData(response.getRequestId(), response.getReqUuid(), request.spaceId)));
        }
        return adInfos;
    }

    public static String responseKey(long mediaId, long spaceId) {
        // For example, media 7 and space 42 give bid_response_7_42.
        return "bid_response_" + mediaId + "_" + spaceId;
    }

    public static String trackIdsKey(long mediaId, long spaceId) {
        return "track_ids_" + mediaId + "_" + spaceId;
    }

    public void remove(String key) {
        storage.remove(key);
    }

    /**
     * Values by key. Level 1 keeps a value in memory; level 2 also keeps a text value in
     * CacheStore, so it outlives the process once CacheStore is initialized.
     */
    public static final class Storage {
        private final ConcurrentHashMap<String, Object> memory = new ConcurrentHashMap<>();

        /**
         * Memory is checked first, and CacheStore is read only on a miss at level 2 or above. The
         * value is returned only if it has the requested type and is null otherwise, so get(key,
         * Integer.class, 2) on a stored string gives null.
         */
        public <T> T get(String key, Class<T> type, int level) {
            Object value = memory.get(key);
            if (value == null && level >= 2) {
                CacheStore store = CacheStore.getInstance();
                value = store != null ? store.prefs.getString(key, null) : null;
            }
            return type.isInstance(value) ? type.cast(value) : null;
        }

        public void put(String key, Object value, int level) {
            // ConcurrentHashMap rejects a null key or value with a NullPointerException.
            memory.put(key, value);
            CacheStore store = CacheStore.getInstance();
            // Only strings persist; a non-string at level 2 stays in memory only, and nothing
            // persists before CacheStore exists.
            if (level >= 2 && store != null && value instanceof String) {
                store.putString(key, (String) value);
            }
        }

        /**
         * Clears both memory and CacheStore, whatever level the value was stored at.
         */
        void remove(String key) {
            memory.remove(key);
            CacheStore store = CacheStore.getInstance();
            if (store != null) {
                store.remove(key);
            }
        }
    }
}
