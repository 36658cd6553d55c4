/*
 * Strategy attached to a ControllableThreadPool and told of its status changes through
 * threadPoolStateChanged.
 */
package com.novell.ilogin.mmm.utility.threadpool;

public interface ThreadPoolPolicy
{
    public void setControllableThreadPool(ControllableThreadPool threadPool);
    public void threadPoolStateChanged(int status);
}
