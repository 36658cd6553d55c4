/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;

/** Partitions and their replicas. */
public interface PartitionService
{
    /** The replicas of the partition rooted at partition. */
    public Replica[] getPartitionReplicaList(ObjectEntry partition, PartitionOperationCallBack callBack) throws SPIException;

    /** The replicas the server holds. */
    public Replica[] getServerPartitionList(ObjectEntry server) throws SPIException;

    /** The full name of the root of the partition that holds entry. */
    public String getPartitionRoot(ObjectEntry entry) throws SPIException;

    public void createReplica(ObjectEntry partition, String serverName, int replicaType) throws SPIException;

    public void deleteReplica(ObjectEntry partition, String serverName) throws SPIException;

    public void changeReplicaType(ObjectEntry partition, String serverName, int replicaType) throws SPIException;

    public OperationStatus createPartition(ObjectEntry root) throws SPIException;

    public OperationStatus mergePartition(ObjectEntry root) throws SPIException;
}
