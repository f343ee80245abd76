/*
 * Two separate instances with no state; a holder can tell them apart only by reference.
 */
package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's list-field schema: one for full-runtime messages, one for
 * lite messages.
 */
public final class ListFieldSchema {
    public static final ListFieldSchema FULL_INSTANCE = new ListFieldSchema();
    public static final ListFieldSchema LITE_INSTANCE = new ListFieldSchema();
}
