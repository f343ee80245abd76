/*
 * Reports a tap on banner content to observability as a click, tagged with the banner's layout.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The banner component's own listener on its content: a tap on the content is reported as the
 * ad's click event before the outer listener handles it.
 */
public final class ContentListener implements ContentView.Listener {
    public final BannerViewComponent component;

    public ContentListener(BannerViewComponent component) {
        this.component = component;
    }

    @Override
    public void onContentClick(View view, AdInfo adInfo) {
        // An ad without track-back data is reported with an empty request id.
        String requestId = adInfo.trackBackData != null ? adInfo.trackBackData.requestId : "";
        java.util.HashMap<String, Object> props = new java.util.HashMap<>();
        // The enum constant's name, lowercased.
        props.put("layout_type", component.config.orientation.name().toLowerCase());
        ObservabilityManager.getInstance().trackClick(requestId, adInfo.trackId, AdType.Banner, props);
    }
}
