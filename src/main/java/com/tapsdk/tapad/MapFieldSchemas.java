/*
 * Holds two shared MapFieldSchema instances, one for lite messages and one for full-runtime
 * messages, created once when the class loads.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.MapFieldSchema;

/**
 * Stand-in for the protobuf runtime's map-field schemas of lite and full-runtime messages.
 */
public final class MapFieldSchemas {
    public static final MapFieldSchema LITE_SCHEMA = new MapFieldSchema();
    public static final MapFieldSchema FULL_SCHEMA = new MapFieldSchema();
}
