/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.util.Hashtable;
import java.util.Vector;

/** A schema held as two tables, by lower-cased name, in the order defined. */
public class DefaultSchemaDefinition extends SchemaDefinition
{
    protected Hashtable classes = new Hashtable();
    protected Hashtable attributes = new Hashtable();
    protected Vector classOrder = new Vector();
    protected Vector attributeOrder = new Vector();

    protected void defineClass(ClassDefinition def)
    {
        if (classes.put(def.getName().toLowerCase(), def) == null)
            classOrder.addElement(def);
        else
            classOrder.setElementAt(def, indexOf(classOrder, def.getName()));
    }

    protected void defineAttribute(AttributeDefinition def)
    {
        if (attributes.put(def.getName().toLowerCase(), def) == null)
            attributeOrder.addElement(def);
        else
            attributeOrder.setElementAt(def, indexOf(attributeOrder, def.getName()));
    }

    protected void undefineClass(String name)
    {
        Object def = classes.remove(name.toLowerCase());
        classOrder.removeElement(def);
    }

    protected void undefineAttribute(String name)
    {
        Object def = attributes.remove(name.toLowerCase());
        attributeOrder.removeElement(def);
    }

    private static int indexOf(Vector v, String name)
    {
        for (int i = 0; i < v.size(); i++)
            if (v.elementAt(i).toString().equalsIgnoreCase(name))
                return i;
        return -1;
    }

    public ClassDefinition getClassDefinition(String name) throws NamespaceException
    {
        return name == null ? null : (ClassDefinition) classes.get(name.toLowerCase());
    }

    public ClassDefinition[] getClassDefinitions()
    {
        ClassDefinition[] defs = new ClassDefinition[classOrder.size()];
        classOrder.copyInto(defs);
        return defs;
    }

    /** The attribute, or null when it isn't defined. */
    public AttributeDefinition findAttributeDefinition(String name)
    {
        return name == null ? null : (AttributeDefinition) attributes.get(name.toLowerCase());
    }

    public AttributeDefinition getAttributeDefinition(String name) throws NamespaceException
    {
        AttributeDefinition def = findAttributeDefinition(name);
        if (def == null)
            throw NamespaceException.ATTRIBUTE_NOT_DEFINED;
        return def;
    }

    public AttributeDefinition[] getAttributeDefinitions()
    {
        AttributeDefinition[] defs = new AttributeDefinition[attributeOrder.size()];
        attributeOrder.copyInto(defs);
        return defs;
    }

    /** The classes that name the attribute as mandatory, optional or naming. */
    public ClassDefinition[] getClassesUsingAttribute(String attrName)
    {
        Vector v = new Vector();
        ClassDefinition[] all = getClassDefinitions();
        for (int i = 0; i < all.length; i++)
            if (all[i].isClassUsingAttribute(attrName))
                v.addElement(all[i]);
        ClassDefinition[] defs = new ClassDefinition[v.size()];
        v.copyInto(defs);
        return defs;
    }

    public boolean isAttributeDefined(String name)
    {
        return findAttributeDefinition(name) != null;
    }
}
