package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.NDPSErrors;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSExtendedException;
import com.novell.service.ndps.NDPSManager;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.NDSObjectUtil;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;
import com.novell.service.ndps.PrinterDriverInfo;
import com.novell.service.ndps.QualifiedName;
import com.novell.service.ndps.ResourceManager;
import com.novell.service.ndps.ResourcePrinterId;
import com.novell.service.ndps.ServiceErrorReturnInfo;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;

import org.jdom.Document;
import org.jdom.Element;

/**
 * CreatePrinter - This class models a Task capable of creating a new NDPS
 *                  PrinterAgent and a new NDPS Printer object, and
 *                  associating the two.
 *
 *                  There are 2 major aspects to this Task:
 *                    1) Create/Associate the NDPS PrinterAgent.
 *                    2) Set the printer drivers.
 *
 *                  The process begins by showing all of the information
 *                  required to perform Task aspect #1.
 *                  If Task aspect #1 succeeds then we will carry out Task aspect
 *                  #2.
 */
public class CreatePrinter extends Task
{

    //
    // The HTML parameter names used for performing the first aspect of
    // this Task.
    // This will be all of the information required to create an NDPS
    // PrinterAgent and associate it with a new Printer object.
    //
    static public final String CREATEPRINTER_HTMLPARAM_CONTEXT = "CreatePrinterContext";
    static public final String CREATEPRINTER_HTMLPARAM_NAME = "CreatePrinterName";
    static public final String CREATEPRINTER_HTMLPARAM_MANAGER = "CreatePrinterManager";
    static public final String CREATEPRINTER_HTMLPARAM_ADDRESS = "CreatePrinterAddress";
	static public final String CREATEPRINTER_HTMLPARAM_GATEWAY = "selectedGatewayTaskId";
    static public final String CREATEPRINTER_HTMLPARAM_PRINTERDN = "CreatePrinterDN";

    //
    // The request carrying the user's input.
    //
    I18NServletRequest     req;

    //
    // Indicates the context (input) for this Task.
    //
    TaskContext            context;

    //
    // Indicates return properties for declaring the type and information
    // associated with the resulting action.
    //
    Properties             resultStrings;

    //
    // The gateway configuration list associated with this Task which will
    // be dynamic based on which gateway plugins are installed.
    //
    ArrayList              gatewayConfigs;

    //
    // Indicates the terminating driver parameter names to be used when retrieving
    // the selected driver info for a given OS.
    //
    OSDrvInfo[]            osDrvInfos = new OSDrvInfo[]
                                           {
                                              new OSDrvInfo("driversW95", "driverW95", 2),
                                              new OSDrvInfo("driversNT4", "driverNT4", 7),
                                              new OSDrvInfo("driversW2000", "driverW2000", 8)
                                           };

    //
    // Help us with namespace
    //
    NDSNamespace           namespace = null;
    ObjectEntry            treeOE = null;

    //
    // The DN of the NDPS Printer added to this PrinterAgent.
    //
    String                 printerDN;

    //
    // The PrinterAgent responsible for hosting the NDPS Printer associated
    // with this Task.
    //
    PrinterAgent           newPa;

    //
    // Indicates the Printer drivers resource manager used when installing
    // Printer drivers.
    //
    ResourceManager        resourceManager;

    //
    // The id of the selected gateway as
    // indicated on the initial form.
    //
    String                selectedGateway;

    //
    // The NDPS Object Utility used with this Task.
    //
    NDSObjectUtil         objectManager;

    //
    // The NDPS Print Service Manager used with this Task.
    //
    NDPSManager            psm;

    //
    // The Printer Agent Name
    //
    String paName;

    //
    // Simple internal class used to tie together driver and OS information.
    //
    // i.e. PrinterDriverInfo[]  windowsDrivers and
    //      "driversW95"         TagName and
    //      OS type 2
    //
    class OSDrvInfo
    {
       String                drivers = null;
       String                driver = null;
       int                   osType = -1;

       PrinterDriverInfo[]   driverInfos = null;

       OSDrvInfo(String drivers, String driver, int osType)
       {
          this.drivers = drivers;
          this.driver = driver;
          this.osType = osType;
       }
    }

