package com.novell.nps.serviceProviders;

import com.novell.nps.authentication.PortalConnection;
import com.novell.nps.authentication.PortalDirectoryException;
import com.novell.nps.configManager.GadgetConfig;
import com.novell.nps.debug.Debug;
import com.novell.nps.gadgetManager.GadgetInstall;
import com.novell.nps.i18n.XliffUtil;
import com.novell.xml.parser.SAXParserImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Installs a gadget package from a zip archive. GadgetSetup.xml is read when the object is built,
 * entries are extracted by the folder they sit in, and the directory object is then created or
 * updated.
 */
public class UnZipGadget 
{
    Properties setupConfig ;
    ZipFile zipFile;
    String currentPackage;
    XliffUtil m_xliff = null;
    String m_webAppBase = "";

    /**
     * indicate this piece is a stylesheet
     */
    public static int STYLESHEETFILE = 1;

    /**
     * indicate this piece is a configuration xml
     */
    public static int GADGETFILE = 2;

    /**
     * indicate this piece is a jar file
     */
    public static int JARFILE = 3;

    public UnZipGadget(String pkg) throws IOException
    {
	currentPackage = pkg;
	// The setup file is parsed at once, so an unreadable archive makes the constructor throw.
	setupConfig = getGadgetSetupConfig();
    }

    /**
     * extract the file to the specified path
     */
    public void extractFile(ZipEntry ze, String destinationPath)
    {
	try{
	    File rfile = null;
	    try{
		rfile = new File(destinationPath);
	    }		    
	    catch(NullPointerException npe)
	    {
		System.out.println(npe);
	    }
	    // it's a directory
	    if ((destinationPath.lastIndexOf("/")) == (destinationPath.length() - 1))
	    {
		rfile.mkdirs();
	    }
	    else{
		FileOutputStream rfos = null;

		try 
	       	{
		    rfos = new FileOutputStream(rfile);
		}
		catch(Exception ex)
		{
		    // directory doesn't exists
		    File createDir = new File(rfile.getParent());
		    // The first open fails when parent folders are missing, so they are created and the
		    // open is retried once.
		    createDir.mkdirs();
		    rfos = new FileOutputStream(rfile);
		}

		// copy
		InputStream rin = zipFile.getInputStream(ze);
		byte buffer[] = new byte[10240];
		int numbytes = 0;
		numbytes = rin.read(buffer);
		while (numbytes != -1) 
		{
  
		    rfos.write(buffer, 0, numbytes);
		    numbytes = rin.read(buffer);
		}
		rfos.close();
		rfos.flush();
	    }

	}
	catch(Exception e)
	{
	    // Failures are only logged, so one bad entry does not stop the remaining entries.
	    Debug.log("UnZipGadget", 1, e);
	}
    }

    public void extractGadget(ZipEntry ze, String destinationPath)
    {
	String filename = ze.getName();
	// Strips the leading "src/", so "src/com/x/A.class" becomes destinationPath +
	// "/com/x/A.class".
	StringBuffer destFilename = ( new StringBuffer()).append(destinationPath).append("/").append(filename.substring(4));

	extractFileWithin(ze, destinationPath, destFilename.toString().replace('\\','/'));
    }

    /**
     * extract the file only if the target path lies below the base directory
     */
    private void extractFileWithin(ZipEntry ze, String basePath, String destinationPath)
    {
	try{
	    // Canonical paths resolve ".." and links before comparing, so an entry like "src/../../x"
	    // cannot land outside the base.
	    String base = new File(basePath).getCanonicalPath();
	    String dest = new File(destinationPath).getCanonicalPath();
	    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
	    // The separator on the prefix keeps a sibling from passing. With base "/a/b", the path
	    // "/a/bc/x" is refused while "/a/b/x" is accepted.
	    if (!dest.equals(base) && !dest.startsWith(prefix))
	    {
		Debug.log("UnZipGadget", 1, "UnZipGadget: entry outside of target directory skipped: " + ze.getName());
		return;
	    }
	}
	catch(IOException ioe)
	{
	    Debug.log("UnZipGadget", 1, ioe);
	    return;
	}
	extractFile(ze, destinationPath);
    }

