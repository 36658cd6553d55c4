/*
 * Install module for the Entrust component. registerSettingsPanels records the base path of
 * destination 0 and adds a licence agreement panel. applySettings later uses that path to create
 * Entrust/nwcfg.ini from placeholder lines when it is missing, then rewrites each key's value with
 * the server IP address, host name, LDAP port, server and admin DNs and install directory.
 * initialize must run first, since PMFile supplies the texts of every error box. The
 * GenericNode_Interface methods answer location, server-name and keep-settings queries about
 * destination 0 and the node's place in the tree.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallModule;
import com.novell.application.install.InstallNode;
import com.novell.application.install.InstallNodeProxy;
import com.novell.application.install.PanelManager;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;

public class EntrustConfig extends InstallModule implements GenericNode_Interface
{

    /**
     * Set only by registerSettingsPanels; applySettings builds the Entrust folder path from it.
     */
    transient String basePath;
    transient PropertiesMsgFile PMFile;

  void checkForExistingSettings() {
  }

  public EntrustConfig()
    {
  System.out.println("NVX>> EntrustConfig");
    }

  public void initialize()
    {
    System.out.println("NVX>> EntrustConfig.initialize");

    PMFile = new PropertiesMsgFile("NVXProp");

    }

	/**
	 * Turns a dotted name into comma form by appending each character, turning dots into commas
	 * and dropping dots that come before any other character. ".CN=admin.O=acme" becomes
	 * "CN=admin,O=acme", while a trailing dot leaves a trailing comma.
	 */
	private String ConvertTypedToComma( String TheTypedString) {
		// DS separates the parts of a name with dots, Entrust wants commas
		StringBuffer cnBuffer = new StringBuffer(TheTypedString.length());
		int InsertLoc = 0;
		int LocLoc;
		String ReturnStr;
		char CurrentChar;
		final char MyDot = '.';
		final char MyComma = ',';

		// go through the string, and look for "dot" chars
		for( LocLoc = 0; TheTypedString.length() > LocLoc; LocLoc++ )
			{
			CurrentChar = TheTypedString.charAt(LocLoc);
			// if its a dot, make it a comma; leading dots are dropped
			if(CurrentChar ==  MyDot) {
				// InsertLoc equals the buffer length, so zero means nothing has been written yet
				// and the dot is a leading one.
				if(InsertLoc != 0) {
					cnBuffer.insert(InsertLoc, MyComma);
					InsertLoc++;
					}
				}
			else
				{
				cnBuffer.insert(InsertLoc, CurrentChar);
				InsertLoc++;
				}

			}
		ReturnStr=  new String(cnBuffer);
	return ReturnStr;
	}


   public void applySettings()
     {
	System.out.println("NVX>> Entering EntrustConfig.applySettings");
	super.applySettings();

	try{
		FileLocation TheEntrustFileLoc;
		TheEntrustFileLoc = new FileLocation (basePath);
		TheEntrustFileLoc.append("Entrust");
		String UninstallFileStr = new String("nwcfg.ini");
		ConfigFile infoFile = null;

		// The template is written only when the file is absent, so an existing nwcfg.ini keeps its
		// other lines, and every key replaced below has a line in a newly created file.
		if(TheEntrustFileLoc.fileExists(UninstallFileStr) == false)
		{
		 infoFile = ConfigFile.open(TheEntrustFileLoc.getLocalPath(), UninstallFileStr);

		infoFile.insertLine("IPAddress=0.0.0.0", "END");
		infoFile.insertLine("DNSName=myname.mycompany.com", "END");
		infoFile.insertLine("LDAPPort=389", "END");
		infoFile.insertLine("LDAPIPAddress=0.0.0.0", "END");
		infoFile.insertLine("ServerDN=ServerName", "END");
		infoFile.insertLine("AdminDN=AdminName", "END");
		infoFile.insertLine("InstallDir=SYS:\\Entrust", "END");
		infoFile.close();
		}
	 WebUtil mysub = new WebUtil();

	String MyStr = new String(mysub.GetIPAddressStr(this));
	String MyHostStr = new String(mysub.GetHostStr(this));

	String UserStr = mysub.getTheUser(this);
	// The server context is read from the Entrust file location and becomes ServerDN after
	// conversion.
	String MyDoubleStr = new String(TheEntrustFileLoc.getServerContext());

	String MyServerDNContext = new String();
	String MyAdminDNContext = new String();

	// Only a typed user name such as "CN=admin.O=acme" gives DN values; for any other form,
	// ServerDN and AdminDN are written empty.
	if(UserStr.substring(0,2).equalsIgnoreCase("CN")){
		MyServerDNContext = ConvertTypedToComma(MyDoubleStr);
		MyAdminDNContext = ConvertTypedToComma(UserStr);
		}
	else
		{
		MyServerDNContext = new String("");
		MyAdminDNContext = new String("");
		}

	UninstallFileStr = new String("nwcfg.ini");
	// Each call sets the value after its key to the end of the line; LDAPPort and InstallDir get
	// fixed values, and LDAPIPAddress reuses the server IP address.
	mysub.ReplaceToEol(TheEntrustFileLoc, UninstallFileStr, "IPAddress=", MyStr);
	mysub.ReplaceToEol(TheEntrustFileLoc, UninstallFileStr, "DNSName=",  MyHostStr);
	mysub.ReplaceToEol(TheEntrustFileLoc, UninstallFileStr, "LDAPPort=", "389");
	mysub.ReplaceToEol(TheEntrustFileLoc, UninstallFileStr, "LDAPIPAddress=", MyStr );
	mysub.ReplaceToEol(TheEntrustFileLoc, UninstallFileStr, "ServerDN=", MyServerDNContext);
	mysub.ReplaceToEol(TheEntrustFileLoc, UninstallFileStr, "AdminDN=", MyAdminDNContext);
	mysub.ReplaceToEol(TheEntrustFileLoc, UninstallFileStr, "InstallDir=", "SYS:\\Entrust");
	}
	catch( InstallException mylocation )
		{
		WebUtil mysub = new WebUtil();
		mysub.WebUtilMessageBox(
		PMFile.getMessage("NVXGeneral.ErrorTitle"),
		PMFile.getMessage("EntrustConfig.ErrorSetnwcfg"));
		}
   }

   public void complete(InstallLocationProxy locationProxy) {
   super.complete(locationProxy);
   }

   public void registerSettingsPanels( PanelManager panels ) {

		System.out.println("NVX>> Entering EntrustConfig.registerSettingsPanels");

		super.registerSettingsPanels( panels );
		FileLocation WebServerBase;

	try {
		WebServerBase = new FileLocation();
		// Destination 0 is the install location used by all of this class's path lookups.
		InstallLocationProxy locationProxy = getDestinationLocation(0);
		WebServerBase= locationProxy.getFileLocation();
		basePath = WebServerBase.getPath();
		}
	catch ( InstallException e )
		{
		WebUtil mysub = new WebUtil();
		mysub.WebUtilMessageBox(
		PMFile.getMessage("NVXGeneral.ErrorTitle"),
		PMFile.getMessage("EntrustConfig.ErrorBasepath") );

		// On failure the licence panel is not added and basePath stays unset.
		return;
		}

    String entHTML;

    entHTML = new String("EntrustLic.html");

    // The panel shows the Entrust licence text from EN_EULA.txt, with EntrustLic.html passed
    // alongside it.
    nvxProductLicenseAgreement licensePanel = new nvxProductLicenseAgreement( PMFile.getMessage("EntrustConfig.Title"),
                            "EN_EULA.txt", entHTML );

    panels.addPanel( getIDName(), licensePanel );
    }


    /**
     * Returns a new FileLocation built from destination 0's path; an InstallException from either
     * lookup reaches the caller.
     */
    public FileLocation GetFileLoc() throws InstallException
	{

	FileLocation DestFileLoc;
	InstallLocationProxy DestinationLocationProxy;

	DestinationLocationProxy = this.getDestinationLocation(0);
	try{
		DestFileLoc =  new FileLocation();
		DestFileLoc = DestinationLocationProxy.getFileLocation();
		String MyTestString =  DestFileLoc.getPath();
		return  new FileLocation( MyTestString);

		}
	catch( InstallException arg)
	  {
	    throw arg;
	}
   }

   /**
    * Returns false only when the inherited validateSelection fails; the ipLdapService profile
    * lookup just logs a message when the object is missing and does not change the result.
    */
   public boolean slm_validateSelection()
	{
	String DSNLMFileNameStr;
	ToolKit myinstalltoolkit;
	InstallNode TheSelectedItemProxy;
	boolean TruthValue = true;

	System.out.println("NVX>> Entrust.validateSelection");

	if(super.validateSelection() == true)
	{

	myinstalltoolkit = ToolKit.getDefaultToolKit();


	// See if ldap is getting installed
	try{
		TheSelectedItemProxy = (InstallNode)(Object)myinstalltoolkit.getShippingProfile().getObject("ipLdapService");
	 }
	catch(com.novell.application.install.ProfileException IpLdapServiceMissing)
		{
		System.out.println("ipLdapService object not found");
		}

	DSNLMFileNameStr = new String("DS.NLM");


	}
	else
	{
	TruthValue = false;
	}

	return TruthValue;
	}

	/**
	 * Always returns true, and KeepConfigSettings below only logs, so this node always reports
	 * that its settings are kept.
	 */
	public boolean GetKeepSettings() {
	System.out.println("NVX>> Entering EntrustConfig.KeepConfigSettings");
	return true;
	}

	public void KeepConfigSettings( boolean cont) {
	System.out.println("NVX>> Entering EntrustConfig.KeepConfigSettings");
	}

	/**
	 * Gives destination 0's server name, or an empty string when it can't be found.
	 */
	public String GetTheDestLoc() {
	String DestLocStr;
	try{
	InstallLocationProxy DestinationLocationProxy = this.getDestinationLocation(0);
	DestLocStr =  new String ( DestinationLocationProxy.getServerName());
	return DestLocStr;
	 }
	catch( InstallException arg)
	{
	return "";    }
	}

   public boolean IsCobra(){
	// Not Cobra when the grandparent node is Novonyx_Root

	// get parent
	InstallNodeProxy myParent = this.getParent(0);
	// get parent of the parent
	InstallNodeProxy myParent2 = myParent.getParent(0);
	// The grandparent is reached through parent index 0 at both levels.
	String myNestedStr = new String(myParent2.getDescriptiveName());


		// True for every grandparent name except exactly "Novonyx_Root", and the comparison is
		// case-sensitive.
		return ! myNestedStr.equals("Novonyx_Root");
		}



   public void saveSettingsToResponseFile()
		{
		super.saveSettingsToResponseFile();
	}



   /**
    * Shows an error box and then rethrows, so callers still see the failure.
    */
   public String myGetLocationString() throws InstallException {
	System.out.println("NVX>> EntrustConfig.GetLocationString");
	   InstallLocationProxy locationProxy;
	   FileLocation TheFileLoc;
	   try {
		  locationProxy = getDestinationLocation(0);
		  TheFileLoc = new FileLocation();
		  TheFileLoc = locationProxy.getFileLocation();
		  return TheFileLoc.getPath();
		  }
	   catch( InstallException mysend ) {
		WebUtil mysub = new WebUtil();
		mysub.WebUtilMessageBox(
		PMFile.getMessage("NVXGeneral.ErrorTitle"),
		PMFile.getMessage("GenericNode_Interface.myGetLocationString") );
		throw mysend;
		}
      }

	static final long serialVersionUID = 8581446174324668958L;
}
