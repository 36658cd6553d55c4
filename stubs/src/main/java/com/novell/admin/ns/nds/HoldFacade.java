/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Hold (subject, amount). */
public class HoldFacade extends ValueListFacade
{
    public HoldFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_HOLD);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String subject, long amount)
    {
        return list(NDSSyntax.SYN_HOLD, new ValueComponent[] { new StringValue(subject), new LongValue(amount) });
    }

    public String getSubject()
    {
        return string(0);
    }

    public int getAmount()
    {
        return (int) number(1);
    }
}
