package ui.accessibility.compat;

import okio.v_2;

/**
 * Argument type passed with the scroll-to-position action in AccessibilityActionCompat.
 */
public abstract class ScrollToPositionArguments extends v_2 {
}
