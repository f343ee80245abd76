/*
 * Maps a Config onto an AdTagStyle, builds the tag view from it and exposes the result as view.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The ad's brand line: the ad tag with its logo, built by AdTagBuilder in the config's text size,
 * spacing and colour.
 */
public final class BrandView {
    /** The tag on its rounded background. */
    public static final int DEFAULT_STYLE = 0;
    public final View view;

    public BrandView(Context context, Config config, AdInfo adInfo) {
        AdTagBuilder.AdTagStyle style = new AdTagBuilder.AdTagStyle();
        style.textSize = config.textSize;
        style.textMargin = config.spacing;
        style.textColor = config.color;
        // Only style 0 gets a background; any other value builds the tag without one.
        style.hasBackground = config.style == DEFAULT_STYLE;
        LinearLayout tag = AdTagBuilder.createAdTagLayout(context, adInfo, style);
        // When AdTagBuilder returns null, a plain View takes its place and is hidden with GONE, so
        // callers always get a non-null view that takes no space.
        this.view = tag != null ? tag : new View(context);
        if (tag == null) {
            this.view.setVisibility(View.GONE);
        }
        // Applied to whichever view was chosen, so the hidden placeholder takes the flag too.
        this.view.setClickable(config.clickable);
    }

    public static final class Config {
        public int textSize;
        public int spacing;
        public int style;
        public int color;
        public boolean clickable;
    }
}
