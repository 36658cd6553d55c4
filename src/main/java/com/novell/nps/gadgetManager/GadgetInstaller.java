package com.novell.nps.gadgetManager;

import com.novell.nps.PortalServlet;
import com.novell.nps.authentication.PortalConnection;
import com.novell.nps.authentication.PortalDirectoryException;
import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.configManager.NPSVersion;
import com.novell.nps.debug.Debug;
import com.novell.nps.serviceProviders.UnZipGadget;
import com.novell.xml.parser.SAXParserImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/** This class contains the functions to manage gadget installs.
 * When the version recorded on a gadget DN in the directory is out of date
 * compared with the local gadget files, this class downloads the package
 * from another server and installs it locally.
 * The class also contains functions to delete the local files associated with
 * a gadget.
 */
public class GadgetInstaller
{
    private static String DT = "gadgetManager.GadgetInstaller";
    private static String webAppBase = PortalServlet.getRealPath("/");

    /** Hashtable that contains the gadget DN of any gadgets currently being installed
     *  or updated.  Keeps the same gadget from running two install process at the same time*/
    private static Hashtable currentGadgetState = new Hashtable();
    
    /** The address of the local system.  This is the address that determines if the gadget install
     * should be processed locally.*/
    private static String m_localAddress = null;
    
    
    /** The local install path, taken from the first configured location that contains the
     *  local address.  It is passed on to the gadget install. */
    private static String m_localPath = null;

    /** The port this server answers on, from its requests (GadgetManager); it stands over the
     *  port of the configured location, so the package URL recorded at an install answers. */
    static int m_localPort = 0;
    
    /**
     * Internal Object that runs a gadget update on its own thread.
     */
    private static class UpdateGadgetAsync extends Thread
    {
        String gadgetDN = null;
        PortalConnection m_pc = null;
        
        /**
         * pc is kept and used from the new thread, so the caller's connection is shared with it.
         */
        public UpdateGadgetAsync(String gadgetDN, PortalConnection pc)
        {
            super();
            this.gadgetDN = gadgetDN;
            this.m_pc = pc;
            
            // Resets the shared static base path, so the update thread builds its file paths from
            // the servlet's current real path.
            webAppBase = PortalServlet.getRealPath("/");
        }

        /** Tests the current state for this gadget dn to see if we are already updating this service.
         * If no state exists yet then mark this service as updating and return true; if a state exists
         * then return false to indicate another thread is working on an update for that service.
         * This is thread protected by currentGadgetState, make sure everything is removed when we are done
         */
        private boolean startGadgetUpdate()
        {
            String currentState = null;
            synchronized(currentGadgetState)
            {
                currentState = (String) currentGadgetState.get(gadgetDN);
                // The lookup and the put share one lock, so two threads can never both see null
                // and both claim the same DN.
                if (currentState == null)
                    currentGadgetState.put(gadgetDN,"WORKING");
            }
            if (currentState == null)
                return true;
            else
                return false;
        }
        
        public void run()
        {
            // A thread that finds an update already running for this DN returns at once without
            // waiting for it.
            if (startGadgetUpdate())
            {
                updateGadget(gadgetDN, m_pc);
                synchronized(currentGadgetState)
                {
                    currentGadgetState.remove(gadgetDN);
                }
            }
        }
    }
    
