/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.util.Enumeration;
import java.util.Vector;

/** A value of a structured syntax: its fields in order; a facade reads and writes them by name. */
public class ValueList extends ValueComponent
{
    private Vector components = new Vector();

    public ValueList(Syntax syntax)
    {
        super(syntax);
    }

    public ValueList(Syntax syntax, ValueComponent[] list)
    {
        super(syntax);
        for (int i = 0; i < list.length; i++)
            components.addElement(list[i]);
    }

    public void addComponent(ValueComponent vc)
    {
        components.addElement(vc);
    }

    public void setComponent(int index, ValueComponent vc)
    {
        components.setElementAt(vc, index);
    }

    public ValueComponent getComponent(int index)
    {
        return (ValueComponent) components.elementAt(index);
    }

    public int getComponentCount()
    {
        return components.size();
    }

    public Enumeration getValueComponents()
    {
        return components.elements();
    }

    public ValueListFacade createFacade()
    {
        return syntax.createFacade(this);
    }

    protected Object value()
    {
        return components;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof ValueList) || ((ValueList) other).getComponentCount() != components.size())
            return false;
        for (int i = 0; i < components.size(); i++)
            if (!getComponent(i).equals(((ValueList) other).getComponent(i)))
                return false;
        return true;
    }

    public int hashCode()
    {
        return components.size() == 0 ? 0 : getComponent(0).hashCode();
    }
}
