/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Unknown (attribute name, syntax id, octets). */
public class UnknownFacade extends ValueListFacade
{
    public UnknownFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, null);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String attributeName, int syntaxId, byte[] bytes)
    {
        return list(NDSSyntax.SYN_UNKNOWN, new ValueComponent[] { new StringValue(attributeName), new LongValue(syntaxId), new HexValue(bytes) });
    }

    public String getAttributeName()
    {
        return string(0);
    }

    public int getSyntaxId()
    {
        return (int) number(1);
    }

    public byte[] getBytes()
    {
        return bytes(2);
    }
}
