package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.utility.scheduler.ScheduleTask;
import com.novell.ilogin.mmm.utility.trace.Tracer;

/**
 * Sends a running agent's heartbeat ("up", under its agent id) to the Observer every heartbeat
 * interval (in seconds).
 */
public class AgentHeartBeat implements ScheduleTask
{
	private Process m_Process;
	private long m_NextExecutionTime;
	private Tracer tracer;

	AgentHeartBeat(Process process)
	{
		m_Process = process;
		tracer = Tracer.getTracer("Service Manager", "Service Manager");
		updateNextExecutionTime();
	}

	/**
	 * A failed send is traced; the next one follows at the next interval.
	 */
	public void run()
	{
		Communication comm = m_Process.communicationObject;
		// Only a running service with a communication object sends a heartbeat. Otherwise the run
		// ends without tracing anything.
		if (comm == null || m_Process.getState() != ServiceDescriptor.RUNNING)
		{
			return;
		}
		try
		{
			// Both a false result and a thrown exception are only traced, so this task stays
			// scheduled.
			if (!comm.sendHeartBeat(String.valueOf(m_Process.getAgentId()), "up"))
			{
				tracer.out(Tracer.ERROR, "AgentHeartBeat: Failed to send HeartBeat of " + m_Process.getServiceName() + ": "
					+ comm.getResponseCode() + " " + comm.getResponseCodeMessage());
			}
		}
		catch (Exception e)
		{
			tracer.out(Tracer.ERROR, "AgentHeartBeat: Failed to send HeartBeat of " + m_Process.getServiceName() + ", " + e);
		}
	}

	public long getNextExecutionTime()
	{
		return m_NextExecutionTime;
	}

	public void updateNextExecutionTime()
	{
		// The interval is in seconds, so 30 gives a next run 30000 ms from now. The long factor
		// keeps large intervals from overflowing int.
		m_NextExecutionTime = System.currentTimeMillis() + m_Process.getHeartBeatInterval() * 1000L;
	}
}
