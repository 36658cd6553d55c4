/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;

import java.util.Vector;

/**
 * The directory schema. Classes are held as defined (getUnexpandedClassDefinition); getClassDefinition
 * adds what they inherit from their super classes. put and remove write to the directory first.
 */
public class NDSSchemaDefinition extends DefaultSchemaDefinition
{
    /** Where the schema is written. */
    public interface Store
    {
        public void putAttributeDefinition(NDSAttributeDefinition def) throws SPIException;

        public void putClassDefinition(NDSClassDefinition def) throws SPIException;

        public void removeAttributeDefinition(String name) throws SPIException;

        public void removeClassDefinition(String name) throws SPIException;
    }

    private Store store;

    public NDSSchemaDefinition(Store store)
    {
        this.store = store;
    }

    /** Adds a definition as read from the directory. */
    public void define(Object def)
    {
        if (def instanceof NDSClassDefinition)
            defineClass((NDSClassDefinition) def);
        else
            defineAttribute((NDSAttributeDefinition) def);
    }

    public NDSClassDefinition getUnexpandedClassDefinition(String name) throws NamespaceException
    {
        return findClassDefinition(name);
    }

    /** The class as defined, null when there is none. */
    public NDSClassDefinition findClassDefinition(String name)
    {
        return name == null ? null : (NDSClassDefinition) classes.get(name.toLowerCase());
    }

    /** The class with the attributes, naming and containment it inherits, and all the classes above it. */
    public ClassDefinition getClassDefinition(String name)
    {
        NDSClassDefinition cd = findClassDefinition(name);
        if (cd == null)
            return null;
        // the whole chain of classes above it, nearest first
        Vector supers = new Vector();
        collectSupers(name, supers);
        supers.removeElementAt(0);
        return new NDSClassDefinition(cd.getName(), cd.getClassFlags(), (String[]) inherited(name, 3).toArray(new String[0]),
                toArray(supers), attributes(name, 0), attributes(name, 2),
                attributes(name, 1), cd.getASN1Data());
    }

    /** The classes above name, nearest first. */
    public ClassDefinition[] getSuperClasses(String name)
    {
        Vector v = new Vector();
        collectSupers(name, v);
        v.removeElementAt(0);
        return definitions(v);
    }

    private ClassDefinition[] definitions(Vector names)
    {
        ClassDefinition[] defs = new ClassDefinition[names.size()];
        for (int i = 0; i < defs.length; i++)
            defs[i] = findClassDefinition((String) names.elementAt(i));
        return defs;
    }

    private void collectSupers(String name, Vector v)
    {
        NDSClassDefinition cd = findClassDefinition(name);
        if (cd == null || contains(v, cd.getName()))
            return;
        v.addElement(cd.getName());
        String[] sup = cd.getSuperClasses();
        for (int i = 0; i < sup.length; i++)
            collectSupers(sup[i], v);
    }

    /** The classes directly below name. */
    public ClassDefinition[] getSubClasses(String name)
    {
        Vector v = new Vector();
        ClassDefinition[] all = super.getClassDefinitions();
        for (int i = 0; i < all.length; i++)
            if (contains(((NDSClassDefinition) all[i]).getSuperClasses(), name))
                v.addElement(all[i].getName());
        return definitions(v);
    }

    private AttributeDefinition[] attributes(String name, int list)
    {
        return (AttributeDefinition[]) inherited(name, list).toArray(new AttributeDefinition[0]);
    }

    private void defined(String name) throws NamespaceException
    {
        if (findClassDefinition(name) == null)
            throw NamespaceException.CLASS_NOT_DEFINED;
    }

    public AttributeDefinition[] getMandatoryAttributes(String name) throws NamespaceException
    {
        defined(name);
        return attributes(name, 0);
    }

    public AttributeDefinition[] getOptionalAttributes(String name)
    {
        return attributes(name, 1);
    }

    public AttributeDefinition[] getNamingAttributes(String name) throws NamespaceException
    {
        defined(name);
        return attributes(name, 2);
    }

    public ClassDefinition[] getContainmentClasses(String name) throws NamespaceException
    {
        defined(name);
        Vector names = inherited(name, 3);
        Vector v = new Vector();
        for (int i = 0; i < names.size(); i++)
            if (findClassDefinition((String) names.elementAt(i)) != null)
                v.addElement(names.elementAt(i));
        return definitions(v);
    }

    /** The class's list (0 mandatory, 1 optional, 2 naming, 3 containment) with what it inherits. */
    private Vector inherited(String name, int list)
    {
        Vector classes = new Vector();
        collectSupers(name, classes);
        Vector v = new Vector();
        Vector seen = new Vector();
        for (int i = 0; i < classes.size(); i++)
        {
            NDSClassDefinition cd = findClassDefinition((String) classes.elementAt(i));
            Object[] items = list == 0 ? cd.getMandatoryAttributes() : list == 1 ? cd.getOptionalAttributes()
                    : list == 2 ? (Object[]) cd.getNamingAttributes() : cd.getContainmentClasses();
            // naming and containment are inherited only where the class sets none itself
            if (list >= 2 && v.size() > 0)
                break;
            for (int j = 0; j < items.length; j++)
            {
                String n = items[j].toString();
                if (!contains(seen, n))
                {
                    seen.addElement(n);
                    v.addElement(items[j]);
                }
            }
        }
        return v;
    }

    public void putAttributeDefinition(NDSAttributeDefinition def) throws SPIException, NamespaceException, java.beans.PropertyVetoException
    {
        store.putAttributeDefinition(def);
        defineAttribute(def);
    }

    public void putClassDefinition(NDSClassDefinition def) throws SPIException, NamespaceException, java.beans.PropertyVetoException
    {
        store.putClassDefinition(def);
        defineClass(def);
    }

    public void removeAttributeDefinition(String name) throws SPIException, NamespaceException, java.beans.PropertyVetoException
    {
        if (getClassesUsingAttribute(name).length > 0)
            throw NamespaceException.ATTRIBUTE_IN_USE;
        store.removeAttributeDefinition(name);
        undefineAttribute(name);
    }

    public void removeClassDefinition(String name) throws SPIException, NamespaceException, java.beans.PropertyVetoException
    {
        if (getSubClasses(name).length > 0)
            throw NamespaceException.CLASS_IN_USE;
        store.removeClassDefinition(name);
        undefineClass(name);
    }

    private static boolean contains(Vector v, String name)
    {
        for (int i = 0; i < v.size(); i++)
            if (((String) v.elementAt(i)).equalsIgnoreCase(name))
                return true;
        return false;
    }

    private static boolean contains(String[] a, String name)
    {
        for (int i = 0; a != null && i < a.length; i++)
            if (a[i].equalsIgnoreCase(name))
                return true;
        return false;
    }

    private static String[] toArray(Vector v)
    {
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }
}
