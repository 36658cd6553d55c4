/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Path (name space type, volume, path). */
public class PathFacade extends ValueListFacade
{
    public PathFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_PATH);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(long type, String volume, String path)
    {
        return list(NDSSyntax.SYN_PATH, new ValueComponent[] { new LongValue(type), new StringValue(volume), new StringValue(path) });
    }

    public long getType()
    {
        return number(0);
    }

    public String getVolume()
    {
        return string(1);
    }

    public String getPath()
    {
        return string(2);
    }
}
