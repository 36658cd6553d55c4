/*
 * Abstract base for plugins that read and write a named string value on an object handle; init
 * does nothing unless overridden.
 */
package com.novell.emframe.dev;

import org.jdom.Document;

public abstract class Handler
	extends Plugin
{ 
	public void init(PluginContext context, Document doc)
	{
		// default implementation does nothing
	}

	public abstract String getString(Object objectHandle, String dataName)
		throws eDirAccessServiceException;

	public abstract void setString(Object objectHandle, String dataName, String dataValue)
		throws eDirAccessServiceException;
}
