/*
 * Wraps an ImageView subclass that fills this frame and loads an image URL through Glide.
 * setIconSize swaps its layout params for a square of the given dp size, and bindAd loads the icon
 * URL from the ad's app info.
 */
package com.tapsdk.tapad.internal.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.Clock;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The advertised app's icon, loaded through Glide.
 */
public final class TapAdAppIconView extends FrameLayout {
    private final AppIconView appIconView;

    public TapAdAppIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appIconView = new AppIconView(context);
        // Center crop fills the square, cutting off whatever does not fit.
        appIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fills the frame until setIconSize gives it a fixed square.
        addView(appIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The icon's size in dp. */
    public void setIconSize(int sizeDp) {
        // Converts through Clock.dpToPx; the new params replace the match-parent ones.
        int size = Clock.dpToPx(sizeDp);
        appIconView.setLayoutParams(new LayoutParams(size, size));
    }

    /** Loads the ad's app icon; an ad without one throws. */
    public void bindAd(AdInfo adInfo) {
        appIconView.load(adInfo.appInfo.iconInfo.imageUrl);
    }

    public AppIconView getAppIconView() {
        return appIconView;
    }

    public static final class AppIconView extends ImageView {
        public AppIconView(Context context) {
            super(context);
        }

        public void load(String url) {
            // Glide.with ties the request to the context's lifecycle; each call loads into this
            // view again.
            Glide.with(getContext()).load(url).into(this);
        }
    }
}
