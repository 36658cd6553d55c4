/*
 * Starts the service manager engine and auto-loads its agents, either as a standalone program
 * through main or for a caller through startServiceLoader. Both paths create a
 * ServiceManagerEngine, call initLoader, and only after it succeeds call autoLoadServices. main
 * keeps the JVM alive and ends it with System.exit, while startServiceLoader returns one of the
 * EXIT_ codes. Instances forward load, unload, start and stop requests by agent name to the engine
 * they were built with.
 */
package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.utility.trace.Tracer;

public class ServiceLoader
{
    /**
     * Static so main and startServiceLoader can use it; each assigns it before its first use.
     */
    private static Tracer tracer;

    private String name;
    private ServiceManagerEngine serviceManagerEngine;

    /**
     * Expected return value constant for the case where the application exited normally.
     */
    static final int EXIT_NORMAL = 0;

    /**
     * Expected return value constant for the case where the application failed to start due to
     * an exception or error condition. 
     */
    static final int EXIT_STARTUP_FAILED = -1;

    /**
     * Expected return value constant for the case where another instance of the application
     * is already running.
     */
    static final int EXIT_ALREADY_RUNNING = -2;

    /**
     * Expected return value constant for the case where detecting a prior running instance
     * of the application failed.
     */
    static final int EXIT_PRIOR_INSTANCE_DETECTION_FAILED = -3;

	ServiceLoader(String name, ServiceManagerEngine serviceManagerEngine)
    {
        this.name = name;
        this.serviceManagerEngine = serviceManagerEngine;
    }

	public void loadService(String agentName) throws NoSuchClassException
    {
	    serviceManagerEngine.loadService(agentName);
	}

    public void unloadService(String agentName)
    {
        serviceManagerEngine.unloadService(agentName);
    }

    public void startService(String agentName) throws ServiceManagerException, MethodNotFoundException, NoSuchClassException
    {
	    serviceManagerEngine.startService(agentName);
	}

    public void stopService(String agentName) throws ServiceManagerException
    {
        serviceManagerEngine.stopService(agentName);
    }

    /**
     * Exits with EXIT_STARTUP_FAILED if initLoader returns false or any Exception escapes
     * start-up. After a successful start it never returns, sleeping an hour at a time so the
     * process stays up.
     */
    public static void main(String[] args)
    {
		ServiceManagerEngine serviceManagerEngine;
		ServiceLoader serviceLoader;

        try {
            tracer = Tracer.getTracer(ServiceDescriptor.TRACER_NAME, ServiceDescriptor.TRACER_ID);

    	    String name = "OAF";
            tracer.out(Tracer.DEBUG, "Initializing '" + name + "'...");

    	    serviceManagerEngine = new ServiceManagerEngine(name);
            // initLoader must succeed before agents are loaded; a false result ends the process
            // here.
            if (serviceManagerEngine.initLoader() == false) {
                tracer.out(Tracer.ERROR, "Couldn't start Service Manager");
                System.exit(EXIT_STARTUP_FAILED);
            }
    
    	    serviceLoader = new ServiceLoader(name, serviceManagerEngine);
    
            tracer.out(Tracer.DEBUG, "Loading Agents...");
            serviceManagerEngine.autoLoadServices();
    
    	    tracer.out(Tracer.INFO, "'" + name + "' is ready");
    
    	    // Keep the process alive
    	    while (true) {
    	        Thread.sleep(3600000L);
    	    }
        }
        catch (Exception ex) {
            tracer.out(Tracer.ERROR, "Couldn't start Service Manager", ex);
            System.exit(EXIT_STARTUP_FAILED);
        }

        tracer.out(Tracer.INFO, "Stopped Service Manager");
        System.exit(EXIT_NORMAL);
    }

    /**
     * Runs the same start-up sequence as main, but returns EXIT_NORMAL once agents are auto-loaded
     * instead of blocking. On failure it returns EXIT_STARTUP_FAILED instead of exiting, so the
     * caller keeps control of the JVM.
     */
    public static int startServiceLoader()
    {
		ServiceManagerEngine serviceManagerEngine;
		ServiceLoader serviceLoader;
	
		try {
            tracer = Tracer.getTracer(ServiceDescriptor.TRACER_NAME, ServiceDescriptor.TRACER_ID);
    
        	String name = "OAF";
            tracer.out(Tracer.DEBUG, "Initializing '" + name + "'...");
    
        	serviceManagerEngine = new ServiceManagerEngine(name);
            if (serviceManagerEngine.initLoader() == false) {
                tracer.out(Tracer.ERROR, "Couldn't start Service Manager");
                return EXIT_STARTUP_FAILED;
            }
    
        	serviceLoader = new ServiceLoader(name, serviceManagerEngine);
    
            tracer.out(Tracer.DEBUG, "Loading Agents...");
            serviceManagerEngine.autoLoadServices();
   
        	tracer.out(Tracer.INFO, "'" + name + "' is ready");
	    }
		catch (Exception ex) {
            tracer.out(Tracer.ERROR, "Couldn't start Service Manager", ex);
            return EXIT_STARTUP_FAILED;
	    }

	    return EXIT_NORMAL;
    }
}
