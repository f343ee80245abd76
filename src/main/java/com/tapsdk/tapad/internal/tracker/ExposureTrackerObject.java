/*
 * Holds a list of exposure URLs and reports to each of them through MonitorReporter. One report
 * form sends no parameters. The other merges a view's measures, the caller's params and the event
 * name into one map before sending it to every URL. bindView ties the two together by measuring a
 * view and reporting the view event.
 */
package com.tapsdk.tapad.internal.tracker;

import android.view.View;

import com.tapsdk.tapad.MonitorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad's SDK-side exposure tracker: while enabled, its reports call each of its exposure URLs.
 */
public final class ExposureTrackerObject {
    public boolean enabled;
    public boolean validShown;
    public final List<String> exposureUrls = new ArrayList<>();
    /** The event names sent with a report: the view (exposure) and the valid show. */
    public final String viewEvent = "view";
    public final String validShowEvent = "valid_show";

    public void report() {
        for (String url : exposureUrls) {
            // No parameters are sent, only the URL itself.
            MonitorReporter.report(url, null, null);
        }
    }

    /** Calls each exposure URL with the event, the params and the view's measures. */
    public void report(String event, Map<String, Object> params, Map<String, Object> measures) {
        // The order of merging decides which value wins: params override measures with the same
        // key, and "event" overrides both. For example, a param width of 10 replaces the measured
        // width.
        HashMap<String, Object> all = new HashMap<>(measures);
        if (params != null) {
            all.putAll(params);
        }
        all.put("event", event);
        for (String url : exposureUrls) {
            MonitorReporter.report(url, all, null);
        }
    }

    /** The first impression of the ad's view: its view event has gone with report or bindView. */
    public void onImpression(View view) {
    }

    /** Reports the view event for a view that has become exposed. */
    public void bindView(View view) {
        report(viewEvent, null, measure(view));
    }

    /** The view's size and alpha, sent along with a report. */
    public static Map<String, Object> measure(View view) {
        // Width and height are in pixels, as View reports them; alpha is the view's own value from
        // 0 to 1.
        HashMap<String, Object> measures = new HashMap<>();
        measures.put("width", view.getWidth());
        measures.put("height", view.getHeight());
        measures.put("alpha", view.getAlpha());
        return measures;
    }
}
