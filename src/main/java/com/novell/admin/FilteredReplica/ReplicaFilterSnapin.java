package com.novell.admin.FilteredReplica;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

// ---------------------------------------------------------------------------------------------------

/**
 * This is the class that handles when this snapin is selected from within the menu or tool bar
 */
public final class ReplicaFilterSnapin extends AdminPageSnapin {
    /** Initialization routine.
     * 	Object Type will be that of the object selected in the left panel of the console
     */
    public boolean initSnapin( InitSnapinInfo initInfo ) {
        // The labels and panel are set only after the base init succeeds; on failure none of them
        // are set and false is returned.
        if( super.initSnapin( initInfo ) ) {
            super.tabName        	= new String( ReplicaCommon.getString( ReplicaCommon.REPLICA_TAB ) );
            super.menuName       	= new String( ReplicaCommon.getString( ReplicaCommon.FILTER_SNAPIN_MENU_NAME ) );
            super.snapin_name     	= new String( ReplicaCommon.getString( ReplicaCommon.FILTER_SNAP ) );
            super.snapin_description = new	String( ReplicaCommon.getString( ReplicaCommon.FILTER_DESC ) );
            // The panel gets info and nsObj only after super.initSnapin has set them.
            super.thePanel 			= new ReplicaFilterPanel( super.info, this, super.nsObj );

            // A panel that failed to initialize makes the whole snapin refuse to load.
            return ((ReplicaFilterPanel)super.thePanel).isInitialized();
        }

        return false;
    }

    // ------------------------------------------------------------------------------------------------

	/**
	 * 	Save user changes.  Always returns true.
	 * 
	 * @returns		TRUE
	 */
	
	// ------------------------------------------------------------------------------------------------
    public boolean saveData() {
        ((ReplicaFilterPanel)super.thePanel).saveChanges();
        // True is returned even when saveChanges fails, so the console will not block closing on a
        // save error.
        return true;
    }

    // ------------------------------------------------------------------------------------------------

	/**
	 * 	launch the help for this snapin
	 */
	
	// ------------------------------------------------------------------------------------------------
    public void showHelp() {
        // Display the specified help ID
        super.shell.launchHelp( ReplicaConstants.REPLICA_HELP, ReplicaConstants.SERVER_FILTER_HELP_ID, null );
    }
}
