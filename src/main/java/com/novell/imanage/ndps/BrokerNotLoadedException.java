package com.novell.imanage.ndps;

/**
 * Signals that the Broker is not loaded.
 */
class BrokerNotLoadedException extends Exception {
	BrokerNotLoadedException() {
		super();
	}

	/**
	 * Keeps only the cause's message and does not chain the cause; cause must be non-null.
	 */
	BrokerNotLoadedException(Throwable cause) {
		super(cause.getMessage());
	}
}
