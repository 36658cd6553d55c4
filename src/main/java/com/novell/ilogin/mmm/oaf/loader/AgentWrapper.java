package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.utility.scheduler.ScheduleTask;
import com.novell.ilogin.mmm.utility.trace.Tracer;

/**
 * Schedules an agent: its execute method runs every polling interval (in seconds).
 */
public class AgentWrapper implements ScheduleTask
{
	private Process m_Process;
	private long m_NextExecutionTime;
	private Tracer tracer;

	AgentWrapper(Process process)
	{
		m_Process = process;
		tracer = Tracer.getTracer("Service Manager", "Service Manager");
		updateNextExecutionTime();
	}

	/**
	 * A failing agent is traced and stays scheduled.
	 */
	public void run()
	{
		try
		{
			m_Process.execute();
		}
		catch (Throwable t)
		{
			// execute skipped its own reset when the agent threw, so the time is cleared here.
			// Otherwise the scanner would keep counting this call as hung.
			m_Process.setTimeEntered(0);
			tracer.out(Tracer.ERROR, "AgentWrapper: agent '" + m_Process.getServiceName() + "' failed, " + t, t);
		}
	}

	public long getNextExecutionTime()
	{
		return m_NextExecutionTime;
	}

	public void updateNextExecutionTime()
	{
		// The interval is in seconds, so 10 gives 10000 ms.
		m_NextExecutionTime = System.currentTimeMillis() + m_Process.getAgentPollingInterval() * 1000L;
	}
}
