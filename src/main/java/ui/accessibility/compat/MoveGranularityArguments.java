/*
 * Empty abstract CommandArguments subtype, given as the arguments class for ids 256 and 512.
 */
package ui.accessibility.compat;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class MoveGranularityArguments extends CommandArguments {
}
