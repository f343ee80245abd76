package com.tapsdk.tapad;

/**
 * Stand-in for the protobuf runtime's new-instance schema; it has no members that are called.
 */
public final class NewInstanceSchema {
}
