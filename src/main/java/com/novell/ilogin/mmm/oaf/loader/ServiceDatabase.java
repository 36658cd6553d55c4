/*
 * Loads the service manager's configuration and turns it into a table of Process objects, one per
 * installed agent. buildServiceList drives the flow. readConfiguration parses the local properties
 * resource into the observer and file-name fields. readInstalledAgents reads agent names from the
 * agent list, and buildServiceData fills a Process from each agent's section of the agent details
 * file. getStream depends on fields set by readConfiguration, so configuration must be read first;
 * the same fields later build each agent's heartbeat URL and are exposed through the getters.
 */
package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.utility.ini.IniProfile;
import com.novell.ilogin.mmm.utility.ini.parser.ParseException;
import com.novell.ilogin.mmm.utility.scheduler.Scheduler;
import com.novell.ilogin.mmm.utility.trace.TraceLevel;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.io.CharArrayReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ServiceDatabase 
{
    private static final String SERVICE_NAME_TEXT = "Name";
    private static final String CLASS_NAME_TEXT = "Class Name";
    private static final String ARGUMENTS_TEXT = "Arguments";
    private static final String POLLING_INTERVAL = "AgentPollingInterval";
    private static final String CONFIGURATION_SECTION = "Configuration";
    private static final String OBSERVER_ADDRESS = "ObserverAddress";
    private static final String OBSERVER_ID = "ObserverId";
    private static final String AGENT_ID = "AgentId";
    private static final String GET_CONFIG_FROM_OBSERVER = "GetConfigurationFromObserver";
    private static final String HTTP_PORT = "HttpPort";
    private static final String HTTP_PROTOCOL = "HttpProtocol";
    private static final String HEART_BEAT_URL = "HeartBeatURL";
    private static final String AGENT_SCANNER_INTERVAL = "AgentScannerInterval";
    private static final String AGENT_LIST_FILE = "AgentList";
    private static final String AGENT_DETAILS_FILE = "AgentDetails";
    private static final String INSTALLED_AGENT_SECTION = "InstalledAgents";
    private static final String HEART_BEAT_INTERVAL = "HeartBeatInterval"; // in minutes
    private static final String AGENT_RESPONSE_TIMEOUT = "AgentResponseTimeout";
    /**
     * Used when an agent section has no HeartBeatInterval key: 15 * 60 gives 900 seconds.
     */
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 15 * 60; // in seconds

    private ServiceManagerEngine serviceManagerEngine;
    private Tracer tracer;

    private String m_ObserverAddress = null;
    private int m_ObserverId = 0;
    /**
     * Overwritten once readConfiguration gets past the ObserverAddress check, where an absent key
     * reads as "0" and so turns fetching from the observer off despite this initial true.
     */
    private boolean m_GetConfigFromObserver = true;
    /**
     * -1 is handed unchanged to the URL constructor, where it selects the protocol's default port.
     */
    private int m_HttpPort = -1;
    private String m_HttpProtocol = "https";
    private String m_HeartBeatURL = "/";
	private Scheduler m_AgentScheduler;
	/**
	 * Holds 60 only until readConfiguration gets this far; that method falls back to 10 when the
	 * key is absent.
	 */
	private int m_AgentScannerInterval = 60;
	private String m_AgentListFile = null;
	private String m_AgentDetailsFile = null;

    ServiceDatabase(ServiceManagerEngine serviceManagerEngine, Scheduler a_AgentScheduler)
    {
        this.serviceManagerEngine = serviceManagerEngine;
        tracer = Tracer.getTracer(ServiceDescriptor.TRACER_NAME, ServiceDescriptor.TRACER_ID);
        m_AgentScheduler = a_AgentScheduler;
    }

    /**
     * Reads the Configuration section of a classpath resource into the m_ fields. Required keys
     * are checked in the order ObserverAddress, ObserverId, HeartBeatURL, AgentList, AgentDetails.
     * The first missing one is logged and false is returned, leaving later fields with their
     * previous values. A resource that cannot be found raises FileNotFoundException rather than
     * returning false.
     */
    private boolean readConfiguration(String a_PropFile) throws FileNotFoundException, ParseException
    {
        String sval = null;

        InputStream is = this.getClass().getResourceAsStream(a_PropFile);
        if (is == null) {
            tracer.out(Tracer.ERROR, "Failed to open resource file, " + a_PropFile);
            throw new FileNotFoundException(a_PropFile);
        }
        IniProfile inifile = new IniProfile(is);

        // Read the ObserverAddress
        m_ObserverAddress = inifile.getStringValue(CONFIGURATION_SECTION, OBSERVER_ADDRESS, null);
        if ((m_ObserverAddress == null) || (m_ObserverAddress.length() == 0)) {
            tracer.out(Tracer.ERROR, "ObserverAddress key unspecified in " + a_PropFile);
            return false;
        }

        sval = inifile.getStringValue(CONFIGURATION_SECTION, GET_CONFIG_FROM_OBSERVER, "0");
        // Only the exact text "0", also the default when the key is absent, disables fetching; any
        // other value, such as "no" or "false", enables it.
        if (sval.equalsIgnoreCase("0")) {
            m_GetConfigFromObserver = false;
        } else {
            m_GetConfigFromObserver = true;
        }

        // Read the ObserverId
		m_ObserverId = inifile.getIntegerValue(CONFIGURATION_SECTION, OBSERVER_ID, 0);
 		// 0 is the default for an absent key, so an explicit ObserverId of 0 is treated as missing
 		// too.
 		if (m_ObserverId == 0) {
			tracer.out(Tracer.ERROR, "ObserverId key unspecified in " + a_PropFile);
			return false;
		}

        // Read the HTTP port and Protocol
        m_HttpPort = inifile.getIntegerValue(CONFIGURATION_SECTION, HTTP_PORT, -1);
        m_HttpProtocol = inifile.getStringValue(CONFIGURATION_SECTION, HTTP_PROTOCOL, "https");

        // Read the HeartBeatURL
        m_HeartBeatURL = inifile.getStringValue(CONFIGURATION_SECTION, HEART_BEAT_URL, null);
        // Only null is rejected here, unlike the ObserverAddress check above, which also rejects
        // an empty string.
        if (m_HeartBeatURL == null) {
            tracer.out(Tracer.ERROR, "HeartBeatURL key unspecified in " + a_PropFile);
            return false;
        }

		// Read the AgentList
		m_AgentListFile = inifile.getStringValue(CONFIGURATION_SECTION, AGENT_LIST_FILE, null);
        if (m_AgentListFile == null) {
            tracer.out(Tracer.ERROR, "AgentList key unspecified in " + a_PropFile);
            return false;
        }

		// Read the AgentDetails
		m_AgentDetailsFile = inifile.getStringValue(CONFIGURATION_SECTION, AGENT_DETAILS_FILE, null);
        if (m_AgentDetailsFile == null) {
            tracer.out(Tracer.ERROR, "AgentDetails key unspecified in " + a_PropFile);
            return false;
        }

        m_AgentScannerInterval = inifile.getIntegerValue(CONFIGURATION_SECTION, AGENT_SCANNER_INTERVAL, 10);

        return true;
    }

    /**
     * Opens a resource by path, either from the observer host using the configured protocol and
     * port, or from the classpath, as chosen by m_GetConfigFromObserver. The classpath branch
     * yields null for a missing resource, which callers turn into FileNotFoundException; the URL
     * branch reports failures through the IOException thrown by openStream.
     */
    private InputStream getStream(String a_ResourceFile) throws MalformedURLException, IOException
    {
        InputStream is = null;

        // Fetch from the observer or from the local resources
        if (m_GetConfigFromObserver) {
            URL u = new URL(m_HttpProtocol, m_ObserverAddress, m_HttpPort, a_ResourceFile);
            is = u.openStream();
            tracer.out(Tracer.DEBUG, "Using file " + u.toString());
        } else {
            is = this.getClass().getResourceAsStream(a_ResourceFile);
        }

        return is;
    }

	/**
	 * Appends the value of every key in the InstalledAgents section to a_Agents. The key names
	 * themselves are discarded, so the values are the agent names that buildServiceList later
	 * looks up as sections.
	 */
	private void readInstalledAgents(Vector a_Agents) throws FileNotFoundException, ParseException, MalformedURLException, IOException
	{
        String sval = null;

		InputStream is = getStream(m_AgentListFile);
		if (is == null) {
			tracer.out(Tracer.ERROR, "Failed to open resource file, " + m_AgentListFile);
			throw new FileNotFoundException(m_AgentListFile);
		}
		IniProfile inifile = new IniProfile(is);

		Enumeration names = inifile.listPropertyNames(INSTALLED_AGENT_SECTION);
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();

			sval = inifile.getStringValue(INSTALLED_AGENT_SECTION, name, null);
			a_Agents.addElement(sval);
		}

		return;
	}

    /**
     * Fills a_Services with one Process per installed agent, keyed by the agent name in upper
     * case. Returns false only when readConfiguration rejects the properties file; missing agent
     * list or details resources throw instead. An agent without a matching section, or whose
     * section fails to build (for example a non-numeric AgentId raising NumberFormatException), is
     * logged and skipped, so true can come back with fewer entries, or none.
     */
    public boolean buildServiceList(Hashtable a_Services, ThreadGroup a_ServiceThreadGroup, String a_PropFile)
                                 throws FileNotFoundException, ParseException, MalformedURLException, IOException
    {
        String sval = null;
		Vector agents = new Vector();

        tracer.out(Tracer.DEBUG, "Using properties file " + a_PropFile);

        // Read the configuration parameters and properties
        if (readConfiguration(a_PropFile) == false) return false;

		// Read the installed Agents
		readInstalledAgents(agents);

        // Read the properties file
        InputStream is = getStream(m_AgentDetailsFile);
        if (is == null) {
            tracer.out(Tracer.ERROR, "Failed to open resource file, " + m_AgentDetailsFile);
            throw new FileNotFoundException(m_AgentDetailsFile);
        }
        IniProfile inifile = new IniProfile(is);

        // Section names are collected once so each agent can be checked with contains before its
        // section is read.
        Vector sections = new Vector();
        // Get all of the section names from the properties file
        Enumeration e = inifile.listSectionNames();
        while (e.hasMoreElements()) {
			sval = (String) e.nextElement();
			if (sval == null) {
				tracer.out(Tracer.ERROR, "ServiceDatabase: Failed to get serviceName");
			}
			sections.addElement(sval);
        }

		// Process the agents...
		for (int i=0; i< agents.size(); i++) {
			// Get the service name in question
            String serviceName = (String) agents.elementAt(i);
			if (serviceName == null) {
				tracer.out(Tracer.ERROR, "ServiceDatabase: Failed to get Agent Service Name");
			}

			// Verify has section data
			if (sections.contains(serviceName) == false) {
				tracer.out(Tracer.ERROR, "Failed to locate Agent " + serviceName + " information in file " + m_AgentDetailsFile);
				continue;
			}

			// Build up the service data
			try {
				Process service = buildServiceData(inifile, serviceName, a_ServiceThreadGroup);
				// Keys are upper-cased, so distinct sections such as "Foo" and "FOO" map to one
				// key and the later agent replaces the earlier.
				a_Services.put(service.serviceName.toUpperCase(), service);
			}
			catch (Exception ex) {
				tracer.out(Tracer.ERROR, "Failed to process service data for " + serviceName, ex);
			}
		}

        // Print out the service information
        displayServiceData(Tracer.DEBUG, a_Services);

        return true;
    }

    /**
     * Traces every entry of a_Services between begin and end markers; a failure on one entry is
     * caught and logged so the remaining entries are still printed.
     */
    private void displayServiceData(TraceLevel a_TraceLevel, Hashtable a_Services)
    {
        Enumeration names = a_Services.keys();

        while (names.hasMoreElements()) {
            try {
                String name = (String) names.nextElement();

                // Print out the contents of this service
                tracer.out(a_TraceLevel, "---- begin service data for '" + name + "'");
                Process service = (Process)(a_Services.get(name));
                service.toString(a_TraceLevel, tracer);
                tracer.out(a_TraceLevel, "---- end service data for '" + name + "'");
            }
            catch (Throwable t) {
                tracer.out(a_TraceLevel, "---- failed printing service data " , t);
            }
        }
    }

    /**
     * Creates a Process for one agent section, preset with the observer address and the default
     * heartbeat, then walks the section's keys. Known keys are matched case-insensitively and set
     * typed fields. Numeric values go through Integer.parseInt, whose NumberFormatException
     * propagates to buildServiceList. Any other key is copied into service.properties unchanged.
     */
    private Process buildServiceData(IniProfile a_Properties, String a_SectionName, 
		ThreadGroup a_ServiceThreadGroup)
    {
		// Each flag becomes 1 once its key has been seen and is used only to log a repeated key.
		int polling, resp_timeout, id, heartbeat;
        polling = resp_timeout = id = heartbeat = 0;

		Process service = new Process(a_SectionName, a_ServiceThreadGroup, serviceManagerEngine, m_AgentScheduler);

		// Default values
		service.observerAddress = m_ObserverAddress;
		service.heartBeatInterval = DEFAULT_HEARTBEAT_INTERVAL;

        // Build the communication object, shared with the Agent
        Communication comm = null;
        // Each agent gets its own Communication object aimed at the observer's heartbeat URL; if
        // building it fails, the error is logged and communicationObject keeps whatever the
        // Process constructor gave it.
        try {
            URL u = new URL(m_HttpProtocol, m_ObserverAddress, m_HttpPort, m_HeartBeatURL);
            comm = new Communication(u);
            service.communicationObject = comm;
        }
        catch (Exception ex) {
            tracer.out(Tracer.ERROR, "Failed to create communication object, " + ex, ex);
        }

        Enumeration keyList = a_Properties.listPropertyNames(a_SectionName);
        while( keyList.hasMoreElements() ) {
            String key       = (String) keyList.nextElement();
            String value = a_Properties.getStringValue(a_SectionName, key, null);

            if (key.equalsIgnoreCase(POLLING_INTERVAL)) {
                if (polling != 0) {
                    tracer.out(Tracer.ERROR, "Service Name '" + a_SectionName + "' Duplicate section '" + POLLING_INTERVAL + "' ignored");
                    polling = 1;
                }
				polling = 1;

                service.agentPollingInterval = Integer.parseInt(value);
            } else if (key.equalsIgnoreCase(AGENT_ID)) {
                if (id != 0) {
                    tracer.out(Tracer.ERROR, "Service Name '" + a_SectionName + "' Duplicate section '" + AGENT_ID + "' ignored");
                }
                id = 1;

				// An empty AgentId yields 0 instead of a parse error.
				if (value.equals("")) {
					service.agentId = 0;
				} else {
					service.agentId = Integer.parseInt(value);
				}
            } else if (key.equalsIgnoreCase(AGENT_RESPONSE_TIMEOUT)) {
                if (resp_timeout != 0) {
                    tracer.out(Tracer.ERROR, "Service Name '" + a_SectionName + "' Duplicate section '" + AGENT_RESPONSE_TIMEOUT + "' ignored");
                }
                resp_timeout = 1;

                service.agentResponseTimeout = Integer.parseInt(value);
            } else if (key.equalsIgnoreCase(HEART_BEAT_INTERVAL)) {
                if (heartbeat != 0) {
                    tracer.out(Tracer.ERROR, "Service Name '" + a_SectionName + "' Duplicate section '" + HEART_BEAT_INTERVAL + "' ignored");
                }
                heartbeat = 1;

                // The value is read as minutes and stored in seconds: a value of 5 stores 300.
                service.heartBeatInterval = Integer.parseInt(value) * 60;
            } else if (key.equalsIgnoreCase(CLASS_NAME_TEXT)) {
                service.className = value;
            } else if(key.equalsIgnoreCase(ARGUMENTS_TEXT)) {
                // The Arguments string is split into tokens that replace service.params.
                parseCommandLine(value, service);
            } else {
                service.properties.put(key, value);
			}
        }

        return service;
    }

	public int getAgentScannerInterval()
	{
		return m_AgentScannerInterval;
	}

    public int getHttpPort()
    {
        return m_HttpPort;
    }

    public String getHttpProtocol()
    {
        return m_HttpProtocol;
    }

    public String getObserverAddress()
    {
        return m_ObserverAddress;
    }

    public String getHeartBeatURL()
    {
        return m_HeartBeatURL;
    }

    public int getObserverId()
    {
        return m_ObserverId;
    }

    /**
     * Tokenizes a_Arguments with CommandLineParser until getToken returns null, then copies the
     * tokens into a new array of exactly that length. A string that yields no tokens gives a
     * zero-length params array.
     */
    private void parseCommandLine(String a_Arguments, Process a_Service)
    {
        CommandLineParser parser = new CommandLineParser(new CharArrayReader(a_Arguments.toCharArray()));
        String token;
        Vector tokens = new Vector();

        while((token = parser.getToken()) != null) {
            tokens.addElement(token);
        }
        a_Service.params = new String[tokens.size()];
        for (int i = 0; i < tokens.size(); i++) {
            a_Service.params[i] = (String)tokens.elementAt(i);
        }
    }

}
