package com.novell.application.install.nativefs;

import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNode;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.Profile;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.netware.NInPDB;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.Util;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Holds one install session's CIFS choices in two sets of fields: values set by the panels through
 * the setters, and FromResFile copies read back from the response file before the install steps
 * run.
 */
public class CIFSWizard extends InstallProduct
{
    /**
     * Every instance field declared in this class is transient, so none of them survives
     * serialization; nodeRemove rebuilds tk, mf, rf, NWServer and lm when it finds them null.
     */
    static final long serialVersionUID = -4256670529571786086L;

    /*
    Strings representing the names of the sections in the ResponseFile
    which contain the cifs properties
    */
    static final String CifsParametersSection = "NFAW: CIFS Server Properties";
    static final String CifsAuthenticationSection = "NFAW: CIFS Authentication";
    static final String CifsIPAddressSection = "NFAW: CIFS IP Addresses";
    static final String CifsShareAllSection = "NFAW: CIFS Share All";
    /**
     * A prefix, not a whole section name: a share point's section is this string with its index
     * appended, so the first is this prefix plus 0, and both the write loop and the read loop
     * number from 0.
     */
    static final String CifsSharePointSection = "NFAW: CIFS Share Point:";
    static final String CifsContextSection =  "NFAW: CIFS Contexts";


    /**
     * Options for updateAutoexec: REMOVE only deletes the CIFS lines, while ADD deletes them and
     * then appends them again at the end of the file.
     */
    static final int REMOVE   = 0;
    static final int ADD   = 1;
 

    /**
     * Shared helpers set up in initialize: the toolkit, the message file that supplies the
     * NativeFSMsg texts, and the response file that the save step writes to.
     */
    private transient ToolKit tk;
    private transient PropertiesMsgFile mf;
    private transient ResponseFile rf;

    /**
     * Destination server name; getServerNameTreeContext fills it, and it names the server for
     * product database lookups, config file edits, login method installs and the default CIFS
     * server name.
     */
    private transient String NWServer = "";

    /**
     * Tree of the destination server, passed to the login method installs and used as the first
     * part of the directory object name in deleteCIFSServerNameAttr.
     */
    private transient String NWTree = "";

    /**
     * Server context, taken from the NWI:NDS section of the response file or from the destination
     * location, then stripped of naming prefixes; it becomes the first entry of the context list
     * and is passed to the login method installs.
     */
    private transient String NWServerContext = "";
    
    /**
     * Recomputed by each validateSelectionState call and read by checkNw60Dependencies, which
     * skips the server check when this is true.
     */
    private transient boolean NmasSelected = false;
    /**
     * Set when the product database already has an NFAW entry; once set, nothing here clears it,
     * and it sends registerSettingsPanels, applySettings and nodeRemove down their upgrade paths.
     */
    private transient boolean cifsUpgrade = false;

    /**
     * fields to hold values that the user selects
     */
    private transient String serverName;
    private transient String serverComment;
    private transient boolean oplocks;
    private transient boolean unicode;
    private transient boolean async;
    private transient String authenticationMode;
    private transient String workgroupName;
    private transient boolean sameSubnet;
    private transient String PDCname;
    private transient String PDCaddress;
    private transient String WINSaddress;
    private transient boolean enableAllAddresses;
    /**
     * Six adapter address slots filled by setEthAddress; the save step writes all six when not
     * every address is enabled.
     */
    private transient String [] ethaddress;       
    private transient boolean shareAllVolumes;
    /**
     * Share points and contexts collected from the panels, kept in the order added; the save step
     * numbers them from 0 in that order.
     */
    private transient Vector sharepoints;
    private transient Vector contexts;
    /**
     * Scratch holder for the section name of the share point being written; after the loop it
     * holds only the last name built.
     */
    private transient String sharePointName = "";

    /**
     * fields to hold values that are updated from the response file
     */
    private transient String serverNameFromResFile;
    /**
     * Filled only by the build methods that preInstallValidate calls; the config-file steps of
     * applySettings read these rather than the setter fields, so a panel value reaches the server
     * only through the save and read-back round trip.
     */
    private transient String serverCommentFromResFile;
    private transient boolean oplocksFromResFile;
    private transient boolean unicodeFromResFile;
    private transient boolean asyncFromResFile;
    private transient String authenticationModeFromResFile;
    private transient String workgroupNameFromResFile;
    private transient String PDCnameFromResFile;
    private transient String PDCaddressFromResFile;
    private transient String WINSaddressFromResFile;
    private transient boolean enableAllAddressesFromResFile;
    private transient Vector ethaddressesFromResFile;
    private transient boolean shareAllVolumesFromResFile;
    private transient Vector sharepointsFromResFile;
    private transient Vector contextsFromResFile;

    /**
     * Login method helper built around this wizard; it answers the admin rights check and installs
     * the NMAS login methods.
     */
    private transient NativeFSLoginMethods lm;

    /**
     *  Sets up the toolkit, the message file, the response file and the
     *  default values of the settings.
     */
    public void initialize()
    {
        System.out.println("CIFSWizard.initialize: CIFSWizard Entry");
        super.initialize();

        // Most other methods use tk, mf and rf, so initialize must run before them; nodeRemove is
        // the one place that rebuilds these when they are null.
        this.tk = ToolKit.getDefaultToolKit();
        this.mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
        this.rf = tk.getResponseFile();

        /**
        * initialized values for the various objects 
        */
        serverName = "";
        serverComment = "";
        oplocks = false;
        unicode = false;
        async = true;
        // Defaults for a fresh session: async on, authentication local with workgroup name
        // workgroup, and every address and volume shared, so an install with no panels shown still
        // writes complete sections.
        authenticationMode = "local";
        workgroupName = "workgroup";
        PDCname = "";
        PDCaddress = "";
        WINSaddress = "";
        enableAllAddresses = true;
        shareAllVolumes = true;
        // Exactly six slots, matching the upper bound in setEthAddress and the loop in
        // writeIPAttachDataToResponseFile; each starts as an empty string so the save step writes
        // a value for every slot.
        ethaddress = new String[6];
        for (int i = 0; i < 6; i++)
        {
            ethaddress[i] = "";
        }
        sharepoints = new Vector();
        contexts = new Vector();
        // The read-back vectors are created here, so the build methods only append to them;
        // nothing in this class empties them between reads, and a second read-back adds the same
        // entries again.
        sharepointsFromResFile = new Vector();
        contextsFromResFile = new Vector();
        ethaddressesFromResFile = new Vector();

        lm = new NativeFSLoginMethods(this);
    }
    /**
     * Lets callers set the destination server name; getServerNameTreeContext overwrites it
     * whenever its server lookup succeeds.
     */
    public void setNWServer(String inputName)
    {
        this.NWServer = inputName;
    }
    public String getNWServer()
    {
        return NWServer;
    }
    public String getNWServerContext()
    {
        return NWServerContext;
    }


    /**
     * Replaces the default name built in registerSettingsPanels; updateCifsCfg still swaps in a
     * derived name if the read-back value equals the NCP server name.
     */
    public void setServerName(String inputName)
    {
        this.serverName = inputName;
    }
    public String getServerName()
    {
        return serverName;
    }
    
    
    
    public void setServerComment(String inputComment)
    {
        this.serverComment = inputComment;
    }

    public void setOplocks(boolean input)
    {
        this.oplocks = input;
    }

    public void setUnicode(boolean input)
    {
        this.unicode = input;
    }

    public void setAsync(boolean input)
    {
        this.async = input;
    }

    public void setAuthenticationMode(String mode)
    {
        this.authenticationMode = mode;
    }

    public void setWorkgroupName(String inputName)
    {
        this.workgroupName = inputName;
    }
    
    public void setSameSubnet(boolean input)
    {
        this.sameSubnet = input;
    }

    public void setPDCname(String inputName)
    {
        this.PDCname = inputName;
    }
    
    public void setPDCaddress(String inputAddress)
    {
        this.PDCaddress = inputAddress;
    }

    public void setWINSaddress(String inputAddress)
    {
        this.WINSaddress = inputAddress;
    }

    public void setEnableAllAddresses(boolean input)
    {
        this.enableAllAddresses = input;
    }
    
