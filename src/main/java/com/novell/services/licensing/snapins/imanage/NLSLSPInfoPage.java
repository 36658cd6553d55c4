package com.novell.services.licensing.snapins.imanage;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletRequest;

public class NLSLSPInfoPage extends NLSPropertyBookPage
{
    /**
     * Search method shown to the user, 0 for tree root and 1 otherwise; apply compares the posted
     * value against it.
     */
    int setSearchMethod;
    NLSAPI md = null;
	/**
	 * Show the page. Set any values to controls on the page. Get any required data
     * from the namespace Object.
     * @param context The active TaskContext.
     * @param props The Properties object containing member name/value pairs.
     */
    public void show(TaskContext context, Properties props) throws PageException
    {
        try
        {
        	// Kept in a field because apply uses it without fetching the API again, so apply
        	// relies on show having run first.
        	md =  getNLSAPI(context);
        	NLSLSPInfo lipi = md.getLSPInfo(m_nsobj.getObjectEntry());
			props.setProperty("hostServer",lipi.hostServerName);

	        //format the date
	        long millis = lipi.installationDate * 1000L;
	        Date date = new Date(millis);

            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, ((PluginContext)context).getBrowserLocale().getLocale() );
            String formattedDate = formatter.format(date);
            props.setProperty("installationDate",formattedDate);

			// Any non-zero value is shown as partition root and stored as 1.
			if (lipi.searchMethod == 0)
			{
				props.setProperty("searchToTreeRoot","checked");
			    setSearchMethod =  0;
			}
			else
			{
			    props.setProperty("searchToPartitionRoot","checked");
			    setSearchMethod =  1;
			}
		}
        catch(NLSAPIException napiEx)
        {
            String sTitle=NLSResources.getResourceString(context, "NLSError");
            throw new PageException(sTitle,napiEx.getMessage());
        }
	}

    /**
     * Save changes made if no exceptions are thrown. Data should be
     * saved from the form.
     * @param context The active Context.
     * @param props The Properties object containing member name/value pairs.
     */
    public void save(TaskContext context, Properties props) throws PageException
    {
    }


    /**
     * Stores the selected search method if it has changed.
     * @param context The active Context.
     * @param props The Properties object containing member name/value pairs.
     */
    public void apply(TaskContext context, Properties props ) throws PageException
    {
	    ServletRequest req = ((PluginContext)context).getHttpServletRequest();
        String retval = req.getParameter("searchMethod");
        // The posted value must be an integer, or parseInt throws NumberFormatException.
        int newSearchMethod = Integer.parseInt(retval);

        // The server is only called when the choice differs from what show read.
        if (newSearchMethod != setSearchMethod)
        {
	        try
	        {
	        	md.setSearchMethod(m_nsobj.getObjectEntry(), newSearchMethod);
			}
        	catch(NLSAPIException napiEx)
        	{
            	String sTitle=NLSResources.getResourceString(context, "NLSError");
            	throw new PageException(sTitle,napiEx.getMessage());
        	}
        }
    }

}
