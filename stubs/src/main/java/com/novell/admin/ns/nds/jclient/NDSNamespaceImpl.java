/*
 * Stands in for the ConsoleOne admin SDK's directory namespace over the native client
 * (com.novell.admin.ns.nds.jclient): the JNDI namespace, with children listed and searched through
 * the project's ChildObjectEntryEnumerationImpl on the novell.jclient stand-in.
 */
package com.novell.admin.ns.nds.jclient;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSReplica;
import com.novell.admin.ns.nds.NDSReplicaType;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;

import java.util.Enumeration;

import novell.jclient.JCContext;
import novell.jclient.JCException;

public class NDSNamespaceImpl extends com.novell.admin.ns.nds.jndi.NDSNamespaceImpl
{
    public NDSNamespaceImpl()
    {
    }

    /** A client context at the entry. */
    public JCContext getContext(ObjectEntry entry, int flags) throws JCException
    {
        return new JCContext(this, dnOf(entry), flags);
    }

    /** A client context at the object named name (below the tree) of tree treeName. */
    public JCContext getContext(String treeName, String name, int flags) throws JCException
    {
        try
        {
            // This stub ignores treeName and resolves name in the tree this namespace is logged in
            // to, while the library opens the context in the named tree.
            return new JCContext(this, toDN(name), flags);
        }
        catch (SPIException e)
        {
            throw new JCException(-601, name);
        }
    }

    public ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SPIException
    {
        return new ChildObjectEntryEnumerationImpl(parent, modifier, false);
    }

    public ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier) throws SPIException
    {
        return new ChildObjectEntryEnumerationImpl(parent, modifier, true);
    }

    protected NSObject newObject(ObjectEntry entry)
    {
        return new NDSObjectImpl(entry, schema);
    }

    /** The tree's default server: the one holding the master replica of its first partition. */
    public String getDefaultServerDN(ObjectEntry treeOE) throws SPIException, NamespaceException
    {
        if (namingContexts.length == 0)
            throw NamespaceException.INVALID_NAME;
        Replica[] ring = getPartitionService(treeOE).getPartitionReplicaList(entryFor(namingContexts[0]), null);
        for (int i = 0; i < ring.length; i++)
            if (((NDSReplica) ring[i]).getReplicaType() == NDSReplicaType.MASTER)
                return getUnrootedName(ring[i].getStoredOnServer());
        throw NamespaceException.INVALID_NAME;
    }

    /** The IP address of the default server, from its Network Address. */
    public String getDefaultIpAddress(ObjectEntry treeOE) throws SPIException
    {
        try
        {
            ObjectAttribute oa = getAttribute(getObjectEntry(treeOE, getDefaultServerDN(treeOE)), "Network Address");
            for (Enumeration e = oa == null ? null : oa.getValueComponents(); e != null && e.hasMoreElements();)
            {
                String s = ((NetAddressFacade) ((ValueList) e.nextElement()).createFacade()).getAddressString();
                if (s.indexOf('.') > 0)
                    return s.indexOf(':') > 0 ? s.substring(0, s.indexOf(':')) : s;
            }
        }
        catch (NamespaceException e)
        {
        }
        throw errors.newException(-603, "Network Address");
    }
}
