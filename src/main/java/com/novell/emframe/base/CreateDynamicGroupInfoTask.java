package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.NSObject;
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

import javax.servlet.http.HttpServletRequest;

/**
  * This class is the common code for
  *   <b>ServletTasks</b> which create a new eDirectory DynamicGroup Object.
  * <P>
  * <b>The Basic Use Model is as follows:</b>
  * <ol>
  * <li>Create an instance of this task.</li>
  * <li>Call the execute method of this task.</li>
  * </ol>
  *
  */
public final class CreateDynamicGroupInfoTask extends Task 
{
	TaskContext context;
	Properties resultStrings;
	HttpServletRequest req;
	NDSNamespace namespace;
	ObjectEntry treeOE = null;
	NSObject nsObj;
	String userContext;
	AuthenticationBroker broker;

	public static final String  HTMLPARAM_OBJECT = "object"; 
	public static final String  HTMLPARAM_CONTEXT = "context"; 
	public static final String  HTMLPARAM_PASSWORD = "password"; 
	
  /**
    * execute()
    * 
    * @param context the task context of the request.
    * @param resultStrings receives the message strings for the result page.
    * @return Return true if full processing was completed, else false
    */
	public boolean execute(TaskContext context, java.util.Properties resultStrings)
	{ 
		req = ((PluginContext)context).getHttpServletRequest();
		String nextState = req.getParameter("nextState");
		this.context = context;
		this.resultStrings = resultStrings;

		// A request lacking nextState is taken as "initialState". Only "initialState" sets up
		// broker, treeOE and namespace, which update() later relies on.
		if ( nextState == null || nextState.equalsIgnoreCase("initialState") ) {
			//process the request
			broker = ((PluginContext)context).getAuthenticationBroker();
			treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
			namespace = (NDSNamespace)treeOE.getNamespace();
			userContext = req.getParameter("User.context");
			return showInitialForm();
		}
		else
		if ( nextState.equalsIgnoreCase("update") ) 
			return update();

		// Any unrecognised state is reported as completed without doing anything.
		return true;
	}

  /**
    * showInitialForm()
    * 
    * @return Return true if full processing was completed, else false
    */
	private boolean showInitialForm() 
	{
		return true;
	}

  /**
    * update()
    * 
    * @return Return true if full processing was completed, else false
    */
	private boolean update() 
	{ 
		String object = req.getParameter(HTMLPARAM_OBJECT); 
		String strContext = req.getParameter(HTMLPARAM_CONTEXT); 
		String password = req.getParameter(HTMLPARAM_PASSWORD);

		// Escape any embedded Dot's in object name.
		if(object.indexOf(".") != -1)  
			object = namespace.escapeTheRDNDot(object);

		ObjectEntry parentEntry;

		try {
			parentEntry = ((AdminNamespace)namespace).getObjectEntry(treeOE,strContext);

		} catch (SPIException e) {
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strContainerNotFound = eMFrameUtils.getLocalizedString("BaseResources", "Common.ContainerNotFound", context);
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			// The context comes from the request, so it is HTML-encoded before being placed in the
			// result page.
			resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(strContainerNotFound , new String[] {htmlEncode(strContext)}));
			return false;
		}
      
		// Let's make sure the Object is a Container Object of the right type (Organization  or  Organizational Unit)
		String strType = parentEntry.getObjectType().getName();
		// Only "Organization" and "Organizational Unit" are accepted as parents, compared exactly
		// and case-sensitively; the empty branch means the check passed.
		if( (0 == strType.compareTo("Organization")) || (0 == strType.compareTo("Organizational Unit") )) {
		}
		else {
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strNotAContainer = eMFrameUtils.getLocalizedString("BaseResources", "Common.NotAContainer", context);
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", java.text.MessageFormat.format(strNotAContainer , new String[] {htmlEncode(strContext)}));
			return false;
		}

		try 
		{ 
			// The object is created first and then looked up again by name under the parent so its
			// password can be set; if setting the password fails, the created object remains.
			DirUtils.createObject(parentEntry, object, "dynamicGroup", "CN");
		}

		catch (NamespaceException e)
		{
			D.out(e);
			String strException = eMFrameUtils.getExceptionMessage(e, context);
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureE", context);
			String strCommonError = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureExplain", context);
            
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody",strCommonError+" "+strException);
      
			return false;
		}
		catch (SPIException e)
		{
			D.out(e);
			String strException = eMFrameUtils.getExceptionMessage(e, context);
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureE", context);
			String strCommonError = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureExplain", context);
      
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody",strCommonError+" "+strException);
      
			return false;
		}
		catch (SnapinVetoException e)
		{
			D.out(e);
			String strException = eMFrameUtils.getExceptionMessage(e, context);
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureE", context);
			String strCommonError = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureExplain", context);
      
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody",strCommonError+" "+strException);
      
			return false;
		}
		// setPassword is called on the namespace cast to AuthenticationNamespace; the password
		// parameter is passed as read, possibly null.
		try {
			((AuthenticationNamespace)namespace).setPassword(
									((AdminNamespace)namespace).getObjectEntry(parentEntry, object), 
			password);

		} catch (SPIException e) {
			D.out(e);
			String strException = eMFrameUtils.getExceptionMessage(e, context);
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureE", context);
			String strCommonError = eMFrameUtils.getLocalizedString("BaseResources","CreateUser.CredentialFailureExplain", context);
      
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody",strCommonError+" "+strException);
       
			return false;

		}

	resultStrings.put("GeneralMsg.MsgTitle", "The Create Dynamic Group request succeeded ");
	String strSuccess = "The new dynamicGroup was created:";
	// Both parts are encoded because they come straight from the request; the result reads
	// name.context.
	strSuccess += htmlEncode(object);
	strSuccess += ".";
	strSuccess += htmlEncode(strContext);
	resultStrings.put("GeneralMsg.MsgBody", strSuccess);
      	return true;
	}

	/**
	 * Escapes the five HTML-significant characters, returns null for null input, and copies
	 * everything else unchanged. Example: a<b becomes a&lt;b.
	 */
	private static String htmlEncode(String s)
	{
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
