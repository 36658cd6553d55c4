/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Back Link (object, remote id). */
public class BackLinkFacade extends ValueListFacade
{
    public BackLinkFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_BACK_LINK);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String objectName, long remoteId)
    {
        return list(NDSSyntax.SYN_BACK_LINK, new ValueComponent[] { new StringValue(objectName), new LongValue(remoteId) });
    }

    public String getObjectName()
    {
        return string(0);
    }

    public long getRemoteId()
    {
        return number(1);
    }
}
