/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import com.novell.application.console.snapin.ObjectEntry;

/** A copy of a partition held on a server. */
public abstract class Replica implements java.io.Serializable
{
    protected ObjectEntry partition;
    protected ObjectEntry server;

    protected Replica(ObjectEntry partition, ObjectEntry server)
    {
        this.partition = partition;
        this.server = server;
    }

    public ObjectEntry getPartition()
    {
        return partition;
    }

    public ObjectEntry getStoredOnServer()
    {
        return server;
    }
}
