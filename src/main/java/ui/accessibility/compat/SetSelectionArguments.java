/*
 * Empty abstract CommandArguments subtype, given as the arguments class for id 131072.
 */
package ui.accessibility.compat;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class SetSelectionArguments extends CommandArguments {
}