    public boolean execute(TaskContext cxt, Properties result)
    {
       context = cxt;
       resultStrings = result;
       String nextState;
       boolean scripting = false;
       String scriptingStr;

       //
       // Pull needed information out of the context
       //
       req = ((PluginContext) cxt).getHttpServletRequest();
       scriptingStr = req.getParameter("scripting");
       if (scriptingStr != null && scriptingStr.equalsIgnoreCase("true"))
       {
          scripting = true;
       }

       if (!scripting)
       {
         nextState = req.getParameter("nextState");

         // A non-scripting request without nextState gets the initial form.
         if (nextState == null || nextState.equalsIgnoreCase("initialState"))
         {
            return showInitialForm();
         }
         else if (nextState.equalsIgnoreCase("populateDrivers"))
         {
            //
            // We are going to be carrying out the selected Printer driver install
            // aspect of this Task.  We return false if any errors
            // were detected.
            //
            // Check for a Task cancellation.
            //
            String taskCancelled = req.getParameter("taskCancelled");
            // On a cancel, this relies on printerDN, paName, objectManager and psm still being set
            // from the earlier doCreatePrinter call on this same instance. The Printer object is
            // deleted before the agent is removed, the reverse of the order they were created in.
            if ((taskCancelled != null) && (taskCancelled.equalsIgnoreCase("true")))
            {
               //
               // Handle cancels and hardstops as failures.
               //
               req.setParameter("merge", "fw.GoHome");

               //
               // There was a cancel.  Remove the NDPS Object.
               //
               objectManager.deletePrinterObject(printerDN);

               //
               // Remove the Printer Agent.
               //
               psm.removePrinterAgent(paName);

               return true;
            }
            return populateDrivers();

         }
         else if (nextState.equalsIgnoreCase("doCreatePrinter"))
         {
            //
            // We are going to be carrying out the first aspect
            // of this Task.  We return false if any errors
            // were detected.
            //
            try {
               //
               // The initial form was submitted - carry out the Printer agent association
               // based on the user's input.
               //
               String printerRdn = req.getParameter(CreatePrinter.CREATEPRINTER_HTMLPARAM_NAME);
               String printerContext = req.getParameter(CreatePrinter.CREATEPRINTER_HTMLPARAM_CONTEXT);
               String psmDn = req.getParameter(CreatePrinter.CREATEPRINTER_HTMLPARAM_MANAGER);
               selectedGateway = req.getParameter(CreatePrinter.CREATEPRINTER_HTMLPARAM_GATEWAY);

               return doCreatePrinter(printerContext, printerRdn, psmDn);

            } catch (Exception e) {
               return false;
            }
         }
         else if (nextState.equalsIgnoreCase("doSetDrivers"))
         {
            //
            // We are returning from the Set Drivers dialog
            //
            return doSetDrivers();
         }
         else // If not one of the above states, we must be coming in for the first
                 // time, so display the initial form.
         {
            return showInitialForm();
         }
       }
       else
       {
         // We are running in scripting mode.
         String printerContext;
         String printerRdn;
         String printerMgrDn;

         printerContext = req.getParameter("scriptParam1");
         printerRdn = req.getParameter("scriptParam2");
         printerMgrDn = req.getParameter("scriptParam3");

         // Scripting mode skips showInitialForm, so namespace and treeOE are set here instead
         // of by that form.
         treeOE = (ObjectEntry) ((PluginContext) context).getAuthenticationBroker().getAPIObject(
                  "NDSNamespace");
         namespace = (NDSNamespace) treeOE.getNamespace();
         return doCreatePrinter(printerContext, printerRdn, printerMgrDn);
       }

    }

