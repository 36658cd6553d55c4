/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.DefaultNSObject;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;

/** A directory object's attributes. */
public class NDSObject extends DefaultNSObject
{
    public NDSObject(ObjectEntry entry, SchemaDefinition schema)
    {
        super(entry, schema);
    }
}
