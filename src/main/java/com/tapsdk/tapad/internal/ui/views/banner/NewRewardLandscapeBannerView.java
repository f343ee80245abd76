/*
 * Holds one ad together with its landscape banner view. The ad is fixed at construction, and
 * trackReported starts false until a caller sets it.
 */
package com.tapsdk.tapad.internal.ui.views.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The landscape banner of a reward page: the ad's view whose exposure is tracked once
 * (trackReported).
 */
public class NewRewardLandscapeBannerView extends FrameLayout {
    public final AdInfo adInfo;
    public boolean trackReported;

    public NewRewardLandscapeBannerView(Context context, AdInfo adInfo) {
        super(context);
        this.adInfo = adInfo;
    }
}
