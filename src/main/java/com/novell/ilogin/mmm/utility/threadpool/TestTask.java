/*
 * Sample workload for DefaultThreadPool.main that sleeps the given number of milliseconds; an
 * interruption is printed and ends the task.
 */
package com.novell.ilogin.mmm.utility.threadpool;

class TestTask implements Runnable
{
	int m_taskTime;
	int m_taskIndex;
	
	public TestTask(int taskTime, int taskIndex)
	{
		m_taskTime	= taskTime;
		m_taskIndex	= taskIndex;
	}
	
	public void run()
	{
		try
		{
			Thread.sleep(m_taskTime);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
}
