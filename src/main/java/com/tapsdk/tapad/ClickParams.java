/*
 * A snapshot of one click's parameters, copied field by field from a mutable Builder.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * What a click on an ad hands to the click handler: the ad's text, where the click went, the
 * track-back data, its interaction (and whether it accelerates the reward), the ad item and the
 * click monitor URLs with their headers.
 */
public final class ClickParams {
    public final String title;
    public final String description;
    public final String clickTarget;
    public final String trackBackData;
    /**
     * Left unset on the builder, isAccelerateInteraction defaults to false and interactionType to
     * 0.
     */
    public final boolean isAccelerateInteraction;
    public final AdItem adItem;
    public final int interactionType;
    public final List<String> clickMonitorUrls;
    public final List<DynamicHeader> clickMonitorHeaders;

    public ClickParams(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.clickTarget = builder.clickTarget;
        this.trackBackData = builder.trackBackData;
        this.isAccelerateInteraction = builder.isAccelerateInteraction;
        this.adItem = builder.adItem;
        this.interactionType = builder.interactionType;
        // References are copied, so this is the builder's list itself; URLs added to the builder
        // later appear here too.
        this.clickMonitorUrls = builder.clickMonitorUrls;
        this.clickMonitorHeaders = builder.clickMonitorHeaders;
    }

    /**
     * Fields are assigned directly; only setAdItem returns the builder for chaining.
     */
    public static final class Builder {
        public String title;
        public String description;
        public String clickTarget;
        public String trackBackData;
        public boolean isAccelerateInteraction;
        public AdItem adItem;
        public int interactionType;
        /**
         * Starts empty and can only be filled, never replaced. clickMonitorHeaders, by contrast,
         * stays null unless it is set.
         */
        public final List<String> clickMonitorUrls = new ArrayList<>();
        public List<DynamicHeader> clickMonitorHeaders;

        public Builder setAdItem(AdItem adItem) {
            this.adItem = adItem;
            return this;
        }
    }
}
