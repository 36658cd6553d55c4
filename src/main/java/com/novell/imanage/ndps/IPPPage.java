/*
 * Connects the IPP property page to an IPPModel. The first show builds the model, and later shows
 * re-read it. Each show copies the model's values into the page properties. save reads the enabled
 * checkbox and the secureChecked parameter, and stores them in the model only if either differs,
 * raising pageChanged. apply writes the model to the Printer Agent only while pageChanged is set,
 * so the expected order is show, then save, then apply.
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

// -----------------------------------------------------------------------------

/**
 * A class implementing the IPP Page for an NDPS Printer.
 */
public class IPPPage extends DirPropertyBookPage
{
   // ---------------------------------------- Instance variables

   private IPPModel ippModel = null;
   /**
    * Set by save when a submitted value differs, and cleared only after IPPModel.apply returns. If
    * the write throws, the flag stays true, so a later apply attempts the write again.
    */
   private boolean pageChanged = false;


   // ---------------------------------------- Public methods

   /**
    * Shows the IPP page.
    */
   public void show(TaskContext tc, Properties props) throws PageException
   {
      if (D.debugEnabled) System.out.println("\n-------------------- "
                      + "DEBUG: IPPPage.show() --------------------\n");

      try
      {
         // The constructor already reads, so only later shows call read. read can itself write the
         // security setting when IPP is enabled, the level is 3 and security is off; showWarning
         // reports that.
         if (this.ippModel == null)
         {
            this.ippModel = new IPPModel(this.getDirPropertyBook(), tc);
         }
         else
         {
            this.ippModel.read();
         }
      }
      catch (Exception e)
      {
         // Read failures are handed to NDPSUtil under the ErrorIPPRead message key.
         NDPSUtil.processException(tc, e, "ErrorIPPRead");
      }

      // Add properties

      props.put("enabled", NDPSUtil.checkCheckBox(this.ippModel.getEnabled()));
      props.put("secure", NDPSUtil.checkCheckBox(this.ippModel.getSecure()));
      // wrongVersion, level and showWarning are sent as plain strings such as "true" or "3",
      // unlike the checkbox-formatted enabled and secure values.
      props.put("wrongVersion", String.valueOf(this.ippModel.getWrongVersion()));
      props.put("urls", this.ippModel.getURLs());  
      props.put("level", String.valueOf(this.ippModel.getLevel()));
      props.put("showWarning", String.valueOf(this.ippModel.getShowWarning()));

      if (D.debugEnabled) System.out.println(this.ippModel);
   }

   // -------------------------------------------------------------------------

   /**
    * Saves the IPP page.
    */
   public void save(TaskContext context, Properties props) throws PageException
   {  
      I18NServletRequest rsrc =
         ((PluginContext)context).getHttpServletRequest();

      // throw a page exception if the page has missing or invalid data
      NDPSUtil.validatePage(context);

      // get the input parameters from request object

      boolean isEnabledChecked = NDPSUtil.isCheckBoxChecked(rsrc, "enabled");

      // The secure choice comes from a plain parameter compared case-insensitively with "true",
      // not from isCheckBoxChecked. Any other text counts as not secure.
      boolean isSecureChecked = 
         rsrc.getParameter("secureChecked").equalsIgnoreCase("true");

      // check if data has changed
      if ( isEnabledChecked != this.ippModel.getEnabled() ||
           isSecureChecked != this.ippModel.getSecure() )
      {
         // Both setters run when either value changed, so the model always holds the submitted
         // pair.
         this.ippModel.setEnabled(isEnabledChecked);
         this.ippModel.setSecure(isSecureChecked);         
         this.pageChanged = true;
      }

      if (D.debugEnabled) 
      {
         System.out.println("\n-------------------- "
                          + "DEBUG: IPPPage.save() --------------------\n");
         System.out.println(this.ippModel);
      }
   }

   // -------------------------------------------------------------------------

   /**
    * Applies the model to the NDPS Printer.
    */
   public void apply(TaskContext tc, Properties props) throws PageException
   {
      if (D.debugEnabled) 
      {
         System.out.println("\n-------------------- "
                          + "DEBUG: IPPPage.apply() --------------------\n");
         System.out.println(this.ippModel);
      }

      // Without a changing save since the last successful write, nothing is sent to the agent.
      if (!this.pageChanged)
         return;

      // do the save using the model

      try
      {
         this.ippModel.apply();
         this.pageChanged = false;
      }
      catch (Exception e)
      {
         NDPSUtil.processException(tc, e, "ErrorIPPSave");
      }
   }
}
