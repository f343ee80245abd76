package ui.accessibility.compat;

import okio.v_2;

/**
 * Argument type passed with the set-progress action in AccessibilityActionCompat.
 */
public abstract class SetProgressArguments extends v_2 {
}
