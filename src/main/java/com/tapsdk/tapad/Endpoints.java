/*
 * Derives every server URL once, in the constructor, from one base URL.
 */
package com.tapsdk.tapad;

/**
 * The ad server's URLs, all under one base URL. Without a base URL every URL is null, so the
 * calls fail as network errors.
 */
public final class Endpoints {
    public final String baseUrl;
    public final String bidUrl;
    public final String lossNoticeUrl;
    public final String eventUrl;
    public final String configUrl;

    public Endpoints(String baseUrl) {
        boolean none = baseUrl == null || baseUrl.isEmpty();
        // At most one trailing slash is removed: "base/" becomes "base", so bidUrl is
        // "base/ad/bid", while "base//" keeps one slash.
        String base = none ? null : (baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl);
        this.baseUrl = base;
        this.bidUrl = none ? null : base + "/ad/bid";
        this.lossNoticeUrl = none ? null : base + "/notice/loss";
        this.eventUrl = none ? null : base + "/event";
        this.configUrl = none ? null : base + "/config";
    }
}
