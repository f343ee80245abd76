/*
 * Implementations add their views to the container and record them in the holder; getViewType
 * returns the int that identifies the layout.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Builds one layout of an ad's view into its container, filling the holder's view references.
 */
public interface AdViewFactory {
    int getViewType();

    void buildLayout(Context context, RelativeLayout container, AdViewHolder holder, AdInfo adInfo);
}
