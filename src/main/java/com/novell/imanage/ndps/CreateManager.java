package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.NDPSErrors;
import com.novell.service.ndps.NDSObjectUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

 /**
  * This plugin is used to create a new Manager object.
  */

public class CreateManager extends Task
{

  // The HTML name of the NDS Context
  public static final String CREATEMANAGER_HTMLPARAM_CONTEXT = "CreateManagerContext";
  public static final String CREATEMANAGER_HTMLPARAM_NAME = "CreateManagerName";
  public static final String CREATEMANAGER_HTMLPARAM_VOLUME = "CreateManagerVolume";
           
  HttpServletRequest req;
  TaskContext context;
  Properties resultStrings;
  NDSNamespace namespace;
  ObjectEntry treeOE;

  public boolean execute(TaskContext context, Properties resultStrings)
  {
    this.context = context;
    this.resultStrings = resultStrings;
    PluginContext plcontext = (PluginContext)context;
    req = plcontext.getHttpServletRequest();
    String scripting = req.getParameter("scripting");
    if((scripting != null) && (scripting.equalsIgnoreCase("true")))
    {
      // In scripting mode the parameters map in order to context, name and volume.
      return doCreateManager( req.getParameter("scriptParam1"),
                              req.getParameter("scriptParam2"),
                              req.getParameter("scriptParam3")
                            );
    }

    String state = req.getParameter("nextState");

    // A non-scripted request without nextState gets the initial form.
    if (state == null || state.equalsIgnoreCase("initialState"))
    {
      return showInitialForm();
    }

    if (state.equalsIgnoreCase("doCreateManager"))
    {
      try
      {
        return doCreateManager( req.getParameter(CREATEMANAGER_HTMLPARAM_CONTEXT),
                                req.getParameter(CREATEMANAGER_HTMLPARAM_NAME),
                                req.getParameter(CREATEMANAGER_HTMLPARAM_VOLUME)
                              );
      }
      catch(Exception e)
      {
        // Any exception here returns false without setting a message in the result strings.
        return false;
      }
    }

    // If all else fails, construct the form.
    return showInitialForm();
  }

  private boolean showInitialForm()
  {
    treeOE = (ObjectEntry)((PluginContext)context).getAuthenticationBroker()
              .getAPIObject("NDSNamespace");
    namespace = (NDSNamespace)treeOE.getNamespace();

    try
    {
      // Get the current context
      AuthenticationNamespace authNamespace = (AuthenticationNamespace)namespace;
      ObjectEntry user = authNamespace.getAuthenticatedIdentity(treeOE);
      // Pass the default tree path to the presentation layer
      ObjectEntry default_context = user.getParent();
      if (default_context != null)
      {
        String default_path = namespace.getUnrootedName(default_context);
        resultStrings.put("defaultContext", default_path);
      }
      // Unlike CreateBroker, a failure here returns false instead of still showing the form.
      return true;
    }
    catch (SPIException spie)
    {
      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateManagerFailure", context);
      // Present exception text from SPI exception
      String errorMessage = spie.toString();
      resultStrings.put("GeneralMsg.MsgTitle", errorTitle);
      resultStrings.put("GeneralMsg.MsgBody", errorMessage);
      resultStrings.put("GeneralMsg.Mode", "error");
      return false;
    }
  }

