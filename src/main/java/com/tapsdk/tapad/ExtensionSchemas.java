package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.ExtensionSchema;
import com.tapsdk.tapad.protobuf.ExtensionSchemaLite;

/**
 * Stand-in for the protobuf runtime's extension schemas. Only the lite runtime is here, so the
 * full one is null and SchemaRegistry reports it as not loaded.
 */
public final class ExtensionSchemas {
    public static final ExtensionSchemaLite LITE_SCHEMA = new ExtensionSchemaLite();
    public static final ExtensionSchema FULL_SCHEMA = null;
}
