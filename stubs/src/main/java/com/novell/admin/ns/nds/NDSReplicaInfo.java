/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.application.console.snapin.ObjectEntry;

/** A replica as the server holding it tells of it. */
public class NDSReplicaInfo extends NDSReplica
{
    private int partitionID;
    private long modificationTime;

    public NDSReplicaInfo(ObjectEntry partition, ObjectEntry server, NDSReplicaType type, NDSReplicaState state,
                          int number, int partitionID, long modificationTime)
    {
        super(partition, server, type, state, number);
        this.partitionID = partitionID;
        this.modificationTime = modificationTime;
    }

    public int getPartitionID()
    {
        return partitionID;
    }

    public long getModificationTime()
    {
        return modificationTime;
    }
}
