/*
 * Starts the webacc servlet once in Jetty through WebAppHarness, and each test drives it over HTTP
 * with query strings or posted forms. A session is carried by the User.context parameter. login
 * posts the log-in form of a fresh session and returns its context, and get then puts that context
 * first in every later query. All tests share the one server and its configuration. A test that
 * changes the running servlet's settings must put them back before it returns, as the
 * constrained-trees case does in its finally block.
 */
package com.novell.emframe.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.webaccess.common.BaseServlet;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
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
    /**
     * Base URL from the harness. open appends its argument straight onto it, so a query must begin
     * with "?" or be empty; read(open("")) fetches the log-in form of a new session.
     */
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        server = WebAppHarness.start();
        base = WebAppHarness.base(server);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebAppHarness.stop(server);
    }

    private static HttpURLConnection open(String query) throws Exception
    {
        return WebAppHarness.open(base + query);
    }

    private static String read(HttpURLConnection c) throws Exception
    {
        return WebAppHarness.read(c);
    }

    private static String get(String ctx, String query) throws Exception
    {
        // Builds "?User.context=<ctx>&<query>", so query must carry no leading "?" or "&". For
        // example, get("42", "taskId=fw.Header&nextState=initialState") requests base +
        // "?User.context=42&taskId=fw.Header&nextState=initialState".
        return read(open("?User.context=" + ctx + "&" + query));
    }

    /** Posts the log-in form of a new session; returns the session and the answer. */
    private static String[] login(String password) throws Exception
    {
        // Index 0 holds the session context and index 1 the page text; every test here relies on
        // that order.
        return WebAppHarness.login(base, password);
    }

    @Test
    public void loginFormThenLoginWithRightPassword() throws Exception
    {
        String form = read(open(""));
        // A request without a context answers with the log-in form, which must offer the tree
        // field.
        assertTrue(form, form.contains("<input name=\"AuthenticateTree\" value=\"NOVELL_TREE\">"));
        String[] s = login("novell");
        // The context in the redirect must be the session's own, written with &amp; because it
        // sits inside HTML.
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
    public void scriptedLoginKeepsToTheConstrainedTrees() throws Exception
    {
        // the running servlet's eMFrame.cfg (tree mode initial) switched to constrain for this case
        Field f = BaseServlet.class.getDeclaredField("m_Config");
        f.setAccessible(true);
        // Takes the first servlet holder of the context's servlet handler, which assumes webacc is
        // the only or first servlet registered by the harness.
        Properties config = (Properties)f.get(((ServletContextHandler)server.getHandler()).getServletHandler().getServlets()[0].getServlet());
        config.setProperty("Provider.eMFrame.Authentication.Tree.mode", "constrain");
        try
        {
            // A scripted log-in posted with the task parameters. The tree to log in to goes in
            // scriptParam3, which the two posts below append with different values.
            String script = "&taskId=fw.Authenticate&nextState=initialState&scripting=true&scriptParam1=admin.novell&scriptParam2=novell";
            // Each attempt takes the context of a newly fetched log-in form, so the failed
            // attempt's session plays no part in the second.
            String ctx = WebAppHarness.userContext(read(open("")));
            String page = WebAppHarness.post(base, "User.context=" + ctx + script + "&scriptParam3=OTHER_TREE");
            assertTrue(page, page.contains("Login failed: "));
            ctx = WebAppHarness.userContext(read(open("")));
            // Under constrain only the configured tree is accepted, so this attempt must reach the
            // home-page redirect for its own context.
            page = WebAppHarness.post(base, "User.context=" + ctx + script + "&scriptParam3=NOVELL_TREE");
            assertTrue(page, page.contains("url=webacc?taskId=fw.HomePage&amp;nextState=initialState&amp;User.context=" + ctx));
        }
        finally
        {
            // Restores the initial mode even when an assertion failed, since later tests share
            // this servlet and log in under the default mode.
            config.setProperty("Provider.eMFrame.Authentication.Tree.mode", "initial");
        }
    }

    @Test
    public void homePageListsRolesAndTasks() throws Exception
    {
        String ctx = login("novell")[0];
        String page = get(ctx, "taskId=fw.HomePage&nextState=initialState");
        assertTrue(page, page.contains("<h2 class=\"role\">Debugging</h2>"));
        // The task link must carry the session's context, entity-escaped, and the "Miscellaneous"
        // label.
        assertTrue(page, page.contains("<a href=\"webacc?taskId=Debug.Misc&amp;nextState=initialState&amp;User.context=" + ctx + "\">Miscellaneous</a>"));
        assertTrue(page, page.contains("Portal</a>"));
        // The header reports the logged-in user as tree/user.
        assertTrue(get(ctx, "taskId=fw.Header&nextState=initialState").contains("User: NOVELL_TREE/admin.novell"));
    }

    @Test
    public void runsTaskByIdWithItsTemplate() throws Exception
    {
        String ctx = login("novell")[0];
        assertTrue(get(ctx, "taskId=Debug.Misc&nextState=initialState").contains("<h1>Debug: miscellaneous</h1>"));
        // nextState picks the step within the task and merge names the template to render. This
        // step must list the directory error for the missing object.
        String page = get(ctx, "taskId=Debug.Misc&nextState=mooGenErrTest&merge=debug.Misc");
        assertTrue(page, page.contains("<li>test8.novell: (NDS -608) The object specified could not be found.</li>"));
        // The portal task answers with a redirect to /portal.
        assertTrue(get(ctx, "taskId=Debug.Portal&nextState=initialState").contains("url=/portal"));
        page = get(ctx, "taskId=Debug.LaunchPrinters&nextState=initialState");
        assertTrue(page, page.contains("taskId=debug.PrinterTask1&amp;nextState=initialState"));
    }

    @Test
    public void unknownTaskAndCompletion() throws Exception
    {
        String ctx = login("novell")[0];
        // An unknown task id gives an error page naming the id, not the log-in form.
        assertTrue(get(ctx, "taskId=none.Such&nextState=initialState").contains("The task none.Such could not be run."));
        // a task launched with onComplete=home and completed returns home
        String page = get(ctx, "taskId=Debug.Misc&nextState=initialState&onComplete=home&taskComplete=true");
        assertTrue(page, page.contains("url=webacc?taskId=fw.HomePage"));
    }

    @Test
    public void repeatedTaskKeepsItsParameterValues() throws Exception
    {
        String ctx = login("novell")[0];
        // a task launched to repeat and completed goes to itself again, its values URL encoded
        String page = get(ctx, "taskId=Debug.Misc&nextState=initialState&onComplete=repeat%7Chome&taskComplete=true&repeatTask=true&note=a%26b%3Dc+d");
        // The value a&b=c d must come back in its encoded form in the repeat URL. If %26 and %3D
        // were decoded, the value would split into extra parameters.
        assertTrue(page, page.contains("note=a%26b%3Dc+d"));
    }

    @Test
    public void downloadsOnlyFilesOnTheSessionsList() throws Exception
    {
        String ctx = login("novell")[0];
        // The file is not yet on this session's download list, so the download is refused and only
        // the bare file name is shown.
        String refused = get(ctx, "taskId=fw.DownloadFile&file=WEB-INF/eMFrame.cfg");
        assertTrue(refused, refused.contains("The file eMFrame.cfg may not be downloaded."));
        // Running Debug.DownloadFile puts the file on the session's list, so the same request
        // below succeeds.
        assertTrue(get(ctx, "taskId=Debug.DownloadFile&nextState=initialState").contains("file=WEB-INF/eMFrame.cfg"));
        HttpURLConnection c = open("?User.context=" + ctx + "&taskId=fw.DownloadFile&file=WEB-INF/eMFrame.cfg");
        String file = read(c);
        assertEquals("application/octet-stream", c.getContentType());
        // The file is sent as a binary attachment named by its last path segment only.
        assertEquals("attachment; filename=eMFrame.cfg", c.getHeaderField("Content-Disposition"));
        assertTrue(file, file.startsWith("# Configuration of the eMFrame servlet"));
        // web.xml is never put on the list, so its content must not be served.
        assertFalse(get(ctx, "taskId=fw.DownloadFile&file=WEB-INF/web.xml").contains("<web-app"));
    }
}
