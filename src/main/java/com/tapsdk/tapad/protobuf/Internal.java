package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's Internal helpers: only the enum contract that wire enums such
 * as MaterialType implement.
 */
public final class Internal {

    public interface EnumLite {
        /** The enum value's number on the wire. */
        int getNumber();
    }
}
