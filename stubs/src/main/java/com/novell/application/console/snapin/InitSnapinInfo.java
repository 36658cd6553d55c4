/*
 * Stands in for the desktop management console's snap-in start information: the shell, the scope the
 * snap-in was registered for and the context it runs in.
 */
package com.novell.application.console.snapin;

import com.novell.application.console.snapin.context.SnapinContext;
import com.novell.application.console.snapin.scope.Scope;

public class InitSnapinInfo
{
    private Shell shell;
    private Scope scope;
    private SnapinContext context;

    public InitSnapinInfo(Shell shell, Scope scope, SnapinContext context)
    {
        this.shell = shell;
        this.scope = scope;
        this.context = context;
    }

    public Shell getShell()
    {
        return shell;
    }

    public Scope getScope()
    {
        return scope;
    }

    public SnapinContext getSnapinContext()
    {
        return context;
    }
}
