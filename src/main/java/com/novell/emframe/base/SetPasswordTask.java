package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Value;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.FwUtils;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * PURPOSE: Provides a task for setting a user's password
 */
public class SetPasswordTask extends Task {
	/**
	 * Set to true by a Self=true parameter; execute never sets it back to false.
	 */
	private boolean m_self = false;

	// HTML parameter names.
	public static final String HTMLPARAM_NEWPASSWORD = "SetPswdNewPassword";
	public static final String HTMLPARAM_VERIFYPASSWORD = "SetPswdVerifyPassword";

	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	NDSNamespace namespace;

	/**
	 * Creates a new instance.
	 */
	public SetPasswordTask() {
	}

	/**
	 * Implements the method in the Task interface.
	 * 
	 * @param context
	 *            The task context
	 * @param resultStrings
	 *            The result properties
	 * @return boolean indicating whether or not to assume 100% completion of
	 *         this task.
	 */
	public boolean execute(TaskContext context, Properties resultStrings) {
		// Store the task context and result properties.
		this.context = context;
		this.resultStrings = resultStrings;
		req = ((PluginContext) context).getHttpServletRequest();

		// Are we doing "self"? (setting the password of the logged-in user)
		String strSelf = ((ServletRequest) req).getParameter("Self");

		// Decode self indicator
		if (null != strSelf && strSelf.equalsIgnoreCase("true"))
			m_self = true;

		// Determine where to go next.
		String nextState = ((ServletRequest) req).getParameter("nextState");

		// Show the initial form.
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
		else if (nextState.equalsIgnoreCase("doSetPassword")) {
			// Get user name
			String strUserName = ((ServletRequest) req).getParameter("single");

			// Get passwords
			String strNewPassword = ((ServletRequest) req).getParameter(SetPasswordTask.HTMLPARAM_NEWPASSWORD);
			String strVerifyPassword = ((ServletRequest) req).getParameter(SetPasswordTask.HTMLPARAM_VERIFYPASSWORD);

			// In self mode doSetPassword replaces strUserName with the logged-in user's name.
			return doSetPassword(strUserName, strNewPassword, strVerifyPassword);
		} else
			return showInitialForm();
	}

	/**
	 * Shows the initial form.
	 */
	private boolean showInitialForm() {
		// Initialize the target chooser for user objects.
		String[] objectTypes = { "User" };
		eMFrameUtils.setupTargetChooser(context, resultStrings, objectTypes);

		// String to hold the string representation of the "self" boolean.
		String strSelf = null;

		// Set the "self" variable.
		if (m_self)
			strSelf = "true";
		else
			strSelf = "false";

		// Set the "self" property.
		resultStrings.put("Task.SetPassword.Param.Self", strSelf);

		// Get authenticated user and set him as principal.

		AuthenticationBroker broker = ((PluginContext) context).getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
		namespace = (NDSNamespace) treeOE.getNamespace();
		// The principal shown is the logged-in user's full name with the tree part removed.
		ObjectEntry loggedInUser = null;
		try {
			loggedInUser = ((AuthenticationNamespace) namespace).getAuthenticatedIdentity(treeOE);
		} catch (SPIException spied) {
			// User isn't logged in yet.
		}

		// Get DN without tree value (remove the tree)
		String strPrincipalName = eMFrameUtils.removeTreeFromFullName(treeOE, loggedInUser.getFullName());

		// Put the principal name into the results.
		resultStrings.put("Task.SetPassword.PrincipalName", strPrincipalName);

		return true;
	}

