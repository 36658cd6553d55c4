/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Timestamp (seconds, replica number, event). */
public class TimeStampFacade extends ValueListFacade
{
    public TimeStampFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_TIMESTAMP);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(long seconds, long replica, long event)
    {
        return list(NDSSyntax.SYN_TIMESTAMP, new ValueComponent[] { new LongValue(seconds), new LongValue(replica), new LongValue(event) });
    }

    public int getSeconds()
    {
        return (int) number(0);
    }

    public int getReplica()
    {
        return (int) number(1);
    }

    public int getEvent()
    {
        return (int) number(2);
    }
}
