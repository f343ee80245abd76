/*
 * A single no-argument callback whose result is the lazy value; it returns Object, so callers
 * cast.
 */
package functions;

/**
 * Computes the value of a lazy value (util.lazy.SynchronizedLazy).
 */
public interface LazyInitializer {
    Object invoke();
}
