/*
 * Deletes directory objects chosen in a web form or named by a script, through the NDS namespace
 * of the request's authentication broker. A request with nextState "initialState" reads the
 * allowed object types from the request, keeps them in a field and sets up the target chooser. A
 * later "doDeleteObject" request on the same instance checks each named object against those
 * types. Each accepted object goes first to a deletor class registered for its object class, and
 * to the namespace's own delete only when that deletor does not handle it; failures are collected
 * per object and turned into one error message, otherwise a success message is set.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Deletor;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PluginException;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class DeleteObjectTask
    extends Task
{

    /**
     * Request parameter holding the packed list of names to delete, later split by
     * eMFrameUtils.unpack.
     */
    public static final String HTMLPARAM_OBJECTNAME = "DeleteObjectName";
    /**
     * Request parameter holding a comma-separated list of allowed object types.
     */
    public static final String STR_TARGETOBJECT = "objectTypeName";
    HttpServletRequest req;
    TaskContext context;
    Properties m_resultStrings;
    /**
     * Allowed types saved by the initialState request; while this is null, every object in a later
     * delete is rejected, since no type check can pass.
     */
    Vector m_objectVector = null;
    /**
     * One String[3] entry per failed object: its name, the localized failure title and the reason.
     */
    ArrayList m_errors = new ArrayList();

    public DeleteObjectTask()
    {
    }

    /**
     * @param tc - The TaskContext for this task.
     * @param rs - Name/Value pairs to substitute in the xml file.
     * @return boolean - true if successful, otherwise false.
     */
    public boolean execute(TaskContext tc, Properties rs)
    {
        String objectName;

        // These fields must be set before the helpers run, because doDeleteObject and
        // getTargetObjects read context, m_resultStrings and req instead of taking them as
        // arguments.
        context = tc;
        m_resultStrings = rs;
        req = tc.getHttpServletRequest();

        // Scripted calls skip the form states entirely and take the packed names from
        // scriptParam1.
        String scripting = req.getParameter("scripting");
        if ((scripting != null) && scripting.equalsIgnoreCase("true"))
        {
            objectName = req.getParameter("scriptParam1");
            // A script names the objects only, so it may delete objects of any type ("*").
            return doDeleteObject(objectName,new Vector(Arrays.asList(new String[] {"*"})));
        }

        String nextState = req.getParameter("nextState");
        if ("initialState".equalsIgnoreCase(nextState))
        {
              
            // getTargetObjects reads req, so it depends on the assignment above; its result is
            // kept for the later doDeleteObject request.
            m_objectVector = getTargetObjects(tc);
            String[] targetObjArray = (String[])m_objectVector.toArray(new String[m_objectVector.size()]);
            eMFrameUtils.setupTargetChooser(tc, m_resultStrings, targetObjArray);
            return showInitialForm();
        }
      
        else if ("doDeleteObject".equalsIgnoreCase(nextState))
        {
            // The type list used here is the one saved by an earlier initialState request on this
            // instance.
            objectName = req.getParameter(HTMLPARAM_OBJECTNAME);
            return doDeleteObject(objectName,m_objectVector);
        }
        else
        {
            // A missing or unknown state just returns true, so the form is shown again.
            return showInitialForm();
        }

    }

    private boolean showInitialForm()
    {
        return true;
    }
    /**
     * Returns true only when every named object was deleted; a single failure makes the whole run
     * return false, even though other objects may already have been deleted.
     */
    private boolean doDeleteObject(String objectName, Vector validObjects)
{
    ObjectType objType = null;
    ObjectEntry oeTrustee = null;
    NDSNamespace namespace = null;
    ObjectEntry treeOE,objectOE = null;
    String[] objArray;
    String strError = null;
    boolean err = false;
    int notDeletedObjects =0;
    String strTitle, strBody;
    int totalObjects = 0;
    String displayName = "";
    AuthenticationBroker broker = context.getAuthenticationBroker();

    // The tree entry registered as "NDSNamespace" supplies both the namespace and the root used
    // for the name lookups below.
    treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    namespace = (NDSNamespace) treeOE.getNamespace();
    try
    {
        oeTrustee = namespace.getAuthenticatedIdentity(treeOE);
    }
    catch (SPIException se)
    {
        D.out(se);
    }
    // The names arrive packed in one parameter value; unpack splits them into the array walked
    // below.
    objArray = eMFrameUtils.unpack(objectName,context);
    // Errors are cleared on each run, so the message built at the end lists only this run's
    // failures.
    m_errors.clear();
    for (int i = 0; i < objArray.length; i++){
        try
        {
            objectOE = namespace.getObjectEntry(treeOE, objArray[i]);
            objType = objectOE.getObjectType();
            // The object may only be deleted if its type matches one of the allowed target types ("*": any type)
            boolean foundObj = validObjects != null && validObjects.size() > 0 && ((String)validObjects.elementAt(0)).equalsIgnoreCase("*");
            // Example: with allowed types [User, Group], an object of type Group passes on the
            // second check; every entry is tested, with no early exit.
            if (validObjects != null && !foundObj){
            for (int cnt = 0 ; cnt < validObjects.size(); cnt++){
                if ( DirUtils.isOfType(objType,(String)validObjects.elementAt(cnt),false )){
                    foundObj = true;
                }
            }
            }

            
            // A rejected type is added to the error list and the loop moves on, so later names are
            // still processed.
            if (foundObj == false){
                notDeletedObjects++;
                err = true;
                D.out("Cannot delete this type of object: " + objType);
                m_errors.add(new String[]
                    {objArray[i],
                        eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure",
                        context),
                        eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.InvalidTargetObject",
                        context) });

                continue;
            }
        }
        catch (SPIException se)
        {
           // An SPIException from the lookup is reported as the object not being found, with its
           // name formatted into the message.
           notDeletedObjects++;
           err = true;
           D.out(se);
           m_errors.add(new String[]
                   {objArray[i],
                       eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure",
                       context),
                   MessageFormat.format(eMFrameUtils.getLocalizedString("BaseResources",
                    "DeleteObject.NotFound", context), new String[] {objArray[i]}) });                         

           continue;
        }
        
        try
        {
            // When a registered deletor handles the object, the namespace delete is skipped, so
            // the two never both run for one object.
            if ( !deleteIfRegistered(objectOE) )
                namespace.delete(objectOE);
        }
        catch (SPIException spie)
        {
            notDeletedObjects++;
            err = true;
            D.out(spie);
            strError = eMFrameUtils.getExceptionMessage(spie,context);
            m_errors.add(new String[]
            {objArray[i],
                eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure",
                context),
                strError});

            continue;
        }
        catch (SnapinVetoException sve)
        {
            notDeletedObjects++;
            err = true;
            D.out(sve);
            strError = eMFrameUtils.getExceptionMessage(sve,context);
            m_errors.add(new String[]
            {objArray[i],
                eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure",
                context),
                strError});

            continue;
        }
        catch (ClassNotFoundException cx)
        {
            notDeletedObjects++;
            err = true;
            D.out(cx);
            // ClassNotFoundException reaches here from deleteIfRegistered when the registered
            // class name cannot be loaded.
            strError = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.WrongPackage",
                context);
            m_errors.add(new String[]
            {objArray[i],
                eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure",
                context),
                strError});

            continue;
        }
        catch (PluginException pe)
        {
            notDeletedObjects++;
            err = true;
            D.out(pe);
            // Plugin failures carry their own header and body, which are joined with a colon and
            // used instead of a localized text.
            strError = pe.getHeader() + ":" + pe.getBody();
            m_errors.add(new String[]
            {objArray[i],
                eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure",
                context),
                strError});

            continue;
        }
        // Count the deleted object and add its name to the display list.
        totalObjects++;
        
        displayName = buildDisplayName(displayName,objArray[i]);
    }


    // Both branches format the body with totalObjects, the count of objects actually deleted.
    if (err)
    {
        strTitle = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Failure", context);
        strBody = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.ErrorForObject",
            context);
        // Example: with three names of which one fails, the body receives "2" and the error list
        // holds one entry.
        eMFrameUtils.setMooErrorMessage(m_resultStrings, strTitle, MessageFormat.format(strBody, new String[] {Integer.toString(totalObjects)} ), m_errors);
        return false;
    }
    else
    {
        strTitle = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.Success", context);
        strBody = eMFrameUtils.getLocalizedString("BaseResources", "DeleteObject.SuccessForObject",
            context);
        eMFrameUtils.setSuccessMessage(m_resultStrings, strTitle, MessageFormat.format(strBody,
            new String[] {Integer.toString(totalObjects)} ) );
        D.out("DeleteObjectTask::Delete Object succeeded!!!");
        return true;
    }
}