    /** Checks the versions of the local gadget instance to the version that is set in the last install of the 
     * gadget dn.  If the versions compare as out of date then the gadget update process is kicked
     * off on a separate thread.  
     * @param gadget  is the gadget dn instance that needs to be checked
     * @param sysCon is the servlet's system connection to the directory.  This is used to get the 
     * bhversion and the bhInstanceClassName values on the gadget dn.
     * @return True if gadget update does not need to be performed or could not be checked.
     * False if an update thread was started. 
     */
    public static boolean isGadgetUpdated(String gadget, PortalConnection sysCon)
    {
        // The address is cached for the class; a failed lookup leaves it null and is retried on
        // the next call.
        if (m_localAddress == null)
        {
            try 
            {
                m_localAddress = InetAddress.getLocalHost().getHostAddress(); 
            }
            catch (UnknownHostException e)
            {  
            }
        }
        
        if (m_localAddress == null) // if we could not get the address give up
            return true;
        
        // get localPath from the first install location that names this host
        if (m_localPath == null)
        {
            Vector locations = ConfigManager.getLocationList();
            if (locations != null)
            {
                Enumeration e = locations.elements();
                while (e.hasMoreElements())
                {
                    String location = (String)e.nextElement();
                    // A plain substring test: any location whose text contains the address counts
                    // as local.
                    int pos1 = location.indexOf(m_localAddress);
                    if (pos1 != -1)
                    {
                        int pos2 = location.indexOf("/",pos1+1);
                        if (pos2 != -1)
                        {
                            int pos3 = location.indexOf("/", pos2+1);
                            if (pos3 != -1)
                            {
                                m_localPath = location.substring(0, pos3);
                                if (m_localPort > 0)
                                    m_localPath = m_localPath.replaceFirst("//([^/:]*)(:[0-9]+)?", "//$1:" + m_localPort);
                            }
                        }
                        // Only the first matching location is used; if it has too few slashes
                        // m_localPath stays null and the search runs again on the next call.
                        break;
                    }
                }
            }
        }
                   
        String gadgetCode = getGadgetCode(gadget, sysCon);
        
        // without a gadget code there is nothing to compare, so report no update needed
        if (gadgetCode == null)
            return true;

        // we need to get the gadget to see if it has been configured
        NPSVersion dnVersion = getGadgetDNVersion(gadget, sysCon);
        
        if (dnVersion != null) // if dnVersion is null the gadget is not configured so no update needed
        {
            // An unreadable local setup file gives version 0.0.0, while a file without
            // GADGETVERSION gives null and ends the check.
            NPSVersion localVersion = getLocalVersion(gadgetCode);
            if (dnVersion == null || localVersion == null) // something went wrong...
            {
                return true; // leave now. bad condition
            }
                        
            // start an update when the versions compare as out of date
            if (localVersion.compareTo(dnVersion) > 0)
            {
                // updateGadget repeats this same version test on its own thread, since the
                // versions may change before it runs.
                StringBuffer errorMsg = new StringBuffer();
                errorMsg.append(gadget);
                errorMsg.append(" is out of date.");
                Debug.log(DT, 3,  errorMsg.toString());

                errorMsg = new StringBuffer();
                errorMsg.append("Local Ver: ");
                errorMsg.append(localVersion.toString());
                errorMsg.append(" DN Ver: ");
                errorMsg.append(dnVersion.toString());
                errorMsg.append(" Starting UpdateGadgetAsync thread.");
                Debug.log(DT, 3,  errorMsg.toString());
                
                (new UpdateGadgetAsync(gadget, sysCon)).start();
                // false is returned even when the new thread finds another update running for this
                // DN and does nothing.
                return false;  // we started a thread so return false
            }  
        }
        return true;
    }

    /**
     * Deletes a directory tree depth first. Returns false only when the path is not a directory or
     * listing it fails; entries or the directory that could not be deleted do not change the
     * result.
     */
    public static boolean DeleteGadgetDirectory(String directory)
    {
        boolean success = true;
        File dir;
        File f;

        String[] files;
        try
        {
            dir = new File(directory);
            if(dir.isDirectory())
            {
                files = dir.list();
                for(int i=0; i<files.length;i++)
                {
                    try
                    {
                        File tf = new File(directory + "/" + files[i]);
                        if(tf.isDirectory())
                            DeleteGadgetDirectory(directory + "/" + files[i]);
                            
                        // File.delete removes only empty directories, so the recursive call must
                        // empty a subdirectory first.
                        tf.delete();
                    }
                    catch(Exception e){}
                }
                dir.delete();
            }
            else
            {
                success = false;
            }
        }
        catch(Exception e)
        {
            success = false;
            Debug.log("GadgetInstaller", e);
        }

        return success;
    }
    
    /**
     * Both trees are tried even if the first fails. E.g. "a.b.News" removes
     * portal/gadgets/a.b.News and WEB-INF/classes/a/b; a code without a dot, such as "News",
     * removes WEB-INF/classes/News.
     */
    public static boolean DeleteGadgetFiles(String gadgetcode)
    {
        boolean success = true;

        if(!DeleteGadgetDirectory(webAppBase + "portal/gadgets/" + gadgetcode))
            success = false;

        int dotpos = gadgetcode.lastIndexOf(".");
        if(dotpos == -1)
            dotpos = gadgetcode.length();
        String package_class = gadgetcode.substring(0,dotpos).replace('.','/');

        if(!DeleteGadgetDirectory(webAppBase + "WEB-INF/classes/" + package_class))
            success = false;

        return success;
    }

