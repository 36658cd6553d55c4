/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Case Ignore List (strings). */
public class CaseIgnoreListFacade extends ValueListFacade
{
    public CaseIgnoreListFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_CI_LIST);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String[] strings)
    {
        ValueComponent[] f = new ValueComponent[strings.length];
        for (int i = 0; i < f.length; i++)
            f[i] = new StringValue(strings[i]);
        return list(NDSSyntax.SYN_CI_LIST, f);
    }

    public String[] getStrings()
    {
        return strings();
    }
}
