/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectOperation;

/** A change to one directory attribute of several objects: mode 1 add, 2 remove, 3 set, 4 remove all, 5 ignore. */
public class NDSObjectOperation extends ObjectOperation
{
    public NDSObjectOperation(AttributeDefinition definition, int mode) throws NamespaceException
    {
        super(definition, mode);
        if (mode < 1 || mode > 5)
            throw NamespaceException.UNSUPPORTED_OPERATION;
    }
}
