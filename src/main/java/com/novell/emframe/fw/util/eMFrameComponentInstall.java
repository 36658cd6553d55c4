package com.novell.emframe.fw.util;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.xmlinfos.XMLFileReader;
import com.novell.rbs.RBSObjectCreator;

/**
 * Installs plug-ins' role-based-services objects into the tree: a collection, and the
 * modules, roles, tasks and books that plug-in XML files describe. Each call returns
 * null on success, else the error's message.
 */
public class eMFrameComponentInstall
{
	private ObjectEntry treeOE;

	public eMFrameComponentInstall(ObjectEntry treeOE)
	{
		this.treeOE = treeOE;
	}

	public String createRBSCollection(String collectionContext, String collectionName)
	{
		try
		{
			new RBSObjectCreator(treeOE).createRBSCollection(collectionContext, collectionName);
			return null;
		}
		catch (Exception e)
		{
			D.out(e);
			// A failure never yields null, even when the exception has no message, because null
			// means success to the caller.
			return (e.getLocalizedMessage() == null) ? e.toString() : e.getLocalizedMessage();
		}
	}

	/**
	 * Installs the objects of the XML files into the collection (its full unrooted name).
	 */
	public String installPlugin(String rbsCollection, String[] xmlFiles)
	{
		try
		{
			// Files are installed in order. The first failure stops the loop, leaving earlier
			// files installed and later ones skipped. A null array ends up as the
			// NullPointerException message.
			for (int i = 0; i < xmlFiles.length; i++)
				new RBSObjectInstaller(treeOE, new XMLFileReader().readFile(xmlFiles[i])).install(rbsCollection, "");
			return null;
		}
		catch (Exception e)
		{
			D.out(e);
			return (e.getLocalizedMessage() == null) ? e.toString() : e.getLocalizedMessage();
		}
	}
}
