/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

import java.util.Vector;

/**
 * Holds the entries of an enumeration read whole, and a position in them, for the indexed
 * enumerations built on it.
 */
public abstract class BaseDefaultVirtualEnumeration
{
    protected Vector m_enumerationData = new Vector();
    protected int m_iEnumerationIndex = -1;
    protected Shell m_shell;

    protected BaseDefaultVirtualEnumeration(ObjectEntryEnumeration oee, Shell shellObject)
    {
        m_shell = shellObject;
        while (oee != null && oee.hasMoreElements())
            m_enumerationData.addElement(oee.next());
    }

    /** The index of the first entry named name (ignoring case), or -1. */
    protected int findEntry(String name)
    {
        for (int i = 0; i < m_enumerationData.size(); i++)
            if (((ObjectEntry) m_enumerationData.elementAt(i)).getName().equalsIgnoreCase(name))
                return i;
        return -1;
    }
}
