/*
 * Drives the web server portion of a server install: it gathers port, IP address, host name and
 * tuning choices, then rewrites the web server's configuration, startup NCF files and admin
 * listings to match. registerSettingsPanels sets basePath and the server name,
 * validateSelectionState loads existing settings through checkForExistingSettings,
 * interviewComplete derives the instance name and backs up files, and applySettings then edits the
 * files under basePath. Fields such as basePath, HttpsServerIDStr and the servlet gateway
 * collections are shared across these steps, so each step depends on the ones before it.
 * nodeRemove and remove undo the renames and the autoexec.NCF entries.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.InstallLocation;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.portresolver.IPConfiguration;
import com.novell.application.install.portresolver.PortResolvable;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.ConfigFileEditor;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Most methods read state set by earlier framework callbacks: initialize must run first because it
 * creates tk and PMFile, which later methods dereference. registerSettingsPanels fills basePath,
 * and interviewComplete fills HttpsServerIDStr. applySettings uses both, so it cannot run
 * correctly before them.
 */
public class WebConfig extends InstallProduct implements GenericNode_Interface,PortResolvable
{   /* This class is the main programing logic behind
     *   the situation when the user selects the web products
     *   to install or configure then clicks the next button to go
     *   forward to the interview.
     */

    final int myTrue = 1;
    /**
     * myTrue, myFalse and myErr are compared with the int results of WebUtil.FindInFile and
     * ServerProxy.isNLMLoaded, and myTrue is also returned by nodeRemove on failure.
     */
    final int myFalse = 0;
    final int myErr = 2;

    /**
     * Ports are held as strings so they can be written straight into magnus.conf, obj.conf and the
     * response file; initialize sets "80" and "443", and getIPConfiguration parses them back to
     * ints.
     */
    String WebPortStr;
    String SecureWebPortStr;
    /**
     * The transient modifier keeps these fields out of Java serialization, so after
     * deserialization they are rebuilt by initialize and registerSettingsPanels; only the ports,
     * IP address and host name are carried over.
     */
    transient WebPortUI webPortPanel;
    transient CC_PREV_INSTALL_UI webPrevPanel;
    transient InstallLog log;
    transient ToolKit tk;
    /**
     * Always "https-" followed by the server name; it names the instance directory under
     * suitespot, the ACL file and the replacement for "https-Webserver" inside the config and NCF
     * files.
     */
    transient String HttpsServerIDStr;
    /**
     * Root path of destination location 0, set in registerSettingsPanels; every FileLocation that
     * BackUpWebConfig, interviewComplete and applySettings build starts from it.
     */
    transient String basePath;
    transient String theServerNameStr;
    /**
     * These start from WebUtil lookups, can be replaced by values from magnus.conf or the response
     * file, and are written into magnus.conf, obj.conf and servers.xml.
     */
    String theIPAddressStr;
    String theHostStr;

    /**
     * CommentNsWeb and nsWebStr are the two lines that applySettings appends to autoexec.NCF and
     * that remove searches for and deletes.
     */
    transient String CommentNsWeb;
    transient String nsWebStr;

    /**
     * Filled by saveSGSettings with the user-added servlet class path entries and the servlet and
     * URL mappings left after built-in ones are removed, then handed to WebUtil.upgradeSG in
     * applySettings.
     */
    transient Vector SGClassPath;
    transient Properties SGServletsProperties;
    transient Properties SGURLProperties;

    /**
     * Set from WebUtil.PreviousEnterprise in registerSettingsPanels; applySettings skips its
     * config rewriting only when this and bKeepSettings are both true.
     */
    transient boolean BPrevEnterpriseServer;
    /**
     * Toggled by KeepConfigSettings; when true together with BPrevEnterpriseServer, the existing
     * magnus.conf, obj.conf and WebPub.conf are left as they are.
     */
    transient boolean bKeepSettings;
    transient boolean bTune;
    transient boolean bSilent;

    transient PropertiesMsgFile PMFile;

    static final long serialVersionUID = -2287421136632871337L;

    /**
     * Only prints a trace line; all state is set in initialize rather than here.
     */
    public WebConfig()
    {
        WebUtil nssUtil = new WebUtil();
        System.out.println("NVX>> WebConfig");
    }

