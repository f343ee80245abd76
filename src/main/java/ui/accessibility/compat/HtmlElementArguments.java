package ui.accessibility.compat;

import okio.v_2;

/**
 * Argument type passed with the two HTML-element actions in AccessibilityActionCompat.
 */
public abstract class HtmlElementArguments extends v_2 {
}
