package com.tapsdk.tapad.protobuf;

import java.nio.charset.Charset;

/**
 * Stand-in for the protobuf runtime's shared constants and list type: the UTF-8 charset and the
 * list that holds a message's repeated field.
 */
public final class p_2 {
    public static final Charset a = Charset.forName("UTF-8");

    /** A message's repeated field. */
    public interface e_2<E> extends java.util.List<E> {
    }
}
