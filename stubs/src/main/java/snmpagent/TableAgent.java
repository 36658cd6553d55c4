// Stands in for the SNMP agent of a managed device, which can't be had here: it answers SNMP v1
// and v2c get, get-next and set requests on 127.0.0.1 from a table of object values it keeps.
// The SNMP encoding is SNMP4J's (a served library). Reads take the read community, sets the write
// community; a request with another community is dropped, as an agent does.
package snmpagent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class TableAgent implements CommandResponder
{
    private final TreeMap<OID, Variable> table = new TreeMap<OID, Variable>();
    private final String readCommunity;
    private final String writeCommunity;
    private DefaultUdpTransportMapping transport;
    private Snmp snmp;

    public TableAgent(String readCommunity, String writeCommunity)
    {
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
    }

    /**
     * Adds the values of a table file: one "oid type value" line each, type s (octet string),
     * i (integer), t (time ticks) or o (object identifier); '#' starts a comment.
     */
    public void load(InputStream in) throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) continue;
            String[] f = line.split("\\s+", 3);
            String value = f.length > 2 ? f[2] : "";
            Variable v;
            switch (f[1].charAt(0)) {
                case 'i': v = new Integer32(Integer.parseInt(value)); break;
                case 't': v = new TimeTicks(Long.parseLong(value)); break;
                case 'o': v = new OID(value); break;
                default:  v = new OctetString(value);
            }
            put(f[0], v);
        }
    }

    public synchronized void put(String oid, Variable value)
    {
        table.put(new OID(oid), value);
    }

    public synchronized Variable get(String oid)
    {
        return table.get(new OID(oid));
    }

    /**
     * Listens on 127.0.0.1 at the port (0: a free one) and returns the port.
     */
    public int start(int port) throws IOException
    {
        transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), port));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        snmp = new Snmp(dispatcher, transport);
        snmp.addCommandResponder(this);
        transport.listen();
        return transport.getListenAddress().getPort();
    }

    public void stop() throws IOException
    {
        snmp.close();
    }

    public void processPdu(CommandResponderEvent event)
    {
        PDU request = event.getPDU();
        if (request == null) return;
        int type = request.getType();
        // GetBulk requests are dropped unanswered here, so a v2c manager that sends one times out,
        // whereas a v2c agent answers GetBulk.
        if (type != PDU.GET && type != PDU.GETNEXT && type != PDU.SET) return;
        String community = new String(event.getSecurityName());
        if (!(type == PDU.SET ? writeCommunity : readCommunity).equals(community)) return;
        boolean v1 = event.getMessageProcessingModel() == MessageProcessingModel.MPv1;

        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        response.setErrorStatus(PDU.noError);
        response.setErrorIndex(0);
        synchronized (this) {
            for (int i = 0; i < response.size() && response.getErrorStatus() == PDU.noError; i++) {
                VariableBinding vb = response.get(i);
                Variable value = table.get(vb.getOid());
                // In v2c a missing object always gets noSuchObject in this agent, even where a
                // device's agent would answer noSuchInstance for a known object that lacks the
                // requested instance.
                if (type == PDU.GET) {
                    if (value != null) vb.setVariable(value);
                    else if (v1) fail(response, PDU.noSuchName, i);
                    else vb.setVariable(Null.noSuchObject);
                } else if (type == PDU.GETNEXT) {
                    Map.Entry<OID, Variable> next = table.higherEntry(vb.getOid());
                    if (next != null) {
                        vb.setOid(next.getKey());
                        vb.setVariable(next.getValue());
                    } else if (v1) fail(response, PDU.noSuchName, i);
                    else vb.setVariable(Null.endOfMibView);
                } else if (value == null) {
                    fail(response, v1 ? PDU.noSuchName : PDU.notWritable, i);
                } else if (value.getSyntax() != vb.getVariable().getSyntax()) {
                    // Only the value's syntax is compared, so a value of the right type but
                    // outside a device's allowed range or length is stored, where a device's agent
                    // could answer wrongValue or wrongLength.
                    fail(response, v1 ? PDU.badValue : PDU.wrongType, i);
                }
            }
            if (type == PDU.SET && response.getErrorStatus() == PDU.noError) {
                for (int i = 0; i < response.size(); i++) {
                    table.put(response.get(i).getOid(), response.get(i).getVariable());
                }
            }
        }
        if (response.getErrorStatus() != PDU.noError) {
            // an error answer carries the request's bindings as they came
            int status = response.getErrorStatus(), index = response.getErrorIndex();
            response = (PDU) request.clone();
            response.setType(PDU.RESPONSE);
            response.setErrorStatus(status);
            response.setErrorIndex(index);
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                event.getStateReference(), new StatusInformation());
        } catch (Exception e) {
            System.err.println("TableAgent: cannot answer: " + e);
        }
        event.setProcessed(true);
    }

    private static void fail(PDU response, int status, int index)
    {
        response.setErrorStatus(status);
        response.setErrorIndex(index + 1);
    }

    /**
     * Runs the agent: TableAgent [port [read community [write community]]], with the table of
     * snmpagent/table.txt.
     */
    public static void main(String[] args) throws Exception
    {
        TableAgent agent = new TableAgent(args.length > 1 ? args[1] : "public", args.length > 2 ? args[2] : "private");
        agent.load(TableAgent.class.getResourceAsStream("/snmpagent/table.txt"));
        int port = agent.start(args.length > 0 ? Integer.parseInt(args[0]) : 16161);
        System.out.println("SNMP agent stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }
}
