package com.novell.imanage.ndps;

/**
 * Signals that the Print Server Manager is not responding.
 */
class PSMNotRespondingException extends Exception {
	PSMNotRespondingException() {
		super();
	}

	/**
	 * Keeps only the cause's message and does not chain the cause; cause must be non-null.
	 */
	PSMNotRespondingException(Throwable cause) {
		super(cause.getMessage());
	}
}
