/*
 * Looks up localized strings from the NLSResources bundle for a task context, falling back to the
 * requested key when no translation exists.
 */
package com.novell.services.licensing.snapins.imanage.resources;

import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

public class NLSResources {
	private static String RESOURCE_BUNDLE_FILE="NLSResources";

    public static String getResourceString(TaskContext context, String name)
    {
    	String retString = null;
        try
        {
			retString = eMFrameUtils.getLocalizedString(RESOURCE_BUNDLE_FILE, name, context);
			if(retString == null) {
				// A missing entry returns the key itself, so the caller still shows readable text.
				retString = name;
			}
        }
        catch(java.lang.Exception ex)
        {
            // On any lookup failure the exception message is returned instead of the key, and that
            // message may be null.
            retString=ex.getMessage();
        }
        
        return( retString );
    }
}
