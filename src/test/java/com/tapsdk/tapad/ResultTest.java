package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ResultTest {

    @Test
    public void comparesValuesByEqualsAndThrowablesByText() {
        bb value = new bb();
        assertEquals(new Result<bb>(value), new Result<bb>(value));
        assertNotEquals(new Result<bb>(value), new Result<bb>(new bb()));

        assertEquals(new Result<bb>(new IllegalStateException("gone")), new Result<bb>(new IllegalStateException("gone")));
        assertNotEquals(new Result<bb>(new IllegalStateException("gone")), new Result<bb>(new IllegalArgumentException("gone")));
        // Two results without a value or a throwable are not equal.
        assertNotEquals(new Result<bb>((bb) null), new Result<bb>((bb) null));
    }
}
