/*
 * Marks a content node that can hand out its shape as an android.graphics.Path.
 */
package com.tapsdk.tapad;

import android.graphics.Path;

/**
 * Content that supplies a path.
 */
public interface PathContent extends ContentNode {
    Path getPath();
}
