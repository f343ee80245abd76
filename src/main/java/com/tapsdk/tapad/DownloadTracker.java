/*
 * Pairs an InfoProvider, which maps a package name to its ad and ad type, with a set of registered
 * download keys. keys is a concurrent set, so register may run on any thread, and a key registered
 * twice is kept once.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up, for the download tracking reports, the ad and ad type behind a download key.
 */
public final class DownloadTracker {
    public interface InfoProvider {
        AdInfo getAdInfo(String packageName);

        AdType getAdType(String packageName);
    }

    public final InfoProvider provider;
    public final Set<String> keys = ConcurrentHashMap.newKeySet();

    public DownloadTracker(InfoProvider provider) {
        this.provider = provider;
    }

    public final void register(String key) {
        keys.add(key);
    }
}
