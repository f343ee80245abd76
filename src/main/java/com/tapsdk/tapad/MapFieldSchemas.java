package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.y_2;

/**
 * Stand-in for the protobuf runtime's map-field schemas of lite and full-runtime messages.
 */
public final class MapFieldSchemas {
    public static final y_2 LITE_SCHEMA = new y_2();
    public static final y_2 FULL_SCHEMA = new y_2();
}
