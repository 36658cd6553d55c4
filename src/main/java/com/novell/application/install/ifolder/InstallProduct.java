package com.novell.application.install.ifolder;

import com.novell.application.install.ClassInfo;
import com.novell.application.install.ClassInfoProxy;
import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNodeProxy;
import com.novell.application.install.PanelManager;
import com.novell.application.install.Profile;
import com.novell.application.install.ProfileException;
import com.novell.application.install.portresolver.IPConfiguration;
import com.novell.application.install.portresolver.PortResolvable;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NSIAuthenticator;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;

import java.awt.Cursor;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.swing.JFrame;

/**
 * Extends the framework's product node; the non-transient fields form the persisted state, and
 * PortResolvable lets a port resolver read and replace the address, host name and ports through
 * getIPConfiguration and setIPConfiguration.
 */
public class InstallProduct extends com.novell.application.install.InstallProduct 
                            implements Serializable, PortResolvable {
    
    /**
     * Fixed so that serialized instances, which carry every non-transient field below, stay
     * readable by this class.
     */
    static final long serialVersionUID = 5833359008580016461L;
    
     
    final static String MyNodeName = "iFolder";

    /**
     * Paths are in volume form with backslashes; the relative ones are joined under "<install
     * root>\iFolder" with a backslash and turned into URL form by getJndiPath when a FileLocation
     * is needed.
     */
    static String SYS_PATH = "SYS:\\";
    static String IFSERVER_PATH = "Server";
    static String IFDOC_PATH = "DocumentRoot";
    /**
     * Nested relative paths keep their backslash; getJndiPath splits on ':' and '\' so each
     * segment becomes a separate URL segment.
     */
    static String IFDOCHTML_PATH = "DocumentRoot\\html";
    static String IFDOCAPPL_PATH = "DocumentRoot\\applet";
    /**
     * Relative to SYS_PATH; applySettings and remove check for this file under the SYS volume
     * root.
     */
    static String AUTOEXEC_FILE = "system\\autoexec.ncf";
    static String AUTOEXEC_BAK =  "system\\autoexec.org";
    static String IFOLDER_ROOT =  "iFolder";
    static String APACHECONFIG_FILE = "httpd.conf";
    static String ADDITIONS_FILE = "httpd_additions_nw.conf";
    static String STARTIFOLDER_FILE = "startifolder.ncf";
    static String STOPIFOLDER_FILE = "stopifolder.ncf";
    static String IFOLDERNAV_FILE = "iFolder_nav.html";
    static String JAVAAPPL_FILE = "java.htm";
    static String WEBSERVERADMIN_PATH = "SYS:\\webapps\\WebAdmin";
    static String WEBSERVERADMIN_FILE = "servers.xml";
    /**
     * getDataDirectory joins these two as "SYS:\iFolder" when neither the response file nor an
     * existing installation gives a data directory.
     */
    static String DEFAULTDATADIRVOL = "SYS";
    static String DEFAULTDATADIR = "iFolder";
    /**
     * Destination and fallback source of the root certificate; each path ends in a backslash so
     * appending ROOTCERT_FILE gives a full name, e.g. "SYS:\Public\" + "RootCert.der".
     */
    static String DEFAULT_DSTROOTCERT_PATH = "SYS:\\apache\\iFolder\\server\\";
    static String DEFAULT_SRCROOTCERT_PATH = "SYS:\\Public\\";
    static String ROOTCERT_FILE = "RootCert.der";
    /**
     * The secure LDAP port is the default for the primary LDAP port; the unsecure one is not
     * referenced by the methods in this class.
     */
    static String SECURELDAPPORT = "636";
    static String UNSECURELDAPPORT = "389";
    /**
     * In applySettings the web port is appended to the fix-up program's host argument only when it
     * differs from DEFAULTPORT, so "80" yields "host" and "8080" yields "host:8080".
     */
    static String DEFAULTPORT = "80";
    static String DEFAULTSECUREPORT = "443";
    static String DEFAULTADMINNAME = "admin";

    /**
     * The RF_* strings serve three roles at once: key names in this node's response-file section,
     * attribute names for getAttribute and setAttribute, and keys of the Hashtable built by
     * exportState.
     */
    static String RF_TRUE = "true";
    static String RF_FALSE = "false";
    static String RF_PROMPT = "prompt";
    /**
     * Renaming any of these keys changes the response-file format, so files written earlier would
     * no longer be read back by the get* helpers.
     */
    static String RF_SECONDIPADDRESS = "ifSecondaryIPAddress";
    static String RF_SERVERNAME = "ifServerName";
    static String RF_PORT = "ifPort";
    static String RF_SECUREPORT = "ifSecurePort";
    static String RF_SERVERADMIN = "ifServerAdmin";
    static String RF_NETDOMAIN = "ifNetDomain";
    static String RF_DATADIR = "ifDataDirectory";
    static String RF_ADMINS = "ifFolderAdminName";
    /**
     * Keys with the 1 prefix belong to the primary LDAP server and keys with the 2 prefix to the
     * secondary one; the two sets are handled in parallel everywhere.
     */
    static String RF_1_LDAPHOST =        "ifPrimaryLdapHost";
    static String RF_1_LDAPPORT =        "ifPrimaryLdapPort";
    static String RF_1_LDAPCONTEXT =     "ifPrimaryLdapLoginDnContext";
    static String RF_1_SUBSEARCH =       "ifPrimaryLdapSubcontainerSearch";
    static String RF_1_LDAPROOTCERT =    "ifPrimaryLdapRootCert";
    static String RF_2_LDAPHOST =        "ifSecondaryLdapHost";
    static String RF_2_LDAPPORT =        "ifSecondaryLdapPort";
    static String RF_2_LDAPCONTEXT =     "ifSecondaryLdapLoginDnContext";
    static String RF_2_SUBSEARCH =       "ifSecondaryLdapSubcontainerSearch";
    static String RF_2_LDAPROOTCERT =    "ifSecondaryLdapRootCert";

    static String NETWARE_TAG = "netware://Servers/";
    static String FILESYSTEM_TAG = "FileSystem/";
    static String FILE1SLASH_TAG = "file:/";
    static String FILE3SLASHES_TAG = "file:///";
    
    /**
     * Node name and response-file keys of another installed product; applySettings reads that
     * product's section to learn whether a trusted root was exported and where it was written.
     */
    static String PKIS_NODENAME = "Novell Certificate Server";
    static String PKIS_IS_CERT_EXPORTED = "Export Trusted Root";
    static String PKIS_ROOTCERT = "Trusted Root Name";
    
    /* attributes:
     *    Secondary IP Address;
     *    iFolder ServerName
     *    Port
     *    SecurePort
     *    ServerAdmin
     *    NetDomain
     *    Data Directory
     *    Additional Admins
     *    
     *      Primary Ldap Host
     *      Primary Ldap Port
     *      Primary Ldap Context
     *      Primary Subcontainer Search;
     *      Primary Ldap RootCert;
     *    
     *      Secondary Ldap Host;
     *      Secondary Ldap Port;
     *      Secondary Ldap Context;
     *      Secondary LdapSubcontainerSearch
     *      Secondary Ldap RootCert;
     */
    
    private static boolean debug = true;

    
    /**
     * Resolved settings; validateSelectionState fills them, the panels and setAttribute may change
     * them, and applySettings and the save and export methods read them, all as strings except the
     * two subcontainer flags.
     */
    boolean prompt;
    String iFolderRoot;
    String ifSecondaryIPAddress;
    String ifServerName;
    String ifPort;
    String ifSecurePort;
    String ifServerAdmin;
    String ifNetDomain;
    String ifDataDirectory;
    String ifFolderAdminName;
    String ifPrimaryLdapHost;
    String ifPrimaryLdapPort;
    String ifPrimaryLdapLoginDnContext;
    /**
     * Set to true only when the response file says "true" or an existing LDAP context line
     * contains '*'; otherwise the default false holds.
     */
    boolean ifPrimaryLdapSubcontainerSearch;
    String ifPrimaryLdapRootCert;
    String ifSecondaryLdapHost;
    String ifSecondaryLdapPort;
    String ifSecondaryLdapLoginDnContext;
    boolean ifSecondaryLdapSubcontainerSearch;
    String ifSecondaryLdapRootCert;
    
    // attributes added to setAttribute, getAttribute, exportState    

    private static ClassInfo attributeList[] = null;

    /**
     * Boxed copy of the prompt choice; it stays null until getPrompt or setAttribute sets it, and
     * getPrompt keeps a persisted value when the response file has no prompt key.
     */
    Boolean promptAttr;

    // IP configuration exchanged with the port resolver.
    IPConfiguration ipConfiguration;
    
    // Transient information
    // Do not rely on persisted state for transient variables

    
    transient String myNodeId;
    /**
     * Transient services are rebuilt in each session: validateSelectionState sets tk and log for
     * the install path, and remove sets them itself for the removal path.
     */
    transient ToolKit tk;
    transient InstallLog log;
    transient PropertiesMsgFile iFolderMsgFile;
    transient PropertiesMsgFile niMsgFile;
    transient boolean isRemoteInstall;
    transient Cursor prevCursor;
    transient JFrame cursorFrame;
    /**
     * Opened lazily by getHostNameAddress and by remove; applySettings relies on it already being
     * open when it lists host names in its install-mode-2 steps.
     */
    transient ServerProxy serverProxy;
    transient FileLocation fileLocation;
    /**
     * Server that owns the destination; every IF_ConfigFile and RemoteNLMProxy is bound to it, and
     * getJndiPath inserts it into URL-form paths for remote installs.
     */
    transient String serverName;
    /**
     * Both are reset to "" before lookup, so after validateSelectionState they are empty strings
     * rather than null when the host table gives nothing.
     */
    transient String primaryHostName;
    transient String primaryIpAddress;
    /**
     * Split from the distinguished admin user at its first period; e.g. "CN=Admin.O=Org" gives
     * name "CN=Admin" and context "O=Org".
     */
    transient String adminName;
    transient String adminContext;
    transient String fileTag;


    /**
     * Left empty; the framework calls initialize before using the instance, so setup belongs
     * there.
     */
    public InstallProduct () {
        }


    /**
     * Runs the framework's initialisation first, then caches the node id that prefixes every trace
     * line and names this node's response-file section.
     */
    public void initialize () {
        super.initialize();

        // getNodeID is only valid after super.initialize, which is why this assignment follows it.
        myNodeId = getNodeID();
        if (debug) System.err.println(myNodeId + " initialize() entry");

        // Read in product dependent attributes
        // none at this time

        System.err.println(myNodeId + " initialize() Exit");
    }
    
    
    /**
     * Resolves every setting before any panel is shown; the order of the steps matters because
     * later defaults depend on earlier results, e.g. the LDAP host default needs primaryHostName
     * and the LDAP context default needs adminContext.
     */
    public boolean validateSelectionState(boolean initialState, boolean isSelected) {

        if (debug) System.err.println(myNodeId + " validateSelectionState() Enter");
        // The toolkit and log are needed by almost every helper below, including getPrompt's
        // silent-install check and getFileTag's logging, so they are set first.
        tk = ToolKit.getDefaultToolKit();
        log = tk.getLogFile();

        /* 
         * Get the Install locale (set based on user's choice).
         * Use it to initialize product-specific messages
         */
        InstallLocale installLocale = new InstallLocale();

        // Two message sources: the framework's shared file supplies the path-error texts in
        // validateDestinationLocation, and the product file, loaded for the chosen locale,
        // supplies panel titles, prompts and warnings.
        niMsgFile = Driver.getInstance().getMsgFile();
        iFolderMsgFile = new PropertiesMsgFile(installLocale, "iFolderMsg");
        log.writeLogFile(this, 4, 0,
            "Install locale = " + installLocale + "\n" + 
            "iFolderMsgFile = " + iFolderMsgFile);

        // Derives server name, remote flag and file tag from the first destination; an exception
        // here is logged and setup continues, leaving those fields at their previous values.
        try {
            // Falls back to the location object when the direct accessor returns null, so either
            // source can supply the destination.
            if ((fileLocation = getDestinationLocation(0).getFileLocation()) == null) {
                fileLocation = getDestinationLocation(0).getFileLocationObject();
            }
            serverName = fileLocation.getServerName();
            // A non-local path makes getJndiPath build server-qualified URLs instead of file URLs.
            isRemoteInstall = !fileLocation.isLocalPath();
            // Must run before getLocalPath or getJndiPath is used on a local path, because both
            // read fileTag.
            fileTag = getFileTag(fileLocation.getPath());
        } catch(Exception e) {
            log.writeLogFile(this, 1, 3, e);
            System.err.println("getDestinationLocation(0).getFileLocation(): exception");
            e.printStackTrace();
        }
        // Only logs; later steps still run with a null serverName, so the host lookup and file
        // access that follow may find nothing.
        if (fileLocation == null  || serverName == null) {
            log.writeLogFile(this, 1, 3, 
                "fileLocation or serverName are null");
            System.err.println(myNodeId + ": fileLocation or serverName are null");
        }
        
        // Get data from response file
        ResponseFile responseFile = Driver.getInstance().getResponseFile();
        // Decides below whether panels are shown; a silent install always yields false.
        prompt = getPrompt(responseFile);
        // Fills primaryHostName and primaryIpAddress, which the address, server-name, net-domain
        // and LDAP-host defaults read.
        getHostNameAddress();
        // Logs in an admin and fills adminName and adminContext, which the server-admin,
        // folder-admin and LDAP-context defaults read.
        getAdminContextPassword();

        // use an existing installation for defaults
        int mode = tk.getInstallMode();
        // For the listed install modes the existing configuration files are parsed first, so their
        // values act as defaults that a response-file value then overrides, since each get* helper
        // overwrites a field only when the response file has that key.
        if ((mode == 0) || (mode == 1) ||
            (mode == 6) || (mode == 7) ||
            (mode == 2)) {
            getExistingApacheConfig();
            getExistingIFolderConfig();
        }
        // Each helper returns its resolved value and also assigns the same field itself, so the
        // assignments here are redundant but harmless.
        ifSecondaryIPAddress = getSecondaryIPAddress(responseFile);
        ifServerName = getIFolderServerName(responseFile);
        ifPort = getPort(responseFile);
        ifSecurePort = getSecurePort(responseFile);
        ifServerAdmin = getServerAdmin(responseFile);
        ifNetDomain = getNetDomain(responseFile);
        ifDataDirectory = getDataDirectory(responseFile);
        ifFolderAdminName = getFolderAdminName(responseFile);
        ifPrimaryLdapHost = getPrimaryLdapHost(responseFile);
        ifPrimaryLdapPort = getPrimaryLdapPort(responseFile);
        ifPrimaryLdapLoginDnContext = getPrimaryLdapLoginDnContext(responseFile);
        ifPrimaryLdapSubcontainerSearch = getPrimaryLdapSubcontainerSearch(responseFile);
        ifPrimaryLdapRootCert = getPrimaryLdapRootCert(responseFile);
        ifSecondaryLdapHost = getSecondaryLdapHost(responseFile);
        ifSecondaryLdapPort = getSecondaryLdapPort(responseFile);
        ifSecondaryLdapLoginDnContext = getSecondaryLdapLoginDnContext(responseFile);
        ifSecondaryLdapSubcontainerSearch = getSecondaryLdapSubcontainerSearch(responseFile);
        ifSecondaryLdapRootCert = getSecondaryLdapRootCert(responseFile);

        // IP configuration shared with the port resolver
        ipConfiguration = new IPConfiguration(ifSecondaryIPAddress, ifServerName, 
                                              Integer.parseInt(ifPort), 
                                              Integer.parseInt(ifSecurePort));

        // ipConfiguration, just built from the resolved address, host name and ports, is what the
        // port resolver reads and may replace; Integer.parseInt throws NumberFormatException
        // unless both port strings are decimal, and that exception leaves this method.
        if (debug) System.err.println(myNodeId + " validateSelectionState() :" +
                              " ipConfiguration =" + ipConfiguration.toString());

        // The attribute dump is logged only on the first validation pass, so later re-validations
        // do not repeat it.
        if (initialState && debug) log.writeLogFile(this, 3, 0, 
                             myNodeId + " Initial attributes:\n" + getState());

        if (debug) System.err.println(myNodeId + " validateSelectionState() Exit");
        // Every path that completes returns true; problems are logged rather than turned into a
        // refusal of the selection.
        return true;
    }


    /**
     * Builds the main options panel and one panel for each LDAP server; when prompting is off the
     * options panel is exercised without display so its validation still runs.
     */
    public void registerSettingsPanels(PanelManager panelManager) {
        if (debug) System.err.println(myNodeId + " registerSettingsPanels() Enter");
        super.registerSettingsPanels(panelManager);

        InstallOptionsUI options;
        LDAPSettingsUI ldapSettings1;
        LDAPSettingsUI ldapSettings2;
        String name;
        
        // Copies back any address, host name or ports the port resolver placed in ipConfiguration,
        // so the panels show the resolved values; ports return to string form, e.g. 8080 becomes
        // "8080".
        if (ipConfiguration != null) {
            ifSecondaryIPAddress = ipConfiguration.getIPAddress();
            ifServerName = ipConfiguration.getHostName();
            ifPort = Integer.toString(ipConfiguration.getPort());
            ifSecurePort = Integer.toString(ipConfiguration.getSecurePort());
        }
        
        // Panel titles come from the locale-specific product message file loaded in
        // validateSelectionState, which therefore must have run first.
        name = iFolderMsgFile.getMessage("InstallOptionsUI.ScreenTitle");
        options = new InstallOptionsUI(this, name, 
                                       "iFolderServerOptions.html");

        name = iFolderMsgFile.getMessage("LDAPSettingsUI.PrimaryScreenTitle");
        ldapSettings1 = new LDAPSettingsUI(this, name, 
                                      "iFolderLDAPSettings.html", true);
        name = iFolderMsgFile.getMessage("LDAPSettingsUI.SecondaryScreenTitle");
        ldapSettings2 = new LDAPSettingsUI(this, name, 
                                      "iFolderLDAPSettings.html", false);
        
        // When prompting, the options panel appears in both the wizard and the customize view,
        // while the two LDAP panels appear only in customize.
        if (prompt) {
            options.setDisplayableInWizard(true);
            options.setDisplayableInCustomize(true);
            ldapSettings1.setDisplayableInWizard(false);
            ldapSettings1.setDisplayableInCustomize(true);
            ldapSettings2.setDisplayableInWizard(false);
            ldapSettings2.setDisplayableInCustomize(true);
            panelManager.addPanel(getIDName(), options);
            panelManager.addPanel(getIDName(), ldapSettings1);
            panelManager.addPanel(getIDName(), ldapSettings2);
        } else {
            // Without prompting, the options panel's onNext is called directly; a false result
            // unselects this product instead of showing an error page.
            if (!options.onNext()) {
                unSelect();
            }
        }
        if (debug) System.err.println(myNodeId + " registerSettingsPanels() Exit");
    }


    /**
     * Adds only trace output around the framework's own step.
     */
    public void postShowPanels() {

        if (debug) System.err.println(myNodeId + " postShowPanels() Enter");

        super.postShowPanels();

        if (debug) System.err.println(myNodeId + " postShowPanels() Exit");
    }


    /**
     * Writes every resolved setting into this node's section of the shared response file, booleans
     * as "true" or "false"; the list must stay in step with the keys the get* helpers read.
     */
    public void saveSettingsToResponseFile() {

        if (debug) System.err.println(myNodeId + " saveSettingsToResponseFile() Enter");

        ResponseFile responseFile = Driver.getInstance().getResponseFile();

        responseFile.putString(myNodeId, RF_SECONDIPADDRESS, ifSecondaryIPAddress);
        responseFile.putString(myNodeId, RF_SERVERNAME, ifServerName);
        responseFile.putString(myNodeId, RF_PORT, ifPort);
        responseFile.putString(myNodeId, RF_SECUREPORT, ifSecurePort);
        responseFile.putString(myNodeId, RF_SERVERADMIN, ifServerAdmin);
        responseFile.putString(myNodeId, RF_NETDOMAIN, ifNetDomain);
        responseFile.putString(myNodeId, RF_DATADIR, ifDataDirectory);
        responseFile.putString(myNodeId, RF_ADMINS, ifFolderAdminName);
        responseFile.putString(myNodeId, RF_1_LDAPHOST, ifPrimaryLdapHost);
        responseFile.putString(myNodeId, RF_1_LDAPPORT, ifPrimaryLdapPort);
        responseFile.putString(myNodeId, RF_1_LDAPCONTEXT, ifPrimaryLdapLoginDnContext);
        responseFile.putString(myNodeId, RF_1_SUBSEARCH, 
            ifPrimaryLdapSubcontainerSearch ? RF_TRUE: RF_FALSE);
        responseFile.putString(myNodeId, RF_1_LDAPROOTCERT, ifPrimaryLdapRootCert);
        responseFile.putString(myNodeId, RF_2_LDAPHOST, ifSecondaryLdapHost);
        responseFile.putString(myNodeId, RF_2_LDAPPORT, ifSecondaryLdapPort);
        responseFile.putString(myNodeId, RF_2_LDAPCONTEXT, ifSecondaryLdapLoginDnContext);
        responseFile.putString(myNodeId, RF_2_SUBSEARCH, 
            ifSecondaryLdapSubcontainerSearch ? RF_TRUE : RF_FALSE);
        responseFile.putString(myNodeId, RF_2_LDAPROOTCERT, ifSecondaryLdapRootCert);
        // Prompt is always saved as false, so a later run replaying this file resolves prompt to
        // false and shows no panels.
        responseFile.putString(myNodeId, RF_PROMPT, RF_FALSE);

        super.saveSettingsToResponseFile();

        if (debug) System.err.println(myNodeId + " saveSettingsToResponseFile() Exit");
    }
    

    /**
     * Copying is left entirely to the framework; configuration happens afterwards in
     * applySettings.
     */
    public int install(InstallLocationProxy destination) {

        if (debug) System.err.println(myNodeId + " install() Enter");
        if (debug) System.err.println(myNodeId + " install() Exit");

        return super.install(destination);
    }
    
    
    /**
     * Runs after the files are in place: it edits the startup file, web server config, additions
     * file, start script, navigation page, applet page and admin server list, copies the root
     * certificate, then stops the running service, runs the fix-up program and, in install mode 2,
     * restarts the web server.
     */
    public void applySettings() {
        if (debug) System.err.println(myNodeId + " applySettings() : enter");

        // The framework's settings step runs first; the final attribute dump afterwards records
        // the values actually applied.
        super.applySettings();

        if (debug) log.writeLogFile(this, 3, 0, 
            myNodeId + " Final attributes:\n" + getState());

        try {
            // Helper that performs each file edit; it receives this node and reads the settings
            // from it.
            IF_PostInstallCfg cfg = new IF_PostInstallCfg(this);
            String localPath = getLocalPath(fileLocation.getPath());
            String ifolderRootPath = localPath + "\\" + IFOLDER_ROOT;
            if (debug) System.err.println(myNodeId + " applySettings() : autoexec file");
            // Existence checks use URL-form paths through FileLocation, while IF_ConfigFile is
            // given the server name and the volume-form path; both forms must name the same
            // folder.
            FileLocation sysFileLocation = new FileLocation(getJndiPath(SYS_PATH));
            sysFileLocation.validate(true, false);
            IF_ConfigFile cfgFile;
            // Each file edit follows the same pattern: when the file is missing, its name is
            // logged and printed and the next edit still runs, so one absent file never stops
            // configuration.
            if (sysFileLocation.fileExists(AUTOEXEC_FILE)) {
                // The file is closed right after its edit, before the next file is opened.
                cfgFile = new IF_ConfigFile(serverName, SYS_PATH, AUTOEXEC_FILE);
                cfg.configureAutoexecFile(cfgFile, ifolderRootPath, ifSecondaryIPAddress);
                cfgFile.close();
            } else {
                String fileName = sysFileLocation.getPath() +
                        sysFileLocation.getPathSeparator() + AUTOEXEC_FILE;
                log.writeLogFile(this, 1, 
                    1, "File not found: " + fileName);
                System.err.println(myNodeId + " applySettings: File not found: " + fileName);
            }

            if (debug) System.err.println(myNodeId + " applySettings() : apache config file");
            // Folder of the server-side config files, e.g. "SYS:\apache\iFolder\Server"; it is
            // reused below for the additions file, start script and fix-up program path.
            String IFSERVERLOCATION = ifolderRootPath + "\\" + IFSERVER_PATH;
            FileLocation configFileLocation = 
                new FileLocation(getJndiPath(IFSERVERLOCATION));
            configFileLocation.validate(true, false);
            // Editing httpd.conf receives the product root so paths inside the file can point at
            // this installation.
            if (configFileLocation.fileExists(APACHECONFIG_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, IFSERVERLOCATION, APACHECONFIG_FILE);
                cfg.configureApacheConfigFile(cfgFile, ifolderRootPath);
                cfgFile.close();
            } else {
                String fileName = configFileLocation.getPath() + 
                        configFileLocation.getPathSeparator() + APACHECONFIG_FILE;
                log.writeLogFile(this, 1, 
                    1, "File not found: " + fileName);
                System.err.println(myNodeId + " applySettings: File not found: " + fileName);
            }

            if (debug) System.err.println(myNodeId + " applySettings() : additions file");

            // The same validated Server folder location is reused for the additions file and the
            // start script.
            if (configFileLocation.fileExists(ADDITIONS_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, IFSERVERLOCATION, ADDITIONS_FILE);
                cfg.updateHttpdAdditionsFile(cfgFile);
                cfgFile.close();
            } else {
                String fileName = configFileLocation.getPath() +
                        configFileLocation.getPathSeparator() + ADDITIONS_FILE;
                log.writeLogFile(this, 1, 
                    1, "File not found: " + fileName);
                System.err.println(myNodeId + " applySettings: File not found: " + fileName);
            }

            if (debug) System.err.println(myNodeId + " applySettings() : startifolder file");

            // The start script also receives the product root, like the web server config.
            if (configFileLocation.fileExists(STARTIFOLDER_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, IFSERVERLOCATION, STARTIFOLDER_FILE);
                cfg.updateStartIFolderFile(cfgFile, ifolderRootPath);
                cfgFile.close();
            } else {
                String fileName = configFileLocation.getPath() +
                        configFileLocation.getPathSeparator() + STARTIFOLDER_FILE;
                log.writeLogFile(this, 1, 
                    1, "File not found: " + fileName);
                System.err.println(myNodeId + " applySettings: File not found: " + fileName);
            }

            if (debug) System.err.println(myNodeId + " applySettings() : ifoldernav file");
            // HTML pages live under the document root, e.g.
            // "SYS:\apache\iFolder\DocumentRoot\html".
            String IFHTMLLOCATION = ifolderRootPath + "\\" + IFDOCHTML_PATH;
            FileLocation ifhtmlLocation = 
                new FileLocation(getJndiPath(IFHTMLLOCATION));
            ifhtmlLocation.validate(true, false);
            if (ifhtmlLocation.fileExists(IFOLDERNAV_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, IFHTMLLOCATION, IFOLDERNAV_FILE);
                cfg.updateIFolderNavFile(cfgFile);
                cfgFile.close();
            } else {
                String fileName = ifhtmlLocation.getPath() +
                        ifhtmlLocation.getPathSeparator() + IFOLDERNAV_FILE;
                log.writeLogFile(this, 1, 
                    1, "File not found: " + fileName);
                System.err.println(myNodeId + " applySettings: File not found: " + fileName);
            }

            if (debug) System.err.println(myNodeId + " applySettings() : java.htm file");
            // Applet pages live in a sibling folder under the same document root.
            String IFAPPLLOCATION = ifolderRootPath + "\\" + IFDOCAPPL_PATH;
            FileLocation jndiApplLocation = 
                new FileLocation(getJndiPath(IFAPPLLOCATION));
            jndiApplLocation.validate(true, false);
            if (jndiApplLocation.fileExists(JAVAAPPL_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, IFAPPLLOCATION, JAVAAPPL_FILE);
                cfg.updateJavaAppletFile(cfgFile);
                cfgFile.close();
            } else {
                String fileName = jndiApplLocation.getPath() + 
                        jndiApplLocation.getPathSeparator() + JAVAAPPL_FILE;
                log.writeLogFile(this, 1, 
                    1, "File not found: " + fileName);
                System.err.println(myNodeId + " applySettings: File not found: " + fileName);
            }

            if (debug) System.err.println(myNodeId + " applySettings() : web server admin file");
            // The admin server list sits at a fixed absolute path on SYS, not under the product
            // root.
            FileLocation adminFileLocation = new FileLocation(getJndiPath(WEBSERVERADMIN_PATH));
            adminFileLocation.validate(true, false);
            if (adminFileLocation.fileExists(WEBSERVERADMIN_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, WEBSERVERADMIN_PATH, WEBSERVERADMIN_FILE);
                cfg.configureWebServerAdminFile(cfgFile);
                cfgFile.close();
            } else {
                String fileName = adminFileLocation.getPath() +
                        adminFileLocation.getPathSeparator() + WEBSERVERADMIN_FILE;
                log.writeLogFile(this, 1, 
                    1, "File not found: " + fileName);
                System.err.println(myNodeId + " applySettings: File not found: " + fileName);
            }

            if (debug) System.err.println(myNodeId + " applySettings() : RootCert.der file");

            // Default source of the certificate, replaced below only if the other product reports
            // a file that still exists.
            String[] srcRootCert = { DEFAULT_SRCROOTCERT_PATH, ROOTCERT_FILE };

            // Get the trusted root file name from attributes of PKIS service
            try {
                // A ProfileException here skips only the certificate lookup; the default source
                // stays in place and the rest of applySettings continues.
                ResponseFile response = Driver.getInstance().getResponseFile();
                // Looks up the other product in the profile installed at this destination; a null
                // result leaves isExported and rc null.
                InstallNodeProxy pkisNode = Profile.findNode(Driver.getInstance().
                    getInstalledProfile(this.getDestinationLocation(0)), PKIS_NODENAME);
                System.err.println(myNodeId + " applySettings: pkisNode.getIDName returns" +
                                                (pkisNode == null ? "NULL" : pkisNode.getIDName()));
                String isExported = null;
                if (pkisNode !=  null) {
                    isExported = response.getString(pkisNode.getIDName(), PKIS_IS_CERT_EXPORTED);
                }
                if (debug) 
                    System.err.println(myNodeId + " applySettings:  isExported is " +
                                    (isExported == null ? "NULL" : isExported));
                // Missing or exactly "False" only produces a warning; copying is still attempted
                // from whatever source is chosen.
                if (isExported == null || (isExported != null && isExported.equals("False"))) {
                    String warningMsg = "Trusted Root was not exported by the PKIS install.";
                    System.err.println(myNodeId + " applySettings: " + warningMsg);
                    log.writeLogFile(this, 1,
                        1, warningMsg);
                }
                // rc is the full certificate path recorded by the other product, split below into
                // folder and file name.
                String rc = null;
                if (pkisNode !=  null) {
                    rc = response.getString(pkisNode.getIDName(), PKIS_ROOTCERT);
                }
                if (debug) System.err.println(myNodeId + " applySettings: rc is " +
                                    (rc == null ? "NULL" : rc));
                // Index 0 receives the folder including its trailing separator and index 1 the
                // file name; both stay null when rc has no separator.
                String[] pkisRootCert = new String[2];
                if (rc != null) {
                    // The last separator of either kind wins; e.g. "SYS:\Public\A.der" splits
                    // after the backslash at index 11 into "SYS:\Public\" and "A.der", and
                    // "SYS:\a/b.der" splits at the later '/'.
                    int pathDelimiterIndex = rc.lastIndexOf('\\');
                    int index2 = rc.lastIndexOf('/');
                    if (pathDelimiterIndex == -1) {
                        pathDelimiterIndex = index2;
                    }
                    else if (index2 == -1) {
                        pathDelimiterIndex = pathDelimiterIndex;
                    }
                    else if (pathDelimiterIndex < index2) {
                        pathDelimiterIndex = index2;
                    }
    
                    // A trailing separator leaves the file name null, so a bare folder cannot
                    // replace the default source.
                    if (pathDelimiterIndex != -1) {
                        pkisRootCert[0] = rc.substring(0, pathDelimiterIndex + 1);
                        if (pathDelimiterIndex < rc.length() - 1) {
                            pkisRootCert[1] = rc.substring(pathDelimiterIndex + 1);
                        }
                    }
                    if (debug) System.err.println(myNodeId + " applySettings: rootCert Path=" + 
                        pkisRootCert[0]);
                    if (debug) System.err.println(myNodeId + " applySettings: rootCert File=" + 
                        pkisRootCert[1]);
                    // validate that the source root certificate is still at that location
                    FileLocation fl = new FileLocation(getJndiPath(pkisRootCert[0]));
                    fl.validate(true, false);
                    // The reported location replaces the default source only when the file is
                    // really there; otherwise it is logged and the default is kept.
                    if (fl.fileExists(pkisRootCert[1])) {
                        srcRootCert[0] = pkisRootCert[0];
                        srcRootCert[1] = pkisRootCert[1];
                    }
                    else {
                        String msg = "File not found: " + pkisRootCert[0] + pkisRootCert[1];
                        log.writeLogFile(this, 1, 
                            1, msg);
                        System.err.println(myNodeId + " applySettings: " + msg);
                    }
                }
            } catch (ProfileException e) {
                e.printStackTrace();
                String msg = "Could not get PKIS info because of ProfileException";
                log.writeLogFile(this, 1, 
                    1, msg);
                System.err.println(myNodeId + " applySettings: " + msg);
            }
            if (debug) System.err.println(myNodeId + " applySettings: srcRootCert Path=" + srcRootCert[0]);
            if (debug) System.err.println(myNodeId + " applySettings: srcRootCert File=" + srcRootCert[1]);

            // The destination defaults to "SYS:\apache\iFolder\server\RootCert.der" and is
            // replaced by the primary LDAP root-certificate setting when that is non-empty.
            String [] dstRootCert = { DEFAULT_DSTROOTCERT_PATH,
                ROOTCERT_FILE };
            // getPrimaryLdapRootCert never leaves this empty, but setAttribute can, hence the
            // check before splitting.
            if (ifPrimaryLdapRootCert!=null && !ifPrimaryLdapRootCert.equals("")) {
                String[] ifPrimaryLdapRootCertParts = new String[2];
                // Same last-separator split as above; e.g. the default value splits into
                // "SYS:\apache\iFolder\server\" and "RootCert.der".
                int pathDelimiterIndex = ifPrimaryLdapRootCert.lastIndexOf('\\');
                int index2 = ifPrimaryLdapRootCert.lastIndexOf('/');
                if (pathDelimiterIndex == -1) {
                    pathDelimiterIndex = index2;
                }
                else if (index2 == -1) {
                    pathDelimiterIndex = pathDelimiterIndex;
                }
                else if (pathDelimiterIndex < index2) {
                    pathDelimiterIndex = index2;
                }
                
                if (pathDelimiterIndex != -1) {
                    ifPrimaryLdapRootCertParts[0] = ifPrimaryLdapRootCert.substring(0, pathDelimiterIndex + 1);
                    if (pathDelimiterIndex < ifPrimaryLdapRootCert.length() - 1) {
                        ifPrimaryLdapRootCertParts[1] = ifPrimaryLdapRootCert.substring(pathDelimiterIndex + 1);
                    }
                }
                if (debug) System.err.println(myNodeId + " applySettings: rootCert Path=" + 
                    ifPrimaryLdapRootCertParts[0]);
                if (debug) System.err.println(myNodeId + " applySettings: rootCert File=" + 
                    ifPrimaryLdapRootCertParts[1]);
                FileLocation fl = new FileLocation(getJndiPath(ifPrimaryLdapRootCertParts[0]));
                fl.validate(true, false);
                dstRootCert[0] = ifPrimaryLdapRootCertParts[0];
                dstRootCert[1] = ifPrimaryLdapRootCertParts[1];
            }
            if (debug) System.err.println(myNodeId + " applySettings: dstRootCert Path=" + dstRootCert[0]);
            if (debug) System.err.println(myNodeId + " applySettings: dstRootCert File=" + dstRootCert[1]);

            // Stays false when the source file is missing or the copy throws, and either case
            // leads to the warning below.
            boolean copiedRootCert = false;
            CopyEngine copyEngine = new CopyEngine();
            FileLocation srcPath = new FileLocation(getJndiPath(srcRootCert[0]));
            srcPath.validate(true, false);
            FileLocation dstPath = new FileLocation(getJndiPath(dstRootCert[0]));
            dstPath.validate(true, false);
            // The copy keeps the source name as read and writes it under the destination name, so
            // the two may differ.
            if (srcPath.fileExists(srcRootCert[1])) {
                try {
                    copyEngine.copy(srcPath, dstPath, srcRootCert[1], dstRootCert[1]);
                    copiedRootCert = true;
                    System.err.println(myNodeId + " applySettings: "+ srcRootCert[0] + srcRootCert[1] + 
                        " copied to " + dstRootCert[0] + dstRootCert[1]);
                }
                catch (Exception e) {
                    // Write to log
                    log.writeLogFile(this, 1,
                        1, e);
                    System.err.println("Error copying " + srcRootCert[0] + srcRootCert[1] +
                        " : exception ");
                    e.printStackTrace();
                }
            }
            // The warning names source and destination folder and file in that order and appends
            // the read-me hint from the product message file.
            if (!copiedRootCert) {
                String errorMsg = iFolderMsgFile.getMessage("Warning.CantCopyRootCert", 
                    new String[] {srcRootCert[0], srcRootCert[1], dstRootCert[0], dstRootCert[1]}) + 
                    "\n\n" + iFolderMsgFile.getMessage("InstallOptionsUI.PleaseReadMessage");
                // The message box appears only when prompting; silent and unprompted runs get just
                // the trace line.
                if (prompt) {
                    new MessageBox(
                        ToolKit.getDefaultToolKit().getDriverUI(),
                        iFolderMsgFile.getMessage("InstallProduct.DescriptiveName"),
                        errorMsg, 3, 0);
                }
                System.err.println(myNodeId + " applySettings: Can't copy rootCert file");
            }

            // Console control of the server: stop the loaded service, run the fix-up program, and
            // in mode 2 reload the web server with the new configuration.
            System.err.println(myNodeId + ":applySettings: getting proxy for execute");
            String runProgram;
            RemoteNLMProxy npp = null;
            // stop ifolder execution
            
            npp = new RemoteNLMProxy(serverName);
            if (npp != null) {
                // The service is unloaded only if its module is loaded; a not-loaded service is
                // just reported.
                if (npp.isNLMLoaded("ifolder.nlm")) {
                    runProgram = "unload address space = ifolder apache";
                    boolean rc = npp.executeConsoleCommand(runProgram);
                    System.err.println(myNodeId + ":applySettings: unloadRemoteNLM command >>" +
                                runProgram + " returned " + rc);

                    // wait for NLM to unload
                    final int ITERATIONS = 15;
                    // The wait polls once per second for at most 15 tries, about 15 seconds;
                    // afterwards the method continues whether or not the module has gone.
                    final int SLEEP_MILLISECONDS = 1000;
                    int i=0;
                    while (i<ITERATIONS && npp.isNLMLoaded("ifolder.nlm")) {
                        System.err.println(myNodeId + ":applySettings: Waiting for ifolder.nlm to unload...");
                        try {
                            Thread.sleep(SLEEP_MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                    if (npp.isNLMLoaded("ifolder.nlm")) {
                        System.err.println(myNodeId + ":applySettings: ifolder.nlm did not  unload");
                    }
                    else {
                        System.err.println(myNodeId + ":applySettings: ifolder.nlm unloaded successfully");
                    }
                }
                else {
                    System.err.println(myNodeId + ":applySettings: ifolder.nlm not loaded");
                }
                // run fixup.nlm
                runProgram = IFSERVERLOCATION + "\\" + 
                             "fixup.nlm " + ifServerName;
                // The fix-up command is built as "<Server folder>\fixup.nlm host[:port]
                // <root>\DocumentRoot\iFolderClient.exe"; e.g. host "files.example.com" with port
                // "8080" gives "files.example.com:8080", while port "80" adds no suffix.
                if (!ifPort.equals(DEFAULTPORT)) {
                    runProgram = runProgram + ":" + ifPort;
                }
                runProgram = runProgram + " " + 
                             ifolderRootPath + "\\" + 
                             IFDOC_PATH +
                             "\\iFolderClient.exe";
                // Loading starts the fix-up program; the loop below treats its module still being
                // loaded as still running.
                boolean rc = npp.loadRemoteNLM(runProgram);
                System.err.println(myNodeId + ":applySettings: Execute command >>" +
                            runProgram + " returned " + rc);

                // wait for NLM to complete
                final int ITERATIONS = 15;
                final int SLEEP_MILLISECONDS = 1000;
                int i=0;
                // Same bounded wait as the unload: at most 15 one-second polls, then the method
                // moves on and only reports the state.
                while (i<ITERATIONS && npp.isNLMLoaded("fixup.nlm")) {
                    System.err.println(myNodeId + ":applySettings: Waiting for fixup.nlm to complete...");
                    try {
                        Thread.sleep(SLEEP_MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    i++;
                }
                if (npp.isNLMLoaded("fixup.nlm")) {
                    System.err.println(myNodeId + ":applySettings: fixup.nlm still running");
                }
                else {
                    System.err.println(myNodeId + ":applySettings: fixup.nlm completed");
                }

                // in install mode 2 refresh the apache configuration
                int mode = tk.getInstallMode();
                // Install mode 2 gets three extra console steps: add the Server folder to the
                // search path, add the secondary address if the server lacks it, and load the web
                // server in its own address space with the new httpd.conf.
                if (mode == 2) {
                    // add apache config file path to search
                    runProgram = "SEARCH ADD " + ifolderRootPath + "\\" + IFSERVER_PATH;
                    rc = npp.executeConsoleCommand(runProgram);
                    System.err.println(myNodeId + ":applySettings: Execute command >>" +
                                runProgram + " returned " + rc);

                    // add ip address if necessary
                    Vector allIps = serverProxy.getAllHostNames();
                    // serverProxy was opened by getHostNameAddress during validateSelectionState;
                    // this step depends on that earlier call.
                    boolean hasIP = false;
                    int index=0;
                    // Each host-table entry is split on whitespace and the address must match one
                    // token exactly; the scan stops at the first match.
                    while (!hasIP && index<allIps.size()) {
                        Vector ips = parseHostNames((String)allIps.elementAt(index), true);
                        hasIP = ips.contains(this.ifSecondaryIPAddress);
                        index++;
                    }
                    // The secondary address is added only when no entry holds it, so reruns do not
                    // add it twice.
                    if (!hasIP) {
                        runProgram = "add secondary IPAddress " + this.ifSecondaryIPAddress;
                        rc = npp.executeConsoleCommand(runProgram);
                        System.err.println(myNodeId + ":applySettings: Execute command >>" +
                                    runProgram + " returned " + rc);
                    }

                    // load apache in the ifolder address space with httpd.conf
                    runProgram = "load address space = ifolder apache -f " +
                                ifolderRootPath + "\\" + IFSERVER_PATH + "\\" + APACHECONFIG_FILE;
                    // The web server is loaded with an explicit -f path to the rewritten
                    // httpd.conf under the product root.
                    rc = npp.loadRemoteNLM(runProgram);
                    System.err.println(myNodeId + ":applySettings: Execute command >>" +
                                runProgram + " returned " + rc);
                }
            }
        } catch (InstallException e) {
            // Only InstallException is caught here, and it ends the remaining steps of
            // applySettings; other exceptions propagate to the framework.
            log.writeLogFile(this, 1, 
                3, e);
            System.err.println(myNodeId + " applySettings: exception");
            e.printStackTrace();
        }
    }


    /**
     * Reverses the startup-file and admin-file edits and stops the service before the framework
     * removes files; each stage has its own try so one failure never skips the next, and
     * super.remove always runs.
     */
    public int remove(InstallLocationProxy destination) {

        // Toolkit, log and node id are set here rather than taken from validateSelectionState,
        // because removal reaches this method on its own path.
        myNodeId = getNodeID();
        if (debug) System.err.println(myNodeId + " remove()");
        tk = ToolKit.getDefaultToolKit();
        log = tk.getLogFile();

        // Same edit helper as applySettings, used here for the un-configure operations.
        IF_PostInstallCfg cfg = new IF_PostInstallCfg(this);
        String destinationPath = destination.getPath();
        // fileTag is derived from the removal destination first, because getLocalPath and
        // getJndiPath below read it.
        fileTag = getFileTag(destinationPath);
        String localPath = getLocalPath(destinationPath + "\\" + IFOLDER_ROOT);
        try {
            FileLocation sysFileLocation = new FileLocation(getJndiPath(SYS_PATH));
            sysFileLocation.validate(true, false);
            IF_ConfigFile cfgFile;
            // The startup file is un-configured with the product root and the persisted secondary
            // address, so the lines removed are those applySettings added for them.
            if (sysFileLocation.fileExists(AUTOEXEC_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, SYS_PATH, AUTOEXEC_FILE);
                cfg.unConfigureAutoexecFile(cfgFile, localPath, ifSecondaryIPAddress);
                cfgFile.close();
            }
        } catch(Exception e) {
            log.writeLogFile(this, 1, 
                1, e);
            System.err.println(myNodeId + ":Remove: failed to unConfigure autoexec.ncf file");
            e.printStackTrace();
        }

        // Admin server list cleanup; a missing file is skipped silently, unlike in applySettings.
        try {
            if (debug) System.err.println(myNodeId + " remove() : web server admin file");
            FileLocation adminFileLocation = new FileLocation(getJndiPath(WEBSERVERADMIN_PATH));
            adminFileLocation.validate(true, false);
            IF_ConfigFile cfgFile;
            if (adminFileLocation.fileExists(WEBSERVERADMIN_FILE)) {
                cfgFile = new IF_ConfigFile(serverName, WEBSERVERADMIN_PATH, WEBSERVERADMIN_FILE);
                cfg.unConfigureWebServerAdminFile(cfgFile);
                cfgFile.close();
            }
        } catch(Exception e) {
            log.writeLogFile(this, 1, 
                1, e);
            System.err.println(myNodeId + ":Remove: failed to unConfigure server.xml file");
            e.printStackTrace();
        }
        
        try {
            System.err.println(myNodeId + ":Remove: getting proxy for execute");
            String unloadProgram;
            RemoteNLMProxy npp = null;

            // stop ifolder execution
            serverProxy = ServerProxy.open(serverName);
            npp = new RemoteNLMProxy(serverName);
            if (npp != null) {
                if (npp.isNLMLoaded("ifolder.nlm")) {
                    // Passed to unloadRemoteNLM rather than executed as a console command, unlike
                    // the stop step in applySettings.
                    unloadProgram = "address space = ifolder apache";
                    System.err.println(myNodeId + ":Remove: unloadRemoteNLM command >>" +
                                unloadProgram);
                    npp.unloadRemoteNLM(unloadProgram);
                }
            }
        } catch (Exception e) {
            log.writeLogFile(this, 1, 
                1, e);
            System.err.println(myNodeId + ":Remove: failed to stop ifolder execution");
            e.printStackTrace();
        }
        
        // The framework's own removal always runs last, after both stages, whatever their outcome.
        return super.remove(destination);
    }

    
    private boolean getPrompt(ResponseFile fileData) {

        // Force to false for Silent Install
        if (tk.isSilentInstall()) {
            // Silent installs never prompt, whatever the response file or persisted state says.
            return false;
        }
        // Boolean(String) yields true only for "true" in any letter case; "yes", "1" or any other
        // value yields false.
        String f = fileData.getString(myNodeId, RF_PROMPT);
        
        if (f != null)
            promptAttr = new Boolean(f);  /* Get from responsefile */
        
        // With no response value and no persisted value, prompting defaults to on.
        if (promptAttr == null) {
            promptAttr = new Boolean(RF_TRUE);
        }
        return promptAttr.booleanValue();
    }

    /**
     * Each get* helper follows the same order: a response-file value wins, otherwise the field's
     * current value (from an existing installation or persisted state) is kept, otherwise a
     * derived default is used.
     */
    private String getSecondaryIPAddress(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + " getSecondaryIPAddress entry");
        String f = fileData.getString(myNodeId, RF_SECONDIPADDRESS);
        
        if (f != null)
            ifSecondaryIPAddress = f;  /* Get from responsefile */
        
        // Defaults to the server's first host-table address; primaryIpAddress may be "" when the
        // table was empty.
        if (ifSecondaryIPAddress == null) {
            ifSecondaryIPAddress = this.primaryIpAddress;
        }
        // Only logs a null value; nothing further is attempted here.
        if (ifSecondaryIPAddress == null) {
            log.writeLogFile(this, 1, 
                1, "Secondary IP Address was null.");
        }
        
        if (debug) System.err.println(myNodeId + " ifSecondaryIPAddress=" + ifSecondaryIPAddress);
        
        if (debug) System.err.println(myNodeId + " getSecondaryIPAddress exit");
        return ifSecondaryIPAddress;
    }

    /**
     * Falls back from the response file to the current value, then the host name, then the IP
     * address.
     */
    private String getIFolderServerName(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getIFolderServerName:entry");
        String f = fileData.getString(myNodeId, RF_SERVERNAME);

        if (f != null)
            ifServerName = f;  /* Get from responsefile */

        // primaryHostName is "" rather than null after getHostNameAddress, so the next check is
        // what replaces an empty name with the address.
        if (ifServerName == null) {
            ifServerName = this.primaryHostName;
        }
        if (ifServerName == null || ifServerName.equals("")) {
            ifServerName = this.primaryIpAddress;
        }
        if (debug) System.err.println(myNodeId + ":getIFolderServerName:ifServerName=" + ifServerName);
        
        if (debug) System.err.println(myNodeId + ":getIFolderServerName:exit");
        return ifServerName;
    }

    /**
     * Unlike most string helpers, an empty value also falls back to the default, so "" becomes
     * "80".
     */
    private String getPort(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getPort:entry");
        String f = fileData.getString(myNodeId, RF_PORT);

        if (f != null)
            ifPort = f;  /* Get from responsefile */

        if (ifPort == null || ifPort.equals("")) {
            ifPort = DEFAULTPORT;
        }
        if (debug) System.err.println(myNodeId + ":getPort:ifPort=" + ifPort);
        
        if (debug) System.err.println(myNodeId + ":getPort:exit");
        return ifPort;
    }

    /**
     * Same rule as getPort: null or empty becomes "443".
     */
    private String getSecurePort(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getSecurePort:entry");
        String f = fileData.getString(myNodeId, RF_SECUREPORT);

        if (f != null)
            ifSecurePort = f;  /* Get from responsefile */

        if (ifSecurePort == null || ifSecurePort.equals("")) {
            ifSecurePort = DEFAULTSECUREPORT;
        }
        if (debug) System.err.println(myNodeId + ":getSecurePort:ifSecurePort=" + ifSecurePort);
        
        if (debug) System.err.println(myNodeId + ":getSecurePort:exit");
        return ifSecurePort;
    }


    /**
     * Builds "user@host" in lower case from the logged-in admin when nothing else set it; without
     * an admin name it stays null.
     */
    private String getServerAdmin(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getServerAdmin:entry");
        String f = fileData.getString(myNodeId, RF_SERVERADMIN);

        if (f != null)
            ifServerAdmin = f;  /* Get from responsefile */

        if (ifServerAdmin == null) {
            if (adminName != null && !adminName.equals("")) {
                String user;
                int equalsIndex = adminName.indexOf('=');
                if (equalsIndex == -1) {
                    user = this.adminName;
                }
                else {
                    user = adminName.substring(equalsIndex + 1);
                }
                ifServerAdmin = user + "@" + primaryHostName;
                ifServerAdmin = ifServerAdmin.toLowerCase();
            }
        }
        if (debug) System.err.println(myNodeId + ":getServerAdmin:ifServerAdmin=" + ifServerAdmin);
        
        if (debug) System.err.println(myNodeId + ":getServerAdmin:exit");
        return ifServerAdmin;
    }

    /**
     * Derives the domain from the host name by dropping its first label, in lower case, when no
     * other source set it.
     */
    private String getNetDomain(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getNetDomain:entry");
        String f = fileData.getString(myNodeId, RF_NETDOMAIN);

        if (f != null)
            ifNetDomain = f;  /* Get from responsefile */

        if (ifNetDomain == null) {
            if (primaryHostName != null) {
                if (debug) System.err.println(myNodeId + ":getNetDomain:primaryHostName=" + primaryHostName);
                // use host name if not IP address or simple
                int periodIndex = primaryHostName.indexOf('.');
                // A host name without a period gives no domain, and ifNetDomain stays null.
                if (periodIndex != -1) {
                    String domain = primaryHostName.substring(periodIndex + 1);
                    try {
                        Integer.parseInt(primaryHostName.substring(0, periodIndex));
                    } catch (Exception e) {
                        ifNetDomain = primaryHostName.substring(periodIndex + 1);
                        ifNetDomain= ifNetDomain.toLowerCase();
                    }
                }
            }
        }
        if (debug) System.err.println(myNodeId + ":getNetDomain:ifNetDomain=" + ifNetDomain);
        
        if (debug) System.err.println(myNodeId + ":getNetDomain:exit");
        return ifNetDomain;
    }

    /**
     * Default is "SYS:\iFolder" built from the two constants; an empty response value is kept as
     * given.
     */
    private String getDataDirectory(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getDataDirectory:entry");
        String f = fileData.getString(myNodeId, RF_DATADIR);

        if (f != null)
            ifDataDirectory = f;  /* Get from responsefile */

        if (ifDataDirectory == null) {
            ifDataDirectory = DEFAULTDATADIRVOL + ":\\" + DEFAULTDATADIR;
        }
        if (debug) System.err.println(myNodeId + ":getDataDirectory:exit");
        return ifDataDirectory;
    }

    /**
     * Takes the part after the first '=' of the admin name, in lower case, e.g. "CN=Admin" gives
     * "admin"; with no admin and no other source it becomes "admin".
     */
    private String getFolderAdminName(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getFolderAdminName:entry");
        String f = fileData.getString(myNodeId, RF_ADMINS);

        if (f != null)
            ifFolderAdminName = f;  /* Get from responsefile */

        if (ifFolderAdminName == null && adminName != null && !adminName.equals("")) {
            int equalsIndex = adminName.indexOf('=');
            if (equalsIndex == -1) {
                ifFolderAdminName = this.adminName.toLowerCase();
            }
            else {
                ifFolderAdminName = adminName.substring(equalsIndex + 1);
                ifFolderAdminName = ifFolderAdminName.toLowerCase();
            }
        }
        // Reached with null only when neither response file, existing config nor logged-in admin
        // supplied a name.
        if (ifFolderAdminName == null) {
            ifFolderAdminName = DEFAULTADMINNAME;
        }
        if (debug) System.err.println(myNodeId + ":getFolderAdminName:exit");
        return ifFolderAdminName;
    }

    /**
     * Defaults to the host name in lower case, or to the IP address when the host name is empty.
     */
    private String getPrimaryLdapHost(ResponseFile fileData) {
        if (debug) System.err.println(myNodeId + ":getPrimaryLdapHost:entry");
        String f = fileData.getString(myNodeId, RF_1_LDAPHOST);

        if (f != null)
            ifPrimaryLdapHost = f;  /* Get from responsefile */

        if (ifPrimaryLdapHost == null) {
            // primaryHostName must be non-null here; getHostNameAddress guarantees that by
            // resetting it to "" before its lookup.
            if (!primaryHostName.equals("")) {
                ifPrimaryLdapHost = primaryHostName;
                ifPrimaryLdapHost = ifPrimaryLdapHost.toLowerCase();
            }
            else {
                ifPrimaryLdapHost = this.primaryIpAddress;
            }
        }
        if (debug) System.err.println(myNodeId + ":getPrimaryLdapHost:exit");
        return ifPrimaryLdapHost;
    }

    private String getPrimaryLdapPort(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_1_LDAPPORT);
        
        if (f != null)
            ifPrimaryLdapPort = f;  /* Get from responsefile */
        
        // Only null falls back to the secure port "636"; an empty response value is kept.
        if (ifPrimaryLdapPort == null) {
            ifPrimaryLdapPort = SECURELDAPPORT;
        }
        return ifPrimaryLdapPort;
    }

    /**
     * Turns a dotted directory context into a comma-separated LDAP DN when no other source gave
     * one; e.g. "Users.Sales.Org" becomes "OU=Users,OU=Sales,O=Org".
     */
    private String getPrimaryLdapLoginDnContext(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_1_LDAPCONTEXT);
        if (f != null)
            ifPrimaryLdapLoginDnContext = f;

        // An empty admin context, as left by a failed admin login, leaves the context null.
        if (ifPrimaryLdapLoginDnContext == null && adminContext != null && !adminContext.equals("")) {
            // pre prefix context elements with OU= or O=
            StringBuffer ctx = new StringBuffer();
            Vector v = new Vector();
            // Splitting on '.' drops empty pieces, so "Sales..Org" is treated like "Sales.Org".
            StringTokenizer st = new StringTokenizer(adminContext, ".");
            String element;

            if (debug) System.err.println("adminContext=" + adminContext);

            while (st.hasMoreElements()) {
                v.add(st.nextElement());
            }

            if (debug) System.err.println("parsed elements in v are:" +v.toString());
            if (debug) System.err.println("ctx=" + ctx.toString());

            int i;
            // All elements except the last get "OU=" unless they already hold '='; e.g.
            // "ou=Users.O=Org" keeps both prefixes and gives "ou=Users,O=Org".
            for (i=0; i<v.size()-1; i++) {
                if (debug) System.err.print("element " + i + "=");
                element = (String)v.elementAt(i);
                if (debug) System.err.print(element);
                if (i != 0) {
                    ctx.append(',');
                }
                if (element.indexOf('=') == -1) {
                    ctx.append("OU=");
                }
                ctx.append(element);
                if (debug) System.err.println("    ->  ctx=" + ctx.toString());
            }
            if (debug) System.err.print("element " + i +"=");
            // The last element is handled outside the loop so it gets "O=" instead; a single
            // element "Org" skips the loop and becomes "O=Org".
            element = (String)v.elementAt(i);
            if (debug) System.err.print(element);
            if (i != 0) {
                ctx.append(',');
            }
            if (element.indexOf('=') == -1) {
                ctx.append("O=");
            }
            ctx.append(element);
            if (debug) System.err.println("    ->  ctx=" + ctx.toString());

            // The conversion is logged so the chosen DN can be compared with the original context.
            ifPrimaryLdapLoginDnContext = ctx.toString();
            log.writeLogFile(this, 3, 0,
                         "adminContext = " + adminContext + "\n" +
                         "ifPrimaryLdapLoginDnContext = " + ifPrimaryLdapLoginDnContext);
        }
        
        return ifPrimaryLdapLoginDnContext;
    }

    /**
     * Only "true" or "false", in any letter case, change the flag; any other value is logged and
     * the current flag is kept.
     */
    private boolean getPrimaryLdapSubcontainerSearch(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_1_SUBSEARCH);
        if (f != null) {
            if (f.equalsIgnoreCase("true")) {
                ifPrimaryLdapSubcontainerSearch = true;
            } else if (f.equalsIgnoreCase("false")) {
                ifPrimaryLdapSubcontainerSearch = false;
            } else {
                log.writeLogFile(this, 1,
                         1, "Invalid value for PrimarySubcontainrSearch.");
            }
        }
        
        return ifPrimaryLdapSubcontainerSearch;
    }

    /**
     * Null or empty falls back to "SYS:\apache\iFolder\server\RootCert.der", the same default
     * destination applySettings copies to.
     */
    private String getPrimaryLdapRootCert(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_1_LDAPROOTCERT);
        if (f != null)
            ifPrimaryLdapRootCert = f;

        if (ifPrimaryLdapRootCert == null || ifPrimaryLdapRootCert.equals("")) {
            ifPrimaryLdapRootCert = DEFAULT_DSTROOTCERT_PATH + 
                ROOTCERT_FILE;
        }
        return ifPrimaryLdapRootCert;
    }

    /**
     * The secondary LDAP settings default to empty strings rather than null, so the save and
     * export methods always have a value to write.
     */
    private String getSecondaryLdapHost(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_2_LDAPHOST);
        
        if (f != null)
            ifSecondaryLdapHost = f;  /* Get from responsefile */

        if (ifSecondaryLdapHost == null) {
            ifSecondaryLdapHost = "";
        }
        return ifSecondaryLdapHost;
    }

    /**
     * Same rule as the secondary host: null becomes "".
     */
    private String getSecondaryLdapPort(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_2_LDAPPORT);
        
        if (f != null)
            ifSecondaryLdapPort = f;  /* Get from responsefile */
        
        if (ifSecondaryLdapPort == null) {
            ifSecondaryLdapPort = "";
        }
        return ifSecondaryLdapPort;
    }

    /**
     * No derived default for the secondary context; null becomes "".
     */
    private String getSecondaryLdapLoginDnContext(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_2_LDAPCONTEXT);
        if (f != null)
            ifSecondaryLdapLoginDnContext = f;

        if (ifSecondaryLdapLoginDnContext == null) {
            ifSecondaryLdapLoginDnContext = "";
        }
        return ifSecondaryLdapLoginDnContext;
    }

    /**
     * Same parsing rule as the primary flag: only "true" or "false" in any case change it.
     */
    private boolean getSecondaryLdapSubcontainerSearch(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_2_SUBSEARCH);
        if (f != null) {
            if (f.equalsIgnoreCase("true")) {
                ifSecondaryLdapSubcontainerSearch = true;
            } else if (f.equalsIgnoreCase("false")) {
                ifSecondaryLdapSubcontainerSearch = false;
            } else {
                log.writeLogFile(this, 1,
                         1, "Invalid value for SecondarySubcontainrSearch.");
            }
        }
        return ifSecondaryLdapSubcontainerSearch;
    }

    /**
     * Unlike the primary root certificate, the secondary one gets no path default, only "".
     */
    private String getSecondaryLdapRootCert(ResponseFile fileData) {
        String f = fileData.getString(myNodeId, RF_2_LDAPROOTCERT);
        
        if (f != null)
            ifSecondaryLdapRootCert = f;  /* Get from responsefile */

        if (ifSecondaryLdapRootCert == null) {
            ifSecondaryLdapRootCert = "";
        }
        return ifSecondaryLdapRootCert;
    }

    
    /**
     * After the framework's clone, the prompt choice is copied through setAttribute so the clone's
     * promptAttr and prompt both agree with this instance.
     */
    public Object clone() throws CloneNotSupportedException {

        InstallProduct clone = (InstallProduct) super.clone();

        // "prompt" equals RF_PROMPT, so getAttribute returns a Boolean built from prompt and
        // setAttribute unboxes it.
        clone.setAttribute("prompt", this.getAttribute("prompt"));

        return clone;
    }
    
    
    /**
     * Builds the shared, static descriptor table once, on first use; every ClassInfo pairs an RF_*
     * name with its Java type.
     */
    private static void checkAndInitAttributeList () throws ClassNotFoundException {
        if (attributeList == null) {
            // Fifteen entries, covering prompt, the secondary address, server name, data
            // directory, admin names and both LDAP sets; the ports, server admin and net domain
            // are not among them.
            attributeList = new ClassInfo[15]; 

            attributeList[0] = new ClassInfo(RF_PROMPT, 
                                     Class.forName("java.lang.Boolean" ),
                                     null,
                                     null );

            attributeList[1] = new ClassInfo(RF_SECONDIPADDRESS, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[2] = new ClassInfo(RF_SERVERNAME, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[3] = new ClassInfo(RF_DATADIR, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[4] = new ClassInfo(RF_ADMINS, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[5] = new ClassInfo(RF_1_LDAPHOST, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[6] = new ClassInfo(RF_1_LDAPPORT, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[7] = new ClassInfo(RF_1_LDAPCONTEXT, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[8] = new ClassInfo(RF_1_SUBSEARCH, 
                                     Class.forName("java.lang.Boolean" ),
                                     null,
                                     null );

            attributeList[9] = new ClassInfo(RF_1_LDAPROOTCERT, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[10] = new ClassInfo(RF_2_LDAPHOST, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[11] = new ClassInfo(RF_2_LDAPPORT, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[12] = new ClassInfo(RF_2_LDAPCONTEXT, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );

            attributeList[13] = new ClassInfo(RF_2_SUBSEARCH, 
                                     Class.forName("java.lang.Boolean" ),
                                     null,
                                     null );

            attributeList[14] = new ClassInfo(RF_2_LDAPROOTCERT, 
                                     Class.forName("java.lang.String" ),
                                     null,
                                     null );
        }
    }



    /**
     * Own descriptors are counted after the framework's, matching the index layout in getAttrItem.
     */
    public int getAttrCount() throws ClassNotFoundException {
        checkAndInitAttributeList();
        return (attributeList.length + super.getAttrCount());
    }

    /**
     * Maps indices to the framework's descriptors first and to this table after them; e.g. with 5
     * framework attributes, index 4 comes from super, 5 gives attributeList[0] (prompt), 19 the
     * last entry, and 20 or more gives null.
     */
    public ClassInfoProxy getAttrItem (int index) throws ClassNotFoundException  {
        checkAndInitAttributeList();

        int count = super.getAttrCount();
        
        if (index < count) {
            return super.getAttrItem(index);
        } else if (index < (count + attributeList.length)) {
            return attributeList[index - count]; 
        } else {
            return null;
        }
    }


    /**
     * Sets the field named by an RF_* key; values must be String for text settings and Boolean for
     * the three flags, otherwise the cast throws ClassCastException, and unknown names go to the
     * framework.
     */
    public void setAttribute(String name, Object value) {

        // The prompt key needs a non-null Boolean because it is unboxed at once; both promptAttr
        // and prompt are updated.
        if (name.equals(RF_PROMPT)) {
            promptAttr = (Boolean) value;
            prompt = promptAttr.booleanValue();
        } else if (name.equals(RF_SECONDIPADDRESS)) {
            ifSecondaryIPAddress = (String) value;
        } else if (name.equals(RF_SERVERNAME)) {
            ifServerName = (String) value;
        } else if (name.equals(RF_PORT)) {
            ifPort = (String) value;
        } else if (name.equals(RF_SECUREPORT)) {
            ifSecurePort = (String) value;
        } else if (name.equals(RF_DATADIR)) {
            ifDataDirectory = (String) value;
        } else if (name.equals(RF_ADMINS)) {
            ifFolderAdminName = (String) value;
        } else if (name.equals(RF_1_LDAPHOST)) {
            ifPrimaryLdapHost = (String) value;
        } else if (name.equals(RF_1_LDAPPORT)) {
            ifPrimaryLdapPort = (String) value;
        } else if (name.equals(RF_1_LDAPCONTEXT)) {
            ifPrimaryLdapLoginDnContext = (String) value;
        } else if (name.equals(RF_1_SUBSEARCH)) {
            // The subcontainer flags are unboxed too, so null is not accepted for them either.
            ifPrimaryLdapSubcontainerSearch = ((Boolean)value).booleanValue();
        } else if (name.equals(RF_1_LDAPROOTCERT)) {
            ifPrimaryLdapRootCert = (String) value;
        } else if (name.equals(RF_2_LDAPHOST)) {
            ifSecondaryLdapHost = (String) value;
        } else if (name.equals(RF_2_LDAPPORT)) {
            ifSecondaryLdapPort = (String) value;
        } else if (name.equals(RF_2_LDAPCONTEXT)) {
            ifSecondaryLdapLoginDnContext = (String) value;
        } else if (name.equals(RF_2_SUBSEARCH)) {
            ifSecondaryLdapSubcontainerSearch = ((Boolean)value).booleanValue();
        } else if (name.equals(RF_2_LDAPROOTCERT)) {
            ifSecondaryLdapRootCert = (String) value;
        } else {
            super.setAttribute(name, value);
        }
    }
    
    
    /**
     * Mirror of setAttribute for reading; flags come back as new Boolean objects, and keys not
     * matched here, including the two port keys, go to the framework.
     */
    public Object getAttribute(String name) {

        if (name.equals(RF_PROMPT)) {
            return (new Boolean(prompt));
        } else if (name.equals(RF_SECONDIPADDRESS)) {
            return(ifSecondaryIPAddress);
        } else if (name.equals(RF_SERVERNAME)) {
            return(ifServerName);
        } else if (name.equals(RF_DATADIR)) {
            return(ifDataDirectory);
        } else if (name.equals(RF_ADMINS)) {
            return(ifFolderAdminName);
        } else if (name.equals(RF_1_LDAPHOST)) {
            return(ifPrimaryLdapHost);
        } else if (name.equals(RF_1_LDAPPORT)) {
            return(ifPrimaryLdapPort);
        } else if (name.equals(RF_1_LDAPCONTEXT)) {
            return(ifPrimaryLdapLoginDnContext);
        } else if (name.equals(RF_1_SUBSEARCH)) {
            return(new Boolean(ifPrimaryLdapSubcontainerSearch));
        } else if (name.equals(RF_1_LDAPROOTCERT)) {
            return(ifPrimaryLdapRootCert);
        } else if (name.equals(RF_2_LDAPHOST)) {
            return(ifSecondaryLdapHost);
        } else if (name.equals(RF_2_LDAPPORT)) {
            return(ifSecondaryLdapPort);
        } else if (name.equals(RF_2_LDAPCONTEXT)) {
            return(ifSecondaryLdapLoginDnContext);
        } else if (name.equals(RF_2_SUBSEARCH)) {
            return(new Boolean(ifSecondaryLdapSubcontainerSearch));
        } else if (name.equals(RF_2_LDAPROOTCERT)) {
            return(ifSecondaryLdapRootCert);
        } else {
            return super.getAttribute(name);
        }
    }

    /**
     * Asks the user for an admin with rights on the server, resolves that user in the directory to
     * a typed name, and splits it into adminName and adminContext at its first period.
     */
    private void getAdminContextPassword() {
        NSIAuthenticator nsiAuthenticator = new NSIAuthenticator();
        String treeAdminMsg1 = iFolderMsgFile.getMessage("InstallOptionsUI.AdminLoginMessage", 
                new String[] {serverName});
        // A null result means no admin was obtained; both fields are then set to "" so the later
        // defaults skip the admin-based values.
        String adminUser = nsiAuthenticator.getUserWithAdminRights("", treeAdminMsg1);
        String typedAdminUser = null;

        if (adminUser == null) {
            log.writeLogFile(this, 1, 
                1, "getUserWithAdminRights failed");
            adminName = "";
            adminContext = "";
        } else {
            // A NamingException only prints its trace; the raw name entered by the user is used
            // instead of the typed one.
            try {
                // The directory context is rooted at the tree name reported by the authenticator.
                String treeName = NSIAuthenticator.getTreeNameVariable();
                Hashtable env = new Hashtable();
                env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,
                    "com.novell.service.nds.naming.NdsInitialContextFactory");
                env.put(javax.naming.Context.PROVIDER_URL, treeName);
                env.put ("java.naming.nds.typelessNames", new Boolean(false));
                InitialDirContext dirContext = new InitialDirContext(env);
                String user;
                // A leading period is stripped before lookup, so ".CN=Admin.O=Org" and
                // "CN=Admin.O=Org" resolve alike.
                if (adminUser.startsWith(".")) {
                    user = adminUser.substring(1);
                }
                else {
                    user = adminUser;
                }
                Context ctx = (Context)dirContext.lookup(user);
                typedAdminUser = ctx.getNameInNamespace();
    
                if (debug) System.err.println(myNodeId + 
                    " getAdminContextPassword: adminUser = " + adminUser);
                if (debug) System.err.println(myNodeId + 
                    " getAdminContextPassword: typedAdminUser = " + typedAdminUser);
            }
            catch (NamingException e) {
                e.printStackTrace();
            }
            String dnAdminUser;
            // The typed name from the directory is preferred; an empty or missing one falls back
            // to what the user entered.
            if (typedAdminUser!=null && !typedAdminUser.equals("")) {
                dnAdminUser = typedAdminUser;
            }
            else {
                dnAdminUser = adminUser;
            }
            int periodIndex = dnAdminUser.indexOf('.');
            int equalsIndex = dnAdminUser.indexOf('=');
            // Splits at the first period; e.g. "CN=Admin.O=Org.OU=X" gives name "CN=Admin" and
            // context "O=Org.OU=X".
            if (periodIndex >= 0 && periodIndex != dnAdminUser.length()) {
                adminName = dnAdminUser.substring(0, periodIndex);
                adminContext = dnAdminUser.substring(periodIndex + 1);
                log.writeLogFile(this, 3, 0,
                    "adminUser = " + adminUser + "\n" +
                    "typedAdminUser = " + typedAdminUser + "\n" +
                    "dnAdminUser = " + dnAdminUser + "\n" +
                    "adminName = " + adminName + "\n" + 
                    "adminContext = " + adminContext);
                log.writeLogFile(this, 3, 0,
                    "Distinguished admin user is " + adminName + "." + adminContext);
            }
            else {
                // A name without a period is only logged; adminName and adminContext keep their
                // previous values, which may still be null.
                log.writeLogFile(this, 1, 
                    1, 
                    "no context found for admin user: " + dnAdminUser);
            }
        }
    }

    /**
     * Reads the server's host table: the first entry's first token is the primary IP address and
     * its second token the primary host name; the last entry fills the secondary values, which are
     * only logged.
     */
    private void getHostNameAddress() {

        /* Gererate the host name, IP address of the local server */

        if (debug) System.err.println(myNodeId + " getHostNameAdderss: entry");

        // Reset to "" first, so every caller later sees empty strings, never null, even if the
        // proxy cannot be opened.
        primaryHostName = "";
        primaryIpAddress = "";
        String secondaryHostName = "";
        String secondaryIpAddress = "";

        // The proxy is opened once and kept for applySettings, which lists host names again in
        // install mode 2.
        if (serverProxy == null)
            serverProxy = ServerProxy.open(serverName);

        if (serverProxy != null) {
            try {
                String ipAddress1 = null, hostName1 = null;
                String ipAddress2 = null, hostName2 = null;
                // get host names for the server
                Vector allHosts = serverProxy.getAllHostNames();
                if (debug) System.err.println(myNodeId + " getHostNameAdderss: allHosts=" + allHosts.toString());
                if (allHosts != null && allHosts.size() != 0) {
                    Vector v;
                    // first entry has IP address
                    // first alias has host name
                    v = parseHostNames((String)allHosts.elementAt(0), true);
                    if (debug) System.err.println(myNodeId + " getHostNameAdderss: v="+ v.toString());
                    if (v != null)   {
                        if (v.size() > 0)
                            ipAddress1 = (String)v.elementAt(0);
                        if (v.size() > 1)
                            hostName1 = (String)v.elementAt(1);
                    }
                    // The secondary values come from the last entry only when more than one entry
                    // exists.
                    if (allHosts.size() > 1) {
                        v = parseHostNames((String)allHosts.elementAt(allHosts.size()-1), true);
                        if (debug) System.err.println(myNodeId + " getHostNameAdderss: v=" + v.toString());
                        if (v.size() > 0) {
                            ipAddress2 = (String)v.elementAt(0);
                        }
                        if (v.size() > 1) {
                            hostName2 = (String)v.elementAt(1);
                        }
                    }
                }
                if (debug) System.err.println(myNodeId + " getHostNameAdderss:" +
                    "\nipAddress1=" + ipAddress1 + "\nhostName1=" + hostName1 +
                    "\nipAddress2=" + ipAddress2 + "\nhostName2=" + hostName2 + "\n");
                // check our storage rules
                if (hostName1 != null && !hostName1.equals(""))
                    primaryHostName = hostName1;
                if (ipAddress1 != null && !ipAddress1.equals(""))
                    primaryIpAddress = ipAddress1;
                if (hostName2 != null && !hostName2.equals(""))
                    secondaryHostName = hostName2;
                if (ipAddress2 != null && !ipAddress2.equals(""))
                    secondaryIpAddress = ipAddress2;

            }
            catch (Exception e) {
                System.err.println("getAllHostNames: exception");
                e.printStackTrace();
            }
            // The resolved names are logged whether or not the lookup threw, so the log shows what
            // the defaults were built from.
            log.writeLogFile(this, 3, 0, 
                "serverName        = " + serverName + "\n" +
                "primaryHostName   = " + primaryHostName + "\n" +
                "primryIpAddress   = " + primaryIpAddress + "\n" +
                "secondaryHostName = " + secondaryHostName + "\n" +
                "secondaryIpAddress   = " + secondaryIpAddress);
        }    
    }

    /**
     * Splits one string into tokens, on any whitespace when useWhiteSpace is true and otherwise on
     * newlines only; null input, or input with no tokens, gives null rather than an empty Vector.
     */
    static Vector parseHostNames(String allHosts, boolean useWhiteSpace) {

        Vector v = null;
        
        if (allHosts == null) {
            return null;
        } else {
            // Parse the string into a vector
            // Response format:
            // 203.0.113.10 hostname alias
            StringTokenizer st;
            if (!useWhiteSpace) {
                st = new StringTokenizer(allHosts, "\n");
            }
            else {
                st = new StringTokenizer(allHosts);
            }
            try {
                while (st.hasMoreTokens()) { 
                    // The Vector is created lazily on the first token, which is why an input of
                    // only separators returns null.
                    if (v == null) {
                        v = new Vector();
                    }
                   v.addElement(st.nextToken());
                }
            } catch (NoSuchElementException e) {
                System.out.println(e);
                v = null;
            }
        }
        // Callers index the result by position, so the token order must follow the input order.
        return v;
    }
    
    /**
     * Accepts a destination only if the framework accepts it and its local path names a volume the
     * server lists; a path without a volume prefix is rejected, and every exit restores the
     * cursor.
     */
    public boolean validateDestinationLocation(String destinationPath) {
        
        if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: entry");
        if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: jndiPath=" + destinationPath);
        
        // Volume listing can be slow, so a wait cursor covers the whole check and clearWaitCursor
        // runs before every return.
        showWaitCursor();
        if (!super.validateDestinationLocation(destinationPath)) {
            if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: failed super.validateDestinationLocation");
            clearWaitCursor();
            return false;
        }
        String validatePath = getLocalPath(destinationPath);

        if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: localPath=" + validatePath);

        /*
         * Check that the destination volume exists
         */
        String volumeName = null;
        // The colon must be past the first character, so "VOL1:\app" yields volume "VOL1" while
        // ":\app" or a path with no colon fails.
        int colonIndex = validatePath.indexOf(':');
        if (colonIndex > 0) {
            volumeName = validatePath.substring(0, colonIndex);
            if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: volumeName=" + volumeName);

            boolean validVolume = false;
            try {
                // Volumes are listed through the file-system naming provider rooted at this
                // server; each top-level name is one volume.
                Hashtable env = new Hashtable();
                env.put(Context.INITIAL_CONTEXT_FACTORY,
                        "com.novell.service.file.nw.naming.FileSystemInitialContextFactory");   
                env.put(Context.PROVIDER_URL, this.serverName);

                InitialDirContext dirContext = new InitialDirContext(env);
                // The loop stops at the first case-insensitive match, so "vol1" matches a listed
                // "VOL1".
                for (NamingEnumeration ne = dirContext.list(""); 
                        !validVolume && ne.hasMoreElements(); ) {
                    NameClassPair pair = (NameClassPair)ne.nextElement();
                    String enumVolumeName = pair.getName();
                    if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: enumVolumeName=" + enumVolumeName);

                    validVolume = volumeName.equalsIgnoreCase(enumVolumeName);
                    if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: validVolume=" + validVolume);
                }
            } catch (Exception e) {
                // If the list cannot be read, the volume is assumed valid and installation may
                // proceed; only a successful list that lacks the volume rejects it.
                if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: can't get list assume valid volume");
                // can't verify list of volumes assume that the volume is valid
                validVolume = true;
                log.writeLogFile(this, 4,
                    1, "error getting list of volumes, volume is assumed to be valid");
                System.err.println("checking for valid volume: exception");
                e.printStackTrace();
            }
            /* 
             * Output message to log file
             */
            log.writeLogFile(this, 4, 0, 
                "Destination location = " + destinationPath + "\n" +
                "volumeName = " + volumeName + "\n" +
                "volume validated = " + validVolume);

            if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: final check-validVolume=" + validVolume);

            // Log a path error if the volume is invalid
            if (!validVolume) {
                // The shared message file supplies both title and text, with the local path as the
                // only argument.
                Object[] messageArgs = new Object[1];
                messageArgs[0] = validatePath;
                String input = niMsgFile.getMessage("InstallLocation.MessageTitle") + 
                    ":\n" + niMsgFile.getMessage("InstallLocation.PathError", messageArgs);
                log.writeLogFile(this, 1, 
                    1, input);
                clearWaitCursor();
                return false;
            }
        } else {
            if (debug) System.err.println(myNodeId + ":validateDestinationLoacation: failed colon check");
            clearWaitCursor();
            return false;
        }
        clearWaitCursor();
        return true;
    }

    String getFileTag(String fileLocPath) {
        if (debug) System.err.println("getFileTag(" + fileLocPath + ")");
        String fileTag = null;
        if (fileLocPath != null) {
            if (fileLocPath.trim().toLowerCase().startsWith(FILE3SLASHES_TAG)) {
                fileTag = FILE3SLASHES_TAG;
            }
            else {
                // Any non-null path that does not start with the three-slash form gets the
                // one-slash prefix, with no further check.
                fileTag = FILE1SLASH_TAG;
            }
        }
        log.writeLogFile(this, 4, 0, 
            "fileTag path = " + fileLocPath + "\n" +
            "fileTag = " + fileTag);
        if (debug) System.err.println("getFileTag return(" + fileTag + ")");
        return fileTag;
    }
    
    String getLocalPath(String destinationPath) {
        if (debug) System.err.println("getLocalPath(" + destinationPath + ")");
        String localPath = "";
        if (destinationPath != null && !destinationPath.equals("")) {
            StringBuffer sb = new StringBuffer();
            
            int index;
            String netwareTag = NETWARE_TAG;
            String filesystemTag = FILESYSTEM_TAG;
            
            if (destinationPath.regionMatches(true, 0, netwareTag, 0, netwareTag.length())) {
                String path = destinationPath.substring(netwareTag.length());
                // With no '/' after the server name, indexOf returns -1 and substring(0) keeps the
                // whole remainder.
                index = path.indexOf('/');
                path = path.substring(index + 1);
                if (path.regionMatches(true, 0, filesystemTag, 0, filesystemTag.length()))
                    path = path.substring(filesystemTag.length());
                StringTokenizer st = new StringTokenizer(path, "/");
                if (st.hasMoreTokens()) 
                    sb.append(st.nextToken().toUpperCase()+":"); // SYS:
                while (st.hasMoreTokens())
                    sb.append("\\"+st.nextToken()); // test\file
            }
            else if (destinationPath.regionMatches(true, 0, fileTag, 0, fileTag.length())) {
                // File URL branch: fileTag must already be set, since its length decides how much
                // prefix is cut.
                String path =
                    destinationPath.substring(fileTag.length());
                // Tokenizing on ':' and '\' collapses empty segments, so "sys:\\a\" also becomes
                // "SYS:\a".
                StringTokenizer st = new StringTokenizer(path, ":\\");
                if (st.hasMoreTokens())
                    sb.append(st.nextToken().toUpperCase()+":"); // SYS:
                while (st.hasMoreTokens()) 
                    sb.append("\\"+st.nextToken()); // test\file
            }
            if (debug) System.err.println("getLocalPath return(" + sb.toString() + ")");
            return sb.toString();
        }
        // Only null or empty input reaches this return, giving "".
        return localPath;
    }

    String getJndiPath(String localPath) {
        if (localPath == null || localPath.equals("")) {
            return "";
        }
        StringBuffer sb = new StringBuffer();

        // isRemoteInstall comes from validateSelectionState; in remove it keeps its default false,
        // so the file-URL form is built there.
        if (isRemoteInstall) {
            sb.append(NETWARE_TAG);
            sb.append(this.serverName);
            sb.append("/");
            sb.append(FILESYSTEM_TAG);

            // The remote form keeps the volume name's letter case, whereas the local form
            // upper-cases it.
            StringTokenizer st = new StringTokenizer(localPath, ":\\");
            if (st.hasMoreTokens()) 
                sb.append(st.nextToken()); // SYS
            while (st.hasMoreTokens())
                sb.append("/" + st.nextToken()); // test/file
        } else {
            // A null fileTag would be appended as the text "null", so getFileTag must run first.
            sb.append(fileTag);

            StringTokenizer st = new StringTokenizer(localPath, ":\\");
            if (st.hasMoreTokens()) 
                sb.append(st.nextToken().toUpperCase() + ":"); // SYS:
            while (st.hasMoreTokens()) 
                sb.append("\\" + st.nextToken()); // test\file
        }
        return sb.toString();
    }

    /**
     * Saves the current cursor before showing the wait cursor; calls must pair with
     * clearWaitCursor, because a second call in a row would save the wait cursor as the previous
     * one.
     */
    private void showWaitCursor() {
        cursorFrame = ToolKit.getDefaultToolKit().getDriverUI();
        if (cursorFrame != null) {
            prevCursor = this.cursorFrame.getCursor();
            this.cursorFrame.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        }
    }
    
    /**
     * Restores the cursor saved by the last showWaitCursor; with no driver window both methods do
     * nothing.
     */
    private void clearWaitCursor() {
        if (cursorFrame != null) {
            this.cursorFrame.setCursor(prevCursor);
        }
    }
    
    /**
     * Text dump of all settings, one "label = value" per line, used only for the debug log; nulls
     * print as "null".
     */
    private String getState() {
        StringBuffer sb = new StringBuffer();
        sb.append("Secondary IP Address = ").append(ifSecondaryIPAddress).append("\n");
        sb.append("iFolder ServerName = ").append(ifServerName).append("\n");
        sb.append("Port = ").append(ifPort).append("\n");
        sb.append("SecurePort = ").append(ifSecurePort).append("\n");
        sb.append("ServerAdmin = ").append(ifServerAdmin).append("\n");
        sb.append("NetDomain = ").append(ifNetDomain).append("\n");
        sb.append("Data Directory = ").append(ifDataDirectory).append("\n");
        sb.append("Additional Admins = ").append(ifFolderAdminName).append("\n");
        sb.append("Primary Ldap Host = ").append(ifPrimaryLdapHost).append("\n");
        sb.append("Primary Ldap Port = ").append(ifPrimaryLdapPort).append("\n");
        sb.append("Primary Ldap Context = ").append(ifPrimaryLdapLoginDnContext).append("\n");
        sb.append("Primary Subcontainer Search = ").append(ifPrimaryLdapSubcontainerSearch).append("\n");
        sb.append("Primary Ldap RootCert = ").append(ifPrimaryLdapRootCert).append("\n");
        sb.append("Secondary Ldap Host = ").append(ifSecondaryLdapHost).append("\n");
        sb.append("Secondary Ldap Port = ").append(ifSecondaryLdapPort).append("\n");
        sb.append("Secondary Ldap Context = ").append(ifSecondaryLdapLoginDnContext).append("\n");
        sb.append("Secondary LdapSubcontainerSearch = ").append(ifSecondaryLdapSubcontainerSearch).append("\n");
        sb.append("Secondary Ldap RootCert = ").append(ifSecondaryLdapRootCert).append("\n");
        sb.append("prompt = ").append(prompt).append("\n");
        sb.append("");
        return sb.toString();
    }

    /**
     * Same keys and string forms as saveSettingsToResponseFile, with flags as "true" or "false";
     * Hashtable rejects null values, so every field must be non-null when this is called.
     */
    public Hashtable exportState() {

        Hashtable attr = new Hashtable();

        attr.put(RF_SECONDIPADDRESS, ifSecondaryIPAddress);
        attr.put(RF_SERVERNAME, ifServerName);
        attr.put(RF_PORT, ifPort);
        attr.put(RF_SECUREPORT, ifSecurePort);
        attr.put(RF_SERVERADMIN, ifServerAdmin);
        attr.put(RF_NETDOMAIN, ifNetDomain);
        attr.put(RF_DATADIR, ifDataDirectory);
        attr.put(RF_ADMINS, ifFolderAdminName);
        attr.put(RF_1_LDAPHOST, ifPrimaryLdapHost);
        attr.put(RF_1_LDAPPORT, ifPrimaryLdapPort);
        attr.put(RF_1_LDAPCONTEXT, ifPrimaryLdapLoginDnContext);
        attr.put(RF_1_SUBSEARCH, ifPrimaryLdapSubcontainerSearch ? RF_TRUE : RF_FALSE);
        attr.put(RF_1_LDAPROOTCERT, ifPrimaryLdapRootCert);
        attr.put(RF_2_LDAPHOST, ifSecondaryLdapHost);
        attr.put(RF_2_LDAPPORT, ifSecondaryLdapPort);
        attr.put(RF_2_LDAPCONTEXT, ifSecondaryLdapLoginDnContext);
        attr.put(RF_2_SUBSEARCH, ifSecondaryLdapSubcontainerSearch ? RF_TRUE : RF_FALSE);
        attr.put(RF_2_LDAPROOTCERT, ifSecondaryLdapRootCert);
        // Prompt is exported as "false", as in the response file, so replaying the exported state
        // runs without panels.
        attr.put(RF_PROMPT, RF_FALSE);
        
        return attr;
    }

    int[] parseIP(String ip) {
        
        int outIP[] = { 0, 0, 0, 0 };

        try {
            StringTokenizer st = new StringTokenizer(ip, ".");
            // Only an exact four-token address is parsed; "10.1.2" returns {0, 0, 0, 0}.
            if (st.countTokens() == 4) {
                for (int i=0; i<4; i++) {
                    outIP[i] = Integer.parseInt((String)st.nextElement());
                }
            }
        } catch (Exception e) {
            // return the IP with 0s
            outIP[0] = outIP[1] = outIP[2] = outIP[3] = 0;
            System.err.println(myNodeId + ":parseIP: invalid ip address");
            e.printStackTrace();
        }
        return outIP;
    }

    /**
     * This method parses the file 'server/httpd.conf' and extracts the attributes
     * that were set during the last ifolder install or repair. The extracted values
     * are used mainly as default values to present consistent values for subsequent
     * installations or repairs.
     */
    private void getExistingApacheConfig () {
        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() : enter");
        
        // The install path is used as the framework reports it, with the product folder and the
        // Server folder joined by backslashes.
        String installPath = fileLocation.getPath();
        String ifolderRootPath = installPath + "\\" + IFOLDER_ROOT;
        try {
    
        	FileLocation configFileLocation = new FileLocation(ifolderRootPath + "\\" + IFSERVER_PATH);
            configFileLocation.validate(true, false);
            // A missing httpd.conf is only logged, leaving all fields at their previous values.
            if (configFileLocation.fileExists(APACHECONFIG_FILE)) {
            	IF_ConfigFile file = new IF_ConfigFile(serverName, ifolderRootPath + "\\" + IFSERVER_PATH, APACHECONFIG_FILE);
                // Extract apache parameter values required from specified file
                String line;
                String tagName = "ServerName ";                         // beginning of line, single space delimiter
                String tagPort = "Port ";                               // beginning of line, single space delimiter
                String tagListen = "Listen ";                           // beginning of line, single space delimiter
                String tagSecureListen = "SecureListen ";               // beginning of line, mulitple delimiters
                String tagAdminName = "ServerAdmin ";                   // beginning of line, single space delimiter
                String tagAuthRealm = "Allow from ";                    // beginning of line, single space delimiter
                String tagIfModuleStatus = "<IfModule mod_status.c>";   // check if within this statement
                String tagIfModuleInfo = "<IfModule mod_info.c>";       // check if within this statement
                boolean ifModuleStatus = false;
                int idx = 0;
                // Lines are read by index until readLine returns null; each line is trimmed, so
                // indented directives match, and a later matching line overwrites what an earlier
                // one set.
                while ((line = file.readLine(idx)) != null) {
                    line = line.trim();
                    if (line.startsWith(tagName)) {
                        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                                           " found tag:" + tagName +
                                                           " at line " + idx + ":" + line);    
                        String hostName = line.substring(tagName.length());
                        try {
                        	InetAddress inetAddress = InetAddress.getByName(hostName);
                            ifSecondaryIPAddress = inetAddress.getHostAddress();
                            ifServerName = inetAddress.getHostName();
                        }
                        catch (Exception e) {
                            if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                    " cannot get InetAddress object " + hostName);
                            e.printStackTrace();
                            // If resolution fails, a name starting with a digit is taken as the
                            // address and the server name cleared; any other name is kept as the
                            // server name and the address cleared.
                            if (Character.isDigit(hostName.charAt(0))) {
                                ifSecondaryIPAddress = hostName;
                                ifServerName = null;
                            }
                            else {
                                ifSecondaryIPAddress = null;
                                ifServerName = hostName;
                            }
                        }
                    }
                    else if (line.startsWith(tagPort)) {
                        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                                           " found tag:" + tagPort +
                                                           " at line " + idx + ":" + line);    
                        // "Port 8080" sets ifPort to "8080"; a non-numeric value keeps the
                        // previous port.
                        int pos = tagPort.length();
                        try {
                            int value = Integer.parseInt(line.substring(pos));
                            ifPort = Integer.toString(value);
                        }
                        catch (Exception e) {/* keep the previous port */}
                    }
                    else if (line.startsWith(tagListen)) {
                        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                                           " found tag:" + tagListen +
                                                           " at line " + idx + ":" + line);    
                        int startPos = tagListen.length();
                        int endPos = line.indexOf(':');

                        // a Listen line without a host only carries the port
                        if (endPos != -1) {
                            String hostName = line.substring(startPos, endPos);
                            try {
                            	InetAddress inetAddress = InetAddress.getByName(hostName);
                                ifSecondaryIPAddress = inetAddress.getHostAddress();
                                ifServerName = inetAddress.getHostName();
                            }
                            catch (Exception e) {
                                if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                        " cannot get InetAddress object " + hostName);
                                e.printStackTrace();
                                if (Character.isDigit(hostName.charAt(0))) {
                                    ifSecondaryIPAddress = hostName;
                                    ifServerName = null;
                                }
                                else {
                                    ifSecondaryIPAddress = null;
                                    ifServerName = hostName;
                                }
                            }
                        }
                        try {
                            // The port is taken after the colon when present, otherwise after the
                            // tag; parsing and re-formatting normalise it, e.g. "08080" becomes
                            // "8080".
                            int value = Integer.parseInt(line.substring(endPos == -1 ? startPos : endPos + 1));
                            ifPort = Integer.toString(value);
                        }
                        catch (Exception e) {/* keep the previous port */}
                    }
                    else if (line.startsWith(tagSecureListen)) {
                        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                                           " found tag:" + tagSecureListen +
                                                           " at line " + idx + ":" + line);    
                        // allow for spaces and tabs
                        int len = tagSecureListen.length();
                        // Skips spaces and tabs after the tag so the number is found even with
                        // extra whitespace.
                        for (int i = len; i < line.length(); i++) {
                            if (line.charAt(i) != ' ' && line.charAt(i) != '\t') {
                                len = i;
                                break;
                            }
                        }
                        // The number must be followed by a space; e.g. "SecureListen 443 \"SSL
                        // CertificateDNS\"" gives "443", while a line ending right after the
                        // number fails to parse and keeps the previous value.
                        int endPos = line.indexOf(' ', len);
                        try {
                            int value = Integer.parseInt(line.substring(len, endPos));
                            ifSecurePort = Integer.toString(value);
                        }
                        catch (Exception e) {/* keep the previous secure port */}
                    }
                    else if (line.startsWith(tagAdminName)) {
                        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                                           " found tag:" + tagAdminName +
                                                           " at line " + idx + ":" + line);
                        // Everything after "ServerAdmin " is taken verbatim, including any
                        // trailing text.
                        int len = tagAdminName.length();
                        
                        // take whatever's there to the end of the line
                        ifServerAdmin = line.substring(len);
                    }
                    else if (line.startsWith(tagIfModuleStatus) || line.startsWith(tagIfModuleInfo)) {
                        // Marks the start of a status or info module block; only an "Allow from"
                        // line seen after such a marker is read as the net domain.
                        ifModuleStatus = true;
                    }
                    else if (ifModuleStatus == true && line.startsWith(tagAuthRealm)) {
                        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() :" +
                                                           " found tag:" + tagAuthRealm +
                                                           " at line " + idx + ":" + line);
                        // e.g. "Allow from example.com" sets the net domain to "example.com", and
                        // the flag is cleared so later "Allow from" lines are ignored until the
                        // next block start.
                        int len = tagAuthRealm.length();
                        ifNetDomain = line.substring(len);
                        ifModuleStatus = false;
                    }
                    idx++;
                }
                // The file is closed only on normal completion; an InstallException during reading
                // skips the close.
                file.close();
            } else {
                String fileNotFoundMsg = "Configuration file not found: " + 
                        configFileLocation.getLocalPath() +
                        configFileLocation.getPathSeparator() + APACHECONFIG_FILE;

                if (debug) System.err.println(myNodeId + " getExistingApacheConfig() : " + fileNotFoundMsg);
                log.writeLogFile(this, 1, 
                    0, fileNotFoundMsg);
            }
        } catch(InstallException e) {
            log.writeLogFile(this, 1, 
                1, e);
            System.err.println(myNodeId + " getExistingApacheConfig: exception");
            e.printStackTrace();
        }
        if (debug) System.err.println(myNodeId + " getExistingApacheConfig() : exit");
    }

    /**
     * This method parses the file 'server/httpd_additions_nw.conf' and extracts the attributes
     * that were set during the last ifolder install or repair. The extracted values
     * are used to present consistent values for subsequent repairs.
     */
    private void getExistingIFolderConfig () {
        if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() : enter");
        
        // Same location rules as getExistingApacheConfig, but for the additions file; here each
        // directive is taken only from its first occurrence, by way of the found flags.
        String installPath = fileLocation.getPath();
        String ifolderRootPath = installPath + "\\" + IFOLDER_ROOT;
        try {

        	FileLocation configFileLocation = 
                new FileLocation(ifolderRootPath + "\\" + IFSERVER_PATH);
            configFileLocation.validate(true, false);
            // A missing additions file is only logged and leaves the fields unchanged.
            if (configFileLocation.fileExists(ADDITIONS_FILE)) {
            	IF_ConfigFile file = new IF_ConfigFile(serverName, ifolderRootPath + "\\" + IFSERVER_PATH, ADDITIONS_FILE);

                // Extract apache parameter values required from specified file
                String line;
                int endPos;
                String tagiFolderServerRoot = "iFolderServerRoot ";     // beginning of line, single space delimiter
                String tagAdminName = "iFolderAdminName ";              // beginning of line, single space delimiter
                String tagLdapHost = "LdapHost ";                       // beginning of line, single space delimiter
                String tagLdapPort = "LdapPort ";                       // beginning of line, single space delimiter
                String tagLdapContext = "LdapLoginDnContext ";          // beginning of line, single space delimiter, quoted
                String tagLdapSubcontainer = "*";                       // is searched if used for LdapLoginDnContext
                String tagLdapRootCert = "LdapRootCert ";               // beginning of line, single space delimiter, quoted
                String tagLdapSecondaryHost = "LdapSecondaryHost ";     // beginning of line, single space delimiter
                String tagLdapSecondaryPort = "LdapSecondaryPort ";     // beginning of line, single space delimiter
                String tagLdapSecondaryContext = "LdapSecondaryLoginDnContext ";    // beginning of line, single space delimiter, quoted
                String tagLdapSecondaryRootCert = "LdapSecondaryRootCert ";         // beginning of line, single space delimiter, quoted
                // One flag per directive keeps the first occurrence of each, so later duplicates
                // in the file are ignored.
                boolean iFolderServerRootFound = false;
                boolean iFolderAdminNameFound = false;
                boolean LdapHostFound = false;
                boolean LdapPortFound = false;
                boolean LdapContextFound = false;
                boolean LdapRootCertFound = false;
                boolean LdapSecondaryHostFound = false;
                boolean LdapSecondaryPortFound = false;
                boolean LdapSecondaryContextFound = false;
                boolean LdapSecondaryRootCertFound = false;
                int idx = 0;

                // Trimmed lines are matched by prefix; each tag ends with a space, so "LdapHost "
                // does not match "LdapHostX".
                while ((line = file.readLine(idx)) != null) {
                    line = line.trim();
                    if (line.startsWith(tagiFolderServerRoot)) {
                        if (iFolderServerRootFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                               " found tag:" + tagiFolderServerRoot +
                                                               " at line " + idx + ":" + line);
    
                            int len = tagiFolderServerRoot.length();
                            ifDataDirectory = line.substring(len);
                            iFolderServerRootFound = true;
                        }
                    }
                    else if (line.startsWith(tagAdminName)) {
                        if (iFolderAdminNameFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                               " found tag:" + tagAdminName +
                                                               " at line " + idx + ":" + line);    
    
                            int len = tagAdminName.length();
                            ifFolderAdminName = line.substring(len);
                            iFolderAdminNameFound = true;
                        }
                    }
                    else if (line.startsWith(tagLdapHost)) {
                        if (LdapHostFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " found tag:" + tagLdapHost +
                                                                 " at line " + idx + ":" + line);    
    
                            int len = tagLdapHost.length();
                            ifPrimaryLdapHost = line.substring(len);
                            LdapHostFound = true;
                        }
                    }
                    else if (line.startsWith(tagLdapPort)) {
                        if (LdapPortFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " found tag:" + tagLdapPort +
                                                                 " at line " + idx + ":" + line);
    
                            int len = tagLdapPort.length();
                            ifPrimaryLdapPort = line.substring(len);
                            LdapPortFound = true;
                        }
                    }
                    else if (line.startsWith(tagLdapContext)) {
                        if (LdapContextFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " found tag:" + tagLdapContext +
                                                                 " at line " + idx + ":" + line);    
    
                            int len = tagLdapContext.length();
                            // The context is the text between the first two double quotes after
                            // the tag; e.g. "LdapLoginDnContext \"o=Org\"" gives "o=Org" with
                            // subcontainer search off.
                            int startPos = line.indexOf('"', len) + 1;
                            endPos = line.indexOf('"', startPos);
                            // A '*' inside the quotes marks subcontainer search; it is removed
                            // from the stored context wherever it sits.
                            int i = line.indexOf(tagLdapSubcontainer, startPos);
                            if (i == -1) {
                                ifPrimaryLdapSubcontainerSearch = false;
                                ifPrimaryLdapLoginDnContext = line.substring(startPos, endPos);
                            }
                            else if (i - startPos == 0) {
                                // A leading '*', as in "\"*o=Org\"", gives "o=Org" with search on.
                                ifPrimaryLdapSubcontainerSearch = true;
                                ifPrimaryLdapLoginDnContext = line.substring(startPos + 1, endPos);
                            }
                            else {
                                // i.e. exists && i-startPos > 0
                                // * in the middle of a string
                                ifPrimaryLdapSubcontainerSearch = true;
                                // A '*' in the middle is cut out, e.g. "\"ou=A,*o=B\"" gives
                                // "ou=A,o=B" with search on.
                                ifPrimaryLdapLoginDnContext = line.substring(startPos, i) +
                                                       line.substring(i + 1, endPos);
                            }
                            LdapContextFound = true;
                        }
                    }
                    else if (line.startsWith(tagLdapRootCert)) {
                        if (LdapRootCertFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " found tag:" + tagLdapRootCert +
                                                                 " at line " + idx + ":" + line);    
    
                            int len = tagLdapRootCert.length();
                            int startPos = line.indexOf('"', len) + 1;
                            endPos = line.indexOf('"', startPos);
                            // Root certificate paths are quoted too; the text between the quotes
                            // is taken as is.
                            ifPrimaryLdapRootCert = line.substring(startPos, endPos);
                            LdapRootCertFound = true;
                        }
                    }
                    else if (line.startsWith(tagLdapSecondaryHost)) {
                        if (LdapSecondaryHostFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " 2found 2tag:" + tagLdapSecondaryHost +
                                                                 " at line " + idx + ":" + line);    
    
                            int len = tagLdapSecondaryHost.length();
                            ifSecondaryLdapHost = line.substring(len);
                            LdapSecondaryHostFound = true;
                        }
                    }
                    else if (line.startsWith(tagLdapSecondaryPort)) {
                        if (LdapSecondaryPortFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " 2found 2tag:" + tagLdapSecondaryPort +
                                                                 " at line " + idx + ":" + line);    
    
                            int len = tagLdapSecondaryPort.length();
                            ifSecondaryLdapPort = line.substring(len);
                            LdapSecondaryPortFound = true;
                        }
                    }
                    else if (line.startsWith(tagLdapSecondaryContext)) {
                        if (LdapSecondaryContextFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " 2found 2tag:" + tagLdapSecondaryContext +
                                                                 " at line " + idx + ":" + line);    
    
                            int len = tagLdapSecondaryContext.length();
                            int startPos = line.indexOf('"', len) + 1;
                            endPos = line.indexOf('"', startPos);
                            // Same quote and '*' rules as the primary context, applied to the
                            // secondary LDAP fields.
                            int i = line.indexOf(tagLdapSubcontainer, startPos);
                            if (i == -1) {
                                ifSecondaryLdapSubcontainerSearch = false;
                                ifSecondaryLdapLoginDnContext = line.substring(startPos, endPos);
                            }
                            else if (i - startPos == 0) {
                                ifSecondaryLdapSubcontainerSearch = true;
                                ifSecondaryLdapLoginDnContext =line.substring(startPos + 1, endPos);
                            }
                            else {
                                // i.e. exists && i-startPos > 0
                                // * in the middle of a string
                                ifSecondaryLdapSubcontainerSearch = true;
                                ifSecondaryLdapLoginDnContext = line.substring(startPos, i) +
                                                       line.substring(i + 1, endPos);
                            }
                            LdapSecondaryContextFound = true;
                        }

                    }
                    else if (line.startsWith(tagLdapSecondaryRootCert)) {
                        if (LdapSecondaryRootCertFound == false) {
                            if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() :" +
                                                                 " 2found 2tag:" + tagLdapSecondaryRootCert +
                                                                 " at line " + idx + ":" + line);    
    
                            int len = tagLdapSecondaryRootCert.length();
                            // Same quoted-value rule as the primary root certificate.
                            int startPos = line.indexOf('"', len) + 1;
                            endPos = line.indexOf('"', startPos);
                            ifSecondaryLdapRootCert = line.substring(startPos, endPos);
                            LdapSecondaryRootCertFound = true;
                        }
                    }
                    idx++;
                }
                // As in getExistingApacheConfig, the close is skipped if reading throws.
                file.close();
            } else {
                String fileNotFoundMsg = "Configuration file not found: " + 
                        configFileLocation.getLocalPath() +
                        configFileLocation.getPathSeparator() + ADDITIONS_FILE;

                if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() : " + fileNotFoundMsg);
                log.writeLogFile(this, 1, 
                    0, fileNotFoundMsg);
            }
        } catch(InstallException e) {
            log.writeLogFile(this, 1, 
                1, e);
            System.err.println(myNodeId + " getExistingIFolderConfig: exception");
            e.printStackTrace();
        }
        if (debug) System.err.println(myNodeId + " getExistingIFolderConfig() : exit");
    }

    /**
     * Returns the shared object itself, not a copy; it is null until validateSelectionState has
     * built it.
     */
    public IPConfiguration getIPConfiguration() {
        if (debug) System.err.println(myNodeId + " getIPConfiguration() : enter");
        if (debug) System.err.println(myNodeId + " getIPConfiguration() : returning" +
                                         " ipConfiguration = " + ((ipConfiguration == null) ?
                                         "NULL" : ipConfiguration.toString()));
        if (debug) System.err.println(myNodeId + " getIPConfiguration() : exit");
        return ipConfiguration;
    }
    
    /**
     * Replaces the shared configuration, which registerSettingsPanels copies back into the
     * address, host name and port fields; a null argument is ignored and the previous object kept.
     */
    public void setIPConfiguration(IPConfiguration config) {
        if (debug) System.err.println(myNodeId + " setIPConfiguration() : enter");

        if (config != null) {
            ipConfiguration = config;
            if (debug) System.err.println(myNodeId + " getIPConfiguration() : recieved" +
                                         " ipConfiguration =" + config.toString());
        } else {
            if (debug) System.err.println(myNodeId + " getIPConfiguration() : recieved" +
                                         " null ipConfiguration");
        }
        if (debug) System.err.println(myNodeId + " setIPConfiguration() : exit");
    }

} // end InstallProduct
