/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.FilterResultModifier;

/** A search of the directory by attribute values (see FilterResultModifier.Filter). */
public class NDSFilterResultModifier extends FilterResultModifier
{
    public NDSFilterResultModifier(String descriptiveName, Filter filter, boolean subordinateSearch)
    {
        super(descriptiveName, filter, subordinateSearch);
    }
}