/**
 * Returns true when a deletor is registered for the object's class name and its doDelete
 * completes. Returns false when none is registered or its class cannot be instantiated or
 * accessed, so the caller falls back to the namespace delete. A missing class or a PluginException
 * from doDelete is thrown to the caller instead.
 */
public boolean deleteIfRegistered(ObjectEntry oe)
    throws ClassNotFoundException, PluginException
{
    String objectClass = oe.getObjectType().getName();
    String oeFullName = oe.getFullName();
    try
    {
        Document deletorDoc = GlobalRegistry.getDeletorDoc(objectClass);
        if (deletorDoc != null)
        {
            // The registration document names the implementing class in its class-name child
            // element.
            String deletorClass = deletorDoc.getRootElement().getChild("class-name").getTextTrim();
            Deletor newDeletor = new Deletor();
            // Class.newInstance needs an accessible no-argument constructor; otherwise one of the
            // exceptions caught below is raised.
            Class deletorType = Class.forName(deletorClass);
            newDeletor = (Deletor) deletorType.newInstance();
            newDeletor.doDelete(oeFullName,context);
            D.out("This object type is registered: " + oeFullName + "(" + oe.getObjectType().getName() + ")");
            return true;
        }
        else
        {
            D.out("No registration found for the selected object type: " + oe.getObjectType().getName());
            return false;
        }
    }
    catch (InstantiationException e)
    {
        D.out(e);
        return false;
    }
    catch (IllegalAccessException e)
    {
        D.out(e);
        return false;
    }
}

