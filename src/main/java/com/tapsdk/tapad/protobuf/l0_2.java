package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's unknown-field schema of lite messages.
 */
public final class l0_2 extends j0_2 {
}
