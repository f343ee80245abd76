/*
 * Immutable settings the media passes to TapAdSdk.init, assembled through Builder: each setter
 * stores one value and returns the builder for chaining. build copies the builder's fields into
 * final fields, so changing the builder afterwards does not reach a config already built.
 */
package com.tapsdk.tapad;

/**
 * The media's settings that TapAdSdk.init receives.
 */
public final class TapAdConfig {
    public final long mMediaId;
    public final String mMediaName;
    public final String mMediaKey;
    public final boolean mIsDebug;
    public final TapAdCustomController mCustomController;
    public final String gameChannel;

    TapAdConfig(Builder builder) {
        this.mMediaId = builder.mediaId;
        this.mMediaName = builder.mediaName;
        this.mMediaKey = builder.mediaKey;
        this.mIsDebug = builder.debug;
        this.mCustomController = builder.customController;
        this.gameChannel = builder.gameChannel;
    }

    public static final class Builder {
        /**
         * Values never set keep Java's defaults: id 0, null strings and debug off.
         */
        long mediaId;
        String mediaName;
        String mediaKey;
        boolean debug;
        String gameChannel;
        /**
         * Defaults to the base controller, which refuses every private read, so a config built
         * without one still has a non-null controller.
         */
        TapAdCustomController customController = new TapAdCustomController();

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(this);
        }
    }
}
