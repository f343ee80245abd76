/*
 * Filters OAIDs before they reach the getter.
 */
package com.tapsdk.tapad;

/**
 * An OAID counts only when it is set and not the all-zero id a device hands out when the user
 * limits ad tracking.
 */
public final class OaidValidator {

    public interface Check {
        boolean test(String oaid);
    }

    public static boolean isValid(String oaid) {
        if (oaid == null || oaid.isEmpty()) {
            return false;
        }
        // Returns true at the first character that is neither '0' nor '-', for example at 'a' in
        // "00-0a". An id made only of those two characters falls through to false.
        for (int i = 0; i < oaid.length(); i++) {
            char c = oaid.charAt(i);
            if (c != '0' && c != '-') {
                return true;
            }
        }
        return false;
    }
}
