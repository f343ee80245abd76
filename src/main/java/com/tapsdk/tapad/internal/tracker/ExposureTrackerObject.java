package com.tapsdk.tapad.internal.tracker;

import android.view.View;

import com.tapsdk.tapad.MonitorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad's SDK-side exposure tracker: while enabled, report() calls each of its exposure URLs.
 */
public final class ExposureTrackerObject {
    public boolean enabled;
    public final List<String> exposureUrls = new ArrayList<>();
    /** The event names sent with a report: the view (exposure) and the valid show. */
    public final String viewEvent = "view";
    public final String validShowEvent = "valid_show";
    public boolean validShown;
    public boolean impressed;

    public void report() {
        for (String url : exposureUrls) {
            MonitorReporter.report(url, null, null);
        }
    }

    /**
     * Calls each exposure URL with the event, the params and the view's measures.
     */
    public void report(String event, Map<String, Object> params, Map<String, Object> measures) {
        HashMap<String, Object> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        if (measures != null) {
            all.putAll(measures);
        }
        all.put("event", event);
        for (String url : exposureUrls) {
            MonitorReporter.report(url, all, null);
        }
    }

    /** The first impression of the ad's view. */
    public void onImpression(View view) {
        impressed = true;
    }

    /** Reports the view event for a view that has become exposed. */
    public void bindView(View view) {
        report(viewEvent, null, measure(view));
    }

    /** The view's size and alpha, sent along with a report. */
    public static Map<String, Object> measure(View view) {
        HashMap<String, Object> measures = new HashMap<>();
        if (view != null) {
            measures.put("width", view.getWidth());
            measures.put("height", view.getHeight());
            measures.put("alpha", view.getAlpha());
        }
        return measures;
    }
}
