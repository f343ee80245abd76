/*
 * Checks SchemaRegistry.instance.schemaFor: the first call builds a schema for the BidResponse
 * message class, and later calls return that same object. A null class throws
 * NullPointerException, and a class that is no message, such as String, throws
 * IllegalArgumentException.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.protobuf.Schema;

import org.junit.Test;

public class SchemaRegistryTest {

    @Test
    public void schemaForCachesOneSchemaAndRejectsNullAndNonMessages() {
        Schema<TapAdResp.BidResponse> schema = SchemaRegistry.instance.schemaFor(TapAdResp.BidResponse.class);
        assertNotNull(schema);
        // assertSame, not assertEquals, because the registry must hand back its cached instance.
        assertSame(schema, SchemaRegistry.instance.schemaFor(TapAdResp.BidResponse.class));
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
