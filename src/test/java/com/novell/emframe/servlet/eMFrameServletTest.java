package com.novell.emframe.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.stubs.DirectoryServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The webacc servlet in Jetty with the web app's eMFrame.cfg, over the seeded directory: log-in,
 * home page, tasks by id, downloads and the debug tasks.
 */
public class eMFrameServletTest
{
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        DirectoryServer.start(0);
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setResourceBase("src/main/webapp");
        ServletHolder holder = new ServletHolder(eMFrameServlet.class);
        holder.setInitParameter("Config", "$(WebApp.Home.path)/WEB-INF/eMFrame.cfg");
        holder.setInitOrder(0);
        context.addServlet(holder, "/webacc/*");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/webacc";
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
        DirectoryServer.stop();
    }

    private static HttpURLConnection open(String query) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL(base + query).openConnection();
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux)");
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception
    {
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
            out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    private static String get(String ctx, String query) throws Exception
    {
        return read(open("?User.context=" + ctx + "&" + query));
    }

    /** Posts the log-in form of a new session; returns the session and the answer. */
    private static String[] login(String password) throws Exception
    {
        String form = read(open(""));
        Matcher m = Pattern.compile("name=\"User.context\" value=\"([^\"]+)\"").matcher(form);
        assertTrue(form, m.find());
        HttpURLConnection c = open("");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("User.context=" + m.group(1) + "&taskId=fw.Authenticate&nextState=initialState&AuthenticateName=admin"
            + "&AuthenticateContext=novell&AuthenticateTree=NOVELL_TREE&AuthenticatePassword=" + password).getBytes("UTF-8"));
        out.close();
        return new String[] {m.group(1), read(c)};
    }

    @Test
    public void loginFormThenLoginWithRightPassword() throws Exception
    {
        String form = read(open(""));
        assertTrue(form, form.contains("<input name=\"AuthenticateTree\" value=\"NOVELL_TREE\">"));
        String[] s = login("novell");
        assertTrue(s[1], s[1].contains("url=webacc?taskId=fw.HomePage&amp;nextState=initialState&amp;User.context=" + s[0]));
    }

    @Test
    public void loginWithWrongPasswordShowsFormAgain() throws Exception
    {
        String[] s = login("wrong");
        assertTrue(s[1], s[1].contains("Login failed: "));
        // still not logged in: any task gives the log-in form
        assertTrue(get(s[0], "taskId=fw.HomePage&nextState=initialState").contains("<h1>Login</h1>"));
    }

    @Test
    public void homePageListsRolesAndTasks() throws Exception
    {
        String ctx = login("novell")[0];
        String page = get(ctx, "taskId=fw.HomePage&nextState=initialState");
        assertTrue(page, page.contains("<h2 class=\"role\">Debugging</h2>"));
        assertTrue(page, page.contains("<a href=\"webacc?taskId=Debug.Misc&amp;nextState=initialState&amp;User.context=" + ctx + "\">Miscellaneous</a>"));
        assertTrue(page, page.contains("Portal</a>"));
        assertTrue(get(ctx, "taskId=fw.Header&nextState=initialState").contains("User: NOVELL_TREE/admin.novell"));
    }

    @Test
    public void runsTaskByIdWithItsTemplate() throws Exception
    {
        String ctx = login("novell")[0];
        assertTrue(get(ctx, "taskId=Debug.Misc&nextState=initialState").contains("<h1>Debug: miscellaneous</h1>"));
        String page = get(ctx, "taskId=Debug.Misc&nextState=mooGenErrTest&merge=debug.Misc");
        assertTrue(page, page.contains("<li>test8.novell: (NDS -608) The object specified could not be found.</li>"));
        assertTrue(get(ctx, "taskId=Debug.Portal&nextState=initialState").contains("url=/portal"));
        page = get(ctx, "taskId=Debug.LaunchPrinters&nextState=initialState");
        assertTrue(page, page.contains("taskId=debug.PrinterTask1&amp;nextState=initialState"));
    }

    @Test
    public void unknownTaskAndCompletion() throws Exception
    {
        String ctx = login("novell")[0];
        assertTrue(get(ctx, "taskId=none.Such&nextState=initialState").contains("The task none.Such could not be run."));
        // a task launched with onComplete=home and completed returns home
        String page = get(ctx, "taskId=Debug.Misc&nextState=initialState&onComplete=home&taskComplete=true");
        assertTrue(page, page.contains("url=webacc?taskId=fw.HomePage"));
    }

    @Test
    public void downloadsOnlyFilesOnTheSessionsList() throws Exception
    {
        String ctx = login("novell")[0];
        String refused = get(ctx, "taskId=fw.DownloadFile&file=WEB-INF/eMFrame.cfg");
        assertTrue(refused, refused.contains("The file eMFrame.cfg may not be downloaded."));
        assertTrue(get(ctx, "taskId=Debug.DownloadFile&nextState=initialState").contains("file=WEB-INF/eMFrame.cfg"));
        HttpURLConnection c = open("?User.context=" + ctx + "&taskId=fw.DownloadFile&file=WEB-INF/eMFrame.cfg");
        String file = read(c);
        assertEquals("application/octet-stream", c.getContentType());
        assertTrue(file, file.startsWith("# Configuration of the eMFrame servlet"));
        assertFalse(get(ctx, "taskId=fw.DownloadFile&file=WEB-INF/web.xml").contains("<web-app"));
    }
}
