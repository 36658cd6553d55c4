/*
 * Checks the agent loader against the shipped oaf.properties, and the agent scanner against an
 * agent that stops answering. The first test builds the service table from a classpath resource
 * and reads the agent and observer settings back. The second test calls AgentScanner.scan by hand
 * with chosen times, so the outcome does not depend on any background timing.
 */
package com.novell.ilogin.mmm.oaf.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

public class ServiceDatabaseTest
{
    @Test
    public void buildsTheAgentsOfTheShippedSettings() throws Exception
    {
        ServiceDatabase db = new ServiceDatabase(null, null);
        Hashtable services = new Hashtable();
        // The table passed in is filled in place, and the call reports whether building it worked.
        assertTrue(db.buildServiceList(services, new ThreadGroup("t"), "/oaf.properties"));
        assertEquals(3, services.size());
        Process sample = (Process) services.get("SAMPLEAGENT");
        assertEquals("com.novell.ilogin.mmm.oaf.sample.SampleService", sample.className);
        // quoted arguments stay one argument
        assertArrayEquals(new String[] {"-name", "Sample Agent"}, sample.params);
        assertEquals(101, sample.getAgentId());
        assertEquals(5, sample.getAgentPollingInterval());
        // the heartbeat interval is read in minutes and kept in seconds
        assertEquals(60, sample.getHeartBeatInterval());
        // Joins the four observer settings into one address, so a single assertion checks all of
        // them together.
        assertEquals("http://127.0.0.1:8080/mmm/observer", db.getHttpProtocol() + "://" + db.getObserverAddress() + ":" + db.getHttpPort() + db.getHeartBeatURL());
        assertEquals(1, db.getObserverId());
    }

    @Test
    public void scannerReportsAHungAgentDownAndUpAgain() throws Exception
    {
        StatusTable table = new StatusTable();
        // nothing listens there: the reports fail and are only traced
        AgentScanner scanner = new AgentScanner(1, table, new StateInformer("http", "127.0.0.1", 9, "/"));
        Process agent = new Process("Slow", null, null, null);
        // The entry times below, 1000 ms and 3000 ms before now, fall on either side of this
        // limit, so it is taken as 2 seconds.
        agent.agentResponseTimeout = 2;
        table.registerAgent("Slow", StatusTable.AGENT_STATE_UP);
        scanner.addProcess(agent);

        long now = System.currentTimeMillis();
        agent.setTimeEntered(now - 1000);
        // Passing a fixed now makes the elapsed time exact, whatever the clock does between calls.
        scanner.scan(now);
        assertEquals(StatusTable.AGENT_STATE_UP, table.getState("Slow"));
        agent.setTimeEntered(now - 3000);
        scanner.scan(now);
        assertEquals(StatusTable.AGENT_STATE_DOWN, table.getState("Slow"));
        // With the entry time cleared to 0, the next scan no longer sees the agent as waiting and
        // reports it up.
        agent.setTimeEntered(0);
        scanner.scan(now);
        assertEquals(StatusTable.AGENT_STATE_UP, table.getState("Slow"));
    }
}
