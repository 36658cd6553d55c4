package com.novell.emframe.dev;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The Task Plugin Class.
 * Base class for task plugins.
 */

abstract public class Task extends Plugin
{
	//  what does the caller want us to do on complete
	public String onCompleteString	= null;
	//  what does the caller want us to do on cancel
	public String onCancelString	= null;
	/**
	 * Set to true by PropertyBook when an ok command completes without a page being redisplayed.
	 */
	public boolean repeatable		= false;
	// Params to repeat in the event of cancel/refresh.
	public Hashtable repeatParams	= null;
	// Should be set by Task when we are done
	public boolean taskCompleteFlag	= false;
	
	/**
	 * Returns false when an error message was placed in resultStrings.
	 */
	public abstract boolean execute(TaskContext context, Properties resultStrings);

}
