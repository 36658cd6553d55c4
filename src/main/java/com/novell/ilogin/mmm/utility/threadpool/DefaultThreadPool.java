/*
 * Runs submitted Runnables on a varying set of worker threads that share one Deque of TaskEntry
 * objects. addTask wraps each task in a recycled entry, reports TASK_ADDED to the attached
 * ThreadPoolPolicy, and appends the entry. Each worker takes entries from the front and runs them
 * between a STARTED report and a COMPLETED report. The policy decides when to call createThread or
 * killThread, and the constructor hands it this pool, which starts the policy's controller. close
 * sets the flag the workers check, closes the queue and notifies the policy.
 */
package com.novell.ilogin.mmm.utility.threadpool;

import com.novell.ilogin.mmm.utility.Deque;

public class DefaultThreadPool implements ThreadPool , ControllableThreadPool
{
    /**
     * One worker. It loops until the pool is closed or it takes the shared kill sentinel, so each
     * sentinel ends one worker.
     */
    class WorkerThread extends Thread 
    {
        public WorkerThread (String name) 
	    {
		super(name);
	    }

        public void run() 
	    {
		debugOut ("Starting thread : " + this.getName());

		while(true) 
		{
		    // Entries are taken from the head, so a sentinel placed with putFirst is taken before
		    // any queued tasks.
		    TaskEntry taskEntry	    = (TaskEntry) m_queue.blockingGetFirst();
		    // The sentinel is compared by identity and never reaches executeTask, so the shared
		    // instance is never cleared or put in the cache.
		    if(m_closed || taskEntry == KILL_THREAD_TASK_ENTRY) 
			break;

		    executeTask(taskEntry);
		}			
		debugOut ("Closing thread : " + this.getName());
	    }
    }

    private Deque		    m_queue;
    private int		            m_maxQueueSize;

    private String		    m_threadPoolName;
    private boolean		    m_closed;
    private ThreadPoolPolicy	    m_threadPoolPolicy;
    private int		            m_threadIndex;
    /**
     * Stack of spare entries; m_taskEntryIndex is both the number held and the next free slot.
     */
    private TaskEntry	            m_taskEntryCache[];
    private int		            m_taskEntryIndex;

    private static final int        TASK_ENTRY_CACHE_SIZE   = 0x0064;

    private static int		    DefaultThreadPoolCount  = 0;


    /**
     * Sentinel that killThread puts in the queue; a worker that takes it exits.
     */
    private static final TaskEntry KILL_THREAD_TASK_ENTRY  = new TaskEntry();

    /**
     * Pops the most recently released entry, or allocates a new one when the cache is empty. It is
     * synchronized because threads calling addTask and finishing workers use the cache at the same
     * time.
     */
    private synchronized TaskEntry getTaskEntry() 
    {
	    TaskEntry taskEntry;    
	    if (m_taskEntryIndex == 0)
	        taskEntry	= new TaskEntry();
	    else
	        taskEntry	= m_taskEntryCache[--m_taskEntryIndex];
	    return taskEntry;
    }

    private synchronized void releaseTaskEntry(TaskEntry taskEntry)
    {
	// Clearing the task stops a finished Runnable from staying reachable through the cache. Once
	// the cache holds TASK_ENTRY_CACHE_SIZE entries, further entries are left to garbage
	// collection.
	taskEntry.m_task    = null;
	if(m_taskEntryIndex < TASK_ENTRY_CACHE_SIZE) 
	    m_taskEntryCache [m_taskEntryIndex++] = taskEntry;
    }
    
    static boolean debugEnabled()
    {
        return true;
    }

    static void debugOut(String debugString)
    {
        // debug output is switched off
    }

    private static synchronized String getDefaultThreadPoolName ()
    {
	    // Because of the pre-increment, the first name is DefaultThreadPool:1.
	    return "DefaultThreadPool:" + (++DefaultThreadPoolCount);
    }

    public DefaultThreadPool ()
    {
	    this (new DefaultThreadPoolPolicy(), getDefaultThreadPoolName());
    }


