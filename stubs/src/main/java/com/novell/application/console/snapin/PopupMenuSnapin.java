/*
 * Stands in for the desktop management console's snap-in API: items that the console adds to the popup menu of the selected objects.
 */
package com.novell.application.console.snapin;

import javax.swing.JMenuItem;

public interface PopupMenuSnapin extends Snapin
{
    JMenuItem[] getMenuItems();
}
