/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

import java.io.Serializable;

/** A kind of object of a namespace (for a directory: its class name). */
public class ObjectType implements Serializable
{
    private String name;
    private NamespaceSnapin namespace;
    private boolean container;
    private ObjectType[] parentTypes;

    public ObjectType(String name, NamespaceSnapin namespace, boolean container)
    {
        this(name, namespace, container, new ObjectType[0]);
    }

    public ObjectType(String name, NamespaceSnapin namespace, boolean container, ObjectType[] parentTypes)
    {
        this.name = name;
        this.namespace = namespace;
        this.container = container;
        this.parentTypes = parentTypes;
    }

    public String getName()
    {
        return name;
    }

    public NamespaceSnapin getNamespace()
    {
        return namespace;
    }

    public boolean isContainer()
    {
        return container;
    }

    public ObjectType[] getParentTypes()
    {
        return parentTypes;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof ObjectType))
            return false;
        ObjectType ot = (ObjectType) other;
        return name.equals(ot.name) && namespace.getUniqueID().equals(ot.namespace.getUniqueID());
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public String toString()
    {
        return name;
    }
}
