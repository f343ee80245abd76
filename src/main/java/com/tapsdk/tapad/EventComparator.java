/*
 * Lets stored events be sorted by timestamp.
 */
package com.tapsdk.tapad;

import java.util.Comparator;

/**
 * Orders stored events by their time, oldest first.
 */
public final class EventComparator implements Comparator<StoredEvent> {
    @Override
    public int compare(StoredEvent a, StoredEvent b) {
        // Long.compare avoids the overflow that subtracting timestamps could cause. Equal times
        // compare as 0.
        return Long.compare(a.timestamp, b.timestamp);
    }
}
