/*
 * A Glide target that hands a loaded image back to an ImageIntentHandler for a stored intent, and
 * falls back to the URL source when loading fails. Both outcomes clear the host's pendingTarget
 * before calling handleIntent.
 */
package com.tapsdk.tapad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends CustomTarget
{

    @Override
    public final void onResourceReady(Object resource, Transition transition)
    {
    host.pendingTarget = null;
    host.handleIntent(intent, new ImageSource.BitmapSource((Bitmap) resource));
    }

    @Override
    public final void onLoadFailed(Drawable drawable)
    {
        // On failure the intent is still handled, using the original URL source instead of a
        // bitmap.
        host.pendingTarget = null;
        host.handleIntent(intent, urlSource);
    }

    /**
     * Nothing is released here, since this target keeps no loaded resource.
     */
    @Override
    public final void onLoadCleared(Drawable drawable)
    {
    }

    public ImageLoadTarget(ImageIntentHandler handler, Intent intent, ImageSource.UrlSource source)
    {
        super();
        host = handler;
        this.intent = intent;
        urlSource = source;
    }

    public final ImageIntentHandler host;
    public final Intent intent;
    public final ImageSource urlSource;
}
