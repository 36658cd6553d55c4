/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

/** A replica's type: 0 master, 1 read/write, 2 read-only, 3 subordinate reference, 4 filtered read/write, 5 filtered read-only. */
public class NDSReplicaType implements java.io.Serializable
{
    public static final NDSReplicaType MASTER = new NDSReplicaType(0, "Master");
    public static final NDSReplicaType RW = new NDSReplicaType(1, "Read/Write");
    public static final NDSReplicaType RO = new NDSReplicaType(2, "Read Only");
    public static final NDSReplicaType SUBREF = new NDSReplicaType(3, "Subordinate Reference");
    public static final NDSReplicaType VIRRW = new NDSReplicaType(4, "Filtered Read/Write");
    public static final NDSReplicaType VIRRO = new NDSReplicaType(5, "Filtered Read Only");
    public static final NDSReplicaType UNKNOWN = new NDSReplicaType(-1, "Unknown");

    private static final NDSReplicaType[] TYPES = { MASTER, RW, RO, SUBREF, VIRRW, VIRRO };

    private int type;
    private String name;

    private NDSReplicaType(int type, String name)
    {
        this.type = type;
        this.name = name;
    }

    public static NDSReplicaType getReplicaType(int type)
    {
        return type >= 0 && type < TYPES.length ? TYPES[type] : UNKNOWN;
    }

    public int getType()
    {
        return type;
    }

    public String getTypeName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }
}