    public DefaultThreadPool (ThreadPoolPolicy threadPoolPolicy
				    , String threadPoolName)
    {
	    m_threadPoolPolicy		= threadPoolPolicy;
	    m_taskEntryIndex		= 0;
	    m_taskEntryCache	    	= new TaskEntry[TASK_ENTRY_CACHE_SIZE];
	    // The name must be set before the policy is attached, because setControllableThreadPool
	    // calls toString to name its controller thread.
	    m_threadPoolName		= threadPoolName;
	    m_threadIndex 		    = 0;
	    m_queue			        = new Deque();

	    // A DefaultThreadPoolPolicy accepts only one pool, so reusing one makes this constructor
	    // throw IllegalStateException.
	    m_threadPoolPolicy.setControllableThreadPool(this);
    }


    private void executeTask (TaskEntry taskEntry)
    {
	    // STARTED makes the policy count one fewer queued task and one fewer idle thread, so it
	    // must be sent before the task runs.
	    m_threadPoolPolicy.threadPoolStateChanged(ControllableThreadPool.TASK_EXECUTION_STARTED);

        if (debugEnabled())
        {
            taskEntry.m_startTime	    = System.currentTimeMillis();
        }
	
        // An Exception from a task is printed and swallowed, so the COMPLETED report still follows
        // and the worker moves on to the next entry.
        try
        {
            taskEntry.m_task.run();
        }
        catch (Exception e)
        {
            System.err.println ("Exception e : " + e.getMessage());
            e.printStackTrace();
        }

        if (debugEnabled())
        {
            taskEntry.m_endTime	    = System.currentTimeMillis();
        }

	    m_threadPoolPolicy.threadPoolStateChanged(
			ControllableThreadPool.TASK_EXECUTION_COMPLETED);
	    // The entry is recycled only after the policy has been told the task is COMPLETED.
	    releaseTaskEntry(taskEntry);
    }
    
    
    public void addTask(Runnable task)
    {
	    TaskEntry taskEntry	    = getTaskEntry();

	    taskEntry.m_task	    = task;

	    if (debugEnabled())
	    {
	        taskEntry.m_creationTime	    = System.currentTimeMillis();
	    }
	
        // The policy is told before the entry is queued, so it may already ask for a thread for
        // this task.
        m_threadPoolPolicy.threadPoolStateChanged(ControllableThreadPool.TASK_ADDED);
	    m_queue.putLast(taskEntry);
    }

    
    public void close()
    {
	    // Workers check this flag after each take, so once it is set they exit rather than run
	    // further entries.
	    m_closed  = true;
	    m_queue.close();
        m_threadPoolPolicy.threadPoolStateChanged(
            ControllableThreadPool.THREAD_POOL_CLOSED);
    }

    
    public void createThread()
    {
	    if(!m_closed) 
	    {
	        // Threads are named after the pool with a running suffix, for example
	        // TestThreadPool-T0, then TestThreadPool-T1.
	        new WorkerThread(m_threadPoolName + "-T" + (m_threadIndex++)).start();
	    }
    }


    public void killThread()
    {
	    // After close no sentinel is queued, because workers exit through m_closed instead.
	    if (!m_closed)
	        m_queue.putFirst(KILL_THREAD_TASK_ENTRY);
    }


    public String toString()
    {
	    return m_threadPoolName;
    }


    
    public static void main(String args[])
    {
	    DefaultThreadPoolPolicy threadPoolPolicy	= 
		new DefaultThreadPoolPolicy(2, 8, 50, 4, 8);
	    DefaultThreadPool threadPool 
		= new DefaultThreadPool(threadPoolPolicy, "TestThreadPool");
	
	    for (int i = 0; i < 100; i++)
	    {
	        // Task sleep times cycle through 0, 100, 200, 300 and 400 ms.
	        threadPool.addTask(new TestTask(100 * (i % 5), i));
	        // After tasks 19, 39, 59, 79 and 99 the loop pauses for 4 seconds, which gives the
	        // policy time in which it may retire idle threads.
	        if (i % 20 == 19)
	        {
		        try
		        {
		            Thread.sleep(4000);
		        }
		        catch (Exception e)
		        {
		            e.printStackTrace();
		        }
	        }
	    }
	    System.out.println("Added all tasks.........");
    }
}
