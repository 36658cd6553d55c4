/*
 * Checked exception, with or without a message; both constructors only pass to Exception.
 */
package com.novell.pop3;

public class SMTPException extends Exception {
	public SMTPException () {
		super ();
	}
	public SMTPException (String s) {
		super (s);
	}
}
