/*
 * Inflates the loading layout as its own children at construction and keeps no state, so showing
 * or hiding it is up to the view that holds it.
 */
package com.tapsdk.tapad.internal.ui.views.playable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tapsdk.tapad.R;

/**
 * The page shown over the playable ad's web view until the ad's HTML reports ready.
 */
public class PlayableLoadingPageView extends FrameLayout {

    public PlayableLoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tapad_view_playable_loading, this, true);
    }
}