    /**
     * Removes local gadget trees whose GadgetSetup.xml names a gadget code that no configured
     * gadget DN holds.
     */
    public static void CleanupDeletedGadgets(PortalConnection sysCon)
    {
        Hashtable gadgetcodes = new Hashtable();
        Enumeration e ;
        File file;
        boolean success = true;

        Vector gadgetdns = com.novell.nps.configManager.ConfigManager.getGadgetDNList();
        e = gadgetdns.elements();
        // The first failed read stops the loop and the method then returns, so files are never
        // judged against an incomplete list of codes.
        while (success && e.hasMoreElements())
        {
            String gadgetDN = (String)e.nextElement();

            try
            {
                String code = sysCon.readStringAttribute(gadgetDN, "bhInstanceClassName"); // get this gadget's gadget code
                // Only the keys matter; the value is a placeholder that makes the table a set.
                if(code != null)
                    gadgetcodes.put(code, "0");
            }
            catch(Exception e2)
            {
                success = false;
            }            
        }

        // With no codes at all nothing is deleted, rather than treating every local gadget as
        // removed.
        if(!success ||gadgetcodes.isEmpty())
            return;

        String gadgetpath = webAppBase +  "portal/gadgets";
        file = new File(gadgetpath);
        if(!file.isDirectory())
            return;

        String[] files = file.list();
        for(int i = 0 ; i< files.length ; i++)
        {
            String gadgetdir = gadgetpath + "/" + files[i];
            if((new File(gadgetdir)).isDirectory())
            {
                try
                {
                    // A subdirectory whose setup file is missing or cannot be parsed is skipped
                    // and left in place.
                    File setupfile = new File(gadgetdir + "/GadgetSetup.xml");
                    SAXParserImpl parser = new SAXParserImpl();
                    Document setupdoc = parser.parse(new FileInputStream(setupfile));
                    Properties setupconf = domToProperties(setupdoc);
                    if(setupconf != null)
                    {
                        String gadgetCode = setupconf.getProperty("GADGETCODE");
                        // The code comes from the setup file, not the directory name, and
                        // DeleteGadgetFiles deletes by that code.
                        if(gadgetCode != null && gadgetcodes.get(gadgetCode) == null)
                        {
                            GadgetInstaller.DeleteGadgetFiles(gadgetCode);
                        }
                    }
                }
                catch(Exception e2)
                {
                }
            }
        }

        return;
    }

