/*
 * Holds what is needed to report an app install for an ad and converts it to and from a
 * JSONObject. toJson writes only the fields that are not null and stores the ad type by its enum
 * name. fromJson rebuilds an instance from that JSON and always leaves headers null, because
 * toJson never writes them.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.DynamicHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What InstallTracker needs to report the install of a downloaded app: the package, the ad's
 * request and track ids, its type, and the monitor URLs to call (with their headers) once the app
 * is installed. It is kept as JSON ("pkg", "rid", "tid", "adt", "urls") across restarts; the
 * headers live in memory only.
 */
public final class InstallContext {
    public final String packageName;
    public final String requestId;
    public final String trackId;
    public final AdType adType;
    public final List<String> monitorUrls;
    /**
     * Never serialized, so a context read back by fromJson always has null headers.
     */
    public final List<DynamicHeader> headers;

    public InstallContext(String packageName, String requestId, String trackId, AdType adType,
                          List<String> monitorUrls, List<DynamicHeader> headers) {
        this.packageName = packageName;
        this.requestId = requestId;
        this.trackId = trackId;
        this.adType = adType;
        this.monitorUrls = monitorUrls;
        this.headers = headers;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // putOpt skips a null value, so an absent field shows up as a missing key, not as a JSON
        // null.
        json.putOpt("pkg", packageName);
        json.putOpt("rid", requestId);
        json.putOpt("tid", trackId);
        json.putOpt("adt", adType != null ? adType.name() : null);
        if (monitorUrls != null) {
            // Each URL becomes one array element, in list order; a null list writes no "urls" key
            // at all.
            json.put("urls", new JSONArray(monitorUrls));
        }
        return json;
    }

    /** Null without a package name; an unknown ad type name is dropped. */
    public static InstallContext fromJson(JSONObject json) {
        // optString with a null fallback returns null for a missing key, so a context with no
        // package is rejected.
        String packageName = json.optString("pkg", null);
        if (packageName == null || packageName.isEmpty()) {
            return null;
        }
        AdType adType = null;
        String adTypeName = json.optString("adt", null);
        if (adTypeName != null) {
            try {
                // valueOf throws for a name that matches no AdType constant; the type then stays
                // null and the rest of the context still loads.
                adType = AdType.valueOf(adTypeName);
            } catch (IllegalArgumentException ignored) {
            }
        }
        List<String> urls = null;
        JSONArray array = json.optJSONArray("urls");
        if (array != null) {
            urls = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optString returns each element as a string, so an element that is not a string
                // is kept in its string form.
                urls.add(array.optString(i));
            }
        }
        return new InstallContext(packageName, json.optString("rid", null), json.optString("tid", null), adType, urls, null);
    }
}
