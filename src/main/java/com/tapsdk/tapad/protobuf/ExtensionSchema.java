package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's extension schema; it has no members that are called.
 */
public class ExtensionSchema {
}
