package Snmp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SnmpPDUTest
{
    @Test
    public void setRequestEncodesAndDecodesBack() throws Exception
    {
        SnmpAPI api = new SnmpAPI();
        SnmpPDU pdu = new SnmpPDU(api);
        pdu.command = SnmpAPI.SET_REQ_MSG;
        pdu.community = "private";
        pdu.reqid = 4711;
        SnmpVarBind vb = new SnmpVarBind();
        vb.oid = new SnmpOID(".1.3.6.1.2.1.1.5.0");
        vb.variable = new SnmpString("printer-7");
        pdu.variables.addElement(vb);
        // Encoding fills pdu.data, which the second PDU decodes.
        assertTrue(pdu.encode(16));

        // A fresh PDU built from the bytes checks the round trip of community, command, request id
        // and binding.
        SnmpPDU back = new SnmpPDU(api, pdu.data);
        assertTrue(back.decode());
        assertEquals("private", back.community);
        assertEquals(SnmpAPI.SET_REQ_MSG, back.command);
        assertEquals(4711, back.reqid);
        SnmpVarBind got = (SnmpVarBind) back.variables.elementAt(0);
        assertEquals(vb.oid.toString(), got.oid.toString());
        assertEquals("printer-7", got.variable.toString());
    }
}
