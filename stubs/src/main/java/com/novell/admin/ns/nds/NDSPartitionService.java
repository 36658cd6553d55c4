/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.PartitionService;
import com.novell.application.console.snapin.ObjectEntry;

public interface NDSPartitionService extends PartitionService
{
    /** The replica of partition held on server. */
    public NDSReplicaInfo getReplicaInfo(ObjectEntry partition, ObjectEntry server) throws SPIException;

    public NDSReplicaInfo getReplicaInfo(NDSReplica replica, Object unused) throws SPIException;

    /** The replication filter of server: { class, attribute, ... } each. */
    public String[][] getReplicationFilter(ObjectEntry server) throws SPIException;

    public void setReplicationFilter(ObjectEntry server, String[][] filter) throws SPIException;

    /** The entries of the partition, not counting those of partitions below it. */
    public int getEntryCount(ObjectEntry partition) throws SPIException;
}
