package com.novell.imanage.ndps;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;

import java.util.Properties;

import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.servlet.ServletRequest;

/**
 * Gateway configuration for Create New Printer for IPP wizard
 */
public class GatewayConfigIPP extends Task
{
   /**
    * Set from the request just before the load string is built.
    */
   String printerURL;

   /** HTML parameter name for Printer URL */
   public static final String CREATEPRINTER_HTMLPARAM_URL    = "CreatePrinterURL";

   public boolean execute(TaskContext context,Properties resultStrings)
   {
      boolean result = false;

      // get wrapper for servlet request
      ServletRequest externalRequest =
          ((PluginContext)context).getHttpServletRequest();

      // get nextState
      String nextState = externalRequest.getParameter("nextState");
      // A missing nextState is taken as the first visit, like initialState.
      if (nextState == null || nextState.equalsIgnoreCase("initialState"))
      {
         result = true;
      }
      else if (nextState.equalsIgnoreCase("ConfigureGateway"))
      {
         try
         {
            printerURL = externalRequest.getParameter(CREATEPRINTER_HTMLPARAM_URL);
            result = populateGatewayLoadString(context, resultStrings);
         }
         catch(Exception e)
         {
            // set exception parameters for general message JSP
            resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("NDPSResources", "GatewayConfigurationFailure", context));
            resultStrings.put("GeneralMsg.MsgBody", e.toString());
            resultStrings.put("GeneralMsg.Mode",    "error");
            result = false;
         }
      }
      return result;

   } // execute

   /**
    * Set the gateway load string on the new printer agent.
    */
   private boolean populateGatewayLoadString(TaskContext context,Properties resultStrings)
   {
      boolean result = true;

      try
      {
         // get printer agent object
         PrinterAgent pa = (PrinterAgent)((PluginContext)context).getSessionCache().get("NDPS.newPrinterAgent");

         // set gateway load string
         BasicAttributes modAttrs = new BasicAttributes();
         modAttrs.put(Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS.getString(), "NDPSGW IPP URL=" + printerURL);
         pa.modifyAttrs(DirContext.REPLACE_ATTRIBUTE, modAttrs);

         // signal task completion
         super.taskCompleteFlag = true;
      }
      catch(Exception e)
      {
         // set exception parameters for general message JSP
         resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("NDPSResources", "GatewayConfigurationFailure", context));
         resultStrings.put("GeneralMsg.MsgBody", e.toString());
         resultStrings.put("GeneralMsg.Mode",    "error");
         result = false;
      }
      return result;

   } // populateGatewayLoadString()

} // GatewayConfigIPP class
