/*
 * Shows an ad page's image from either a bitmap already in hand or a URL, and reports the outcome
 * through the Callback. A bitmap is set at once and counts as success. A URL starts one
 * asynchronous Glide bitmap load into an ImageLoadTarget, which is kept in pendingTarget and later
 * calls back into this handler.
 */
package com.tapsdk.tapad;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows an ad page's image. A URL source is loaded once through Glide into an ImageLoadTarget,
 * which hands back the bitmap, or the same URL source when the load failed; a bitmap is shown
 * and reported as success, a URL that came back is reported as an error.
 */
public final class ImageIntentHandler {
    public final ImageView imageView;
    public final Callback callback;
    public ImageLoadTarget pendingTarget;
    /**
     * Set before the first URL load starts and never cleared, so every later URL source on this
     * handler is reported as an error instead of being loaded.
     */
    private boolean loadStarted;

    public ImageIntentHandler(ImageView imageView, Callback callback) {
        this.imageView = imageView;
        this.callback = callback;
    }

    public void handleIntent(Intent intent, ImageSource source) {
        if (source instanceof ImageSource.BitmapSource) {
            imageView.setImageBitmap(((ImageSource.BitmapSource) source).bitmap);
            callback.onSuccess();
            return;
        }
        // A source that is neither a bitmap nor a URL leaves url null and falls into the error
        // branch, where the message reads "image load failed: null".
        String url = source instanceof ImageSource.UrlSource ? ((ImageSource.UrlSource) source).url : null;
        if (loadStarted || url == null || url.isEmpty()) {
            callback.onError("image load failed: " + url);
            return;
        }
        loadStarted = true;
        pendingTarget = new ImageLoadTarget(this, intent, (ImageSource.UrlSource) source);
        Glide.with(imageView.getContext().getApplicationContext()).asBitmap().load(url).into(pendingTarget);
    }

    public interface Callback {
        void onSuccess();

        void onError(String message);
    }
}
