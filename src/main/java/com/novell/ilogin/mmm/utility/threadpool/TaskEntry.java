/*
 * Queue record pairing a task with the millisecond times it was added, started and finished;
 * toString formats them for debugging.
 */
package com.novell.ilogin.mmm.utility.threadpool;

class TaskEntry
{
    Runnable		m_task;
    long	        m_creationTime;
    long 	        m_startTime;
    long		    m_endTime;

    public String toString()
    {
        return "{Task : " + m_task 
                + ", Add Time : " + m_creationTime
                + ", Start Time : " + m_startTime
                + ", Completed Time : " + m_endTime
                + "}";
    }
}
