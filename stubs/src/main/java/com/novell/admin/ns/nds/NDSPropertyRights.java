/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.Rights;

/** Attribute rights: 1 compare, 2 read, 4 write, 8 add self, 0x20 supervisor, 0x40 inheritable. */
public class NDSPropertyRights extends Rights
{
    private String attribute;

    public NDSPropertyRights(String attribute, long rights)
    {
        super(rights);
        this.attribute = attribute;
    }

    public String getAttributeName()
    {
        return attribute;
    }

    public boolean canCompare()
    {
        return (rights & 1) != 0;
    }

    public boolean canRead()
    {
        return (rights & 2) != 0;
    }

    public boolean canModify()
    {
        return (rights & 4) != 0;
    }

    public boolean canAddSelf()
    {
        return (rights & 8) != 0;
    }

    public boolean hasSupervisorRights()
    {
        return (rights & 0x20) != 0;
    }
}
