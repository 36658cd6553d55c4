package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.adapter.NLSAPIAdapter;
import com.novell.services.licensing.snapins.imanage.adapter.NLSAPIAdapterException;

public abstract class NLSPropertyBookPage extends DirPropertyBookPage
{
    /**
     * Static, so one connection is shared by every page instance.
     */
    private static NLSAPI api;	// Shared by all pages.

    /**
     * Every PropertyBookPage derived page that will call the api needs to obtain
     * the API object by calling the getNLSAPI() method. This method creates the
     * NLSAPI object, or recreates it if the cached one no longer responds.
     * @param context The active TaskContext.
     */
    public NLSAPI getNLSAPI(TaskContext context) throws NLSAPIAdapterException
    {
        if (api == null)
        {
            NLSAPIAdapter na = new NLSAPIAdapter(context);
            na.getNCPExtension();
            api = na;
        }
        else
        {
            // see if the cached connection still responds
            try
            {
                // The cached connection is kept only if a ping with 100 returns 100; any other
                // value or an exception drops it and a new one is built.
                if (((NLSAPIAdapter)api).ping(100) != 100)
                    api = null;
            }
            catch(Exception e)
            {
                api = null;
            }

            if (api == null)
            {
                // With api null, the recursive call takes the first branch and builds a new
                // adapter.
                getNLSAPI(context);
            }

        }
        return(api);
    }


    /**
     * Every PropertyBookPage derived page that will call the api needs to obtain
     * the namespace Object by calling the getNDSNamespace() method.
     * @param context The active TaskContext.
     */
    public NDSNamespace getNDSNamespace(TaskContext context)
    {
        NDSNamespace ret = null;

        ObjectEntry obEnt = (ObjectEntry)((PluginContext)context).getAuthenticationBroker().getAPIObject("NDSNamespace");
        ret = (NDSNamespace)obEnt.getNamespace();
        return(ret);
    }
}
