/*
 * Empty abstract CommandArguments subtype, given as the arguments class for the scroll-to-position
 * action.
 */
package ui.accessibility.compat;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class ScrollToPositionArguments extends CommandArguments {
}
