/*
 * Logs errors through TapADLogger; the caller's StringBuilder is changed by the append, and a null
 * exception message appends "null".
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.log.TapADLogger;

public final class LogUtil {
    /** Logs the message with the exception's own message appended. */
    public static void logError(Throwable throwable, StringBuilder message) {
        TapADLogger.e(message.append(throwable.getMessage()).toString(), throwable);
    }
}
