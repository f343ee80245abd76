/*
 * Builds the small horizontal ad tag: a row holding an optional logo image and a short text label,
 * over an optional rounded, translucent background. createAdTagLayout reads the ad's logo settings
 * and returns null when the backend says no tag is shown. Otherwise it assembles the row and asks
 * createLogoView for the icon. createLogoView prefers a remote image loaded with Glide and falls
 * back to a bundled drawable. Every size in AdTagStyle is in dp and goes through Clock.dpToPx,
 * except textSize, which is applied in sp.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.LogoInfo;

public final class AdTagBuilder {

    /**
     * Mutable style holder with defaults. logoSize, padding, cornerRadius and textMargin are dp;
     * textSize is sp; both colors are ARGB ints, so 0x66000000 is translucent black. tintLogo
     * recolors the logo with textColor even when it comes from a remote image.
     */
    public static final class AdTagStyle {
        public int logoSize = 10;
        public int textSize = 8;
        public int padding = 6;
        public int cornerRadius = 2;
        public int textMargin = 2;
        public int backgroundColor = 0x66000000;
        public int textColor = 0xFFFFFFFF;
        public boolean hasBackground = true;
        public boolean tintLogo = false;
    }

    public static LinearLayout createAdTagLayout(Context context, AdInfo adInfo, AdTagStyle style) {
        String logoText = "";

        // This branch runs only when both adInfo and its logoInfo exist. When either is null, the
        // code below builds a tag with the bundled logo and the fixed label instead.
        if (adInfo != null && adInfo.logoInfo != null) {
            // Any showType other than 1 suppresses the tag entirely, so callers must handle a null
            // layout.
            if (adInfo.logoInfo.showType != 1) {
                return null;
            }
            logoText = adInfo.logoInfo.text;

            LinearLayout tagLayout = new LinearLayout(context);
            tagLayout.setOrientation(LinearLayout.HORIZONTAL);
            tagLayout.setGravity(Gravity.CENTER_VERTICAL);

            int padding = Clock.dpToPx(style.padding);
            tagLayout.setPadding(padding, padding, padding, padding);

            if (style.hasBackground) {
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.RECTANGLE);
                background.setCornerRadius(Clock.dpToPx(style.cornerRadius));
                background.setColor(style.backgroundColor);
                tagLayout.setBackground(background);
            }

            // The icon is optional. createLogoView returns null only when both the remote image
            // and the bundled drawable fail, and the row then holds just the text.
            ImageView logoView = createLogoView(context, adInfo.logoInfo, style);
            if (logoView != null) {
                LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                        Clock.dpToPx(style.logoSize), Clock.dpToPx(style.logoSize));
                tagLayout.addView(logoView, logoParams);
            }

            String displayText = null;
            // Backend text is used only when it is 1 to 4 characters long. A 4-character label is
            // kept, while a 5-character or empty one is replaced by the fixed fallback label.
            if (logoText != null && !logoText.isEmpty() && logoText.length() < 5) {
                displayText = logoText;
            } else {
                displayText = "广告";
            }

            TextView textView = new TextView(context);
            textView.setTextColor(style.textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
            textView.setText(displayText);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            // Turning off font padding keeps the text's height close to the logo's, so the two
            // center-align in the row.
            textView.setIncludeFontPadding(false);

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // The left margin spaces the text from the logo; when there is no logo it only adds
            // space after the padding.
            textParams.setMargins(Clock.dpToPx(style.textMargin), 0, 0, 0);
            tagLayout.addView(textView, textParams);

            return tagLayout;
        }

        LinearLayout tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);

        int padding = Clock.dpToPx(style.padding);
        tagLayout.setPadding(padding, padding, padding, padding);

        if (style.hasBackground) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadius(Clock.dpToPx(style.cornerRadius));
            background.setColor(style.backgroundColor);
            tagLayout.setBackground(background);
        }

        // Passing null skips the remote-image attempt, so only the bundled drawable can be used
        // here.
        ImageView logoView = createLogoView(context, null, style);
        if (logoView != null) {
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                    Clock.dpToPx(style.logoSize), Clock.dpToPx(style.logoSize));
            tagLayout.addView(logoView, logoParams);
        }

        TextView textView = new TextView(context);
        textView.setTextColor(style.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        textView.setText("广告");
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.setMargins(Clock.dpToPx(style.textMargin), 0, 0, 0);
        tagLayout.addView(textView, textParams);

        return tagLayout;
    }

    public static ImageView createLogoView(Context context, LogoInfo logoInfo, AdTagStyle style) {
        ImageView logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        boolean hasLogo = false;

        // A remote load is attempted only for a non-empty imageUrl.
        if (logoInfo != null && logoInfo.image != null &&
            logoInfo.image.imageUrl != null && !logoInfo.image.imageUrl.isEmpty()) {
            try {
                Glide.with(context)
                        .load(logoInfo.image.imageUrl)
                        .into(logoView);
                // hasLogo is set as soon as the Glide request is issued, not when the image
                // arrives. A download that fails later still leaves an empty ImageView in the row
                // rather than falling back.
                hasLogo = true;
            } catch (Exception e) {
                TapADLogger.e("AdTagBuilder: Failed to load backend logo image", e);
            }
        }

        if (!hasLogo) {
            try {
                Drawable drawable = context.getResources().getDrawable(R.drawable.tapad_ic_new_ad_logo);
                if (drawable != null) {
                    // The bundled drawable is always tinted with the text color, whatever tintLogo
                    // says.
                    drawable.setTint(style.textColor);
                    logoView.setImageDrawable(drawable);
                    hasLogo = true;
                }
            } catch (Exception e) {
                TapADLogger.e("AdTagBuilder: Failed to load default logo", e);
            }
        }

        // With tintLogo set, a color filter is applied on top of whichever image was chosen, so
        // remote logos are also recolored to textColor.
        if (hasLogo && style.tintLogo) {
            logoView.setColorFilter(style.textColor);
        }

        return hasLogo ? logoView : null;
    }
}
