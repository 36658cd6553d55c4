/*
 * Creates a user-type object in an NDS directory tree and reports the outcome through localized
 * GeneralMsg result strings. A request either carries scripting=true, with the container, name and
 * surname in scriptParam1 to scriptParam3, or goes by nextState. The initial state publishes the
 * chosen class's display name and image name for the form, and the doCreateUser state reads the
 * form fields. doCreateUser resolves the container, requires it to be an Organization or
 * Organizational Unit, creates the object, sets its password and builds the full name for the
 * success message. Every failing step returns false.
 */
package com.novell.emframe.debug;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class OSTask extends Task
{
	/**
	 * HTMLParameterName for string that represents the Name of the form
	 */
	public static final String HTMLPARAM_FORMNAME = "CreateUserForm";

	/**
	 * HTMLParameterName for string that represents the new Target for selection
	 */
	public static final String HTMLPARAM_USERCONTEXT = "CreateUserContext";

	/**
	 * HTMLParameterName for the new username
	 */
	public static final String HTMLPARAM_USERNAME = "CreateUserName";

	/**
	 * HTMLParameterName for the Surname of the New User
	 */
	public static final String HTMLPARAM_USERSURNAME = "CreateUserSurName";

	/**
	 * HTMLParameterName for string that represents the selected Class
	 */
	public static final String HTMLPARAM_SELECTEDCLASS = "SelectedClass";

	/**
	 * HTMLParameterName for string that represents translated object that has been auto added.
	 */
	public static final String HTMLPARAM_TRANSLATEDCLASS = "TranslatedClass";

	/**
	 * HTMLParameterName for string that represents the name of the gif image that represents the object type
	 */
	public static final String HTMLPARAM_GIFNAME = "GifName";

	HttpServletRequest req=null;
	TaskContext context=null;
	Properties resultStrings=null;
	/**
	 * Kept across calls on this instance. showInitialForm or the scripting branch sets it, and the
	 * form-driven doCreateUser branch passes whatever value it holds at that point.
	 */
	String objectClass = null;

	public boolean execute(TaskContext context, Properties resultStrings)
	{
		D.out("CreateUserTask::execute start");
		this.context = context;
		this.resultStrings = resultStrings;
		req = context.getHttpServletRequest();

		// The scripting branch bypasses nextState entirely and sits outside the try below, so
		// exceptions from it propagate out of execute.
		String scripting = ((ServletRequest)req).getParameter("scripting");
		if (scripting != null)
		{
			if (scripting.equalsIgnoreCase("true"))
			{
				String strContext = ((ServletRequest)req).getParameter("scriptParam1");
				String strUserName = ((ServletRequest)req).getParameter("scriptParam2");
				String strSurName = ((ServletRequest)req).getParameter("scriptParam3");
				objectClass = ((ServletRequest)req).getParameter(HTMLPARAM_SELECTEDCLASS);
				// Both null and empty class names default to User, the same rule showInitialForm
				// applies.
				if (objectClass == null || "".equals(objectClass))
					objectClass = "User";
				return doCreateUser(objectClass, strContext, strUserName, strSurName);
			}
		}

		String nextState=((ServletRequest)req).getParameter("nextState");
		D.out("nextState = "+nextState);
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
			return(showInitialForm());
		else if (nextState.equalsIgnoreCase("doCreateUser"))
		{
			try
			{
				D.out("doCreateUser");
				String strContext = ((ServletRequest)req).getParameter(HTMLPARAM_USERCONTEXT);
				String strUserName = ((ServletRequest)req).getParameter(HTMLPARAM_USERNAME);
				String strSurName = ((ServletRequest)req).getParameter(HTMLPARAM_USERSURNAME);

				// Any exception from the creation, for example one raised by calling indexOf on a
				// null form field, is logged and turned into false.
				return doCreateUser(objectClass, strContext, strUserName, strSurName);
			}
			catch (Exception e)
			{
				D.out(e);
				return false;
			}
		}
		else
		{
			// Unrecognized states are logged and fall back to the initial form instead of failing.
			D.out("Task received invalid state " + nextState);
			return(showInitialForm());
		}
	}

	/**
	 * Always returns true. The two DirUtils lookups give the form the localized type name and the
	 * type's image name.
	 */
	private boolean showInitialForm()
	{
		objectClass = ((ServletRequest)req).getParameter(HTMLPARAM_SELECTEDCLASS);
		if (objectClass == null || objectClass.length() == 0)
			objectClass = "User";

		resultStrings.put(HTMLPARAM_TRANSLATEDCLASS, context.getDirUtils().getObjectTypeDisplayName(objectClass, context));
		resultStrings.put(HTMLPARAM_GIFNAME, context.getDirUtils().getObjectTypeImageName(objectClass));

		return true;
	}

	private boolean doCreateUser(String objectClass, String strContext, String strUserName, String strSurName)
	{
		AuthenticationBroker broker = context.getAuthenticationBroker();
		// The broker returns an ObjectEntry for the tree under the NDSNamespace key. Its namespace
		// is used both for lookups by name and for setting the password.
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();


		String newUserName = strUserName;
		// Dots separate name parts, as the full name assembled for the success message shows. A
		// dot typed inside the user name is therefore escaped so it stays one part; names without
		// a dot pass unchanged.
		if (strUserName.indexOf(".") != -1)
			newUserName = namespace.escapeTheRDNDot(strUserName);

		// user entered a leading backslash for their context name, remove it
		if (0 == strContext.indexOf("\\"))
		{
			// Only a backslash at index zero is dropped, so \Sales becomes Sales while an inner
			// backslash stays.
			strContext = strContext.substring(1);
		}

		D.out("CreateUserTask: Creating: Name: "+newUserName + ", Surname: " + strSurName +", Context: "+strContext);

		ObjectEntry parentEntry=null;

		try
		{
			// The context is resolved relative to the tree entry. If it cannot be found, the
			// result is the container-not-found message, with the context substituted as argument
			// zero.
			parentEntry = ((AdminNamespace)namespace).getObjectEntry(treeOE, strContext);
		}
		catch(SPIException e)
		{
			String strFailure=eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strContainerNotFound=eMFrameUtils.getLocalizedString("BaseResources", "Common.ContainerNotFound", context);

			// put the strings in for the gateway to use
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody",	MessageFormat.format(strContainerNotFound, new String[] {
strContext}));

			return false;
		}


		String strType=parentEntry.getObjectType().getName();
		// compareTo returns zero only on an exact match, so any other type name, such as User, is
		// rejected with the not-a-container message.
		if ((0 != strType.compareTo("Organization")) && (0 != strType.compareTo("Organizational Unit")))
		{
			String strFailure=eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strNotAContainer=eMFrameUtils.getLocalizedString("BaseResources", "Common.NotAContainer", context);

			// put the strings in for the gateway to use
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody",	MessageFormat.format(strNotAContainer, new String[] {strContext}));

			return false;
		}

		String strException = null;

		// Each of the three exception types is logged and reduced to one localized message string,
		// so a single block below reports them all.
		try
		{
			DirUtils.createUser(objectClass, parentEntry, newUserName, strSurName);
		}
		catch(NamespaceException nse)
		{
			D.out(nse);
			strException = eMFrameUtils.getExceptionMessage(nse, context);
		}
		catch(SPIException spie)
		{
			D.out(spie);
			strException = eMFrameUtils.getExceptionMessage(spie, context);
		}
		catch(SnapinVetoException sve)
		{
			D.out(sve);
			strException = eMFrameUtils.getExceptionMessage(sve, context);
		}

		if (null != strException)
		{
			String strFailure=eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strCommonError=eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context);

			// put the strings in for the gateway to use
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", strCommonError + " " + strException);
			return false;
		}
		// Now make sure that logins will work
		try
		{
			// The new entry is looked up under its parent by the same escaped name used at
			// creation, and then its password is set. A failure here is reported with its own
			// credential messages, even though the object already exists.
			ObjectEntry oe = ((AdminNamespace)namespace).getObjectEntry(parentEntry, newUserName);
			((AuthenticationNamespace)namespace).setPassword(oe, "");
		}
		catch(SPIException spie)
		{
			D.out(spie);
			strException = eMFrameUtils.getExceptionMessage(spie, context);
		}
		// Only the catch just above can set strException here, since any earlier failure has
		// already returned.
		if (null != strException)
		{
			String strFailure=eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.CredentialFailureE", context);
			String strCommonError=eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.CredentialFailureExplain", context);

			// put the strings in for the gateway to use
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", strCommonError + " " + strException);
			return false;
		}

		/* User created successfully */
		// Construct the success message.
		String strSuccess=eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Success", context);
		String strSuccessForUser=eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.SuccessForUser", context);

		// The unrooted parent name is appended after a dot. If it returns sales.acme for a new
		// name jdoe, the message shows jdoe.sales.acme.
		String strFullUserName = newUserName + "." + ((AdminNamespace)namespace).getUnrootedName(parentEntry);

		// put the strings in for the gateway to use
		resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
		resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(strSuccessForUser, new String[] {strFullUserName}));

		// Task ending
		D.out("CreateUserTask::CreateUser Create user succeeded");
		return true;
	}

}
