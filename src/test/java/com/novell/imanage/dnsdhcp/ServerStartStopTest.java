/*
 * Starts DNIPServer once for the class, after its log path and its UDP and audit ports have been
 * set through system properties. The test then sends DNS and DHCP messages with DNSSrvrComm and
 * DHCPSrvrComm and reads each status back with SrvrStatusThread.readStatus and getStatus. Each
 * check depends on the messages sent before it, so the order of steps matters. Last, it reads the
 * logged events back through RequestDNSEventLog over a Session and checks them against
 * DNSEventFilter ranges.
 */
package com.novell.imanage.dnsdhcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.imanage.dnsdhcp.audit.ConsumeRowData;
import com.novell.imanage.dnsdhcp.audit.DNSEventFilter;
import com.novell.imanage.dnsdhcp.audit.Record;
import com.novell.imanage.dnsdhcp.audit.RequestDNSEventLog;
import com.novell.imanage.dnsdhcp.audit.Session;
import com.novell.stubs.DNIPServer;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Status, start and stop of the DNS and DHCP servers over UDP, and their event log read back over
 * the log service with a date range, against the DNS/DHCP stand-in.
 */
public class ServerStartStopTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        File log = File.createTempFile("dnip", ".log");
        // Only the unique temporary path is kept: the file itself is deleted, and deleteOnExit
        // still covers a log later written at that path.
        log.delete();
        log.deleteOnExit();
        System.setProperty("dnsdhcp.log", log.getPath());
        System.setProperty("dnsdhcp.udp.port.53", "0");
        System.setProperty("dnsdhcp.udp.port.67", "0");
        System.setProperty("dnsdhcp.audit.port", "0");
        DNIPServer.start();
    }

    @AfterClass
    public static void stop()
    {
        DNIPServer.stop();
    }

    @Test
    public void statusFollowsStopAndStartAndTheEventLogHoldsThem() throws Exception
    {
        // The window opens one second before the first message and closes one second after the
        // last, so events logged during the test fall inside it.
        Date before = new Date(System.currentTimeMillis() - 1000);
        SrvrStatusThread dns = new SrvrStatusThread((DNSServer) null, "127.0.0.1");
        dns.readStatus();
        // The status is 2 before any message, 3 after the message built with byte 6, and 2 again
        // after the one built with byte 5.
        assertEquals(2, dns.getStatus());
        new DNSSrvrComm((byte) 6).writeUDP((short) 1, "127.0.0.1");
        dns.readStatus();
        assertEquals(3, dns.getStatus());
        new DNSSrvrComm((byte) 5).writeUDP((short) 2, "127.0.0.1");
        dns.readStatus();
        assertEquals(2, dns.getStatus());

        SrvrStatusThread dhcp = new SrvrStatusThread((DHCPServer) null, "127.0.0.1");
        // For DHCP, the command byte is the last argument to writeUDP rather than a constructor
        // argument; byte 6 again leads to status 3.
        new DHCPSrvrComm().writeUDP((short) 3, "127.0.0.1", (byte) 6);
        dhcp.readStatus();
        assertEquals(3, dhcp.getStatus());

        Date after = new Date(System.currentTimeMillis() + 1000);
        assertEquals(2, readDNSEvents(before, after).size());
        // 0 to 1000000 ms covers only the first quarter hour of 1970, so no event of this run can
        // match it.
        assertEquals(0, readDNSEvents(new Date(0), new Date(1000000)).size());

        Record event = (Record) readDNSEvents(before, after).elementAt(0);
        DNSEventFilter filter = new DNSEventFilter(before, after);
        // A filter over the test window, with major severity and inoperative state switched on,
        // must accept the first event. A filter that ends at before, earlier than any event, must
        // reject it.
        filter.setSeverityMajor(true);
        filter.setStateInoperative(true);
        assertTrue(event.qualify(filter));
        assertFalse(event.qualify(new DNSEventFilter(new Date(0), before)));
    }

    private static Vector readDNSEvents(Date from, Date to) throws Exception
    {
        // The ConsumeRowData callback adds each delivered Record to rows. The session is closed
        // and rows returned right after the RequestDNSEventLog constructor, so all rows must have
        // arrived by the time it returns.
        final Vector rows = new Vector();
        Session session = new Session("127.0.0.1", ViewDNSEventLogTask.CONSTANT_PORT);
        new RequestDNSEventLog(new ConsumeRowData()
        {
            public void handleRowData(Record record)
            {
                rows.addElement(record);
            }
        }, session, from, to, null);
        session.close();
        return rows;
    }
}
