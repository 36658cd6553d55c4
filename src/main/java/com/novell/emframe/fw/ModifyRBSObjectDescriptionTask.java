/*
 * Lets an administrator view and change the Description attribute of a role-based-services
 * directory object in two requests. execute reads the nextState request parameter and dispatches.
 * showModifyForm looks up the named object in the NDS tree through the session's authentication
 * broker, accepts it only if its type is one of five rbs classes, and fills resultStrings with a
 * localized type label and the current description. doModifications looks the object up again from
 * the same name parameter and writes the submitted text only when the form's changed flag is
 * "true". The steps share no state beyond the fields execute sets, so each one resolves the object
 * anew from request parameters.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ComponentCreationException;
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
import com.novell.rbs.RBSObject;

import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

// Supports the rbsBook, rbsTask, rbsModule, rbsCollection and rbsRole RBS objects
public class ModifyRBSObjectDescriptionTask extends Task 
{

  /**
   * Request parameter names shared with the page templates; the object name travels in this
   * parameter to both steps and is echoed back into resultStrings so the form can submit it again.
   */
  static public final String HTMLPARAM_RBSOBJECTNAME = "ModifyRBSObjectDescriptionName";
  static public final String HTMLPARAM_DESCRIPTIONCHANGED = "ModifyRBSObjectDescriptionChanged";
  static public final String HTMLPARAM_DESCRIPTION = "ModifyRBSObjectDescription";
  /**
   * doModifications takes the new description text from this parameter, not from
   * HTMLPARAM_DESCRIPTION.
   */
  static public final String HTMLPARAM_CHANGEDRBSOBJECTDESCRIPTION = "ChangedRBSObjectDescription";

    /**
     * Assigned at the start of each execute call and read by the step methods, so those methods
     * depend on execute having run first.
     */
    HttpServletRequest  req;
    TaskContext         context;
    Properties          resultStrings;
    ResourceBundle     rBundle;

    /**
     * Holds the localized message of the most recently caught exception; it is overwritten before
     * each use.
     */
    String              strException = "";

    /**
     * Returns the result of the chosen step: true when its page data is ready, false when an error
     * or no-change case ended it.
     */
    public boolean execute(TaskContext context, Properties resultStrings) 
    {
	this.context      = context;
	this.resultStrings = resultStrings;
	this.req           = context.getHttpServletRequest();

	String nextState = req.getParameter( "nextState" );

	// A request without nextState gets the initial form. Unknown states, like initialState, fall through to
	// the no-op initial form.
	if(nextState == null || nextState.equalsIgnoreCase("initialState"))
		return showInitialForm();
	else if( nextState.equalsIgnoreCase("showModifyForm"))
	{
		return showModifyForm();
	}
	else if( nextState.equalsIgnoreCase("doModifications"))
	{
		return doModifications();
	}
	else
		return showInitialForm();	
    }
	
    /**
     * Puts nothing into resultStrings and reports success, so the page is built from its template
     * alone.
     */
    private boolean showInitialForm() 
    {
	return true;

    }

    private boolean showModifyForm() 
    {
	// The broker's "NDSNamespace" API object is the tree root entry; its namespace is cast to
	// AdminNamespace below so an object can be found by name relative to that root.
	AuthenticationBroker broker = context.getAuthenticationBroker();
	ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
	NDSNamespace namespace = (NDSNamespace) treeOE.getNamespace();

	String strRBSObjectName = req.getParameter(ModifyRBSObjectDescriptionTask.HTMLPARAM_RBSOBJECTNAME);

	// Echoed before the lookup, so the name reaches the page even if the lookup or type check
	// fails.
	resultStrings.put(ModifyRBSObjectDescriptionTask.HTMLPARAM_RBSOBJECTNAME, strRBSObjectName); 

	ObjectEntry rbsObjectOE = null;
	// A lookup failure ends the step with a localized error title and the exception text as the
	// body.
	try
	{
	    // get the adminNamespace since we didn't extend NDSNamespace from devFrames
	    rbsObjectOE = (( AdminNamespace ) namespace).getObjectEntry(treeOE, strRBSObjectName);
	}
	catch( SPIException e)
	{
	    D.out(e);
	    strException = eMFrameUtils.getExceptionMessage(e, context);
	    resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
	    resultStrings.put("GeneralMsg.MsgBody", strException);
	    return false;
	}

	// RBSObject is an abstract DS attribute container, so check the
	// object's type against the individual RBS types (rbsBook, rbsCollection,
	// rbsRole, rbsModule, rbsTask)
	String rbsObjectTypeName = rbsObjectOE.getObjectType().getName();

	// Stays false for any type outside the five checked names, such as a user object; then the
	// BaseResources NotRBSObject message is shown with the requested name appended.
	boolean isRBSObject = false;
	// now check objectype
	if( rbsObjectTypeName.equals("rbsCollection"))
	{
	    String collectionName   = eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.MODIFY_DESCRIPTION_COLLECTION", context);
	    // Each accepted type puts its own localized label under the same key, so the template
	    // shows one type name whatever the object is.
	    resultStrings.put("RBSObjectTypeDispalyName", collectionName);


	    isRBSObject = true;
	}
	else if( rbsObjectTypeName.equals("rbsRole"))
	{
	    String roleName         = eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.MODIFY_DESCRIPTION_ROLE", context);
	    resultStrings.put("RBSObjectTypeDispalyName", roleName);

	    isRBSObject = true;
	}
	else if( rbsObjectTypeName.equals("rbsModule"))
	{
	    String moduleName       = eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.MODIFY_DESCRIPTION_MODULE", context);
	    resultStrings.put("RBSObjectTypeDispalyName", moduleName);

	    isRBSObject = true;
	}
	else if( rbsObjectTypeName.equals("rbsTask"))
	{
	    String taskName         = eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.MODIFY_DESCRIPTION_TASK", context);
	    resultStrings.put("RBSObjectTypeDispalyName", taskName);
	    
	    isRBSObject = true;
	}
	else if( rbsObjectTypeName.equals("rbsBook"))
        {
            String bookName     = eMFrameUtils.getLocalizedString("FwResources","eMFrameConsts.MODIFY_DESCRIPTION_BOOK", context);
            resultStrings.put("RBSObjectTypeDispalyName", bookName);
            
            isRBSObject = true;
        }
	
	if(!isRBSObject )
	{
	    resultStrings.put( "GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources","ModifyRBSObjectDescription.Title", context));
	    resultStrings.put( "GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("BaseResources","ModifyRBSObjectDescription.NotRBSObject", context) + strRBSObjectName );
	    return false;
	}

	// read the current Description of the RBSObject
        RBSObject rbsObject = new RBSObject( rbsObjectOE );
	// A null description is stored as an empty string, so the template always finds the key and
	// shows an empty field.
	try
	{
	    String description = rbsObject.getDescription();
	    if(description != null)
	    {
		resultStrings.put("RBSObject.ModifyDescription", description);
	    }
	    else
	    {
		resultStrings.put("RBSObject.ModifyDescription", "");
	    }

	}
	catch(SPIException e)
	{
	    D.out(e);
	    strException = eMFrameUtils.getExceptionMessage(e, context);
	    resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
	    resultStrings.put("GeneralMsg.MsgBody", strException);
	    return false;
	}
	catch (NamespaceException e)
	{
	    D.out(e);
	    strException = eMFrameUtils.getExceptionMessage(e, context);
	    resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
	    resultStrings.put("GeneralMsg.MsgBody", strException);
	    return false;
	}

	return true;

    }

    private boolean doModifications()
    {

	AuthenticationBroker broker = context.getAuthenticationBroker();
	ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
	NDSNamespace namespace = (NDSNamespace) treeOE.getNamespace();

	// The object is found again by name rather than carried over from showModifyForm, because no
	// entry is kept between requests.
	String strRBSObjectName = req.getParameter(ModifyRBSObjectDescriptionTask.HTMLPARAM_RBSOBJECTNAME);

	ObjectEntry rbsObjectOE = null;
	try
	{
	    // get the adminNamespace since we didn't extend NDSNamespace from devFrames
	    rbsObjectOE = (( AdminNamespace ) namespace).getObjectEntry(treeOE, strRBSObjectName);
	}
	catch( SPIException e)
	{
	    // Unlike showModifyForm, this lookup failure returns false without putting any message
	    // into resultStrings.
	    return false;
	}

	String strDescription = req.getParameter(ModifyRBSObjectDescriptionTask.HTMLPARAM_CHANGEDRBSOBJECTDESCRIPTION);

	String strDescriptionChanged = req.getParameter(ModifyRBSObjectDescriptionTask.HTMLPARAM_DESCRIPTIONCHANGED);

	boolean bDescriptionChanged = false;


	// Only the exact string "true" sets the flag; a missing parameter or "TRUE" leaves it false,
	// and the method returns false before touching the directory.
	if(null != strDescriptionChanged && strDescriptionChanged.equals("true"))
	{
	    bDescriptionChanged = true;
	}

	if(!bDescriptionChanged)
	    return false;

	// attrs and attrVals are parallel arrays: attrVals[k] is written to attribute attrs[k]. With
	// the single entry here, Description receives the submitted text, which may be null if the
	// parameter was absent.
	String attrs[] =
	{
	    "Description"
	};

	String attrVals[] = new String[attrs.length];
	int i = 0;
	attrVals[i++] = strDescription;

	String strError = null;
	try
	{
	    if(bDescriptionChanged)
		DirUtils.attributeWriter(rbsObjectOE, attrs, attrVals);
	}
	catch (SPIException e)
	{
	    // Each directory exception type is handled the same way: it is logged, and its localized
	    // message becomes the error body.
	    D.out(e);
	    strException = eMFrameUtils.getExceptionMessage(e, context);
	    resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
	    resultStrings.put("GeneralMsg.MsgBody", strException);
	    return false;
	}
	catch (NamespaceException e)
	{
	    D.out(e);
	    strException = eMFrameUtils.getExceptionMessage(e, context);
	    resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
	    resultStrings.put("GeneralMsg.MsgBody", strException);
	    return false;
	}
	catch (SnapinVetoException e)
	{
	    D.out(e);
	    strException = eMFrameUtils.getExceptionMessage(e, context);
	    resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
	    resultStrings.put("GeneralMsg.MsgBody", strException);
	    return false;
	}
	catch (ComponentCreationException e)
	{
	    D.out(e);
	    strException = eMFrameUtils.getExceptionMessage(e, context);
	    resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources","Error",context));
	    resultStrings.put("GeneralMsg.MsgBody", strException);
	    return false;
	}


	String strTitle = eMFrameUtils.getLocalizedString("BaseResources","ModifyRBSObjectDescription.Title", context);
	String strBody = eMFrameUtils.getLocalizedString("BaseResources","ModifyRBSObjectDescription.Success", context);

	// The success body is the localized text followed by the object's name without the tree root.
	eMFrameUtils.setSuccessMessage(resultStrings, strTitle, strBody + namespace.getUnrootedName(rbsObjectOE));

	return true;


    }
}
