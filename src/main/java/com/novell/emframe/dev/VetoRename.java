package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.util.D;

/**
*
* This rename class is a dummy class which always throws an exception
* preventing the target objects from being renamed. Any type of object types
* that should not be renamed should return this plugin class which prevents
* them from being renamed.
*
* @see com.novell.emframe.fw.util.D
*/

public class VetoRename extends Rename
{
	protected String m_objectName = null;
	protected String m_msg = "The NCP Server object type cannot be renamed. ";
	protected String m_header = "Server Rename";
	protected ObjectEntry m_newOE =  null;

	/**
	* Performs a rename operation on "objectName".
	*
	* @param srcOE ObjectEntry for object to rename
	* @param newObjName New name for the object
	* @param context Given into the plugin code
	* @exception PluginException An exeception plugins throw signaling a problem
	*/
	public void doRename(ObjectEntry srcOE, String newObjName, TaskContext context) 
		throws PluginException
	{
		// A null srcOE fails here with a NullPointerException; newObjName is never used.
		m_objectName  = srcOE.getFullName();
		m_newOE = srcOE;
		D.out("--------- doRename is called from Veto Rename class for object: "+m_objectName);
		// The rename is always refused, and the header and message are fixed and name the NCP
		// Server type.
		throw new PluginException(m_header, m_msg);
	}

	public ObjectEntry getNewObjectEntry() { return m_newOE; }
}
