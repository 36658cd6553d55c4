/*
 * Runs PortalURL against an HttpServer started once for the class on a free loopback port. Its
 * contexts set cookies, redirect to an absolute URL, to a bare path or to themselves, demand an
 * Authorization header, or answer 500. Several handlers echo back the Cookie header, query or
 * Authorization they received, so each test checks what PortalURL sent by reading the body string.
 * A PortalSession carries cookies and credentials from one PortalURL to the next, and a new
 * session starts with none.
 */
package com.novell.nps.serviceProviders.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.nps.authentication.AuthenticationManager;
import com.novell.nps.authentication.BasicCredentials;
import com.novell.nps.sessionManager.PortalSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** PortalURL against a local web server that sets cookies, redirects, asks for a password or fails. */
public class PortalURLTest
{
    static HttpServer web;
    static String base;

    /**
     * Sends the code and a UTF-8 body, then closes the exchange. An empty body gives length -1,
     * which HttpServer takes as no body; 0 would instead mean a chunked body of unknown length.
     */
    static void answer(HttpExchange ex, int code, String body) throws java.io.IOException
    {
        byte[] b = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    @BeforeClass
    public static void startWeb() throws Exception
    {
        // Port 0 lets the system pick a free port, and backlog 0 takes the default. Binding to
        // loopback keeps the server off other interfaces.
        web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers 302 with a cookie for path / and an absolute Location to /home, so following the
        // redirect must send the new cookie.
        web.createContext("/login", ex -> {
            ex.getResponseHeaders().add("Set-Cookie", "sid=abc123; Path=/");
            ex.getResponseHeaders().add("Location", base + "/home");
            answer(ex, 302, "");
        });
        web.createContext("/home", ex -> answer(ex, 200, "cookie " + ex.getRequestHeaders().getFirst("Cookie")
                                                + " query " + ex.getRequestURI().getRawQuery()));
        web.createContext("/private", ex -> {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            answer(ex, auth == null ? 401 : 200, "auth " + auth);
        });
        web.createContext("/broken", ex -> answer(ex, 500, "down"));
        // The Location here is a bare path, so the client has to resolve it against the current
        // host and port.
        web.createContext("/moved", ex -> {
            ex.getResponseHeaders().add("Location", "/home");
            answer(ex, 302, "");
        });
        // Redirects to itself every time, so only a client that bounds its redirects gets out.
        web.createContext("/loop", ex -> {
            ex.getResponseHeaders().add("Location", base + "/loop");
            answer(ex, 302, "");
        });
        // Context paths match by prefix, so this serves both /app/start and /app/page. Only /start
        // sets tok=xyz, and it carries no Path attribute.
        web.createContext("/app", ex -> {
            if (ex.getRequestURI().getPath().endsWith("/start"))
                ex.getResponseHeaders().add("Set-Cookie", "tok=xyz");
            answer(ex, 200, "cookie " + ex.getRequestHeaders().getFirst("Cookie"));
        });
        web.start();
        // Set after start but before any request is made, and the handlers read base lazily, so
        // each Location header holds the real port.
        base = "http://127.0.0.1:" + web.getAddress().getPort();
    }

    @AfterClass
    public static void stopWeb()
    {
        web.stop(0);
    }

    /**
     * Reads the whole stream as UTF-8 and closes it through try-with-resources, even when reading
     * throws.
     */
    static String read(InputStream in) throws Exception
    {
        try (InputStream i = in) { return new String(i.readAllBytes(), "UTF-8"); }
    }

    @Test
    public void fetchFollowsRedirectAndKeepsCookiesOfSession() throws Exception
    {
        PortalSession session = new PortalSession();
        PortalURL url = new PortalURL(session, base + "/login");
        // The body shows that the sid cookie from the 302 reached /home. toString gives the final
        // location after the redirect, and exactly one cookie is held.
        assertEquals("cookie sid=abc123 query null", read(url.openConnection().getInputStream()));
        assertEquals(base + "/home", url.toString());
        assertEquals(1, url.getCookies().size());

        // The same session sends its stored cookie on a fresh PortalURL; a new session sends none,
        // giving "cookie null".
        assertEquals("cookie sid=abc123 query null", read(new PortalURL(session, base + "/home").openStream()));
        assertEquals("cookie null query null", read(new PortalURL(new PortalSession(), base + "/home").openStream()));
    }

    @Test
    public void cookieWithoutPathIsSentBelowItsPage() throws Exception
    {
        PortalSession session = new PortalSession();
        // Without a Path attribute the cookie's default path is the directory of /app/start, that
        // is /app, so /app/page receives it.
        read(new PortalURL(session, base + "/app/start").openStream());
        assertEquals("cookie tok=xyz", read(new PortalURL(session, base + "/app/page").openStream()));
    }

    @Test
    public void getParametersAreAppendedEncoded() throws Exception
    {
        Properties params = new Properties();
        // The value holds a space and an ampersand. Form encoding turns it into a+b%26c, so the &
        // does not split the query.
        params.setProperty("q", "a b&c");
        String body = read(new PortalURL(new PortalSession(), base + "/home").openGet(params).getInputStream());
        assertEquals("cookie null query q=a+b%26c", body);
    }

    @Test
    public void passwordPageNeedsBasicCredentialsOfSite() throws Exception
    {
        PortalSession session = new PortalSession();
        try
        {
            // With no Authorization header /private answers 401, which is reported as
            // BASIC_REQUIRED.
            new PortalURL(session, base + "/private").openConnection();
            fail("401 not reported");
        }
        catch (PortalURLException e)
        {
            assertEquals(PortalURLException.BASIC_REQUIRED, e.getReason());
        }
        AuthenticationManager.setCredentials(session, "Basic", "127.0.0.1", new BasicCredentials("jdoe", "secret"));
        assertEquals("auth Basic amRvZTpzZWNyZXQ=", read(new PortalURL(session, base + "/private").openStream()));
    }

    @Test
    public void failingHostIsNotTriedAgain() throws Exception
    {
        String broken = "http://localhost:" + web.getAddress().getPort();
        // The first 500 comes back as an unknown connection failure. The second attempt on the
        // same host reports SERVICE_UNAVAILABLE, as the host is now taken as failing.
        for (int reason : new int[] { PortalURLException.UNKNOWN_CONNECTION_FAILURE, PortalURLException.SERVICE_UNAVAILABLE })
        {
            try
            {
                new PortalURL(new PortalSession(), broken + "/broken").openConnection();
                fail("failure not reported");
            }
            catch (PortalURLException e)
            {
                assertEquals(reason, e.getReason());
            }
        }
    }

    /**
     * The timeout ends the test if the redirect loop is followed without end.
     */
    @Test(timeout = 10000)
    public void pageRedirectingToItselfFails() throws Exception
    {
        read(new PortalURL(new PortalSession(), base + "/home").openStream()); // the first open turns off java.net's following
        try
        {
            new PortalURL(new PortalSession(), base + "/loop").openConnection();
            fail("redirect loop not reported");
        }
        catch (PortalURLException e)
        {
            // A redirect loop is reported as an unknown connection failure, not under a reason of
            // its own.
            assertEquals(PortalURLException.UNKNOWN_CONNECTION_FAILURE, e.getReason());
        }
    }

    @Test
    public void redirectToAPathKeepsThePort() throws Exception
    {
        read(new PortalURL(new PortalSession(), base + "/home").openStream()); // the first open turns off java.net's following
        // Getting the /home body shows the bare /home was resolved on the server's port, not on
        // the scheme's default.
        assertEquals("cookie null query null", read(new PortalURL(new PortalSession(), base + "/moved").openStream()));
    }

    @Test
    public void convertParamEscapesOnlyUrlDelimiters()
    {
        try
        {
            // Colon, slash, question mark, equals and ampersand become %3A, %2F, %3F, %3D and %26,
            // while the space is left as it is.
            assertEquals("http%3A%2F%2Fh%2Fp%3Fa%3D1%26b c", PortalURL.convertParam("http://h/p?a=1&b c"));
            // Null gives an empty string rather than an exception.
            assertEquals("", PortalURL.convertParam(null));
        }
        catch (java.io.IOException e)
        {
            fail(e.toString());
        }
    }
}
