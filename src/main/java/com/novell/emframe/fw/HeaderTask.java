/*
 * Fills the page header with a debug flag and the full name of the user authenticated to the tree.
 * The tree entry comes from the authentication broker and the identity from its namespace; a
 * missing broker or identity, or the "[public]" identity, leaves Header.UserName unset. Any
 * exception is logged and makes execute return false.
 */
package com.novell.emframe.fw;

import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;

import java.util.Properties;

public class HeaderTask extends Task {

	public boolean execute (TaskContext context, Properties resultStrings) {
	
		try {
			// The flag is written only when debugging is on; it is never written as false.
			if (D.isDebugEnabled()) 
			{
				//send this flag to client so the DEBUG flag can be set.
				resultStrings.put("eMFrame.Debug.enable", "true");
			}
						
			context.getHttpServletRequest();		
						
			AuthenticationBroker broker = context.getAuthenticationBroker();
		
			ObjectEntry oeTree;
			NDSNamespace ns;
			String strTreeName = "";
			ObjectEntry oeUser;
			String strUserName = "";	
		
			if (null != broker) {
				oeTree = (ObjectEntry)broker.getAPIObject("NDSNamespace");

				ns = (NDSNamespace)oeTree.getNamespace();

				// Now access NDS tree to retrieve user info
				oeUser = ((AuthenticationNamespace)ns).getAuthenticatedIdentity(oeTree);
				if (null != oeUser) {
				    // The "[public]" identity is matched case-insensitively.
				    if (oeUser.getName().equalsIgnoreCase("[public]")) {
						// public identity: no user name shown
					}
                    else
                    {
					    strUserName = oeUser.getFullName();						
					    resultStrings.put("Header.UserName", strUserName);
                    }
				}
			}

			return true;
						
		} catch (Exception e) {
			D.out(e);
			return false;
		}
		
	}
}
