/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Postal Address (lines). */
public class PostalAddressFacade extends ValueListFacade
{
    public PostalAddressFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_PO_ADDRESS);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String[] lines)
    {
        ValueComponent[] f = new ValueComponent[lines.length];
        for (int i = 0; i < f.length; i++)
            f[i] = new StringValue(lines[i]);
        return list(NDSSyntax.SYN_PO_ADDRESS, f);
    }

    public String[] getLines()
    {
        return strings();
    }
}
