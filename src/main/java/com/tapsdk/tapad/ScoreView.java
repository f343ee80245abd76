/*
 * Shows a score as a star and one decimal, in 12sp text of a fixed colour.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/**
 * An app's rating as a star and one decimal, e.g. "★ 4.5".
 */
public final class ScoreView extends TextView {

    public ScoreView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(0xFFFF9500);
    }

    public void setScore(float score) {
        // Locale.US keeps the decimal point a dot in every device locale. For example, 4.46 is
        // shown as ★ 4.5.
        setText(String.format(Locale.US, "★ %.1f", score));
    }
}
