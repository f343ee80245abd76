/*
 * Immutable triple set once; data is an untyped Object, so readers must cast it to the type they
 * expect.
 */
package com.tapsdk.tapad;

/**
 * The ad server's answer to an API call: its code, its message and its data.
 */
public final class ApiResponse {
    public final int code;
    public final String message;
    public final Object data;

    public ApiResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
