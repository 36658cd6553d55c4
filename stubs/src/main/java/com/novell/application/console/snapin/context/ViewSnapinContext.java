/*
 * Stands in for the desktop management console's context of a view: the object to show.
 */
package com.novell.application.console.snapin.context;

import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.ObjectEntry;

public class ViewSnapinContext extends SnapinContext
{
    private ObjectEntry entry;

    public ViewSnapinContext(ObjectEntry entry)
    {
        super(new DefaultObjectEntryCollection(entry));
        this.entry = entry;
    }

    public ObjectEntry getObjectEntry()
    {
        return entry;
    }
}
