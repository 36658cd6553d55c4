package com.novell.ilogin.mmm.oaf.sample;

import com.novell.ilogin.mmm.oaf.loader.ServiceDataAccessor;
import com.novell.ilogin.mmm.oaf.loader.ServiceDescriptor;

/**
 *
 * A worker thread a sample service may run in its own thread group: it prints the
 * service's name until the service is no longer running. <br>
 */
public class ServiceThread extends Thread
{
	ServiceDataAccessor serviceData;

	public ServiceThread(ServiceDataAccessor sda)
	{
		super(sda.getServiceName() + ":Worker");
		serviceData = sda;
	}

	public void run()
	{
		// The state is read again on every pass, so the thread stops within about a second of the
		// service leaving RUNNING.
		while (serviceData.getState() == ServiceDescriptor.RUNNING)
		{
			System.out.println("ServiceThread: " + getName());
			try
			{
				sleep(1000);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the thread at once, without waiting for the state to change.
				return;
			}
		}
	}
}
