/*
 * Part of the desktop management console stand-in: the registered snap-ins. It asks each Registration
 * class named in the console's configuration for its items and creates the snap-ins that a scope or a
 * selection calls for.
 */
package com.novell.application.console.shell;

import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.snapin.Template;
import com.novell.application.console.snapin.scope.Scope;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

public class SnapinRegistry
{
    private Vector items = new Vector();

    /** Reads the configuration: one Registration class name a line; '#' starts a comment. */
    public void load(Reader config) throws IOException
    {
        BufferedReader in = new BufferedReader(config);
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            line = line.replaceAll("#.*", "").trim();
            if (line.length() > 0)
                register(line);
        }
    }

    /** Adds the items of the Registration class; one that can't be had is reported and left out. */
    public void register(String registrationClass)
    {
        try
        {
            RegistrationItem[] r = ((Registration)Class.forName(registrationClass).getDeclaredConstructor().newInstance()).getRegistration();
            for (int i = 0; r != null && i < r.length; i++)
                items.addElement(r[i]);
        }
        catch (Throwable e)
        {
            System.err.println("console: registration " + registrationClass + " left out: " + e);
        }
    }

    /** The items of a scope type (a Shell.SNAPIN_* value), in the order registered. */
    public RegistrationItem[] getItems(String scopeType)
    {
        Vector v = new Vector();
        for (int i = 0; i < items.size(); i++)
        {
            RegistrationItem item = (RegistrationItem)items.elementAt(i);
            if (item.getScope().getScopeType().equals(scopeType))
                v.addElement(item);
        }
        return (RegistrationItem[])v.toArray(new RegistrationItem[v.size()]);
    }

    /** New snap-ins of the items registered with a scope equal to scope. */
    public Snapin[] create(Scope scope)
    {
        Vector v = new Vector();
        RegistrationItem[] r = getItems(scope.getScopeType());
        for (int i = 0; i < r.length; i++)
            if (r[i].getScope().equals(scope))
                add(v, r[i]);
        return (Snapin[])v.toArray(new Snapin[v.size()]);
    }

    /** New snap-ins of the items of scopeType whose scope serves the selection. */
    public Snapin[] create(String scopeType, ObjectEntryCollection selection)
    {
        Vector v = new Vector();
        RegistrationItem[] r = getItems(scopeType);
        for (int i = 0; i < r.length; i++)
            if (r[i].getScope().matches(selection))
                add(v, r[i]);
        return (Snapin[])v.toArray(new Snapin[v.size()]);
    }

    /**
     * A new snap-in of the item's class (a Template is handed the item's instance data); one that can't
     * be had is reported and left out.
     */
    public static Snapin create(RegistrationItem item)
    {
        try
        {
            Snapin s = (Snapin)Class.forName(item.getClassName()).getDeclaredConstructor().newInstance();
            if (s instanceof Template)
                ((Template)s).setInstanceData(item.getInstanceData());
            return s;
        }
        catch (Throwable e)
        {
            System.err.println("console: snap-in " + item.getClassName() + " left out: " + e);
            return null;
        }
    }

    private static void add(Vector v, RegistrationItem item)
    {
        Snapin s = create(item);
        if (s != null)
            v.addElement(s);
    }
}
