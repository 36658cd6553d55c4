package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.SimpleSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.DefaultClassDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PluginException;
import com.novell.emframe.dev.Rename;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

/*
 * Rename a NDS object. Task entry point is the execute() method 
 */
public class RenameObjectTask extends Task
{
    // constants for use in HTML form
    public static final String HTMLPARAM_FORMNAME = "RenameObjectForm";
    public static final String HTMLPARAM_NEWNAME = "RenameNewName";
    public static final String HTMLPARAM_SRCOBJECT = "RenameObjectName";
    public static final String HTMLPARAM_ENABLEOLDNAME = "EnableOldName";
    public static final String HTMLPARAM_ENABLECREATEALIAS = "EnableCreateAlias";
    private final static String L = "L";
    private final static String S = "S";

    private static final String ALIAS_CLASS_NAME = "Alias";
    private static final String OBJECT_CLASS_ATTR_NAME = "Object Class";
    private static final String ALIAS_ATTR_NAME = "Aliased Object Name";

    // instance variable
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    
    /**
     * The task starting-point. Parent task framework will call this execute method
     * and pass a TaskContext and the result properties.
     *  
     * When execute is called for the first time the request object contains no 
     * parameters. On subsequent calls, the call is expected to contain parameters
     * set by a web page constructed during the previous call. 
     * 
     * If this is the first call, the initial form is shown. 
     * If this is not the first call, then this task will process the parameters
     * contained in the request object. 
     */
    public boolean execute(TaskContext context, Properties resultStrings) 
    {
    	// Each call re-reads the request and result properties into fields, so the helper methods
    	// always act on the current request.
    	D.out("RenameObjectTask::execute start");
        this.context = context;
        this.resultStrings = resultStrings;
        this.req = context.getHttpServletRequest();

        // ToDo:
        // After this looks ok, convert this set of if()'s to a 
        // case statement.
        String scripting=req.getParameter("scripting");

        // The scripted path takes its values from positional parameters and passes no alias flag,
        // so a scripted rename never creates an alias.
        if (scripting != null && scripting.equalsIgnoreCase("true"))
        {
            String srcObject = req.getParameter("scriptParam1");
            String newObject = req.getParameter("scriptParam2");
            String saveOldName = req.getParameter("scriptParam3");

            return doRenameObject(srcObject, newObject, saveOldName, null);
        }
        else
        {
            // The task has two states - requesting information from the user and
            // processing a rename request. The calling servlet tells us which state
            // by adding a "nextState" parameter with a state identifier. A new
            // request (first state) has no such state identifier in it. Run the
            // appropriate method. 
            String nextState = req.getParameter("nextState"); 
            D.out("nextState = " + nextState);
            // A request with no state, or with the explicit initial state, only asks the page to
            // show the input form.
            if (nextState == null || nextState.equalsIgnoreCase("initialState")) 
            {
                return showInitialForm(); 
            } 
            else if (nextState.equalsIgnoreCase("doRenameObject"))
            {
                try
                {
                    D.out("doRenameObject");

                    //get the ObjectName
                    String srcObject = req.getParameter(HTMLPARAM_SRCOBJECT);

                    //get the new name
                    String newObject = req.getParameter(HTMLPARAM_NEWNAME);

                    //Does the user want to save the old name?
                    String saveOldName = req.getParameter(HTMLPARAM_ENABLEOLDNAME);

                    //Does the user want to create an alias object?
                    String createAlias = req.getParameter(HTMLPARAM_ENABLECREATEALIAS);

                    // Checkbox parameters are null when unchecked, so a non-null value of any kind
                    // turns on saving the old name or creating the alias.
                    return doRenameObject(srcObject, newObject, saveOldName,
                            createAlias);
                }
                catch (Exception e)
                {
                    D.out(e);    
                    return false;
                }
            }
            else
            {
                // Seems to be an invalid state in the context. Just show the first state form.
                D.out("Task received invalid state " + nextState);
                return showInitialForm(); 
            }
        }
    }

    /**
     * Signal display of the initial form. In this method just return true.
     * 
     * ToDo:
     * Consider moving this method to the Task base class so it can be shared 
     * by other tasks. 
     */
    private boolean showInitialForm()
    {
        return true;
    }

