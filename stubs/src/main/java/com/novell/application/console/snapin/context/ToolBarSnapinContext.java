/*
 * Stands in for the desktop management console's context of a toolbar snap-in: the current selection.
 */
package com.novell.application.console.snapin.context;

import com.novell.application.console.snapin.ObjectEntryCollection;

public class ToolBarSnapinContext extends SnapinContext
{
    public ToolBarSnapinContext(ObjectEntryCollection objects)
    {
        super(objects);
    }
}
