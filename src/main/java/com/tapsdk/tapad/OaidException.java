/*
 * Unchecked error for OAID reads, carrying either a message or an underlying cause.
 */
package com.tapsdk.tapad;

/**
 * Why an OAID could not be read.
 */
public final class OaidException extends RuntimeException {
    public OaidException(String message) {
        super(message);
    }

    public OaidException(Throwable cause) {
        super(cause);
    }
}
