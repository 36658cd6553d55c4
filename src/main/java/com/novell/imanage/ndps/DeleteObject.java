/*
 * Deletes NDPS printer, manager (PSM) and broker objects from eDirectory for a web admin task and
 * builds an HTML result message. execute routes each request either straight to doDeleteObjects
 * (scripting mode) or through the form states, where showInitialForm pre-fills the user's
 * container as the default context. doDeleteObjects splits a '+'-separated name list, looks up
 * each object's class and hands it to deletePrinter, deletePrinterObjectsOnPSM plus
 * deletePsmObject, or deleteBrokerObject. Every outcome is reported through the
 * GeneralMsg.MsgTitle, GeneralMsg.MsgBody and GeneralMsg.Mode keys of resultStrings. The factory,
 * objectManager and printerNoPsmListMsg fields are shared between doDeleteObjects and its helpers.
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.NDSObjectUtil;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;
import com.novell.service.ndps.QualifiedName;
import com.novell.service.ndps.TypedName;

import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.servlet.http.HttpServletRequest;

/*
 * This class execute the delete operation 
 * on eDirectory Object for given names
 */
public class DeleteObject extends Task
{	
	/**
	 * Request parameter that carries the '+'-separated list of object names on the form path.
	 */
	public static final String DELETEOBJECT_HTMLPARAM_NAME = "DeleteObjectName";
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	
	NDSNamespace  namespace;
	ObjectEntry   treeOE;
	
	NDPSObjectFactory factory;
	NDSObjectUtil objectManager;

    /**
     * Collects the names of printers whose agent attributes could not be read; deletePrinter adds
     * to it and doDeleteObjects appends it to the success message. It is an instance field and
     * nothing here resets it.
     */
    String printerNoPsmListMsg = null;

