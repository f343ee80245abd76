/*
 * Provides one shared sentinel object that marks a lazy value not yet computed.
 */
package util.lazy;

/**
 * Holds the marker of a lazy value that is not computed yet (SynchronizedLazy).
 */
public final class UninitializedValue {
    public static final Object MARKER = new Object();
}
