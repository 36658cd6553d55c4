/*
 * Runs one service inside its own thread group and is also the ServiceDataAccessor handed to that
 * service. The constructor loads the class named by the owning Process. startProcess starts a main
 * thread whose run creates the instance and calls its start, while the caller waits on
 * startCompletion for the result or an exception. Lifecycle state lives in the shared Process, and
 * setState(STOPPED) detaches it, after which the accessors return null or -1 and getState reports
 * STOPPED. An uncaught exception other than ThreadDeath in any thread of the group marks it
 * stopped and queues it on the engine cleaner's dead list.
 */
package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Properties;

public class LoaderThreadGroup extends ThreadGroup implements Runnable, ServiceDataAccessor 
{
	static final int WATCHER_INTERVAL = 1000;
    
	// Class Members

	// Members for the Reflection
	ThreadGroup parentThreadGroup = null;
	/**
	 * Shared with the owning Process and cleared by setState(STOPPED), so a group cannot be
	 * restarted; Process.start builds a new one each time.
	 */
	Process process = null;
	private ServiceManagerEngine serviceManagerEngine;
	private Tracer tracer = null;

	Class classClass = null;

	/**
	 * Set by startProcess and kept until unload or a STOPPED reading in getState; while it is set,
	 * a second startProcess returns false.
	 */
	Thread mainThread = null;
	
	//Methods for the Reflection
	Method startMethod = null;

	/**
	 * Assigned by _run on the main thread; stopProcess uses a stopper thread only when it is
	 * non-null.
	 */
	ManageableService mangeableService = null;

	//Exception/synchornization structure
	Object startCompletion = new Object();
	String serviceName;
	String className;
	String[] params;
	/**
	 * These two are written by the main thread while it holds startCompletion, and the starter
	 * reads them after its wait returns.
	 */
	Throwable interThreadException = null;
	boolean m_startStatus = false;

	//Constructor
    LoaderThreadGroup(Process _process, ThreadGroup _parentThreadGroup, ServiceManagerEngine serviceManagerEngine)
		throws MethodNotFoundException, NoSuchClassException
	    {
		// One counter is shared by all groups, so names stay distinct; for example, service "mail"
		// given next number 3 gets the group name "mail3".
		super(_parentThreadGroup, _process.serviceName + pidGenerator.getNextPID());
		setMaxPriority(Thread.MAX_PRIORITY - 1);

		process = _process;
		this.serviceManagerEngine = serviceManagerEngine;
		
		tracer = Tracer.getTracer("Service Manager","Service Manager");
		
		serviceName = process.serviceName;
		className = process.className;
		params = process.params;
		
		parentThreadGroup = _parentThreadGroup;

		tracer.out(Tracer.DEBUG, "LoaderThreadGroup: Attempting to load class '" + className + "'");
		try
		    {
			// Only ClassNotFoundException is turned into NoSuchClassException.
			classClass = Class.forName(className);
			try
			    {
				// The parameter types are cached in static fields on first use; loadClass turns a
				// missing class into NoClassDefFoundError.
				Class [] paramTypes = { 
				    (serviceDataAccessorClass == null) ? (serviceDataAccessorClass = loadClass("com.novell.ilogin.mmm.oaf.loader.ServiceDataAccessor")) : serviceDataAccessorClass
					, (stringArrayClass == null) ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass
					};
				// A missing or non-public start method is only logged and construction still
				// succeeds; startup later goes through the ManageableService cast in _run, not
				// through startMethod.
				startMethod = classClass.getMethod("start", paramTypes);
				 if ((startMethod.getModifiers() & Modifier.PUBLIC) == 0) {
					 tracer.out(Tracer.ERROR, "LoaderThreadGroup: Loadable.start(ServiceDataAccessor, String[]) method of '" + classClass.getName() + "' is not public.  Check the main method");
				 }
			    }
			catch (Exception exception)
			    {
				tracer.out(Tracer.ERROR, "LoaderThreadGroup: start(ServiceDataAccessor, String[]) not found in '" + classClass.getName() + "'", exception);
			    }
		    }
		catch (ClassNotFoundException classNotFoundException)
		    {
			throw new NoSuchClassException("Service: " + serviceName + " class not found " + className);
		    }
	    }

	boolean startProcess() throws Throwable
	    {
		try
		    {
				if (mainThread != null)
				{
					return(false);
				}
				//First we set the service status to Starting (3), so that the 
				//thread watcher does not collect dead threads
				setState(ServiceDescriptor.START_PENDING);
				//We start
				mainThread = new Thread(this, this, serviceName+":Main");
				
				// The lock is taken before the thread starts, and run synchronizes on the same
				// object, so its notify cannot fire before wait releases the lock here.
				synchronized (startCompletion)
				{
					interThreadException = null;
					m_startStatus = false;
					mainThread.start();
					try
					{
						// An interrupt is swallowed, and the caller goes on with whatever status
						// is set at that moment.
						startCompletion.wait();
					}
					catch (InterruptedException exception)
					{
						//do nothing
					}
					if (interThreadException != null)
					    {
						throw interThreadException;
					    }
				}
		    }
		catch (Throwable throwable)
		    {
			//Stopped
			setState(ServiceDescriptor.STOPPED);
			// The Process was set to STOPPED, and so detached, before the rethrow.
			throw throwable;
		    }
				
		// If start returns false, the service is left STOPPED and false is returned.
		if (m_startStatus)
		{
			//Running
			setState(ServiceDescriptor.RUNNING);
		}
		else
	    {
			setState(ServiceDescriptor.STOPPED);
	    }
		return (m_startStatus); 
	    }
    
