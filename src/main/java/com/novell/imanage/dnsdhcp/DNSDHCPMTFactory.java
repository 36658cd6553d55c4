/*
 * Creates the management-task object for an object type by reflection. A static map turns the type
 * string into a class name in this package. getMTObject then looks up that class's public
 * (ObjectEntry, String, TaskContext) constructor and calls it with the caller's arguments. The map
 * is filled only by the constructor, so a factory has to be instantiated before any lookup can
 * succeed. Each reflection failure is printed and turned into a DNSDHCPException carrying a
 * numeric code.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * This is a factory to obtain the management task object which is required
 * to perform the requested operation on the object
 *
 */
public class DNSDHCPMTFactory
{
    /* Constants */
    protected static final int mNoOfParameters = 3;

    /* Member Variables */
    protected static final Hashtable mHT = new Hashtable();

    /* Constructor */
    public DNSDHCPMTFactory()
    {
        // Because the map is static, every instance shares it; building more factories only
        // re-puts the same two entries.
        mHT.put("DNIP:DNS RRset", "DNSRRSet");
        mHT.put("IPAddress", "DHCPIPAddress");
    }

    /**
     * Example: type "IPAddress" maps to "DHCPIPAddress", so
     * com.novell.imanage.dnsdhcp.DHCPIPAddress is loaded and constructed with (oe, dataBaseName,
     * context). Keys are matched exactly, including case and the space in "DNIP:DNS RRset".
     */
    public DNSDHCPObjectBase getMTObject( String type, ObjectEntry oe,
                String dataBaseName, TaskContext context
                ) throws DNSDHCPException
    {
        Class mtClass = null;
        Class[] parameters = null;
        Constructor mtConstructor = null;
        Object[] arguments = null;
        DNSDHCPObjectBase mtObject = null;

        try
        {
            if (mHT.containsKey(type))
            {
                // Have corresponding management task class
                String className = "com.novell.imanage.dnsdhcp."
                    + (String)mHT.get(type);
                mtClass = Class.forName( className );

                // Create parameters array for the constructor
                parameters = new Class[mNoOfParameters];
                // getConstructor matches these declared types exactly, so the task class must
                // declare this precise public signature, or NoSuchMethodException leads to code
                // 84.
                parameters[0] = Class.forName(
                        "com.novell.application.console.snapin.ObjectEntry");
                parameters[1] = Class.forName(
                        "java.lang.String");
                parameters[2] = Class.forName(
                        "com.novell.emframe.dev.TaskContext");

                // Get "public" constructor that takes required parameters
                mtConstructor = mtClass.getConstructor( parameters );

                // Create argument array for the constructor and the values
                arguments = new Object[mNoOfParameters];
                arguments[0] = oe;
                arguments[1] = dataBaseName;
                arguments[2] = context;

                // The cast assumes the mapped class extends DNSDHCPObjectBase; a
                // ClassCastException is not handled by any of the catches below.
                mtObject =
                (DNSDHCPObjectBase)mtConstructor.newInstance( arguments );
            }
            else
            {
                // An unmapped type gets the same code, 81, as a mapped class that cannot be
                // loaded.
                throw new DNSDHCPException(81);
            }
        }
        catch (ClassNotFoundException e)
        {
            System.out.println(
                    "DNSDHCPMTFactory::getMTObject EXCEPTION ClassNotFoundException");
                e.printStackTrace();
            throw new DNSDHCPException(81);
        }
        catch (InstantiationException e)
        {
            System.out.println(
                    "DNSDHCPMTFactory::getMTObject EXCEPTION InstantiationException");
            e.printStackTrace();
            throw new DNSDHCPException(82);
        }
        catch (IllegalAccessException e)
        {
            System.out.println(
                    "DNSDHCPMTFactory::getMTObject EXCEPTION IllegalAccessException");
            e.printStackTrace();
            throw new DNSDHCPException(83);
        }
        catch (NoSuchMethodException e)
        {
            System.out.println(
                    "DNSDHCPMTFactory::getMTObject EXCEPTION NoSuchMethodException");
            e.printStackTrace();
            throw new DNSDHCPException(84);
        }
        catch (InvocationTargetException e)
        {
            // Wraps an exception thrown by the task's own constructor; the caller only receives
            // code 84, so the printed stack trace is where the cause appears.
            System.out.println(
                    "DNSDHCPMTFactory::getMTObject EXCEPTION InvocationTargetException");
            e.printStackTrace();
            throw new DNSDHCPException(84);
        }
        return mtObject;
    }
}