/**
 * Appends objName after any earlier names, separated by a newline and a space; example: "" with
 * "A" gives "A", then adding "B" gives "A\n B".
 */
public String buildDisplayName(String dispName,String objName)
{
    if (dispName == "" )
    {   
        dispName = objName;
    }
    else
    {
        dispName = dispName+"\n "+objName;
    }
    return dispName;
}


/**
 * Splits the objectTypeName parameter on commas into a new vector, for example "User,Group" gives
 * [User, Group]; StringTokenizer drops empty tokens, and a missing parameter gives an empty
 * vector.
 */
public Vector getTargetObjects(TaskContext tc)
{
    Vector validObjects = new Vector(5);
    String targetObjects = req.getParameter(STR_TARGETOBJECT);
    // The value is URL-decoded with the Cp1252 character set before it is split.
    if (targetObjects != null)
        targetObjects = eMFrameUtils.URLUnEncode(targetObjects,"Cp1252");

    D.out("DELETE: targetObjects= "+targetObjects);
    D.out("Deleting-------------"+targetObjects);
    if (targetObjects != null)
    {
        StringTokenizer st = new StringTokenizer(targetObjects,",");
        String strObject = null;
        while (st.hasMoreTokens())
        {
            strObject = st.nextToken();
            D.out("DELETE: target object type = "+strObject);

            validObjects.addElement(strObject);
        }
        return validObjects;
    }
    return validObjects;
}
}
