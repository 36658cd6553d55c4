/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An object's attributes as read from its namespace (getDetails) or made for a new one
 * (createNSObject). Changes are kept here until the namespace's update or create writes them:
 * the attributes as read are kept beside them, so that only what changed is written.
 */
public abstract class NSObject implements java.io.Serializable
{
    protected ObjectEntry entry;
    protected Hashtable attributes = new Hashtable();
    protected Vector order = new Vector();
    protected Hashtable readAttributes = new Hashtable();
    protected Vector classDefinitions = new Vector();
    protected Vector readClassDefinitions = new Vector();
    protected SchemaDefinition schema;
    protected boolean shadow;

    protected NSObject(ObjectEntry entry, SchemaDefinition schema)
    {
        this.entry = entry;
        this.schema = schema;
    }

    public ObjectEntry getObjectEntry()
    {
        return entry;
    }

    public void setObjectEntry(ObjectEntry entry)
    {
        this.entry = entry;
    }

    /** The attribute, or null when the object has no such attribute. */
    public ObjectAttribute getAttribute(String name)
    {
        return (ObjectAttribute) attributes.get(name.toLowerCase());
    }

    /** The names of the object's attributes. */
    public String[] getAttributes()
    {
        String[] a = new String[order.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = ((ObjectAttribute) attributes.get(order.elementAt(i))).getName();
        return a;
    }

    /** Adds the attribute, or replaces the one of the same name. */
    public void addAttribute(ObjectAttribute attribute) throws NamespaceException
    {
        String key = attribute.getName().toLowerCase();
        if (attributes.put(key, attribute) == null)
            order.addElement(key);
    }

    public void deleteAttribute(String name)
    {
        attributes.remove(name.toLowerCase());
        order.removeElement(name.toLowerCase());
    }

    public ClassDefinition[] getClassDefinitions()
    {
        ClassDefinition[] defs = new ClassDefinition[classDefinitions.size()];
        classDefinitions.copyInto(defs);
        return defs;
    }

    public void addClassDefinition(ClassDefinition def)
    {
        if (def != null && !classDefinitions.contains(def))
            classDefinitions.addElement(def);
    }

    /** Adds an auxiliary class, and the attributes given with it. */
    public void addAuxiliaryClassDefinition(ClassDefinition def, ObjectAttribute[] attrs) throws NamespaceException
    {
        addClassDefinition(def);
        for (int i = 0; attrs != null && i < attrs.length; i++)
            addAttribute(attrs[i]);
    }

    /** Drops an auxiliary class and the attributes only it allows; false when the object hasn't it. */
    public boolean deleteAuxiliaryClassDefinition(ClassDefinition def)
    {
        if (!classDefinitions.removeElement(def))
            return false;
        String[] attrs = getAttributes();
        for (int i = 0; i < attrs.length; i++)
        {
            boolean used = false;
            for (int j = 0; j < classDefinitions.size() && !used; j++)
                used = ((ClassDefinition) classDefinitions.elementAt(j)).isClassUsingAttribute(attrs[i]);
            if (!used && def.isClassUsingAttribute(attrs[i]))
                deleteAttribute(attrs[i]);
        }
        return true;
    }

    /** Whether one of the object's classes requires the attribute; an object with no class has none. */
    public boolean isAttributeMandatory(String name) throws NamespaceException
    {
        if (classDefinitions.size() == 0)
            throw NamespaceException.OBJECTTYPE_NOT_VALID;
        for (int i = 0; i < classDefinitions.size(); i++)
        {
            AttributeDefinition[] m = ((ClassDefinition) classDefinitions.elementAt(i)).getMandatoryAttributes();
            for (int j = 0; m != null && j < m.length; j++)
                if (m[j].getName().equalsIgnoreCase(name))
                    return true;
        }
        return false;
    }

    /** The names of the attributes the object's classes allow that have no value here. */
    public String[] getUnvaluedAttributes()
    {
        Vector names = new Vector();
        for (int i = 0; i < classDefinitions.size(); i++)
        {
            ClassDefinition cd = (ClassDefinition) classDefinitions.elementAt(i);
            AttributeDefinition[][] lists = { cd.getMandatoryAttributes(), cd.getOptionalAttributes() };
            for (int l = 0; l < lists.length; l++)
                for (int j = 0; lists[l] != null && j < lists[l].length; j++)
                {
                    ObjectAttribute oa = getAttribute(lists[l][j].getName());
                    if ((oa == null || oa.getComponentCount() == 0) && !names.contains(lists[l][j].getName()))
                        names.addElement(lists[l][j].getName());
                }
        }
        String[] a = new String[names.size()];
        names.copyInto(a);
        return a;
    }

    /** A shadow object is not in the directory yet: the namespace's create writes it. */
    public void setShadowSign(boolean shadow)
    {
        this.shadow = shadow;
    }

    public boolean getShadowSign()
    {
        return shadow;
    }

    /** Marks the attributes as they are now as written. */
    public void markWritten()
    {
        readAttributes.clear();
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
        {
            Object key = e.nextElement();
            readAttributes.put(key, ((ObjectAttribute) attributes.get(key)).clone());
        }
        readClassDefinitions = (Vector) classDefinitions.clone();
        shadow = false;
    }

    /** The attribute as last read or written, or null. */
    public ObjectAttribute getWrittenAttribute(String name)
    {
        return (ObjectAttribute) readAttributes.get(name.toLowerCase());
    }

    public Enumeration getWrittenAttributeNames()
    {
        Vector names = new Vector();
        for (Enumeration e = readAttributes.elements(); e.hasMoreElements();)
            names.addElement(((ObjectAttribute) e.nextElement()).getName());
        return names.elements();
    }

    public ClassDefinition[] getWrittenClassDefinitions()
    {
        ClassDefinition[] defs = new ClassDefinition[readClassDefinitions.size()];
        readClassDefinitions.copyInto(defs);
        return defs;
    }

    public String toString()
    {
        return entry + " " + attributes.values();
    }
}
