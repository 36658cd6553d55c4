/*
 * Starts DirectoryServer and logs in as admin through NDSNamespaceImpl. It builds one TaskContext
 * whose cache holds an authentication broker returning the tree entry, plus the DNS-DHCP context
 * name, and every object tested is built from it. Tests write objects with createInDirectory or
 * update. They then build a new instance by name and read it, so the values checked come from the
 * directory and not from the writing instance. The directory persists across tests, so each test
 * uses names of its own. The last test starts a separate webacc server and stops it in finally.
 */
package com.novell.imanage.dnsdhcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.servlet.WebAppHarness;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.stubs.DirectoryServer;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DNS and DHCP objects created, read and refused in the seeded directory, logged in as admin.
 */
public class DirectoryObjectsTest
{
    private static TaskContext context;

    @BeforeClass
    public static void start() throws Exception
    {
        DirectoryServer.start(0);
        NDSNamespaceImpl ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        // The first initial entry is the tree. The broker below hands out this same entry for any
        // protocol asked.
        final ObjectEntry tree = ns.getInitialObjectEntries()[0];
        Hashtable cache = new Hashtable();
        cache.put("authentication.authbroker", new AuthenticationBroker()
        {
            public Object getAPIObject(String protocol)
            {
                return tree;
            }
        });
        cache.put(GlobalObjectManager.mStrContextKey, "DNS-DHCP.novell");
        context = new TaskContext();
        // Only the cache carries content here; the other arguments are empty Properties or null.
        context.init(new Properties(), null, null, null, null, cache, new Properties());
    }

    @AfterClass
    public static void stop()
    {
        DirectoryServer.stop();
    }

    private static Vector record(String... fields)
    {
        return new Vector(Arrays.asList(fields));
    }

    @Test
    public void zoneAndRecordsAreKeptAndADuplicateRecordIsRefused() throws Exception
    {
        DNSZone zone = new DNSZone("novell", context);
        zone.mCN.addStringValue("example");
        zone.mSOASerial.addStringValue("1");
        zone.mZoneDomainName.addStringValue("example.com.");
        zone.mSOAAdminMailbox.addStringValue("admin.example.com.");
        zone.mSOAZoneMaster.addStringValue("ns1.example.com.");
        zone.createInDirectory();

        DNSRRSet rrSet = new DNSRRSet("example.novell", context);
        rrSet.mCN.addStringValue("www");
        rrSet.mDNSDomainName.addStringValue("www.example.com.");
        rrSet.mRRs.addValue(record("1", "3600", "10.0.0.5"));
        rrSet.mRRs.addValue(record("15", "3600", "10", "mail.example.com."));
        rrSet.createInDirectory();

        DNSRRSet read = new DNSRRSet(context, "www.example.novell", false);
        read.mRRs.markAttributeToBeRead();
        read.readAttributes();
        // read without the special behaviour: names come back without the root's dot
        assertEquals(Arrays.asList(record("1", "3600", "10.0.0.5"), record("15", "3600", "10", "mail.example.com")),
                read.mRRs.getData());
        try
        {
            read.mRRs.addValue(record("1", "3600", "10.0.0.5"));
            fail();
        }
        catch (DNSDHCPException e)
        {
            // Adding a row identical to one already held is refused with code 57.
            assertEquals(57, e.getExceptionCode());
        }
    }

    @Test
    public void subnetHandsOutItsFreeSlotsAndRefusesAddressesOutsideIt() throws Exception
    {
        DHCPSubnet subnet = new DHCPSubnet("novell", context);
        subnet.mCN.addStringValue("net10");
        subnet.mSubnetAddress.setAddressStringValue("10.0.0.0");
        subnet.mSubnetMask.setAddressStringValue("255.255.255.0");
        subnet.createInDirectory();

        DHCPSubnet read = new DHCPSubnet(context, "net10.novell");
        assertEquals("10.0.0.255", read.getEndAddress());
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.254"), read.getAvailableSARSlots());
        read.canCreateChild("10.0.0.10", "10.0.0.20");
        try
        {
            read.canCreateChild("10.0.1.5");
            fail();
        }
        catch (DNSDHCPException e)
        {
            assertEquals(55, e.getExceptionCode());
        }
    }

    /** As an address range's form sends "none". */
    @Test
    public void aNullValueClearsTheAttribute() throws Exception
    {
        DHCPSubnet subnet = new DHCPSubnet("novell", context);
        subnet.mCN.addStringValue("net11");
        subnet.mSubnetAddress.setAddressStringValue("10.0.1.0");
        subnet.mSubnetMask.setAddressStringValue("255.255.255.0");
        subnet.createInDirectory();
        DHCPSubnet read = new DHCPSubnet(context, "net11.novell");
        // A value is written first so the clearing has something to remove. Each step uses a new
        // instance read by name.
        read.mComment.setVectorValue(new Vector(Arrays.asList("first")));
        read.update();
        read = new DHCPSubnet(context, "net11.novell");
        // A vector holding one null is the form sent for "none". It must leave the attribute with
        // no values.
        read.mComment.setVectorValue(new Vector(Arrays.asList((String)null)));
        read.update();
        read = new DHCPSubnet(context, "net11.novell");
        read.mComment.markAttributeToBeRead();
        read.readAttributes();
        assertEquals(0, read.mComment.getVectorValue().size());
    }

