package com.tapsdk.tapad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.tapsdk.tapad.protobuf.GeneratedMessageLite;
import com.tapsdk.tapad.protobuf.f0_2;

import org.junit.Test;

public class SchemaRegistryTest {

    public static final class Ping extends GeneratedMessageLite {
        private Ping() {
        }
    }

    @Test
    public void schemaForCachesOneSchemaAndRejectsNullAndNonMessages() {
        f0_2<Ping> schema = SchemaRegistry.instance.schemaFor(Ping.class);
        assertNotNull(schema);
        assertSame(schema, SchemaRegistry.instance.schemaFor(Ping.class));
        try {
            SchemaRegistry.instance.schemaFor(null);
            fail("null must throw");
        } catch (NullPointerException expected) {
        }
        try {
            SchemaRegistry.instance.schemaFor(String.class);
            fail("a class that is no message must throw");
        } catch (IllegalArgumentException expected) {
        }
    }
}
