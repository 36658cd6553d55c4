/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import com.novell.application.console.snapin.ObjectEntry;

public class DefaultNSObject extends NSObject
{
    public DefaultNSObject(ObjectEntry entry, SchemaDefinition schema)
    {
        super(entry, schema);
    }
}
