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
 * Gateway configuration for Create New Printer Local Printer wizard
 */
public class GatewayConfigLPR extends Task
{
   String printerAddress;
   String printerDNSName;
   String lprPrinterName;

   /** HTML parameter name for Printer Address*/
   public static final String CREATEPRINTER_HTMLPARAM_ADDRESS = "CreatePrinterAddress";
   /** HTML parameter name for DNS Name */
   public static final String CREATEPRINTER_HTMLPARAM_DNS_NAME = "CreatePrinterDNSName";
   /** HTML parameter name for LPR Printer Name */
   public static final String CREATEPRINTER_HTMLPARAM_LPR_NAME = "LPRPrinterName";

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
            printerAddress = externalRequest.getParameter(CREATEPRINTER_HTMLPARAM_ADDRESS);
            printerDNSName = externalRequest.getParameter(CREATEPRINTER_HTMLPARAM_DNS_NAME);
            lprPrinterName = externalRequest.getParameter(CREATEPRINTER_HTMLPARAM_LPR_NAME);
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
    * Set the LPR gateway load string on the new printer agent.
    */
   private boolean populateGatewayLoadString(TaskContext context,Properties resultStrings)
   {
      boolean result = true;

      try
      {
         // get printer agent object
         PrinterAgent pa = (PrinterAgent)((PluginContext)context).getSessionCache().get("NDPS.newPrinterAgent");

         // set address string
         String addressString;
         // An address takes precedence over the DNS name; if both are missing the string becomes
         // "HOSTNAME=null".
         if (printerAddress != null)
         {
            addressString = "HOSTADDRESS=" + printerAddress;
         }
         else
         {
            addressString = "HOSTNAME=" + printerDNSName;
         }

         // set printer name string
         String printerNameString = "";
         System.out.println("String len: " + (lprPrinterName != null ? lprPrinterName.length() : 0));
         // An empty printer name is omitted entirely rather than written as an empty PRINTERNAME.
         if ((lprPrinterName != null) && (lprPrinterName.length() > 0))
         {
            printerNameString = " PRINTERNAME=" + lprPrinterName;
         }

         // set gateway load string
         BasicAttributes modAttrs = new BasicAttributes();
         modAttrs.put(Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS.getString(), "NDPSGW PORT=LPR " + addressString + printerNameString);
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

} // GatewayConfigLPR class
