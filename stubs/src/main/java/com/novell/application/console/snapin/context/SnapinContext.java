/*
 * Stands in for the desktop management console's snap-in context: the objects a snap-in acts on.
 */
package com.novell.application.console.snapin.context;

import com.novell.application.console.snapin.ObjectEntryCollection;

public class SnapinContext
{
    private ObjectEntryCollection objects;

    public SnapinContext(ObjectEntryCollection objects)
    {
        this.objects = objects;
    }

    /** The objects selected when the snap-in was loaded or, for a menu, when it is used. */
    public ObjectEntryCollection getObjectCollection()
    {
        return objects;
    }

    public void setObjectCollection(ObjectEntryCollection objects)
    {
        this.objects = objects;
    }
}
