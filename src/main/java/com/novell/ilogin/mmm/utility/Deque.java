package com.novell.ilogin.mmm.utility;

import java.util.LinkedList;

/**
 * Double-ended queue shared between threads. Once closed it is emptied, and takers get null.
 */
public class Deque
{
    private LinkedList m_list = new LinkedList();
    private boolean m_closed = false;

    public synchronized void putFirst(Object value)
    {
        m_list.addFirst(value);
        // Each put adds exactly one item, so waking a single waiting taker is enough.
        notify();
    }

    public synchronized void putLast(Object value)
    {
        m_list.addLast(value);
        notify();
    }

    /**
     * Takes the first value, or null when the deque is empty.
     */
    public synchronized Object getFirst()
    {
        return m_list.isEmpty() ? null : m_list.removeFirst();
    }

    /**
     * Takes the first value, waiting for one; null once the deque is closed.
     */
    public synchronized Object blockingGetFirst()
    {
        while (m_list.isEmpty() && !m_closed)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
            }
        }
        // close clears the list, so after close every taker gets null, even if items were put
        // before it.
        return m_closed ? null : m_list.removeFirst();
    }

    public synchronized void close()
    {
        m_closed = true;
        m_list.clear();
        // notifyAll wakes every blocked taker so that each one returns null.
        notifyAll();
    }
}
