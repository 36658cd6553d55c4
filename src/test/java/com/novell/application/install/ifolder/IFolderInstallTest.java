/*
 * Runs the product class named in PRODUCT against the directory stub, which is started once for
 * the whole class. The first test applies with the response file's NDS log-in and checks the
 * filled-in httpd, additions, autoexec, WebAdmin and response files, then removes the product and
 * checks that the edits are gone. The second spoils the password so the options page refuses. The
 * third calls IF_ConfigFile directly on a scratch file.
 */
package com.novell.application.install.ifolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;
import com.novell.stubs.DirectoryServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class IFolderInstallTest {
    static final String PRODUCT = "com.novell.application.install.ifolder.InstallProduct";
    /**
     * Two sections: the NDS log-in the installer uses, and the product's own section with the
     * primary LDAP host.
     */
    static final String RESPONSE = "[NWI:NDS]\nTree Name=NOVELL_TREE\nAdmin Login Name=CN=admin\nAdmin Context=O=novell\n"
        + "Admin Password=novell\n[iFolder]\nifPrimaryLdapHost=127.0.0.1\n";

    @BeforeClass
    public static void startDirectory() throws Exception {
        DirectoryServer.start(0);
    }

    @AfterClass
    public static void stopDirectory() {
        DirectoryServer.stop();
    }

    @Test
    public void applyFillsTheConfigFilesAndRemoveUndoesTheEdits() throws Exception {
        InstallerTestRun run = new InstallerTestRun(RESPONSE);
        assertTrue(run.run("pages,install,apply", PRODUCT));
        String httpd = run.read("SYS/apache/iFolder/Server/httpd.conf");
        assertTrue(httpd.contains("ServerName nw1.example.test\n"));
        // the admin logged in to the directory gives the administrator's address and the LDAP context
        assertTrue(httpd.contains("ServerAdmin admin@nw1.example.test\n"));
        assertTrue(httpd.contains("Listen 127.0.0.1:80\n"));
        assertTrue(httpd.contains("include SYS:\\apache\\iFolder\\Server\\httpd_additions_nw.conf"));
        String additions = run.read("SYS/apache/iFolder/Server/httpd_additions_nw.conf");
        assertTrue(additions.contains("LdapLoginDnContext \"o=novell\""));
        assertTrue(additions.contains("iFolderAdminName admin\n"));
        assertTrue(additions.contains("#LdapSecondaryHost %LdapSecondaryHost%"));
        assertTrue(run.read("SYS/system/autoexec.ncf").endsWith("SEARCH ADD SYS:\\apache\\iFolder\\Server\nSTARTIFOLDER\n"));
        assertTrue(run.read("SYS/webapps/WebAdmin/servers.xml").contains("AdminUrl='https://nw1.example.test/iFolderServer/Admin'>"));
        assertTrue(run.read("_server/console.log").contains("unload address space = ifolder apache\n"));
        // The run writes the secondary address back into the response file.
        assertTrue(run.response().contains("ifSecondaryIPAddress=127.0.0.1\n"));

        // Removal runs on the same volumes folder as the install.
        assertTrue(run.run("remove", PRODUCT));
        assertFalse(run.read("SYS/system/autoexec.ncf").contains("iFolder"));
        assertFalse(run.read("SYS/webapps/WebAdmin/servers.xml").contains("iFolder"));
        assertEquals("", run.read("SYS/system/products.dat"));
    }

    @Test
    public void optionsPageRefusesAnAdminAddressWithoutDomain() throws Exception {
        // a wrong password: no log-in, so no administrator's address to offer
        InstallerTestRun run = new InstallerTestRun(RESPONSE.replace("=novell\n[", "=wrong\n["));
        // The run still reports success even though the product is left out.
        assertTrue(run.run("pages,install,apply", PRODUCT));
        // the page refused its values, so the product was left out
        assertTrue(run.read("SYS/apache/iFolder/Server/httpd.conf").contains("ServerName %ServerName%"));
        String log = run.read("SYS/ni/install.log");
        assertTrue(log.contains("getUserWithAdminRights failed"));
        assertTrue(log.contains("Enter the server administrator's mail address"));
    }

    @Test
    public void configFileTagRules() throws Exception {
        InstallerTestRun run = new InstallerTestRun("");
        // Set by hand because IF_ConfigFile is used here without run(), which is what sets it
        // otherwise.
        System.setProperty("install.volumes", run.volumes.getPath());
        try {
            run.write("SYS/tmp/file", "# Port %P%\nPort %P% and %P%\nListen %P%\nKeep\n");
            // The file written at SYS/tmp/file is opened through the backslash directory "\tmp\".
            IF_ConfigFile file = new IF_ConfigFile("\\tmp\\", "file");
            // comment lines are searched unless skipped
            assertEquals(0, file.jtgSearch(new String[] { "%P%" }, 0, false));
            assertEquals(1, file.jtgSearch(new String[] { "%P%", "Port" }, 0, false, true));
            // All strings must be on the same line, and no line holds both "%P%" and "Keep".
            assertEquals(-1, file.jtgSearch(new String[] { "%P%", "Keep" }, 0, false));
            // replaceTag replaces every tag of each line from the first line given
            assertTrue(file.replaceTag("%P%", "80", 1, -1, false));
            assertEquals("Port 80 and 80", file.readLine(1));
            assertEquals("# Port %P%", file.readLine(0));
            // addLine with -1 appends; deleteLines leaves a short file untouched
            file.addLine("Last", -1);
            assertEquals("Last", file.readLine(4));
            assertEquals(-1, file.deleteLines(3, 5));
            assertEquals(5, file.getLineCount());
            // The edits reach the disk on close.
            file.close();
            assertEquals("# Port %P%\nPort 80 and 80\nListen 80\nKeep\nLast\n", run.read("SYS/tmp/file"));
        } finally {
            System.clearProperty("install.volumes");
        }
    }
}
