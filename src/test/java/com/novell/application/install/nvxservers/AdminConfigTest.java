/*
 * Checks the admin server configuration product. With a response file giving the admin port and
 * the server context, the full run writes the ADMPW file, ns-admin.conf and the Apache
 * adminserv.conf, and appends to autoexec.ncf. With install.custom set and an out-of-range port,
 * the run fails before any of these files is written, and the range message goes to install.log.
 */
package com.novell.application.install.nvxservers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;

import java.io.File;

import org.junit.Test;

public class AdminConfigTest {
    static final String PRODUCT = "com.novell.application.install.nvxservers.AdminConfig";

    @Test
    public void applyWritesTheAdminPasswordFileAndTheAdminServerConfig() throws Exception {
        // Port 2300 lies inside the 2000 to 34000 range and reappears in ns-admin.conf and
        // adminserv.conf; Server Context=novell becomes the AuthNDSContext line.
        InstallerTestRun run = new InstallerTestRun("[AdminServer]\nAdminPort=2300\n[NWI:NDS]\nServer Context=novell\n");
        // An empty module list and a DNSCert.log naming the certificate are staged first; that
        // certificate name is quoted in the SecureListen line below.
        run.write("_server/modules.txt", "");
        run.write("SYS/etc/certserv/DNSCert.log", "SSL CertificateDNS");
        assertTrue(run.run("pages,install,apply", PRODUCT));
        // name:encrypted password, the password left empty as the node sets it
        assertEquals("admin:", run.read("SYS/Novonyx/suitespot/admin-serv/config/ADMPW"));
        assertTrue(run.read("SYS/Novonyx/suitespot/admin-serv/config/ns-admin.conf").startsWith("Address *\nPort 2300\n"));
        String conf = run.read("SYS/apache/conf/adminserv.conf");
        assertTrue(conf.contains("NameVirtualHost 127.0.0.1:2300\nSecureListen 127.0.0.1:2300 \"SSL CertificateDNS\"\n"));
        assertTrue(conf.contains("AuthNDSContext novell\n"));
        // The search path and NVXADMUP are appended at the very end of autoexec, after a newline.
        assertTrue(run.read("SYS/system/autoexec.ncf").endsWith("\nSEARCH ADD SYS:\\APACHE\nNVXADMUP\n"));
    }

    @Test
    public void portPageRefusesAnAdminPortOutOfRange() throws Exception {
        InstallerTestRun run = new InstallerTestRun("[AdminServer]\nAdminPort=80\n");
        // With install.custom set the run reports failure for port 80, which is below the 2000
        // minimum.
        System.setProperty("install.custom", "true");
        try {
            assertFalse(run.run("pages,install,apply", PRODUCT));
        } finally {
            System.clearProperty("install.custom");
        }
        // No ADMPW exists, so the refusal came before anything was written.
        assertFalse(new File(run.volumes, "SYS/Novonyx/suitespot/admin-serv/config/ADMPW").exists());
        assertTrue(run.read("SYS/ni/install.log").contains("The admin port must be a number from 2000 to 34000."));
    }
}
