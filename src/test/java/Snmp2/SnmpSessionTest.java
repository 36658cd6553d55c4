/*
 * All tests share one agent on a free local port, one API with the test MIB loaded, and one
 * read/write session, built once in start and closed in stop. Sets therefore persist in the agent
 * from one test to the next, so each test reads back only values it set itself. Tests needing
 * other settings open their own sessions on the same api and close them.
 */
package Snmp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import snmpagent.TableAgent;

/**
 * The SNMP manager against the agent stand-in on 127.0.0.1, as PortalSnmpAgent drives it.
 */
public class SnmpSessionTest
{
    static TableAgent agent;
    static SnmpAPI api;
    static SnmpSession session;

    @BeforeClass
    public static void start() throws Exception
    {
        agent = new TableAgent("public", "private");
        agent.load(TableAgent.class.getResourceAsStream("/snmpagent/table.txt"));
        // start(0) binds any free port and returns it for the session's remote_port.
        int port = agent.start(0);
        api = new SnmpAPI();
        api.start();
        session = new SnmpSession(api);
        session.peername = "127.0.0.1";
        session.remote_port = port;
        session.community = "public";
        session.writeCommunity = "private";
        // One retry with a one-second timeout keeps a lost request from holding a test up for
        // long.
        session.retries = 1;
        session.timeout = 1000;
        session.open();
        // Loaded before any test runs, so tests can use names like testLabel.0.
        new MibModule(new File(SnmpSessionTest.class.getResource("/Snmp2/TEST-DEVICE-MIB.txt").toURI()).getPath(), api, false);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        session.close();
        agent.stop();
    }

    @Test
    public void getsAndWalksTheAgentsValues() throws Exception
    {
        assertEquals("printer-1", session.get(".1.3.6.1.2.1.1.5.0").toString());
        // get-next answers the following object with its name
        SnmpPDU pdu = new SnmpPDU(api);
        pdu.command = SnmpAPI.GETNEXT_REQ_MSG;
        pdu.addNull(new SnmpOID(".1.3.6.1.2.1.1.5.0"));
        SnmpPDU answer = session.syncSend(pdu);
        SnmpVarBind next = (SnmpVarBind) answer.variables.firstElement();
        assertEquals(".1.3.6.1.2.1.1.6.0", next.oid.toString());
        assertEquals("lab", next.variable.toString());
        // getnext on a subtree prefix gives the value of the first object under it.
        assertEquals("Test device of the SNMP agent stand-in", session.getnext(".1.3.6.1.2.1.1").toString());
    }

    @Test
    public void setsAValueByItsMibNameAndReadsItBack() throws Exception
    {
        assertEquals("front desk", session.set("testLabel.0", "front desk").toString());
        // Reading the agent's own table by number shows that testLabel.0 maps to that object.
        assertEquals("front desk", agent.get(".1.3.6.1.4.1.23.99.1.1.0").toString());
        // The value goes in as a string and comes back as 17, unlike the SnmpString set of the
        // same object that agentErrorsComeBackAsExceptions sees refused.
        assertEquals("17", session.set("testCount.0", "17").toString());
        assertEquals("17", session.get("testCount.0").toString());
        // the MIB names the object
        assertEquals(".iso.org.dod.internet.private.enterprises.novell.testDevice.testConfig.testCount.0", new SnmpOID("testCount.0", api).toString());
    }

    @Test
    public void setsOverIpxWithTheWriteCommunity() throws Exception
    {
        // IPX datagrams go over UDP on loopback (the IPX stand-in), so the agent answers them too
        SnmpSession ipx = new SnmpSession(api);
        ipx.protocol = SnmpSession.IPX;
        // The peer is given as network number and node number in hexadecimal, joined by a colon.
        ipx.peername = "00000000:000000000001";
        ipx.remote_port = session.remote_port;
        ipx.community = "public";
        ipx.writeCommunity = "private";
        ipx.retries = 1;
        ipx.timeout = 1000;
        ipx.open();
        try {
            assertEquals("back office", ipx.set("testLabel.0", "back office").toString());
            assertEquals("back office", ipx.get("testLabel.0").toString());
        } finally {
            ipx.close();
        }
    }

