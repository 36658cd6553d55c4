/*
 * Backs the printer identification property page. show() builds a PrinterIDModel on first use and
 * copies its values into the output properties. save() pushes the edited description and location
 * into the model and writes them to the directory at once. apply() only prints debug output.
 * save() relies on the model created by an earlier show().
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Printer identification page.
 */

public class PrinterIDPage extends DirPropertyBookPage
{
    private PrinterIDModel pidModel = null;

   /**
    * Initialize page when Form loaded.
    */

    public void show(TaskContext tCtx, Properties props) throws PageException
    {
        // Initialize page model if needed
        if (pidModel == null)
        {
            try
            {
                // Built once per page instance; later shows reuse the values loaded at that point
                // and do not reread.
                pidModel = new PrinterIDModel(getDirPropertyBook(), tCtx);
            }
            catch (Exception ex)
            {   
                NDPSUtil.processException(tCtx, ex, "ErrorPrinterIDRead");
            }
        }

        // Set output properties
        props.put("name", pidModel.getName());
        props.put("description", pidModel.getDescription());
        props.put("location", pidModel.getLocation());
        props.put("fullName", pidModel.getFullName());
        props.put("manager", pidModel.getManager());
	// Manufacturer and model keys are set only when non-empty, so the form sees them as absent
	// rather than blank.
	if (pidModel.getManufacturer().length() > 0)
        	props.put("manufacturer", pidModel.getManufacturer());
	if (pidModel.getModel().length() > 0)
        	props.put("model", pidModel.getModel());
 	ArrayList networkAddresses = pidModel.getNetworkAddress();
	int size = networkAddresses.size();
	// Addresses are flattened into a count plus numbered keys; two addresses give
	// networkAddress.count "2" with networkAddress.0 and networkAddress.1.
	props.put("networkAddress.count", Integer.toString(size));
	for (int i = 0; i < size; i++)
	    props.put("networkAddress." + i, networkAddresses.get(i));
        
        // Debug page models content
        if (D.debugEnabled)
        {
        	System.out.println("\n-------------------- DEBUG: PrinterIDPage.show() --------------------\n");
        	System.out.println(pidModel);
        }
    }


   /**
    * Save page data. Sets data in business object.
    */

    public void save(TaskContext tCtx, Properties props) throws PageException
    {
        I18NServletRequest req = ((PluginContext)tCtx).getHttpServletRequest();

        // Perform runtime data checks (exception will be thrown as needed)

        NDPSUtil.validatePage(tCtx);


        // Set the pages data in page model

        pidModel.setDescription(req.getParameter("description"));
        pidModel.setLocation(req.getParameter("location"));
        try {
        	// The directory write happens here in save(), since apply() on this page writes
        	// nothing.
        	pidModel.save();
	} catch (Exception e) {
            	NDPSUtil.processException(tCtx, e, "ErrorPrinterIDSave");
 	}

        
        // Debug
        if (D.debugEnabled)
        {
            System.out.println("\n-------------------- DEBUG: PrinterIDPage.save() --------------------\n");
            System.out.println(NDPSUtil.listReqParams(req));
            System.out.println(pidModel);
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
        	System.out.println("\n-------------------- DEBUG: PrinterIDPage.apply() -Does Nothing-------------------\n");
        	System.out.println(pidModel);
        }
    }
}