    /**
     * showInitialForm - Performs the action required to show the initial
     *                   form for this Task.
     *
     * @return true if success; prior to showing the form;  otherwise,
     *      false detecting errors.
     */
    private boolean showInitialForm()
    {

       StringList slGateways = new StringList(context);

       //
       // Handle the gateway
       //

       String descriptionDN;
       String defaultGateway = null;
       
       gatewayConfigs = GlobalRegistry.getGatewayConfigPlugins();
       // The count is posted alongside the list so the form knows how many gateway entries there
       // are.
       resultStrings.put("GatewayConfigs.count", Integer.toString(gatewayConfigs.size()));
       Document doc;
       Element root;
       String tmpString;
       for (int i = 0; i < gatewayConfigs.size(); i++)
       {
          //
          // Add the name of this config plugin
          //
          doc = (Document) gatewayConfigs.get(i);
          root = doc.getRootElement();

          // Get the internalized description
          descriptionDN = eMFrameUtils.getDisplayName(doc, context);

          // Get the id
          tmpString = root.getChildTextTrim("id");

          // The LPR gateway is chosen as the default when it is present; the compare ignores case.
          if (tmpString.compareToIgnoreCase("ndps.gatecfg.novellLPR") == 0)
          {
            defaultGateway = descriptionDN;
          }

          slGateways.add(descriptionDN, tmpString);
       }

       resultStrings.put("gateways", slGateways.getList());

       // The default gateway is empty if no match was found.
       resultStrings.put("defaultGateway", NDPSUtil.checkNull(defaultGateway));

       //
       // Get the tree object entry
       //
       treeOE = (ObjectEntry) ((PluginContext) context).getAuthenticationBroker().getAPIObject(
                "NDSNamespace");

       //
       // Get back the NDS namespace
       //
       namespace = (NDSNamespace) treeOE.getNamespace();

       //
       // Make the container of this user the default context.
       //
       try
       {
           //
           // Get handle to authenticated identity

           ObjectEntry oe = ((AuthenticationNamespace) namespace).getAuthenticatedIdentity(treeOE);
           ObjectEntry parentOE = oe.getParent();
           // With no parent, defaultContext is simply not set.
           if (parentOE != null)
           {
              String defaultContext = namespace.getUnrootedName(parentOE);
              resultStrings.put("defaultContext", defaultContext);
           }
       }
       catch (SPIException p)
       {
         failure(p.toString());
         return false;
       }

       return true;
    }

