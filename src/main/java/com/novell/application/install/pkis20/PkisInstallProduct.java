/*
 * Installs a PKI service onto a server in two phases that share this object's state.
 * registerSettingsPanels finds the tree, context and server, logs PKIWrap into the directory,
 * looks for an organizational CA and checks for an IP binding. It then takes the user's choices
 * from PkisMainPanel or from a response file. applySettings acts on those choices: it adds module
 * load lines to autoexec.ncf, runs INITNICI.NLM, and creates the security objects, then the CA,
 * server certificates and a trusted-root file. The do* flags, the names, dataModel, orgCADN and
 * kmoDN are set in the first phase and read in the second, so registerSettingsPanels has to run
 * before applySettings.
 */
package com.novell.application.install.pkis20;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.SimpleSPIException;
import com.novell.admin.ndssnapins.classes.pki.CertDataModel;
import com.novell.admin.ndssnapins.classes.pki.CertExtAltNames;
import com.novell.admin.ndssnapins.classes.pki.CertExtBasicConstraints;
import com.novell.admin.ndssnapins.classes.pki.CertExtKeyUsage;
import com.novell.admin.ndssnapins.classes.pki.CertExtension;
import com.novell.admin.ndssnapins.classes.pki.PKIUtil;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.netware.NInPDB;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.AuthenticationSession;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallRuntimeCancelException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NDSLocation;
import com.novell.application.install.util.NSIAuthenticator;
import com.novell.application.install.util.PleaseWaitBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.RemoteNLMProxy;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.Util;
import com.novell.security.japi.pki.PKIWrap;

import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Extends InstallProduct and overrides its initialize, registerSettingsPanels,
 * saveSettingsToResponseFile and applySettings hooks, each of which calls the superclass version
 * first.
 */
public class PkisInstallProduct extends InstallProduct 
{
	/**
	 * Key-flag value OR-ed with the key size when the target server is itself the signing CA;
	 * createKMO later tests its bits to decide whether to fetch and store certificates.
	 */
	private static final int       INTERNAL_LOCAL_CA = 306;
		
	/**
	 * Key-flag value used when the signing CA is another server; with the 4096 key size it becomes
	 * 276 | 4096 = 4372.
	 */
	private static final int       INTERNAL_CA       = 276;
                   
	/**
	 * Public key flags passed unchanged to PKIWrap.CreateOrganizationalCA.
	 */
	private static final int       CREATE_ORG_CA     = 35;
	protected void finalize()
	{
	}   
	
   private PkisMainPanel pkisMainPanel;
   /**
    * Names chosen for the CA and the two server certificates, plus the destination path, which
    * prefixes the system/nici and etc/certserv folders used later.
    */
   private String orgCAName, serverCertNameIP, serverCertNameDNS, Path;
   /**
    * These start empty rather than null; serverContext is later stored with its attribute types
    * removed.
    */
   private String securityName = "", treeName = "", serverContext = "", serverName = "", serverDN = "";
   
   /**
    * Only serverOE, treeOE and containerOE are looked up, in registerSettingsPanels, and are then
    * used to find, name and delete certificate objects.
    */
   private ObjectEntry securityOE, kapOE, w0OE, serverOE, treeOE, containerOE;
   private ToolKit tk;
   /**
    * What applySettings will create, set by initialize, the CA lookup, the IP check,
    * setCreateObjectState or the response file. rightsFailure records that the last object
    * creation failed with -672, which leads to a login with stronger rights and a retry.
    */
   private boolean doCreateOrgCA, doCreateServerCert, doExportTrustedRoot, rightsFailure;
   /**
    * Progress dialog built in applySettings; the create methods cast it to PleaseWaitBox to change
    * its text, so they can only run after applySettings has built it.
    */
   private BusyDlg busyDlg;
   private PropertiesMsgFile msgFile;
   /**
    * trustedRootPath is where the root certificate file goes, orgCADN names the CA that signs
    * server certificates, and errorMsg holds the last failure text that applySettings shows.
    */
   private String trustedRootPath, orgCADN, errorMsg;
   /**
    * Carries CA, key, validity, name and address data between the ping, CA creation and
    * certificate creation steps.
    */
   private CertDataModel dataModel;
   /**
    * One-element out-parameter that PKIWrap.CreateKMO fills with the created object's DN; the root
    * export reads it.
    */
   private String[] kmoDN;
   /**
    * Install log; if it could not be opened it stays null and outputInformation writes to standard
    * output instead.
    */
   private DataOutputStream logFile;

   /**
    * niciSdiLoaded keeps NICISDI.XLM from being loaded twice. bServerCertExists is set when an IP
    * certificate with the default name already exists, and it makes createPKIObjects skip server
    * certificates.
    */
   private boolean niciSdiLoaded, bServerCertExists=false;
   private InstallLocationProxy destFileLocation;

   /**
    * Destination file location; its tree, context and server names seed every directory lookup.
    */
   private FileLocation fileLocation;

	/**
	 * Set from the CA lookup in registerSettingsPanels and read through DoesCAExist.
	 */
	boolean bCAExists = false;

	static final long serialVersionUID = 2482974758250998423L;
	
	/**
	 * Lets DoesCAExist log a note when it is asked before the CA lookup has run.
	 */
	boolean bregisterSettingsPanelsCalled = false;

	static final int KAP_CREATE_WAIT = 60000;	// max # milliseconds to wait for the KAP to be created
	static final int SC_CREATE_WAIT = 6000;	// max # milliseconds to wait for Security container to be created

	/**
	 * When true, applySettings returns at once without touching the server.
	 */
	private boolean bFindCAFailed = false;		// changed to true if we cannot determine the existance of a CA.

	/**
	 * Counts the calls to authenticate that reach the login, so the platform warning appears at
	 * most once.
	 */
	private int warningCount;

	public void initialize()
	{
		super.initialize();

		msgFile = new PropertiesMsgFile("PkisMsg");
		tk = ToolKit.getDefaultToolKit();
		destFileLocation = null;
		fileLocation = null;
		// Default certificate names are the certName message followed by the IP or the DNS suffix
		// message; setNames builds them the same way from another base.
		serverCertNameIP = new StringBuffer(String.valueOf(msgFile.getMessage("MainPanel.certName")))
											.append(msgFile.getMessage("MainPanel.certNameIPSuffix")).toString();
                        
		serverCertNameDNS = new StringBuffer(String.valueOf(msgFile.getMessage("MainPanel.certName")))
                           .append(msgFile.getMessage("MainPanel.certNameDNSSuffix")).toString();
		doCreateOrgCA = true;
		doCreateServerCert = true;
		doExportTrustedRoot = true;
		outputInformation ("doExportTrustedRoot is initialized to true");
		
		// A single slot, so CreateKMO can hand back the created object's DN.
		kmoDN = new String[1];
		niciSdiLoaded = false;
	}

	/**
	 * Returns false until registerSettingsPanels has found a CA; an early call is only logged, not
	 * refused.
	 */
	public boolean DoesCAExist()
	{
		if (bregisterSettingsPanelsCalled == false)
			 outputInformation("*******DoesCAExist called before call to registerSettingsPanels*******");

		return bCAExists;
	}
   
