/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.util.Enumeration;
import java.util.Vector;

/** An attribute of an object: its definition and values. */
public class ObjectAttribute implements java.io.Serializable, Cloneable
{
    protected AttributeDefinition definition;
    protected Vector components = new Vector();

    public ObjectAttribute(AttributeDefinition definition)
    {
        this.definition = definition;
    }

    public ObjectAttribute(AttributeDefinition definition, ValueComponent[] values)
    {
        this.definition = definition;
        for (int i = 0; values != null && i < values.length; i++)
            components.addElement(values[i]);
    }

    public AttributeDefinition getAttributeDefinition()
    {
        return definition;
    }

    public String getName()
    {
        return definition.getName();
    }

    public Enumeration getValueComponents()
    {
        return ((Vector) components.clone()).elements();
    }

    public int getComponentCount()
    {
        return components.size();
    }

    public boolean contains(ValueComponent vc)
    {
        return components.contains(vc);
    }

    /** Adds a value; a single-valued attribute keeps only the last. */
    public void addComponent(ValueComponent vc) throws NamespaceException
    {
        if (definition.isSingleValued())
            components.removeAllElements();
        if (!components.contains(vc))
            components.addElement(vc);
    }

    public void addComponents(ValueComponent[] vcs) throws NamespaceException
    {
        for (int i = 0; i < vcs.length; i++)
            addComponent(vcs[i]);
    }

    public void removeComponent(ValueComponent vc)
    {
        components.removeElement(vc);
    }

    public void removeAllComponents()
    {
        components.removeAllElements();
    }

    public void replaceComponent(ValueComponent oldValue, ValueComponent newValue) throws NamespaceException
    {
        int i = components.indexOf(oldValue);
        if (i < 0)
            components.addElement(newValue);
        else
            components.setElementAt(newValue, i);
    }

    public Object clone()
    {
        ObjectAttribute copy = new ObjectAttribute(definition);
        copy.components = (Vector) components.clone();
        return copy;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof ObjectAttribute))
            return false;
        ObjectAttribute oa = (ObjectAttribute) other;
        return getName().equalsIgnoreCase(oa.getName()) && components.size() == oa.components.size()
                && components.containsAll(oa.components);
    }

    public int hashCode()
    {
        return getName().toLowerCase().hashCode();
    }

    public String toString()
    {
        return getName() + "=" + components;
    }
}
