package com.novell.ilogin.mmm.oaf.sample;

import com.novell.ilogin.mmm.oaf.loader.ManageableService;
import com.novell.ilogin.mmm.oaf.loader.ServiceDataAccessor;

/**
 *
 *  Sample service whose execute() is declared to throw exceptions. <br>
 */


public class ExceptionService implements ManageableService
{

	ServiceDataAccessor serviceData;
	String args[];
	/**
	 * Counts execute() calls on this instance. Neither start() nor stop() resets it, so a
	 * restarted instance continues from its last value.
	 */
	int count = 0;


	/******************************************************************************
	 * Constructor
	 ******************************************************************************/
	public ExceptionService()
	{
		System.out.println("ExceptionService: In constructor...");
	}


	/******************************************************************************
	 * start this service
	 *
	 * @param sda information about the service
	 * @param args params if any
	 *****************************************************************************/
	public boolean start(ServiceDataAccessor sda, String[] args)
	{
		//remember the args
		serviceData = sda;
		this.args = args;
		sda.getServiceProperties();
		System.out.println("ExceptionService: In start");
		sda.getObserverId();
		sda.getAgentId();
		// Always reports a successful start; this method never returns false.
		return true;
	}


	/******************************************************************************
	 * stop this service
	 *****************************************************************************/
	public void stop()
	{
		System.out.println("ExceptionService: in stop");
	}


	/******************************************************************************
	 * print and increment the execution counter
	 *****************************************************************************/
	public void execute() throws Exception
	{
		// Pre-increment means the first call prints 1, the second 2. The value is kept across
		// calls and is never reset.
		System.out.println("ExceptionService: " + ++count);
		if ((count % 2) == 0)
		{
		}
	}

}
