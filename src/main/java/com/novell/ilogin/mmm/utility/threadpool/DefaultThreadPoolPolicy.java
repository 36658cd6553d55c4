/*
 * Sizes a ControllableThreadPool from counts that the pool reports through threadPoolStateChanged:
 * tasks queued but not started, and threads idle. A Controller thread calls run once per control
 * interval. Each call advances a tick counter, then asks for one more thread when queued tasks
 * outnumber idle threads, or retires one when idle threads outnumber queued tasks, staying within
 * the minimum and maximum. Delays, counted in ticks, between changes stop the pool from growing or
 * shrinking on every event. run and threadPoolStateChanged are synchronized, so timer ticks and
 * pool events update the counters one at a time.
 */
package com.novell.ilogin.mmm.utility.threadpool;

public class DefaultThreadPoolPolicy implements ThreadPoolPolicy , Runnable
{
    /**
     * Timer thread that sleeps m_timerInterval milliseconds and then runs the task, until close is
     * called. After close, it ends at its next wake-up.
     */
    static class Controller extends Thread 
    {
        private Runnable		m_task;
        private int			    m_timerInterval;
        private boolean		    m_closed;

        public Controller (String name, Runnable task, int timerInterval) 
        {
            super(name);
            m_task			        = task;
            m_timerInterval		    = timerInterval;
            m_closed                = false;
        }
        
        public void close()
        {
            m_closed                = true;
        }

        public void run() 
        {
            while(true) 
	        {
                try
                {
                    // An interruption only cuts the wait short; the loop carries on.
                    Thread.sleep(m_timerInterval);
                }
                catch (Exception e){}
	            
	            if (m_closed)
	            {
	                break;
	            }
                m_task.run();
            }	    
        }
    }


    //--------------------------------------------
    // private data elements
    //--------------------------------------------
    private int		            m_minimumThreadCount;
    private int		            m_maximumThreadCount;
    private int		            m_threadAddDelay;
    private int		            m_threadKillDelay;
    private int		            m_controlTimerInterval;
    /**
     * Threads counted as free for a task. A created thread counts as idle at once, a started task
     * subtracts one and a finished task adds it back.
     */
    private int		            m_idleThreadCount;
    private int		            m_totalThreadCount;
    /**
     * Tasks added but not yet started.
     */
    private int		            m_queueSize;

    /**
     * Controller ticks so far; the next add time and next kill time below are measured in these
     * ticks.
     */
    private int		            m_controlTimerCount;
    private int		            m_nextThreadAddTime;
    private int		            m_nextThreadKillTime;

    private boolean             m_closed;

    private ControllableThreadPool m_threadPool;

    private Controller          m_controller;

    //--------------------------------------------
    // Constants
    //--------------------------------------------

    public static final int DEFAULT_MINIMUM_THREADS		= 2;
    public static final int DEFAULT_MAXIMUM_THREADS		= 8;
    public static final int DEFFAULT_CONTROLLER_TIMER_INTERVAL	= 100;
    public static final int DEFAULT_THREAD_ADD_DELAY	= 8;
    public static final int DEFAULT_THREAD_KILL_DELAY	= 16;


    //--------------------------------------------
    // public constructors
    //--------------------------------------------

    public DefaultThreadPoolPolicy ()
    {
	    this (DEFAULT_MINIMUM_THREADS, DEFAULT_MAXIMUM_THREADS
	    , DEFFAULT_CONTROLLER_TIMER_INTERVAL, DEFAULT_THREAD_ADD_DELAY
	    , DEFAULT_THREAD_KILL_DELAY);
    }


    public DefaultThreadPoolPolicy (int minimumThreadCount
				    , int maximumThreadCount)
    {
	    this (minimumThreadCount, maximumThreadCount
	        , DEFFAULT_CONTROLLER_TIMER_INTERVAL, DEFAULT_THREAD_ADD_DELAY
		    , DEFAULT_THREAD_KILL_DELAY);
    }

    public DefaultThreadPoolPolicy (int minimumThreadCount
					, int maximumThreadCount
					, int controlTimerInterval
					, int threadAddDelay
				    , int threadKillDelay)
    {
	    m_minimumThreadCount	    = minimumThreadCount;
	    m_maximumThreadCount	    = maximumThreadCount;
	    m_threadAddDelay		    = threadAddDelay;
	    m_threadKillDelay       	= threadKillDelay;
	    // No thread can be killed until an addition sets a real kill time.
	    m_nextThreadKillTime	    = Integer.MAX_VALUE;
	    // Zero still needs one tick to pass, because addThreadsIfReqd requires this time to be
	    // strictly less than the tick count, so no thread starts before the controller's first
	    // tick.
	    m_nextThreadAddTime	        = 0;
	    m_controlTimerInterval	    = controlTimerInterval;
	    m_controlTimerCount	        = 0;
    }


