package com.novell.ilogin.mmm.utility.scheduler;

import com.novell.ilogin.mmm.utility.Deque;
import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * A class that enables the use of TreeMap to perform queueing and dequeueing
 *
 */
class SchedulerQueue
{
  private static Tracer tracer = Tracer.getTracer("SchedulerQueue","SchedulerQueue") ;
  /**
   * Not synchronized itself; every shown caller holds the Scheduler's m_tasks lock. Keys order by
   * execution time and values are the tasks.
   */
  private TreeMap m_TreeMap;
  private Set m_keySet;
  private Deque m_readyTasks = new Deque();//values pending to be run

  private SchedulerQueueEntry [] m_queueEntryCache;
  private int m_queueEntryIndex;
  private static final int QUEUE_ENTRY_CACHE_SIZE = 100;

  /**
  * Create a SchedulerQueue
  */
  SchedulerQueue()
  {
    m_TreeMap = new TreeMap();
    m_keySet = m_TreeMap.keySet();
    m_queueEntryCache = new SchedulerQueueEntry [QUEUE_ENTRY_CACHE_SIZE];
    m_queueEntryIndex = 0;
  }

  /**
   * Reuses a cached entry when one is available, else allocates a new one.
   */
  private SchedulerQueueEntry getQueueEntry()
  {
      synchronized (m_queueEntryCache)
      {
				if ( m_queueEntryIndex == 0 )
				{
					return new SchedulerQueueEntry();
				}
				else
				{
					return m_queueEntryCache[--m_queueEntryIndex];
				}
      }
  }

  private void releaseQueueEntry(SchedulerQueueEntry queueEntry)
  {
      synchronized (m_queueEntryCache)
      {
				if ( m_queueEntryIndex < QUEUE_ENTRY_CACHE_SIZE )
				{
	        m_queueEntryCache[m_queueEntryIndex++] = queueEntry;
	    	}
      }
  }

  /**
   * Adds the task to the TreeMap, keyed by a queue entry holding the
   * task's next execution time.
   * @param task the task to be queued
   * @return the queue entry used as the key
   */
  SchedulerQueueEntry addTask(ScheduleTask task)
  {
  	// The key's time is copied from the task now. The map sees later changes only when
  	// reschedule() or taskIsReady() reinserts the key.
  	SchedulerQueueEntry key = getQueueEntry();

    //reset parameters that can be re-initialized
  	key.m_nextExecutionTime = task.getNextExecutionTime();
    tracer.out(Tracer.DEBUG, hashCode()+"SchedulerQueue.addTask put.QueueEntry : "+key+" Value : "+task);
    this.m_TreeMap.put(key,task);

  	return key;
  }

  void removeQueueEntry(SchedulerQueueEntry entry)
  {
    this.m_TreeMap.remove(entry);
    tracer.out(Tracer.DEBUG, hashCode()+"remove() -Removed entry : "+entry);
  }

  void removeTask(ScheduleTask task)
  {
    // Removes through the key set view and stops at the first match, so a task queued twice keeps
    // its other entry.
    Iterator iterator = m_keySet.iterator();

    for(;iterator.hasNext();)
    {
      Object key = iterator.next();
      Object data = m_TreeMap.get(key);
      if ( data.equals(task))
      {
          iterator.remove();
          tracer.out(Tracer.DEBUG, hashCode()+"Removed entry : "+key+", Task : "+data);
          break;
      }
    }
  }

  void close()
  {
  	 tracer.out(Tracer.DEBUG, hashCode()+" .close() is called");
    m_TreeMap.clear ();
    m_readyTasks.close();//get rid of any pending ready entries
  }

  int size()
  {
    return m_TreeMap.size ();
  }

