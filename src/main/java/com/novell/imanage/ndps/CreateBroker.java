/*
 * Task that creates a Broker directory object from a form or a scripted request. execute() stores
 * the context and result map in fields, then either calls doCreateBroker directly with positional
 * script parameters, or picks a step from nextState. That step is either showInitialForm, which
 * suggests the user's parent container as the default context, or doCreateBroker. doCreateBroker
 * checks that the target is an Organization or Organizational Unit and builds service flags from
 * the checkboxes. It then creates the object and reports the outcome through GeneralMsg.* keys in
 * resultStrings.
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.jncp.NSIException;
import com.novell.service.ndps.Broker;
import com.novell.service.ndps.NDPSErrors;
import com.novell.service.ndps.NDSObjectUtil;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

 /**
  * This plugin is used to create a new Broker object.
  */

public class CreateBroker extends Task
{

  // The HTML name of the NDS Context
  public static final String CREATEBROKER_HTMLPARAM_CONTEXT =
           "CreateBrokerContext";
  /**
   * Request parameter names posted by the form for the broker name, the three service checkboxes
   * and the RMS volume; they are read only in the doCreateBroker state.
   */
  public static final String CREATEBROKER_HTMLPARAM_NAME =
           "CreateBrokerName";
  public static final String CREATEBROKER_HTMLPARAM_ENABLESRS =
           "EnableSrs";
  public static final String CREATEBROKER_HTMLPARAM_ENABLERMS =
           "EnableRms";
  public static final String CREATEBROKER_HTMLPARAM_ENABLENOT =
           "EnableEns";
  public static final String CREATEBROKER_HTMLPARAM_VOLUME =
           "RmsVolume";
           
  /**
   * Shared state: execute() sets req, context and resultStrings, and the helpers set namespace and
   * treeOE, so the helpers must only run after execute() has stored the context.
   */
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

    // Scripted calls pass values by position: context, name, SRS, notification, RMS and volume,
    // matching doCreateBroker's parameter order; this call is not wrapped in a try, so exceptions
    // propagate to the caller.
    String scripting = req.getParameter("scripting");
    if((scripting != null) && (scripting.equalsIgnoreCase("true"))){
      return doCreateBroker(
                            req.getParameter("scriptParam1"),
                            req.getParameter("scriptParam2"),
                            req.getParameter("scriptParam3"),
                            req.getParameter("scriptParam4"),
                            req.getParameter("scriptParam5"),
                            req.getParameter("scriptParam6")
                            );
    }

    
    // Any nextState other than initialState or doCreateBroker falls through to the initial form.
    String state = req.getParameter("nextState");
    // A non-scripted request without nextState gets the initial form.
    if (state == null || state.equalsIgnoreCase("initialState"))
    {
       return showInitialForm();
    }
    if (state.equalsIgnoreCase("doCreateBroker"))
    {
     try{
        return doCreateBroker(
                         req.getParameter(CREATEBROKER_HTMLPARAM_CONTEXT),
                         req.getParameter(CREATEBROKER_HTMLPARAM_NAME),
                         req.getParameter(CREATEBROKER_HTMLPARAM_ENABLESRS),
                         req.getParameter(CREATEBROKER_HTMLPARAM_ENABLENOT),
                         req.getParameter(CREATEBROKER_HTMLPARAM_ENABLERMS),
                         req.getParameter(CREATEBROKER_HTMLPARAM_VOLUME)
                         );
      }
      catch (Exception e){
        // Any runtime failure in the form path yields false without putting a message into
        // resultStrings.
        return false;
      }
    }

