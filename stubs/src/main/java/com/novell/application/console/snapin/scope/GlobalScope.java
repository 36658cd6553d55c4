/*
 * Stands in for the desktop management console's global scope: the snap-in serves whatever is selected,
 * even nothing.
 */
package com.novell.application.console.snapin.scope;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;

public class GlobalScope extends Scope
{
    public GlobalScope(String scopeType)
    {
        super(scopeType);
    }

    public boolean matches(ObjectEntry entry)
    {
        return true;
    }

    public boolean matches(ObjectEntryCollection entries)
    {
        return true;
    }

    public boolean equals(Object o)
    {
        return o instanceof GlobalScope && ((GlobalScope)o).getScopeType().equals(getScopeType());
    }

    public int hashCode()
    {
        return getScopeType().hashCode();
    }
}
