/*
 * Holds the result of a rename: doRename records the given source entry, getNewObjectEntry returns
 * it, and getObjectName returns the stored name.
 */
package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;

public class Rename {
	
	protected String		m_objectName		= null;
				
	protected String m_msg 					= null;
	protected String m_header 				= null;
	protected ObjectEntry m_newOE			= null;
	
	public Rename() {
	}

	public void doRename(ObjectEntry srcOE, String newObjName,TaskContext context) throws PluginException
	{
		m_newOE = srcOE;
	}
	
	public ObjectEntry getNewObjectEntry () {
		return (m_newOE);
	}
	
	public String getObjectName() {
		return(m_objectName);
	}

}
