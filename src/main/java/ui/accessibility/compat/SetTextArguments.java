package ui.accessibility.compat;

import okio.v_2;

/**
 * Argument type passed with the set-text action in AccessibilityActionCompat.
 */
public abstract class SetTextArguments extends v_2 {
}
