package com.novell.imanage.ndps;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.ResourceManager;

/**
 * Broker wrapper that creates one ResourceManager when it is constructed and keeps it for its
 * lifetime.
 */
public class ResourceManagerWrapper extends BrokerNDSWrapper
	{
	protected ResourceManager rm = null;

	//
	// Constructor
	//
	public ResourceManagerWrapper (NSObject nsObject, TaskContext context)
		{
		super (nsObject);

		// Create rm using the "tree/name" of the broker object
		rm = NDPSUtil.getFactory(context).createResourceManager (getTree () + "/" + getName ());
		} // ResourceManagerWrapper

	//
	// getResourceManager
	//
	public ResourceManager getResourceManager ()
		{
		return rm;
		} // getResourceManager
	} // ResourceManagerWrapper