    /**
     * Perform the rename object task using NDS APIs
     * 
     * Rename the object specified. This method populates result properties
     * with information that a BML page needs to display the 
     * output of this method. 
     * 
     */
    private boolean doRenameObject(
            String strObjectName, 
            String newName, 
            String saveOldName, 
            String enableCreateAlias)
    {
        ObjectFlags of = null;
        long objFlags = 0;
        boolean success = false;
        String strException = null;

        //Get Current User's Context
        AuthenticationBroker broker = context.getAuthenticationBroker();

        // The tree entry comes from the user's authentication broker, so lookups and renames run
        // with that user's rights.
        ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        NDSNamespace namespace =(NDSNamespace)treeOE.getNamespace();
        ObjectEntry srcObjectOE = null;

        try
        {
            // A lookup failure is reported as "not found" together with the requested name, and no
            // rename is tried.
            srcObjectOE = ((AdminNamespace)namespace).getObjectEntry(
                                                          treeOE, 
                                                          strObjectName);
        } 
        catch (SPIException e)
        {  
            D.out(e);
            resultStrings.put(
                "GeneralMsg.MsgTitle",
                eMFrameUtils.getLocalizedString("FwResources", "RenameObject.Failure", context));
            resultStrings.put(
                "GeneralMsg.MsgBody",
                eMFrameUtils.getLocalizedString("FwResources", "RenameObject.NotFound", context) + " " + strObjectName);
            return false;
        }
        
        AdminNamespace adminns = (AdminNamespace) srcObjectOE.getObjectType().getNamespace();
        ObjectEntry srcCtxObjectOE = srcObjectOE.getParent();
        String newObjectName;

        //Avoiding the "." in the new name
        if (newName.indexOf(".") != -1)
        {
            newObjectName = namespace.escapeTheRDNDot(newName);
        }
        else
        {
            newObjectName = newName;
        }

        // The old name is read before the rename, because both the saved "other name" value and
        // the alias are built from it.
        String oldName = srcObjectOE.getName();

        //Start Renaming the Object
        ObjectEntry newOE = srcObjectOE;
        
        try
        {
        	// A class registered in rename.xml does the rename itself. The namespace rename is
        	// used only when no plugin handled the object.
        	if(!renameIfRegistered(srcObjectOE, newObjectName))
        	{
        		newOE = adminns.rename(srcObjectOE, newObjectName);
        	}
        	success = true;
        }
        catch (SPIException e)
        {
            // If the selected object cannot be found, report the situation and return.
            if (e instanceof SimpleSPIException)
            {
                SimpleSPIException sx = (SimpleSPIException) e;

                // Error id "spi1" is shown to the user as the object not being found, with the
                // object's name filled into the message.
                if (sx.getErrorId().equals("spi1"))
                {
                    D.out(e);
                    String strTitle = eMFrameUtils.getLocalizedString("FwResources", "RenameObject.Failure", context);
                    String strBody = eMFrameUtils.getLocalizedString("FwResources", "RenameObject.NotFound", context);

                    eMFrameUtils.setErrorMessage(
                        resultStrings, 
                        strTitle,
                        MessageFormat.format(strBody, new String[] {strObjectName}));

                    return false;
                }
            }
            D.out(e);
            strException =  eMFrameUtils.getExceptionMessage(e,context);
        }
        catch (SnapinVetoException e) 
        {
            D.out(e);
            strException =  eMFrameUtils.getExceptionMessage(e,context);
        }
        catch (ClassNotFoundException cx)
		{
			D.out(cx);
		  	// Class.forName failed on the class name read from rename.xml.
		  	strException = "Wrong package name is being used in rename.xml!!!";  	
		}
		catch (PluginException pe)
		{
			D.out(pe);
			strException = pe.getHeader() + " : " + pe.getBody();
		}

        //handle saving the old name in "Other Name" field
        if ((null == strException) && (true == success))
        {
            if (null != saveOldName)
            {
                saveName(oldName, newOE, adminns);
            }

            boolean createAliasFailed = false;;
            //handle creating an alias to the renamed object
            if (null != enableCreateAlias)
            {
                //create the alias
                success = createAlias(newOE, oldName, adminns);

                if (!success)
                {
                    createAliasFailed = true;
                }
            }

            // Report success of the operation.
            String objName = adminns.getUnrootedName(newOE);
            String strTitle = eMFrameUtils.getLocalizedString("FwResources", "RenameObject.Success", context);
            String strBody;

            // Set a message indicating what happened.
            if (createAliasFailed)
            {
                strBody = eMFrameUtils.getLocalizedString("FwResources", "RenameObject.SuccessRenameErrorAlias", context);
            } 
            else
            {
                strBody = eMFrameUtils.getLocalizedString("FwResources", "RenameObject.SuccessForObject", context);
            }

            // Set the properties
            eMFrameUtils.setSuccessMessage(
                resultStrings, 
                strTitle, 
                MessageFormat.format(strBody, new String[] {objName}));

            D.out(
                "RenameObjectTask::" + "Rename Object succeeded: " + objName);
            return true;
        } 
        else
        {
            // Exception occurred during the operation 
            String strTitle = eMFrameUtils.getLocalizedString("FwResources", "RenameObject.Failure", context);
            // The failure text is followed by the collected exception message, as in saveName.
            String strBody = eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain", context);

            eMFrameUtils.setErrorMessage(
                resultStrings, 
                strTitle, 
                strBody + " " + strException);

            return false;
        }
    }
    
