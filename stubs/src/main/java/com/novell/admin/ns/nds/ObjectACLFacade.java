/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.ValueListFacade;

/** The fields of a value of syntax Object ACL (protected attribute, trustee, privileges). */
public class ObjectACLFacade extends ValueListFacade
{
    public ObjectACLFacade(ValueList list) throws IncompatibleComponentException
    {
        super(list, NDSSyntax.SYN_OBJECT_ACL);
    }

    private static ValueList list(NDSSyntax syntax, ValueComponent[] fields)
    {
        return new ValueList(syntax, fields);
    }

    public static ValueList createValueList(String protectedAttrName, String subjectName, long privileges)
    {
        return list(NDSSyntax.SYN_OBJECT_ACL, new ValueComponent[] { new StringValue(protectedAttrName),
                new StringValue(subjectName), new LongValue(privileges) });
    }

    public String getProtectedAttrName()
    {
        return string(0);
    }

    public String getSubjectName()
    {
        return string(1);
    }

    public long getPrivileges()
    {
        return number(2);
    }

    public void setProtectedAttrName(String name) throws com.novell.admin.common.exceptions.FacadeParameterException
    {
        if (name == null || name.length() == 0)
            throw new com.novell.admin.common.exceptions.FacadeParameterException("no attribute name");
        valueList.setComponent(0, new StringValue(name));
    }

    public void setSubjectName(String name) throws com.novell.admin.common.exceptions.FacadeParameterException
    {
        if (name == null || name.length() == 0)
            throw new com.novell.admin.common.exceptions.FacadeParameterException("no trustee name");
        valueList.setComponent(1, new StringValue(name));
    }

    public void setPrivileges(long privileges)
    {
        valueList.setComponent(2, new LongValue(privileges));
    }
}
