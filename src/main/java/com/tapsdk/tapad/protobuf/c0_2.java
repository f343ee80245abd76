package com.tapsdk.tapad.protobuf;

import com.tapsdk.tapad.NewInstanceSchema;
import com.tapsdk.tapad.RawMessageInfo;

/**
 * Stand-in for the protobuf runtime's message schema: it keeps the message info and the field
 * schemas it was built from.
 */
public final class c0_2<T> implements f0_2<T> {
    public static final int[] q = new int[0];

    private final RawMessageInfo messageInfo;
    private final NewInstanceSchema newInstanceSchema;
    private final u_2 listFieldSchema;
    private final j0_2 unknownFieldSchema;
    private final k_2 extensionSchema;
    private final y_2 mapFieldSchema;

    private c0_2(RawMessageInfo messageInfo, NewInstanceSchema newInstanceSchema, u_2 listFieldSchema,
            j0_2 unknownFieldSchema, k_2 extensionSchema, y_2 mapFieldSchema) {
        this.messageInfo = messageInfo;
        this.newInstanceSchema = newInstanceSchema;
        this.listFieldSchema = listFieldSchema;
        this.unknownFieldSchema = unknownFieldSchema;
        this.extensionSchema = extensionSchema;
        this.mapFieldSchema = mapFieldSchema;
    }

    /** Builds the schema of a message; extensionSchema is null for messages without extensions. */
    public static <T> c0_2<T> a(RawMessageInfo messageInfo, NewInstanceSchema newInstanceSchema,
            u_2 listFieldSchema, j0_2 unknownFieldSchema, k_2 extensionSchema, y_2 mapFieldSchema) {
        return new c0_2<>(messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema,
                extensionSchema, mapFieldSchema);
    }
}
