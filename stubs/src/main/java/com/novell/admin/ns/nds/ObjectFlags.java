/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

/** The flags of a directory entry (ObjectEntry.getObjectFlags()). */
public class ObjectFlags
{
    public static final long ALIAS = 0x1;
    public static final long PARTITION_ROOT = 0x2;
    public static final long CONTAINER = 0x4;
    public static final long CONTAINER_ALIAS = 0x8;

    public static boolean isAlias(long flags)
    {
        return (flags & ALIAS) != 0;
    }

    public static boolean isPartition(long flags)
    {
        return (flags & PARTITION_ROOT) != 0;
    }

    public static boolean isContainer(long flags)
    {
        return (flags & (CONTAINER | CONTAINER_ALIAS)) != 0;
    }

    public static boolean isContainer(int flags)
    {
        return isContainer((long) flags);
    }
}
