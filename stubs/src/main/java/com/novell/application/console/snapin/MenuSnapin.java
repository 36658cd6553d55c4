/*
 * Stands in for the desktop management console's snap-in API: items that the console adds to its menu bar.
 */
package com.novell.application.console.snapin;

import javax.swing.JMenuItem;

public interface MenuSnapin extends Snapin
{
    JMenuItem[] getMenuItems();

    /** Where the items go: the name of a top menu ("" or a new name: a menu of its own). */
    String getMenuLocation();
}
