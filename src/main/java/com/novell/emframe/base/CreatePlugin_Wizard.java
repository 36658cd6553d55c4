package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.FatalPageException;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.WizardPage;
import com.novell.emframe.dev.eDirAccessService;

import java.util.Properties;

/**
 * This allows the creation of new plugins in a container.
 */

public class CreatePlugin_Wizard extends WizardPage
{
    /**
     * This is called when the page is closed.
     *
     * @param context This object allows access to the user's session and container the page can use.
     * @param resultStrings This is the data structure that the page passes back to the plugin.
     * @throws PageException if the object can't be created or written.
     */

    public void save (TaskContext context, Properties resultStrings) throws PageException
    {
        // Values cached by the wizard under "Name" and "Container"; the container is reused in the
        // full name below.
        String strName = getWizard().getCachedValue("Name");
        String strContainer = getWizard().getCachedValue("Container");

        AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
        // The same tree entry supplies the namespace and anchors the container lookup.
        ObjectEntry oeTree = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        NDSNamespace nsTree = (NDSNamespace)oeTree.getNamespace();
        ObjectEntry oeContainer = null;

        try
        {
            oeContainer = ((AdminNamespace)nsTree).getObjectEntry(oeTree, strContainer);
        }
        catch(SPIException e)
        {
        }

        try
        {
            // This page creates an rbsTask object, the same class that CreatePlugin_Task creates.
            DirUtils.createObject(oeContainer, strName, "rbsTask", "CN");
        }
        catch (NamespaceException e)
        {
            // The three creation exceptions all produce one identical, non-fatal page error.
            throw new PageException("Error", "Creation failed");
        }
        catch (SPIException e)
        {
            throw new PageException("Error", "Creation failed");
        }
        catch (SnapinVetoException e)
        {
            throw new PageException("Error", "Creation failed");
        }

        // The full name is the name, a dot, then the container, for example "Editor.Corp".
        String strFullName = strName+"."+strContainer;
        ((PluginContext)context).getHttpServletRequest().setParameter("eDir$target", strFullName);
        ((PluginContext)context).getHttpServletRequest().setParameter("eDirCommand", "write");

        eDirAccessService n = new eDirAccessService();
        // The target and command must already be on the request when execute runs with this
        // context. If it returns false, a fatal error is raised.
        if(!n.execute(context, resultStrings))
        {
            throw new FatalPageException("eDirAccessService Error", "Write failed!");
        }
    }
}
