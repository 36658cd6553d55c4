/*
 * Handles a web form request that creates a directory user object, either as a new object or as a
 * copy of an existing user, then sets its password and fills the strings the result page shows.
 * execute copies request parameters into the instance fields, then calls either showInitialForm or
 * doCreateUser. doCreateUser checks the parent container and either calls DirUtils.createUser or
 * doCloneUser. It then sets the password, optionally mails it, and puts either a message or a
 * redirect URL into resultStrings. The copy path reads the form fields through setNonCloneableAttr
 * and setNonCloneValues, and the ns field that doCloneUser assigns before its helpers run; results
 * are reported both by the boolean return and by entries put into resultStrings.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.FacadeParameterException;
import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.FaxNumberFacade;
import com.novell.admin.ns.nds.NDSFilterResultModifier;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * <p>A task for creating a user account.</p>
 */
public class CreateUserAcctTask extends Task
{
	//--------------------------------------------------------------------------
	/**
	 * The form name
	 */
	public static final String HTMLPARAM_FORMNAME = "CreateUserForm";

	/**
	 * The user context where the user will be created
	 */
	public static final String HTMLPARAM_USERCONTEXT = "CreateUserContext";

	/**
	 * The user name
	 */
	public static final String HTMLPARAM_USERNAME = "CreateUserName";

   /**
    * The user surname
    */
   public static final String HTMLPARAM_USERSURNAME = "CreateUserSurName";
	
	/**
	 * The selected class for the user object
	 */
	public static final String HTMLPARAM_SELECTEDCLASS = "SelectedClass";

	/**
	 * The selected (Translated) class for the user object
	 */
	public static final String HTMLPARAM_TRANSLATEDCLASS = "TranslatedClass";

	/**
	 * The gif name for the selected class
	 */
	public static final String HTMLPARAM_GIFNAME = "GifName";
	
  	/**
  	 * The user password
  	 */
  	public static final String HTMLPARAM_PASSWORD = "password";
  	
	/**
	 * The user to copy from
	 */
	public static final String HTMLPARAM_COPYFROMUSER = "copyfromusername";

	/**
	 * The mail option
	 */
	public static final String HTMLPARAM_ENABLEEMAILUSER = "enableemailuser";

	/**
	 * The createanother option
	 */
	public static final String HTMLPARAM_ENABLECREATEANOTHER = "enablecreateanother";
	
	/**
	 * The user firstname
	 */
	public static final String HTMLPARAM_FIRSTNAME = "firstname";

	/**
	 * The user title
	 */
	public static final String HTMLPARAM_TITLE = "title";
	
	/**
	 * The user location
	 */
	public static final String HTMLPARAM_LOCATION = "location";
	
	/**
	 * The user department
	 */
	public static final String HTMLPARAM_DEPARTMENT = "department";

	/**
	 * The user telephone
	 */
	public static final String HTMLPARAM_TELEPHONE = "telephone";
	
	/**
	 * The user fax
	 */
	public static final String HTMLPARAM_FAXNUMBER = "faxnumber";
	
	/**
	 * The user email
	 */
	public static final String HTMLPARAM_EMAILADDRESS = "emailaddress";
	
	/**
	 * The user description
	 */
	public static final String HTMLPARAM_DESCRIPTION = "description";
	
	/**
	 * Assigned at the start of each execute call and read by every helper, so the helpers only
	 * work after execute has stored the current request and context.
	 */
	HttpServletRequest req;
	TaskContext context;
		
