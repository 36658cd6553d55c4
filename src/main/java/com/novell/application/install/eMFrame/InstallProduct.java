/*
 * Installs and removes a web management component on a server. During setup it takes the tree,
 * context and container values from the response file, attributes or an options panel. It then
 * authenticates to the directory as an admin user, creates a role-based-services container, loads
 * task definitions from XML files under the install directory and adds that user to the
 * container's roles. After that, applySettings edits four server files (the admin server config,
 * the startup script, obj.conf and servers.xml) and grants rights on a transfer directory, while
 * remove undoes only the file edits. Each update method first looks for an earlier entry and, if
 * it finds one, runs its matching remove method before inserting. Transient state such as the
 * server name, server proxy, IP address, tree entry and admin credentials is filled lazily by
 * whichever method needs it first.
 */
package com.novell.application.install.eMFrame;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.install.ClassInfo;
import com.novell.application.install.ClassInfoProxy;
import com.novell.application.install.Driver;
import com.novell.application.install.InstallBundle;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNodeProxy;
import com.novell.application.install.PanelManager;
import com.novell.application.install.Profile;
import com.novell.application.install.ProfileException;
import com.novell.application.install.nvxservers.AdminConfig;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.ConfigFileEditor;
import com.novell.application.install.util.CpData;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NSIAuthenticator;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.emframe.fw.util.RBSObjectInstaller;
import com.novell.emframe.fw.xmlinfos.ModuleClassObject;
import com.novell.emframe.fw.xmlinfos.XMLFileReader;
import com.novell.java.security.Authenticator;
import com.novell.java.security.Identity;
import com.novell.java.security.KeyManagementException;
import com.novell.java.security.LoginException;
import com.novell.rbs.RBSAssociation;
import com.novell.rbs.RBSCollection;
import com.novell.rbs.RBSInstallUtil;
import com.novell.rbs.RBSObjectCreator;
import com.novell.rbs.RBSRole;
import com.novell.service.file.nw.NetwareFile;
import com.novell.service.file.nw.Trustee;
import com.novell.service.security.NdsPasswordIdentity;
import com.novell.service.security.Password;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionException;
import com.novell.service.session.SessionManagerFactory;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.jdom.JDOMException;

/**
 *	Handles installation and de-installation of eMFrame
 */
public class InstallProduct extends com.novell.application.install.InstallProduct implements Serializable
{
	/**
	 * Fixed stream version for serialized instances; the transient fields below are not serialized
	 * and are rebuilt by initialize, remove or on demand.
	 */
	static final long serialVersionUID = -9012116616071451284L;

	/* nodeId of this node in the shipping profile */
	static final String MY_NODE_NAME                 = "eMFrame";
	/**
	 * Appended to the destination's implementation path in applySettings to find the directory
	 * whose XML task files InstallTasks walks recursively.
	 */
	static final String SNAPIN_INSTALL_PATH         = "/emframe/WEB-INF/install";
	
	/* name/path of (possible) files to be updated */
	static final String APACHE_CONFIG_DIR            = "SYS:\\webapps\\eMFrame\\WEB-INF\\";
	/**
	 * Directory and file name are joined only for messages; ConfigFile.open receives them
	 * separately together with the server name.
	 */
	static final String ADMIN_SERV_DIR               = "SYS:\\apache\\conf\\";
	static final String ADMIN_SERV_FILE              = "adminserv.conf";
	/**
	 * Startup script that updateTomcatStartupFile and removeFromTomcatStartupFile edit, adding or
	 * deleting one classpath line.
	 */
	static final String TOMCAT_STARTUP_DIR           = "SYS:\\tomcat\\33\\bin\\";
	static final String TOMCAT_STARTUP_FILE          = "tomcat33.ncf";	
	/**
	 * Placeholder that getEnterpriseConfigPath replaces with the server name; for server FS1,
	 * OBJ_CONF_DIR becomes SYS:\Novonyx\suitespot\HTTPS-FS1\config\.
	 */
	static final String SERVERNAME_TAG               = "$(SERVERNAME)";
	static final String OBJ_CONF_DIR                 = "SYS:\\Novonyx\\suitespot\\HTTPS-$(SERVERNAME)\\config\\";
	static final String OBJ_CONF_BK_DIR              = "SYS:\\Novonyx\\suitespot\\HTTPS-$(SERVERNAME)\\conf_bk\\";
	
	/**
	 * The file whose presence decides whether getEnterpriseConfigPath returns a directory at all.
	 */
	static final String OBJ_CONF_FILE                = "obj.conf";
	/**
	 * Location of the web admin service list that insertIntoWebAdmin and removeFromWebAdmin edit.
	 */
	static final String SERVERS_XML_DIR              = "SYS:\\webapps\\WebAdmin\\";
	static final String SERVERS_XML_FILE             = "servers.xml";

	/* name under which the web admin server is shipped */
	static final String  APACHE_NIS_NAME             = "Netscape Administration Server for NetWare";
	
	/**
	 * Sentinel in getAdminPort meaning no usable port was parsed, so the "2200" default stays.
	 */
	static final int UNDEFINED_PORT = -1;
	
	/**
	 * Response-file keys; the same strings also serve as attribute names in setAttribute,
	 * getAttribute and the ClassInfo list.
	 */
	static final String RF_TRUE = "true";
	static final String RF_FALSE = "false";
	static final String RF_PROMPT = "prompt";
	static final String RF_TREENAME = "rbsTreeName";
	static final String RF_CONTEXT = "rbsContext";
	static final String RF_CONTAINER = "rbsContainerName";

	/** whether to prompt for various option data */
	boolean prompt;

	/** name (simple or DN) of the eDirectory "tree" into which to install */
	String rbsTreeName;

	/** name of the eDirectory context under which the Role Based Services
	 *  container will reside -- should be a complete DN of the parent context
	 */
	String rbsContext;
		
	/** name of the eDirectory container in which to install eMFrame RBS defs */
	String rbsContainerName;

	/** DN of the (default admin) user into whose auth context eMFrame RBS
	 *  definitions should be installed and associated with default roles
	 */
	String dnAdmin;

	/**
	 * Built lazily and once by checkAndInitAttributeList; static, so every instance shares it, and
	 * its entries follow the superclass attributes in getAttrItem numbering.
	 */
	private static ClassInfo[] attributeList = null;
	/**
	 * Boxed prompt setting; getPrompt keeps an existing value when the response file has no entry
	 * and defaults it to true only when it is still null.
	 */
	Boolean promptAttr;
	
	/**
	 * Node id that keys every response-file lookup for this node.
	 */
	private transient String myNodeId;
	private transient ToolKit tk;
	private transient InstallLog log;
	private transient String serverName;
	private transient String hostName;
	private transient ServerProxy serverProxy;
	private transient String ipAddress;
	private transient PropertiesMsgFile eMFrameMsgFile;
	/**
	 * True only when this node's parent 0 is the bundle whose descriptive name matches the
	 * localized bundle name.
	 */
	private transient boolean isStandAloneInstall;
	private transient boolean prevInstallation;
	private transient InstallNodeProxy prevNode;
	/**
	 * Built from treeOE; supplies the default context in registerSettingsPanels and the scope
	 * entry for role associations in applySettings.
	 */
	private transient RBSInstallUtil installUtil;
	/**
	 * Directory entry for the tree root, set by initNDSNamespace and null until that method
	 * succeeds; all directory work in applySettings uses it.
	 */
	private transient ObjectEntry treeOE;
	/**
	 * Filled as a side effect of getAdminUser; whenever it or dnAdmin is null, initNDSNamespace,
	 * applySettings and doNDPSWork call getAdminUser again.
	 */
	private transient String adminPassword;

	/**
	 * Set in applySettings by getAdminPort just before updateAdminServConfFile, which builds the
	 * redirect URL from it and ipAddress.
	 */
	private transient String eMFrameSSLPort = null;
	
