/*
 * Empty abstract CommandArguments subtype, given as the arguments class for id 2097152.
 */
package ui.accessibility.compat;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class SetTextArguments extends CommandArguments {
}