    /**
     * doCreatePrinter - Performs the action required to carry out
     *                    the PrinterAgent aspect of this Task.
     */
    private boolean doCreatePrinter(String printerContext, String printerRdn, String psmDn)
    {
       String managerString;

       NDPSObjectFactory factory = NDPSUtil.getFactory(context);
       objectManager = factory.createNDSObjectUtil();

       //
       // Build the DN of the new Printer object.
       //
       printerDN = printerRdn + "." + printerContext;

       System.out.println("CreatePrinterTask: Context: " + printerContext + ", Name: "
                                 + printerRdn + ", Manager: " + psmDn);

       // Remove any initial escape char from the context
       if (printerContext.indexOf("\\") == 0) printerContext = printerContext.substring(1);

       // The container object must be found for add to history to work.
       // If not found, just fail this task.
       ObjectEntry userStartedObject = null;
       try
       {
           userStartedObject = ((AdminNamespace) namespace).getObjectEntry(treeOE, printerContext);
       }
       catch (SPIException p)
       {
           failure(eMFrameUtils.getLocalizedString("NDPSResources", "ContainerNotFound", context));
           return false;
       }

       // The context used as an input to the gesture must be a Container.
       // If it is not a container, then it is an error.
       String objType = userStartedObject.getObjectType().getName();
       // Only Organization and Organizational Unit objects count as containers here. Any other
       // type fails before anything is created.
       if (objType.compareTo("Organization") != 0)
       {
           if (objType.compareTo("Organizational Unit") != 0)
           {
               failure(eMFrameUtils.getLocalizedString("NDPSResources", "NotAContainer", context));
               return false;
           }
       }

       // Add the object to the recent Objects list because we got
       // past the initial checks extracting the object.
       ((PluginContext) context).addToHistory(userStartedObject);

       try
       {
          //
          // Get the NDPS Manager.
          //

          psm = factory.createNDPSManager(psmDn);

          //
          // Truncate the PA Object Name to 31 characters.
          //
          if (printerRdn.length() > 31)
          {
             // Only the agent name is cut to 31 characters; printerDN keeps the full RDN. For
             // example, a 40-character name gives a 31-character agent name but a 40-character
             // Printer object name.
             paName = printerRdn.substring(0, 31);
          }
          else
          {
             paName = printerRdn;
          }

          // This runs before the Printer object is created, so every later failure path must also
          // call removePrinterAgent(paName).
          psm.addPrinterAgent(paName);

       }
       catch (NSIException p)
       {
         // Each known completion code maps to its own localized message; any other code shows the
         // raw exception text.
         switch (p.getCCode())
         {
            case NDPSErrors.NDPS_FQN_NOT_NDPS_MANAGER:
            case NDPSErrors.NDPS_NDS_NO_SUCH_OBJECT:
                managerString = eMFrameUtils.getLocalizedString("NDPSResources", "CreatePrinterInvalidManager", context);
                break;
            case NDPSErrors.NDPS_NDS_NO_NET_ADDRESS_ATTR:
                // psmDn comes from the request, so it is HTML-encoded before being placed between
                // the bold tags.
                managerString = eMFrameUtils.getLocalizedString("NDPSResources", "NDPSManager", context) + "<B>" + htmlEncode(psmDn) + "</B> "
                    + eMFrameUtils.getLocalizedString("NDPSResources", "CreatePrinterPSMNotLoaded", context)
                    + " " + eMFrameUtils.getLocalizedString("NDPSResources", "PSMNotLoadedTask", context);

                break;
            case NDPSErrors.NDPS_MODB_OBJ_ALREADY_EXISTS:
                managerString = eMFrameUtils.getLocalizedString("NDPSResources", "NDPSObjectAlreadyExists", context);
                break;
            default:
                managerString = p.toString();
                break;
         }

          failure( managerString );
          return false;
       }

       //
       // Indicate that the NDPS Manager was used to create the new PA.
       //
       ((PluginContext) context).addToHistory( "NDPS Manager", psmDn);

       try
       {
           //
           // Create the NDPS Printer object.
           //
           objectManager.createPrinterObject(printerDN);
       }
       catch (NSIException p)
       {
           //
           // Remove the Printer Agent.
           //
          psm.removePrinterAgent(paName);

          failure(p.toString());
          return false;
       }

       newPa = factory.createPrinterAgent(psm, paName);

       int waitingMax = 10;

       //
       // Attempt to add the new PrinterObject to this PrinterAgent, retrying
       // while the PrinterObject is not yet ready for addition to the PA.
       //
       for (int waiting = 0; waiting < waitingMax; waiting++)
       {
          try
          {
             // The Printer object may not be ready to join the agent straight after it is created,
             // so this is retried up to 10 times, one second apart. If all 10 tries hit the retry
             // error, the loop ends without linking and the task carries on anyway.
             newPa.addPrinterObjToPA(printerDN);
             break;
          }
          catch (NDPSExtendedException epu)
          {
             // Only this one service error means "not ready yet" and is worth a retry; any other
             // extended error removes both the Printer object and the agent.
             if (
                 (epu.extended.otherError == 1) &&
                 (((ServiceErrorReturnInfo) epu.extended).serviceError == 16777221)
                )
             {
                //
                // Delay a second and retry.
                //
                try {
                   System.out.println("WAITING FOR ADD PO TO PA - DELAY ONE SECOND");
                   Thread.sleep(1000);
                } catch (InterruptedException n_ex) {}

                continue;
             }
             else
             {
                   objectManager.deletePrinterObject(printerDN);

                   //
                   // Remove the Printer Agent.
                   //
                   psm.removePrinterAgent(paName);

                   failure(epu.toString());
                   return false;
             }
          }
          catch (NDPSException p)
          {
                objectManager.deletePrinterObject(printerDN);

                //
                // Remove the Printer Agent.
                //
                psm.removePrinterAgent(paName);

                failure(p.toString());
                return false;

          }
       }


       //
       // Set the IPP attributes
       //
       try
       {
          Attributes attrs = new BasicAttributes();
          Attribute ippPrtAttr;

          // IPP_ENABLED
          ippPrtAttr = new BasicAttribute(Oid.NDPS_ATT_IPP_ENABLED.getString());
          attrs.put(ippPrtAttr);
          ippPrtAttr.add(new Integer(1));

          // IPP_SECURITY_CONFIGED
          ippPrtAttr = new BasicAttribute(Oid.NDPS_ATT_IPP_SECURITY_CONFIGED.getString());
          attrs.put(ippPrtAttr);
          // Both values are added to the same multi-valued attribute, and REPLACE swaps out any
          // existing values.
          ippPrtAttr.add(new Integer(514));
          ippPrtAttr.add(new Integer(257));
          newPa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, attrs);
       }
       catch (NDPSException p)
       {
          objectManager.deletePrinterObject(printerDN);

          //
          // Remove the Printer Agent.
          //
          psm.removePrinterAgent(paName);

          failure(p.toString());
          return false;
       }

