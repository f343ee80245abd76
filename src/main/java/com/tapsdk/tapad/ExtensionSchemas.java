package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.k_2;
import com.tapsdk.tapad.protobuf.l_2;

/**
 * Stand-in for the protobuf runtime's extension schemas. Only the lite runtime is here, so the
 * full one is null and SchemaRegistry reports it as not loaded.
 */
public final class ExtensionSchemas {
    public static final l_2 LITE_SCHEMA = new l_2();
    public static final k_2 FULL_SCHEMA = null;
}
