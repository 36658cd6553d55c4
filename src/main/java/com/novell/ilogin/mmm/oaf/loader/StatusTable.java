package com.novell.ilogin.mmm.oaf.loader;

import java.util.Date;
import java.util.Hashtable;

public class StatusTable
{

	private Hashtable hTable = new Hashtable();

	public static int AGENT_STATE_UNKNOWN = 0;

	public static int AGENT_STATE_UP = 1;

	public static int AGENT_STATE_DOWN = 2;

	void StatusTable()
	{
	}

	/**
	 * registers the agent specified by the name and the state.<br>
	 * if the entry for the agent exist, return false
	 * @param name
	 * @param state
	 * @return
	 */
	public synchronized boolean registerAgent(String name, int state)
	{
		// check for the unique ness of the agent name
		if (hTable.containsKey(name) == true)
		{
			// A duplicate name leaves the existing entry and its state untouched.
			return false;
		}
		AgentState as = new AgentState(name, state);
		hTable.put(name, as);
		return true;
	}

	public synchronized boolean deRegisterAgent(String name)
	{
		if (hTable.containsKey(name) == false)
		{
			return false;
		}
		hTable.remove(name);
		return true;
	}

	public synchronized int getState(String name)
	{
		AgentState as = (AgentState) hTable.get(name);
		if (as != null)
		{
			return as.getAgentState();
		} else
		{
			// Unknown names report AGENT_STATE_UNKNOWN (0) rather than failing.
			return StatusTable.AGENT_STATE_UNKNOWN;
		}
	}

	public synchronized boolean setState(String name, int state)
	{
		if (hTable.containsKey(name) == false)
		{
			return false;
		}
		// Replaces the entry with a fresh one stamped with the current time; names not already
		// registered are never added here.
		AgentState as = new AgentState(name, state);
		as.setAgentState(state);
		as.setAgentTime(new Date());
		hTable.put(name, as);
		return true;
	}

}
