/*
 * Process-wide cache of protobuf Schema objects, one per message class, created on first request.
 * schemaFor checks that the class is a supported message type and asks the manifest factory for
 * its MessageInfo. For message-set wire format, it builds a MessageSetSchema. Otherwise it
 * assembles a MessageSchema from the RawMessageInfo, using lite or full runtime parts chosen by
 * class and syntax. Lookups and inserts go through a ConcurrentHashMap, so concurrent callers end
 * up sharing a single cached schema per class.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.ExtensionSchema;
import com.tapsdk.tapad.protobuf.ExtensionSchemaLite;
import com.tapsdk.tapad.protobuf.GeneratedMessageLite;
import com.tapsdk.tapad.protobuf.ListFieldSchema;
import com.tapsdk.tapad.protobuf.MapFieldSchema;
import com.tapsdk.tapad.protobuf.MessageLite;
import com.tapsdk.tapad.protobuf.MessageSchema;
import com.tapsdk.tapad.protobuf.MessageSetSchema;
import com.tapsdk.tapad.protobuf.Schema;
import com.tapsdk.tapad.protobuf.SchemaUtil;
import com.tapsdk.tapad.protobuf.UnknownFieldSchema;
import com.tapsdk.tapad.protobuf.UnknownFieldSetLiteSchema;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry instance = new SchemaRegistry();
    public final ManifestSchemaFactory schemaFactory = new ManifestSchemaFactory();
    public final ConcurrentHashMap<Class<?>, Schema> schemaCache = new ConcurrentHashMap<>();

    public final <T> Schema<T> schemaFor(Class<T> messageType) {
        if (messageType == null) {
            throw new NullPointerException("messageType");
        }
        // The fast path returns a cached schema without touching the factory.
        Schema schema = schemaCache.get(messageType);
        if (schema == null) {
            ManifestSchemaFactory factory = schemaFactory;
            // Lite message classes are always accepted. Other classes are rejected only when
            // SchemaUtil.GENERATED_MESSAGE_CLASS is non-null and is not a supertype of them.
            if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                Class generatedClass = SchemaUtil.GENERATED_MESSAGE_CLASS;
                if (generatedClass != null && !generatedClass.isAssignableFrom(messageType)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                }
            }
            // MessageInfo comes from the shared factory, and it decides between the message-set
            // path and the regular path.
            MessageInfo messageInfo = factory.messageInfoFactory.messageInfoFor(messageType);
            // For message sets, only the unknown-field and extension schemas differ between lite
            // and full classes. Both use the class's default instance.
            if (messageInfo.isMessageSetWireFormat()) {
                if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                    UnknownFieldSetLiteSchema unknownFieldSchema = SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA;
                    ExtensionSchemaLite extensionSchema = ExtensionSchemas.LITE_SCHEMA;
                    MessageLite defaultInstance = messageInfo.getDefaultInstance();
                    schema = new MessageSetSchema<>(unknownFieldSchema, extensionSchema, defaultInstance);
                } else {
                    UnknownFieldSchema unknownFieldSchema = SchemaUtil.PROTO2_UNKNOWN_FIELD_SET_SCHEMA;
                    ExtensionSchema extensionSchema = ExtensionSchemas.FULL_SCHEMA;
                    // A null full extension schema means the full runtime is not available, so the
                    // code fails fast instead of building a partial schema.
                    if (extensionSchema == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    MessageLite defaultInstance = messageInfo.getDefaultInstance();
                    schema = new MessageSetSchema<>(unknownFieldSchema, extensionSchema, defaultInstance);
                }
            } else {
                // The regular path picks each runtime part from two facts: whether the class is
                // lite, and whether getSyntax() is 1.
                boolean isLite = GeneratedMessageLite.class.isAssignableFrom(messageType);
                NewInstanceSchema newInstanceSchema;
                ListFieldSchema listFieldSchema;
                UnknownFieldSchema unknownFieldSchema;
                ExtensionSchema extensionSchema;
                MapFieldSchema mapFieldSchema;
                if (isLite) {
                    // Syntax 1 gets an extension schema. Any other syntax gets none.
                    if (messageInfo.getSyntax() == 1) {
                        newInstanceSchema = NewInstanceSchemas.LITE_SCHEMA;
                        listFieldSchema = ListFieldSchema.LITE_INSTANCE;
                        unknownFieldSchema = SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA;
                        extensionSchema = ExtensionSchemas.LITE_SCHEMA;
                    } else {
                        newInstanceSchema = NewInstanceSchemas.LITE_SCHEMA;
                        listFieldSchema = ListFieldSchema.LITE_INSTANCE;
                        unknownFieldSchema = SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA;
                        extensionSchema = null;
                    }
                    mapFieldSchema = MapFieldSchemas.LITE_SCHEMA;
                    if (!(messageInfo instanceof RawMessageInfo)) {
                        StructuralMessageInfo structuralInfo = (StructuralMessageInfo) messageInfo;
                        throw null;
                    }
                } else {
                    if (messageInfo.getSyntax() == 1) {
                        newInstanceSchema = NewInstanceSchemas.FULL_SCHEMA;
                        listFieldSchema = ListFieldSchema.FULL_INSTANCE;
                        // For full classes, syntax 1 uses the proto2 unknown-field schema, and
                        // other syntaxes use the proto3 one.
                        unknownFieldSchema = SchemaUtil.PROTO2_UNKNOWN_FIELD_SET_SCHEMA;
                        extensionSchema = ExtensionSchemas.FULL_SCHEMA;
                        if (extensionSchema == null) {
                            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                        }
                    } else {
                        newInstanceSchema = NewInstanceSchemas.FULL_SCHEMA;
                        listFieldSchema = ListFieldSchema.FULL_INSTANCE;
                        unknownFieldSchema = SchemaUtil.PROTO3_UNKNOWN_FIELD_SET_SCHEMA;
                        extensionSchema = null;
                    }
                    mapFieldSchema = MapFieldSchemas.FULL_SCHEMA;
                    if (!(messageInfo instanceof RawMessageInfo)) {
                        StructuralMessageInfo structuralInfo = (StructuralMessageInfo) messageInfo;
                        throw null;
                    }
                }
                // Reaching this point requires a RawMessageInfo, which is cast and handed with the
                // chosen parts to the MessageSchema builder.
                schema = MessageSchema.newSchemaForRawMessageInfo((RawMessageInfo) messageInfo, newInstanceSchema, listFieldSchema,
                        unknownFieldSchema, extensionSchema, mapFieldSchema);
            }
            // putIfAbsent resolves races. When another thread cached a schema first, that instance
            // is returned and the one built here is dropped.
            Schema existing = schemaCache.putIfAbsent(messageType, schema);
            if (existing != null) {
                schema = existing;
            }
        }
        return schema;
    }
}
