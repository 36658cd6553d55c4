/*
 * Configures the NetWare web administration server as one installer product node. When the node is
 * selected, checkForExistingSettings reads ports, IP address, host name and the secure flag from
 * ns-admin.conf, the two adminserv.conf copies and the response file. It hands the Apache services
 * ports to the port resolver through getIPConfiguration and setIPConfiguration. interviewComplete
 * stops the running Apache and Tomcat servers, backs up the config files and restores the
 * slapd-nds directory name. applySettings then writes the admin password file, substitutes the
 * collected values into the config files, and updates the Tomcat classpath, autoexec.NCF and the
 * startup scripts. These steps rely on basePath, theServerNameStr and SlapdServerIDStr, which
 * registerSettingsPanels sets, and on PMFile and the defaults, which initialize sets.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.InstallLocation;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNode;
import com.novell.application.install.InstallObject;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.portresolver.IPConfiguration;
import com.novell.application.install.portresolver.PortResolvable;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.ConfigFileEditor;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.NDSLocation;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.Util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Fields not marked transient (adminPortStr, resolverIPAddressStr, theHostStr, apachePortStr,
 * apacheSecurePortStr) take part in serialization; initialize rebuilds all the transient state.
 */
public class
AdminConfig extends InstallProduct implements GenericNode_Interface, PortResolvable
{
	/**
	 * Length of each of the four char buffers; initialize sets it to 512 before allocating them.
	 */
	transient int		iSize;
 	/**
 	 * Zero-terminated admin user name, "admin" by default; applySettings copies characters up to
 	 * the first 0 into the password file.
 	 */
 	transient char[] 	szAdminName;
 	transient char[] 	szAdminPassWord1;
 	transient char[] 	szAdminPassWord2;
 	/**
 	 * Only element 0 is set in this class; applySettings writes its characters up to the first 0
 	 * after the ':' in ADMPW.
 	 */
 	transient char[] 	szAdminPassWordEncrypted;
	/**
	 * Admin port text, "2200" by default; checkForExistingSettings overwrites it from
	 * ns-admin.conf, then from each adminserv.conf, then from the response file, so the last
	 * source found wins.
	 */
	String 				adminPortStr;
	/**
	 * Text that applySettings searches for in apache/conf/adminserv.conf and replaces with
	 * adminPortStr; initialize sets it to the same value as the default port.
	 */
	transient String	adminPortSearchStr;
	/**
	 * Starts true; becomes false when the existing Security line does not end in "on" or the
	 * SecureListen line starts with '#'. When false, applySettings comments out the secure
	 * listener and turns AuthNDSRequireSSL off.
	 */
	transient boolean	secure;

	transient InstallLog		log;
	transient ToolKit			tk;

	transient AdminPortUI		adminPortPanel;
	/**
	 * Together with BPrevAdminServer, this decides whether applySettings rewrites the password and
	 * config files; KeepConfigSettings sets it.
	 */
	transient boolean 			bKeepSettings;
	/**
	 * True in Silent installation mode or when the response file has Prompt=false; when true, no
	 * settings panel is created.
	 */
	transient boolean			bSilent;
	/**
	 * Admin IP address, read from NameVirtualHost or AdminIP; applySettings fills it from
	 * WebUtil.GetIPAddressStr when it is empty.
	 */
	transient String			theIPAddressStr;
	/**
	 * Text that ReplaceAll looks for in adminserv.conf and replaces with theIPAddressStr.
	 */
	transient String			theIPAddressSearchStr;

	/**
	 * IP address exchanged with the port resolver; it follows theIPAddressStr whenever that is
	 * non-empty, and it replaces resolverIPAddressSearchStr in adminserv.conf.
	 */
	String						resolverIPAddressStr;
 	transient String			resolverIPAddressSearchStr;

  	/**
  	 * Host name exchanged with the port resolver; it replaces "dns.server.name" in adminserv.conf
  	 * and falls back to adminHostStr.
  	 */
  	String						theHostStr;

	/**
	 * Admin host name; it becomes the ServerName value in ns-admin.conf and replaces
	 * "admin.server.name" in adminserv.conf.
	 */
	transient String			adminHostStr;
	/**
	 * Result of WebUtil.PreviousAdmin for basePath, computed in registerSettingsPanels.
	 */
	transient boolean 			BPrevAdminServer;
	transient PropertiesMsgFile PMFile;
 	/**
 	 * Root path of destination location 0; every file location in this class is built by appending
 	 * directories to it.
 	 */
 	transient String 			basePath;
 	transient CC_PREV_INSTALL_UI adminPrevPanel;
 	/**
 	 * Server ID from WebUtil.GetServerIDStr; used to open ServerProxy and to name the slapd
 	 * directory and servers.lst buttons.
 	 */
 	transient String			theServerNameStr;
 	/**
 	 * "slapd-" followed by theServerNameStr; applySettings renames slapd-nds to this name.
 	 */
 	transient	String			SlapdServerIDStr;
	/**
	 * autoexec.NCF line that remove deletes.
	 */
	transient	String			nvxAdminUpStr;

	/**
	 * Apache services port, "80" by default; getIPConfiguration parses it, so it must hold digits.
	 */
	String						apachePortStr;
 			String				apacheSecurePortStr;
	/**
	 * Text replaced by apachePortStr in adminserv.conf; it differs from the default port value,
	 * and the secure search string differs the same way.
	 */
	transient String			apachePortSearchStr;
 	transient String			apacheSecurePortSearchStr;

	static final long			serialVersionUID = -6272498064199131985L;

	/**
	 * Only creates a WebUtil and prints a trace; the fields get their values in initialize.
	 */
	public AdminConfig(){
		
		WebUtil WebUtil = new WebUtil();
		System.out.println("NVX>> AdminConfig");
 	}

	/**
	 * Copies each config, script and html file the install may overwrite by calling
	 * WebUtil.BackemUp with a directory, a file name and two flags. The flags vary per file (the
	 * two adminserv.conf copies, the nvxadm scripts and servers.xml differ from the rest), and
	 * their effect is defined inside BackemUp. Requires basePath, so it runs from
	 * interviewComplete after the servers are stopped.
	 */
	private void BackUpAdminConfig(){
		WebUtil WebUtil = new WebUtil();

		try {
			FileLocation ApacheConfLoc = new FileLocation(basePath);	
			ApacheConfLoc.append("Apache");
			ApacheConfLoc.append("conf");
			String access = new String("access.conf");		WebUtil.BackemUp(ApacheConfLoc, access, true, false);
			String httpd = new String("httpd.conf");		WebUtil.BackemUp(ApacheConfLoc, httpd, true, false);
			String magic = new String("magic");				WebUtil.BackemUp(ApacheConfLoc, magic, true, false);
			String mime = new String("mime.types");			WebUtil.BackemUp(ApacheConfLoc, mime, true, false);
			String srm = new String("srm.conf");			WebUtil.BackemUp(ApacheConfLoc, srm, true, false);
			String apacheAdminServ = new String("adminserv.conf");		WebUtil.BackemUp(ApacheConfLoc, apacheAdminServ, false, true);

			FileLocation ApacheHtdocsLoc = new FileLocation(basePath);
			ApacheHtdocsLoc.append("Apache");
			ApacheHtdocsLoc.append("htdocs");
			String index = new String("index.html.en");		WebUtil.BackemUp(ApacheHtdocsLoc, index, true, false);

			FileLocation SuitespotConfigLoc = new FileLocation(basePath);
			SuitespotConfigLoc.append("Novonyx");
			SuitespotConfigLoc.append("suitespot");
			SuitespotConfigLoc.append("admin-serv");
			SuitespotConfigLoc.append("config");

			String admpw = new String("admpw");											WebUtil.BackemUp(SuitespotConfigLoc, admpw, true, false);
			String cron = new String("cron.conf");										WebUtil.BackemUp(SuitespotConfigLoc, cron, true, false);
			String dsgw_orgp = new String("dsgw-orgperson.conf");						WebUtil.BackemUp(SuitespotConfigLoc,dsgw_orgp, true, false);
			String dsgw = new String("dsgw.conf");										WebUtil.BackemUp(SuitespotConfigLoc, dsgw, true, false);
			String dsgwf = new String("dsgwfilter.conf");								WebUtil.BackemUp(SuitespotConfigLoc, dsgwf, true, false);
			String dsgws = new String("dsgwsearchprefs.conf");							WebUtil.BackemUp(SuitespotConfigLoc, dsgws, true, false);
			String nsAdmin = new String("ns-admin.conf");								WebUtil.BackemUp(SuitespotConfigLoc, nsAdmin, true, false);
			String nsCron = new String("ns-cron.conf");									WebUtil.BackemUp(SuitespotConfigLoc, nsCron, true, false);
			String adminserv = new String("adminserv.conf");							WebUtil.BackemUp(SuitespotConfigLoc, adminserv, true, true);

			FileLocation BinAdminHtmlLoc = new FileLocation(basePath);
			BinAdminHtmlLoc.append("Novonyx");
			BinAdminHtmlLoc.append("suitespot");
			BinAdminHtmlLoc.append("bin");
			BinAdminHtmlLoc.append("user");
			BinAdminHtmlLoc.append("admin");
			BinAdminHtmlLoc.append("html");
			String index_lst = new String("index.lst");									WebUtil.BackemUp(BinAdminHtmlLoc, index_lst, true, false);

			FileLocation UserdbLoc = new FileLocation(basePath);
			UserdbLoc.append("Novonyx");
			UserdbLoc.append("suitespot");
			UserdbLoc.append("userdb");
			String certmap = new String("certmap.conf");								WebUtil.BackemUp(UserdbLoc, certmap, true, false);
			String dbswitch = new String("DBSWITCH.CONF");								WebUtil.BackemUp(UserdbLoc, dbswitch, true, false);

			FileLocation LdapConfigLoc = new FileLocation(basePath);
			LdapConfigLoc.append("Novonyx");
			LdapConfigLoc.append("suitespot");
			LdapConfigLoc.append("userdb");
			LdapConfigLoc.append("ldap");
			LdapConfigLoc.append("config");
			String lcache = new String("lcache.conf");									WebUtil.BackemUp(LdapConfigLoc, lcache, true, false);

			FileLocation SysLoc = new FileLocation(basePath);
			SysLoc.append("System");
			String nvxadmdn = new String("nvxadmdn.ncf");
			String nvxadmup = new String("nvxadmup.ncf");

			WebUtil.BackemUp(SysLoc, nvxadmdn, false, true);
			WebUtil.BackemUp(SysLoc, nvxadmup, false, true);

			FileLocation TomcatLoc = new FileLocation(basePath);
			TomcatLoc.append("Tomcat");
			TomcatLoc.append("33");
			TomcatLoc.append("bin");
			String tomcatncf = new String("tomcat33.ncf");								WebUtil.BackemUp(TomcatLoc, tomcatncf, true, false);

			FileLocation WebAdminLoc = new FileLocation(basePath);
			WebAdminLoc.append("webapps");
			WebAdminLoc.append("WebAdmin");
			String serversxml = new String("servers.xml");
			WebUtil.BackemUp(WebAdminLoc, serversxml, false, true);

		} catch (InstallException e){
			// The first InstallException skips every later backup in this method and shows a
			// single error box.
			WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
										"AdminConfig.BackUpConfig " + PMFile.getMessage("NVXGeneral.ErrorTitle"));
		}
	}

	/**
	 * Returns a new FileLocation built from the path of destination location 0; InstallException
	 * from either lookup propagates to the caller.
	 */
	public FileLocation
	GetFileLoc() throws InstallException
	{
		InstallLocationProxy	destinationLocation = getDestinationLocation(0);
		try{
			FileLocation			installFileLocation = new FileLocation();
			installFileLocation = destinationLocation.getFileLocation();
			return new FileLocation(installFileLocation.getPath());
		}
		catch (InstallException e){throw e;}
	}

	/**
	 * Returns the flag set by KeepConfigSettings; the trace text names KeepConfigSettings rather
	 * than this method.
	 */
	public boolean
	GetKeepSettings()
	{

		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> Entering AdminConfig.KeepConfigSettings");
		WebUtil.WebLog("NVX>> Entering AdminConfig.KeepConfigSettings");
		return (bKeepSettings);
	}

	/**
	 * Server name of destination location 0, or an empty string when the lookup throws
	 * InstallException.
	 */
	public String
	GetTheDestLoc()
	{
		String	theDestLoc;
		try{
			theDestLoc = new String(getDestinationLocation(0).getServerName());
		}
		catch (InstallException e){theDestLoc = new String("");}
		return (theDestLoc);
	}

 	public boolean
 	IsCobra()
  	{
 		return(true);

  }

	/**
	 * Requires adminPortPanel, which registerSettingsPanels creates only when the install is not
	 * silent. The panel is always hidden from Customize; it is shown in the Wizard only when
	 * settings are not kept, so that a fresh admin port can be entered.
	 */
	public void
	KeepConfigSettings(boolean bKeep)
	{

		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> Entering AdminConfig.KeepConfigSettings");
		WebUtil.WebLog("NVX>> Entering AdminConfig.KeepConfigSettings");

		adminPortPanel.setDisplayableInCustomize(false);
		if (bKeep){
			bKeepSettings = true;
			adminPortPanel.setDisplayableInWizard(false);
		}
		else{
			bKeepSettings = false;
			adminPortPanel.setDisplayableInWizard(true);
		}
	}

	/**
	 * Runs in this order: renames slapd-nds to the server's slapd name; rewrites ADMPW,
	 * ns-admin.conf, adminserv.conf, servers.xml and tomcat33.ncf when needed; updates
	 * autoexec.NCF and sends packet buffer commands; creates the missing nvxadm scripts; finally
	 * fixes servers.lst. Each block catches its own InstallException, so a failure in one block
	 * does not stop the later ones, except the first and last blocks, which return.
	 */
	public  void
	applySettings()
	{

		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> Entering AdminConfig.applySettings");
		WebUtil.WebLog("NVX>> Entering AdminConfig.applySettings");
		super.applySettings();

		FileLocation installFileLocation;
		try{
			installFileLocation = new FileLocation(basePath);
  			installFileLocation.append("Novonyx");
  			installFileLocation.append("suitespot");
			// interviewComplete renames this directory back to slapd-nds, so the two methods must
			// run as a pair. After the rename the same location is moved down to
			// admin-serv/config, where ADMPW and ns-admin.conf live.
			installFileLocation.rename("slapd-nds", SlapdServerIDStr);

 			installFileLocation.append("admin-serv");
 			installFileLocation.append("config");
 			installFileLocation.getLocalPath();
		}
		catch(InstallException e){
			WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
										PMFile.getMessage("AdminConfig.AdminConfig"));
			// Returning here leaves every file untouched, because installFileLocation would not
			// point at admin-serv/config.
			return;
		}

		// When no previous admin server exists, the files are rewritten even if
		// KeepConfigSettings(true) was chosen.
		if (!bKeepSettings || !BPrevAdminServer){
			try{
				// Make the new ADMPW file
				boolean bPwWritten = true;
				// ADMPW_TEMP gets name, ':' and the encrypted password. OutputStream.write(int)
				// keeps only the low 8 bits of each char, so "admin" becomes the five bytes a, d,
				// m, i, n followed by ':'.
				OutputStream outstr = installFileLocation.getOutputStream("ADMPW_TEMP");
				try {
					int index = 0;
					// Both loops rely on a 0 inside the buffer; a name that fills all 512 chars
					// would run past the end and throw ArrayIndexOutOfBoundsException.
					while(szAdminName[index] != 0)
					{
						int value = (int)szAdminName[index];
						outstr.write(value);
						index++;
					}
					int value = (int)':';
					outstr.write(value);
					index = 0;

					while(szAdminPassWordEncrypted[index] != 0)
					{
						value = (int)szAdminPassWordEncrypted[index];
						outstr.write(value);
						index++;
					}
					outstr.close();
				}
				catch(java.io.IOException e) {
					// A failed write keeps bPwWritten false, so the existing ADMPW is left in
					// place.
					bPwWritten = false;
					WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
												PMFile.getMessage("AdminConfig.ErrorAdminPW"));
				}

				try{
					int count = 0;
					if (installFileLocation.fileExists("ADMPW_OLD")){count++;}
					// Keeps one older generation: the old backup is deleted, the current ADMPW
					// becomes ADMPW_OLD, and the temp file becomes ADMPW.
					if (bPwWritten){
						installFileLocation.unlink("ADMPW_OLD");
						installFileLocation.rename("ADMPW", "ADMPW_OLD");
						installFileLocation.rename("ADMPW_TEMP", "ADMPW");
					}
				}
				catch (InstallException e){
					WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
												PMFile.getMessage("AdminConfig.ErrorAdminPW2"));
				}

				// Change the contents of the ns-admin.conf
				String DnsCert = new String(WebUtil.GetDnsCert(this));
				String ns_admin = new String("ns-admin.conf");
				String mycert = new String(DnsCert);

				// Each ReplaceToEol call names a line prefix in ns-admin.conf and the value to put
				// on that line.
				WebUtil.ReplaceToEol(installFileLocation, ns_admin, new String("Port "), new String(adminPortStr));
				WebUtil.ReplaceToEol(installFileLocation, ns_admin, "Certfile ", mycert);
				WebUtil.ReplaceToEol(installFileLocation, ns_admin, "Keyfile ",  mycert);
				WebUtil.ReplaceToEol(installFileLocation, ns_admin, "ServerName ",  adminHostStr);

 				FileLocation apacheConfFileLoc = new FileLocation(basePath);
 				apacheConfFileLoc.append("apache");
 				apacheConfFileLoc.append("conf");

 				String adminserv = new String("adminserv.conf");
				String serverName = new String("https-" + WebUtil.GetServerIDStr(this));

				NDSLocation ndsLoc = new NDSLocation();
				InstallLocation instLoc = (InstallLocation)getDestinationLocation(0);

				// Empty values are filled before substitution, so adminserv.conf never receives an
				// empty token. For example, with both IPs empty, theIPAddressStr gets the
				// looked-up address and resolverIPAddressStr then copies it.
				if (theIPAddressStr.length() == 0)	{	theIPAddressStr = WebUtil.GetIPAddressStr(this);  }
				if (resolverIPAddressStr.length() == 0)	{	resolverIPAddressStr = theIPAddressStr; }
				if (adminHostStr.length() == 0)		{	adminHostStr = WebUtil.GetHostStr(this);	}
				if (theHostStr.length() == 0)		{	theHostStr = adminHostStr;	}

				// Each ReplaceAll swaps a fixed search token in apache/conf/adminserv.conf for the
				// current value; the search tokens come from initialize. The substitution works
				// only while the file still contains them.
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, "SSL CertificateDNS",  mycert);
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, adminPortSearchStr,   adminPortStr);
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, theIPAddressSearchStr,theIPAddressStr);
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, "admin.server.name",   adminHostStr);
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, apachePortSearchStr,  apachePortStr);
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, apacheSecurePortSearchStr, apacheSecurePortStr);
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, resolverIPAddressSearchStr, resolverIPAddressStr);
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, "dns.server.name",     theHostStr);
				// Tree name and server context come from destination location 0.
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, "NDS-TREE", 			 instLoc.getTreeName());
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, ".NDS.CONTEXT", 		 instLoc.getServerContext());
				WebUtil.ReplaceAll(apacheConfFileLoc, adminserv, "https-webserver",     serverName);

				// For a non-secure admin server, the SecureListen line after the marker has its
				// first character replaced by '#', and the line below it has its first character
				// replaced by a space. Then the last word of the AuthNDSRequireSSL line is
				// replaced, e.g. "AuthNDSRequireSSL On" becomes "AuthNDSRequireSSL Off".
				if(!secure) {
					// Comment out the secure listener and turn off the SSL requirement
					ConfigFileEditor fileStream = ConfigFile.open(apacheConfFileLoc.getLocalPath(), adminserv);
					int index = fileStream.search("NetWare Web Manager config starts", 0);
					if(index != -1 )
					{
						index = fileStream.search("SecureListen", index);
						if (index != -1 )
						{
							String line = fileStream.readLine(index);
							// index++ moves to the following line, so the second rewrite applies
							// to the line right after SecureListen.
							fileStream.writeLine("#" + (line.substring(1)), index++);
							line = fileStream.readLine(index);
							fileStream.writeLine(" " + (line.substring(1)), index);
						}

						if ((index = fileStream.search("AuthNDSRequireSSL")) != -1 )
						{
							String line = fileStream.readLine(index);
 							// start is one past the last space, so substring(0, start) keeps
 							// everything up to and including that space.
 							int start = line.lastIndexOf(" ") + 1;
							fileStream.writeLine((line.substring(0, start)) + "Off", index);
 						}
					}
					fileStream.close();
				}
 				FileLocation WebAdminLoc = new FileLocation(basePath);
 				WebAdminLoc.append("webapps");
 				WebAdminLoc.append("WebAdmin");
				// Puts the server ID in place of the ServerName token in
				// webapps/WebAdmin/servers.xml.
				WebUtil.ReplaceAll(WebAdminLoc, new String("servers.xml"), "ServerName", new String(WebUtil.GetServerIDStr(this)));

 				FileLocation TomcatLoc = new FileLocation(basePath);
 				TomcatLoc.append("tomcat");
 				TomcatLoc.append("33");
 				TomcatLoc.append("bin");
 				String tomcatncf = new String("tomcat33.ncf");

				// In tomcat33.ncf, existing jndi.jar and njcl.jar classpath lines are replaced in
				// place by the njclv2 jars, and three more jars are added when absent. Each new
				// line has the form "envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;<jar>".
				String searchStr = "SYS:\\java\\lib\\jndi.jar";
				String theStr = "SYS:\\java\\njclv2\\lib\\jndi.jar";
				String searchStr2 = "SYS:\\java\\lib\\njcl.jar";
				String theStr2 = "SYS:\\java\\njclv2\\lib\\njclv2.jar";
				String theStr3 = "SYS:\\tomcat\\33\\lib\\common\\jnet.jar";
				String theStr4 = "SYS:\\tomcat\\33\\lib\\common\\jcert.jar";
				String theStr5 = "SYS:\\tomcat\\33\\lib\\common\\jsse.jar";
				String marker = "envset TOMCAT_CLASSPATH";
				int markerPos = -1;

				ConfigFile aconfigFile = ConfigFile.open(TomcatLoc.getLocalPath(), tomcatncf);

				// New classpath lines go right after the last existing classpath line
				int index2 = aconfigFile.search(marker,0);
				while (index2 != -1)  					{markerPos = ++index2;index2 = aconfigFile.search(marker,index2);}

				// A jar that WebUtil.inNcfFile already finds in the file is skipped, so a rerun
				// does not add it again.
				if (!WebUtil.inNcfFile(aconfigFile, theStr)){
					int index3 = aconfigFile.search(searchStr,0);
					if (index3 != -1)  					{
																				// Deleting and inserting at the same index swaps the
																				// old jar line for the new one without moving the
																				// lines around it.
																				aconfigFile.deleteLine(index3);
																				aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr, index3);
					}else{ if (markerPos != -1) 							{
					 	 																aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr, markerPos++);
					}else{					  												aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr, "END");
					}}
				}

				if (!WebUtil.inNcfFile(aconfigFile, theStr2)){
					int index4 = aconfigFile.search(searchStr2,0);
					if (index4 != -1)  					{
																				aconfigFile.deleteLine(index4);
																				aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr2, index4);
					}else{ if (markerPos != -1) 							{
																				aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr2, markerPos++);
					}else{					  								aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr2, "END");
					}}
				}

				if (!WebUtil.inNcfFile(aconfigFile, theStr3)){
					if (markerPos != -1) 									{
																					aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr3, markerPos++);
					}else{					  								aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr3, "END");
					}
				}

				if (!WebUtil.inNcfFile(aconfigFile, theStr4)){
					if (markerPos != -1) 									{
																					aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr4, markerPos++);
					}else{					  								aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr4, "END");
					}
				}

				if (!WebUtil.inNcfFile(aconfigFile, theStr5)){
					if (markerPos != -1) 									{
																					aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr5, markerPos++);
					}else{					  								aconfigFile.insertLine("envset TOMCAT_CLASSPATH=$TOMCAT_CLASSPATH;" + theStr5, "END");
					}
				}
				aconfigFile.close();

 				FileLocation ApacheModsLoc = new FileLocation(basePath);
 				ApacheModsLoc.append("Apache");
 				ApacheModsLoc.append("modules");

 				FileLocation ApacheModsLoc2 = new FileLocation(basePath);
 				ApacheModsLoc2.append("tomcat");
 				ApacheModsLoc2.append("33");
 				ApacheModsLoc2.append("bin");
 				ApacheModsLoc2.append("apache");
 				ApacheModsLoc2.append("1.3");
 				ApacheModsLoc2.append("netware");

				// mod_jk.nlm is copied from Tomcat's apache/1.3/netware directory into Apache's
				// modules directory only when the source file exists.
				if (ApacheModsLoc2.fileExists("mod_jk.nlm"))
				{
					CopyEngine copyIt = new CopyEngine();
					copyIt.copy(ApacheModsLoc2, ApacheModsLoc, "mod_jk.nlm", "mod_jk.nlm");
				}
			}catch(InstallException e){
				WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
											PMFile.getMessage("AdminConfig.ErrorApplySettings"));
			}
		}

		try
		{
			// Builds "Set Minimum Packet Receive Buffers  = 2000" (two spaces before '=') and "Set
			// Maximum Packet Receive Buffers = 10000", which are sent as console commands after
			// autoexec.NCF is saved.
			String minStr1 = new String("Set Minimum Packet Receive Buffers  = ");
			String maxStr2 = new String("Set Maximum Packet Receive Buffers = ");
			String minStr3 = new String("2000");
			String maxStr4 = new String("10000");

			StringBuffer sb;

			sb = new StringBuffer(minStr1);
			sb.append(minStr3);
			String minThePacketNum = new String(sb);

			sb = new StringBuffer(maxStr2);
			sb.append(maxStr4);
			String maxThePacketNum = new String(sb);

			// The proxy is closed after the catch block, so it is closed whether or not this block
			// fails.
			ServerProxy serverProxy = ServerProxy.open(theServerNameStr);
			FileLocation System = new FileLocation(basePath);
			System.append("System");
			ConfigFile aconfigFile = ConfigFile.open(System.getLocalPath(), "autoexec.NCF");
			// Upgrade path: the old Tomcat search line is rewritten to the 33 directory. Then the
			// first TOMCAT and STARTTC12 lines at or after the following line are deleted, and
			// TOMCAT33 is inserted at that following line.
			if (WebUtil.inNcfFile(aconfigFile, "SEARCH ADD SYS:\\TOMCAT\\BIN")) {
				int index = aconfigFile.search("SEARCH ADD SYS:\\TOMCAT\\BIN", 0);
				aconfigFile.writeLine("SEARCH ADD SYS:\\TOMCAT\\33\\BIN", index++);

				int index2 = aconfigFile.search("TOMCAT", index);
				if (index2 != -1)	{
					aconfigFile.deleteLine(index2);
				}
				int index3 = aconfigFile.search("STARTTC12", index);
				if (index3 != -1)	{
					aconfigFile.deleteLine(index3);
				}
				aconfigFile.insertLine("TOMCAT33",index);
			}



			// The new lines go next to NVXADMUP, or NSWEB when NVXADMUP is absent, or at the end
			// when neither exists. Decrementing index starts the insert one line before the line
			// found, and the three lines take consecutive indexes.
			if (!WebUtil.inNcfFile(aconfigFile, "SEARCH ADD SYS:\\TOMCAT\\33\\BIN")){
 				int index = aconfigFile.search("NVXADMUP", 0);
				if (index == -1 ){index = aconfigFile.search("NSWEB", 0);}

				WebUtil.WebCon("NVX>> Adding SEARCH ADD SYS:\\TOMCAT\\33\\BIN to autoexec.ncf");
				WebUtil.WebLog("NVX>> Adding SEARCH ADD SYS:\\TOMCAT\\33\\BIN to autoexec.ncf");

				if (index == -1 )
				{
					aconfigFile.insertLine("", "END");
					aconfigFile.insertLine("SEARCH ADD SYS:\\TOMCAT\\33\\BIN", "END");
					aconfigFile.insertLine("TOMCAT33", "END");
				}else{
					index--;
					aconfigFile.insertLine("", index++);
					aconfigFile.insertLine("SEARCH ADD SYS:\\TOMCAT\\33\\BIN", index++);
					aconfigFile.insertLine("TOMCAT33", index);
				}
			}

			// Same placement rule as the Tomcat block: a comment line and the Apache search path
			// are inserted beside NVXADMUP or NSWEB, or at the end.
			if (!WebUtil.inNcfFile(aconfigFile, "SEARCH ADD SYS:\\APACHE")){
				int index = aconfigFile.search("NVXADMUP", 0);
				if (index == -1 ){index = aconfigFile.search("NSWEB", 0);}

				WebUtil.WebCon("NVX>> Adding SEARCH ADD SYS:\\APACHE to autoexec.ncf");
				WebUtil.WebLog("NVX>> Adding SEARCH ADD SYS:\\APACHE to autoexec.ncf");

				if (index == -1 )
				{
					aconfigFile.insertLine("#Apache is now the NetWare Web Manager server", "END");
					aconfigFile.insertLine("SEARCH ADD SYS:\\APACHE" , "END");
				}else{
					index--;
					aconfigFile.insertLine("#Apache is now the NetWare Web Manager server", index++);
					aconfigFile.insertLine("SEARCH ADD SYS:\\APACHE" , index);
				}

			}


			// NVXADMUP is added on the line after the Apache search line, or at the end when that
			// line is missing.
			if (!WebUtil.inNcfFile(aconfigFile, "NVXADMUP")){

				int index = aconfigFile.search("SEARCH ADD SYS:\\APACHE", 0);
				if (index == -1 )
				{
					aconfigFile.insertLine("NVXADMUP", "END");

				}else{
					index++;
					aconfigFile.insertLine("NVXADMUP", index);
				}
			}

 			// The file is closed before the console commands, so the edits are saved even if a
 			// command fails afterwards.
 			aconfigFile.close();
			WebUtil.WebCon("NVX>> MIN - executeConsoleCommand(" + minThePacketNum + ")");
			WebUtil.WebLog("NVX>> MIN - executeConsoleCommand(" + minThePacketNum + ")");

			// Util.delay(5000) waits five seconds after each buffer command before the next step.
			serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand(minThePacketNum);
			com.novell.application.install.util.Util.delay(5000);

			WebUtil.WebCon("NVX>> MAX - executeConsoleCommand(" + maxThePacketNum + ")");
			WebUtil.WebLog("NVX>> MAX - executeConsoleCommand(" + maxThePacketNum + ")");

			serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand(maxThePacketNum);
			com.novell.application.install.util.Util.delay(5000);
		}
		catch (InstallException e){WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
															 	PMFile.getMessage("AdminNode.ErrorAutoexec"));}


 		ServerProxy.close(theServerNameStr);

		// The startup and shutdown scripts are written only when missing; existing scripts are
		// never edited here.
		try
		{
			// Create the admin server startup and shutdown scripts if they are missing
			FileLocation System = new FileLocation(basePath);
			System.append("System");

			if (!System.fileExists("nvxadmup.ncf")){
				ConfigFile aconfigFile = ConfigFile.open(System.getLocalPath(), "nvxadmup.ncf");
				aconfigFile.insertLine("# Startup for Netscape Administration Server for Netware by Novonyx",  "END");
				aconfigFile.insertLine("# This is called from NSWEB.NCF", "END");
				aconfigFile.insertLine("# The -s tells Apache to use the system console and the -f specifies the config", "END");
				aconfigFile.insertLine("# file name.", "END");
				aconfigFile.insertLine("", "END");
				aconfigFile.insertLine("load apache -s -f sys:\\apache\\conf\\adminserv.conf", "END");
				aconfigFile.close();
			}

			if (!System.fileExists("nvxadmdn.ncf")){
				ConfigFile aconfigFile = ConfigFile.open(System.getLocalPath(), "nvxadmdn.ncf");
				aconfigFile.insertLine("# Shutdown for Netscape Administration Server for Netware by Novonyx",  "END");
				aconfigFile.insertLine("# This is called from NSWEBDN.NCF", "END");
				aconfigFile.insertLine("", "END");
				aconfigFile.insertLine("unload address space=OS apache", "END");
				aconfigFile.insertLine("unload mdblib",  "END");
				aconfigFile.close();
			}
		}
		catch (InstallException e){WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
															 	PMFile.getMessage("AdminConfig.ErrorApplySettings"));}

 		// Builds the nds: and portal: rows for servers.lst. The button values use the server name
 		// in lower case, and the portal button points at theIPAddressStr on port 8008.
 		// FixServersLst receives each full row and its prefix.
 		try{

 			String ndsStr = new String("nds:Novell Directory Service (NDS)" +
 										  "<tr align=left valign=top><td></td><td>"
 									   	  + "<form><IMG SRC=\"/admin-serv/icons/enabled.gif\" border=0 alt=\"Enabled\" HEIGHT=16 WIDTH=40>"
 									   	  + "&nbsp;&nbsp;<INPUT type=button onClick=\"top.window.location='/slapd-nds/bin/idx-slap'\" target=_top value="
 									   	  + theServerNameStr.toLowerCase() 
 									   	  + "></TD></form></TR>"
 			);

 			StringBuffer st = new StringBuffer("portal:");
 			st.append(PMFile.getMessage("AdminNode.PortalName"));
 			st.append("<tr align=left valign=top><td></td><td>");
 			st.append("<form><IMG SRC=\"/admin-serv/icons/enabled.gif\" border=0 alt=\"\" HEIGHT=16 WIDTH=40>");
 			st.append("&nbsp;&nbsp;<INPUT type=button onClick=\"top.window.location='http://");
 			st.append(theIPAddressStr);
 			st.append(":8008'\" target=_top value=\"");
 			st.append(theServerNameStr.toLowerCase());
 			st.append("\"></TD></form></TR>");
 			String st2 = new String(st);

 			FileLocation AdminServConfigLoc = new FileLocation(basePath);
 			AdminServConfigLoc.append("Novonyx");
 			AdminServConfigLoc.append("suitespot");
 			AdminServConfigLoc.append("admin-serv");
 			AdminServConfigLoc.append("config");
 			WebUtil.FixServersLst(AdminServConfigLoc, ndsStr, "nds:");
			WebUtil.FixServersLst(AdminServConfigLoc, st2, "portal:");
		}
		catch (InstallException e){
			WebUtil.WebUtilMessageBox(	PMFile.getMessage("NVXGeneral.ErrorTitle"),
										PMFile.getMessage("AdminConfig.ErrorServersLst"));
			// On failure the method returns before the leaving trace.
			return;
		}
		WebUtil.WebCon("NVX>> Leaving AdminConfig.applySettings");
		WebUtil.WebLog("NVX>> Leaving AdminConfig.applySettings");
	}

	/**
	 * Collects existing values in increasing precedence: ns-admin.conf, then
	 * admin-serv/config/adminserv.conf, then apache/conf/adminserv.conf, then the response file.
	 * Later sources overwrite earlier ones. A file error skips the remaining files, but the
	 * response file is still read.
	 */
	void
	checkForExistingSettings()
	{
		WebUtil WebUtil = new WebUtil();

		WebUtil.WebCon("NVX>> Entering AdminConfig.checkForExistingSettings");
		WebUtil.WebLog("NVX>> Entering AdminConfig.checkForExistingSettings");

		try{
			// This sets the adminPortStr, theIPAddressStr and  adminHostStr
			InstallLocation destNode = (InstallLocation)getDestinationLocation(0);
			FileLocation installFileLocation = destNode.getFileLocation();
			// When getFileLocation returns null, getFileLocationObject supplies the location
			// instead.
			if (installFileLocation == null)
			{
				installFileLocation = destNode.getFileLocationObject();
				WebUtil.WebCon("NVX>> installFileLoc is null");
				WebUtil.WebLog("NVX>> installFileLoc is null");
			}

			String nsAdminStr = new String("ns-admin.conf");
			String adminServStr = new String("adminserv.conf");
			FileLocation AdminServConfigLoc = new FileLocation(installFileLocation.getPath());
			AdminServConfigLoc.append("Novonyx"		);
			AdminServConfigLoc.append("suitespot"	);
			AdminServConfigLoc.append("admin-serv"	);
			AdminServConfigLoc.append("config");
			ConfigFileEditor aconfigFile = ConfigFile.open(AdminServConfigLoc.getLocalPath(), nsAdminStr);
			int index = aconfigFile.search("Port", 0);
			if (index != -1)
			{
				int i = 0;
				// substring(5) drops "Port ", so "Port 2200" yields "2200". Only values from 11 to
				// 65535 are kept; non-numeric text leaves the earlier value.
				String aString = aconfigFile.readLine(index);  // Ports start at position 5
				String aStringNum = aString.substring(5);
				try
				{
					i = Integer.parseInt(aStringNum);
					if ((i > 10) && (i < 65536)) {adminPortStr = aStringNum;}
				} catch (NumberFormatException e) {}
			}


			if ((index = aconfigFile.search("Security", 0)) != -1)
			{
				String aString = aconfigFile.readLine(index);
				// Only a lowercase "on" at the end of the Security line keeps secure true; any
				// other ending sets it false.
				secure = aString.endsWith("on");
			}

			aconfigFile.close();

			FileLocation AdminServConfigLoc2 = new FileLocation(installFileLocation.getPath());
			AdminServConfigLoc2.append("Novonyx"		);
			AdminServConfigLoc2.append("suitespot"		);
			AdminServConfigLoc2.append("admin-serv"		);
			AdminServConfigLoc2.append("config"			);
			if (AdminServConfigLoc2.fileExists(adminServStr))
			{
				ConfigFileEditor aconfigFile2 = ConfigFile.open(AdminServConfigLoc2.getLocalPath(), adminServStr);

				// We handle IP address and port this way
				String hereStr = new String("# NetWare Web Manager config starts");
				if ((index = aconfigFile2.search(hereStr, 0)) != -1)
				{
					// We handle the port this way
					int i = 0;
					if ((index = aconfigFile2.search("NameVirtualHost", index)) != -1)
					{
						String str = aconfigFile2.readLine(index);
						String str2 = str.substring(str.lastIndexOf(':') + 1);
						try
						{
							i = Integer.parseInt(str2);
							if ((i > 10) && (i < 65536)) {adminPortStr = str2;}
						} catch (NumberFormatException e) {}

						// IP is middle
						String str3 = aconfigFile2.readLine(index).trim();
						String str4 = str3.substring(16).trim();
						(theIPAddressStr) = str4.substring(0, str4.lastIndexOf(':'));
					}
				}

				int i = 0;
				if ((index = aconfigFile2.search("NetWare Web Manager config starts", 0)) != -1)
				{
					if ((index = aconfigFile2.search("SecureListen", index)) != -1)
					{
						String str = aconfigFile2.readLine(index);
						// The line is read untrimmed, so only a '#' in the first column marks the
						// listener as disabled; this matches what applySettings writes.
						secure = !str.startsWith("#");
					}
				}

				if ((index = aconfigFile2.search("ServerName", 0)) != -1)
				{
					String str = aconfigFile2.readLine(index).trim();
					// substring(10) removes the 10 characters of "ServerName", leaving the host
					// after trim.
					adminHostStr = str.substring(10).trim();
				}

				String strApacheConfig = new String("# Start Apache Services Port Configuration");
				if ((index = aconfigFile2.search(strApacheConfig, 0)) != -1)
				{
					// Within the Apache services block, the first Listen line gives apachePortStr,
					// with "Listen" (6 characters) removed. The SecureListen line found from that
					// position gives the secure port, with "SecureListen" (12 characters) removed.
					if ((index = aconfigFile2.search("Listen", index)) != -1)
					{
						i = 0;
						String str = aconfigFile2.readLine(index).trim();
						String str2 = str.substring(6).trim();
						try
						{
							i = Integer.parseInt(str2);
							if ((i > 10) && (i < 65536)) {apachePortStr = str2;}
						} catch (NumberFormatException e) {}
					}

					if ((index = aconfigFile2.search("SecureListen", index)) != -1)
					{
						i = 0;
						String str = aconfigFile2.readLine(index).trim();
						String str2 = str.substring(12).trim();
						try {
							i = Integer.parseInt(str2);
							// The negated test accepts the same range as the others, 11 to 65535.
							if (!((i <= 10) || (i >= 65536))) { apacheSecurePortStr = str2; }
						} catch (NumberFormatException e) { }
					}
				}

				aconfigFile2.close();
			}

			// The apache/conf copy is read last of the files, so its values win over
			// admin-serv/config.
			FileLocation AdminServConfigLoc3 = new FileLocation(installFileLocation.getPath());
			AdminServConfigLoc3.append("apache");
			AdminServConfigLoc3.append("conf" );
			if (AdminServConfigLoc3.fileExists(adminServStr))
			{
				ConfigFileEditor aconfigFile3 = ConfigFile.open(AdminServConfigLoc3.getLocalPath(), adminServStr);

				// We handle IP address and port this way
				String hereStr = new String("# NetWare Web Manager config starts");
				if ((index = aconfigFile3.search(hereStr, 0)) != -1)
				{
					// We handle the port this way
					int i = 0;
					if ((index = aconfigFile3.search("NameVirtualHost", index)) != -1)
					{
						String str = aconfigFile3.readLine(index);
						String str2 = str.substring(str.lastIndexOf(':') + 1);
						try
						{
							i = Integer.parseInt(str2);
							if ((i > 10) && (i < 65536)) {adminPortStr = str2;}
						} catch (NumberFormatException e) {}

						// IP is middle
						String str3 = aconfigFile3.readLine(index).trim();
						String str4 = str3.substring(16).trim();
						(theIPAddressStr) = str4.substring(0, str4.lastIndexOf(':'));
					}
				}

				int i = 0;
				if ((index = aconfigFile3.search("NetWare Web Manager config starts", 0)) != -1)
				{
					if ((index = aconfigFile3.search("SecureListen", index)) != -1)
					{
						String str = aconfigFile3.readLine(index);
						secure = !str.startsWith("#");
					}
				}

				if ((index = aconfigFile3.search("ServerName", 0)) != -1)
				{
					String str = aconfigFile3.readLine(index).trim();
					adminHostStr = str.substring(10).trim();
				}

				String strApacheConfig = new String("# Start Apache Services Port Configuration");
				if ((index = aconfigFile3.search(strApacheConfig, 0)) != -1)
				{
					if ((index = aconfigFile3.search("Listen", index)) != -1)
					{
						i = 0;
						String str = aconfigFile3.readLine(index).trim();
						String str2 = str.substring(6).trim();
						try
						{
							i = Integer.parseInt(str2);
							if ((i > 10) && (i < 65536)) {apachePortStr = str2;}
						} catch (NumberFormatException e) {}
					}

					if ((index = aconfigFile3.search("SecureListen", index)) != -1)
					{
						i = 0;
						String str = aconfigFile3.readLine(index).trim();
						String str2 = str.substring(12).trim();
						try
						{
							i = Integer.parseInt(str2);
							if ((i > 10) && (i < 65536)) {apacheSecurePortStr = str2;}
						} catch (NumberFormatException e) { }
					}
				}

				aconfigFile3.close();
			}

		}
		catch(InstallException e){
			WebUtil.WebUtilMessageBox("ERROR!!!", "Could not get existing NetWare Web Manager settings");
		}

		// Finally, we also check the response file

		// Here is where we get the response file settings
		ResponseFile responseFile = tk.getResponseFile();
		// Response file keys are grouped under this node's ID name, the same name
		// saveSettingsToResponseFile writes under.
		String idName = this.getIDName();		// We now have the ID

		// The very pertinent AdminPort
		String responseAdminPortString = responseFile.getString(idName, "AdminPort");
		// Response file ports replace the file values without a range or number check.
		if	(		(	responseAdminPortString != null)		) adminPortStr = new String(responseAdminPortString);

		String responseApachePortString = responseFile.getString(idName, "ApacheServicesPort");
		if	(		(	responseApachePortString != null)		) apachePortStr = new String(responseApachePortString);

		String responseApacheSecurePortString = responseFile.getString(idName, "ApacheServicesSecurePort");
		if	(		(	responseApacheSecurePortString != null)		) apacheSecurePortStr = new String(responseApacheSecurePortString);

		// Only Prompt=false, in any case, sets bSilent; no response value clears it.
		String responsePromptString = responseFile.getString(idName, "Prompt");
		if 		(		(	responsePromptString != null)		&&
					(		(	responsePromptString.equalsIgnoreCase("False"))	)
		)																																				bSilent = true;
		String responseAdminIPString = responseFile.getString(idName, "AdminIP");
		if		(		(	responseAdminIPString != null)		)		theIPAddressStr = new String(responseAdminIPString);

		String responseAdminHostString = responseFile.getString(idName, "AdminHost");
		if		(		(	responseAdminHostString != null)	)		adminHostStr = new String(responseAdminHostString);

		// Non-empty admin values also become the resolver IP and DNS host, so the port resolver
		// sees the same address as adminserv.conf.
		if	(theIPAddressStr.length() != 0) resolverIPAddressStr = theIPAddressStr;
		if	(adminHostStr.length() != 0) 	theHostStr = adminHostStr;

		WebUtil.WebCon("NVX>> adminPortStr now = " + adminPortStr);
		WebUtil.WebLog("NVX>> adminPortStr now = " + adminPortStr);

		WebUtil.WebCon("NVX>> apachePortStr now = " + apachePortStr);
		WebUtil.WebLog("NVX>> apachePortStr now = " + apachePortStr);

		WebUtil.WebCon("NVX>> apacheSecurePortStr now = " + apacheSecurePortStr);
		WebUtil.WebLog("NVX>> apacheSecurePortStr now = " + apacheSecurePortStr);

		WebUtil.WebCon("NVX>> theIPAddressStr now = " + theIPAddressStr);
		WebUtil.WebLog("NVX>> theIPAddressStr now = " + theIPAddressStr);

		WebUtil.WebCon("NVX>> adminHostStr now = " + adminHostStr);
		WebUtil.WebLog("NVX>> adminHostStr now = " + adminHostStr);

		WebUtil.WebCon("NVX>> Leaving AdminConfig.checkForExistingSettings");
		WebUtil.WebLog("NVX>> Leaving AdminConfig.checkForExistingSettings");
	}

	public  void
	complete(InstallLocationProxy theLocation)
	{
		super.complete(theLocation);
	}

	/**
	 * Returns an empty string instead of null.
	 */
	public String
	getAdminPort()
	{
		if (adminPortStr == null) {return (new String(""));}
		else {return (adminPortStr);}
	}

	/**
	 * Starts from ports 80 and 443 with an empty address and host, then overrides each value with
	 * its non-null field. A port string that is not a number makes Integer.parseInt throw
	 * NumberFormatException out of this method.
	 */
	public IPConfiguration
	getIPConfiguration()
	{
		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> Entering AdminConfig.getIPConfiguration");
		WebUtil.WebLog("NVX>> Entering AdminConfig.getIPConfiguration");

		IPConfiguration theIPConfig = new IPConfiguration("", "", 80, 443);
		if (apachePortStr != null)
		{
			theIPConfig.setPort(Integer.parseInt(apachePortStr));
		}
		if (apacheSecurePortStr != null)
		{
			theIPConfig.setSecurePort(Integer.parseInt(apacheSecurePortStr));
		}
		if (resolverIPAddressStr != null)
		{
			theIPConfig.setIPAddress(resolverIPAddressStr);
		}
		if (theHostStr != null)
		{
			  theIPConfig.setHostName(theHostStr);
		}

		WebUtil.WebCon("NVX>> Leaving AdminConfig.getIPConfiguration port = "
					 + theIPConfig.getPort()
					 + " securePort = "
					 + theIPConfig.getSecurePort()
					 + " ipAddr = "
					 + theIPConfig.getIPAddress()

		);

		WebUtil.WebLog("NVX>> Leaving AdminConfig.getIPConfiguration port = "
					 + theIPConfig.getPort()
					 + " securePort = "
					 + theIPConfig.getSecurePort()
					 + " ipAddr = "
					 + theIPConfig.getIPAddress()

		);
		return (theIPConfig);
	}

	/**
	 * Sets defaults for a fresh node. iSize must be set before the buffers are allocated, and tk
	 * is fetched before super.initialize runs.
	 */
	public void
	initialize()
	{
  		iSize = 512;

		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> AdminConfig.initialize");
		WebUtil.WebLog("NVX>> AdminConfig.initialize");

		tk = ToolKit.getDefaultToolKit();
		log = tk.getLogFile();
		super.initialize();

 		// Java fills new char arrays with 0, so each buffer is already zero-terminated before the
 		// name is set.
 		szAdminName = new char[iSize];
 		szAdminPassWord1 = new char[iSize];
   		szAdminPassWord2 = new char[iSize];
   		szAdminPassWordEncrypted = new char[iSize];

 		for (int x = 0; iSize < x; x++){
 			szAdminName[x] = 0;
 			szAdminPassWord1[x] = 0;
 			szAdminPassWord2[x] = 0;
 			szAdminPassWordEncrypted[x] = 0;
  		}

 		// The 0 at index 5 ends the default name "admin" for the ADMPW writer.
 		szAdminName[0] = 'a';
 		szAdminName[1] = 'd';
 		szAdminName[2] = 'm';
 		szAdminName[3] = 'i';
 		szAdminName[4] = 'n';
 		szAdminName[5] = 0;

 		szAdminPassWord1[0] = 0;
 		szAdminPassWord2[0] = 0;
 		szAdminPassWordEncrypted[0] = 0;

 		// Defaults and search tokens; the admin port default equals its search token, while the
 		// Apache defaults differ from theirs.
 		adminPortStr = new String ("2200");
 		adminPortSearchStr = new String("2200");
 		apachePortStr = new String ("80");
 		apachePortSearchStr = new String("13080");
 		apacheSecurePortStr = new String ("443");
 		apacheSecurePortSearchStr = new String("13443");
 		theIPAddressStr = new String ("");
 		resolverIPAddressStr = new String ("");
 		resolverIPAddressSearchStr = new String("111.222.333.444");
 		theIPAddressSearchStr = new String("999.888.777.666");
 		theHostStr = new String("");
 		adminHostStr = new String("");

		secure = true;

 		bKeepSettings = false;
 		nvxAdminUpStr = "NVXADMUP";
 		// Every error dialog takes its text from this message file, so initialize must run before
 		// any other method can report an error.
 		PMFile = new PropertiesMsgFile("NVXProp");
	}

	/**
	 * If super.interviewComplete fails, the method returns without stopping servers or backing up
	 * files. Otherwise it stops Apache when isNLMLoaded returns 0, sends three Tomcat stop
	 * commands one second apart, backs up the config files, and renames the slapd directory back.
	 */
	public void
  	interviewComplete()
  	{
 		WebUtil WebUtil = new WebUtil();
   		try {
   			super.interviewComplete();
   		}
   		catch (InstallException e) {
   			WebUtil.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"), PMFile.getMessage("AdminConfig.ErrorInterviewComplete\nSuperE = " + e));
   			return;
   		}

 		try {
   			ServerProxy serverProxy = ServerProxy.open(theServerNameStr);
   			if (serverProxy.isNLMLoaded("APACHE") == 0)
		     {
				// The loop checks isNLMLoaded first, so secs drops only while it still returns 0.
				// After 30 such checks secs reaches -1 and the timeout is logged; if the check
				// changes earlier, secs stays at 0 or above.
				int secs = 30;
 				WebUtil.WebCon("NVX>> interviewComplete - calling executeConsoleCommand(nvxadmdn)");
 				WebUtil.WebLog("NVX>> interviewComplete - calling executeConsoleCommand(nvxadmdn)");
				serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand("nvxadmdn");
   			while (serverProxy.isNLMLoaded("APACHE") == 0 &&  secs-- > 0) {
   				Util.delay(1000);
   			}
   		if (secs < 0) {
				 WebUtil.WebCon("NVX>> Apache didn't unload after 30 seconds.  Continuing.");
				 WebUtil.WebLog("NVX>> Apache didn't unload after 30 seconds.  Continuing.");
   		}
   		}

 				// The Tomcat stop commands are sent whether or not Apache was found, each followed
 				// by a one-second delay.
 				WebUtil.WebCon("NVX>> interviewComplete - calling executeConsoleCommand(stoptc12)");
 				WebUtil.WebLog("NVX>> interviewComplete - calling executeConsoleCommand(stoptc12)");
				serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand("stoptc12");
				Util.delay(1000);

 				WebUtil.WebCon("NVX>> interviewComplete - calling executeConsoleCommand(tomcat -stop)");
 				WebUtil.WebLog("NVX>> interviewComplete - calling executeConsoleCommand(tomcat -stop)");
				serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand("tomcat -stop");
				Util.delay(1000);

 				WebUtil.WebCon("NVX>> interviewComplete - calling executeConsoleCommand(tomcat33 -stop)");
				WebUtil.WebLog("NVX>> interviewComplete - calling executeConsoleCommand(tomcat33 -stop)");
				serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand("tomcat33 -stop");
				Util.delay(1000);

 		}
   		catch (InstallException e)
 		{
 			WebUtil.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"), PMFile.getMessage("AdminConfig.ErrorUnloading"));
 		}

  		ServerProxy.close(theServerNameStr);

		// Runs after the servers are stopped and before the slapd directory is renamed back.
		BackUpAdminConfig();

   		try{
 			// Rename slapd-<server> back to slapd-nds
			FileLocation suitespot = new FileLocation(basePath);
			suitespot.createDirectory("tmp");
			suitespot.append("Novonyx");
			suitespot.append("suitespot");
			StringBuffer sb = new StringBuffer("slapd-");
			sb.append(theServerNameStr);
			String str = new String(sb);

			try
			{
	 			if (suitespot.isContainer(str))
				{
					suitespot.rename(str, "slapd-nds");
				}
			}
			catch (InstallException e){}
 		}
   		catch (InstallException e) {
 			WebUtil.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),PMFile.getMessage("AdminConfig.ErrorInterviewCompletee = " + e));
 		}
   	}

	/**
	 * Returns the path of destination location 0; on failure it shows an error box and rethrows
	 * the exception.
	 */
	public String
	myGetLocationString() throws InstallException
	{
		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> AdminConfig.GetLocationString");
		WebUtil.WebLog("NVX>> AdminConfig.GetLocationString");

		try{
			// Gain access to my destination location
			InstallLocationProxy	destinationLocation		= getDestinationLocation(0);

			// Get the installation files location
			FileLocation			installFileLocation = new FileLocation();
			installFileLocation = destinationLocation.getFileLocation();

			// Return the installation directory location
			return installFileLocation.getPath();
		}
		catch(InstallException e){
		WebUtil.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
								  PMFile.getMessage("GenericNode_Interface.myGetLocationString"));
		throw e;
		}
	}

  	/**
  	 * Returns 1 when anything fails before super.nodeRemove, which the catch only logs. This
  	 * method sets theServerNameStr itself but relies on SlapdServerIDStr from
  	 * registerSettingsPanels; the result of the first rename decides whether the directory is
  	 * renamed to slapd-nds.
  	 */
  	public int
  	nodeRemove(byte mode, InstallLocationProxy location) throws InstallException
  	{
  		WebUtil WebUtil = new WebUtil();
  		int iRetVal = 1;
  		try{
  			theServerNameStr = new String(WebUtil.GetServerIDStr(this));
  			ServerProxy serverProxy = ServerProxy.open(theServerNameStr);
  			if (serverProxy.isNLMLoaded("APACHE") == 0)
		    {
  			serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand("nvxadmdn");
  			serverProxy.getRemoteNLMProxyHandle().executeConsoleCommand("stoptc12");
		}

  			FileLocation installFileLocation = new FileLocation(location.getPath());
  			installFileLocation.append("Novonyx");
  			installFileLocation.append("suitespot");
  			if (installFileLocation.rename(SlapdServerIDStr, SlapdServerIDStr))
  			{
  				installFileLocation.rename(SlapdServerIDStr, "slapd-nds");
  		}
  			iRetVal = super.nodeRemove(mode, location);
  		}catch (InstallException e)
  		{
  			WebUtil.WebCon("NVX>> Call to AdminConfig.super.nodeRemove(mode, location) failed");
  			WebUtil.WebLog("NVX>> Call to AdminConfig.super.nodeRemove(mode, location) failed");
  		}

  		ServerProxy.close(theServerNameStr);

  		return (iRetVal);
  }

	/**
	 * Sets bSilent from the installation mode, then basePath and BPrevAdminServer. A failure there
	 * returns before theServerNameStr, SlapdServerIDStr and the panel are set. The panel starts
	 * hidden in the Wizard and shown in Customize until KeepConfigSettings changes that.
	 */
	public void
	registerSettingsPanels(PanelManager panelMgr)
	{

		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> Entering AdminConfig.registerSettingsPanels");
		WebUtil.WebLog("NVX>> Entering AdminConfig.registerSettingsPanels");

		super.registerSettingsPanels(panelMgr);

  		if(tk.getInstallationMode().equalsIgnoreCase("Silent"))
  		{
  			bSilent = true;
  		}else{bSilent = false;}

   		try {
  			InstallLocationProxy	destinationLocation = getDestinationLocation(0);
  			FileLocation			installFileLocation = new FileLocation();
  			installFileLocation = destinationLocation.getFileLocation();
  			basePath = new String(installFileLocation.getPath());
  			FileLocation fileLocation = new FileLocation(basePath);
  			BPrevAdminServer = WebUtil.PreviousAdmin(fileLocation);
  		}
  		catch(InstallException e){
  			WebUtil.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
							  PMFile.getMessage("AdminConfig.ErrorBasepath"));
		return;
  		}

		theServerNameStr = new String (WebUtil.GetServerIDStr(this));
		StringBuffer sb = new StringBuffer("slapd-");
		sb.append(theServerNameStr);
		SlapdServerIDStr = new String(sb);

		if (!bSilent)
		{
			adminPortPanel = new AdminPortUI(this, PMFile.getMessage("AdminConfig.PanelTitle"));
			adminPortPanel.setHelpFile("AdminPort.html");
			panelMgr.addPanel(getIDName(), adminPortPanel);
			adminPortPanel.setDisplayableInWizard(false);
			adminPortPanel.setDisplayableInCustomize(true);
		}
 	}

	/**
	 * Deletes the first autoexec.NCF line containing NVXADMUP. A failure is only logged, and
	 * super.remove still runs and supplies the return value.
	 */
	public int
  	remove(InstallLocationProxy location)
  	{
  		WebUtil WebUtil = new WebUtil();
  		WebUtil.WebCon("NVX>> Entering AdminConfig.remove");
  		WebUtil.WebLog("NVX>> Entering AdminConfig.remove");
  		nvxAdminUpStr = "NVXADMUP";
  		try {
  			FileLocation SysLoc = new FileLocation(location.getPath());
  			SysLoc.append("System");
  			ConfigFileEditor aconfigFile = ConfigFile.open(SysLoc.getLocalPath(), "autoexec.NCF");
  			int index = aconfigFile.search(nvxAdminUpStr);
  			if (index != -1)
  			{
  				aconfigFile.deleteLine(index);
  			}
  			aconfigFile.close();
		}catch (InstallException e)
  		{
  			WebUtil.WebCon("NVX>> Exception in AdminConfig.Remove");
  			WebUtil.WebLog("NVX>> Exception in AdminConfig.Remove");
  		}

 		return (super.remove(location));
 	}

	/**
	 * Writes Prompt=false together with the collected values under the keys
	 * checkForExistingSettings reads, so a replay from this file runs silently.
	 */
	public void
	saveSettingsToResponseFile()
	{
		super.saveSettingsToResponseFile();
		ResponseFile responseFile = tk.getResponseFile();
		responseFile.putString(this.getIDName(), "Prompt", "false");
		responseFile.putString(this.getIDName(), "AdminPort", adminPortStr);
		responseFile.putString(this.getIDName(), "AdminIP", theIPAddressStr);
		responseFile.putString(this.getIDName(), "AdminHost", adminHostStr);
		responseFile.putString(this.getIDName(), "ApacheServicesPort", apachePortStr);
		responseFile.putString(this.getIDName(), "ApacheServicesSecurePort", apacheSecurePortStr);
	}

	/**
	 * The port resolver supplies the Apache ports, resolver IP and host name; theIPAddressStr is
	 * not changed here, though the trace prints it.
	 */
	public void
	setIPConfiguration(IPConfiguration theIPConfig)
	{
		WebUtil WebUtil = new WebUtil();
		WebUtil.WebCon("NVX>> Entering AdminConfig.setIPConfiguration");
		WebUtil.WebLog("NVX>> Entering AdminConfig.setIPConfiguration");

		apachePortStr = Integer.toString(theIPConfig.getPort());
		apacheSecurePortStr = Integer.toString(theIPConfig.getSecurePort());
		resolverIPAddressStr = theIPConfig.getIPAddress();
		theHostStr = theIPConfig.getHostName();

		WebUtil.WebCon("NVX>> Leaving AdminConfig.setIPConfiguration port = "
					 + apachePortStr
					 + " securePort = "
					 + apacheSecurePortStr
					 + " ipAddr = "
					 + theIPAddressStr
		);

		WebUtil.WebLog("NVX>> Leaving AdminConfig.setIPConfiguration port = "
					 + apachePortStr
					 + " securePort = "
					 + apacheSecurePortStr
					 + " ipAddr = "
					 + theIPAddressStr
		);
 	}

	/**
	 * Rereads the existing settings each time the node is selected and always returns true;
	 * neither argument is used.
	 */
	public boolean
  	validateSelectionState(boolean b, boolean c)
  	{
		WebUtil WebUtil = new WebUtil();
   		WebUtil.WebCon("NVX>> Entering AdminConfig.validateSelectionState" + " apachePortStr = " + apachePortStr);
  		WebUtil.WebLog("NVX>> Entering AdminConfig.validateSelectionState" + " apachePortStr = " + apachePortStr);
  		if (this.selected())  {checkForExistingSettings();}

   		WebUtil.WebCon("NVX>> Leaving AdminConfig.validateSelectionState" + " apachePortStr = " + apachePortStr);
  		WebUtil.WebLog("NVX>> Leaving AdminConfig.validateSelectionState" + " apachePortStr = " + apachePortStr);
		return (true);
	}
}
