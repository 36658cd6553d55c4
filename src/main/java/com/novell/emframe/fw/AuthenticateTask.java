package com.novell.emframe.fw;

import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Task used to authenticate the user to NDS or other authentication source.
 * eMFrame is set up to forward all unauthenticated users to a login form.
 * AuthenticateFormTask is used to handle the logon when that is the case.
 * The authentication success indicator of the results determines what is displayed, 
 * because this is referenced from all tasks.
 */
public class AuthenticateTask extends Task{
	
	private String m_strLoginError = null;
	
	/**
	 * Main entry point for task components
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		// -----------------
		D.out("AuthenticateTask::execute start");
		// -----------------
	
		// Get name from parameter
		AuthenticationBroker broker;
		HttpServletRequest req = context.getHttpServletRequest();
		broker = context.getAuthenticationBroker();
		Hashtable sessionCache = context.getSessionCache();
		
		String strName = null;
		String strPassword = null;
		String strTree = null;

		// log-in program can be used via OS scripts e.g. perl
		// http://localhost/eMFrame/eMFrameServlet?category=Authenticate&scripting=true&scriptParam1=name&scriptParam2=password&scriptParam3=tree
		String scripting = req.getParameter("scripting");
		if((scripting != null) && scripting.equalsIgnoreCase("true")) {
			strName     = req.getParameter("scriptParam1");
			strPassword = req.getParameter("scriptParam2");
			strTree     = req.getParameter("scriptParam3");
		}
		
		if(strName == null){ // scripting is not true

			strName = req.getParameter("AuthenticateFullName");
			
			if(strName == null){
				String strUserName = req.getParameter("AuthenticateName");
				String strContext = req.getParameter("AuthenticateContext");

				if(strUserName == null || strUserName.length() == 0){
					//If we couldn't get a user name exit.
					resultStrings.put("Authenticate.Failed.SystemDescription",
							   eMFrameUtils.getLocalizedString("FwResources", "AuthenticateFailed.NoUserName", context));
					return false;
				}else{
					strName = strUserName;
					if(strContext != null && strContext.length() != 0){
						if(strContext.startsWith("."))
							strName = strName + strContext;
						else
							strName = strName + "." + strContext;
					}
				}
			}
		
			strPassword = req.getParameter("AuthenticatePassword");
			strTree = req.getParameter("AuthenticateTree");
		}
		
		
		
		if(strTree == null || strTree.length() == 0){
			//If we couldn't get a tree exit.
			resultStrings.put("Authenticate.Failed.SystemDescription",
					   eMFrameUtils.getLocalizedString("FwResources", "AuthenticateFailed.NoTree", context));
			return false;
		}
		

		String treeMode = (String)context.geteMFrameConfigProperties()
										 .get("Provider.eMFrame.Authentication.Tree.mode");
		if((treeMode != null) && (treeMode.equals("constrain"))) {

			boolean treeOk = false;
			boolean done = false;
			int i = 0;
			while(!done){

				String treeName = (String)context.geteMFrameConfigProperties()
			 		 							 .get("Provider.eMFrame.Authentication.Tree." + i + ".id");
				if(treeName == null)
					done = true;
				else{
					if(treeName.equals(strTree)){
						treeOk = true;
						done = true;
					}
				}
				++i;
			}
			if(!treeOk){
				resultStrings.put("Authenticate.Failed.SystemDescription",
						   eMFrameUtils.getLocalizedString("FwResources", "AuthenticateFailed.NoTree", context));
				return false;
			}
		}

       broker = new AuthenticationBroker(); // this resets the broker to make sure we login

		// ALL authentication is handled by the service provider.
		ArrayList loginErrors = broker.login(strName, strPassword, strTree, context);	
		if(!loginErrors.isEmpty()){
			String loginProtocol = (String)loginErrors.get(0);
			if(loginProtocol.equals("NDSNamespace")){ // this code is strongly NDS specific.
				String loginErrorMessage = (String)loginErrors.get(1);
				if(loginErrorMessage != null){
					resultStrings.put("Authenticate.Failed.SystemDescription",
									   loginErrorMessage);
					return false;
				}
			}
		}
		
		//------------------------------------------------------------------
		// NOTE: Remove NDSNamespace specific code.
		//------------------------------------------------------------------
		// Initialize eDirectory Context.
		Object ndsApiObject = broker.getAPIObject("NDSNamespace");
		if(ndsApiObject == null){
			resultStrings.put("Authenticate.Failed.SystemDescription",
					  "Error initializing eDirectory libraries.");
			return false;
		}

		//------------------------------------------------------------------
		// NOTE: Remove NDSNamespace specific code.
		//------------------------------------------------------------------
		// Initialize authenticated roles cache
		PrincipalRoleList roleList = new PrincipalRoleList(context);
		sessionCache.put("authentication.authenticatedroles", roleList);

				try{
					ObjectEntry oeTree = (ObjectEntry)broker.getAPIObject("NDSNamespace");
					NDSNamespace ns = (NDSNamespace)oeTree.getNamespace();
					
					ObjectEntry oeUser = ((AuthenticationNamespace)ns).getAuthenticatedIdentity(oeTree);
					if(oeUser != null){
						context.setGlobalVar("User.name", oeUser.getName());
						context.setGlobalVar("User.fullName", ns.getUnrootedName(oeUser));
					}
					if(oeTree != null){
						// Strip leading and trailing dots from the tree name.
						String tree = oeTree.getName();
						try {
							if (tree.startsWith(".")) { tree = tree.substring(1); }
							if (tree.endsWith(".")) { tree = tree.substring(0,tree.length() - 1); }
						} catch ( Exception e ) {D.out(e);}
						context.setGlobalVar("User.tree", tree);
					}
					}
				catch(Exception e){
					D.out(e);
				}
				
		// Initiate Pocket or WML Launch process here, as there will be no login page
		if(context.getUserInfo().getHtmlDirectory().equals("pocket") ||
			   context.getUserInfo().getHtmlDirectory().equals("hdml")) {
			context.getHttpServletRequest().setParameter("category", "Tasks");
			LaunchTask lt = new LaunchTask();
			lt.execute(context, resultStrings);
		}
				
		
		return true;
	}
}