    /**
     * Each call passes a directory and one file name to WebUtil.BackemUp. Every call shares one
     * try block, so the first InstallException shows an error box and skips all remaining files.
     */
    private void BackUpWebConfig()
    {   /* This method retrieves a 'clean' copy of web configuration files
         *   and provides a back up copy of the current configuration
         */
        WebUtil utils = new WebUtil();

        try
        {   // Back up unmodified copies of the config files.
            // These flag values apply to the docs, config and plugin files; they are flipped
            // before the System NCF files further down.
            boolean bOverWrite = true;
            boolean bRemoveIt = false;

            FileLocation docsLocation = new FileLocation(basePath);
            docsLocation.append("Novonyx");
            docsLocation.append("suitespot");
            docsLocation.append("docs");

            String indexHTMLStr = new String ("index.html");
            utils.BackemUp(docsLocation , indexHTMLStr , bOverWrite , bRemoveIt);

            FileLocation configLocation = new FileLocation(basePath);
            configLocation.append("Novonyx");
            configLocation.append("suitespot");
            configLocation.append(HttpsServerIDStr);
            configLocation.append("config");

            String adminConfStr = new String ("admin.conf");
            String agentConfStr = new String ("agent.conf");
            String csidConfStr = new String ("csid.conf");
            String filterConfStr = new String ("filter.conf");
            String jsaConfStr = new String ("jsa.conf");
            String magnusConfStr = new String ("magnus.conf");
            String magnusClFilterStr = new String ("magnus.conf.clfilter");
            String mimeTypesStr = new String ("mime.types");
            String objConfStr = new String ("obj.conf");
            String objClFilterStr = new String ("obj.conf.clfilter");
            String processConfStr = new String ("process.conf");
            String rdmConfStr = new String ("rdm.conf");
            String robotConfStr = new String ("robot.conf");
            String webpubConfStr = new String ("webpub.conf");
            String webpubClFilterStr = new String ("webpub.conf.clfilter");

            utils.BackemUp(configLocation , adminConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , agentConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , csidConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , filterConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , jsaConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , magnusConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , magnusClFilterStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , mimeTypesStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , objConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , objClFilterStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , processConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , rdmConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , robotConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , webpubConfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(configLocation , webpubClFilterStr , bOverWrite , bRemoveIt);

            FileLocation pluginsACLocation = new FileLocation(basePath);
            pluginsACLocation.append("Novonyx");
            pluginsACLocation.append("suitespot");
            pluginsACLocation.append("plugins");
            pluginsACLocation.append("autocatalog");
            pluginsACLocation.append("config");

            String acFilterConfStr = new String ("filter.conf");

            utils.BackemUp(pluginsACLocation , acFilterConfStr , bOverWrite , bRemoveIt);

            FileLocation pluginsSearchDnLocation = new FileLocation(basePath);
            pluginsSearchDnLocation.append("Novonyx");
            pluginsSearchDnLocation.append("suitespot");
            pluginsSearchDnLocation.append("plugins");
            pluginsSearchDnLocation.append("search");
            pluginsSearchDnLocation.append("admin");

            String dbListIniStr = new String ("dblist.ini");
            String languageConfStr = new String ("language.conf");

            utils.BackemUp(pluginsSearchDnLocation , dbListIniStr , bOverWrite , bRemoveIt);
            utils.BackemUp(pluginsSearchDnLocation , languageConfStr , bOverWrite , bRemoveIt);

            FileLocation systemLocation = new FileLocation(basePath);
            systemLocation.append("System");

            // For the NCF files in System the overwrite flag is false and the remove flag is true,
            // the reverse of the settings used for the config files above.
            bOverWrite = false;
            bRemoveIt = true;

            String nsWebNcfStr = new String ("nsweb.ncf");
            String nsWebDnNcfStr = new String ("nswebdn.ncf");
            String nvxAllDnNcfStr = new String ("nvxalldn.ncf");
            String nvxAllUpNcfStr = new String ("nvxallup.ncf");
            String nvxWebDnNcfStr = new String ("nvxwebdn.ncf");
            String nvxWebRsNcfStr = new String ("nvxwebrs.ncf");
            String nvxWebUpNcfStr = new String ("nvxwebup.ncf");

            utils.BackemUp(systemLocation , nsWebNcfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(systemLocation , nsWebDnNcfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(systemLocation , nvxAllDnNcfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(systemLocation , nvxAllUpNcfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(systemLocation , nvxWebDnNcfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(systemLocation , nvxWebRsNcfStr , bOverWrite , bRemoveIt);
            utils.BackemUp(systemLocation , nvxWebUpNcfStr , bOverWrite , bRemoveIt);

        }
        catch (InstallException BackemUpE)
        {
            // The message box uses the localized error title both as its title and, after the
            // method label, as its body.
            utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                "WebConfig.BackUpConfig " +
                    PMFile.getMessage("NVXGeneral.ErrorTitle"));
            return;
        }
    }

    /**
     * Reads the file location of destination 0 and returns a new FileLocation built from its path,
     * so the caller gets its own object; an InstallException passes straight through to the
     * caller.
     */
    public FileLocation GetFileLoc()
    throws InstallException
    {
        InstallLocationProxy destFileLoc = getDestinationLocation(0);

        try
        {
            FileLocation fileLocation = new FileLocation();
            fileLocation = destFileLoc.getFileLocation();

            return new FileLocation(fileLocation.getPath());
        }

        catch (InstallException e)
        {
            throw e;
        }
    }

    public boolean GetKeepSettings()
    {   WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.KeepConfigSettings");
        utils.WebLog("NVX>> Entering WebConfig.KeepConfigSettings");

        return bKeepSettings;
    }

    public String GetTheDestLoc()
    {   /* Allows this object to communicate the desired destination
         *   location without making the raw location public
         */

        String destLocStr;

        try
        {
            // Uses the server name of destination 0 rather than a path; an InstallException makes
            // the method return an empty string instead of failing.
            destLocStr = new String(((InstallLocationProxy)
                getDestinationLocation(0)).getServerName());
        }
        catch(InstallException err)
        {
            destLocStr = new String();
        }

        return destLocStr;
    }

    /**
     * Always returns true.
     */
    public boolean IsCobra()
    {
        return true;
    }

    /**
     * When settings are kept the port panel is hidden from both the wizard and the customize view,
     * since its values would not be written. webPortPanel is only created by
     * registerSettingsPanels when the install is not silent, so this method needs that panel to
     * exist.
     */
    public void KeepConfigSettings(boolean KeepConfig)
    {   // Add some console output for debugging
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.KeepConfigSettings");
        utils.WebLog("NVX>> Entering WebConfig.KeepConfigSettings");

        if (KeepConfig)
        {   bKeepSettings = true;
            webPortPanel.setDisplayableInWizard(false);
            webPortPanel.setDisplayableInCustomize(false);
        }
        else
        {   bKeepSettings = false;
            webPortPanel.setDisplayableInWizard(true);
            webPortPanel.setDisplayableInCustomize(true);
        }
    }

    /**
     * Writes the chosen settings into the files under basePath, step by step and in a fixed order.
     * Most steps sit under one outer try, so an InstallException stops all later steps and shows
     * WebConfig.ErrorConfig. Inner tries report specific errors and return early, in which case
     * the leaving log lines are not written.
     */
    public void applySettings()
    {   // Add some console for debugging
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.applySettings");
        utils.WebLog("NVX>> Entering WebConfig.applySettings");

        // The superclass step runs first, before this override edits files under basePath.
        super.applySettings();

        try
        {
            // Copy the staged files from sys:nvxEtemp into place,
            // then remove the staging directory.
            FileLocation destinationLocation = new FileLocation(basePath);

            // Staged files in nvxEtemp under basePath are copied recursively onto basePath itself,
            // then the staging directory is deleted, so the rest of this method edits the copied
            // files in place.
            FileLocation tempDirectory = new FileLocation(basePath);
            tempDirectory.appendElement("nvxEtemp");

            CopyEngine copyEngine;
            copyEngine = new CopyEngine();
            boolean recursive = true;
            boolean verbose = false;
            // copy everything currently in tempDirectory to destinationLocation

            utils.copyDir(tempDirectory, destinationLocation, copyEngine, recursive, verbose);

            boolean becReal = true;
            utils.deleteDir(tempDirectory, becReal);

            // Move the installation to a new location
            destinationLocation.append("Novonyx");
            destinationLocation.append("suitespot");

            // The instance directory carries the generic name https-WEBSERVER until here, and
            // interviewComplete renames any existing instance back to that name for this reason.
            // If this rename fails the method stops, because every later path uses
            // HttpsServerIDStr.
            try
            {   destinationLocation.rename("https-WEBSERVER", HttpsServerIDStr);
            }
            catch (InstallException locationRenameE)
            {   utils = new WebUtil();
                utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                    PMFile.getMessage("WebConfig.ErrorSetServerName"));
                return;
            }

            // Settings are only kept when upgrading a previous Enterprise server
            if (!bKeepSettings || !BPrevEnterpriseServer)
            {   // This inserts the correct nlm name
                // inside the webPub.conf file so it knows where to
                // look for the correct version of the nlm

                FileLocation httpsLocation = new FileLocation(basePath);
                httpsLocation.append("Novonyx");
                httpsLocation.append("suitespot");
                httpsLocation.append(HttpsServerIDStr);
                httpsLocation.append("config");

                // This block runs unless both bKeepSettings and BPrevEnterpriseServer are true, so
                // a fresh install, or an upgrade where the user chose not to keep settings, gets
                // the edited WebPub.conf.
                String theLine = new String ("NS-loader-lib = sys:/novonyx/suitespot/plugins/search/bin/libseldr.nlm");
                String theStr = new String ("NS-loader-lib = ");
                String replaceStr = new String ("sys:/novonyx/suitespot/plugins/search/bin/libseldr.nlm");
                String webPubConfStr = new String ("WebPub.conf");

                String contentStrStr = new String ("[NS-content-store]");
                String webDAVStateStr = new String ("WPS-WebDAV-state");
                String webDAVStateOffStr = new String (webDAVStateStr + " = off") ;

                // When the exact loader line is absent (myFalse), the text after "NS-loader-lib =
                // " on the matching line is replaced with the library path, so a line with a
                // different path is corrected rather than duplicated.
                if ( utils.FindInFile(httpsLocation, webPubConfStr , theLine) == myFalse)
                {   utils.ReplaceToEol(httpsLocation, webPubConfStr , theStr, replaceStr);
                }

                ConfigFile webPubFile = ConfigFile.open(httpsLocation.getLocalPath(),
                    webPubConfStr);

                int contentStrLoc;
                // The section header is appended at the end of the file if it is missing, so the
                // second search below always runs against a file that contains it.
                contentStrLoc = webPubFile.search(contentStrStr,0);
                if (contentStrLoc == -1)
                {   // The string was NOT found in the file
                    webPubFile.insertLine(contentStrStr,"END");
                }

                // The header is searched for again because an append above changes its line
                // number.
                contentStrLoc = webPubFile.search(contentStrStr,0);
                if (contentStrLoc != -1)
                {   // the string was found in the file
                    int webDAVStateLoc = webPubFile.search(webDAVStateStr,0);
                    if (webDAVStateLoc == -1)
                    {    // The string was NOT found in the file
                        webPubFile.insertLine(webDAVStateOffStr,
                            contentStrLoc + 1);
                    }
                }

                webPubFile.close();


            }

            //   Update the config files to reflect the IP address and host name

            if (!bKeepSettings || !BPrevEnterpriseServer)
            {
                // Same condition as the WebPub.conf block: magnus.conf and obj.conf are rewritten
                // with the interview values unless existing settings are being kept on a previous
                // Enterprise server.
                FileLocation configLocation = new FileLocation(basePath);
                configLocation.append("Novonyx");
                configLocation.append("suitespot");
                configLocation.append(HttpsServerIDStr);
                configLocation.append("config");

                String magnusFileStr = new String ("magnus.conf");

                // The certificate name from WebUtil.GetDnsCert is written as both the Certfile and
                // the Keyfile value.
                String certNumberStr = new String(utils.GetDnsCert(this));

                WebUtil replaceUtils = new WebUtil();
                String newAddress = new String(theIPAddressStr);
                String newServerName = new String(theHostStr);
                String newCert = new String(certNumberStr);

                // Each ReplaceToEol replaces everything after the keyword to the end of its line.
                // Port takes WebPortStr, while the secure port is written into obj.conf further
                // down.
                utils.ReplaceToEol(configLocation, magnusFileStr , "Address ", newAddress);
                utils.ReplaceToEol(configLocation, magnusFileStr , "ServerName ", newServerName);
                utils.ReplaceToEol(configLocation, magnusFileStr , "Port ", WebPortStr);
                utils.ReplaceToEol(configLocation, magnusFileStr , "Certfile ", newCert);
                utils.ReplaceToEol(configLocation, magnusFileStr , "Keyfile ", newCert);

                String oldServerInstanceStr = new String ("https-Webserver");
                // Any leftover references to the template instance name are switched to this
                // server's instance name.
                utils.ReplaceAll(configLocation, magnusFileStr , oldServerInstanceStr , HttpsServerIDStr);

                // If bTune is true adjust magnus.conf with tuning settings

                if (bTune)
                {
                    // With tuning on, RqThrottle is set to 512 and an RqThrottleMinPerSocket 48
                    // line is appended at the end of magnus.conf.
                    utils.ReplaceToEol(configLocation, magnusFileStr, "RqThrottle ", "512");
                    utils.AppendLineToFile(configLocation, magnusFileStr, "RqThrottleMinPerSocket" + " " + "48");

                }

                String objFileStr = new String ("obj.conf");

                String OldInitLcgiLineStr;
                // The only change between the old and new GLOBAL_ROOT lines is the trailing slash
                // after suitespot.
                OldInitLcgiLineStr = new String ("Init fn=\"init-lcgi\" GLOBAL_ROOT=\"sys:novonyx/suitespot\"");
                String NewInitLcgiLineStr;
                NewInitLcgiLineStr = new String ("Init fn=\"init-lcgi\" GLOBAL_ROOT=\"sys:novonyx/suitespot/\"");

                utils.ReplaceAll(configLocation, objFileStr, OldInitLcgiLineStr, NewInitLcgiLineStr);

                // Points PERL_ROOT at SYS:perl/web instead of the perlroot folder under docs.
                String oldPerlRootDirStr = new String ("PERL_ROOT=\"SYS:novonyx/suitespot/docs/perlroot\"");
                String newPerlRootDirStr = new String ("PERL_ROOT=\"SYS:perl/web\"");

                utils.ReplaceAll(configLocation, objFileStr, oldPerlRootDirStr, newPerlRootDirStr);

                // A "Global" Replace all https-Webserver with the new instance name

                utils.ReplaceAll(configLocation, objFileStr, oldServerInstanceStr , HttpsServerIDStr);

                // Add the HTTPS listen address and port to the "Obj.conf default object"

                String OldNameTransLineStr = new String("#NameTrans fn=\"document-root\" address=\"127.0.0.1\" port=\"443\"");
                String NewNameTransLineStr = new String("NameTrans fn=\"document-root\" address=\"" + theIPAddressStr + "\" port=\"" + SecureWebPortStr + "\"");

                utils.ReplaceAll(configLocation, objFileStr, OldNameTransLineStr, NewNameTransLineStr);

                // remove publishing if it is turned on
                utils.removeWebPublishing(configLocation, objFileStr);
                // remove Java Search if it is turned on
                utils.removeSearch(configLocation, objFileStr);

                // Tuning rewrites the cache-init directive as four lines: a bare Init line, then
                // the total cached size 130000, then the open cached files and cached files
                // limits, both 13000.
                if(bTune)
                {
                    String OldCacheInit = new String ("Init fn=\"cache-init\" MaxTotalCachedFileSize=");
                    String CacheIncLine = new String("Init fn=\"cache-init\"");
                    String TotalCachedLine = new String(" MaxTotalCachedFileSize=" + "\"" + "130000" + "\"");
                    int NumberOfObjects = 13000;
                    String OpenLine = new String(" MaxNumberOfOpenCachedFiles=" + "\"" + Integer.toString(NumberOfObjects) + "\"");
                    String NumberLine = new String(" MaxNumberOfCachedFiles=" + "\"" + Integer.toString(NumberOfObjects) + "\"");
                    ConfigFile objFile = ConfigFile.open(configLocation.getLocalPath(), objFileStr);
                    // search finds the first line containing the cache-init prefix; -1 means no
                    // such line.
                    int found = (int) objFile.search(OldCacheInit);
                    if(found != -1)// is NOT -1
                    {
                        objFile.deleteLine(found);
                        objFile.insertLine(CacheIncLine, found);
                        objFile.insertLine(TotalCachedLine,found + 1);
                        objFile.insertLine(OpenLine,found + 2);
                        objFile.insertLine(NumberLine,found +3);
                    }
                    else
                    {   // The section was NOT found at all so add this section
                        // When no cache-init line exists, the four lines are appended at the end
                        // of obj.conf in the same order.
                        objFile.insertLine(CacheIncLine, "END");
                        objFile.insertLine(TotalCachedLine,"END");
                        objFile.insertLine(OpenLine,"END");
                        objFile.insertLine(NumberLine,"END");
                    }
                    objFile.close();
                } //tune

                FileLocation configDirLoc = new FileLocation(configLocation.getLocalPath());
                FileLocation baseLocation = new FileLocation(basePath);
                // upgradeSG consumes the class path and properties that saveSGSettings collected
                // earlier in checkForExistingSettings, so those collections must be filled before
                // this point.
                utils.upgradeGWWebAccess(baseLocation, baseLocation, baseLocation);
                utils.upgradeSG(baseLocation, configDirLoc, objFileStr,
                                 SGServletsProperties, SGURLProperties, SGClassPath);

                String hostDataStr = new String(theHostStr);
                FileLocation docsLocation = new FileLocation(basePath);
                docsLocation.append("Novonyx");
                docsLocation.append("suitespot");
                docsLocation.append("docs");

                String webDAVHelpFileStr = new String ("webdav.html");
                String oldWebServerStr = new String ("webserver");

                // In the WebDAV help page every "webserver" is replaced with the host name.
                utils.ReplaceAll(docsLocation, webDAVHelpFileStr, oldWebServerStr, hostDataStr);
             //  end web stuff
            }

            FileLocation httpsLoc;
            try
            {
                httpsLoc = new FileLocation(basePath);
                httpsLoc.append("System");
            }
            catch (InstallException ncfFileRenameE)
            {   utils = new WebUtil();
                utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                    PMFile.getMessage("WebConfig.ErrorSetNCF"));
                return;
            }

            // From here on the steps run whether or not settings are kept; the startup NCF is
            // pointed at this instance name.
            String ncfName = new String ("NVXWebUp.ncf");
            String oldString = new String ("https-Webserver");

            utils.ReplaceAll(httpsLoc, ncfName, oldString, HttpsServerIDStr);

            // Remove the admin server entries from the NCF files.

            String NSWebNcfStr = new String("NSWeb.ncf");
            FileLocation systemLoc = new FileLocation(basePath);
            String NSWebDnNcfStr = new String("NSWebDn.ncf");

            systemLoc.append("System");
            utils.removeAdmin(systemLoc, NSWebNcfStr);
            utils.removeAdmin(systemLoc, NSWebDnNcfStr);
            // The ReplaceAll call corrects the text suitespo\plugins to suitespot\plugins in
            // NSWeb.ncf; the doubled backslash is Java escaping for a single one.
            utils.ReplaceAll(systemLoc, NSWebNcfStr, "suitespo\\plugins", "suitespot\\plugins" );

            String oldCommentStr = new String("#The follow line was added to automatically run Enterprise and Administration servers");
            // The older autoexec.NCF comment is rewritten to CommentNsWeb before the check below,
            // so an existing entry is not added a second time under a different comment.
            utils.ReplaceAll(systemLoc, "autoexec.NCF", oldCommentStr, CommentNsWeb);

            ConfigFile autoexecNcf = ConfigFile.open(systemLoc.getLocalPath(), "autoexec.NCF");
            // The comment and the NSWEB line are appended only when inNcfFile does not find
            // nsWebStr, so repeated runs do not add duplicate startup lines.
            if(!utils.inNcfFile(autoexecNcf, nsWebStr) )
            {
                autoexecNcf.insertLine(CommentNsWeb, "END");
                autoexecNcf.insertLine(nsWebStr, "END");
            }
            autoexecNcf.close();

            try
            {
                FileLocation serversLocation = new FileLocation(basePath);

                    serversLocation.append("Novonyx");
                    serversLocation.append("suitespot");
                    serversLocation.append("admin-serv");
                    serversLocation.append("config");

                    String oldEntry = new String("https:");
                    oldEntry = oldEntry + PMFile.getMessage("EnterpriseNode.DescriptiveName");

                    String newEntry = new String("https:");

                    // In the servers list, the entry "https:" followed by the localized
                    // descriptive name is changed to a bare "https:".
                    utils.FixServersLst(serversLocation, oldEntry, newEntry);

                    utils.WebCon("NVX>> Updating servers.xml");
                    utils.WebLog("NVX>> Updating servers.xml");
                    // See if we need to add data for the Enterprise Server
                    FileLocation loc = new FileLocation(basePath);
                    loc.append("webapps");
                    loc.append("WebAdmin");
                    String et1 = new String("NetWare&amp;reg; Enterprise Web Servers");
                    String et2 = new String("NovellWebMan:ServiceSelector");
                    int index = 0;

                    // servers.xml under webapps/WebAdmin is edited by line number; each insertLine
                    // pushes later lines down.
                    ConfigFileEditor inFile = ConfigFile.open(loc.getLocalPath(), "servers.xml");

                    // If the service title is missing, a new service block is inserted right after
                    // the first line containing the ServiceSelector tag.
                    if (inFile.search(et1,index) == -1)
                    {
                        // Add data for the Enterprise Server
                        utils.WebCon("NVX>> Adding data for Enterprise Server");
                        utils.WebLog("NVX>> Adding data for Enterprise Server");
                        int ind = inFile.search(et2,index);
                        if (ind != -1)
                        {   // Start of added data
                            ind++;
                            inFile.insertLine("<NovellWebMan:Service", ind++);
                            inFile.insertLine("        id='https'", ind++);
                            inFile.insertLine("        title='" + et1 + "'", ind++);
                            inFile.insertLine("        adminUrl='/WebMan/WebMan?name=$(name)&amp;file=$(id)/webman.xml'>", ind++);
                            inFile.insertLine("", ind++);
                            inFile.insertLine("<!-- Web Server Instances Go Here -->", ind++);
                            inFile.insertLine("", ind++);
                            inFile.insertLine("<!-- End of Web Server Instances -->", ind++);
                            inFile.insertLine("</NovellWebMan:Service>", ind++);
                            inFile.insertLine("", ind++);
                            // End of added data
                           }
                    } // end  if (inFile.search(et1) == -1
                    else
                    {   // Replace an outdated WebAdmin adminUrl line with the WebMan one
                        StringBuffer superWebAdmStr = new StringBuffer();
                        superWebAdmStr.append("adminUrl='/WebAdmin/WebMan?name=$(name)&amp;file=$(id)/webman.xml'>");
                        // When the service already exists, an adminUrl line under /WebAdmin/ is
                        // deleted and the /WebMan/ form is inserted at the same index.
                        int justFoundSuperflous = inFile.search(superWebAdmStr.toString(),index);
                        if(justFoundSuperflous != -1)
                            {   inFile.deleteLine(justFoundSuperflous);
                                StringBuffer WebManStrBuff = new StringBuffer();
                                WebManStrBuff.append("        ");
                                WebManStrBuff.append("adminUrl='/WebMan/WebMan?name=$(name)&amp;file=$(id)/webman.xml'>");
                                inFile.insertLine(WebManStrBuff.toString(),justFoundSuperflous++);
                            }
                    }
                    String et3 = "<!-- Web Server Instances Go Here -->";
                    String et4 = "<!-- End of Web Server Instances -->";
                    // search for data for this server

                    int ind3 = inFile.search(et3,index);
                    // The end marker and the server name are searched for starting at the start
                    // marker. A name found after the end marker belongs to some other part of the
                    // file, so it counts as absent.
                    int ind4 = inFile.search(et4,ind3);
                    int ind5 = inFile.search(theServerNameStr,ind3);
                    if (ind5 == -1 || ind5 > ind4)
                    {   // Add Data
                        utils.WebCon("NVX>> Adding data for https-" + theServerNameStr);
                        utils.WebLog("NVX>> Adding data for https-" + theServerNameStr);
                        // Start of added data
                        int ind6 = ind4;
                        inFile.insertLine("    <NovellWebMan:ServiceInstance", ind6++);
                        inFile.insertLine("        name='" + theServerNameStr + "' >", ind6++);
                        inFile.insertLine("        " + theServerNameStr, ind6++);
                        inFile.insertLine("    </NovellWebMan:ServiceInstance>", ind6++);
                        inFile.insertLine("", ind6++);
                        // End of added data
                    }
                    inFile.close();
                    utils.WebCon("NVX>> Done updating servers.xml");
                    utils.WebLog("NVX>> Done updating servers.xml");
            }

            catch (InstallException serversLocationRenameE)
            {
                utils = new WebUtil();
                utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                    PMFile.getMessage("WebConfig.ErrorSetServersLst"));
                return;
            }

            try
            {
                // Rename the generated ACL to the new instance name.
                StringBuffer oldAclName = new StringBuffer();
                // The name built here is the generated ACL for this instance,
                // generated.https-<server>.acl.
                oldAclName.append("generated.");
                oldAclName.append(HttpsServerIDStr);
                oldAclName.append(".acl");

                FileLocation lastLoc = new FileLocation(basePath);
                lastLoc.append("Novonyx");
                lastLoc.append("suitespot");
                lastLoc.append("httpacl");

                String oldAclNameStr = new String(oldAclName);

                // The generic template ACL is renamed to the instance-specific name; nodeRemove
                // performs the reverse rename.
                lastLoc.rename("generated.https-webserver.acl", oldAclNameStr);
            }

            catch (InstallException lastLocationRenameE)
            {
                utils = new WebUtil();
                utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                    PMFile.getMessage("WebConfig.ErrorSetAcl"));
                return;
            }

            String rootCertName = "RootCert.der";

            FileLocation sender = new FileLocation(basePath);
            sender.append("Public");

            FileLocation destination = new FileLocation(basePath);
            destination.append("Novonyx");
            destination.append("suitespot");
            destination.append("plugins");
            destination.append("content_mgr");
            destination.append("client");

            // RootCert.der is copied from Public to the content_mgr client folder only if it
            // exists; nothing happens when it is absent.
            if(sender.fileExists(rootCertName) )
            {
                copyEngine.copy(sender, destination, rootCertName, rootCertName);
            }

            FileLocation etcLoc = new FileLocation(basePath);
            etcLoc.append("etc");

            String crontabStr = new String("crontab");
            // An empty crontab is created under etc when none exists. An IOException here shows a
            // message but, unlike the other errors, does not stop the method.
            if(!etcLoc.fileExists(crontabStr))
            {
                try
                {
                    etcLoc.getOutputStream(crontabStr).close();
                }
                catch (IOException IOe)
                {
                    utils = new WebUtil();
                    utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                        PMFile.getMessage("WebConfig.ErrorCrontab"));
                }
            }

        }
        catch (InstallException err)
        {
            // Catches every InstallException not handled by an inner try, including those from the
            // file edits and ncf updates above.
            utils = new WebUtil();
            utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                PMFile.getMessage("WebConfig.ErrorConfig"));
            return;
        }
        utils.WebCon("NVX>> Leaving WebConfig.applySettings");
        utils.WebLog("NVX>> Leaving WebConfig.applySettings");
    }

    /**
     * Works out the current IP address, host name and related choices in three layers, each
     * overriding the one before: WebUtil defaults, then values parsed from the template
     * magnus.conf, then keys in the response file. It also collects the servlet gateway settings.
     */
    void checkForExistingSettings()
    {   // add some console out for debugging
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.checkForExistingSettings");
        utils.WebLog("NVX>> Entering WebConfig.checkForExistingSettings");

        // These defaults remain in place if magnus.conf is absent or lacks the keywords.
        theIPAddressStr = new String(utils.GetIPAddressStr(this));
        theHostStr = new String(utils.GetHostStr(this));

        // Now go get the IPAddressstr, Hoststr from the Configfile.
        try{

        InstallLocation destLoc;
        FileLocation theLocation;

        destLoc = (InstallLocation)getDestinationLocation(0);
        theLocation = destLoc.getFileLocation();

        // If getFileLocation returns null, the location object accessor is used instead, so
        // theLocation is set either way.
        if (theLocation == null)
        {
            theLocation = destLoc.getFileLocationObject();
        }

        FileLocation httpsLocation;
        httpsLocation = new FileLocation(theLocation.getPath());
        httpsLocation.append("Novonyx");
        httpsLocation.append("suitespot");
        // The file is read from the https-Webserver template instance directory, not from
        // HttpsServerIDStr, which may not be set yet.
        httpsLocation.append("https-Webserver");
        httpsLocation.append("config");

        String magnusFileStr = new String ("magnus.conf");

        if (httpsLocation.fileExists(magnusFileStr))
            {
                ConfigFileEditor magnusFile = ConfigFile.open(httpsLocation.getLocalPath(),
                                magnusFileStr);

                String IPStr = new String("Address");
                int found = (int) magnusFile.search(IPStr,0);
                if (found != -1)
                {
                    String tstAddrStr = magnusFile.readLine(found);
                    // The first line containing "Address" is trimmed and its first seven
                    // characters, the length of the keyword, are dropped, and the rest is trimmed
                    // as the value.
                    theIPAddressStr = tstAddrStr.trim().substring(7).trim();
                }

                String serverNameStr = new String("ServerName");
                found = (int) magnusFile.search(serverNameStr,0);
                if (found != -1)// is not -1
                {
                    String tstHostStr = magnusFile.readLine(found);
                    // The same approach with the ten-character keyword ServerName: a line
                    // "ServerName   host1" yields "host1".
                    theHostStr = tstHostStr.trim().substring(10).trim();
                    }
                // After the file is closed, saveSGSettings runs with the destination root; it sits
                // in the same try, so a failure there also triggers the error box below.
                magnusFile.close();
            }
        // Save the servlet gateway settings
        saveSGSettings(theLocation);
        }
        catch (InstallException confirmatoryChecks)
        {
            // A failure is only reported; the method still goes on to read the response file.
            utils = new WebUtil();
            utils.WebUtilMessageBox("ERROR!!!",
                "Could not get existing NetWare Web Manager settings");

        }

        // Response file values, keyed by this product's ID name, override anything found above; a
        // missing key (null) leaves the current value unchanged.
        ResponseFile responseFile = tk.getResponseFile();
        String moduleName = getIDName();

        String port = responseFile.getString(moduleName, "WebPort");
        if (port != null)
        {
            WebPortStr = new String(port);
        }

        String securePort = responseFile.getString(moduleName, "SecureWebPort");
        if (securePort != null)
        {
            SecureWebPortStr = new String(securePort);
        }

        String ipAddr = responseFile.getString(moduleName, "WebIPAddress");
        if (ipAddr != null)
        {
            theIPAddressStr = new String(ipAddr);
        }

        String hostName = responseFile.getString(moduleName, "WebHostName");
        if (hostName != null)
        {
            theHostStr = new String(hostName);
        }

        // TuneWeb is true only for "True" in any letter case; any other present value sets it
        // false.
        String tune = responseFile.getString(moduleName, "TuneWeb");
        if (tune != null)
        {
            if (tune.equalsIgnoreCase("True"))
            {
                bTune = true;
            }
            else
            {
                bTune = false;
            }
        }

        // Prompt "False" in any case switches to silent, but no value here sets bSilent back to
        // false.
        String installationMode = responseFile.getString(moduleName, "Prompt");
        if(installationMode != null)
        {
            if(installationMode.equalsIgnoreCase("False"))
            {
                bSilent = true;
            }
        }

        utils.WebCon("NVX>> Leaving WebConfig.checkForExistingSettings");
        utils.WebLog("NVX>> Leaving WebConfig.checkForExistingSettings");

    }

    /**
     * Runs the superclass completion, then issues server console commands through a ServerProxy
     * opened for theServerNameStr. Any InstallException is only logged, and the proxy is closed
     * afterwards in every such case.
     */
    public void complete(InstallLocationProxy installLoc)
    {

        WebUtil utils = new WebUtil();
        String thisServerNameStr = theServerNameStr;
        String theCommand = new String("SYS:/NOVONYX/INSTALL/NWINST " + thisServerNameStr);

        utils.WebCon("NVX>> Entering WebConfig.complete");
        utils.WebLog("NVX>> Entering WebConfig.complete");

        utils.WebCon("NVX>> WebConfig.complete calling super");
        utils.WebLog("NVX>> WebConfig.complete calling super");

        super.complete(installLoc);

        utils.WebCon("NVX>> WebConfig.complete back from super");
        utils.WebLog("NVX>> WebConfig.complete back from super");

        try
        {
            String nwGlobSM = new String("NWGLOBSM.NLM") ;
            String SetExecCommand = new String("SETEXEC ");
            String dirImages = new String("SYS:/Novonyx/suitespot/docs/samples/directory/images");
            String dirSamples = new String("SYS:/Novonyx/suitespot/docs/samples/directory");
            String formSamples = new String("SYS:/Novonyx/suitespot/docs/samples/nsp/form");
            String helloWorld = new String("SYS:/Novonyx/suitespot/docs/samples/nsp/helloworld");
            String randAdImages = new String("SYS:/Novonyx/suitespot/docs/samples/nsp/randomad/images");
            String randAdSamples = new String("SYS:/Novonyx/suitespot/docs/samples/nsp/randomad");

            String ucsadmin = new String("SYS:/Novonyx/suitespot/bin/https/admin/bin/ucsadmin.asp");
            // Each SETEXEC command goes through loadNLM with one of seven sample or admin paths,
            // in the order listed.
            ServerProxy myServerProxy = ServerProxy.open(thisServerNameStr);
            myServerProxy.loadNLM(SetExecCommand + dirImages);
            myServerProxy.loadNLM(SetExecCommand + dirSamples);
            myServerProxy.loadNLM(SetExecCommand + formSamples);
            myServerProxy.loadNLM(SetExecCommand + helloWorld);
            myServerProxy.loadNLM(SetExecCommand + randAdImages);
            myServerProxy.loadNLM(SetExecCommand + randAdSamples);
            myServerProxy.loadNLM(SetExecCommand + ucsadmin);


            // The unload is issued when isNLMLoaded reports myFalse (0) for NWGLOBSM.NLM.
            if (myServerProxy.isNLMLoaded(nwGlobSM) == myFalse)
            {   utils.WebCon("NVX>> myServerProxy.unloadNLM(" + nwGlobSM + ")");
                utils.WebLog("NVX>> myServerProxy.unloadNLM(" + nwGlobSM + ")");
                myServerProxy.unloadNLM(nwGlobSM);
            }

            utils.WebCon("NVX>> myServerProxy.loadNLM(" + theCommand + ")");
            utils.WebLog("NVX>> myServerProxy.loadNLM(" + theCommand + ")");
            // The last command loads NWINST with this server's name as its argument.
            myServerProxy.loadNLM(theCommand);
            }
        catch (InstallException err)
        {
            utils.WebCon("NVX>> WebConfig.complete Exception in complete");
            utils.WebLog("NVX>> WebConfig.complete Exception in complete");
        }

        // The proxy is closed after the try, so it is released whether or not the commands
        // succeeded.
        ServerProxy.close(thisServerNameStr);
    }

    /**
     * Builds an IPConfiguration starting from empty address and host and ports 80 and 443, then
     * overrides each part with any non-null field. A non-numeric port string makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public IPConfiguration getIPConfiguration()
    {   // add some console to make debugging easyer
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.getIPConfiguration");
        utils.WebLog("NVX>> Entering WebConfig.getIPConfiguration");

        IPConfiguration theUserBasedIPConfiguration = new IPConfiguration("","", 80, 443);

        if (WebPortStr != null)
        {   theUserBasedIPConfiguration.setPort(Integer.parseInt(WebPortStr));
        }

        if (SecureWebPortStr != null)
        {   theUserBasedIPConfiguration.setSecurePort(Integer.parseInt(SecureWebPortStr));
        }

        if (theIPAddressStr != null)
        {   theUserBasedIPConfiguration.setIPAddress(theIPAddressStr);
        }

        if (theHostStr != null)
        {   theUserBasedIPConfiguration.setHostName(theHostStr);
        }

        utils.WebCon("NVX>> Leaving WebConfig.getIPConfiguration" +
                        " port = " + theUserBasedIPConfiguration.getPort() +
                        " securePort = " + theUserBasedIPConfiguration.getSecurePort() +
                        " ipAddr = " + theUserBasedIPConfiguration.getIPAddress());
        utils.WebLog("NVX>> Leaving WebConfig.getIPConfiguration" +
                        " port = " + theUserBasedIPConfiguration.getPort() +
                        " securePort = " + theUserBasedIPConfiguration.getSecurePort() +
                        " ipAddr = " + theUserBasedIPConfiguration.getIPAddress());

        return theUserBasedIPConfiguration;
    }

    /**
     * Returns the value after a keyword in a block of text, matching the keyword without regard to
     * case. For example, in text name="My Server" x, searching for "name" skips the '=' and
     * returns My Server without the quotes. It returns an empty string when the keyword is absent.
     */
    private String getSettings(String theFilesAsAString, String theSettingsToSearchFor)
    {   int currentPosition;
        String minorFound = null;
        StringBuffer returnedStrbuffer = new StringBuffer(2000);

        // Search case-insensitively, but copy the value from the original text
        String upperFilesStr = theFilesAsAString.toUpperCase();
        String upperSettingsStr = theSettingsToSearchFor.toUpperCase();

        // The index comes from the uppercased copy, whose positions line up with the original, so
        // characters can be read from the original with their case unchanged.
        currentPosition = upperFilesStr.indexOf(upperSettingsStr);

        if(currentPosition == -1)
        {   minorFound = new String();
            return minorFound;
        }

        // tempPos starts right after the keyword. If that is past the end, tempChar is set to a
        // space so the loops below do nothing.
        int tempPos = currentPosition + upperSettingsStr.length();
        char tempChar;

        if(theFilesAsAString.length() > tempPos)
        {   tempChar = theFilesAsAString.charAt(tempPos);
        }
        else
        {   tempChar = ' ';
        }

        // Skips any run of '=', tab (0x09) or space between the keyword and its value.
        while(theFilesAsAString.length() - 1 >= tempPos &&
                (tempChar == '=' || tempChar == 0x09 || tempChar == ' '))
        {   tempPos++;
            if(theFilesAsAString.length() > tempPos)
            {   tempChar = theFilesAsAString.charAt(tempPos);
            }
        }

        int stringLength = 0;
        // Copies characters until a tab or space. Inserting at stringLength each time is the same
        // as appending.
        while(theFilesAsAString.length() - 1 >= tempPos && tempChar != 0x09 && tempChar != ' ')
        {   if(tempChar == '"')
            {   tempPos++;
                if(theFilesAsAString.length() > tempPos)
                {tempChar = theFilesAsAString.charAt(tempPos);}
                // Inside quotes, spaces and tabs are copied too, up to the closing quote; the
                // quotes themselves are not copied.
                while(theFilesAsAString.charAt(tempPos) != '"')
                {   returnedStrbuffer.insert(stringLength, tempChar);
                    stringLength++;
                    tempPos++;
                    if(theFilesAsAString.length() > tempPos)
                        {tempChar = theFilesAsAString.charAt(tempPos);}
                }
                tempPos++;
                if(theFilesAsAString.length() > tempPos)
                    {tempChar = theFilesAsAString.charAt(tempPos);}
            }
            else
            {   returnedStrbuffer.insert(stringLength, tempChar);
                stringLength++;
                tempPos++;
                if(theFilesAsAString.length() > tempPos)
                    {tempChar = theFilesAsAString.charAt(tempPos);}
            }
        }
            // An empty buffer, such as for a keyword with nothing after it, yields an empty string
            // rather than null.
            minorFound = new String(returnedStrbuffer);
        return minorFound;
    }

    /**
     * Sets the defaults every later step relies on: toolkit, log, ports 80 and 443, no tuning, no
     * kept settings, empty servlet gateway collections, the autoexec.NCF lines and the message
     * file. The toolkit and log are taken before super.initialize runs; the rest is assigned after
     * it.
     */
    public void initialize()
    {
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> WebConfig.initialize");
        utils.WebLog("NVX>> WebConfig.initialize");

        tk = ToolKit.getDefaultToolKit();
        log = tk.getLogFile();

        super.initialize();

        WebPortStr = "80";
        SecureWebPortStr = "443";
        bKeepSettings = false;
        webPortPanel = null;
        bTune = false;
        SGClassPath = new Vector(5);
        SGServletsProperties = new Properties();
        SGURLProperties = new Properties();
        CommentNsWeb = "#The following line was added to automatically run Enterprise server";
        nsWebStr = "NSWEB";
        // PMFile supplies every localized error and warning text; methods that show messages need
        // it to be set here first.
        PMFile = new PropertiesMsgFile("NVXProp");
    }

    public void interviewComplete()
    {   /* Calls super first, then does any
         *   last minute processing here
         */
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.interviewComplete");
        utils.WebLog("NVX>> Entering WebConfig.interviewComplete");

        // If the superclass step fails, an error is shown and none of the later steps run.
        try{super.interviewComplete();}

        catch (InstallException groupCouldNotBecomePrimaryE)
        {
            utils = new WebUtil();
            utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                PMFile.getMessage("WebConfig.ErrorInterviewComplete"));
            return;
        }

        try
        {
           ServerProxy myServerProxy = ServerProxy.open(theServerNameStr);
            // When isNLMLoaded reports 0 for NSHTTPD, nswebdn.ncf is run on the server console
            // before the files are backed up and renamed.
            if (myServerProxy.isNLMLoaded("NSHTTPD") == 0)
            {
                utils.WebCon("NVX>> interviewComplete calling executeConsoleCommand(\"nswebdn.ncf\")");
                utils.WebLog("NVX>> interviewComplete calling executeConsoleCommand(\"nswebdn.ncf\")");
                myServerProxy.getRemoteNLMProxyHandle().executeConsoleCommand("nswebdn.ncf");
            }
        }
        catch(InstallException Ie)
        {
            utils = new WebUtil();
            utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                    PMFile.getMessage("WebConfig.ErrorUnloading"));
        }

        ServerProxy.close(theServerNameStr);

        StringBuffer buff = new StringBuffer();
        buff.append("https-");
        buff.append(theServerNameStr);
        // HttpsServerIDStr is derived here, for example "https-" plus a server name SRV1 gives
        // "https-SRV1"; applySettings depends on it being set.
        HttpsServerIDStr = new String(buff);

        // Backups are taken after the instance name is known, because the config path includes
        // HttpsServerIDStr.
        BackUpWebConfig();

        try
        {   FileLocation httpsLocation = new FileLocation(basePath);
            httpsLocation.append("Novonyx");
            httpsLocation.append("suitespot");
            // Renaming the instance directory onto its own name is used as a test. Only when it
            // reports success is the directory renamed to https-WEBSERVER, the name applySettings
            // later renames from.
            if(httpsLocation.rename(HttpsServerIDStr, HttpsServerIDStr))
            {   httpsLocation.rename(HttpsServerIDStr, "https-WEBSERVER");
            }
        }
        catch (InstallException pinstallWillNotBecomePrimaryE)
        {
            utils = new WebUtil();
            utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                PMFile.getMessage("WebConfig.ErrorNameWebserver"));
            return;
        }

        int counter = 0;
        ++counter;

    }

    /**
     * Returns the path of destination 0; on failure it shows a message and rethrows the same
     * exception.
     */
    public String myGetLocationString()
    throws InstallException
    {
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> WebConfig.GetLocationString");
        utils.WebLog("NVX>> WebConfig.GetLocationString");

        try
        {
            InstallLocationProxy destFileLoc = getDestinationLocation(0);

            FileLocation fileLocation = new FileLocation();
             fileLocation = destFileLoc.getFileLocation();

             return fileLocation.getPath();
        }

        catch (InstallException e)
        {
            utils = new WebUtil();
            utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                PMFile.getMessage("GenericNode_Interface.myGetLocationString"));

            throw e;
        }
    }

    /**
     * Reverses the renames made by applySettings before the superclass removal runs: it stops the
     * web server if needed, renames the instance directory back to https-WEBSERVER and renames the
     * ACL back to its generic name. Any InstallException makes it return myTrue (1) instead of the
     * superclass result.
     */
    public int nodeRemove(byte mode, InstallLocationProxy installLoc)
    throws InstallException
    {   /* Restores the default web server instance and ACL names
         * before the node is removed.
         */
        WebUtil utils = new WebUtil();
        int TestFlag;

        try
        {
            theServerNameStr = new String(utils.GetServerIDStr(this));
            utils.WebCon("NVX>> Call to WebConfig.nodeRemove theServerNameStr = " + theServerNameStr);
            utils.WebLog("NVX>> Call to WebConfig.nodeRemove theServerNameStr = " + theServerNameStr);

            // The second lookup replaces the first, and both are logged; the instance name below
            // is built from the AltGetServerIDStr result.
            theServerNameStr = new String(utils.AltGetServerIDStr(this));
            utils.WebCon("NVX>> Call to AltGetServerIDStr theServerNameStr = " + theServerNameStr);
            utils.WebLog("NVX>> Call to AltGetServerIDStr theServerNameStr = " + theServerNameStr);

            StringBuffer buff = new StringBuffer();
            buff.append("https-");
            buff.append(theServerNameStr);
            HttpsServerIDStr = new String(buff);

            ServerProxy webServerProxy;
            webServerProxy = ServerProxy.open(theServerNameStr);

            // As in interviewComplete, a 0 result for NSHTTPD runs nswebdn.ncf before any files
            // are renamed.
            if(webServerProxy.isNLMLoaded("NSHTTPD") == 0)
            {
                utils.WebCon("NVX>> nodeRemove calling executeConsoleCommand(\"nswebdn.ncf\")");
                utils.WebLog("NVX>> nodeRemove calling executeConsoleCommand(\"nswebdn.ncf\")");
                webServerProxy.getRemoteNLMProxyHandle().executeConsoleCommand("nswebdn.ncf");
            }

            FileLocation httpsLocation = new FileLocation(installLoc.getPath());
            httpsLocation.append("Novonyx");
            httpsLocation.append("suitespot");

            // The self-rename checks for the instance directory, as the log lines describe; only
            // on success is the rename back to https-WEBSERVER attempted.
            if (httpsLocation.rename(HttpsServerIDStr, HttpsServerIDStr))
            {
                utils.WebCon("NVX>> Call to WebConfig.nodeRemove File found to rename");
                utils.WebLog("NVX>> Call to WebConfig.nodeRemove File found to rename");

                if(httpsLocation.rename(HttpsServerIDStr, "https-WEBSERVER"))
                    {
                        utils.WebCon("NVX>> Call to WebConfig.nodeRemove File renamed");
                        utils.WebLog("NVX>> Call to WebConfig.nodeRemove File renamed");
                    }
                else
                    {
                        utils.WebCon("NVX>> Call to WebConfig.nodeRemove File NOT renamed");
                        utils.WebLog("NVX>> Call to WebConfig.nodeRemove File NOT renamed");
                    }
            }
            else
            {
                utils.WebCon("NVX>> Call to WebConfig.nodeRemove File NOT found to rename");
                utils.WebLog("NVX>> Call to WebConfig.nodeRemove File NOT found to rename");

            }

            StringBuffer oldAclName = new StringBuffer();
            oldAclName.append("generated.");
            oldAclName.append(HttpsServerIDStr);
            oldAclName.append(".acl");

            FileLocation lastLoc = new FileLocation(installLoc.getPath());
            lastLoc.append("Novonyx");
            lastLoc.append("suitespot");
            lastLoc.append("httpacl");

            String oldAclNameStr = new String (oldAclName);
            // The ACL is renamed back only when the instance-specific file exists, so a missing
            // file is skipped without an error.
            if(lastLoc.fileExists(oldAclNameStr))
            {   lastLoc.rename(oldAclNameStr, "generated.https-webserver.acl");
            }

            TestFlag = super.nodeRemove(mode, installLoc);
        }

        catch (InstallException err)
        {
            utils.WebCon("NVX>> Call to WebConfig.super.nodeRemove(mode, location) failed");
            utils.WebLog("NVX>> Call to WebConfig.super.nodeRemove(mode, location) failed");

            // This also covers failures in the rename steps above, not only in super.nodeRemove.
            TestFlag = myTrue;
        }
        // The proxy is closed after the try and catch, so it is released on both the normal and
        // the exception path.
        ServerProxy.close(theServerNameStr);
        return TestFlag;
    }

    /**
     * Sets up the state later steps need: silent mode, basePath, whether a previous Enterprise
     * server exists, the server name and, when not silent, the port panel. An InstallException
     * while resolving the destination returns early, leaving theServerNameStr and the panel unset.
     */
    public void registerSettingsPanels(PanelManager panelManager)
    {
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.registerSettingsPanels");
        utils.WebLog("NVX>> Entering WebConfig.registerSettingsPanels");

        super.registerSettingsPanels(panelManager);

        // The toolkit's installation mode decides bSilent here; checkForExistingSettings may set
        // it to true again from the response file Prompt key.
        if(tk.getInstallationMode().equalsIgnoreCase("Silent"))
        {
            bSilent = true;
        }
        else
        {
            bSilent = false;
        }

        try
        {
            InstallLocationProxy destFileLoc = getDestinationLocation(0);
            FileLocation fileLocation = new FileLocation();

            fileLocation = destFileLoc.getFileLocation();
            // basePath is the root path that BackUpWebConfig, interviewComplete and applySettings
            // build their locations from.
            basePath = fileLocation.getPath();

            FileLocation baseLocation = new FileLocation(basePath);
            BPrevEnterpriseServer = utils.PreviousEnterprise(baseLocation);
        }

        catch (InstallException getLocationStringE)
        {
            utils = new WebUtil();
            utils.WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                PMFile.getMessage("WebConfig.ErrorBasepath"));
            return;
        }

        // The server name set here is used by interviewComplete and complete to open the
        // ServerProxy and to build HttpsServerIDStr.
        theServerNameStr = new String(utils.GetServerIDStr(this));


        if (!bSilent)
        {
            webPortPanel = new WebPortUI(this, PMFile.getMessage("WebConfig.PanelTitle"));
            webPortPanel.setHelpFile("WebPort.html");
            panelManager.addPanel(getIDName(), webPortPanel);
            // The panel is registered hidden in the wizard and visible under customize;
            // KeepConfigSettings later changes both flags.
            webPortPanel.setDisplayableInWizard(false);
            webPortPanel.setDisplayableInCustomize(true);
        }
    }

    /**
     * Deletes the first NSWEB line and the first line matching the comment from autoexec.NCF, each
     * only if found, then returns the superclass result. An InstallException while editing is only
     * logged, so super.remove still runs.
     */
    public int remove(InstallLocationProxy installLoc)
    {   // Unhook the web server from autoexec.ncf
        // The comment text is reset to the longer form before searching, so the line matched is
        // that text rather than the value set in initialize.
        CommentNsWeb = "#The follow line was added to automatically run Enterprise and Administration servers";
        nsWebStr = "NSWEB";
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.remove");
        utils.WebLog("NVX>> Entering WebConfig.remove");

        try
        {   FileLocation systemLocation = new FileLocation(installLoc.getPath());
            systemLocation.append("System");
            utils.WebCon("NVX>> WebConfig.remove path = " + systemLocation.getLocalPath() );
            utils.WebLog("NVX>> WebConfig.remove path = " + systemLocation.getLocalPath() );
            ConfigFileEditor autoexecncfEdPtr = ConfigFile.open(systemLocation.getLocalPath(), "autoexec.NCF");

            int firstInstanceOfNsWebLineLocation;
            // search returns the index of the first line containing "NSWEB", or -1 when there is
            // none.
            firstInstanceOfNsWebLineLocation = autoexecncfEdPtr.search(nsWebStr);
            if (firstInstanceOfNsWebLineLocation != -1)
            {   utils.WebCon("NVX>> WebConfig.remove - nsWebStr line found");
                utils.WebLog("NVX>> WebConfig.remove - nsWebStr line found");
                autoexecncfEdPtr.deleteLine(firstInstanceOfNsWebLineLocation);
            }
            else
            {   utils.WebCon("NVX>> WebConfig.remove - nsWebStr line NOT found");
                utils.WebLog("NVX>> WebConfig.remove - nsWebStr line NOT found");
            }

            // The comment is searched for after the NSWEB line has been deleted, so its index
            // reflects the file as it now stands.
            firstInstanceOfNsWebLineLocation = autoexecncfEdPtr.search(CommentNsWeb);
            if (firstInstanceOfNsWebLineLocation != -1)
            {   autoexecncfEdPtr.deleteLine(firstInstanceOfNsWebLineLocation);
            }
            autoexecncfEdPtr.close();
        }

        catch (InstallException e)
        {   utils.WebCon("NVX>> Exception in WebConfig.Remove");
            utils.WebLog("NVX>> Exception in WebConfig.Remove");
        }

        return super.remove(installLoc);
    }

    /**
     * Collects servlet gateway settings that users added to an existing install, so that upgradeSG
     * can carry them over. Entries known to belong to the product are filtered out and the rest
     * are kept in SGClassPath, SGServletsProperties and SGURLProperties. Finally, sample servlet
     * sources and classes are deleted if present.
     */
    protected void saveSGSettings(FileLocation SystemLoc) throws InstallException
    {
        FileLocation etcLoc = new FileLocation(SystemLoc.getPath());

        String sgClassPathStr = new String("SERVLETCLASSPATH=");
        String java_cfg_file_name = "java.cfg";
        String oldSGClassPathStr = new String("$SERVLETCLASSPATH");
        StringBuffer sgClassPathBuffer = new StringBuffer(256);

        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.saveSGSettings");
        utils.WebLog("NVX>> Entering WebConfig.saveSGSettings");

        // java.cfg is read from the etc folder under the given root; if it is missing, SGClassPath
        // stays empty.
        etcLoc.appendElement("etc");

        if (etcLoc.fileExists(java_cfg_file_name))

        {
            ConfigFileEditor java_cfgEdPtr = ConfigFile.open(etcLoc.getLocalPath(),
                            java_cfg_file_name);

            // search finds lines containing the key, and the startsWith test below keeps only
            // those that begin with it. The loop then searches again from foundAt + 1 until -1.
            int foundAt = (int) java_cfgEdPtr.search(sgClassPathStr);

            while (foundAt != -1)// is NOT -1
            {
                String inputStr = java_cfgEdPtr.readLine(foundAt);
                // The key prefix is cut off, and so is a leading $SERVLETCLASSPATH reference. For
                // example, "SERVLETCLASSPATH=$SERVLETCLASSPATH;a.jar" contributes ";a.jar" to the
                // buffer.
                if(inputStr.startsWith(sgClassPathStr))
                {
                    String outputStr = inputStr.substring(sgClassPathStr.length());
                    if(outputStr.startsWith(oldSGClassPathStr))
                    {
                        outputStr = outputStr.substring(oldSGClassPathStr.length());
                    }
                    sgClassPathBuffer.append(outputStr);
                }
                foundAt = java_cfgEdPtr.search(sgClassPathStr, foundAt + 1);
            }
            java_cfgEdPtr.close();

            if(sgClassPathBuffer.length() > 0)
            {
                Vector JarNamesVector = new Vector(5);

                // Entries are split on semicolons, so an empty entry from a leading ';' produces
                // no token.
                StringTokenizer sgClassPathTokenizer = new StringTokenizer(sgClassPathBuffer.toString(), ";");
                String classes = new String("/java/lib/classes.zip");
                String servgate = new String("/java/lib/servgate.jar");
                String jsdk = new String("/java/lib/jsdk.jar");
                String nsearch = new String("/nsearch/nsearch.jar");
                String njgwap = new String("/java/lib/njgwap.jar");
                String njweb = new String("/java/lib/njweb.jar");
                String ldapfilt = new String("/java/lib/ldapfilt.jar");
                String ldapjdk = new String("/java/lib/ldapjdk.jar");
                String spellservlet = new String("/java/lib/SpellServlet.jar");

                JarNamesVector.add(classes);
                JarNamesVector.add(servgate);
                JarNamesVector.add(jsdk);
                JarNamesVector.add(nsearch);
                JarNamesVector.add(njgwap);
                JarNamesVector.add(njweb);
                JarNamesVector.add(ldapfilt);
                JarNamesVector.add(ldapjdk);
                JarNamesVector.add(spellservlet);

                int vSize = JarNamesVector.size();
                while (sgClassPathTokenizer.hasMoreElements())   // some jar file tokenized
                {
                    String token = sgClassPathTokenizer.nextToken();
                    // Backslashes become forward slashes so that tokens match the known paths. For
                    // example, sys:\java\lib\jsdk.jar becomes sys:/java/lib/jsdk.jar, which
                    // contains /java/lib/jsdk.jar and is dropped, while sys:/mylib/a.jar matches
                    // none and is kept.
                    token = token.replace('\\', '/');
                    int vInd;
                    for (vInd = 0; vInd < vSize; vInd++)
                    {
                        String ServletIniClassJarPath = (String) JarNamesVector.elementAt(vInd);
                        if (token.indexOf(ServletIniClassJarPath) != -1)   // we have this jar file.
                            break;     // we have this jar file. So break loop.
                    }
                    // vInd reaching vSize means the loop ran without a break, so none of the nine
                    // known jar paths appears in the token.
                    if (vInd >= vSize)   // user added jar file. so add it in servlet.ini
                        SGClassPath.add(token);
                } // end all jar file tokens
            }     // end classpath
        }           // end java_cfg file exists
        FileLocation sgPropertiesLoc = new FileLocation(SystemLoc.getPath());

        sgPropertiesLoc.appendElement("java");
        sgPropertiesLoc.appendElement("servlets");

        String sgServletsPropertyFileStr = new String("servlets.properties");
        String sgURLMapPropertyFileStr = new String("urlmap.properties");

        if (sgPropertiesLoc.fileExists(sgServletsPropertyFileStr)) {
           try
           {   SGServletsProperties.load(sgPropertiesLoc.getInputStream(sgServletsPropertyFileStr) );
               // After loading servlets.properties, the code, initArgs and preload keys of eleven
               // built-in servlets are removed, so only user-defined servlet entries remain for
               // upgradeSG.
               Vector servletValues = new Vector(5);
               String sqlcdsn = new String("sqlcdsn");
               String servletmgr = new String("ServletManager");
               String search = new String("SearchServlet");
               String admin = new String("AdminServlet");
               String print = new String ("PrintServlet");
               String simple = new String("simpleservlet");
               String snoop = new String("snoop");
               String session = new String("session");
               String webacc = new String("webacc");
               String spellServlet = new String("spellchk");
               String webpub = new String("webpub");

               servletValues.add(sqlcdsn);
               servletValues.add(servletmgr);
               servletValues.add(search);
               servletValues.add(admin);
               servletValues.add(print);
               servletValues.add(simple);
               servletValues.add(snoop);
               servletValues.add(session);
               servletValues.add(webacc);
               servletValues.add(spellServlet);
               servletValues.add(webpub);

               // For each name the keys are formed as servlet.<name>.code, servlet.<name>.initArgs
               // and servlet.<name>.preload; for example, snoop gives servlet.snoop.code.
               for (int i=0; i<servletValues.size(); i++)
               {
                   String theValue = (String)servletValues.elementAt(i);
                   StringBuffer theCodeKeyBUffer = new StringBuffer("servlet.");
                   theCodeKeyBUffer.append(theValue);
                   theCodeKeyBUffer.append(".code");
                   String theCodeKeyStr = new String(theCodeKeyBUffer);
                   SGServletsProperties.remove(theCodeKeyStr);

                   StringBuffer theInitArgsKeyBUffer = new StringBuffer("servlet.");
                   theInitArgsKeyBUffer.append(theValue);
                   theInitArgsKeyBUffer.append(".initArgs");
                   String theInitArgsKeyStr = new String(theInitArgsKeyBUffer);
                   SGServletsProperties.remove(theInitArgsKeyStr);

                   StringBuffer thepreloadKeyBUffer = new StringBuffer("servlet.");
                   thepreloadKeyBUffer.append(theValue);
                   thepreloadKeyBUffer.append(".preload");
                   String thepreloadKeyStr = new String(thepreloadKeyBUffer);
                   SGServletsProperties.remove(thepreloadKeyStr);

               }
               // An entry with an empty key is also removed.
               SGServletsProperties.remove("");
           }

           catch (IOException bLoadServletsE)
           {   // This error is not fatal.
               utils.WebCon("NVX>> saveSGSettings - Can't load servlets.properties");
               utils.WebLog("NVX>> saveSGSettings - Can't load servlets.properties");
           }
        }

        if (sgPropertiesLoc.fileExists(sgURLMapPropertyFileStr)) {
           try
           {   SGURLProperties.load(sgPropertiesLoc.getInputStream(sgURLMapPropertyFileStr) );
               Vector URLValues = new Vector(5);
               String servlet = new String("/servlet/");
               String nservlet = new String("/nwservlet/");
               String search = new String("/NSearch/SearchServlet");
               String print = new String("/NSearch/PrintServlet");
               String admin = new String("/NSearch/AdminServlet");

               URLValues.add(servlet);
               URLValues.add(nservlet);
               URLValues.add(search);
               URLValues.add(print);
               URLValues.add(admin);

               // The five built-in URL mappings are removed by key, leaving only user mappings in
               // SGURLProperties.
               for (int i=0; i<URLValues.size(); i++)
               {
                   String theURLValue = (String)URLValues.elementAt(i);
                   SGURLProperties.remove(theURLValue);
               }
           }

           catch (IOException bLoadURLE)
           {   // This error is not fatal.
               utils.WebCon("NVX>> saveSGSettings - Can't load urlmap.properties");
               utils.WebLog("NVX>> saveSGSettings - Can't load urlmap.properties");

           }

           // Remaining entries of both property sets are printed to standard output; this runs
           // only when urlmap.properties exists, because it sits inside that block.
           Enumeration e = SGServletsProperties.keys();
           while (e.hasMoreElements())
           {
               String theKey = (String)e.nextElement();
               String theValue = SGServletsProperties.getProperty(theKey);
               System.out.println("Key = " + theKey);
               System.out.println("Value = " + theValue);
           }

           e = SGURLProperties.keys();
           while (e.hasMoreElements())
           {
               String theKey = (String)e.nextElement();
               String theValue = SGURLProperties.getProperty(theKey);
               System.out.println("Key = " + theKey);
               System.out.println("Value = " + theValue);
           }
        }

        // The six paths are relative to the given root, and each file is deleted only if it
        // exists; a failed delete raises an InstallException that propagates to the caller.
        Vector stuffToDelete = new Vector(10);
        String snoopZav = new String("/java/servlets/SnoopServlet.java");
        String snoopZac = new String("/java/servlets/SnoopServlet.class");
        String simpleZav = new String("/java/servlets/SimpleServlet.java");
        String simpleZac = new String("/java/servlets/SimpleServlet.class");
        String sessionZav = new String("/java/servlets/SessionServlet.java");
        String sessionZac = new String("/java/servlets/SessionServlet.class");
        stuffToDelete.add(snoopZav);
        stuffToDelete.add(snoopZac);
        stuffToDelete.add(simpleZav);
        stuffToDelete.add(simpleZac);
        stuffToDelete.add(sessionZav);
        stuffToDelete.add(sessionZac);

        for (int j=0; j<stuffToDelete.size(); j++)
        {
            String theFileToDel= (String)stuffToDelete.elementAt(j);
            if(SystemLoc.fileExists(theFileToDel))
            {
                SystemLoc.delete(theFileToDel);
            }
        }
        utils.WebCon("NVX>> Leaving WebConfig.saveSGSettings");
        utils.WebLog("NVX>> Leaving WebConfig.saveSGSettings");
    }

    /**
     * Writes the same keys that checkForExistingSettings reads, so a replay from this response
     * file restores the ports, address, host and tuning. Prompt is always written as "false",
     * which makes the replay run with bSilent set.
     */
    public void saveSettingsToResponseFile()
    {   // This stores the same things is reads
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.saveSettingsToResponseFile");
        utils.WebLog("NVX>> Entering WebConfig.saveSettingsToResponseFile");

        super.saveSettingsToResponseFile();          // call super first

        ResponseFile responseFile = tk.getResponseFile();
        // The keys go under this product's ID name, the same section checkForExistingSettings
        // reads from.
        responseFile.putString(getIDName(), "Prompt", "false");
        responseFile.putString(getIDName(), "WebPort", WebPortStr);
        responseFile.putString(getIDName(), "SecureWebPort", SecureWebPortStr);
        responseFile.putString(getIDName(), "WebIPAddress", theIPAddressStr);
        responseFile.putString(getIDName(), "WebHostName", theHostStr);
        if (bTune)
        {   responseFile.putString(getIDName(), "TuneWeb", "True");
        }
        else
        {   responseFile.putString(getIDName(), "TuneWeb", "False");
        }
    }

    /**
     * The inverse of getIPConfiguration: the port ints are stored as decimal strings, and the
     * address and host are copied as given, so a later applySettings writes them into magnus.conf
     * and obj.conf.
     */
    public void setIPConfiguration(IPConfiguration theNewConfig)
    {
        WebUtil utils = new WebUtil();
        utils.WebCon("NVX>> Entering WebConfig.setIPConfiguration");
        utils.WebLog("NVX>> Entering WebConfig.setIPConfiguration");

        WebPortStr =  Integer.toString(theNewConfig.getPort());
        SecureWebPortStr = Integer.toString(theNewConfig.getSecurePort());
        theIPAddressStr = theNewConfig.getIPAddress();
        theHostStr = theNewConfig.getHostName();

        utils.WebCon("NVX>> Leaving WebConfig.setIPConfiguration" +
                        " port = " + WebPortStr +
                        " securePort = " + SecureWebPortStr +
                        " ipAddr = " + theIPAddressStr);
        utils.WebLog("NVX>> Leaving WebConfig.setIPConfiguration" +
                        " port = " + WebPortStr +
                        " securePort = " + SecureWebPortStr +
                        " ipAddr = " + theIPAddressStr);
    }

    /**
     * Returns false only when the user declines the warning dialog; every other path returns true.
     * When the node is not selected and System holds NSHTTPD.NLM with a major version below 6, the
     * user may be warned. When the node is selected, it loads the existing settings through
     * checkForExistingSettings instead.
     */
    public boolean validateSelectionState(boolean installing, boolean verbose)
    {   /* When this node is not selected, warn if an older
         * Enterprise server is installed; otherwise read the
         * existing settings.
         */

        // Add some console out for debuging
        boolean retVal = true;
        String enterpriseServerStr = "NSHTTPD.NLM";
        long maxLong = 6;
        long vMin = 0;
        long fix = 0;

        WebUtil utils = new WebUtil();

        utils.WebCon("NVX>> WebConfig entering validateSelectionState");
        utils.WebLog("NVX>> WebConfig entering validateSelectionState");

        // Only when the node is not selected is the installed version checked; the else branch at
        // the end calls checkForExistingSettings.
        if (!selected())
        {
            try
            {
                InstallLocationProxy destFileLoc =
                getDestinationLocation(0);
                FileLocation fileLocation = new FileLocation();
                fileLocation = destFileLoc.getFileLocation();

                FileLocation systemLocation;

                systemLocation = new FileLocation(fileLocation.getPath());

                systemLocation.append("System");
                // Without NSHTTPD.NLM in System there is nothing to warn about, and retVal stays
                // true.
                if (systemLocation.fileExists(enterpriseServerStr) == true)
                {

                    long vec[] = {maxLong, vMin, fix};
                    // GetNLMVersion supplies the version, whose first element is compared as the
                    // major number and second as the minor number.
                    vec = utils.GetNLMVersion(systemLocation, enterpriseServerStr);

                    int doIt = myFalse;

                    // A major version below 6, for example 5, sets doIt. A version of 6.0 leaves
                    // doIt at myFalse, and so does any major version above 6.
                    if (vec[0] < maxLong)
                    {   doIt = myTrue;
                        retVal = true;
                    }
                    else if (vec[0] == maxLong)
                    {   if (vec[1] <= vMin)
                        {   doIt = myFalse;
                            retVal = true;
                        }
                    }

                    if (doIt == myTrue)
                    {
                        String promptValue;
                        ToolKit toolKit = ToolKit.getDefaultToolKit();
                        ResponseFile responseFile =
                            toolKit.getResponseFile();

                        // This local bSilent shadows the field and reflects the toolkit's
                        // silent-install flag rather than this node's settings.
                        boolean bSilent =
                            toolKit.isSilentInstall();

                        // A "prompt" of False in the "Selected Nodes" section of the response file
                        // suppresses the dialog.
                        promptValue = responseFile.getString(
                                        "Selected Nodes", "prompt");
                        boolean bContinue = true;
                        if (promptValue != null)
                        {   if (promptValue.equalsIgnoreCase("False"))
                            {bContinue = false;}
                        }

                        // The question box is shown only in an interactive, verbose run that is
                        // not suppressed; otherwise the condition is just logged and the result
                        // stays true.
                        if (!bSilent && verbose && bContinue)
                        {
                            if (PMFile == null)
                            {PMFile = new PropertiesMsgFile("NVXProp");}

                            int button = utils.WebUtilQuestionBox(
                                PMFile.getMessage("NVXGeneral.Warning"),
                                PMFile.getMessage("EnterpriseProductNode.Warning"));

                            // Button 0 keeps the current selection and returns true; any other
                            // button returns false.
                            if (button == 0)
                            {   retVal = true;
                                utils.WebCon("NVX>> WebConfig.validateSelectionState -" +
                                    " User selected no upgrade.");
                                utils.WebLog("NVX>> WebConfig.validateSelectionState -" +
                                    " User selected no upgrade.");
                            }
                            else
                            {   retVal = false;
                            }
                        }
                        else
                        {   utils.WebCon("NVX>> WebConfig.validateSelectionState -" +
                                " Enterprise should be upgraded but is not selected!");
                            utils.WebLog("NVX>> WebConfig.validateSelectionState -" +
                                " Enterprise should be upgraded but is not selected!");
                            retVal = true;
                        }
                    }
                }
            }

            catch (InstallException EntStopE)
            {   retVal = true;
            } // Do not think there is anything that can be done
        }
        else
        {   checkForExistingSettings ();
        }

        utils.WebCon("NVX>> WebConfig leaving validateSelectionState");
        utils.WebLog("NVX>> WebConfig leaving validateSelectionState");

        // An InstallException while locating the files also leaves retVal true.
        return retVal;
    }
}
