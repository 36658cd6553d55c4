/*
 * Stands in for the desktop management console's snap-in API: a component that the console adds to its toolbar.
 */
package com.novell.application.console.snapin;

import java.awt.Component;

public interface ToolBarSnapin extends Snapin
{
    Component getToolBarItem();
}
