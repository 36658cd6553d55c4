/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.Rights;

/** Entry rights: 1 browse, 2 add, 4 delete, 8 rename, 0x10 supervisor, 0x40 inheritable. */
public class NDSObjectRights extends Rights
{
    public NDSObjectRights(long rights)
    {
        super(rights);
    }

    public boolean canBrowse()
    {
        return (rights & 1) != 0;
    }

    public boolean canCreate()
    {
        return (rights & 2) != 0;
    }

    public boolean canDelete()
    {
        return (rights & 4) != 0;
    }

    public boolean canRename()
    {
        return (rights & 8) != 0;
    }

    public boolean hasSupervisorRights()
    {
        return (rights & 0x10) != 0;
    }

    public boolean canRead()
    {
        return canBrowse();
    }

    public boolean canModify()
    {
        return canRename() || hasSupervisorRights();
    }
}
