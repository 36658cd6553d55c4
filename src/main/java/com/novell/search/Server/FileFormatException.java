package com.novell.search.Server;

/**
 * Checked exception for a file whose content does not match the format expected.
 */
public class FileFormatException
	extends Exception
{

	/**
	 * Constructs a <code>FileFormatException</code> with
	 * no detail message.
	 */
	public FileFormatException() {
		super();
	}
	
	
	/**
	 * Constructs a <code>FileFormatException</code> with
	 * the specified detail message.
	 * @param s the detail message
	 */
	public FileFormatException(String s) {
		super(s);
	}
}
