/*
 * A read-only property page for one certificate. show fetches NLSCertificateInfo for the page's
 * object through the NLS API and writes display strings into stateMap, turning an API failure into
 * a PageException titled with the localized NLSError text. Unit counts, the installation date and
 * the expiration state become localized text; save and apply do nothing.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.Date;
import java.util.Properties;

public class NLSCertificateInfoPage extends NLSPropertyBookPage
{
    public void show( TaskContext context, Properties stateMap )
      throws PageException
    {
        NLSCertificateInfo nlsProps = null;
        try
        {
            nlsProps = (getNLSAPI(context)).getCertificateInfo( m_nsobj.getObjectEntry() );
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
    	// localized Unlimited text, while used units are always shown as a number.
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
    	value = nlsProps.id;
    	stateMap.setProperty("licenseId", value);
    	
    	// Format date.
		long date = nlsProps.installationDate;
		// The stored date is in seconds and is scaled to milliseconds in a long: 1,000,000,000 s
		// becomes 1,000,000,000,000 ms, which is beyond int range.
		date = date * 1000;
		java.util.Date jDate = new java.util.Date((long)date);
		// Medium date and time in the browser's locale; this same formatter is reused for the
		// expiration date.
		java.text.DateFormat jsDate = 
				java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM
						, java.text.DateFormat.MEDIUM, 
						((PluginContext)context).getBrowserLocale().getLocale());
		value = jsDate.format(jDate);
		stateMap.setProperty("installationDate", value);
		if (nlsProps.hasExpiration) {
			stateMap.setProperty("hasExpiration", "true");
			int expirationDays = nlsProps.expirationDays;
			// Expiration is counted from the current time: 30 days adds 2,592,000,000 ms to now.
			// Zero or negative days show the localized Expired text.
			if (expirationDays > 0) {
				java.util.Date now = new Date();
				long expirationDate = now.getTime();
				// The cast to long before multiplying keeps large day counts from overflowing int.
				expirationDate = expirationDate + ((long)expirationDays * 24L * 60L * 60L * 1000L);
				Date ed = new Date(expirationDate);
				value = jsDate.format(ed);
			} else {
				value = NLSResources.getResourceString(context, "Expired");
			}
			stateMap.setProperty("expirationDate", value);
		}
		else {
			stateMap.setProperty("hasExpiration", "false");
		}
		stateMap.setProperty("installer", nlsProps.installer);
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
