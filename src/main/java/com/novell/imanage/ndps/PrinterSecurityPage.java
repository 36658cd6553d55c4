/*
 * Backs the printer security property page. show() builds a PrinterSecurityModel on first use and
 * rereads it on each later show. save() copies the posted level into the model and flags a change
 * when it differs. apply() writes the model only when that flag is set, then clears the flag.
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
 * Printer Security page.
 */

public class PrinterSecurityPage extends DirPropertyBookPage
{
    private PrinterSecurityModel psModel = null;
    
    /**
     * Set by save() when the level changes and cleared only after a successful apply, so a failed
     * apply leaves it set and the next apply writes again.
     */
    private boolean pageChanged = false;

   /**
    * Initialize page when Form loaded.
    */

    public void show(TaskContext tCtx, Properties props) throws PageException
    {
        if (D.debugEnabled)
        {
        	System.out.println("\n-------------------- DEBUG: PrinterSecurityPage.show() --------------------\n");
        }

        // Initialize page model if needed

        try
        {
            if (this.psModel == null)
            {
                psModel = new PrinterSecurityModel(getDirPropertyBook(), tCtx);
            }
            else
            {
	    	   // Rereading on each show keeps ippEnabledNotSecure current after an earlier apply
	    	   // has rewritten the IPP configuration.
	    	   psModel.read();
            }
        }
        catch (Exception ex)
        {   
            NDPSUtil.processException(tCtx, ex, "ErrorPrinterSecurityRead");
        }

        // Set output properties
        props.put("level", String.valueOf(psModel.getLevel()));
        props.put("ippEnabledNotSecure", String.valueOf(psModel.getIppEnabledNotSecure()));

        // Debug page model
        if (D.debugEnabled)
        {
        	System.out.println(psModel);
        }
    }


   /**
    * Save page data. Sets data in business object.
    */

    public void save(TaskContext tCtx, Properties props) throws PageException
    {
        I18NServletRequest req = ((PluginContext)tCtx).getHttpServletRequest();

        NDPSUtil.validatePage(tCtx);

        // A missing or non-numeric level makes parseInt throw NumberFormatException out of save().
        // An unchanged level leaves pageChanged as it was.
        if (Integer.parseInt(req.getParameter("level")) != psModel.getLevel())
        {
        	this.psModel.setLevel(Integer.parseInt(req.getParameter("level")));
            pageChanged = true;
        }
        
        // Debug
        if (D.debugEnabled)
        {
            System.out.println("\n-------------------- DEBUG: PrinterSecurityPage.save() --------------------\n");
            System.out.println(NDPSUtil.listReqParams(req));
            System.out.println(psModel);
        }
    }


   /**
    * Apply page data changed on wizard page
    */

    public void apply(TaskContext tCtx, Properties props)
    throws PageException
    {
        if (D.debugEnabled)
        {
        	System.out.println("\n-------------------- DEBUG: PrinterSecurityPage.apply() --------------------\n");
        	System.out.println("PageChanged: " + pageChanged);
        	System.out.println(psModel);
        }
        
        // With no level change since the last successful apply, nothing is written.
        if (pageChanged == false)
        	return;
        
        try
        {
            psModel.apply();
            pageChanged = false;
        }
        catch(Exception ex)
        {   
            NDPSUtil.processException(tCtx, ex, "ErrorPrinterSecuritySave");
        }
    }

}
