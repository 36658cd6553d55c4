/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Typed Name (object, level, interval). */
public class TypedNameFacade extends ValueListFacade
{
    public TypedNameFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_TYPED_NAME);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String object, long level, long interval)
    {
        return list(NDSSyntax.SYN_TYPED_NAME, new ValueComponent[] { new StringValue(object),
                new LongValue(level), new LongValue(interval) });
    }

    public String getObject()
    {
        return string(0);
    }

    public long getLevel()
    {
        return number(1);
    }

    public long getInterval()
    {
        return number(2);
    }
}
