/*
 * Wraps a message and its root cause throwable, handing both unchanged to LinkedRuntimeException's
 * constructor.
 */
package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.oaf.ExceptionHandling.LinkedRuntimeException;

class StartServiceException extends LinkedRuntimeException
{	
	public StartServiceException(String message, Throwable rootCause)
	{
		super(message,rootCause);
	}
}