    public void setEthAddress(String IPaddress, int index)
    {
        // Indexes 0 to 5 fill the six slots; a larger index is logged and ignored, leaving the
        // array unchanged.
        if (index > 5)
        {
            System.out.println("CIFSWizard.setEthAddress: Error, Ethernet Adapter out of bounds");
            return;
        }
        else
        {
            this.ethaddress[index] = IPaddress;
            return;
        }
    }

    public void setShareAllVolumes(boolean input)
    {
        this.shareAllVolumes = input;
    }

    public void addSharePoint(CIFSSharePoint sp)
    {
        // Appends without checking for duplicates; the save step writes each entry as its own
        // numbered section.
        sharepoints.addElement(sp);
    }

    public void addContext(String c)
    {
        // Duplicates are kept; registerSettingsPanels adds the server context here on every call,
        // so the list holds it more than once if that method runs again.
        contexts.addElement(c);
        System.out.println("CIFSWizard.addContext: Context " + c + " added to contexts vector");
    }

    public int getContextSize()
    {
        return contexts.size();
    }

    public String getContext(int index)
    {
        // The cast holds because addContext only adds strings; an index outside 0 to size minus 1
        // makes Vector throw.
        return (String)contexts.elementAt(index);
    }

    public void clearContextList()
    {
        // Empties only the panel list; contexts already read back into contextsFromResFile stay as
        // they are.
        contexts.removeAllElements();
        System.out.println("CIFSWizard.clearContextList: Contexts vector cleared");
    }

    public void printContext()
    {
        // Shows one message box per context through promptInfo, titled Elements, so a list of n
        // contexts means n boxes in turn.
        int size = contexts.size();

        for (int i= 0; i < size; i ++)
        {
            String s = (String)contexts.elementAt(i);
            promptInfo("Elements", "Element " + i + " is " + s );
        }
    }
    public boolean validateSelectionState(boolean selected, boolean choiceScreen)
    {
        System.out.println("CIFSWizard.validateSelectionState: Entry, Checking for selection of NMAS and CIFS");

        // Reset first so a choice from an earlier call does not carry over when CIFS is now
        // unselected or the NMAS node is missing.
        this.NmasSelected = false;

        if (selected)
        {
            Driver driver = Driver.getInstance();
            WizardFrame wf = driver.getDriverUI();

            /*
            Proceeed only if we have admin rights
            */
            if (lm.getUserWithAdminRights())
            {
                /*Find out whether this is a new install or an upgrade*/
                getServerNameTreeContext();
                // getServerNameTreeContext must run before this check, because the product
                // database lookup opens the database on NWServer, which that method sets.
                if (checNFAWInstalled()){
                    // Only ever set to true here; when no NFAW entry is found the field keeps
                    // whatever value it had.
                    cifsUpgrade = true;
                }              
                
                // NmasSelected becomes true only when the profile has the NMAS node and that node
                // is selected; a missing or unselected node leaves it false, so
                // checkNw60Dependencies will look for NMAS on the server instead.
                InstallNode node = findNmasNode();
                /*
                if NMAS is available, then check if it was selected
                */
                if (node != null)
                {
                    if (node.selected() == false)
                    {
                        System.out.println("CIFSWizard.validateSelectionState: NMAS not selected");
                        if (choiceScreen)
                        {
                            System.out.println("CIFSWizard.validateSelectionState: Choice panel is displayed (not silent)");
                        }
                    }
                    else
                    {
                        NmasSelected = true;
                        System.out.println("CIFSWizard.validateSelectionState: The NMAS product was available and selected");
                    }            
                }
                else
                {
                    /*
                    We are in a case where NMAS was not in the profile
                    */
                    System.out.println("CIFSWizard.validateSelectionState: NMAS not present in this sp");
                }
            }
            else
            {
                //show msg
                new MessageBox(wf, mf.getMessage("CIFSWizard.loginError"), mf.getMessage("CIFSWizard.loginErrorMsg"), 3, 3);
                // Without admin rights CIFS is deselected after the error box and false is
                // returned; this is the only path that returns false.
                this.unSetSelected();
                return false;
            }
        }
        else
        {
            /*
            CIFS was not selected
            */
            System.out.println("CIFSWizard.validateSelectionState: CIFS not selected");
        }
        // Reached when CIFS is not selected or when the admin check passed, whatever the NMAS
        // state turned out to be.
        return true;
    }  

    /**
     *  Add our pages into the add pages installation stream. Pages are added
     *  at custom install time.
     *  The current custom panel manager is passed so that panels may be
     *  associated with the product.
     */
    public void registerSettingsPanels(PanelManager pm)
    {
        System.out.println("CIFSWizard.registerSettingsPanels: Entry");

        super.registerSettingsPanels(pm);

        /*
        Set the default cifs server name to be the ncp server name, with
        a "_W" suffix, but only keep up to 13 characters of the ncp server name
        */
        if (NWServer.length() <= 13)
        {
            this.serverName = NWServer;
        }
        else
        {
            // Example: a 16-character server name keeps its first 13 characters and gains _W,
            // giving 15 characters; a 6-character name gives 8. With NWServer still at its initial
            // empty value the result is just _W.
            this.serverName = NWServer.substring(0, 13);
        }
        this.serverName = this.serverName.concat("_W");
        System.out.println("CIFSWizard.registerSettingsPanels: Default CIFS server name = " + serverName);

        // The server context becomes the first entry of the context list, ahead of anything the
        // context panel adds; repeated calls add it again.
        addContext( this.NWServerContext);

        /*
        Add the required panels
        */
        System.out.println("CIFSWizard.registerSettingsPanels: Check for Dependencies");
        // The check relies on NmasSelected from validateSelectionState; on failure it has already
        // deselected CIFS and shown the error, so no panels are added.
        if (this.checkNw60Dependencies() == false)
        {
            System.out.println("CIFSWizard.registerSettingsPanels: Dependency check failed - CIFS will not be installed");
        }
        else
        {
            // Panels are added only when getExpressCustom does not return 1 and this is not an
            // upgrade; otherwise the defaults from initialize and the derived server name above
            // are what the save step writes.
            if  (tk.getExpressCustom() != 1 && cifsUpgrade == false)
            {
                System.out.println("CIFSWizard.registerSettingsPanels: Express Install was not specified");
                CIFSParametersPanel panel1 = new CIFSParametersPanel(this);
                CIFSAuthPanel panel2 = new CIFSAuthPanel(this);
                CIFSIPAttachPanel panel3 = new CIFSIPAttachPanel(this);
                CIFSSharePtUI panel4 = new CIFSSharePtUI(this);
                CIFSContextUI panel5 = new CIFSContextUI(this);
                pm.addPanel(getIDName(), panel1);
                pm.addPanel(getIDName(), panel2);
                pm.addPanel(getIDName(), panel3);
                pm.addPanel(getIDName(), panel4);
                pm.addPanel(getIDName(), panel5);
            }
            else
            {
                System.out.println("CIFSWizard.registerSettingsPanels: Express Install was specified or this is an upgrade");
            }
        }
    }

