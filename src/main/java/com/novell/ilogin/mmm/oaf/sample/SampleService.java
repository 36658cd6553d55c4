package com.novell.ilogin.mmm.oaf.sample;

import com.novell.ilogin.mmm.oaf.loader.ManageableService;
import com.novell.ilogin.mmm.oaf.loader.ServiceDataAccessor;

/**
 *
 * This defines a Sample Service. <br>
 */


public class SampleService implements ManageableService
{
	ServiceDataAccessor serviceData;

	String args[];

	/**
	 * Counts execute() calls on this instance. start() and stop() leave it untouched, so counting
	 * continues across a restart.
	 */
	int count = 0;

	ServiceThread serviceThread = null;


	/******************************************************************************
	 * Constructor
	 ******************************************************************************/
	public SampleService()
	{
		System.out.println("SampleService: In constructor...");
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
		System.out.println("SampleService: In start");
		// Always reports a successful start; this method never returns false.
		return true;
	}


	/******************************************************************************
	 * stop this service
	 *****************************************************************************/
	public void stop()
	{
		System.out.println("SampleService: In stop");
	}


	/******************************************************************************
	 * print and increment the execution counter
	 *****************************************************************************/
	public void execute()
	{
		// Pre-increment means the first call prints 1, the second 2, and so on.
		System.out.println("SampleService: " + ++count);
	}

}