       //
       // Wait for the PrinterAgent to come up
       // know that PrinterAgent is fully up when this
       // attribute is successfully read.
       //
       Oid [] attrOids = {Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV};

       // The agent is only fully up once its current resource service attribute can be read. If it
       // never shows up within 10 tries, resourceManager is left unset and populateDrivers will
       // fail later.
       for (int tries=0; tries < 10; tries++)
       {
          try
          {
             Attribute attr = newPa.getAttributeSet(attrOids).get(Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV.getString());

             if ((attr!= null) && (attr.size() > 0))
             {
                //
                // Use the PrinterAgents primary resource's ResourceManager.
                //
                QualifiedName val = (QualifiedName) attr.get();
                String brokerTree = val.getTree();
                String brokerName = val.getName();

                if ((brokerName != null) &&
                    (brokerName.length() != 0))
                {
                   System.out.println("BrokerTree: " + brokerTree + "\tBrokerName: " + brokerName);

                   //
                   // We have got the resource manager now we need to create a handle for it
                   //

                   resourceManager = factory.createResourceManager(brokerTree + "/" + brokerName);
                   break;
                }
                else
                {
                   //
                   // The broker name is not known yet.  Retry this
                   // up to 10 times in total, one second apart.
                   //
                   if (D.debugEnabled)
                   {
                      System.out.println("WAITING FOR PRIMARY RESOURCE SERVICE (Name NULL) - DELAY ONE SECOND");
                   }

                   // An interruption here is caught by the catch below and treated as a failure,
                   // which removes the Printer object and the agent.
                   Thread.sleep(1000);
                   continue;
                }
             }
             else
             {
                //
                // May be NULL here because of a time condition where the pa has not
                // yet come all the way up.  Retry until it does and we can read the
                // attribute values.
                //
                if (D.debugEnabled)
                {
                   System.out.println("WAITING FOR PRIMARY RESOURCE SERVICE - DELAY ONE SECOND");
                }

                Thread.sleep(1000);
                continue;

             }
          }
          catch (Exception p)
          {
             System.out.println("Failed Getting primary resource service");

             failure(p.toString());
             objectManager.deletePrinterObject(printerDN);

             //
             // Remove the Printer Agent.
             //
             psm.removePrinterAgent(paName);

             return false;
          }
       }

       //
       // Cache the new PA for later retrieval when installing this
       // Printer's drivers.
       //
       ((PluginContext) context).getSessionCache().put("NDPS.newPrinterAgent",
                                                                    newPa);

       // The selected gateway and printer DN are passed back so the next form can post them.
       resultStrings.put(CreatePrinter.CREATEPRINTER_HTMLPARAM_GATEWAY, selectedGateway);
       resultStrings.put(CreatePrinter.CREATEPRINTER_HTMLPARAM_PRINTERDN, printerDN);

       //
       // Indicate that drivers for this Printer are to now be selected.
	     resultStrings.put("GeneralMsg.Mode", "success");