    public void getServerNameTreeContext()
    {
        /*
        Query the server where we are installing to get its context and tree
        */
        try
        {
            // Each lookup has its own try block, so a failure to get the server name still lets
            // the tree be read; a failed lookup leaves that field at its prior value.
            NWServer = getDestinationLocation(0).getServerName();
            System.out.println("CIFSWizard.getServerNameTreeContext: Destination server = " + NWServer);
        }
        catch (InstallException ie) {
            ie.printStackTrace();
            System.out.println("CIFSWizard.getServerNameTreeContext: Get destination server failed");
        }

        try
        {
            NWTree = getDestinationLocation(0).getFileLocation().getTreeName();
            System.out.println("CIFSWizard.getServerNameTreeContext: Destination tree = " + NWTree);
        }
        catch (InstallException ie) {
            ie.printStackTrace();
            System.out.println("CIFSWizard.getServerNameTreeContext: Get destination tree failed");
        }

        if (rf != null)
        {
            // A context found in the NWI:NDS section of the response file takes priority over the
            // destination's own context.
            NWServerContext = rf.getString("NWI:NDS", "Server Context");
            System.out.println("CIFSWizard.getServerNameTreeContext: getServerContext from RF for server " + NWServer + " = " + NWServerContext);
        }
        
        /*
        If we have no context from the response file, then default
        the context to the context of the server where we are installing to
        */
        if (NWServerContext == null)
        {
            try
            {
                // This fallback runs only when the response file returned null; when rf itself is
                // null the field keeps its earlier value. A failure here returns before the
                // stripping step, leaving the context null.
                NWServerContext = getDestinationLocation(0).getFileLocation().getServerContext();
                System.out.println("CIFSWizard.getServerNameTreeContext: getServerContext for server " + NWServer + " = " + NWServerContext);
            }
            catch (InstallException ie) 
            {
                ie.printStackTrace();
                System.out.println("CIFSWizard.getServerNameTreeContext: Get destination context failed");
                return;
            }
        }

        /*
        Strip the ou=, o=, c=, dc=, l= and s= prefixes from the context; the stripped
        context is only used if it contained an o= or ou= part
        */
        StringBuffer bufferContext = new StringBuffer();
        boolean flag = false;

        // Returning the dots as tokens keeps the separators in place while each name part is
        // rewritten on its own.
        StringTokenizer st = new StringTokenizer(NWServerContext, ".", true);

        /*
        Parse the string and look for context prefixes in order to strip them out
        */
        while (st.hasMoreElements()) 
        {
            // Example: ou=eng.o=corp becomes eng.corp. Parts with none of the listed prefixes are
            // left out while their dots stay, so ou=eng.cn=x becomes eng followed by a dot. Only
            // all-lowercase or all-uppercase prefixes match.
            String tempContext = st.nextToken();
            if (tempContext.equals(".") == true)
            {
                bufferContext.append(tempContext);
            }
            else
            {
                if (tempContext.startsWith("ou=") == true || tempContext.startsWith("OU=") == true)
                {                    
                    String temp = tempContext.substring(3);     
                    bufferContext.append(temp); 
                    // Only ou= and o= parts set the flag; the other prefixes are stripped in the
                    // buffer but do not by themselves make the stripped form be used.
                    flag = true;
                }
                else if (tempContext.startsWith("o=") == true || tempContext.startsWith("O=") == true)
                {                    
                    String temp = tempContext.substring(2);    
                    bufferContext.append(temp); 
                    flag = true;
                }
                else if (tempContext.startsWith("c=") == true || tempContext.startsWith("C=") == true)
                {                    
                    String temp = tempContext.substring(2);      
                    bufferContext.append(temp);
                }
                else if (tempContext.startsWith("dc=") == true || tempContext.startsWith("DC=") == true)
                {                    
                    String temp = tempContext.substring(3);     
                    bufferContext.append(temp); 
                }
                else if (tempContext.startsWith("l=") == true || tempContext.startsWith("L=") == true)
                {                    
                    String temp = tempContext.substring(2);     
                    bufferContext.append(temp); 
                }
                else if (tempContext.startsWith("s=") == true || tempContext.startsWith("S=") == true)
                {                    
                    String temp = tempContext.substring(2);     
                    bufferContext.append(temp); 
                }
            } 
        }

        // Without an o= or ou= part the original context is kept with its prefixes; for example
        // c=us stays c=us.
        if (flag == true)
        {
            NWServerContext = bufferContext.toString();
            System.out.println("CIFSWizard.getServerNameTreeContext: Final string for context: " + NWServerContext);
        }

        System.out.println("CIFSWizard.getServerNameTreeContext: Final string for server context " + NWServer + " = " + NWServerContext);
    }

    public boolean checkNw51Dependencies()
    {
        System.out.println("CIFSWizard.checkNw51Dependencies: Entry");

        final String NMAS_PRODUCT_ID = "NMAS";
        final String NMAS_MINIMUM_VERSION = "2.0.0";
        final String NMAS_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForNMAS";
        final String EDIR_PRODUCT_ID = "EDIR";
        final String EDIR_MINIMUM_VERSION = "85.0.0";
        final String EDIR_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForEdir";
        final String SPACK_PRODUCT_ID = "SPACK";
        final String SPACK_MINIMUM_VERSION = "5.1.3";
        final String SPACK_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForSpack";

        Driver driver = Driver.getInstance();
        WizardFrame wf = driver.getDriverUI();

        InstallNode node;
        // When the profile has no NMAS node, none of the three checks runs and true is returned.
        if ( (node = findNmasNode()) != null )
        {
            System.out.println("CIFSWizard.checkNw51Dependencies: NMAS node was found - proceed");

            // The bundled NMAS node is selected only when the server lacks NMAS 2.0.0 or later and
            // is deselected otherwise, so its selection follows what the server already has.
            if (checkProductInstalled(NMAS_PRODUCT_ID, NMAS_MINIMUM_VERSION, NMAS_PLEASE_WAIT_MESSAGE) == false)
            {
                System.out.println("CIFSWizard.checkNw51Dependencies: NMAS 2.0.0 or later was not found - install the bundled NMAS");
                /*
                NMAS was not found, set the NMAS node to be selected so that the NMAS node
                will perform an install of NMAS
                */
                node.setSelected();
            }
            else
            {
                System.out.println("CIFSWizard.checkNw51Dependencies: NMAS 2.0.0 or later was found - do not install the bundled NMAS");
                node.unSetSelected();
            }
            
            /*
            Check for eDir (85.0.0 or later)
            */
            if (checkProductInstalled(EDIR_PRODUCT_ID, EDIR_MINIMUM_VERSION, EDIR_PLEASE_WAIT_MESSAGE) == false)
            {
                // A missing or older eDir, and below it a missing or older support pack, each
                // deselect CIFS, show an error and return false; the NMAS node's selection set
                // above stays as it is.
                System.out.println("CIFSWizard.checkNw51Dependencies: eDir 85.0.0 or later was not found - install fails");
                new MessageBox(wf, mf.getMessage("CIFSWizard.edirError"), mf.getMessage("CIFSWizard.edirErrorMsg"), 3, 3);
                this.unSetSelected();
                return false;
            }
 
            /*
            Now check for spack 5.1.3 or later
            */
            if (checkProductInstalled(SPACK_PRODUCT_ID, SPACK_MINIMUM_VERSION, SPACK_PLEASE_WAIT_MESSAGE) == false)
            {
                System.out.println("CIFSWizard.checkNw51Dependencies: Spack 5.1.3 or later was not found - install fails");
                new MessageBox(wf, mf.getMessage("CIFSWizard.spackError"), mf.getMessage("CIFSWizard.spackErrorMsg"), 3, 3);
                this.unSetSelected();
                return false;
            }           
        }
        else
        {
            System.out.println("CIFSWizard.checkNw51Dependencies: NMAS node was not found - profile error");
        }

        return true;
    }

    public boolean checkNw60Dependencies()
    {
        System.out.println("CIFSWizard.checkNw60Dependencies: Entry");

        final String NMAS_PRODUCT_ID = "NMAS";
        final String NMAS_MINIMUM_VERSION = "2.0.0";
        final String NMAS_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForNMAS";
        Driver driver = Driver.getInstance();
        WizardFrame wf = driver.getDriverUI();

        /*
        Check if user decided to install both NMAS and CIFS or just instal CIFS
        */
        if (this.NmasSelected == true)
        {
            /*
            Here if user wants to install NMAS and CIFS, proceed
            */
            System.out.println("CIFSWizard.checkNw60Dependencies: NMAS is selected for install - proceed");
            // When the bundled NMAS is going to be installed no server check is made, since NMAS
            // will arrive with this install.
            return true;
        }
        else
        {
            /*
            We are in a case where NMAS is not available, or NMAS was available, but not selected to be installed.
            We must ensure that the user has NMAS installed before
            they can proceed with the install of CIFS
            */
            if (checkProductInstalled(NMAS_PRODUCT_ID, NMAS_MINIMUM_VERSION, NMAS_PLEASE_WAIT_MESSAGE) == false)
            {
                // NMAS missing, older than 2.0.0, or a database lookup that fails all count as not
                // installed: CIFS is deselected and the error box shown.
                System.out.println("CIFSWizard.checkNw60Dependencies: NMAS 2.0.0 or later was not found - install fails");
                new MessageBox(wf, mf.getMessage("CIFSWizard.NMASError"), mf.getMessage("CIFSWizard.NMASErrorMsg"), 3, 3);
                this.unSetSelected();
                return false;
            }
            else
            {
                System.out.println("CIFSWizard.checkNw60Dependencies: NMAS 2.0.0 or later was found - proceed");
                return true;
            }
        }
    }
    public InstallNode findNmasNode()
    {
        System.out.println("CIFSWizard.findNmasNode: Entry");
        InstallNode node = null;
        String strToSearch = "Novell NMAS Install";

        Driver driver = Driver.getInstance();
        Profile sp = driver.getShippingProfile();
        try
        {
            // Looks the node up by its display name in the shipping profile; any exception,
            // including a failed cast, is logged and treated as no node.
            node = (InstallNode)Profile.findNode(sp, strToSearch);
            if (node != null)
            {
                System.out.println("CIFSWizard.findNmasNode: NMAS node was located");
            }
            else
            {
                System.out.println("CIFSWizard.findNmasNode: NMAS not present in this sp");
            }

            return node;
        }
        catch(Exception ie) {
            ie.printStackTrace();
            System.out.println("CIFSWizard.findNmasNode: Exception");
            return null;
        }
    }
    
