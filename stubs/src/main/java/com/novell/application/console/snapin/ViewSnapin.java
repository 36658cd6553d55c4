/*
 * Stands in for the desktop management console's snap-in API: a view of the selected object that the console shows beside the tree.
 */
package com.novell.application.console.snapin;

import com.novell.application.console.snapin.context.ViewSnapinContext;

import java.awt.Component;

public interface ViewSnapin extends Snapin
{
    String getUniqueID();

    String getViewMenuName();

    Component getView(ViewSnapinContext context);

    ObjectEntry[] getSelectedObjects();

    void setInactive(Component view);
}