    /** Main update routine for a gadget dn.  This function checks the version 
     * information on the gadget dn versus the local version.  When they compare
     * as out of date it downloads the package from the servers that are listed in
     * the bhlocation.  The order of the locations is undetermined and
     * warning entries will be put into the log.  When a download is successful, 
     * the package is installed using the UnZipGadget class
     * with the installConfig parameter set to <b>false</b>. 
     * @param gadgetDN is the DN of the gadget that needs to be updated.
     * @param sysCon is the servlet's system connection to the directory.  This is used 
     * to access the gadget's configuration information.
     */
    public static void updateGadget(String gadgetDN, PortalConnection sysCon)
    {
        String gadgetCode = getGadgetCode(gadgetDN, sysCon);
        
        // without a gadget code there is nothing to update
        if (gadgetCode == null)
            return;
        
        NPSVersion dnVersion = getGadgetDNVersion(gadgetDN, sysCon);
        NPSVersion localVersion = getLocalVersion(gadgetCode);
        
        if (dnVersion == null || localVersion == null) // something went wrong...
            return; // leave now. bad condition
                
        // Same test as isGadgetUpdated: only a positive localVersion.compareTo(dnVersion) goes on
        // to download.
        if (localVersion.compareTo(dnVersion) <= 0)
            return; // no update needed

        // m_localPath is filled only by isGadgetUpdated, so until that finds a local location no
        // update can run.
        if (m_localPath == null)
            return; // no local install path known
            
        // getPackageFromServers skips the local server and only
        // downloads from the other servers listed in bhLocation.
        if (getPackageFromServers(gadgetDN, sysCon))
        {
            // Install the package that is ZIP on the local system.
            try
            {
                // The package is read from where getPackage wrote it; both paths come from
                // getLocalPackagePath.
                String pkgToInstall = getLocalPackagePath(gadgetDN, sysCon);
                UnZipGadget unziper = new UnZipGadget(pkgToInstall);
                unziper.installGadget(sysCon, webAppBase, m_localPath.substring(7), gadgetDN, ConfigManager.getPCOFDN(), false);
                
                // read the local version again so the log shows what was installed
                localVersion = getLocalVersion(gadgetCode);
                
                StringBuffer errorMsg = new StringBuffer();
                errorMsg.append("   GadgetManager: ");
                errorMsg.append(gadgetDN);
                errorMsg.append(" successfully updated to version ");
                errorMsg.append(localVersion.toString());
                Debug.log(DT, 3, errorMsg.toString());
            }
            catch(PortalDirectoryException e)
            {
                    // localVersion still holds the value read before the install, because this
                    // exception comes before the re-read.
                    Debug.log("GadgetInstaller", e);
                    StringBuffer errorMsg = new StringBuffer();
                    errorMsg.append("   GadgetManager: Warning-");
                    errorMsg.append(gadgetDN);
                    errorMsg.append(" successfully updated to version ");
                    errorMsg.append(localVersion.toString());
                    errorMsg.append(" but the location could not be updated");
                    Debug.log(DT, 3, errorMsg.toString());
            }
            catch(Exception e2)
            {
                Debug.log("GadgetInstaller", e2);
                StringBuffer errorMsg = new StringBuffer();
                errorMsg.append("   GadgetManager: Error-Unable to unzip new package for ");
                errorMsg.append(gadgetDN);
                errorMsg.append(e2.getLocalizedMessage());
                Debug.log(DT, 3, errorMsg.toString());                    
            }
        }
        else
        {
            // no package downloaded just exit.
            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("   GadgetManager: Unable to find a package for ");
            errorMsg.append(gadgetDN);
            Debug.log(DT, 3, errorMsg.toString());                
        }
    }

    /** Creates the path and file name of the gadget package that was, or was attempted to,
     * downloaded from another server, to this server's package directory.  The package
     * name is created from the gadget DN.  The direcory is the web application's
     * package directory 
     * @param gadgetDN is the full DN path of the gadget for which the path 
     * is to be determined.
     * @param sysCon the systemCon used to read the gadget code from the gadget DN 
     */
    public static String getLocalPackagePath(String gadgetDN, PortalConnection sysCon)
    {
        // Example: base "/srv/app/" and code "a.b.News" give "/srv/app/portal/packages/News.npg".
        // Codes sharing the last segment share one file.
        StringBuffer pkgPath = new StringBuffer();
        pkgPath.append(webAppBase);
        // beside portal/gadgets: served at http://<host>/portal/packages/, the location UnZipGadget records
        pkgPath.append("portal/packages/");
        // Precondition: the DN must have a readable gadget code, since getPackageName calls
        // lastIndexOf on it.
        pkgPath.append(getPackageName(gadgetDN, sysCon));
        pkgPath.append(".npg");
        
        return pkgPath.toString();
    }

    /** Reads the GadgetCode directly from the installed gadget dn.  It does this by reading
     * the value in bhInstanceClassName, which is set when the gadget is installed into the 
     * directory.  This value should be the full gadget code.
     * @param gadgetDN is the full DN path of the gadget for which to read the gadge code
     * @param sysCon is the system connection that is used to read the gadget dn from the directory.
     */
    public static String getGadgetCode(String gadgetDN, PortalConnection sysCon)
    {
        String retVal = null;
        try
        {
            // null covers both a directory error and a missing attribute; callers take null as
            // nothing to update.
            retVal =  sysCon.readStringAttribute(gadgetDN, "bhInstanceClassName");
        }
        catch(PortalDirectoryException e)
        {
        }
        return retVal;
    }

    /** Reads the version of the last installed package information in the directory.
     *  <br>
     *  <b>Note:</b> The package information is set when the gadget is installed.  This may
     * not be the version the user is running if the user force updated their system. 
     * @param gadgetDN is the gadget dn whose bhversion is to be read.
     * @param sysCon is the system connection that is used to read the directory. 
     * @return if read is successful a valid version is returned if
     * the value cannot be read null is returned.
     */
    public static NPSVersion getGadgetDNVersion(String gadgetDN, PortalConnection sysCon)
    {
        NPSVersion ver = null;
        String sver = null;
        try
        {
            sver =  sysCon.readStringAttribute(gadgetDN, "bhVersion");
            // An empty bhVersion is treated like a missing one and gives null.
            if (sver != null && sver.length() > 0)
                ver = new NPSVersion(sver);
        }
        catch(PortalDirectoryException e)
        {
        }
            
        return ver;
    }