    // If all else fails, construct the form.
    return showInitialForm();

  }

  /**
   * Finds the logged-in user's parent container and passes its unrooted name as defaultContext, so
   * the form can prefill the context field.
   */
  private boolean showInitialForm()
  {
    // Get the current context

    treeOE = (ObjectEntry) ((PluginContext) context).getAuthenticationBroker()
        .getAPIObject("NDSNamespace");
    namespace = (NDSNamespace) treeOE.getNamespace();

    try
    {
      AuthenticationNamespace authNamespace = (AuthenticationNamespace) namespace;
      
      ObjectEntry user = authNamespace.getAuthenticatedIdentity(treeOE);

      // Pass the default tree path to the presentation layer

      ObjectEntry default_context = user.getParent();

      // A user with no parent container leaves defaultContext unset.
      if (default_context != null)
      {
        String default_path = namespace.getUnrootedName(default_context);
        resultStrings.put("defaultContext", default_path);
      }
    }
    catch (SPIException spie)
    {
      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources", 
      "CreateBrokerFailure", context);
      // Present exception text from SPI exception
      String errorMessage = spie.toString();
      // Errors are reported through the three GeneralMsg keys, with Mode telling the page to
      // render an error.
      resultStrings.put("GeneralMsg.MsgTitle", errorTitle);
      resultStrings.put("GeneralMsg.MsgBody", errorMessage);
      resultStrings.put("GeneralMsg.Mode", "error");
    }

    // Returns true even after an SPIException, so the form is still shown with the error message.
    return true;

  }

  private boolean doCreateBroker(String path, String name, String srs,
      String not, String rms, String vol)
  {
    // Logs every creation request, including the scripted ones, to standard output.
    System.out.println("CreateBrokerTask: Context: " + path +
      ", Name: " + name + ", Srs: " + srs + ", Not: " + not + 
      ", Rms: " + rms + ", Vol: " + vol);

    // Check to make sure the path is correct based on the namespace
    // we are using. This extra character needs to be removed.
    if (path.indexOf("\\") == 0)
    {
      // Strips one leading backslash only: "\Sales.Acme" becomes "Sales.Acme", while "Sales.Acme"
      // passes through unchanged.
      path = path.substring(1);
    }

    // Try to locate the complete container path for this new broker
    treeOE = (ObjectEntry) ((PluginContext) context).getAuthenticationBroker()
        .getAPIObject("NDSNamespace");
    namespace = (NDSNamespace) treeOE.getNamespace();
    ObjectEntry serverContainer = null;
    try
    {
      // A path that cannot be resolved to an entry ends the task with ContainerNotFound before
      // anything is created.
      serverContainer = ((AdminNamespace) namespace).getObjectEntry(treeOE,
          path);
    }
    catch (SPIException spie)
    {
      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources",
          "CreateBrokerFailure", context);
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
    // Exact, case-sensitive match against the two type names; any other object type is rejected
    // with NotAContainer.
    if (renderType.compareTo("Organization") != 0
        && renderType.compareTo("Organizational Unit") != 0)
    {
      // Presentation label for generic error
      String errorTitle = eMFrameUtils.getLocalizedString("NDPSResources",
          "CreateBrokerFailure", context);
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
      // Flags start empty, and each checked service ORs in its bit; an unchecked HTML checkbox is
      // not sent, so null leaves that bit clear.
      int flags = 0;
      // Create an instance of the NDSObjectUtil 
      NDSObjectUtil ndOU = NDPSUtil.getFactory(context).createNDSObjectUtil(); 
     
      // Service flags: SRS = 1, RMS = 2, notification = 4
      if (srs != null && srs.equalsIgnoreCase("on"))
      {
        // For example, SRS and notification checked with RMS unchecked gives SRS|ENS, and the
        // object is created through the overload without a volume.
        flags = flags | Broker.NWDP_SERVICE_TYPE_SRS;
      }
      if (not != null && not.equalsIgnoreCase("on"))
      {
        flags = flags | Broker.NWDP_SERVICE_TYPE_ENS;
      }
      if (rms != null && rms.equalsIgnoreCase("on"))
      {
        flags = flags | Broker.NWDP_SERVICE_TYPE_RMS;
        
        // The RMS service needs a volume and resource directory, so only this branch passes vol
        // and the fixed "/ndps/resdir" path; the object's full name is name + "." + path, for
        // example "BRK.Sales.Acme".
        ndOU.createBrokerObject(name + "." +  path, vol,
            "/ndps/resdir", flags );
        ((PluginContext)context).addToHistory("Volume", vol);
      }
      else
      {
        // Without RMS, the volume parameter is ignored entirely.
        ndOU.createBrokerObject(name + "." +  path, flags);
      }
    }
    catch (NSIException nsie)
    {

      String error_string;

      // Known completion codes get localized messages; any other code shows the exception's own
      // text.
      switch (nsie.getCCode())
      {
      case NDPSErrors.NDPS_NDS_OBJECT_EXISTS:
        error_string = eMFrameUtils.getLocalizedString("NDPSResources",
            "NDPSObjectAlreadyExists", context);
        break;

      case NDPSErrors.NDPS_NDS_INVALID_RMS_DIR_PATH:
        error_string = eMFrameUtils.getLocalizedString("NDPSResources",
            "CreateBroker.InvalidRMSOnVolume", context);
        break;
        
      // A raw completion code with no named constant here; it is reported with the NDPSInvalidVol
      // message.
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
          "CreateBrokerFailure", context);
      // Every creation failure uses the same CreateBrokerFailure title; only the body varies with
      // the code.
      resultStrings.put("GeneralMsg.MsgTitle", errorTitle);
      resultStrings.put("GeneralMsg.MsgBody", error_string);
      resultStrings.put("GeneralMsg.Mode", "error");
      return false;

    }
    // Presentation label for generic success message
    String successTitle = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateBrokerSuccess", context);
    String successLabel1 = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateBrokerSuccessBroker", context);

    String successLabel2 = eMFrameUtils.getLocalizedString("NDPSResources",
        "CreateObjectWasCreated", context);

    // Builds the success body from two localized labels around the full name, for example label1 +
    // "BRK.Sales.Acme" + " " + label2.
    String successMessage = successLabel1 + name + "." + path + " " + successLabel2;

    resultStrings.put("GeneralMsg.MsgTitle", successTitle);
    resultStrings.put("GeneralMsg.MsgBody", successMessage);
    resultStrings.put("GeneralMsg.Mode", "success");
    // Success sets Mode to "success" so the page renders a confirmation rather than an error.
    return true;
  }

}