	/*
	 * Read the appropriate object value based on the Naming Attribute of the object
	 * and add the old name as another value to the attribute
	 */
	private void saveName(String oldName, ObjectEntry newOE,
			AdminNamespace adminns)
	{
		String objectTypeName = null;
		
		// determine which attribute is the Naming attribute
		// and whether there are any mandatory attributes
		//
		NDSClassDefinition cd;
		boolean mandatoryAttrFlag = false;
        boolean namingAttrFlag = false;
        boolean foundLocalityFlag = false;
		String strException = null;

		try 
		{
		    NSObject nsObj = (NSObject) adminns.getDetails(newOE);
			// Only the first class definition of the object is checked for naming attributes.
			cd = (NDSClassDefinition)nsObj.getClassDefinitions()[0];
			AttributeDefinition[] namingAttrs = ((DefaultClassDefinition)cd).getNamingAttributes();

			for (int i = 0; i < namingAttrs.length; i++) 
			{
			    if ( nsObj.isAttributeMandatory(namingAttrs[i].getName()) )
			    {
				    objectTypeName = namingAttrs[i].getName();
				    mandatoryAttrFlag = true;
				    break;
			    }
			}
			
			if (!mandatoryAttrFlag)
			{
			    // pick the naming attribute to receive the old name
				for (int i = 0; i < namingAttrs.length; i++) 
				{
				    // A Locality can be named by "L" or by "S". "L" is chosen only when one of its
				    // values equals the new name. Otherwise, including when "L" is not defined on
				    // the object, "S" is used.
				    if (newOE.getObjectType().getName().equals("Locality"))
				    {
				        // if objectclass is Locality handle the two possible naming 
				        // attributes as a special case
				        if (!foundLocalityFlag)
				        {
                           // try the "L" attribute
                           com.novell.admin.ns.ObjectAttribute localityNameAttrib = nsObj.getAttribute("L");
		                  //if this naming attribute isn't defined, then must be naming attr   
		                  if (localityNameAttrib != null)
		                  {
	                         objectTypeName = S;
	                         Enumeration e = localityNameAttrib.getValueComponents();
	                         // if there is a value for the "L" attribute, check if it
	                         // matches the new Locality name
	                         if (e != null)
	                         {
	                            while(e.hasMoreElements()) 
	                            {
	                                String s = e.nextElement().toString();
	                                if (s.equals(newOE.getName()))
	                                {
									    foundLocalityFlag = true;
									    objectTypeName = L; 
									    break;
	                                }
	                            }
	                         }
		                  } //not defined
		                  else
		                  {
                              foundLocalityFlag = true;
                              objectTypeName = "S";
		                  }
	                    }
				    }
				    else 
				    {
				        // for all other cases, simply use the first
				        // naming attribute.
		                objectTypeName = namingAttrs[0].getName();
				    }
				}				
			}
			
	        // add attribute to nsObj
            com.novell.admin.ns.ObjectAttribute otherNameAttrib = nsObj.getAttribute(objectTypeName);
			// The old name is stored as a case-insensitive string and added to the existing
			// values, so the current name stays in place.
			StringValue sv = new StringValue(NDSSyntax.SYN_CI_STRING, oldName);
			otherNameAttrib.addComponent(sv);

            // Manifest the change
            NDSNamespace ns = (NDSNamespace) adminns;
			// The added value is only kept on the directory object once update writes it back.
			ns.update(nsObj);

		} 
		catch (SPIException e) 
		{
			D.out(e);
			strException =  eMFrameUtils.getExceptionMessage(e,context);
		} 
		catch (NamespaceException e) 
		{
			D.out(e);
			strException =  eMFrameUtils.getExceptionMessage(e,context);
		} 
		catch (SnapinVetoException e) 
		{
			D.out(e);
			strException =  eMFrameUtils.getExceptionMessage(e,context);
		}
		
		// A failure here is written into the result properties, and the caller carries on with its
		// own success report.
		if(null != strException)
        {
            resultStrings.put(
                    "GeneralMsg.MsgTitle",
                    eMFrameUtils.getLocalizedString("FwResources", "RenameObject.Failure",context));                	
            resultStrings.put(
                    "GeneralMsg.MsgBody",
                    eMFrameUtils.getLocalizedString("BaseResources", "Common.FailureExplain",context) + " " + strException);
            return;
        }
	}

