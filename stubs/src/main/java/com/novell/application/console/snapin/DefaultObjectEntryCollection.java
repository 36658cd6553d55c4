/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

import java.util.Vector;

public class DefaultObjectEntryCollection implements ObjectEntryCollection
{
    private Vector entries = new Vector();

    public DefaultObjectEntryCollection()
    {
    }

    public DefaultObjectEntryCollection(ObjectEntry entry)
    {
        entries.addElement(entry);
    }

    public DefaultObjectEntryCollection(ObjectEntry[] list)
    {
        for (int i = 0; i < list.length; i++)
            entries.addElement(list[i]);
    }

    /** Adds entry; with unique set, only when no equal entry is held yet. */
    public void addEntry(ObjectEntry entry, boolean unique)
    {
        if (!unique || !entries.contains(entry))
            entries.addElement(entry);
    }

    public ObjectEntry getFirstElement()
    {
        return entries.isEmpty() ? null : (ObjectEntry) entries.elementAt(0);
    }

    public boolean hasMultipleElements()
    {
        return entries.size() > 1;
    }

    public boolean hasNoElements()
    {
        return entries.isEmpty();
    }

    public ObjectEntryEnumeration elements()
    {
        return new DefaultObjectEntryEnumeration(entries);
    }

    public int size()
    {
        return entries.size();
    }
}
