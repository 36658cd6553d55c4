/*
 * Stands in for the desktop management console's registration scope: where a snap-in plugs in (its
 * scope type, one of the Shell.SNAPIN_* values) and for which objects.
 */
package com.novell.application.console.snapin.scope;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;

import java.util.Enumeration;

public abstract class Scope
{
    private String scopeType;

    protected Scope(String scopeType)
    {
        this.scopeType = scopeType;
    }

    public String getScopeType()
    {
        return scopeType;
    }

    /** Whether a snap-in of this scope serves the entry. */
    public abstract boolean matches(ObjectEntry entry);

    /** Whether a snap-in of this scope serves the selection: every entry of it must match. */
    public boolean matches(ObjectEntryCollection entries)
    {
        if (entries == null || entries.hasNoElements())
            return false;
        Enumeration e = entries.elements();
        while (e.hasMoreElements())
            if (!matches((ObjectEntry)e.nextElement()))
                return false;
        return true;
    }
}
