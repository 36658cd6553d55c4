/*
 * Stands in for the desktop management console's snap-in API: the console's plain menu item.
 */
package com.novell.application.console.snapin;

import javax.swing.JMenuItem;

public class DefaultMenuItem extends JMenuItem
{
    public DefaultMenuItem(String text)
    {
        super(text);
    }
}
