package com.novell.nss.admin;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.widgets.NWizard;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.SelectTreeAndServer;
import com.novell.nss.c1common.nssC1LibMain;

import java.awt.Frame;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

public class StorageMain extends nssC1LibMain {

	private static final NSSAdminTools adminRes = new NSSAdminTools();
	public static NSSAdminToolBar nssAdminToolBar = null;
	public static NSSAdminMenu nssAdminMenu = null;
	public static NSSAdminPopupMenu nssAdminPopupMenu = null;
	public static PropertyBook volPropertyBook;
	public static BuildServerMessage  buildServerMessage;
	public static StorageConfiguration statStorage = null;
	public static DiskDrive NewRaidDevice = new DiskDrive();		     // New raid device getting created
	public static Volume NewVolume = new Volume();			             // Volume getting created
	public static LogicalVolume NewLogicalVol = new LogicalVolume();     // Logical Volume getting created
	
	private static final String TRADITIONAL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_!@#$%&()"; 
	private static final String RESERVED_VOLUME_NAMES = "PIPE, CON, _ADMIN, NUL, AUX, PRN, COM1, COM2, COM3, COM4, LPT1, LPT2, LPT3, NETQ, CLOCK";
	private static final int MIN_NAME_SIZE = 2;
	private static final int MAX_NAME_SIZE = 15;

	public StorageMain() {
		serverInitialized = false;
	}

