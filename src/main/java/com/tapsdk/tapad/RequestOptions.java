/*
 * Builder starts value at -1; resetToZero sets it to 0 and keepCurrent leaves it unchanged. build
 * copies that value into the immutable mode, so an untouched builder yields mode -1.
 */
package com.tapsdk.tapad;

/**
 * 请求选项，由 Builder 构建
 */
public final class RequestOptions {

    public static final class Builder {
        public int value = -1;

        public final Builder resetToZero() {
            this.value = 0;
            return this;
        }

        public final Builder keepCurrent() {
            return this;
        }

        public final RequestOptions build() {
            return new RequestOptions(this);
        }
    }

    public final int mode;

    public RequestOptions(Builder builder) {
        this.mode = builder.value;
    }
}
