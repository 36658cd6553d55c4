package com.novell.imanage.ndps;

/**
 * Signals that a PrinterAgent is not started.
 */
class PrinterAgentNotStartedException extends Exception {
	PrinterAgentNotStartedException() {
		super();
	}

	/**
	 * Keeps only the cause's message and does not chain the cause; cause must be non-null.
	 */
	PrinterAgentNotStartedException(Throwable cause) {
		super(cause.getMessage());
	}
}
