package com.novell.search.Server;

/**
 * This class implements a simple timer task to execute a method at
 * a specified interval.  To use it, subclass it, implement the
 * update() method with the code you wish to periodically execute,
 * and call start() at the end of the subclass constructor.
 */
public abstract class TimerTask extends Thread {
	private static final boolean m_DEBUG = false;
	/**
	 * This is the interval time (in milliseconds) used if none is supplied
	 * during instantiation.
	 */
	public static final long DEFAULT_INTERVAL = 1000 * 60;

	private long delay = DEFAULT_INTERVAL;
	private boolean canceled = false;
	
	
/**
 * Create a timer task that calls update() every theDelay milliseconds once started.
 */
public TimerTask(long theDelay) throws IllegalArgumentException {
	super("TimerTask");
	
	// A daemon thread so a running timer never keeps the JVM alive.
	setDaemon(true);

	if (theDelay < 0)
		throw new IllegalArgumentException();
	
	delay = theDelay;
}

	/**
	 * Stop the thread and cancel the task.
	 */
	public void cancel() {
		canceled = true;
		interrupt();
	}

	public long getDelay() {
		return delay;
	}
	
	public void run() {
  		for ( ; ; ) {
			if (canceled) {
				break;
			}
			try {
				// After cancel() the interrupt skips the sleep and update() still runs once before
				// the loop sees canceled. The interrupt is cleared, so an interrupt during update()
				// (a new delay set) skips only this one sleep.
				if (!interrupted())
					Thread.sleep(delay);
				update();
			} catch (InterruptedException ie) {
			}
		}
	}
	
	public void setDelay(long value) {
		if (value < 0)
			return;
		delay = value;
	}

	public abstract void update();
}
