/*
 * Holds the driver choice for one operating-system type of a printer agent. read() loads the
 * agent's resource printer ids and keeps the one matching osType. It then builds a resource
 * manager from the agent's current resource service and lists that manager's drivers for the same
 * OS type. setDriver() turns an index into that list into a pending ResourcePrinterId, and apply()
 * writes it back in place of the stored id for this OS type. The PrinterAgentWrapper is shared
 * with other page models through the property book cache under "NDPS.PrinterAgentWrapper".
 */
package com.novell.imanage.ndps;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterDriverInfo;
import com.novell.service.ndps.ResourceManager;
import com.novell.service.ndps.ResourcePrinterId;

import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

/*
 * Driver Page Model.
 */
public class PrinterDriverModel
{

	/**
	 * Every lookup and write is filtered by this OS type; it is fixed at construction.
	 */
	private int osType = -1;
	
    private PrinterAgentWrapper paw = null;
    private ResourceManager rm = null;
    /**
     * current mirrors what the directory holds, while driver is the pending choice; they differ
     * only between setDriver() and apply().
     */
    private ResourcePrinterId current = null;
    private ResourcePrinterId driver = null;
    /**
     * Indexes into this array are the values getDrivers() emits and setDriver() accepts; it stays
     * null when no resource manager exists or the driver query failed.
     */
    PrinterDriverInfo[] drivers = null;

    private TaskContext context = null;


   /**
    * Constructor
    */
    public PrinterDriverModel(DirPropertyBook book, TaskContext context, int osType)
	throws NDPSException, NamingException, IncompatibleComponentException
    {
    	// Reuses a wrapper already stored by another page of the same property book, so all pages
    	// of the book work through one wrapper.
    	Hashtable cache = ((PropertyBook)book).getCache();		
        paw = (PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
        if (paw == null)
        {
        	paw = new PrinterAgentWrapper(book.getPrimaryTarget(),context);
        	cache.put("NDPS.PrinterAgentWrapper",paw);
        }
		this.context = context;
		this.osType = osType;
		// Called last because read() needs both paw and osType in place.
		read();
    }


   /**
    * Read page data.
    */
    public void read()
	throws NDPSException, NamingException, IncompatibleComponentException
    {
	    // Clear
	    current = null;
	    driver = null;
	    drivers = null;

	    // Read resource printer id's from ds
        Oid[] oids = { Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID,
                	   Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV };
        // Both attributes come back in one set, which is later installed on the wrapper to resolve
        // the resource service name.
        Attributes attrs = paw.getPrinterAgent().getAttributeSet(oids);

        // Get current driver for os type specified
        Attribute att = attrs.get(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());
        if (att != null)
        {
            // The loop does not stop on a match, so if several ids share this OS type the last one
            // wins.
            for (int i = 0, size = att.size(); i < size; i++)
            {
               ResourcePrinterId rpid = (ResourcePrinterId) att.get(i);
               if (rpid != null && rpid.getOSType() == osType)
               {
           	       driver = rpid;
           	       current = rpid;
               }
            }
        }

        // Get the resource manager thru resource service (rs)
        if (rm == null)
        {
			// Installs the freshly fetched set on the wrapper before asking it for the resource
			// service value.
			paw.attrs = attrs;
			String rsdn = paw.getAttributeValueQN(Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV);
			if (rsdn != null && !rsdn.equals(""))
			{
			    try
			    {
	               // rm is kept across read() calls; a failure leaves it null, so this read ends
	               // without drivers and the next read() tries again.
	               rm = paw.getFactory().createResourceManager(rsdn);
	            } catch (NDPSException nex) { /* do nothing */ }
			}
        }

        // Get the drivers from resource manager
	if (rm == null)
		return;
	try
	{
            	// A failure leaves drivers null, which getDrivers() turns into an empty list.
            	drivers = rm.getPrinterDrivers(osType);
	} catch (NDPSException nex) {}
    }


   /**
    * Apply the changes to ds.
    */
    public void apply()
	throws NamingException, NDPSException
    {
	Oid[] oids = {Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID };
        // Only the resource printer id attribute is fetched, and the REPLACE below rewrites that
        // whole attribute, ids of other OS types included.
        Attributes allattrs = paw.getPrinterAgent().getAttributeSet(oids);
	Attributes attrs = allattrs;
        Attribute att = attrs.get(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());
        if (att == null)
        {
           // With no stored ids, an empty attribute is added so the pending driver can still be
           // appended.
           att = new BasicAttribute(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());
           attrs.put(att);
        }
        // Removes only the first id with this OS type before the new one is added.
        for (int i = 0, size = att.size(); i < size; i++)
        {
           ResourcePrinterId rpid = (ResourcePrinterId) att.get(i);
           if (rpid != null && rpid.getOSType() == osType)
           {
        	     att.remove(i);
        	     break;
           }
        }
        // A null driver, such as after setDriver(-1), leaves no id for this OS type, so the
        // assignment is removed.
        if (driver != null)
        {
    	       att.add(driver);
        }
        paw.getPrinterAgent().modifyAttrs(DirContext.REPLACE_ATTRIBUTE, (BasicAttributes)attrs);
	// Reached only if modifyAttrs did not throw, so current changes only after a successful write.
	current = driver;
    }


    /**
     * Returns "" instead of null because the page puts the value into Properties, which rejects
     * null values.
     */
    public String getCurrent()
    {
    	String str = "";
        if (current != null)
        {
        	str = current.getKeyName();
        }
	    return str;
    }


    public String getDriver()
    {
    	String str = "";
        if (driver != null)
        {
        	str = driver.getKeyName();
        }
	    return str;
    }


    /**
     * Pairs each driver name with its array index as a string, for example index 2 becomes "2",
     * which the page later passes back to setDriver().
     */
    public String getDrivers()
    {
        StringList drvrs = new StringList(context);
        if (drivers != null)
        {
        	for (int i = 0; i < drivers.length; i++)
        	{
            	drvrs.add(drivers[i].getName(), String.valueOf(i));
        	}
        }
	    return drvrs.getList();
    }


    public void setDriver(int driverIndex)
    {
	    driver = null;
	    // An out-of-range index, such as -1 from an unparsable request value, clears the pending
	    // driver.
	    if (driverIndex >= 0 && driverIndex < drivers.length)
	    {
		    // The name, manufacturer and INF file name come from the chosen driver and the OS type
		    // from this model, so apply() files the id under the same OS type.
		    driver = new ResourcePrinterId(drivers[driverIndex].getName(),
									  	   drivers[driverIndex].getMfrName(),
									  	   drivers[driverIndex].getInfFileName(),
									  	   osType);
        }
    }


   /**
    * Debug: Override toString()
    */
    public String toString()
    {
	    StringBuffer sb = new StringBuffer();
	    sb.append("Driver Model: ");
	    sb.append(paw.getObjectEntry().getFullName());
	    sb.append("\nOS Type: ");
	    sb.append(osType);

	    if (current != null)
	    {
	        sb.append("\nCurrent: ");
	        sb.append(getCurrent());
	    }
	    if (driver != null)
	    {
	        sb.append("\nDriver: ");
	        sb.append(getDriver());
	    }
	    if (drivers != null)
	    {
	        sb.append("\nDrivers Count: ");
	        sb.append(drivers.length);
	    }
	    return sb.toString();
    }

}
