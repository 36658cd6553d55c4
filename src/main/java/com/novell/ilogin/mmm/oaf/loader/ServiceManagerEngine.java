package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.utility.ini.parser.ParseException;
import com.novell.ilogin.mmm.utility.scheduler.Scheduler;
import com.novell.ilogin.mmm.utility.threadpool.DefaultThreadPool;
import com.novell.ilogin.mmm.utility.threadpool.DefaultThreadPoolPolicy;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The OSF service manager can handle load, unload, start, stop actions on other
 * processes.
 */

public class ServiceManagerEngine {

	/**
	 * Also used as the name of the thread group built in initLoader and in error messages.
	 */
	private String serviceManagerName; // name of the manager

	// Tracer instance used for trace file
	private Tracer tracer = Tracer.getTracer("Service Manager",
		"Service Manager");

	private String propFileName; // name of properties file

	/**
	 * Maps upper-cased service name to its Process; filled by buildServiceList in initLoader, and
	 * every lookup upper-cases the caller's name.
	 */
	private Hashtable services = new Hashtable();

	private ThreadGroup threadGroup = null;

	private Scheduler m_AgentScheduler = null;

	private AgentScanner m_AgentScanner = null; // Agent Scanner working on the
	// Status Table

	private StatusTable m_StatusTable = null; // states of the started agents

	private StateInformer m_StateInformer = null; // informs the OSF Observer

	// about which agents are up
	// and running

	private int m_ObserverId; // the id of the Observer who monitors the states
	// of all the agents present in all Framework.

	/**
	 * Creates the service manager engine.
	 * 
	 * @param serviceManagerName
	 *            name of the service manager
	 */
	ServiceManagerEngine(String serviceManagerName) {
		// Zero means unset; initLoader returns false if the configuration still leaves it at 0.
		m_ObserverId = 0; // by default, this value is not set
		this.serviceManagerName = serviceManagerName;

		// The name is read from the classpath root, so a slash is prepended: "agent.properties"
		// becomes "/agent.properties", and an absent or empty property gives "/oaf.properties".
		propFileName = System.getProperty("MgrPropName");

		if (propFileName == null || propFileName.length() == 0) {
			propFileName = "/oaf.properties";
		} else {
			propFileName = "/" + propFileName;
		}

		// start the ServiceCleaner after these items are initialized
		cleaner.start();
	} // end ServiceManagerEngine()

	/**
	 * Terminates the service manager
	 */
	private void terminateServiceManager() throws ServiceManagerException {

		tracer.out(Tracer.DEBUG, "Terminating service manager ");

		// perform this operation only for services in state 2 or 3,
		// leave out rest of them
		Process proc;

		// Only processes in state 2 or 3 are stopped and reported down, but the cleaner call below
		// runs once for every entry, whatever its state.
		Enumeration names = services.keys();
		while (names.hasMoreElements()) {
			proc = (Process) services.get(names.nextElement());

			switch (proc.getState()) {

			case ServiceDescriptor.RUNNING:
			case ServiceDescriptor.START_PENDING:
				tracer.out(Tracer.DEBUG, "Stopping '" + proc.serviceName + "'");

				// Monitoring is detached before the process is stopped, in the same order as
				// stopService.
				proc.removeHeartBeatFromScheduler();
				m_AgentScanner.removeProcess(proc);
				m_StatusTable.deRegisterAgent(proc.getServiceName());
				proc.stop();

				// A failed Observer notification is only traced, so the loop still reaches every
				// remaining service.
				try {
					// informing the state Observer about the agent going down.
					m_StateInformer.sendStateInfoURL(proc.getAgentId(),
							StateInformer.STATE_DOWN);

					tracer.out(Tracer.DEBUG, "'" + proc.serviceName
							+ "', stopped successfully");

				} catch (Exception e) {
					tracer.out(Tracer.ERROR,
							"Failed to inform Observer regarding agent "
									+ proc.getServiceName() + " going down."
									+ e, e);
				}

				break;

			} // end switch()

			cleaner.addToDeadList(cleaner.getThreadGroup());
		}

	} // end terminateServiceManager()