    public void extractJar(ZipEntry ze, String destinationPath)
    {
	String filename = ze.getName();
	// No "/" is appended because the remainder keeps its slash: "bin/lib/a.jar".substring(7) is
	// "/a.jar".
	StringBuffer destFilename = ( new StringBuffer()).append(destinationPath).append(filename.substring(7));
	extractFileWithin(ze, destinationPath, destFilename.toString().replace('\\','/'));

    }

    /**
     * extract the xsl stylesheet and move it to the correct location
     */
    public void extractStylesheet(ZipEntry ze, String destinationPath) throws Exception
    {
	String filename = ze.getName();
	int dotIndex = filename.lastIndexOf('.');
	String ext = null;
	if (dotIndex != -1)
	{
	    ext = filename.substring(dotIndex+1);
	}
	StringBuffer destFilename = null;
	// entries under bin/resources are placed directly below the gadget directory
	if (filename.indexOf("bin/resources") != -1)
	{
	    // a leading slash lengthens the prefix to strip by one
	    if (filename.charAt(0) == '/')
	    {
		// The 14 characters are "/bin/resources", so "/bin/resources/s.xsl" becomes CODE +
		// "/s.xsl".
		destFilename = (new StringBuffer()).append(destinationPath).append("/").append(getGadgetCode()).append(filename.substring(14));
	    }
	    else
	    {
		// "bin/resources" is 13 characters, so "bin/resources/s.xsl" becomes destinationPath + "/"
		// + CODE + "/s.xsl".
		destFilename = (new StringBuffer()).append(destinationPath).append("/").append(getGadgetCode()).append(filename.substring(13));
	    }
	}
	else{
	    destFilename = (new StringBuffer()).append(destinationPath).append("/").append(getGadgetCode()).append("/").append(filename);
	}
	extractFileWithin(ze, destinationPath, destFilename.toString().replace('\\','/'));

    }

    /**
     * extract an entry to the path matching its location in the package
     */
    public void extractEntry(ZipEntry ze, String gadgetPath, String stylePath, String jarPath) throws Exception
    {
	String filename = ze.getName();
	// it's a gadget class
	if (filename.substring(0,4).equals("src/"))
	{
	    extractGadget(ze,gadgetPath);
	}
	// jar
	else if (filename.indexOf("bin/lib/") != -1)
	{
	    extractJar(ze,jarPath);
	}
	// stylesheet
	else{
	    extractStylesheet(ze,stylePath);
	}
    }        
    
    /**
     * uncompress the file to the disk
     */
    public String[] unZip(String gadgetPath, String stylePath, String jarPath, int FileType) throws Exception
    {
	
	zipFile = null;
	try{
	    zipFile = new ZipFile(currentPackage);
	    Enumeration entries = zipFile.entries();
	    while (entries.hasMoreElements()) 
	    {
		ZipEntry ze = (ZipEntry) entries.nextElement();
		extractEntry(ze, gadgetPath, stylePath, jarPath);
	    }
	}
	catch(IOException ioe)
	{
	    Debug.log("UnZipGadget", 1, ioe);
	}
	if (zipFile != null)
	{
	    try{
		zipFile.close();
	    }
	    catch(IOException ioe)
	    {
		Debug.log("UnZipGadget", 1, ioe);
	    }
	}
	// Always returns null; errors are reported only through the log.
	return null;
    }

    public String getGadgetCode()
    {
	return setupConfig.getProperty("GADGETCODE");
    }

    public String getGadgetName()
    {
	return setupConfig.getProperty("GADGETNAME");
    }

    public String getGadgetVersion()
    {
	return setupConfig.getProperty("GADGETVERSION");
    }

