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

    /** A node equals any object whose string is its text (a list finds a row by what it names). */
    public boolean equals(Object o)
    {
        return o == this || (o != null && String.valueOf(getText()).equals(o.toString()));
    }
}
