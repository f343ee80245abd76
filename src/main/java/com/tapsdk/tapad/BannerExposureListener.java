/*
 * Binds a banner's exposure tracker to the banner view the first time the video surface reports it
 * as either exposed or visible. Both callbacks run the same check, and the banner's trackReported
 * flag lets whichever fires first win. If adInfo, its tracker object or its exposure tracker is
 * null, nothing is bound and the flag stays false, so a later callback can still bind.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.internal.ui.views.banner.NewRewardLandscapeBannerView;
import com.tapsdk.tapad.internal.ui.views.video.AvatarSurfaceView;

public final class BannerExposureListener implements AvatarSurfaceView.Listener {
    public final NewRewardLandscapeBannerView banner;

    public BannerExposureListener(NewRewardLandscapeBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onExposed() {
        if (!banner.trackReported && banner.adInfo != null && banner.adInfo.tapADTrackerObject != null && banner.adInfo.tapADTrackerObject.exposureTracker != null) {
            // The flag is set before binding, so a repeat call or the other callback finds it true
            // and does nothing.
            banner.trackReported = true;
            banner.adInfo.tapADTrackerObject.exposureTracker.bindView(banner);
        }
    }

    @Override
    public void onVisible() {
        if (!banner.trackReported && banner.adInfo != null && banner.adInfo.tapADTrackerObject != null && banner.adInfo.tapADTrackerObject.exposureTracker != null) {
            banner.trackReported = true;
            banner.adInfo.tapADTrackerObject.exposureTracker.bindView(banner);
        }
    }
}
