/*
 * Static helpers. reportError finds the load error inside a failure and sends its code and text to
 * the listener, report only logs, and parseTrackBackData reads the media's track-back JSON.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.TrackBackData;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns the SDK's failures into listener errors and logs them.
 */
public final class ErrorReporter {

    /**
     * A load failure arrives as an AdLoadException, often wrapped by the task that threw it; its
     * code and message go to the listener. Anything else is reported as an unknown error.
     */
    public static void reportError(Exception exception, TapAdNative.AdLoadListener listener, long spaceId, AdType adType) {
        Throwable error = exception;
        // Walks the cause chain until it reaches an AdLoadException, a null cause or a cause that
        // points to itself. For example, an ExecutionException wrapping AdLoadException(103001)
        // yields 103001.
        while (error != null && !(error instanceof AdLoadException) && error.getCause() != null && error.getCause() != error) {
            error = error.getCause();
        }
        int code;
        String message;
        if (error instanceof AdLoadException) {
            code = ((AdLoadException) error).code;
            message = error.getMessage();
        } else {
            code = SdkErrorCode.UNKNOWN_ERROR.code;
            // A null exception gets the standard description. An exception without a message gives
            // the text "null", because String.valueOf is used.
            message = exception == null ? SdkErrorCode.UNKNOWN_ERROR.getDesc() : String.valueOf(exception.getMessage());
        }
        TapADLogger.e(adType + " space " + spaceId + " error " + code + ": " + message);
        // With no listener, the error is only logged.
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    public static void report(ErrorCode errorCode, Throwable error, Map params) {
        TapADLogger.e(errorCode.name() + " " + errorCode.message + " " + params, error);
    }

    /**
     * The media's track-back text is the JSON {"request_id", "req_uuid", "space_id"}; other text
     * gives null.
     */
    public static TrackBackData parseTrackBackData(String trackBackInfo) {
        try {
            JSONObject json = new JSONObject(trackBackInfo);
            // Missing ids become "" (optString's default) and a missing space_id becomes -1. A
            // null or malformed text throws inside the try and gives null.
            return new TrackBackData(json.optString("request_id"), json.optString("req_uuid"), json.optLong("space_id", -1L));
        } catch (Exception e) {
            return null;
        }
    }
}
