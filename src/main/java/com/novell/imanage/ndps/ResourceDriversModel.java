package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.PrinterDriverInfo;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Printer drivers of one resource manager for a single OS type, which is fixed when the model is
 * built.
 */
public class ResourceDriversModel
	{
	private int osType = -1;
	private ResourceManagerWrapper rmw = null;
	private PrinterDriverInfo[] drivers = null;
	private StringList addDrivers = null;
	private StringList deleteDrivers = null;
	private TaskContext context = null;

	//
	// Constructor
	//
	public ResourceDriversModel (DirPropertyBook dirPropertyBook, TaskContext context, int osType) throws NDPSException
		{
		// Get the cache and look for
		//the resource manager wrapper object in the cache
		Hashtable cache = ((PropertyBook) dirPropertyBook).getCache();
		// Same cache key as the banners model, so both pages share one wrapper and resource
		// manager.
		rmw = (ResourceManagerWrapper) cache.get("NDPS.ResourceManagerWrapper");

		if (rmw == null)
			{
			rmw = new ResourceManagerWrapper(dirPropertyBook.getPrimaryTarget(), context);

			// put the resource manager wrapper object in the cache
			cache.put("NDPS.ResourceManagerWrapper", rmw);
			} // if

		this.osType = osType;
		this.context = context;
		read ();
		} // ResourceDriversModel

	//
	// read
	//
	public void read () throws NDPSException 
		{
		// Clear the cache
		drivers = null;
		// Pending add and delete lists are dropped along with the cached drivers.
		addDrivers = null;
		deleteDrivers = null;

		// Read
		drivers = rmw.getResourceManager ().getPrinterDrivers (osType);
		} // read

	//
	// apply
	//
	public void apply () throws NDPSException 
		{
		boolean updated = false;
		String item = null;

		// Handle all deleted printer drivers
		if (deleteDrivers != null && deleteDrivers.size () > 0)
			{
			for (Iterator iter = deleteDrivers.iterator();iter.hasNext ();)
				{
				item = (String)iter.next ();
				if (item != null && item.length() > 0)
					{
					// Deletes by name within this model's OS type. Deletes run before adds, and
					// empty entries are skipped.
					rmw.getResourceManager ().deletePrinterDriver (osType,item);
					updated = true;
					} // if
				} // for
			} // if

		// Handle all added printer drivers
		if (addDrivers != null && addDrivers.size () > 0)
			{
			for (Iterator iter = addDrivers.iterator();iter.hasNext ();)
				{
				item = (String)iter.next ();
				if (item != null && item.length() > 0)
					{
					StringBuffer path = new StringBuffer (item);
					// Only the first '/' becomes ':', so "SYS/tmp/d.zip" becomes "SYS:tmp/d.zip".
					// Without a '/', setCharAt(-1) throws.
					path.setCharAt (item.indexOf ('/'),':');
					item = new String (path);
					rmw.getResourceManager ().addPrinterDriverFromArchive (item);
					updated = true;

					// Once the archive is imported, the archive file should
					// be deleted from the server
					File driverArchive = new File (item);
					driverArchive.delete ();
					} // if
				} // for
			} // if

		// Read data from eDirectory
		if (updated)
			{
			// A full read also clears the pending lists, so calling apply again does nothing until
			// save runs again.
			read ();
			} // if
		} // apply

	//
	// getName
	//
	public String getName ()
		{
		return rmw.getName ();
		} // getName

	//
	// getDrivers
	//
	public String getDrivers ()
		{
		StringList driverList = new StringList(context);
		
		// Load the Printer Driver list
		if (drivers != null)
			{
			for (int i = 0; i < drivers.length; i++)
				{
				// Each driver name is paired with the directory that holds its INF file.
				driverList.add (drivers[i].getName (),getDriverDir (drivers[i]));
				} // for
			} // if

		return driverList.getList();
		} // getDrivers

	//
	// getDriverDir
	//
	private String getDriverDir (PrinterDriverInfo drv)
		{
		String inf = drv.getInfFileName ();
		// Returns the text between the last two slashes: "a/b/drv1/x.inf" gives index1 8 and
		// index2 3, so the result is "drv1". With one slash the text from the start is returned,
		// and with none substring throws.
		int index1 = inf.lastIndexOf ('/');
		int index2 = inf.lastIndexOf ('/',index1-1);
		return inf.substring (index2+1,index1);
		} // getDriverDir

	//
	// setAddDrivers
	//
	public void setAddDrivers (String addDriversList)
		{
		addDrivers = new StringList(context,addDriversList);
		} // setAddDrivers

	//
	// setDeleteDrivers
	//
	public void setDeleteDrivers (String deleteDriversList)
		{
		deleteDrivers = new StringList(context,deleteDriversList);
		} // setDeleteDrivers

	//
	// toString
	//
	public String toString ()
		{
		StringBuffer toString = new StringBuffer ();
		toString.append ("Resource Print Drivers Model: ");
		toString.append (rmw.getObjectEntry().getFullName ());
		toString.append ("\nOS Type: ");
		toString.append (osType);

		if (drivers != null)
			{
			toString.append ("\nDrivers Count: ");
			toString.append (drivers.length);
			} // if

		return toString.toString ();
		} // toString
	} // ResourceDriversModel
