/*
 * Keeps the reference to PrecomputedText.Params.Builder, a class present only from API 29, inside
 * this one helper.
 */
package text.layout;

import android.text.PrecomputedText;

/**
 * API 29 helper of TextLayoutParams: builds the precomputed-text params.
 */
public final class ParamsBuilders {
    public static PrecomputedText.Params build(PrecomputedText.Params.Builder builder) {
        return builder.build();
    }
}