  private boolean doCreateManager(String path, String name, String vol)
  {  
    System.out.println("CreateManagerTask: Context: " + path +
      ", Name: " + name  + ", Vol: " + vol);

    // Check to make sure the path is correct based on the namespace
    // we are using. This extra character needs to be removed.
    if (path.indexOf("\\") == 0)
    {
      // Example: "\OU.O" becomes "OU.O" before the container lookup.
      path = path.substring(1);
    }

    // Try to locate the complete container path for this new manager
    treeOE = (ObjectEntry)((PluginContext)context).getAuthenticationBroker()
              .getAPIObject("NDSNamespace");
    namespace = (NDSNamespace)treeOE.getNamespace();
    ObjectEntry serverContainer = null;
    try
    {
      serverContainer = ((AdminNamespace) namespace).getObjectEntry(treeOE,
          path);
    }
    catch (SPIException spie)
    {
      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateManagerFailure", context);
      String errorMsg = eMFrameUtils.getLocalizedString("NDPSResources",
        "ContainerNotFound", context);
      resultStrings.put("GeneralMsg.MsgTitle", errorTitle);
      resultStrings.put("GeneralMsg.MsgBody", errorMsg);
      resultStrings.put("GeneralMsg.Mode", "error");
      return false;
    }

    // Check to see if the object is a valid container (Organization or
    // Organizational Unit).
    String renderType = serverContainer.getObjectType().getName();
    // Only Organization and Organizational Unit containers may hold the new Manager.
    if (renderType.compareTo("Organization") != 0
        && renderType.compareTo("Organizational Unit") != 0)
    {
      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateManagerFailure", context);
      String errorMsg = eMFrameUtils.getLocalizedString("NDPSResources",
        "NotAContainer", context);
      resultStrings.put("GeneralMsg.MsgTitle", errorTitle);
      resultStrings.put("GeneralMsg.MsgBody", errorMsg);
      resultStrings.put("GeneralMsg.Mode", "error");
      return false;
    }

    ((PluginContext)context).addToHistory(serverContainer);
    
    try
    {
      // Create an instance of the NDSObjectUtil 
      NDSObjectUtil ndOU = NDPSUtil.getFactory(context).createNDSObjectUtil();
      // The Manager always needs a volume, which is also added to the history.
      ndOU.createPsmObject(name + "." +  path, vol);
      ((PluginContext)context).addToHistory("Volume", vol);

    }
    catch (NSIException nsie)
    {

      String error_string;

      switch (nsie.getCCode())
      {
        // Known completion codes map to localized messages; any other code shows the raw exception
        // text.
        case NDPSErrors.NDPS_NDS_OBJECT_EXISTS:
          error_string = eMFrameUtils.getLocalizedString("NDPSResources",
            "NDPSObjectAlreadyExists", context);
          break;
        case -601:
          error_string = eMFrameUtils.getLocalizedString("NDPSResources",
            "NDPSInvalidVol", context);
          break;
        default:
          // Present exception text
          error_string = nsie.toString();

      }

      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateManagerFailure", context);
      resultStrings.put("GeneralMsg.MsgTitle", errorTitle);
      resultStrings.put("GeneralMsg.MsgBody", error_string);
      resultStrings.put("GeneralMsg.Mode", "error");
      return false;
    }
    
    // Find the host server of the volume the manager was created on,
    // for the success message.
    ObjectEntry vol_oe = null;
    String hostServer = null;
    try
    {
      // This lookup runs after the Manager already exists, so a failure here reports an error even
      // though the object was created.
      vol_oe = ((AdminNamespace)namespace).getObjectEntry(treeOE, vol);
      NSObject object_details = ((AdminNamespace)namespace).getDetails(vol_oe);

      // Only the first Host Server value is used for the message.
      StringValue hostServerValue = (StringValue)object_details
          .getAttribute("Host Server").getValueComponents().nextElement();
      hostServer = hostServerValue.getValue();
    }

    catch (SPIException spie)
    {
      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateManagerFailure", context);
      // Present exception text from SPI exception
      String errorMessage = spie.getLocalizedMessage();
      resultStrings.put("GeneralMsg.MsgTitle", errorTitle);
      resultStrings.put("GeneralMsg.MsgBody", errorMessage);
      resultStrings.put("GeneralMsg.Mode", "error");
      return false;
    }         


    // Presentation label for generic success message
    String successTitle = eMFrameUtils.getLocalizedString("NDPSResources",
      "CreateManagerSuccess", context);
    String successLabel1 = eMFrameUtils.getLocalizedString("NDPSResources",
      "CreateManagerSuccessForManager", context);

    // Example: Manager "M" in "OU.O" on server "S" gives "M.OU.O " followed by the label and "S".
    String successMessage = name + "." + path + " " + successLabel1 + hostServer;

    resultStrings.put("GeneralMsg.MsgTitle", successTitle);
    resultStrings.put("GeneralMsg.MsgBody", successMessage);
    resultStrings.put("GeneralMsg.Mode", "success");
    return true;
  }
}
