/*
 * Shared package-name holders: a static list, and a per-instance set whose single instance Holder
 * creates lazily.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The package names of the installed apps the reports may name; empty unless something adds to
 * it.
 */
public final class PackageRegistry {
    public static final ArrayList packageList = new ArrayList<>();
    /**
     * Drops duplicate names and keeps insertion order.
     */
    public final Set<String> installed = new LinkedHashSet<>();

    public static final class Holder {
        public static final PackageRegistry INSTANCE = new PackageRegistry();
    }
}