    public String getGadgetInstallClass()
    {
	return setupConfig.getProperty("GADGETINSTALLCLASS");
    }

    public boolean getGadgetIsUsingInit()
    {
	boolean GadgetIsUsingInit = false;
	String retval = setupConfig.getProperty("GADGETUSINGINIT");
	if (retval != null)
	{
	    // Only a case-insensitive "true" enables init, and an absent property means false.
	    if (retval.equalsIgnoreCase("true"))
		GadgetIsUsingInit = true;
	}
	return GadgetIsUsingInit;
    }
    
    public InputStream getAvailableSettingsStream()
    {
	zipFile = null;
	InputStream retval = null;
	try 
	{
	    zipFile = new ZipFile(currentPackage);
	    ZipEntry ze = zipFile.getEntry("AvailableSettings.xml");
	    // A missing entry makes this call fail, so the method returns null instead of throwing.
	    retval = zipFile.getInputStream(ze);
	}
	catch (Exception e)
	{
	    // the archive stays open on success so the returned stream remains readable
	    if (zipFile != null)
	    {
		try{
		    zipFile.close();
		}
		catch(IOException ioe)
		{
		    Debug.log("UnZipGadget", 1, ioe);
		}
	    }
	    retval = null;
	}
	return retval;
    }

    /**
     * worker method to go get the properties file from the zip file
     */
    public Properties getGadgetSetupConfig() throws IOException
    {
	Document retVal = null;
	zipFile = null;
	zipFile = new ZipFile(currentPackage);
	ZipEntry ze = zipFile.getEntry("GadgetSetup.xml");
	SAXParserImpl saxParser = new SAXParserImpl();
	retVal = saxParser.parse(zipFile.getInputStream(ze));
	if (zipFile != null)
	{
	    try{
		zipFile.close();
	    }
	    catch(IOException ioe)
	    {
		Debug.log("UnZipGadget", 1, ioe);
	    }
	}
	return domToProperties(retVal);
    }

    public Properties domToProperties(Document retVal)
    {
	Node nextNode = null;
	Node childNode = null;
	String propertyNodeName = null;
	String propertyNodeValue = null;
	Properties setupConfig = new Properties();
	// Reads the children of the first top-level node. Each child's first text becomes its value,
	// keyed by element name, so <GADGETCODE>X</GADGETCODE> gives GADGETCODE=X. Children with no
	// content are skipped, and a repeated name keeps the last value.
	childNode = retVal.getFirstChild().getFirstChild();
	while (childNode != null)
	{
	    nextNode = childNode.getFirstChild();
	    if (nextNode != null)
	    {
		propertyNodeValue = nextNode.getNodeValue();
		propertyNodeName = childNode.getNodeName();
		setupConfig.setProperty(propertyNodeName, propertyNodeValue);
	    }
	    childNode = childNode.getNextSibling();
	}
	return setupConfig;

    }

    /**
     * a helper method for non Portal use.  allows people outside of portal
     * to do what happens via the Portal Admin gui
     *
     * @param connection the connection used for portal directory access
     * @param webAppBase the base directory of the web application the package is extracted into
     * @param hostName the host used to build the package location url
     * @param containerPath the path to the container that we will hold our object
     * @param objectName the name of the gadget object
     *
     */    
    public void installGadget(PortalConnection connection, String webAppBase, String hostName, String containerPath, String objectName) throws PortalDirectoryException, Exception
    {
	installGadget(connection, webAppBase, hostName, containerPath, objectName, true);
    }
    
