/*
 * Static helper that returns the extras Bundle of a platform accessibility node by calling its
 * getExtras.
 */
package ui.accessibility.compat;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class NodeInfoExtras {
    public static Bundle getExtras(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getExtras();
    }
}
