/*
 * Builds the string map of params a click report carries.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The params every click report of an ad carries: what its tap does and its material.
 */
public final class ClickParamsBuilder {

    /**
     * adInfo must not be null. A missing button interaction or material info only leaves its key
     * out, so an ad with neither gives an empty map.
     */
    public static Map<String, String> build(AdInfo adInfo) {
        Map<String, String> params = new HashMap<>();
        if (adInfo.btnInteractionInfo != null) {
            // Numbers are sent as decimal strings, so interaction type 2 becomes "2".
            params.put("interaction_type", String.valueOf(adInfo.btnInteractionInfo.interactionType));
        }
        if (adInfo.materialInfo != null) {
            params.put("material_type", String.valueOf(adInfo.materialInfo.materialType));
        }
        return params;
    }
}