  /**
   * removes the entry identified by key, changes its value which would be the
   * new task time, and puts it back into the TreeMap
   * @param key the key identifying the Queue Entry
   */
  ScheduleTask reschedule (SchedulerQueueEntry key)
  {
    // The entry must leave the map before its time changes. The TreeMap locates keys by time, and
    // a key changed in place could no longer be found or removed. A null value means the task was
    // cancelled, so nothing is re-added.
    ScheduleTask val = (ScheduleTask) m_TreeMap.remove (key);

    if ( val != null )
    {
      //reset parameters that can be re-initialized
      key.m_nextExecutionTime = val.getNextExecutionTime();

      tracer.out(Tracer.DEBUG, hashCode()+"SchedulerQueue.reschedule put.QueueEntry : "+key+" Value : "+val);
      Object old = m_TreeMap.put (key, val);

      if ( old != null )
      {
          tracer.out(Tracer.DEBUG, hashCode()+"put for QueueEntry : "+key+" resulted in removal of data : "+old);
      }
    }

    tracer.out(Tracer.DEBUG, hashCode()+"Rescheduled entry : "+key+", Task : "+val);

    return val;
  }


  /**
   * This task is called when a task becomes ready to run, and since its
   * considered run, it should have an execution time of Long.MAX_VALUE.
   * During execution, it will be reset to the correct time.
   * @param entry the QueueEntry for the task that is ready
   */
  void taskIsReady(SchedulerQueueEntry entry)
  {
    // add it to ready queue, so it can be picked up for processing
    // when there is a processor available
		m_readyTasks.putLast (entry);

    // Same remove-then-reinsert rule as reschedule(). Long.MAX_VALUE parks the entry last but
    // keeps it in the map, so cancel can still remove it.
    Object task = m_TreeMap.remove(entry);

    if ( task != null )
    {
      // re-insert the entry with its time pushed to the end of the map
      entry.m_nextExecutionTime = Long.MAX_VALUE;

      tracer.out(Tracer.DEBUG, hashCode()+"SchedulerQueue.taskIsReady put.QueueEntry : "+entry+" Value : "+task);
      Object old = m_TreeMap.put(entry, task);

      if ( old != null )
      {
          tracer.out(Tracer.DEBUG, hashCode()+"put for QueueEntry : "+entry+" resulted in removal of data : "+old);
      }
    }

    tracer.out(Tracer.DEBUG, hashCode()+"TaskIsReady entry : "+entry+", Task : "+task);

  }


  /**
   * Return the first element in the TreeMap without removing it
   * @return the first element in the TreeMap
   */
  SchedulerQueueEntry getFirstQueueEntry()
  {
    // firstKey() throws NoSuchElementException on an empty map. Callers only call it after
    // checking size or adding an entry.
    return (SchedulerQueueEntry) m_TreeMap.firstKey();

  }

  /**
   * get and return the next available task that is ready, could be null if its
   * already taken
   * @return a ready SchedulerQueueEntry
   */
  SchedulerQueueEntry getReadyQueueEntry()
  {
    return (SchedulerQueueEntry)m_readyTasks.getFirst();
  }

  /**
   * Return the task associated with the SchedulerQueueEntry
   * @param entry the QueueEntry to find the ScheduleTask for
   * @return the ScheduleTask associated with the SchedulerQueueEntry
   */
  ScheduleTask getScheduleTask(SchedulerQueueEntry entry)
  {
    return (ScheduleTask)m_TreeMap.get(entry);
  }


  /**
   * Log the entries in the queue that have no task associated with them
   */
  void list()
  {
    Iterator iterator = m_keySet.iterator();

    tracer.out(Tracer.DEBUG, hashCode()+"Entries in the Scheduler Queue...........");

    boolean contains;

    for(;iterator.hasNext();)
    {
      Object key = iterator.next ();
      Object data = m_TreeMap.get (key);
      if ( data == null )
      {
        contains = m_TreeMap.containsKey (key);
        tracer.out(Tracer.DEBUG, hashCode()+"\t Entry : "+key+", Task : "+data+" Contains : "+contains);
      }

    }
  }
}//end SchedulerQueue
