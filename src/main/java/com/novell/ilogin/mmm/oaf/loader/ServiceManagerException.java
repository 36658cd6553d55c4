package com.novell.ilogin.mmm.oaf.loader;

/**
 * Exception thrown by the service manager when a service cannot be found,
 * started or stopped.
 */

public final class ServiceManagerException extends Exception {
	String msg;

	public ServiceManagerException() {
		super();
	}

	public ServiceManagerException(String msg) {
		this.msg = msg;
	}

	/**
	 * Returns only msg, which is null after the no-argument constructor; getMessage() never sees
	 * msg.
	 */
	public String toString() {
		return msg;
	}
} // end class ServiceManagerException extends Exception
