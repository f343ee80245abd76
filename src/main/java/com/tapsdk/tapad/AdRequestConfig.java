/*
 * Read-only ad request settings: an ad type plus header and parameter maps. Callers fill a mutable
 * Builder and pass it to the constructor, which copies both maps, so later changes to the builder
 * do not reach a built config. The reward factory fills such a builder for a rewarded ad.
 */
package com.tapsdk.tapad;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AdRequestConfig {
    public final AdType adType;

    public final Map<String, Object> headers;

    public final Map<String, Object> params;

    public AdRequestConfig(Builder builder) {
        this.adType = builder.adType;
        // The maps are copied before being wrapped, which detaches the config from the builder;
        // calling put on the result throws UnsupportedOperationException.
        this.headers = Collections.unmodifiableMap(new HashMap<String, Object>(builder.headers));
        this.params = Collections.unmodifiableMap(new HashMap<String, Object>(builder.params));
    }

    /**
     * The reward a rewarded ad gives: the request's reward name and amount, none without a request.
     */
    public static AdRequestConfig reward(AdRequest request) {
        Builder builder = new Builder();
        builder.adType = AdType.RewardedAd;
        if (request != null) {
            builder.params.put("reward_name", request.rewardName);
            builder.params.put("reward_amount", request.rewardAmount);
        }
        return new AdRequestConfig(builder);
    }

    public static final class Builder {

        public AdType adType;

        public final HashMap<String, Object> headers = new HashMap<>();
        public final HashMap<String, Object> params = new HashMap<>();

        /**
         * These static accessors read a given builder's fields, and the two map getters return the
         * builder's live, mutable maps rather than copies.
         */
        public static AdType getAdType(Builder builder) {
            return builder.adType;
        }

        public static HashMap<String, Object> getHeaders(Builder builder) {
            return builder.headers;
        }

        public static HashMap<String, Object> getParams(Builder builder) {
            return builder.params;
        }
    }
}
