/*
 * Carries an integer error code and a request id alongside the exception message, so a failure can
 * be matched to its AdRequest.
 */
package com.tapsdk.tapad;

/**
 * A failed ad load with the code and message the listener receives, and the request it belongs to.
 */
public final class AdLoadException extends Exception {
    public final int code;
    public final String requestId;

    /**
     * The message becomes getMessage(); code and requestId are final and are stored exactly as
     * passed, null included.
     */
    public AdLoadException(int code, String message, String requestId) {
        super(message);
        this.code = code;
        this.requestId = requestId;
    }
}
