package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;


/**
 * The CreateUserTask class is invoked by the eMFrame framework when
 * a user wishes to create a new user.  The creation form is displayed
 * and the user may enter it, and the information is sent to the directory.
 *   There is generally little for the developer to modify in this
 * code, except to support more types of users or to enhance the flow.
 * <P>
 * NOTE the currently implemented business logic simply chooses which
 * form to display.  More flexible business flow may be implemented 
 * here if desired.
 *
 */
public class CreateUserTask extends Task {


	/**
	 * These names are shared with the form: the request parameters read back on submit, and the
	 * result keys for the display. SELECTEDCLASS is read from the request; TRANSLATEDCLASS and
	 * GIFNAME are written into resultStrings.
	 */
	public static final String HTMLPARAM_FORMNAME = "CreateUserForm";
	public static final String HTMLPARAM_USERCONTEXT = "CreateUserContext";
	public static final String HTMLPARAM_USERNAME = "CreateUserName";
	public static final String HTMLPARAM_USERSURNAME = "CreateUserSurName";
	public static final String HTMLPARAM_SELECTEDCLASS = "SelectedClass";
	public static final String HTMLPARAM_TRANSLATEDCLASS = "TranslatedClass";
	public static final String HTMLPARAM_GIFNAME = "GifName";

	/**
	 * Per-request state, assigned at the start of execute so the helper methods can reach the
	 * request, context and results.
	 */
	HttpServletRequest  req;
	TaskContext context;
	Properties resultStrings;
	/**
	 * Assigned only in the scripting branch and in showInitialForm; the doCreateUser form state
	 * passes whatever value this field holds.
	 */
	String objectClass = null; // the user class selected for creation

	/**
	 * execute is the method that is called by the eMFrame running framework
	 * to invoke the plugin.  On input, the context contains all state 
	 * information processed so far (either script parameters or HTTP
	 * information invoked from a browser).
	 *
	 * On output, the results string is used to generate HTML to display
	 * the results back to the originator of the request.
	 *
	 * @param context the context of this task execution, containing execution state information
	 * @param resultStrings strings generated during this task execution for final results
	 *
	 * @return true For success.  A false will be returned if execution fails
	 *
	 * @see com.novell.emframe.dev.TaskContext
	 */
	public boolean execute (TaskContext context, Properties resultStrings) {
		String nextState;

		D.out ("CreateUserTask::execute start");
		this.context = context; // set this early for catch error processing.
		this.resultStrings = resultStrings;

		//  Get the current HTML Servlet request parameters.
		req = ((PluginContext)context).getHttpServletRequest ();

		/******  The scripting case: the values come from the script parameters
			rather than from the form variables. */
		//  Extract the HTTP request parameter into a local string.
		String scripting = req.getParameter("scripting");
		// Scripting mode takes its values by position: scriptParam1 is the context, scriptParam2
		// the name and scriptParam3 the surname. The match ignores case, so "TRUE" also selects
		// it.
		if ((scripting != null) && (scripting.equalsIgnoreCase("true")))
		{
			String userContext, id, surname;
			userContext = req.getParameter("scriptParam1");
			id = req.getParameter("scriptParam2");
			surname = req.getParameter("scriptParam3");
			objectClass = req.getParameter(HTMLPARAM_SELECTEDCLASS);
			// A missing or empty class falls back to "User", the same default that showInitialForm
			// uses.
			if (objectClass == null || "".equals(objectClass))
				objectClass = "User";
			return (doCreateUser (objectClass, userContext, id, surname));
		}
		else /***** THIS is the <FORM mode case *********************/
		{ 
			//  Extract the HTTP request parameter into a local string.
			nextState = req.getParameter ("nextState");
			D.out ("nextState = "+nextState);


			// A missing nextState counts as a first visit, so a bare request shows the form.
			if (nextState == null || nextState.equalsIgnoreCase ("initialState")) {
				return (showInitialForm ());
			}
			else if (nextState.equalsIgnoreCase ("doCreateUser")) {
				// Unlike the scripting branch, any exception from doCreateUser here is logged and
				// turned into false with no message set.
				try
				{ 
					D.out("doCreateUser");
					String 	userContext = req.getParameter (HTMLPARAM_USERCONTEXT);
					String id = req.getParameter (HTMLPARAM_USERNAME);
					String surname = req.getParameter (HTMLPARAM_USERSURNAME);
					return (doCreateUser (objectClass, userContext, id, surname));
				}
				catch (Exception e) { D.out(e); return false; }
			}
		}

		// An unrecognised state is logged and the form is shown again instead of failing.
		D.out ("Task received invalid state "+nextState);
		return showInitialForm ();
	}

