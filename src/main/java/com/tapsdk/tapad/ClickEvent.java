/*
 * A value describing one ad click, with two constructors that fill separate sets of fields.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.Map;

/**
 * A click on an ad, as the pages and views report it: either for an ad as a whole, or built with
 * the interaction code and where it happened.
 */
public final class ClickEvent {
    public final AdInfo adInfo;
    public final int interaction;
    public final String outSource;
    public final String component;
    public final String area;
    public final String target;
    public final Map<String, Object> extraData;

    /**
     * An event for the ad as a whole: the interaction is 0 and every location field is null.
     */
    public ClickEvent(AdInfo adInfo) {
        this.adInfo = adInfo;
        this.interaction = 0;
        this.outSource = null;
        this.component = null;
        this.area = null;
        this.target = null;
        this.extraData = null;
    }

    /**
     * An event built from the builder: adInfo is always null, so code that reads adInfo needs the
     * other constructor.
     */
    public ClickEvent(ClickEventBuilder builder) {
        this.adInfo = null;
        this.interaction = builder.interaction;
        this.outSource = builder.outSource;
        this.component = builder.component;
        this.area = builder.area;
        this.target = builder.target;
        // This is the builder's own map, not a copy, so later changes to it show through this
        // event.
        this.extraData = builder.extraData;
    }

    public static final class ClickEventBuilder {
        public final int interaction;
        public String outSource;
        public String component;
        public String area;
        public String target;
        /**
         * Null until the caller adds the first entry.
         */
        public Map<String, Object> extraData;

        /**
         * Only the interaction code is fixed here; the other fields are assigned directly before
         * the event is built.
         */
        public ClickEventBuilder(int interaction) {
            this.interaction = interaction;
        }
    }
}
