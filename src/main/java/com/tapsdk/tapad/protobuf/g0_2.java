package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's schema utilities: the message class accepted besides
 * GeneratedMessageLite, and the unknown-field schemas.
 */
public final class g0_2 {
    /** Messages that are not GeneratedMessageLite must at least be messages (a0_2). */
    public static final Class<?> a = a0_2.class;
    /** Unknown-field schema of full-runtime syntax-1 messages. */
    public static final j0_2 b = new j0_2();
    /** Unknown-field schema of the other full-runtime messages. */
    public static final j0_2 c = new j0_2();
    /** Unknown-field schema of lite messages. */
    public static final l0_2 d = new l0_2();
}
