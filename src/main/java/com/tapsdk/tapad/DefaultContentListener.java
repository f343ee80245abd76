/*
 * Turns a tap on the content view into a click on its host banner: onContentClick passes on only
 * the tapped view and drops the AdInfo it was given.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Hands a tap on a banner's content to the banner ad that shows it.
 */
public final class DefaultContentListener implements ContentView.Listener {
    public final BannerAdImpl host;

    public DefaultContentListener(BannerAdImpl host) {
        this.host = host;
    }

    @Override
    public void onContentClick(View view, AdInfo adInfo) {
        host.onClick(view);
    }
}
