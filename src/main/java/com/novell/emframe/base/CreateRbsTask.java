package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * This allows the creation of new tasks in a container.
 */

public class CreateRbsTask extends Task
{
	/**
	 * This is the entry point to this class and is called when the task is executed.
	 * It creates a new rbsTask object in the requested container.
	 *
	 * @param context This object allows access to the user's session and container the plugin can use.
	 * @param resultStrings This is the data structure that the plugin passes back to the page.
	 */

	public boolean execute (TaskContext context, Properties resultStrings)
	{
		HttpServletRequest req = ((PluginContext)context).getHttpServletRequest();
		String nextState = req.getParameter("nextState");
		String strName, strContainer;

		// Only a nextState of "createRbsTask", in any letter case, goes on to create anything. A
		// null, "initialState" or any other value returns true without touching the directory.
		if(nextState != null)
		{
			if(nextState.equalsIgnoreCase("initialState"))
			{
				return true;
			}
			else if(nextState.equalsIgnoreCase("createRbsTask"))
			{
				// The name and container come straight from request parameters, not from a wizard
				// cache.
				strName = req.getParameter("name");
				strContainer = req.getParameter("container");
			}
			else
			{
				return true;
			}
		}
		else
		{
			return true;
		}

		AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
		ObjectEntry oeTree = (ObjectEntry)broker.getAPIObject("NDSNamespace");
		NDSNamespace nsTree = (NDSNamespace)oeTree.getNamespace();
		ObjectEntry oeContainer = null;

		/* Get the container */
		try
		{
			oeContainer = ((AdminNamespace)nsTree).getObjectEntry(oeTree, strContainer);
		}
		catch(SPIException e)
		{
			// Unlike the wizard pages, a failed container lookup is reported and stops here with
			// false.
			eMFrameUtils.setErrorMessage(resultStrings, "Error", "Bad container");
			return false;
		}

		/* Create the new task */
		try
		{
			DirUtils.createObject(oeContainer, strName, "rbsTask", "CN");
			// setErrorMessage also carries the success result, under the "Success" title. No eDir
			// write follows creation here.
			eMFrameUtils.setErrorMessage(resultStrings, "Success", "Object created");
			return true;
		}
		catch (NamespaceException e)
		{
			// Each creation exception reports the same message and returns false.
			eMFrameUtils.setErrorMessage(resultStrings, "Error", "Creation failed");
			return false;
		}
		catch (SPIException e)
		{
			eMFrameUtils.setErrorMessage(resultStrings, "Error", "Creation failed");
			return false;
		}
		catch (SnapinVetoException e)
		{
			eMFrameUtils.setErrorMessage(resultStrings, "Error", "Creation failed");
			return false;
		}
	}
}
