package com.tapsdk.tapad;

/**
 * A path of content names that a value callback is addressed to; no members of it are called.
 */
public final class KeyPath {
}
