package com.novell.ilogin.mmm.utility.scheduler;

class SchedulerQueueEntry implements Comparable
{
	long m_nextExecutionTime;

	public int compareTo(Object qEntry)
	{
		// Times are never negative here, so the subtraction cannot overflow, even against
		// Long.MAX_VALUE.
		long diff = m_nextExecutionTime-((SchedulerQueueEntry)qEntry).m_nextExecutionTime;
		
		if ( diff == 0 )
		{	
			if ( qEntry == this )
			{
				return 0;
			}
			else
			{
				// distinct entries must never compare to 0, otherwise the
				// TreeMap would overwrite one entry with the other
				diff = hashCode() - qEntry.hashCode();
			}
		}
		
		if ( diff < 0 )
		{
			return -1;
		}
		else
		{
			return 1;
		}
	}
}
