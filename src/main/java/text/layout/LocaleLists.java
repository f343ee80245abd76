/*
 * Compares by LocaleList.equals, which matches the locales in order.
 */
package text.layout;

import android.os.LocaleList;

/**
 * API 24 helper of TextLayoutParams: compares two locale lists.
 */
public final class LocaleLists {
    public static boolean equal(LocaleList first, LocaleList second) {
        return first.equals(second);
    }
}
