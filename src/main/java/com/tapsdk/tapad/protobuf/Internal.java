/*
 * Holds two marker interfaces: EnumLite gives an enum value's wire number, and ProtobufList is the
 * plain List type that BidResponse.getAdsList returns.
 */
package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's Internal helpers: the enum contract that wire enums such as
 * MaterialType implement, and the list type of a message's repeated field.
 */
public final class Internal {

    public interface EnumLite {
        /** The enum value's number on the wire. */
        int getNumber();
    }

    /** A message's repeated field. */
    public interface ProtobufList<E> extends java.util.List<E> {
    }
}
