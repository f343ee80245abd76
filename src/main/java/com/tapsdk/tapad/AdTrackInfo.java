package com.tapsdk.tapad;

/**
 * The ad a download record belongs to: its ad id and creative id.
 */
public final class AdTrackInfo {
    public final String adId;
    public final String creativeId;

    public AdTrackInfo(String adId, String creativeId) {
        this.adId = adId;
        this.creativeId = creativeId;
    }
}
