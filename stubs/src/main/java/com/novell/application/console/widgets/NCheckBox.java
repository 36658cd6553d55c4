/*
 * Stands in for the desktop management console's check box.
 */
package com.novell.application.console.widgets;

import javax.swing.JCheckBox;

public class NCheckBox extends JCheckBox
{
    /** The text (with its & hot character), whether checked, whether the text wraps (not here). */
    public NCheckBox(String text, boolean selected, boolean wrap)
    {
        super(text, selected);
        com.novell.utility.localization.Loc.setText(this, text);
    }
}
