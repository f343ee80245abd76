package com.tapsdk.tapad;

/**
 * The result a ReleaseCallback receives: the release has happened.
 */
public final class ReleaseResult {
}
