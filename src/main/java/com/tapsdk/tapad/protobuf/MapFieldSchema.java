package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's map-field schema; it has no members that are called.
 */
public final class MapFieldSchema {
}
