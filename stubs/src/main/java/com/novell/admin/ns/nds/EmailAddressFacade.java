/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax EMail Address (type, address). */
public class EmailAddressFacade extends ValueListFacade
{
    public EmailAddressFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_EMAIL_ADDRESS);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(long type, String address)
    {
        return list(NDSSyntax.SYN_EMAIL_ADDRESS, new ValueComponent[] { new LongValue(type), new StringValue(address) });
    }

    public long getType()
    {
        return number(0);
    }

    public String getAddress()
    {
        return string(1);
    }
}
