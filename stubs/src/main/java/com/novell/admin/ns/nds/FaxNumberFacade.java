/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Facsimile Telephone Number (parameter bits, number). */
public class FaxNumberFacade extends ValueListFacade
{
    public FaxNumberFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_FAX_NUMBER);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(long bits, String teleNumber)
    {
        return list(NDSSyntax.SYN_FAX_NUMBER, new ValueComponent[] { new LongValue(bits), new StringValue(teleNumber) });
    }

    public long getBits()
    {
        return number(0);
    }

    public String getTeleNumber()
    {
        return string(1);
    }
}
