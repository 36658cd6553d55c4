/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Replica Pointer (server, type, number, count). */
public class ReplicaPointerFacade extends ValueListFacade
{
    public ReplicaPointerFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_REPLICA_POINTER);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String serverName, int type, int number, int count, NetAddressFacade address)
    {
        ValueList vl = list(NDSSyntax.SYN_REPLICA_POINTER, new ValueComponent[] { new StringValue(serverName),
                new LongValue(type), new LongValue(number), new LongValue(count) });
        if (address != null)
            vl.addComponent(address.getValueList());
        return vl;
    }

    public String getServerName()
    {
        return string(0);
    }

    public int getReplicaType()
    {
        return (int) number(1);
    }

    public int getReplicaNumber()
    {
        return (int) number(2);
    }

    public int getReplicaCount()
    {
        return (int) number(3);
    }

    /** The address the replica was last reached at, or null. */
    public NetAddressFacade getNetworkAddressHint()
    {
        return valueList.getComponentCount() > 4 ? (NetAddressFacade) ((ValueList) valueList.getComponent(4)).createFacade() : null;
    }
}
