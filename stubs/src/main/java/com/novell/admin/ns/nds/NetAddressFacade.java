/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Net Address (type, address octets). */
public class NetAddressFacade extends ValueListFacade
{
    public NetAddressFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_NET_ADDRESS);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(long type, byte[] address)
    {
        return list(NDSSyntax.SYN_NET_ADDRESS, new ValueComponent[] { new LongValue(type), new HexValue(address) });
    }

    public long getAddressType()
    {
        return number(0);
    }

    public byte[] getAddress()
    {
        return bytes(1);
    }

    /** URL (13) addresses as their text; IP (1), UDP (8) and TCP (9) addresses as "a.b.c.d" (with ":port" for UDP and TCP), others in hex. */
    public String getAddressString()
    {
        byte[] a = getAddress();
        long type = getAddressType();
        if (type == 1 && a.length >= 4)
            return (a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255);
        if ((type == 8 || type == 9) && a.length >= 6)
            return (a[2] & 255) + "." + (a[3] & 255) + "." + (a[4] & 255) + "." + (a[5] & 255) + ":" + (((a[0] & 255) << 8) + (a[1] & 255));
        if (type == 13)
            return new String(a, java.nio.charset.StandardCharsets.US_ASCII);
        return com.novell.admin.ns.NSUtil.toHexString(a);
    }
}