    /** Reads the version information that is in the local gadget directory.  
     * <br>
     *  <b>Note:</b> This is the version of the last package that was installed.  This
     * may not be the version that the user has set as their preference. 
     * @param gadgetCode is the gadget code that is used to get the version information 
     * from the local gadget directory.  This code is used to get the local
     * GadgetSetup file. 
     * @return the version read from the file, null if the file has no version, or
     * version 0 if the file cannot be read.
     */
    public static NPSVersion getLocalVersion(String gadgetCode)
    {
        Properties gadgetConf = getLocalGadgetSetupConfig(gadgetCode);
        NPSVersion ver = null;
            
        if (gadgetConf != null)
        {
            String tmp = gadgetConf.getProperty("GADGETVERSION");
            if (tmp != null)
                ver = new NPSVersion(tmp);
        }
        else // we could not read the file create a 0 version
            ver = new NPSVersion(0,0,0,"");
        
        return ver;
    }

    /** This function is used to get a list of the servers the gadget package 
     * is downloadable from.  The bhlocation values are read
     * and returned as an array.  
     * @param gadgetDN is the full gadget DN path.  This is the gadget DN 
     * that provides the list of servers with the gadget package that is to be 
     * downloaded.  The servers are indicated in the bhlocation attribute.
     * @param sysCon is the system connection that is used to read the directory. 
     * @return an array of String where each String contains the address of a  
     * server that has a downloadable package for this gadget, or null if the
     * attribute could not be read. 
     */
    private static String[] getPackageServers(String gadgetDN, PortalConnection sysCon)
    {
        String packageLocations[] = null;
        Vector vPackages;
        Enumeration e;
        int i = 0;
        // --- get list of servers that have the package
        try
        {
            // An attribute with no values gives an empty array, so the caller tries no server.
            vPackages = sysCon.readMultiStringAttribute(gadgetDN, "bhLocation");                
            e = vPackages.elements();

            int count = vPackages.size();
            packageLocations = new String[count];
            
            for (i = 0; i < count; i++)
            {
                // pull the location from the Vector object
                packageLocations[i] = (String)e.nextElement();
            }
        }
        catch(PortalDirectoryException e2)
        {
        }
        catch(NoSuchElementException e3)
        {
            /* if i equals zero that means we never filled the array so set to null */
            if (i == 0)
            {
                packageLocations = null;
            }
        }
        return packageLocations;
    }

    /** This function opens an input stream to the passed in URL.
     * If successful the package is copied to the local web application's
     * package directory.  The location of the downloaded package and its
     * name are described in getLocalPackagePath() and getPackageName()
     * @param packageLocation is the URL of the package  
     * @param gadgetDN is the full gadget DN path.  This can be any valid gadget DN and is 
     * only used to get the local path of the package. 
     * @param sysCon is the system connection that is used to read the directory.
     * @return a boolean indicating whether the package was copied to disk. 
     */
    private static boolean getPackage(String packageLocation, String gadgetDN, PortalConnection sysCon)
    {
        // --- open an input stream to the package
        try 
        {
            URL url = new URL(packageLocation);
            InputStream pkgStream = url.openStream();
            if (pkgStream != null)
            {
                // --- open a output stream
                String pkgPath = getLocalPackagePath(gadgetDN, sysCon);
                File outputFile = new File(pkgPath);
                // Writes over any earlier file at this path, so each server tried replaces what
                // the last one left.
                FileOutputStream out = new FileOutputStream(outputFile);

                // --- read from input stream and write to output stream
                int byte_read;
                byte buffer[] = new byte[1024];
                byte_read = pkgStream.read(buffer);

                // read returns -1 only at end of stream; each chunk writes exactly the bytes read,
                // up to 1024.
                while (byte_read != -1)
                {
                    out.write(buffer, 0, byte_read);
                    byte_read = pkgStream.read(buffer);
                }

                out.close();
                
                StringBuffer debugMsg = new StringBuffer();
                debugMsg.append("   GadgetManager: Package successfully copied from ");
                debugMsg.append(packageLocation);
                Debug.log(DT, 3, debugMsg.toString());                
                return true;
            }
        }
        catch (Exception e2)
        {
            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("   GadgetManager: Warning-Package not able to be copied from ");
            errorMsg.append(packageLocation);
            Debug.log(DT, 3,  errorMsg.toString());
            Debug.log("GadgetInstaller", e2);
        }
        return false;
    }

