package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultNSObject;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObject;
import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.admin.ns.nds.jclient.NDSObjectImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.FormElement;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eDirAccessServiceException;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;

/**
 * Maps target names, such as "target", to Target instances. getTargetGroupSize, getObject and
 * isMOO throw NullPointerException when the name is not defined.
 */
public class TargetCollection {

    private Hashtable targets = null;

    private TaskContext context = null;

    public TargetCollection(TaskContext context)
    {
        this.context = context;
        targets = new Hashtable();
    }

    public int getTargetGroupSize(String targetName) throws eDirAccessServiceException
    {
        Target aTarget = (Target) targets.get(targetName);
        return aTarget.getSize();
    }

    public Object getObject(String targetName) throws eDirAccessServiceException
    {
        Target aTarget = (Target) targets.get(targetName);
        return aTarget.getObject();
    }

    public boolean isMOO(String targetName)
    {
        Target aTarget = (Target) targets.get(targetName);
        return aTarget.isMOO();
    }

    /**
     * update - may take a long long long time to run.
     */
    public void update(TaskContext context) throws eDirAccessServiceException
    {
        // Targets are updated one after another. The first exception from a single-object update
        // stops the loop, so later targets are never updated.
        Target target = null;

        Enumeration enumeration = targets.elements();

        while (enumeration.hasMoreElements())
        {
            target = (Target) enumeration.nextElement();
            target.update(context);
        }
    }
    
    /**
     * abort update
     */
    public void abortUpdate()
    {
        Enumeration enumeration = targets.elements();

        while (enumeration.hasMoreElements())
        {
        	Target target = (Target) enumeration.nextElement();
            target.abortUpdate();
        }
    }
    
    /**
     * Totals the object counts and completed counts across all targets. The result is flattened
     * into "Progress.*" keys, with errors numbered from 0 under "Progress.errorMessages.<n>".
     */
    public void outputProgressInformation(TaskContext context, Properties resultStrings)
    {
        // 1. Build useful data structure - turn an array of targets to useful
        // information about objects that got updated and objects that didn't.
        Enumeration enumeration = targets.elements();
        int numObjects = 0;
        int numObjectsUpdated = 0;
        ArrayList errorList = new ArrayList();

        while (enumeration.hasMoreElements())
        {
            Target target = (Target) enumeration.nextElement();
            numObjects += target.getSize();
            numObjectsUpdated += target.getProgressCount();
            errorList.addAll(target.getProgressErrors());
        }

        // 2. Copy useful information back in to the result string for the
        // stylesheet to display to the user.
        resultStrings.put("Progress.totalNumber", "" + numObjects);
        resultStrings.put("Progress.numberCompleted", "" + numObjectsUpdated);
        
        // Greater-or-equal, not equality, so the report is still marked finished if the completed
        // count runs past the object total.
        if (numObjectsUpdated >= numObjects)
        {
            resultStrings.put("Progress.finished", "true");
        }
        
        Iterator iter = errorList.iterator();
        int count = 0;
        while (iter.hasNext())
        {
            // The error lists are assumed to hold only MooUpdateErrorInformation, and any other
            // element type throws ClassCastException.
            MooUpdateErrorInformation error = (MooUpdateErrorInformation) iter.next();
            resultStrings.put("Progress.errorMessages." + count + ".objectName", eMFrameUtils.removeRightMostName(error.m_objectEntry
                    .getFullName()));
            resultStrings.put("Progress.errorMessages." + count + ".message",
                    eMFrameUtils.getExceptionMessage(error.m_exception, context));
            count++;
        }

        resultStrings.put("Progress.errorMessages.count", "" + count);
    }
    
