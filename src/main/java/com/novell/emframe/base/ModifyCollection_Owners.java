/*
 * Edits the owners of an RBS collection as a comma-separated list of names. show takes the list
 * from the "eDir$target$Owner" value in the result strings after super.show, and save caches the
 * posted "owners" field. apply resolves each name in the NDS tree and writes the owner set to the
 * collection. The cached list lives across calls, so apply uses whatever show or save last left in
 * it.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSCollection;

import java.util.Properties;
import java.util.Vector;

public class ModifyCollection_Owners extends DirPropertyBookPage {

	String m_strOwners = null;
	
	public ModifyCollection_Owners() {
		super();
	}
	
	public void show(TaskContext taskc, Properties resultStrings) throws PageException {
		super.show(taskc, resultStrings);
		// The list is read from the result strings only while nothing is cached, so a list saved
		// earlier survives a re-show of the page.
		if (m_strOwners == null)
			m_strOwners = (String)resultStrings.get("eDir$target$Owner");

		if (m_strOwners != null)
			resultStrings.put("owners", m_strOwners );
		
	}

	/**
	 * Only caches the posted list without touching the directory; a request without an "owners"
	 * field sets the cache to null.
	 */
	public void save(TaskContext taskc, Properties resultStrings) throws PageException {
		super.save(taskc, resultStrings);
		
		//cache these changes to be applied later
		m_strOwners = ((PluginContext)taskc).getHttpServletRequest().getParameter("owners");
	}

	public void apply(TaskContext taskc, Properties resultStrings) throws PageException {
		
		AuthenticationBroker authBroker = ((PluginContext)taskc).getAuthenticationBroker();
		ObjectEntry treeOE = (ObjectEntry)authBroker.getAPIObject("NDSNamespace");
		NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
		
		ObjectEntry thisOE = super.m_nsobj.getObjectEntry();
		D.out("Apply this object::::" + thisOE.getName());
		
		RBSCollection collection = new RBSCollection(thisOE);
		Vector v = eMFrameUtils.tokenize(m_strOwners, ",");
		ObjectEntry newOwners[] = new ObjectEntry[v.size()];
		// A name that does not resolve stops the apply with a PageException.
		for (int i=0; i<v.size(); i++) {
			ObjectEntry ownerOE = null;
			try {
				// Each name is looked up relative to the tree entry, and newOwners keeps the order
				// of the tokens.
				ownerOE = ((AdminNamespace)namespace).getObjectEntry(treeOE, (String)v.elementAt(i));
				newOwners[i] = ownerOE;
			}
			catch (SPIException spie) {
				throw new PageException("Owner not found: " + v.elementAt(i), spie.toString());
			}
		}
		
		try {
			// Any failure here is reported to the caller as a PageException.
			collection.setOwners(newOwners);
			// update runs after setOwners, so the collection it writes carries the new owners.
			collection.update();
		}
		catch (Exception e) {
			throw new PageException("Unable to update collection owners", e.toString());
		}
	}

}
