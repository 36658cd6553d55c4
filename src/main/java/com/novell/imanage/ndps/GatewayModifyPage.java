/*
 * Shows and edits the gateway load string of a printer through GatewayModifyModel. show builds the
 * model once and publishes loadString, save validates the request and copies the submitted
 * loadString into the model, and apply writes the model back to the printer. save and apply use
 * the model that show created, so show must run first on the same instance.
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

/**
 * Modify the Gateway Load String.
 *
 * @see     GatewayModifyModel
 */
public class GatewayModifyPage extends DirPropertyBookPage
{
   /**
    * Created on the first call to show and reused by save and apply, so edits stay in memory until
    * apply writes them.
    */
   private GatewayModifyModel gatewayModel = null;

   public void show(TaskContext context,Properties resultStrings) throws PageException
   {
      // create the model with the snap in object
      if(gatewayModel == null)
      {
         try
         {
            gatewayModel = new GatewayModifyModel( getDirPropertyBook(), context );
         }
         catch (Exception e)
         {
            // A read failure is handed to NDPSUtil.processException under the
            // ErrorGatewayModificationRead resource key.
            NDPSUtil.processException(context, e, "ErrorGatewayModificationRead");
         }
      }

      // set fields
      resultStrings.put("loadString",  gatewayModel.getLoadString());

      if (D.debugEnabled)
         System.out.println("\n-------------------- DEBUG: GatewayModifyPage.show() --------------------\n");

   } // show()

   /**
    * Only updates the model; nothing reaches the printer until apply runs.
    */
   public void save(TaskContext context,Properties resultStrings) throws PageException
   {
      // get wrapper for servlet request
      I18NServletRequest externalRequest =
          ((PluginContext)context).getHttpServletRequest();

      if (D.debugEnabled)
      {
         System.out.println("\n-------------------- DEBUG: GatewayModifyPage.save() --------------------\n");
         System.out.println(NDPSUtil.listReqParams(externalRequest));
      }

      // validate page
      NDPSUtil.validatePage(context);

      // save changes to gatewayModel
      gatewayModel.setLoadString(externalRequest.getParameter("loadString"));
   }

   public void apply(TaskContext context,Properties resultStrings) throws PageException
   {
      if (D.debugEnabled)
         System.out.println("\n-------------------- DEBUG: GatewayModifyPage.apply() --------------------\n");

      // apply changes to printer
      try
      {
         // Writes only the pds-exec-and-params attribute, replacing it with the string that save
         // stored.
         gatewayModel.apply();
      }
      catch (Exception e)
      {
         NDPSUtil.processException(context, e, "ErrorGatewayModificationSave");
      }
   }
}
