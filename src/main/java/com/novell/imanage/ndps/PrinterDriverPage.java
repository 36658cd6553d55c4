package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.Page;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

import org.jdom.Document;

/**
 * Printer driver page.
 */
 
public class PrinterDriverPage extends DirPropertyBookPage
{
   
    private PrinterDriverModel pdModel = null;
	int osType = -1;
	
    public void init(PluginContext pCtx, Document page)
    {
	    super.init(pCtx,page);
	    Properties urlParams = eMFrameUtils.getUrlParams(page);
	    // An unrecognised os value leaves osType at -1, so no resource printer id and no driver
	    // will match.
	    String os = urlParams.getProperty("os");
	    // Map the "os" url parameter to the resource printer os type
		if (os.equals("w31"))
			osType = 1;
	    else if (os.equals("w95"))
			osType = 2;
	    else if (os.equals("nt4"))
			osType = 7;
	    else if (os.equals("w2000"))
			osType = 8;
    }

   /**
    * Initialize page when Form loaded.
    */

    public void show(TaskContext tCtx, Properties props) throws PageException
    {
        // Initialize page model if needed
        if (pdModel == null)
        {
            try
            {
                // If construction fails, the error is reported and pdModel stays null for the
                // statements below.
                pdModel = new PrinterDriverModel(getDirPropertyBook(), tCtx,osType);
            }
            catch (Exception ex)
            {   
                NDPSUtil.processException(tCtx, ex, "ErrorPrinterDriverRead");
            }
        }

        // Set output properties
        props.put("current", pdModel.getCurrent());
        props.put("driver", pdModel.getDriver());
        props.put("drivers", pdModel.getDrivers());
        props.put("pageName", this.getName(tCtx));
        
        if (D.debugEnabled)
        {
        	System.out.println("\n-------------------- DEBUG: PrinterDriverPage.show() -------------------\n");
        	System.out.println(pdModel);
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


        // Save selected driver index in page model; it is committed to ds in apply().

    	int driver = -1;
        // A missing or non-numeric driver parameter leaves the index at -1, which clears the
        // selection.
        try
        {
			String drvr = req.getParameter("driver");
            driver = Integer.parseInt(drvr);          
        } catch (Exception px) { /* just ignore */ }

        // The choice is only held in the model here; it reaches the directory in apply().
        pdModel.setDriver(driver);


        // Debug
        if (D.debugEnabled)
        {
            System.out.println("\n-------------------- DEBUG: PrinterDriverPage.save() --------------------\n");
            System.out.println(NDPSUtil.listReqParams(req));
            System.out.println(pdModel);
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
        	System.out.println("\n-------------------- DEBUG: PrinterDriverPage.apply() --------------------\n");
        	System.out.println(pdModel);
        }
        
        try
        {
            // Writes the selected driver even when the user left it unchanged.
            pdModel.apply();
        }
        catch(Exception ex)
        {   
            NDPSUtil.processException(tCtx, ex, "ErrorPrinterDriverSave");
        }
    }
    
}
