package ui.accessibility.compat;

import okio.v_2;

/**
 * Argument type passed with the move-window action in AccessibilityActionCompat.
 */
public abstract class MoveWindowArguments extends v_2 {
}
