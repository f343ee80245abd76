package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's extension schema of lite messages.
 */
public final class ExtensionSchemaLite extends ExtensionSchema {
}
