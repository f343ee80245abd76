/*
 * Bundles an exposure tracker, a callback and a list of click URLs for one ad. A click turns the
 * trigger type and the URLs into one MonitorReporter call.
 */
package com.tapsdk.tapad.internal.tracker;

import com.tapsdk.tapad.ClickMonitorBuilder;
import com.tapsdk.tapad.MonitorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK-side trackers of one ad. The server's answer carries none, so AdInfo's is null unless
 * one is set on it; the feed then reports exposure through the ad's view monitor URLs.
 */
public final class TapADTrackerObject {
    public ExposureTrackerObject exposureTracker;
    /** Run by the tracker once it counts the ad's view as validly shown. */
    public Runnable callback;
    /** The click tracker's URLs. */
    public final List<String> clickUrls = new ArrayList<>();

    /**
     * Calls the click tracker's URLs for one click, with how it came (1 a tap, 2 a shake, 3 a
     * turn).
     */
    public void trackClick(int triggerType) {
        // ClickMonitorBuilder builds the final URLs from the trigger type and the list; they go
        // out in a single report with no extra parameters.
        MonitorReporter.report(ClickMonitorBuilder.buildUrls(triggerType, clickUrls), null, null);
    }
}
