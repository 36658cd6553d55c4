package com.novell.admin.FilteredReplica;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;

// ---------------------------------------------------------------------------------------------------------

/**
 * This is to pass the registration information to the console when the snapins are installed
 */
public class ReplicaRegistrator implements Registration {
    /**
     * Get registration info for all snapins.
     *
     * @return         Array of RegistrationItem
     */
	
	// ---------------------------------------------------------------------------------------------------------
    public RegistrationItem[] getRegistration() {
        RegistrationItem[] theReg;              // Registration data

        // One scope is shared by both items, so both pages appear only for NCP Server objects in
        // the NDS namespace.
        NamespaceTypeScope theScope = new NamespaceTypeScope( Shell.SNAPIN_PAGE, 	// scope type i.e. within the right panel
                                                       		NDSNamespace.name,		// namespace i.e. NDS
													   	ReplicaConstants.NCP_SERVER );	// object to install this snapin to

		// The class names are strings that the console loads by reflection, so renaming or moving
		// either class must be matched here.
		theReg = new RegistrationItem[] {
            new RegistrationItem( theScope, "com.novell.admin.FilteredReplica.ReplicaFilterSnapin" ),
			new RegistrationItem( theScope, "com.novell.admin.FilteredReplica.ReplicaPartitionScopeSnapin" )
		};

        return theReg;
    }
}