	/**
	 * Start up the Service manager engine.
	 */
	public boolean initLoader() throws ParseException, FileNotFoundException,
			MalformedURLException, IOException {

		// https URLs are handled by the JDK's own protocol handlers

		// The scheduler must exist first because ServiceDatabase receives it.
		m_AgentScheduler = new Scheduler(new DefaultThreadPool(
				new DefaultThreadPoolPolicy(2, 10, 8, 4,24),
				"Agent Scheduler Thread Pool"));

		ServiceDatabase serviceDatabase = new ServiceDatabase(this, m_AgentScheduler);

		threadGroup = new ThreadGroup(serviceManagerName);

		/**
		 * read the properties file and write to Java object table services
		 */
		if (!serviceDatabase.buildServiceList(services, threadGroup, propFileName)) {
			tracer.out(Tracer.ERROR, "Failed to read configuration information");

			// On any early false return, m_StateInformer, m_StatusTable and m_AgentScanner stay
			// null, so startService and stopService need a true result first.
			return false; // init was not complete
		}

		m_ObserverId = serviceDatabase.getObserverId();

		if (m_ObserverId == 0) {
			tracer.out(Tracer.ERROR, "Observer Id unspecified or has a value of 0");

			return false; // init was not complete
		}

		String obsAddr = serviceDatabase.getObserverAddress();

		if (obsAddr == null || obsAddr.length() == 0) {
			tracer.out(Tracer.ERROR, "Observer Address unspecified");

			return false; // init was not complete
		}

		m_StateInformer = new StateInformer(serviceDatabase.getHttpProtocol(),
				serviceDatabase.getObserverAddress(),
				serviceDatabase.getHttpPort(),
				serviceDatabase.getHeartBeatURL());

		m_StatusTable = new StatusTable();
		m_AgentScanner = new AgentScanner(
				serviceDatabase.getAgentScannerInterval(), m_StatusTable,
				m_StateInformer);

		// Started last, after the status table and informer it works on exist.
		m_AgentScanner.start();
		return true;
	} // end initLoader()

	/**
	 * auto loads all the system services
	 */
	public void autoLoadServices() {
		// Every configured service is collected, and the order follows Hashtable enumeration, so
		// start order is not fixed.
		Vector table = new Vector();

		Process proc;

		tracer.out(Tracer.DEBUG, "Autoloading system services ");

		Enumeration names = services.keys();
		while (names.hasMoreElements()) {
			proc = (Process) services.get(names.nextElement());
			table.addElement(proc);
		}

		if (table.size() == 0) {
			tracer.out(Tracer.INFO, "No autoload services defined");
			return;
		}

		loadServiceList(table);
		return;
	} // end autoLoadServices()

	/**
	 * helping method used for loading/starting services
	 */
	private void loadServiceList(Vector table) {
		int i;
		int size = table.size();
		Process[] list = null;

		if (0 == size)
			return;

		try {
			list = new Process[size];

			for (i = 0; i < size; i++) {
				list[i] = (Process) table.elementAt(i);
			}

			// load and start all the autoload services.
			for (i = 0; i < size; i++) {
				tracer.out(Tracer.DEBUG, "Autoloading, system service name =  "
						+ list[i].serviceName + " class = " + list[i].className);

				// A null params array throws here; the outer catch then traces it and ends the
				// whole loop, skipping the remaining services.
				for (int j = 0; j < list[i].params.length; j++) {
					tracer.out(Tracer.DEBUG, "param[" + j + "] = "
							+ list[i].params[j]);
				}

				// Each service's failure is swallowed so the remaining services are still started.
				try {

					if (startService(list[i].serviceName)) {
						tracer.out(Tracer.DEBUG,
								"Successfully autoloaded service, "
										+ list[i].serviceName);
					} else {
						tracer.out(Tracer.ERROR, "Failed to load service, "
								+ list[i].serviceName);
					}

				} // end try
				catch (Throwable e) {
					// failures are already traced by startService()
				} // end catch( )
			} // end for()

		} catch (Throwable e) {
			tracer.out(Tracer.ERROR, "Error while autoloading services, ", e);
		}
		return;
	} // end loadServiceList(Vector table)

	/**
	 * load one service
	 * 
	 * @exception NoSuchClassException
	 */
	public void loadService(String svcName) throws NoSuchClassException {
		try {
			Process proc;
			proc = (Process) services.get(svcName.toUpperCase());
			// An unknown name is ignored without error; any exception from load surfaces as
			// NoSuchClassException carrying only its message.
			if (proc != null) {
				proc.load();
				tracer.out(Tracer.DEBUG, "Successfully loaded '" + svcName
						+ "', ");
			}
		} catch (Exception e) {
			tracer.out(Tracer.ERROR, "Failed to load '" + svcName + "', " + e,
					e);
			throw new NoSuchClassException(e.getMessage());
		}
	} // end loadService(String svcName)

	/**
	 * unload one service; does nothing
	 */
	public void unloadService(String svcName) {

	} // end unloadService()

