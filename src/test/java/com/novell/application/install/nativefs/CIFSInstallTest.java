/*
 * Runs the product class named in PRODUCT against a directory stub started once for the class. The
 * volumes are ones that server() seeds with a server properties file and a product list. The tests
 * check the written cifs.cfg, cifsctxs.cfg and autoexec.ncf, and the login method and policy
 * entries in the directory. They also check the response file after an unattended run, an NMAS
 * version check, a wrong password, a second install and removal.
 */
package com.novell.application.install.nativefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;
import com.novell.stubs.DirectoryServer;

import com.unboundid.ldap.sdk.Entry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CIFSInstallTest {
    static final String PRODUCT = "com.novell.application.install.nativefs.CIFSWizard";
    /**
     * Server Context becomes the context line in cifsctxs.cfg when the answers name none.
     */
    static final String RESPONSE = "[NWI:NDS]\nTree Name=NOVELL_TREE\nAdmin Login Name=CN=admin\nAdmin Context=O=novell\n"
        + "Admin Password=novell\nServer Context=novell\n";

    @BeforeClass
    public static void startDirectory() throws Exception {
        DirectoryServer.start(0);
    }

    @AfterClass
    public static void stopDirectory() {
        DirectoryServer.stop();
    }

    static InstallerTestRun server(String response) throws Exception {
        InstallerTestRun run = new InstallerTestRun(response);
        // Gives the server the name SERVER1 and one address; the default CIFS name is derived from
        // that name.
        run.write("_server/server.properties", "name=SERVER1\nip.0=127.0.0.1\nmask.0=255.255.255.0\n");
        // One product per line, as tab-separated id, name and version; the NMAS test swaps in
        // another version.
        run.write("SYS/system/products.dat", "NMAS\tNMAS\t2.0.1\nEDIR\teDirectory\t85.2.0\nSPACK\tSupport Pack\t5.1.3\n");
        return run;
    }

    @Test
    public void applyWritesTheConfigFilesAndRegistersTheLoginMethod() throws Exception {
        InstallerTestRun run = server(RESPONSE);
        assertTrue(run.run("pages,install,apply", PRODUCT));
        assertTrue(run.read("SYS/system/autoexec.ncf").endsWith("# -- Added by CIFS Install --\nCIFSSTRT.NCF\n# -- End of CIFS Install --\n"));
        String cifs = run.read("SYS/etc/cifs.cfg");
        // the CIFS name is the server's name with _W; an empty WINS address writes no line
        assertTrue(cifs.contains("-SERVERNAME 'SERVER1_W'\n-COMMENT ''\n-UNICODE OFF\n-AUTHENT local\n-WORKGROUP 'Workgroup'\n"));
        assertFalse(cifs.contains("-WINS"));
        assertTrue(run.read("SYS/etc/cifsctxs.cfg").endsWith("\nnovell\n"));
        // The directory stub is read back to see what the install registered.
        Entry method = DirectoryServer.start().getEntry("cn=lsmcifs,cn=Authorized Login Methods,cn=Security");
        assertEquals("CIFS", method.getAttributeValue("sASMethodIdentifier"));
        Entry policy = DirectoryServer.start().getEntry("cn=Login Policy,cn=Security");
        assertEquals("lsmcifs;logged in;lsmcifs", policy.getAttributeValue("sASLoginSequence"));
        // The counter is 1 after the first registration; the second install below must leave it
        // there.
        assertEquals("1", policy.getAttributeValue("sASPolicyUpdateCounter"));

        // a second install finds the login method: the policy is left as it is
        assertTrue(server(RESPONSE).run("pages,install,apply", PRODUCT));
        assertEquals("1", DirectoryServer.start().getEntry("cn=Login Policy,cn=Security").getAttributeValue("sASPolicyUpdateCounter"));

        // Set only around the remove and cleared afterwards, so no other run sees it.
        System.setProperty("install.removeMode", "3");
        try {
            assertTrue(run.run("remove", PRODUCT));
        } finally {
            System.clearProperty("install.removeMode");
        }
        assertFalse(run.read("SYS/system/autoexec.ncf").contains("CIFS"));
    }

    @Test
    public void anUnattendedRunTakesTheResponseFilesAnswersAndKeepsThem() throws Exception {
        String answers = "[NFAW: CIFS Server Properties]\nservername=ZEPH_CIFS\nservercomment=Zephyr shares\nunicode=true\n"
            + "[NFAW: CIFS Authentication]\ndomain=domain\nwkgpName=ZEPHYR\npdc=ZEPHPDC\npdcaddr=127.0.0.1\nwins=\n"
            + "[NFAW: CIFS Share All]\nshareAllVolumes=false\n"
            + "[NFAW: CIFS Share Point:0]\nPath=SYS:\\public\nName=PUBLIC\nConnections=12\nComment=Public tools\n"
            + "[NFAW: CIFS Contexts]\ncontext0=sales.novell\n";
        InstallerTestRun run = server(RESPONSE + answers);
        assertTrue(run.run("pages,install,apply", PRODUCT));
        String cifs = run.read("SYS/etc/cifs.cfg");
        // unicode=true gives ON, domain authentication writes the workgroup name as -DOMAIN, the
        // PDC name and address share one line, and share point 0 becomes a -SHARE line with its
        // connection count.
        assertTrue(cifs.contains("-SERVERNAME 'ZEPH_CIFS'\n-COMMENT 'Zephyr shares'\n-UNICODE ON\n-AUTHENT domain\n-DOMAIN 'ZEPHYR'\n"
            + "-PDC 'ZEPHPDC' 127.0.0.1\n-SHARE 'SYS:\\public' 'PUBLIC' 12 'Public tools'\n"));
        // context0 replaces the Server Context default.
        assertTrue(run.read("SYS/etc/cifsctxs.cfg").endsWith("\nsales.novell\n"));
        // The answers are still in the response file after the run.
        String response = run.response();
        assertTrue(response.contains("servername=ZEPH_CIFS\n"));
        assertTrue(response.contains("pdc=ZEPHPDC\n"));
        assertTrue(response.contains("shareAllVolumes=false\n"));
        assertTrue(response.contains("[NFAW: CIFS Share Point:0]\nPath=SYS:\\public\nName=PUBLIC\n"));
    }

    @Test
    public void anNmasVersionWithATwoDigitPartMeetsTheMinimum() throws Exception {
        InstallerTestRun run = server(RESPONSE);
        run.write("SYS/system/products.dat", "NMAS\tNMAS\t10.0.0\nEDIR\teDirectory\t85.2.0\nSPACK\tSupport Pack\t5.1.3\n");
        assertTrue(run.run("pages,install,apply", PRODUCT));
        assertTrue(run.read("SYS/etc/cifs.cfg").contains("-SERVERNAME 'SERVER1_W'\n"));
    }

    @Test
    public void aWrongAdminPasswordLeavesTheProductOut() throws Exception {
        // Only the password line contains "Password=novell", so nothing else in the response
        // changes.
        InstallerTestRun run = server(RESPONSE.replace("Password=novell", "Password=wrong"));
        // The run still returns true; the product is simply not installed.
        assertTrue(run.run("pages,install,apply", PRODUCT));
        assertFalse(new java.io.File(run.volumes, "SYS/etc/cifs.cfg").exists());
        assertFalse(run.read("SYS/system/autoexec.ncf").contains("CIFS"));
    }
}
