/*
 * Stands in for the desktop management console's snap-in API: one snap-in class name and the scope it is registered for.
 */
package com.novell.application.console.snapin;

import com.novell.application.console.snapin.scope.Scope;

public class RegistrationItem
{
    private Scope scope;
    private String className;

    public RegistrationItem(Scope scope, String className)
    {
        this.scope = scope;
        this.className = className;
    }

    public Scope getScope()
    {
        return scope;
    }

    public String getClassName()
    {
        return className;
    }
}