	     return true;
    }

    /**
     * This fills in the general message keys the result page reads, with mode set to "error".
     */
    private void failure(String description)
    {
    	resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("NDPSResources", "CreatePrinterFailure", context));
    	resultStrings.put("GeneralMsg.MsgBody", description);
      resultStrings.put("GeneralMsg.Mode", "error");
    }

    private void success(String printerDn)
    {
    	resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("NDPSResources", "CreatePrinterSuccess", context));
    	resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("NDPSResources", "CreatePrinterSuccessPrinter", context)
    			+ htmlEncode(printerDn) + " " + eMFrameUtils.getLocalizedString("NDPSResources", "CreateObjectWasCreated", context));
      resultStrings.put("GeneralMsg.Mode", "success");
    }

    private static String htmlEncode(String text)
    {
       // String.valueOf turns a null into the text "null" instead of throwing.
       String value = String.valueOf(text);
       StringBuffer sb = new StringBuffer(value.length());
       for (int i = 0; i < value.length(); i++)
       {
          char c = value.charAt(i);
          switch (c)
          {
             case '<': sb.append("&lt;"); break;
             case '>': sb.append("&gt;"); break;
             case '&': sb.append("&amp;"); break;
             case '"': sb.append("&quot;"); break;
             case '\'': sb.append("&#39;"); break;
             default: sb.append(c); break;
          }
       }
       return sb.toString();
    }

    /**
     *   Populate the combo boxes with available printer drivers.
     */
    private boolean populateDrivers()
    {
       try {

          //
          // Enumerate the available drivers for each operating system
          //
          for (int i = 0; i < osDrvInfos.length; i++)
          {

             // These are queried in array order and use the resource manager found by
             // doCreatePrinter; if that was never set, the call throws and the catch below reports
             // it.
             osDrvInfos[i].driverInfos = resourceManager.getPrinterDrivers(osDrvInfos[i].osType);

          }

          //
          // Convert the drivers to an array of strings
          //
          resultStrings.put("printerDN", printerDN);


          for (int i = 0; i < osDrvInfos.length; i++)
          {

             StringList sl = new StringList(context);
             // A null driver list still posts an empty list, so the form always gets a key for
             // every OS.
             if (osDrvInfos[i].driverInfos != null)
             {
                for (int drvIdx = 0; drvIdx < osDrvInfos[i].driverInfos.length; drvIdx++)
                {
                   // The option value is the driver's index in driverInfos, which doSetDrivers
                   // later turns back into an entry.
                   sl.add(osDrvInfos[i].driverInfos[drvIdx].getName(), String.valueOf(drvIdx));
                }
             }
             String drivers = sl.getList();
             resultStrings.put(osDrvInfos[i].drivers, drivers);
          }

       } catch (Exception p) {

       	if (D.debugEnabled)
       	{

           p.printStackTrace(System.err);
       	   System.out.println(p.toString());
       	}

       	failure(p.toString());
       	return false;
       }

       return true;

    }


    /**
     * doSetDrivers - Carry out the set driver aspects of
     *                this Task.
     */
    private boolean doSetDrivers()
    {
       try {

          if (D.debugEnabled)
          {
             System.out.println(NDPSUtil.listReqParams(req));
          }


          //
          // Init an array of ResourcePrinterIds for each of the selected drivers.
          //
          Oid [] attrOids = {Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID};

          // One multi-valued attribute collects every selected driver, so a single REPLACE sets
          // all OS drivers at once and clears any that were left unselected.
          Attribute attr = new BasicAttribute(Oid.NDPS_ATT_PRT_RESOURCE_PRT_ID.getString());

          for (int i = 0; i < osDrvInfos.length; i++)
          {

             // Starts negative so a failed parse never selects a driver; a missing or non-numeric
             // selection fails the whole step here instead of being skipped.
             int driver = -1;
             try{
               driver = Integer.parseInt(req.getParameter(osDrvInfos[i].driver));

             } catch (Exception pi) {
               failure(pi.toString());
               return false;
             }
             if (driver >= 0)
             {
               // The posted index refers to the list built by populateDrivers on this same
               // instance, so a stale or altered value past the end is ignored instead of
               // throwing.
               if (driver < osDrvInfos[i].driverInfos.length)
                 {
                  PrinterDriverInfo dInfo = osDrvInfos[i].driverInfos[driver];
                  attr.add(new ResourcePrinterId(dInfo.getName(),
                                                  dInfo.getMfrName(),
                                                  dInfo.getInfFileName(),
                                                  osDrvInfos[i].osType));
               }
             }
          }

          BasicAttributes attrs = new BasicAttributes();
          attrs.put(attr);

          newPa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, attrs);
       }
       catch (Exception p)
       {
          if (D.debugEnabled) {
             p.printStackTrace(System.err);
          }

          failure(p.toString());

          return false;
       }


       //
       // Shut down the PrinterAgent so the new driver settings take effect.
       //
       newPa.shutdown(1);

       //
       // Start the PrinterAgent again.
       //
       newPa.startup();

       //
       // Remove the PA from session cache; we are done with it.
       //
       ((PluginContext) context).getSessionCache().remove("NDPS.newPrinterAgent");


       // Indicate that the printer was created.
       success(printerDN);

       return true;
    }

}