	/**
	 * start one service
	 */
	public boolean startService(String svcName) throws NoSuchClassException,
			MethodNotFoundException, ServiceManagerException {
		Process proc = null;

		try {

			proc = (Process) services.get(svcName.toUpperCase());

			if (proc == null) {
				// Caught by the ServiceManagerException handler below, traced, and rethrown
				// unchanged.
				throw new ServiceManagerException("Service '" + svcName
						+ "' not found in '" + serviceManagerName
						+ "' process.");
			}

			boolean result = proc.start();

			// On success the agent is registered, the Observer is told it is up, and only then is
			// it handed to the scanner. A failed start registers nothing and reports it down.
			if (result == true) {
				tracer.out(Tracer.DEBUG, "Service '" + svcName
						+ "', started successfully");

				// registering the agent with agent status table for further
				// monitoring
				m_StatusTable.registerAgent(proc.getServiceName(),
						StatusTable.AGENT_STATE_UP);
				// informing the state Observer that the agent is up
				try {
					m_StateInformer.sendStateInfoURL(proc.getAgentId(),
							StateInformer.STATE_UP);
				} catch (Exception e) {
					tracer.out(Tracer.ERROR,
							"Failed to inform Observer regarding agent "
									+ proc.getServiceName() + " being started."
									+ e, e);
				}

				m_AgentScanner.addProcess(proc);

			} else {
				tracer.out(Tracer.ERROR, "Service '" + svcName
						+ "', failed to start");
				try {
					m_StateInformer.sendStateInfoURL(proc.getAgentId(),
							StateInformer.STATE_DOWN);
				} catch (Exception e) {
					tracer.out(Tracer.ERROR,
							"Failed to inform Observer regarding agent "
									+ proc.getServiceName() + " going down."
									+ e, e);
				}
			}
			return result;
		} catch (NoSuchClassException ne) {
			tracer.out(Tracer.ERROR, "Failed to start '" + svcName + "', " + ne,
					ne);
			throw ne;
		}catch (MethodNotFoundException me) {
			tracer.out(Tracer.ERROR, "Failed to start '" + svcName + "', " + me,
					me);
			throw me;
		} catch (ServiceManagerException se) {
			tracer.out(Tracer.ERROR, "Failed to start '" + svcName + "', " + se,
					se);
			throw se;
		} catch (Throwable t) {
			tracer.out(Tracer.ERROR, "Failed to start '" + svcName + "', " + t,
					t);
			throw new ServiceManagerException(t.toString());
		} // end catch( )
	} // end startService(String svcName)

	/**
	 * stop one service
	 * 
	 * @exception ServiceManagerException
	 */
	public void stopService(String svcName) throws ServiceManagerException {

		// "*" stops every running service instead of one named service.
		if (svcName.equalsIgnoreCase("*")) {
			tracer.out(Tracer.DEBUG, "Terminating service manager");
			try {
				terminateServiceManager();
			} catch (Exception e) {
				throw new ServiceManagerException("Service Manager process '"
							+ serviceManagerName 
							+ "' failed to stop: " 
							+ e);
			}
		} else {
			try {
				tracer.out(Tracer.DEBUG, "Attempting to stop '" + svcName
						+ "', ");

				Process proc;

				// Unlike termination with "*", this stops the process whatever its state.
				proc = (Process) services.get(svcName.toUpperCase());
				if (proc == null) {
					throw new ServiceManagerException("Service '" + svcName
							+ "' not found in '" + serviceManagerName
							+ "' process.");
				}

				proc.removeHeartBeatFromScheduler();
				m_AgentScanner.removeProcess(proc);
				m_StatusTable.deRegisterAgent(proc.getServiceName());
				proc.stop();

				try {
					// informing the state Observer about the agent going down.
					m_StateInformer.sendStateInfoURL(proc.getAgentId(),
							StateInformer.STATE_DOWN);
				} catch (Exception e) {
					tracer.out(Tracer.ERROR,
							"Failed to inform Observer regarding agent "
									+ proc.getServiceName() + " going down."
									+ e, e);
				}

			} catch (ServiceManagerException se) {
				throw se;
			} catch (Throwable t) {
				// The wrapped message drops the original cause.
				throw new ServiceManagerException(
						"Service '" + svcName + "' in '" + serviceManagerName
								+ "' process failed to stop.");
			} // end catch( )
		}
	} // end stopService(String svcName)

	
	
	public StatusTable getStatusTable() {
		return m_StatusTable;
	}

	
	public AgentScanner getAgentScanner() {
		return m_AgentScanner;
	}

	
	public StateInformer getStateInformer() {
		return m_StateInformer;
	}

	public int getObserverId() {
		return m_ObserverId;
	}
	
		/**
		 * Field initializers run before the constructor body, so cleaner already exists when the
		 * constructor starts it.
		 */
		ServiceCleaner cleaner = new ServiceCleaner();

		
}
