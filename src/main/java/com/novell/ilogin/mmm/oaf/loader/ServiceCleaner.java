package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.util.Vector;

/**
 * The Service Cleaner thread is used to keep track of all terminated applications.
 * A terminated application occurs if  any of the following condition is true
 * <ul>
 * <li/> Hard Stop (Stop the entire application)
 * <li/> Move Thread (Move the Thread to the dead list)
 * </ul>
 */
public class ServiceCleaner extends Thread
{

	//Time to poll for terminated application
    final static int WATCHER_INTERVAL = 5000;

	private Tracer tracer;
	private String ID 					= "Thread Cleaner";
	private String NAME 				= "Service Manager Thread Watcher";

	private Vector deadList;

	/**
	 * The Service Cleaner thread is used to keep track of all terminated applications.
	 * <ul>
	 * <li/> Add's all terminating thread into the dead list.
	 * <li/> Removes the terminated threads from the list when starts the threads.
	 * </ul>
	 */
    ServiceCleaner()
    {
	    super("Service Manager Thread Group Cleaner");
		// Daemon, so this thread does not keep the JVM running.
		setDaemon(true);
		deadList = new Vector();
		tracer = Tracer.getTracer(ID, NAME);
    }

	/**
	 * Continuously polls for dead threads.
	 */
    public void run()
    {
		while (true)
		{
			try
			{
				sleep(WATCHER_INTERVAL);
				
				// Works on a copy so add and remove can run during the pass.
				Vector l_deadList = cloneDeadList();

				int l_numDeadEntries = l_deadList.size();

				ThreadGroup tgroup;
				for (int i = 0; i < l_numDeadEntries; i++)
				{
					// If the cleaner's own group is listed, the JVM exits. Stopping the group
					// would kill this thread and end all cleaning.
					tgroup = (ThreadGroup) (l_deadList.elementAt(i));
				
				
					// wiat to destroy your self is better then stop cause if for any reason we stop ourself
					// there is no way to renter this code.
					//DONOT ADJUST THIS CODE UNLESS YOU KNOW WHAT YOU ARE DOING
					if (tgroup == getThreadGroup())
					{
						tracer.out(Tracer.ERROR, "My thread group, killing the service loader");
						System.exit(0);
					}			
					// this happens if thread died or stopped forcebly
					else if (tgroup.isDestroyed())
					{
						tracer.out(Tracer.ERROR, "thread group is destroyed, remove from dead list  " + tgroup.getName());
						removeFromDeadList(tgroup);
					}
					else
					{
						try
						{
							// A destroyed group stays listed until the next pass, which sees
							// isDestroyed and removes it.
							tgroup.stop();
							if (tgroup.activeCount() == 0)
							{
								tgroup.destroy();
								tracer.out(Tracer.DEBUG, "Successfully cleaned  " + tgroup.getName());
							}
						}
						catch (Throwable throwable)
						{
							tgroup.stop();
							tracer.out(Tracer.DEBUG, "Failed to cleanup " + tgroup.getName() + throwable, throwable);
						}
					}
				}
			}
			catch (Throwable throwable)
			{
				// Catching every Throwable keeps the polling loop alive.
				tracer.out(Tracer.ERROR, "run failed, " + throwable, throwable);
			}
		}
    }
    
    /**
	 * Synchronized method, that allows a thread to acquire lock on the dead list and adds to it and releases the lock.
     * @param deadObject A thread group object.
     */
     synchronized void addToDeadList(Object deadObject)
    {
		// Anything but a ThreadGroup is ignored, and an object already listed is not added twice.
		if (!(deadObject instanceof ThreadGroup))
		    {
				return;
		    }
		int numElements = deadList.size();
		for (int i = 0; i < numElements; i++)
		    {
				if (deadList.elementAt(i) == deadObject)
				    {
						return;
				    }
		    }
		deadList.addElement(deadObject);
    }
	/**
	 * Synchronized method, that allows a thread to acquire lock on the dead list and removes a target object from it and releases the lock.
	 * @param deadObject A thread group object.
	 */
	synchronized void removeFromDeadList(Object deadObject)
    {
		if (!(deadObject instanceof ThreadGroup))
		    {
			return;
		    }
		int numElements = deadList.size();
		for (int i = 0; i < numElements; i++)
		    {
			if (deadList.elementAt(i) == deadObject)
			    {
				deadList.removeElementAt(i);
				return;
			    }
		    }
    }
	/**
	 * Synchronized method, that allows a thread to acquire lock on the dead list and clones it and releases the lock.
	 */
	synchronized Vector cloneDeadList()
    {
		int numElements = deadList.size();
		Vector newVector = new Vector(numElements);
		for (int i = 0; i < numElements; i++)
		    {
			newVector.addElement(deadList.elementAt(i));
		    }
		return (newVector);
    }
}
