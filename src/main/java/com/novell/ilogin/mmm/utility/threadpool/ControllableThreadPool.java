/*
 * Lets a policy add or retire worker threads, and defines the status codes a pool reports to that
 * policy.
 */
package com.novell.ilogin.mmm.utility.threadpool;

public interface ControllableThreadPool
{
    public static final int TASK_ADDED			    = 1;
    public static final int TASK_EXECUTION_STARTED	    = 2;
    public static final int TASK_EXECUTION_COMPLETED    = 3;
    public static final int THREAD_POOL_CLOSED		    = 4;
    public void createThread();
    public void killThread();
}
