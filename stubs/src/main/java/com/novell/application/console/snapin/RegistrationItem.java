/*
 * Stands in for the desktop management console's snap-in API: one snap-in class name and the scope it is registered for,
 * and the instance data handed to a Template snap-in of the item.
 */
package com.novell.application.console.snapin;

import com.novell.application.console.snapin.scope.Scope;

public class RegistrationItem
{
    private Scope scope;
    private String className;
    private Object instanceData;

    public RegistrationItem(Scope scope, String className)
    {
        this.scope = scope;
        this.className = className;
    }

    public RegistrationItem(Scope scope, String className, Object instanceData)
    {
        this(scope, className);
        this.instanceData = instanceData;
    }

    public Scope getScope()
    {
        return scope;
    }

    public String getClassName()
    {
        return className;
    }

    public Object getInstanceData()
    {
        return instanceData;
    }
}
