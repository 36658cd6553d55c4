package com.novell.nwsb;

/**
 * A unit of work that an agent queues and runs; getID names it, so that the same work is not
 * queued twice.
 */
public interface task extends Runnable {
	/**
	 * Equal IDs count as the same work when the agent queues tasks.
	 */
	public String getID();
}
