/*
 * Decides whether the host's button is shown, using the host's button interaction info and ad
 * info.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

public final class ButtonVisibilityChecker implements VisibilityEvents.Listener {
    public final AdButtonHost host;

    public ButtonVisibilityChecker(AdButtonHost host) {
        this.host = host;
    }

    public final boolean isButtonVisible() {
        ButtonInteractionInfo buttonInteractionInfo = host.buttonInfo;
        // Without button info, the answer is just whether the ad should launch an activity.
        if (buttonInteractionInfo == null) {
            return AdActivityLauncher.shouldLaunchActivity(host.adInfo);
        }
        AdInfo adInfo = host.adInfo;
        // The button is hidden only when an activity would launch, the ad has its own button
        // interaction info and the host's interaction type is 2; every other case returns true.
        if (AdActivityLauncher.shouldLaunchActivity(adInfo) && adInfo != null && adInfo.btnInteractionInfo != null
                && buttonInteractionInfo.getInteractionType() == 2) {
            return false;
        }
        return true;
    }
}
