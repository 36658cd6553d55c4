/*
 * A read-only property page for a product container. show fetches NLSContainerInfo through the NLS
 * API and writes unit counts, the localized installation date, product details and, for versions
 * below 600, peak usage into stateMap. An API failure becomes a PageException titled with the
 * localized NLSError text; save and apply do nothing.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.Properties;

public class NLSContainerInfoPage extends NLSPropertyBookPage
{
	/**
	 * Integer.parseInt means "600" returns true and "510" returns false; a non-numeric version
	 * throws NumberFormatException, which show does not catch.
	 */
	private boolean isNW6Version(String version) {
		// version is given as <major><minor>
		// 600 is major version 6, minor version 0.
		
		// returns true for version 600 and later
		int v = Integer.parseInt(version);
		return v >= 600;
	}
	
    public void show( TaskContext context, Properties stateMap )
      throws PageException
    {
        NLSContainerInfo nlsProps = null;
        try
        {
            nlsProps = (getNLSAPI(context)).getContainerInfo( m_nsobj.getObjectEntry() );
        }
        catch( NLSAPIException e )
        {
            String title = NLSResources.getResourceString( context, "NLSError" );
            throw new PageException( title, e.getMessage() );
        }

		String props;
		String value;
		String noLimitMsg = NLSResources.getResourceString(context, "Unlimited");
    	// A negative installed count means unlimited, so installed and available both show the
    	// localized Unlimited text.
    	if (nlsProps.installedUnits < 0) {
    		props = noLimitMsg;
    		value = noLimitMsg;
    	}
    	else {
    		props = Integer.toString(nlsProps.installedUnits);
    		value = Integer.toString(nlsProps.availableUnits);
    	}
    	stateMap.setProperty("installedUnits", props);
    	stateMap.setProperty("availableUnits", value);
    	
    	// Format date.
		long date = nlsProps.installationDate;
		// Seconds are scaled to milliseconds in a long, so large timestamps do not overflow int.
		date = date * 1000;
		java.util.Date jDate = new java.util.Date((long)date);
		java.text.DateFormat jsDate = 
				java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM
						, java.text.DateFormat.MEDIUM, 
						((PluginContext)context).getBrowserLocale().getLocale());
		value = jsDate.format(jDate);
		stateMap.setProperty("installationDate", value);
		// The peak keys are set only for versions below 600; for 600 and later, peakUnitsUsed and
		// peakDate are left out of stateMap.
		if (!isNW6Version(nlsProps.version)) {
			date = nlsProps.peakDate;
			date = date * 1000;
			java.util.Date dt = new java.util.Date((long)date);
			stateMap.setProperty("peakUnitsUsed",  Integer.toString(nlsProps.peakUnitsUsed));
			stateMap.setProperty("peakDate", jsDate.format(dt));
		}

		stateMap.setProperty("product", nlsProps.product);
		stateMap.setProperty("publisher", nlsProps.publisher);
		value = Integer.toString(nlsProps.usedUnits);
		stateMap.setProperty("usedUnits", value);
		stateMap.setProperty("version", nlsProps.version);
    }

    public void save( TaskContext context, Properties stateMap )
      throws PageException
    {
        /* The user shouldn't be able to modify any data on this page,
         * so do nothing.  */
    }

    public void apply( TaskContext context, Properties stateMap )
      throws PageException
    {
        /* The user shouldn't be able to modify any data on this page,
         * so do nothing.  */
    }
}
