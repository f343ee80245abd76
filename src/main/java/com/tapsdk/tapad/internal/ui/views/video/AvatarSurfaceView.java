/*
 * Shows an icon loaded by Glide and can dim part of it to show download progress. load fills in
 * the image, updateProgress sets downloadProgress, and onDraw paints the dimming over the loaded
 * image. release cancels the Glide request for this view.
 */
package com.tapsdk.tapad.internal.ui.views.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * The advertised app's avatar in a dialog: its icon, loaded through Glide. A still image, so
 * pause and resume have nothing to do; release drops the load.
 */
public class AvatarSurfaceView extends ImageView {

    public AvatarSurfaceView(Context context) {
        super(context);
    }

    public AvatarSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the app icon of the ad; the listener (when given) hears whether it arrived. fitCenter
     * scales the icon into the view.
     */
    public void load(Activity activity, AdInfo adInfo, final LoadListener listener, boolean fitCenter) {
        // A missing or destroyed activity skips the load, and the listener then hears nothing.
        // Otherwise adInfo.appInfo.iconInfo must be non-null.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        setScaleType(fitCenter ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
        // The request uses the application context, so its lifetime follows the application rather
        // than the activity. release clears it through the same application context.
        Glide.with(activity.getApplicationContext()).load(adInfo.appInfo.iconInfo.imageUrl)
                .into(new CustomViewTarget<AvatarSurfaceView, Drawable>(this) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setImageDrawable(resource);
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                        // When Glide clears the request, the view swaps the icon for the
                        // placeholder so that a released bitmap is not left on screen.
                        view.setImageDrawable(placeholder);
                    }
                });
    }

    /** The download's progress over the icon: the part not yet done is dimmed; -1 none. */
    private float downloadProgress = -1F;
    private final Paint dimPaint = new Paint();

    /**
     * Shows the app download's progress (value a percentage, progress its fraction) over the icon
     * while shown is true; style is the caller's look (2 the playable drawer), drawn alike.
     */
    public void updateProgress(int value, float progress, boolean shown, int style) {
        // value wins when it is non-negative and is read as a percentage; otherwise progress is
        // used, and the result is clamped to 0..1. For example, value 40 gives 0.4, and value -1
        // with progress 1.5 gives 1. shown false gives -1, which removes the dimming.
        downloadProgress = shown ? Math.max(0F, Math.min(1F, value >= 0 ? value / 100F : progress)) : -1F;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (downloadProgress >= 0F) {
            dimPaint.setColor(0x80000000);
            // Dims from downloadProgress of the height down to the bottom: at 0.4 on a
            // 100-pixel-high view, that is rows 40 to 100.
            canvas.drawRect(0, getHeight() * downloadProgress, getWidth(), getHeight(), dimPaint);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
        Glide.with(getContext().getApplicationContext()).clear(this);
    }

    /** Hears when the view is exposed and when it becomes visible. */
    public interface Listener {
        void onExposed();

        void onVisible();
    }

    public interface LoadListener {
        void onLoadSuccess();

        void onLoadFailed();
    }
}
