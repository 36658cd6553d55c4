package com.novell.ilogin.mmm.oaf.loader;

/**
 * An interface to be implemented by all services hosted by 
 * the Novell MMM Service Loader.
 * The Loader, after loading this Service implementation,
 * invokes method in following order:
 * <ul>
 * <li/>start
 * <li/>execute
 * <li/>stop
 * </ul>
 */
public interface ManageableService 
{
	/**
	 * Initializes the services.
	 * MESSAGE: if successful return true, if failed return false
	 * @param dataAccessor Initialization data from Service Loader
	 * @param arguments Command line objects
	 */
    boolean start(ServiceDataAccessor dataAccessor, String[] arguments);
	
	/**
	 * Performs main body of the task.
	 * MESSAGE: This function will usually be implemented with a loop
	 * and generally performs the 'main actions' 
	 */
	void execute() throws Exception;
	
	/**
	 * Stops the service and flushes any cached data if required.
	 * MESSAGE: If the service was not started yet then ignore this request
	 * and return successfull
	 */
	void stop();	
}
