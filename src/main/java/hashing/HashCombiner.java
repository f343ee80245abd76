package hashing;

import java.util.Arrays;

/**
 * Combines the hash codes of several values, nulls included.
 */
public final class HashCombiner {
    public static int combine(Object... values) {
        return Arrays.hashCode(values);
    }
}
