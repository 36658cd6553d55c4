/*
 * Stands in for the ConsoleOne admin SDK's partition service over JNDI (com.novell.admin.ns.nds.jndi):
 * reads replica rings from the "replica" values of partition roots and sends the project's own
 * partition and replica requests (com.novell.service.ndssdk.jndi.ldap.ext) to the directory stand-in.
 */
package com.novell.admin.ns.nds.jndi;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.OperationStatus;
import com.novell.admin.ns.PartitionOperationCallBack;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.NDSReplica;
import com.novell.admin.ns.nds.NDSReplicaInfo;
import com.novell.admin.ns.nds.NDSReplicaState;
import com.novell.admin.ns.nds.NDSReplicaType;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.service.ndssdk.jndi.ldap.ext.AddReplicaRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.ChangeReplicaTypeRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.CreateNamingContextRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.GetReplicaInfoRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.GetReplicaInfoResponse;
import com.novell.service.ndssdk.jndi.ldap.ext.GetReplicationFilterRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.GetReplicationFilterResponse;
import com.novell.service.ndssdk.jndi.ldap.ext.ListReplicasRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.ListReplicasResponse;
import com.novell.service.ndssdk.jndi.ldap.ext.MergeNamingContextsRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.NamingContextEntryCountRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.NamingContextEntryCountResponse;
import com.novell.service.ndssdk.jndi.ldap.ext.RemoveReplicaRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.SetReplicationFilterRequest;

import java.io.IOException;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

public class NDSPartitionServiceImpl implements NDSPartitionService
{
    private NDSNamespaceImpl ns;

    public NDSPartitionServiceImpl(NDSNamespaceImpl ns)
    {
        this.ns = ns;
    }

    /** The root of the partition that holds entry. */
    private ObjectEntry partitionOf(ObjectEntry entry)
    {
        ObjectEntry oe = entry;
        while (oe.getParent() != null && !ObjectFlags.isPartition(oe.getObjectFlags()))
            oe = oe.getParent();
        return oe;
    }

    private String[] ring(ObjectEntry partition) throws SPIException
    {
        try
        {
            Attribute a = ns.ctx.getAttributes(ns.dnOf(partition), new String[] { "replica" }).get("replica");
            String[] ring = new String[a == null ? 0 : a.size()];
            for (int i = 0; i < ring.length; i++)
                ring[i] = a.get(i).toString();
            return ring;
        }
        catch (NamingException e)
        {
            throw ns.spiException(e);
        }
    }

    /** A replica from a "serverDN#type#number#state" value. */
    private NDSReplica replica(ObjectEntry partition, String value) throws SPIException
    {
        String[] f = value.split("#");
        return new NDSReplica(partition, ns.entryFor(f[0]), NDSReplicaType.getReplicaType(Integer.parseInt(f[1])),
                NDSReplicaState.getReplicaState(Integer.parseInt(f[3])), Integer.parseInt(f[2]));
    }

    public Replica[] getPartitionReplicaList(ObjectEntry entry, PartitionOperationCallBack callBack) throws SPIException
    {
        ObjectEntry partition = partitionOf(entry);
        String[] ring = ring(partition);
        Replica[] replicas = new Replica[ring.length];
        for (int i = 0; i < ring.length; i++)
            replicas[i] = replica(partition, ring[i]);
        return replicas;
    }

    public Replica[] getServerPartitionList(ObjectEntry server) throws SPIException
    {
        try
        {
            String serverDN = ns.dnOf(server);
            Vector names = ((ListReplicasResponse) ns.extendedOperation(new ListReplicasRequest(serverDN))).getReplicas();
            Vector replicas = new Vector();
            for (int i = 0; i < names.size(); i++)
            {
                ObjectEntry partition = ns.entryFor((String) names.elementAt(i));
                String[] ring = ring(partition);
                for (int j = 0; j < ring.length; j++)
                    if (new javax.naming.ldap.LdapName(ring[j].split("#")[0]).equals(new javax.naming.ldap.LdapName(serverDN)))
                        replicas.addElement(replica(partition, ring[j]));
            }
            return (Replica[]) replicas.toArray(new Replica[replicas.size()]);
        }
        catch (IOException e)
        {
            throw ns.nsErrors.newException(e);
        }
        catch (NamingException e)
        {
            throw ns.spiException(e);
        }
    }

    public String getPartitionRoot(ObjectEntry entry) throws SPIException
    {
        return partitionOf(entry).getFullName();
    }

    public void createReplica(ObjectEntry partition, String serverName, int replicaType) throws SPIException
    {
        ns.extendedOperation(new AddReplicaRequest(ns.dnOf(partition), ns.toDN(serverName), replicaType, 0));
    }