    /** This function reads the gadget code of the gadget DN and seperates the gadget package 
     * name from the full gadget code.  The gadget code should be a 
     * java package type of name (e.g. com.novell.function.gadget).  The portion of 
     * the gadget code after the last "." is pulled and returned by this function.
     * The new name is not validated; it is simply substringed off the original string.
     * If the gadgetcode does not contain any "." then the entire gadget code is returned
     * as the package name.
     * @param gadgetDN is the gadget DN whose gadget code is read.
     * @param sysCon is the system connection that is used to read the directory.
     * @return a string that contains the portion of the gadget code that comes after the
     * last "." is reached. If no "." exits In the gadget code then the entire gadget code is returned.
     */
    private static String getPackageName(String gadgetDN, PortalConnection sysCon)
    {
        String pkgName = null;
        String gadgetCode = getGadgetCode(gadgetDN, sysCon);
        int pos = gadgetCode.lastIndexOf(".");
        if (pos == -1)
            pkgName = gadgetCode;
        else
            pkgName = gadgetCode.substring(pos+1);
        
        return pkgName;
    }

    /** Calls get package for each server location that exists.  It stops
     * the process as soon as it finds a server that can provide the package. 
     * See the getpackage() call for more information on putting the package file
     * on the local server's package directory
     * @param gadgetDN is the gadget DN instance whose server locations are to be traversed
     * @param sysCon is the system connection that is used to read the directory.
     * @return a boolean value indicating if any gadget package was copied to this machine
     */
    private static boolean getPackageFromServers(String gadgetDN, PortalConnection sysCon)
    {
        String serverLocations[] = getPackageServers(gadgetDN, sysCon);
        int i;
        boolean done = false;
        // --- get stream to package based on a search of packages in the locations attribute of the gadget DN
        if (serverLocations != null)
        {
            // Servers are tried in attribute order, skipping any whose text contains the local
            // address (the same test used to find m_localPath), and the loop stops at the first
            // successful copy.
            for (i = 0; i < serverLocations.length && !done; i++)
            {
                // --- only try to get packages from other servers
                if (serverLocations[i].indexOf(m_localAddress) == -1)
                {
                    if (getPackage(serverLocations[i], gadgetDN, sysCon))
                        done = true;
                }
            }
        }
        return done;
    }
    
    
    private static Properties getLocalGadgetSetupConfig(String gadgetCodeName)
    {
        Document doc;

        try {
            File setupfile;
            // The directory is named by the full gadget code, e.g.
            // portal/gadgets/a.b.News/GadgetSetup.xml.
            setupfile = new File(webAppBase + "portal/gadgets/" + gadgetCodeName + "/GadgetSetup.xml");

            SAXParserImpl parser = new SAXParserImpl();
            doc = parser.parse( new FileInputStream(setupfile));
            return domToProperties(doc);
        }
        catch(Exception e)
        {
            Debug.log("GadgetInstaller", e);
        }
        // null here makes getLocalVersion report version 0.0.0.
        return null;
    }
    
    private static Properties domToProperties(Document propdoc)
    {
        Properties props = new Properties();

        // Reads one level below the document's first node: each child whose first node has a value
        // becomes one property. E.g. <setup><GADGETCODE>a.b.News</GADGETCODE></setup> gives
        // GADGETCODE=a.b.News.
        Node child = propdoc.getFirstChild().getFirstChild();
        while( child != null)
        {
            String name = child.getNodeName();
            String value = null;
            Node valNode = child.getFirstChild();
            // Whitespace text nodes have no children and element-only children have a null node
            // value, so both are skipped.
            if(valNode != null)
                value = child.getFirstChild().getNodeValue();

            // A repeated name keeps its last value.
            if(name != null && value != null)
                props.setProperty(name, value);

            child = child.getNextSibling();
        }

        return props;
    }
}
