/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.util.Enumeration;
import java.util.Vector;

/** A change to one attribute, applied by a MOOManager to several objects. */
public class ObjectOperation
{
    public static final int ADD_VALUES = 1;
    public static final int REMOVE_VALUES = 2;
    public static final int REPLACE_VALUES = 3;
    public static final int REMOVE_ATTRIBUTE = 4;
    public static final int IGNORE = 5;

    protected AttributeDefinition definition;
    protected int mode;
    protected Vector components = new Vector();

    public ObjectOperation(AttributeDefinition definition, int mode)
    {
        this.definition = definition;
        this.mode = mode;
    }

    public String getName()
    {
        return definition.getName();
    }

    public AttributeDefinition getAttributeDefinition()
    {
        return definition;
    }

    public int getMode()
    {
        return mode;
    }

    public void addComponent(ValueComponent vc)
    {
        components.addElement(vc);
    }

    public int getComponentCount()
    {
        return components.size();
    }

    public Enumeration getValueComponents()
    {
        return components.elements();
    }

    /** Applies this operation to an object's attributes. */
    public void apply(NSObject object) throws NamespaceException
    {
        ObjectAttribute oa = object.getAttribute(getName());
        if (mode == IGNORE)
            return;
        if (mode == REMOVE_ATTRIBUTE)
        {
            object.deleteAttribute(getName());
            return;
        }
        if (oa == null)
        {
            oa = definition.createAttribute();
            object.addAttribute(oa);
        }
        if (mode == REPLACE_VALUES)
            oa.removeAllComponents();
        for (int i = 0; i < components.size(); i++)
        {
            if (mode == REMOVE_VALUES)
                oa.removeComponent((ValueComponent) components.elementAt(i));
            else
                oa.addComponent((ValueComponent) components.elementAt(i));
        }
    }
}