   /**
    * Logs PKIWrap into the tree as a user who holds the requested rights, and returns false after
    * showing an error if that login fails. Rights level 1 asks for a user with admin rights
    * through an AuthenticationSession. Any other level validates those rights on the server
    * context through an NDSLocation. In both paths the user name is completed with its context
    * before the login.
    */
   private boolean authenticate(int requiredRights)
   {
      String userName, password; 

      if (requiredRights != 1)
      {
         NDSLocation ndsLocation = new NDSLocation();
         outputInformation ("In authenticate if(GENERAL_ACCESS != requiredRights) treeName = " + treeName);
         ndsLocation.setPath(treeName, serverContext);
         ndsLocation.validateRights(requiredRights);
         userName = ndsLocation.getUser();
         // Example: 'admin' with user context 'acme' becomes 'admin.acme', and '.admin.acme' loses
         // its leading dot to give 'admin.acme'. A name with a dot further in is kept as given.
         int dotLocation = userName.indexOf(".");
         if (dotLocation == -1)
         {
              userName += "." + ndsLocation.getUserContext();
         }
         else if (dotLocation == 0)
              userName = userName.substring(1);
         password = ndsLocation.getPassword();
      }
      else
      {   
         NSIAuthenticator nsiAuthenticator = new NSIAuthenticator();
         userName = nsiAuthenticator.getUserWithAdminRights("",""); 

         AuthenticationSession session = new AuthenticationSession();
         outputInformation ("In authenticate in else treeName = " + treeName);

         session.setTreeName(treeName);
         session.setUserName(userName);
         session.setDomainType(1);
         session.setForceAuthentication(true);
     
         session.establishAuthentication();      
         userName = session.getUserName();
         int dotLocation = userName.indexOf(".");
         if (dotLocation == -1)
         {
            userName += "." + session.getUserContext();
        }
        else if (dotLocation == 0)
            userName = userName.substring(1);
         password = session.getPassword();
      }  
      long OSType = Util.getOStype();
      // On OS type 1 the existing PKIWrap login is closed first, so the new credentials replace
      // it.
      if (OSType == 1) 
         PKIWrap.DSLogout();
      int result = PKIWrap.DSLogin (userName, password);
		// Counted before the result is checked, so a failed first attempt also uses up the
		// one-time warning.
		warningCount++;
      if (0 != result)
      {
         new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), msgFile.getMessage("Error.installTitle"),
                  MessageFormat.format(msgFile.getMessage("Error.dsLogin"), userName, String.valueOf(result)), 3, 0 ); 
         return (false);
      }    
		// Shown only when the first attempt succeeded and Util.getOSType reports 2.
		if ((Util.getOSType() == 2) && (warningCount == 1))      
			new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), msgFile.getMessage("Warning.installTitle"),                  
				msgFile.getMessage("Warning.text"), 3, 1 ); 
		return (true);
   }
      
   public static void ShowDebugNote(String msg)
   {
   }      

   /**
    * Shows msg with Continue and Cancel buttons; button code 7 continues the install. Any other
    * choice opens a confirmation box, where code 3 aborts the whole install through
    * Driver.abortError and any other code loops back to the first box. The loop ends only through
    * the continue path or abortError.
    */
   public void HandleInstallError(String msg)
   {
      int buttonType;
		MessageBox check;
		MessageBox mb = new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), msgFile.getMessage("Error.installTitle"),
			msg, 1, 0 );
		mb.setButtonLabel(0, msgFile.getMessage("Button.Continue"));
		mb.setButtonLabel(1, msgFile.getMessage("Button.Cancel"));
		check = new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), msgFile.getMessage("Error.installTitle"),
			 msgFile.getMessage("Error.AREYOUSURE"), 6, 0 );
		while (true)
		{
			buttonType = mb.display();
			if ( buttonType == 7 )
			{
				mb.dispose();
				check.dispose();
				return;
			}
			buttonType = check.display();
			if ( buttonType == 3 )
			{
				mb.dispose();
				check.dispose();
				Driver.getInstance().abortError( new InstallRuntimeCancelException() );
			}
		}
	}

	/**
	 * Gathers everything applySettings needs. It loads the native library, opens the log, renames
	 * old snap-in jars, deletes language jars, resolves the server, its container and the tree,
	 * logs in, looks for a CA and checks for an IP binding. It then adds PkisMainPanel when there
	 * is no response file or its Prompt key is true; otherwise it reads the choices from the
	 * response file. An unexpected CA lookup code sets bFindCAFailed and returns before any panel
	 * is added.
	 */
	public void registerSettingsPanels(PanelManager pm)
	{
		super.registerSettingsPanels(pm);

		//Load the library
		int OSType = Util.getOStype();
		// OS type 1 loads PKIInst with a console command, and type 2 loads the PKIWrap native
		// library into this JVM. A failure is only printed, and the method carries on.
		switch (OSType)
		{
			case 1:
			{
				try
				{
	            Runtime.getRuntime().exec("load PKIInst");
	        }
	        catch (java.io.IOException exception2)
	        {
	            System.out.println(exception2);
	            System.out.println("Unable to load PKIInst.nlm");
	        }
			}
			break;
		
			case 2:
			{
				try
				{
					System.loadLibrary("PKIWrap");
					System.out.println("loaded PKIWrap");
				}
				catch (UnsatisfiedLinkError ule)
				{
					System.out.println("UnsatisfiedLinkError - unable to load PKIWrap.dll");
				}
			}
			break;
		
			default:
			{
				System.out.println("Invalid OS type");
			}
		}	
		
		// Set before any lookup, so DoesCAExist stops logging its early-call note from here on.
		bregisterSettingsPanelsCalled = true;
		int result;

      FileLocation entrustFile = null, resFile = null;
		String entrustPath = null, langPath = null;
      // The log folder and the folders cleaned below depend on the OS type: type 1 uses volume
      // paths, and every other type uses fixed drive paths.
      if (Util.getOStype() != 1)
      {
         // windows specific dir. for the install log file
         entrustFile = new FileLocation("c:\\Program Files\\Common Files\\Novell\\ni\\data\\");
         // windows specific dir to remove installed language resource files
         langPath = new String ("c:\\Novell\\ConsoleOne\\1.2\\resources\\security\\");
         
         // windows specific dir to remove entrust snapins
         entrustPath = new String ("C:\\novell\\ConsoleOne\\1.2\\snapins\\entrust\\");
      }
      else
      {
         // netware specific dir. for the install log file
         entrustFile = new FileLocation("sys:/etc/certserv");
         // netware specific dir to remove installed language resource files
         langPath = new String ("sys:/public/mgmt/ConsoleOne/1.2/resources/security/");
         // netware specific dir to remove entrust snapins
         entrustPath = new String ("sys:/PUBLIC/mgmt/ConsoleOne/1.2/snapins/entrust/");
      }
      System.out.println ("EntrustPath = " + entrustPath); 
      System.out.println ("langPath = " + langPath); 
      try 
      {
			// The old log is removed, so each run starts PkisInst.log afresh; if any step fails,
			// logFile stays null.
			entrustFile.validate(false,true);
			entrustFile.unlink("PkisInst.log");
			logFile = new DataOutputStream(entrustFile.getOutputStream("PkisInst.log"));
			System.out.println ("   logFile = " + logFile);      
			outputInformation ("logFile = " + logFile);
      } 
      catch (InstallException ie)
      {
         outputInformation ("failed to create/open logFile");
      }

      // remove install language resource files
      String resName = "PkiRes";
      String resExt = ".jar"; 
      String langExt = null;
   
      // A single FileLocation serves every cleanup step; its path is reset before each one.
      resFile = new FileLocation();
      try
      {
         resFile.validate(false, false);
      }
      catch (InstallException ie)
      {
         outputInformation ("failed to create resFile");
      }

      // rename the entrust snapins
   	try 
      {
   		// The two jars are renamed with a .DoNotUse extension rather than deleted. Each rename has
   		// its own try, so one failure does not skip the next.
   		resFile.setPath (entrustPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists ("Crlsnapin.jar"))
      	{
      		if (!resFile.rename ("Crlsnapin.jar", "Crlsnapin.DoNotUse"))
         		outputInformation("Failed to rename the file Crlsnapin.jar");
      		else
         		outputInformation("Successfully renamed the filed Crlsnapin.jar");
      	}
      	else
         	outputInformation("File Crlsnapin.jar does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to rename file Crlsnapin.jar");
   	}
   	try 
      {
   		resFile.setPath (entrustPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists ("entrust.jar"))
      	{
      		if (!resFile.rename ("entrust.jar", "entrust.DoNotUse"))
         		outputInformation("Failed to rename the file entrust.jar");
      		else
         		outputInformation("Successfully renamed the filed entrust.jar");
      	}
      	else
         	outputInformation("entrust.jar does not exist.");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to rename file entrust.jar");
   	}

   	// Language jars are removed one suffix at a time, and this first step checks the unsuffixed
   	// PkiRes.jar. Each step catches its own exception, so a missing or locked file is only logged
   	// and the next suffix is still tried.
   	try 
      {

      	langExt = "_en";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);      
      	
      	if (resFile.fileExists (resName+resExt))
      	{
      		resFile.delete (resName+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("failed to delete language file: "+resName+langExt+resExt);
   	}

   	try 
      {
      	langExt = "_de";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_es";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_fr";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_it";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_ja";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_ko";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_pt";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_ru";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	// The Chinese variants use two-part suffixes, giving names such as PkiRes_zh_cn.jar.
   	try 
      {
      	langExt = "_zh_cn";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
   	try 
      {
      	langExt = "_zh_tw";
   		resFile.setPath (langPath);
      	outputInformation("resFile = " + resFile);
      	if (resFile.fileExists (resName+langExt+resExt))
      	{
      		resFile.delete (resName+langExt+resExt);
         	outputInformation("Successfully deleted the language file: "+resName+langExt+resExt);
      	}
   		else
         	outputInformation(resFile+" does not exist");
   	}
   	catch (Exception e) 
   	{
   		outputInformation("Exception failed to delete language file: "+resName+langExt+resExt);
   	}
      
      // Any failure caught below leaves the tree name, the context or the entries at their earlier
      // values, and later steps use them as they are.
      try
      {
         destFileLocation = getDestinationLocation(0);
			outputInformation ("getDestinationLocation(0) returned");
				
         Path = destFileLocation.getPath();
			outputInformation ("destFileLocation.getPath() = " + Path);			
         fileLocation = destFileLocation.getFileLocation();
			outputInformation ("destFileLocation.getFileLocation() = " + fileLocation);
      
         treeName = fileLocation.getTreeName();
         System.out.println ("   treeName = " + treeName);      
			outputInformation ("treeName = " + treeName);						

			serverContext = fileLocation.getServerContext();
			// Removes attribute types from a typed context by walking the reversed string: the
			// text before each '=' is a reversed value, and the next value starts at the following
			// '.'. Example: 'OU=sales.O=acme' reverses to 'emca=O.selas=UO'. The loop keeps 'emca'
			// and then '.selas', and reversing 'emca.selas' gives 'sales.acme'.
			if (serverContext.indexOf("=") != -1)
			{
				//strip the attribute types from the typed context, working on the reversed string.
				StringBuffer sbtemp = new StringBuffer(serverContext);
				String revServerContext = new String (sbtemp.reverse().toString());
				StringBuffer temp2 = new StringBuffer();

				int index = 0;
				int index2;
				index2 = revServerContext.indexOf("=", index); 
				while (index2 != -1)
				{
					String dummy = revServerContext.substring(index, index2);
					temp2.append(dummy);
					index = revServerContext.indexOf(".", index2);
					if (index != -1)
					{
						index2 = revServerContext.indexOf("=", index);
					}
					else
					{
						index2 = -1;
					}			
				}
				serverContext = temp2.reverse().toString();
			}
			
         outputInformation ("serverContext = " + serverContext);						
         serverName = fileLocation.getServerName();
         outputInformation ("serverName = " + serverName);						
         // Example: server 'srv1' in context 'sales.acme' gives 'srv1.sales.acme'. The object
         // lookup key is the tree name, '/', and this DN.
         serverDN = new StringBuffer(String.valueOf(serverName)).append(".").append(serverContext).toString();
         outputInformation ("serverDN = " + serverDN);						
         NDSNamespaceImpl ns = new NDSNamespaceImpl();

         String objEntryStr = String.valueOf(treeName);
         String serverDNStr = new String (serverDN);

         StringBuffer temp2 = new StringBuffer (objEntryStr);  
         temp2.append ("/");
         temp2.append (serverDNStr);
		   objEntryStr = new String (temp2.toString());
         outputInformation ("objEntryStr = " + objEntryStr);						
         serverOE = (ObjectEntry)ns.getObjectEntry(objEntryStr);
         outputInformation ("serverOE = " + serverOE);						
         // The tree root supplies the namespace used later to look for existing certificates, and
         // the parent is the container in which certificate objects are created.
         treeOE = serverOE.getRoot();
         outputInformation ("treeOE = " + treeOE);						
         
			containerOE = serverOE.getParent();
         outputInformation ("containerOE = " + containerOE);						
      }
      catch (NoClassDefFoundError ncdf)
      {
         outputInformation (ncdf.toString());        
         System.out.println (ncdf.toString());
      }      
      catch (SPIException spie)
      {
         outputInformation (spie.getLocalizedMessage());
         spie.printStackTrace();
      }
      catch (java.lang.NullPointerException npe)
      {
         npe.printStackTrace();
      }
      catch (InstallException ie)
      {
         ie.printStackTrace();
      }

      // Set before logging in, so the login and the CA lookup below run against this tree.
      PKIWrap.SetTreeName(treeName);
      outputInformation ("PKIWrap.SetTreeName() = " + treeName);
   	authenticate (1);           
		
		//Bind to the tree and find the CA object
		String[] str = new String[1];
      dataModel = new CertDataModel();

		// Three outcomes follow. 0 means a CA was found, and its name and host server are read.
		// -601 or -1241 is treated as no CA, so one named after the tree will be created. Any
		// other code shows a warning, sets bFindCAFailed and returns.
		result = PKIWrap.FindOrganizationalCA(str);
		outputInformation ("FindOrganizationalCA.result = " + result);

		boolean bServerFrameIPBound = true;

		if (result == 0)
		{
			bCAExists = true;
			doCreateOrgCA = false;
			// The CA name is the text between the first 'CN=' and '.CN='; for 'CN=Acme
			// CA.CN=Security' it is 'Acme CA'.
			orgCAName = str[0].substring(str[0].indexOf("CN=", 0)+3, str[0].indexOf(".CN="));			
			orgCADN = new String (str[0]);
			String[] caHostDN = new String[1];
			// If the CA's host server cannot be found, all three create flags are cleared and
			// bServerFrameIPBound is set false, so the main panel is not added.
			result = PKIWrap.GetHostServerDN(orgCADN, caHostDN);
			if (result != 0)
			{
	        errorMsg = MessageFormat.format(msgFile.getMessage("Error.caInoperative"),
                                                 treeName, new Integer(result), serverDN);
                                                 
            HandleInstallError(errorMsg);   

            doCreateOrgCA      =  false;
            doCreateServerCert =  false;
            doExportTrustedRoot = false;
            outputInformation ("orgCADN = " + orgCADN);
            outputInformation ("hostDN = " + caHostDN);
            outputInformation ("doExportTrustedRoot is set to false because PKIWrap.GetHostServerDN returned: " + result);
            bServerFrameIPBound = false;
            dataModel.setCAHostServerDN("");
			}
			else
			{
            dataModel.setCAHostServerDN(caHostDN[0]);
			}
		}
		else if ((result == -601) || (result == -1241))
		{	//no CA exists
			bCAExists = false;
			doCreateOrgCA = true;
			// The default CA name is the tree name, a space, and the MainPanel.orgCAName message.
			orgCAName = new StringBuffer(String.valueOf(treeName)).append(" ").append(msgFile.getMessage("MainPanel.orgCAName")).toString();
			outputInformation ("orgCAName = " + orgCAName);
        // With no CA yet, this server is recorded as the future CA host.
        dataModel.setCAHostServerDN(serverDN);
		}
		else
		{
         //there was a problem with this one, so we won't continue
		   errorMsg = MessageFormat.format(msgFile.getMessage("Error.CantFindCA"),
                                                 new Integer(result));
   	   Driver install = Driver.getInstance(); 
         new MessageBox( install.getPM().getCurrentFrame(), msgFile.getMessage("Error.OrgCAWarn"),
			     errorMsg, 3, 0 );
			bFindCAFailed = true;
			return;
		}
			
		//Check whether the server has an IP binding
		boolean bIpxOnly = false;
		// A nonzero isFrameBound result means no IP binding. Server certificates and the root
		// export are then turned off, and the panel is told through bIpxOnly. An InstallException
		// leaves the flags unchanged.
		ServerProxy serverProxy = ServerProxy.open(serverName);
		try
		{
			result = serverProxy.isFrameBound(null, 2);
			if (result!=0)
			{
				errorMsg = msgFile.getMessage("Error.ipxOnly");
				HandleInstallError(errorMsg);
               doCreateServerCert = false;
               doExportTrustedRoot = false;
              	outputInformation ("doExportTrustedRoot is set to false because serverProxy.isFrameBound returned a " + result);
				bIpxOnly = true;
			}			
		}
		catch (InstallException ie)
		{
		}
		
		ServerProxy.close (serverName);

		
      outputInformation ("doCreateOrgCA = " + doCreateOrgCA);                     
		ResponseFile responseFile = ToolKit.getDefaultToolKit().getResponseFile();      
		
		String fileData = null;

		// Without a response file fileData stays null, so the panel path is taken; the
		// response-file path is used only when a Prompt value other than true is present.
		if (responseFile != null) 
		{
			fileData = responseFile.getString(getIDName(), "Prompt" );
		}
		if (fileData == null || fileData.equalsIgnoreCase("true") )
		{
			if (bServerFrameIPBound == true)
			{
			// displays the option panel in install-only mode or if "Prompt" is true

			pkisMainPanel = new PkisMainPanel( this, tk, orgCAName, msgFile.getMessage("MainPanel.certName"), bIpxOnly );
 	       // In install modes 0 and 4 the panel is hidden from the wizard but can still be shown
 	       // in customize.
 	       if (tk.getInstallMode() == 4 || tk.getInstallMode() == 0)			
				{
					pkisMainPanel.setDisplayableInWizard(false);			
				}
				pkisMainPanel.setDisplayableInCustomize(true);
     
      	  pm.addPanel( getIDName(),  pkisMainPanel );

				try
				{
					NDSNamespaceImpl namespace = (NDSNamespaceImpl)treeOE.getObjectType().getNamespace();
					
               // Suffix for a replacement DNS certificate name; it starts at 0 and is used at most
               // once here.
               int firstCreatedServerAlternateName = 0;

               // Finding an object named '<IP cert name> - <server name>' in the container sets
               // bServerCertExists. A lookup exception is taken to mean that no such object
               // exists.
               try
					{
                  outputInformation ("Checking for existance of: " + serverCertNameIP + " - " + serverName);
                  outputInformation ("containerOE = " + containerOE);
						namespace.getObjectEntry(containerOE, serverCertNameIP + " - " + serverName);
                  outputInformation (serverCertNameIP + " already exists");
                     
				   	bServerCertExists = true;
					}
					catch (SimpleSPIException ssx)
					{
                  outputInformation ("SimpleSPIException");
					   outputInformation(ssx.getLocalizedMessage());
					}
					catch (SPIException spi)
					{
                  outputInformation ("SPIException");
					   outputInformation(spi.getLocalizedMessage());
					   spi.printStackTrace();
					}
            
               // If the DNS certificate name is already taken, it is rebuilt with the suffix 0
               // appended; the new name is not checked again.
               try
            	{
                  outputInformation ("Checking for existance of: " + serverCertNameDNS + " - " + serverName);
                  outputInformation ("containerOE = " + containerOE);                     
      				namespace.getObjectEntry(containerOE, serverCertNameDNS + " - " + serverName);
                  outputInformation (serverCertNameDNS + " already exists");
                  // use a numbered DNS certificate name instead
                  serverCertNameDNS = new StringBuffer(String.valueOf(msgFile.getMessage("MainPanel.certName")))
                              .append(msgFile.getMessage("MainPanel.certNameDNSSuffix"))
                              .append(firstCreatedServerAlternateName++).toString();
            	}
            	catch (SimpleSPIException ssx)
            	{
            		outputInformation(ssx.getLocalizedMessage());
            	}
            	catch (SPIException spi)
            	{
            		outputInformation(spi.getLocalizedMessage());
            		spi.printStackTrace();
            	}
	      	}
				catch (java.lang.NullPointerException npe)
				{
            	// A null treeOE or containerOE left by a failed lookup ends up here; the panel has
            	// already been added.
            	outputInformation ("NullPointerException");
      			outputInformation(npe.getLocalizedMessage()); 
      			npe.printStackTrace();
				}
			}
		}
		else
		{
			// Reached only with a response file present. Each key overrides the default only when
			// it is there, and only the literal 'false' (in any case) turns a create flag off. The
			// CA keys are read only while a CA is still to be created.
			if (doCreateOrgCA)
			{
				String orgCANameStr = responseFile.getString (getIDName(), "Create Organizational CA");
				if ((orgCANameStr != null) && (orgCANameStr.equalsIgnoreCase("false")))
				{
					doCreateOrgCA = false;
				}
				else
				{
					String orgCAName1 = responseFile.getString (getIDName(), "Organizational CA Name");
					if (orgCAName1 != null)
					{
						orgCAName = orgCAName1;
					}
				}
			}
			String createServerCerts = responseFile.getString (getIDName(), "Create Server Certificates");
			if ((createServerCerts != null) && (createServerCerts.equalsIgnoreCase("false")))
			{
				doCreateServerCert = false;
			}
			else
			{
				//We'll get the name of the certificate we're going to use from the response file.
				String certNameStr = responseFile.getString (getIDName(), "IP Server Certificate Name");
				if (certNameStr != null)
				{
					serverCertNameIP = certNameStr;
					outputInformation ("response file serverCertNameIP = " + serverCertNameIP);
				}			
            
            String certNameDNS = responseFile.getString (getIDName(), "DNS Server Certificate Name");
				if (certNameDNS != null)
				{
					serverCertNameDNS = certNameDNS;
				}

			}

         String fileData1 = responseFile.getString (getIDName(), "Export Trusted Root");
			if ((fileData1 != null) && (fileData1.equalsIgnoreCase("false")))
			{
				doExportTrustedRoot = false;
				outputInformation ("doExportTrustedRoot is false because fileData = " + fileData1);
			}
			else
			{
				//We'll get the path of the trusted root from the response file.
				String certPathStr = responseFile.getString (getIDName(), "Trusted Root Name");
				// With no path given, the Cobra.certPath message supplies the default.
				if (certPathStr != null)
				{
				   trustedRootPath = certPathStr;
				}	
            else
            {
              trustedRootPath = msgFile.getMessage("Cobra.certPath");
            }
			}
 		}
	}
	
	/**
	 * Writes the current choices back with Prompt set to False, so a later run that reads this
	 * response file takes the non-interactive branch of registerSettingsPanels.
	 */
	public void saveSettingsToResponseFile()
	{
		super.saveSettingsToResponseFile();
		ResponseFile responseFile = ToolKit.getDefaultToolKit().getResponseFile();
		responseFile.putString(getIDName(), "Prompt", "False");
		responseFile.putString(getIDName(), "Create Organizational CA", (doCreateOrgCA)?"True":"False");
		responseFile.putString(getIDName(), "Organizational CA Name", orgCAName);
		responseFile.putString(getIDName(), "Create Server Certificates", (doCreateServerCert)?"True":"False");
		responseFile.putString(getIDName(), "IP Server Certificate Name", serverCertNameIP);
		responseFile.putString(getIDName(), "DNS Server Certificate Name", serverCertNameDNS);
		responseFile.putString(getIDName(), "Export Trusted Root", (doExportTrustedRoot)?"True":"False");
		responseFile.putString(getIDName(), "Trusted Root Name", trustedRootPath);	
	}
   
	/**
	 * Carries out the choices: records the product, edits autoexec.ncf, logs in, runs INITNICI.NLM
	 * and waits for it, creates the security objects, reloads the modules, then creates the CA,
	 * server certificates and root file. It does nothing if the CA lookup failed, and it returns
	 * at once if the login or the INITNICI start fails. Otherwise a final sasOk of false shows
	 * errorMsg through HandleInstallError.
	 */
	public void applySettings()
	{
		boolean sasOk = true;

		int result;
		super.applySettings();

		if (bFindCAFailed == true)
			return;

		// Every status text that will appear later is passed to PreSetTextForSize before the
		// dialog is shown.
		busyDlg = new BusyDlg (tk.getPanelManager().getCurrentFrame(), msgFile.getMessage("Status.title"),
									msgFile.getMessage("Status.updateDatFile"), false);
      
      busyDlg.PreSetTextForSize(MessageFormat.format(msgFile.getMessage("Status.logIn"), treeName));
      busyDlg.PreSetTextForSize(msgFile.getMessage("Status.initNici"));
      busyDlg.PreSetTextForSize(msgFile.getMessage("Status.securityObjects"));
      busyDlg.PreSetTextForSize(msgFile.getMessage("Status.pkisObjects"));
      busyDlg.PreSetTextForSize(msgFile.getMessage("Status.orgCA"));
      busyDlg.PreSetTextForSize(msgFile.getMessage("Status.serverCert"));
      busyDlg.PreSetTextForSize(msgFile.getMessage("Status.exportTRoot"));
      busyDlg.setVisible(true);

		updateProductsDatFile ();
      
      // Each call replaces the uncommented load line for that module in the server's autoexec.ncf,
      // or inserts the line if there is none.
      String nwServerName = new String(destFileLocation.getServerName());

      modifyNCF (nwServerName, "NICISDI.XLM", "LOAD NICISDI.XLM s");
      modifyNCF (nwServerName, "SASDFM.XLM", "LOAD SASDFM.XLM");
      modifyNCF (nwServerName, "SAS.NLM", "LOAD SAS.NLM");
      modifyNCF (nwServerName, "PKI.NLM", "LOAD PKI.NLM");

      ((PleaseWaitBox)busyDlg).setText(MessageFormat.format(msgFile.getMessage("Status.logIn"), treeName));
		if (authenticate(1) == false)
	      	return;

      ((PleaseWaitBox)busyDlg).setText(msgFile.getMessage("Status.initNici"));
      

      RemoteNLMProxy niciProxy = null;
      try
      {
   		niciProxy = new RemoteNLMProxy(destFileLocation.getServerName());
      }
      catch (InstallException exception)
      {
         exception.printStackTrace();
      }

      boolean bNiciCommandLoaded = false;
      boolean bErrExists = false;

      // Old initnici.log and initnici.err files are removed first, so any later presence comes
      // from this run. The loop then checks every 10 seconds and keeps waiting as long as neither
      // file exists.
      try                                                                                                                    
      {       
         FileLocation initNiciFileLocation = new FileLocation(Path + "/system/nici");
         initNiciFileLocation.validate(true, true);
         initNiciFileLocation.unlink("initnici.log");
         initNiciFileLocation.unlink("initnici.err");
         boolean bLogExists = initNiciFileLocation.fileExists("initnici.log");
         bErrExists = initNiciFileLocation.fileExists("initnici.err");
         bNiciCommandLoaded = (niciProxy != null) && niciProxy.executeConsoleCommand("LOAD " + "INITNICI.NLM -xengstart sys:/system/nici/initnici.log sys:/system/nici/initnici.err " + " ");
         //wait for the logfile to get created.
         if (bNiciCommandLoaded == true)
         {
            while (!bLogExists && !bErrExists)
            {
		         Thread.sleep(10000);
               bLogExists = initNiciFileLocation.fileExists("initnici.log");
               bErrExists = initNiciFileLocation.fileExists("initnici.err");
            }
         }
      }
      catch (InstallException ie)
      {
         ie.printStackTrace();
      }
      catch (java.lang.InterruptedException interruptedException)
      {
      }
      // A null proxy or a failed console command leaves bNiciCommandLoaded false. Either that or
      // an error file returns before any object is created, so niciProxy is non-null below.
      if ((bNiciCommandLoaded == false) || (bErrExists == true))
      {
         new MessageBox( Driver.getInstance().getPM().getCurrentFrame(), msgFile.getMessage("Error.installTitle"),
                  msgFile.getMessage("Error.initNICI"), 3, 0 ); 
         return;
      }
                             
			if (sasOk == true)
			{
      		try
      		{
      			((PleaseWaitBox)busyDlg).setText(msgFile.getMessage("Status.securityObjects"));

					// PKI.NLM is unloaded while the security objects are created and loaded again
					// afterwards, with a 5-second pause after each console command.
					niciProxy.executeConsoleCommand("UNLOAD PKI.NLM " + " ");
					Thread.sleep(5000);

            sasOk = createSASObjects(niciProxy);
            outputInformation ("createSASObjects returned " + sasOk);
            // A -672 code from any creation step sets rightsFailure; only then is the user asked
            // to log in with rights level 3, and the whole creation is repeated once.
            if (sasOk == false)
            {
               if ((rightsFailure == true) && (authenticate(3) == true))
                  sasOk = createSASObjects(niciProxy);   
            }
					if (niciSdiLoaded == false)
					{
                     niciProxy.executeConsoleCommand("LOAD " + "NICISDI.XLM s " + " ");
						niciSdiLoaded = true;
						Thread.sleep(5000);
					}

					niciProxy.executeConsoleCommand("LOAD " + "PKI.NLM " + " ");
					Thread.sleep(5000);

					// SASDFM.XLM is loaded only when SASDFM.NLM is not reported as already loaded.
					if (niciProxy.isNLMLoaded("SASDFM.NLM") == false)
					{
                  niciProxy.executeConsoleCommand("LOAD SASDFM.XLM " + " ");
						Thread.sleep(5000);
					}
                                  
      		}
      		catch (Exception ex)
      		{
               ex.printStackTrace();
      		}
            
      //disconnect from the nwserver
      niciProxy.disconnect();

      // Certificate work runs only once the security objects exist. Its nonzero result turns sasOk
      // false, with errorMsg set by the failing step.
      if (sasOk == true)
      {
         ((PleaseWaitBox)busyDlg).setText( msgFile.getMessage("Status.pkisObjects"));

         NDSNamespaceImpl ns = new NDSNamespaceImpl();

         NDSNamespace namespace = (NDSNamespaceImpl)treeOE.getObjectType().getNamespace();

         result = createPKIObjects (namespace);

         outputInformation ("createPKIObjects returned " + result);
		if (result == 0)
			sasOk = true;
		else
			sasOk = false;


	}
   }

	((PleaseWaitBox)busyDlg).dispose();
	
   // The log is flushed and closed here, after the last status change.
   if (logFile != null)
      try
      {
         logFile.flush();
         logFile.close();
      }
      catch (IOException ioe)
      {
      }

   if (sasOk == false)
   {
      // A rights failure replaces whatever errorMsg the failing step had set.
      if (rightsFailure == true)
      {
         errorMsg = msgFile.getMessage("Error.rightsFailure");
      }
      HandleInstallError(errorMsg);
   }
   return;
	}

/**
 * Records the product in the server's product database. If a PKIS entry is found its ID is made
 * current, then the version and description messages are written. cleanup runs whether or not open
 * succeeded, and close failures are only logged.
 */
private void updateProductsDatFile ()
{
    NInPDB    nin;
    int       err;

	outputInformation("Updating products.dat");	
    nin = new NInPDB (serverName);
    
	err = nin.open();

    if (err == 0)
    {
		outputInformation("Opened products.dat");	
        int id = nin.getProductInfo ("PKIS");

        if (id != 0)
        {
            nin.setCurProductID ("PKIS");
        }
        nin.setProductVersion (msgFile.getMessage("NonTrans.pkisRevisionStr"));
        nin.setProductDescription (msgFile.getMessage("ProdDat.description"));
        nin.updateProductInfo ();

        err = nin.close ();
        if (err != 0)
			outputInformation("close failed for Products.Dat database.");	
    }
    else
	{
		outputInformation("open failed for Products.Dat database.");	
	}
    
    nin.cleanup ();
	
}

	/**
	 * Takes a CA name, a certificate base name and a root path. The base gets the IP and DNS
	 * suffix messages appended, the same way initialize builds its defaults.
	 */
	public void setNames( String caDN, String certName, String rootPath )
	{
		orgCAName = caDN;
		trustedRootPath = rootPath;
		serverCertNameIP = new StringBuffer(String.valueOf(certName)).append(msgFile.getMessage("MainPanel.certNameIPSuffix")).toString();
		outputInformation ("setNames.serverCertNameIP = " + serverCertNameIP);
		serverCertNameDNS = new StringBuffer(String.valueOf(certName)).append(msgFile.getMessage("MainPanel.certNameDNSSuffix")).toString();
	}	 
   
   public void setCreateObjectState( boolean bCA, boolean bCert, boolean bRoot )
	{
		doCreateOrgCA = bCA;
		doCreateServerCert = bCert;
      doExportTrustedRoot = bRoot;
		outputInformation ("doExportTrustedRoot in setCreateObjectState is " + doExportTrustedRoot);
				
	}	 
   
   /**
    * Returns a new array in the order CA, server certificate, root export, which matches the
    * parameters of setCreateObjectState.
    */
   public boolean[] getCreateObjectState()
   {      
      return new boolean[] { doCreateOrgCA, doCreateServerCert, doExportTrustedRoot };   
   }   
   
   /**
    * Creates, in order, the security object, the key-access partition, the W0 key list for this
    * server and the SAS service object. A failure returns false at once with errorMsg set. -606 is
    * accepted like 0 for the security object, the partition and the service object. rightsFailure
    * is set only for -672.
    */
   private boolean createSASObjects(RemoteNLMProxy niciProxy)
   {
		int trys = 0;

      int result;
      rightsFailure = false;
      int iNow;
      iNow = (int)System.currentTimeMillis();

      // While the result is -604, the call is retried once a second until SC_CREATE_WAIT, 6
      // seconds, has passed since iNow.
      do {
         result = PKIWrap.CreateSecurityObject();
         outputInformation ("CreateSecurityObject.result = " + result);         
         if (result == -604)
         {
            try
            {
               Thread.sleep(1000);
            }
            catch (InterruptedException ie) {};
            trys = (int) System.currentTimeMillis() - iNow;
         }
      } while ((result == -604) && (trys < SC_CREATE_WAIT));

      // Any other result after the wait, including a -604 that is still pending, is a failure.
      if ((result != 0) && (result != -606) )
      {
         errorMsg = MessageFormat.format(msgFile.getMessage("Error.createSecurity"), new Integer(result));
         if (result == -672)
            rightsFailure = true;
         else
            rightsFailure = false;
         return false;   
      }
      
   	iNow = (int)System.currentTimeMillis();
      
      // Same retry on -604 for the partition, for up to KAP_CREATE_WAIT, 60 seconds.
      do
      {
         result = PKIWrap.CreateKeyAccessPartitionObject("CN=KAP.CN=Security");
         outputInformation ("CreateKeyAccessPartitionObject.result = " + result);         
         if (-604 == result)
		 {
			 try 
			 {
	          	Thread.sleep(1000); 
				trys = (int) System.currentTimeMillis() - iNow;
             } 
             catch (InterruptedException ie) {};
		 }
      } while( (-604 == result) && (trys < KAP_CREATE_WAIT) );
      
           
      if ((result != 0) && (result != -606) )
      {
         if (result == -672)
            rightsFailure = true;
         else
            rightsFailure = false; 
         errorMsg = MessageFormat.format(msgFile.getMessage("Error.createKAP"), new Integer(result));
         return false;   
      }
              
      String[] keyServerDN = new String[1];
      boolean keepTrying = true;

      // Loops until the key list is created or accepted (0, -603, -614 or -1442). Otherwise -672
      // returns false, and any other code asks the user: button code 2 stops trying but still goes
      // on to the service object, and any other choice retries.
      while (keepTrying)
   	{      
         result = PKIWrap.CreateSDKeyListObject("CN=W0.CN=KAP.CN=Security", serverDN, keyServerDN);
         outputInformation ("CreateSDKeyListObject.result = " + result);         
         outputInformation ("keyServerDN[0] = " + keyServerDN[0] + " after call to CreateSDKeyListObject");         

         if ((result == 0) || ((result == -603) || (result == -614)) || (result == -1442))
         {
            outputInformation( "In if ((0 == result) || (-603 == result) || (-614 == result))" );                           
            keepTrying = false;
            try
            {
               // NICISDI.XLM is loaded as soon as the key list exists; niciSdiLoaded then keeps
               // applySettings from loading it again.
               niciProxy.executeConsoleCommand("LOAD NICISDI.XLM s " + " ");
            	niciSdiLoaded = true;
            }
            catch (InstallException ie)
            {
            }
         }
         else
         {
            if (result == -672) 
               rightsFailure = true;
            else 
               rightsFailure = false;
            errorMsg = MessageFormat.format(msgFile.getMessage("Error.createW0"), new Integer(result));
            if (rightsFailure == true)
               return false;
           	MessageBox mb = new MessageBox( Driver.getInstance().getPM().getCurrentFrame(),
	            msgFile.getMessage("Error.installTitle"), errorMsg,
	            9, 0 );  
	         int buttonType = mb.display();
	         mb.dispose(); 
                                 
	         if ( buttonType == 2 )
            {               	
               keepTrying = false;
            }
         }
      }
   		//create a SASServiceManager object for this nwserver.
		result = PKIWrap.CreateSASServiceObject(serverName, serverContext);
                  
      
      outputInformation ("CreateSASServiceObject.result = " + result);         

		//an already existing object is accepted as well
		if (result == 0)
		{
			return true;
		}
		else if (result == -606)
		{
			result = 0;
			return true;
		}
      else
      {
			if (result == -672) 
				rightsFailure = true;
			else 
				rightsFailure = false;
      	errorMsg = MessageFormat.format(msgFile.getMessage("Error.sasObject"), new Integer(result));
			return false;
		}

   }
   
   /**
    * Creates the CA when asked, then the server certificates and the trusted-root file. Returns 0
    * or the failing code from CA or certificate creation; a root export that fails is logged and
    * reported as 0.
    */
   private int createPKIObjects(NDSNamespace namespace)
   {      
		int result = 0;
		// Call to create Organizational CA, if it does not exist.
      if( doCreateOrgCA )  
      {                 

         //first set the signing CA to our current server, then
         //when we create the CA, read it from our copy.
         dataModel.setSigningCADN(serverDN);
         // The signing CA was set to this server just before, so createOrgCA pings this server for
         // CA and key data.
         result = createOrgCA();
			if (result != 0)
			{
				errorMsg = MessageFormat.format(msgFile.getMessage("Error.orgCA"), new Integer(result));
				return result;
			}
			// The CA's DN is built from its name and securityName, which replaces any DN that
			// createOrgCA took from another server's CA.
			orgCADN = new String( new StringBuffer("CN=").append(orgCAName).append(".").append(securityName).toString() );
		}   
      else
      {
         // put information to the datamodel for use in the creation of the server certificate
         dataModel.setSigningCADN(orgCADN);         
      }
     
      // Skipped when no CA DN is known or when the IP certificate already existed.
      if (  doCreateServerCert && orgCADN != null && (bServerCertExists==false) )      	
      {     
		int trys=0;

         result = createServerCert(namespace);
         // Codes -1234, -672 and -602 lead to a login with rights level 2 and one more attempt; a
         // nonzero second result is returned. Any other nonzero first result returns at once.
         switch( result )
         {
				case -1234:
				case -672:
				case -602:
					if ( authenticate(2) )
					{
						result = createServerCert(namespace);
						if (result != 0)
							return result;
					}
					break;
				case 0: break;//we're happy
				default: return result;
         }         
         outputInformation ("In createPKIObjects doExportTrustedRoot is " + doExportTrustedRoot);

    		// Up to six attempts, with waits of 0, 2, 4, 6, 8 and 10 seconds before them. trys is
    		// the wait factor, and the loop tests trys++ < 5 after each attempt.
    		if (doExportTrustedRoot == true) 
    		{
				trys = 0;
				
				do
				{
					try
					{
						Thread.sleep ( trys * 2000);
					}
					catch (InterruptedException ie)
					{
					}

          		outputInformation ("dataModel.getCAHostServerDN() = " + dataModel.getCAHostServerDN());
          		outputInformation ("dataModel.getTargetServerDN() = " + dataModel.getTargetServerDN());		

          		// If this server hosts the CA, the root is read through GetCertificates for the
          		// new object kmoDN[0] at the index RootCertIndex reports. Otherwise PKIWrap's
          		// self-signed certificate is exported. A null certificate counts as -1 and is
          		// retried.
          		if (dataModel.getCAHostServerDN().compareTo(dataModel.getTargetServerDN()) == 0)
          		{
             		outputInformation ("getCAHostServerDN and getTargetServerDN were the same");
             		outputInformation ("dataModel.getTreeCADN() = " + dataModel.getTreeCADN() );		
             		result = PKIWrap.GetCertificates(dataModel.getTargetServerDN(), kmoDN[0], 2);

						outputInformation ("Try number: " + trys + ", PKIWrap.GetCertificates returned a " + result);

                // only export when a root certificate can actually be retrieved
                if (0 == result)
                {
             			int index = PKIWrap.RootCertIndex(); 
		               outputInformation ("PKIWrap.RootCertIndex() returned a " + index + " for the index value");			
             			byte[] Pkis20Root = PKIWrap.GetRootCert(index);
		               outputInformation ("PKIWrap.GetRootCert(index) returned " + Pkis20Root);			
             			if (Pkis20Root != null)
                   		{      							
		                  outputInformation("Calling exportTrustedRoot");                 
       			        result = exportTrustedRoot(Pkis20Root);
		                  outputInformation("exportTrustedRoot returned a " + result);
                   		}
		              else
                    		result = -1;
                   }
          		}
          		else
          		{
                 outputInformation ("getCAHostServerDN and getTargetServerDN were different");
					  outputInformation ("We are not installing to the CA server.");		

             		byte [] Pkis20Root = PKIWrap.GetSelfSignedCert();
		            outputInformation ("PKIWrap.GetSelfSignedCert() returned " + Pkis20Root);			             		
             		if (Pkis20Root != null)
             		{							
		               outputInformation("Calling exportTrustedRoot");                 
       		         result = exportTrustedRoot(Pkis20Root);
		               outputInformation("exportTrustedRoot returned a " + result);
		            }
		            else
		            {
		                result = -1;
		            }            
          		}	
				}
				while ( (trys++ < 5) && (result != 0) );
		
				// A root export that still fails is only logged; result is reset so the install is
				// not reported as failed.
				if (result != 0 )
				{
					outputInformation("Failed to get certificates.");
					result = 0;
				}
			}
      }
 
   	return result;
	}

   /**
    * Fills dataModel from a ping of the signing CA server, then creates the organizational CA.
    * Only -601 is retried: up to ten attempts with waits growing by 2 seconds, after which the
    * user may restart the count or stop. If another server has created a CA in the meantime, the
    * user can adopt it or try again.
    */
   private int createOrgCA()
   {      
      ((PleaseWaitBox)busyDlg).setText(msgFile.getMessage("Status.orgCA"));

		int result, trys;
		int retry = 0;
		
		dataModel.setTreeCAName(orgCAName);

		// The subject is '.OU=Organizational CA.O=' plus the tree name, for example
		// '.OU=Organizational CA.O=ACME'.
		String perhaps = new String (new StringBuffer(".OU=Organizational CA.O=").append(treeName).toString());
                              
		outputInformation ("subjectName = " + perhaps);

		dataModel.setSubjectDN(perhaps);

		String pingCADN = dataModel.getSigningCADN();      

		// Both ping results are only logged; creation goes ahead with whatever the data model
		// holds.
		result = PKIUtil.setOnlyCADataFromPing(1, dataModel, pingCADN, 10);

		outputInformation ("setOnlyCADataFromPing.result = " + result);			

		result = PKIUtil.setKeyInfoFromPing(pingCADN, dataModel);
		
		outputInformation ("setKeyInfoFromPing.result = " + result);					 

		int publicKeyFlags = CREATE_ORG_CA;
		int privateKeyFlags = 6;
		result = -601;

		// Two extensions: key usage with the value 1536, and basic constraints flagged as a CA
		// with -1 for its length argument.
		Object[] extensions = new Object[2];

		extensions[0] = new CertExtKeyUsage( CertExtension.PKI_KEY_USAGE_EXTENSION, 0, (short)1536 );

		extensions[1] = new CertExtBasicConstraints( CertExtension.PKI_BASIC_CONSTRAINTS_EXTENSION, CertExtension.PKI_EXTENSION_INCLUDE |
										CertExtension.PKI_BASIC_CONSTRAINTS_CA, -1, false );	
	
		String[] caDN = new String[1];

		trys = 0;		
		boolean resultKnown = false;

		outputInformation ("Creating Organizational CA " + dataModel.getTreeCAName());
		outputInformation ("SigningCADN = " + dataModel.getSigningCADN());
		outputInformation ("Key type = " + dataModel.getKeyType());
		outputInformation ("Key size = " + dataModel.getMaxSigningKeySize());
		outputInformation ("SubjectDN = " + dataModel.getSubjectDN());
		outputInformation ("SignAlgorithm = " + dataModel.getSignAlgorithm());
		outputInformation ("Date flags = " + dataModel.getDateFlags());
		outputInformation ("Valid from = " + new Date(1000 * dataModel.getCertValidFrom()));
		outputInformation ("Valid to = " + new Date(1000 * dataModel.getCertValidTo()));
		outputInformation ("Public key flags = " + publicKeyFlags);
		outputInformation ("Private key flags = " + privateKeyFlags);
		outputInformation ("Number of extensions = " + extensions.length);

		// Waits trys * 2 seconds before each fresh attempt: 0, 2, up to 18 seconds for attempts
		// one to ten, about 90 seconds in all before the tenth result is checked.
		do {
			if (!resultKnown)
			{
				try { Thread.sleep( trys * 2000 ); } catch ( InterruptedException ex ) {}
				trys++;				
			}
			// The validity start is moved back 7200 seconds, that is two hours, because the data
			// model holds times in seconds (they are multiplied by 1000 for logging).
			long tempTime = (dataModel.getCertValidFrom() - 7200);
			result = PKIWrap.CreateOrganizationalCA(dataModel.getSigningCADN(), 
									 		dataModel.getTreeCAName(),
											dataModel.getKeyType(),
											dataModel.getMaxSigningKeySize(),
											dataModel.getSubjectDN(),
											dataModel.getSignAlgorithm(),
											dataModel.getDateFlags(),
									 		tempTime,
											dataModel.getCertValidTo(),
										 	publicKeyFlags,
											privateKeyFlags,
											extensions,
											caDN,
											retry);
			
			// retry is 0 only on the first call and after the user chooses to create again; every
			// other call passes 1.
			retry = 1;

			outputInformation ("error code = " + result);

			// Finds the existing CA and its host and shows them. Any button code other than 7
			// adopts that CA as signer and host and ends with 0. Code 7 resets the counters and
			// forces another create attempt with retry 0.
			if ((result == -1230) || (result == -1259) ) //another server already created a CA
			{
				String[] temp = new String[1];
				PKIWrap.FindOrganizationalCA(temp);
				String[] hostServerDN = new String[1];
				PKIWrap.GetHostServerDN(temp[0], hostServerDN);

				String errorMsg = MessageFormat.format(msgFile.getMessage("Error.OrgCAMsg2"),
									hostServerDN[0], temp[0]);

   			MessageBox mb = new MessageBox( Driver.getInstance().getPM().getCurrentFrame(),
				   												msgFile.getMessage("Error.OrgCATitle"),
														   	errorMsg, 1, 1 );
				mb.setButtonLabel(0, msgFile.getMessage("Button.Retry"));
				mb.setButtonLabel(1, msgFile.getMessage("Button.Continue"));
												         
   			int buttonType;
				buttonType = mb.display();
				mb.dispose();
            
            if ( buttonType != 7 )
            {             
				outputInformation ("use CA created by winning server");
               orgCADN = new String (temp[0]);

				 	orgCAName = temp[0].substring(temp[0].indexOf("CN=", 0)+3, temp[0].indexOf(".CN="));	
               dataModel.setSigningCADN(orgCADN);
               dataModel.setCAHostServerDN(hostServerDN[0]); 
				   resultKnown = true;
               result = 0;
            }
            else
            {                            
					outputInformation ("create CA after winning one deleted");
					trys = 0;
				    resultKnown = false;
					result = -601;
     			   retry = 0;
            }                       //this is where we're gonna either use or delete and remake the CA.
			}
			else if (trys == 10 )
			{
   			// Reached once trys reaches 10: button code 3 restarts the count, and anything else
   			// stops with the last result.
   			MessageBox mb = new MessageBox( Driver.getInstance().getPM().getCurrentFrame(),
															msgFile.getMessage("Error.OrgCATitle"),
														  	msgFile.getMessage("Error.OrgCAMsg"), 
														  	6, 1 );
			                                
   			int buttonType = mb.display();
				mb.dispose();
            
            if ( buttonType == 3 )
				{
					trys = 0;
				}
				else
				{
					resultKnown = true;
				}
			}
			outputInformation ("result = " + result);
			outputInformation ("done = " + resultKnown);
			outputInformation ("trys = " + trys);
		} while(  (result == -601) && (trys <= 10) && (resultKnown == false));
	 
		 return result;
	}

	/**
	 * Pings the CA host for CA data and then this server for key data, returning 0 once both
	 * succeed. A negative code other than -1229 sets errorMsg and is returned. -1229 or a positive
	 * code asks the user: button code 2 gives up with that code, and any other choice pings again
	 * at once.
	 */
	private int getPingInformation()
	{
		int result;
		do 
		{
           result = PKIUtil.setOnlyCADataFromPing(3, dataModel,
                                dataModel.getCAHostServerDN(), 2);

           outputInformation ("serverCert.setOnlyCADataFromPing.result = " + result);							                               

           if (result == 0)
           {
             result = PKIUtil.setKeyInfoFromPing(serverDN, dataModel);
             outputInformation ("serverCert.setKeyInfoFromPing.result = " + result);							                                
           }

           if (result == 0)
           {
              break;
		   }
           else if ( (result <= 0) && (result != -1229) )
           {
              errorMsg = MessageFormat.format(msgFile.getMessage("Error.unknownPki"), new Integer(result));
              break;
           }
           else
           {                 // re-try acquiring server information
              String asErrorMsg = null;
              if (result == -1229)
                 asErrorMsg =  MessageFormat.format(msgFile.getMessage("Error.olderPki"), treeName,
                                    new Integer(result), dataModel.getCAHostServerDN());
              else
                 asErrorMsg =  MessageFormat.format(msgFile.getMessage("Error.serverInfo"), 
                                    serverDN);
                                  
			   	MessageBox mb = new MessageBox( Driver.getInstance().getPM().getCurrentFrame(),
  			 			msgFile.getMessage("Error.installTitle"), asErrorMsg,
  			 			4, 0 );
  		   
				   int buttonType = mb.display();
			      mb.dispose();
					
					if ( buttonType == 2 )
				   {  // give up on getting server information
              errorMsg = MessageFormat.format(msgFile.getMessage("Error.unknownPki"), new Integer(result));
              break; 
				   }
              
			}
		} while(true);
		return result;
	}

   /**
    * Prepares dataModel for this server, pings, then creates an IP certificate and a DNS
    * certificate with the same flags and extensions. Both are attempted even if the first fails.
    * The returned code is the DNS failure if there is one, otherwise the IP result, and errorMsg
    * collects one line per failure.
    */
   private int createServerCert(NDSNamespace namespace)
   {                         			   
      ((PleaseWaitBox)busyDlg).setText(msgFile.getMessage("Status.serverCert"));   
      
		int result;
		int keySize = 4096;
		String dnsAltName = "";
               
      dataModel.setTreeCADN(orgCADN);              
      dataModel.setTargetServerDN(serverDN);              
		// The subject is a dot plus the server's fully typed name, for example
		// '.CN=srv1.OU=sales.O=acme'.
		dataModel.setSubjectDN(new StringBuffer(".").append(namespace.getFullyTypedName(serverOE)).toString());		
      outputInformation ("createServerCert.serverCertNameIP = " + serverCertNameIP);			                               
      dataModel.setCertNameIP(serverCertNameIP);		
      outputInformation ("dataModel.getCertNameIP = " + dataModel.getCertNameIP());			                               
      dataModel.setCertNameDNS(serverCertNameDNS);		

		result = getPingInformation();
      outputInformation ("serverCert.getPingInformation.result = " + result);			                               
		if (result == 0)
		{
			int keyFlags;
			
			// Example with the 4096 key size: a server that is its own signing CA gets 306 | 4096
			// = 4402, and any other server gets 276 | 4096 = 4372.
			if (dataModel.getTargetServerDN().equalsIgnoreCase(dataModel.getSigningCADN()) == true)
			{
		      keyFlags = INTERNAL_LOCAL_CA | keySize;
			}
			else
			{
		      keyFlags = INTERNAL_CA | keySize;
			}			
                        
         Vector v = new Vector();
			// The key usage value -24576 is passed as a short; the same extensions array goes to
			// both certificates.
			v.addElement(new CertExtKeyUsage( CertExtension.PKI_KEY_USAGE_EXTENSION, 0, (short) -24576));
			        

			if (!dnsAltName.equals(""))
			{
				CertExtAltNames alt = new CertExtAltNames(CertExtension.PKI_ALT_SUBJECT_NAME_EXTENSION, 0);
				alt.addAltName((short) 4, dnsAltName);
				v.addElement(alt);				
			}

 	      int vectorSize = v.size();
	      Object[] extensions = new Object[vectorSize];			
			for (int i = 0; i < vectorSize; i++)
         {
				extensions[i] = v.elementAt(i);
         }

			int privateKeyFlags = 6;

			// Its result is ignored. On failure the IP address DN is null, and the IP certificate
			// is still attempted with it.
			getIPAddress();
			
			errorMsg = "";

         outputInformation ("dataModel.getCertNameIP = " + dataModel.getCertNameIP());
         
			result = createKMO(namespace, dataModel.getCertNameIP(), dataModel.getIPAddressDN(),
									 keyFlags, privateKeyFlags, extensions, true);
			if (result != 0)
				errorMsg = errorMsg.concat
							(MessageFormat.format(msgFile.getMessage("Error.ipCertificate"), 
							new Integer(result))).concat("\n\n");
	
			int errTemp = 0;
			
			// getDNSName returns 0 on every path, falling back to the IP DN, so the DNS
			// certificate is always attempted.
			if ((errTemp = getDNSName()) == 0)
			{
				errTemp = createKMO(namespace, dataModel.getCertNameDNS(), dataModel.getDNSName(),
										  keyFlags, privateKeyFlags, extensions, false);
				if (errTemp != 0)
					errorMsg = errorMsg.concat(MessageFormat.format(msgFile.getMessage("Error.dnsCertificate"), 
									new Integer(errTemp))).concat("\n\n");
			}

			if (errTemp != 0)
				result = errTemp;
	
			if (result != 0)
				errorMsg = errorMsg.concat(msgFile.getMessage("Error.serverCert"));
		}
		
		return result;
	}
			
	/**
	 * Up to five attempts with waits of 0, 2, 4, 6 and 8 seconds, each opening and closing a
	 * ServerProxy. On success the first address becomes the IP address, and
	 * '.CN=<address>.O=<tree>', for example '.CN=10.1.1.5.O=ACME', becomes its DN. Every failure
	 * becomes -1214 to keep looping, with the DN reset to null.
	 */
	private int getIPAddress()
	{							
		int result=-1214, i=0;
		outputInformation ("In getIPAddress treeName = " + treeName);			                               
		while ((result == -1214) && (i < 5))
		{
			try
			{
				Thread.sleep (2000 * i);
			}
			catch (InterruptedException ie)
			{
				ie.printStackTrace();
			}
			i++;
			//Get the IP address of the server 
			ServerProxy serverProxy = ServerProxy.open(serverName);
			outputInformation ("serverName = " + serverName); 
			try
			{			
				int result2 = 2;

				
      		outputInformation("Just before serverProxy.isFrameBound");
		      result = serverProxy.isFrameBound(null, result2);   
      		outputInformation("serverProxy.isFrameBound returned " + result);
				if (result == 0)
				{
					Vector v = new Vector();

	           		result = serverProxy.getIPAddresses(v, new Vector());
					if (result == 0)
					{
				        dataModel.setIPAddress((String) v.elementAt(0));
						dataModel.setIPAddressDN (new StringBuffer(".CN=").
                                                  append((String) v.elementAt(0)).
                                                  append(".O=").append(treeName).toString());
					}
					else
					{
						dataModel.setIPAddressDN (null);
						result = -1214;
					}
				}
				else
				{
					dataModel.setIPAddressDN (null);
					result = -1214;
				}
      		
			}
			catch( InstallException ie )
			{
      		 if (i == 5)
					ie.printStackTrace();
				 outputInformation("InstallException " + ie);
				 dataModel.setIPAddressDN (null);
				 result = -1214;
			}
			
      	outputInformation ("At ServerProxy.close(serverName)");			                               
			ServerProxy.close(serverName);
		}
      if (result != 0)
         outputInformation ("Failed to get IP address");			                                  
		return result;
	}
	
	/**
	 * Same retry pattern as getIPAddress, using the server's primary host name to build
	 * '.CN=<host>.O=<tree>'. Null names and exceptions count as failures. After five failures the
	 * IP DN is used instead and 0 is returned.
	 */
	private int getDNSName()
	{
		int result=-1214, i=0;
		outputInformation ("In getDNSName treeName = " + treeName);
		while ((result == -1214) && (i < 5))
		{
			try
			{
				Thread.sleep (2000 * i);
			}
			catch (InterruptedException ie)
			{
				ie.printStackTrace();
			}
			i++;
			//Get the DNS name of the server 
			ServerProxy serverProxy = ServerProxy.open(serverName);
			try
			{			
				String primaryHostName = serverProxy.getPrimaryHostName(); 
				if (primaryHostName != null)
				{
					dataModel.setDNSName (new StringBuffer(".CN=").append(primaryHostName).append(".O=").append(treeName).toString());
					result = 0;					
				}
			}
			catch (NullPointerException npe)
			{
				if (i == 5)
					npe.printStackTrace();
			}
			catch (InstallException ie)
			{
				if (i == 5)
					ie.printStackTrace();
			}

			ServerProxy.close(serverName);
		}
      if (result != 0)
      {
         outputInformation ("Failed to get DNS name");
         dataModel.setDNSName(dataModel.getIPAddressDN());
         result = 0;
      }
		return result;
	}
	
	
	/**
	 * Creates one server certificate object in the server's container through PKIWrap.CreateKMO
	 * and asks the user whether to retry on failure. Except on OS type 1, it then writes the
	 * certificate name to IPCert.log or DNSCert.log under Path/etc/certserv and fetches and stores
	 * the certificates on the server; if fetching fails, the new object is deleted. On OS type 1
	 * it only writes the log, under sys:/etc/certserv.
	 */
	private int createKMO(NDSNamespace namespace, String certName, String SANString, int keyFlags,
								 int privateKeyFlags, Object[] extensions, boolean bIP)
	{
		int result;
		outputInformation( "Creating Server Certificate " + certName);
		outputInformation ("TargetServerDN = " + dataModel.getTargetServerDN());
		outputInformation ("CAHostServerDN = " + dataModel.getCAHostServerDN());
		// Character 47 is '/', so the context is the container's full name after the tree part;
		// for example 'ACME/OU=sales.O=acme' gives 'OU=sales.O=acme'.
		outputInformation ("Context = " + containerOE.getFullName().substring(containerOE.getFullName().indexOf(47)+1));
		outputInformation ("Key type = " + dataModel.getKeyType());
		// The key size is the smaller of the data model's two maximum sizes.
		outputInformation ("Key size = " + Math.min(dataModel.getMaxKeyEncryptKeySize(), dataModel.getMaxSigningKeySize()));
		outputInformation ("SubjectDN = " + SANString);
		outputInformation ("SignAlgorithm = " + dataModel.getSignAlgorithm());
		outputInformation ("Date flags = " + dataModel.getDateFlags());
		outputInformation ("Valid from = " + new Date(1000 * dataModel.getCertValidFrom()));
		outputInformation ("Valid to = " + new Date(1000 * dataModel.getCertValidTo()));
		outputInformation ("Public key flags = " + keyFlags);
		outputInformation ("Private key flags = " + privateKeyFlags);
		outputInformation ("Number of extensions = " + extensions.length);

		result = -1;
		boolean bRetry;
      int i=0;
		do {
			bRetry = false;
         outputInformation ("Before CreateKMO result = " + result);
			
			result = PKIWrap.CreateKMO(dataModel.getTargetServerDN(), dataModel.getCAHostServerDN()	,
									 containerOE.getFullName().substring(containerOE.getFullName().indexOf(47)+1), 
									 certName, dataModel.getKeyType(), 
									 Math.min(dataModel.getMaxKeyEncryptKeySize(), dataModel.getMaxSigningKeySize()), 
									 SANString, dataModel.getSignAlgorithm(),
									 dataModel.getDateFlags(), (int) (dataModel.getCertValidFrom()), 
									 (int) (dataModel.getCertValidTo()), 
									 keyFlags, 
									 privateKeyFlags, extensions, kmoDN);

         outputInformation ("After CreateKMO result = " + result);
         // -1211 on the first call counts as success; on a retry it is handled like any other
         // error.
         if ( (result == -1211) && (i == 0) )
            result = 0;                 
			
			// 35088 gets its own message. For any other code, bit 1 is also set in
			// privateKeyFlags, so a retry sends the changed flags. Button code 6 retries, and any
			// other choice leaves the loop with the error.
			if (result != 0)
			{
            String msgString;
            if (result == 35088)
            {
               msgString = new String
	            			( MessageFormat.format
               		   ( msgFile.getMessage("Error.DidntConnect"), certName)
                        );
            }   
            else           
            {
               msgString = new String
                           ( MessageFormat.format
                           ( msgFile.getMessage("Error.DidntConnect2"), new Integer(result), certName)
                           );        

               privateKeyFlags = privateKeyFlags | 1;
            }
            
   			MessageBox mb = new MessageBox( Driver.getInstance().getPM().getCurrentFrame(),
  			 			msgFile.getMessage("Error.installTitle"), msgString,
  			 			9, 0 );
   				         
   			int buttonType = mb.display();
   			mb.dispose();
      
   			if ( buttonType == 6 )
   			{
   				bRetry = true;
					i++;
   			}
			}
		} while( bRetry );
      
		long OSType = Util.getOStype();
		
		// write the name of the created certificate to a log file
		if (OSType != 1)
		{		
			outputInformation( "We're running on a client");
			
			try
			{
				String logFileName;
				if (bIP == true)
					logFileName = "IPCert.log";
				else
					logFileName = "DNSCert.log";		
		
	         FileLocation des = new FileLocation(Path + "/etc/certserv");   
	         des.validate(false,true);
				des.unlink(logFileName);
	         DataOutputStream dos = new DataOutputStream (des.getOutputStream(logFileName));
	         byte[] certNameBytes = certName.getBytes();
				dos.write (certNameBytes, 0, certNameBytes.length);
				dos.flush();		
	         dos.close();
			}	
	      catch (InstallException ie)
	      {
	        	ie.printStackTrace();
	      }
	      catch ( java.io.IOException ioe )
	      {
	        	ioe.printStackTrace();
	      }
	
			// Test for the INTERNAL_CA or INTERNAL_LOCAL_CA bits in keyFlags, so
			// servers that are their own local CA pass this test as well.
			if ((result == 0) && (((keyFlags & INTERNAL_CA) == INTERNAL_CA) || ((keyFlags & INTERNAL_LOCAL_CA) == INTERNAL_LOCAL_CA)))
			{
				// On success, StoreCertificates is tried up to five times with waits of 0 to 8
				// seconds. kmoName is '<cert name> - <target server DN>', for example 'IPCert -
				// srv1.sales.acme'.
				result = PKIWrap.GetCertificates(dataModel.getCAHostServerDN(),
																dataModel.getTreeCADN(), 
																16);
				String kmoName = new String( new StringBuffer(String.valueOf(certName)).append(" - ").append(dataModel.getTargetServerDN()).toString());
					 
				if (0 == result) 
				{
					int storeType = 17;
					int rootFlags = 0x100000;
					byte[] labelData = new byte[0];

					outputInformation ("Storing certificates ");
					outputInformation ("KMO name = " + kmoName);
					outputInformation ("Store flags = " + storeType);
					outputInformation ("Root flags = " + rootFlags);

         		result = -1;
					int trys = 0;
         		while ((result != 0) && (trys < 5))
         		{
            		try
            		{
							Thread.sleep ( trys * 2000);
            		}
							catch (InterruptedException ie) {};
					
							trys++;
							result = PKIWrap.StoreCertificates(dataModel.getTargetServerDN(),
         		                                     		 	kmoName,
															  			storeType,
															  			rootFlags,
															  			labelData);         
							
							outputInformation ("try = " + trys +", StoreCertificates.result = " + result);							                                        
         		}                                                  
				}
				else
				{
					outputInformation( "Failed to get certificates");

            	//there was a problem with getting the cert to our local server.
            	//we're going to delete the newly created kmo
            	try
            	{
					// The object is looked up as '<tree name>/<kmo name>' and deleted. Only an
					// exception here returns -1; otherwise the GetCertificates code is returned.
					PKIUtil.PKIDeleteObject(((AdminNamespace)namespace).getObjectEntry
                                        (new StringBuffer(String.valueOf(serverOE.getRoot().getName()))
                                         .append('/').append(kmoName).toString()));
            	}
	            catch( SPIException spi )
   	         {
               	outputInformation(spi.getLocalizedMessage());
               	spi.printStackTrace();
					return -1;
            	}
         	}
			}
		}
		else
		{
			try
			{
				String logFileName;
				if (bIP == true)
					logFileName = "IPCert.log";
				else
					logFileName = "DNSCert.log";		
		
	         FileLocation des = new FileLocation("sys:/etc/certserv");   
	         des.validate(false,true);
				des.unlink(logFileName);
	         DataOutputStream dos = new DataOutputStream (des.getOutputStream(logFileName));
	         byte[] certNameBytes = certName.getBytes();
				dos.write (certNameBytes, 0, certNameBytes.length);
				dos.flush();		
	         dos.close();
			}
	      catch (InstallException ie)
	      {
	        	ie.printStackTrace();
	      }
	      catch ( java.io.IOException ioe )
	      {
	        	ioe.printStackTrace();
	      }
			outputInformation( "We're running on a server");											
		}

		return result;
	}
	
	/**
	 * Writes the certificate bytes to trustedRootPath with a .der extension forced, returning 0,
	 * or -1 on any exception. Example: 'c:\certs\root.b64' gives folder 'c:\certs' and file
	 * 'root.der', and 'c:\certs\root' also gives 'root.der'. A path with neither '\' nor '/' makes
	 * substring(0, -1) throw, which returns -1.
	 */
	private int exportTrustedRoot(byte[] byteArray)
	{
		int slashLoc;

	
	    ((PleaseWaitBox)busyDlg).setText(msgFile.getMessage("Status.exportTRoot"));

		try
		{		
			if (trustedRootPath == null)
			{
				trustedRootPath = msgFile.getMessage("Cobra.certPath");
			}

      	outputInformation ("trustedRootPath = " + trustedRootPath);
			// The backslash is searched first, so a path that mixes both separators splits at its
			// last backslash.
			slashLoc = trustedRootPath.lastIndexOf('\\');
			if (slashLoc == -1)
				slashLoc = trustedRootPath.lastIndexOf('/');		
            
      	outputInformation ("slashLoc = " + slashLoc);
			String filename = trustedRootPath.substring(slashLoc+1);
			
			if (!filename.endsWith(".der"))
			{
				int dotIndex = filename.lastIndexOf('.');
				if (dotIndex != -1)
				{
					String dummy = new String (filename.substring(0, dotIndex));
					filename = new StringBuffer(dummy).append(".der").toString();
				}
				else
				{
					filename = new StringBuffer(filename).append(".der").toString();
				}
			}	
         
         outputInformation ("filename = " + filename);
			String path = trustedRootPath.substring(0, slashLoc);			
         outputInformation ("Trusted Root path = " + trustedRootPath);
         outputInformation ("path = " + path);
			FileLocation filelocation = new FileLocation(path);   

			filelocation.validate(false, true);

     		DataOutputStream dos = new DataOutputStream (filelocation.getOutputStream(filename));
			
			dos.write(byteArray, 0, byteArray.length);
			
			dos.close();
		}
		catch (InstallException ie)
		{
			ie.printStackTrace();
			return -1;
		}
		catch (java.lang.NullPointerException npe)
		{
			npe.printStackTrace();
			return -1;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			return -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}

		return 0;	
	}

	/**
	 * Opens autoexec.ncf in sys:/system on the named server and searches for the words 'load' and
	 * searchString, for example 'load' and 'PKI.NLM'. A match is replaced in place, so the line
	 * keeps its position; otherwise the line is inserted at END. Errors are only printed.
	 */
	private void modifyNCF (String nwServerName, String searchString, String replaceString)
   {
      // replace an existing uncommented load line, or add the line to the file
      try
      {
         ConfigFile myConfigFile = ConfigFile.open (nwServerName, "sys:/system", "autoexec.ncf");
         String[] search1 = new String[2];
         search1[0] = "load";
         search1[1] = searchString;

         int line = searchForUncommentedLine(myConfigFile, search1);

         if (line != -1)
         {
            myConfigFile.deleteLine(line);
            myConfigFile.insertLine(replaceString, line);
         }
         else
         {
         	myConfigFile.insertLine(replaceString, "END");
         }
         myConfigFile.close();
      }
      catch (InstallException ie)
      {
         ie.printStackTrace();
      }     
   }


   /**
    * Returns the first match that is not a comment line, starting each search just past the
    * previous hit, or -1 once search finds no more.
    */
   private int searchForUncommentedLine (ConfigFile configFile, String[] line)
   {
      int line2 = -1;
      boolean done = false;

      do 
      {
         line2 = configFile.search(line, line2+1, true);
         if (line2 != -1) 
         {
            if (configFile.isCommentLine(line2) == false)
               return line2;
         }
         else
         {
            done = true;
         }
      } while (!done);

      return -1;
   }
   
   /**
    * Appends a newline and writes the bytes in the platform's default charset. If writing fails,
    * or if no log is open, the text goes to standard output instead.
    */
   public void outputInformation(String output)
   {
      
      if (logFile != null)
      {
         try 
         {
            output += "\n";
            byte[] outputB = output.getBytes();
            logFile.write(outputB,0,outputB.length);
         }
         catch (IOException ioe)
         {
            System.out.println(output);
         }
      }
      else
         System.out.println(output);
	}
}