    public boolean checkNmasInstalled()
    {
        System.out.println("CIFSWizard.checkNmasInstalled: Entry");

        /* Display the please wait message */
        PleaseWaitBox pleasewait = new PleaseWaitBox(ToolKit.getDefaultToolKit().getDriverUI(), mf.getMessage("NativeFS.pleaseWait"), mf.getMessage("NativeFS.checkingForNMAS"));

        try
        {
            String pdbVersion = null;
            int comp = 100;
            int retVal = 0;
            // Same steps as checkProductInstalled with the product fixed to NMAS and the minimum
            // to 2.0.0; if the database does not open, or anything throws, the box is closed and
            // false returned.
            NInPDB Pdb = new NInPDB(NWServer);
            if(Pdb.open() == 0)
            {
                /*
                Look up the NMAS entry in the PDB, and check product version >= 2.0.0
                */
                
                //RETRIEVE PRODUCT VERSION
                retVal = Pdb.getProductInfo("NMAS");
                if(retVal != 0)
                {
                    System.out.println("CIFSWizard.checkNmasInstalled: NMAS not installed");
                    pleasewait.dispose();
                    return false;
                }
                else if (retVal == 0)
                {
                    pdbVersion = Pdb.getStringProductVersion();
                    pdbVersion = pdbVersion.trim();
                    System.out.println("CIFSWizard.checkNmasInstalled: NMAS version is " + pdbVersion);
                    // compareVersionStrings compares numeric parts as numbers, so a version such as
                    // "10.0.0" counts as higher than "2.0.0".
                    comp = compareVersionStrings(pdbVersion, "2.0.0");
                    System.out.println("CIFSWizard.checkNmasInstalled: Compare NMAS version " + pdbVersion + " against 2.0.0 = " + comp);
                    if (comp < 0)
                    {
                        /*
                        NMAS was less than 2.0.0, so install is not allowed
                        */
                        System.out.println("CIFSWizard.checkNmasInstalled: NMAS was < 2.0.0 - install is not allowed");
                        pleasewait.dispose();
                        return false;
                    }
                    else
                    {
                        System.out.println("CIFSWizard.checkNmasInstalled: NMAS version is acceptable");
                        pleasewait.dispose();
                        return true;
                    }
                }
            }
        }
        catch(Exception eh)
        {
            eh.printStackTrace();
        }
        pleasewait.dispose();
        return false;
    }

    public boolean checkProductInstalled(String product, String minimumVersion, String pleaseWaitMessage)
    {
        System.out.println("CIFSWizard.checkProductInstalled: Entry");

        /* Display the please wait message */
        PleaseWaitBox pleasewait = new PleaseWaitBox(ToolKit.getDefaultToolKit().getDriverUI(), mf.getMessage("NativeFS.pleaseWait"),
            mf.getMessage(pleaseWaitMessage));

        try
        {
            String pdbVersion = null;
            int comp = 100;
            int retVal = 0;
            // The database is opened on NWServer, so getServerNameTreeContext must have set it;
            // open must return 0 to go on, and a non-zero getProductInfo result is logged as
            // product not found.
            NInPDB Pdb = new NInPDB(NWServer);
            if(Pdb.open() == 0)
            {
                /*
                Look up the product entry in the PDB, and check product version >= minimum version
                */
             
                //RETRIEVE PRODUCT VERSION
                retVal = Pdb.getProductInfo(product);
                if(retVal != 0)
                {
                    System.out.println("CIFSWizard.checkProductInstalled: Product " + product + " was not found");
                    pleasewait.dispose();
                    return false;
                }
                else if (retVal == 0)
                {
                    pdbVersion = Pdb.getStringProductVersion();
                    pdbVersion = pdbVersion.trim();
                    System.out.println("CIFSWizard.checkProductInstalled: Product " + product + " version is " + pdbVersion);
                    // Example: installed 5.1.2 against minimum 5.1.3 compares 5 with 5, 1 with 1,
                    // then 2 with 3, so the result is negative and false is returned; 85.1.0
                    // against 85.0.0 gives a positive result and true.
                    comp = compareVersionStrings(pdbVersion, minimumVersion);
                    System.out.println("CIFSWizard.checkProductInstalled: Compare product version " + pdbVersion + " with minimum version " + minimumVersion + " = " + comp);
                    if (comp < 0)
                    {
                        /*
                        Product was less than minimum version, so install is not allowed
                        */
                        System.out.println("CIFSWizard.checkProductInstalled: Product version was less than minimum - install is not allowed");

                        pleasewait.dispose();
                        return false;
                    }
                    else
                    {
                        System.out.println("CIFSWizard.checkProductInstalled: Product version is acceptable");
                        pleasewait.dispose();
                        return true;
                    }
                }
            }
        }
        catch(Exception eh)
        {
            eh.printStackTrace();
        }
        // Reached when the database does not open or anything throws; the wait box is closed on
        // every path out of the method.
        pleasewait.dispose();
        return false;
    }
    
    public boolean checNFAWInstalled()
    {
        System.out.println("CIFSWizard.checNFAWInstalled: Entry");

        /* Display the please wait message */
        PleaseWaitBox pleasewait = new PleaseWaitBox(ToolKit.getDefaultToolKit().getDriverUI(), mf.getMessage("NativeFS.pleaseWait"), mf.getMessage("NativeFS.checkingForNFAW"));

        try
        {
            String pdbVersion = null;
            
            int retVal = 0;
            NInPDB Pdb = new NInPDB(NWServer);
            if(Pdb.open() == 0)
            {
                /*
                Look up the NFAW entry in the PDB
                */
                
                //RETRIEVE PRODUCT VERSION
                retVal = Pdb.getProductInfo("NFAW");
                if(retVal != 0)
                {
                    System.out.println("CIFSWizard.checNFAWInstalled: New Install");
                    pleasewait.dispose();
                    return false; // means it is a new install
                }                                    
                // Any version counts as an upgrade; the version string is only logged.
                pdbVersion = Pdb.getStringProductVersion();
                pdbVersion = pdbVersion.trim();
                System.out.println("CIFSWizard.checNFAWInstalled: Upgrade, current NFAW version is " + pdbVersion);
                pleasewait.dispose();
                return true; 
            }
        }
        catch(Exception eh)
        {
            eh.printStackTrace();
        }
        // A database that fails to open, or an exception, is treated as a new install.
        pleasewait.dispose();
        return false;
    }
    
