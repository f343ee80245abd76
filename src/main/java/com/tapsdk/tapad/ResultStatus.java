/*
 * Outcomes a pin request can end with. The timeout path sets SUCCESS or TIMEOUT.
 */
package com.tapsdk.tapad;

/**
 * How a shortcut pin request ended.
 */
public enum ResultStatus {
    SUCCESS,
    ALREADY_PINNED,
    REQUEST_NOT_SUPPORTED,
    REQUEST_REJECTED,
    TIMEOUT,
    ERROR
}
