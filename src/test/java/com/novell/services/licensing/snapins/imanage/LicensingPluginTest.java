/*
 * Drives the licensing plug-in's task pages over HTTP against the web app that WebAppHarness
 * starts, and checks that install, delete, move and the property book each reach the seeded
 * licence server and show its answer. Class setup starts the server once, records its base URL and
 * logs in, then keeps the returned context. post sends that context as User.context on every
 * request, so all tests share one logged-in session and must run after setup. task fills in the
 * task id, next state and templates, and param appends each extra field URL-encoded.
 */
package com.novell.services.licensing.snapins.imanage;

import static org.junit.Assert.assertTrue;

import com.novell.emframe.servlet.WebAppHarness;

import java.io.File;
import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licensing plug-in in the webacc servlet, logged in as admin: install from an envelope, delete,
 * move and the property book's pages each reach the seeded licence server (on SERVER1) and show its
 * refusal.
 */
public class LicensingPluginTest
{
    /**
     * The refusal text that the install, delete and move pages must carry, matched as a substring
     * of the page.
     */
    private static final String REFUSAL = "Authorization unavailable: the license server refused the request (c0001005, server = SERVER1.novell)";
    private static Server server;
    private static String base;
    private static String ctx;

    @BeforeClass
    public static void start() throws Exception
    {
        server = WebAppHarness.start();
        base = WebAppHarness.base(server);
        // The first element of the array that login returns is kept as the session context, and
        // every later post sends it.
        ctx = WebAppHarness.login(base, "novell")[0];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebAppHarness.stop(server);
    }

    private static String post(String form) throws Exception
    {
        // The form is appended after the context and an ampersand. Callers' text must start with a
        // bare field such as taskId=, while pieces from param bring their own leading ampersand.
        return WebAppHarness.post(base, "User.context=" + ctx + "&" + form);
    }

    private static String task(String id, String state, String merge, String fields) throws Exception
    {
        // nextState is sent twice, as nextState and as Task.NextState, and one template name
        // serves as both merge and error, so a refusal renders through the same page. fields is
        // appended as given and must begin with "&", as param's output does.
        return post("taskId=" + id + "&nextState=" + state + "&Task.NextState=" + state + "&merge=" + merge + "&error=" + merge + fields);
    }

    private static String param(String name, String value) throws Exception
    {
        // Only the value is encoded, as UTF-8 form data, and the name is used as given; for
        // example, param("licensesChosen", "0,1") yields "&licensesChosen=0%2C1".
        return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
    }

    @Test
    public void installFromEnvelopeIsRefused() throws Exception
    {
        // First step: the envelope file is passed by absolute path as the upload's temp file, so
        // the page lists its licences with one checkbox each.
        String page = task("nls.InstallLicense", "GetLicenseInfo", "nls.GenErr",
            param("licenseFile.tempFile", new File("src/test/resources/licensing/netware.nlf").getAbsolutePath())
            + param("licenseFile.name", "netware.nlf"));
        assertTrue(page, page.contains("NetWare 6.5 server and user licences"));
        assertTrue(page, page.contains("<input type='checkbox' name='licensesChosen' value ='1'>"));
        // Second step chooses licences 0 and 1 and an install location; the page must name the
        // licence being installed and then carry the refusal.
        page = task("nls.InstallLicense", "getInstallEnvelopeInfo", "nls.GenErr", param("licensesChosen", "0,1") + param("installLocation", "novell"));
        assertTrue(page, page.contains("Novell+NetWare Server+650-SN0004"));
        assertTrue(page, page.contains(REFUSAL));
    }

    @Test
    public void deleteIsRefused() throws Exception
    {
        // A single certificate object is deleted at once, without a confirmation, and fails with
        // the refusal.
        String page = task("nls.DeleteLicense", "doDeleteLicense", "nls.DeleteLicense", param("LicenseObjectName", "SN0001.Novell+NetWare Server+650.novell"));
        assertTrue(page, page.contains("Delete License Failed"));
        assertTrue(page, page.contains(REFUSAL));
        // a container with certificates asks first
        page = task("nls.DeleteLicense", "doDeleteLicense", "nls.DeleteLicense", param("LicenseObjectName", "Novell+NetWare Server+650.novell"));
        // The confirmation lists the certificate under the container by its tree-qualified name.
        assertTrue(page, page.contains("NOVELL_TREE/SN0002.Novell+NetWare Server+650.novell"));
    }

