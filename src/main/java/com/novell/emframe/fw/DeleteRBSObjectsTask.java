/*
 * Deletes a named object from the NDS tree when the form is posted with nextState
 * "doDeleteObject"; any other state just returns true. execute resolves the namespace through the
 * authentication broker, looks up the object, and then picks a pre-delete step from its type name.
 * For "rbsRole", cleanUpScopes strips the role's members and content. For "rbsTask" or "rbsBook",
 * checkForAssociations blocks the delete if any role holds the object as content. doDeleteObject
 * then looks the object up again and deletes it. Every failure path writes a localized title and
 * body into the result properties and returns false, and shared fields carry state between these
 * methods.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSAssociation;
import com.novell.rbs.RBSException;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRole;
import com.novell.rbs.RBSTask;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.JDOMException;

public final class DeleteRBSObjectsTask
    extends Task
{
    /**
     * Request parameter holding the object name that is passed to namespace.getObjectEntry
     * relative to the tree entry.
     */
    public static final String HTMLPARAM_OBJECTNAME = "DeleteObjectName";
    HttpServletRequest  req;
    TaskContext         context;
    Properties          m_resultStrings;
    Vector              objectVector = null;
    AuthenticationBroker broker = null;
    ObjectEntry treeOE          = null;
    NDSNamespace namespace      = null;
    String              nextState;
    /**
     * Scratch fields that each message-building path overwrites just before handing them to
     * eMFrameUtils.
     */
    String              strTitle, strBody;
        
public DeleteRBSObjectsTask()
{
}

/**
* @param tc - The TaskContext for this task.
* @param rs - Name/Value pairs to substitute in the xml file.
*/
public boolean execute(TaskContext tc, Properties rs)
{
 
        context         = tc;
        m_resultStrings = rs;
        req             = tc.getHttpServletRequest();
        
       nextState = req.getParameter("nextState"); 

       // The broker, tree entry and namespace are resolved on every call, even for the initial
       // state, because the helper methods read them from fields.
       broker = context.getAuthenticationBroker();
       treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
       namespace = (NDSNamespace) treeOE.getNamespace();
       
       if (nextState == null || nextState.equalsIgnoreCase("initialState"))
       {
           return true;
       }
      
       else if (nextState.equalsIgnoreCase("doDeleteObject"))
       {
            String objectName = req.getParameter(HTMLPARAM_OBJECTNAME);
            //if this is an instance of RBSRole class, we need to do some cleanup
            //i.e. delete all the members and the content from the role before it is deleted.
            ObjectEntry objectOE = null;
            ObjectType objectType = null;
            boolean rVal = true;
            try
            {
                // If the lookup fails, nothing is deleted and the exception text becomes the error
                // message.
                objectOE = namespace.getObjectEntry(treeOE, objectName);
            }
            catch (SPIException se)
            {
                D.out(se);
                setExceptionErrorMessage(se);
                return false;
            }
            objectType = objectOE.getObjectType();
            // Only the type name is compared, so objects of any other type skip the pre-delete
            // checks and go straight to deletion.
            if (objectType.getName().equals("rbsRole"))
            {
                // cleanUpScopes has already filled the result properties when it returns false.
                rVal = cleanUpScopes(objectName);
                //cleanUpScopes() itself populates resultStrings 
                if (rVal == false) return false;
            }
            else if (objectType.getName().equals("rbsTask") || objectType.getName().equals("rbsBook"))
            {
                rVal = checkForAssociations(objectOE, objectType);
                if (rVal == false) return false;
            }
            
            // doDeleteObject repeats the lookup by name and writes its own success or failure
            // message.
            return doDeleteObject( objectName );
       }
       else
       {
           return true;
       }
}

