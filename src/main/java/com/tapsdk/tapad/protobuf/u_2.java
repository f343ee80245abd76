package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's list-field schema: one for full-runtime messages (a), one
 * for lite messages (b).
 */
public final class u_2 {
    public static final u_2 a = new u_2();
    public static final u_2 b = new u_2();
}