	/* (non-Javadoc)
	 * @see com.novell.emframe.dev.Task#execute(com.novell.emframe.dev.TaskContext, java.util.Properties)
	 */
	public boolean execute(TaskContext context, Properties resultStrings)
	{		
		this.context       = context;
		this.resultStrings = resultStrings;
		String nextState; 
		String scriptParam;
		
		// The context is assumed to be a PluginContext; the servlet request is kept in a field.
		req = ((PluginContext)context).getHttpServletRequest();
		// In scripting mode the nextState handling is skipped and the names come from
		// scriptParam1. Exceptions from doDeleteObjects are not caught on this path, unlike the
		// form path.
		scriptParam = req.getParameter("scripting");       
        if ((scriptParam != null) && scriptParam.equalsIgnoreCase("true"))                
        {        
        	return doDeleteObjects(req.getParameter("scriptParam1"));
        }              
				
		// If nextState is missing, the initial form is shown.
		nextState = req.getParameter("nextState");
		// A missing or initialState value shows the form, and so does any unrecognised value (see
		// the final else).
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}
		else if (nextState.equalsIgnoreCase("doDeleteObject"))
		{			
			try
			{			
				// Any unchecked exception from the deletion makes execute return false without
				// setting any GeneralMsg strings.
				return doDeleteObjects(req.getParameter(DELETEOBJECT_HTMLPARAM_NAME));
			}
			catch (Exception e)
			{				
				return(false);
			}
		}
		else
		{
			return showInitialForm();
		}		
	}

	private boolean showInitialForm()
	{
		// Caches the tree entry and its namespace in the fields for this request.
		treeOE    = (ObjectEntry)((PluginContext)context).getAuthenticationBroker().getAPIObject("NDSNamespace");
		namespace = (NDSNamespace)treeOE.getNamespace();
		
       	try
        {
        	// Takes the container of the authenticated user. When it has no parent, no
        	// defaultContext is set, but the form still succeeds.
        	ObjectEntry userParent = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity(treeOE).getParent();        	
        	if (userParent != null)
        	{
        		String defaultContainer = namespace.getUnrootedName(userParent);
        		resultStrings.put("defaultContext", defaultContainer);

        	}
        	
            return true;        
        }
        catch (SPIException e)
        {
        	String errorMsgTitle	= eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObjectFailure", context);    		
    		String errorMsgBody		= e.toString();    		
    		resultStrings.put("GeneralMsg.MsgTitle", errorMsgTitle);
    		resultStrings.put("GeneralMsg.MsgBody",  errorMsgBody);
    		resultStrings.put("GeneralMsg.Mode",     "error");        	        	
            return false;
        }
	}
    
	/**
	 * Processes the names in order and stops at the first failure, returning false with an error
	 * message. Objects deleted before that point stay deleted and are not listed. On success it
	 * returns true with one localized line per object type.
	 */
	private boolean doDeleteObjects(String objectNamesList)
	{		
		boolean result;    	
    	String objectNames[];
    	String printerMsg = null;
    	String brokerMsg = null;
    	String managerMsg = null;
    	String messageToReturn = null;
    	
    	// These locals shadow the fields of the same name; this method uses only the locals.
    	ObjectEntry treeOE = (ObjectEntry)((PluginContext)context).getAuthenticationBroker().getAPIObject("NDSNamespace");
		AdminNamespace namespace = (NDSNamespace)treeOE.getNamespace();
    	
    	// For example, "P1.org+M1.org" gives two names, which are handled in that order.
    	objectNames = eMFrameUtils.split(objectNamesList, "+");
    	
    	// factory and objectManager must be set here, before deletePrinter or
    	// deletePrinterObjectsOnPSM run, because both use these fields.
    	factory = NDPSUtil.getFactory(context);
		objectManager = factory.createNDSObjectUtil();
		
		for (int i = 0; i < objectNames.length; i++)
		{
			ObjectEntry selectedObjectEntry;
			String      objectClass;
			
			System.out.println("Deleting Object: " + objectNames[i]);
			
			try
			{
				selectedObjectEntry	 = namespace.getObjectEntry(treeOE, objectNames[i]);
				// The class name is matched exactly against the three strings below; any other
				// class is rejected.
				objectClass			 = selectedObjectEntry.getObjectType().getName();
				
		        // Determine whether the selected object is an NDPS printer, manager or broker
				if (objectClass.compareTo("NDPS Printer") == 0)
				{   			
					// deletePrinter has already written the error strings before returning false.
					if (deletePrinter(objectNames[i]) == false)
					{
						return false;
					}
					
					if (printerMsg == null)
					{
						// The first name gets the bold type heading and later ones are appended
						// with commas, e.g. "<B>heading</B>label P1, P2". Names are escaped
						// because the text is shown as HTML.
						printerMsg = "<B>" + eMFrameUtils.getLocalizedString("NDPSResources", "NDPSPrinter", context) + 							
												"</B>" + eMFrameUtils.getLocalizedString("NDPSResources", "ObjectDeleted", context) + 
													escapeHtml(objectNames[i]);
					}
					else
					{
						printerMsg = printerMsg.concat(", " + escapeHtml(objectNames[i]));						
					}
				}      
				else if (objectClass.compareTo("NDPS Manager") == 0)
				{
					//We must first delete the PAs we know about individually so we can catch any errors
					deletePrinterObjectsOnPSM(objectNames[i]);
					
					//Now we can delete the PSM itself.
					objectManager.deletePsmObject(objectNames[i]);
					
					// deletePrinterObjectsOnPSM swallows its own errors, so the PSM object is
					// deleted even if some of its agents were not.
					if (managerMsg == null)
					{
						managerMsg = "<B>" + eMFrameUtils.getLocalizedString("NDPSResources", "NDPSManager", context) + 
												"</B>" + eMFrameUtils.getLocalizedString("NDPSResources", "ObjectDeleted", context) + 
													escapeHtml(objectNames[i]);
					}
					else
					{
						managerMsg = managerMsg.concat(", " + escapeHtml(objectNames[i]));
					}
				}
				else if (objectClass.compareTo("NDPS Broker") ==0)
				{
					// A broker is deleted with one call and needs no attribute checks.
					objectManager.deleteBrokerObject(objectNames[i]);
					
					if (brokerMsg == null)
					{
						brokerMsg = "<B>" + eMFrameUtils.getLocalizedString("NDPSResources", "NDPSBroker", context) + 
											"</B>" + eMFrameUtils.getLocalizedString("NDPSResources", "ObjectDeleted", context) + 
													escapeHtml(objectNames[i]);
						
					}
					else
					{
						brokerMsg = brokerMsg.concat(", " + escapeHtml(objectNames[i]));
					}
				}
				else
				{
					// An unsupported class ends the whole run; later names are not tried.
					String errorMsgTitle	= eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObjectFailure", context);
		    										
		    		String errorMsgBody		= eMFrameUtils.getLocalizedString("NDPSResources", "UnSupportedObject", context);
		    		
		    		resultStrings.put("GeneralMsg.MsgTitle", errorMsgTitle);
		    		resultStrings.put("GeneralMsg.MsgBody",  errorMsgBody);
		    		resultStrings.put("GeneralMsg.Mode",     "error");        	
		           	
		            return false;	    		
				}		
			} 
			catch (NSIException ne)
			{
				// Directory access failures show the raw exception text as the message body.
				String errorMsgTitle	= eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObjectFailure", context);
	    										
	    		String errorMsgBody		= ne.toString();
	    		
	    		resultStrings.put("GeneralMsg.MsgTitle", errorMsgTitle);
	    		resultStrings.put("GeneralMsg.MsgBody",  errorMsgBody);
	    		resultStrings.put("GeneralMsg.Mode",     "error");
	        	
	            return false;
			}
			catch (SPIException spie)
			{
				String errorMsgTitle	= eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObjectFailure", context);
				String errorMsgBody;
				// A UniqueSPIException with code -601 gets the localized NDPSInvalidObject text
				// instead of the exception text.
				if ((spie instanceof UniqueSPIException) &&
					(((UniqueSPIException)spie).getErrorCode() == -601))
				{
					errorMsgBody = eMFrameUtils.getLocalizedString("NDPSResources", "NDPSInvalidObject", context);
				}
	            else
				{
					errorMsgBody = spie.toString();
				}
		    		
	    		resultStrings.put("GeneralMsg.MsgTitle", errorMsgTitle);
	    		resultStrings.put("GeneralMsg.MsgBody",  errorMsgBody);
	    		resultStrings.put("GeneralMsg.Mode",     "error");
	        	
	            return false;
			}			
		} //end for loop
		
		//Compile the final message for the GUI
		if (brokerMsg != null && managerMsg != null && printerMsg != null)
		{
			// Present sections are always ordered broker, then manager, then printer, separated by
			// <BR>. The final else covers the printer-only case and also leaves the result null
			// when no section was built.
			messageToReturn = brokerMsg + "<BR>" + managerMsg + "<BR>" + printerMsg;
		}
		else if (brokerMsg != null && managerMsg != null && printerMsg == null)
		{
			messageToReturn = brokerMsg + "<BR>" + managerMsg;
		}
		else if (brokerMsg != null && managerMsg == null && printerMsg != null)
		{
			messageToReturn = brokerMsg + "<BR>" + printerMsg;
		}
		else if (brokerMsg == null && managerMsg != null && printerMsg != null)
		{
			messageToReturn = managerMsg + "<BR>" + printerMsg;
		}
		else if (brokerMsg != null && managerMsg == null && printerMsg == null)
		{
			messageToReturn = brokerMsg;			
		}
		else if (brokerMsg == null && managerMsg != null && printerMsg == null)
		{
			messageToReturn = managerMsg;
		}
		else
			messageToReturn = printerMsg;
		
		// Printers whose agent attributes were unreadable are listed as a warning after a blank
		// line.
		if (printerNoPsmListMsg != null)
			messageToReturn = messageToReturn.concat("<BR><BR>" + printerNoPsmListMsg);
		
		System.out.println("Message: " + messageToReturn);
		
		String MsgTitle = eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObjectSuccess", context);
        
        resultStrings.put("GeneralMsg.MsgTitle", MsgTitle);
        resultStrings.put("GeneralMsg.MsgBody",  messageToReturn);        
        resultStrings.put("GeneralMsg.Mode",     "success");
        result = true;	
    	       
		return(result);
	}
	
	/**
	 * Reads the alias, manager-name and agent-name attributes from the printer agent. If the read
	 * succeeds but any of the three is missing, it reports FailureToDeletePA and returns false
	 * before deleting anything. If the read throws NDPSException, the name is recorded in
	 * printerNoPsmListMsg and the directory object is still deleted, but the removal from the
	 * manager is skipped because the attributes stay null.
	 */
	private boolean deletePrinter(String objectName)
	{
		Attributes attrs = null;
		Attribute printerInPSM = null;
		Attribute printerManagerName = null;
		Attribute printerAgentName = null;
	
		//Get the attributes off the printer agent.
		PrinterAgent printerAgent = factory.createPrinterAgent(objectName);
			
		Oid attrOidList[] = { Oid.NDPS_ATT_PRINTER_NAME_ALIASES, 
							  Oid.NDPS_ATT_PRINTER_MANAGER_NAME, 
			   		  		  Oid.NDPS_ATT_PRINTER_AGENT_NAME };
		try 
		{
			attrs = printerAgent.getAttributeSet(attrOidList);
			printerInPSM = attrs.get(Oid.NDPS_ATT_PRINTER_NAME_ALIASES.getString());
			printerManagerName = attrs.get(Oid.NDPS_ATT_PRINTER_MANAGER_NAME.getString());
			printerAgentName = attrs.get(Oid.NDPS_ATT_PRINTER_AGENT_NAME.getString());
			
			if(printerInPSM == null || printerManagerName == null || printerAgentName == null)
			{
				//Only when we have all three can we continue to delete
				String errorMsgTitle	= eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObjectFailure", context);
	    		String errorMsgBody		= eMFrameUtils.getLocalizedString("NDPSResources", "FailureToDeletePA", context);
	    		resultStrings.put("GeneralMsg.MsgTitle", errorMsgTitle);
	    		resultStrings.put("GeneralMsg.MsgBody",  errorMsgBody);
	    		resultStrings.put("GeneralMsg.Mode",     "error");   
	    		
	    		return false;
			}
		} 
		catch (NDPSException e1) 
		{
            if (printerNoPsmListMsg == null)
            {
                printerNoPsmListMsg = eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObject.NoPsmLoadedWarning", context)
                						+ escapeHtml(objectName);
            }
            else
            {
                printerNoPsmListMsg = printerNoPsmListMsg.concat(", " + escapeHtml(objectName));
            }
		}
		
		//Now we can delete the Printer Agent
		objectManager.deletePrinterObject(objectName);
		
		
		// The agent is removed from its manager only when the alias attribute holds exactly one
		// value; with several values, or after a failed read, this step is skipped.
		if (printerInPSM != null && printerInPSM.size() == 1)
		{
			String manager;
			String pa;
			
			try
			{
				// The manager value is a QualifiedName and the agent name is a String; a different
				// type throws and is reported below.
				manager = ((QualifiedName)printerManagerName.get()).getName();
				pa = (String)printerAgentName.get();
				
				// Strips one leading dot, so ".PSM1.org" becomes "PSM1.org" before the manager is
				// created.
				if ( manager.indexOf(".") == 0 )
					manager = manager.substring(1);

				factory.createNDPSManager(manager).removePrinterAgent(pa);
			}
			catch (Exception e)
			{
				// The printer object is already deleted at this point, so false here reports a
				// failure after a partial deletion.
				String errorMsgTitle	= eMFrameUtils.getLocalizedString("NDPSResources", "DeleteObjectFailure", context);
	    		String errorMsgBody		= e.toString();
	    		
	    		resultStrings.put("GeneralMsg.MsgTitle", errorMsgTitle);
	    		resultStrings.put("GeneralMsg.MsgBody",  errorMsgBody);
	    		resultStrings.put("GeneralMsg.Mode",     "error");
	        	
	            return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Reads the printer-to-agent map attribute from the PSM and deletes the directory object named
	 * by each entry. Any exception is printed to standard output and swallowed, so the remaining
	 * entries are skipped and the caller is not told.
	 */
	private void deletePrinterObjectsOnPSM(String psmName)
	{
		Attributes psmAttrs;
		Oid attrOidList[];
		Attribute printer2paID;
		NamingEnumeration paList;
		
		try
		{
			attrOidList = new Oid[] {Oid.NDPS_ATT_NDS_PRT_TO_PA_ID_MAPS};
            
            psmAttrs = objectManager.getAttributes(psmName, attrOidList);
            // An empty attribute set means the PSM has no mapped printers, so there is nothing to
            // delete.
            if (psmAttrs.size() == 0)
            {
                //No printers loaded.
                return;
            }
            
            printer2paID = psmAttrs.get(Oid.NDPS_ATT_NDS_PRT_TO_PA_ID_MAPS.getString());  
            paList = printer2paID.getAll();                                        
            
            for(; paList.hasMore();)
			{
            	// Each value of the map attribute is expected to be a TypedName whose name is the
            	// printer object to delete.
            	TypedName tmp = (TypedName)paList.next();
            	String paName = tmp.getName();
            	
            	objectManager.deletePrinterObject(paName);
			}
		}
		catch(Exception e)
		{
			String errorMsg = e.toString();
			
			System.out.println("DeletePrinterObjects Failure: " + errorMsg);
		}
	}
	
	/**
	 * Escapes the five HTML-special characters so object names can be embedded in the HTML result
	 * message. A null input returns null. For example, a<b becomes a&lt;b.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return null;
		}
		// The buffer starts at the input length and grows as entities make the output longer.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&#39;");  break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
