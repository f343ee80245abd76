package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's message-set schema: built only from unknown-field handling,
 * extension handling and the default instance.
 */
public final class d0_2<T> implements f0_2<T> {
    private final j0_2 unknownFieldSchema;
    private final k_2 extensionSchema;
    private final a0_2 defaultInstance;

    public d0_2(j0_2 unknownFieldSchema, k_2 extensionSchema, a0_2 defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }
}
