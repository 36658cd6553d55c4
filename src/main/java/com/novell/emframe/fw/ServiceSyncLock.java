package com.novell.emframe.fw;

import com.novell.emframe.fw.util.D;

/**
 * A non-reentrant lock, so a thread that calls lock() twice without unlock() blocks itself
 * forever.
 */
public class ServiceSyncLock
{
    private boolean locked = false;

    /**
	 * Blocks until the lock is free, then takes it.
	 */
	public synchronized void lock()
	{
		// The loop re-tests the flag after each wakeup, because a woken thread may find the lock
		// already taken again by another caller.
		while(locked) {
		  try {
		    // An interrupt is only logged and the wait resumes, so lock() never returns without
		    // holding the lock.
		    wait ();
		  } catch(Exception e) {
		    D.out(e);
		  }
		}
		locked = true;		
	}

	/**
	 * Releases the lock and wakes one waiting thread.
	 */
	public synchronized void unlock()
	{
	  // Any thread may release the lock, since the owner is never recorded.
	  locked = false;
	  // Only one waiter is woken, since only one can take the lock; every other waiter stays
	  // blocked until a later unlock().
	  notify ();

	}

}
