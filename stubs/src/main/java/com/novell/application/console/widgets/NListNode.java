/*
 * Stands in for the desktop management console's list node: a label (text and icon) that an NList or
 * NCheckBoxList shows as one row.
 */
package com.novell.application.console.widgets;

import javax.swing.Icon;
import javax.swing.JLabel;

public class NListNode extends JLabel
{
    public NListNode()
    {
    }

    public NListNode(String text)
    {
        super(text);
    }

    public NListNode(String text, Icon icon)
    {
        super(text, icon, LEADING);
    }

    public String toString()
    {
        return getText();
    }
}
