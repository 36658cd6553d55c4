package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.PluginException;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.WizardPage;

import java.util.Properties;

/**
 * This allows the creation of new plugins in a container.
 */

public class CreatePlugin extends WizardPage
{
    /**
     * This is called when the page is closed.
     *
     * @param context This object allows access to the user's session and container the page can use.
     * @param resultStrings This is the data structure that the page passes back to the plugin.
     * @throws PageException if the name, container or plugin type is not valid.
     */

    public void save (TaskContext context, Properties resultStrings) throws PageException
    {
        // The "Name" parameter is the new object's name; any of the three may be null and is
        // rejected by validateContainment.
        String strBookName = ((PluginContext)context).getHttpServletRequest().getParameter("Name");
        String strContainer = ((PluginContext)context).getHttpServletRequest().getParameter("Container");
        String strObjectType = ((PluginContext)context).getHttpServletRequest().getParameter("pluginType");

        try
        {
            validateContainment(context, strContainer, strBookName, strObjectType);
        }
        catch(PluginException e)
        {
            // The header and body of the validation failure are kept, so the page shows the same
            // message.
            throw new PageException(e.getHeader(), e.getBody());
        }
    }
    /**
     * Checks run in order and the first failure throws: non-empty name, container and type, then
     * the container resolves, then no object of that name exists in it, then the schema lets the
     * container hold the type. Normal return means all passed.
     */
    public static void validateContainment(TaskContext context, String strContainer, String strObject, String strObjectType) throws PluginException
    {
        if( (strObject == null) || strObject.length() == 0 )
        {
            throw new PageException("Error", "You must enter an object name.");
        }

        if( (strContainer == null) || strContainer.length() == 0 )
        {
            throw new PageException("Error", "You must enter a container.");
        }

        if( (strObjectType == null) || strObjectType.length() == 0 )
        {
            throw new PageException("Error", "You must select a plugin type.");
        }

        AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
        // The broker's namespace object is the tree root, and container names are resolved against
        // it.
        ObjectEntry oeTree = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        NDSNamespace nsTree = (NDSNamespace)oeTree.getNamespace();
        ObjectEntry oeContainer = null;
        boolean fExists = false;

        /* Verify container exists */
        try
        {
            oeContainer = ((AdminNamespace)nsTree).getObjectEntry(oeTree, strContainer);
        }
        catch (SPIException e)
        {
            throw new PageException("Error", "The container you entered does not exist.");
        }

        /* Check if object exists in container */
        try
        {
            fExists = ((AdminNamespace)nsTree).doesExist(oeContainer, strObject);
        }
        catch (SPIException e)
        {
            // A failed existence lookup counts as "not there", so validation goes on to the schema
            // check.
            fExists = false;
        }
        if( fExists )
        {
            throw new PageException("Error", "The container already contains an object named: "+strObject);
        }

        /* Verify whether object is valid type for container */
        SchemaDefinition sd = null;
        try
        {
            sd = ((AdminNamespace)nsTree).getSchemaDefinition(oeContainer);
        }
        catch(SPIException e)
        {
            throw new PageException("Error", "Unable to read the schema definition of the container.");
        }

        // canContain is asked with the container's class name, not its object name.
        boolean isValidContainer = sd.canContain(oeContainer.getObjectType().getName(), strObjectType);
        if(!isValidContainer)
        {
            throw new PageException("Error", "The container is not of valid type");
        }
    }
}
