/*
 * Installs and removes the eMFrame product end to end. Each test lays out a server volume tree and
 * runs the installer in a child JVM with a response file. It then checks the directory entries and
 * the web server files the installer edited or restored. One directory server is started for the
 * whole class, and every test is skipped when no display is set. A comma-separated step list
 * chooses what each run does, such as pages,install,apply or remove.
 */
package com.novell.application.install.eMFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;
import com.novell.stubs.DirectoryServer;

import com.unboundid.ldap.sdk.Entry;

import java.io.File;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The product's options page needs the installer's window (with none it opens a frame of its own),
 * so the installer runs in a JVM of its own on the display (xvfb-run in CI).
 */
public class EMFrameInstallTest {
    static final String PRODUCT = "com.novell.application.install.eMFrame.InstallProduct";
    /**
     * Response text the installer reads: the tree and the admin login it binds with, matching the
     * admin entry the tests later read, and a product section with prompt=false.
     */
    static final String RESPONSE = "[NWI:NDS]\nTree Name=NOVELL_TREE\nAdmin Login Name=CN=admin\nAdmin Context=O=novell\n"
        + "Admin Password=novell\n[eMFrame]\nprompt=false\n";

    @BeforeClass
    public static void startDirectory() throws Exception {
        // Assume makes JUnit skip the class instead of failing it when DISPLAY is unset, since the
        // installer needs a window.
        Assume.assumeTrue(System.getenv("DISPLAY") != null);
        // Paired with getPort(), which install() hands to the child JVM as directory.port.
        DirectoryServer.start(0);
    }

    @AfterClass
    public static void stopDirectory() {
        DirectoryServer.stop();
    }

    /**
     * Builds the files the installer reads and edits: one server address, the given products.dat
     * content, the Apache and Tomcat files, and the xfer folder whose trustees are checked later.
     */
    static InstallerTestRun server(String products) throws Exception {
        InstallerTestRun run = new InstallerTestRun(RESPONSE);
        run.write("_server/server.properties", "name=SERVER1\nip.0=127.0.0.1\nmask.0=255.255.255.0\n");
        run.write("SYS/system/products.dat", products);
        run.write("SYS/apache/conf/adminserv.conf", "Listen 2200\n");
        run.write("SYS/tomcat/33/bin/tomcat33.ncf", "java org.apache.tomcat.startup.Main\n");
        new File(run.volumes, "SYS/ndps/xfer").mkdirs();
        return run;
    }

    /**
     * Starts the installer as a separate java process on the test class path and returns its exit
     * code, where 0 means success. The --add-exports flag opens the JDK's internal LDAP package to
     * class-path code.
     */
    static int install(InstallerTestRun run, String steps) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.naming/com.sun.jndi.ldap=ALL-UNNAMED", "-Djava.awt.headless=false",
            "-cp", System.getProperty("java.class.path"), "-Ddirectory.port=" + DirectoryServer.getPort(),
            "-Dinstall.volumes=" + run.volumes, "-Dserver.volumes=" + run.volumes, "-Dinstall.response=" + run.response, "-Dinstall.steps=" + steps,
            "com.novell.application.install.Installer", PRODUCT));
        // Standard error is merged into standard output, and both go to out.txt in the volume root
        // so tests can search the log.
        pb.redirectErrorStream(true).redirectOutput(new File(run.volumes, "out.txt"));
        return pb.start().waitFor();
    }

    @Test
    public void applyInstallsTheModulesRolesAndEditsTheWebServerFiles() throws Exception {
        // Listing the NWADMIN product in products.dat is what lets eMFrame be selected; the last
        // test leaves the file empty.
        InstallerTestRun run = server("NWADMIN\tNetscape Administration Server for NetWare\t4.1\n");
        assertEquals(0, install(run, "pages,install,apply"));
        // the module's task and role in the collection, the role given to the admin
        Entry task = DirectoryServer.start().getEntry("cn=Hello,cn=Sample,cn=Role Based Service,o=novell");
        assertEquals("com.novell.emframe.debug.PrinterTask1", task.getAttributeValue("rbsEntryPoint"));
        assertTrue(Arrays.asList(DirectoryServer.start().getEntry("cn=admin,o=novell").getAttributeValues("rbsAssignedRoles"))
            .contains("cn=Sample Management,cn=Role Based Service,o=novell#0#0"));
        assertTrue(run.read("SYS/apache/conf/adminserv.conf").contains("Redirect /iManager https://127.0.0.1:2200/eMFrame/iManager.html\n"));
        assertTrue(run.read("SYS/tomcat/33/bin/tomcat33.ncf").contains("SYS:\\java\\lib\\jclient.jar"));
        assertTrue(run.read("SYS/webapps/WebAdmin/servers.xml").contains("AdminUrl='/eMFrame/iManager.html'>"));
        // [Public] may put files into the print driver transfer folder and read them (read, create, file scan)
        assertEquals("SYS:ndps/xfer#[public]#73\n", run.read("trustees.txt"));

        // remove must undo each edit: adminserv.conf goes back to its exact original text, and the
        // jclient and eMFrame additions disappear.
        assertEquals(0, install(run, "remove"));
        assertEquals("Listen 2200\n", run.read("SYS/apache/conf/adminserv.conf"));
        assertFalse(run.read("SYS/tomcat/33/bin/tomcat33.ncf").contains("jclient"));
        assertFalse(run.read("SYS/webapps/WebAdmin/servers.xml").contains("eMFrame"));
    }

    @Test
    public void aSecondInstallThenRemoveLeavesTheWebServerFilesAsTheyWere() throws Exception {
        InstallerTestRun run = server("NWADMIN\tNetscape Administration Server for NetWare\t4.1\n");
        String objConf = "<object name=\"default\">\nNameTrans fn=\"document-root\" root=\"SYS:/docs\"\n</object>\n";
        run.write("SYS/Novonyx/suitespot/HTTPS-SERVER1/config/obj.conf", objConf);
        assertEquals(0, install(run, "pages,install,apply"));
        // Installing twice must not add the Apache include twice; indexOf equals lastIndexOf only
        // when the text occurs at most once.
        assertEquals(0, install(run, "pages,install,apply"));
        String adminServ = run.read("SYS/apache/conf/adminserv.conf");
        assertEquals(adminServ.indexOf("eMFrame-apache.conf"), adminServ.lastIndexOf("eMFrame-apache.conf"));

        assertEquals(0, install(run, "remove"));
        assertEquals("Listen 2200\n", run.read("SYS/apache/conf/adminserv.conf"));
        assertEquals("java org.apache.tomcat.startup.Main\n", run.read("SYS/tomcat/33/bin/tomcat33.ncf"));
        assertFalse(run.read("SYS/webapps/WebAdmin/servers.xml").contains("eMFrame"));
        // obj.conf was written before the first install and must come back exactly as it was after
        // remove.
        assertEquals(objConf, run.read("SYS/Novonyx/suitespot/HTTPS-SERVER1/config/obj.conf"));
    }

    @Test
    public void withoutTheWebAdminServerTheProductIsLeftOut() throws Exception {
        // With no products listed, the run still exits 0 but logs that eMFrame was not selected
        // and leaves the Apache file untouched.
        InstallerTestRun run = server("");
        assertEquals(0, install(run, "pages,install,apply"));
        assertTrue(run.read("out.txt").contains("eMFrame not selected"));
        assertEquals("Listen 2200\n", run.read("SYS/apache/conf/adminserv.conf"));
    }
}