private boolean cleanUpScopes(String objectName)
{
    ObjectEntry roleOE = null;
    ObjectEntryEnumeration oeEnum = null;
    boolean doUpdate = false;
    try
    {
        // The role is fetched again by name rather than reusing the entry that execute found.
        roleOE = namespace.getObjectEntry(treeOE, objectName);
        oeEnum = namespace.getChildren(roleOE);
        // The children enumeration only gates the cleanup: when it is non-null, both the members
        // and the content read from the role are removed.
        if (oeEnum != null)
        {
            RBSRole role = new RBSRole(roleOE);
            RBSObject[] content = role.getContent();
            RBSAssociation[] members = role.getMembers();
            
            if (members != null)
            {
                role.deleteMembers(members);
                doUpdate = true;
            }
            if (content != null)
            {
                role.deleteContent(content);
                doUpdate = true;
            }
            // update is called once, after both deletions, and only if at least one of the arrays
            // was non-null.
            if (doUpdate)
            {
                role.update();
            }
        }

    }
    catch (SPIException se)
    {
        D.out(se);
        setExceptionErrorMessage(se);
        return false;
    }
    catch (NamespaceException ne)
    {
        D.out(ne);
        setExceptionErrorMessage(ne);
        return false;
    }
    catch (RBSException re)
    {
        D.out(re);
        setExceptionErrorMessage(re);
        return false;
    }
    catch (SnapinVetoException sve)
    {
        D.out(sve);
        setExceptionErrorMessage(sve);
        return false;
    }
    catch (ComponentCreationException ce)
    {
        D.out(ce);
        setExceptionErrorMessage(ce);
        return false;
    }
    catch (JDOMException je)
    {
        D.out(je);
        setExceptionErrorMessage(je);
        return false;
    }
return true;
}
   
private boolean checkForAssociations(ObjectEntry rbsObjEntry, ObjectType rbsObjectType)
{
    // Repeats the type test so that a call with any other type returns true without querying role
    // membership.
    if (rbsObjectType.getName().equals("rbsTask") || rbsObjectType.getName().equals("rbsBook") )
    {
        RBSTask rbsTask = new RBSTask(rbsObjEntry);
        RBSRole[] roles = null;
        try
        {
            roles = rbsTask.getContentMembership();
        }
        catch (SPIException se)
        {
            D.out(se);
            setExceptionErrorMessage(se);
            return false;
        }
        
        // Any non-null array blocks the delete, including an empty one, with a title and body
        // chosen by task or book type.
        if (roles != null)
        {
            if (rbsObjectType.getName().equals("rbsTask"))
            {
                strTitle = eMFrameUtils.getLocalizedString("BaseResources", "BaseConsts.RES_DELETERBSTASK_TITLE", context);
                strBody  = eMFrameUtils.getLocalizedString("BaseResources", "BaseConsts.RES_DELETERBSTASK_FAILURE", context);
                eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, strBody);
            }
            else
            {
                strTitle = eMFrameUtils.getLocalizedString("BaseResources", "BaseConsts.RES_DELETERBSBOOK_TITLE", context);
                strBody  = eMFrameUtils.getLocalizedString("BaseResources", "BaseConsts.RES_DELETERBSBOOK_FAILURE", context);
                eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, strBody);
            }
            return false;
        }
    }
    return true;
}
    
private boolean doDeleteObject(String objectName)
{
    ObjectEntry objectOE = null;

    try
    {
        // Lookup failure here is reported as "not found", with the object name passed to
        // MessageFormat as argument 0 of the localized body.
        objectOE = namespace.getObjectEntry(treeOE, objectName);
    }
    catch (SPIException se)
    {
        D.out(se);
        strTitle = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure", context);
        strBody  = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.NotFound", context);
        eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, MessageFormat.format(strBody, new String[] {objectName}));
        return false;
    }
    
    try
    {
       namespace.delete(objectOE);
    }
    catch (SPIException se)
    {
       D.out(se);
       setExceptionErrorMessage(se);
       return false;
    }
    catch (SnapinVetoException sve)
    {
        D.out(sve);
        setExceptionErrorMessage(sve);
        return false;
    } 
    
    // Success is reported only after namespace.delete returns without throwing, again with the
    // object name as argument 0.
    strTitle = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Success", context);
    strBody  = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.SuccessForObject", context);
    eMFrameUtils.setSuccessMessage(m_resultStrings, strTitle, MessageFormat.format(strBody, new String[] {objectName}));
    return true;
}

/**
 * Gives every exception-driven failure the same localized "DeleteObject.Failure" title, with a
 * body built by eMFrameUtils from the exception.
 */
private void setExceptionErrorMessage(Exception exceptionMessage)
{
    strTitle = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure", 
            context);
    strBody = eMFrameUtils.getExceptionMessage(exceptionMessage, context);
    eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, strBody);
}

}
