package com.tapsdk.tapad;

import java.util.ListIterator;

/**
 * Content that takes over contents of the list it sits in.
 */
public interface GreedyContent {
    void absorbContent(ListIterator<ContentNode> contents);
}
