package com.tapsdk.tapad.protobuf;

/**
 * Stand-in for the protobuf runtime's schema utilities: the message class accepted besides
 * GeneratedMessageLite, and the unknown-field schemas.
 */
public final class SchemaUtil {
    /** Messages that are not GeneratedMessageLite must at least be messages (MessageLite). */
    public static final Class<?> GENERATED_MESSAGE_CLASS = MessageLite.class;
    /** Unknown-field schema of full-runtime proto2 (syntax 1) messages. */
    public static final UnknownFieldSchema PROTO2_UNKNOWN_FIELD_SET_SCHEMA = new UnknownFieldSchema();
    /** Unknown-field schema of the other full-runtime messages. */
    public static final UnknownFieldSchema PROTO3_UNKNOWN_FIELD_SET_SCHEMA = new UnknownFieldSchema();
    /** Unknown-field schema of lite messages. */
    public static final UnknownFieldSetLiteSchema UNKNOWN_FIELD_SET_LITE_SCHEMA = new UnknownFieldSetLiteSchema();
}
