package com.tapsdk.tapad;

/**
 * An HTTP call the server answered with a status other than 2xx, or whose answer could not be
 * read (code -1).
 */
public final class HttpException extends RuntimeException {
    public final int code;

    public HttpException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }
}