    /** A zone whose server list was changed, then read again before it is saved: the server it left drops it. */
    @Test
    public void aZoneReadAgainAfterItsServersChangedLeavesTheOldServer() throws Exception
    {
        DNSServer server = new DNSServer("sales.novell", context, "SERVER2.sales.novell");
        server.mServerDN.addStringValue("SERVER2.sales.novell");
        server.createInDirectory();
        DNSZone zone = new DNSZone("novell", context);
        zone.mCN.addStringValue("moved");
        zone.mSOASerial.addStringValue("1");
        zone.mZoneDomainName.addStringValue("moved.com.");
        zone.mSOAAdminMailbox.addStringValue("admin.moved.com.");
        zone.mSOAZoneMaster.addStringValue("ns1.moved.com.");
        // The zone names its server as DNS_SERVER2.sales.novell, the name under which the server
        // made above is read at the end.
        zone.mZoneServers.addStringValue("DNS_SERVER2.sales.novell");
        zone.mDesignatedServer.addStringValue("DNS_SERVER2.sales.novell");
        zone.createInDirectory();
        zone = new DNSZone(context, "moved.novell");
        zone.readAllAttributes();
        zone.mZoneServers.setVectorValue(new Vector());
        // The order matters: the server list is emptied, then everything is read again before
        // update. The old server must still drop the zone.
        zone.readAllAttributes();
        zone.update();
        server = new DNSServer(context, "DNS_SERVER2.sales.novell");
        server.mZoneList.markAttributeToBeRead();
        server.readAttributes();
        assertEquals(new Vector(), server.mZoneList.getVectorValue());
    }

    /** A special-syntax option is read back as its sub-option rows; set again, its record stays. */
    @Test
    public void preferencesSetAsReadKeepASpecialSyntaxOption() throws Exception
    {
        GlobalPreferences prefs = new GlobalObjectManager(context).getLocatorObject().mCfgPreferences;
        prefs.addPreference(record("1", "63", "13", "NetWare/IP"));
        prefs.addPreference(record("1", "200", "2", "Site text"));
        // A separate Vector is taken before setAllPreferences, so the comparison has a snapshot of
        // its own.
        Vector stored = new Vector(prefs.getVectorValue());
        prefs.setAllPreferences(prefs.getAllPreferences());
        assertEquals(stored, prefs.getVectorValue());
    }

    /** A stop request whose directory write fails reports the failure. */
    @Test
    public void aStopBitThatCannotBeStoredThrows() throws Exception
    {
        DNSServer server = new DNSServer("novell", context, "SERVER1.novell");
        server.mServerDN.addStringValue("SERVER1.novell");
        server.createInDirectory();
        // The service is built on a server object read by name before that object is deleted.
        GetSetStartStopService service = new GetSetStartStopService(0, new DNSServer(context, "DNS_SERVER1.novell"));
        // the server object is deleted meanwhile, so the write of the stop bit fails
        DirectoryServer.start().delete("cn=DNS_SERVER1,o=novell");
        assertThrows(DNSDHCPException.class, () -> service.setStopBit());
    }

    /** An option picked from a list shown before its row left the table of options fails the step: the error page answers. */
    @Test
    public void anOptionWhoseRowWasDeletedFailsTheStep() throws Exception
    {
        Server server = WebAppHarness.startWebacc();
        try
        {
            String base = WebAppHarness.base(server);
            // The string ends in "nextState=", so each post below appends the step it runs. The
            // error parameter names the page shown when a step fails.
            String task = "User.context=" + WebAppHarness.login(base, "novell")[0]
                + "&taskId=dnsdhcp.DHCPGlobalPreferences&merge=dnsdhcp.DHCPGlobalPreferences&error=dev.GenError&nextState=";
            WebAppHarness.post(base, task + "initialState");
            // Two option rows are added: 15 and 16.
            WebAppHarness.post(base, task + "showGlobalOptionsTable&OptCode=15&Description=Domain+name&DataSyntax=2");
            WebAppHarness.post(base, task + "showGlobalOptionsTable&OptCode=16&Description=Swap+server&DataSyntax=11");
            // The modify step lists option 16, giving the list the later selection is made from.
            assertTrue(WebAppHarness.post(base, task + "doModifyOtherOptions").contains("<option>00016 Swap server</option>"));
            // Checking row 16 in the options table takes it out, while the list shown earlier
            // still offers it.
            WebAppHarness.post(base, task + "showGlobalOptionsTable&chkOptTable=16");
            String page = WebAppHarness.post(base, task + "showSelectedOption&selectedDHCPOptions=00016+Swap+server");
            // The failed step must not show the options page; the error page answers instead.
            assertFalse(page, page.contains("Global DHCP options"));
        }
        finally
        {
            server.stop();
        }
    }
}
