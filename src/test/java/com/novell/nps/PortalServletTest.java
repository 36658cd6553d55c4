/*
 * Runs PortalServlet with an in-memory LDAP directory, a loopback HTTP server offering the gadget
 * package, and a UDP socket that catches SNMP traps, all created once in startPortal. The servlet
 * is initialised from a temporary web app folder whose WEB-INF holds PortalServlet.properties.
 * Each request goes through the container objects from ServletProxies, and the page text is
 * captured in a string. Tests check that text, the files the servlet writes under the web app, the
 * directory entries, and the portallog.xml log. The gadget may appear only after several requests,
 * so pageWithGadget polls for it.
 */
package com.novell.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Snmp2.SnmpAPI;
import Snmp2.SnmpPDU;

import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal servlet in its web app folder, with a directory holding a user and a gadget whose
 * package a local web server offers, and an SNMP trap listener.
 */
public class PortalServletTest
{
    static InMemoryDirectoryServer ds;
    static HttpServer web;
    static DatagramSocket trapListener;
    static File webapp;
    static PortalServlet servlet;

    /**
     * Arguments alternate entry name and content. The content CLASS means copying the compiled
     * HelloGadget class from the test classpath instead of writing text, so the package carries a
     * class that can be loaded.
     */
    static byte[] zip(String... entries) throws Exception
    {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bytes);
        for (int i = 0; i < entries.length; i += 2)
        {
            zos.putNextEntry(new ZipEntry(entries[i]));
            if (entries[i + 1].equals("CLASS"))
                try (InputStream in = HelloGadget.class.getResourceAsStream("HelloGadget.class")) { in.transferTo(zos); }
            else
                zos.write(entries[i + 1].getBytes("UTF-8"));
        }
        zos.close();
        return bytes.toByteArray();
    }

    /**
     * The class, name and version here match the bhInstanceClassName, bhName and bhVersion of the
     * Hello entry added in startPortal.
     */
    static final String SETUP = "<GadgetSetup><GADGETCODE>com.novell.nps.HelloGadget</GADGETCODE>"
        + "<GADGETNAME>Hello</GADGETNAME><GADGETVERSION>1.0.1</GADGETVERSION></GadgetSetup>";

    @BeforeClass
    public static void startPortal() throws Exception
    {
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("o=portal");
        // A null schema turns off schema checking, so entries with bhPortal and bhGadget object
        // classes can be added without defining those classes.
        cfg.setSchema(null);
        // Port 0 lets the listener pick a free loopback port; getListenPort reports it later.
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        cfg.addAdditionalBindCredentials("cn=admin,o=portal", "adminpw");
        ds = new InMemoryDirectoryServer(cfg);
        ds.startListening();

        // The class sits under src/ and greeting.txt beside GadgetSetup.xml; after install the
        // test expects the class in WEB-INF/classes and the setup file in the gadget's folder.
        final byte[] pkg = zip("GadgetSetup.xml", SETUP, "src/com/novell/nps/HelloGadget.class", "CLASS",
                               "greeting.txt", "Hello, portal user");
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request for /hello.npg gets the whole package, with its byte length sent as the
        // content length.
        web.createContext("/hello.npg", ex -> { ex.sendResponseHeaders(200, pkg.length); ex.getResponseBody().write(pkg); ex.close(); });
        web.start();

        ds.add("dn: o=portal", "objectClass: organization", "o: portal");
        ds.add("dn: ou=users,o=portal", "objectClass: organizationalUnit", "ou: users");
        ds.add("dn: uid=jdoe,ou=users,o=portal", "objectClass: inetOrgPerson", "uid: jdoe", "cn: John Doe",
               "sn: Doe", "userPassword: secret");
        ds.add("dn: cn=PCO,o=portal", "objectClass: bhPortal", "cn: PCO");
        // bhLocation first points at the local web server; after install the servlet replaces it,
        // as pageInstallsAndShowsGadgetFromItsPackage checks.
        ds.add("dn: cn=Hello,o=portal", "objectClass: bhGadget", "cn: Hello", "bhName: Hello",
               "bhInstanceClassName: com.novell.nps.HelloGadget", "bhVersion: 1.0.1",
               "bhLocation: http://localhost:" + web.getAddress().getPort() + "/hello.npg");

        trapListener = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // The five-second timeout makes startupSendsTrapToListener fail, rather than hang, if no
        // trap arrives.
        trapListener.setSoTimeout(5000);

        webapp = Files.createTempDirectory("portal").toFile();
        new File(webapp, "WEB-INF").mkdirs();
        // no Directory.Port: the portal takes the directory stand-in's port, as in the web app
        System.setProperty("directory.port", String.valueOf(ds.getListenPort()));
        // The properties log the portal into the directory as admin, name the PCO and gadget
        // entries, and send traps to the listener's port on 127.0.0.1. System.Locations uses this
        // host's address on port 8080.
        String props = "Directory.Host=127.0.0.1\n"
            + "Directory.UserBase=o=portal\nDirectory.AdminDN=cn=admin,o=portal\nDirectory.AdminPassword=adminpw\n"
            + "System.PCO=cn=PCO,o=portal\nSystem.Gadgets=cn=Hello,o=portal\n"
            + "System.Locations=http://" + InetAddress.getLocalHost().getHostAddress() + ":8080/portal/\n"
            + "Snmp.Enabled=true\nSnmp.TrapTarget=127.0.0.1\nSnmp.TrapPort=" + trapListener.getLocalPort() + "\n";
        Files.write(new File(webapp, "WEB-INF/PortalServlet.properties").toPath(), props.getBytes("UTF-8"));

        servlet = new PortalServlet();
        // The properties file must be written before init. The proxied config resolves getRealPath
        // inside webapp.
        servlet.init(ServletProxies.config(webapp));
    }

    @AfterClass
    public static void stopPortal()
    {
        // true also closes connections that are still open.
        ds.shutDown(true);
        web.stop(0);
        trapListener.close();
    }

    /**
     * Arguments alternate parameter name and value, and a repeated name keeps its last value. The
     * page is whatever doGet wrote to the response writer, read after it returns.
     */
    static String get(HttpSession session, String... params) throws Exception
    {
        Map map = new HashMap();
        for (int i = 0; i < params.length; i += 2)
            map.put(params[i], params[i + 1]);
        StringWriter out = new StringWriter();
        servlet.doGet(ServletProxies.request(session, map), ServletProxies.response(out));
        return out.toString();
    }

    static String log() throws Exception
    {
        // The servlet's own log under WEB-INF, searched as plain text by the tests.
        return new String(Files.readAllBytes(new File(webapp, "WEB-INF/portallog.xml").toPath()), "UTF-8");
    }

    /** Opens the page until the gadget's package is installed and the gadget shows. */
    static String pageWithGadget(HttpSession session) throws Exception
    {
        // Up to 50 attempts 100 ms apart, about five seconds in all, before giving up.
        for (int i = 0; i < 50; i++)
        {
            String page = get(session);
            if (page.contains("Hello, portal user"))
                return page;
            Thread.sleep(100);
        }
        fail("gadget not installed");
        // fail throws, so this return only completes the method.
        return null;
    }

    @Test
    public void pageInstallsAndShowsGadgetFromItsPackage() throws Exception
    {
        String page = pageWithGadget(ServletProxies.session());
        assertTrue(page, page.contains("<form method=\"post\">"));
        assertTrue(new File(webapp, "WEB-INF/classes/com/novell/nps/HelloGadget.class").isFile());
        assertTrue(new File(webapp, "portal/gadgets/com.novell.nps.HelloGadget/GadgetSetup.xml").isFile());
        // the package lies where its recorded URL points (the web app's portal/packages, on the port requests came to)
        assertTrue(new File(webapp, "portal/packages/HelloGadget.npg").isFile());
        // The rewritten URL uses this host's address and port 8181, the server port every proxied
        // request reports, not the 8080 from System.Locations.
        assertTrue(ds.getEntry("cn=Hello,o=portal").hasAttributeValue("bhLocation",
                   "http://" + InetAddress.getLocalHost().getHostAddress() + ":8181/portal/packages/HelloGadget.npg"));
    }

    @Test
    public void loginWithRightAndWrongPasswordAndLogHitOnGadget() throws Exception
    {
        HttpSession session = ServletProxies.session();
        String page = get(session, "PortalAction", "Login", "username", "jdoe", "password", "wrong");
        assertTrue(page, page.contains("Login failed"));
        // A failed login must add no login event for jdoe.
        assertFalse(log().contains("<UserName>jdoe</UserName><Event>PortalLoginEvent"));

        page = get(session, "PortalAction", "Login", "username", "jdoe", "password", "secret");
        assertTrue(page, page.contains("Logged in as jdoe"));
        // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one is
        // the number of matches. Exactly one login event shows the failed attempt logged none.
        assertEquals(1, log().split("<UserName>jdoe</UserName><Event>PortalLoginEvent</Event>", -1).length - 1);

        // The gadget's element id, G followed by digits, is read from the page and sent back as
        // GADGETINSTANCE to direct the action to that instance.
        Matcher m = Pattern.compile("id=\"(G\\d+)\">Hello, portal user").matcher(pageWithGadget(session));
        assertTrue(m.find());
        // hellos is static and shared by every test in the JVM, so it is compared with its value
        // just before the action.
        int before = HelloGadget.hellos;
        get(session, "GADGETINSTANCE", m.group(1), "ACTION", "Hello");
        assertEquals(before + 1, HelloGadget.hellos);
        // The hit event names the user, the gadget's name and DN, and the action, in this order.
        assertTrue(log().contains("<UserName>jdoe</UserName><GadgetAssingmentName>Hello</GadgetAssingmentName>"
                   + "<GadgetAssingmentDN>cn=Hello,o=portal</GadgetAssingmentDN><Action>Hello</Action><Event>GadgetHitEvent</Event>"));
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception
    {
        // An empty password must fail the same way a wrong one does.
        String page = get(ServletProxies.session(), "PortalAction", "Login", "username", "jdoe", "password", "");
        assertTrue(page, page.contains("Login failed"));
    }

    @Test
    public void startupSendsTrapToListener() throws Exception
    {
        // A 1500-byte buffer holds one datagram; only the received length is copied out for
        // decoding.
        DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
        // The trap is expected from the servlet's start in startPortal, so it should already be
        // waiting; after five seconds without one, receive throws.
        trapListener.receive(p);
        SnmpPDU trap = new SnmpPDU(new SnmpAPI(), Arrays.copyOf(p.getData(), p.getLength()));
        assertTrue(trap.decode());
        assertEquals(-92, trap.command);
        assertEquals(6, trap.trap_type);
        assertEquals(1, trap.specific_type);
        assertEquals("public", trap.community);
    }
}
