package androidx.emoji2.text;

import android.os.LocaleList;

/**
 * API 24 helper of text.layout.TextLayoutParams: compares two locale lists.
 */
public final class z_2 {
    public static boolean z(LocaleList first, LocaleList second) {
        return first.equals(second);
    }
}
