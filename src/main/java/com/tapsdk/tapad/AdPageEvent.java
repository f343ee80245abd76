package com.tapsdk.tapad;

/**
 * An event that an ad page hears through its AdPageEventListener; no members of it are read.
 */
public final class AdPageEvent {
}
