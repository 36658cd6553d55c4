package com.novell.search.Server;

/**
 * Checked exception raised when arrays that must be the same length are not.
 */
public class ArraysNotSameSizeException
	extends Exception
{

	/**
	 * Constructs a <code>ArraysNotSameSizeException</code> with
	 * no detail message.
	 */
	public ArraysNotSameSizeException() {
		super();
	}
	
	
	/**
	 * Constructs a <code>ArraysNotSameSizeException</code> with
	 * the specified detail message.
	 * @param pstrMessage the detail message
	 */
	public ArraysNotSameSizeException(String pstrMessage) {
		super(pstrMessage);
	}
	
	
}
