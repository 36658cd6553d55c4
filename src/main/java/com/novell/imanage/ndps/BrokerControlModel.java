/*
 * Tracks a broker's three service-enabled flags, its network addresses and whether it is running.
 * Values are first read from the directory object's attributes and, while the broker runs, refined
 * from the live broker. The page updates the flags and sets the package-visible *Changed markers.
 * apply() then enables or disables only the marked services and clears their markers. loadBroker
 * and shutdownBroker load or unload the server module, then poll until the reported started state
 * matches.
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.Broker;
import com.novell.service.ndps.NDPSException;

import java.util.ArrayList;

import javax.naming.NamingException;

public class BrokerControlModel
{
	private static final String NETWORK_ADDRESS = "Network Address";
	private static final String NOTIFICATION_SERVICE_ENABLED =
			"Notification Service Enabled";
	private static final String REGISTRY_SERVICE_ENABLED =
			"Registry Service Enabled";
	private static final String RESOURCE_MGMT_SERVICE_ENABLED =
			"Resource Mgmt Service Enabled";

	private BrokerNDSWrapper ndsWrapper = null;
	private Broker broker = null;
	private TaskContext context = null;

	private boolean srsEnabled = false;
	private boolean ensEnabled = false;
	private boolean rmsEnabled = false;
	/**
	 * Read from the directory at construction and reread after loadBroker starts the broker.
	 */
	private ArrayList networkAddress = null;
	/**
	 * Changed only by loadBroker and shutdownBroker after construction; both methods return early
	 * when the state already matches.
	 */
	private boolean active = false;
	
	/**
	 * Set by the page when a submitted checkbox differs from the model; apply() acts only on
	 * services whose marker is set and then resets it.
	 */
	boolean srsChanged = false;
	boolean ensChanged = false;
	boolean rmsChanged = false;

	public BrokerControlModel(NSObject broker, TaskContext context)
			throws NamingException, SPIException,
			IncompatibleComponentException
	{
		ndsWrapper = new BrokerNDSWrapper(broker);
		srsEnabled =
				ndsWrapper.readBooleanAttribute(REGISTRY_SERVICE_ENABLED);
		rmsEnabled =
				ndsWrapper.readBooleanAttribute(RESOURCE_MGMT_SERVICE_ENABLED);
		ensEnabled =
				ndsWrapper.readBooleanAttribute(NOTIFICATION_SERVICE_ENABLED);
		networkAddress =
				ndsWrapper.readNetworkAddressAttribute(NETWORK_ADDRESS);
		active = ndsWrapper.isStarted(false);
		this.context = context;
	}

	public void read() throws NDPSException, NamingException,
			IncompatibleComponentException
	{
		// When the broker is not running, the flags read from the directory are kept. The bits can
		// only turn flags on: services = 5 sets SRS and ENS and leaves RMS at its previous value.
		if (active)
		{
			setBroker();
			// Service bits: 1 = SRS, 2 = RMS, 4 = ENS.
			int services = broker.getEnabledServices();
			if ((services & 1) == 1)
			{
				srsEnabled = true;
			}
			if ((services & 2) == 2)
			{
				rmsEnabled = true;
			}
			if ((services & 4) == 4)
			{
				ensEnabled = true;
			}
		}
	}

	public void apply() throws NDPSException, NamingException,
			IncompatibleComponentException
	{
		// The service ids passed below are the same bit values that read() tests: 1 for SRS, 4 for
		// ENS, 2 for RMS.
		setBroker();

		if (srsChanged)
		{
			if (srsEnabled)
			{
				broker.enableService(1);
			}
			else
			{
				broker.disableService(1);
			}
			srsChanged = false;
		}

		if (ensChanged)
		{
			if (ensEnabled)
			{
				broker.enableService(4);
			}
			else
			{
				broker.disableService(4);
			}
			ensChanged= false;
		}

		if (rmsChanged)
		{
			if (rmsEnabled)
			{
				broker.enableService(2);
			}
			else
			{
				broker.disableService(2);
			}
			rmsChanged= false;
		}
	}

	void loadBroker() throws NSIException, NamingException, SPIException,
			IncompatibleComponentException
	{
		if (active)
		{
			return;
		}

		// Start the Broker.
		ndsWrapper.getServerDirContext(context)
				.loadNLM("Broker \"" + ndsWrapper.getName() + "\"");
		// The wait gives up after about 20 seconds, and active is then set to true whether or not
		// the started state was reached.
		waitUntilStartedState(true);

		// After starting the broker, get the network address and mark
		// the broker active.
		networkAddress =
				ndsWrapper.readNetworkAddressAttribute(NETWORK_ADDRESS);
		active = true;
	}

	public void shutdownBroker() throws NSIException, NamingException,
			SPIException
	{
		if (!active)
		{
			return;
		}

		// Stop the Broker.
		ndsWrapper.getServerDirContext(context).unloadNLM("Broker");
		// As with loading, active becomes false after the wait even if the broker still reports
		// started.
		waitUntilStartedState(false);
		active = false;
	}

	public void setBroker() throws NDPSException, NamingException,
			IncompatibleComponentException
	{
		// The broker handle is created once and cached. Its name is tree + "/" + object name, so
		// tree T and broker B give "T/B".
		if (broker != null)
		{
			return;
		}

		StringBuffer name = new StringBuffer();
		name.append(ndsWrapper.getTree()).append("/").append(ndsWrapper.getName());
		broker = NDPSUtil.getFactory(context).createBroker(name.toString());
	}

	// Getter/Setter methods:

	public boolean getSrsEnabled()
	{
		return srsEnabled;
	}

	public boolean getRmsEnabled()
	{
		return rmsEnabled;
	}

	public boolean getEnsEnabled()
	{
		return ensEnabled;
	}

	public void setSrsEnabled(boolean enable)
	{
		srsEnabled = enable;
	}

	public void setEnsEnabled(boolean enable)
	{
		ensEnabled = enable;
	}

	public void setRmsEnabled(boolean enable)
	{
		rmsEnabled = enable;
	}

	public ArrayList getNetworkAddress()
	{
		return networkAddress;
	}

	public boolean getActive()
	{
		return active;
	}

	private void waitUntilStartedState(boolean waitState)
	{
		// Give it at most 20 seconds to take effect.
		int iter = 0;
		// The counter is compared before it is incremented, so iter values 0 to 19 pass and the
		// loop sleeps at most 20 times of one second each. An interrupt is ignored and the loop
		// continues.
		while (ndsWrapper.isStarted(true) != waitState && iter++ < 20)
		{ 
			try
			{
			Thread.sleep(1000); // 1 second.
			}
			catch (InterruptedException exc)
			{
				// Do nothing.
			}
			System.out.println("Sleeping 1 second waiting for Broker");
		}
	}

	// Object method:

	public String toString()
	{
		// Prints the three flags only; the change markers and the running state are not shown.
		StringBuffer result = new StringBuffer();
		result.append("Broker Control Model: ");
		result.append(ndsWrapper.getObjectEntry().getFullName());
		result.append("\nRMS Enabled: ");
		result.append(rmsEnabled);
		result.append("\nSRS Enabled: ");
		result.append(srsEnabled);
		result.append("\nENS Enabled: ");
		result.append(ensEnabled);

		return result.toString();
	}
}
