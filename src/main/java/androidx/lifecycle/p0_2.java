package androidx.lifecycle;

/**
 * Holds the marker of a lazy value that is not computed yet (util.lazy.SynchronizedLazy).
 */
public final class p0_2 {
    public static final Object e = new Object();
}
