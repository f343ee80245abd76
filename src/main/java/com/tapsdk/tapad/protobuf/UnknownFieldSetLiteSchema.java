package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's unknown-field schema of lite messages.
 */
public final class UnknownFieldSetLiteSchema extends UnknownFieldSchema {
}
