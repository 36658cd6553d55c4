package com.novell.application.install.portresolver;

import com.novell.application.install.ClassInfo;
import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocation;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNodeProxy;
import com.novell.application.install.InstallObjectProxy;
import com.novell.application.install.PanelManager;
import com.novell.application.install.Profile;
import com.novell.application.install.nvxservers.AdminConfig;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 *\brief Port Resolver InstallProduct
 *<p>
 *Resolves IP address and port conflicts among the managed web services, applies the
 *resulting configurations and sets up the welcome page.
 *<p>
 */
//----------------------------------------------------------------------------

public class InstallProduct extends com.novell.application.install.InstallProduct implements Serializable
{
	static final long serialVersionUID = -5964475332379179287L;

	static final String MY_NODE_NAME = "PortResolver";

	// Service IDs
	static final String ENTERPRISE_ID = "Enterprise";
	static final String APACHE_ID = "Apache";
	static final String IFOLDER_ID = "iFolder";
	static final String IPRINT_ID = "iPrint";

	// Fixed list of services that use port resolver (in order of precedence)
	static final String SERVICE_ID_LIST = ENTERPRISE_ID + "," +
										  APACHE_ID     + "," +
										  IFOLDER_ID    + "," +
										  IPRINT_ID;

	static final String SYS_PATH = "SYS:\\";

	static final String AUTOEXEC_FILE = "system\\autoexec.ncf";

	// Welcome page paths relative to server name
	static final String ENTERPRISE_DOCROOT = (SYS_PATH + "Novonyx\\suitespot\\docs\\");
	static final String APACHE_DOCROOT = (SYS_PATH + "Apache\\nwdocs\\");

	static final String PROPS_FILELOCATION = (SYS_PATH + "ni\\update\\data\\");
	static final String PROPS_FILE = "PortResolverInstalled.properties";	
	static final String PROPS_TITLE = "NetWare Port Resolver properties - DO NOT EDIT";

	static final String RF_TRUE = "true";		
	static final String RF_FALSE = "false";		

	static final String RF_SINGLE = "single";		
	static final String RF_MULTIPLE = "multiple";		

	// Response file variables for Port Resolver
	static final String RF_PROMPT = "prompt";
	static final String RF_CONFIG_TYPE = "configtype";
	static final String RF_SHOW_ALWAYS = "showAlways";

	static final String RF_NIS_NAME = ".NISname";
	static final String RF_SUB_NIS_NAMES = ".subNISnames";
	
	static final String RF_IPADDRESS = ".ipaddress";
	static final String RF_IPADDRESS_2 = ".ipaddress.2";
	static final String RF_HOSTNAME = ".hostname";
	static final String RF_HOSTNAME_2 = ".hostname.2";
	static final String RF_PORT = ".port";
	static final String RF_PORT_2 = ".port.2";
	static final String RF_PORT_SECURE = ".port.secure";
	static final String RF_PORT_SECURE_2 = ".port.secure.2";
	static final String RF_RESERVED = ".reserved";

	static final String RF_REINSTALL_WP = "reinstallWelcomePage";

	// install properties
	boolean prompt;
	ToolKit tk;
	ResponseFile respFile;
	PropertiesMsgFile portResolverMsg;
	String portResolverPropsFile;
	Vector serviceList;
	int enterpriseIndex;
	int apacheIndex;
	int iFolderIndex;
	int iPrintIndex;
	String validSubnets;

	boolean showBackButton, singleIPConfiguration, disableApache, showAlways, anySelectedForInstall;
	boolean ipConfigured;

	Vector ipAddresses, subnetMasks, usedAddresses, usedPorts;
	String primaryIpAddress, primaryHostName, primarySubnetMask;

	private static ClassInfo[] attributeList = null;

	Boolean promptAttr;
	
	private transient String myNodeId;
	private transient InstallLog log;
	private transient String serverName;
	private transient ServerProxy serverProxy;
	private transient String defaultService;
	private transient String welcomePagePath;			// path to Apache or Enterprise docroot

	//----------------------------------------------------------------------------

