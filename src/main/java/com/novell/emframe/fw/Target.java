package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.MOOManager;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectOperation;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSMOOManagerImpl;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.FormElement;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eDirAccessServiceException;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Wraps one or more directory objects that a task reads from and writes to. A single object is
 * held as its NSObject, several objects as an NDSMOOManagerImpl, and isMOO tells callers which
 * cast applies to theObject.
 */
public class Target {

    private int length = 0;

    private boolean isMOO = false;

    private ObjectEntryCollection oeCollection = null;

    // first object entry of the collection, kept for convenience
    ObjectEntry oe = null;

    private Object theObject = null;

    // error from looking up a single object, reported when the target is used
    private SPIException detailsError = null;

    private NDSNamespace ns = null;

    private TaskContext context = null;

    /**
     * Progress counters and the abort flag are filled in by the CallBack handed to the MOO manager
     * during update. TargetCollection reads them to report progress.
     */
    int m_progressCount = 0;
    ArrayList m_progressErrors = new ArrayList();
    boolean m_abortUpdate = false;
    
    int getProgressCount()
    {
        return m_progressCount;
    }
    
    ArrayList getProgressErrors()
    {
        return m_progressErrors;
    }
    
    void abortUpdate()
    {
        m_abortUpdate = true;
    }

    /**
     * The array must hold at least one entry, because the first entry supplies the namespace. With
     * more than one entry the target becomes a MOO target.
     */
    protected Target(ObjectEntry[] oea)
    {
        oeCollection = new DefaultObjectEntryCollection(oea);
        length = oea.length;

        // At this point an oe is just opaque data and access to other
        // stuff.  However any error that occurs processing or accessing
        // an oe is going to be an error regardless of its attributes.
        oe = oeCollection.getFirstElement();

        // Every entry is assumed to share the namespace of the first, so the cast to NDSNamespace
        // holds only for directory objects.
        ns = (NDSNamespace) oe.getObjectType().getNamespace();
        // check to see if we are working with MOO or not
        if (oeCollection.hasMultipleElements())
        {
            isMOO = true;
            // multiple objects are handled through a MOO manager
            theObject = new NDSMOOManagerImpl(oeCollection);
        }
        else
        {
            // If getDetails fails, the error is logged and kept and theObject stays null. Later
            // reads and updates on this target then report it as a directory error.
            try
            {
                theObject = ((AdminNamespace) ns).getDetails(oe);
            }
            catch (SPIException e)
            {
                D.out(e);
                detailsError = e;
            }
        }
    }

    /**
     * Wraps an object that has already been built, such as a shadow object for a new entry. The
     * size is always 1 and the target is never MOO.
     */
    protected Target(NSObject nsObj)
    {
        ObjectEntry[] oea = new ObjectEntry[1];
        oea[0] = nsObj.getObjectEntry();
        oeCollection = new DefaultObjectEntryCollection(oea);
        length = 1;
        oe = oeCollection.getFirstElement();
        ns = (NDSNamespace) oe.getObjectType().getNamespace();
        theObject = nsObj;
    }

    /**
     * Puts two kinds of entries into resultStrings. Display names are keyed
     * "<safeName>DisplayName". Values are keyed "eDir$<targetName>$<safeName>", so "target" and
     * "cn" give "eDir$target$cn", presuming getSafeName leaves "cn" unchanged.
     */
    public void readValues(TaskContext context, String targetName, Properties resultStrings)
            throws eDirAccessServiceException
    {
        checkDetails(context);

        String[] attributes = getAttributes();
        String[] attributesNames = null;

        String resultValue = null;
        String resultKey = null;

        // for MOO targets the display names come from the sorted attribute
        // list, otherwise from the object's own attributes
        if (isMOO())
        {
            // A MOO target labels the sorted attribute list from DirUtils, which need not match
            // the operations that getAttributes returns.
            attributesNames = context.getDirUtils().getSortedAttrs();
        }
        else
        {
            attributesNames = attributes;
        }

        // go through all the attributes and return their displayNames
        for (int cntr = 0; cntr < attributesNames.length; cntr++)
        {
            String temp = new StringBuffer().append(
                    context.getDirUtils().getSafeName(attributesNames[cntr])).append("DisplayName")
                    .toString();

            resultStrings.put(temp, context.getDirUtils().getAttributeDisplayName(
                    attributesNames[cntr], context));
        }

        // get all existing values for the attributes (if any)
        // Note that this it is very intentional to use the attributes
        // variable here vs the attributesNames variable. Users may choose
        // to have an internal name that is different from the real name so
        // it is important to separate the two
        for (int cntr = 0; cntr < attributes.length; cntr++)
        {
            // ask for the XML representation of the attribute from the key
            resultValue = DirUtils.readAttributeXML(context, theObject, attributes[cntr]);

            // An attribute whose handler returns null is logged and left out, so the stylesheet
            // sees no key for it.
            if (resultValue != null)
            {
                // build corresponding key for this value and add it to result
                // properties
                resultKey = new String(new StringBuffer().append("eDir$").append(targetName)
                        .append("$").append(context.getDirUtils().getSafeName(attributes[cntr]))
                        .toString());

                resultStrings.put(resultKey, resultValue);
            }
            else
            {
                D.out("Null returned from handler for attribute!");
            }
        }
    }