    /**
     *  function for comparing versions requires that the versions be set up
     *  numbers separated by a '.'
     *  returns > 0 if new version is higher, 0 if equal, and < 0 if existing
     *  version is higher; numeric parts are compared as numbers, others as strings
     *
     *  @param    newVersion  version String of the new product
     *  @param    existingVersion version String of the existing product
     */
    int compareVersionStrings(String newVersion, String existingVersion)
    {
        // Stays 100 when either string has no parts at all, so that case reports the new version
        // as higher.
        int comp = 100; // Arbitrary default value

        if(newVersion == null)
        {
            return -1;
        }

        if(existingVersion == null)
        {
            return 1;
        }

        // Created a String tokenizer to go through a series of numbers separated by a '.'
        StringTokenizer newStrTok = new StringTokenizer(newVersion, ".");
        StringTokenizer existStrTok = new StringTokenizer(existingVersion, ".");

        // Only as many parts as the shorter string has are compared, so 2.0 against 2.0.0 returns
        // 0.
        while(newStrTok.hasMoreElements() && existStrTok.hasMoreElements())
        {
            String nVer = newStrTok.nextToken();
            String eVer = existStrTok.nextToken();
            // Parts are compared as numbers when both are numeric, so "9" sorts below "10".
            // Otherwise they are compared as strings.
            try
            {
                // Example: 2.10 against 2.9 gives 2 equal to 2, then 10 above 9, so 1. With 2.0a
                // against 2.0b the second parts are not numbers, and comparing 0a with 0b as
                // strings gives a negative result.
                comp = Integer.compare(Integer.parseInt(nVer), Integer.parseInt(eVer));
            }
            catch (NumberFormatException nfe)
            {
                comp = nVer.compareTo(eVer);
            }
            if(comp != 0)
            {
                // The first differing part decides the result
                break;
            }
        }

        return comp;
    }

    public void saveSettingsToResponseFile()
    {
        System.out.println("CIFSWizard.saveSettingsToResponseFile: Entry");
        // Records this product in the Settings section under its ID name, with an empty value,
        // before the CIFS sections are written.
        rf.putString("Settings", getIDName(), "");

        // Each writer owns one group of keys, and the matching build method called by
        // preInstallValidate reads back the same section and key names.
        writeCIFSParametersToResponseFile(rf, mf);
        writeAuthSetupDataToResponseFile(rf, mf);
        writeIPAttachDataToResponseFile(rf, mf);
        writeSharePointsDataToResponseFile(rf, mf);
        writeContextUIDataToResponseFile(rf, mf);

        System.out.println("CIFSWizard.saveSettingsToResponseFile: Exit");
    }

    /**
    * The following methods save the necessary information to the response file.
    */
    public void writeCIFSParametersToResponseFile(ResponseFile rf, PropertiesMsgFile mf)
    {
        // Only the name, comment and unicode flag are written; oplocks and async are not stored,
        // so the read-back has just these three keys.
        rf.putString(CifsParametersSection, "servername", serverName);
        rf.putString(CifsParametersSection, "servercomment", serverComment);
        rf.putString(CifsParametersSection, "unicode", String.valueOf(unicode));
        
    }

    public void writeAuthSetupDataToResponseFile(ResponseFile rf, PropertiesMsgFile mf)
    {
        // The mode is stored under the key domain; updateCifsCfg treats the value domain as NT
        // domain mode and any other value as workgroup mode.
        rf.putString(CifsAuthenticationSection, "domain", authenticationMode);
        rf.putString(CifsAuthenticationSection, "wkgpName", workgroupName);
        rf.putString(CifsAuthenticationSection, "pdc", PDCname);
        rf.putString(CifsAuthenticationSection, "pdcaddr", PDCaddress);
        rf.putString(CifsAuthenticationSection, "wins", WINSaddress);        
    }

    public void writeIPAttachDataToResponseFile(ResponseFile rf, PropertiesMsgFile mf)
    {
        // All six slots are written, blanks included, so the reader finds ethaddress0 to
        // ethaddress5; updateCifsCfg later skips any that read back as empty strings.
        if (enableAllAddresses == false)
        {
            rf.putString(CifsIPAddressSection, "enableAllAddresses", "false");

            for (int i = 0; i < 6; i ++)
            {
                rf.putString(CifsIPAddressSection, "ethaddress" + i, ethaddress[i]);
            }
        }
        else
        {
            rf.putString(CifsIPAddressSection, "enableAllAddresses", "true");
        }
    }

    public void writeSharePointsDataToResponseFile(ResponseFile rf, PropertiesMsgFile mf)
    {
        if (shareAllVolumes == false)
        {
            CIFSSharePoint sp;

            rf.putString(CifsShareAllSection, "shareAllVolumes", "false");

            for (int i = 0; i < sharepoints.size(); i ++)
            {
                sp = (CIFSSharePoint)sharepoints.elementAt(i);

                // Example: the third share point goes to section NFAW: CIFS Share Point:2, the
                // same name the reader builds from CifsSharePointSection and its count.
                sharePointName = "NFAW: CIFS Share Point:".concat(String.valueOf(i));
                rf.putString(sharePointName, "Path", sp.getPath());
                rf.putString(sharePointName, "Name", sp.getName());
                rf.putString(sharePointName, "Connections", sp.getConnections());
                rf.putString(sharePointName, "Comment", sp.getComment());
            }
        }
        else
        {
            rf.putString(CifsShareAllSection, "shareAllVolumes", "true");
        }
    }

    public void writeContextUIDataToResponseFile(ResponseFile rf, PropertiesMsgFile mf)
    {
       System.out.println("CIFSWizard.writeContextUIDataToResponseFile: Entry, Context vector size = " + contexts.size());

        // Keys are numbered context0, context1 and so on in list order; the reader stops at the
        // first missing number, so the numbering must stay without gaps.
        for (int i = 0; i < contexts.size(); i ++)
        {
            rf.putString(CifsContextSection, "context".concat(String.valueOf(i)), (String)contexts.elementAt(i));
            System.out.println("CIFSWizard.writeContextUIDataToResponseFile: Context context" + String.valueOf(i) + "=" + (String)contexts.elementAt(i) + " added to response file");
        }
    }

    public void preInstallValidate(InstallLocationProxy location)
    {
        // These locals shadow the fields, and the response file comes from the driver rather than
        // from the toolkit that initialize uses.
        PropertiesMsgFile mf;
        ResponseFile rf;

        System.out.println("CIFSWizard.preInstallValidate: Entry");

        mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
	    rf = Driver.getInstance().getResponseFile();

        // The five reads fill the FromResFile fields that updateCifsCfg and updateCifsctxsCfg use,
        // so this must run before applySettings does its file updates.
        System.out.println("CIFSWizard.preInstallValidate: Read data from response file");

        /*
        Get the CIFS parameters from the response file
        */
        buildCIFSParametersDataFromResponseFile(rf);
        buildAuthSetupDataFromResponseFile(rf);
        buildIPAttachDataFromResponseFile(rf);
        buildSharePointsDataFromResponseFile(rf);
        buildContextUIDataFromResponseFile(rf);

        System.out.println("CIFSWizard.preInstallValidate: Completed reading data from response file");
    }

    /**
    * The following methods load the preinstall information from the response file.
    */
    public void buildCIFSParametersDataFromResponseFile(ResponseFile rf)
    {
        System.out.println("CIFSWizard.buildCIFSParametersDataFromResponseFile: Entry");

        serverNameFromResFile = rf.getString(CifsParametersSection, "servername");
        serverCommentFromResFile = rf.getString(CifsParametersSection, "servercomment");
        // Only the exact lowercase string true reads as true; the key must be present for the
        // comparison to run.
        unicodeFromResFile = ((rf.getString(CifsParametersSection, "unicode")).equals ("true"));
    }

    public void buildAuthSetupDataFromResponseFile(ResponseFile rf)
    {
        System.out.println("CIFSWizard.buildAuthSetupDataFromResponseFile: Entry");

        // Read back without defaults; updateCifsCfg later compares these values with the empty
        // string and with domain.
        authenticationModeFromResFile = rf.getString(CifsAuthenticationSection, "domain");        
        workgroupNameFromResFile = rf.getString(CifsAuthenticationSection, "wkgpName");
        PDCnameFromResFile = rf.getString(CifsAuthenticationSection, "pdc");
        PDCaddressFromResFile = rf.getString(CifsAuthenticationSection, "pdcaddr");
        WINSaddressFromResFile = rf.getString(CifsAuthenticationSection, "wins");
    }

