/*
 * Prints successive Fibonacci numbers as a scheduled task, running once at construction time and
 * then at offsets of 100 ms times each next Fibonacci value, until the value passes the limit and
 * the time becomes -1, which the scheduler treats as finished.
 */
package com.novell.ilogin.mmm.utility.scheduler;

import java.util.Date;

class FibonacciNumber implements ScheduleTask
{
	int m_first = 0;
	int m_second = 1;
	long m_firstExecutionTime;
	long m_nextExecutionTime;
	int m_max;
	String m_name;

	public FibonacciNumber(String name, int max)
	{
		m_name = name;
		m_max = max;

		Date d = new Date();

		m_firstExecutionTime = d.getTime();

		m_nextExecutionTime = m_firstExecutionTime;
	}

	public long getNextExecutionTime()
	{
		return m_nextExecutionTime;
	}

	public void updateNextExecutionTime()
	{
		if (m_second > m_max) m_nextExecutionTime = -1;
		else
		{
			// Starting from 0 and 1, the pair steps to (1,1), (1,2), (2,3) with no temporary
			// variable.
			m_nextExecutionTime = m_firstExecutionTime + (m_second * 100);

			m_second += m_first;
			m_first = m_second - m_first;

		}
	}//end updateNextExecutionTime

	public void run()
	{
		Date d = new Date();
		System.out.println("Fibonacci Series (" + m_name + "): " + m_first + ". Current Thread : " + Thread.currentThread().getName()+". Time Lapse : "+((d.getTime() - m_firstExecutionTime)/100));
		try
		{
			Thread.sleep (64);
		}
		catch (Exception e) { }
	}
}  // End of class FibonacciNumber
