/* Stands in for the ConsoleOne admin SDK's directory object of the native client (com.novell.admin.ns.nds.jclient). */
package com.novell.admin.ns.nds.jclient;

import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.nds.NDSObject;
import com.novell.application.console.snapin.ObjectEntry;

public class NDSObjectImpl extends NDSObject
{
    public NDSObjectImpl(ObjectEntry entry, SchemaDefinition schema)
    {
        super(entry, schema);
    }
}
