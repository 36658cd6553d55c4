/*
 * Shows and edits the current object's server assignment. show fetches the assignment once and
 * caches it in currentServerAssignment. save compares the submitted value with the cached one and,
 * if it differs, stores it and sets dirty. apply runs only when dirty: it resolves the name to a
 * directory object, sends that object through the NLS API, and clears the cache so the next show
 * fetches again. The calls must run as show, save, apply, because save dereferences
 * currentServerAssignment, which is null before show runs and after apply.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.Properties;

import javax.servlet.ServletRequest;

public class NLSSetServerAssignmentPage extends NLSPropertyBookPage
{
    String currentServerAssignment = null;
    boolean dirty = false;

    public void show(TaskContext context, Properties props) throws PageException
    {
        //get server assignment
        try
        {
            if (currentServerAssignment == null)
            {
                NLSAPI md = null;

                md = getNLSAPI(context);

                currentServerAssignment = md.getServerAssignment(m_nsobj.getObjectEntry());
            }
            props.setProperty("serverAssignment",currentServerAssignment);
        }
        catch(NLSAPIException napiEx)
        {
            String sTitle=NLSResources.getResourceString(context, "NLSError");
            throw new PageException(sTitle,napiEx.getMessage());
        }
    }

    public void save(TaskContext context, Properties props) throws PageException
    {
        String serverName = null;

        // get server name field
        ServletRequest req = ((PluginContext)context).getHttpServletRequest();
        serverName = req.getParameter("serverAssignment");

        // The comparison ignores case, so "SERVER1" against a cached "server1" counts as unchanged
        // and dirty stays false.
        if (currentServerAssignment.compareToIgnoreCase(serverName) == 0)
            return;

        dirty = true;
        currentServerAssignment = serverName;
    }

    public void apply(TaskContext context, Properties props ) throws PageException
    {
        if (dirty == false) return;

        ObjectEntry aag = getValidServer(context, currentServerAssignment);

        // An empty name passes with aag null and that null goes to setServerAssignment; a
        // non-empty name that does not resolve is rejected.
        if ( currentServerAssignment.length() != 0 && (aag == null) )
        {
            String sTitle=NLSResources.getResourceString(context, "NLSError");
            String sDesc=NLSResources.getResourceString(context, "Invalidservernameforassignment");
            throw new PageException(sTitle,sDesc);
        }

        // The cache is cleared before the API call, so show fetches again even when the call
        // throws.
        currentServerAssignment = null;

        try
        {
            getNLSAPI(context).setServerAssignment(m_nsobj.getObjectEntry(),aag);
        }
        catch(NLSAPIException napiEx)
        {
            String sTitle=NLSResources.getResourceString(context, "NLSError");
            throw new PageException(sTitle,napiEx.getMessage());
        }

    }

    /**
     * Looks up the server object with the given name; returns null if it cannot be found.
     * @param context The active TaskContext.
     */
    ObjectEntry getValidServer(TaskContext context, String serverName)
    {
        ObjectEntry serverNameObj = null;

        //get server object from the namespace
        try
        {
            // Any exception during the lookup, including a name that cannot be found, leads to
            // null.
            NDSNamespace nds = this.getNDSNamespace(context);
            AdminNamespace admin = (AdminNamespace)nds;
            serverNameObj = admin.getObjectEntry(serverName);
        }
        catch(Exception e)
        {
            serverNameObj = null;
        }

        return serverNameObj;
    }


}
