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

    private java.util.Vector referralAddresses = new java.util.Vector();

    /** The server's addresses (NetAddressFacade), as its "Network Address" values hold them. */
    public void setReferralAddresses(java.util.Vector addresses)
    {
        referralAddresses = addresses;
    }

    public java.util.Vector getReferralAddresses()
    {
        return referralAddresses;
    }

    /** The server the information was read from. */
    public String getServerReadFDN()
    {
        return getStoredOnServer().getFullName();
    }

    /** The replica's last change (seconds since 1970) stands for its last synchronisation. */
    public java.util.Date getLastSuccessfulSyncTime()
    {
        return new java.util.Date(modificationTime * 1000L);
    }

    /** The stand-in directory keeps every replica in step: no synchronisation error. */
    public int getSyncError()
    {
        return 0;
    }
}