	/**
	 * Checks in this order: the two passwords agree, the name resolves, the object is a User, then
	 * the restrictions. Each failure puts a localized title and body and returns false before any
	 * password is set.
	 */
	private boolean doSetPassword(String strUserName, String strNewPassword, String strVerifyPassword) {
		AuthenticationBroker broker = ((PluginContext) context).getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
		namespace = (NDSNamespace) treeOE.getNamespace();
		ObjectEntry loggedInUser = null;
		try {
			loggedInUser = ((AuthenticationNamespace) namespace).getAuthenticatedIdentity(treeOE);
		} catch (SPIException spied) {
			// User isn't logged in yet.
		}

		// Adjust user name if we're doing "self".
		if (m_self) {
			// Get DN without tree value (remove the tree)
			strUserName = eMFrameUtils.removeTreeFromFullName(treeOE, loggedInUser.getFullName());
		}

		// Do password verification. Do gross checking.
		boolean bVerifySuccessful = true;
		// Exactly one null counts as a mismatch, while both null pass this check. The comparison
		// is exact and case-sensitive.
		if ((null == strNewPassword && null != strVerifyPassword) || (null != strNewPassword && null == strVerifyPassword))
			bVerifySuccessful = false;
		if (null != strNewPassword && null != strVerifyPassword) {
			if (0 != strNewPassword.compareTo(strVerifyPassword))
				bVerifySuccessful = false;
		}

		if (!bVerifySuccessful) {
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.Failure", context));
			resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.VerifyMismatch", context));
			return false;
		}

		// First, grab an object entry for the user.
		ObjectEntry userOE = null;
		try {
			userOE = ((AdminNamespace) namespace).getObjectEntry(treeOE, strUserName);
		} catch (SPIException spied) {
			// If this throws, this object isn't here, so bail with message.
			// Quick message; we'll assume the name was incorrect.
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.Failure", context));
			resultStrings.put(
					"GeneralMsg.MsgBody",
					MessageFormat.format(eMFrameUtils.getLocalizedString("BaseResources", "Common.UserNotFound", context),
							new String[] { strUserName }));
			return false;
		}

		// Make sure it's a user object!
		if (!eMFrameUtils.isOfType(userOE.getObjectType(), "User", true)) {
			// Got a non-user object. Put message and bail.
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.Failure", context));
			resultStrings.put("GeneralMsg.MsgBody",
					MessageFormat.format(eMFrameUtils.getLocalizedString("BaseResources", "Common.NotAUser", context),
							new String[] { strUserName }));
			return false;
		}

		// The user is added to history before the restriction check, so this happens even when the
		// password is rejected.
		try {
			// Add object to history
			((PluginContext) context).addToHistory(userOE);

			// Handle the restrictions checking
			if (!parsePassword(userOE, strNewPassword)) {
				// Set a failure message.
				resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.Failure", context));
				resultStrings
						.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context));
				resultStrings.put("GeneralMsg.MsgBody.InclusionText",
						eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.RestrictionMismatch", context));

				return false;
			}

			// Actually set the password.
			((AuthenticationNamespace) namespace).setPassword(userOE, strNewPassword);
		} catch (SPIException spied) {
			// Set a failure message.
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.Failure", context));
			resultStrings.put("GeneralMsg.MsgBody", (eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context)
					+ eMFrameUtils.getExceptionMessage(spied, context)));

			return false;
		}

		// Set a success message.
		resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.SuccessTitle", context));
		resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(
				eMFrameUtils.getLocalizedString("BaseResources", "SetPassword.Success", context), new String[] { strUserName }));

		return true;
	}

	/**
	 * Returns false if the password equals an excluded string or fails the configured pattern. A
	 * missing list or pattern skips that check.
	 */
	private boolean parsePassword(ObjectEntry oe, String password) {
		String excludeList[] = FwUtils.getPasswordRestrictionsExclusionList();
		String includeString = FwUtils.getPasswordRestrictionsRegEx();

		// Don't allow explicitly excluded strings; "$(attr)" entries exclude
		// the string values of that attribute on the user object
		if (excludeList != null) {
			Vector values = new Vector();
			for (int i = 0; i < excludeList.length; i++) {
				String listElement = excludeList[i];
				// An entry such as "$(Surname)" excludes each string value of the user's Surname
				// attribute. Lookup errors and non-string values add nothing.
				if (listElement.startsWith("$(") && (listElement.endsWith(")"))) {
					String attributeName = listElement.substring(2, listElement.length() - 1);
					try {
						NSObject nsObj = ((AdminNamespace) namespace).getDetails(oe);
						ObjectAttribute oa = nsObj.getAttribute(attributeName);
						if (oa != null) {
							Enumeration valueSet = oa.getValueComponents();
							while (valueSet.hasMoreElements()) {
								Value value = (Value) valueSet.nextElement();
								if (value instanceof StringValue)
									values.addElement(((StringValue) value).getValue());
							}
						}
					} catch (SPIException spie) {
						// Ignore
					}
				} else {
					values.addElement(excludeList[i]);
				}
			}
			for (int i = 0; i < values.size(); i++) {
				// Exclusion matching is exact and case-sensitive.
				if (((String) values.elementAt(i)).equals(password)) {
					return false; // we found a matching exclude string
				}
			}
		}

		// Require the password to match the configured regular expression
		if (includeString != null) {
			// An invalid pattern turns off the inclusion check instead of rejecting the password.
			try {
				RE regularExpression = new RE(includeString);
				// RE.match finds the pattern anywhere in the password unless the pattern is
				// anchored with ^ and $.
				if (!regularExpression.match(password))
					return false;
			} catch (RESyntaxException rese) {
				// Ignore and let this pass
			}
		}

		return true;
	}

}
