package com.novell.emframe.servlet;

import static org.junit.Assert.assertTrue;

import com.novell.stubs.DirectoryServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * What the tests of the webacc servlet share: the seeded directory, the servlet in Jetty with the
 * web app's eMFrame.cfg, requests with a browser's User-Agent and the log-in of admin.
 */
public final class WebAppHarness
{
    private WebAppHarness()
    {
    }

    /** Starts the directory stand-in, then the webacc servlet; returns the started server. */
    public static Server start() throws Exception
    {
        // the directory starts before the servlet, which is set to initialize during
        // server.start(); stop() ends them in the reverse order
        DirectoryServer.start(0);
        return startWebacc();
    }

    /** Starts the webacc servlet (at /webacc/* of src/main/webapp) in Jetty on a free port. */
    public static Server startWebacc() throws Exception
    {
        // port 0 lets the system pick a free port; base() reads back the one bound
        Server server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        // a relative path, so the tests must run with the project directory as the working
        // directory
        context.setResourceBase("src/main/webapp");
        ServletHolder holder = new ServletHolder(eMFrameServlet.class);
        holder.setInitParameter("Config", "$(WebApp.Home.path)/WEB-INF/eMFrame.cfg");
        // init order 0 makes Jetty initialize the servlet when the server starts, not on the first
        // request
        holder.setInitOrder(0);
        context.addServlet(holder, "/webacc/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    /** Stops the server, then the directory stand-in. */
    public static void stop(Server server) throws Exception
    {
        server.stop();
        DirectoryServer.stop();
    }

    /** The address of the webacc servlet of a started server. */
    public static String base(Server server)
    {
        // Server(int) makes exactly one connector, so index 0 is it
        return "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/webacc";
    }

    /** A connection to the address as a browser's. */
    public static HttpURLConnection open(String url) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL(url).openConnection();
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux)");
        return c;
    }

    /** The answer of a connection, as text. */
    public static String read(URLConnection c) throws Exception
    {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read() gives -1 at the end and never 0 for a non-empty buffer, so the loop ends only at
        // end of stream
        for (int n; (n = in.read(b)) > 0;)
            out.write(b, 0, n);
        // decoded as UTF-8 whatever charset the answer declares
        return out.toString("UTF-8");
    }

    /** Posts the body on the connection; returns the answer. */
    public static String post(HttpURLConnection c, String body) throws Exception
    {
        // with output enabled, HttpURLConnection sends a POST
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return read(c);
    }

    /** Posts the body to the address; returns the answer. */
    public static String post(String url, String body) throws Exception
    {
        return post(open(url), body);
    }

    /** The session (User.context) of a log-in form. */
    public static String userContext(String form)
    {
        Matcher m = Pattern.compile("name=\"User.context\" value=\"([^\"]+)\"").matcher(form);
        assertTrue(form, m.find());
        return m.group(1);
    }

    /** Posts the log-in form of a new session as admin; returns the session and the answer. */
    public static String[] login(String base, String password) throws Exception
    {
        // a request without User.context gets the log-in form of a new session, whose context the
        // log-in then posts to
        String ctx = userContext(read(open(base)));
        // the password goes in as written, not URL-encoded, so it must hold no '&', '=', '+' or
        // '%'
        return new String[] {ctx, post(base, "User.context=" + ctx + "&taskId=fw.Authenticate&nextState=initialState&AuthenticateName=admin"
            + "&AuthenticateContext=novell&AuthenticateTree=NOVELL_TREE&AuthenticatePassword=" + password)};
    }
}
