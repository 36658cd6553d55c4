/*
 * Checked exception, with or without a message, that Proxy throws on POP3 failures.
 */
package com.novell.pop3;

public class POP3Exception extends Exception {
	public POP3Exception () {
		super ();
	}
	public POP3Exception (String s) {
		super (s);
	}
}