    /**
     * The context is stored so that saveAttribute, which takes no context, can write with the same
     * one later.
     */
    public void update(TaskContext context) throws eDirAccessServiceException
    {
        this.context = context;
        checkDetails(context);

        if (isMOO)
        {
            // The MOO manager reports each object through the callback, which updates the progress
            // count and error list. A failure on one object therefore does not end the whole
            // update with an exception.
            CallBack cb = new CallBack(1, this);
            ((MOOManager) theObject).updateObjects(cb);
        }
        else
        {
            try
            {
                ((AdminNamespace) ns).update((NSObject) theObject);
            }
            catch (SnapinVetoException e)
            {
                throw new eDirAccessServiceException("Error",
                        "SnapinVeto Exception during update");
            }
            catch (SPIException e)
            {
                String errorMsg = eMFrameUtils.getExceptionMessage(e, context);
                throw new eDirAccessServiceException("Error", errorMsg);
            }
        }
    }
    
    /**
     * Casts theObject to NSObject, so calling this on a MOO target throws ClassCastException.
     */
    public void create(TaskContext context) throws eDirAccessServiceException
    {
        this.context = context;
        checkDetails(context);

        // create will only sensibly ever apply on a single object.
        try
        {
            ((AdminNamespace) ns).create((NSObject) theObject);
        }
        catch (SnapinVetoException e)
        {
            throw new eDirAccessServiceException("Error",
                    "SnapinVeto Exception during update");
        }
        catch (SPIException e)
        {
            String errorMsg = eMFrameUtils.getExceptionMessage(e, context);
            throw new eDirAccessServiceException("Error", errorMsg);
        }
    }
    

    /**
     * Discards any operations gathered so far by building a fresh manager over the same entries.
     */
    public void resetMOOManager()
    {
        theObject = new NDSMOOManagerImpl(oeCollection);
    }

    public int getSize()
    {
        return length;
    }

    protected Object getObject()
    {
        return theObject;
    }

    protected boolean isMOO()
    {
        return isMOO;
    }

    /**
     * A MOO target's names are the names of its object operations. A single object's names are its
     * valued attributes followed by its unvalued ones, so an object with 3 valued and 2 unvalued
     * gives 5 names, valued first.
     */
    private String[] getAttributes()
    {
        String[] allAttributes;

        if (isMOO())
        {
            ObjectOperation[] ooa = ((MOOManager) theObject).getAllObjectOperations();
            allAttributes = new String[ooa.length];

            for (int cntr = 0; cntr < ooa.length; cntr++)
            {
                allAttributes[cntr] = ooa[cntr].getName();
            }
            return allAttributes;
        }

        String[] valuedAttributes = ((NSObject) theObject).getAttributes();

        String[] unvaluedAttributes = ((NSObject) theObject).getUnvaluedAttributes();

        allAttributes = new String[valuedAttributes.length + unvaluedAttributes.length];

        for (int cntr = 0; cntr < valuedAttributes.length; cntr++)
        {
            allAttributes[cntr] = valuedAttributes[cntr];
        }

        for (int cntr = 0; cntr < unvaluedAttributes.length; cntr++)
        {
            allAttributes[cntr + valuedAttributes.length] = unvaluedAttributes[cntr];
        }

        return allAttributes;
    }

    private void checkDetails(TaskContext context) throws eDirAccessServiceException
    {
        if (theObject == null && detailsError != null)
        {
            throw new eDirAccessServiceException("Error",
                    eMFrameUtils.getExceptionMessage(detailsError, context));
        }
    }

    private NDSAttributeDefinition getAttributeDefinition(String attrName)
            throws NamespaceException, SPIException
    {
        // the attribute definition is looked up through the object entry

        return (NDSAttributeDefinition) ((AdminNamespace) ns).getAttributeDefinition(oe, attrName);
    }

    /**
     * Relies on context having been set by update or create. Before either call it is still null.
     */
    public void saveAttribute(FormElement theElement) throws eDirAccessServiceException
    {
        checkDetails(context);
        DirUtils.writeAttributeXML(context, theObject, theElement.getRealName(), theElement
                .getValue());
    }
}
