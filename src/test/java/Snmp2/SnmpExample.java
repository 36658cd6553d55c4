/*
 * Runs a table-driven agent on a free local port and drives it with one manager session: a get, a
 * set and a get again of an object named through the loaded MIB, then a get-next walk. A second
 * session then listens, a third sends it a v1 trap, and the main thread waits on a one-slot queue
 * filled by the listener's callback.
 */
package Snmp2;

import java.io.File;
import java.net.InetAddress;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import snmpagent.TableAgent;

/**
 * The SNMP manager against the agent stand-in on 127.0.0.1: a get and a set by MIB name (the
 * MIB src/test/resources/Snmp2/TEST-DEVICE-MIB.txt), a get-next walk of the agent's objects, and
 * a v1 trap sent to a listening session.
 */
public class SnmpExample
{
    public static void main(String[] args) throws Exception
    {
        TableAgent agent = new TableAgent("public", "private");
        agent.load(TableAgent.class.getResourceAsStream("/snmpagent/table.txt"));
        // Port 0 lets the agent take any free port; the one it bound is returned and becomes the
        // session's remote_port.
        int port = agent.start(0);
        SnmpAPI api = new SnmpAPI();
        api.start();
        // Loading the MIB into api lets later calls use names such as testLabel.0 and print
        // resolved names during the walk.
        new MibModule(new File(SnmpExample.class.getResource("/Snmp2/TEST-DEVICE-MIB.txt").toURI()).getPath(), api, false);

        SnmpSession session = new SnmpSession(api);
        session.peername = "127.0.0.1";
        session.remote_port = port;
        session.community = "public";
        session.writeCommunity = "private";
        session.timeout = 1000;
        session.open();

        System.out.println("get testLabel.0: " + session.get("testLabel.0"));
        System.out.println("set testLabel.0: " + session.set("testLabel.0", "front desk"));
        System.out.println("get testLabel.0: " + session.get("testLabel.0"));

        System.out.println("walk:");
        SnmpOID oid = new SnmpOID(".1.3.6.1");
        // Each round asks for the object after oid and feeds the answered name back in, so the
        // walk advances one object per request until the agent stops answering normally.
        while (true) {
            SnmpPDU pdu = new SnmpPDU(api);
            pdu.command = SnmpAPI.GETNEXT_REQ_MSG;
            pdu.addNull(oid);
            SnmpPDU answer = session.syncSend(pdu);
            if (answer == null || answer.errstat != 0)
                break;      // no answer, or past the agent's last object
            SnmpVarBind next = (SnmpVarBind) answer.variables.firstElement();
            System.out.println("  " + new SnmpOID(next.oid.toString(), api) + " = " + next.variable);
            oid = next.oid;
        }
        session.close();

        // a listening session on a port of its own, and a trap sent to it
        final ArrayBlockingQueue<SnmpPDU> traps = new ArrayBlockingQueue<SnmpPDU>(1);
        SnmpSession listener = new SnmpSession(api);
        listener.community = "public";
        listener.client = new SnmpClient() {
            public boolean authenticate(SnmpPDU pdu, String community) { return community.equals(pdu.community); }
            // offer fails once the queue holds a trap, so only the first one is kept; a null PDU
            // is ignored.
            public boolean callback(SnmpSession s, SnmpPDU pdu, int reqid) { return pdu != null && traps.offer(pdu); }
            public void debugPrint(String s) { }
        };
        listener.open();

        SnmpSession sender = new SnmpSession(api);
        sender.peername = "127.0.0.1";
        // The listener was opened with no port of its own set, so the local_port it holds after
        // open is where the trap goes.
        sender.remote_port = listener.local_port;
        sender.community = "public";
        sender.open();
        SnmpPDU trap = new SnmpPDU(api);
        trap.command = SnmpAPI.TRP_REQ_MSG;
        trap.enterprise = new SnmpOID(".1.3.6.1.4.1.23.99");
        trap.agent_addr = InetAddress.getByName("127.0.0.1");
        // Generic type 6 is the enterprise-specific kind, so enterprise and specific_type identify
        // the trap.
        trap.trap_type = 6;
        trap.specific_type = 1;
        trap.time = 100;
        SnmpVarBind vb = new SnmpVarBind();
        vb.oid = new SnmpOID("testLabel.0", api);
        vb.variable = new SnmpString("paper out");
        trap.variables = new Vector();
        trap.variables.addElement(vb);
        sender.send(trap);
        sender.close();

        // Waits at most five seconds; null means no trap arrived.
        SnmpPDU got = traps.poll(5, TimeUnit.SECONDS);
        System.out.println(got == null ? "no trap received"
            : "trap received from " + got.agent_addr.getHostAddress() + ": enterprise " + got.enterprise
                + ", specific " + got.specific_type + ", " + got.variables.firstElement());
        listener.close();
        agent.stop();
        // Exits explicitly so the JVM ends here even if other threads are still running.
        System.exit(0);
    }
}
