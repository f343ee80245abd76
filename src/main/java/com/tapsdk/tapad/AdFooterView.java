/*
 * The container is a vertical LinearLayout, centered horizontally, with 12 dp of padding on every
 * side converted to pixels by Clock.dpToPx. create adds the app card built from the context and
 * the ad as its only child; the caller then adds container to its own layout.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The footer pinned under an ad's layout. An app download's footer (create) holds the app card
 * (AppInfoCardComponent).
 */
public final class AdFooterView {
    public final LinearLayout container;

    public AdFooterView(Context context, Builder builder, AdInfo adInfo) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Clock.dpToPx(12.0f);
        container.setPadding(padding, padding, padding, padding);
    }

    public static AdFooterView create(Context context, AdInfo adInfo) {
        AdFooterView footer = new AdFooterView(context, new Builder(), adInfo);
        footer.container.addView(new AppInfoCardComponent(new AppInfoCardComponent.Builder(context, adInfo)).getView());
        return footer;
    }

    public static final class Builder {
    }
}