	/**
	 * Runs the service's execute on the calling thread, not in this group, and does nothing if no
	 * instance was created.
	 */
	void executeProcess() throws Throwable
	    {
		if (mangeableService != null) {
			mangeableService.execute();
		}   
	    }
    
	void stopProcess()
	    {
		//Stopping
		setState(ServiceDescriptor.STOP_PENDING);

		//This does the stopping
		if (mangeableService != null) {
			// The stopper notifies while holding its own monitor; locking it before start means
			// that notify cannot come before wait.
			Thread stopper = new ServiceStopper(this, serviceName);
			synchronized (stopper) {
				stopper.start();

				try {
					// If the wait is interrupted, the state stays STOP_PENDING.
					stopper.wait();

					setState(ServiceDescriptor.STOPPED);
				} catch (InterruptedException exception) {


				}
			}
		} else {
			// With no instance, every thread of the group is stopped and mainThread is cleared.
			stop();
			unload();
			setState(ServiceDescriptor.STOPPED);
		}
	    }

    static class ServiceStopper extends Thread
    {
		ServiceStopper(LoaderThreadGroup loaderThreadGroup, String serviceName)
		{
			super("Stopper thread for " + serviceName);
			owner = loaderThreadGroup;
		}
	
	    public void run()
	    {
		    synchronized(this)
			{
				try
			    {
					owner.mangeableService.stop();
			      }
		      finally
			      {
					this.notifyAll();
			      }
			}
		}
        
		private final LoaderThreadGroup owner;
    }
    
    private void _run()
	    {
			try
		    {
				// Runs on the main thread inside this group; it needs a public no-arg constructor
				// and a class implementing ManageableService, otherwise the error is wrapped
				// below.
				mangeableService = (ManageableService) classClass.newInstance();
			
				m_startStatus = mangeableService.start(this, params);
	
			}
			catch (Throwable throwable)
			{
				String methodNameString = "start";
				// Any Throwable, including one from the cast or the constructor, reaches the
				// starter as StartServiceException.
				interThreadException = new StartServiceException("Could not invoke the \"" + serviceName + "\" service's " + methodNameString + "() method in class \"" + className + "\"", throwable);
			}
	    }

    public void run()
	    {
		// The lock is held across the whole start call, so the starter cannot resume until start
		// returns; the finally notifies on success and failure alike.
		synchronized(startCompletion)
		{
			try
			{
				_run();
			}
			finally
		    {
				startCompletion.notifyAll();
		    }
	    }
	    }

    void unload()
    {
		mainThread = null;
    } 
    
    //Getter that determines if the service has actually stopped.
    public int getState()
	    {
			// A null Process means STOPPED was already written through setState.
			if (process == null)
		    {
				return(ServiceDescriptor.STOPPED);
		    }
		
			// A destroyed group forces STOPPED and drops both references.
			if (isDestroyed())
		    {
				process.state = ServiceDescriptor.STOPPED;
				mangeableService = null;
				mainThread = null;
		    }

			if (process.state == ServiceDescriptor.STOPPED)
		    {
				mangeableService = null;
				mainThread = null;
		    }
			
			return(process.state);
	    }
		
	/**
	 * Writing STOPPED detaches the Process, and every later call then does nothing.
	 */
	public void setState(int state)
    {
		if (process != null)
		{
			process.state = state;
			
			if (state == ServiceDescriptor.STOPPED)
			{
				process = null;
			}
		}
    }
        
	public String getServiceName()
	    {
			return(process == null ? null : process.serviceName);
	    }

	public Properties getServiceProperties()
	    {
			return(process == null ? null : process.properties);
	    }
	

	public Communication getCommunicationObject()
	    {
			return(process == null ? null : process.communicationObject);
	    }

	public Tracer getTracer()
	    {
			// Uses the name copied in the constructor, so it still works after detachment.
			return (Tracer.getTracer(serviceName,serviceName));
	    }

	public String getObserverAddress()
	    {
			return(process == null ? null : process.observerAddress);
	    }

	public int getAgentId() {
		return (process == null ? -1 : process.agentId);
	}

	public int getObserverId() {
		// Comes from the engine rather than the Process, so it stays available after detachment.
		return serviceManagerEngine.getObserverId();
	}

    public void uncaughtException(Thread t, Throwable e)
	    {
			// ThreadDeath is what stop() raises in each thread, so a regular stop is not treated
			// as a crash.
			if (!(e instanceof ThreadDeath)) {
				tracer.out(Tracer.ERROR, "LoaderThreadGroup: Uncaught exception in thread " + t + this, e);
				killYourself();
			}
	    }

    public void killYourself()
	    {
		//ADD to the osf loader thread watcher
			try {
				setState(ServiceDescriptor.STOPPED);
				tracer.out(Tracer.ERROR, "LoaderThreadGroup: Adding " + getName() + " to dead list");
				// Failures are only logged, so this handler itself never throws.
				serviceManagerEngine.cleaner.addToDeadList(this);
			} catch (Throwable throwable) {
				tracer.out(Tracer.ERROR, "LoaderThreadGroup: killYourself failed, name = " + getName() + throwable, throwable);
			}
    }

    // Common Utillities

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException exception)
	     {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
	
	/**
	 * Static and shared by every group, so the numbers keep rising across services and restarts.
	 */
	private static ProcessIDGenerator pidGenerator = new ProcessIDGenerator();

    static Class serviceDataAccessorClass;
    static Class stringArrayClass;
}