	//-------------------------------------------------------------------------
	// Name - initStorage
	// Desc - This function sets up a "static" instance of the StorageConfiguration object.
	//
	public static synchronized int initStorage(boolean startService) {

		if ( startService) {

			ObjectEntry servOE = getServerOE();
			if ( servOE != null )
				initServer(servOE);
		}

		boolean tempConnectedFlag = getConnectedFlag();
		// Builds a fresh message builder and configuration when not connected, when a new server
		// was chosen, or when no configuration exists yet; otherwise the existing static
		// configuration is reused.
		if ( (tempConnectedFlag == false ) || ( (tempConnectedFlag == true) && (getNewServerFlag() == true)) || (statStorage == null) ) {
			buildServerMessage = new BuildServerMessage(getServerName());
			statStorage = new StorageConfiguration();
			statStorage.initialize();
			// The flags are set only after initialize() returns, so a throwing initialize leaves
			// the state marked as needing a rebuild.
			setNewServerFlag(false);
			setConnectedFlag(true);
		}
		
		int retVal;
		// Success means the connected flag is set and a configuration exists; -1 is returned
		// otherwise and an error dialog is shown.
		if ( (getConnectedFlag() == true) && (statStorage != null)) 
			retVal = 0;
		else
			retVal = -1;

		if (retVal != 0 )	 {
			// Catch-all
			BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSAdminTools.getString("ServerInitializationError"), myServerName));  
		}

		// Menus and toolbars are refreshed only while at least one server property sheet is
		// counted as open.
		if (numServerProperties > 0)
			updateMenusAndToolbarStates(false);
		
		return retVal;
	}
	
	//-------------------------------------------------------------------------
	// Name - initStorage
	// Desc - Initializes the server from the given entry if it has not been
	//        initialized yet, otherwise only refreshes the menu and toolbar states.
	//
	public static synchronized void initStorage( ObjectEntry servOE ) {

		// The first call initializes the server from the entry and then runs the full storage
		// setup without starting the service again; later calls only refresh the menu and toolbar
		// states.
		if (serverInitialized == false) {
			initServer(servOE);
			initStorage(false);
		}
		else {
			if (numServerProperties > 0)
				updateMenusAndToolbarStates(false);
		}
		
	}
		
    //-------------------------------------------------------------------------
    // Name - cleanup
    // Desc - Resets the server connection state and the storage configuration.
    //
    public static void cleanup() {

		// Nothing was ever initialized if no message builder exists, so the counters and flags are
		// left alone.
		if ( buildServerMessage == null)
			return;

		// Marking the server as new and disconnected forces the next initStorage to rebuild the
		// configuration.
		setNewServerFlag(true);
		setConnectedFlag(false);
		statStorage = null;
		serverInitialized = false;
		currentPropertyBook = null;
		// The open property sheet count never goes below zero, even on repeated cleanups.
		if (numServerProperties > 0)
			numServerProperties --;
		else
			numServerProperties = 0;
		
		// If numServerProperties is below 1 then we do not have a server selected in the browser.
		if (numServerProperties == 0)
			updateMenusAndToolbarStates(true);
	}

    //-------------------------------------------------------------------------
    // Name - createNewPartition
    // Desc - This is a static function that is used to bring up the create
    //        partition wizard.
    //
	public static void createNewPartition(Frame p_frame, Shell p_shell) {
		
		try {
			PartitionDialog partDialog = new PartitionDialog(p_frame, p_shell, NSSAdminTools.getString("partCreateTitle"), null);
		}
		catch (Exception e) {
			System.out.println("createNewPartition - Problem bringing up the PartitionDialog.");
			e.printStackTrace();
			BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("PartitionError"));
		}
	}
	
	//-------------------------------------------------------------------------
	// Name - createRaidDevice
	// Desc - 	This function is called to bring up the create raid device wizard.
	//
	public static void createRaidDevice(Shell p_shell) {

		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("raidCreateTitle");
		
		NWizard wizard = new NWizard(null, title, banner, true);

        CreateRaidGetDevice crNameDevicePage = new CreateRaidGetDevice(wizard, p_shell, "createraid");
        CreateRaidSize crSizePage = new CreateRaidSize(wizard, p_shell, "raidstripesize");
		wizard.addPage(crNameDevicePage);
		wizard.addPage(crSizePage);

		wizard.show();
	}
	
	//-------------------------------------------------------------------------
	// Name - resizeRaidDevice
	// Desc - This function is called to bring up the increase raid device size wizard.
	//
	public static void resizeRaidDevice(DiskDrive p_dd, Shell p_shell) {
				
		Object 	userObject = null;

		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("raidEditTitle");
		
		NWizard wizard = new NWizard(null, title, banner, true);

        CreateRaidGetDevice crNameDevicePage = new CreateRaidGetDevice(wizard, p_dd, p_shell, "increaseraid");

		wizard.addPage(crNameDevicePage);

		wizard.show();
	}

    //-------------------------------------------------------------------------
    // Name - createNewVolume
    // Desc - This is a static function that is used to bring up the create
    //        volume wizard.
    //
	public static void createNewVolume(Shell p_shell) {
		
		// The volume type is set on the shared static volume before the wizard pages are built.
		StorageMain.NewVolume.setVolumeType(101);
		
		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("volCreateTitle");
		String message = NSSAdminTools.getString("EnterVolumeName");
		
		NWizard wizard = new NWizard(null, title, banner, true);

        CreateGetName crVolNamePage = new CreateGetName(wizard, message, p_shell, "createtrvname");
        CreateGetDevice crDevicePage = new CreateGetDevice(wizard, p_shell, "createtvdevinf");
        CreateVolumeGetAttribs crVolSummaryPage = new CreateVolumeGetAttribs(wizard, p_shell);
		wizard.addPage(crVolNamePage);
		wizard.addPage(crDevicePage);
		wizard.addPage(crVolSummaryPage);
		wizard.show();
	}

    //-------------------------------------------------------------------------
    // Name - createPoolWizard
    // Desc - This is a static function that is used to bring up the create
    //        pool wizard.
    //
	public static void createPoolWizard(Shell p_shell) {
		
		// The cluster virtual server is cleared so that a value left over from an earlier wizard
		// run on the shared static volume does not carry into this pool.
		StorageMain.NewVolume.setVolumeType(105);
		StorageMain.NewVolume.setClusterVirtualServer(null);
	
		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("poolCreateTitle");
		String message = NSSAdminTools.getString("EnterPoolName");
		
		NWizard wizard = new NWizard(null, title, banner, true);

        CreateGetName poolNamePage = new CreateGetName(wizard, message, p_shell, "createplname");
        CreateGetDevice poolDevicePage = new CreateGetDevice(wizard, p_shell, "createplstrginfo");
        CreateGetPoolAttribs poolSummaryPage = new CreateGetPoolAttribs(wizard, p_shell);
		wizard.addPage(poolNamePage);
		wizard.addPage(poolDevicePage);
		wizard.addPage(poolSummaryPage);
		wizard.show();
	}

	//-------------------------------------------------------------------------
	// Name - createPool
	// Desc - Creates the pool on the server and refreshes the tree and the
	//        storage configuration.
	//
	public static int createPool( Volume pl, boolean activate) {
	
		// Zero from the server means the pool was created; 86 is returned when the new pool's
		// properties cannot then be read back.
		int retVal = buildServerMessage.createPool(pl, activate);
		String volName = pl.getVolumeName();
		if (retVal == 0) {
			String poolName = pl.getVolumeName();
			PoolProperties plProp = buildServerMessage.getPoolProperties(poolName);
			if (plProp == null)
				retVal = 86;
			else {
				Vector list = pl.getVolumeSegmentList();
				VolumeSegment vSeg = (VolumeSegment)list.elementAt(0);
				Partition part = vSeg.getPartition();
				DiskDrive dDrive = part.getDiskDrive();
			}
		}
		// The tree and the cached configuration are refreshed whether or not the create succeeded.
		nssC1LibMain.shell.refreshEntireTree();
		statStorage.initialize();
		return retVal;
	}
	
	//-------------------------------------------------------------------------
	// Name - FormatGUID
	// Desc - function to format a GUID retrieved from DFS
	//
	public static String FormatGUID( String dfsGUID) {
		StringBuffer GUID = new StringBuffer();

		// Reorders a 32-character hex string into the dashed 8-4-4-2-2-12 form; the first three
		// groups are byte-reversed pairs and the rest are copied in order. Input shorter than 32
		// characters throws StringIndexOutOfBoundsException, and characters past 32 are dropped.
		GUID.append(dfsGUID.substring(6,8));
		GUID.append(dfsGUID.substring(4,6));
		GUID.append(dfsGUID.substring(2,4));
		GUID.append(dfsGUID.substring(0,2));
		GUID.append("-");
		GUID.append(dfsGUID.substring(10,12));
		GUID.append(dfsGUID.substring(8,10));
		GUID.append("-");
		GUID.append(dfsGUID.substring(14,16));
		GUID.append(dfsGUID.substring(12,14));
		GUID.append("-");
		// Groups four and five each keep their two characters in the original order, unlike the
		// first three groups.
		GUID.append(dfsGUID.substring(16,18));
		GUID.append("-");
		GUID.append(dfsGUID.substring(18,20));
		GUID.append("-");
		GUID.append(dfsGUID.substring(20,32));
		return GUID.toString();
   }

	//-------------------------------------------------------------------------
	// Name - deletePool
	// Desc - Deletes the pool and removes its volumes from the VLDB and NDS.
	//
	public static int deletePool( Volume pl, boolean force, boolean ignoreMounts, boolean ignoreDirDepth) {

		String poolName = pl.getVolumeName();
		// The volume list is read before the pool is deleted, because the pool's properties are no
		// longer available afterwards.
		PoolProperties plProp = buildServerMessage.getPoolProperties(poolName);
		if (plProp == null)
			return 86;
		Vector list = plProp.getVolList();
		
		int retVal = 1;
		retVal = buildServerMessage.deletePool( pl, ignoreMounts, ignoreDirDepth);

		// With force set, the VLDB and NDS entries are removed even when the server delete failed.
		if (retVal == 0 || force == true) {
			// delete from NDS
			for ( int i=0; i<list.size(); i++ ) {
				String volTreeName = (String)list.elementAt(i);
				String guid = nssC1LibMain.getDFSGuidFromNDS(volTreeName);
				// A volume with no DFS GUID in NDS is still deleted from NDS; only the VLDB step
				// is skipped.
				if (guid != null) {
					guid = FormatGUID(guid);
					deleteVolumeFromVLDB(guid);
				}
				nssC1LibMain.deleteFromNDS(volTreeName);
			}
		}
		nssC1LibMain.shell.refreshEntireTree();
		return retVal;
	}

	//-------------------------------------------------------------------------
	// Name - DeleteVolume
	// Desc - This function calls my routine to delete one volume including NDS
	//		
	public static int deleteVolume(String volName, boolean force, String dfsGUID) {

		// The first attempt passes false; only if it fails is the delete retried with true.
		int retval = buildServerMessage.deleteVolume(volName, false);

		if(retval != 0 )
			retval = buildServerMessage.deleteVolume(volName, true);

		// With force set, the VLDB and NDS cleanup runs even when both delete attempts failed. A
		// null GUID skips only the VLDB step.
		if (retval == 0 || force == true) {
			if ( dfsGUID != null )
				deleteVolumeFromVLDB(dfsGUID);
			nssC1LibMain.deleteFromNDS(volName);
		}	
		return retval;
	}

    //-------------------------------------------------------------------------
    // Name - renameVolume
    // Desc - This is a static function that is used to bring up the volume
    //        rename wizard.
    //
	public static void renameVolume(Volume vol, Shell p_shell,String PageName) {
		
		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("volEditTitle");
		String message = NSSAdminTools.getString("EnterVolumeName");
		
        NWizard wizard = new NWizard(null, title, banner, true);

        CreateGetName crNamePage = new CreateGetName(wizard, message, vol, p_shell, PageName);
		wizard.addPage(crNamePage);
		wizard.show();
	}

	//-------------------------------------------------------------------------
	// Name - resizeVolume
	// Desc - This is a static function that is used to bring up the volume
	//        resize wizard.
	//
	public static void resizeVolume(Volume vol, Shell p_shell, String PageName) {
		
		Object 	userObject = null;

		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("volEditTitle");
		
		NWizard wizard = new NWizard(null, title, banner, true);

        CreateGetDevice crEditVolPage = new CreateGetDevice(wizard, vol, p_shell, PageName);
		wizard.addPage(crEditVolPage);
		wizard.show();
	}
		
	//-------------------------------------------------------------------------
	// Name - displaySegmentInformation
	// Desc - Shows the segment information dialog for a volume.
	//
	public static void displaySegmentInformation( Frame parent, Shell p_shell, Volume vol, int selectedRow) {
		try {
			VolumeSegmentInformation volPropDialog = new VolumeSegmentInformation(parent, p_shell, vol, selectedRow );
		}
		catch (Exception e) {
			e.printStackTrace();
			BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("VolSegmentInfoError"));
		}
	}

	//-------------------------------------------------------------------------
	// Name - displayRaidSegmentInformation
	// Desc - Shows the segment information dialog for a raid device.
	//
	public static void displayRaidSegmentInformation( Frame parent, Shell p_shell, DiskDrive dd, int selectedRow) {

		try {
			PartitionSegmentInformation raidPropDialog = new PartitionSegmentInformation(parent, p_shell, dd, selectedRow );
		}
		catch (Exception e) {
			e.printStackTrace();
			BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("VolSegmentInfoError"));
		}
	}

    //-------------------------------------------------------------------------
    // Name - createLogicalVolume
    // Desc - This is a static function that is used to bring up the create
    //        logical volume wizard.
    //
	public static void createLogicalVolume(Shell p_shell) {
	
		StorageMain.NewLogicalVol.setVolumeType(105);
		
		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("lVolCreateTitle");
		String message = NSSAdminTools.getString("EnterLVolumeName");
		
		NWizard wizard = new NWizard(null, title, banner, true);

        CreateGetLVolName volNamePage = new CreateGetLVolName(wizard, message, p_shell, "createlvname");
        CreateGetLVolDevice volDevicePage = new CreateGetLVolDevice(wizard, p_shell);
        CreateLVolGetAttribs volSummaryPage = new CreateLVolGetAttribs(wizard, p_shell);
		wizard.addPage(volNamePage);
		wizard.addPage(volDevicePage);
		wizard.addPage(volSummaryPage);
		wizard.show();
	}
	
    //-------------------------------------------------------------------------
    // Name - renameLogicalVolume
    // Desc - This is a static function that is used to bring up the logical volume 
    //        rename wizard.
    //
	public static void renameLogicalVolume(LogicalVolume vol, boolean local, Shell p_shell) {
		
		Image banner = adminRes.getImage("WS_instl_118x258.gif");
		String title = NSSAdminTools.getString("lVolEditTitle");
		String message = NSSAdminTools.getString("EnterVolumeName");
		
		NWizard wizard = new NWizard(null, title, banner, true);

        CreateGetLVolName crNamePage = new CreateGetLVolName(wizard, message, vol, local, p_shell, "lvrename");
		wizard.addPage(crNamePage);

		wizard.show();
	}
	
	//-------------------------------------------------------------------------
	// Name - getPartitionFromVolume
	// Desc - This function is used to get the Partition for a Volume.
	//
	public static Partition getPartitionFromVolume(Volume vol ) {
		
		// Returns null for a null volume, an empty segment list or a null first segment. Only the
		// first segment's partition is returned.
		if ( vol == null)
			return null;
		Partition retval = null;
		Vector segList = vol.getVolumeSegmentList();
		if ( segList.size() <= 0)
			return null;
		VolumeSegment volSeg = (VolumeSegment)segList.elementAt(0);
		if ( volSeg == null)
			return null;
		retval = volSeg.getPartition();
		return retval;
	}

	//-------------------------------------------------------------------------
	// Name - addVolumeToVLDB
	// Desc - Adds the volume with the given DFS GUID to the VLDB.
	//
	public static void addVolumeToVLDB(String volName, String dfsGUID) {
		
		int retVal = 1;
		// Builds a dotted name of the form ".server.context.tree." from the current selection.
		String ServerContext = "." + nssC1LibMain.myServerName + "." + nssC1LibMain.myContextName + "." 
							+ nssC1LibMain.myTreeName + ".";
								
		retVal = ((BuildC1ServerMessage)buildServerMessage).AddVolumeToVLDB(volName, ServerContext, dfsGUID);
		if (retVal != 0) 
			System.out.println("addVolumeToVLDB - retVal is " + retVal);
	}

	//-------------------------------------------------------------------------
	// Name - deleteVolumeFromVLDB
	// Desc - This method is called from here
	//
	public static void deleteVolumeFromVLDB( String dfsGUID) {

		// A null GUID is a no-op, so callers may pass an unlooked-up GUID directly.
		if (dfsGUID == null)
			return;

		int retVal = 1;
		retVal = ((BuildC1ServerMessage)buildServerMessage).DeleteVolumeFromVLDB(dfsGUID);
		if (retVal != 0) 
			System.out.println("deleteVolumeFromVLDB - retVal is " + retVal);
	}

    //-------------------------------------------------------------------------
    // Name - validNameSyntax
    // Desc - Checks a volume, pool, raid or partition name and shows an error
    //        if it is not valid.
    //
    public static boolean validNameSyntax(String name) {
        
        // The name is checked after upper-casing and trimming, so case and surrounding spaces do
        // not matter. Only the first failing rule shows an error, and the checks run in this
        // order: length 2 to 15, allowed characters, no "__", no leading or trailing "_", then the
        // reserved names.
        boolean validName = true;
        
        // A null name throws NullPointerException here.
        String c1Name = new String(name);
        
        c1Name = c1Name.toUpperCase();
        c1Name = c1Name.trim();
        
        if(c1Name.length()<MIN_NAME_SIZE || c1Name.length()>MAX_NAME_SIZE) {
            BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_LENGTH);
            validName = false;
        }
        else {
        
            // now check to see if it's legal NetWare char set.
            for(int i=0;i<c1Name.length();i++) {
                if(TRADITIONAL_CHARS.indexOf(c1Name.charAt(i))<0){
                    BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_CHARS);
                    validName = false;
                    break;
                }
            }
        
            if(validName == true) {
                int retVal = c1Name.indexOf("__");
                if(retVal >= 0) {
                    BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_MULTIPLE_UNDERSCORE);
                    validName = false;
                }
            }
            
            if(validName==true) {
                if(c1Name.startsWith("_") || c1Name.endsWith("_")) {
                    BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_UNDERSCORE);
                    validName = false;
                }
            }
            
            if(validName==true) {
                // Splitting on both space and comma turns the reserved list into bare tokens such
                // as "CON" and "LPT1".
                StringTokenizer st = new StringTokenizer(RESERVED_VOLUME_NAMES, " ,", false);
                
                boolean isMatch = false;

                while(st.hasMoreTokens()) {
                    String nextToken = st.nextToken();
                    if(nextToken.equalsIgnoreCase(c1Name)) {
                        isMatch=true;
                        break;
                    }
                }

                if(isMatch==true) {
                    BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_RESERVED_NAME);
                    validName = false;
                }
                
            }
        
        }
        
        return validName;
    }
    
	//-------------------------------------------------------------------------
    // Name - displayServerProperties
    // Desc - Selects and authenticates to a server, initializes its storage
    //        and shows its property pages.
    //
	public static void displayServerProperties(String relPrimGroup, String relSecGroup) {

		// The initialized flag is cleared first, so any early return below leaves the server
		// marked as not initialized.
		serverInitialized = false;
		if ( !findTreeAndServer() )
			return;
		if ( !isAuthenticated()) {
			try {
				((AuthenticationNamespace)ndsNS).authenticate(getTreeOE());
			} catch (SPIException e) {
				System.out.println("displayServerProperties - SPIException from authenticate");
			}
			// If authentication still fails after the prompt, the method stops quietly; the
			// SPIException has only been logged.
			if ( !isAuthenticated() )
				return;

			// Need to trigger a refresh in the tree for this branch.

			shell.refreshEntireTree();

		}

		// Make sure the server is running NSS
		CheckIfServerRunningNSS(null);

		if ( !isNSSAvailable ) {
			BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSAdminTools.getString("ServerVersionError"), myServerName));  
			return;
		}

		// initStorage(true) has already shown an error dialog when it returns non-zero.
		int retVal = initStorage(true);

		if ( retVal != 0 )
			return;		// An error was already posted.

       serverInitialized = true;

		ObjectEntry servOE = getServerOE();

		if ( servOE == null ) {
			BuildC1ServerMessage.displayError(null, MessageFormat.format(NSSAdminTools.getString("PropertyPageError"), myServerName));  
			return;
		}
		
		showPropertyPage(servOE, "NCP Server", relPrimGroup, relSecGroup );

	}
	
	//-------------------------------------------------------------------------
	// Name - showPropertyPage
	// Desc - This function is used to bring up a specific server property page.
	//
	public static void showPropertyPage(ObjectEntry p_objToProcess, String pageName, String relPrimGroup, String relSecGroup ) {
            
        DefaultObjectEntryCollection oec = new DefaultObjectEntryCollection();
        // The details view is opened with every page snapin that loads for the entry, and a
        // specific page is selected only when a page name is given.
        oec.addEntry(p_objToProcess,true);

        Snapin[] pageSnaps = shell.loadPageSnapins(p_objToProcess);
		PageSnapin[] pSnaps = new PageSnapin[pageSnaps.length];

		for ( int i=0; i < pageSnaps.length; i++)
			pSnaps[i] = (PageSnapin)pageSnaps[i];
		
		shell.showDetails(oec,pSnaps, false);
		if (pageName == null)
			return;
		
		// retrieve the principal tabID, menuName from the relevantObject object.
		String tabID = findPropertyTabID(relPrimGroup);
		String menuName = findPropertyTabMenuItem(relSecGroup);

		// select the appropriate property page.
		PageSnapin tPage = null;

		// When several pages match both the tab ID and the menu name, the last one wins. Pages
		// missing either value are skipped.
		for ( int i=0; i < pSnaps.length; i++) {
			String currTabID = pSnaps[i].getTabID();
			String currMenuName = pSnaps[i].getMenuName();
			if ( (currTabID == null) || (currMenuName == null) )
				continue;					

			if (currTabID.equals(tabID) && currMenuName.equals(menuName) )
				tPage = pSnaps[i];
		}

		if ( tPage != null ) {
			// Only "NCP Server" and "Volume" select a page; any other name leaves the default page
			// showing.
			if (pageName.equals("NCP Server") )
				currentPropertyBook.showThisPage(tPage);
			else if (pageName.equals("Volume") )
				volPropertyBook.showThisPage(tPage);
		}
		return;
	}

	//-------------------------------------------------------------------------
	// Name - findPropertyTabID
	// Desc - This method returns the property sheet id for the object passed in.
	//
	private static String findPropertyTabID( String objectName) {
		
		String tabID = null;
		
		// For the attributes tab the tab name itself is returned as the ID. Any unrecognized name
		// gives null, which then matches no page.
		if ( objectName.equals(NSSAdminTools.getString("MediaTabName")) )
			tabID = NSSAdminTools.getString("MediaTabID");
		else if ( objectName.equals(NSSAdminTools.getString("AttributesTabName")) )
			tabID = NSSAdminTools.getString("AttributesTabName");

		return tabID;
	}

	//-------------------------------------------------------------------------
	// Name - findPropertyTabMenuItem
	// Desc - This method returns the property sheet menu item name for the object
	//        passed in.
	//
	private static String findPropertyTabMenuItem( String objectName) {

		String menuItem = null;

		// Each branch creates a throwaway page just to read its menu name. An unrecognized name
		// returns null.
		if ( objectName.equals(NSSAdminTools.getString("deviceMedia")) ) {
			serverDevicePage temp = new serverDevicePage();
			menuItem= temp.getMenuName();
		}
		else if ( objectName.equals(NSSAdminTools.getString("raidMedia")) ) {
			serverRaidPage temp = new serverRaidPage();
			menuItem= temp.getMenuName();
		}
		else if ( objectName.equals(NSSAdminTools.getString("freeSpaceMedia")) ) {
			serverFreeSpacePage temp = new serverFreeSpacePage();
			menuItem= temp.getMenuName();
		}
		else if ( objectName.equals(NSSAdminTools.getString("partitionMedia")) ) {
			serverPartitionPage temp = new serverPartitionPage();
			menuItem= temp.getMenuName();
		}
		else if ( objectName.equals(NSSAdminTools.getString("poolMedia")) ) {
			serverPoolPage temp = new serverPoolPage();
			menuItem= temp.getMenuName();
		}
		else if ( objectName.equals(NSSAdminTools.getString("nssVolumeMedia")) ) {
			serverNSSVolumesPage temp = new serverNSSVolumesPage();
			menuItem= temp.getMenuName();
		}
		else if ( objectName.equals(NSSAdminTools.getString("oldVolumeMedia")) ) {
			serverLegacyVolumesPage temp = new serverLegacyVolumesPage();
			menuItem= temp.getMenuName();
		}
		else if ( objectName.equals(NSSAdminTools.getString("AttributesMenuName")) ) {
			NSSVolAttributesPage temp = new NSSVolAttributesPage();
			menuItem = temp.getMenuName();
		}

		return menuItem;
	}

	//-------------------------------------------------------------------------
	// Name - updateMenusAndToolbarStates
	// Desc - Updates the menu, popup menu and toolbar items.
	//
	public static void updateMenusAndToolbarStates(boolean propertySheetSelected) {
		// Each UI piece is updated only if it has been created.
		if ( nssAdminMenu != null )
			nssAdminMenu.updateMenuItems(propertySheetSelected);
		if ( nssAdminPopupMenu != null )
			nssAdminPopupMenu.updatePopupMenuItems(propertySheetSelected);
		if ( nssAdminToolBar != null )
			nssAdminToolBar.updateButtons(propertySheetSelected);
	}				

	//-------------------------------------------------------------------------
	// Name - findTreeAndServer
	// Desc - Makes sure a server is selected, asking the user for one if needed.
	//
	private static boolean findTreeAndServer() {
		
		boolean retVal = true;

		// If a server or cluster object is already selected in the tree, no dialog is needed. The
		// selection string must not be null.
		String objectSelected = updateMembersFromTreeSelection();

		if ( objectSelected.equalsIgnoreCase("NCP Server") || objectSelected.equalsIgnoreCase("NCS:NetWare Cluster") ) {
			return retVal;   // No action needed.
		}

		// Bring up select tree and server dialog.
		try {
			SelectTreeAndServer selTreeServ = new SelectTreeAndServer(shell);
			// Only button 1 counts as a confirmed selection; any other button makes the caller
			// stop.
			if ( (selTreeServ).getButtonPressed() != 1 )
				retVal = false;
			selTreeServ.dispose();
		}
		catch (Exception e) {
			System.out.println("findTreeAndServer - Problem bringing up the SelectTreeAndServer.");
			e.printStackTrace();
			BuildC1ServerMessage.displayError(null, NSSAdminTools.getString("SelectTreeAndServerError"));
			retVal = false;
		}
		return retVal;
	}

}
