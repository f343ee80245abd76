package com.tapsdk.tapad;

/**
 * A slot config held by an AdSlotPair; no members of it are called.
 */
public final class AdSlotConfig {
}