    /** Opens the book on a seeded object (its target a packed, URL-encoded name): its frame set, then its menu bar. */
    private static String openBook(String target) throws Exception
    {
        // The target is URL-encoded here and then again by param, so it travels encoded twice.
        String page = post("taskId=nls.PropertyBook&nextState=initialState" + param("eDir$target", URLEncoder.encode(target, "UTF-8")));
        // The initial state returns the frame set, which must link both the menu bar and page 0.
        // Only then is the menu bar fetched, and its HTML is what callers inspect.
        assertTrue(page, page.contains("nextState=menubar") && page.contains("nextState=show&amp;nextPage=0"));
        return post("taskId=nls.PropertyBook&nextState=menubar");
    }

    @Test
    public void propertyBookPagesAskTheLicenceServer() throws Exception
    {
        String bar = openBook("SN0001.Novell+NetWare Server+650.novell");
        // A certificate's book must offer these four pages in this order, each linked by its index
        // into the BookPage frame.
        String[] pages = { "Certificate Information", "Policies", "Server Assignment", "Users" };
        for (int i = 0; i < pages.length; i++)
            assertTrue(bar, bar.contains("nextPage=" + i + "\" target=\"BookPage\">" + pages[i] + "</a>"));
        // Pages 0 to 2 each query the licence server and show a Licensing Error carrying that
        // server's code, while page 3 (Users) renders its heading instead.
        for (int i = 0; i < 3; i++)
        {
            String page = post("taskId=nls.PropertyBook&nextState=show&nextPage=" + i);
            assertTrue(page, page.contains("Licensing Error") && page.contains("(c0004023, server = SERVER1.novell)"));
        }
        String page = post("taskId=nls.PropertyBook&nextState=show&nextPage=3");
        assertTrue(page, page.contains("Modify License Object: SN0001.Novell+NetWare Server+650.novell</h1>\n<h2>Users</h2>"));
        // a product container's book and the licence server's: one page each, asking the licence server too
        bar = openBook("Novell+NetWare Server+650.sales.novell");
        // A product container's book has only page 0, which the check confirms by the absence of
        // any nextPage=1 link.
        assertTrue(bar, bar.contains(">Product Information</a>") && !bar.contains("nextPage=1"));
        page = post("taskId=nls.PropertyBook&nextState=show&nextPage=0");
        assertTrue(page, page.contains("(c0004023, server = SERVER1.novell)"));
        bar = openBook("NLS_LSP_SERVER1.novell");
        assertTrue(bar, bar.contains(">License Service Provider</a>") && !bar.contains("nextPage=1"));
        page = post("taskId=nls.PropertyBook&nextState=show&nextPage=0");
        assertTrue(page, page.contains("(c0004023, server = SERVER1.novell)"));
    }

    @Test
    public void moveIsRefused() throws Exception
    {
        // moveTo on a certificate's name shows the move form with that certificate offered as a
        // licensesChosen value.
        String page = task("nls.MoveLicense", "moveTo", "nls.moveLicense", param("licenseObjectName", "SN0002.Novell+NetWare Server+650.novell"));
        assertTrue(page, page.contains("name=\"licensesChosen\" value=\"SN0002\""));
        // The move itself names the source container, the chosen certificate and the destination
        // container, and the licence server refuses it.
        page = task("nls.MoveLicense", "move", "nls.moveCertsDone", param("licenseObjectName", "Novell+NetWare Server+650.novell")
            + param("licensesChosen", "SN0002") + param("newLocation", "Novell+NetWare Server+650.sales.novell"));
        assertTrue(page, page.contains(REFUSAL));
        // a name not in the directory is told
        page = task("nls.MoveLicense", "moveTo", "nls.moveLicense", param("licenseObjectName", "SN0009.Novell+NetWare Server+650.novell"));
        assertTrue(page, page.contains("<h2>Licensing Error</h2>"));
    }
}
