/*
 * Wraps a value that is already known so it can be used where a LazyValue is expected. getValue
 * returns the value unchanged, and isInitialized always returns true.
 */
package util.lazy;

import java.io.Serializable;

public final class InitializedLazy implements LazyValue, Serializable {

    private final Object value;

    public InitializedLazy(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    public boolean isInitialized() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(this.getValue());
    }
}
