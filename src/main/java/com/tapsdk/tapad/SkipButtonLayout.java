/*
 * Horizontal bar hosting a pill-shaped skip button: a rounded, translucent black frame with a thin
 * light border around single-line white monospace text. The constructor calls init, which sizes
 * the bar and calls buildSkipButton to create the frame and text before adding the frame. Clicks
 * reach the registered SkipListener only while the button is enabled.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SkipButtonLayout extends LinearLayout {

    public TextView skipText;
    public FrameLayout skipContainer;
    public LinearLayout container;
    public SkipListener skipListener;

    public interface SkipListener {
        void onSkip();
    }

    public SkipButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // All sizes are dp converted by Clock.dpToPx. The bar has 16 dp side padding and a fixed
        // 32 dp height.
        int paddingHorizontal = Clock.dpToPx(16);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                Clock.dpToPx(32)
        );
        setLayoutParams(params);

        container = null;
        // skipContainer and skipText exist only after buildSkipButton runs, so it must come before
        // addView.
        buildSkipButton(context);

        addView(skipContainer);
    }

    public final void buildSkipButton(Context context) {
        skipContainer = new FrameLayout(context);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // A 100 dp radius is far larger than the button's height, which rounds the ends fully into
        // a pill.
        background.setCornerRadius(Clock.dpToPx(100));
        background.setColor(0x4D000000);
        background.setStroke(Clock.dpToPx(0.5f), 0x4DFFFFFF);
        skipContainer.setBackground(background);

        int paddingH = Clock.dpToPx(14);
        int paddingV = Clock.dpToPx(6);
        skipContainer.setPadding(paddingH, paddingV, paddingH, paddingV);

        skipText = new TextView(context);
        skipText.setTextColor(Color.WHITE);
        skipText.setTypeface(Typeface.MONOSPACE);
        skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        skipText.setSingleLine(true);
        skipText.setGravity(Gravity.CENTER);

        // Failures when setting letter spacing are swallowed, so the text keeps its default
        // spacing.
        try {
            skipText.setLetterSpacing(-0.02f);
        } catch (Exception e) {
        }

        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        );
        skipContainer.addView(skipText, textParams);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The 8 dp left margin separates the button from anything placed before it in the bar.
        containerParams.leftMargin = Clock.dpToPx(8);
        skipContainer.setLayoutParams(containerParams);

        skipContainer.setOnClickListener(this::handleSkipClick);
    }

    private void handleSkipClick(View v) {
        // The listener fires only when the clicked view is enabled and a listener is set, so
        // setSkipEnabled(false) blocks skipping.
        if (v.isEnabled() && skipListener != null) {
            skipListener.onSkip();
        }
    }

    public View getSkipButton() {
        return skipContainer;
    }

    public void setOnSkipClickListener(SkipListener listener) {
        this.skipListener = listener;
    }

    public void setSkipEnabled(boolean enabled) {
        // The null check lets this run safely before buildSkipButton has created the container.
        if (skipContainer != null) {
            skipContainer.setEnabled(enabled);
        }
    }
}