    /**
     * readValues constructs the result property that is passed back to
     * the XSLT stylesheet
     */
    public void readValues(Properties resultString) throws eDirAccessServiceException
    {

        Target aTarget = null;
        // e.g. "target";
        String keyName = null;
        // Walks through all targets the template has defined.
        Enumeration aEnum = targets.keys();

        while (aEnum.hasMoreElements())
        {
            keyName = (String) aEnum.nextElement();
            aTarget = (Target) targets.get(keyName);

            // Go read the values of the attributes that are currently in the
            // directory for this target (if any).
            aTarget.readValues(context, keyName, resultString);
        }

        // The task-level keys assume a target named "target" exists. Without it, isMOO throws
        // NullPointerException.
        if (isMOO("target"))
        {
            String[] params = new String[1];
            params[0] = "" + getTargetGroupSize("target");
            // The localized pattern gets the object count as argument {0}, so a size of 4 fills
            // the pattern with "4".
            String pattern = eMFrameUtils.getLocalizedString("DevResources", "General.nObjects",
                    context);
            String targetDisplayName = MessageFormat.format(pattern, params);
            resultString.put("Task.targetDisplayName", targetDisplayName);
            resultString.put("Task.moo", "true");
        }
        else
        {
            Target target = (Target) targets.get("target");
            resultString.put("Task.targetDisplayName", eMFrameUtils
                    .removeRightMostName(target.oe.getFullName()));
            resultString.put("Task.moo", "false");
        }

        // The display name comes from the task document chosen by the request's "taskId"
        // parameter.
        String taskId = context.getHttpServletRequest().getParameter("taskId");
        Document doc = FwUtils.getTaskDocument(context, taskId);
        String defaultDisplayName = eMFrameUtils.getDisplayName(doc, context);
        resultString.put("Task.displayName", defaultDisplayName);
    }

    /**
     * Adds the comma separated auxiliary classes given by each form element
     * to its (non MOO) target object, unless the object already has them.
     */
    public void extendClasses(Enumeration aEnum) throws eDirAccessServiceException
    {
        FormElement aElement = null;

        Target aTarget = null;

        while (aEnum.hasMoreElements())
        {
            aElement = (FormElement) aEnum.nextElement();

            aTarget = getTarget(aElement.getTarget());
            if (aTarget == null)
            {
                String errorMsg = new String(
                        "Template is missing target definition for: " + aElement.getTarget());

                throw new eDirAccessServiceException("eDir Access Service Error", errorMsg);
            }

            // An empty value gives no tokens and adds nothing. Tokens are not trimmed, so a space
            // after a comma becomes part of the class name.
            StringTokenizer st = new StringTokenizer(aElement.getValue(), ",");
            String className = null;

            while (st.hasMoreTokens())
            {
                className = st.nextToken();
                // The className token may not be the Real Name as the admin
                // code requires, so convert it.
                className = context.getDirUtils().getRealName(className);

                // Classes are only extended when the target is not a MOO.
                if (aTarget.isMOO())
                {
                    continue;
                }

                NDSObjectImpl nsObj = null;
                nsObj = (NDSObjectImpl) getObject(aElement.getTarget());

                // Check to see if it already has the Class being added
                boolean exists = false;
                // Compared against the real name produced by getRealName, so a class the object
                // already has is never added twice.
                ClassDefinition[] defs = ((DefaultNSObject) nsObj).getClassDefinitions();
                for (int i = 0; i < defs.length; i++)
                {
                    if (defs[i].getName().equals(className))
                    {
                        exists = true;
                        break;
                    }
                }
                if (!exists)
                {
                    // Get the ClassDefinition from the namespace schema using
                    // the target's object entry.
                    NDSNamespace ns = (NDSNamespace) aTarget.oe.getObjectType().getNamespace();

                    try
                    {
                        SchemaDefinition sd = ((AdminNamespace) ns).getSchemaDefinition(
                                aTarget.oe);
                        ClassDefinition cd = sd.getClassDefinition(className);

                        // set the nsObject to the ShadowObject version.
                        ((NSObject) nsObj).setShadowSign(true);

                        // Cast and extend.
                        ((NDSObject) nsObj).addAuxiliaryClassDefinition(cd, null);
                    }
                    catch (SPIException e)
                    {
                        throw new eDirAccessServiceException("eDir Access Service Error",
                                "SPIException");
                    }
                    catch (NamespaceException e)
                    {
                        throw new eDirAccessServiceException("eDir Access Service Error",
                                "NamespaceException");
                    }
                }
            }
        }
    }

    /**
     * Stops at the first element whose target is undefined. Values written before that point stay
     * written to their objects.
     */
    public void saveAttributes(Enumeration aEnum) throws eDirAccessServiceException
    {
        FormElement aElement = null;

        Target aTarget = null;

        // write each form element's value to its target
        while (aEnum.hasMoreElements())
        {
            aElement = (FormElement) aEnum.nextElement();

            aTarget = getTarget(aElement.getTarget());
            if (aTarget == null)
            {
                String errorMsg = new String(
                        "Template is missing target definition for: " + aElement.getTarget());

                throw new eDirAccessServiceException("eDir Access Service Error", errorMsg);
            }

            aTarget.saveAttribute(aElement);
        }
    }

