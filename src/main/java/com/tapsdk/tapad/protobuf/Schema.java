package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's schema of a message type, as SchemaRegistry hands it out.
 */
public interface Schema<T> {
}
