package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's message interface (MessageLite): the type of a message's
 * default instance. Every message class implements it.
 */
public interface a0_2 {
}
