/*
 * Wraps Android accessibility actions so each one pairs an integer id with a platform
 * AccessibilityNodeInfo.AccessibilityAction, and builds a fixed set of them once when the class
 * loads. The static block constructs one instance per known action, passing a platform constant
 * only where the running SDK level defines it. Four of these instances are kept in public static
 * fields. toString, equals and hashCode all read the wrapped platform action, so two instances are
 * equal exactly when their platform actions are equal.
 */
package ui.accessibility.compat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {

    /**
     * Set once in the static block, where the up and down instances only get a platform constant
     * on API 23 and above.
     */
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    /**
     * Scroll backward uses id 8192 and, like scroll forward with 4096, never depends on the SDK
     * level.
     */
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    /**
     * Below API 23 this holds an action built from android.R.id.accessibilityActionScrollUp with a
     * null label, not the platform constant.
     */
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    /**
     * Id given to the constructor; toString uses it to look up a symbolic name.
     */
    public final int actionId;
    /**
     * Declared as Object, but toString casts it to AccessibilityNodeInfo.AccessibilityAction.
     */
    public final Object platformAction;

    static {
        // These ids double from 1 to 2097152 and match the bit-flag action constants of
        // AccessibilityNodeInfo; for example, 4096 is ACTION_SCROLL_FORWARD.
        new AccessibilityActionCompat(null, 1, null);
        new AccessibilityActionCompat(null, 2, null);
        new AccessibilityActionCompat(null, 4, null);
        new AccessibilityActionCompat(null, 8, null);
        new AccessibilityActionCompat(null, 16, null);
        new AccessibilityActionCompat(null, 32, null);
        new AccessibilityActionCompat(null, 64, null);
        new AccessibilityActionCompat(null, 128, null);
        new AccessibilityActionCompat(null, 256, MoveGranularityArguments.class);
        new AccessibilityActionCompat(null, 512, MoveGranularityArguments.class);
        new AccessibilityActionCompat(null, 1024, HtmlElementArguments.class);
        new AccessibilityActionCompat(null, 2048, HtmlElementArguments.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(null, 4096, null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(null, 8192, null);
        new AccessibilityActionCompat(null, 16384, null);
        new AccessibilityActionCompat(null, 32768, null);
        new AccessibilityActionCompat(null, 65536, null);
        new AccessibilityActionCompat(null, 131072, SetSelectionArguments.class);
        new AccessibilityActionCompat(null, 262144, null);
        new AccessibilityActionCompat(null, 524288, null);
        new AccessibilityActionCompat(null, 1048576, null);
        new AccessibilityActionCompat(null, 2097152, SetTextArguments.class);
        // Read once, so every ternary below gates on the same level.
        int sdkInt = Build.VERSION.SDK_INT;
        // The ternary keeps a platform field from being read on older SDK levels that lack it.
        // There null reaches the constructor, which builds the action from the android.R.id value
        // instead.
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN : null, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION : null, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP : null, android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT : null, android.R.id.accessibilityActionScrollLeft, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN : null, android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT : null, android.R.id.accessibilityActionScrollRight, null);
        // Page actions need API 29, so on API 23 to 28 they are built from their ids while the
        // scroll actions above use the constants.
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(sdkInt >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(sdkInt >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK : null, android.R.id.accessibilityActionContextClick, null);
        // Each remaining action has its own minimum level, from 24 to 33; on API 30, for example,
        // the drag actions (32) and text suggestions (33) are built from ids.
        new AccessibilityActionCompat(sdkInt >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null, android.R.id.accessibilityActionSetProgress, SetProgressArguments.class);
        new AccessibilityActionCompat(sdkInt >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, MoveWindowArguments.class);
        new AccessibilityActionCompat(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(sdkInt >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(sdkInt >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(sdkInt >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null);
    }

    /**
     * A null platformAction always leads to a new platform action with a null label. platformAction
     * is therefore never null after construction.
     */
    public AccessibilityActionCompat(Object platformAction, int id, Class argumentsClass) {
        this.actionId = id;
        // Without a given platform action, one is built from the id alone
        if (platformAction == null) {
            this.platformAction = new AccessibilityNodeInfo.AccessibilityAction(id, null);
        } else {
            this.platformAction = platformAction;
        }
    }

    /**
     * Uses the symbolic name for the id. Only when that lookup gives ACTION_UNKNOWN does the
     * platform action's label replace it, and a null label keeps ACTION_UNKNOWN. For example, an
     * unknown id with label "Archive" prints "AccessibilityActionCompat: Archive".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder().append("AccessibilityActionCompat: ");
        String symbolicName = AccessibilityNodeInfoCompat.getActionSymbolicName(this.actionId);
        String name = symbolicName;
        if (symbolicName.equals("ACTION_UNKNOWN")) {
            // The cast requires platformAction to be an AccessibilityNodeInfo.AccessibilityAction;
            // any other object passed to the constructor throws ClassCastException here.
            if (((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getLabel() != null) {
                name = ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getLabel().toString();
            }
        }
        return builder.append(name).toString();
    }

    /**
     * Built from the platform action alone, matching equals, so actionId does not affect the hash.
     */
    public int hashCode() {
        return this.platformAction != null ? this.platformAction.hashCode() : 0;
    }

    /**
     * Compares only platform actions and ignores actionId; the null branch mirrors hashCode.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object mine = this.platformAction;
        Object other = ((AccessibilityActionCompat) obj).platformAction;
        if (mine == null) {
            if (other != null) {
                return false;
            }
        } else if (!mine.equals(other)) {
            return false;
        }
        return true;
    }
}
