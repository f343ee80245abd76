package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the lite protobuf runtime's message base class: SchemaRegistry tells lite messages
 * by it and MessageParser returns it. The wire format itself is protobuf-javalite's.
 */
public abstract class GeneratedMessageLite implements MessageLite {
}
