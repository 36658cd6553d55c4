package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.fw.util.D;

/**
*
* This move class is a dummy class which always throws an exception
* preventing the target objects from being moved. Any type of object types
* that should not be moved should return this plugin class which prevents
* them from being moved.
*
* @see com.novell.emframe.fw.util.D
*/

public class VetoMove extends Move
{
	protected String m_objectName = null;
	protected String m_msg = "The NCP Server object type cannot be moved. ";
	protected String m_header = "Server Move";
	protected ObjectEntry m_newOE =  null;

	/**
	* Performs a move.
	*
	* @param srcOE ObjectEntry for object to move
	* @param destOE Destination OE for move
	* @param context Given into the plugin code
	* @exception PluginException An exeception plugins throw signaling a problem
	*/
	public void doMove(ObjectEntry srcOE, ObjectEntry destOE, TaskContext context)
		throws PluginException
	{
		// A null srcOE fails here with a NullPointerException before the veto exception is thrown.
		m_objectName  = srcOE.getFullName();
		m_newOE = srcOE;
		D.out("--------- doMove is called from Veto Move class for object: "+m_objectName);
		// The move is always refused, so getNewObjectEntry afterwards returns the source entry,
		// not a moved one.
		throw new PluginException(m_header, m_msg);
	}

	public ObjectEntry getNewObjectEntry() { return m_newOE; }

}
