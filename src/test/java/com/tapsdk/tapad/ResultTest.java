/*
 * Checks Result.equals: results that hold values compare the values with equals, results that hold
 * throwables compare their class and message text, and two results that hold neither are never
 * equal.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ResultTest {

    @Test
    public void comparesValuesByEqualsAndThrowablesByText() {
        Object value = new Object();
        // Both results hold the same object, so equals on the value holds.
        assertEquals(new Result<Object>(value), new Result<Object>(value));
        assertNotEquals(new Result<Object>(value), new Result<Object>(new Object()));

        assertEquals(new Result<Object>(new IllegalStateException("gone")), new Result<Object>(new IllegalStateException("gone")));
        // The messages match but the exception classes differ, so the class takes part in the
        // comparison.
        assertNotEquals(new Result<Object>(new IllegalStateException("gone")), new Result<Object>(new IllegalArgumentException("gone")));
        // Two results without a value or a throwable are not equal.
        assertNotEquals(new Result<Object>((Object) null), new Result<Object>((Object) null));
    }
}
