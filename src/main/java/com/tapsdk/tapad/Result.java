/*
 * Immutable holder for either a value or a failure; each constructor sets one field and leaves the
 * other null.
 */
package com.tapsdk.tapad;

import java.util.Arrays;

public final class Result<V> {
    public final V value;
    public final Throwable throwable;

    public Result(V value) {
        this.value = value;
        this.throwable = null;
    }

    public Result(Throwable throwable) {
        this.throwable = throwable;
        this.value = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Result)) {
            return false;
        } else {
            Result that = (Result)other;
            // A non-null equal value wins outright; otherwise throwables match by their toString
            // text, so two failures with the same class and message are equal. Two Results both
            // holding nulls are unequal unless identical.
            if (value != null && value.equals(that.value)) {
                return true;
            } else {
                if (throwable != null && that.throwable != null) {
                    return that.throwable.toString().equals(throwable.toString());
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.value, this.throwable});
    }
}
