package com.novell.ilogin.mmm.oaf.loader;

import com.novell.ilogin.mmm.utility.trace.Tracer;

import java.util.Date;
import java.util.Vector;

/**
 * Daemon thread that checks the started agents every interval (in seconds). An agent whose
 * execute call has been running longer than its response timeout (in seconds) is marked down in
 * the StatusTable and reported down to the Observer; once the call returns it is marked and
 * reported up again.
 */
public class AgentScanner extends Thread
{
	private int m_Interval;
	private StatusTable m_StatusTable;
	private StateInformer m_StateInformer;
	private Vector m_Processes = new Vector();
	private Tracer tracer;

	public AgentScanner(int interval, StatusTable statusTable, StateInformer stateInformer)
	{
		super("Service Manager Agent Scanner");
		setDaemon(true);
		m_Interval = interval;
		m_StatusTable = statusTable;
		m_StateInformer = stateInformer;
		tracer = Tracer.getTracer("Service Manager", "Service Manager");
	}

	public void addProcess(Process process)
	{
		m_Processes.addElement(process);
	}

	public void removeProcess(Process process)
	{
		m_Processes.removeElement(process);
	}

	public void run()
	{
		while (true)
		{
			try
			{
				// An interrupt only cuts this sleep short. The loop goes on and scans at once.
				sleep(m_Interval * 1000L);
			}
			catch (InterruptedException e)
			{
			}
			scan(new Date().getTime());
		}
	}

	/**
	 * One pass over the agents at the given time.
	 */
	void scan(long now)
	{
		// This pass works on a copy, so processes can be added or removed while it runs.
		Object[] processes = m_Processes.toArray();
		for (int i = 0; i < processes.length; i++)
		{
			Process process = (Process) processes[i];
			long entered = process.getTimeEntered();
			// A time entered of 0 means no agent call is in progress. With a timeout of 5, a call
			// entered 6000 ms ago counts as hung.
			boolean hung = entered != 0 && (now - entered) > process.getAgentResponseTimeout() * 1000L;
			String name = process.getServiceName();
			int state = m_StatusTable.getState(name);

			// Only a change of state is traced and reported, so a hung agent is reported down
			// once, not on every pass.
			if (hung && state == StatusTable.AGENT_STATE_UP)
			{
				tracer.out(Tracer.ERROR, "AgentScanner: agent '" + name + "' does not respond");
				m_StatusTable.setState(name, StatusTable.AGENT_STATE_DOWN);
				inform(process, StateInformer.STATE_DOWN);
			}
			else if (!hung && state == StatusTable.AGENT_STATE_DOWN)
			{
				tracer.out(Tracer.INFO, "AgentScanner: agent '" + name + "' responds again");
				m_StatusTable.setState(name, StatusTable.AGENT_STATE_UP);
				inform(process, StateInformer.STATE_UP);
			}
		}
	}

	private void inform(Process process, int state)
	{
		try
		{
			m_StateInformer.sendStateInfoURL(process.getAgentId(), state);
		}
		catch (Exception e)
		{
			tracer.out(Tracer.ERROR, "AgentScanner: Failed to inform Observer regarding agent " + process.getServiceName() + " " + e, e);
		}
	}
}
