/*
 * Stands in for the desktop management console's namespace-and-type scope: the snap-in serves objects of
 * one type (e.g. "NCP Server") in one namespace (its unique ID, e.g. NDSNamespace.name).
 */
package com.novell.application.console.snapin.scope;

import com.novell.application.console.snapin.ObjectEntry;

public class NamespaceTypeScope extends Scope
{
    private String namespace;
    private String type;

    public NamespaceTypeScope(String scopeType, String namespace, String type)
    {
        super(scopeType);
        this.namespace = namespace;
        this.type = type;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String getType()
    {
        return type;
    }

    public boolean matches(ObjectEntry entry)
    {
        return entry != null && namespace.equals(entry.getNamespaceUniqueID()) && type.equals(entry.getTypeName());
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof NamespaceTypeScope))
            return false;
        NamespaceTypeScope s = (NamespaceTypeScope)o;
        return s.getScopeType().equals(getScopeType()) && s.namespace.equals(namespace) && s.type.equals(type);
    }

    public int hashCode()
    {
        return getScopeType().hashCode() ^ namespace.hashCode() ^ type.hashCode();
    }
}
