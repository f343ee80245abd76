/*
 * Empty abstract CommandArguments subtype, given as the arguments class for the move-window
 * action.
 */
package ui.accessibility.compat;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class MoveWindowArguments extends CommandArguments {
}