    /**
     * a helper method for non Portal use.  allows people outside of portal
     * to do what happens via the Portal Admin gui
     *
     * @param connection the connection used for portal directory access
     * @param webAppBase the base directory of the web application the package is extracted into
     * @param hostName the host used to build the package location url
     * @param containerPath the path to the container that we will hold our object
     * @param objectName the name of the gadget object
     * @param create flag that indicates whether the object has to be created or already exists.
     *
     */    
    public void installGadget(PortalConnection connection, String webAppBase, String hostName, String containerPath, String objectName, boolean create) throws PortalDirectoryException, Exception
    {
	GadgetConfig retval = null;
	m_webAppBase = webAppBase;
	String classPath = null;
	String gadgetPath = null;
	String jarPath = null;
	if (currentPackage != null)
	{
	    classPath = m_webAppBase + "WEB-INF" + "/" + "classes";
	    gadgetPath = m_webAppBase + "portal/gadgets";
	    jarPath = m_webAppBase + "WEB-INF" + "/" + "lib";
	    // Class entries ("src/") go to WEB-INF/classes and all other non-jar entries go below
	    // portal/gadgets. webAppBase is joined without a separator, so it must end with one, as in
	    // "/srv/app/" giving "/srv/app/WEB-INF/classes".
	    unZip(classPath, gadgetPath, jarPath, 1);
	}

	if (create == true)
	{
	    retval = new GadgetConfig();
	    String gadgetClass = getGadgetCode();
	    retval.setGadgetInstanceClass(gadgetClass);
	    if (getGadgetIsUsingInit())
	    {
		retval.setGadgetClass(gadgetClass);
	    }
	    retval.setGadgetName(getGadgetName());
	    if (currentPackage.indexOf('\\') != -1)
	    {
		StringBuffer escapedPackageName = new StringBuffer();
		for (int i=0; i < currentPackage.length(); i++)
		{
		    if (currentPackage.charAt(i) == '\\')
		    {
			// Each backslash becomes the hex escape "\5c" before the name is stored, as in
			// "C:\p\g.zip" giving "C:\5cp\5cg.zip".
			escapedPackageName.append("\\5c");
		    }
		    else
		    {
			escapedPackageName.append(currentPackage.charAt(i));
		    }
		}
		retval.setPackageName(escapedPackageName.toString());
	    }
	    else 
	    {
		retval.setPackageName(currentPackage);
	    }
	    retval.setVersion(getGadgetVersion());
	    retval.createObject(connection,containerPath,objectName);
	}
	else
	{
	    // Without create, the existing object is looked up by its GUID rather than written anew.
	    retval = new GadgetConfig(connection, containerPath, connection.getObjectGUID(objectName));
	}

	// the location url is built from the file name of the package being installed
	int fileNameIndex = currentPackage.lastIndexOf('/');
	if (fileNameIndex == -1)
	{
	    fileNameIndex = currentPackage.lastIndexOf('\\');
	}
	String shortPkgName = currentPackage.substring(fileNameIndex+1);
	StringBuffer locationUrl = new StringBuffer();
	locationUrl.append("http://").append(hostName).append("/packages/").append(shortPkgName);

	try 
	{
	    // the location follows the package being installed, not the gadget package
	    retval.addLocation(connection, locationUrl.toString(), create);
	}
	catch (PortalDirectoryException ex)
	{
	    // the location attribute may already be set
	    Debug.log("UnZipGadget",1,"UnZipGadget Warning: Unable to update location attr. It may already be set.");
	    Debug.log("UnZipGadget",1,ex);
	}

	String installClassName = getGadgetInstallClass();
	if (installClassName != null)
	{
	    GadgetInstall installClass = null;
	    try{
		// The class named in the setup file needs a public no-argument constructor and must
		// implement GadgetInstall. Failures are logged and do not undo what was already installed.
		installClass = (GadgetInstall)Class.forName(installClassName).newInstance();
		installClass.installGadget(connection, m_webAppBase, hostName, containerPath, objectName, create);
	    }catch(Exception e)
	    {
		Debug.log("UnZipGadget",1,"UnZipGadget: Install Class could not be found or instantiated");
		Debug.log("UnZipGadget",1,e);
	    }
	}
    }
}
