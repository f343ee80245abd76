/*
 * Checks the scroll constants of AccessibilityActionCompat. Each holds a numeric action id and a
 * platform AccessibilityAction, and toString names the action by its constant name, or by its
 * label when the id has no name. It runs under Robolectric so that real platform
 * AccessibilityAction objects exist.
 */
package ui.accessibility.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityActionCompatTest {

    @Test
    public void scrollActionsHoldIdsAndPlatformActionsAndNameThemselves() {
        // 4096 and 8192 are the platform's ACTION_SCROLL_FORWARD and ACTION_SCROLL_BACKWARD bits
        // of AccessibilityNodeInfo.
        assertEquals(4096, AccessibilityActionCompat.ACTION_SCROLL_FORWARD.actionId);
        assertEquals(4096, ((AccessibilityAction) AccessibilityActionCompat.ACTION_SCROLL_FORWARD.platformAction).getId());
        assertEquals(8192, AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.actionId);
        // API 35 runs here, so up and down carry the platform constants.
        assertEquals(android.R.id.accessibilityActionScrollUp, AccessibilityActionCompat.ACTION_SCROLL_UP.actionId);
        // assertSame requires the compat constant to hold the platform's own AccessibilityAction
        // instance, not a new equal one.
        assertSame(AccessibilityAction.ACTION_SCROLL_UP, AccessibilityActionCompat.ACTION_SCROLL_UP.platformAction);
        assertSame(AccessibilityAction.ACTION_SCROLL_DOWN, AccessibilityActionCompat.ACTION_SCROLL_DOWN.platformAction);

        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_FORWARD", AccessibilityActionCompat.ACTION_SCROLL_FORWARD.toString());
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_DOWN", AccessibilityActionCompat.ACTION_SCROLL_DOWN.toString());
        // An id without a symbolic name is named by its label.
        AccessibilityActionCompat custom = new AccessibilityActionCompat(new AccessibilityAction(0x7f0a0001, "Archive"), 0x7f0a0001, null);
        assertEquals("AccessibilityActionCompat: Archive", custom.toString());
    }
}
