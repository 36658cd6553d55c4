package com.novell.ilogin.mmm.oaf.ExceptionHandling;

/**
 * A runtime exception that carries the exception it was raised for.
 */
public class LinkedRuntimeException extends RuntimeException
{
	/**
	 * The root cause becomes this exception's cause, so getCause returns it.
	 */
	public LinkedRuntimeException(String message, Throwable rootCause)
	{
		super(message, rootCause);
	}
}
