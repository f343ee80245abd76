/*
 * Lays out up to a given number of tag strings as single-line TextViews in a horizontal row. Each
 * call to setTags replaces the previous children. Its spacing, size and count all come from the
 * call's arguments.
 */
package com.tapsdk.tapad.internal.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of the ad's highlight tags, as short text labels.
 */
public class NewRewardTagView extends LinearLayout {

    public NewRewardTagView(Context context) {
        super(context);
        // Both constructors force horizontal, so the margins below always space tags along the
        // row.
        setOrientation(HORIZONTAL);
    }

    public NewRewardTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows at most maxCount of the tags at textSizeSp, the first firstMarginPx from the start and
     * the others gapPx apart; earlier tags are replaced.
     */
    public void setTags(List<String> tags, int textSizeSp, int maxCount, int firstMarginPx, int gapPx) {
        // Cleared first, so an empty list or a maxCount of 0 leaves the row empty.
        removeAllViews();
        // Stops at whichever comes first; for example, five tags with maxCount 3 show the first
        // three.
        for (int i = 0; i < tags.size() && i < maxCount; i++) {
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // Single line, so a long tag is not wrapped.
            tag.setSingleLine(true);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The start margin is direction-aware; for example, firstMarginPx 8 and gapPx 4 give
            // margins 8, 4, 4.
            params.setMarginStart(i == 0 ? firstMarginPx : gapPx);
            addView(tag, params);
        }
    }
}
