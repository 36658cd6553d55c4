/*
 * Stands in for the desktop management console's context of a menu snap-in: the current selection.
 */
package com.novell.application.console.snapin.context;

import com.novell.application.console.snapin.ObjectEntryCollection;

public class MenuSnapinContext extends SnapinContext
{
    public MenuSnapinContext(ObjectEntryCollection objects)
    {
        super(objects);
    }
}
