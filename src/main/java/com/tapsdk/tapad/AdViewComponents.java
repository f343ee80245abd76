/*
 * Static helpers that create views in code, without XML. Each one builds a single piece and adds
 * it with MATCH_PARENT (-1) layout params, or returns it to the caller. createActionButton also
 * stores its TextView in the holder, so callers set the button text through the holder afterwards.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The small views the ad layouts are built from: the media image, round images, the action
 * button, and the icon buttons.
 */
public final class AdViewComponents {

    /** Puts the media image into the media container, filling and cropped to it. */
    public static void setupMediaView(Context context, FrameLayout mediaContainer, AdViewHolder holder) {
        ImageView media = new ImageView(context);
        media.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1, -1 is MATCH_PARENT on both axes, and CENTER_CROP scales the image to cover the
        // container, trimming whichever sides overflow.
        mediaContainer.addView(media, new FrameLayout.LayoutParams(-1, -1));
    }

    /** An image clipped to rounded corners, a quarter of its size (in dp). */
    public static ImageView createRoundImage(Context context, int sizeDp) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Float division keeps fractions: a size of 48 gives a radius of 12, and 50 gives 12.5.
        ViewUtils.applyRoundedClip(image, sizeDp / 4.0f);
        return image;
    }

    /** The action button (holder.actionButton) in its wrapper. */
    public static LinearLayout createActionButton(Context context, AdViewHolder holder) {
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setGravity(Gravity.CENTER);
        // Replaces any button the holder already had, so each call rebinds holder.actionButton to
        // this new view.
        holder.actionButton = new TextView(context);
        holder.actionButton.setGravity(Gravity.CENTER);
        holder.actionButton.setTextColor(Color.WHITE);
        holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF15C5CE);
        // Only the corner radius goes through dpToPx; the text size is set in sp, so it also
        // follows the user's font scale.
        background.setCornerRadius(Clock.dpToPx(6.0f));
        holder.actionButton.setBackground(background);
        wrapper.addView(holder.actionButton, new LinearLayout.LayoutParams(-1, -1));
        return wrapper;
    }

    public static FrameLayout createFrame(Context context) {
        return new FrameLayout(context);
    }

    /** The close cross in the frame. */
    public static void attachCloseIcon(FrameLayout frame, ImageView icon) {
        icon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // addView throws IllegalStateException if the icon already has a parent, so each icon must
        // be new or detached first; the same holds for attachIcon.
        frame.addView(icon, new FrameLayout.LayoutParams(-1, -1));
    }

    /** The sound icon in the frame. */
    public static void attachIcon(FrameLayout frame, ImageView icon) {
        icon.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        frame.addView(icon, new FrameLayout.LayoutParams(-1, -1));
    }
}
