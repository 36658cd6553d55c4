package com.novell.ilogin.mmm.oaf.loader;

import java.util.Date;

/**
 * One entry of the StatusTable: an agent's name, its state and when that state was set.
 */
public class AgentState
{
	private String m_AgentName;
	private int m_AgentState;
	private Date m_AgentTime;

	public AgentState(String name, int state)
	{
		m_AgentName = name;
		m_AgentState = state;
		// This is the time the entry was built. setAgentState does not change it.
		m_AgentTime = new Date();
	}

	public String getAgentName()
	{
		return m_AgentName;
	}

	public int getAgentState()
	{
		return m_AgentState;
	}

	public void setAgentState(int state)
	{
		m_AgentState = state;
	}

	public Date getAgentTime()
	{
		return m_AgentTime;
	}

	public void setAgentTime(Date time)
	{
		m_AgentTime = time;
	}
}
