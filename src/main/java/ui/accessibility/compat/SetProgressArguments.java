/*
 * Empty abstract CommandArguments subtype, given as the arguments class for the set-progress
 * action.
 */
package ui.accessibility.compat;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class SetProgressArguments extends CommandArguments {
}
