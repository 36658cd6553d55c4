/*
 * Backs the Job Holds property page with a JobHoldsModel. The model is built once on the first
 * show and not re-read on later shows. show puts the hold values into page properties as checkbox
 * values and decimal strings. save compares each of the four submitted inputs with the model,
 * storing changed values and recomputing every change flag. apply delegates to the model only when
 * some flag is set.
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
 * A class implementing the Job Holds Page.
 */
public class JobHoldsPage extends DirPropertyBookPage
{
   // ---------------------------------------- Instance variables

   private JobHoldsModel jhModel = null;


   // ---------------------------------------- Public methods

   /**
    * Shows a page from the property book.
    */
   public void show(TaskContext tc, Properties props) throws PageException
   {
      // create model to hold data and get data from ndps
      if (this.jhModel == null)
      {
         // If construction fails, the error goes to NDPSUtil under ErrorJobHoldsRead and jhModel
         // keeps its prior value.
         try
         {
            this.jhModel = new JobHoldsModel(this.getDirPropertyBook(), tc);
         }
         catch (Exception e)
         {
            NDPSUtil.processException(tc, e, "ErrorJobHoldsRead");
         }
      }

      // add new properties to be displayed on the site's webpage
      props.put("operatorHold",
             NDPSUtil.checkCheckBox(this.jhModel.getOperatorHold()));
      props.put("userHold",
             NDPSUtil.checkCheckBox(this.jhModel.getUserHold()));
      // The retention values are sent as decimal text, matching what save later parses with
      // Integer.parseInt.
      props.put("jobRetain",
             String.valueOf(this.jhModel.getJobRetain()));
      props.put("jobRetainLimit",
             String.valueOf(this.jhModel.getJobRetainLimit()));

      if (D.debugEnabled) 
      {
         System.out.println("\n-------------------- "
                          + "DEBUG: JobHoldsPage.show() --------------------\n");
         System.out.println(this.jhModel);
      }
   }

   // -------------------------------------------------------------------------

   /**
    * Saves property book page.
    */
   public void save(TaskContext context, Properties props) throws PageException
   {
      // get the request as an I18N request object
      I18NServletRequest rsrc =
            ((PluginContext)context).getHttpServletRequest();

      // throw a page exception if the page has missing or invalid data
      NDPSUtil.validatePage(context);

      // get the input parameters from request object

      boolean isOperatorHoldChecked =
         NDPSUtil.isCheckBoxChecked(rsrc, "operatorHold");

      // Each flag is recomputed on every save, so a true flag left over from an earlier save is
      // reset when the value now matches.
      if(isOperatorHoldChecked != this.jhModel.getOperatorHold())
      {
         this.jhModel.operatorHoldChange = true;
         this.jhModel.setOperatorHold(isOperatorHoldChecked);
      }
      else
      {
         this.jhModel.operatorHoldChange = false;
      }

      boolean isUserHoldChecked =
         NDPSUtil.isCheckBoxChecked(rsrc, "userHold");

      if(isUserHoldChecked != this.jhModel.getUserHold())
      {
         this.jhModel.userHoldChange = true;
         this.jhModel.setUserHold(isUserHoldChecked);
      }
      else
      {
         this.jhModel.userHoldChange = false;
      }

      // The parameter must be decimal integer text. Integer.parseInt throws NumberFormatException
      // for null or non-numeric input.
      int jobRetain = Integer.parseInt(rsrc.getParameter("jobRetain"));

      if(jobRetain != this.jhModel.getJobRetain())
      {
         this.jhModel.jobRetainChange = true;
         this.jhModel.setJobRetain(jobRetain);
      }
      else
      {
         this.jhModel.jobRetainChange = false;
      }

      // The submitted limit may still be raised by the model's apply to match a larger retention
      // period.
      int jobRetainLimit = Integer.parseInt(rsrc.getParameter("jobRetainLimit"));

      if(jobRetainLimit != this.jhModel.getJobRetainLimit())
      {
         this.jhModel.jobRetainLimitChange = true;
         this.jhModel.setJobRetainLimit(jobRetainLimit);
      }
      else
      {
         this.jhModel.jobRetainLimitChange = false;
      }

      if (D.debugEnabled)
      {
         System.out.println("\n-------------------- "
                + "DEBUG: JobHoldsPage.save() --------------------\n");
         // Lists every request parameter for debugging, ahead of the model state.
         System.out.println(NDPSUtil.listReqParams(rsrc));
         System.out.println(this.jhModel);
      }
   }

   // -------------------------------------------------------------------------

   /**
    * Applies changes to the Job Holds page.
    */
   public void apply(TaskContext tc, Properties props) throws PageException
   {
      if (D.debugEnabled)
      {
         System.out.println("\n-------------------- "
                 + "DEBUG: JobHoldsPage.apply() --------------------\n");
         System.out.println(this.jhModel);
      }

      // update model with new values
      try
      {
         // When no flag is set, the agent is not contacted. Otherwise the model decides which of
         // its two attribute sets to write.
         if (this.jhModel.operatorHoldChange ||
             this.jhModel.userHoldChange    ||
             this.jhModel.jobRetainChange   ||
             this.jhModel.jobRetainLimitChange)
             this.jhModel.apply();
      }
      catch (Exception e)
      {
         // Write errors go to NDPSUtil under ErrorJobHoldsSave, and the change flags are left as
         // they were.
         NDPSUtil.processException(tc, e, "ErrorJobHoldsSave");
      }
   }
}
