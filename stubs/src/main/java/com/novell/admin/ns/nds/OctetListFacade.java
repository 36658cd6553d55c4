/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Octet List (octet strings). */
public class OctetListFacade extends ValueListFacade
{
    public OctetListFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_OCTET_LIST);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(byte[][] octets)
    {
        ValueComponent[] f = new ValueComponent[octets.length];
        for (int i = 0; i < f.length; i++)
            f[i] = new HexValue(octets[i]);
        return list(NDSSyntax.SYN_OCTET_LIST, f);
    }

    public byte[][] getOctets()
    {
        byte[][] o = new byte[valueList.getComponentCount()][];
        for (int i = 0; i < o.length; i++)
            o[i] = bytes(i);
        return o;
    }
}