    /**
     * This is used to reset any TargetCollection Object that has called
     * readValues from the browser, this guarantees that a subsequent
     * write call can be made. This is used at the commencement of the
     * write callback.
     */
    public void clearMOOTargets()
    {
        Target aTarget = null;

        Enumeration aEnum = targets.elements();

        while (aEnum.hasMoreElements())
        {
            aTarget = (Target) aEnum.nextElement();

            if (aTarget.isMOO())
            {
                aTarget.resetMOOManager();
            }
        }

    }

    public Target getTarget(String tName)
    {
        return (Target) targets.get(tName);
    }

    public boolean existsTarget(String targetID)
    {
        return targets.containsKey(targetID);
    }

    public boolean isEmpty()
    {
        return targets.isEmpty();
    }

    /**
     * Redefining a name replaces the earlier target, with only a warning logged. Duplicate DNs are
     * dropped while their first-seen order is kept, so "a,b,a" yields the entries a and b.
     */
    public void addTargetDefinition(String varName, String targetNames)
    	throws eDirAccessServiceException
    {
        Vector theDNs = new Vector();
        String aDN = null;

        if (targets.containsKey(varName))
        {
            D.out("Warning, redefining target: " + varName);
        }

        // unpack the target names into DNs, dropping duplicates
        String[] targetArray = eMFrameUtils.unpack(targetNames, context);
        for (int i = 0; i < targetArray.length; i++)
        {
            aDN = targetArray[i];

            if (theDNs.contains(aDN))
            {
                D.out("Warning, droping duplicate target dn: " + aDN);
            }
            else
            {
                theDNs.addElement(aDN);
            }
        }

        // If unpacking gives no DNs, the array is empty and the Target constructor fails, because
        // it needs a first element.
        ObjectEntry[] oea = new ObjectEntry[theDNs.size()];
        Enumeration aenum = theDNs.elements();
        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
        NDSNamespace ns = (NDSNamespace) treeOE.getNamespace();
        // Here we convert array of Strings to a oea
        int i = 0;
        while (i < theDNs.size())
        {
            aDN = (String) theDNs.elementAt(i);

            try
            {
                oea[i] = ((AdminNamespace) ns).getObjectEntry(treeOE, aDN);
                // i advances only on success. Any lookup failure throws at once, so the loop never
                // retries the same DN.
                i++;
            }
            catch (SPIException e)
            {
                // the object could not be found
                D.out(e);
                // Here we post an error to the user so they know this is
                // not working so well.
                // TODO: Clean up this error message, or maybe make it
                // less specific.
                throw new eDirAccessServiceException("Error",
                        "Directory object " + aDN + " does not exist.");
            }
        }

        Target aTarget = new Target(oea);
        // Add it to the collection of targets
        targets.put(varName, aTarget);
    }

    /**
     * Always stores the new object under the name "target", replacing any target already defined
     * there. The shadow object does not exist in the directory until Target.create is called.
     */
    public void createTargetDefinition(String parentContext, String objectName, String className) throws eDirAccessServiceException
    {
        // get the authentication broker
        AuthenticationBroker broker = context.getAuthenticationBroker();

        // get the tree oe from the broker
        ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
        NDSNamespaceImpl ns = null;
        // get the namespace
        ns = (NDSNamespaceImpl) (Object) treeOE.getNamespace();
        
        NSObject nsObj = null;
        
        try
        {
            ObjectEntry parentOE = ns.getObjectEntry(treeOE, parentContext);
            
            ObjectEntry newOE = ns.createObjectEntry(parentOE, objectName, className);
            nsObj = ns.createShadowNSObject(newOE);
        }
        // TODO: These messages are generic and tell the user little about
        // the actual exception.
        catch (SPIException e)
        {
            D.out(e);
            throw new eDirAccessServiceException("Error SPI Exception", "Directory object " + className + " does not exist.");
        }
        catch (NamespaceException e)
        {
            D.out(e);
            throw new eDirAccessServiceException("Error Namespace Exception", "Directory object " + className + " does not exist.");
        }

        // Use Target constructor that wraps the nsObj up.
        Target aTarget = new Target(nsObj);
        // Add to the collection of targets
        targets.put("target", aTarget);
    }
}
