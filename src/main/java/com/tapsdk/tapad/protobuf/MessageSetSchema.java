/*
 * Keeps the three values passed to its public constructor in final fields, which are set once and
 * not checked for null.
 */
package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's message-set schema: built only from unknown-field handling,
 * extension handling and the default instance.
 */
public final class MessageSetSchema<T> implements Schema<T> {
    private final UnknownFieldSchema unknownFieldSchema;
    private final ExtensionSchema extensionSchema;
    /**
     * The default instance is typed only as MessageLite, so any message class can be passed.
     */
    private final MessageLite defaultInstance;

    public MessageSetSchema(UnknownFieldSchema unknownFieldSchema, ExtensionSchema extensionSchema,
            MessageLite defaultInstance) {
        this.unknownFieldSchema = unknownFieldSchema;
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }
}
