package com.novell.emframe.fw;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Task used to generate the authenticate form handled by the AuthenticateTask.
 * Only a login form will be produced when authentication is needed.
 * Authentication is done in the AuthenticateTask during the processing of the
 * Result Object.
 */
public class AuthenticateFormTask extends Task{
	
	Properties resultStrings;
    TaskContext context;
	
	/**
	 * Main entry point for task components
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{	
		//get properties
		this.resultStrings = resultStrings;
		this.context = context;
		
		I18NServletRequest req = context.getHttpServletRequest();
		String strContext = null;
		String strTree = null;
		String strUsername = null;
		
		//Enable/Disable Debugging
		String debug = req.getParameter("eMFrame.Debug.enable");
		// Only "true" or "false" (any case) change the debug state. Any other value leaves it as
		// it is.
		if (debug != null) {
			if (debug.equalsIgnoreCase("true")) {
				if (!D.isDebugEnabled())
					D.debugOn(0, context.getWebappHome().getAbsolutePath());
			}
			else if (debug.equalsIgnoreCase("false")) {
				if ((D.isDebugEnabled()) )
					D.debugOff();
			}
	
		}
		
		
		
		//determine the login form tree mode if other then invisible.
		String treeMode = (String)this.context.geteMFrameConfigProperties().
		get("Provider.eMFrame.Authentication.Tree.mode");
		// A missing or unrecognised configured mode falls back to "initial".
		if(treeMode == null || 
				!isValidContextOrTreeMode(treeMode))
			treeMode = "initial";
		resultStrings.put("Authenticate.Form.TreeMode", treeMode);
			
		//if mode is constrain, populate the tree dropdown
		if(treeMode.equals("constrain"))
			populateForceArray("Tree");

		// Read initial values from the login cookie: user|context|tree
		String cookie = getCookie(req, "login");
		if (cookie != null && cookie.length() > 0){
			// Delimiters are returned as tokens, so an empty field shows up as a bare "|". When a
			// field is non-empty, the following "|" is consumed separately. For example, "bob||T1"
			// gives user "bob", context "" and tree "T1".
			StringTokenizer st = 
				new StringTokenizer(cookie, "|", true);
			try{
				strUsername = st.nextToken();
				if (strUsername.equals("|"))
					strUsername = "";
				else
					st.nextToken();	
				strContext = st.nextToken();
				if (strContext.equals("|"))
					strContext = "";
				else
					st.nextToken();	
				strTree = st.nextToken();
			}catch (NoSuchElementException e){
				D.out(e);
			}
		}

		// Fall back to configured defaults when no login cookie was found
		boolean loginCookieSet = true;
		// If either context or tree is missing, both are replaced by the index-0 configured ids. A
		// username taken from the cookie is kept.
		if ((strContext == null) || (strTree == null)) {
			loginCookieSet = false;
			Properties providerProperties = context.geteMFrameConfigProperties();
			strContext = (String) providerProperties.get("Provider.eMFrame.Authentication.Context.0.id");
			strTree =    (String) providerProperties.get("Provider.eMFrame.Authentication.Tree.0.id");
		}

		if(strUsername != null && strUsername.length() > 0)
			resultStrings.put("Authenticate.Form.UserNameInitialValue", strUsername);
		
		if(strContext != null && strContext.length() > 0)
			resultStrings.put("Authenticate.Form.ContextInitialValue", strContext);
		
		if(strTree != null && strTree.length() > 0)
			resultStrings.put("Authenticate.Form.TreeInitialValue", strTree);
		
		// when using pocket mode, don't show context & tree unless Advanced is selected
		if (loginCookieSet && context.getUserInfo().getHtmlDirectory().equals("pocket") && !FwUtils.isParamTrue("ShowAdvanced", context)) {
			if (strTree != null && strTree.length() != 0) {
				resultStrings.put("Authenticate.Form.TreeMode", "invisible");
				resultStrings.put("Authenticate.Form.ContextMode", "invisible");
			}
		}
		
		return true;
	}
	

	/**
	 * Method to get the selected value of a cookie.
	 * @param req Page request.
	 * @param label Name of cookie to seach for.
	 * @return String Value of cookie or null if not found.
	 */
	public static String getCookie(HttpServletRequest req, String label) {
		//get cookies
		Cookie[] cookies = req.getCookies();
		if (cookies==null || cookies.length==0) 
			return null;

		//Find cookie with label.
		for (int c=0; c<cookies.length; c++) {
			if (cookies[c].getName().equalsIgnoreCase(label)) {
				return cookies[c].getValue();
			}
		}
		
		return null;  //cookie not found
	}
	
	/**
	 * Reads ids from index 0 upward and stops at the first missing index. With ids at 0, 1 and 3,
	 * the count is 2 and id 3 is never listed.
	 */
	public void populateForceArray(String type){
	ArrayList validNames = new ArrayList();
	int i =0;
	boolean done = false;
	while(!done){
		String name = (String) context.geteMFrameConfigProperties()
		.get("Provider.eMFrame.Authentication." + 
				type + "." + i + ".id");
		if(name == null)
			done = true;
		else{
			validNames.add(name);
			++i;
		}
	}
	resultStrings.put("Authenticate.Form." + type + "Value.Count", Integer.toString(i));
	for(int j = 0; j< validNames.size(); ++j){
		resultStrings.put("Authenticate.Form." + type + "Value." + j, 
				(String)validNames.get(j));
	}
	}
	
	/**
	 * Only these three exact, case-sensitive values are accepted.
	 */
	public boolean isValidContextOrTreeMode(String mode){
		if(mode == null)
			return false;
		if(mode.equals("initial") || 
		   mode.equals("constrain") || 
		   mode.equals("invisible")){
			return true;
		}else
			return false;
	}

}