	/**
	 * Output map for the page: "GeneralMsg.MsgTitle" and "GeneralMsg.MsgBody" on a message,
	 * "UrlTask.url" on a redirect, and the translated class and gif name for the initial form.
	 */
	Properties resultStrings;
	/**
	 * Assigned only in doCloneUser; isReadOnlyAttr and setNonCloneValues read it, so they depend
	 * on doCloneUser having set it first.
	 */
	NDSNamespace ns;
	/**
	 * Form values copied from the request; each is null when its parameter is absent, and the
	 * optional ones decide which attributes a copied user takes from the form instead of from the
	 * source.
	 */
	private String m_objectclass = null;
	private String m_usercontext;
	private String m_id;
	private String m_surname;
	private String m_password;
	private String m_copyfromuser;
	private String m_firstname;
	private String m_title;
	private String m_location;
	private String m_department;
	private String m_telephone;
	private String m_faxnumber;
	private String m_emailaddress;
	private String m_description;
	/**
	 * Both options are tested only for null, so any value sent for the parameter, even an empty
	 * one, turns the option on.
	 */
	private String m_enableemailuser;
	private String m_enablecreateanother;	

	/**
	 * Returns the result of showInitialForm or doCreateUser; false means creation failed, and in
	 * most failure cases the reason is left in resultStrings.
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{ 
		D.out("CreateUserAcctTask::execute start");
		this.context = context;
		this.resultStrings = resultStrings;		
		String nextState;
	
		//get the incoming context & config params:
		req = (HttpServletRequest) ((PluginContext) context).getHttpServletRequest();

		// Scripting path, chosen when "scripting" equals "true" ignoring case: context, name and
		// surname come from scriptParam1 to scriptParam3 instead of the form names, and exceptions
		// from doCreateUser are not caught here but leave execute.
		if (req.getParameter("scripting") != null && (req.getParameter("scripting")).equalsIgnoreCase("true") ) {
		   m_usercontext = ((ServletRequest)req).getParameter("scriptParam1");
		   m_id = ((ServletRequest)req).getParameter("scriptParam2");
		   m_surname = ((ServletRequest)req).getParameter("scriptParam3");
		   m_objectclass = ((ServletRequest) req).getParameter(HTMLPARAM_SELECTEDCLASS);
           m_password = ((ServletRequest)req).getParameter(HTMLPARAM_PASSWORD);
           m_copyfromuser = ((ServletRequest)req).getParameter(HTMLPARAM_COPYFROMUSER);
           m_enableemailuser = ((ServletRequest)req).getParameter(HTMLPARAM_ENABLEEMAILUSER);
           m_enablecreateanother = ((ServletRequest)req).getParameter(HTMLPARAM_ENABLECREATEANOTHER);
           m_firstname = ((ServletRequest)req).getParameter(HTMLPARAM_FIRSTNAME);
           m_title = ((ServletRequest)req).getParameter(HTMLPARAM_TITLE);
           m_location = ((ServletRequest)req).getParameter(HTMLPARAM_LOCATION);
           m_department = ((ServletRequest)req).getParameter(HTMLPARAM_DEPARTMENT);
	       m_telephone = ((ServletRequest)req).getParameter(HTMLPARAM_TELEPHONE);
           m_faxnumber = ((ServletRequest)req).getParameter(HTMLPARAM_FAXNUMBER);
           m_emailaddress = ((ServletRequest)req).getParameter(HTMLPARAM_EMAILADDRESS);
           m_description = ((ServletRequest)req).getParameter(HTMLPARAM_DESCRIPTION);	
           // A missing or empty class falls back to "User", so doCreateUser always receives a
           // class name.
           if ((m_objectclass == null) || (m_objectclass.length() == 0)) {
			  m_objectclass = "User";
		   }

           return doCreateUser(m_objectclass, m_usercontext, 
					m_id, m_surname, m_copyfromuser, m_password);

		}
		else {
		 // A missing "nextState" or "initialState" shows the form, "doCreateUser" creates the
		 // user, and any other value is logged and also shows the form.
		 nextState = ((ServletRequest)req).getParameter("nextState");
		 D.out("nextState = " + nextState);

	   	 //go process the state
	   	 if(nextState == null || nextState.equalsIgnoreCase("initialState"))
		 {
			return showInitialForm();
	     }
	     else if(nextState.equalsIgnoreCase("doCreateUser"))
		 {
			// Any exception, such as a NullPointerException when the name or context parameter is
			// missing, is logged and turns into false without any message strings being set.
			try {
			 D.out("doCreateUser");
	  		 m_usercontext = ((ServletRequest)req).getParameter(HTMLPARAM_USERCONTEXT);
	  		 m_objectclass = ((ServletRequest) req).getParameter(HTMLPARAM_SELECTEDCLASS);
	  		 m_id = ((ServletRequest)req).getParameter(HTMLPARAM_USERNAME);
	  		 m_surname = ((ServletRequest)req).getParameter(HTMLPARAM_USERSURNAME);       
           	 m_password = ((ServletRequest)req).getParameter(HTMLPARAM_PASSWORD);
           	 m_copyfromuser = ((ServletRequest)req).getParameter(HTMLPARAM_COPYFROMUSER);
           	 m_enableemailuser = ((ServletRequest)req).getParameter(HTMLPARAM_ENABLEEMAILUSER);
           	 m_enablecreateanother = ((ServletRequest)req).getParameter(HTMLPARAM_ENABLECREATEANOTHER);
           	 m_firstname = ((ServletRequest)req).getParameter(HTMLPARAM_FIRSTNAME);
           	 m_title = ((ServletRequest)req).getParameter(HTMLPARAM_TITLE);
           	 m_location = ((ServletRequest)req).getParameter(HTMLPARAM_LOCATION);
           	 m_department = ((ServletRequest)req).getParameter(HTMLPARAM_DEPARTMENT);
	       	 m_telephone = ((ServletRequest)req).getParameter(HTMLPARAM_TELEPHONE);
           	 m_faxnumber = ((ServletRequest)req).getParameter(HTMLPARAM_FAXNUMBER);
           	 m_emailaddress = ((ServletRequest)req).getParameter(HTMLPARAM_EMAILADDRESS);
           	 m_description = ((ServletRequest)req).getParameter(HTMLPARAM_DESCRIPTION);		     	  
           			// Same fallback to "User" as on the scripting path.
           			if ((m_objectclass == null) || (m_objectclass.length() == 0)) {
							m_objectclass = "User";
		   			}

		    				return doCreateUser(m_objectclass, m_usercontext, 
								m_id, m_surname, m_copyfromuser, m_password);

		  } catch (Exception e) {
			  D.out(e);
			  return false;
		   }
		 }
		  else
		  {
			// An unknown state is not an error; the user just gets the initial form again.
			D.out("Task received invalid state " + nextState);
	      	return showInitialForm();
		  }
		}
	}
	

	/**
	 * Looks up the display name and image name for the selected class, defaulting to "User", and
	 * stores them for the form page; it always returns true.
	 */
	private boolean showInitialForm()
	{
		//add the object class specific strings
		m_objectclass = ((ServletRequest)req).getParameter(HTMLPARAM_SELECTEDCLASS); 
		if (m_objectclass == null || m_objectclass.length() == 0) {
			m_objectclass = "User";
		}
		resultStrings.put(HTMLPARAM_TRANSLATEDCLASS, 
						((PluginContext) context).getDirUtils().getObjectTypeDisplayName(m_objectclass,context));
		resultStrings.put(HTMLPARAM_GIFNAME, 
						((PluginContext) context).getDirUtils().getObjectTypeImageName(m_objectclass));
		return true;
	}

