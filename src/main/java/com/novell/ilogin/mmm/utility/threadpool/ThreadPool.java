/*
 * Minimal pool contract: submit Runnables with addTask and shut the pool down with close.
 */
package com.novell.ilogin.mmm.utility.threadpool;

public interface ThreadPool 
{
    public void addTask(Runnable task);
    public void close();
}
