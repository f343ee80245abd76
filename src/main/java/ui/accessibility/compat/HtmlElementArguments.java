/*
 * Empty abstract CommandArguments subtype, given as the arguments class for ids 1024 and 2048.
 */
package ui.accessibility.compat;

import androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments;

public abstract class HtmlElementArguments extends CommandArguments {
}