    public void deleteReplica(ObjectEntry partition, String serverName) throws SPIException
    {
        ns.extendedOperation(new RemoveReplicaRequest(ns.dnOf(partition), ns.toDN(serverName), 0));
    }

    public void changeReplicaType(ObjectEntry partition, String serverName, int replicaType) throws SPIException
    {
        ns.extendedOperation(new ChangeReplicaTypeRequest(ns.toDN(serverName), ns.dnOf(partition), replicaType, 0));
    }

    public OperationStatus createPartition(ObjectEntry root) throws SPIException
    {
        ns.extendedOperation(new CreateNamingContextRequest(ns.dnOf(root), 0));
        return new OperationStatus(OperationStatus.DONE);
    }

    public OperationStatus mergePartition(ObjectEntry root) throws SPIException
    {
        ns.extendedOperation(new MergeNamingContextsRequest(ns.dnOf(root), 0));
        return new OperationStatus(OperationStatus.DONE);
    }

    public NDSReplicaInfo getReplicaInfo(ObjectEntry partition, ObjectEntry server) throws SPIException
    {
        try
        {
            Vector info = ((GetReplicaInfoResponse) ns.extendedOperation(
                    new GetReplicaInfoRequest(ns.dnOf(server), ns.dnOf(partition)))).getInfo();
            int number = 0;
            String[] ring = ring(partition);
            for (int i = 0; i < ring.length; i++)
                if (new javax.naming.ldap.LdapName(ring[i].split("#")[0]).equals(new javax.naming.ldap.LdapName(ns.dnOf(server))))
                    number = Integer.parseInt(ring[i].split("#")[2]);
            NDSReplicaInfo ri = new NDSReplicaInfo(partition, server, NDSReplicaType.getReplicaType(Integer.parseInt(field(info, 6))),
                    NDSReplicaState.getReplicaState(Integer.parseInt(field(info, 1))), number,
                    Integer.parseInt(field(info, 0)), Long.parseLong(field(info, 2)));
            Attribute a = ns.ctx.getAttributes(ns.dnOf(server), new String[] { "networkAddress" }).get("networkAddress");
            Vector addresses = new Vector();
            for (int i = 0; a != null && i < a.size(); i++)
            {
                String[] f = a.get(i).toString().split("#");
                addresses.addElement(new NetAddressFacade(NetAddressFacade.createValueList(Long.parseLong(f[0]),
                        java.util.HexFormat.of().parseHex(f[1]))));
            }
            ri.setReferralAddresses(addresses);
            return ri;
        }
        catch (com.novell.admin.ns.IncompatibleComponentException e)
        {
            throw ns.nsErrors.newException(e);
        }
        catch (IOException e)
        {
            throw ns.nsErrors.newException(e);
        }
        catch (NamingException e)
        {
            throw ns.spiException(e);
        }
    }

    private static String field(Vector info, int i)
    {
        String s = (String) info.elementAt(i);
        return s.substring(s.indexOf(": ") + 2);
    }

    public NDSReplicaInfo getReplicaInfo(NDSReplica replica, Object unused) throws SPIException
    {
        return getReplicaInfo(replica.getPartition(), replica.getStoredOnServer());
    }

    public String[][] getReplicationFilter(ObjectEntry server) throws SPIException
    {
        try
        {
            Vector lines = ((GetReplicationFilterResponse) ns.extendedOperation(
                    new GetReplicationFilterRequest(ns.dnOf(server)))).getFilters();
            Vector filters = new Vector();
            Vector cur = null;
            for (int i = 0; i < lines.size(); i++)
            {
                String line = ((String) lines.elementAt(i)).trim();
                if (line.startsWith("Class: "))
                {
                    cur = new Vector();
                    filters.addElement(cur);
                }
                cur.addElement(line.substring(line.indexOf(": ") + 2));
            }
            String[][] result = new String[filters.size()][];
            for (int i = 0; i < result.length; i++)
                result[i] = (String[]) ((Vector) filters.elementAt(i)).toArray(new String[0]);
            return result;
        }
        catch (IOException e)
        {
            throw ns.nsErrors.newException(e);
        }
    }

    public void setReplicationFilter(ObjectEntry server, String[][] filter) throws SPIException
    {
        ns.extendedOperation(new SetReplicationFilterRequest(ns.dnOf(server), filter));
    }

    public int getEntryCount(ObjectEntry partition) throws SPIException
    {
        try
        {
            return ((NamingContextEntryCountResponse) ns.extendedOperation(
                    new NamingContextEntryCountRequest(ns.dnOf(partition)))).getEntryCount();
        }
        catch (IOException e)
        {
            throw ns.nsErrors.newException(e);
        }
    }
}
