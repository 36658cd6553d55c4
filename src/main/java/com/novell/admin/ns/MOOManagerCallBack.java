package com.novell.admin.ns;

import com.novell.application.console.snapin.ObjectEntry;

/**
 * Receives progress and errors from a MOOManager run; each return value decides whether processing
 * continues.
 */
public abstract class MOOManagerCallBack
{	
	/**
	 * update and handleException return one of these two codes; ABORT_UPDATE stops the run and
	 * CONTINUE_UPDATE lets it go on.
	 */
	public static final int ABORT_UPDATE = 1;
	public static final int CONTINUE_UPDATE = 2;

	/**
	 * Number of entries processed between user interface updates, set only through the
	 * constructor.
	 */
	protected int updateInterval = 0;

	/**
	 * Gets the number of ObjectEntries to process before updating the user interface.
	 * @return The number of objects to be processed before updating the user interface. 
	 */
	public int getUpdateInterval()
	{
		return updateInterval;
	}

	/**
	 * Called by the MOOManager after each ObjectEntry is processed.
	 * Errors can be handled and the worker thread can be stopped from this method.  
	 * A flag should be used in the worker thread so that it can be checked while it is blocked.
	 * If the process needs to stop the worker thread should be directed to shutdown 
	 * as quickly as possible.
	 * Also that the UI should not continue to call this function until a new background process has started. 
	 * @param oe The ObjectEntry that has been processed in the worker thread.
	 * @param position The position of the ObjectEntry in the collection.
	 * @return If the return value is MOOManagerCallBack.CONTINUE_UPDATE then processing will continue.
	 * If the return value is MOOManagerCallBack.ABORT_UPDATE  then processing will stop. 
	 */
	abstract public int update(ObjectEntry oe, int position);

	/**
	 * Called by the MOOManager when an exception is thrown while working on an individual ObjectEntry.
	 * @param ex The exception which occurred
	 * @param oe The object within which the exception occurred.
	 * @return If the return value is MOOManagerCallBack.CONTINUE_UPDATE then processing will continue.
	 * If the return value is MOOManagerCallBack.ABORT_UPDATE  then processing will stop.
	 */  
	public abstract int handleException(Exception ex, ObjectEntry oe);
		
	/**
	 * Implements the necessary callback methods required by the MOOManager.
	 * @param inupdateInterval The number of objects to process before updating the UI.
	 */
	public MOOManagerCallBack(int inupdateInterval)
	{		
		// The interval is stored as given; no check is made on zero or negative values.
		updateInterval = inupdateInterval;
	}
}
