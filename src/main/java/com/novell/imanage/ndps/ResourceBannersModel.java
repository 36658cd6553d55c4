package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Banner list of one resource manager. Changes are queued by the setters and written by apply.
 */
public class ResourceBannersModel
	{
	public ResourceManagerWrapper rmw = null;
	private String[] banners = null;
	private StringList addBanners = null;
	private StringList deleteBanners = null;
	private TaskContext context = null;

	//
	// Constructor
	//
	public ResourceBannersModel(DirPropertyBook dirPropertyBook, TaskContext context) throws NDPSException
		{
		// Get the cache and look for
		//the resource manager wrapper object in the cache
		Hashtable cache = ((PropertyBook) dirPropertyBook).getCache();
		// The drivers model uses the same cache key, so both pages share one wrapper and resource
		// manager per property book.
		rmw = (ResourceManagerWrapper) cache.get("NDPS.ResourceManagerWrapper");

		if (rmw == null)
			{
			rmw = new ResourceManagerWrapper(dirPropertyBook.getPrimaryTarget(), context);

			// put the resource manager wrapper object in the cache
			cache.put("NDPS.ResourceManagerWrapper", rmw);
			} // if

		this.context = context;
		read ();
		} // ResourceBannersModel

	//
	// read
	//
	public void read () throws NDPSException 
		{
		// Clear the cache
		banners = null;
		// Pending add and delete lists are dropped, so a read between save and apply loses them.
		addBanners = null;
		deleteBanners = null;

		// Read
		banners = rmw.getResourceManager ().getBanners (0);
		} // read

	//
	// apply
	//
	public void apply () throws NDPSException 
		{
		boolean updated = false;
		String item = null;

		// Handle all deleted banners
		if (deleteBanners != null && deleteBanners.size () > 0)
			{
			// Deletes run before adds, and null or empty entries are skipped. If a call throws,
			// the earlier changes stay and the banner list is not refreshed.
			for (Iterator iter = deleteBanners.iterator();iter.hasNext ();)
				{
				item = (String)iter.next ();
				if (item != null && item.length() > 0)
					{
					rmw.getResourceManager ().deleteBanner (item);
					updated = true;
					} // if
				} // for
			} // if

		// Handle adding banners
		if (addBanners != null && addBanners.size () > 0)
			{
			for (Iterator iter = addBanners.iterator();iter.hasNext ();)
				{
				item = (String)iter.next ();
				if (item != null && item.length() > 0)
					{
					StringBuffer path = new StringBuffer (item);
					// Only the first '/' becomes ':', so "SYS/tmp/b.prn" becomes "SYS:tmp/b.prn".
					// An entry with no '/' gives index -1, and setCharAt throws.
					path.setCharAt (item.indexOf ('/'),':');
					item = new String (path);
					rmw.getResourceManager ().addBanner (item);
					updated = true;

					// Delete the Banner file
					File banner = new File (item);
					// The file is deleted using the converted path, and the result of delete is
					// not checked.
					banner.delete ();
					} // if
				} // for
			} // if

		// Read data from eDirectory
		if (updated)
			{
			// Only the banner list is refetched. The pending lists stay as they are, unlike with
			// read.
			banners = rmw.getResourceManager ().getBanners (0);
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
	// getBanners
	//
	public String getBanners ()
		{
		// A null banner array gives an empty list.
		StringList bannerList = new StringList(context);
		
		// Load the Banner list
		if (banners != null)
			{
			for (int i = 0; i < banners.length; i++)
				{
				bannerList.add (banners[i]);
				} // for
			} // if

		return bannerList.getList();
 		} // getBanners

	//
	// setAddBanners
	//
	public void setAddBanners (String addBannersList)
		{
		addBanners = new StringList(context,addBannersList);
		} // setAddBanners

	//
	// setDeleteBanners
	//
	public void setDeleteBanners (String deleteBannersList)
		{
		deleteBanners = new StringList(context,deleteBannersList);
		} // setDeleteBanners

	//
	// toString
	//
	public String toString ()
		{
		StringBuffer toString = new StringBuffer ();
		toString.append ("Resource Banners Model: ");
		toString.append (rmw.getObjectEntry().getFullName ());

		if (banners != null)
			{
			toString.append ("\nBanners Count: ");
			toString.append (banners.length);
			} // if

		return toString.toString ();
		} // toString
	} // ResourceBannersModel
