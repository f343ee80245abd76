/*
 * Turns an ad's click monitor URL templates into the URLs for one click.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds an ad's click monitor URLs for one click: the __TRIGGER_TYPE__ macro of each URL is filled
 * with how the click came (1 a tap, 2 a shake, 3 a turn of the device).
 */
public final class ClickMonitorBuilder {

    public static List<String> buildUrls(int triggerType, List<String> clickMonitorUrls) {
        List<String> urls = new ArrayList<>();
        // A null list gives an empty, modifiable list, never null.
        if (clickMonitorUrls == null) {
            return urls;
        }
        for (String url : clickMonitorUrls) {
            // Each URL gets its own one-entry macro map, keyed trigger_type, for
            // UrlUtils.replaceMacros to fill in.
            urls.add(UrlUtils.replaceMacros(url, Collections.<String, Object>singletonMap("trigger_type", triggerType)));
        }
        return urls;
    }
}
