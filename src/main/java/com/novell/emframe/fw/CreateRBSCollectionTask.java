/*
 * Runs a two-step web form that creates a role-based services collection. execute stores the task
 * context, result properties and HTTP request in fields that the private methods read, so it must
 * run before them. The "nextState" request parameter selects the step: "doCreateRBSCollection"
 * creates the collection through eMFrameComponentInstall, which is bound to the NDS namespace
 * entry taken from the authentication broker. Any other value, or no value, just reports success
 * so the initial form is shown. The outcome goes back to the caller as a localized title and body
 * in the result properties.
 */
package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.eMFrameComponentInstall;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;


public class CreateRBSCollectionTask
extends  Task
{
    HttpServletRequest req;
	TaskContext   context;
	Properties  resultStrings;

	public CreateRBSCollectionTask()
    {
	}
	
	// Public
	public boolean execute(TaskContext c, Properties p)
	{
		context        = c;
		resultStrings  = p; 
		req            = c.getHttpServletRequest();

		String nextState = req.getParameter("nextState");
		// A missing parameter and any unrecognized value both fall through to the initial form, so
		// only an exact case-insensitive "doCreateRBSCollection" creates anything.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}
		else if (nextState.equalsIgnoreCase("doCreateRBSCollection"))
		{
			return doCreateRBSCollection();
		}
		else
		{
			return showInitialForm();
		}		    					
	}

	// Private
	private boolean showInitialForm()
	{
		return true;
	}

	private boolean doCreateRBSCollection()
	{
		// Both follow-up entries are set before the create is attempted, so the success and
		// failure paths both send the user on to fw.HomePage.
		resultStrings.put ("TaskAfterGenConf", "fw.HomePage");
		resultStrings.put ("MergeAfterGenConf", "fw.HomePage");
		
		String collectionName = req.getParameter("Collection_Name");
		String collectionContext = req.getParameter("CollectionContext_Name");

		
		// Get the installation object snapin install API.
		AuthenticationBroker broker =  context.getAuthenticationBroker();	
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		eMFrameComponentInstall install = new eMFrameComponentInstall (treeOE );
		
		// Create the rbsCollection object in the collection context.
		String retStr = install.createRBSCollection(collectionContext, collectionName);
		// A null return means the collection was created; any other string is that call's error
		// text and is shown unchanged as the message body.
		if ( retStr == null )
		{
			resultStrings.put("GeneralMsg.MsgTitle", 
			 		 eMFrameUtils.getLocalizedString("FwResources", 
					 		 "eMFrameConsts.CREATE_RBSCOLLECTION_SUCCESS", context) );
			
			String strMessage = eMFrameUtils.getLocalizedString(
					"FwResources","eMFrameConsts.CREATE_RBSCOLLECTION", context) ;

			resultStrings.put("GeneralMsg.MsgBody", strMessage );
			return true;
		}
		else
		{
			resultStrings.put("GeneralMsg.MsgTitle", 
			 		 eMFrameUtils.getLocalizedString("FwResources", 
					 		 "eMFrameConsts.CREATE_RBSCOLLECTION_FAILURE", context) );
			resultStrings.put("GeneralMsg.MsgBody", retStr );
			return false;
		}	// end (retStr == null)

	}

}