    public void buildIPAttachDataFromResponseFile(ResponseFile rf)
    {
        String sec = null;
        int count = 0;

        System.out.println("CIFSWizard.buildIPAttachDataFromResponseFile: Entry");
        
        /*
        * If enableAllAddresses is "false", read the ethaddress entries until
        * one is missing. If there is no enableAllAddresses entry, all
        * addresses are enabled.
        */
        sec = rf.getString(CifsIPAddressSection,"enableAllAddresses");
        
        // A missing key means all addresses are enabled, and any value other than false also
        // enables them all.
        if (sec != null)
        {
            if (sec.equals ("false") == false)
            {
                this.enableAllAddressesFromResFile = true;
            }
            else
            {
                this.enableAllAddressesFromResFile = false;
            }

            if (this.enableAllAddressesFromResFile == false)
            {
                // Reads ethaddress0, ethaddress1 and onward until a key is missing, so with the
                // writer's six slots this reads six values, blanks included.
                sec = rf.getString(CifsIPAddressSection, "ethaddress".concat(String.valueOf(0)));
                while (sec != null)
                {
                    ethaddressesFromResFile.addElement(sec);
                    System.out.println("CIFSWizard.buildIPAttachDataFromResponseFile: ethaddress " + sec + " returned from response file");
                    sec = rf.getString(CifsIPAddressSection, "ethaddress".concat(String.valueOf(++count)));
                }
            }
        }
        else
        {
            this.enableAllAddressesFromResFile = true;
        }
    }

    public void buildSharePointsDataFromResponseFile(ResponseFile rf)
    {
        String sec = null;
        int count = 0;

        System.out.println("CIFSWizard.buildSharePointsDataFromResponseFile: Entry");

        sec = rf.getString(CifsShareAllSection, "shareAllVolumes");
        
        // When the shareAllVolumes key is missing nothing is read and the flag keeps its previous
        // value.
        if (sec != null)
        {
            /*
            Only an explicit "false" turns off sharing all volumes
            */
            if (sec.equals ("false") == false)
            {
                shareAllVolumesFromResFile = true;
            }
            else
            {
                shareAllVolumesFromResFile = false;
            }

            /*
            Now iterate through all the share points
            */
            if (shareAllVolumesFromResFile == false)
            {
                // A share point section counts as present when getFirstEntry returns non-null, so
                // reading stops at the first numbered section that has no entries.
                sec = rf.getFirstEntry(CifsSharePointSection.concat(String.valueOf(count)));
                while (sec != null)
                {
                    // Each value is read by key from the same numbered section, for example Path
                    // from NFAW: CIFS Share Point:0 on the first pass.
                    String path =  rf.getString(CifsSharePointSection.concat(String.valueOf(count)), "Path");
                    String name = rf.getString(CifsSharePointSection.concat(String.valueOf(count)), "Name");
                    String connections = rf.getString(CifsSharePointSection.concat(String.valueOf(count)), "Connections");
                    String comment = rf.getString(CifsSharePointSection.concat(String.valueOf(count)), "Comment");

                    CIFSSharePoint sp = new CIFSSharePoint(path, name, connections, comment);
                    sharepointsFromResFile.addElement(sp);

                    System.out.println("CIFSWizard.buildSharePointsDataFromResponseFile: path=" + path + ", name=" + name + ", connections=" + connections + ", comment=" + comment + " added to share points");

                    sec = rf.getFirstEntry(CifsSharePointSection.concat(String.valueOf(++count)));
                }
            }
            else
            {
                shareAllVolumesFromResFile = true;
                System.out.println("CIFSWizard.buildSharePointsDataFromResponseFile: Share all volumes");
            }
        }
    }
    public void buildContextUIDataFromResponseFile(ResponseFile rf)
    {
        String sec = null;
        int count = 0;

        System.out.println("CIFSWizard.buildContextUIDataFromResponseFile: Entry");

        // Stops at the first missing contextN key; count is increased inside the log line, so the
        // next read uses the new count, giving context0, context1 and so on.
        sec = rf.getString(CifsContextSection, "context".concat(String.valueOf(count)));
        while (sec != null)
        {
            contextsFromResFile.addElement(sec);
            System.out.println("CIFSWizard.buildContextUIDataFromResponseFile: Context #" + " " + count++ + " " + sec + " returned from response file");
            sec = rf.getString(CifsContextSection, "context".concat(String.valueOf(count)));
        }
    }

    /**
     * prompt a message to the screen
     */
    public static void promptInfo(String title, String message)
    {
        JFrame parentFrame;
        ToolKit tk = ToolKit.getDefaultToolKit();

        parentFrame = tk.getPanelManager().getCurrentFrame();
        // With no current frame, a new JFrame becomes the parent so the message box still has one.
        if (parentFrame == null)
        {
            // This Will Prevent Exception When There Is No Current Frame
            parentFrame = new JFrame();
        }
        new MessageBox(parentFrame, title, message, 3, 0);
    }

    /**
    * The following methods for CIFS install and uninstall
    */
    public void applySettings()
    {
        System.out.println("CIFSWizard.applySettings: Entry");

        Driver driver = Driver.getInstance();
        WizardFrame wf = driver.getDriverUI();

        boolean rc = true;
        int size = 0;

        // The parent's settings are applied first, before the admin check below.
        super.applySettings();

        /*
        Proceed only if we have admin rights
        */
        if (lm.getUserWithAdminRights() == false)
        {
            // Without admin rights nothing on the server is changed and no product entry is
            // removed.
            new MessageBox(wf, mf.getMessage("CIFSWizard.loginError"), mf.getMessage("CIFSWizard.loginErrorMsg"), 3, 3);
            this.unSetSelected();
            return;
        }
        
        // An upgrade only replaces the lsmcifs login method; the config files are left as they
        // are, and a failure here does not remove the NFAW entry.
        if (cifsUpgrade == true)
        {
            /*
            For a CIFS Upgrade, only install the lsmcifs login method and exit
            */
            if (installLsmCifs() == true)
            {
                System.out.println("CIFSWizard.applySettings: Upgrade of lsmcifs login method was successful");
                System.out.println("CIFSWizard.applySettings: Exit - CIFS Upgrade was successful");
                return;
            }
            else
            {
                System.out.println("CIFSWizard.applySettings: Exit - CIFS Upgrade failed");
                new MessageBox(wf, mf.getMessage("CIFSWizard.installationFailed"), mf.getMessage("CIFSWizard.installationFailedMsg"), 3, 3);
                return;
            }
        }

        /*
        update the autoexec.ncf file
        */
        rc = updateAutoexec(ADD);
        // Each step runs only if the one before it succeeded: autoexec.ncf, then cifs.cfg, then
        // cifsctxs.cfg, then the login method; a later failure leaves the earlier file changes in
        // place.
        if (rc == true)
        {
            System.out.println("CIFSWizard.applySettings: Update of autoexec.ncf was successful");

            /*
            update the cifs.cfg file
            */
            rc = updateCifsCfg();
            if (rc == true)
            {
                System.out.println("CIFSWizard.applySettings: Update of cifs.cfg was successful");

                /*
                update the cifsctxs.cfg file
                */
                rc = updateCifsctxsCfg();
                if (rc == true)
                {
                    System.out.println("CIFSWizard.applySettings: Update of cifsctxs.cfg was successful");

                    /*
                    install the lsmcifs login method
                    */
                    rc = installLsmCifs();
                    if (rc == true)
                    {
                        System.out.println("CIFSWizard.applySettings: Install of lsmcifs login method was successful");                        
                        System.out.println("CIFSWizard.applySettings: Exit - CIFS Installation was successful");
                        // This return is the only success exit of a new install; every failure
                        // falls through to the cleanup below.
                        return;
                    }
                    else
                    {
                        System.out.println("CIFSWizard.applySettings: Install of lsmcifs login method failed");
                    }
                }
                else
                {
                    System.out.println("CIFSWizard.applySettings: Update of cifsctxs.cfg failed");
                }
            }
            else
            {
                System.out.println("CIFSWizard.applySettings: Update of cifs.cfg failed");
            }
        }
        else
        {
            System.out.println("CIFSWizard.applySettings: Update of autoexec.ncf failed");
        }

        /*
        If we get here, then some part of CIFS installation failed, get rid of the CIFS entry in products.dat
        */
        pdbEntryRemove("NFAW");

        // With the NFAW entry gone from products.dat, a later checNFAWInstalled call finds no
        // entry and treats the server as a new install.
        System.out.println("CIFSWizard.applySettings: Exit - CIFS Install failed");
        new MessageBox(wf, mf.getMessage("CIFSWizard.installationFailed"), mf.getMessage("CIFSWizard.installationFailedMsg"), 3, 3);
    }

