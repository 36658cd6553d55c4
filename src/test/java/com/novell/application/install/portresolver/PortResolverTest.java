/*
 * Checks the port resolver, which places services on address and port pairs beside an Enterprise
 * server. Two tests run the iFolder and resolver products in that order on a server seeded by
 * serverWithEnterprise. One gives iFolder its own address and checks autoexec, the Apache Listen
 * line, the welcome pages and the recorded properties. The other gives no address and checks that
 * the conflict is recorded. The third test calls checkForConflicts directly on hand-built
 * two-service lists against a single server address and subnet.
 */
package com.novell.application.install.portresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallerTestRun;
import com.novell.application.install.util.ResponseFile;

import java.util.Vector;

import org.junit.Test;

public class PortResolverTest {
    static final String IFOLDER = "com.novell.application.install.ifolder.InstallProduct";
    static final String RESOLVER = "com.novell.application.install.portresolver.InstallProduct";
    static final String RESPONSE = "[NWI:NDS]\nTree Name=ACME\nAdmin Login Name=CN=admin\nAdmin Context=O=acme\n"
        + "[iFolder]\nifServerAdmin=admin@example.test\nifPrimaryLdapHost=127.0.0.1\n";

    /** Enterprise is installed on the server's address, port 80 and 443. */
    static InstallerTestRun serverWithEnterprise(String response) throws Exception {
        InstallerTestRun run = new InstallerTestRun(response);
        // products.dat marks Enterprise as installed, and PortResolverInstalled.properties records
        // its address, host name and two ports.
        run.write("SYS/system/products.dat", "Netscape Enterprise Server for NetWare\tEnterprise\n");
        run.write("SYS/ni/update/data/PortResolverInstalled.properties",
            "Enterprise.ipaddress=127.0.0.1\nEnterprise.hostname=nw1.example.test\nEnterprise.port=80\nEnterprise.port.secure=443\n");
        return run;
    }

    @Test
    public void iFolderOnItsOwnAddressGetsItInAutoexecAndTheWelcomePage() throws Exception {
        InstallerTestRun run = serverWithEnterprise(RESPONSE
            + "[PortResolver]\niFolder.ipaddress=127.0.0.2\niFolder.hostname=nw1b.example.test\nconfigtype=multiple\n");
        assertTrue(run.run("pages,install,apply", IFOLDER, RESOLVER));
        // The secondary address is added directly after the primary BIND line.
        assertTrue(run.read("SYS/system/autoexec.ncf").contains(
            "BIND IP LAN1 ADDR=127.0.0.1 MASK=255.255.255.0\nadd secondary ipaddress 127.0.0.2\n"));
        // iFolder's Apache listens on port 80 of its own address, the same port Enterprise has on
        // the other address.
        assertTrue(run.read("SYS/apache/iFolder/Server/httpd.conf").contains("Listen 127.0.0.2:80\n"));
        // Enterprise has port 80 on the primary address, so the welcome page goes to its docroot
        assertTrue(run.read("SYS/Novonyx/suitespot/docs/index.html").contains("<frame src=\"nav.html\""));
        String nav = run.read("SYS/Novonyx/suitespot/docs/nav.html");
        assertTrue(nav.contains("<a href=\"http://nw1b.example.test:80/index.html\" target=\"main\">iFolder</a>"));
        // No unresolved {IF Apache} marker is left in nav.html.
        assertFalse(nav.contains("{IF Apache}"));
        // The chosen address is saved into the same properties file that seeded Enterprise.
        assertTrue(run.read("SYS/ni/update/data/PortResolverInstalled.properties").contains("iFolder.ipaddress=127.0.0.2"));
    }

    @Test
    public void twoServicesOnOneAddressAndPortAreAConflict() throws Exception {
        // Without a [PortResolver] section iFolder is given no separate address, and only the
        // pages phase runs.
        InstallerTestRun run = serverWithEnterprise(RESPONSE);
        assertTrue(run.run("pages", IFOLDER, RESOLVER));
        // the conflict makes the resolver show its dialog from now on
        assertTrue(run.read("SYS/ni/update/data/PortResolverInstalled.properties").contains("showAlways=true"));
    }

    @Test
    public void conflictRules() throws Exception {
        InstallerTestRun run = new InstallerTestRun("");
        // The resolver is driven directly: install.volumes is set, Driver is reset, initialize
        // runs, and the property is cleared in finally.
        System.setProperty("install.volumes", run.volumes.getPath());
        try {
            Driver.reset(new ResponseFile(), null);
            InstallProduct resolver = new InstallProduct();
            resolver.initialize();
            resolver.ipAddresses = new Vector();
            resolver.subnetMasks = new Vector();
            resolver.ipAddresses.add("10.1.1.5");
            resolver.subnetMasks.add("255.255.0.0");
            resolver.validSubnets = "10.1.x.x";

            // Same address and the same plain port 80 is a conflict, even though the secure ports
            // differ.
            assertTrue(resolver.checkForConflicts(list("10.1.1.5", 80, 443, "10.1.1.5", 80, 8443), true, true));
            // Same address and the same secure port 443 is a conflict, even though the plain ports
            // differ.
            assertTrue(resolver.checkForConflicts(list("10.1.1.5", 80, 443, "10.1.1.5", 8080, 443), true, true));
            // Same address with both ports different is no conflict.
            assertFalse(resolver.checkForConflicts(list("10.1.1.5", 80, 443, "10.1.1.5", 8080, 8443), true, true));
            // Different addresses with the same ports are no conflict; here the first flag is
            // false.
            assertFalse(resolver.checkForConflicts(list("10.1.1.5", 80, 443, "10.1.2.9", 80, 443), false, true));
            // an address outside the server's subnets is refused
            assertTrue(resolver.checkForConflicts(list("10.1.1.5", 80, 443, "10.2.0.1", 8080, 8443), false, true));
            assertEquals(true, resolver.addressInValidSubnet("10.1.200.7"));
        } finally {
            System.clearProperty("install.volumes");
        }
    }

    /**
     * Builds a two-item list: item 0 is service0 on address1 with port1 and secure1, item 1 is
     * service1 on address2; host names are fixed.
     */
    static Vector list(String address1, int port1, int secure1, String address2, int port2, int secure2) {
        Vector list = new Vector();
        for (int i = 0; i < 2; i++) {
            ConflictListItem item = new ConflictListItem();
            item.serviceName = "service" + i;
            item.ipConfiguration = i == 0 ? new IPConfiguration(address1, "a.example.test", port1, secure1)
                                          : new IPConfiguration(address2, "b.example.test", port2, secure2);
            list.add(item);
        }
        return list;
    }
}
