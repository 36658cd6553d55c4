/*
 * Round-trip tests for SNMP message encoding. Each test builds a PDU with one variable binding and
 * encodes it. It then decodes the produced bytes into a second PDU and checks that the header
 * fields and the bound value come back unchanged.
 */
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
        assertTrue(pdu.encode(16));

        // This constructor takes the bytes that encode left in pdu.data, so decode reads exactly
        // what encode wrote.
        SnmpPDU back = new SnmpPDU(api, pdu.data);
        assertTrue(back.decode());
        assertEquals("private", back.community);
        assertEquals(SnmpAPI.SET_REQ_MSG, back.command);
        assertEquals(4711, back.reqid);
        SnmpVarBind got = (SnmpVarBind) back.variables.elementAt(0);
        assertEquals(vb.oid.toString(), got.oid.toString());
        assertEquals("printer-7", got.variable.toString());
    }

    @Test
    public void counter64KeepsItsHighHalfOnTheWire() throws Exception
    {
        SnmpAPI api = new SnmpAPI();
        SnmpPDU pdu = new SnmpPDU(api);
        pdu.command = SnmpAPI.GET_RSP_MSG;
        SnmpVarBind vb = new SnmpVarBind();
        vb.oid = new SnmpOID(".1.3.6.1.2.1.31.1.1.1.6.1");
        // The long array holds the low half first and the high half second, so {5, 1} is 1×2^32 +
        // 5 = 0x100000005, the text the decoded value must show.
        vb.variable = new SnmpCounter64(new long[] { 5, 1 });
        pdu.variables.addElement(vb);
        assertTrue(pdu.encode(16));

        SnmpPDU back = new SnmpPDU(api, pdu.data);
        assertTrue(back.decode());
        assertEquals("0x100000005", ((SnmpVarBind) back.variables.elementAt(0)).variable.toString());
    }
}
