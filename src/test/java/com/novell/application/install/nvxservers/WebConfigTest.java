/*
 * Checks the web server configuration product. The first test stages a GroupWise WebAccess
 * install, its jars and a ROOT.war holding one normal entry and one whose path climbs out of the
 * webapps folder. It then checks the rewritten magnus.conf, obj.conf and WebPub.conf, the autoexec
 * line, that no nvxEtemp folder is left, and how the war is expanded. The second test sets
 * install.custom with an out-of-range port and checks that the run fails and nothing under Novonyx
 * is created.
 */
package com.novell.application.install.nvxservers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class WebConfigTest {
    static final String PRODUCT = "com.novell.application.install.nvxservers.WebConfig";

    @Test
    public void applyRewritesTheConfigFilesAndExpandsTheWebAppWar() throws Exception {
        // 8080 becomes the Port line of magnus.conf and 8443 the port of obj.conf's document-root
        // NameTrans.
        InstallerTestRun run = new InstallerTestRun("[WebServer]\nWebPort=8080\nSecureWebPort=8443\nTuneWeb=true\n");
        // GroupWise WebAccess is on the server, so its Tomcat ROOT.war is expanded
        run.write("SYS/Novell/WebAccess/webacc.cfg", "\n");
        // Each jar's content is its own name, so a copy into WEB-INF/lib can be checked by
        // content, as njweb is below.
        run.write("SYS/java/servlets/com/novell/WebAcc.class", "x");
        for (String jar : new String[] { "ldapfilt", "ldapjdk", "njgwap", "njweb", "SpellServlet" })
            run.write("SYS/java/lib/" + jar + ".jar", jar);
        File war = new File(run.volumes, "SYS/tomcat/33/webapps/ROOT.war");
        war.getParentFile().mkdirs();
        // The war holds WEB-INF/web.xml and ../escape.txt; the second name points one folder above
        // ROOT.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(war));
        zip.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
        zip.write("<web-app/>".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("../escape.txt"));
        zip.write("out".getBytes("UTF-8"));
        // close writes the zip's central directory, without which the archive could not be read
        // back.
        zip.close();

        assertTrue(run.run("pages,install,apply", PRODUCT));
        String magnus = run.read("SYS/Novonyx/suitespot/https-NW1/config/magnus.conf");
        assertTrue(magnus.startsWith("ServerName nw1.example.test\nAddress 127.0.0.1\nPort 8080\n"));
        assertTrue(magnus.contains("RqThrottle 512\n"));
        assertTrue(magnus.endsWith("https-NW1/logs/errors\nRqThrottleMinPerSocket 48\n"));
        String obj = run.read("SYS/Novonyx/suitespot/https-NW1/config/obj.conf");
        assertTrue(obj.contains("\nNameTrans fn=\"document-root\" address=\"127.0.0.1\" port=\"8443\"\n"));
        assertTrue(obj.contains("PERL_ROOT=\"SYS:perl/web\""));
        assertTrue(run.read("SYS/Novonyx/suitespot/https-NW1/config/WebPub.conf").contains("NS-loader-lib = sys:/novonyx/suitespot/plugins/search/bin/libseldr.nlm\n"));
        assertTrue(run.read("SYS/system/autoexec.ncf").endsWith("#The following line was added to automatically run Enterprise server\nNSWEB\n"));
        // No nvxEtemp folder is left under SYS after the run.
        assertFalse(new File(run.volumes, "SYS/nvxEtemp").exists());
        // the war's entries land in its folder; the one leaving it is skipped
        String webXml = run.read("SYS/tomcat/33/webapps/ROOT/WEB-INF/web.xml");
        // The staged web.xml was only an empty web-app element, so the servlet class name shows
        // the file was rewritten after expansion.
        assertTrue(webXml.contains("com.novell.webaccess.WebAccessServlet"));
        assertEquals("njweb", run.read("SYS/tomcat/33/webapps/ROOT/WEB-INF/lib/njweb.jar"));
        // Followed literally, the entry would land beside ROOT in webapps; its absence and the log
        // line show it was refused.
        assertFalse(new File(run.volumes, "SYS/tomcat/33/webapps/escape.txt").exists());
        assertTrue(run.read("SYS/ni/install.log").contains("skipping entry ../escape.txt"));
    }

    @Test
    public void portPageRefusesAPortOutOfRange() throws Exception {
        // 70000 is above the 65536 maximum named in the logged message.
        InstallerTestRun run = new InstallerTestRun("[WebServer]\nWebPort=70000\n");
        System.setProperty("install.custom", "true");
        try {
            assertFalse(run.run("pages,install,apply", PRODUCT));
        } finally {
            System.clearProperty("install.custom");
        }
        assertFalse(new File(run.volumes, "SYS/Novonyx").exists());
        assertTrue(run.read("SYS/ni/install.log").contains("The port must be a number from 10 to 65536."));
    }
}