    public boolean updateAutoexec(int option)
    {
        System.out.println("CIFSWizard.updateAutoexec: Entry");

        ConfigFile ancf = null;
        // The three lines form one block: a start marker, the CIFSSTRT.NCF line and an end marker,
        // each searched and handled on its own.
        String [] commandLine = new String [3];
        commandLine[0] = "# -- Added by CIFS Install --";
        commandLine[1] = "CIFSSTRT.NCF";
        commandLine[2] = "# -- End of CIFS Install --";

        /*
        If for some reason NWServer is null, query it here from the destination location
        */
        if (NWServer == null)
        {
            // NWServer starts as an empty string, so this refresh runs only when it was set to
            // null or after deserialization.
            System.out.println("CIFSWizard.updateAutoexec: Yikes - NWServer is null, refresh it");

            try
            {
            NWServer = getDestinationLocation(0).getServerName();
            System.out.println("CIFSWizard.updateAutoexec: Destination server = " + NWServer);
            }
            catch (InstallException ie) {
                    ie.printStackTrace();
                    System.out.println("CIFSWizard.updateAutoexec: Get destination server failed");
            }
        }

        try
        {
            ancf = ConfigFile.open(NWServer, "sys:\\system", "autoexec.ncf");
            int line = 0;

            // CIFS lines
            for (int i = 0; i < 3; i++)
            {
                // find a line
                line = ancf.search(commandLine[i]);

                // if line found ( != -1 ) delete the line
                if (line != -1)
                {
                    // Deleting before inserting means repeating ADD moves each found line to the
                    // end rather than adding a second copy; REMOVE stops after the delete.
                    ancf.deleteLine(line);
                }

                /*
                * when adding, insert the line again at the end
                */
                if (option == ADD)
                {
                    // Each line is appended at END in loop order, so the block ends up as start
                    // marker, command line, end marker.
                    ancf.insertLine(commandLine[i], "END");
                }
            }

            // close file
            ancf.close();
            return true;
        }
        catch (InstallException ie)
        {
            // Any InstallException from opening, editing or closing the file returns false, which
            // applySettings treats as a failed step.
            ie.printStackTrace();
            System.out.println("CIFSWizard.updateAutoexec: Update failed with exception");
            return false;
        }
    }

    public boolean updateCifsCfg()
    {
        int size = 0;
        ConfigFile cifscfg = null;

        System.out.println("CIFSWizard.updateCifsCfg: Entry");

        try
        {
            /*
            read in response file and create the cifs.cfg
            */
            cifscfg =  ConfigFile.open(NWServer, "sys:\\etc", "cifs.cfg", true);

            // The same truncation as registerSettingsPanels: a read-back name equal to the NCP
            // server name, ignoring case, is replaced, so FS1 becomes FS1_W and a 16-character
            // name becomes its first 13 characters plus _W.
            if (NWServer.equalsIgnoreCase(serverNameFromResFile) == true)
            {
                /*
                The cifs server name cannot be the same as the ncp server name, so
                set the cifs server name to be the ncp server name, truncated to
                13 characters, plus _W
                */
                String tempServer;
                if (NWServer.length() <= 13)
                {
                    tempServer = NWServer.concat("_W");
                }
                else
                {
                    tempServer = NWServer.substring(0, 13);
                    tempServer = tempServer.concat("_W");
                }
                cifscfg.insertLine("-SERVERNAME '" + tempServer + "'", "END");
            }
            else
            {
                cifscfg.insertLine("-SERVERNAME '" + serverNameFromResFile + "'", "END");
            }
            // Lines are appended at END in this order: name, comment, unicode, authentication,
            // domain or workgroup, PDC, WINS, attach and share lines.
            cifscfg.insertLine("-COMMENT '" + serverCommentFromResFile + "'", "END");
            // Example: unicode stored as true writes -UNICODE ON; any other stored value writes
            // -UNICODE OFF.
            cifscfg.insertLine("-UNICODE " + (unicodeFromResFile == true ? "ON" : "OFF"), "END");
            cifscfg.insertLine("-AUTHENT " + authenticationModeFromResFile, "END");

            /*
            If Domain mode is NT domain, then include -DOMAIN
            If Domain mode is workgroup, then include -WORKGROUP
            */
            if (authenticationModeFromResFile.equals("domain"))
            {
                System.out.println("CIFSWizard.updateCifsCfg: Domain mode");
				cifscfg.insertLine("-DOMAIN '" + workgroupNameFromResFile + "'", "END");
            }
            else
            {
                System.out.println("CIFSWizard.updateCifsCfg: Workgroup (local) mode");
                cifscfg.insertLine("-WORKGROUP '" + workgroupNameFromResFile + "'", "END");
            }

            /*
            For non-samesubnet case
            set the PDC name if the PDC addr is empty
            set the PDC name and PDC address if the PDC addr is specified
            if PDC name is empty, do not insert anything into the config file
            */
            if (authenticationModeFromResFile.equals("domain") && (sameSubnet == false))
            {
                // sameSubnet comes from its setter, not from the response file, since no build
                // method reads it. Example: name PDC1 with an address writes -PDC 'PDC1' followed
                // by the address; name only writes -PDCNAME 'PDC1'; no name writes nothing.
                if (!PDCnameFromResFile.equals("") && !PDCaddressFromResFile.equals(""))
                {
                    cifscfg.insertLine("-PDC '" + PDCnameFromResFile + "' " + PDCaddressFromResFile, "END");
                }
                else if (!PDCnameFromResFile.equals("") && PDCaddressFromResFile.equals(""))
                {
                    cifscfg.insertLine("-PDCNAME '" + PDCnameFromResFile + "'", "END");
                }
            }

            // An empty WINS value adds no line; a set value is written without quotes.
            if (!WINSaddressFromResFile.equals(""))
            {
                cifscfg.insertLine("-WINS " + WINSaddressFromResFile, "END");
            }

            /*
            Unless all addresses are enabled, add an -ATTACH line for each
            address that is not blank
            */
            if (enableAllAddressesFromResFile == false)
            {
                size = ethaddressesFromResFile.size();
                for (int i= 0; i < size; i ++)
                {
                    String s = (String)ethaddressesFromResFile.elementAt(i);
                    if (!s.equals(""))
                    {
                        // Addresses are written unquoted, one -ATTACH line each, in the order read
                        // back.
                        cifscfg.insertLine("-ATTACH " + s, "END");
                    }
                }
            }

            /*
            Unless all volumes are shared, add a -SHARE line for each share point
            */
            if (shareAllVolumesFromResFile == false)
            {
                CIFSSharePoint temp;
                size = sharepointsFromResFile.size();

                for (int i = 0; i < size; i++)
                {
                    temp = (CIFSSharePoint)sharepointsFromResFile.elementAt(i);
                    // Example: path VOL1:data, name DATA, connections 10 and comment Team files
                    // give -SHARE 'VOL1:data' 'DATA' 10 'Team files'.
                    cifscfg.insertLine("-SHARE '" + temp.getPath() + "' '" + temp.getName() +
                       "' " + temp.getConnections() + " '" + temp.getComment() + "'", "END");
                }
            }

            // close file
            cifscfg.close();
            return true;
        }
        catch (InstallException ie)
        {
            ie.printStackTrace();
            System.out.println("CIFSWizard.updateCifsCfg: Update failed with exception");
            return false;
        }
    }

    public boolean updateCifsctxsCfg()
    {
        int size = 0;
        ConfigFile cifsctxscfg = null;

        System.out.println("CIFSWizard.updateCifsctxsCfg: Entry");

        try
        {
            /*
            Read the contexts from the response file, and write each one to the cifsctxs.cfg file
            */
            cifsctxscfg = ConfigFile.open(NWServer, "sys:\\etc", "cifsctxs.cfg", true);

            /*
            Establish the contexts that were in the list box in the UI
            */
            size = contextsFromResFile.size();
            // Each context read back becomes one line in read order; the server context added by
            // registerSettingsPanels comes first unless the list was cleared later.
            System.out.println("CIFSWizard.updateCifsctxsCfg: Contexts number = " + size + " returned from response file");
            for (int i= 0; i < size; i ++)
            {
                String s = (String)contextsFromResFile.elementAt(i);
                System.out.println("CIFSWizard.updateCifsctxsCfg: Context " + s + " returned from response file");
                cifsctxscfg.insertLine(s, "END");
            }

            // close file
            cifsctxscfg.close();
            return true;
        }
        catch (InstallException ie)
        {
            ie.printStackTrace();
            System.out.println("CIFSWizard.updateCifsctxsCfg: Update failed with exception");
            return false;
        }
    }