	/**
	 *	initialize installation
	 */
	public void initialize()
	{
		// The superclass is set up first; myNodeId is needed by every response-file lookup here
		// and in getPrompt, and tk and log are needed by getPrompt and by every message.
		super.initialize();

		this.myNodeId = getNodeID();

		this.tk = ToolKit.getDefaultToolKit();
		this.log = this.tk.getLogFile();
		
		InstallLocale iLocale = new InstallLocale();
		
		// Load the text messages from the file.
		eMFrameMsgFile = new PropertiesMsgFile(iLocale, "eMFrameMsg");

		this.isStandAloneInstall = false;
		
		// Stand-alone detection stays false unless both the localized bundle name and the parent's
		// descriptive name are present and equal.
		String bundleString = eMFrameMsgFile.getMessage("InstallBundle.DescriptiveName");
		String containerString = null;
		
		InstallNodeProxy containerNode = this.getParent(0);
		if (containerNode != null && containerNode instanceof InstallBundle)
		{
			containerString = containerNode.getDescriptiveName();
		}

		if (bundleString != null && containerString != null)
			this.isStandAloneInstall = containerString.equals(bundleString);

		ResponseFile rspFile = Driver.getInstance().getResponseFile();
		
		// getPrompt reads tk and myNodeId, so it must run after they are assigned above.
		this.prompt = getPrompt(rspFile);
		
		// The three response-file values replace fields only when present, so values already set
		// through setAttribute are kept when the file lacks the key.
		String treeName = rspFile.getString( this.myNodeId, RF_TREENAME);
		
		if (treeName != null)
		{
			this.rbsTreeName = treeName;
		}
		
		String context = rspFile.getString( this.myNodeId, RF_CONTEXT);
		
		if (context != null)
		{
			this.rbsContext = context;
		}

		String containerName = rspFile.getString(this.myNodeId, RF_CONTAINER);
		
		if(containerName != null)
		{
			this.rbsContainerName = containerName;
		}
	}

	/**
	 * Checks if web admin is installed or selected in the install profile. Shows
	 * an error message if it is not.
	 */
	public boolean validateSelectionState( boolean showWarning, boolean isRemovable )
	{
		// With showWarning false no dependency check is made and the selection is accepted as is.
		if ( showWarning == false ) return true;
		
		// Starts as a failure; it is cleared only when the web admin node is in the installed
		// profile of destination 0, or is in the shipping profile and selected there.
		boolean depFailure = true;
		
		try {
			// The installed profile is checked first; an exception here skips the shipping-profile
			// check and leaves depFailure true, so the warning is still shown.
			InstallNodeProxy webAdmin = Profile.findNode( Driver.getInstance().getInstalledProfile(getDestinationLocation(0)), APACHE_NIS_NAME);
			if (webAdmin != null)
			{
				depFailure = false;
			}
			else
			{
				DebugMessage("dependency check: web admin not found in installed profile");
				try
				{
					webAdmin = Profile.findNode( Driver.getInstance().getShippingProfile(), APACHE_NIS_NAME);
					if (webAdmin != null)
					{
						DebugMessage("dependency check: web admin found in shipping profile");
						if (webAdmin.selected())
						{
							depFailure = false;
						}
						else
						{
							DebugMessage("dependency check: shipping profile web admin is not selected");
						}	
					}
					else
					{
						DebugMessage("dependency check: web admin not found in shipping profile");
					}
				}
				catch ( ProfileException pe)
				{
					DebugMessage("exception getting shipping profile");
					System.out.println("exception getting shipping profile" );
					pe.printStackTrace();
				}
			}
		}
		catch ( Exception e )
		{
			DebugMessage("exception getting installed profile");
			System.out.println("exception getting installed profile" );
			e.printStackTrace();
		}
		if ( depFailure == true )
		{
			// Level 1 maps to a warning in OutputMessage; returning false rejects the selection.
			ShowMessage(1, "WebAdminDependencyWarning");
			return false;
		}
		return true;
	}	

	/**
	 * register installation panels
	 */
	public void registerSettingsPanels(PanelManager panelManager)
	{
		// If authentication fails, no options panel is registered and the RBS fields keep whatever
		// values they had; initNDSNamespace has already reported the error.
		super.registerSettingsPanels(panelManager);
		
		if ( this.initNDSNamespace() == false )
		{
			return;
		}

		// get rbsContext here, and default rbsContainerName if not already set
		try {
			// Needs the authenticated treeOE, which is why initNDSNamespace must succeed first.
			this.installUtil = new RBSInstallUtil(this.treeOE);
		} catch (SPIException spie1st) {
			ShowMessage(3, "FailedToGetRBSInstallUtil", spie1st);
			spie1st.printStackTrace();
			return;
		}
		// The context is always taken from the directory here, replacing any value from the
		// response file or setAttribute.
		this.rbsContext = this.installUtil.getContext();
		if (this.rbsContext == null)
		{
			ShowMessage(3, "FailedToGetRBSContext");
			return;
		}
		// The container name defaults only when nothing was supplied, so a response-file or
		// attribute value survives.
		if (this.rbsContainerName == null)
		{
			this.rbsContainerName = "Role Based Service";
		}
		DebugMessage("Initial values:\n"
		             + "rbsTreeName = " + this.rbsTreeName + "\n"
		             + "rbsContext = " + this.rbsContext + "\n"
		             + "rbsContainerName = " + this.rbsContainerName);
		
		String panelTitle = eMFrameMsgFile.getMessage("InstallOptionsUI.ScreenTitle");
		InstallOptionsUI installOptionsUI = new InstallOptionsUI(this, panelTitle, "eMFrameInstallOptionsUI.html");
		
		// When prompting, the panel is shown in the wizard only when getExpressCustom() returns 2,
		// and is always available when customizing.
		if(this.prompt == true)
		{
			installOptionsUI.setDisplayableInWizard(this.tk.getExpressCustom() == 2);
			installOptionsUI.setDisplayableInCustomize(true);

			panelManager.addPanel(getIDName(), installOptionsUI);
		}
	    else // validate the options without showing the panel
		{
			// Without prompting, the panel's onNext runs its checks without display, and a false
			// result unselects this node.
			if (installOptionsUI.onNext() == false)
			{
				this.unSelect();
			}
		}
	}

	/**
	 * finish installation after the panels have been displayed
	 */
	public void postShowPanels()
	{
		super.postShowPanels();
	}

	/**
	 * save settings to the response file
	 */
	public void saveSettingsToResponseFile()
	{
		// Writes the current values under this node's id and stores prompt as "false", so a later
		// run using this file reads prompt=false in getPrompt and does not show the panel.
		ResponseFile rspFile = Driver.getInstance().getResponseFile();

		String id = getNodeID();

		rspFile.putString(id, RF_TREENAME, this.rbsTreeName);
		rspFile.putString(id, RF_CONTEXT, this.rbsContext);
		rspFile.putString(id, RF_CONTAINER, this.rbsContainerName);
		rspFile.putString(id, RF_PROMPT, RF_FALSE);

		super.saveSettingsToResponseFile();
	}

	/**
	 * install the component
	 */
	public int install(InstallLocationProxy loc)
	{
		// Only delegates; the directory and server-file work for this component happens in
		// applySettings.
		return(super.install(loc));
	}
	
    /**
     * Finds the HTTPS port for the redirect URL. The shipping-profile web admin node is used only
     * if it is selected, otherwise the installed one for destination 0. Either must be an
     * AdminConfig with a parseable port, or "2200" is returned; for example "2211" gives "2211",
     * while "abc" leaves httpsPort at -1 and gives "2200".
     */
    private String getAdminPort()
	{	
		InstallNodeProxy apache = null;
		
		DebugMessage("getting web admin port");
		try {
			apache = Profile.findNode(Driver.getInstance().getShippingProfile(), APACHE_NIS_NAME);
			
			if ( apache != null )
			{
				DebugMessage("apache found in shipping profile");
				if (apache.selected() == false )
				{
					DebugMessage("shipping profile apache is not selected; use installed instead");
					apache = null;
				}
			}
			else
			{
				DebugMessage("apache not found in shipping profile");
			}
		}
		catch ( ProfileException pe)
		{
			DebugMessage("exception getting shipping profile");
			System.out.println("exception getting shipping profile" );
			pe.printStackTrace();
		}
		
		// Default used when no node is found, the node is not an AdminConfig or its port cannot be
		// parsed.
		String port = "2200" ;
		InstallNodeProxy correctApache = apache;
		if ( correctApache == null )
		{
			try {
				InstallNodeProxy webAdmin = Profile.findNode( Driver.getInstance().getInstalledProfile(getDestinationLocation(0)), APACHE_NIS_NAME);
				
				if ( webAdmin == null)
				{
					DebugMessage("apache not found in installed profile; defaulting to 2200");
				} else {
					DebugMessage("apache found in installed profile");
					correctApache = webAdmin;
				}
			} catch ( Exception e )
			{
				DebugMessage("exception getting installed profile");
				System.out.println("exception getting installed profile" );
				e.printStackTrace();
			}
		}
		if ( correctApache != null && correctApache instanceof AdminConfig )
		{
			AdminConfig config = (AdminConfig)correctApache ;
			
			int httpsPort = UNDEFINED_PORT;
			
			try
			{
				httpsPort = Integer.parseInt(config.getAdminPort());
				DebugMessage("getAdminPort() = " + httpsPort);
			}
			catch(java.lang.NumberFormatException nfe)
			{
				DebugMessage("error parsing web admin port" + config.getAdminPort());
			}
			
			// A configured value of -1 is indistinguishable from the sentinel and also keeps the
			// default.
			if(httpsPort != UNDEFINED_PORT)
			{
				// use the configured web admin port
				port = "" + httpsPort ;
			}
		}
		return ( port ) ;
	}
	
