/*
 * Two final cases of image source, a URL still to load and a bitmap already in hand, which
 * ImageIntentHandler tells apart with instanceof.
 */
package com.tapsdk.tapad;

import android.graphics.Bitmap;

/**
 * Where an ImageIntentHandler's image comes from: a URL still to load, or a loaded bitmap.
 */
public abstract class ImageSource {

    public static final class UrlSource extends ImageSource {
        public final String url;

        public UrlSource(String url) {
            this.url = url;
        }
    }

    public static final class BitmapSource extends ImageSource {
        public final Bitmap bitmap;

        public BitmapSource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
