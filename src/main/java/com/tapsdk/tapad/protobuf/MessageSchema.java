/*
 * Holds the message info and the five schemas it is given in final fields. The private constructor
 * makes newSchemaForRawMessageInfo the only way to build one, and that factory passes each
 * argument through in the same order.
 */
package com.tapsdk.tapad.protobuf;

import com.tapsdk.tapad.NewInstanceSchema;
import com.tapsdk.tapad.RawMessageInfo;

/**
 * Stand-in for the protobuf runtime's message schema: it keeps the message info and the field
 * schemas it was built from.
 */
public final class MessageSchema<T> implements Schema<T> {
    /**
     * All six references are set once in the constructor and never replaced.
     */
    private final RawMessageInfo messageInfo;
    private final NewInstanceSchema newInstanceSchema;
    private final ListFieldSchema listFieldSchema;
    private final UnknownFieldSchema unknownFieldSchema;
    private final ExtensionSchema extensionSchema;
    private final MapFieldSchema mapFieldSchema;

    private MessageSchema(RawMessageInfo messageInfo, NewInstanceSchema newInstanceSchema,
            ListFieldSchema listFieldSchema, UnknownFieldSchema unknownFieldSchema,
            ExtensionSchema extensionSchema, MapFieldSchema mapFieldSchema) {
        this.messageInfo = messageInfo;
        this.newInstanceSchema = newInstanceSchema;
        this.listFieldSchema = listFieldSchema;
        this.unknownFieldSchema = unknownFieldSchema;
        this.extensionSchema = extensionSchema;
        this.mapFieldSchema = mapFieldSchema;
    }

    /** Builds the schema of a message; extensionSchema is null for messages without extensions. */
    public static <T> MessageSchema<T> newSchemaForRawMessageInfo(RawMessageInfo messageInfo,
            NewInstanceSchema newInstanceSchema, ListFieldSchema listFieldSchema,
            UnknownFieldSchema unknownFieldSchema, ExtensionSchema extensionSchema,
            MapFieldSchema mapFieldSchema) {
        // Arguments are stored as given with no null checks, so a null extensionSchema, or any
        // other null, is kept as null.
        return new MessageSchema<>(messageInfo, newInstanceSchema, listFieldSchema, unknownFieldSchema,
                extensionSchema, mapFieldSchema);
    }
}
