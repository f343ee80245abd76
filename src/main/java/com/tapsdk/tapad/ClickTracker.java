/*
 * Fires the click monitor calls for a feed ad click.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Reports a click on a feed ad: every click monitor URL of the ad is called, its trigger type 1 (a
 * tap), with the ad's click monitor headers.
 */
public final class ClickTracker {

    public final void trackClick(AdInfo adInfo) {
        // Sends the same report as ButtonInteractionInfo.report, but taken from the ad directly. A
        // null URL list reports no URLs.
        MonitorReporter.report(ClickMonitorBuilder.buildUrls(1, adInfo.clickMonitorUrls), null,
                adInfo.getClickMonitorHeaderListWrapper());
    }
}
