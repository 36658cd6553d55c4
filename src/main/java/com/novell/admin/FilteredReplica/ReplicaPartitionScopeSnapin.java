package com.novell.admin.FilteredReplica;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

// ---------------------------------------------------------------------------------------------------

/**
 * This is to handle the calls from the console when this snapin is launched
 */
public final class ReplicaPartitionScopeSnapin extends AdminPageSnapin {
    /** Initialization routine.
     * 	Object Type will be that of the object selected in the left panel of the console
     */
    public boolean initSnapin( InitSnapinInfo initInfo ) {
        // The fields are filled only when the base init succeeds.
        if( super.initSnapin( initInfo ) ) {
            super.tabName        	= new String( ReplicaCommon.getString( ReplicaCommon.REPLICA_TAB ) );
            super.menuName       	= new String( ReplicaCommon.getString( ReplicaCommon.PARTITION_SCOPE ) );
            super.snapin_name     	= new String( ReplicaCommon.getString( ReplicaCommon.PART_SCOPE_SNAP ) );
            super.snapin_description = new String( ReplicaCommon.getString( ReplicaCommon.PART_SCOPE_DESC ) );
            // Unlike the filter snapin, the panel's state is not checked, so this snapin always
            // loads once the base init succeeds.
            super.thePanel 			= new ReplicaPartitionScopePanel( 	super.info, this, super.nsObj );

            return true;
        }

        return false;
    }

    // ------------------------------------------------------------------------------------------------

	/**
	 * 	Save user changes.  Always returns true.
	 */
	
	// ------------------------------------------------------------------------------------------------
    public boolean saveData() {
        ((ReplicaPartitionScopePanel)super.thePanel).saveChanges();
        // Always true, whatever saveChanges did.
        return true;
    }

    // ------------------------------------------------------------------------------------------------

	/**
	 * 	launch the help for this snapin
	 */
	
	// ------------------------------------------------------------------------------------------------
    public void showHelp() {
        // Display the specified help ID
        super.shell.launchHelp( ReplicaConstants.REPLICA_HELP, ReplicaConstants.SERVER_PARTITION_HELP_ID, null );

    }
}
