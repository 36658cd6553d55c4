/*
 * Drives the DNS/DHCP tasks of the webacc servlet end to end. It posts form bodies over HTTP and
 * checks the HTML pages that come back, and in a few tests it also checks the directory entries
 * directly. One directory server, one DNIPServer and one web app are started once for the class
 * and shared by every test, so objects such as DHCP_SERVER1.novell or the example.com zone can
 * already exist when a test runs, in whatever order JUnit picks. Each task is a chain of posts
 * through run: initialState first, then later states that rely on what the session kept from
 * earlier pages, so the order of posts within a test matters.
 */
package com.novell.imanage.dnsdhcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.emframe.servlet.WebAppHarness;
import com.novell.stubs.DNIPServer;
import com.novell.stubs.DirectoryServer;

import java.io.EOFException;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The DNS/DHCP tasks in the webacc servlet, logged in as admin, over the seeded directory and the
 * DNS/DHCP servers' stand-in: a server's events viewed by dates, a zone changed and read back, a
 * deleted server gone from the lists, a zone file imported and exported, a DHCP export imported again.
 */
public class DnsDhcpTasksTest
{
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        // The directory is started first and stopped last, because the other two servers work over
        // its entries. Later calls to start() with no argument are used to reach the running
        // directory's entries.
        DirectoryServer.start(0);
        // createTempFile gives a unique path. The file is deleted at once so the log starts
        // absent, and deleteOnExit removes whatever is written there when the JVM ends.
        File log = File.createTempFile("dnip", ".log");
        log.delete();
        log.deleteOnExit();
        System.setProperty("dnsdhcp.log", log.getPath());
        // Port 0 asks the system for a free port instead of the fixed 53 and 67. The DHCP request
        // sent later reads the port-67 property back to address its datagram.
        System.setProperty("dnsdhcp.udp.port.53", "0");
        System.setProperty("dnsdhcp.udp.port.67", "0");
        System.setProperty("dnsdhcp.audit.port", "0");
        DNIPServer.start();
        // The web app starts after both servers it works over, and base is the URL prefix every
        // post goes to.
        server = WebAppHarness.startWebacc();
        base = WebAppHarness.base(server);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Shutdown runs in the reverse order of start, web app first, so no request reaches a
        // stopped server.
        server.stop();
        DNIPServer.stop();
        DirectoryServer.stop();
    }

    private static String post(String body) throws Exception
    {
        return WebAppHarness.post(base, body);
    }

    private static String login() throws Exception
    {
        // Element 0 of the harness result is the session context that later posts send as
        // User.context. Each call makes a new session, which tests use to read back values kept
        // beyond one session's state.
        return WebAppHarness.login(base, "novell")[0];
    }

    private static String run(String ctx, String task, String rest) throws Exception
    {
        // merge and error both name the task's own template, so success and refusal pages come
        // back as that task's page. For example, run(ctx, "DnsExport", "nextState=doDelete") posts
        // User.context=ctx&taskId=dnsdhcp.DnsExport&merge=dnsdhcp.DnsExport&error=dnsdhcp.DnsExport&nextState=doDelete.
        // rest is appended as given, so callers encode paths and spaces themselves.
        return post("User.context=" + ctx + "&taskId=dnsdhcp." + task + "&merge=dnsdhcp." + task + "&error=dnsdhcp." + task
            + "&" + rest);
    }

    /** The form's start and end days. */
    private static String dates(Calendar from, Calendar to)
    {
        // Calendar.MONTH counts from 0, so one is added: a day in January is sent as startMonth=1.
        // DAY_OF_MONTH and YEAR go as they are.
        return "startMonth=" + (from.get(Calendar.MONTH) + 1) + "&startDate=" + from.get(Calendar.DAY_OF_MONTH)
            + "&startYear=" + from.get(Calendar.YEAR) + "&endMonth=" + (to.get(Calendar.MONTH) + 1)
            + "&endDate=" + to.get(Calendar.DAY_OF_MONTH) + "&endYear=" + to.get(Calendar.YEAR);
    }

    /** A DHCP server of that NCP server, made here or by another test of this class. */
    private static void dhcpServer(String ctx, String ncpServer) throws Exception
    {
        // initialState opens the task's form before the create post, which relies on that session
        // state. Because the directory is shared and test order is not fixed, an existing server
        // is accepted as well as a new one.
        run(ctx, "CreateDHCPServer", "nextState=initialState");
        String page = run(ctx, "CreateDHCPServer", "nextState=doCreateDHCPServer&DHCPServer=" + ncpServer);
        assertTrue(page, page.contains("DHCP server created") || page.contains("An object of that name already exists."));
    }

    /** A second DHCP server and a second pool are added to the Locator's lists, not put in place of the first. */
    @Test
    public void aSecondServerOrPoolKeepsTheFirstListed() throws Exception
    {
        // The delete task's first page lists every DHCP server, named DHCP_ plus the NCP server's
        // name. It therefore shows whether the second creation kept the first.
        String ctx = login();
        dhcpServer(ctx, "SERVER1.novell");
        dhcpServer(ctx, "SERVER2.sales.novell");
        String page = run(ctx, "DeleteDHCPServer", "nextState=initialState");
        assertTrue(page, page.contains("DHCP_SERVER1.novell") && page.contains("DHCP_SERVER2.sales.novell"));
        // Each pool is made in context novell, so its full name gains the suffix .novell.
        for (String pool : new String[] { "pool1", "pool2" })
            assertTrue(run(ctx, "CreateSubnetPool", "nextState=doCreateSubnetPool&SubnetPoolName=" + pool + "&NDSContext=novell")
                .contains("Created the subnet pool " + pool + ".novell"));
        // The modify task's first page lists the pools, and both must still be there.
        page = run(ctx, "ModifySubnetPool", "nextState=initialState");
        assertTrue(page, page.contains("pool1.novell") && page.contains("pool2.novell"));
    }

    @Test
    public void dhcpServerEventsShowWithinTheirDates() throws Exception
    {
        String ctx = login();
        // The server object made here is the one the DNIPServer registers its address in. The
        // status polling below waits for that.
        dhcpServer(ctx, "SERVER1.novell");
        // the stand-in registers its address in the new server object
        String status = "";
        // The loop tries up to 50 times with a 200 ms pause, about ten seconds in all. The sleep
        // is in the update clause, so it runs after every attempt, the successful one included,
        // before the condition is checked again.
        for (int i = 0; i < 50 && !status.contains("DHCP_SERVER1.novell is running."); i++, Thread.sleep(200))
            status = run(ctx, "DhcpStartStop", "nextState=doGetStatus&DHCPServerName=DHCP_SERVER1.novell");
        assertTrue(status, status.contains("DHCP_SERVER1.novell is running."));
        // The stop and the restart put entries dated today into the event log, which the date
        // checks below count.
        assertTrue(run(ctx, "DhcpStartStop", "nextState=doStopDHCPServer&DHCPServerName=DHCP_SERVER1.novell")
            .contains("<p>Stopped the server DHCP_SERVER1.novell</p>"));
        run(ctx, "DhcpStartStop", "nextState=doStartDHCPServer&DHCPServerName=DHCP_SERVER1.novell");

        // The event log task needs its server chosen before its dates, so the states are posted in
        // that order.
        run(ctx, "ViewDHCPEventLog", "nextState=initialState");
        run(ctx, "ViewDHCPEventLog", "nextState=selectedServer&selDHCPServer=DHCP_SERVER1.novell");
        // Each Calendar comes from its own getInstance call because add changes a Calendar in
        // place. before is two days back and yesterday one day back, giving a range that ends
        // before today.
        Calendar today = Calendar.getInstance();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -2);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A range of today alone shows two entries, one of them the start record at 127.0.0.1.
        String page = run(ctx, "ViewDHCPEventLog", "nextState=selectedDates&selDHCPServer=DHCP_SERVER1.novell&" + dates(today, today));
        assertTrue(page, page.contains("Entries shown: 2<") && page.contains("<td>Minor</td><td>Operational</td><td>The DHCP server at 127.0.0.1 was started."));
        // The range from two days back to yesterday must show none, which checks that the end date
        // bounds the rows.
        page = run(ctx, "ViewDHCPEventLog", "nextState=selectedDates&selDHCPServer=DHCP_SERVER1.novell&" + dates(before, yesterday));
        assertTrue(page, page.contains("Entries shown: 0<"));
        // the rows shown, exported to a file of the web app for download
        Matcher m = Pattern.compile(">download ([^<]+)</a>").matcher(run(ctx, "ViewDHCPEventLog", "nextState=writeData"));
        // The export page links the file as ">download path</a>", and the group captures the path
        // up to the next "<". The path is relative to the web app root, hence the src/main/webapp
        // prefix resolved from the working directory.
        assertTrue(m.find());
        File export = new File("src/main/webapp" + m.group(1));
        assertTrue(export.getPath(), export.exists());
        // only the rows of the last dates viewed (none) are exported
        assertFalse(new String(java.nio.file.Files.readAllBytes(export.toPath())).contains("was started"));
        // doDelete removes the exported file, which the next assertion checks.
        run(ctx, "ViewDHCPEventLog", "nextState=doDelete");
        assertFalse(export.exists());

        // a client's DHCPREQUEST of 10.0.0.7 (option 53 = 3, 50 = address) shows as a lease start in the audit log
        byte[] request = new byte[250];
        // The 250 bytes hold the 236-byte fixed BOOTP header plus the 13 option bytes after it.
        // request[0] = 1 marks a client request and request[2] = 6 is the hardware address length;
        // the other header bytes stay zero.
        request[0] = 1;
        request[2] = 6;
        // The options are copied at offset 236, where the fixed header ends.
        System.arraycopy(new byte[] { 99, (byte) 130, 83, 99, 53, 1, 3, 50, 4, 10, 0, 0, 7 }, 0, request, 236, 13);
        // try-with-resources closes the socket right after the single send to loopback.
        try (DatagramSocket client = new DatagramSocket())
        {
            client.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"),
                Integer.getInteger("dnsdhcp.udp.port.67")));
        }
        // The test reads no reply, so it waits a fixed time for the DHCP server to take the
        // datagram and record it before the audit log is read.
        Thread.sleep(300);
        // The audit log takes the same order of states as the event log: initialState, then
        // server, then dates.
        run(ctx, "ViewDHCPAuditLog", "nextState=initialState");
        run(ctx, "ViewDHCPAuditLog", "nextState=selectedServer&selDHCPServer=DHCP_SERVER1.novell");
        page = run(ctx, "ViewDHCPAuditLog", "nextState=selectedDates&selDHCPServer=DHCP_SERVER1.novell&" + dates(today, today));
        assertTrue(page, page.contains("<td>10.0.0.7</td><td>Dynamic</td><td>Real time</td>"));
    }

    @Test
    public void zoneChangesAreKeptAndADeletedServerLeavesTheLists() throws Exception
    {
        String ctx = login();
        // DNS_SERVER1.novell is the primary server the new zone names. Its creation result is not
        // checked, so a server left by another test does not fail here.
        run(ctx, "CreateDNSServer", "nextState=doCreateDNS&NCPServerName=SERVER1.novell&HostName=ns1&DomainName=example.com");
        run(ctx, "CreateDNSZone", "nextState=initialState&ZoneType=0");
        assertTrue(run(ctx, "CreateDNSZone", "nextState=doCreateDNSZone&txtContextName=novell&txtZoneDomainName=zone.test"
            + "&radZoneType=Primary&selZoneServer=DNS_SERVER1.novell").contains("DNS zone created"));

        // The modify task is a chain of pages: zone, attributes, outgoing filter, then SOA. Each
        // post carries the fields of the page before it, and the session holds them until
        // doModifyDNSZone saves them all.
        run(ctx, "ModifyDNSZone", "nextState=initialState");
        run(ctx, "ModifyDNSZone", "nextState=showZoneAttributes&txtZoneDomainName=zone.test");
        run(ctx, "ModifyDNSZone", "nextState=showZoneOutFilter&radZoneType=false&selAutherativeDNSServers=DNS_SERVER1.novell"
            + "&seldesignatedServer=DNS_SERVER1.novell&txtAreaComment=changed");
        run(ctx, "ModifyDNSZone", "nextState=showZoneSOAInformation");
        // Of the SOA fields sent, the read-back below checks only the master name and the refresh
        // value 120 as shown in its box.
        assertTrue(run(ctx, "ModifyDNSZone", "nextState=doModifyDNSZone&factor1=60&factor2=60&factor3=3600&factor4=3600"
            + "&txtZoneMaster=ns2.zone.test&txtEmailAddress=hostmaster.zone.test&txtSerialNo=7&selRefresh=120&selRetry=30"
            + "&selExpire=100&selMinimumTTL=12").contains("DNS zone changed"));

        // A fresh login gives a new session, so the values read back come from the directory, not
        // from the earlier session's form state.
        ctx = login();
        run(ctx, "ModifyDNSZone", "nextState=initialState");
        assertTrue(run(ctx, "ModifyDNSZone", "nextState=showZoneAttributes&txtZoneDomainName=zone.test")
            .contains("name=\"txtAreaComment\" rows=\"3\" cols=\"40\">changed<"));
        String soa = run(ctx, "ModifyDNSZone", "nextState=showZoneSOAInformation");
        assertTrue(soa, soa.contains("name=\"txtZoneMaster\" value=\"ns2.zone.test\"") && soa.contains("name=\"selRefresh\" size=\"6\" value=\"120\""));

        // The server is listed before deletion and must be gone after it, which also leaves
        // DNS_SERVER1.novell free for other tests to create again.
        assertTrue(run(ctx, "DeleteDNSServer", "nextState=initialState").contains("DNS_SERVER1.novell"));
        run(ctx, "DeleteDNSServer", "nextState=doDeleteDNSServer&chkDNSServer=DNS_SERVER1.novell");
        assertFalse(run(ctx, "DeleteDNSServer", "nextState=initialState").contains("DNS_SERVER1.novell"));
    }

    /** The records of a zone file as the parser reads them: name, class, TTL and data. */
    private static Set records(String file) throws Exception
    {
        // A raw HashSet compared with equals makes record order and duplicate lines irrelevant;
        // only which records the two files hold counts.
        Set set = new HashSet();
        DNSParser parser = new DNSParser(file);
        try
        {
            // The loop's only exit is an EOFException from the parser, which the empty catch turns
            // into the end of reading.
            while (true)
            {
                Vector rr = parser.getResourceRecord();
                // The string is built after getResourceRecord returns, so name, class and TTL are
                // read from the parser's state after that record. The Vector adds its own toString
                // of the record data.
                set.add(parser.getDomainName() + " " + parser.getDNSClass() + " " + parser.getTTL() + " " + rr);
            }
        }
        catch (EOFException e)
        {
        }
        return set;
    }

    /** The second import deletes the zone it made first; the export holds the file's records. */
    @Test
    public void zoneFileImportsTwiceAndExportsItsRecords() throws Exception
    {
        String ctx = login();
        // The absolute path goes in Dns_ImportFileName.tempFile and is URL-encoded, since its
        // separators or spaces would otherwise break the form body.
        String file = new File("src/test/resources/dnsdhcp/example.zone").getAbsolutePath();
        // The second pass imports a zone the first pass already made, and it must still report
        // success.
        for (int run = 0; run < 2; run++)
            assertTrue(run(ctx, "DnsImport", "nextState=doImportDNS&contextName=novell&ZoneType=Primary"
                + "&Dns_ImportFileName.tempFile=" + URLEncoder.encode(file, "UTF-8")).contains("Zone imported"));
        run(ctx, "DnsExport", "nextState=initialState");
        Matcher m = Pattern.compile(">download ([^<]+)</a>").matcher(run(ctx, "DnsExport",
            "nextState=doExportDNS&ExportZoneName=example.com"));
        // The exported file's path comes from its download link, relative to the web app root.
        assertTrue(m.find());
        File exported = new File("src/main/webapp" + m.group(1));
        try
        {
            // Both files go through the same parser, so records are compared as parsed, not as
            // text, and layout differences between the zone file and the export do not count.
            assertEquals(records(file), records(exported.getPath()));
        }
        finally
        {
            // The finally runs doDelete even when the comparison fails, so no export is left in
            // the web app's folder.
            run(ctx, "DnsExport", "nextState=doDelete");
        }
        assertFalse(exported.exists());
    }

    /** A subnet exported, deleted and imported again: its address range keeps the type of the file. */
    @Test
    public void anExportedRangeKeepsItsTypeWhenImportedAgain() throws Exception
    {
        String ctx = login();
        dhcpServer(ctx, "SERVER1.novell");
        assertTrue(run(ctx, "CreateSubnet", "nextState=doCreateSubnet&DHCPSubnetName=net6&NDSContext=novell&SIP1=10&SIP2=6"
            + "&SIP3=0&SIP4=0&MIP1=255&MIP2=255&MIP3=255&MIP4=0&DHCPServer=DHCP_SERVER1.novell").contains("Subnet created"));
        String subnet = "10.6.0.0-10.6.0.255(net6.novell)";
        run(ctx, "CreateSubnetAddressRange", "nextState=initialState");
        run(ctx, "CreateSubnetAddressRange", "nextState=getAvailableSlots&Subnet=" + subnet);
        assertTrue(run(ctx, "CreateSubnetAddressRange", "nextState=doCreateSubnetAddressRange&Subnet=" + subnet + "&SubnetAddressRangeName=r6"
            + "&SIP1=10&SIP2=6&SIP3=0&SIP4=10&EIP1=10&EIP2=6&EIP3=0&EIP4=50").contains("Address range created"));
        run(ctx, "DhcpExport", "nextState=initialState");
        Matcher m = Pattern.compile(">download ([^<]+)</a>").matcher(run(ctx, "DhcpExport", "nextState=doDhcpExport&SelectedDHCPSubnet=10.6.0.0(net6)"));
        assertTrue(m.find());
        try
        {
            // The subnet is deleted before the import so that the import has to recreate it from
            // the file.
            run(ctx, "DeleteSubnet", "nextState=initialState");
            assertTrue(run(ctx, "DeleteSubnet", "nextState=doDeleteSubnet&SubnetName=" + subnet).contains("Subnet deleted"));
            run(ctx, "DhcpImport", "nextState=initialState");
            // Import is two posts: first the file with the target context and server, then
            // impNextState picking the subnet the file holds.
            run(ctx, "DhcpImport", "nextState=doImportDHCP&contextName=novell&DHCPServerName=DHCP_SERVER1.novell&Dhcp_ImportFileName.tempFile="
                + URLEncoder.encode(new File("src/main/webapp" + m.group(1)).getAbsolutePath(), "UTF-8"));
            assertTrue(run(ctx, "DhcpImport", "nextState=impNextState&SelectedDHCPSubnet=10.6.0.0(net6)").contains("DHCP data imported"));
        }
        finally
        {
            // The export file is removed in finally, whether or not the import succeeds.
            run(ctx, "DhcpExport", "nextState=doDelete");
        }
        // The range entry sits under its subnet's entry, so its DN is cn=r6,cn=net6,o=novell, and
        // its dNIP-RangeType is read straight from the directory.
        assertEquals("3", DirectoryServer.start().getEntry("cn=r6,cn=net6,o=novell").getAttributeValue("dNIP-RangeType"));
    }

    /** An address range whose type is kept (no auto host name) is saved with its new comment. */
    @Test
    public void anAddressRangeKeepingItsTypeIsSaved() throws Exception
    {
        String ctx = login();
        dhcpServer(ctx, "SERVER1.novell");
        assertTrue(run(ctx, "CreateSubnet", "nextState=doCreateSubnet&DHCPSubnetName=net12&NDSContext=novell&SIP1=10&SIP2=12"
            + "&SIP3=0&SIP4=0&MIP1=255&MIP2=255&MIP3=255&MIP4=0&DHCPServer=DHCP_SERVER1.novell").contains("Subnet created"));
        String subnet = "10.12.0.0-10.12.0.255(net12.novell)";
        // Unlike the test above, this one posts getAvailableSlots without first posting the create
        // range task's initialState.
        run(ctx, "CreateSubnetAddressRange", "nextState=getAvailableSlots&Subnet=" + subnet);
        assertTrue(run(ctx, "CreateSubnetAddressRange", "nextState=doCreateSubnetAddressRange&Subnet=" + subnet + "&SubnetAddressRangeName=r12"
            + "&SIP1=10&SIP2=12&SIP3=0&SIP4=10&EIP1=10&EIP2=12&EIP3=0&EIP4=50").contains("Address range created"));
        // ShowAddressRangeDetails loads range r12, named in parentheses. doModifyAddressRange then
        // saves with RangeType=3, no host-name fields and the new comment.
        run(ctx, "ModifySubnetAddressRange", "nextState=ShowAddressRangeDetails&SubnetName=" + subnet + "&SubnetAddressRangeName=(r12)");
        run(ctx, "ModifySubnetAddressRange", "nextState=doModifyAddressRange&RangeType=3&Comment=kept");
        // The comment is read back from the directory entry, not from a page.
        assertEquals("kept", DirectoryServer.start().getEntry("cn=r12,cn=net12,o=novell").getAttributeValue("dNIP-Comment"));
    }

    /** A reverse zone named in lower case, as zone files write it, is imported as a reverse zone. */
    @Test
    public void aLowerCaseReverseZoneFileImportsAsAReverseZone() throws Exception
    {
        String ctx = login();
        File file = File.createTempFile("reverse", ".zone");
        file.deleteOnExit();
        // The zone holds only an SOA and one NS record. Its origin 0.10.in-addr.arpa. is written
        // in lower case and ends with the root dot.
        java.nio.file.Files.write(file.toPath(), ("$ORIGIN 0.10.in-addr.arpa.\n"
            + "@\tIN\tSOA\tns1.example.com. admin.example.com. ( 1 10800 3600 604800 86400 )\n"
            + "\tIN\tNS\tns1.example.com.\n").getBytes("US-ASCII"));
        assertTrue(run(ctx, "DnsImport", "nextState=doImportDNS&contextName=novell&ZoneType=Primary"
            + "&Dns_ImportFileName.tempFile=" + URLEncoder.encode(file.getPath(), "UTF-8")).contains("Zone imported"));
        // The zone is found under o=novell by its domain name without the trailing dot, and its
        // dNIP-ZoneType must equal 4.
        assertEquals("4", DirectoryServer.start().searchForEntry("o=novell", com.unboundid.ldap.sdk.SearchScope.SUB,
            "(dNIP-ZoneDomainName=0.10.in-addr.arpa)").getAttributeValue("dNIP-ZoneType"));
    }

    /** Delete pressed with no DNS server ticked shows the servers again. */
    @Test
    public void deletingWithNoDnsServerTickedShowsTheListAgain() throws Exception
    {
        String ctx = login();
        // The server is made so the list is not empty; its creation result is not checked.
        run(ctx, "CreateDNSServer", "nextState=doCreateDNS&NCPServerName=SERVER1.novell&HostName=ns1&DomainName=example.com");
        run(ctx, "DeleteDNSServer", "nextState=initialState");
        // No chkDNSServer field is sent, so nothing is ticked, and the page must list the server
        // again.
        String page = run(ctx, "DeleteDNSServer", "nextState=doDeleteDNSServer");
        assertTrue(page, page.contains("DNS_SERVER1.novell"));
        // The server is then deleted for real, leaving the directory without it for other tests.
        run(ctx, "DeleteDNSServer", "nextState=doDeleteDNSServer&chkDNSServer=DNS_SERVER1.novell");
    }

    /** An A record's address is changed through the modify task and read back. */
    @Test
    public void anAddressRecordIsModified() throws Exception
    {
        String ctx = login();
        String file = new File("src/test/resources/dnsdhcp/example.zone").getAbsolutePath();
        // example.zone may already have been imported by another test; the twice-import test shows
        // a repeated import succeeding.
        assertTrue(run(ctx, "DnsImport", "nextState=doImportDNS&contextName=novell&ZoneType=Primary"
            + "&Dns_ImportFileName.tempFile=" + URLEncoder.encode(file, "UTF-8")).contains("Zone imported"));
        run(ctx, "ModifyResourceRecord", "nextState=initialState");
        run(ctx, "ModifyResourceRecord", "nextState=selectZone&selDNSZoneName=example.com");
        run(ctx, "ModifyResourceRecord", "nextState=selectResourceRecord&selectedHostName=www&selectedRRName=10.0.0.5&selectedRRType=A");
        assertTrue(run(ctx, "ModifyResourceRecord", "nextState=doModifyResourceRecord&SelectedRRType=A&txtDTAddress=10.0.0.7")
            .contains("Resource record changed"));
        // sent again, the modify has no record selected any more
        assertTrue(run(ctx, "ModifyResourceRecord", "nextState=doModifyResourceRecord&SelectedRRType=A&txtDTAddress=10.0.0.8")
            .contains("Resource record not changed"));
        // The zone is picked again so the record is looked up afresh.
        run(ctx, "ModifyResourceRecord", "nextState=selectZone&selDNSZoneName=example.com");
        assertTrue(run(ctx, "ModifyResourceRecord", "nextState=selectResourceRecord&selectedHostName=www"
            + "&selectedRRName=10.0.0.7&selectedRRType=A").contains("name=\"txtDTAddress\" value=\"10.0.0.7\""));
        // The old value no longer selects any record.
        assertTrue(run(ctx, "ModifyResourceRecord", "nextState=selectResourceRecord&selectedHostName=www"
            + "&selectedRRName=10.0.0.5&selectedRRType=A").contains("Resource record not changed"));
    }

    /** The DHCP options page of the subnet net9, its earlier pages' fields left as the forms show them. */
    private static String net9Options(String ctx) throws Exception
    {
        // Each page post carries the fields of the page before it, with None for no choice and
        // empty text, as those forms show them, so walking through the pages saves nothing new.
        run(ctx, "ModifySubnet", "nextState=initialState");
        run(ctx, "ModifySubnet", "nextState=ShowSubnetAddressing&SubnetName=10.9.0.0-10.9.0.255(net9.novell)");
        run(ctx, "ModifySubnet", "nextState=ShowSubnetOptions&ZoneForDynamicUpdate=None&DomainName=&SubnetPoolref=None"
            + "&DefaultDHCPServer=None&Comment=");
        // These are the other-options page's fields as shown: lease type 2, zero days, hours and
        // minutes, boot option 0. The page returned is the options page the tests read.
        return run(ctx, "ModifySubnet", "nextState=ShowSubnetOtherOptions&chkLeaseType=2&Days=0&Hours=0&Mins=0"
            + "&BootParameterOption=0&ServerName=&BootFileName=");
    }

    /** A DHCP option set on a subnet whose empty fields are kept empty is saved and read back in a new session. */
    @Test
    public void aSubnetOptionIsSavedAndReadBack() throws Exception
    {
        String ctx = login();
        run(ctx, "DHCPGlobalPreferences", "nextState=initialState");
        // Option 3, Router, with data syntax 27 is added to the global options first; the subnet
        // later selects it as 00003 Router.
        run(ctx, "DHCPGlobalPreferences", "nextState=showGlobalOptionsTable&OptCode=3&Description=Router&DataSyntax=27");
        assertTrue(run(ctx, "DHCPGlobalPreferences", "nextState=doModifyGlobalOptions").contains("were saved"));
        // net9 is made with DHCPServer=None, so it has no DHCP server.
        assertTrue(run(ctx, "CreateSubnet", "nextState=doCreateSubnet&DHCPSubnetName=net9&NDSContext=novell&SIP1=10&SIP2=9"
            + "&SIP3=0&SIP4=0&MIP1=255&MIP2=255&MIP3=255&MIP4=0&DHCPServer=None").contains("Subnet created"));
        net9Options(ctx);
        // doModifyOtherOptions stores the other-options page before the option is picked.
        run(ctx, "ModifySubnet", "nextState=doModifyOtherOptions");
        // The option is named by its five-digit code and description, with + as the form encoding
        // of the space.
        run(ctx, "ModifySubnet", "nextState=showSelectedOption&selectedDHCPOptions=00003+Router");
        // dataCount=1 says one value follows, in dataValue0.
        run(ctx, "ModifySubnet", "nextState=showAddedOptions&selectedDHCPOptions=00003+Router&dataCount=1&dataValue0=10.9.0.1");
        assertTrue(run(ctx, "ModifySubnet", "nextState=doModifySubnet").contains("Saved the changes"));
        // net9Options is run with a new login, so the option is read from the saved subnet in a
        // fresh session.
        String page = net9Options(login());
        assertTrue(page, page.contains("Router") && page.contains("10.9.0.1"));
    }
}
