/*
 * Runs the Entrust configuration product against a stub LDAP directory that is started once for
 * the class and stopped after it. Without a licence acceptance in the response, the run fails,
 * writes no nwcfg.ini and logs why. Once [License] EN_EULA.txt=accept is added to the response
 * file, a second run on the same volumes writes nwcfg.ini and keeps the acceptance in the saved
 * response.
 */
package com.novell.application.install.nvxservers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;
import com.novell.stubs.DirectoryServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EntrustConfigTest {
    static final String PRODUCT = "com.novell.application.install.nvxservers.EntrustConfig";
    /**
     * NDS answers shared by both runs; the second run reuses them with the licence section
     * appended.
     */
    static final String RESPONSE = "[NWI:NDS]\nTree Name=NOVELL_TREE\nAdmin Login Name=CN=admin\nAdmin Context=O=novell\n"
        + "Admin Password=novell\nServer Context=novell\n";

    @BeforeClass
    public static void startDirectory() throws Exception {
        // Started once before any test and stopped once after all of them, so the tests share one
        // directory.
        DirectoryServer.start(0);
    }

    @AfterClass
    public static void stopDirectory() {
        DirectoryServer.stop();
    }

    @Test
    public void theLicencePageGoesOnOnlyWhenAccepted() throws Exception {
        InstallerTestRun run = new InstallerTestRun(RESPONSE);
        assertFalse(run.run("pages,install,apply", PRODUCT));
        // The missing nwcfg.ini shows the run stopped before writing its configuration.
        assertFalse(new File(run.volumes, "SYS/Entrust/nwcfg.ini").exists());
        assertTrue(run.read("SYS/ni/install.log").contains("You must accept the license agreement to install this product."));

        // the admin's name comes with a leading dot (.CN=admin.O=novell), so the DN lines stay empty
        Files.write(run.response.toPath(), (RESPONSE + "[License]\nEN_EULA.txt=accept\n").getBytes("UTF-8"));
        // The same run object is run again after its response file was overwritten, so this pass
        // sees the acceptance.
        assertTrue(run.run("pages,install,apply", PRODUCT));
        String ini = run.read("SYS/Entrust/nwcfg.ini");
        assertTrue(ini.startsWith("IPAddress=127.0.0.1\nDNSName=nw1.example.test\nLDAPPort=389\nLDAPIPAddress=127.0.0.1\nServerDN=\nAdminDN=\n"));
        assertTrue(run.response().contains("EN_EULA.txt=accept"));
    }
}
