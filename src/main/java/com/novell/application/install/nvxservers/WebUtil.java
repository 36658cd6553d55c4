/*
 * Install-time helper that edits server text configuration files line by line through
 * ConfigFileEditor. It also makes numbered backups, reads a server's name, host name, IP address
 * and admin user (through ServerProxy when the node IsCobra, otherwise from local files or cached
 * fields), and scans NLM binaries for a version marker. Further helpers validate user input, copy
 * and delete directory trees, expand war archives, and rewrite a web server configuration file and
 * the servlet container's web.xml during upgrades. Three cached strings (theServerName,
 * IPAddressStr, hostNameStr) are shared between the server-identity getters, so their results
 * depend on which getters ran before, and each Previous* call refills the previous-install flags
 * through SetPreviousFlags. Most public helpers catch InstallException, report it with
 * WebUtilMessageBox and return a default, while copyDir, deleteDir, expandWarFile, the remove*
 * methods and the upgrade methods let it propagate.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.ConfigFileEditor;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NSIAuthenticator;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;

public class WebUtil {
    
/**
 * Integer result codes; FindInFile returns myTrue or myFalse with these values.
 */
final int myTrue = 1;
final int myFalse = 0;
final int myErr = 2;

final boolean slmDebug = false;

/**
 * Logging switches: bBugLog gates WebLog and the extra log calls wrapped in if (bBugLog), and
 * bConLog gates WebCon; both are fixed to true, so both outputs are active.
 */
