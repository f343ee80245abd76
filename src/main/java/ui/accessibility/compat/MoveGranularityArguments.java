package ui.accessibility.compat;

import okio.v_2;

/**
 * Argument type passed with the two move-granularity actions in AccessibilityActionCompat.
 */
public abstract class MoveGranularityArguments extends v_2 {
}
