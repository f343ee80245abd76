package ui.accessibility.compat;

import okio.v_2;

/**
 * Argument type passed with the set-selection action in AccessibilityActionCompat.
 */
public abstract class SetSelectionArguments extends v_2 {
}