    public void setControllableThreadPool(
			    ControllableThreadPool threadPool) 
			    throws IllegalStateException
    {
	    if(m_threadPool != null) 
	    {
	        throw new IllegalStateException(
	            "ControllableThreadPool is already set.");
	    }
	
	    m_threadPool 	    = threadPool;

	    // The controller starts as soon as the pool is attached and is named after it, for example
	    // TestThreadPool:Policy.
	    m_controller	= new Controller(
		threadPool.toString() + ":Policy", this, m_controlTimerInterval);
	    m_controller.start();
    }


    /**
     * Retires one thread when idle threads exceed queued tasks and the kill time has passed. The
     * fewer threads remain idle, the longer the next kill waits: with max 8, kill delay 16, tick
     * 200 and 3 idle threads left, the next kill is at 200 + (8 - 3) * 16 = 280. With add delay 8,
     * the next addition moves to 200 + 8 * 8 = 264.
     */
    private void killThreadsIfReqd()
    {
	    if (m_idleThreadCount > m_queueSize 
	            && m_nextThreadKillTime < m_controlTimerCount)
	    {
	        DefaultThreadPool.debugOut (
			    "Killing Thread - {Thread Count : "
			    +m_totalThreadCount+", TimerInterval : "
			    +m_controlTimerCount+"}");

	        m_threadPool.killThread();
	        // The counts drop at once, even though the worker exits only when it takes the
	        // sentinel.
	        m_totalThreadCount--;
	        m_idleThreadCount--;
	        m_nextThreadAddTime	= m_controlTimerCount +  
			    m_maximumThreadCount * m_threadAddDelay;
	        m_nextThreadKillTime    = m_controlTimerCount + 
			    (m_maximumThreadCount - m_idleThreadCount) * 
					m_threadKillDelay;
	    }
    }

    /**
     * Adds one thread when queued tasks exceed idle threads and the add time has passed. The wait
     * grows with the number of threads above the minimum: with min 2, add delay 8 and tick 10, a
     * third thread sets the next add to 10 + (3 - 2) * 8 = 18. Below the minimum the factor is
     * negative, for example 10 + (1 - 2) * 8 = 2, so the next tick qualifies. Each addition also
     * moves the next kill to 10 + 8 * 16 = 138 when max is 8 and the kill delay is 16.
     */
    private void addThreadsIfReqd()
    {
	    if (m_queueSize > m_idleThreadCount 
	            && m_nextThreadAddTime < m_controlTimerCount)
	    {
	        DefaultThreadPool.debugOut ("Creating Thread"
			+ "- {Thread Count : " + m_totalThreadCount
			+ ", TimerInterval : " + m_controlTimerCount + "}");

	        m_threadPool.createThread();
	        m_totalThreadCount++;
	        m_idleThreadCount++;
	        m_nextThreadAddTime  = m_controlTimerCount + 
		        (m_totalThreadCount - m_minimumThreadCount) * 
		            m_threadAddDelay;
	        m_nextThreadKillTime = m_controlTimerCount + 
		        m_maximumThreadCount * m_threadKillDelay;
	    }
    }

    /**
     * Timer step. Only one of add or kill is tried per tick, chosen by whether queued tasks exceed
     * idle threads, and the count checks keep the pool between the minimum and the maximum.
     */
    public synchronized void run()
    {
	    // After close the tick count stops advancing.
	    if (m_closed)
	        return;

	    m_controlTimerCount++;

	    if (m_queueSize > m_idleThreadCount)
	    {
	        if (m_totalThreadCount < m_maximumThreadCount)
		        addThreadsIfReqd();
	    }
	    else
	    {
	        if (m_totalThreadCount > m_minimumThreadCount)
		        killThreadsIfReqd();
	    }
    }


    public synchronized void threadPoolStateChanged(int status)
    {
	    switch(status) 
	    {
	    // A new task may start a thread at once, but only if the add time is already below the
	    // current tick; otherwise the controller adds it on a later tick.
	    case ControllableThreadPool.TASK_ADDED:
		    m_queueSize++;
		    if(m_totalThreadCount >= m_maximumThreadCount) 
		        break;

		    addThreadsIfReqd();
		    break;

	    case ControllableThreadPool.TASK_EXECUTION_STARTED:
		    m_queueSize--;
		    m_idleThreadCount--;
		    break;

	    // A finishing worker lets the policy retire a thread straight away instead of waiting for
	    // the next tick.
	    case ControllableThreadPool.TASK_EXECUTION_COMPLETED:
		    m_idleThreadCount++;
		    if (m_totalThreadCount > m_minimumThreadCount)
		        killThreadsIfReqd();
		    break;
	    // Stops the controller; the pool's close deals with its own workers.
	    case ControllableThreadPool.THREAD_POOL_CLOSED:
		    m_closed	= true;
		    m_controller.close();
	        break;
	    default:
	        break;
	    }
    }
}
