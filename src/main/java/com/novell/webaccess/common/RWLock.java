/*
 * Reentrant read-write lock that grants access in arrival order. Each thread that holds or waits
 * for the lock has one RWNode in m_vWaiters, in the order it first asked; readers proceed when no
 * writer stands ahead of them, and a writer proceeds only at the head of the queue. unlock removes
 * a node when its count reaches zero and wakes all waiters to re-check their positions.
 */
package com.novell.webaccess.common;

import java.util.Vector;

public class RWLock
{
	private static final int READ = 1;
	private static final int WRITE = 2;

	private class RWNode
	{
		public Thread m_t;
		public int m_iLockType;
		public int m_iLockCount;

		public RWNode(Thread t, int iLockType)
		{
			m_t = t;
			m_iLockType = iLockType;
		}
	}

	private Vector m_vWaiters;

	private boolean m_bAllowUpgrades = true;

	public RWLock()
	{
		m_vWaiters = new Vector();
	}

	public RWLock(boolean bAllowUpgrades)
	{
		this();
		m_bAllowUpgrades = bAllowUpgrades;
	}

	synchronized public void lockRead()
	{
		RWNode rwn;
		Thread t = Thread.currentThread();
		int index = getIndex(t);
		if (index == -1)
		{
			rwn = new RWNode(t, READ);
			m_vWaiters.addElement(rwn);
		}
		else
			rwn = (RWNode)m_vWaiters.elementAt(index);

		// Reentrant read: a thread already holding the lock only counts up and never waits.
		if (rwn.m_iLockCount > 0)
		{	// Already held lock.
			rwn.m_iLockCount++;
			return;
		}

		// Wait if there are any writers I am not behind.
		int iFirstWriter = getFirstWriter();
		// Readers ahead of the first queued writer share the lock; e.g. a queue of R1, W, R2 lets
		// R1 run while R2 waits behind W.
		while ((iFirstWriter != -1) && (getIndex(t) > iFirstWriter))
		{
			try
			{
				this.wait();
			}
			catch (Exception e) {}

			iFirstWriter = getFirstWriter();
		}

		rwn.m_iLockCount++;
	}

	synchronized public void lockWrite() throws UpgradeNotAllowed
	{
		RWNode rwn;
		Thread t = Thread.currentThread();
		int index = getIndex(t);
		if (index == -1)
		{
			rwn = new RWNode(t, WRITE);
			m_vWaiters.addElement(rwn);
		}
		else
		{
			rwn = (RWNode)m_vWaiters.elementAt(index);
			// A thread holding only read access cannot ask for write access; one already holding
			// write access re-enters once it is at the head.
			if (rwn.m_iLockType == READ)
				throw new UpgradeNotAllowed();
			rwn.m_iLockType = WRITE;
		}

		// Wait if there are any readers/writers ahead of me.
		while (getIndex(t) != 0)
		{
			try
			{
				this.wait();
			}
			catch (Exception e) {}
		}

		rwn.m_iLockCount++;
	}

	synchronized public void unlock() throws LockNotHeld
	{
		Thread t = Thread.currentThread();
		int index = getIndex(t);
		if (index == -1)
			throw new LockNotHeld();

		RWNode rwn = (RWNode)m_vWaiters.elementAt(index);
		rwn.m_iLockCount--;
		if (rwn.m_iLockCount == 0)
			m_vWaiters.removeElementAt(index);

		notifyAll();
	}

	synchronized public void downgrade() throws LockNotHeld
	{
		Thread t = Thread.currentThread();
		int index = getIndex(t);
		if (index == -1)
			throw new LockNotHeld();

		RWNode rwn = (RWNode)m_vWaiters.elementAt(index);
		// The count is kept, so one unlock still releases; notifyAll lets readers queued behind
		// this node go ahead.
		if (rwn.m_iLockType == WRITE)
		{
			rwn.m_iLockType = READ;

			notifyAll();
		}
	}

	private int getFirstWriter()
	{
		int size = m_vWaiters.size();

		for (int i = 0 ; i < size; i++)
		{
			if (((RWNode)m_vWaiters.elementAt(i)).m_iLockType == WRITE)
				return i;
		}

		return -1;
	}

	private int getIndex(Thread t)
	{
		int size = m_vWaiters.size();

		for (int i = 0; i < size; i++)
		{
			if (((RWNode)m_vWaiters.elementAt(i)).m_t == t)
				return i;
		}

		return -1;
	}
}
