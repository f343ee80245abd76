/*
 * Static helpers that set an EditorInfo's accepted content MIME types and construct ShortcutInfo
 * builders and InputContentInfo objects; clearState and ensureInit do nothing. The field and types
 * used exist only from API level 25, so callers must check the version first.
 */
package com.tapsdk.tapad;

import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

public abstract class ShortcutInputCompat {
    public static void setContentMimeTypes(EditorInfo info, String[] types) {
        info.contentMimeTypes = types;
    }

    public static void clearState() {
    }

    public static void ensureInit() {
    }

    public static ShortcutInfo.Builder newShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static InputContentInfo createInputContent(Uri contentUri, ClipDescription description, Uri linkUri) {
        return new InputContentInfo(contentUri, description, linkUri);
    }
}