	/**
	 * Display the initial form.
	 */
	private boolean showInitialForm () {
		objectClass = req.getParameter (HTMLPARAM_SELECTEDCLASS);
	// If object class is still null, the wizard may be in progress of launching
	// defaulting to object class "User"
		if( objectClass == null || objectClass.length() == 0 ) {
			objectClass = "User";
		}

		// form up the HTML attributes for display
		resultStrings.put (HTMLPARAM_TRANSLATEDCLASS, ((PluginContext) context).getDirUtils().getObjectTypeDisplayName(objectClass,context));
		resultStrings.put (HTMLPARAM_GIFNAME, ((PluginContext) context).getDirUtils().getObjectTypeImageName(objectClass) );
		return(true);
	}

	/**
	 * This code is the handler for the actual create user button.
	 */
	private boolean doCreateUser (String objectClass, String strContext, String strUserName, String strSurName) {

		// strContext and strUserName must be non-null, because indexOf is called on both.
		AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
		ObjectEntry treeOE;
		NDSNamespace namespace;

		//user login ObjectEntry
		treeOE=(ObjectEntry)broker.getAPIObject("NDSNamespace");	
		namespace=(NDSNamespace)treeOE.getNamespace();

		String newUserName = strUserName;
		// A dot inside the name is escaped so it is not read as a name separator. The escaped name
		// is then used for creation, for the password lookup and in the success message.
		if (strUserName.indexOf(".") != -1){
    	    newUserName = namespace.escapeTheRDNDot(strUserName);
    	}		
		String strException=null;
		// Only one leading backslash is removed before the lookup: "\Sales.Acme" becomes
		// "Sales.Acme".
		if (0 == (strContext.indexOf("\\")))
		{
			strContext = strContext.substring(1);
		}
		D.out ("CreateUserTask: Creating: Name: " + newUserName + ", Surname: " + strSurName + ", Context: " + strContext);

		// Get a handle on the parent ObjectEntry based on the user's choice for the parentNode
		// and the tree information stored previously
		ObjectEntry parentEntry = null;

		try
		{
			parentEntry = ((AdminNamespace)namespace).getObjectEntry (treeOE, strContext);
		}

		catch (SPIException spie)
		{
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strContainerNotFound = eMFrameUtils.getLocalizedString("BaseResources", "Common.ContainerNotFound", context);

			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(strContainerNotFound, new String[] {strContext}) );
			return(false);
		}


		// Only the exact, case-sensitive names "Organization" and "Organizational Unit" are
		// accepted as parents.
		String strType = parentEntry.getObjectType().getName();
		if (0 != strType.compareTo("Organization") &&
				0 != strType.compareTo("Organizational Unit"))
		{
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strNotAContainer = eMFrameUtils.getLocalizedString("BaseResources", "Common.NotAContainer", context);

			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(strNotAContainer, new String[] {strContext}) );
			return(false);
		}

		try
		{
			// Each of the three exception types is reduced to a message string, so every failure
			// goes through the shared report below.
			DirUtils.createUser(objectClass, parentEntry, newUserName, strSurName);
		}

		catch (NamespaceException nse)
		{
			D.out (nse);
			strException = eMFrameUtils.getExceptionMessage (nse, context);
		}

		catch (SPIException spie)
		{
			D.out (spie);
			strException = eMFrameUtils.getExceptionMessage (spie, context);
		}

		catch (SnapinVetoException sve)
		{
			D.out (sve);
			strException = eMFrameUtils.getExceptionMessage (sve, context);
		}

		if (null != strException)
		{
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strCommonError = eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context);

			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", strCommonError + " " + strException);
			return(false);
		}
		else		//successfully create user
		{
			//get the user object entry to set an empty password
		    try
		    {
		       ((AuthenticationNamespace)namespace).setPassword(((AdminNamespace)namespace).getObjectEntry(parentEntry,newUserName),"");
		    }
		    catch (SPIException spie)
		    {
		        D.out (spie);
    			strException = eMFrameUtils.getExceptionMessage (spie, context);
		    }
		    // A message here means the user object already exists but setting the empty password
		    // failed. The reply uses the credential messages and returns false.
		    if (null != strException)
			{
				String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.CredentialFailureE", context);
				String strCommonError = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.CredentialFailureExplain", context);

				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBody", strCommonError + " " + strException);
				return(false);
			}
			

			String strSuccess = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Success", context);
			String strSuccessForUser = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.SuccessForUser", context);
			// The escaped name is joined to the parent's unrooted name: "jdoe" under "Sales.Acme"
			// gives "jdoe.Sales.Acme".
			String strFullUserName = newUserName + "." + ((AdminNamespace)namespace).getUnrootedName(parentEntry);

			resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
			resultStrings.put("GeneralMsg.MsgBody",	MessageFormat.format(strSuccessForUser, new String[] {strFullUserName}) );
		}

		D.out ("CreateUserTask::CreateUser Create user succeeded");
		return(true);
	}
}
