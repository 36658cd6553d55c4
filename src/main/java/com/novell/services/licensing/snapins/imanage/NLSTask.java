package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.adapter.NLSAPIAdapter;
import com.novell.services.licensing.snapins.imanage.adapter.NLSAPIAdapterException;

/**
 * Base class used for tasks in the iManage NLS plugin.
 */
public abstract class NLSTask extends Task
{
    /**
     * Static and separate from the page cache, so tasks and pages each keep their own connection.
     */
    private static NLSAPI api;
    private TaskContext context;

    /**
     * Every Task derived task that will call the api needs to obtain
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
                // The cached connection is kept only if a ping with 100 returns 100; anything else
                // or an exception forces a rebuild.
                if (((NLSAPIAdapter)api).ping(100) != 100)
                    api = null;
            }
            catch(Exception e)
            {
                api = null;
            }

            if (api == null)
            {
                getNLSAPI(context);
            }

        }
        return(api);
    }


    /**
     * Every Task derived task that will call the api needs to obtain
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
