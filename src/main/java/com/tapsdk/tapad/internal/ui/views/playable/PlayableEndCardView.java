/*
 * Inflates the end card's layout into itself. On bind, it sets the card's direction, title and
 * click handling from the ad and its render styles.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.tapad.R;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.RenderStyles;

/**
 * The playable page's end card: the app's name, its action button and a close button. It lies
 * across the screen for a landscape ad (orientation 1) and down it otherwise.
 */
public class PlayableEndCardView extends LinearLayout {

    public PlayableEndCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated views children of this layout, and the findViewById
        // calls in bind depend on that.
        LayoutInflater.from(context).inflate(R.layout.tapad_view_playable_end_card, this, true);
    }

    /** The listener hears both buttons; it tells them apart by view id. */
    public void bind(Activity activity, AdInfo adInfo, RenderStyles config, OnClickListener listener) {
        setOrientation(config != null && config.orientation == 1 ? HORIZONTAL : VERTICAL);
        // The title falls back in order: the app name, then the material title, then empty. For
        // example, an ad whose appInfo has no name but whose material is titled X shows X. adInfo
        // itself must not be null.
        String name = adInfo.appInfo != null && adInfo.appInfo.appName != null ? adInfo.appInfo.appName
                : adInfo.materialInfo != null ? adInfo.materialInfo.title : "";
        ((TextView) findViewById(R.id.tapad_playable_end_card_title)).setText(name);
        findViewById(R.id.tapad_playable_end_card_button).setOnClickListener(listener);
        findViewById(R.id.tapad_playable_end_card_close).setOnClickListener(listener);
    }
}