	/**
	 *Port Resolver initialization.
	 *<p>
	 *Sets up the tool kit, log, message file and response file and reads the
	 *prompt setting.
	 *<p>
	 * @see	com.novell.application.install.InstallProduct#initialize
	 *
	 */
	public void initialize()
	{

		super.initialize();

    	try 
    	{
			myNodeId = getNodeID();
			tk = ToolKit.getDefaultToolKit();
			log = tk.getLogFile();

			DebugMessage("installMode = " + tk.getInstallMode());

			// Use a new instance of the InstallLocale class to get the default
			// locale properties file.

			InstallLocale locale = new InstallLocale();
			portResolverMsg =  new PropertiesMsgFile(locale, "PortResolverMsg");

			// Get the response file 
			respFile = Driver.getInstance().getResponseFile();

			// get the prompt setting from the response file
			prompt = getPrompt(respFile);
		}
		catch (Exception ex)
		{
			DebugMessage("Exception during initialize " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 *Port Resolver validateSelectionState method
	 *<p>
	 *@see	com.novell.application.install.InstallItem#validateSelectionState
     *</p>
	 */

	public boolean validateSelectionState(boolean selected, boolean choiceScreen)
	{
		DebugMessage("validateSelectionState(selected=" + selected + ", choiceScreen=" + choiceScreen + ")");

		if (!selected)
		{
       		return true;
		}

		showBackButton = (tk.getExpressCustom() != 1) ? true : false;

		// do the following stuff each time validateSelectionState is called
		// so all the error handling will occur then
		try
		{
			serverName = getDestinationLocation(0).getServerName();

			serverProxy = ServerProxy.open(serverName);
			if (serverProxy == null)
			{
				throw new Exception("ServerProxy.open(" + serverName + ") returned null");
			}

			ipAddresses = new Vector();
			subnetMasks = new Vector();
			serverProxy.getIPAddresses(ipAddresses, subnetMasks);
			DebugMessage("Server "
						 + serverName
						 + " ipAddresses = "
						 + ipAddresses.size()
						 + " " + ipAddresses
						 + ", subnetMasks = "
						 + subnetMasks.size()
						 + " " + subnetMasks);

			primaryIpAddress = serverProxy.getPrimaryIpAddress();
			DebugMessage("Server " + serverName + " primaryIpAddress = " + primaryIpAddress);
			if (primaryIpAddress == null)
			{
				throw new Exception("serverProxy.getPrimaryIpAddress() for server " + serverName + " returned null");
			}

			// get the subnetMask for the primary address
			primarySubnetMask = null;
			for (int i = 0; i < ipAddresses.size(); i++)
			{
				if (primaryIpAddress.equals(ipAddresses.elementAt(i)))
				{
					primarySubnetMask = (String)subnetMasks.elementAt(i);
					break;
				}
			}
			DebugMessage("Server " + serverName + " primarySubnetMask = " + primarySubnetMask);

			primaryHostName = serverProxy.getPrimaryHostName();

			if (primaryHostName == null)
			{
				InetAddress address = null;
				try
				{
					primaryHostName = java.net.InetAddress.getByName(primaryIpAddress).getHostName();
				}
				catch (Exception e)
				{
					DebugMessage("InetAddress.getByName failed" + e);
					e.printStackTrace();
                    primaryHostName = null;
				}
			}
			DebugMessage("Server " + serverName + " primaryHostName = " + primaryHostName);

			// get list of valid subnets for later error message
			validSubnets = null;
			StringBuffer validSubnets = new StringBuffer();	
			int count = 0;

			for (Enumeration e1 = ipAddresses.elements(), e2 = subnetMasks.elements();
				 e1.hasMoreElements() && e2.hasMoreElements() ; )
			{
				int[] currentAddress = parseIP((String)e1.nextElement());
				int[] currentMask = parseIP((String)e2.nextElement());
				StringBuffer first = new StringBuffer();
				StringBuffer last = new StringBuffer();

				for (int i = 0; i < 4; i++)
				{
					if (i > 0)
					{
						first.append(".");
						last.append(".");
					}
					if (currentMask[i] == 255)
					{
						first.append(currentAddress[i]);
						last.append(currentAddress[i]);
					}
					else if (currentMask[i] == 0)
					{
						first.append("x");
						last.append("x");
					}
					else
					{
						first.append(currentAddress[i] & currentMask[i]);
						last.append((currentAddress[i] & currentMask[i]) | ((~currentMask[i]) & 0xFF));
					}
				}

				if (count++ > 0)
				{
					validSubnets.append(", ");
				}
				if (first.toString().equals(last.toString()))
				{
					validSubnets.append(first);
				}
				else
				{
					validSubnets.append(first + " - " + last);
				}
			}
			this.validSubnets = validSubnets.toString();

			ipConfigured = true;
		}
		catch (Exception ex)
		{
			ipConfigured = false;
			DebugMessage("Port Resolver failed to get server's IP configuration" + ex);
			ex.printStackTrace();

			return true;
		}


		// Path of the installed properties file.
		try
		{
			portResolverPropsFile = PROPS_FILELOCATION + "\\" + PROPS_FILE;

			// get list of available/configurable/desired products
			serviceList = getListOfManagedServices();
			if (serviceList == null)
			{
				return true;
			}

			// if there are conflicts between primary configurations or if the user has
			// asked us to always show the configuration screen, then show the UI
			boolean conflicts = checkForPrimaryConflicts();
			if (anySelectedForInstall && (conflicts || showAlways))
			{
				showAlways = true;

				int buttonClicked = displayIPConfiguration();

				switch (buttonClicked)
				{
				case PortResolverUI.NEXT_BUTTON:		// next
					setIPConfigurations();
					InstallWelcomePage();
					return true; 

				case PortResolverUI.BACK_BUTTON:		// back
					if (showBackButton) 
					{
       					return false;
					}
					DebugMessage("PortResolverUI returned BACK_BUTTON clicked but showBackButton="
								 + showBackButton);
					return true;

				case PortResolverUI.CANCEL_BUTTON:		// quit
       				return false;

				default:
					DebugMessage("Unknown buttonClicked=" + buttonClicked + " returned by PortResolverUI");
					break;
				}
			}

			// Set the port resolver configurations
			setIPConfigurations();

			InstallWelcomePage();

			return true;
		}
		catch (Exception ex)
		{
            ShowMessage(3, "UnexpectedError", ex);
			DebugMessage("Port Resolver failed to get initial service configurations" + ex);
			ex.printStackTrace();
		}

		return true;
	}

	/**
	 *Register additional settings panels.
	 *<p>
	 *@see	com.novell.application.install.InstallObject#registerSettingsPanels
     *</p>
	 */
	
	public void registerSettingsPanels(PanelManager pm)
	{
		super.registerSettingsPanels(pm);
	}

	/**
	 *Port Resolver postShowPanels method
	 */
	public void postShowPanels()
	{
		super.postShowPanels();
	}

	/**
	 *Port Resolver preInstallValidate method.  
	 *
	 *<p>
	 *@see	com.novell.application.install.InstallPreInstall#preInstallValidate
     *</p>
	 *
	 * @param il InstallLocationProxy object
	 */

	public void preInstallValidate(InstallLocationProxy il)
	{
       	super.preInstallValidate(il);
	}

	/**
 	 *Port Resolver saveSettingsToResponseFile
 	 *<p>
 	 * @see  com.novell.application.install.InstallProduct#saveSettingsToResponseFile
     *</p>
 	 */
	public void saveSettingsToResponseFile()
	{
		respFile.putString(myNodeId, RF_PROMPT, RF_FALSE);
		respFile.putString(myNodeId, RF_SHOW_ALWAYS, RF_FALSE);

		super.saveSettingsToResponseFile();
	}

	/**
	 *Port Resolver install method.
	 *<p>
	 *@see	com.novell.application.install.InstallObject#install
     *</p>
	 *
	 * @param node	InstallLocationProxy object
	 * @return		status code
	 */


	public int install(InstallLocationProxy node)
	{
       	return super.install(node);
	}

	/**
	 *Port Resolver applySettings method.
	 *<p>
	 *@see	com.novell.application.install.InstallObject#applySettings
     *</p>
	 */
	
	public void applySettings()
	{
		super.applySettings();

		if (!ipConfigured)
		{
			DebugMessage("Skipping applySettings (no IP configured)");
			return;
		}

		// any IP configurations created dynamically may be configured here
		configureSecondaryIPAddresses();
		configureWelcomePage();
	}


	/**
	 *Port Resolver remove method.
	 *<p>
	 *@see	com.novell.application.install.InstallItem#remove
     *</p>
	 */
	
	public int remove(InstallLocationProxy node)
	{
       	return super.remove(node);
	}

	/**
	 *get a list of services being installed or already installed
	 */

	private Vector getListOfManagedServices()
	{
		disableApache = false;
		usedAddresses = new Vector();
		usedPorts = new Vector();

		ServerProxy serverProxy = null;

		try
		{
			Properties portResolverProps = openProps();
			showAlways = false;
			String property = respFile.getString(myNodeId, RF_SHOW_ALWAYS);
			if (property == null || property.equals(""))
			{
				property = portResolverProps.getProperty(RF_SHOW_ALWAYS);
			}
			if (property != null && !property.equals(""))
			{
				showAlways = (new Boolean(property)).booleanValue();
			}
			else
			{
				showAlways = false;
			}
			String configtype = respFile.getString(myNodeId, RF_CONFIG_TYPE);
			if (configtype == null || configtype.equals(""))
			{
				configtype = portResolverProps.getProperty(RF_CONFIG_TYPE);
			}
			if (configtype != null && !configtype.equals(""))
			{
				singleIPConfiguration = configtype.equalsIgnoreCase(RF_MULTIPLE) ? false : true;
			}
			else
			{
				singleIPConfiguration = true;
			}

			Vector serviceList = new Vector();

			enterpriseIndex = -1;
			apacheIndex = -1;
			iFolderIndex = -1;
			iPrintIndex = -1;

			// loop through fixed list of managed services
			StringTokenizer st = new StringTokenizer(SERVICE_ID_LIST, ",");
			Profile installedProfile = null;
			PortResolvable portResolvable = null;
			InstallNodeProxy node = null;
			boolean reserved = false;
			while (st.hasMoreTokens())
			{
				ServiceListItem newService = new ServiceListItem();
				newService.serviceID = st.nextToken().trim();
				String key = newService.serviceID + RF_NIS_NAME;

				newService.nisName = respFile.getString(myNodeId, key);
				if (newService.nisName == null)
				{
					// neglected to set NISName in response file so insert it
					if (newService.serviceID.equals(ENTERPRISE_ID))                     // Enterprise
					{
						newService.nisName = "Netscape Enterprise Server for NetWare";
					}
					else if (newService.serviceID.equals(APACHE_ID))                    // Apache
					{
						newService.nisName = "Netscape Administration Server for NetWare";
					}
					else if (newService.serviceID.equals(IFOLDER_ID))                   // iFolder
					{
						newService.nisName = "iFolder";
					}
					else if (newService.serviceID.equals(IPRINT_ID))                    // iPrint
					{
						newService.nisName = "NDPS";
					}
					if (newService.nisName == null)
					{
						throw new Exception("Failed to get NIS name for service ID " + newService.serviceID);
					}
					else
					{
                        respFile.putString(myNodeId, key, newService.nisName);
					}
				}
				DebugMessage("newService.nisName=" + newService.nisName);

				if (newService.serviceID.equals(IPRINT_ID))
				{
					newService.configurable = false;
				}
				else
				{
					newService.configurable = true;
				}

				// get list of subservices if applicable
				key = newService.serviceID + RF_SUB_NIS_NAMES;
				String subServices = respFile.getString(myNodeId, key);
				if (subServices == null && newService.serviceID.equals(APACHE_ID))
				{
					subServices = "iStorage, NWWA, NetWare Web Search";
                    respFile.putString(myNodeId, key, subServices);
				}
				if (subServices != null)
				{
					newService.subServicesList = new Vector();
					StringTokenizer subST = new StringTokenizer(subServices, ",");
					while (subST.hasMoreTokens())
					{
						SubServiceListItem subService = new SubServiceListItem();
						subService.nisName = subST.nextToken().trim();
						newService.subServicesList.add(subService);
						DebugMessage("adding subService " + subService.nisName);
					}
				}

				key = newService.serviceID + ".ServiceName";
				newService.serviceName = portResolverMsg.getMessage(key, false);       // null if not present
				newService.installed = false;

				// check to see if it is already installed
				installedProfile = Driver.getInstance().getInstalledProfile(getDestinationLocation(0));
				newService.installedNode = Profile.findNode(installedProfile, newService.nisName);
				newService.installed = (newService.installedNode != null);
				if (newService.installed)
				{
					DebugMessage(newService.serviceID + " INSTALLED" +
								 " newService.installedNode=" + newService.installedNode +
								 " newService.subServicesList=" + newService.subServicesList);

					// Allow for nisName to deviate from serviceName
					if (newService.serviceName == null)
					{
						newService.serviceName = newService.installedNode.getDescriptiveName();
						if (newService.serviceName == null)
						{
							throw new Exception("Failed to get installed descriptive name for service ID " + newService.serviceID);
						}
					}

					portResolvable = (PortResolvable)getPortResolvable(true, newService);
					newService.finalIPConfiguration = null;
					if (portResolvable != null)
					{
						try
						{
							newService.finalIPConfiguration = portResolvable.getIPConfiguration();
						}
						catch (Exception ex)
						{
							newService.finalIPConfiguration = null;
							DebugMessage("exception in getIPConfiguration " + ex);
							ex.printStackTrace();
						}
					}
					// verify that ipaddress, hostname, port, and secure port are present in configuration info
					if (newService.finalIPConfiguration != null)
					{
						String ipAddress = newService.finalIPConfiguration.getIPAddress();
						String hostName = newService.finalIPConfiguration.getHostName();
						int port = newService.finalIPConfiguration.getPort();
						int securePort = newService.finalIPConfiguration.getSecurePort();
						if (ipAddress == null || ipAddress.equals("") ||
							hostName == null || hostName.equals("") ||
							port == IPConfiguration.UNDEFINED_PORT || securePort == IPConfiguration.UNDEFINED_PORT)
						{
							newService.finalIPConfiguration = null;
						}
					}
					// if service knows its configuration, use it to update the properties file
					if (newService.finalIPConfiguration != null)
					{
						DebugMessage("GOT VALID INSTALLED CONFIGURATION FOR "
									 + newService.serviceID
									 + " "
									 + newService.finalIPConfiguration);
						portResolverProps.setProperty(newService.serviceID + RF_IPADDRESS,
													  newService.finalIPConfiguration.getIPAddress());
						portResolverProps.setProperty(newService.serviceID + RF_HOSTNAME,
													  newService.finalIPConfiguration.getHostName());
						portResolverProps.setProperty(newService.serviceID + RF_PORT,
													  newService.finalIPConfiguration.getPort() + "");
						portResolverProps.setProperty(newService.serviceID + RF_PORT_SECURE,
													  newService.finalIPConfiguration.getSecurePort() + "");
					}
					// get configuration from properties file
					else
					{
						String key1 = newService.serviceID + RF_IPADDRESS;
						String ipAddress = portResolverProps.getProperty(key1);

						if (ipAddress == null)
						{
							throw new Exception("Expected " + key1 + " to be set in " + portResolverPropsFile);
						}

						String key2 = newService.serviceID + RF_HOSTNAME;
						String hostName = portResolverProps.getProperty(key2);
						if (hostName == null)
						{
							throw new Exception("Expected " + key2 + " to be set in " + portResolverPropsFile);
						}

						String key3 = newService.serviceID + RF_PORT;
						String propertyString = portResolverProps.getProperty(key3);
						if (propertyString == null)
						{
							throw new Exception("Expected " + key3 + " to be set in " + portResolverPropsFile);
						}
						int port = Integer.parseInt(propertyString);

						String key4 = newService.serviceID + RF_PORT_SECURE;
						propertyString = portResolverProps.getProperty(key4);
						if (propertyString == null)
						{
							throw new Exception("Expected " + key4 + " to be set in " + portResolverPropsFile);
						}
						int securePort = Integer.parseInt(propertyString);
						newService.finalIPConfiguration = new IPConfiguration(ipAddress, hostName, port, securePort);

						if (newService.serviceID.equals(IPRINT_ID))
						{
							newService.reserved = false;
							key4 = newService.serviceID + RF_RESERVED;
							propertyString = portResolverProps.getProperty(key4);
							if (propertyString != null)
							{
								newService.reserved = (new Boolean(propertyString)).booleanValue();
								DebugMessage("RESERVED FROM PROPS FILE reserved=" + newService.reserved);
							}
						}

						DebugMessage("GOT INSTALLED CONFIGURATION FROM PROPERTIES FILE FOR "
									 + newService.serviceID
									 + " "
									 + newService.finalIPConfiguration);
					}
					DebugMessage(newService.serviceID + " installed configuration " + newService.finalIPConfiguration);

					// primary configuration is the same
					newService.primaryIPConfiguration = new IPConfiguration(newService.finalIPConfiguration);

					// save the configuration to response file
					String key1 = newService.serviceID + RF_IPADDRESS;
					String currentValue = respFile.getString(myNodeId, key1);
					if (currentValue == null || currentValue.equals(""))
					{
						String value = newService.finalIPConfiguration.getIPAddress();
						respFile.putString(myNodeId, key1, value);
					}
					String key2 = newService.serviceID + RF_HOSTNAME;
					currentValue = respFile.getString(myNodeId, key2);
					if (currentValue == null || currentValue.equals(""))
					{
						String value = newService.finalIPConfiguration.getHostName();
						respFile.putString(myNodeId, key2, value);
					}
					String key3 = newService.serviceID + RF_PORT;
					currentValue = respFile.getString(myNodeId, key3);
					if (currentValue == null || currentValue.equals(""))
					{
						String value = newService.finalIPConfiguration.getPort() + "";
						respFile.putString(myNodeId, key3, value);
					}
					String key4 = newService.serviceID + RF_PORT_SECURE;
					currentValue = respFile.getString(myNodeId, key4);
					if (currentValue == null || currentValue.equals(""))
					{
						String value = newService.finalIPConfiguration.getSecurePort() + "";
						respFile.putString(myNodeId, key4, value);
					}
					// Save reserved flag to response file
					if (newService.serviceID.equals(IPRINT_ID))
					{
						String key5 = newService.serviceID + RF_RESERVED;
						currentValue = respFile.getString(myNodeId, key5);
						if (currentValue == null || currentValue.equals(""))
						{
							Boolean reservedBool = new Boolean(newService.reserved);
							String value = reservedBool.toString();
							respFile.putString(myNodeId, key5, value);
						}
					}
				}

				// check to see if it is being installed
				newService.selectedForInstall = false;
				newService.shippingNode = Profile.findNode(Driver.getInstance().getShippingProfile(), newService.nisName);
				if (newService.shippingNode != null)
				{
					newService.selectedForInstall = newService.shippingNode.selected();
					DebugMessage(newService.nisName +
								 " found in shipping profile, selected()=" +
								 newService.selectedForInstall);
				}

				// an installed Apache is never reconfigured via port resolver
				boolean ignoreShippingProfile = newService.serviceID.equals(APACHE_ID) && newService.installed;
				if (ignoreShippingProfile)
				{
					DebugMessage(newService.serviceID + " not allowed to be reconfigured so using installed configuration " + newService.finalIPConfiguration + " as its primary configuration");
				}

				if (newService.selectedForInstall && !ignoreShippingProfile)
				{
					// keep track of selected subservices and update their state
					newService.subServicesSelected = false;
					if (newService.subServicesList != null)
					{
						for (int i = 0; i < newService.subServicesList.size(); i++)
						{
							SubServiceListItem item = (SubServiceListItem)newService.subServicesList.elementAt(i);
							item.shippingNode = Profile.findNode(Driver.getInstance().getShippingProfile(), item.nisName);
							if (item.shippingNode != null)
							{
								// get the serviceName of any subService that is selected
								item.subServiceName = item.shippingNode.getDescriptiveName();
								item.selectedForInstall = item.shippingNode.selected();
								DebugMessage(item.nisName + " found in shipping profile, selected()=" + item.shippingNode.selected());
								if (item.selectedForInstall)
								{
									newService.subServicesSelected = true;
								}
							}
						}
					}

					DebugMessage(newService.serviceID +
								 " SELECTED" +
								 " newService.shippingNode=" + newService.shippingNode +
								 " newService.subServicesList=" + newService.subServicesList);

					// Allow for nisName to deviate from serviceName
					if (newService.serviceName == null)
					{
						newService.serviceName = newService.shippingNode.getDescriptiveName();
						if (newService.serviceName == null)
						{
							throw new Exception("Failed to get shipping descriptive name for service ID " + newService.serviceID);
						}
					}

					portResolvable = (PortResolvable)getPortResolvable(false, newService);
					if (portResolvable != null)
					{

						try
						{
							newService.primaryIPConfiguration = new IPConfiguration(portResolvable.getIPConfiguration());
							DebugMessage("getIPConfiguration for "
										 + newService.serviceID
										 + " "
										 + newService.primaryIPConfiguration);
						}
						catch (Exception ex)
						{
							newService.primaryIPConfiguration = null;
							DebugMessage("exception in getIPConfiguration " + ex);
							ex.printStackTrace();
						}
					}

					// guess at a sane configuration if none provided by service
					if (newService.primaryIPConfiguration == null)
					{
						newService.primaryIPConfiguration = new IPConfiguration();
					}
					DebugMessage("after getIPConfiguration for "
								 + newService.serviceID
								 + " "
								 + newService.primaryIPConfiguration);

					String ipAddress = newService.primaryIPConfiguration.getIPAddress();
					String hostName = newService.primaryIPConfiguration.getHostName();
					int port = newService.primaryIPConfiguration.getPort();
					int securePort = newService.primaryIPConfiguration.getSecurePort();

					if (ipAddress == null || ipAddress.equals(""))
					{
						newService.primaryIPConfiguration.setIPAddress(primaryIpAddress);
						newService.primaryIPConfiguration.setHostName(primaryHostName);
					}

					if (port == IPConfiguration.UNDEFINED_PORT)
					{
						if (newService.serviceID.equals(IPRINT_ID))
						{
							newService.primaryIPConfiguration.setPort(631);
						}
						else
						{
							newService.primaryIPConfiguration.setPort(80);
						}
					}

					if (securePort == IPConfiguration.UNDEFINED_PORT)
					{
						newService.primaryIPConfiguration.setSecurePort(443);
					}

					// if configuration for this service exists in response file, use it
					String key1 = newService.serviceID + RF_IPADDRESS;
					String currentValue = respFile.getString(myNodeId, key1);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.primaryIPConfiguration.setIPAddress(currentValue);
						newService.primaryIPConfiguration.setHostName("");
					}
					else
					{
						String value = newService.primaryIPConfiguration.getIPAddress();
						// save the configuration to response file
						respFile.putString(myNodeId, key1, value);
					}

					String key2 = newService.serviceID + RF_HOSTNAME;
					currentValue = respFile.getString(myNodeId, key2);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.primaryIPConfiguration.setHostName(currentValue);
					}
					else
					{
						String value = newService.primaryIPConfiguration.getHostName();
						respFile.putString(myNodeId, key2, value);
					}

					String key3 = newService.serviceID + RF_PORT;
					currentValue = respFile.getString(myNodeId, key3);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.primaryIPConfiguration.setPort(Integer.parseInt(currentValue));
					}
					else
					{
						String value = newService.primaryIPConfiguration.getPort() + "";
						respFile.putString(myNodeId, key3, value);
					}

					String key4 = newService.serviceID + RF_PORT_SECURE;
					currentValue = respFile.getString(myNodeId, key4);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.primaryIPConfiguration.setSecurePort(Integer.parseInt(currentValue));
					}
					else
					{
						String value = newService.primaryIPConfiguration.getSecurePort() + "";
						respFile.putString(myNodeId, key4, value);
					}

					DebugMessage("PRIMARY CONFIGURATION for "
								 + newService.serviceID
								 + " "
								 + newService.primaryIPConfiguration);
					// fill in the default configuration
					newService.finalIPConfiguration = new IPConfiguration(newService.primaryIPConfiguration);

					String alternate_ipAddress = primaryIpAddress;
					String alternate_hostName = primaryHostName;
					if (newService.serviceID.equals(ENTERPRISE_ID))                     // Enterprise
					{
						port = 50080;
						securePort = 50443;
					}
					else if (newService.serviceID.equals(APACHE_ID))                    // Apache
					{
						port = 51080;
						securePort = 51443;
					}
					else if (newService.serviceID.equals(IFOLDER_ID))                   // iFolder
					{
						port = 52080;
						securePort = 52443;
					}
					else if (newService.serviceID.equals(IPRINT_ID))     // iPrint
					{
                        port = 631;
                        securePort = 443;
					}
					newService.secondaryIPConfiguration = new IPConfiguration(alternate_ipAddress, alternate_hostName, port, securePort);

					// if configuration for this service exists in response file, use it
					String key5 = newService.serviceID + RF_IPADDRESS_2;
					currentValue = respFile.getString(myNodeId, key5);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.secondaryIPConfiguration.setIPAddress(currentValue);
						newService.secondaryIPConfiguration.setHostName("");
					}
					else
					{
						String value = newService.secondaryIPConfiguration.getIPAddress();
						respFile.putString(myNodeId, key5, value);
					}

					String key6 = newService.serviceID + RF_HOSTNAME_2;
					currentValue = respFile.getString(myNodeId, key6);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.secondaryIPConfiguration.setHostName(currentValue);
					}
					else
					{
						String value = newService.secondaryIPConfiguration.getHostName();
						respFile.putString(myNodeId, key6, value);
					}

					String key7 = newService.serviceID + RF_PORT_2;
					currentValue = respFile.getString(myNodeId, key7);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.secondaryIPConfiguration.setPort(Integer.parseInt(currentValue));
					}
					else
					{
						String value = newService.secondaryIPConfiguration.getPort() + "";
						respFile.putString(myNodeId, key7, value);
					}