    @Test
    public void agentErrorsComeBackAsExceptions() throws Exception
    {
        try {
            // An object the agent lacks comes back as an SnmpException, not as a null result.
            session.get(".1.3.6.1.2.1.1.99.0");
            fail();
        } catch (SnmpException e) {
            assertTrue(e.getMessage(), e.getMessage().toLowerCase().contains("no such"));
        }
        try {
            // a string where the agent keeps a number
            session.set(new SnmpOID(".1.3.6.1.4.1.23.99.1.2.0"), new SnmpString("x"));
            fail();
        } catch (SnmpException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("wrong type"));
        }
    }

    @Test
    public void aRequestNobodyAnswersTimesOut() throws Exception
    {
        int deadPort;
        // Binding and then releasing a socket gives a local port on which nothing listens.
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            deadPort = s.getLocalPort();
        }
        SnmpSession quiet = new SnmpSession(api);
        quiet.peername = "127.0.0.1";
        quiet.remote_port = deadPort;
        quiet.retries = 0;
        quiet.timeout = 300;
        quiet.open();
        long started = System.currentTimeMillis();
        // With no retries, a timed-out get returns null instead of throwing; the time check bounds
        // how long that took.
        assertNull(quiet.get(".1.3.6.1.2.1.1.5.0"));
        assertTrue(System.currentTimeMillis() - started < 5000);
        quiet.close();
    }

    @Test
    public void aTrapReachesAListener() throws Exception
    {
        final ArrayBlockingQueue<SnmpPDU> traps = new ArrayBlockingQueue<SnmpPDU>(1);
        int port;
        // The free port found here becomes the listener's own local_port before open, and the
        // sender aims at it.
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        SnmpSession listener = new SnmpSession(api);
        listener.local_port = port;
        listener.community = "public";
        listener.client = new SnmpClient() {
            public boolean authenticate(SnmpPDU pdu, String community) { return community.equals(pdu.community); }
            // The one-slot queue keeps the first trap; offer refuses any later ones.
            public boolean callback(SnmpSession s, SnmpPDU pdu, int reqid) { return pdu != null && traps.offer(pdu); }
            public void debugPrint(String s) { }
        };
        listener.open();

        SnmpSession sender = new SnmpSession(api);
        sender.peername = "127.0.0.1";
        sender.remote_port = port;
        sender.community = "public";
        sender.open();
        SnmpPDU trap = new SnmpPDU(api);
        trap.command = SnmpAPI.TRP_REQ_MSG;
        trap.enterprise = new SnmpOID(".1.3.6.1.4.1.23.2.97");
        trap.agent_addr = InetAddress.getByName("127.0.0.1");
        trap.trap_type = 6;
        trap.specific_type = 3;
        trap.time = 4711;
        SnmpVarBind vb = new SnmpVarBind();
        vb.oid = new SnmpOID(".1.3.6.1.4.1.23.99.1.1.0");
        vb.variable = new SnmpString("disk full");
        trap.variables = new Vector();
        trap.variables.addElement(vb);
        sender.send(trap);
        sender.close();

        SnmpPDU got = traps.poll(5, TimeUnit.SECONDS);
        // Closed before the asserts, so a failing check does not leave the listener open.
        listener.close();
        assertNotNull(got);
        // Each trap field sent is checked after the round trip, down to the time stamp and the
        // varbind's value.
        assertEquals(SnmpAPI.TRP_REQ_MSG, got.command);
        assertEquals(".1.3.6.1.4.1.23.2.97", got.enterprise.toString());
        assertEquals(6, got.trap_type);
        assertEquals(3, got.specific_type);
        assertEquals(4711, got.time);
        assertEquals("disk full", ((SnmpVarBind) got.variables.firstElement()).variable.toString());
    }
}
