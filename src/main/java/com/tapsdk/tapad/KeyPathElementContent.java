/*
 * Lets named content take part in key path lookup: resolveKeyPath adds matching paths to the
 * accumulator at a given depth, and addValueCallback attaches a callback to one property.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;

/**
 * Content found by name through a key path, on which value callbacks can be set.
 */
public interface KeyPathElementContent {
    String getName();

    void resolveKeyPath(KeyPath keyPath, int depth, ArrayList<KeyPath> accumulator, KeyPath currentPartialKeyPath);

    <T> void addValueCallback(T property, ValueCallback<T> callback);
}
