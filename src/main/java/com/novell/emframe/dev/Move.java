/*
 * Default move that relocates nothing: doMove only records the source entry as the new entry, so
 * getNewObjectEntry returns null before the call and srcOE after it.
 */
package com.novell.emframe.dev;

import com.novell.application.console.snapin.ObjectEntry;

public class Move {

	protected String m_objectName = null;
	protected String m_msg = null;
	protected String m_header = null;
	protected ObjectEntry m_newOE = null;

	public Move() {
	}

	public void doMove(ObjectEntry srcOE, ObjectEntry destOE,
												TaskContext context) throws PluginException {

		// default, non-implementation
		m_newOE = srcOE;
	}

	public ObjectEntry getNewObjectEntry() {
		return m_newOE;
	}

	public String getObjectName() {
		return m_objectName;
	}


}