	/**
	 * The alias uses the old name, is placed in the same container as the renamed object, and
	 * points to the new unrooted name. Any failure returns false and nothing is created.
	 */
	private boolean createAlias(ObjectEntry newOE, String oldObjName,
			AdminNamespace adminns)
	{
		try
		{
	        NDSNamespace ns = (NDSNamespace) newOE.getObjectType().getNamespace();

			//create object class attribute
	        ValueComponent[] aliasNameVals = new ValueComponent[1];
			ValueComponent aliasNameVal = 
			    NDSSyntax.SYN_CLASS_NAME.createValueComponent(ALIAS_CLASS_NAME);
			aliasNameVals[0] = aliasNameVal;
            NDSObjectAttribute objClassAttr = new NDSObjectAttribute(
                    (NDSAttributeDefinition) ns.getAttributeDefinition(newOE, OBJECT_CLASS_ATTR_NAME),
                    aliasNameVals);
			
			// create the aliased object name attr
	        ValueComponent[] distNameVals = new ValueComponent[1];
			ValueComponent distNameVal = NDSSyntax.SYN_DIST_NAME.createValueComponent(ns.getUnrootedName(newOE));
			distNameVals[0] = distNameVal;

			NDSObjectAttribute aliasNameAttr = new NDSObjectAttribute(
			        (NDSAttributeDefinition) ns.getAttributeDefinition(newOE, ALIAS_ATTR_NAME),
			        distNameVals);
			
            // Create the Vector for the attributes
            Vector attrNDSOV = new Vector();
            attrNDSOV.addElement(aliasNameAttr);
            attrNDSOV.addElement(objClassAttr);

			// create new obj entry for the alias obj
			ObjectEntry aliasObjectEntry = ((AdminNamespace)ns).createObjectEntry(newOE.getParent(), 
                                                                                  oldObjName, ALIAS_CLASS_NAME);
			// create new obj
            NSObject aliasObj = adminns.createNSObject(aliasObjectEntry, attrNDSOV);

			// create new alias obj
            ((AdminNamespace)ns).create(aliasObj);
			
		} 
		catch (SPIException e) 
		{
			D.out(e);
			return false;
		} 
		catch (SnapinVetoException e) 
		{
			D.out(e);
			return false;
		} 
		catch (ComponentCreationException e) 
		{
			D.out(e);
			return false;
		} 
		catch (NamespaceException e) 
		{
			D.out(e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true only when rename.xml has an entry for the object's class and that class's
	 * doRename finished without an exception. Instantiation or access errors return false, and the
	 * caller then renames through the namespace.
	 */
	public boolean renameIfRegistered(ObjectEntry oe, String newObjectName) throws ClassNotFoundException, PluginException
	{
		String objectClass = oe.getObjectType().getName();
		String oeFullName = oe.getFullName();
    
		try
		{
			Document renameDoc = GlobalRegistry.getRenameDoc(objectClass);
			if(renameDoc != null)
			{
				// The plugin is named by the trimmed text of the class-name element in the
				// registered document.
				String renameClass = renameDoc.getRootElement().getChild("class-name").getTextTrim();
								
				Rename newRename = new Rename();
				Class c = Class.forName(renameClass);
				newRename = (Rename)c.newInstance();

				newRename.doRename(oe, newObjectName, context);
				
				D.out("This object type is registered in rename.xml : " + oeFullName + "(" + oe.getObjectType().getName() + ")");
				return true;
			}
			else
			{
				D.out("No registration found for renaming the selected object type: " + oe.getObjectType().getName());		
				return false;
			}
		}
		catch(InstantiationException e)
		{
			D.out(e);
			return false;
		}
		catch(IllegalAccessException e)
		{
			D.out(e);
			return false;
		}
	}
}