					String key8 = newService.serviceID + RF_PORT_SECURE_2;
					currentValue = respFile.getString(myNodeId, key8);
					if (currentValue != null && !currentValue.equals(""))
					{
						newService.secondaryIPConfiguration.setSecurePort(Integer.parseInt(currentValue));
					}
					else
					{
						String value = newService.secondaryIPConfiguration.getSecurePort() + "";
						respFile.putString(myNodeId, key8, value);
					}

					DebugMessage("SECONDARY CONFIGURATION for "
								 + newService.serviceID
								 + " "
								 + newService.secondaryIPConfiguration);

					// Save reserved flag to response file
					if (newService.serviceID.equals(IPRINT_ID))
					{
						String key9 = newService.serviceID + RF_RESERVED;
						currentValue = respFile.getString(myNodeId, key9);
						if (currentValue != null )
						{
							newService.reserved = (new Boolean(currentValue)).booleanValue();
						}
						else
						{
							newService.reserved = false;
							Boolean reservedBool = new Boolean(newService.reserved);
							respFile.putString(myNodeId, key9, reservedBool.toString());
						}
					}

				}	// new service selected

				newService.include = true;
             	if (!newService.installed && !newService.selectedForInstall)
				{
					newService.include = false;
				}
				newService.display = true;
				if (newService.serviceID.equalsIgnoreCase(APACHE_ID))
				{
					if (newService.installed)
					{
						disableApache = true;
					}
					else
					{
						disableApache = false;
						// only manage Apache if at least one subservice is selected
						newService.include = newService.subServicesSelected;
						newService.display = newService.subServicesSelected;
					}
				}
				else if (newService.serviceID.equalsIgnoreCase(IPRINT_ID))
				{
					// NDPS may be reserved
					newService.include = newService.reserved;
				}

				// only list the service if it is installed or being installed
				if (!newService.installed && !newService.selectedForInstall)
				{
					continue;
				}

				DebugMessage("adding service " + newService.serviceID + " (" + newService.serviceName + ")");
				serviceList.add(newService);
				usedAddresses.add(newService.primaryIPConfiguration.getIPAddress());
				String a = newService.primaryIPConfiguration.getPort() + "";
				String b = newService.primaryIPConfiguration.getSecurePort() + "";
				usedPorts.add(a);
				usedPorts.add(b);

				if (newService.serviceID.equals(ENTERPRISE_ID))
				{
					enterpriseIndex = serviceList.size() - 1;
				}
				else if (newService.serviceID.equals(APACHE_ID))
				{
					apacheIndex = serviceList.size() - 1;
				}
				else if (newService.serviceID.equals(IFOLDER_ID))
				{
					iFolderIndex = serviceList.size() - 1;
				}
				else if (newService.serviceID.equals(IPRINT_ID))
				{
					iPrintIndex = serviceList.size() - 1;
				}
			}	// for each product

			// determine if iPrint is reserved and no other service is assigned to port 631
			if (iPrintIndex != -1)
			{
				boolean availablePort_631 = true;
				for (int j = 0; availablePort_631 && j < serviceList.size(); j++)
				{
					ServiceListItem service1 = (ServiceListItem)serviceList.elementAt(j);
					availablePort_631 = !service1.include;
					if (availablePort_631)
					{
						if (j == apacheIndex)
						{
							availablePort_631 = !service1.subServicesSelected;
						}
					}
				}
				if (availablePort_631)
				{
					ServiceListItem iPrintService = (ServiceListItem)serviceList.elementAt(iPrintIndex);
					iPrintService.reserved = true;
					iPrintService.include = true;
				}
			}

			writeProps(portResolverProps);

			return serviceList;
		}
		catch (Exception ex)
		{
            ShowMessage(3, "UnexpectedError", ex);
			DebugMessage("Port Resolver failed to get list of services being installed" + ex);
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 *command to call PortResolvable.getIPConfiguration to find the current port configuration for one of the
     *managed services defined in InstallProduct class.
	 *<p>
    */
	private PortResolvable getPortResolvable(boolean installedNode, ServiceListItem service)
	{
		if (service == null || !service.configurable)
		{
			return null;
		}

		InstallNodeProxy node = null;
		if (installedNode)
		{
			node = service.installedNode;
		}
		else
		{
			node = service.shippingNode;
		}
		PortResolvable portResolvable = null;
		if ((node != null) && (node instanceof PortResolvable))
		{
			portResolvable = (PortResolvable)node;
		}

		if (portResolvable == null)
		{
			try
			{
				throw new Exception(service.serviceID + " has not implemented the PortResolvable interface");
			}
			catch (Exception ex)
			{
				ShowMessage(1, "UnexpectedError", ex);
				ex.printStackTrace();
			}
		}

		return portResolvable;
	}

	/**
	 *command to determine if there is a potential configuration conflict among the included services as they
     *currently sit in their configurations.
	 *<p>
    */
	private boolean checkForPrimaryConflicts()
	{
		Vector conflictList = new Vector();

		anySelectedForInstall = false;
		for (int i = 0; i < serviceList.size(); i++)
		{
			ServiceListItem service = (ServiceListItem)serviceList.elementAt(i);
			if (service.include || i == iPrintIndex)
			{
				ConflictListItem item = new ConflictListItem();
				item.serviceName = service.serviceName;
				item.ipConfiguration = service.finalIPConfiguration;
				if (service.selectedForInstall)
				{
					anySelectedForInstall = true;
				}
				if (item.ipConfiguration != null)
				{
					conflictList.add(item);
				}
				DebugMessage("checkForPrimaryConflicts include "
							 + service.serviceID
							 + " "
							 + item.ipConfiguration);
			}
		}

		return checkForConflicts(conflictList, singleIPConfiguration, true);
	}

	/**
	 *command to determine if there is a configuration conflict among the selected services if they were moved to
     *the final recommended port configuration
	 *<p>
    */
	private boolean checkForFinalConflicts()
	{
		Vector conflictList = new Vector();

		for (int i = 0; i < serviceList.size(); i++)
		{
			ServiceListItem service = (ServiceListItem)serviceList.elementAt(i);
			if (service.include)
			{
                ConflictListItem item = new ConflictListItem();
                item.serviceName = service.serviceName;
                item.ipConfiguration = service.finalIPConfiguration;
                conflictList.add(item);
				DebugMessage("checkForFinalConflicts include "
							 + service.serviceID
							 + " "
							 + item.ipConfiguration);
			}
		}
		return checkForConflicts(conflictList, singleIPConfiguration, true);
	}

	/**
	 *compare every entry in conflictList against every other to find port conflicts.
	 *<p>
	 *returns true if an invalid value or a conflict was found
     *</p>
	 */
	boolean checkForConflicts(Vector conflictList, boolean singleIPConfiguration, boolean quiet)
	{
		String value = "";
		boolean found = false;
		boolean result = false;

		// check for invalid values while building the list of ports
		for (int i = 0; !found && i < conflictList.size(); i++)
		{
			ConflictListItem conflictServiceName = (ConflictListItem)conflictList.elementAt(i);
			IPConfiguration ipConfiguration = conflictServiceName.ipConfiguration;
			String address = ipConfiguration.getIPAddress();

			// ip address must match valid subnet
			if (!addressInValidSubnet(address))
			{
				found = true;
				String msg = portResolverMsg.getMessage("PortResolverUI.InvalidIPAddress",
												new String[] { address, validSubnets });
				if (!quiet)
				{
					MessageBox popup = new MessageBox(tk.getPanelManager().getCurrentFrame(),
												portResolverMsg.getMessage("PortResolverUI.InvalidConfigurationTitle"),
												msg,
												3,
												3);
				}
				log.writeLogFile(this, 1, 1, msg);
				break;
			}

			// none of the properties of the primary configuration can be empty
			// (secondary configurations only have a valid IP address)
			String msgName = null;
			if ((address = ipConfiguration.getIPAddress()) == null || address.equals(""))
			{
				msgName = "PortResolverUI.NullIPAddress";
			}
			address = ipConfiguration.getHostName();
			if (address == null || address.equals(""))
			{
				msgName = "PortResolverUI.NullHostname";
			}
			if (ipConfiguration.getPort() == IPConfiguration.UNDEFINED_PORT)
			{
				msgName = "PortResolverUI.NullPort";
			}
            if (ipConfiguration.getSecurePort() == IPConfiguration.UNDEFINED_PORT)
			{
                msgName = "PortResolverUI.NullSecurePort";
			}
			if (msgName != null)
			{
				found = true;
				String msg = portResolverMsg.getMessage(msgName, new String[] { conflictServiceName.serviceName });
				if (!quiet)
				{
					MessageBox popup = new MessageBox(tk.getPanelManager().getCurrentFrame(),
												portResolverMsg.getMessage("PortResolverUI.InvalidConfigurationTitle"),
												msg,
												3,
												3);
				}
				log.writeLogFile(this, 1, 1, msg);
				break;
			}

			// port values must be between 0 and 65535
			String msgName2 = null;
			String msgValue = null;
			int port = ipConfiguration.getPort();
			int securePort = ipConfiguration.getSecurePort();
			if (port < 0)
			{
				msgName2 = "PortResolverUI.NullPort";
                msgValue = port + " < 0";
			}
			if (port > 65535)
			{
				msgName2 = "PortResolverUI.NullPort";
				msgValue = port + " > 65535";
			}
			if (securePort < 0)
			{
                msgName2 = "PortResolverUI.NullSecurePort";
                msgValue = securePort + " < 0";
			}
			if (securePort > 65535)
			{
                msgName2 = "PortResolverUI.NullSecurePort";
                msgValue = securePort + " > 65535";
			}
			if (msgName2 != null)
			{
				found = true;
				String msg = portResolverMsg.getMessage(msgName2, new String[] { conflictServiceName.serviceName })
                    + "  (" + msgValue + ")";
				if (!quiet)
				{
					MessageBox popup = new MessageBox(tk.getPanelManager().getCurrentFrame(),
													  portResolverMsg.getMessage("PortResolverUI.InvalidConfigurationTitle"),
													  msg,
													  3,
													  3);
				}
				log.writeLogFile(this, 1, 1, msg);
				break;
			}

			// each service cannot have the same value for its port and secure port
			if (port == securePort)
			{
				found = true;
				String portValue = port + "";
				String msg = portResolverMsg.getMessage("PortResolverUI.PortConflictSelf", new String[] { conflictServiceName.serviceName, portValue });
				if (!quiet)
				{
					MessageBox popup = new MessageBox(tk.getPanelManager().getCurrentFrame(),
												portResolverMsg.getMessage("PortResolverUI.InvalidConfigurationTitle"),
												msg,
												3,
												3);
				}
				log.writeLogFile(this, 1, 1, msg);
				break;

			}
		}
		// check for conflicts across other service's values
		for (int i = 0; !found && i < conflictList.size(); i++)
		{
			ConflictListItem conflictServiceName1 = (ConflictListItem)conflictList.elementAt(i);
			IPConfiguration configurationValues1 = conflictServiceName1.ipConfiguration;
			for (int j = 0; !found && j < conflictList.size(); j++)
			{
				if (i == j)
				{
					continue;
				}
				ConflictListItem conflictServiceName2 = (ConflictListItem)conflictList.elementAt(j);
				IPConfiguration configurationValues2 = conflictServiceName2.ipConfiguration;
				if (configurationValues1.getIPAddress().equals(configurationValues2.getIPAddress()))
				{
					value = configurationValues1.getIPAddress();
					if (configurationValues1.getPort() == configurationValues2.getPort())
					{
                        value = configurationValues1.getPort() + "";
						found = true;
					}
					else if (configurationValues1.getSecurePort() == configurationValues2.getSecurePort())
					{
                        value = configurationValues1.getSecurePort() + "";
						found = true;
					}
				}

				if (found)
				{
					String msgName;
					if (singleIPConfiguration)
					{
						msgName = "PortResolverUI.PortConflictSingleIP";
					}
					else
					{
						msgName = "PortResolverUI.PortConflictMultipleIP";
					}
					String msg = portResolverMsg.getMessage(msgName,
															new String[] { conflictServiceName1.serviceName,
																		   conflictServiceName2.serviceName,
																		   value,
																		   configurationValues1.getIPAddress()
															});
					if (!quiet)
					{
						MessageBox popup = new MessageBox(tk.getPanelManager().getCurrentFrame(),
													portResolverMsg.getMessage("PortResolverUI.InvalidConfigurationTitle"),
													msg,
													3,
													3);
					}
					log.writeLogFile(this, 1, 1, msg);
				}
			}
		}
		return found;
	}

	/**
	 *command to change the selection state associated with the serviceList[index] element.
	 */
	void setServiceSelected(int index, boolean flag)
	{
		try
		{
			ServiceListItem service = (ServiceListItem)serviceList.elementAt(index);

			// Apache selection is never changed here
			if (index == apacheIndex)
			{
				return;
			}

			// may not be in the profile
			InstallNodeProxy node = service.shippingNode;
			if (node != null)
			{
				if (flag)
				{
					DebugMessage(service.serviceID + " select()");
					node.select();
				}
				else
				{
					DebugMessage(service.serviceID + " unSelect()");
					node.unSelect();
				}
			}
		}
		catch (Exception ex)
		{
			DebugMessage("setServiceSelected(" + index + "," + flag + ") failed" + ex);
			ex.printStackTrace();
		}
	}

	/**
	 *show the configuration dialog and return the button clicked.
	 */
	private int displayIPConfiguration()
	{
		int buttonClicked = PortResolverUI.UNDEFINED_BUTTON;

		try
		{
			String dialogTitle = portResolverMsg.getMessage("PortResolverUI.DialogTitle");
			PortResolverUI dialog = new PortResolverUI(tk.getCurrentFrame(), dialogTitle, this);
			buttonClicked = dialog.getButtonClicked();
		}
		catch (Exception ex)
		{
            ShowMessage(3, "UnexpectedError", ex);
			DebugMessage("Port Resolver failed to display its configuration screen" + ex);
			ex.printStackTrace();
		}
		return buttonClicked;
	}

	/**
	 *save the final configurations and pass them to each of the services we are installing.
	 */
	private void setIPConfigurations()
		throws FileNotFoundException, IOException, InstallException
	{
		Properties portResolverProps = openProps();

		// showAlways is regardless of what the user configures
		respFile.putString(myNodeId, RF_SHOW_ALWAYS, showAlways + "");
		portResolverProps.setProperty(RF_SHOW_ALWAYS, showAlways + "");

		if (singleIPConfiguration)
		{
			respFile.putString(myNodeId, RF_CONFIG_TYPE, RF_SINGLE);
			portResolverProps.setProperty(RF_CONFIG_TYPE, RF_SINGLE);
		}
		else
		{
			respFile.putString(myNodeId, RF_CONFIG_TYPE, RF_MULTIPLE);
			portResolverProps.setProperty(RF_CONFIG_TYPE, RF_MULTIPLE);
		}

		// serviceList may not have been set
		if (serviceList == null)
		{
			return;
		}
		for (int i = 0; i < serviceList.size(); i++)
		{
			IPConfiguration currentConfiguration;
			ServiceListItem service = (ServiceListItem)serviceList.elementAt(i);
			if (service.selectedForInstall)
			{
				currentConfiguration = service.finalIPConfiguration;

				if (i == apacheIndex && !(service.include))
				{
					service.include = true;
					if (checkForFinalConflicts())
					{
						service.finalIPConfiguration = service.secondaryIPConfiguration;
						if (checkForFinalConflicts())
						{
							currentConfiguration = new IPConfiguration(primaryIpAddress, primaryHostName, 13080, 13443);
						}
						else
						{
							currentConfiguration = service.secondaryIPConfiguration;
						}
					}
				}

				// save configurations as they would be first for resolution
				String key = service.serviceID + RF_IPADDRESS;
				String value = currentConfiguration.getIPAddress();
				respFile.putString(myNodeId, key, value);
				portResolverProps.setProperty(key, value);

				key = service.serviceID + RF_HOSTNAME;
				value = currentConfiguration.getHostName();
				respFile.putString(myNodeId, key, value);
				portResolverProps.setProperty(key, value);

				key = service.serviceID + RF_PORT;
				value = currentConfiguration.getPort() + "";
				respFile.putString(myNodeId, key, value);
				portResolverProps.setProperty(key, value);

				key = service.serviceID + RF_PORT_SECURE;
				value = currentConfiguration.getSecurePort() + "";
				respFile.putString(myNodeId, key, value);
				portResolverProps.setProperty(key, value);

				// Save reserved flag
				if (i == iPrintIndex)
				{
					Boolean bool = new Boolean(service.reserved);
					key = service.serviceID + RF_RESERVED;
					value = bool.toString();
					respFile.putString(myNodeId, key, value);
					portResolverProps.setProperty(key, value);
				}

				if (service.configurable)
				{
					PortResolvable portResolvable = (PortResolvable)getPortResolvable(false, service);
					if (portResolvable != null)
					{
						DebugMessage(service.serviceID + " setIPConfiguration(" + currentConfiguration + ")");
						try
						{
							portResolvable.setIPConfiguration(currentConfiguration);
						}
						catch (Exception ex)
						{
							DebugMessage("exception in setIPConfiguration " + ex);
							ex.printStackTrace();
						}
					}
				}
			}
			else if (service.installed)
			{
				// save the current configuration to the response file
				String key = service.serviceID + RF_IPADDRESS;
				String value = service.finalIPConfiguration.getIPAddress();
				respFile.putString(myNodeId, key, value);

				key = service.serviceID + RF_HOSTNAME;
				value = service.finalIPConfiguration.getHostName();
				respFile.putString(myNodeId, key, value);

				key = service.serviceID + RF_PORT;
				value = service.finalIPConfiguration.getPort() + "";
				respFile.putString(myNodeId, key, value);

				key = service.serviceID + RF_PORT_SECURE;
				value = service.finalIPConfiguration.getSecurePort() + "";
				respFile.putString(myNodeId, key, value);

				// Save reserved flag
				if (i == iPrintIndex)
				{
					Boolean bool = new Boolean(service.reserved);
					key = service.serviceID + RF_RESERVED;
					value = bool.toString();
					respFile.putString(myNodeId, key, value);
				}
			}
		}

		writeProps(portResolverProps);
	}

	/**
	 *open the installed properties file on the server; empty properties if not found.
	 */
	private Properties openProps()
		throws IOException, InstallException
	{
		Properties portResolverProps = new Properties();
		try
		{
			FileLocation fileLocation = new FileLocation(serverName + "\\" + PROPS_FILELOCATION);
			fileLocation.validate(true, false);
			InputStream propertiesIO = fileLocation.getInputStream(PROPS_FILE);
			if (propertiesIO != null)
			{
				portResolverProps.load(propertiesIO);
				propertiesIO.close();
			}
		}
		catch (FileNotFoundException fnfex)
		{
			DebugMessage("File not found " + serverName + "\\" + PROPS_FILELOCATION + "\\" + PROPS_FILE);
		}

		return portResolverProps;
	}

	/**
	 *write properties file.
	 */
	private void writeProps(Properties portResolverProps)
	{
		try
		{
			OutputStream propertiesIO = null;
			FileLocation fileLocation = new FileLocation(serverName + "\\" + PROPS_FILELOCATION);
			fileLocation.validate(true, false);
			propertiesIO = fileLocation.getOutputStream(PROPS_FILE);
			if (propertiesIO != null)
			{
				portResolverProps.store(propertiesIO, PROPS_TITLE);
				propertiesIO.close();
			}
		}
		catch (Exception ex)
		{
			DebugMessage("Failed to write installed properties to " + serverName + "\\" + PROPS_FILELOCATION + "\\" + PROPS_FILE + "  " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 *choose the docroot for the welcome page, or unselect it.
	 */
	private void InstallWelcomePage()
	{
		try
		{
			welcomePagePath = null;

			// if fresh install, select welcome page if Enterprise or Apache is on http://ipprimary
            String property = respFile.getString(myNodeId, RF_REINSTALL_WP);
			DebugMessage(RF_REINSTALL_WP + "=" + property);
			boolean reinstallWelcomePage;
			if (property != null && !property.equals(""))
			{
				reinstallWelcomePage = (new Boolean(property)).booleanValue();
			}
			else
			{
				reinstallWelcomePage = false;
			}

			boolean installedWelcomePage = false;
			if (apacheIndex != -1)
			{
				ServiceListItem service = (ServiceListItem)serviceList.elementAt(apacheIndex);
				installedWelcomePage = service.installed;
			}

			if (tk.getInstallMode() != 5 && tk.getInstallMode() != 4 &&
				installedWelcomePage && !reinstallWelcomePage)
			{
				InstallNodeProxy node = getChild(0);
				if (node != null)
				{
					DebugMessage(((InstallObjectProxy)node).getName() + " unSelect()");
					node.unSelect();
				}
				DebugMessage("Not a new install so did not install welcome page.");
				return;
			}

			boolean oEnterprise = enterpriseIndex != -1;
			boolean oEnterprise80Primary = false;
			boolean oEnterprise80Other = false;
			boolean oApache = apacheIndex != -1;
			boolean oApache80Primary = false;
			boolean oApache80Other = false;
			if (oEnterprise)
			{
				ServiceListItem element = (ServiceListItem)serviceList.elementAt(enterpriseIndex);
				oEnterprise80Primary = element.finalIPConfiguration.getIPAddress().equals(primaryIpAddress) &&
                    element.finalIPConfiguration.getPort() == 80;
				oEnterprise80Other = !element.finalIPConfiguration.getIPAddress().equals(primaryIpAddress) &&
                    element.finalIPConfiguration.getPort() == 80;
			}
			if (oApache)
			{
				ServiceListItem element = (ServiceListItem)serviceList.elementAt(apacheIndex);
				oApache80Primary = element.finalIPConfiguration.getIPAddress().equals(primaryIpAddress) &&
                    element.finalIPConfiguration.getPort() == 80;
				oApache80Other = !element.finalIPConfiguration.getIPAddress().equals(primaryIpAddress) &&
                    element.finalIPConfiguration.getPort() == 80;
			}

			// use following priority to designate welcome page (install it in correct dir later):
			if (oEnterprise80Primary)					//  1) Enterprise @ port 80 on ipprimary
			{
				welcomePagePath = ENTERPRISE_DOCROOT;
			}
			else if (oApache80Primary)					//  2) Apache @ port 80 on ipprimary
			{
				welcomePagePath = APACHE_DOCROOT;
			}
			else if (oEnterprise80Other)				//  3) Enterprise @ port 80 on other ip
			{
				welcomePagePath = ENTERPRISE_DOCROOT;
			}
			else if (oApache80Other)					//  4) Apache @ port 80 on other ip
			{
				welcomePagePath = APACHE_DOCROOT;
			}
			else if (oEnterprise)						//  5) Enterprise @ any port
			{
				welcomePagePath = ENTERPRISE_DOCROOT;
			}
			else if (oApache)							//  6) Apache @ any port
			{
				welcomePagePath = APACHE_DOCROOT;
			}
			//  7) Nothing
			if (welcomePagePath != null)
			{
				DebugMessage("Setting welcome page target path to " + welcomePagePath);
				try
				{
					((InstallLocation)(getDestinationLocation(0))).setAbsoluteLocationPath(serverName + "\\" + welcomePagePath, false);
				}
				catch (Exception ex)
				{
					DebugMessage("Error setting welcome page target path to " + welcomePagePath + " " + ex);
					ex.printStackTrace();
				}
			}
			else
			{
				DebugMessage("Apache not on " + primaryIpAddress + ":80 and Enterprise not on *:80 so did not install welcome page.");

				InstallNodeProxy node = getChild(0);
				if (node != null)
				{
					DebugMessage(((InstallObjectProxy)node).getName() + " unSelect()");
					node.unSelect();
				}
			}
		}
		catch (Exception ex)
		{
			DebugMessage("InstallWelcomePage failed" + ex);
			ex.printStackTrace();
		}
	}

	/**
	 *add the used addresses that the server does not have yet as secondary IP addresses.
	 */
	private void configureSecondaryIPAddresses()
	{
		String ipAddress = null;
		
		try
		{
			if (usedAddresses == null)
			{
				return;
			}

			Vector secondaryAddresses = new Vector();
			int usedAddressesCount = usedAddresses.size();
			for ( int i = 0 ; i < usedAddressesCount ; i++)
			{
				String newEntry = (String)usedAddresses.elementAt(i);
				if (!(ipAddresses.contains(newEntry)))
				{
					DebugMessage("ADD " + newEntry + " to secondary IP address list");
					secondaryAddresses.add(newEntry);
				}
				else
				{
					// address is already configured.
					DebugMessage("DO NOT ADD " + newEntry + " to secondary IP address list");
				}
			}

			int secondaryAddressCount = secondaryAddresses.size();
			if (secondaryAddressCount > 0)
			{
				DebugMessage("SECONDARY IP ADDRESS COUNT=" + secondaryAddresses.size());

				try
				{
					ConfigFile autoexec = ConfigFile.open(serverName, SYS_PATH, AUTOEXEC_FILE);

					int bindLine = -1;
					int startLine = -1;
					int i = 0;
					do
					{
						i = autoexec.search("BIND IP", i);
						if (i != -1)
						{
							bindLine = i;
							i += 1;
						}
					}
					while (i != -1);

					for (i = 0; i < secondaryAddressCount; i++)
					{
						ipAddress = (String)secondaryAddresses.elementAt(i);

						// add command to autoexec.ncf file

						String key = "add secondary ipaddress " + ipAddress;
						DebugMessage("Appending " + key + " to " + SYS_PATH + "\\" + AUTOEXEC_FILE);

						// Check if command already exists in autoexec.ncf, if it does remove it so we can
						// append it to the "BIND IP ADDRESS" section of autoexec.ncf
						int oldKey = -1;
						if ((oldKey = autoexec.search(key)) != -1)
						{
							autoexec.deleteLine(oldKey);
						}
						// remove commented-out copies of the command
						if ((oldKey = autoexec.search("#" + key )) != -1)
						{
							autoexec.deleteLine(oldKey);
						}

						if ((oldKey = autoexec.search("# " + key )) != -1)
						{
							autoexec.deleteLine(oldKey);
						}

						if (bindLine != -1)
						{
							autoexec.insertLine(key, bindLine + 1);
						}
						else
						{
							autoexec.insertLine(key, "END");
						}
					}

					autoexec.close();
				}
				catch (Exception ex)
				{
                    ShowMessage(1, "FailedToEditAutoexec", new String[] { ipAddress, SYS_PATH + "\\" + AUTOEXEC_FILE }, ex);
				}

				// after adding all secondary IP address to the autoexec.ncf file the call "Add Secondary IPAddress"
				// command on the server console if we are doing a remote install
				try
				{
					if (tk.getInstallMode() == 2)
					{
						RemoteNLMProxy server = new RemoteNLMProxy(serverName);
						for (int j = 0; j < secondaryAddresses.size(); j++)
						{
							ipAddress = (String)secondaryAddresses.elementAt(j);
							String key = "add secondary ipaddress " + ipAddress;
							DebugMessage("Executing " + key);
							server.executeConsoleCommand(key);
						}
					}
				}
				catch (Exception ex)
				{
					ShowMessage(1, "FailedToAddSecondaryIPAddress", new String[] { ipAddress }, ex);
				}
			}
		}
		catch (Exception e)
		{
			DebugMessage("configureSecondaryIPAddresses failed");
			e.printStackTrace();
		}

		return;
	}

	/**
	 *rename the welcome page files and fill in the links in nav.html.
	 */
	void configureWelcomePage()
	{
		try
		{
			if (welcomePagePath == null)
			{
				return;
			}
			String enterpriseWelcomePagePrefix = "index";
			String apacheWelcomePagePrefix = "index";

			// rename the files and set Hrefs ourselves
			FileLocation fileLocation = new FileLocation(serverName + "\\" + welcomePagePath);
			fileLocation.validate(true, false);

			if (fileLocation.fileExists("index_welcome.html"))
			{
				if (fileLocation.fileExists("index.html"))
				{
					if (welcomePagePath.equals(ENTERPRISE_DOCROOT))
					{
						// rename Enterprise index.html file
						enterpriseWelcomePagePrefix = "index_enterprise";
						fileLocation.rename("index.html", enterpriseWelcomePagePrefix + ".html");
					}
					else if (welcomePagePath.equals(APACHE_DOCROOT))
					{
						// rename Apache index.html file
						fileLocation.rename("index.html", "index_apache.html");
					}
					else
					{
						// just overwrite index.html
					}
				}
				// rename index_welcome.html to index.html
				fileLocation.rename("index_welcome.html", "index.html");
			}

			ConfigFile nav = ConfigFile.open(serverName, welcomePagePath, "nav.html");

			String ApacheHrefPrimary = null;
			String ApacheHrefSecondary = null;
			String WebmanHrefSecondary = null;
			ServiceListItem service = null;

			// Apache
			if (apacheIndex != -1
				&& (service = (ServiceListItem)serviceList.elementAt(apacheIndex)) != null
				&& (service.installed || service.selectedForInstall))
			{
				ApacheHrefPrimary = "http://" + service.finalIPConfiguration.getHostName() + ":" + service.finalIPConfiguration.getPort();
				ApacheHrefSecondary = "https://" + service.finalIPConfiguration.getHostName() + ":" + service.finalIPConfiguration.getSecurePort();
				String newAdminPort = "2200";
				replaceTag(nav, "{VAR ApacheHREF}", "http://www.apache.org/", 0, -1, true);
				replaceTag(nav, "{VAR TomcatHREF}", "http://jakarta.apache.org/tomcat/index.html", 0, -1, true);

				// use the Admin Server port if the node provides one
				InstallNodeProxy node = service.shippingNode;
				if (node == null)
				{
					node = service.installedNode;
				}
				if ((node != null) && (node instanceof AdminConfig))
				{
					AdminConfig configinfo = (AdminConfig)node;
					int newAdminPortAlternateValue = -1;
					try
					{
						newAdminPortAlternateValue = Integer.parseInt(configinfo.getAdminPort());
						DebugMessage("getAdminPort() = " + newAdminPortAlternateValue);
					}
					catch (NumberFormatException nfex)
					{
						newAdminPortAlternateValue = -1;
					}
					if (newAdminPortAlternateValue != -1)
					{
						newAdminPort = newAdminPortAlternateValue + "";
					}
				}
				WebmanHrefSecondary = "https://" + primaryHostName + ":" + newAdminPort;
			}
			else
			{
				removeSection(nav, "<!--{IF Apache}-->", "<!--{ENDIF}-->", 0, -1, true);
				removeSection(nav, "<!--{IF Tomcat}-->", "<!--{ENDIF}-->", 0, -1, true);
			}

			// iFolder
			if (iFolderIndex != -1
				&& (service = (ServiceListItem)serviceList.elementAt(iFolderIndex)) != null
				&& (service.installed || service.selectedForInstall))
			{
				String iFolderAdminPageHrefPrimary = "http://" + service.finalIPConfiguration.getHostName() + ":" + service.finalIPConfiguration.getPort();
				String iFolderAdminPageHrefSecondary = "https://" + service.finalIPConfiguration.getHostName() + ":" + service.finalIPConfiguration.getSecurePort();
				String iFolderHref = iFolderAdminPageHrefPrimary + "/index.html";
				String iFolderAdminHref = iFolderAdminPageHrefSecondary + "/iFolderServer/Admin";
				replaceTag(nav, "{VAR iFolderHREF}", iFolderHref, 0, -1, true);
				replaceTag(nav, "{VAR iFolderAdminHREF}", iFolderAdminHref, 0, -1, true);
			}
			else
			{
				removeSection(nav, "<!--{IF iFolder}-->", "<!--{ENDIF}-->", 0, -1, true);
			}

			// WebAccess - only install if Apache is being installed
			InstallNodeProxy webaccessNode = Profile.findNode(Driver.getInstance().getShippingProfile(), "NWWA");
			if (webaccessNode == null || !webaccessNode.selected())
			{
				webaccessNode = Profile.findNode(Driver.getInstance().getInstalledProfile(), "NWWA");
			}
			if (webaccessNode != null && ApacheHrefSecondary != null)
			{
				String WebAccessHref = ApacheHrefPrimary + "/webaccess/";
				replaceTag(nav, "{VAR WebAccessHREF}", WebAccessHref, 0, -1, true);
			}
			else
		    {
			    removeSection(nav, "<!--{IF WebAccess}-->", "<!--{ENDIF}-->", 0, -1, true);
			}


			// iPrint (only if service installed)
			if (WebmanHrefSecondary != null && iPrintIndex != -1
				&& (service = (ServiceListItem)serviceList.elementAt(iPrintIndex)) != null
				&& (service.installed || service.selectedForInstall))
			{
				String iPrintHref = WebmanHrefSecondary + "/eMFrame/iManager.html";
				replaceTag(nav, "{VAR iPrintHREF}", iPrintHref, 0, -1, true);
			}
			else
			{
				removeSection(nav, "<!--{IF iPrint}-->", "<!--{ENDIF}-->", 0, -1, true);
			}

			// RemoteManager (only if Portal is being installed)
			InstallNodeProxy remoteManagerNode = Profile.findNode(Driver.getInstance().getShippingProfile(), "Portal");
			if (remoteManagerNode == null || !remoteManagerNode.selected())
			{
				remoteManagerNode = Profile.findNode(Driver.getInstance().getInstalledProfile(), "Portal");
			}
			if (remoteManagerNode != null)
			{
				String RemoteManagerHref = "https://" + primaryHostName + ":8009";
				replaceTag(nav, "{VAR RemoteManagerHREF}", RemoteManagerHref, 0, -1, true);
			}
			else
			{
				removeSection(nav, "<!--{IF RemoteManager}-->", "<!--{ENDIF}-->", 0, -1, true);
			}

			// iManager
			InstallNodeProxy iManagerNode = Profile.findNode(Driver.getInstance().getShippingProfile(), "eMFrame");
			if (iManagerNode == null || !iManagerNode.selected())
			{
				iManagerNode = Profile.findNode(Driver.getInstance().getInstalledProfile(), "eMFrame");
			}
			if (WebmanHrefSecondary != null && iManagerNode != null)
			{
				String iManagerHref = WebmanHrefSecondary + "/eMFrame/iManager.html";
				replaceTag(nav, "{VAR iManagerHREF}", iManagerHref, 0, -1, true);
			}
			else
			{
				removeSection(nav, "<!--{IF iManager}-->", "<!--{ENDIF}-->", 0, -1, true);
			}

			// Enterprise
			if (enterpriseIndex != -1
				&& (service = (ServiceListItem)serviceList.elementAt(enterpriseIndex)) != null
				&& (service.installed || service.selectedForInstall))
			{
				String EnterprisePageHrefPrimary = "http://" + service.finalIPConfiguration.getHostName() + ":" + service.finalIPConfiguration.getPort();
				String EnterpriseHref = EnterprisePageHrefPrimary + "/" + enterpriseWelcomePagePrefix + ".html";
				String EnterpriseAdminHref = (WebmanHrefSecondary != null) ? WebmanHrefSecondary : ("https://" + primaryHostName + ":" + 2200);
				EnterpriseAdminHref = EnterpriseAdminHref + "/WebMan/WebMan?name=" + serverName + "&file=https/webman.xml";
				replaceTag(nav, "{VAR EnterpriseHREF}", EnterpriseHref, 0, -1, true);
				replaceTag(nav, "{VAR EnterpriseAdminHREF}", EnterpriseAdminHref, 0, -1, true);
			}
			else
			{
				removeSection(nav, "<!--{IF Enterprise}-->", "<!--{ENDIF}-->", 0, -1, true);
			}

			// iStorage
			InstallNodeProxy istorageNode = Profile.findNode(Driver.getInstance().getShippingProfile(), "iStorage");
			if (istorageNode == null || !istorageNode.selected())
			{
				istorageNode = Profile.findNode(Driver.getInstance().getInstalledProfile(), "iStorage");
			}
			if (ApacheHrefSecondary != null && istorageNode != null)
			{
				String iStorageHref = ApacheHrefSecondary + "/NetStorage/";
				replaceTag(nav, "{VAR NetStorageHREF}", iStorageHref, 0, -1, true);
			}
			else
			{
				removeSection(nav, "<!--{IF NetStorage}-->", "<!--{ENDIF}-->", 0, -1, true);
			}

			// NetWare Web Search
			InstallNodeProxy webSearchNode = Profile.findNode(Driver.getInstance().getShippingProfile(), "NetWare Web Search");
			if (webSearchNode == null || !webSearchNode.selected())
			{
				webSearchNode = Profile.findNode(Driver.getInstance().getInstalledProfile(), "NetWare Web Search");
			}
			if (WebmanHrefSecondary != null && webSearchNode != null)
			{
				String webSearchHref = WebmanHrefSecondary + "/NSearch/AdminServlet?req=global&adminurl=" + WebmanHrefSecondary;
				replaceTag(nav, "{VAR WebSearchHREF}", webSearchHref, 0, -1, true);
			}
			else
			{
				removeSection(nav, "<!--{IF WebSearch}-->", "<!--{ENDIF}-->", 0, -1, true);
			}
			nav.close();
		}
		catch (Exception ex)
		{
			DebugMessage("configureWelcomePage failed" + ex);
			ex.printStackTrace();
		}
	}

	public boolean replaceTag(ConfigFile theConfigFile,
							  String token,
							  String newToken,
							  int fromLine,
							  int toLine,
							  boolean ignoreCase)
	{
		boolean found = false;
		try
		{
			if (theConfigFile == null)
			{
				return false;
			}

			String line = null;
			for (int index = fromLine; (toLine == -1 || index <= toLine) && (line = theConfigFile.readLine(index)) != null; index++)
			{
				String originalLine = line;
				if (ignoreCase)
				{
					line = line.toLowerCase();
					token = token.toLowerCase();
				}

				int i = -1;
				while ((i = line.indexOf(token)) != -1)
				{
					StringBuffer sb = new StringBuffer(originalLine.substring(0, i));
					sb.append(newToken);
					sb.append(originalLine.substring(i + token.length()));
					line = sb.toString();
					theConfigFile.writeLine(line, index);
					found = true;
				}

			}
		}
		catch (Exception e)
		{
			DebugMessage("replaceTag " + token + "-->" + newToken + " failed" + e);
			e.printStackTrace();
		}
		return found;
	}

	private void removeSection(ConfigFile theConfigFile,
							  String startString,
							  String endString,
							  int fromLine,
							  int toLine,
							  boolean ignoreCase)
	{
		try
		{
			if (theConfigFile == null)
			{
				return;
			}

			String line = null;
			int startLine = -1;
			int endLine = -1;
			for (int index = fromLine; (toLine == -1 || index <= toLine) && (line = theConfigFile.readLine(index)) != null; index++)
			{
				if (line.indexOf(startString) != -1)
				{
					startLine = index;
				}
				if (endLine == -1 && startLine != -1 && index > startLine)
				{
					if (line.indexOf(endString) != -1)
					{
						endLine = index;
					}
				}
			}

			if (startLine == -1 || endLine == -1 || startLine >= endLine)
			{
				return;
			}

			for (int index = endLine; index >= startLine; index--)
			{
				theConfigFile.deleteLine(index);
			}
		}
		catch (Exception e)
		{
			DebugMessage("removeSection " + startString + "-->" + endString + " failed" + e);
			e.printStackTrace();
		}
	}

	int[] parseIP(String ipAddress)
	{
		int[] parts = { 0, 0, 0, 0 };

		try
		{
			StringTokenizer st = new StringTokenizer(ipAddress, ".");
			if (st.countTokens() != 4)
			{
				return parts;
			}

			parts[0] = Integer.parseInt((String)st.nextElement());
			parts[1] = Integer.parseInt((String)st.nextElement());
			parts[2] = Integer.parseInt((String)st.nextElement());
			parts[3] = Integer.parseInt((String)st.nextElement());

			return parts;
		}
		catch (Exception ex)
		{
			DebugMessage("parseIP(" + ipAddress + ") failed");
			ex.printStackTrace();
		}

		return new int[] { 0, 0, 0, 0 };
	}

	boolean addressInValidSubnet(String ipAddress)
	{
		boolean valid = false;
		try
		{
			int[] currentAddress = parseIP(ipAddress);

			for (Enumeration e1 = ipAddresses.elements(), e2 = subnetMasks.elements();
				 !valid && e1.hasMoreElements() && e2.hasMoreElements(); )
			{
				valid = true;
				int[] subnetAddress = parseIP((String)e1.nextElement());
				int[] subnetMask = parseIP((String)e2.nextElement());
				for (int i = 0; i < 4 && valid; i++)
				{
					valid = (subnetAddress[i] & subnetMask[i]) == (currentAddress[i] & subnetMask[i]);
				}
			}
		}
		catch (Exception ex)
		{
			DebugMessage("addressInValidSubnet method failed" + ex);
			ex.printStackTrace();
		}

		return valid;
	}

	//----------------------------------------------------------------------------

	/**
	 *get string width in pixels using FontMetrics
	 *<p>
	 *Display the text within a text area of a specific width. The default size
	 *setting of a text area is in terms of rows and columns of characters.
	 *We need to display the text within a certain width. The appropriate
	 *Dimension is returned.  This method assumes the string must
	 *break at a space.
	 *<p>
	 *@param field	the text area field.  Cannot be null.
	 *@param width	use line feeds to make the dimension width and height.
	 *@exception Exception
	 *@see	JTextArea#setPreferredSize
	 *@see	JTextArea#getFontMetrics
	 *@see	JTextArea#getFont
	 *@see	FontMetrics
	 *@see	FontMetrics#stringWidth(String)
	 *@see	FontMetrics#getHeight
	 *
	 */


	public Dimension getPreferredSize(JTextArea field, int width)
		throws Exception
	{
		StringBuffer sb = new StringBuffer();
		int stringWidth = 0;
		int lineCount = 0;

		if (field == null || width <= 0)
		{
			throw new Exception("getPreferredSize("
								+ field
								+ ", "
								+ width
								+ ") was passed invalid values");
		}

		lineCount = 1;

		Dimension dim = new Dimension(width, 0);
		FontMetrics fm = field.getFontMetrics(field.getFont());
		if (fm == null)
		{
			throw new Exception("getPreferredSize("
								+ field
								+ ", "
								+ width
								+ ") failed to get FontMetrics");
		}

		if (field.getWrapStyleWord())
		{
			StringTokenizer st = new StringTokenizer(field.getText(), " ");
			boolean firstTime = true;
			Object nextString = null;

			stringWidth = 0;
			while (st.hasMoreTokens())
			{
				nextString = st.nextToken();

				stringWidth = fm.stringWidth((String)nextString);
				if (stringWidth > dim.width)
				{
					field.setWrapStyleWord(false);
					return getPreferredSize(field, width);
				}

				if (firstTime)
				{
					firstTime = false;
					sb.append(nextString);
				}
				else
				{
					sb.append(" " + nextString);
				}
				stringWidth = fm.stringWidth(sb.toString());
				if (stringWidth > dim.width)
				{
					lineCount += 1;

					// use new string buffer for next line
					sb.setLength(0);
					sb.append(nextString);
				}
			}
		}
		else
		{
			// use raw characters
			char[] characters = field.getText().toCharArray();
			stringWidth = 0;
			for (int i = 0; i < characters.length; i++)
			{
				sb.append(characters[i]);
				stringWidth = fm.stringWidth(sb.toString());
				if (stringWidth > dim.width)
				{
					lineCount += 1;

					// use new string buffer for next line
					sb.setLength(0);
					sb.append(characters[i]);
				}
			}
		}

		dim.height = fm.getHeight() * lineCount;

		return dim;
	}
	void DebugMessage(String message)
	{
		log.writeLogFile(this, 3, 0, message);
	}

    private void ShowMessage(int msgType, String msg)
    {
        ShowMessage(msgType, msg, null, null);
    }

    private void ShowMessage(int msgType, String msg, Object[] args)
    {
        ShowMessage(msgType, msg, args, null);
    }

    private void ShowMessage(int msgType, String msg, Exception ex)
    {
        ShowMessage(msgType, msg, null, ex);
    }

    private void ShowMessage(int msgType, String msg, Object[] args, Exception ex)
    {
        OutputMessage(prompt, msgType, msg, args, ex);
    }

    private void OutputMessage(boolean promptFlag, int msgType, String msg, Object[] args, Exception ex)
    {
        String title = null;
        int logType = 1;
        String message = null;
        int buttonSet = 4;

        try
        {
            if (msgType == 1)                                           //  Warnings
            {
                logType = 1;
                title = portResolverMsg.getMessage("WarningTitle");
                buttonSet = 0;
            }                                                           //  Errors
            else if (msgType == 3)
            {
                logType = 1;
                title = portResolverMsg.getMessage("ErrorTitle");
                buttonSet = 3;
            }
            else if (msgType == 3)
            {
                logType = 3;
                msgType = 0;
                title = portResolverMsg.getMessage("DebugTitle");
                buttonSet = 1;
            }
            else                                                        //  Informational messages
            {
                logType = 1;
				msgType = 0;
                title = portResolverMsg.getMessage("InfoTitle");
                buttonSet = 1;
            }

            if (args == null || args.length == 0)
            {
                message = portResolverMsg.getMessage(msg);
            }
            else
            {
                message = portResolverMsg.getMessage(msg, args);
            }
        }
        catch (Exception textEx)
        {
            textEx.printStackTrace();
        }

        if (promptFlag && message != null && !message.equals(""))
        {
            new MessageBox(ToolKit.getDefaultToolKit().getDriverUI(),  title, message, 3, buttonSet);
        }

        if (ex != null)
        {
            log.writeLogFile(this, logType, msgType, message + "\n" + ex.toString());
        }
        else
        {
            log.writeLogFile(this, logType, msgType, message);
        }
    }

	/**
	 *Get prompt setting.
	 *<p>
	 *
     *</p>
	 *@param	respFile		Response file
	 */
	private boolean getPrompt(ResponseFile respFile)
	{
		if (tk.isSilentInstall())
		{
			return false;
		}

		String aString = respFile.getString(myNodeId, RF_PROMPT);
		DebugMessage("getPrompt RF GET " + RF_PROMPT + "=" + aString);
		if (aString != null)
		{
			promptAttr = new Boolean(aString);
		}
		if (promptAttr == null)
		{
			promptAttr = new Boolean(RF_TRUE);
		}

		return promptAttr.booleanValue();
	}	

	//----------------------------------------------------------------------------

}
