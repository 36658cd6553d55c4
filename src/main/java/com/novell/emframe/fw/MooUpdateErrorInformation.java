/*
 * Pairs the exception from a failed update with the object entry it concerns, and joins both into
 * one error line.
 */
package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.eMFrameUtils;

class MooUpdateErrorInformation
{
	public Exception   m_exception = null;
	public ObjectEntry m_objectEntry = null;

	public MooUpdateErrorInformation ( Exception exception, ObjectEntry objectEntry )
	{
		m_exception = exception;
		m_objectEntry = objectEntry;
	}
	// End constructor

	public String getErrorMessage( PluginContext c )
	{
		String contextName = eMFrameUtils.removeRightMostName ( m_objectEntry.getFullName() );
		// The name used is the entry's full name after removeRightMostName, so an exception
		// message "X" gives "Failed to update <that name>; X".
		String errorMessage = "Failed to update "+ contextName + "; " + eMFrameUtils.getExceptionMessage (m_exception, c);
		return errorMessage;
	}
	// end method getErrorMessage

}
// end class MooUpdateErrorInformation
