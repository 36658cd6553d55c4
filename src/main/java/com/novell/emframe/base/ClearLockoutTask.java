package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class ClearLockoutTask extends Task
{
    HttpServletRequest req;
    TaskContext        context;
    Properties         resultStrings;

    public ClearLockoutTask() {}

    public boolean execute(TaskContext context, Properties resultStrings)
    {
        this.context       = context;
        this.resultStrings = resultStrings;

        this.req           = ((PluginContext)context).getHttpServletRequest();
        String nextState      = req.getParameter("nextState");
        if (nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
            return showInitialForm();
        }
        else if (nextState.equalsIgnoreCase("doClearLockout"))
        {
            // get userDN from page.
            String strUserDN = req.getParameter("single");
            return doClearLockout(strUserDN);
        }
        else
        {
            // don't put anything here, put errors in showInitialForm
            // this is probably the wrong state.
            return showInitialForm();
        }
    } 

    private boolean showInitialForm()
    {
        eMFrameUtils.setupTargetChooser(context, resultStrings, new String[] { "User" });
        return true;
    }

    /**
     * Clears the intruder lockout of the named user and reports
     * the outcome in the result strings.
     */
    private boolean doClearLockout(String strUserName)
    {
        AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
        ObjectEntry oeUser = null;

        try
        {
            oeUser = namespace.getObjectEntry(treeOE, strUserName);
        }
        catch (SPIException e)
        {
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "ClearLockout.Failure",context));
            resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(
                eMFrameUtils.getLocalizedString("BaseResources", "Common.UserNotFound",context), new String[] { strUserName }));
            return false;
        }


        // Ensure that user class is really a User.
        if (!eMFrameUtils.isOfType(oeUser.getObjectType(), "User", true))
        {
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "ClearLockout.Failure",context));
            resultStrings.put("GeneralMsg.MsgBody", MessageFormat.format(
                eMFrameUtils.getLocalizedString("BaseResources", "Common.NotAUser",context), new String[] { strUserName }));
            return false;
        }

        // Try to clear the 'Locked by intruder' attribute.  
        String strSystemError = null;
        String strFrameworkError = null;
        boolean wasSet = false;
        try
        {
            ((PluginContext)context).addToHistory(oeUser);
            // Passing true means that failing to read the attribute returns false, and that false
            // also comes back when the value is already false. Both cases are reported as not
            // performed rather than as an error.
            wasSet = setBooleanAttribute(oeUser, "Locked By Intruder", /* Value */false, /* bNoAttrEqualsSuccess */true);
            if (!wasSet)
            {
                resultStrings.put("GeneralMsg.MsgBodyPlainText", eMFrameUtils.getLocalizedString("BaseResources", "ClearLockout.NotPerformedForUser",context));
                resultStrings.put("GeneralMsg.MsgBodyBoldText", strUserName);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "ClearLockout.NotPerformed",context));
                return false;
            }

            // And for good measure try to clear the 'login intruder attempts' attribute as well--not required
            setCounterAttribute(oeUser, "Login Intruder Attempts", /* Value */ 0, /* bNoAttrEqualsSuccess */true);
        }
        catch (Exception e)
        {
        	String strClearLockoutFailure = eMFrameUtils.getLocalizedString("BaseResources", "ClearLockout.Failure",context);
        	String strSystemFailure = eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context);
            resultStrings.put("GeneralMsg.MsgBody", strSystemFailure + " " + e.getLocalizedMessage());
            resultStrings.put("GeneralMsg.MsgTitle", strClearLockoutFailure);
            return false;
        }
        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("BaseResources", "ClearLockout.Success",context));
        resultStrings.put("GeneralMsg.MsgBodyPlainText", eMFrameUtils.getLocalizedString("BaseResources", "ClearLockout.SuccessForUser",context));
        resultStrings.put("GeneralMsg.MsgBodyBoldText", strUserName);
        return true;
    }

    /**
     * Sets a counter attribute to value and returns true only when a write to the directory was
     * made. With bNoAttrEqualsSuccess true, a failed read returns false without writing; with it
     * false, a failed read leads to creating the attribute.
     */
    boolean setCounterAttribute(ObjectEntry userOE,
                                String attrName,
                                int value,
                                boolean bNoAttrEqualsSuccess)
        throws NamespaceException, SPIException, SnapinVetoException, ComponentCreationException
    {
        NDSNamespace ns = (NDSNamespace)userOE.getObjectType().getNamespace();
        boolean changeNeeded = false;

        //
        // For this routine, bNoAttrEqualsSuccess may be true if you're
        // prepared to allow the operation to silently succeed when the attribute in
        // question doesn't exist on the target object.
        //
        ObjectAttribute objAttr = null;
        try
        {
            objAttr = ns.getAttribute(userOE, attrName);
        }
        catch (SPIException ex)
        {
            if (bNoAttrEqualsSuccess)
                return false; // goofy value, for lack of an alternative; this isn't a "failure" exit
            else
                objAttr = null;
        }

        // Create the target state of the attribute
        ValueComponent newValue = NDSSyntax.SYN_COUNTER.createValueComponent(new Integer(value));

        if (objAttr == null)
        {
            //
            // Create the attribute
            //
            AttributeDefinition attrDef = ((AdminNamespace)ns).getAttributeDefinition(userOE, attrName);
            objAttr = new ObjectAttribute(attrDef);  
            objAttr.addComponent(newValue); 
            changeNeeded = true;
        }
        else 
        {
            //
            // Get the value so we can check to see if it already has the right value
            //

            Enumeration valueSet = objAttr.getValueComponents();
            if (valueSet.hasMoreElements())
            {
                // Only the first value is compared and replaced. Any further values are kept as
                // they are.
                ValueComponent oldValue = (ValueComponent)valueSet.nextElement();
    
                // Comparing first skips the directory write when the stored value already matches,
                // for example a count already at 0.
                if (!oldValue.equals(newValue))
                {
                    objAttr.replaceComponent(oldValue, newValue);
                    changeNeeded = true;
                }
            }
            else
            {
                //
                // The attribute exists but holds no value; add one.
                //
                objAttr.addComponent(newValue);
                changeNeeded = true;
            }
        }
        // The write happens only when the attribute was created, replaced or filled, so an
        // unchanged value costs no directory update.
        if (changeNeeded)
        {
            ns.setAttribute(userOE, objAttr);
        }
        // otherwise there is nothing to do.  The attribute already has the requested value.
        
        return changeNeeded;
    }

    /**
     * Same rules as setCounterAttribute, but with boolean syntax. A true result means the stored
     * value actually changed, which ClearLockoutTask treats as the lockout having been cleared.
     */
    boolean setBooleanAttribute(ObjectEntry userOE,
                                String attrName,
                                boolean value,
                                boolean bNoAttrEqualsSuccess)
        throws NamespaceException, SPIException, SnapinVetoException, ComponentCreationException
    {
        NDSNamespace ns = (NDSNamespace)userOE.getObjectType().getNamespace();
        boolean changeNeeded = false;

        //
        // For this routine, bNoAttrEqualsSuccess may be true if you're
        // prepared to allow the operation to silently succeed when the attribute in
        // question doesn't exist on the target object.
        //
        ObjectAttribute objAttr = null;
        try
        {
            objAttr = ns.getAttribute(userOE, attrName);
        }
        catch (SPIException ex)
        {
            if (bNoAttrEqualsSuccess)
                return false; // goofy value, for lack of an alternative; this isn't a "failure" exit
            else
                objAttr = null;
        }

        // Create the target state of the attribute
        ValueComponent newValue = 
            NDSSyntax.SYN_BOOLEAN.createValueComponent(new Boolean(value));

        if (objAttr == null)
        {
            //
            // Create the attribute
            //
            AttributeDefinition attrDef = ((AdminNamespace)ns).getAttributeDefinition(userOE, attrName);
            objAttr = new ObjectAttribute(attrDef);  
            objAttr.addComponent(newValue); 
            changeNeeded = true;
        }
        else 
        {
            //
            // Get the value so we can check to see if it already has the right value
            //

            Enumeration valueSet = objAttr.getValueComponents();
            if (valueSet.hasMoreElements())
            {
                ValueComponent oldValue = (ValueComponent)valueSet.nextElement();
    
                // When the stored flag already equals value, changeNeeded stays false, so a user
                // who is not locked out is reported as not performed.
                if (!oldValue.equals(newValue))
                {
                    objAttr.replaceComponent(oldValue, newValue);
                    changeNeeded = true;
                }
            }
            else
            {
                //
                // The attribute exists but holds no value; add one.
                //
                objAttr.addComponent(newValue);  
                changeNeeded = true;
            }
        }
        if (changeNeeded)
        {
            ns.setAttribute(userOE, objAttr);
        }
        return changeNeeded;
    }
    
}
