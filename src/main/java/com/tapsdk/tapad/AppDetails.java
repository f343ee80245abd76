/*
 * Copies fields from an ad's app info into a flat object for a card.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.List;

/**
 * What an app card shows of the advertised app. The server's answer carries no rating, so score
 * stays 0.
 */
public final class AppDetails {
    public String appId;
    public String iconUrl;
    public String title;
    public String subtitle;
    public List<String> tags;
    public float score;

    /** null when the ad advertises no app. */
    public static AppDetails fromAdInfo(AdInfo adInfo) {
        // A null ad, or one without app info, gives null, so callers must check before binding.
        if (adInfo == null || adInfo.appInfo == null) {
            return null;
        }
        AppDetails details = new AppDetails();
        details.appId = adInfo.appInfo.packageName;
        // The icon URL is null when the app has no icon info, and the package name serves as
        // appId.
        details.iconUrl = adInfo.appInfo.iconInfo != null ? adInfo.appInfo.iconInfo.imageUrl : null;
        details.title = adInfo.appInfo.appName;
        details.subtitle = adInfo.appInfo.appDesc;
        // The list is shared, not copied, so later changes to the ad's highlightTags show here
        // too.
        details.tags = adInfo.highlightTags;
        return details;
    }
}
