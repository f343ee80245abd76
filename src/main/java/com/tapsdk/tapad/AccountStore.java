/*
 * Always returns the same JSON text, an object with no fields, to every caller.
 */
package com.tapsdk.tapad;

/**
 * Stand-in for the platform login's account store, which this app does not ship: there is no
 * logged-in account, so the account is an empty JSON object.
 */
public final class AccountStore {
    public static String getAccountJson() {
        return "{}";
    }
}
