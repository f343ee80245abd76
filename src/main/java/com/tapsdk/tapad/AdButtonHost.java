/*
 * Pairs an ad with its button's interaction state so both travel as one final value.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * An ad view's action button: the ad and the button's interaction state.
 */
public final class AdButtonHost {
    public final AdInfo adInfo;
    public final ButtonInteractionInfo buttonInfo;

    public AdButtonHost(AdInfo adInfo, ButtonInteractionInfo buttonInfo) {
        this.adInfo = adInfo;
        this.buttonInfo = buttonInfo;
    }
}
