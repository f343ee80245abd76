/*
 * Immutable pair of ids set once in the constructor; either may be null, as when ApkDownloader has
 * no trackBackData to take a request id from.
 */
package com.tapsdk.tapad;

/**
 * The ad a download record belongs to: its ad id (the ad's track id) and creative id (the request
 * id of its bid, as the open-app reminder's events name it).
 */
public final class AdTrackInfo {
    public final String adId;
    public final String creativeId;

    public AdTrackInfo(String adId, String creativeId) {
        this.adId = adId;
        this.creativeId = creativeId;
    }
}
