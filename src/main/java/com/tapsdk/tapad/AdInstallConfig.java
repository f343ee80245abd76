/*
 * A value object made only through create, whose private constructor keeps callers on the factory;
 * both fields are public and final.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * What the install page needs about the ad whose APK it installs: the ad, and where the install
 * was started from (null when unknown).
 */
public final class AdInstallConfig {
    public final AdInfo adInfo;
    public final String source;

    private AdInstallConfig(AdInfo adInfo, String source) {
        this.adInfo = adInfo;
        this.source = source;
    }

    public static AdInstallConfig create(AdInfo adInfo, String source) {
        return new AdInstallConfig(adInfo, source);
    }
}
