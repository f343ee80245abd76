package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.GeneratedMessageLite;
import com.tapsdk.tapad.protobuf.a0_2;
import com.tapsdk.tapad.protobuf.c0_2;
import com.tapsdk.tapad.protobuf.d0_2;
import com.tapsdk.tapad.protobuf.f0_2;
import com.tapsdk.tapad.protobuf.g0_2;
import com.tapsdk.tapad.protobuf.j0_2;
import com.tapsdk.tapad.protobuf.k_2;
import com.tapsdk.tapad.protobuf.l0_2;
import com.tapsdk.tapad.protobuf.l_2;
import com.tapsdk.tapad.protobuf.p_2;
import com.tapsdk.tapad.protobuf.u_2;
import com.tapsdk.tapad.protobuf.y_2;

import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry instance = new SchemaRegistry();
    public final ManifestSchemaFactory schemaFactory = new ManifestSchemaFactory();
    public final ConcurrentHashMap<Class<?>, f0_2> schemaCache = new ConcurrentHashMap<>();

    /**
     * Returns the schema for a message class, building and caching it on first use. A null type
     * throws NullPointerException; a class outside the accepted hierarchy throws
     * IllegalArgumentException.
     */
    public final <T> f0_2<T> schemaFor(Class<T> messageType) {
        Charset utf8 = p_2.a;
        if (messageType == null) {
            throw new NullPointerException("messageType");
        }
        f0_2 schema = (f0_2) schemaCache.get(messageType);
        if (schema == null) {
            ManifestSchemaFactory factory = schemaFactory;
            Class<?> generatedMessageClass = g0_2.a;
            // Lite message classes are always accepted. Other classes are rejected only when
            // g0_2.a is non-null and is not a supertype of them.
            if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                Class generatedClass = g0_2.a;
                if (generatedClass != null && !generatedClass.isAssignableFrom(messageType)) {
                    throw new IllegalArgumentException("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                }
            }
            MessageInfo messageInfo = factory.messageInfoFactory.messageInfoFor(messageType);
            // The message-set wire format gets its own schema, built only from unknown-field
            // handling, extension handling and the default instance.
            if (messageInfo.isMessageSetWireFormat()) {
                if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                    l0_2 unknownFieldSchema = g0_2.d;
                    l_2 extensionSchema = ExtensionSchemas.LITE_SCHEMA;
                    a0_2 defaultInstance = messageInfo.getDefaultInstance();
                    schema = new d0_2<>(unknownFieldSchema, extensionSchema, defaultInstance);
                } else {
                    j0_2 unknownFieldSchema = g0_2.b;
                    k_2 extensionSchema = ExtensionSchemas.FULL_SCHEMA;
                    // A missing full-runtime extension schema is reported as a load failure before
                    // any schema is built.
                    if (extensionSchema == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    a0_2 defaultInstance = messageInfo.getDefaultInstance();
                    schema = new d0_2<>(unknownFieldSchema, extensionSchema, defaultInstance);
                }
            } else {
                boolean isLite = GeneratedMessageLite.class.isAssignableFrom(messageType);
                NewInstanceSchema newInstanceSchema;
                u_2 listFieldSchema;
                j0_2 unknownFieldSchema;
                k_2 extensionSchema;
                y_2 mapFieldSchema;
                if (isLite) {
                    // Only syntax 1 gets an extension schema; any other syntax value passes null.
                    // On the full path the unknown-field schema also differs by syntax.
                    if (messageInfo.getSyntax() == 1) {
                        newInstanceSchema = NewInstanceSchemas.LITE_SCHEMA;
                        listFieldSchema = u_2.b;
                        unknownFieldSchema = g0_2.d;
                        extensionSchema = ExtensionSchemas.LITE_SCHEMA;
                    } else {
                        newInstanceSchema = NewInstanceSchemas.LITE_SCHEMA;
                        listFieldSchema = u_2.b;
                        unknownFieldSchema = g0_2.d;
                        extensionSchema = null;
                    }
                    mapFieldSchema = MapFieldSchemas.LITE_SCHEMA;
                    int[] emptyInts = c0_2.q;
                    // Only RawMessageInfo reaches the schema builder below; any other info type
                    // ends in a throw before the cast.
                    if (!(messageInfo instanceof RawMessageInfo)) {
                        StructuralMessageInfo structuralInfo = (StructuralMessageInfo) messageInfo;
                        throw null;
                    }
                } else {
                    if (messageInfo.getSyntax() == 1) {
                        newInstanceSchema = NewInstanceSchemas.FULL_SCHEMA;
                        listFieldSchema = u_2.a;
                        unknownFieldSchema = g0_2.b;
                        extensionSchema = ExtensionSchemas.FULL_SCHEMA;
                        if (extensionSchema == null) {
                            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                        }
                    } else {
                        newInstanceSchema = NewInstanceSchemas.FULL_SCHEMA;
                        listFieldSchema = u_2.a;
                        unknownFieldSchema = g0_2.c;
                        extensionSchema = null;
                    }
                    mapFieldSchema = MapFieldSchemas.FULL_SCHEMA;
                    int[] emptyInts = c0_2.q;
                    if (!(messageInfo instanceof RawMessageInfo)) {
                        StructuralMessageInfo structuralInfo = (StructuralMessageInfo) messageInfo;
                        throw null;
                    }
                }
                schema = c0_2.a((RawMessageInfo) messageInfo, newInstanceSchema, listFieldSchema,
                        unknownFieldSchema, extensionSchema, mapFieldSchema);
            }
            // Two threads may build a schema for the same class at once. putIfAbsent keeps the
            // first one stored, and every caller returns that one, so each type maps to a single
            // schema.
            f0_2 existing = (f0_2) schemaCache.putIfAbsent(messageType, schema);
            if (existing != null) {
                schema = existing;
            }
        }
        return schema;
    }
}