    public boolean installSimplePassword()
    {
        System.out.println("CIFSWizard.installSimplePassword: Entry");

        /*
        Install the simple password login method; a failure is logged but
        does not stop the install
        */
        boolean continueProcessing = true;
        String loginMethod = "Simple Password";
        String loginConfigFile = "sys:\\public\\nmas\\methods\\Novell\\SimplePassword\\config.txt";
        String loginValueComponent = "Simple Password;Logged in;Simple Password";
        // Passed as false to installLoginMethod, unlike installLsmCifs, which passes true for the
        // same parameter.
        final boolean DO_NOT_REPLACE = false;

        /* Display the please wait message */
        PleaseWaitBox pleasewait = new PleaseWaitBox(ToolKit.getDefaultToolKit().getDriverUI(), mf.getMessage("NativeFS.pleaseWait"), mf.getMessage("NativeFS.installingSimplePasswordLoginMethod"));

        continueProcessing = lm.installLoginMethod(NWServer, NWServerContext, NWTree, loginMethod, loginConfigFile, loginValueComponent, DO_NOT_REPLACE);
        pleasewait.dispose();

        // A failure is only logged; true is returned on both paths, so callers cannot tell the two
        // apart.
        if (continueProcessing == false)
        {
            System.out.println("CIFSWizard.installSimplePassword: Install of Simple Password login method failed");
            System.out.println("CIFSWizard.installSimplePassword: Continue for now");
            return true;
        }

        return true;
    }

    public boolean installLsmCifs()
    {
        System.out.println("CIFSWizard.installLsmCifs: Entry");

        boolean continueProcessing = true;
        String loginMethod = "lsmcifs";
        String loginConfigFileClient = "sys\\public\\nmas\\methods\\cifs\\config.txt";
        String loginConfigFileServer = "sys:\\public\\nmas\\methods\\cifs\\config.txt";
        String loginValueComponent = "lsmcifs;logged in;lsmcifs";
        final boolean REPLACE = true;
        String loginConfigFile;

        // When getOSType does not return 1, the config file is reached through a path of the form
        // two backslashes, server, backslash, client path, so server FS1 gives
        // \\FS1\sys\public\nmas\methods\cifs\config.txt; otherwise the sys: volume path is used.
        if ( Util.getOSType() != 1 )
        {
            // append the destination server name
            StringBuffer sb = new StringBuffer();
            sb.append("\\");
            sb.append("\\");
            sb.append(NWServer);
            sb.append("\\");
            sb.append(loginConfigFileClient);
            loginConfigFile = sb.toString();
        }
        else
        {
            loginConfigFile = loginConfigFileServer;
        }

        /* Display the please wait message */
        PleaseWaitBox pleasewait = new PleaseWaitBox(ToolKit.getDefaultToolKit().getDriverUI(), mf.getMessage("NativeFS.pleaseWait"), mf.getMessage("NativeFS.installingCifsLoginMethod"));

        // Uses the server, tree and context from getServerNameTreeContext, so that must have run;
        // REPLACE is passed as true, and a false result makes applySettings report failure.
        continueProcessing = lm.installLoginMethod(NWServer, NWServerContext, NWTree, loginMethod, loginConfigFile, loginValueComponent, REPLACE);
        pleasewait.dispose();

        if (continueProcessing == false)
        {
            System.out.println("CIFSWizard.installLsmCifs: Install of lsmcifs login method failed");
            return false;
        }

        return true;
    }

    public int nodeRemove(byte mode, InstallLocationProxy location) throws InstallException
    {
        int rc = 0;
        boolean rcBoolean = true;
        String loginMethod = "lsmcifs";
        String loginValueComponent = "lsmcifs;logged in;lsmcifs";

        System.out.println("CIFSWizard.nodeRemove: Entry");

        /*
        If this is a CIFS upgrade, exit out
        */
        if (cifsUpgrade == true)
        {
            // An upgrade leaves everything in place and reports 0 without calling the parent's
            // removal.
            System.out.println("CIFSWizard.nodeRemove: This is an Upgrade");          
            return 0;
        }

        // Only mode 3 goes on to remove anything; every other mode returns 0 and also skips the
        // parent's nodeRemove.
        if (mode == 3)
        {
            System.out.println("CIFSWizard.nodeRemove: Uninstall");
        }
        else
        {
            System.out.println("CIFSWizard.nodeRemove: Not uninstall");
            return 0;
        }

        /*
        Set up whatever is still missing before removing
        */
        if (rf == null)
        {
            // These fields are transient, so after deserialization they are null; each is rebuilt
            // the same way initialize sets it up.
            System.out.println("CIFSWizard.nodeRemove: rf was null - get the response file");
            tk = ToolKit.getDefaultToolKit();
            mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
            rf = tk.getResponseFile();
        }

        if (NWServer == null)
        {
            System.out.println("CIFSWizard.nodeRemove: NWServer was null - get the server info");
            getServerNameTreeContext();
        }

        if (lm == null)
        {
            System.out.println("CIFSWizard.nodeRemove: lm was null - instantiate the login method class");
            lm = new NativeFSLoginMethods(this);
        }

        try
        {
            // A failure in the parent's removal is logged, rc stays 0, and the CIFS cleanup below
            // still runs.
            rc = super.nodeRemove(mode, location);
        }
        catch (InstallException ie) {
            ie.printStackTrace();
            System.out.println("CIFSWizard.nodeRemove: super.nodeRemove failed");
        }

        if (mode == 3)
        {
            System.out.println("CIFSWizard.nodeRemove: Continue uninstall");
            System.out.println("CIFSWizard.nodeRemove: Removing the cifs info from autoexec.ncf, etc.");
            // Removes the CIFS block from autoexec.ncf; its result does not change rc.
            rcBoolean = updateAutoexec(REMOVE);

            /*
            Delete the cifs property in the NCP server object
            */
            deleteCIFSServerNameAttr();
        }

        System.out.println("CIFSWizard.nodeRemove: Exit, rc = " + rc);
        return rc;
    }

    public void pdbEntryRemove(String productID)
    {
        // Removes the product's entry in the database on NWServer, so NWServer must still name the
        // destination server.
        NInPDB pdb = new NInPDB(NWServer);
        pdb.removeEntryFromProductsDat(productID);
    }

    public void deleteCIFSServerNameAttr()
    {
        System.out.println("CIFSWizard.deleteCIFSServerNameAttr: Entry");

        ObjectEntry serverOE = null;
        // Example: tree T1, server FS1 and context eng.corp give T1/FS1.eng.corp, which relies on
        // the stripped context from getServerNameTreeContext.
        String objEntryStr = String.valueOf(NWTree) + "/" + NWServer + "." + NWServerContext;
        System.out.println("CIFSWizard.deleteCIFSServerNameAttr:" + objEntryStr);

        NDSNamespaceImpl nameSpace = new NDSNamespaceImpl();

        /*
        Open the NCP Server object
        */
        int tryCount = 0;
        // Retries without delay: each failure raises tryCount, and the 52nd failure in a row
        // returns without deleting anything.
        while (serverOE == null)
        {
            try
            {
                serverOE = nameSpace.getObjectEntry(objEntryStr);
            }
            catch (Exception e)
            {
                if (tryCount > 50)
                    return;
                tryCount++;
                serverOE = null;
                continue;
            }
            
        }

        // Reads the object's details, drops the nfapCIFSServerName attribute from that copy, then
        // writes the object back; any exception ends the method silently, and the success line
        // goes to standard error.
        try
        {
            /*
            Read in the attr value
            */
            NSObject ncpServerObj = nameSpace.getDetails(serverOE);

            /*
            Delete the attribute
            */
            ncpServerObj.deleteAttribute("nfapCIFSServerName");

            /*
            Now update the d-tree
            */
            nameSpace.update(ncpServerObj);
            System.err.println("CIFSWizard.deleteCIFSServerNameAttr: Deleted nfapCIFSServerName attr from " + NWServer + " NCP Server");
        }
        catch (Exception e)
        {
            return;
        }               
    }
}