	/**
	 * Runs the whole creation: resolve namespace, validate the parent container, create or copy
	 * the object, set the password, optionally mail it, then fill either a success message or a
	 * redirect URL; each failure step puts a title and body into resultStrings and returns false.
	 */
	private boolean doCreateUser(String objectClass, String strContext, String strUserName, 
							String strSurName, String source, String password) 
	{
		//Get a Namespace object
		AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
		// The namespace comes from the API object the authentication broker holds under
		// "NDSNamespace", so the session must already be authenticated to the tree.
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
		
		//escape the name if it contains dots, and strip a leading '\'
		//from the context string
		String newUserName = strUserName; 	
		// Dots separate name parts here (this code itself joins names as name + "." + parent), so
		// a dot inside the user name is escaped before use; names without a dot pass through
		// unchanged.
		if (strUserName.indexOf(".") != -1) {
			newUserName = namespace.escapeTheRDNDot(strUserName);
		}
		// Only one leading backslash is removed, for example "\Sales.Org" becomes "Sales.Org"; a
		// backslash anywhere else is kept.
		if (0 == strContext.indexOf("\\")) {
			strContext = strContext.substring(1);				
		}

		D.out("CreateUserAcctTask: Creating: Name: " + newUserName + ", Surname: " + strSurName + 
									", Context: " + strContext);
		ObjectEntry parentEntry = null;
		try 
		{
			// A failed lookup is reported as "container not found", with the context string filled
			// into the localized pattern.
			parentEntry = ((AdminNamespace)namespace).getObjectEntry(treeOE, strContext);
		} 
		catch (SPIException e) 
		{
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strContainerNotFound = eMFrameUtils.getLocalizedString("BaseResources", "Common.ContainerNotFound", context);
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(strContainerNotFound, new String[] {strContext}));
			return false;
		}
		
