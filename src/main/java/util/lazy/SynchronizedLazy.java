/*
 * Computes a value on first request by running the initializer under a lock, then returns the
 * stored result on later calls. A marker object records whether the work has run, and the
 * initializer is dropped once it succeeds. Serialization writes an InitializedLazy holding the
 * value instead of this object.
 */
package util.lazy;

import java.io.Serializable;

import checks.Checks;
import functions.LazyInitializer;
import markers.DefaultArgMarker;

public final class SynchronizedLazy implements LazyValue, Serializable  {

    private  LazyInitializer initializer;

    private volatile Object _value;

    private final Object lock;

    /**
     * Forces the value to be computed before serialization, so the stream never holds the
     * initializer.
     */
    private Object writeReplace() {
        return new InitializedLazy(this.getValue());
    }

    public SynchronizedLazy(LazyInitializer initializer, Object lock) {
        Checks.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UninitializedValue.MARKER;
        // A null lock makes the instance itself the monitor.
        if (lock == null) {
            lock = this;
        }
        this.lock = lock;
    }

    // Bit 2 of mask set means the lock argument was omitted
    public SynchronizedLazy(LazyInitializer initializer, Object lock, int mask, DefaultArgMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return this._value != UninitializedValue.MARKER;
    }

    @Override
    public Object getValue() {
        // The fast path reads the volatile field without locking. The second read inside the block
        // catches a value that another thread set between the check and taking the lock, so
        // initialization completes at most once.
        Object value = this._value;
        Object uninitialized = UninitializedValue.MARKER;
        if (value != uninitialized) {
            return value;
        } else {
            synchronized(this.lock) {
                value = this._value;
                if (value == uninitialized) {
                    LazyInitializer initializer = this.initializer;
                    Checks.checkNotNull(initializer);
                    value = initializer.invoke();
                    this._value = value;
                    // This line is reached only after invoke returns. If invoke throws, the marker
                    // stays in place and the next call retries.
                    this.initializer = null;
                }

                return value;
            }
        }
    }

    @Override
    public String toString() {
        if (this.isInitialized()) {
            return String.valueOf(this.getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
