/*
 * A checked exception that carries an error message from NLS API and directory operations.
 */
package com.novell.services.licensing.snapins.imanage;

public class NLSAPIException extends Exception {
	
	public NLSAPIException() {
		super();
	}
	
	public NLSAPIException(String msg) {
		super(msg);
	}

}
