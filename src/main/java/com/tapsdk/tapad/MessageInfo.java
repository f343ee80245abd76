/*
 * Describes a message type for SchemaRegistry: its syntax, whether it uses the message-set wire
 * format, and a default instance to build schemas from.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.MessageLite;

/**
 * Stand-in for the protobuf runtime's message info: what SchemaRegistry needs to pick a schema.
 */
public interface MessageInfo {
    /** 1 is proto2, the only syntax with extensions; any other value is proto3. */
    int getSyntax();

    boolean isMessageSetWireFormat();

    MessageLite getDefaultInstance();
}
