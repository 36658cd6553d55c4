/*
 * Runs BaseServlet inside an embedded Jetty server and checks over HTTP several behaviours: it
 * renders the login template through its provider, keeps or renews a session according to the
 * User.context parameter, decodes parameters and reads multipart posts. It also checks that a
 * failed configuration load frees the settings lock. Class setup builds one server for all tests
 * and records the base URL. get and read perform the requests, and context pulls the session id
 * out of each page so that a test can send it back.
 */
package com.novell.webaccess.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BaseServlet in Jetty with the web app's Config (webaccess.cfg): the GENERIC provider
 * (BaseProvider) and the login template.
 */
public class BaseServletTest
{
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 lets Jetty pick a free port, and the real port is read from the first connector
        // after start.
        server = new Server(0);
        // The context has no HTTP sessions, so the tests carry session state only through the
        // User.context parameter.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setResourceBase("src/main/webapp");
        ServletHolder holder = new ServletHolder(BaseServlet.class);
        // The path starts with the $(WebApp.Home.path) variable, which the servlet resolves; the
        // relative rest climbs back to webaccess.cfg in the source tree.
        holder.setInitParameter("Config", "$(WebApp.Home.path)/../../../src/main/resources/webaccess/webaccess.cfg");
        // Init order 0 loads the servlet when the server starts, not on the first request.
        holder.setInitOrder(0);
        context.addServlet(holder, "/webaccess/*");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/webaccess";
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    private static String get(String query, String lang) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL(base + query).openConnection();
        // A fixed agent string that the login page echoes as the browser and platform it detected.
        c.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        if (lang != null)
            c.setRequestProperty("Accept-Language", lang);
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception
    {
        // For status 400 and above getInputStream throws, so the error stream is read instead, and
        // error pages still come back as text.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
            out.write(b, 0, n);
        // The whole body is collected before it is decoded as UTF-8, so a multi-byte character
        // split across two reads is still decoded intact.
        return out.toString("UTF-8");
    }

    private static String context(String page)
    {
        // The session id is the run of non-blank characters after "Session: " up to "</p>"; a page
        // without it fails the calling test.
        Matcher m = Pattern.compile("Session: (\\S+)</p>").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test(timeout = 20000)
    public void failedConfigLoadReleasesTheLock() throws Exception
    {
        // no Config parameter: loadConfig throws UnavailableException, on each of two threads
        final BaseServlet s = new BaseServlet()
        {
            public String getInitParameter(String name)
            {
                // Returning null for every init parameter leaves Config unset.
                return null;
            }
        };
        // Each pass runs on a new thread that is joined before the next pass starts. If the first
        // failed load kept its lock, the second initSettings would block, and the 20-second
        // timeout would fail the test.
        for (int i = 0; i < 2; i++)
        {
            Thread t = new Thread()
            {
                public void run()
                {
                    try
                    {
                        s.initSettings();
                    }
                    catch (ServletException e)
                    {
                    }
                }
            };
            t.start();
            t.join();
        }
    }

    @Test
    public void servesLoginPageThroughProvider() throws Exception
    {
        // An Accept-Language of de-DE with a weighted fallback yields the language "de" on the
        // page.
        String page = get("", "de-DE,de;q=0.8");
        assertTrue(page, page.trim().startsWith("<html>"));
        assertTrue(page, page.contains("<h1>Novell Web Access</h1>"));
        assertTrue(page, page.contains("<p>Not logged in.</p>"));
        assertTrue(page, page.contains("Browser: MSIE 6, WinNT; language: de"));
    }

    @Test
    public void keepsSessionOfItsContext() throws Exception
    {
        String ctx = context(get("", null));
        assertEquals(ctx, context(get("?User.context=" + ctx + "&action=Show&merge=login", null)));
        // A request without a context starts a new session, so its id differs.
        assertTrue(!ctx.equals(context(get("", null))));
    }

    @Test
    public void postedFormAndMissingTemplate() throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL(base).openConnection();
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux)");
        c.setDoOutput(true);
        // The body is built by hand with one field, merge=none. The missing none.htt template is
        // then reported on the page, which shows the multipart field was read.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"merge\"\r\n\r\nnone\r\n--XyZ--\r\n").getBytes("UTF-8"));
        out.close();
        String page = read(c);
        assertTrue(page, page.contains("File does not exist: none.htt"));
    }

    @Test
    public void decodesParameters() throws Exception
    {
        // The %u00F6 escape decodes to one character, + to a blank, and %3C and %3E to angle
        // brackets. The two User.id values are joined with a comma, and the page escapes the
        // brackets.
        String page = get("?User.id=J%u00F6rg+%3Cx%3E&User.id=2", null);
        assertTrue(page, page.contains("<p>Logged in as J\u00f6rg &lt;x&gt;,2.</p>"));
    }

    @Test
    public void loginThenLogoutStartsNewSession() throws Exception
    {
        String ctx = context(get("", null));
        // The first login keeps the context. A second login on the same context starts a new
        // session and reports that the old one is no longer current.
        assertEquals(ctx, context(get("?User.context=" + ctx + "&action=User.Login", null)));
        String page = get("?User.context=" + ctx + "&action=User.Login", null);
        assertTrue(page, !ctx.equals(context(page)));
        assertTrue(page, page.contains("<p>Your session is no longer current. Please log in again.</p>"));
        // Logging out with the old context also yields a different session id.
        String next = context(get("?User.context=" + ctx + "&action=User.Logout", null));
        assertTrue(!ctx.equals(next));
    }
}
