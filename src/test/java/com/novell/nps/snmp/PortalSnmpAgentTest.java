/*
 * Checks the traps PortalSnmpAgent sends by binding a UDP socket on a free loopback port, pointing
 * an agent at it, and decoding each received datagram with the Snmp2 classes. Version 2 traps must
 * lead with the uptime and trap-OID bindings before the caller's own. Sending must not add those
 * two to the caller's Vector, so the same list can be sent again. One test moves the static
 * default target and restores it afterwards.
 */
package com.novell.nps.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Snmp2.SnmpAPI;
import Snmp2.SnmpOID;
import Snmp2.SnmpPDU;
import Snmp2.SnmpString;
import Snmp2.SnmpVarBind;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class PortalSnmpAgentTest
{
    @Test
    public void v2TrapStartsWithUptimeAndTrapOid() throws Exception
    {
        // Port 0 picks a free port. The 5 second timeout makes receive throw instead of hanging
        // when no trap arrives.
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
        {
            listener.setSoTimeout(5000);
            PortalSnmpAgent agent = new PortalSnmpAgent("127.0.0.1", listener.getLocalPort(), "public");
            Vector vars = new Vector();
            agent.addVarBind(".1.3.6.1.4.1.23.2.97.1.1", new SnmpString("portal"), vars);
            agent.sendV2Trap(new SnmpOID(".1.3.6.1.4.1.23.2.97.0.1"), vars);

            // A 1500 byte buffer holds one trap. The copy trims the buffer to the datagram's real
            // length before decoding.
            DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
            listener.receive(p);
            SnmpPDU trap = new SnmpPDU(new SnmpAPI(), Arrays.copyOf(p.getData(), p.getLength()));
            assertTrue(trap.decode());
            // -89 is 0xA7 read as a signed byte, the SNMPv2-Trap PDU tag.
            assertEquals(-89, trap.command);
            // Three bindings are expected: sysUpTime.0, then snmpTrapOID.0 with the trap OID as
            // its value, then the one binding the caller added.
            assertEquals(3, trap.variables.size());
            assertEquals(new SnmpOID(".1.3.6.1.2.1.1.3.0").toString(), ((SnmpVarBind) trap.variables.elementAt(0)).oid.toString());
            assertEquals(new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0").toString(), ((SnmpVarBind) trap.variables.elementAt(1)).oid.toString());
            assertEquals(new SnmpOID(".1.3.6.1.4.1.23.2.97.0.1").toString(), ((SnmpVarBind) trap.variables.elementAt(1)).variable.toString());
            assertEquals("portal", ((SnmpVarBind) trap.variables.elementAt(2)).variable.toString());
        }
    }

    @Test
    public void v2TrapLeavesTheCallersListAsItWas() throws Exception
    {
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
        {
            listener.setSoTimeout(5000);
            PortalSnmpAgent agent = new PortalSnmpAgent("127.0.0.1", listener.getLocalPort(), "public");
            Vector vars = new Vector();
            agent.addVarBind(".1.3.6.1.4.1.23.2.97.1.1", new SnmpString("portal"), vars);
            agent.sendV2Trap(new SnmpOID(".1.3.6.1.4.1.23.2.97.0.1"), vars);
            // the same list again, from a new agent
            new PortalSnmpAgent("127.0.0.1", listener.getLocalPort(), "public").sendV2Trap(new SnmpOID(".1.3.6.1.4.1.23.2.97.0.1"), vars);
            // The first trap is read and dropped; only the second one is checked.
            receiveTrap(listener);
            assertEquals(3, receiveTrap(listener).variables.size());
            // vars still holds only the caller's own binding.
            assertEquals(1, vars.size());
        }
    }

    @Test
    public void targetedV2TrapLeavesTheCallersListAsItWas() throws Exception
    {
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
        {
            listener.setSoTimeout(5000);
            PortalSnmpAgent agent = new PortalSnmpAgent("127.0.0.1", listener.getLocalPort(), "public");
            Vector vars = new Vector();
            agent.addVarBind(".1.3.6.1.4.1.23.2.97.1.1", new SnmpString("portal"), vars);
            agent.sendV2Trap("127.0.0.1", "public", new SnmpOID(".1.3.6.1.4.1.23.2.97.0.1"), vars);
            // the same list again, from a new agent
            new PortalSnmpAgent("127.0.0.1", listener.getLocalPort(), "public").sendV2Trap("127.0.0.1", "public", new SnmpOID(".1.3.6.1.4.1.23.2.97.0.1"), vars);
            receiveTrap(listener);
            assertEquals(3, receiveTrap(listener).variables.size());
            assertEquals(1, vars.size());
        }
    }

    @Test
    public void agentGivenOnlyAPortSendsToTheDefaultTarget() throws Exception
    {
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getByName("127.0.0.2")))
        {
            listener.setSoTimeout(5000);
            // The target address is static and shared with other tests, so it is saved here and
            // restored in finally, even if sending throws.
            String target = PortalSnmpAgent.getTargetAddress();
            PortalSnmpAgent.setTargetAddress("127.0.0.2");
            try
            {
                new PortalSnmpAgent(listener.getLocalPort()).sendV1Trap(7);
            }
            finally
            {
                PortalSnmpAgent.setTargetAddress(target);
            }
            // The version 1 trap's specific type is the 7 passed to sendV1Trap.
            assertEquals(7, receiveTrap(listener).specific_type);
        }
    }

    /**
     * Blocks until one datagram arrives or the socket timeout passes, then decodes it and fails
     * the test if decoding fails.
     */
    private static SnmpPDU receiveTrap(DatagramSocket listener) throws Exception
    {
        DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
        listener.receive(p);
        SnmpPDU trap = new SnmpPDU(new SnmpAPI(), Arrays.copyOf(p.getData(), p.getLength()));
        assertTrue(trap.decode());
        return trap;
    }
}
