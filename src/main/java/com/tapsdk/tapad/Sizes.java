/*
 * Holds a mutable width-and-height pair and one shared default instance that starts at 0 by 0.
 */
package com.tapsdk.tapad;

public final class Sizes {
    public static final class Size {
        public int width = 0;
        public int height = 0;
    }

    public static final Size defaultSize = new Size();
}