		// Only parents whose type name is exactly "Organization" or "Organizational Unit" are
		// accepted; compareTo is case sensitive, so any other spelling is rejected as not a
		// container.
		String strType = parentEntry.getObjectType().getName();
		if ( (0 != strType.compareTo("Organization")) &&
			 (0 != strType.compareTo("Organizational Unit"))
		   ) 
		{
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
			String strNotAContainer = eMFrameUtils.getLocalizedString("BaseResources", "Common.NotAContainer", context);
			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(strNotAContainer, new String[] {strContext}));
			return false;
		}
		
		// create the User object
		String strException = null;
		// A non-empty copy-from name selects the copy path; a null or empty one creates a plain
		// object with the given class and surname.
		if ( source != null && source.length() > 0 ) 
		{
			Vector nonCloneAttrs = new Vector();
			// The exclusion list must be built from the current form fields before copying, so
			// that attributes the form supplies are not also taken from the source.
			setNonCloneableAttr(nonCloneAttrs);
			// doCloneUser logs its own error and returns only false, so the message shown here is
			// generic.
			if ( !doCloneUser(context, objectClass, strContext, newUserName, source, nonCloneAttrs) ) {
				String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
				String strCommonError = eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context);
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBody", strCommonError + " " + "The object could not be cloned!!!!");
				return false;
			}
		} else {
			// The three exception types are each turned into a localized message, and a non-null
			// strException afterwards means creation failed, for example on a duplicate name.
			try {
				DirUtils.createUser(objectClass, parentEntry, newUserName, strSurName );
			} catch (NamespaceException nse) {
				D.out(nse);
				strException = eMFrameUtils.getExceptionMessage(nse, context);
			} catch (SPIException spie) {
				D.out(spie);
				strException = eMFrameUtils.getExceptionMessage(spie, context);
			} catch (SnapinVetoException sve) {
				D.out(sve);
				strException = eMFrameUtils.getExceptionMessage(sve, context);
			}

			//if, for example, the newusername was a duplicate, we will have an error,
			//so catch those here.
			if (null != strException)
			{
				String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Failure", context);
				String strCommonError = eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context);
	
				resultStrings.put("GeneralMsg.MsgTitle", strFailure);
				resultStrings.put("GeneralMsg.MsgBody", strCommonError + " " + strException);
				return false;
			} 
		}

		try {
			// A null or empty password becomes "", so setPassword always receives a non-null
			// string.
			if (( null == password ) || ( password.length() == 0 )) {
	     		password = "";
	    	}
			
			((AuthenticationNamespace)namespace).setPassword(((AdminNamespace)namespace).getObjectEntry(parentEntry,newUserName),password);
			// The mail goes to the e-mail field from the form and carries the password; if sending
			// fails, false is returned although the user already exists and its password is set.
			if ( null != m_enableemailuser ) 
			{
				String emailMessage = "Your password is set to:" + password;
				String domainName = "mailhost.example";
				String from = "admin@mailhost.example";
				if( !sendMail(domainName, m_emailaddress, from, emailMessage) ) {
					resultStrings.put("GeneralMsg.MsgTitle", "Mail Error");
					resultStrings.put("GeneralMsg.MsgBody", "Could not send the password to the user!");
					return false;
					
				}
			}
		} catch (SPIException spie) {
			D.out(spie);
			strException = eMFrameUtils.getExceptionMessage(spie, context);
		}
	    
		// Reached when setPassword threw; the user object created above is not removed, so only
		// the credential step is reported as failed.
		if (null != strException)
		{
			String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.CredentialFailureE", context);
			String strCommonError = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.CredentialFailureExplain", context);

			resultStrings.put("GeneralMsg.MsgTitle", strFailure);
			resultStrings.put("GeneralMsg.MsgBody", strCommonError + " " + strException);
			return false;
		}

		// With "create another" set, the page is redirected back to this task's initial state with
		// the class fixed to "User"; the display-name and image lookups below have their results
		// discarded, and the URL uses literal values instead.
		if ( null != m_enablecreateanother ) {
			String taskId = ((ServletRequest)req).getParameter("taskId");
			String userContext = ((ServletRequest)req).getParameter("User.context");
			// get the translated object class name using the UI session
			((PluginContext)context).getDirUtils().getObjectTypeDisplayName("User", context);

			//get the image file name
			((PluginContext)context).getDirUtils().getObjectTypeImageName("User");

			// Task id and "User.context" are copied from the current request as they are, so the
			// new form opens in the same context.
			String url = new String(
				"webacc?taskId=" + taskId +
				"&merge=base.CrtUserAcct" +
				"&User.context=" + userContext +
				"&nextState=initialState" +
				"&" + HTMLPARAM_TRANSLATEDCLASS + "=" + "User" +
				"&" + HTMLPARAM_SELECTEDCLASS + "=" + "User" +
				"&" + HTMLPARAM_GIFNAME + "=" + "User.gif");
				
			D.out("CreateUserAcctTask::Create Another User" + url);

			// Setting "merge" to "fw.UrlTask" makes the framework render the redirect stored under
			// "UrlTask.url" instead of the message page.
			resultStrings.put("UrlTask.url", url);
			((I18NServletRequest)req).setParameter("merge","fw.UrlTask");
		} else {
			// The full name joins the (escaped) user name with the parent's unrooted name, for
			// example "jsmith" under "Sales.Org" gives "jsmith.Sales.Org".
			String strFullUserName = newUserName + "." + ((AdminNamespace)namespace).getUnrootedName(parentEntry);
			String strSuccess = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.Success", context);
			String strSuccessForUser = eMFrameUtils.getLocalizedString("BaseResources", "CreateUser.SuccessForUser", context);
			
			resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
			resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(strSuccessForUser, new String[] {strFullUserName}));
		
			D.out("CreateUserAcctTask::CreateUser Create user succeeded");
		}

		return true;
	} //doCreateUser

	/**
	 * Copies the source user into a new "User" object named targetUser under targetContext. It
	 * skips excluded and read-only attributes, adds CN and the form values, and rewrites the ACL
	 * so entries for the source name the target. It then adds matching ACL entries for the target
	 * on other users in the same container that list the source; any exception returns false.
	 */
	private boolean doCloneUser(TaskContext context, String objectClass, String targetContext, 
				String targetUser, String source, Vector nonCloneAttrs) 
	{
		//Get a Namespace object
		String updateExpAcls = "true"; 
		// The scan for ACLs that reference the source is limited to the target container.
		String searchContext = targetContext; 
		AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		// Sets the shared ns field that isReadOnlyAttr and setNonCloneValues use later in this
		// call.
		ns = (NDSNamespace)treeOE.getNamespace();
		
		try {
			// get source object entry
			ObjectEntry soe = ((AdminNamespace)ns).getObjectEntry(source);
			// getDetails loads all attributes of the source, so the copy sees every attribute it
			// holds.
			NSObject snso = ((AdminNamespace)ns).getDetails(soe);
			// create the new target object entry
			ObjectEntry targetOE = ((AdminNamespace)ns).createObjectEntry(((AdminNamespace)ns).getObjectEntry(targetContext),targetUser,"User");
			Vector targetAttrs = new Vector();
			
			// iterate thru all the source user's attributes and create a new target ns object
			String[] sourceAttrs = snso.getAttributes();
			// Each source attribute is kept unless it is on the exclusion list or read-only on the
			// target class.
			for(int i=0;i<sourceAttrs.length;i++) {
				if ( isCloneableAttr(targetOE, sourceAttrs[i], nonCloneAttrs) ) {
					targetAttrs.addElement(snso.getAttribute(sourceAttrs[i]));
				} 
			}
			// CN is excluded from the copy and added here with the new name as a case-insensitive
			// string, so the new object never carries the source's name.
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"CN"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(targetUser)}));
			// Form values are added after the copied attributes; their names were excluded
			// earlier, so each appears once.
			setNonCloneValues(targetOE,targetAttrs);
			// The source ACL is taken before creation, because ACL is excluded from the copy and
			// is applied separately once the target exists.
			ObjectAttribute acl = snso.getAttribute("ACL");
			((AdminNamespace)ns).create(((AdminNamespace)ns).createNSObject(targetOE,targetAttrs));

			//modify the source acls in target object entry to target user name
			modifyACL(source,targetContext,targetUser,acl);

			// now remove and add back the modified acl for the target object entry
			NSObject modNSO = ((AdminNamespace)ns).getDetails(targetOE);
			// The ACL is replaced in two committed updates, first removing the attribute and then
			// adding the changed source ACL, so the delete reaches the directory before the new
			// values.
			modNSO.deleteAttribute("ACL");
			((AdminNamespace)ns).update(modNSO);		
			modNSO.addAttribute(acl);
			((AdminNamespace)ns).update(modNSO);
			
			// updateExpAcls is a non-null literal, so this block always runs.
			if ( updateExpAcls != null ) 
			{
				//for every user in searchContext whose ACL has a subtree entry for
				//source, add a matching entry for target
				FilterResultModifier.FilterItemGroup filterItem = new FilterResultModifier.FilterItemGroup();
				filterItem.addFilterItem("Object Class",FilterResultModifier.EQUAL, "User", FilterResultModifier.AND);
				// The filter selects objects of class "User" whose ACL matches a pattern built
				// from the source name with a trailing wildcard, using the "~=" operator.
				filterItem.addFilterItem("ACL","~=", "0#subtree#" + source + "#*", null);
				FilterResultModifier.Filter filter = new FilterResultModifier.Filter();
				filter.addFilterItemGroupPair(filterItem, null);
				// The modifier wraps the filter so getChildren returns only matching entries.
				NDSFilterResultModifier resultModifier = new NDSFilterResultModifier("", filter, true);
				
				ObjectEntry oe = ((AdminNamespace)ns).getObjectEntry(searchContext);
				// Only the entries getChildren returns for the target container are visited; each
				// is loaded, changed and written back one at a time.
				ObjectEntryEnumeration oee = ((AdminNamespace)ns).getChildren(oe,resultModifier);
				while ( oee.hasMoreElements() ) {
					ObjectEntry ooe = (ObjectEntry)oee.next();
					NSObject nso = ((AdminNamespace)ns).getDetails(ooe);
					
					//append target to ACL
					ObjectAttribute objAcl = nso.getAttribute("ACL");
					// appendACL adds entries for the target next to the source's, then the same
					// delete-then-add pair of updates writes the ACL back.
					appendACL(source,targetContext,targetUser,objAcl);

					//write the modified ACL back to the nso
					nso.deleteAttribute("ACL");
					((AdminNamespace)ns).update(nso);		
					
					nso.addAttribute(objAcl);
					((AdminNamespace)ns).update(nso);
				}
			}
		} catch (SPIException spie) {
			// Work already done, such as the created object, stays in place; the error is only
			// logged and reported as false.
			D.out(spie);
			String strException = eMFrameUtils.getExceptionMessage(spie, context);
			D.out(strException);
			return false;
		} catch (Exception e) {
			D.out(e);
			String strException = eMFrameUtils.getExceptionMessage(e, context);
			D.out(strException);
			return false;
		}

		D.out("CloneUserTask::CloneUser Clone user succeeded");
		return true;
	} //doCloneUser
	
	/**
	 * Returns false when attr matches an excluded name ignoring case or is read-only on the
	 * target. The read-only test sits inside the loop, so it runs only for a non-empty list;
	 * setNonCloneableAttr always adds four names, so here it always runs.
	 */
	private boolean isCloneableAttr(ObjectEntry targetOE, String attr, Vector attrVector) throws SPIException, NamespaceException {
		for (int i=0;i<attrVector.size();i++) {
			if( (attrVector.elementAt(i).toString().equalsIgnoreCase(attr)) || isReadOnlyAttr(targetOE, attr) )
				return false;
		}
		return true;
	}
	
	/**
	 * Always excludes the three CN spellings and ACL, plus each attribute whose form field is
	 * non-empty, so a filled form field replaces the source value; it always returns true.
	 */
	private boolean setNonCloneableAttr(Vector attr) {
		//always skip CN as we need to do it manually
		attr.addElement("CN");
		attr.addElement("Common Name");
		attr.addElement("commonName");
		attr.addElement("ACL");			
		if ( (m_firstname != null) && (m_firstname.length() > 0) )
			attr.addElement("Given Name");
		if ( (m_surname != null) && (m_surname.length() > 0) )
			attr.addElement("Surname");
		if ( (m_title != null) && (m_title.length() > 0) )
			attr.addElement("Title");
		if ( (m_location != null) && (m_location.length() > 0) )
			attr.addElement("L");
		if ( (m_department != null) && (m_department.length() > 0) )
			attr.addElement("OU");
		if ( (m_telephone != null) && (m_telephone.length() > 0) )
			attr.addElement("Telephone Number");
		if ( (m_faxnumber != null) && (m_faxnumber.length() > 0) )
			attr.addElement("Facsimile Telephone Number");
		if ( (m_emailaddress != null) && (m_emailaddress.length() > 0) )
			attr.addElement("Internet EMail Address");
		if ( (m_description != null) && (m_description.length() > 0) )
			attr.addElement("Description");
		return true;
	}
	
	/**
	 * Uses the same non-empty tests as setNonCloneableAttr, so the two must change together: an
	 * attribute excluded there but not set here is lost, and one set here but not excluded there
	 * appears twice.
	 */
	private boolean setNonCloneValues(ObjectEntry targetOE, Vector targetAttrs) throws SPIException, NamespaceException, ComponentCreationException {
		if ( (m_firstname != null) && (m_firstname.length() > 0) ) 
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"Given Name"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(m_firstname)}));
		if ( (m_surname != null) && (m_surname.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"Surname"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(m_surname)}));
		if ( (m_title != null) && (m_title.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"Title"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(m_title)}));
		if ( (m_location != null) && (m_location.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"L"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(m_location)}));
		if ( (m_department != null) && (m_department.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"OU"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(m_department)}));
		// Telephone uses the telephone-number syntax, fax goes through FaxNumberFacade with 0L as
		// its first argument, and the other fields use case-insensitive strings.
		if ( (m_telephone != null) && (m_telephone.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"Telephone Number"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_TEL_NUMBER).createValueComponent(m_telephone)}));
		if ( (m_faxnumber != null) && (m_faxnumber.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"Facsimile Telephone Number"),new ValueComponent[] {FaxNumberFacade.createValueList(0L,m_faxnumber)}));
		if ( (m_emailaddress != null) && (m_emailaddress.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"Internet EMail Address"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(m_emailaddress)}));
		if ( (m_description != null) && (m_description.length() > 0) )
			targetAttrs.addElement(new NDSObjectAttribute(((AdminNamespace)ns).getAttributeDefinition(targetOE,"Description"),new ValueComponent[] {((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(m_description)}));
		return true;
	}
	
	/**
	 * Asks the schema for the attribute definition on the target entry; an unknown attribute name
	 * makes the lookup throw, which ends the copy.
	 */
	private boolean isReadOnlyAttr(ObjectEntry targetOE,String attr) throws SPIException, NamespaceException {
		return ((AdminNamespace)ns).getAttributeDefinition(targetOE,attr).isReadOnly();
	}

	/**
	 * For each ACL entry whose subject equals source ignoring case, calls setSubjectName with
	 * target + "." + parent, for example "jdoe" under "Sales.Org" gives "jdoe.Sales.Org". source
	 * must be spelled as stored in the ACL to match, and a FacadeParameterException is ignored, so
	 * that entry keeps its old subject.
	 */
	private void modifyACL(String source, String parent, String target, ObjectAttribute acl) {
		String targetDN = target + "." + parent;
		Enumeration valueComponents = acl.getValueComponents();
		while(valueComponents.hasMoreElements()) {
			ObjectACLFacade oacl = (ObjectACLFacade)((ValueList)valueComponents.nextElement()).createFacade();
			if ( oacl.getSubjectName().equalsIgnoreCase(source) ) {
				try {
					oacl.setSubjectName(targetDN);
				} catch (FacadeParameterException fpe) {					
				}
			}
		}
	}

	/**
	 * Leaves each entry for source in place and adds a new entry with the same protected attribute
	 * and privileges, naming target + "." + parent; a list without matching entries is left
	 * unchanged.
	 */
	private void appendACL(String source, String parent, String target, ObjectAttribute acl) throws ComponentCreationException, NamespaceException {
			String targetDN = target + "." + parent;
			Enumeration valueComponents = acl.getValueComponents();
			while(valueComponents.hasMoreElements()) {
				ObjectACLFacade oacl = (ObjectACLFacade)((ValueList)valueComponents.nextElement()).createFacade();
				if ( oacl.getSubjectName().equalsIgnoreCase(source) ) {
          			Vector list = new Vector();
					list.addElement(oacl.getProtectedAttrName());
					list.addElement(targetDN);
					list.addElement(new Long(oacl.getPrivileges()));
					acl.addComponent(((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(list));
				}
			}
		}

		/**
		 * Sends a plain-text mail with a fixed subject. Settings are written into the JVM-wide
		 * system properties, and Session.getDefaultInstance returns the shared default session,
		 * which is created on the first call, so later domain values may not take effect. Returns
		 * false on any MessagingException.
		 */
		private boolean sendMail(String domain, String to, String from, String message) {
			String subject = "Your new account";

	    	Properties props = System.getProperties();
    		props.put("mail.store.protocol", "imap");
	    	props.put("mail.host", domain);
	    	props.put("mail.debug", "false"); 

			try{
		    	Session session = Session.getDefaultInstance(props,null);
		    	Message msg = new MimeMessage(session);
		    	msg.setFrom(new InternetAddress(from));
		    	// InternetAddress.parse accepts a comma-separated list, so the e-mail field may
		    	// name several recipients.
		    	InternetAddress[] address = InternetAddress.parse(to);
		    	msg.setRecipients(Message.RecipientType.TO, address);
		    	msg.setSubject(subject);
		    	msg.setText(message);
		    	msg.setSentDate(new Date());
		    	Transport.send(msg);
			}catch (MessagingException ex){
		    	D.out(ex.toString());
		    	return false;
			}
			D.out("sendMail was successful!");
			return true;
    	} // sendmail

} //CreateUserAcctTask
