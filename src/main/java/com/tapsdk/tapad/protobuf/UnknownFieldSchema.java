package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's unknown-field schema; it has no members that are called.
 */
public class UnknownFieldSchema {
}
