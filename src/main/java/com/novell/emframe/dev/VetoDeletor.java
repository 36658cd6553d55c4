package com.novell.emframe.dev;

import com.novell.emframe.fw.util.D;

/**
*
* This deletor class is a dummy class which always throws an exception
* preventing the target objects from being deleted. Any type of object types 
* that should not be deleted should return this plugin class which prevents 
* them from being deleted.
*
* @see com.novell.emframe.fw.util.D
*/

public class VetoDeletor extends Deletor 
{
	protected String m_objectName = null;
	protected String m_msg = "The Computer object type cannot be deleted. ";
	protected String m_header = "Computer Deletor";;

	/**
	* Performs a delete.
	*
	* @param objectName An object to delete
	* @param context Given into the plugin code
	* @exception PluginException An exeception plugins throw signaling a problem
	*/
	public void doDelete(String objectName, TaskContext context) throws PluginException
	{
		// The name is recorded only for the log line, because the method never completes normally.
		m_objectName  = objectName;
		D.out("--------- doDelete is called from Veto Deletor class for object: "+m_objectName);
		// The exception is thrown every time, which is how the delete is vetoed; the message names
		// the Computer type whatever object is passed.
		throw new PluginException(m_header, m_msg);
	}
}
