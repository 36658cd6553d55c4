/*
 * Registers the RWiz snapin with the console as one item that binds RWizSnapin's class name to a
 * global scope of the snapin-menu type.
 */
package com.novell.admin.rwiz;

import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.GlobalScope;

/**
 * RWiz Snapin Management
 */
public class RWizRegistration
    implements Registration{

	private static final String fileName = "snapins.rwiz.RWizRegistration";

        public RegistrationItem[] getRegistration()
        {
		// Exactly one registration item is returned.
		RegistrationItem[] regItems = new RegistrationItem[1];
		GlobalScope global = new GlobalScope( Shell.SNAPIN_MENU );
		regItems[0] = new RegistrationItem(global,RWizSnapin.SNAPINCLASS);
		return regItems;
        }

}