final boolean bBugLog = true;
final boolean bConLog = true;

    // previous-installation flags, can only be set by SetPreviousFlags, read
    // by PreviousAdmin, PreviousEnterprise, and PreviousCollabra
    private boolean       bPrevEnterpriseExists;
    private boolean       bPrevAdminExists;
    private boolean       bPrevNewsExists;

    // set once SetPreviousFlags has run
    private boolean       bAlreadyDone = false;

    /**
     * Last IP address found by GetIPAddressStr for a remote node; it starts empty, is returned
     * unchanged for a local node, and GetHostStr copies it for local nodes.
     */
    private String        IPAddressStr = new String();

    /**
     * Result of the last GetHostStr call, kept in a field rather than a local.
     */
    private String        hostNameStr = new String();

    /**
     * Server name shared by AltGetServerIDStr and GetServerIDStr; GetServerIDStr returns it
     * untouched for a local node, and GetHostStr treats an empty value as the cue to refresh
     * IPAddressStr.
     */
    private String        theServerName = new String();

    /**
     * Message catalog loaded from NVXProp in the constructor; error boxes take their title and
     * text from it or from a second NVXProp catalog built on the spot.
     */
    private PropertiesMsgFile PMFile;
     
    /**
     * Package-private constructor that logs to the console and loads the catalog. Error paths
     * elsewhere build a throwaway instance only to show a box, which reloads the catalog each
     * time.
     */
    WebUtil(){
        WebCon("NVX>> WebUtil");
        PMFile = new PropertiesMsgFile("NVXProp");
    }
    
    /**
     * Reads the server name from AUTOEXEC.NCF in the SYSTEM directory under the node's location
     * string. GetInfoField finds the line holding "file server name " and returns the first
     * blank-delimited token after it, so a line "file server name FS1" yields FS1. A missing or
     * commented-out key shows a box and returns "webserver"; an InstallException shows a box and
     * returns the "WebServer" default set on entry. The result is also stored in theServerName for
     * the other getters.
     */
    public String AltGetServerIDStr(GenericNode_Interface theLoc) {
        // Reset on entry so the InstallException path returns this default rather than a name left
        // from an earlier call.
        theServerName = new String("WebServer");
        try {
            String goFile = new String("AUTOEXEC.NCF");
            String thePath = theLoc.myGetLocationString();
            FileLocation theDir = new FileLocation(thePath);
            theDir.append("SYSTEM");
            String theKey = new String("file server name ");
            StringBuffer theInfo = new StringBuffer();
            // The key ends in a blank, which GetInfoField needs so that its scan starts on
            // whitespace just before the value.
            if (GetInfoField(theDir, goFile, theKey, theInfo) == false) {
                WebUtil temp = new WebUtil();
                temp.WebUtilMessageBox(
                    PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                    PMFile.getMessage("WebUtil.ErrorGetServerIDStrName"));
                theServerName = new String("webserver");
            } else {
                theServerName = new String(theInfo);
            }
        } catch (InstallException ex) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("WebUtil.ErrorGetServerIDStr"));
        }
        return theServerName;
    }

    /**
     * Appends toAdd as a new last line of file in lLoc by inserting at the "END" position; open or
     * edit failures show a box and the method returns without throwing.
     */
    public void AppendLineToFile(FileLocation lLoc, String file, String toAdd) {
        WebCon("NVX>> WebUtil.AppendLineToFile");
        if (bBugLog)
            WebLog("NVX>> WebUtil.AppendLineToFile");
        ConfigFile theGoFile = null;
        try {
            theGoFile = ConfigFile.open(lLoc.getLocalPath(), file);
            theGoFile.insertLine(toAdd, "END");
            ((ConfigFileEditor) theGoFile).close();
        } catch (InstallException e) {

            WebUtilMessageBox(PMFile.getMessage("NVXGeneral.ErrorTitle"),
                PMFile.getMessage("WebUtil.ErrorAppendToFileOpen"));
        }
    } // AppendLineToFile

    
    
    /**
     * Makes a numbered backup of filename_in in srcLoc, named filename_in plus _BKnnn, where nnn
     * is one higher than the highest existing backup of that name. With bRename_in the file itself
     * is renamed, otherwise a copy is made beside it; with bDated_in the original's date and time
     * are set to now first. A missing file is only logged, and an InstallException during the work
     * is logged to both outputs without a box or rethrow.
     */
    public void BackemUp(FileLocation srcLoc, 
        						String filename_in, boolean bDated_in, boolean bRename_in) {
	String myPath = srcLoc.getLocalPath( );
	String baseName_conLower = filename_in.toLowerCase( );
	
	int version_int = 0;
	String baseName = "";
	
	// Pattern with a literal _BK prefix and three zero-padded digits, so 7 formats as _BK007.
	DecimalFormat nf = new DecimalFormat("_BK000");
	String backupVersion;		// "_BK000"
	
    if ( bRename_in ) {
        WebCon("NVX>> Renaming " + srcLoc.getLocalPath( ) + "\\" + filename_in );
        WebLog("NVX>> Renaming " + srcLoc.getLocalPath( ) + "\\" + filename_in );
    }
    else { // backing up (!bRename_in)
        WebCon("NVX>> Backing up " + srcLoc.getLocalPath( ) + "\\" + filename_in );
        WebLog("NVX>> Backing up " + srcLoc.getLocalPath( ) + "\\" + filename_in );
    }
	
	int length = 0;
	try {  // InstallException
		// Directory listing is taken before the existence check; the loop below walks it once.
		Enumeration entryList = srcLoc.list( );
			
		if ( false == srcLoc.fileExists( filename_in )  ) {
			// file doesn't exist...  get outa dodge
			WebCon( "NVX>> File " +  srcLoc.getLocalPath( ) + "\\" + filename_in + " not found." );
			WebLog( "NVX>> File " +  srcLoc.getLocalPath( ) + "\\" + filename_in + " not found." );			
			return;						
		}
		
		while (entryList.hasMoreElements()) { // loop through all files in the directory to find the highest version number
			String file = (String)entryList.nextElement();
			length = file.length();
			
			// Names of at least seven characters are split into a base (all but the last six
			// characters) and a six-character suffix candidate; for foo.cfg_BK004 the base is
			// foo.cfg and the suffix _BK004.
			if ( (length - 6) >= 1 ) {			// if longer than 6 characters (with an extension it should be)
				baseName = file.substring( 0 , (length - 6) );			
				baseName = baseName.toLowerCase();
				// The base match ignores case, and a filename_in of "*" counts backups of every
				// file in the directory.
				if ( (baseName_conLower == null) ||				// if no basename is specified...
					 (baseName_conLower.equals("*")) || 									// ...or the basename is "*"			
					 (baseName_conLower.equals(baseName)) ) {								// ...or we found an exact match			
                    char[] version = ( file.substring( (length-6), length ).toCharArray() );							// now check for the _BK001 pattern in the file extension

                    // The suffix must be an upper-case _BK followed by three digits; a lower-case
                    // _bk002 is not counted.
                    if (  (version[0] == '_') && (version[1] == 'B') && (version[2] == 'K')
                        && (Character.isDigit( version[3] )) && (Character.isDigit( version[4] )) 
                        && (Character.isDigit( version[5] )) ) {
                        length = file.length();
                        // Keeps the highest backup number plus one: with _BK001 and _BK004 present
                        // version_int ends at 5, and with no backups it stays 0.
                        if (Integer.parseInt(file.substring(length-3,length)) + 1
                             > version_int     )                              {
                            version_int = Integer.parseInt(file.substring(length-3,length)) + 1;
                        }
                    }
								
				}
			}
		}
		
		// Wraps to three digits: if _BK999 exists, 1000 becomes 0 and the name reuses _BK000.
		version_int %= 1000;				// make sure we only have 3 digits group and maintain leading 0's 												
		backupVersion = nf.format(version_int);  // we now have ver_000 w/ leading 0's preserved	
		// Example: filename_in web.cfg with version 5 gives web.cfg_BK005.
		baseName = new String(filename_in + backupVersion);		// new name is "foo.bar_BK000"
	
	    WebCon("NVX>> New backupVersion = " + baseName );		
	    WebLog("NVX>> New backupVersion = " + baseName  );		
        // The time stamp is applied to the original file before it is renamed or copied.
        if ( bDated_in ) {		// time stamp it
            Date now2 = new Date (System.currentTimeMillis());			
            srcLoc.setDateAndTime(  filename_in, now2 );
        }
		
        // Rename moves the file, so afterwards filename_in no longer exists under its own name;
        // the copy branch leaves it in place.
        if ( bRename_in ) {	// move the file to the backup
            srcLoc.rename( filename_in, baseName );
        }
        else {	// its copy time
            CopyEngine copier = new CopyEngine( );
            copier.copy( srcLoc, srcLoc, filename_in, baseName ); 
        }
	}
	catch( InstallException e ) {
		WebCon("NVX>> InstallException thrown during BackEmUp. ");
		WebLog("NVX>> InstallException thrown during BackEmUp. ");
	}
} // BackemUp
    
    /**
     * Returns the characters before the first NUL, so 'a','b',NUL,'x' gives "ab". The array must
     * contain a NUL, because the scan has no other bound.
     */
    public String CString2JString(char[] CString) {
        WebCon("NVX>> WebUtil.CString2JString");
        if (bBugLog)
            WebLog("NVX>> WebUtil.CString2JString");
        int length;
        for (length = 0; CString[length] != '\0'; length++) {
            ;
        }
        return (new String(CString, 0, length));
    } // CString2JString

    public int FindInFile(FileLocation destLoc, String theFileName, 
        String findStr) {
        ConfigFileEditor theGoFile = null;
        int retV;
        try {
            theGoFile = (ConfigFileEditor) ConfigFile.open(destLoc.getLocalPath(), theFileName);
            if (theGoFile.search(findStr, 0) == -1)
                retV = myFalse;
            else {
                retV = myTrue;
            }
            theGoFile.close();
        } catch (InstallException theError) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("WebUtil.ErrorIOFindFile"));
            retV = myFalse;
        }
        return (retV);
    } // FindInFile

    /**
     * Keeps one line of srcLoc's Servers.Lst current: the file is created empty if absent, then
     * the first line containing oldStr is overwritten with newStr. newStr is appended instead when
     * oldStr is empty or not found, so with oldStr "" every call appends another line.
     */
    public void FixServersLst(FileLocation srcLoc, String newStr, 
        String oldStr) {
        String theFileName = "Servers.Lst";
        WebCon("NVX>> WebUtil.FixServersLst");
        if (bBugLog)
            WebLog("NVX>> WebUtil.FixServersLst");
        ConfigFile theGoFile = null;
        try {
            if (srcLoc.fileExists(theFileName) == false) {
                // Creating an empty file first lets ConfigFile.open below work on a new
                // Servers.Lst.
                try {
                    // Create the file in case it doesn't exist.
                    OutputStream newFile = srcLoc
                        .getOutputStream(theFileName);
                    newFile.close();
                } catch (java.io.IOException e) {
                    // An IOException while creating the file shows a box, but the method still
                    // goes on to open it.
                    WebUtil temp = new WebUtil();
                    temp.WebUtilMessageBox(
                        PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                        PMFile.getMessage(
                            "WebUtil.ErrorFixServersLstAppend"));
                }
            }
            theGoFile = ConfigFile.open(srcLoc.getLocalPath(),
                theFileName);
            int lineFound;
            // The search runs even for an empty oldStr, but the length test then forces the append
            // branch.
            if ((lineFound = ((ConfigFileEditor)theGoFile).search(oldStr, 0)) != -1
                && oldStr.length() != 0) {
                ((ConfigFileEditor)theGoFile).writeLine(newStr, lineFound);
            } else { // else append the string by default
                theGoFile.insertLine(newStr, "END");
            }
            ((ConfigFileEditor)theGoFile).close();
        } catch (InstallException e) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"),
                PMFile.getMessage("WebUtil.ErrorFixServersLstSet"));
        }
    } // FixServersLst

    /**
     * Returns the first line of the node's etc/certserv/DNSCert.log, or of ipcert.log when the
     * first is absent; DNSCert.log wins when both exist. When neither file exists, when the first
     * line reads as null, or when opening fails, the fixed name "SSL CertificateIP" is returned,
     * the last case after an error box.
     */
    public String GetDnsCert(GenericNode_Interface theLoc) {
        String nsService = "";
        String theFileName = "DNSCert.log";
        String theOtherFile = "ipcert.log";
        String defaultName = "SSL CertificateIP";
        try {
            FileLocation target = theLoc.GetFileLoc();
            target.append("etc");
            target.append("certserv");
            boolean filefound = target.fileExists(theFileName);
            ConfigFileEditor theGoFile = null;
            if (filefound == true)
                nsService = new String(theFileName);
            else {
                filefound = target.fileExists(theOtherFile);
                if (filefound == true) {
                    nsService = new String(theOtherFile);
                }
            }
            if (filefound == true) {
                theGoFile = (ConfigFileEditor) ConfigFile.open(target
                    .getLocalPath(), nsService);
                String dnsName = theGoFile.readLine(0);
                theGoFile.close();
                if (dnsName != null)
                    return (dnsName);
                return (new String(defaultName));
            }
            return (new String(defaultName));
        } catch (InstallException theError) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
				PMFile.getMessage("WebUtil.ErrorGetDnsCert"));
            return (new String(defaultName));
        }
    } // GetDnsCert

    /**
     * Returns a host name for the node. For a remote node it asks ServerProxy for the primary host
     * name and falls back to GetIPAddressStr when that is null; for a local node it returns a copy
     * of IPAddressStr. The result is also kept in hostNameStr.
     */
    public String GetHostStr(GenericNode_Interface theLoc) {
        // The refresh is keyed on theServerName, not on IPAddressStr, so after a GetServerIDStr or
        // AltGetServerIDStr call has stored a name this step is skipped.
        if (theServerName.length() == 0) {
            IPAddressStr = new String(GetIPAddressStr(theLoc));
        }
        if (theLoc.IsCobra()) {
            String theServer = theLoc.GetTheDestLoc();
            ServerProxy sp;
            // The proxy is opened by server name here and closed by the same name after the query.
            sp = ServerProxy.open(theServer);
            try {
                hostNameStr = sp.getPrimaryHostName();
                if (hostNameStr == null) {
                    hostNameStr = GetIPAddressStr(theLoc);
                }
                ServerProxy.close(theServer);
            } catch (InstallException e) {
                // A failed query is only logged; hostNameStr then keeps its previous value.
                WebCon("NVX>> Couldn't set host name");
                if (bBugLog)
                    WebLog("NVX>> Couldn't set host name");
            }
        } else {
            hostNameStr = new String(IPAddressStr);
        }
        WebCon("NVX>> GetHostStr() returning " + hostNameStr);
        if (bBugLog)
            WebLog("NVX>> GetHostStr() returning " + hostNameStr);
        return hostNameStr;
    } // GetHostStr

    /**
     * For a remote node, opens a ServerProxy, requires isFrameBound to return 0, then takes the
     * primary IP address. If that is null it lists all addresses and keeps the last one, so for
     * three addresses the third is stored. Failures and a non-zero bound result are only logged
     * and leave IPAddressStr as it was. For a local node nothing is queried and the cached
     * IPAddressStr is returned.
     */
    public String GetIPAddressStr(GenericNode_Interface theLoc) {
        if (theLoc.IsCobra()) { // if its not - local it is
            Vector resultV = null;
            int errorCode = 2;
            String theServer = theLoc.GetTheDestLoc();
            try {
                ServerProxy sp;
                sp = ServerProxy.open(theServer);
                errorCode = sp.isFrameBound(resultV, 2);
                if (errorCode == 0) { // we're okay!
                    WebCon("NVX>> IP is bound");
                    if (bBugLog)
                        WebLog("NVX>> IP is bound");
                    IPAddressStr = sp.getPrimaryIpAddress();
                    if (IPAddressStr == null) {
                        Vector ipAddressV = new Vector();
                        Vector netMaskV = new Vector();
                        if ((errorCode = sp.getIPAddresses(ipAddressV,
                            netMaskV)) == 0) { // we're okay!
                            WebCon("NVX>> " + "Got some ip addresses size is "
                                + ipAddressV.size());
                            if (bBugLog)
                                WebLog("NVX>> "
                                    + "Got some ip addresses size is "
                                    + ipAddressV.size());
                            // Each address overwrites IPAddressStr in turn, so the last one in the
                            // vector remains.
                            for (int x = 0; x < ipAddressV.size(); x++) {
                                WebCon("NVX>> " + "Address " + x + " is "
                                    + (String)ipAddressV.elementAt(x));
                                if (bBugLog)
                                    WebLog("NVX>> "
                                        + "Address "
                                        + x
                                        + " is "
                                        + (String)ipAddressV
                                            .elementAt(x));
                                IPAddressStr = new String(
                                    (String)ipAddressV.elementAt(x));
                            }
                        } else { // something's wrong here
                            WebCon("NVX>> "
                                + "Error getting ip addresses result is "
                                + errorCode);
                            if (bBugLog)
                                WebLog("NVX>> "
                                    + "Error getting ip addresses result is "
                                    + errorCode);
                        }
                    }

                } else { // something's wrong here
                    WebCon("NVX>> IP is not bound, result is " + errorCode);
                    if (bBugLog)
                        WebLog("NVX>> IP is not bound, result is "
                            + errorCode);
                }
                ServerProxy.close(theServer);
            } catch (InstallException ex) {
                WebCon("NVX>> InstallException thrown during "
                    + "NetscapeServers IP Config. ");
                if (bBugLog)
                    WebLog("NVX>> InstallException thrown during "
                        + "NetscapeServers IP Config. ");
            }
        }
        return IPAddressStr;
    } // GetIPAddressStr

    /**
     * Finds theKey in theFileName and appends its value to theInfo, returning true when a value
     * was read. The value is the first run of characters after the key, up to a blank, tab, form
     * feed, line feed, carriage return or the end of the line. A '#' anywhere before the key on
     * that line marks the key as commented out and gives false. Open or search failures give false
     * after an error box. theInfo is appended to, not cleared, so callers pass an empty buffer.
     */
    public boolean GetInfoField(FileLocation theLoc, String theFileName,
        String theKey, StringBuffer theInfo) {
        WebCon("NVX>> WebUtil.GetInfoField");
        if (bBugLog)
            WebLog("NVX>> WebUtil.GetInfoField");
        ConfigFileEditor theGoFile = null;
        boolean foundIt = false;
        int numRead = 0;
        try {
            theGoFile = (ConfigFileEditor)ConfigFile.open(theLoc.getLocalPath(),
                theFileName);
            int point;
            if ((point = theGoFile.search(theKey, 0)) == -1) { // make sure
                // we found
                // it
                foundIt = false;
            } else { // we've found the key in question
                StringBuffer roughInfo;
                String rawInfo = theGoFile.readLine(point);
                // The key is located again in an upper-cased copy of the line, so its position
                // within the line is found regardless of case.
                roughInfo = new StringBuffer(rawInfo.toUpperCase());
                String upKey = new String(theKey.toUpperCase());
                int inKey = roughInfo.toString().indexOf(upKey);
                int pound = roughInfo.toString().indexOf("#");
                // Example: "#file server name FS1" has '#' at 0, before the key at 1, so the key
                // is treated as absent; a '#' after the key is ignored.
                if ((pound != -1) && (pound < inKey)) { // key is commented out
                    foundIt = false;
                } else {
                    // Points at the key's last character. Callers pass a key ending in a blank, so
                    // the blank-skipping loop starts there and stops on the first character of the
                    // value.
                    inKey += theKey.length() - 1;
                    char theChar = roughInfo.charAt(inKey);
                    inKey++; // go for the next character
                    // skip the blanks between the key and its value
                    while ((theChar == ' ') || (theChar == (char)0x09) // tab
                    ) {
                        theChar = roughInfo.charAt(inKey);
                        if ((theChar == ' ') || (theChar == (char)0x09)) {
                            inKey++;
                        }
                    }
                    // Collects the value one character at a time; reaching the end of the line
                    // also ends it.
                    boolean bFoundEnd = false;
                    while (!bFoundEnd) {
                        if ((theChar == ' ') || (theChar == (char)0x09) // tab
                            || (theChar == (char)0x0C) // FF
                            || (theChar == (char)0x0A) // LF
                            || (theChar == (char)0x0D) // CR
                        ) {
                            bFoundEnd = true;
                        } else {
                            theInfo.append(theChar);
                            inKey++;
                            if (rawInfo.length() > inKey) { // if we have
                                                            // more to
                                // process
                                theChar = rawInfo.charAt(inKey);
                            } else { // no more information to examine,
                                // get out
                                bFoundEnd = true;
                            }
                        }
                    }
                    foundIt = true;
                }
            }
            theGoFile.close();
        } catch (InstallException theError) {
            foundIt = false;
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("WebUtil.ErrorIOGetInfoField"));
        }
        return foundIt;
    }
    
    /**
     * Scans the binary nlmName byte by byte for the marker VeRsIoN# and decodes the twelve bytes
     * after it as three little-endian 32-bit numbers: major, minor and revision. Example: 05 00 00
     * 00 01 00 00 00 0A 00 00 00 after the marker gives 5.1.10. If the file is missing or
     * unreadable, or has no marker, the array stays {0,0,0}; a missing file and I/O errors also
     * show a box.
     */
    public long[] GetNLMVersion(FileLocation srcLoc, String nlmName) {
        String VerPrefix = "VeRsIoN#";
        byte[] preBin;
        byte[] nConByte;
        int zilch = 0;
        boolean foundIt = false;
        long[] version = new long[3];
        WebCon("NVX>> WebUtil.GetNLMVersion for " + nlmName);
        if (bBugLog)
            WebLog("NVX>> WebUtil.GetNLMVersion for " + nlmName);
        int x = 0;
        // One-byte window holding the marker byte expected next; x is that byte's index in preBin.
        nConByte = new byte[ 2 ];
        // Marker bytes with a trailing zero, which signals a complete match.
        preBin = String2Byte(VerPrefix);
        try {
            InputStream theFile = srcLoc.getInputStream(nlmName);
            if (theFile == null) {
                StringBuffer myAdd = new StringBuffer(PMFile
                    .getMessage("WebUtil.ErrorFindFile"));
                myAdd.append(nlmName);
                String myMess = new String(myAdd);
                WebUtil temp = new WebUtil();
                temp.WebUtilMessageBox(
                    PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                    myMess);
            } else {
                try {
                    int inByteInt = theFile.read();
                    Integer in = new Integer(inByteInt);
                    byte inByte = in.byteValue();
                    // The check is against the int read result, so only end of stream (-1) stops the scan.
                    while ((inByteInt != -1) && (foundIt == false)) {
                        // When the expected byte is the terminator, all eight marker bytes have
                        // matched and the byte just read is the first byte of the major number.
                        nConByte[0] = preBin[x];
                        if (nConByte[0] == 0) { // END OF THE LINE
                            foundIt = true;
                            // Read the version number
                            int major[] = new int[4];
                            int minor[] = new int[4];
                            int revis[] = new int[4];
                            // The byte already read becomes the lowest byte of major, and the
                            // remaining eleven bytes are read next.
                            major[0] = inByteInt;
                            for (int z = 1; z < 4; z++) {
                                major[z] = theFile.read();
                            }
                            for (int z = 0; z < 4; z++) {
                                minor[z] = theFile.read();
                            }
                            for (int z = 0; z < 4; z++) {
                                revis[z] = theFile.read();
                            }
                            version[0] = 0;
                            // Each number is assembled lowest byte first, so bytes 0A 00 00 00
                            // give 10.
                            version[0] = version[0]
                                | (major[0] & 0xFF);
                            version[0] = version[0]
                                | ((major[1] & 0xFF) << 8);
                            version[0] = version[0]
                                | ((major[2] & 0xFF) << 16);
                            version[0] = version[0]
                                | ((major[3] & 0xFF) << 24);
                            version[1] = 0;
                            version[1] = version[1]
                                | (minor[0] & 0xFF);
                            version[1] = version[1]
                                | ((minor[1] & 0xFF) << 8);
                            version[1] = version[1]
                                | ((minor[2] & 0xFF) << 16);
                            version[1] = version[1]
                                | ((minor[3] & 0xFF) << 24);
                            version[2] = 0;
                            version[2] = version[2]
                                | (revis[0] & 0xFF);
                            version[2] = version[2]
                                | ((revis[1] & 0xFF) << 8);
                            version[2] = version[2]
                                | ((revis[2] & 0xFF) << 16);
                            version[2] = version[2]
                                | ((revis[3] & 0xFF) << 24);
                        } else {
                            // A matching byte advances to the next marker byte; any other byte
                            // restarts the match at the first marker byte, without retesting the
                            // current byte against it.
                            if (inByte == nConByte[0]) {
                                x++;
                            } else { // didn't find it yet.
                                x = zilch;
                            }
                        }
                        inByteInt = theFile.read();
                        in = new Integer(inByteInt);
                        inByte = in.byteValue();
                    }
                    theFile.close();
                } catch (java.io.IOException e) {
                    WebUtil temp = new WebUtil();
                    temp.WebUtilMessageBox(
                        PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                        PMFile.getMessage("WebUtil.ErrorFileFindFile"));
                }
            }
        } catch (InstallException e) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("WebUtil.ErrorIOFindFile"));
        }
        WebCon("NVX>> WebUtil.GetNLMVersion for " + nlmName + " returning "
            + version[0] + "." + version[1] + "." + version[2]);
        if (bBugLog)
            WebLog("NVX>> WebUtil.GetNLMVersion for " + nlmName + " returning "
                + version[0] + "." + version[1] + "." + version[2]);
        return (version);
    } // GetNLMVersion

    /**
     * For a remote node, stores and returns the destination server's name, or "WebServer" when
     * that name is empty. For a local node nothing is looked up and the current theServerName is
     * returned, which is empty unless AltGetServerIDStr or an earlier call set it.
     */
    public String GetServerIDStr(GenericNode_Interface theLoc) {
        String theServer = null;
        if (theLoc.IsCobra()) {
            WebCon("NVX>> slm>> bCobra == true");
            if (bBugLog)
                WebLog("NVX>> slm>> bCobra == true");
            theServer = theLoc.GetTheDestLoc();
            if (theServer.length() == 0) {
                theServerName = new String("WebServer");
            } else {
                theServerName = new String(theServer);
            }
            WebCon("NVX>> destServer is set to " + " " + theServer);
            if (bBugLog)
                WebLog("NVX>> destServer is set to " + " " + theServer);
        }
        return theServerName;
    } // GetServerIDStr

    /**
     * Reports whether ADMSERV.NLM was found by a fresh SetPreviousFlags scan of destLoc; each call
     * rescans.
     */
    public boolean PreviousAdmin(FileLocation destLoc) {
        WebCon("NVX>> WebUtil.PreviousAdmin");
        if (bBugLog)
            WebLog("NVX>> WebUtil.PreviousAdmin");
        boolean bRetV;
        SetPreviousFlags(destLoc);     // => bPrevAdminExists
        if (bPrevAdminExists)
            bRetV = true;
        else
            bRetV = false;
        return (bRetV);
    } // PreviousAdmin

    
    /**
     * Same pattern as PreviousAdmin, for INND.NLM.
     */
    public boolean PreviousCollabra(FileLocation destLoc) {
        WebCon("NVX>> WebUtil.PreviousCollabra");
        if (bBugLog)
            WebLog("NVX>> WebUtil.PreviousCollabra");
        boolean bRetV;
        SetPreviousFlags(destLoc);     // => bPrevNewsExists
        if (bPrevNewsExists)
            bRetV = true;
        else
            bRetV = false;
        return (bRetV);
    } // PreviousCollabra


    /**
     * Same pattern as PreviousAdmin, for NSHTTPD.NLM.
     */
    public boolean PreviousEnterprise(FileLocation destLoc) {
        WebCon("NVX>> WebUtil.PreviousEnterprise");
        if (bBugLog)
            WebLog("NVX>> WebUtil.PreviousEnterprise");
        boolean bRetV;
        SetPreviousFlags(destLoc);     // => bPrevEnterpriseExists
        if (bPrevEnterpriseExists)
            bRetV = true;
        else
            bRetV = false;
        return (bRetV);
    } // PreviousEnterprise


    /**
     * Replaces every case-insensitive occurrence of oldString with newString, in every line of
     * theFileName in destLoc that the editor's search matches. Example: with oldString
     * sys\java\servlets and newString SYS\x, the line path=SYS\java\servlets\lib becomes
     * path=SYS\x\lib. Failures show a box.
     */
    public void ReplaceAll(FileLocation destLoc, 
        String theFileName, String oldString, String newString) {
                
        WebCon("NVX>> WebUtil.ReplaceAll replacing " + oldString + " with " + newString);
        if (bBugLog)
            WebLog("NVX>> WebUtil.ReplaceAll replacing " + oldString + " with " + newString);
        try {
            int linePointer = 0;
            int linePointer2 = 0;
            ConfigFileEditor theGoFile = 
            	(ConfigFileEditor) ConfigFile.open(destLoc.getLocalPath(), theFileName);
            
            while (linePointer != -1) {
                linePointer = theGoFile.search( oldString, linePointer2 );
                // The next search starts on the following line, so each line is rewritten at most
                // once, even when newString contains oldString.
                linePointer2 = linePointer + 1;
                if (linePointer != -1) {

	                StringBuffer newLine = new StringBuffer();

                    String  theLine = theGoFile.readLine( linePointer ); // real line
                    // Matching uses upper-cased copies, while the pieces copied come from the
                    // original line, so the untouched text keeps its case.
                    String  theUpLine = new String( theLine.toUpperCase() ); // upcase it
                    String  theUpOld = new String( oldString.toUpperCase() ); // upcase it
                	int   index = 0;
                    int   last_Index = 0;
                	boolean bDoneWithLine = false;
                	
                	while ( false == bDoneWithLine ) {
	                	// find the wildcat index until we get to the end of the line                
	                	index = theUpLine.indexOf( theUpOld, last_Index ); // -1 == not found
	                	// After the last match, the rest of the line is appended and the line is
	                	// done. Otherwise the text up to the match and then newString are
	                	// appended, and scanning resumes just past the match; for oldString ab in
	                	// xabyab the pieces are x, new, y, new.
	                	if ( -1 == index ) {
	                		bDoneWithLine = true;
	                		// get the last part of the string
	                		if ( theLine.length() > last_Index )  {
    	                		newLine.append( theLine.substring( last_Index, theLine.length() ));
	                		}
	                	} else {
	                		// append the part before the wildcat					
	                		newLine.append( theLine.substring( last_Index, index ));
	                		// append the replacement 
	                		newLine.append( newString );
	                		// calculate the next starting point based on falling off the edge of the wildcat
	                		last_Index = index + oldString.length();
	                	} 
	                }
	                
	                // The line is written back in place, so the line numbers used by later
	                // searches do not shift.
	                theGoFile.writeLine( new String( newLine ), linePointer );
	            }
            }
	        theGoFile.close();

            
       } catch (InstallException theError) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("WebUtil.ErrorReplaceAllToEol"));
        }
    } // ReplaceAll

   /**
    * Finds the first line containing oldString and replaces the whole line with oldString followed
    * by newString; text before and after the match on that line is dropped. Example: "  Port 80  #
    * web" with oldString "Port " and newString "8080" becomes "Port 8080". Only the first matching
    * line changes, a missing match leaves the file as it was, and failures show a box.
    */
   public void ReplaceToEol(FileLocation destLoc, String theFileName, 
        String oldString, String newString) {
        
        WebCon("NVX>> NEW WebUtil.ReplaceToEol replacing " + oldString + " with " + newString);
        if (bBugLog)
            WebLog("NVX>> NEW WebUtil.ReplaceToEol replacing " + oldString + " with " + newString);
        try {
            ConfigFileEditor theGoFile = 
            	(ConfigFileEditor) ConfigFile.open( destLoc.getLocalPath(), theFileName );
            int linePointer = 0;
            String theLine;
            StringBuffer newLine;
            if ((linePointer = theGoFile.search( oldString, linePointer ))
                    != -1) { // did we find it?
                theLine = theGoFile.readLine( linePointer );
               
				String  newLengthStr = new String( oldString.toUpperCase() );
				String  oldLengthStr = new String( oldString.toUpperCase() );
                // Both strings are the upper-cased oldString, so the index is 0 and theLength is
                // oldString's length.
                int  theLength = newLengthStr.indexOf( oldLengthStr );              
                theLength += oldLengthStr.length();
                newLine = new StringBuffer( theLine.length() );
                int starter = 0;
                // Copies oldString itself, not the matched text from the line, so the rebuilt line
                // uses the caller's casing.
                for ( int i = 0 ; i < theLength; i++ ) {
                    	newLine.insert( starter, oldString.charAt( i ) );
						starter++;                    	
                }
                
                for (int i = 0; i < newString.length(); i++) {
                    newLine.insert( starter, newString.charAt( i ) );
                    starter++;
                }
                theGoFile.writeLine( new String( newLine ), linePointer );
            }
            // else we didn't find the string and should move on!
            theGoFile.close();
        } // end of replace
         catch (InstallException theError) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("WebUtil.ErrorIOReplaceToEol"));
        }
    } // ReplaceToEol

    


    /**
     * Fills the three previous-install flags. A rename of Novonyx onto itself in destLoc that
     * returns true is taken as evidence that the directory exists; destLoc's SYSTEM directory is
     * then checked for NSHTTPD.NLM, ADMSERV.NLM and INND.NLM. Otherwise all three flags are false.
     * An InstallException shows a box and leaves the flags as they were, which is false on a new
     * instance.
     */
    private void SetPreviousFlags(FileLocation destLoc) {
        
        WebCon("NVX>> MsgBoxUtil.SetPreviousFlags");
        if (bBugLog)
            WebLog("NVX>> MsgBoxUtil.SetPreviousFlags");
        try {


            if (destLoc.rename("Novonyx", "Novonyx")) { 
            	// the Novonyx directory exists, look for the nlms
                FileLocation lDir = new FileLocation( new String ( destLoc.getPath()  ) );
                lDir.append( "SYSTEM" );
                bPrevEnterpriseExists = lDir.fileExists( "NSHTTPD.NLM" );
                bPrevAdminExists = lDir.fileExists( "ADMSERV.NLM" );
                bPrevNewsExists = lDir.fileExists( "INND.NLM" );                
                
                
            } else { // no shadow directory on this sys
                bPrevEnterpriseExists = false; // assume the worst
                bPrevAdminExists = false;
                bPrevNewsExists = false;
            }
            bAlreadyDone = true;
        } catch (InstallException theErr) {
            WebUtil temp = new WebUtil();
            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("WebUtil.ErrorSetPreviousFlags"));
        }
        return;
    } // SetPreviousFlags

    /**
     * Returns the string's characters, each cut to its low eight bits, followed by two zero bytes;
     * "ab" gives 'a','b',0,0 and "" gives 0,0. GetNLMVersion relies on the zero after the last
     * character to detect a full match.
     */
    public byte[] String2Byte(String theString) {
        int length = theString.length();
        byte theByte[] = new byte[length + 2];
        theByte[length] = 0; // end of the line
        if (length > 0) {
            for (int y = 0; (length > y); y++) {
                theByte[y] = (byte)theString.charAt(y);
            }
            ; // for y
            return (theByte);
        } else
            return (theByte);
    } // String2Byte

    /**
     * Accepts any text containing '@', so "a@b" passes; text without one shows an error box and
     * returns false.
     */
    public boolean ValidEMail(String theAddress) {
        boolean goodOne = true;
        if (theAddress.indexOf("@") == -1) {
            goodOne = false;
            PropertiesMsgFile temp 
            	= new PropertiesMsgFile("NVXProp");            
            WebUtilMessageBox(temp
                    .getMessage("NVXGeneral.ErrorTitle"),
                	temp.getMessage("NVXGeneral.ServerEMailInvalid"));
        }
        return goodOne;
    } // ValidEMail

    /**
     * Accepts whole numbers from 10 through 65536 inclusive. "8080" passes, "5" fails with an
     * error box, and text that is not a number fails without a box.
     */
    public boolean ValidPortNum(String thePort) {
        boolean goodOne = true;
        Integer theNumber;
        try {
            theNumber = new Integer(thePort);
            int theInt = theNumber.intValue();
            if ((theInt < 10) || (theInt > 65536)) {
                goodOne = false;
                PropertiesMsgFile temp 
                	= new PropertiesMsgFile("NVXProp");
                WebUtilMessageBox(temp
                        .getMessage("NVXGeneral.ErrorTitle"),
                    	temp.getMessage("NVXGeneral.ErrorPortRange"));
            }
        } 
        catch (NumberFormatException e) {
            goodOne = false;
        }
        return goodOne;
    } // ValidPortNum

    /**
     * Accepts any name containing a dot, so "a.b" passes and "web" fails with an error box.
     */
    public boolean ValidServerName(String theName) {
        boolean goodOne = true;
        if (theName.indexOf(".") == -1) {
            goodOne = false;
            PropertiesMsgFile temp 
            	= new PropertiesMsgFile("NVXProp");
            WebUtilMessageBox(temp
                    .getMessage("NVXGeneral.ErrorTitle"),
                	temp.getMessage("NVXGeneral.ServerNameInvalid"));
        }
        return goodOne;
    } // ValidServerName

    /**
     * Prints to standard output when bConLog is set.
     */
    public void WebCon(String message) {
        if (bConLog) {
            System.out.println(message);
        }
    } // WebCon

    /**
     * When bBugLog is set, writes the message to the toolkit's log file, preceded by a separator
     * line and followed by a newline.
     */
    public void WebLog(String message) {
        if (bBugLog) {
                ToolKit.getDefaultToolKit( ).getLogFile( ).writeLogFileString( 
                new String ( "______\n" + message + "\n" ) );            
        }
    } // WebLog

    
    /**
     * Builds a MessageBox on the toolkit's current frame with the given title and text, logging
     * before and after; it returns no result.
     */
    public void WebUtilMessageBox(String title, String text) {
        WebCon("NVX>> MsgBoxUtil:Display");
        WebLog("NVX>> MsgBoxUtil:Display");
        WebLog("NVX -> WebUtilMessageBox -> " + text );    
        MessageBox dialog = new MessageBox(
				ToolKit.getDefaultToolKit( ).getCurrentFrame( ),
				title, text );
        WebCon("NVX>> MsgBoxUtil:Dismiss");
        WebLog("NVX>> MsgBoxUtil:Dismiss");
    }

    /**
     * Builds a MessageBox with fixed style arguments, shows it with display() and disposes it. A
     * return code of 3 maps to 0 and any other code to 1.
     */
    public int WebUtilQuestionBox(String title, String text) {
        WebCon("NVX>> WebUtilQuestionBox:Display");
        WebLog("NVX>> WebUtilQuestionBox:Display");
        WebLog("NVX -> WebUtilQuestionBox -> " + text );
		
        MessageBox modalDialog = new MessageBox(
				ToolKit.getDefaultToolKit( ).getCurrentFrame( ),
				title, text,
				6,
				3);
		int returnCode = modalDialog.display();
		modalDialog.dispose();
		

		int retVal = (returnCode == 3) ? 0 : 1;		
	
				
        WebCon("NVX>> MsgBoxUtil:Dismiss");
        WebLog("NVX>> MsgBoxUtil:Dismiss");
        
		return retVal;
    }





    /**
     * Compares two NUL-terminated char arrays position by position and returns true when they
     * agree up to and including a shared NUL. "ab" NUL compared with "ab" NUL followed by more
     * text gives true, and "ab" against "ac" gives false. Characters after the first NUL are not
     * compared, and each array needs a NUL, or a differing character, before its end.
     */
    public boolean cStringEqual(char[] left, char[] right) {
        WebCon("NVX>> WebUtil.cStringEqual");
        if (bBugLog)
            WebLog("NVX>> WebUtil.cStringEqual");
        int counter = 0;
        boolean retVal = true;
        boolean done = false;
        while (retVal && !done) {
            if (left[counter] != right[counter]) {
                retVal = false;
                done = true;
            } else {
                retVal = true;
                if (left[counter] == '\0') {
                    done = true;
                } else {
                    counter++;
                }
            }
        }
        return (retVal);
    } // cStringEqual

	/**
	 * Copies with overwrite enabled, so existing destination files are replaced.
	 */
	public void copyDir(FileLocation src, FileLocation dest, CopyEngine copier, boolean recursive) 
		throws InstallException {
			
			copyDir(src, dest, copier, recursive, true);

	}

	/**
	 * Copies every file in src to dest and, when recursive is set, each subdirectory into a
	 * same-named subdirectory of dest. dest is created when its first file arrives, so subtrees
	 * without files are not recreated. With overwrite false, files already in dest are left as
	 * they are. An InstallException from listing, creating or copying propagates to the caller.
	 */
	public void copyDir(FileLocation src, FileLocation dest, CopyEngine copier, boolean recursive, boolean overwrite) 
		throws InstallException {
		Enumeration mydir = src.list();
		
		while (mydir.hasMoreElements()== true) {
			String entry = (String) mydir.nextElement();
			
			if (src.isContainer(entry)) {
            if(recursive) {
   				// Fresh FileLocations for the child keep src and dest pointing at the current
   				// directories for the rest of the loop.
   				FileLocation newSrc = new FileLocation(src.getPath());
   				FileLocation newDest = new FileLocation(dest.getPath());
   				newSrc.appendElement(entry);
               newDest.appendElement(entry);
   				copyDir(newSrc, newDest, copier, recursive, overwrite);
            }
			} else {
				dest.createAllDirectories(); 
				// Don't copy if this file exists in the destination and we're not overwriting files.
				if (overwrite || !dest.fileExists(entry)) {
					copier.copy(src, dest, entry, entry);
				}   
			}
		}
	}

   /**
      Deletes the contents of the specified Location and then
      the Location itself.
         
         @param srcLoc          Directory to delete.
         @param recursive       True to delete subdirectories. False
                                to leave them untouched.
   */               
   public void deleteDir(FileLocation srcLoc, boolean recursive)
      throws InstallException {
      // Each file is unlinked and, when recursive is set, each subdirectory is deleted by a
      // recursive call; the order follows the listing.
      Enumeration mydir = srcLoc.list();
		
      while(mydir.hasMoreElements()== true) {
         String entry = (String) mydir.nextElement();
			
         if(srcLoc.isContainer(entry)) {
            if(recursive) {
               // A copy of the path, so srcLoc still names this directory for the final unlink.
               FileLocation newSrc = new FileLocation(srcLoc.getPath());		
               newSrc.appendElement(entry);
               deleteDir(newSrc, recursive);
            }
         } else {
            if (srcLoc.fileExists(entry)) {
               srcLoc.unlink(entry);
            }
         }
      }

      // Delete the directory after its contents.
      srcLoc.unlink(null);
   
   }

   /**
      Expands the contents of a war file into the specified directory.
      
         @param zipLoc           Directory containing the zip file.
         @param zipFileName      Zip file name.
         @param destLoc          Directory where the contents go.
   */
   public void expandWarFile(FileLocation zipLoc, String zipFileName, FileLocation destLoc)
      throws InstallException {

       // The war file is read as a zip stream, the format war files use.
       ZipInputStream warFile = new ZipInputStream(zipLoc.getInputStream(zipFileName));
       ZipEntry zipEntry = null;

       WebCon("NVX>> expandWarFile - expanding " + zipLoc.getLocalPath() + "\\" + zipFileName);
       WebLog("NVX>> expandWarFile - expanding " + zipLoc.getLocalPath() + "\\" + zipFileName);

       try {
           while ((zipEntry = warFile.getNextEntry()) != null) {
               // Entries with absolute, drive-qualified or parent-directory names are logged and
               // skipped, so each written path is destLoc plus a relative name with no ..
               // segments.
               if (!isRelativeEntryName(zipEntry.getName())) {
                   WebCon("NVX>> expandWarFile - skipping entry " + zipEntry.getName());
                   WebLog("NVX>> expandWarFile - skipping entry " + zipEntry.getName());
                   continue;
               }
               FileLocation tLoc = new FileLocation(destLoc.getLocalPath());
               tLoc.appendElement(zipEntry.getName());
               // Directory entries are created through validate(true, true); file entries are
               // streamed out in 1024-byte chunks until read returns a negative count at the end
               // of the entry.
               if (zipEntry.isDirectory()) {
                   tLoc.validate(true, true);
               } else {
                   byte b[] = new byte[1024];
                   int bytesRead = 0;
                   OutputStream out = tLoc.getOutputStream();
                   while ((bytesRead = warFile.read(b)) >= 0) {
                       out.write(b, 0, bytesRead);
                   }
                   out.close();
               }
           }
       } catch (IOException ioe) {
           // An IOException is logged with its stack trace and ends the expansion; entries already
           // written stay on disk.
           StringWriter sw = new StringWriter();
           ioe.printStackTrace(new PrintWriter(sw, true));
           WebCon("NVX>> IOException processing " + zipFileName + "\n" + sw.toString());
           WebLog("NVX>> IOException processing " + zipFileName + "\n" + sw.toString());
       }
   }

   /**
    * After turning backslashes into slashes, rejects names that start with a slash, contain a
    * colon, or have a .. segment. Examples: WEB-INF/web.xml passes, while /etc/x, c:/x, ..\x and
    * a/../b fail.
    */
   private boolean isRelativeEntryName(String name) {
       String n = name.replace('\\', '/');
       if (n.startsWith("/") || n.indexOf(':') != -1) {
           return false;
       }
       StringTokenizer st = new StringTokenizer(n, "/");
       while (st.hasMoreTokens()) {
           if (st.nextToken().equals("..")) {
               return false;
           }
       }
       return true;
   }






   /**
    * Returns the name of a user with admin rights for a remote node, or an empty string for a
    * local node. NSIAuthenticator is asked first; when it returns null, the AdminID value is read
    * through a ServerProxy opened on the name from GetServerIDStr. A null AdminID surfaces as a
    * NullPointerException at the length test and becomes an empty result with an error box; an
    * InstallException also shows a box and leaves the result empty.
    */
   public String getTheUser(GenericNode_Interface theLoc) {                                                 
       String retVal = new String( );          // returning empty if CAN'T GET!    
 	if ( theLoc.IsCobra( ) ) {			    
 	    NSIAuthenticator nsiAuth = new NSIAuthenticator();
 	    String adminDN = 
         nsiAuth.getUserWithAdminRights("","");
 	    WebCon("NVX>> WebConfig.complete: user " + adminDN );
 	    WebLog("NVX>> WebConfig.complete: user " + adminDN );
 	    if ( adminDN != null ) {
     	   retVal = new String( adminDN);
 	    } 
 	    else {
           String destServer = new String( GetServerIDStr( theLoc ));
 	      ServerProxy  sp;
 	      sp = ServerProxy.open( destServer );
 	      try {	        
 	       try {
 	            WebCon("NVX>> Get theUser" );                     
 	            WebLog("NVX>> Get theUser" );                     
 	            String theUser = null;
 	            theUser = sp.copyFromCPData("AdminID");                     
 	            WebCon("NVX>> Get retUser" );                     
 	            if ( null == theUser  ) WebCon("NVX>> null == theUser" ); 
 	            WebLog("NVX>> null == theUser" ); 
 	            if ( 0 ==  theUser.length( ) ) WebCon("NVX>> 0 == theUser.length()"); 
 	            WebLog("NVX>> 0 == theUser.length()"); 
 	            retVal = new String( theUser );  
 	            WebCon("NVX>> Done getting retUser" );                     
 	            WebLog("NVX>> Done getting retUser" );                     
 	       } catch ( NullPointerException n ) {
	            WebUtil temp = new WebUtil();
 	            retVal = new String( );  
	            temp.WebUtilMessageBox(
                	PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                	PMFile.getMessage("AdminConfig.ErrorCPDataNull"));
 	       }
 	     } 
 	     catch ( InstallException ex ) {
	            WebUtil temp = new WebUtil();
	            temp.WebUtilMessageBox(
                PMFile.getMessage("NVXGeneral.ErrorTitle"), 
                PMFile.getMessage("AdminConfig.ErrorCPData"));
 	     }  // catch
          // The proxy is closed after either outcome of the lookup.
          ServerProxy.close( destServer );
          } // else
        }   // if is cobra    
     return( retVal );

   } // getTheUser







    public boolean inNcfFile(ConfigFile myGoFile, String key) {
        int index = 0;
		boolean done = false;
        boolean retVal = false;
        WebCon("NVX>> WebUtil.inNcfFile " + key);
        if (bBugLog)
            WebLog("NVX>> WebUtil.inNcfFile " + key);
        if ((index = ((ConfigFileEditor) myGoFile).search(key, 0)) != -1) {
            while ( !done ) {
                if ( index == -1 ) { // we've come to the end of the file
					done = true;
					retVal = false;
                }
                else { // we've found the key.  lets see what's up with it
                    if (((ConfigFileEditor) myGoFile).isCommentLine(index)) {
                        index = ((ConfigFileEditor) myGoFile).search(key,
                            index + 1);
                    } else {
                        done = true;   // done with this for sure
                        retVal = true; // found a relevant key
                    }
                }
            }
        } else { // not in the file at all
            retVal = false;
        }
        return retVal;
    } // inNcfFile   
    
    
    /**
     * Uses the toolkit's current frame when theFrame is null, then builds a MessageBox with the
     * given title and message and fixed style arguments.
     */
    public void promptError(
				JFrame theFrame,
				String title,
				String message) {
					
        WebCon("NVX>> WebUtil.promptError");
        if (bBugLog)
            WebLog("NVX>> WebUtil.promptError");

	if ( theFrame == null ) {
		theFrame = ToolKit.getDefaultToolKit( ).getCurrentFrame( );
		
	}                
        MessageBox mb = new MessageBox(theFrame,
         title,
         message,
         3,
         3);

    }  // promptError           

	/**
	 * Deletes every line containing nvxadm, then every line containing administration, from
	 * theFileName in dest. Each search restarts at the deleted line's index, because the lines
	 * after it move up by one. InstallException propagates.
	 */
	public void removeAdmin(FileLocation dest, String theFileName) 
		throws InstallException {
		
		ConfigFileEditor theGoFile = (ConfigFileEditor) ConfigFile.open(dest.getLocalPath(), theFileName);
		
		int lineNumber = 0;
		String findStr = new String("nvxadm");
		String secondStr = new String("administration");
		
		while ((lineNumber = theGoFile.search( findStr , lineNumber )) != -1) {
			theGoFile.deleteLine(lineNumber);
		}
		
		// Reset so the second pass scans the whole file again.
		lineNumber = 0;
		while ((lineNumber = theGoFile.search( secondStr , lineNumber )) != -1) {
			theGoFile.deleteLine(lineNumber);
		}     
		
		theGoFile.close();
			
	}
	
	/**
	 * Removes search-related entries from theFile: every line containing nsir, the first line
	 * containing /search-ui, the first containing es-search-nametrans, and the block from <Object
	 * name="search"> through the next </Object>. InstallException propagates.
	 */
	public void removeSearch(FileLocation theLoc, String theFile)
		throws InstallException {
		String removeStr = new String("nsir");
   	String removeStr2 = new String("/search-ui");    
   	String removeStr3 = new String("es-search-nametrans");
   	String removeStr4 = new String("<Object name=\"search\">");
   	String removeStr5 = new String("</Object>");
		int index;

		ConfigFileEditor file = (ConfigFileEditor) ConfigFile.open(theLoc.getLocalPath(), theFile);
    
   	while ((index = file.search( removeStr , 0 /* starting line # */)) != -1) {
      	file.deleteLine(index);
    	}

		// Delete single line entries.	
  		if ( (index = file.search( removeStr2 , 0 )) != -1 ) {
      	file.deleteLine(index);
		}
    
  		if ( (index = file.search( removeStr3 , 0 )) != -1 ) {
			file.deleteLine(index);
  		}

		// Delete block type section.
	 	if ( (index = file.search( removeStr4 , 0 )) != -1 ) {
			int linesToDelete;
			if ( (linesToDelete = (file.search( removeStr5 , index ) - index)) != -1 ) {
				while (linesToDelete >= 0) {
					file.deleteLine(index);
					linesToDelete--;
				}
			}
		}
      
		file.close();
		return;		
	}

	/**
	 * Removes web-publishing entries from theFile: every line containing CM_Init or fn="CM_, the
	 * first line containing /webpub-ui, and the first /publisher line when it also names
	 * content_mgr/client. It also removes the block from the content_mgr client Object through the
	 * next </Object>. InstallException propagates.
	 */
	public void removeWebPublishing(FileLocation theLoc, String theFile)
		throws InstallException {
		
		String removeStr1 = new String("CM_Init");	
		String removeStr2 = new String("/webpub-ui");
		String removeStr3 = new String("/publisher");
		String removeStr3a = new String("content_mgr/client");
		String removeStr4 = new String("fn=\"CM_");
		String removeStr5 = new String("<Object ppath=\"/novonyx/suitespot/plugins/"
														 + "content_mgr/client/bin/*.*\">");
		String removeStr6 = new String("</Object>");
		int index, newIndex;
		ConfigFileEditor file = (ConfigFileEditor) ConfigFile.open(theLoc.getLocalPath(), theFile);
		
		while ( (index = file.search( removeStr1 , 0 )) != -1 ) {
			file.deleteLine(index);
		}

		if ( (index = file.search( removeStr2 , 0 )) != -1 ) {
			file.deleteLine(index);
		}
		
		// Only remove publisher lines if it is in the "content_mgr/client" directory.
		// We don't want to scrub other products non-intentially.
		if ( (index = file.search( removeStr3 , 0 )) != -1) {
			// Equal indexes mean the first content_mgr/client at or after the /publisher line is
			// on that same line; otherwise the line is kept.
			if ( (newIndex = file.search( removeStr3a , index )) == index) {
				file.deleteLine(index);	
			}
		}


		while ( (index = file.search( removeStr4 , 0 )) != -1 ) {
			file.deleteLine(index);
		}
		
		if ( (index = file.search( removeStr5 , 0 )) != -1 ) {
			int linesToDelete;
			if ( (linesToDelete = (file.search( removeStr6 , index ) - index)) != -1 ) {
				while (linesToDelete >= 0) {
					file.deleteLine(index);
					linesToDelete--;
				}
			}
		}
	
		file.close();
		return;		
	}



	/**
	  Upgrades Groupwise Web Access.

	  @param warFileLoc		Location of the Tomcat war file.
	  @param destLoc			Location of the gwinstall path.
	  @param jarFileLoc		Location of the java servlets and libraries.
	*/
	public void upgradeGWWebAccess(FileLocation warFileLoc, FileLocation destLoc, FileLocation jarFileLoc)
		throws InstallException {

	   boolean hasWebAccess;
	   boolean hasSpellCheck;
	   boolean hasWebPub;
      boolean rootDirExists;
      
      ConfigFileEditor webxml = null;

      boolean isWebaccessLocal;
      boolean isJarLocal;
      boolean isWebpubLocal;

		String strippedwebAccLoc  = null;
		String strippedwebPubLoc  = null;
      String strippedSerVer = null;


		
      int myIndex;
      int slashIndex;
      int currentLine;
      String volumeName;
		String oldLine;

	   // All working locations are fresh copies, so the appends below do not modify the caller's
	   // destLoc, warFileLoc or jarFileLoc.
	   FileLocation webAccLoc = new FileLocation(destLoc.getPath());
	   FileLocation webPubLoc = new FileLocation(destLoc.getPath());
      FileLocation ROOTLoc  = new FileLocation(warFileLoc.getPath());
      FileLocation ROOTWarLoc = new FileLocation(warFileLoc.getPath());
		FileLocation ROOTClassesLoc;		
		FileLocation ROOTLibLoc;
      FileLocation jarFileDir = new FileLocation(jarFileLoc.getPath());
      FileLocation jarFileLibDir = new FileLocation(jarFileLoc.getPath());
		
      webAccLoc.appendElement("Novell");
      webAccLoc.appendElement("WebAccess");

      webPubLoc.appendElement("Novell");
      webPubLoc.appendElement("WebPublisher");

      ROOTLoc.appendElement("tomcat");
      ROOTLoc.appendElement("33");
      ROOTLoc.appendElement("webapps");

      ROOTWarLoc.appendElement("tomcat");
      ROOTWarLoc.appendElement("33");
      ROOTWarLoc.appendElement("webapps");
      ROOTWarLoc.appendElement("ROOT");

	   jarFileDir.appendElement("java");
	   jarFileDir.appendElement("servlets");
	   jarFileDir.appendElement("com");
		

	   jarFileLibDir.appendElement("java");
	   jarFileLibDir.appendElement("lib"); 
		

      // Each configuration file found decides which servlet block is added later; with none of
      // them the method does nothing.
      hasWebAccess = webAccLoc.fileExists( "webacc.cfg" );
      hasSpellCheck = webAccLoc.fileExists("spellchk.cfg");
      hasWebPub = webPubLoc.fileExists( "webpub.cfg" );
     

      if (hasWebAccess || hasSpellCheck || hasWebPub) {

         WebCon("NVX>> upgradeGWWebAccess - found configuration files.");
         WebLog("NVX>> upgradeGWWebAccess - found configuration files.");


         rootDirExists = false;

         // Without ROOT.war under tomcat/33/webapps the upgrade stops here, before any file is
         // changed.
         if (!ROOTLoc.fileExists("ROOT.war")) {
            WebCon("NVX>> upgradeGWWebAccess - ROOT.war file not found.  Upgrade not possible.");
            WebLog("NVX>> upgradeGWWebAccess - ROOT.war file not found.  Upgrade not possible.");
            return;
         }


         // An exception from isContainer is treated as the ROOT directory being absent.
         try {
            rootDirExists = ROOTWarLoc.isContainer();
         } catch (InstallException theErr) {
         }

			// We'll dig the root warfile out if we don't already have it.
         if (!rootDirExists) {
            // ROOT is created and filled from ROOT.war only when it is not already a directory, so
            // an existing expanded application is kept.
            ROOTWarLoc.validate(true, true);

            expandWarFile(ROOTLoc, "ROOT.war", ROOTWarLoc);
			}


			ROOTWarLoc.appendElement("WEB-INF"); // Tomcat uses a case sensitive file system.
        
         ROOTClassesLoc = new FileLocation(ROOTWarLoc.getPath());
			ROOTClassesLoc.appendElement("classes");
			// Path of WEB-INF/classes, taken before com is appended; it becomes the servlet
			// directory written into the .cfg files.
			String jarFileRealPath = ROOTClassesLoc.getLocalPath();
			ROOTClassesLoc.appendElement("com");

         ROOTLibLoc = new FileLocation(ROOTWarLoc.getPath());
			ROOTLibLoc.appendElement("lib");
			
			
         WebCon("NVX>> upgradeGWWebAccess - calling copyDir with " + jarFileDir.getPath()
					+ " and " + ROOTClassesLoc.getPath() + ".");
         WebLog("NVX>> upgradeGWWebAccess - calling copyDir with " + jarFileDir.getPath()
					+ " and " + ROOTClassesLoc.getPath() + ".");
         CopyEngine copyEng = new CopyEngine();
         // Copies the java/servlets/com tree into WEB-INF/classes/com, overwriting existing files.
         copyDir(jarFileDir, ROOTClassesLoc, copyEng, /* recursion */ true);
                  
			// lib is created before the five individual jar copies, which go into it by name.
			ROOTLibLoc.createAllDirectories();
			
         copyEng.copy(jarFileLibDir, ROOTLibLoc, "ldapfilt.jar", "ldapfilt.jar");
         copyEng.copy(jarFileLibDir, ROOTLibLoc, "ldapjdk.jar", "ldapjdk.jar");
         copyEng.copy(jarFileLibDir, ROOTLibLoc, "njgwap.jar", "njgwap.jar");
         copyEng.copy(jarFileLibDir, ROOTLibLoc, "njweb.jar", "njweb.jar");
         copyEng.copy(jarFileLibDir, ROOTLibLoc, "SpellServlet.jar", "SpellServlet.jar");
         
         webxml = (ConfigFileEditor) ConfigFile.open(ROOTWarLoc.getLocalPath(), "web.xml");



         // When web.xml has no closing web-app tag, a minimal skeleton is appended; currentLine
         // then holds the closing tag's line, which is where all servlet blocks are inserted.
         if ((currentLine = webxml.search("</web-app>")) == -1) {
             webxml.insertLine("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>", "END");
             webxml.insertLine("", "END");
             webxml.insertLine("<!DOCTYPE web-app", "END");
             webxml.insertLine("PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN\"",
                  "END");
             webxml.insertLine("\"http://java.sun.com/j2ee/dtds/web-app_2_2.dtd\">",
                  "END");
             webxml.insertLine("", "END");
             webxml.insertLine("<web-app>", "END");
             webxml.insertLine("</web-app>", "END");         
			
            currentLine = webxml.search("</web-app>");
         }
         
			String webAccLocPath;
			String webPubLocPath;
			
			
			webAccLocPath = webAccLoc.getLocalPath();
			isWebaccessLocal = webAccLoc.isLocalPath();

			webPubLocPath = webPubLoc.getLocalPath();
			isWebpubLocal = webPubLoc.isLocalPath();
			
			isJarLocal = ROOTClassesLoc.isLocalPath();
		
			
         // Forward slashes for the configuration paths written to web.xml, backslashes for the
         // servlet path written into the .cfg files.
         strippedwebAccLoc = webAccLocPath.replace('\\', '/');
         strippedwebPubLoc = webPubLocPath.replace('\\', '/');
         strippedSerVer = jarFileRealPath.replace('/', '\\');
			

			if (!isWebaccessLocal && (hasWebAccess || hasSpellCheck)) {
				if (strippedwebAccLoc.startsWith("netware://")) {
					if ((myIndex = strippedwebAccLoc.indexOf("FileSystem/")) != -1) {
						myIndex += "FileSystem/".length();
						slashIndex = strippedwebAccLoc.indexOf('/', myIndex);
                  
						volumeName = strippedwebAccLoc.substring(myIndex, slashIndex);
						oldLine = strippedwebAccLoc.substring(slashIndex);

						strippedwebAccLoc	= volumeName + ":" + oldLine;
					}
				}
			}
			
			if (!isWebpubLocal && hasWebPub) {
				if (strippedwebPubLoc.startsWith("netware://")) {
					if ((myIndex = strippedwebPubLoc.indexOf("FileSystem/")) != -1) {
						myIndex += "FileSystem/".length();
						slashIndex = strippedwebPubLoc.indexOf('/', myIndex);
                  
						volumeName = strippedwebPubLoc.substring(myIndex, slashIndex);
						oldLine = strippedwebPubLoc.substring(slashIndex);

						strippedwebPubLoc	= volumeName + ":" + oldLine;
					}
				}
			}

			// A local classes path loses its first colon, so SYS:\dir\classes becomes
			// SYS\dir\classes; a remote netware path keeps only the part after FileSystem\,
			// starting with the volume name.
			if (isJarLocal) {
				if ((myIndex = strippedSerVer.indexOf(':')) != -1) {
					strippedSerVer = strippedSerVer.substring(0, myIndex) + strippedSerVer.substring(myIndex + 1);
				}
			} else if (strippedSerVer.startsWith("netware:\\\\")) {
				if ((myIndex = strippedSerVer.indexOf("FileSystem\\")) != -1) {
					myIndex += "FileSystem\\".length();

					strippedSerVer.indexOf('\\', myIndex);
					strippedSerVer = strippedSerVer.substring(myIndex);
				}
			}

            // Each servlet block is added only if its servlet class name is not already in
            // web.xml, so reruns do not duplicate it; the .cfg rewrite below runs either way.
            if (hasWebAccess) {// webaccess
                 WebCon("NVX>> upgradeGWWebAccess - adding WebAccess servlet configuration.");
                 WebLog("NVX>> upgradeGWWebAccess - adding WebAccess servlet configuration.");

                  if( -1 == (webxml.search("WebAccessServlet", 0))) {
         
                      // currentLine starts on the closing tag's line and is advanced after each
                      // insert, so successive lines land in order.
                      webxml.insertLine("    <!-- WebAccessServlet -->", currentLine++);						
                      webxml.insertLine("    <servlet>", currentLine++);
               		  webxml.insertLine("        <servlet-name>", currentLine++);
                      webxml.insertLine("            webacc", currentLine++);
                      webxml.insertLine("        </servlet-name>", currentLine++);


                      webxml.insertLine("        <servlet-class>", currentLine++);
                      webxml.insertLine("            com.novell.webaccess.WebAccessServlet", currentLine++);
                      webxml.insertLine("        </servlet-class>", currentLine++);
         
                      webxml.insertLine("        <init-param>", currentLine++);
                      webxml.insertLine("            <param-name>Config</param-name>", currentLine++);
                      webxml.insertLine("            <param-value>" + strippedwebAccLoc +
             							 "/webacc.cfg</param-value>", currentLine++);
                      webxml.insertLine("        </init-param>", currentLine++);
									
                      webxml.insertLine("        <load-on-startup></load-on-startup>", currentLine++);
                      webxml.insertLine("    </servlet>", currentLine++);
                      webxml.insertLine("", currentLine++);
                  }						
                  
							
                  // Points the servlet paths inside webacc.cfg at the new classes directory by
                  // replacing every sys\java\servlets occurrence.
                  ReplaceAll( webAccLoc, "webacc.cfg", "sys\\java\\servlets", 
						strippedSerVer );
            }
            
            if (hasSpellCheck) {
                WebCon("NVX>> upgradeGWWebAccess - adding SpellCheck servlet configuration.");
                WebLog("NVX>> upgradeGWWebAccess - adding SpellCheck servlet configuration.");
                  if( -1 == (webxml.search("SpellServlet", 0))) {
         
                  webxml.insertLine("    <!-- SpellServlet -->", currentLine++);						
                  webxml.insertLine("    <servlet>", currentLine++);
            		webxml.insertLine("        <servlet-name>", currentLine++);
                  webxml.insertLine("            spellchk", currentLine++);
                  webxml.insertLine("        </servlet-name>", currentLine++);


                  webxml.insertLine("        <servlet-class>", currentLine++);
                  webxml.insertLine("            com.novell.collexion.spell.servlet.SpellServlet", currentLine++);
                  webxml.insertLine("        </servlet-class>", currentLine++);
         
                  webxml.insertLine("        <init-param>", currentLine++);
                  webxml.insertLine("            <param-name>Config</param-name>", currentLine++);
                  // The spell checker's configuration is read from the WebAccess directory, hence
                  // strippedwebAccLoc.
                  webxml.insertLine("            <param-value>" + strippedwebAccLoc +
							"/spellchk.cfg</param-value>", currentLine++);
                  webxml.insertLine("        </init-param>", currentLine++);
							
                  webxml.insertLine("        <load-on-startup></load-on-startup>", currentLine++);
                  webxml.insertLine("    </servlet>", currentLine++);
                  webxml.insertLine("", currentLine++);
                  }

                  ReplaceAll( webAccLoc, "spellchk.cfg", "sys\\java\\servlets", 
								strippedSerVer );
            }
            
            
            if (hasWebPub) {
                  WebCon("NVX>> upgradeGWWebAccess - adding WebPublisher servlet configuration.");
                  WebLog("NVX>> upgradeGWWebAccess - adding WebPublisher servlet configuration.");
        
                  if( -1 == (webxml.search("WebPublisherServlet", 0))) {
         
                  webxml.insertLine("    <!-- WebPublisherServlet -->", currentLine++);						
                  webxml.insertLine("    <servlet>", currentLine++);
                  webxml.insertLine("        <servlet-name>", currentLine++);
                  webxml.insertLine("            webpub", currentLine++);
                  webxml.insertLine("        </servlet-name>", currentLine++);


                  webxml.insertLine("        <servlet-class>", currentLine++);
                  webxml.insertLine("            com.novell.webpublisher.WebPublisherServlet", currentLine++);
                  webxml.insertLine("        </servlet-class>", currentLine++);
         
                  webxml.insertLine("        <init-param>", currentLine++);
                  webxml.insertLine("            <param-name>Config</param-name>", currentLine++);
                  webxml.insertLine("            <param-value>" + strippedwebPubLoc +
             							"/webpub.cfg</param-value>", currentLine++);
                  webxml.insertLine("        </init-param>", currentLine++);
							
                  webxml.insertLine("        <load-on-startup></load-on-startup>", currentLine++);
                  webxml.insertLine("    </servlet>", currentLine++);
                  webxml.insertLine("", currentLine++);
                  }

						ReplaceAll( webPubLoc, "webpub.cfg", "sys\\java\\servlets",
								strippedSerVer );
            }

            // Closed once, after all the needed blocks have been added.
            webxml.close();
      }
   }

	/**
	 * Moves servlet settings from the web server configuration file toModify in servDir to the
	 * servlet container under theURC. It removes the servlet-gateway Object block and every line
	 * naming the gateway, then adds jk module Init lines, a Tomcat33 object and NameTrans
	 * mappings. It then expands ROOT.war if needed, copies classpath archives and directories into
	 * WEB-INF, and adds servlet and servlet-mapping entries to web.xml. As a side effect
	 * theMappings gains two entries with empty values. InstallException propagates.
	 */
	protected void upgradeSG(FileLocation theURC, FileLocation servDir,
		String toModify, java.util.Properties theServlets, Properties theMappings, 
		Vector theClasspath)
		throws InstallException {
		
		ConfigFile theFile;
		String nsService = new String("ServletGate");
		String theServ = new String("Novell Servlet Gateway");
      final String theServ2 = new String("<Object name=\"Novell Servlet Gateway\">");
		final String theServ3 = new String( "</Object>" );
		final String theServ4 = new String( "jk_init" );
		String theServTC = new String( "name=\"Tomcat33\"" );
		String theServTC2 = new String( "<Object name=\"Tomcat33\">" );

		String theServ5 = new String("<Object name=\"default\">");
		int currentLine;
		FileLocation Tomcat = new FileLocation(theURC.getPath());
		FileLocation ROOT   = new FileLocation(theURC.getPath());
		
		boolean rootDirExists = false;
		int myIndex1;
		int myIndex2;

		String tempStr;
		
		CopyEngine copyEng = new CopyEngine();
		
		WebCon("NVX>> Entering upgradeSG");
		WebLog("NVX>> Entering upgradeSG");

		theFile = ConfigFile.open(servDir.getLocalPath(), toModify);
		
		// take out servlet gateway in all forms...  
		// REMEMBER there can be ANY NUMBER OF OCCURANCES OF THIS!
		if ((currentLine = ((ConfigFileEditor)theFile).search(theServ2, 0)) != -1) {
                    // Deletes from the opening tag through the next </Object> line inclusive,
                    // using the same arithmetic as removeSearch.
                    int linesToDelete = (((ConfigFileEditor) theFile).search( theServ3, currentLine) - currentLine);
		    WebCon("NVX>> upgradeSG - Removing Novell Servlet Gateway");
		    WebLog("NVX>> upgradeSG - Removing Novell Servlet Gateway");
		    while (linesToDelete >= 0) {
		        ((ConfigFileEditor) theFile).deleteLine(currentLine);
		        linesToDelete--;
		    }
		}

		while ( (currentLine = ((ConfigFileEditor)theFile).search(nsService, 0)) != -1 ) {
			((ConfigFileEditor) theFile).deleteLine(currentLine);
		}

		while ( (currentLine = ((ConfigFileEditor)theFile).search(theServ, 0)) != -1 ) {
			((ConfigFileEditor) theFile).deleteLine(currentLine);
		}

		WebCon("NVX>> upgradeSG - Adding in Tomcat configuration");
		WebLog("NVX>> upgradeSG - Adding in Tomcat configuration");

		Tomcat.appendElement("tomcat");
		Tomcat.appendElement("33");
		Tomcat.appendElement("webapps");
		
		ROOT.appendElement("tomcat");
		ROOT.appendElement("33");
		ROOT.appendElement("webapps");
		ROOT.appendElement("ROOT");	

		rootDirExists = false;

		// Without ROOT.war the file is closed after the gateway removals and nothing is added.
		if (!Tomcat.fileExists("ROOT.war")) {
			WebCon("NVX>> upgradeSG - ROOT.war file not found.  Tomcat not available.");
			WebLog("NVX>> upgradeSG - ROOT.war file not found.  Tomcat not available.");
         ((ConfigFileEditor) theFile).close();
			return;
		}


		// Module Init lines are added only when no jk_init line exists and the default Object is
		// present. They go in at the position one above its opening line, which is advanced so the
		// two stay in order.
		if ((currentLine = ((ConfigFileEditor)theFile).search(theServ4, 0)) == -1) {
			if( (currentLine = ((ConfigFileEditor)theFile).search(theServ5, 0))	!= -1 ) {
				currentLine--;
				((ConfigFileEditor) theFile).insertLine("Init fn=\"load-modules\" " +
					 "funcs=\"jk_init,jk_service\" " +
					 "shlib=\"sys:/tomcat/33/bin/netscape/netware/nsapi_rd.nlm\"", currentLine++);

				((ConfigFileEditor) theFile).insertLine("Init fn=\"jk_init\" "  +
					 "worker_file=\"sys:/tomcat/33/conf/jk/nwworkers.properties\" " +
					 "log_level=\"error\" " +
					 "log_file=\"sys:/tomcat/33/logs/nsapi.log\"", currentLine++);
			}
		}
		
		// append this to make sure that we at least have this value
		theMappings.setProperty( "/servlet/*", "" );
		// The empty values keep these two keys out of the web.xml mappings later, but they still
		// receive NameTrans lines below.
		theMappings.setProperty( "/*.jsp", "" );
		
		// The Tomcat33 object is appended at the end only when absent, so reruns do not duplicate
		// it.
		if ((currentLine = ((ConfigFileEditor)theFile).search(theServTC2, 0)) == -1) {
      	WebCon("NVX>> upgradeSG - Adding Tomcat33 object");
			WebLog("NVX>> upgradeSG - Adding Tomcat33 object");

			theFile.insertLine("", "END");
			theFile.insertLine("<Object name=\"Tomcat33\">", "END");
			theFile.insertLine("ObjectType fn=\"force-type\" type=\"text/plain\"",
				"END");
			theFile.insertLine("Service fn=\"jk_service\" worker=\"ajp13\"", "END");
			theFile.insertLine("</Object>", "END");
		}

		// Build entries for mimes & servlet mappings
		Enumeration theKeys = theMappings.keys();
		
		// NameTrans lines are inserted right after the default Object's opening line; with no
		// default Object, none are added.
		currentLine = ((ConfigFileEditor) theFile).search(theServ5, 0);
		if ( -1 != currentLine ) {
			currentLine++;			
			while (theKeys.hasMoreElements( )) {	// now loop through keys and write out all NameTrans fn="assign-name" 
													// statements for the servlet mappings listed
					tempStr = (String)theKeys.nextElement();
					
					WebCon("NVX>> upgradeSG - Checking for " + tempStr + " mapping");
					WebLog("NVX>> upgradeSG - Checking for " + tempStr + " mapping");
					// if key is an root directory, accomadate Tomcat 3.3 Enterprise servlet mapping
					if ( tempStr.endsWith( "/" )) {
					    tempStr = tempStr + "*";					    
					}					    
					
					// if we haven't found it yet, add the mapping
					if ( -1 == ((ConfigFileEditor) theFile).search(tempStr, 0)) {
						WebCon("NVX>> upgradeSG - Adding " + tempStr + " mapping");
						WebLog("NVX>> upgradeSG - Adding " + tempStr + " mapping");
						((ConfigFileEditor) theFile).insertLine("NameTrans fn=\"assign-name\" "
						+ "from=\"" + tempStr + "\" name=\"Tomcat33\"", currentLine++);
					}
			 }
		}
		
      ((ConfigFileEditor) theFile).close();
		
		// An exception here is taken to mean ROOT does not exist, so it is created and ROOT.war is
		// expanded into it.
		try {
			rootDirExists = ROOT.isContainer();
		} catch (InstallException theErr) {
			WebCon("NVX>> upgradeSG - Caught InstallException so ROOT must not exist");
			WebLog("NVX>> upgradeSG - Caught InstallException so ROOT must not exist");
		}

			if (!rootDirExists) {
				ROOT.validate(true, true);

				expandWarFile(Tomcat, "ROOT.war", ROOT);
			} 
			
			ROOT.appendElement("WEB-INF"); // Tomcat uses a case sensitive file system.

			// classes and lib under WEB-INF receive the directories and archives listed in
			// theClasspath.
			FileLocation classesDestLoc = new FileLocation(ROOT.getLocalPath());
			FileLocation jarDestLoc = new FileLocation(ROOT.getLocalPath());
			String tempStr2;
			classesDestLoc.appendElement("classes");
			jarDestLoc.appendElement("lib");
			
			jarDestLoc.createAllDirectories();

			for (int x = 0; x < theClasspath.size(); x++) {
				tempStr = (String)theClasspath.elementAt(x);
				
				FileLocation tempLoc = null;
				// Each entry is lower-cased and given forward slashes. An entry naming a .jar or
				// .zip is split into its directory and archive name, so sys:\java\lib\x.jar gives
				// sys:/java/lib and x.jar.
				tempStr = tempStr.replace('\\', '/');
				String ZipToExtract = null; // archive to copy into the lib directory
				tempStr = tempStr.toLowerCase( );
				if ( (tempStr.indexOf( ".jar" ) != -1 ) || ( tempStr.indexOf( ".zip" ) != -1 )) {
					myIndex1 = tempStr.lastIndexOf('/');
					ZipToExtract = tempStr.substring( myIndex1 + 1);
					tempStr = tempStr.substring(0,myIndex1);
				}

				if ((myIndex1 = tempStr.indexOf(':')) != -1) {
					if (!theURC.isLocalPath()) {
						tempStr2 = theURC.getLocalPath();

						if ((myIndex2 = tempStr2.indexOf("FileSystem/")) != -1) {
							myIndex2 += "FileSystem/".length();
            
							tempStr = tempStr2.substring(0, myIndex2) +
								tempStr.substring(0, myIndex1) + tempStr.substring(myIndex1+1);
						}
					}
					tempLoc = new FileLocation(tempStr);
				} else {

					tempLoc = new FileLocation(theURC.getLocalPath( ));
					tempLoc.appendElement(tempStr);
				}
            
				// Archives go to WEB-INF/lib under their own names; directory entries are copied
				// recursively into WEB-INF/classes.
				if ( null != ZipToExtract ) {
					copyEng.copy(tempLoc,jarDestLoc,ZipToExtract,ZipToExtract);
				} else { // Copy a directory 
					copyDir(tempLoc, classesDestLoc, copyEng, true);						
				}
			}
         
         ConfigFileEditor webxml = (ConfigFileEditor) ConfigFile.open(ROOT.getLocalPath(), "web.xml");

			
			// Servlet entries are inserted just after the <web-app> line; none are added when that
			// line is missing.
			if ( (currentLine = webxml.search("<web-app>")) != -1 ) {
				theKeys = theServlets.keys();
				tempStr2 = null;
				currentLine++;
					while (theKeys.hasMoreElements()) {
						tempStr = (String)theKeys.nextElement();
						
						if (tempStr.endsWith(".code")) {
							String tempStr3, tempStr4, tempStr5;

							// Keys follow the form servlet.<name>.code, so dropping the first
							// eight and last five characters leaves the name: servlet.snoop.code
							// gives snoop, and the key's value is its class.
							tempStr2 = tempStr.substring(8, (tempStr.length() - 5));
							tempStr3 = theServlets.getProperty(tempStr);
							tempStr4 = theServlets.getProperty("servlet." + tempStr2 + ".initArgs");							tempStr5 = theServlets.getProperty("servlet." + tempStr2 + ".preload");
							
							// Skipped when the name already appears anywhere in web.xml.
							if (webxml.search(tempStr2) == -1) {
         
								webxml.insertLine("    <!-- " + tempStr2 + " alias -->", currentLine++);
								webxml.insertLine("    <servlet>", currentLine++);
								webxml.insertLine("        <servlet-name>", currentLine++);
								webxml.insertLine("            " + tempStr2, currentLine++);
								webxml.insertLine("        </servlet-name>", currentLine++);
         
								webxml.insertLine("        <servlet-class>", currentLine++);
								webxml.insertLine("            " + tempStr3, currentLine++);
								webxml.insertLine("        </servlet-class>", currentLine++);
         
								if (tempStr4 != null) {
									// initArgs is a comma-separated list of name=value pairs, so
									// a=1,b=2 yields two init-param entries.
									StringTokenizer temp = new StringTokenizer(tempStr4, ",");
									while (temp.hasMoreElements()) {
										String initArg = (String)temp.nextElement();
										tempStr4 = initArg.substring(initArg.indexOf('=') + 1);
										tempStr3 = initArg.substring(0, initArg.indexOf('='));

										webxml.insertLine("        <init-param>", currentLine++);
										webxml.insertLine("            <param-name>" + tempStr3 + "</param-name>",
											currentLine++);
										webxml.insertLine("            <param-value>" + tempStr4 + "</param-value>",
											currentLine++);
										webxml.insertLine("        </init-param>", currentLine++);
									}
								}
         
								// A preload value of true, in any case, adds an empty
								// load-on-startup element.
								if (tempStr5 != null && tempStr5.equalsIgnoreCase("true")) { // needs to be initialized!
									webxml.insertLine("        <load-on-startup></load-on-startup>", currentLine++);

								}
								webxml.insertLine("    </servlet>", currentLine++);
								webxml.insertLine("", currentLine++);
							}
						}
					}
		 
			}

			// Mappings are inserted at the closing tag's line, in the Properties' enumeration
			// order. Keys with empty values, including the two defaults added above, are skipped,
			// as are keys already present in web.xml.
			if ((currentLine = webxml.search("</web-app>")) != -1) {
				theKeys = theMappings.keys();

				while (theKeys.hasMoreElements()) {
					tempStr = (String)theKeys.nextElement();
					tempStr2 = theMappings.getProperty(tempStr);
					if (tempStr2 != null && tempStr2.length() != 0) {
						if (webxml.search(tempStr) == -1) {
							webxml.insertLine("", currentLine++);
							webxml.insertLine("    <!-- " + tempStr + " mapping -->", currentLine++);
							webxml.insertLine("    <servlet-mapping>", currentLine++);
							webxml.insertLine("        <servlet-name>", currentLine++);
							webxml.insertLine("            " + tempStr2, currentLine++);
							webxml.insertLine("        </servlet-name>", currentLine++);
							webxml.insertLine("        <url-pattern>", currentLine++);
							webxml.insertLine("            " + tempStr, currentLine++);
							webxml.insertLine("        </url-pattern>", currentLine++);
							webxml.insertLine("    </servlet-mapping>", currentLine++);
						}
					}
				}
			}

			if (webxml != null) {
				webxml.close();
			}

		
		WebCon("NVX>> Leaving upgradeSG");
		WebLog("NVX>> Leaving upgradeSG");
	}
	
}