	/**
	 * Authenticates as dnAdmin and sets treeOE, returning true only when the tree entry was
	 * obtained. The tree name comes from destination 0 when unset, and a missing name fails at
	 * once. It authenticates by tree name first and, only if that login throws, retries with the
	 * server IP address as the target. A failure after a successful login is not retried.
	 */
	private boolean initNDSNamespace()
	{
		if ( this.adminPassword == null || this.dnAdmin == null )
		{
			this.dnAdmin = getAdminUser();
		}

		if (this.rbsTreeName == null)
		{
			try
			{
				this.rbsTreeName = getDestinationLocation(0).getFileLocation().getTreeName();
			}
			catch( Exception e)
			{
				e.printStackTrace();
			}
			if ( this.rbsTreeName == null )
			{
				ShowMessage(3, "FailedToGetTreeName");
				return false;
			}
		}

		// A new namespace is made on each call, and treeOE is cleared so a failed call leaves no
		// entry from an earlier one.
		NDSNamespaceImpl ns = new NDSNamespaceImpl();
		this.treeOE = null;
		boolean authOK = false;

		try
		{
			DebugMessage("Authenticating to tree " + this.rbsTreeName
			             + " as user " + this.dnAdmin);
			ns.authenticate(this.dnAdmin, this.rbsTreeName, this.adminPassword);
			authOK = true;

			DebugMessage("Getting Object Entry for the tree");
			// The entry name wraps the tree name in dots; tree CORP gives ".CORP.".
			treeOE = ns.getObjectEntry("." + this.rbsTreeName + ".");
			if ( treeOE == null )
			{
				ShowMessage(3, "FailedToGetTreeOEFromNamespace");
				return false;
			}

			return true;
		}
		catch(Exception e)
		{
			// authOK separates a failed login, which earns the IP retry, from a failure after
			// login, which goes straight to the error.
			if ( ! authOK )
			{
				if ( this.ipAddress == null )
				{
					this.ipAddress = this.getIPAddress();
				}
				if ( this.ipAddress != null && this.ipAddress.length() > 0 )
				{
					try
					{
						ns.authenticate(this.dnAdmin, this.ipAddress, this.adminPassword);
						authOK = true;

						DebugMessage("Getting Object Entry for the tree");
						treeOE = ns.getObjectEntry("." + this.rbsTreeName + ".");
						if ( treeOE == null )
						{
							ShowMessage(3, "FailedToGetTreeOEFromNamespace");
							return false;
						}

						return true;
					}
					catch(Exception ee)
					{
						ee.printStackTrace();
					}
				}
			}
			// Reached when both logins failed or a step after login threw; the message carries the
			// first exception.
			ShowMessage(3, "FailedToInitializeNDSNamespace", e);
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Runs the setup work in order: resolve server name, proxy, IP address and host name,
	 * returning early if any is missing, so then no file is edited. Next, when authentication
	 * succeeds, it creates the container, installs tasks and associates roles. A failure to create
	 * the container, find the snap-in directory or build RBSInstallUtil also returns before the
	 * file edits. Finally it resolves the port before editing the four server files, then grants
	 * rights on the transfer directory.
	 */
	public void applySettings()
	{
		super.applySettings();
		
		// Get server name.  Quit if none found.
		this.serverName = null;
		try
		{
			// Server name of destination 0; any exception leaves it null and ends applySettings
			// with an error.
			this.serverName = getDestinationLocation(0).getFileLocation().getServerName();
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		if ( this.serverName == null || this.serverName.length() == 0 )
		{
			ShowMessage(3, "FailedToGetServerName");
			return;
		}

		this.serverProxy = null;
		try
		{
			// The proxy opened here is reused by getIPAddress and for the host name below.
			this.serverProxy = ServerProxy.open(this.serverName);
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		if ( this.serverProxy == null )
		{
			ShowMessage(3, "FailedToGetServerProxy");
			return;
		}
				
		// Get IP Address
		this.ipAddress = null;
		this.ipAddress = getIPAddress();

		if ( this.ipAddress == null || this.ipAddress.length() == 0 )
		{
			ShowMessage(3, "FailedToGetIPAddress");
			log.writeLogFile(this, 3,
				0, "serverName = " + this.serverName + ", serverProxy = " + this.serverProxy );
			return;
		}

		this.hostName = null;
		try
		{
			// An empty or null host name falls back to the IP address; only an exception leaves it
			// null and stops the method.
			this.hostName = this.serverProxy.getPrimaryHostName();
			if ( this.hostName == null || this.hostName.length() == 0 )
			{
				this.hostName = this.ipAddress;
				DebugMessage("Could not get host name, using IP address (" + this.hostName + ") for host name");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if ( this.hostName == null || this.hostName.length() == 0 )
		{
			ShowMessage(3, "FailedToGetHostName");
			return;
		}


		// Fetches the admin user before initNDSNamespace, which repeats the same check and so does
		// not prompt twice once both values are set.
		if ( this.adminPassword == null || this.dnAdmin == null )
		{
			this.dnAdmin = getAdminUser();
		}
		DebugMessage("Admin user is " + this.dnAdmin);
		
		if ( this.initNDSNamespace() )
		{
			// Example: container "Role Based Service" under context "services" gives "Role Based
			// Service.services".
			String containerDn = this.rbsContainerName + "." + this.rbsContext;

			// Step 0: create the container
			try
			{
				RBSObjectCreator creator =
					new RBSObjectCreator(this.treeOE);
				creator.createRBSCollection(this.rbsContext, this.rbsContainerName);
			}
			catch (UniqueSPIException usi)
			{
				DebugMessage("The eMFrame container " + containerDn + " already exists");
				usi.printStackTrace();
				// go ahead and try the task setup
			}
			catch (Exception e)
			{
				ShowMessage(3, "FailedToCreateRBSContainer", new String[] {containerDn}, e);
				e.printStackTrace();
				return;
			}

			String snapinInstallPath = null;
			try
			{
				// The snap-in directory is the destination path plus SNAPIN_INSTALL_PATH; failure
				// to resolve it also ends applySettings before the file edits.
				String destLoc = getDestinationLocation(0).getFileLocation().getImplPath();
				FileLocation snapinInstallDir = new FileLocation(destLoc + SNAPIN_INSTALL_PATH);
				snapinInstallDir.validate(true, false);
				snapinInstallPath = snapinInstallDir.getImplPath();
			}
			catch (Exception e1st)
			{
				ShowMessage(3, "FailedToGetSnapinInstallDirectory", e1st);
				e1st.printStackTrace();
				return;
			}
			
			// Task setup
			this.InstallTasks(this.treeOE, containerDn, snapinInstallPath);

			// Associate the initial roles with admin (or the user whose auth
			// name we used) to get things started.
			try
			{
				// Looks up the admin user's entry by DN relative to the tree root.
				AdminNamespace ns = (NDSNamespace)this.treeOE.getObjectType().getNamespace();
				ObjectEntry adminOE = ns.getObjectEntry(this.treeOE, this.dnAdmin);

				try {
					// Rebuilt against the current treeOE; failure here returns from applySettings
					// and skips the file edits.
					this.installUtil = new RBSInstallUtil(this.treeOE);
				} catch (SPIException spie1st) {
					ShowMessage(3, "FailedToGetRBSInstallUtil", spie1st);
					spie1st.printStackTrace();
					return;
				}

				ObjectEntry scopeOE = this.installUtil.getScopeOE();

				ObjectEntry collectionOE = ns.getObjectEntry(this.treeOE, containerDn);
				RBSCollection collection = new RBSCollection(collectionOE);
				
				RBSRole[] roles = collection.getRoles();
				
				if (roles != null && roles.length > 0) 
				{	
					// One association for the admin user with the installUtil scope; the same
					// one-element array is added to every role of the new collection.
					RBSAssociation assoc = new RBSAssociation(adminOE, null, scopeOE, -1L, true);
					RBSAssociation[] assocs = new RBSAssociation[1];
					assocs[0] = assoc;
				
					for (int jj = 0; jj < roles.length; ++jj)
					{
						roles[jj].addMembers(assocs);
						try
						{
							// The update runs per role, so one failure does not stop the others; a
							// uniqueness failure with code -614 is only logged, any other code
							// also warns, and non-uniqueness exceptions jump to the outer catch
							// and end the loop.
							roles[jj].update();
						}
						catch (UniqueSPIException usi)
						{
							int errorCode = usi.getErrorCode();
							if(errorCode != -614)
							{
								ShowMessage(1, "FailedToAssociateRoles", new String[] {this.dnAdmin}, usi);
							}
							usi.printStackTrace();
						}
					}
					// Reports roles.length even if some role updates failed.
					DebugMessage("Associated " + roles.length
					             + " initial roles with user " + this.dnAdmin);
				}
				else
				{
					DebugMessage("There were no initial roles"
					             + " to associate with user " + this.dnAdmin);
				}
			}
			catch (Exception e1st)
			{
				ShowMessage(1, "FailedToAssociateRoles", new String[] {this.dnAdmin}, e1st);
				e1st.printStackTrace();
			}
		}

		// get the eMFrame ssl port number
		this.eMFrameSSLPort = getAdminPort();
				
		//	Config the adminserv.conf file
		updateAdminServConfFile();

		// Config the tomcat33.ncf file
		updateTomcatStartupFile();

		// Config the obj.conf file
		updateObjConfFiles();

		// Insert into the WebAdmin/servers.xml file
		insertIntoWebAdmin();
		
		// grant [public] rights to the NDPS xfer directory
		doNDPSWork();
	}

	/**
	 * Gives [public] rights on SYS/ndps/xfer of the server. It fills server name, tree name and
	 * admin user when unset, logs in to the tree as dnAdmin through a private session, and looks
	 * the directory up through a file-system initial context. Every failure is reported as a
	 * warning and nothing is thrown.
	 */
	private void doNDPSWork()
	{
		Hashtable env = new Hashtable();

		if (this. serverName == null)
			{
				// Get server name.
				try
				{
					// Only an InstallException is caught here; a failed lookup leaves serverName
					// null.
					this.serverName = getDestinationLocation(0).getFileLocation().getServerName();
				}
				catch(InstallException ie)
				{
					log.writeLogFile(this, 1, 3, ie);
					System.err.println(myNodeId + " getServerName: exception");
					ie.printStackTrace();
				}
			}

		if (this.rbsTreeName == null)
		{
			try
			{
				this.rbsTreeName = getDestinationLocation(0).getFileLocation().getTreeName();
			}
			catch( Exception e)
			{
				ShowMessage(3, "FailedToGetTreeName");
				e.printStackTrace();
			}
			if ( this.rbsTreeName == null )
			{
				ShowMessage(3, "FailedToGetTreeName");
				return;
			}
		}

		if ( this.adminPassword == null || this.dnAdmin == null )
		{
			this.dnAdmin = getAdminUser();
		}

		try
		{
			SessionEnv sessionEnv = new SessionEnv();
			// The session is placed in the naming environment before login so the later
			// InitialContext uses this logged-in session.
			Session session = SessionManagerFactory.getPrivate(sessionEnv);

			env.put("java.naming.factory.initial", "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");
			env.put("java.naming.session.manager", session);
			Identity id = null;

			Authenticatable auth = (Authenticatable)session.getSession(this.rbsTreeName);
			id = auth.createIdentity(this.dnAdmin);

			NdsPasswordIdentity npid = new NdsPasswordIdentity(id);
			npid.setPassword( new Password(this.adminPassword) );
			Authenticator.login(npid);

			// The provider URL names the directory itself; server FS1 gives "FS1/SYS/ndps/xfer",
			// and lookup("") below returns that directory.
			env.put("java.naming.provider.url", this.serverName + "/SYS/ndps/xfer");

			try
			{
				// look up the NDPS xfer directory
				InitialContext ctx = new InitialContext(env);
        
				Object obj;
				obj = ctx.lookup("");
				if (obj instanceof NetwareFile)
				{
					// grant [public] read, create and file scan (mask 73) on the directory: users
					// can put files in and read them, but not alter, erase or grant rights to them
					((NetwareFile) obj).setTrustee(new Trustee("[public]", 73), 1);
				}
				else
				{
					// Any object other than a NetwareFile gets no rights, only a warning.
					ShowMessage(1, "FailedToGrantNDPSPublicAccess");
				}
			}
			catch(NamingException ne)
			{
				ShowMessage(1, "FailedToGrantNDPSPublicAccessException", ne);
				ne.printStackTrace();
			}
		}
		catch(KeyManagementException kme)
		{
			ShowMessage(1, "FailedToGrantNDPSPublicAccessException", kme);
			kme.printStackTrace();
		}
		catch(SessionException se)
		{
			ShowMessage(1, "FailedToGrantNDPSPublicAccessException", se);
			se.printStackTrace();
		}
		catch(LoginException le)
		{
			ShowMessage(1, "FailedToGrantNDPSPublicAccessException", le);
			le.printStackTrace();
		}
	}
	
	/**
	 * Tries three sources in order and moves to the next when a result is null or empty: the host
	 * list from the server proxy, the proxy's primary IP, then InetAddress.getLocalHost, which
	 * gives the address of the machine running this JVM.
	 */
	private String getIPAddress()
	{
		String ipAddress = null;
		
		ipAddress = getIPAddressUsingServerProxy();
		if ( ipAddress == null || ipAddress.length() == 0 )
		{
			log.writeLogFile(this, 3, 0, "No luck getting the IPAddress \"manually\".  Asking NIS.");
			
			ipAddress = getIPAddressThroughNIS();			
			if ( ipAddress == null || ipAddress.length() == 0 )
			{
				log.writeLogFile(this, 3, 0, "No luck getting the IPAddress through NIS. Asking the JVM.");

				ipAddress = getIPAddressThroughJava();			
			}
		}		
		
		return ipAddress;
	}

	/**
	 * Uses the serverProxy field as is; if it is null the resulting exception is caught and null
	 * is returned.
	 */
	private String getIPAddressThroughNIS() 
	{
		String ipAddress = null;
		try
		{
			ipAddress = serverProxy.getPrimaryIpAddress();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return ipAddress;
	}

	/**
	 * A lookup failure shows an error, logs the server values and returns null.
	 */
	private String getIPAddressThroughJava() 
	{
		String ipAddress = null;
		try
		{
			ipAddress = InetAddress.getLocalHost().getHostAddress();
		}
		catch(UnknownHostException uhe)
		{
			ShowMessage(3, "FailedToGetIPAddress");
			log.writeLogFile(this, 3, 0, "serverName = " + this.serverName + ", serverProxy = " + this.serverProxy );
		}

		return ipAddress;
	}
	
	/**
	 * Opens the server proxy lazily and takes the first string of getAllHostNames, split on
	 * whitespace: token 0 becomes the IP and token 1 the host name, as in "ip host alias". If no
	 * IP comes out and the list has more than one string, the last string is parsed the same way.
	 * The result is logged whether or not one was found.
	 */
	private String getIPAddressUsingServerProxy()
	{
		String ipAddress = null;
		String primaryHostName = null;
		
		if (this. serverName == null)
		{
			// Get server name.
			try
			{
				this.serverName = getDestinationLocation(0).getFileLocation().getServerName();
			}
			catch(InstallException ie)
			{
				log.writeLogFile(this, 1, 3, ie);
				System.err.println(myNodeId + " getServerName: exception");
				ie.printStackTrace();
			}
		}

		if (this.serverProxy == null)
		{
			// A null serverName is passed on as is when the lookup above failed.
			serverProxy = ServerProxy.open(serverName);
		}

		if (this. serverProxy != null)
		{
			Vector hostNames = null;    /* set of host strings */
			try
			{
				hostNames = this. serverProxy.getAllHostNames();
			    if (hostNames != null && hostNames.size() != 0)
			    {
				    Vector hostEntry = parseHostNames((String)hostNames.elementAt(0), true);
						
				    if (hostEntry != null)
				    {
					    int hestc = hostEntry.size();
					    if (hestc > 0)
					    {
						    ipAddress = (String)hostEntry.elementAt(0);
					    }
					    if (hestc > 1)
					    {
						    primaryHostName = (String)hostEntry.elementAt(1);
					    }
				    }
				    // fall back to the last host entry
				    if ((ipAddress == null || ipAddress.equals("")) &&
					    hostNames.size() > 1)
				    {
					    hostEntry = parseHostNames((String)hostNames.elementAt(hostNames.size() - 1), true);
					    int hestc = hostEntry.size();
					    if (hestc > 0)
					    {
						    ipAddress = (String)hostEntry.elementAt(0);
					    }
					    if (hestc > 1)
					    {
						    primaryHostName = (String)hostEntry.elementAt(1);
					    }
				    }
			    }
			}
			catch (Exception e)
			{
				System.err.println("getAllHostNames: exception");
				e.printStackTrace();
			}
	
			// Logged even when both values are null, which records why the next fallback in
			// getIPAddress was used.
			log.writeLogFile(this, 3, 0,
				("serverName        = " + serverName + "\n"
				 + "primaryHostName   = " + primaryHostName + "\n"
				 + "primaryIPAddress  = " + ipAddress + "\n"));
		}
		
		return ipAddress;
	}
	
	/**
	 * Splits on any whitespace when whiteSpaceDelimited is true, otherwise only on newlines; "a
	 * b\nc" gives [a, b, c] or ["a b", "c"]. Returns null for null input and for a string with no
	 * tokens, since the Vector is created only on the first token.
	 */
	static Vector parseHostNames(String hostNames, boolean whiteSpaceDelimited)
	{
		Vector parts = null;
		if (hostNames == null)
		{
			return null;
		}
		StringTokenizer st = whiteSpaceDelimited
			? new StringTokenizer(hostNames)
				: new StringTokenizer(hostNames, "\n");
		try
		{
			while (st.hasMoreTokens())
			{
			    if (parts == null)
			    {
					parts = new Vector();
			    }
				parts.addElement(st.nextToken());
			}
		}
		catch (NoSuchElementException nsee)
		{
			System.out.println(nsee);
			parts = null;
		}
		return parts;
	}

	/**
	 *	de-install the component
	 */
	public int remove( InstallLocationProxy loc )
	{
		// Sets myNodeId, tk and log itself because the messages below need log.
		this.myNodeId = getNodeID();

		this.tk = ToolKit.getDefaultToolKit();
		this.log = this.tk.getLogFile();

		// Get server name.
		this.serverName = null;
		try
		{
			// Uses the server name from the given location, unlike applySettings, which uses
			// destination 0.
			this.serverName = loc.getServerName();
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		if ( this.serverName == null || this.serverName.length() == 0 )
		{
			// Without a server name no file is cleaned up, but super.remove still runs below.
			ShowMessage(3, "ServerNameNeededForCleanup");
		}
		else
		{
			//	Unconfig the adminserv.conf file
			removeFromAdminServConfFile();

			//	Unconfig the tomcat33.ncf file
			removeFromTomcatStartupFile();

			// Unconfig the obj.conf file
			this.removeFromObjConfFiles();

			// remove from WebAdmin/servers.xml
			removeFromWebAdmin();
		}

		// The superclass result is returned whether or not the file cleanup succeeded.
		return(super.remove(loc));
	}
	
	/**
	 * Asks NSIAuthenticator for a user with admin rights. On null it reports an error and returns
	 * null, leaving adminPassword unchanged. Otherwise it stores CpData.getData for that DN in
	 * adminPassword and returns the DN without one leading dot, so ".admin.org" becomes
	 * "admin.org".
	 */
	private String getAdminUser()
	{
		NSIAuthenticator auth = new NSIAuthenticator();
		String userDN = auth.getUserWithAdminRights( "", eMFrameMsgFile.getMessage("AdminLoginMessage" ) );
		if(userDN == null)
		{
			ShowMessage(3, "FailedToGetAdminUser");
			return null;
		}
		else
		{
			StringBuffer newUserDN = new StringBuffer ( userDN) ;
			// The credential lookup uses the DN exactly as returned, before the leading dot is
			// stripped.
			adminPassword = CpData.getData( userDN );
			
			if ( newUserDN.toString().startsWith( "." ))
			{	
				newUserDN.deleteCharAt(0);
			}
			return ( newUserDN.toString());
		}
	}
	
	/**
	 * Walks fullPath recursively, descending into subdirectories and installing each file ending
	 * in ".xml" (case-sensitive) into containerDn through RBSObjectInstaller. A read failure or a
	 * non-uniqueness install failure returns from the current directory only, so a parent level
	 * keeps going with its remaining entries. A uniqueness failure is reported with its error code
	 * and the walk goes on to the next file.
	 */
	private void InstallTasks(ObjectEntry treeOE, String containerDn, String fullPath)
	{
		DebugMessage("Installing tasks to container " + containerDn
					 + "\n    in tree " + treeOE.getName()
					 + "\n    from path " + fullPath);

		FileLocation dir = null;
		try
		{
			dir = new FileLocation(fullPath);
			dir.validate(true, false);
	
			Enumeration dirList = null;
			try
			{
				// A listing failure is reported with the directory path and ends this level of the
				// walk.
				dirList = dir.list();
			}
			catch(Exception e)
			{
				String loc = dir.getImplPath();
				ShowMessage(3, "FailedToListFilesInDir", new String[] {loc}, e);
				e.printStackTrace();
				return;
			}
			
			while(dirList.hasMoreElements())
			{
				String name = (String)dirList.nextElement();
				if(dir.isContainer(name))
				{
					// do recursive descent now
					this.InstallTasks(treeOE, containerDn, fullPath + "/" + name);
				}
				else
				{
					if(name.endsWith(".xml"))
					{
						String fullName = fullPath + "/" + name;
						XMLFileReader reader = new XMLFileReader();
						ModuleClassObject mco = null;
						try
						{
							mco = reader.readFile(fullName);
						}
						catch (JDOMException jdome)
						{
							ShowMessage(3, "FailedToReadFile", new String[] {fullName}, jdome);
							if ( jdome.getCause( ) != null )
							{
								jdome.getCause( ).printStackTrace();
							}
							jdome.printStackTrace();
							return;
						}

						RBSObjectInstaller installer =
							new RBSObjectInstaller(treeOE, mco);
						try
						{
							installer.install(containerDn, "");
						}
						catch (UniqueSPIException usi1st)
						{
							int errorCode = usi1st.getErrorCode();
							
							ShowMessage(3, "FailedToInstallFileWithNDSException", new String[] {String.valueOf(errorCode), fullName}, usi1st);
							usi1st.printStackTrace();
						} 
						catch (Exception e)
						{
							ShowMessage(3, "FailedToInstallFile", new String[] {fullName}, e);
							e.printStackTrace();
							return;
						}
						DebugMessage("Successfully installed "
						             + fullName);
					}
				}
			}
		}
		catch(Exception e)
		{
			// Covers failures outside the inner catches, such as validation or isContainer; the
			// path falls back to fullPath when the FileLocation was never built.
			String loc = (dir != null) ? dir.getImplPath() : fullPath;
			ShowMessage(3, "FailedToInstallTasksInDir", new String[] {loc}, e);
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Adds an Include line and two /iManager redirects to the admin server config. An existing
	 * Include is first removed through removeFromAdminServConfFile, which also drops old
	 * redirects, and the file is then reopened. The insertion point is the first "</virtualhost>"
	 * after the web manager start marker, else two lines after the end of the WebAdmin context. If
	 * neither is found, the lines are appended at END with a warning.
	 */
	private void updateAdminServConfFile()
	{
		String confDir = ADMIN_SERV_DIR;
		String confFileName = ADMIN_SERV_FILE;
		String confFile = (confDir + confFileName);
		ConfigFile configFile = null;
		
		try
		{
			configFile = ConfigFile.open(serverName, confDir, confFileName);
			if (configFile == null)
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}
			
			int lineNum = configFile.search("eMFrame-apache.conf");
			if (lineNum != -1)
			{
				// Closed before the remove method opens its own handle, then reopened so the
				// inserts below see the cleaned file.
				configFile.close();
				removeFromAdminServConfFile();
				configFile = ConfigFile.open(serverName, confDir, confFileName);
			}
			
			String addLine = null;  //	temp to hold a line to add to the file
			int insertLine = -1;
			int startLine = -1;
			int endLine = -1;
			
			startLine = configFile.search("netware web manager config start");
			if (startLine != -1)
			{
				// Searches from the start marker so only the virtual host closing tag that follows
				// it is used.
				endLine = configFile.search("</virtualhost>", startLine);
			}

			if (endLine == -1)
			{
				// insert two lines after the end of the /WebAdmin context
				insertLine = configFile.search("configuration for the /WebAdmin context ends.");
				if (insertLine != -1)
				{
					insertLine += 2;
				}
			}
			else
			{
				// Inserting at the closing tag's index places the new lines ahead of it, inside
				// the virtual host block.
				insertLine = endLine;
			}

			lineNum = -1; //	add the eMFrame-apache.conf Include statement
			addLine = "    Include \"SYS:/webapps/eMFrame/WEB-INF/eMFrame-apache.conf\"";
			if (insertLine == -1)
			{
				ShowMessage(1, "FailedToFindInsertionPoint", new String[] {confFile});
				configFile.insertLine( addLine, "END" );
			}
			else
			{
				configFile.insertLine( addLine, insertLine );
			}

			lineNum = -1; //	add the redirects for /iManager
			String iManagerUrl = "https://" + ipAddress + ":" + eMFrameSSLPort + "/eMFrame/iManager.html";
			addLine = "    Redirect /iManager/ " + iManagerUrl;
			String addLine1 = "    Redirect /iManager " + iManagerUrl;
			if (insertLine == -1)
			{
				ShowMessage(1, "FailedToFindInsertionPoint", new String[] {confFile});
				configFile.insertLine( addLine, "END" );
				configFile.insertLine( addLine1, "END" );
			}
			else
			{
				// addLine1 is inserted before addLine at the same index so that, as in the END
				// branch, the "/iManager/" redirect ends up above the plain one.
				configFile.insertLine( addLine1, insertLine );
				configFile.insertLine( addLine, insertLine );
			}
			DebugMessage("eMFrame has configured " + confFile );
			configFile.close();
			configFile = null;
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToAddConfigToFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}
	
	/**
	 * Deletes the first line containing each of five markers, one occurrence per marker per call.
	 * Substring matching makes order matter: "Redirect /iManager/" is searched before "Redirect
	 * /iManager" because the shorter text also matches the longer line. In the reverse order the
	 * first delete would take the slash line and the plain redirect would remain.
	 */
	private void removeFromAdminServConfFile()
	{
		String confDir = ADMIN_SERV_DIR;
		String confFileName = ADMIN_SERV_FILE;
		String confFile = (confDir + confFileName);
		ConfigFileEditor configFile = null;
		
		try
		{
			configFile = (ConfigFileEditor)ConfigFile.open(serverName, confDir, confFileName);
			if (configFile == null)
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}
			
			int lineNum = -1;
			if ((lineNum = configFile.search("eMFrame-apache.conf")) != -1)
			{
				configFile.deleteLine(lineNum);
			}
			if ((lineNum = configFile.search("Redirect /eMFrame/")) != -1)
			{
				configFile.deleteLine(lineNum);
			}
			if ((lineNum = configFile.search("Redirect /eMFrame")) != -1)
			{
				configFile.deleteLine(lineNum);
			}

			if ((lineNum = configFile.search("Redirect /iManager/")) != -1)
			{
				configFile.deleteLine(lineNum);
			}
			if ((lineNum = configFile.search("Redirect /iManager")) != -1)
			{
				configFile.deleteLine(lineNum);
			}
			
			DebugMessage("eMFrame has unconfigured " + confFile );
			configFile.close();
			configFile = null;
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToRemoveConfigFromFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}

	/**
	 * Adds one classpath line to the startup script after the last existing "envset
	 * TOMCAT_CLASSPATH" line. An existing copy is removed first and the file reopened, and if no
	 * classpath line is found the line is appended at END with a warning.
	 */
	private void updateTomcatStartupFile()
	{
		String confDir = TOMCAT_STARTUP_DIR;
		String confFileName = TOMCAT_STARTUP_FILE;
		String confFile = (confDir + confFileName);
		ConfigFile configFile = null;
		
		try
		{
			configFile = ConfigFile.open(serverName, confDir, confFileName);
			if (configFile == null)
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}
			
			int lineNum = -1;
			String searchString = "envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;SYS:\\java\\lib\\jclient.jar";
			if (configFile.search(searchString) != -1)
			{
				configFile.close();
				removeFromTomcatStartupFile();
				configFile = ConfigFile.open(serverName, confDir, confFileName);
			}
			
			String addLine = null;  //	temp to hold a line to add to the file
			int insertLine = -1;
			
			String lineString = "envset TOMCAT_CLASSPATH";
			insertLine = -1;

			// insert after the last TOMCAT_CLASSPATH line
			lineNum = configFile.search(lineString, 0);
			while (lineNum != -1)
			{
				insertLine = lineNum+1;
				lineNum = configFile.search(lineString, insertLine);
			}

			addLine = "envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;SYS:\\java\\lib\\jclient.jar";

			if (insertLine == -1)
			{
				ShowMessage(1, "FailedToFindInsertionPoint", new String[] {confFile});
				configFile.insertLine( addLine, "END" );
			}
			else
			{
				configFile.insertLine( addLine, insertLine );
			}

			DebugMessage("eMFrame has configured " + confFile );
			configFile.close();
			configFile = null;
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToAddConfigToFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}

	/**
	 * Deletes only the first line containing the exact classpath text; other copies stay.
	 */
	private void removeFromTomcatStartupFile()
	{
		String confDir = TOMCAT_STARTUP_DIR;
		String confFileName = TOMCAT_STARTUP_FILE;
		String confFile = (confDir + confFileName);
		ConfigFileEditor configFile = null;
		
		try
		{
			configFile = (ConfigFileEditor)ConfigFile.open(serverName, confDir, confFileName);
			if (configFile == null)
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}
			
			int lineNum = -1;
			String searchString = "envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;SYS:\\java\\lib\\jclient.jar";
			if ((lineNum = configFile.search(searchString)) != -1)
			{
				configFile.deleteLine(lineNum);
			}

			DebugMessage("eMFrame has unconfigured " + confFile );
			configFile.close();
			configFile = null;
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToRemoveConfigFromFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}

	/**
	 * Returns the obj.conf directory with SERVERNAME_TAG replaced by serverName, choosing the
	 * backup path when backup is true. Null is returned when the tag is missing, when obj.conf is
	 * not in that directory or when anything fails, and callers then skip obj.conf work without a
	 * message.
	 */
	private String getEnterpriseConfigPath(boolean backup)
	{
		try
		{
			String confDir = null;
			confDir = (backup ? OBJ_CONF_BK_DIR : OBJ_CONF_DIR );
			int tagIndex = confDir.indexOf(SERVERNAME_TAG);
			
			if (tagIndex == -1)
			{
				DebugMessage("getEnterpriseConfigPath(" + backup + "): no "
				             + SERVERNAME_TAG + " in " + confDir);
				return(null);
			}

			confDir = (confDir.substring(0, tagIndex) 
			           + this.serverName
			           + confDir.substring(tagIndex + SERVERNAME_TAG.length()));

			boolean configExists = false;

			try
			{
				FileLocation dir = new FileLocation(confDir);
				dir.validate(true, false);
				configExists = dir.fileExists(OBJ_CONF_FILE);
			}
			catch ( Exception e )
			{}
			// Any exception while validating or checking the directory counts as the file being
			// absent.
			if ( !configExists )
			{
				return ( null);
			}
			return ( confDir );
		}
		catch(Exception e)
		{
			DebugMessage("getEnterpriseConfigPath(" + backup + "): unexpected exception\n" + e.toString());
			e.printStackTrace();
			return(null);
		}
	}

	/**
	 * Does nothing when no obj.conf is found for this server.
	 */
	private void updateObjConfFiles()
	{
		String confDir = this.getEnterpriseConfigPath(false);

		if ( confDir != null )
		{
			this.updateObjConfFile(confDir);
		}
	}

	/**
	 * Inserts two NameTrans mappings right after the '<object name="default">' line, or at END
	 * with a warning when that line is missing. If either mapping already exists, both are first
	 * removed through removeFromObjConfFiles, which resolves the same directory, and the file is
	 * reopened. The tag is searched again before the second insert, so the /iManager mapping lands
	 * directly under the tag, above the /eMFrame one.
	 */
	private void updateObjConfFile(String confDir)
	{
		String confFile = confDir + OBJ_CONF_FILE;
		ConfigFile configFile = null;

		try
		{
			configFile = ConfigFile.open(this.serverName, confDir, OBJ_CONF_FILE);
			if ( configFile == null )
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}


			if (configFile.search("from=\"/eMFrame/*\"") != -1
			    || configFile.search("from=\"/iManager/*\"") != -1)
			{
				configFile.close();
				removeFromObjConfFiles();
				configFile = ConfigFile.open(this.serverName, confDir, OBJ_CONF_FILE);
			}
			
			int lineNum = 0;
			String addLine = "NameTrans fn=\"assign-name\""
				+ " from=\"/eMFrame/*\" name=\"Tomcat33\"";
			int insertLine = configFile.search("<object name=\"default\">");
			if (insertLine == -1)
			{
				ShowMessage(1, "FailedToFindInsertionPoint", new String[] {confFile});
				configFile.insertLine( addLine, "END");
			}
			else
			{
				// The index after the tag line, so the mapping goes inside the default object
				// block.
				insertLine++;
				configFile.insertLine( addLine, insertLine);
			}

			lineNum = 0;
			addLine = "NameTrans fn=\"assign-name\" from=\"/iManager/*\" name=\"Tomcat33\"";
			insertLine = configFile.search("<object name=\"default\">");
			if (insertLine == -1)
			{
				ShowMessage(1, "FailedToFindInsertionPoint", new String[] {confFile});
				configFile.insertLine( addLine, "END");
			}
			else
			{
				insertLine++;
				configFile.insertLine( addLine, insertLine);
			}


			DebugMessage("eMFrame has configured " + confFile );
			configFile.close();
			configFile = null;
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToAddConfigToFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}

	/**
	 * Uses the same non-backup directory as updateObjConfFiles; does nothing when obj.conf is not
	 * present.
	 */
	private void removeFromObjConfFiles()
	{
		String confDir = this.getEnterpriseConfigPath(false);

		if ( confDir != null )
		{
			this.removeFromObjConfFile(confDir);
		}
	}

	/**
	 * Deletes the first line holding each of the two mappings; the debug line is written once for
	 * each mapping actually found.
	 */
	private void removeFromObjConfFile(String confDir)
	{
		String confFile = confDir + OBJ_CONF_FILE;
		ConfigFileEditor configFile = null;

		try
		{
			configFile = (ConfigFileEditor)ConfigFile.open(this.serverName, confDir, OBJ_CONF_FILE);
			if ( configFile == null )
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}

			int lineNum = -1;
			if ((lineNum = configFile.search("from=\"/eMFrame/*\"")) != -1)
			{
				configFile.deleteLine(lineNum);
				DebugMessage("eMFrame has unconfigured " + confFile );
			}

			// The removal so far is written here; the file stays open for the iManager search
			// and is closed once both mappings are handled.
			configFile.flush();

			if ((lineNum = configFile.search("from=\"/iManager/*\"")) != -1)
			{
				configFile.deleteLine(lineNum);
				DebugMessage("eMFrame has unconfigured " + confFile );
			}

			configFile.close();
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToRemoveConfigFromFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}

	/**
	 * Adds a web admin service entry listing this server, placed before the
	 * "</NovellWebMan:ServiceSelector>" closing tag, or at END with a warning if that tag is
	 * missing. Any line containing "iManager" triggers removeFromWebAdmin and a reopen first. The
	 * entry itself contains that word, so an earlier insert is detected.
	 */
	private void insertIntoWebAdmin()
	{
		String confDir = SERVERS_XML_DIR;
		String confFileName = SERVERS_XML_FILE;
		String confFile = (confDir + confFileName);
		ConfigFile configFile = null;

		try
		{
			// The entry is nine CRLF-terminated lines, eight tag lines plus a blank line, which is
			// the count removeFromWebAdmin deletes starting one line above id='eMFrame'; change
			// both together.
			StringBuffer eMFrameEntry = new StringBuffer(500);

			eMFrameEntry.append("<NovellWebMan:Service\r\n");
			eMFrameEntry.append("\tid='eMFrame'\r\n");
			eMFrameEntry.append("\ttitle='eDirectory&amp;#8482; iManager'>\r\n");
			eMFrameEntry.append("\t<NovellWebMan:ServiceInstance\r\n");
			eMFrameEntry.append("\t\tAdminUrl='/eMFrame/iManager.html'>\r\n");
			eMFrameEntry.append("\t\t" + this.serverName + "\r\n");
			eMFrameEntry.append("\t</NovellWebMan:ServiceInstance>\r\n");
			eMFrameEntry.append("</NovellWebMan:Service>\r\n");
			eMFrameEntry.append("\r\n");

			configFile = ConfigFile.open(this.serverName, confDir, confFileName);
			if (configFile == null)
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}

			// The search is broad, but removeFromWebAdmin deletes only when an id='eMFrame' line
			// exists, so an unrelated match removes nothing.
			int lineNum = configFile.search("iManager");
			if (lineNum != -1)
			{
				configFile.close();
				removeFromWebAdmin();
				configFile = ConfigFile.open(this.serverName, confDir, confFileName);
			}
			
			lineNum = -1;
			int insertLine = configFile.search("</NovellWebMan:ServiceSelector>");
			if (insertLine == -1)
			{
				ShowMessage(1, "FailedToFindInsertionPoint", new String[] {confFile});
				configFile.insertLine(eMFrameEntry.toString(), "END");
			}
			else
			{
				configFile.insertLine(eMFrameEntry.toString(), insertLine);
			}

			DebugMessage("eMFrame has configured " + confFile );
			configFile.close();
			configFile = null;
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToAddConfigToFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}

	private void removeFromWebAdmin()
	{
		String confDir = SERVERS_XML_DIR;
		String confFileName = SERVERS_XML_FILE;
		String confFile = (confDir + confFileName);
		ConfigFileEditor configFile = null;

		try
		{
			configFile = (ConfigFileEditor)ConfigFile.open(this.serverName, confDir, confFileName);
			if (configFile == null)
			{
				ShowMessage(3, "FailedToOpenConfigFile", new String[] {confFile});
				return;
			}

			int lineNum = -1;
			if ((lineNum = configFile.search("id='eMFrame'")) != -1)
			{
				// the entry starts one line above its id and spans 9 lines
				lineNum--;
				// Deleting at the same index nine times removes consecutive lines, since each
				// deletion moves the next line up to that index.
				for (int ii = 1; ii <= 9; ++ii)
				{
					configFile.deleteLine(lineNum);
				}
				DebugMessage("eMFrame has unconfigured " + confFile );
			}
			configFile.close();
		}
		catch (Exception e)
		{
			ShowMessage(3, "FailedToRemoveConfigFromFile", new String[] {confFile}, e);
			e.printStackTrace();
			if (configFile != null)
			{
				configFile.close();
				configFile = null;
			}
			return;
		}
	}

	/**
	 * Replaces every occurrence of tag in lines nStartLine through nEndLine inclusive, or to the
	 * end of the file when nEndLine is -1. Each changed line is written back and the method
	 * returns whether any replacement was made. The file must be a ConfigFileEditor, and a null
	 * file gives false. With noCase, matching is done on lowercased copies but the replacement is
	 * applied to the original text, so the case of the rest of the line is kept;
	 * "HTTPS-$(SERVERNAME)" with replacement FS1 gives "HTTPS-FS1".
	 */
	public boolean replaceTag(ConfigFile configFile, String tag, 
								String replaceString, int nStartLine, int nEndLine, boolean noCase)
	{
		boolean found = false;
		String strLine = null;
		int nLineNum = nStartLine;
		
		if (configFile != null)
		{
			//	Loop through the lines in the file look for tag.  
			//	If it is found replace with the replaceString.
			while ((nEndLine == -1 || nLineNum <= nEndLine) && (strLine = ((ConfigFileEditor)configFile).readLine( nLineNum ) ) != null)
			{
				String origLine = strLine;
				String compareString = tag;
				if (noCase)
				{
					strLine = strLine.toLowerCase();
					compareString = compareString.toLowerCase();
				}
				StringBuffer newLine = null;
				int startIndex = -1;
				int fromIndex = 0;
				while ((startIndex = strLine.indexOf(compareString, fromIndex)) != -1)		//	found it!
				{
					newLine = new StringBuffer(origLine.substring(0, startIndex));
					newLine.append(replaceString);
					newLine.append(origLine.substring(startIndex+compareString.length()));
					origLine = newLine.toString();
					strLine = noCase ? origLine.toLowerCase() : origLine;
					// Searching resumes after the inserted text, so a replacement that contains
					// the tag does not match again and loop forever.
					fromIndex = startIndex + replaceString.length();
					((ConfigFileEditor)configFile).writeLine( origLine, nLineNum);
					found = true;
				}
				++nLineNum;
			}
		}
		return(found);
	}

	/**
	 * Log only, never a dialog; requires log, which initialize and remove set.
	 */
	private void DebugMessage(String str)
	{
		this.log.writeLogFile(this, 3, 0, str);
	}
	
	/**
	 * The ShowMessage overloads fill the missing arguments with null and use the current prompt
	 * flag to decide whether a dialog appears.
	 */
	private void ShowMessage(int nI, String key)
	{
		ShowMessage(nI,key,null,null);
	}

	private void ShowMessage(int nI, String key, Object args[])
	{
		ShowMessage(nI,key,args,null);
	}

	private void ShowMessage(int nI, String key, Exception ex)
	{
		ShowMessage(nI,key,null,ex);
	}

	private void ShowMessage(int nI, String key, Object args[], Exception ex)
	{
		OutputMessage(this.prompt, nI, key, args, ex);
	}

	/**
	 * Looks up the message under key, formatted with args when any are given, and picks the title
	 * and types from nI: 1 is a warning, 3 an error and other values informational. A dialog
	 * appears only when prompt is true and the message is non-empty. The log is written in both
	 * cases, with the exception text appended when one is given. A failed lookup leaves msg null,
	 * so no dialog appears and the log line holds null.
	 */
	private void OutputMessage(boolean prompt, int nI, String key, Object args[], Exception ex)
	{
		String msg = null;
		String title = null;
		int outputType = 1;
		int msgType = 4;
		int titlestring = nI;
		try
		{
			if (nI == 1)
			{
				titlestring = 1;
				outputType = 1;
				msgType = 0;
				title = eMFrameMsgFile.getMessage("WarningTitle" );
			}
			else
				if (nI == 3)
				{
					titlestring = 3;
					outputType = 1;
					msgType = 3;
					title = eMFrameMsgFile.getMessage("ErrorTitle" );
				}
				else
					if (nI == 3)
					{
						titlestring = 0;
						outputType = 3;
						msgType = 1;
						title = eMFrameMsgFile.getMessage("DebugTitle" );
					}
					else
					{
						titlestring = 0;
						outputType = 1;
						msgType = 1;
						title = eMFrameMsgFile.getMessage("InfoTitle" );
					}

			if( args != null && args.length != 0 )
			{
				msg = eMFrameMsgFile.getMessage(key, args );
			}
			else
			{
				msg = eMFrameMsgFile.getMessage( key );
			}
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		
		if( prompt == true && msg != null && msg.equals("") == false )
		{
			new MessageBox(ToolKit.getDefaultToolKit().getDriverUI(), title, msg, 3, msgType );
		}

		if ( ex != null )
		{
			log.writeLogFile(this, outputType, titlestring, msg + "\n" + ex.toString());
		}
		else
		{
			log.writeLogFile(this, outputType, titlestring, msg);
		}
	}
	
	/**
	 * A silent install forces false without touching promptAttr. Otherwise a response-file value
	 * is parsed by new Boolean(String), which is true only for "true" in any case: "TRUE" gives
	 * true and "yes" gives false. A missing key keeps the existing promptAttr, and only a
	 * still-null value defaults to true.
	 */
	private boolean getPrompt( ResponseFile rspFile )
	{
		boolean prmt = false;
		
		if ( tk.isSilentInstall())
		{
			prmt = false;
		}
		else
		{
			String attr = rspFile.getString( this.myNodeId, RF_PROMPT );
			
			if ( attr != null )
			{
				promptAttr = new Boolean( attr );
			}
			
			if ( promptAttr == null )
			{
				promptAttr = new Boolean( RF_TRUE );
			}
			
			prmt = promptAttr.booleanValue();
		}
		return (prmt);
	}
	
	public Object clone() throws CloneNotSupportedException
    {
        InstallProduct cloned = (InstallProduct)super.clone();
		// The prompt value is copied explicitly through the attribute methods, which set both
		// promptAttr and prompt on the clone.
		cloned.setAttribute(RF_PROMPT, getAttribute(RF_PROMPT));
		
        return cloned;
    }

    /**
     * Builds the four attribute descriptors once, in the order prompt, tree name, context,
     * container, which getAttrItem relies on.
     */
    private static void checkAndInitAttributeList() throws ClassNotFoundException
    {
        if ( attributeList == null )
        {
            attributeList = new ClassInfo[4];
            
			attributeList[0] = new ClassInfo(RF_PROMPT, Class.forName("java.lang.Boolean"), null, null);
			attributeList[1] = new ClassInfo(RF_TREENAME, Class.forName("java.lang.String"), null, null);
			attributeList[2] = new ClassInfo(RF_CONTEXT, Class.forName("java.lang.String"), null, null);
			attributeList[3] = new ClassInfo(RF_CONTAINER, Class.forName("java.lang.String"), null, null);
		}
    }

    public int getAttrCount( ) throws ClassNotFoundException
    {
        checkAndInitAttributeList();
        // Four more than the superclass count.
        return (super.getAttrCount() + attributeList.length);
    }

    /**
     * Items below the superclass count delegate, the next four map to attributeList and anything
     * beyond gives null; with a superclass count of 5, item 6 is the tree name and item 9 is null.
     */
    public ClassInfoProxy getAttrItem(int itemNr) throws ClassNotFoundException
    {
        // let's take a look at attributes
        checkAndInitAttributeList();

        int superAttrCount = super.getAttrCount();

    	if( itemNr < superAttrCount )
    	{
    		return super.getAttrItem(itemNr);
        }
        else
        if ( itemNr < (superAttrCount+attributeList.length) )
        {
            return attributeList[itemNr-superAttrCount];
        }
    	return null;
    }
    
    /**
     * The prompt value must be a non-null Boolean, since it is unboxed at once into prompt; the
     * other three keys expect Strings, and unknown names go to the superclass.
     */
    public void setAttribute(String propertyName, Object propertyValue)
	{
        if ( propertyName.equals(RF_PROMPT))
        {
            this.promptAttr = (Boolean)propertyValue;
            this.prompt = promptAttr.booleanValue();
        }
		else if (propertyName.equals(RF_TREENAME))
		{
			this.rbsTreeName = (String)propertyValue;
		}
		else if (propertyName.equals(RF_CONTEXT))
		{
			this.rbsContext = (String)propertyValue;
		}
		else if (propertyName.equals(RF_CONTAINER))
		{
			this.rbsContainerName = (String)propertyValue;
		}
        else
        {
        	super.setAttribute( propertyName, propertyValue );
		}
    }

	/**
	 * Prompt is returned as a new Boolean of the prompt field rather than promptAttr, so it
	 * reflects the silent-install override applied in getPrompt.
	 */
	public Object getAttribute( String propertyName )
	{
        if( propertyName.equals(RF_PROMPT))
		{
			return (new Boolean(this.prompt));
		}
		else if(propertyName.equals(RF_TREENAME))
		{
			return this.rbsTreeName;
		}
		else if(propertyName.equals(RF_CONTEXT))
		{
			return this.rbsContext;
		}
		else if (propertyName.equals(RF_CONTAINER))
		{
			return this.rbsContainerName;
		}
		else
		{
			return (super.getAttribute(propertyName));
		}
	}
}
