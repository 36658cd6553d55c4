/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;

public class NDSObjectAttribute extends ObjectAttribute
{
    public NDSObjectAttribute(AttributeDefinition definition)
    {
        super(definition);
    }

    public NDSObjectAttribute(AttributeDefinition definition, ValueComponent[] values)
    {
        super(definition, values);
    }

    public Object clone()
    {
        NDSObjectAttribute copy = new NDSObjectAttribute(definition);
        copy.components = (java.util.Vector) components.clone();
        return copy;
    }
}
