package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's message interface: the type of a message's default
 * instance. Every message class implements it.
 */
public interface MessageLite {
}
