/*
 * Sieves the primes up to a limit and prints them, then runs once per prime p at p times 100 ms
 * after construction, starting with 2. After each run the scheduler advances to the next prime,
 * and the task removes itself from the scheduler once the primes are used up.
 */
package com.novell.ilogin.mmm.utility.scheduler;

import java.util.Date;

class PrimeNumber implements ScheduleTask
{
	long m_nextExecutionTime;
	long m_firstExecutionTime;
	int m_currentPrime;
	boolean [] m_primes;
	String m_name;
	Scheduler m_scheduler;

	public PrimeNumber(String name, int max, Scheduler scheduler)
	{
		m_scheduler = scheduler;
		m_name = name;

		// The minimum of 10 keeps indices 1 and 2 inside the array.
		if (max < 10) max = 10;

		Date d = new Date();
		m_firstExecutionTime = d.getTime();

		m_primes = new boolean [max+1];

		int sqrt = (int) Math.sqrt (max);

		for (int i = m_primes.length; i-- > 0;)
		{
			m_primes [i] = true;
		}

		m_primes [1] = false;
		m_primes [2] = true;

		// sieve of Eratosthenes
		for (int i = 2; i <= sqrt; i++)
		{
			if (!m_primes [i])
				continue;

			// Marks multiples starting at twice i; for i = 3 this clears 6, 9 and 12. Stopping the
			// outer loop at the square root is enough, since a composite up to max always has a
			// factor no larger than it.
			for (int j = i << 1; j <= max; j += i)
			{
				m_primes [j] = false;
			}
		}

		m_currentPrime = 2;

		m_nextExecutionTime = m_firstExecutionTime + (m_currentPrime * 100);

		for (int i = 1; i < m_primes.length; i++)
		{
			if (!m_primes [i])
				continue;

			System.out.print (i + ", ");
		}

		System.out.println ("");

	}//end constructor for class PrimeNumber

	public void run()
	{
		Date d = new Date();
		System.out.println("Prime Number ("+m_name+") : " + m_currentPrime + ". Current Thread : " + Thread.currentThread().getName()+ ". Time Lapse : "+((d.getTime() - m_firstExecutionTime)/100));
		try
		{
			Thread.sleep (64);
		}
		catch (Exception e) { }

		// The index only reaches the array length after updateNextExecutionTime finds no further
		// prime.
		if (m_currentPrime >= m_primes.length)
			m_scheduler.cancelScheduleTask (this);

	}//end run

	public long getNextExecutionTime()
	{
		return m_nextExecutionTime;
	}//end getNextExecutionTime

	public void updateNextExecutionTime()
	{
		// Index 0 is left true by the sieve but is never reached, because the search only moves
		// upward from 2. When no prime remains, the time is left unchanged, so the task runs once
		// more and then cancels itself.
		do
		{
			++m_currentPrime;
		}
		while (m_currentPrime < m_primes.length && !m_primes [m_currentPrime]);

		if (m_currentPrime < m_primes.length)
			m_nextExecutionTime = m_firstExecutionTime + (m_currentPrime * 100);

	}//end updateNextExecutionTime

}  // End of class PrimeNumber
