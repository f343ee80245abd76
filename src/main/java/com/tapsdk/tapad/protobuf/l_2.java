package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's extension schema of lite messages.
 */
public final class l_2 extends k_2 {
}
