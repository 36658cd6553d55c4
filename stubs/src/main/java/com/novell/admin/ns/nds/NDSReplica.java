/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.Replica;
import com.novell.application.console.snapin.ObjectEntry;

public class NDSReplica extends Replica
{
    private NDSReplicaType type;
    private NDSReplicaState state;
    private int number;

    public NDSReplica(ObjectEntry partition, ObjectEntry server, NDSReplicaType type, NDSReplicaState state, int number)
    {
        super(partition, server);
        this.type = type;
        this.state = state;
        this.number = number;
    }

    public NDSReplicaType getReplicaType()
    {
        return type;
    }

    public NDSReplicaState getReplicaState()
    {
        return state;
    }

    public int getReplicaNumber()
    {
        return number;
    }
}
