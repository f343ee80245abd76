/*
 * Plain mutable set of view references, shared by the factory that fills it and the code that
 * binds ad data into it. Any field the chosen layout does not build stays null, so binding code
 * must check before use.
 */
package com.tapsdk.tapad;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of an ad's layout that an AdViewFactory builds and the ad's data is bound to.
 */
public final class AdViewHolder {
    public AdFooterView footer;
    public FrameLayout mediaContainer;
    public ImageView avatarView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public LinearLayout labelContainer;
    public TextView actionButton;
    public LinearLayout infoContainer;
    public FrameLayout lottieContainer;
    public FrameLayout closeButton;
    public ImageView closeIcon;
    public FrameLayout soundButton;
    public FrameLayout cardRoot;
}
