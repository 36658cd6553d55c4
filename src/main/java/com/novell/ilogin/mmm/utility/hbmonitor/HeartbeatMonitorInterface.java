package com.novell.ilogin.mmm.utility.hbmonitor;

import com.novell.ilogin.mmm.base.AgentCommonLog;

import java.util.Collection;

/**
 * Hook the monitor calls. processEventLog runs on the monitor thread for timeouts and on the
 * caller's thread for newHeartbeat.
 */
public interface HeartbeatMonitorInterface {

    /*
     * Send the event log back to the sender. The collection will always contain AgentCommonLog objects.
     */
    void processEventLog( Collection eventLog);
    /*
     * Create an agent log. Return preprocessed AgentCommonLog objects so that are id is filled correctly and
     * all the necessary information is set.
     */
    AgentCommonLog createAgentLog( AgentCommonLog acLog, int observerID, String monObjName, int monIdentityNum, String monIpAddress);
}
