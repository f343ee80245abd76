/*
 * Static checks on an InteractionInfo that treat null as false.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.InteractionInfo;

/**
 * Checks on an ad's interaction info.
 */
public final class AdUtils {

    /** An interaction that runs without a further tap (trigger mode 1). */
    public static boolean hasInteraction(InteractionInfo info) {
        return info != null && info.triggerMode == 1;
    }

    /** An ad is clickable when it says what a tap does. */
    public static boolean isClickable(InteractionInfo info) {
        // Any non-null info counts, whatever its trigger mode, so an ad can be clickable while
        // hasInteraction is false.
        return info != null;
    }
}
