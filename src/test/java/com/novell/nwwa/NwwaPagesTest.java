/*
 * Checks the portal-settings property pages against the directory that DirectoryServer serves. A
 * local JDK HttpServer takes the portal's refresh requests and records their paths. start brings
 * up the directory and starts that server on a free port. It then points the portal object's
 * bhLocation at the server over LDAP, logs into the namespace and builds a Console whose registry
 * holds the seven page snapins. book opens the single page snapin for an object, the tests press
 * OK on it, and calls grows by one path for each refresh request a page sends. records and gadgets
 * decode the object's bhConfig values back into config records to check what was saved.
 */
package com.novell.nwwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.shell.Book;
import com.novell.application.console.shell.Console;
import com.novell.application.console.shell.SnapinRegistry;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.widgets.NCheckBoxList;
import com.novell.application.console.widgets.NCheckBoxListNode;
import com.novell.application.console.widgets.NSizedTextField;
import com.novell.application.console.widgets.NWizard;
import com.novell.nps.configManager.ConfigSettings;
import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.configManager.ObjectConfigRecord;
import com.novell.nps.configManager.Scheme;
import com.novell.stubs.DirectoryServer;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The portal-settings pages on the seeded directory: shown, saved, and the portal asked to refresh. */
public class NwwaPagesTest
{
    private NDSNamespaceImpl ns;
    private Console console;
    private HttpServer portal;
    /**
     * Request paths received by the portal server, in order of arrival; Vector is synchronized, so
     * the server's handler thread can add to it while the test thread reads it.
     */
    private Vector calls = new Vector();

    @Before
    public void start() throws Exception
    {
        DirectoryServer.start(0);
        // the portal: a local server recording the refresh calls, named by the portal object
        portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request is answered 200 with no body (length -1) and closed; only its path is kept.
        portal.createContext("/", x -> { calls.addElement(x.getRequestURI().getPath()); x.sendResponseHeaders(200, -1); x.close(); });
        portal.start();
        LDAPConnection c = new LDAPConnection("127.0.0.1", DirectoryServer.getPort(), "cn=admin,o=novell", "novell");
        // Replacing bhLocation sends the pages' refresh calls to this server instead of the one
        // the seeded object named.
        c.modify("cn=WebAccess_pco,o=novell", new Modification(ModificationType.REPLACE, "bhLocation",
                "http://127.0.0.1:" + portal.getAddress().getPort() + "/portal"));
        c.close();
        ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        SnapinRegistry registry = new SnapinRegistry();
        // One snapin class name per line; loadPageSnapins later picks those that apply to a given
        // object.
        registry.load(new StringReader("com.novell.nwwa.PCOAdminPageSnapin\ncom.novell.nwwa.GadgetAdminPageSnapin\n"
                + "com.novell.nwwa.bhUserAdminPageSnapin\ncom.novell.nwwa.bhGroupAdminPageSnapin\n"
                + "com.novell.nwwa.bhPortalGroupAdminPageSnapin\ncom.novell.nwwa.bhOrgAdminPageSnapin\n"
                + "com.novell.nwwa.bhOUAdminPageSnapin\n"));
        console = new Console(registry, new NamespaceSnapin[] { ns });
    }

    @After
    public void stop()
    {
        portal.stop(0);
        DirectoryServer.stop();
    }

    /**
     * Builds a Book around the one page snapin the console returns for the named object; the
     * assertion, labelled with the name, fails if none or several apply. getPage is called on the
     * first page before select(0) makes that page current.
     */
    private Book book(String name) throws Exception
    {
        ObjectEntry oe = ns.getObjectEntry(name);
        Snapin[] s = console.loadPageSnapins(oe);
        assertEquals(name, 1, s.length);
        Book book = new Book(console, new PageSnapin[] { (PageSnapin)s[0] }, new DefaultObjectEntryCollection(new ObjectEntry[] { oe }), null);
        book.getPages()[0].getPage();
        book.select(0);
        return book;
    }

    /**
     * Depth-first search for the first component of the given type; when text is not null the
     * match must also carry exactly that label, and it is cast to AbstractButton, so text may only
     * be given with a button type.
     */
    private static Component find(Component c, Class type, String text)
    {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
            return c;
        if (c instanceof Container)
            for (Component k : ((Container)c).getComponents())
            {
                Component f = find(k, type, text);
                if (f != null)
                    return f;
            }
        return null;
    }

    @Test
    public void eachPageOpensSavesAndRefreshesThePortal() throws Exception
    {
        // Seven objects of different classes, one per registered page; book asserts that each gets
        // exactly one page.
        String[] objects = { "WebAccess_pco.novell", "Secret Store.Portal.novell", "jsmith.novell", "staff.novell",
                "PortalUsers.novell", "novell", "sales.novell" };
        for (int i = 0; i < objects.length; i++)
        {
            Book book = book(objects[i]);
            assertNotNull(objects[i], book.getPages()[0].getPage());
            assertTrue(objects[i], book.ok());
        }
        // the gadget page saves nothing and asks no refresh; the six others do
        assertEquals(6, calls.size());
        assertEquals("/refreshportal", calls.elementAt(0));
    }

    /**
     * Decodes each bhConfig value of the object into an ObjectConfigRecord, reads its settings,
     * and collects the named setting as a string from the records of the given type only, in
     * stored order.
     */
    private Vector records(String name, int type, String setting) throws Exception
    {
        Vector values = new Vector();
        NSObject o = ns.getDetails(ns.getObjectEntry(name));
        for (Enumeration e = o.getAttribute("bhConfig").getValueComponents(); e.hasMoreElements();)
        {
            ObjectConfigRecord ocr = new ObjectConfigRecord();
            // The value's bytes are wrapped in a buffered stream for ObjectConfigRecord.read; the
            // record is then given to ConfigSettings so that readSettings can parse it.
            ocr.read(new BufferedInputStream(new ByteArrayInputStream(((HexValue)e.nextElement()).getValue())));
            ConfigSettings cs = new ConfigSettings(ocr);
            cs.readSettings();
            if (ocr.getType() == type)
                values.addElement(String.valueOf(cs.getSingleSetting(setting)));
        }
        return values;
    }

    /** The gadgets that the object's service (scheme) records assign. */
    private Vector gadgets(String name) throws Exception
    {
        Vector dns = new Vector();
        NSObject o = ns.getDetails(ns.getObjectEntry(name));
        for (Enumeration e = o.getAttribute("bhConfig").getValueComponents(); e.hasMoreElements();)
        {
            ObjectConfigRecord ocr = new ObjectConfigRecord();
            ocr.read(new BufferedInputStream(new ByteArrayInputStream(((HexValue)e.nextElement()).getValue())));
            // Records of any other type are skipped; only type 1 is read as a Scheme.
            if (ocr.getType() != 1)
                continue;
            Scheme scheme = new Scheme();
            scheme.setData(ocr);
            // Assignments are collected in stored order for each scheme record, and the wizard
            // test compares that order exactly.
            for (Object a : scheme.getGadgetAssignments())
                dns.addElement(((GadgetAssignment)a).getGadgetDN());
        }
        return dns;
    }

    @Test
    public void thePortalPageSwitchesPdaAccess() throws Exception
    {
        Book book = book("WebAccess_pco.novell");
        // Finds the PDA checkbox by its label; on the seeded portal object it starts unchecked.
        AbstractButton pda = (AbstractButton)find(book.getPages()[0].getPage(), AbstractButton.class, "Enable PDA Access");
        assertTrue(!pda.isSelected());
        // doClick(0) toggles the box with no press delay, on the test thread.
        pda.doClick(0);
        assertTrue(book.ok());
        assertEquals(1, calls.size());
        // the portal's record keeps its own settings and gets the PDA ones
        assertEquals("pda", records("WebAccess_pco.novell", 0, "SingleGadgetDevices").elementAt(0));
        assertEquals("WebAccess", records("WebAccess_pco.novell", 0, "Name").elementAt(0));
        // A new Book reads the object from the directory again, so the checkbox now shows what was
        // saved rather than what was clicked.
        pda = (AbstractButton)find(book("WebAccess_pco.novell").getPages()[0].getPage(), AbstractButton.class, "Enable PDA Access");
        assertTrue(pda.isSelected());
    }

    @Test
    public void theWizardWritesTheChosenServices() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        Book book = book("jsmith.novell");
        final AbstractButton configure = (AbstractButton)find(book.getPages()[0].getPage(), AbstractButton.class, "Configure");
        SwingUtilities.invokeLater(() -> configure.doClick(0));  // as a click: the modal wizard runs on the event thread
        NWizard wiz = null;
        while (wiz == null)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof NWizard && w.isVisible())
                    wiz = (NWizard)w;
        }
        // A final copy of wiz, so that the lambdas below can use it.
        final NWizard w = wiz;
        SwingUtilities.invokeAndWait(() -> w.next());  // intro -> services
        NCheckBoxList services = (NCheckBoxList)find(w.getCurrentPage(), NCheckBoxList.class, null);
        // Services are checked by setting each node's state in the list model, not by clicking it.
        for (int i : new int[] { 0, 2, 4 })  // Phonebook, the home page, NetStorage
            ((NCheckBoxListNode)services.getModel().getElementAt(i)).setChecked(true);
        SwingUtilities.invokeAndWait(() -> w.next());
        // Choosing the home-page service adds WizHomePage, whose text field takes the home page
        // URL.
        assertTrue(w.getCurrentPage() instanceof WizHomePage);
        ((NSizedTextField)find(w.getCurrentPage(), NSizedTextField.class, null)).setText("http://127.0.0.1/home");
        SwingUtilities.invokeAndWait(() -> w.next());
        // The file page follows and is passed with no input, then the summary page.
        assertTrue(w.getCurrentPage() instanceof WizFilePage);
        SwingUtilities.invokeAndWait(() -> w.next());
        assertTrue(w.getCurrentPage() instanceof WizSummaryPage);
        // finish runs on the event thread; each of the two empty invokeAndWait calls after it
        // returns only once every event queued before it has run, so events posted by finish are
        // handled before the page is read.
        SwingUtilities.invokeAndWait(() -> w.finish());
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
        // the page lists the services at once
        String listed = ((javax.swing.JTextArea)find(book.getPages()[0].getPage(), javax.swing.JTextArea.class, null)).getText();
        // The listing shows services under their display names, so the checked Phonebook item
        // appears as Address Book.
        assertTrue(listed, listed.contains("Address Book") && listed.contains("NetStorage"));
        assertTrue(book.ok());
        // One OK sends one refresh request.
        assertEquals(1, calls.size());

        // read back: the home page gadget's record with its URL
        assertTrue(records("jsmith.novell", 3, "URL").contains("http://127.0.0.1/home"));
        // each service's record names its gadget
        assertEquals("[cn=HomePage,ou=WebAccess,o=novell, cn=Phonebook,ou=WebAccess,o=novell, cn=NetStorage,ou=WebAccess,o=novell]",
                gadgets("jsmith.novell").toString());
    }

    @Test
    public void aGadgetIsNotTakenFromAnObjectOfAnotherTypeWithItsName() throws Exception
    {
        // a portal group named as the gadget in the group's own container
        LDAPConnection c = new LDAPConnection("127.0.0.1", DirectoryServer.getPort(), "cn=admin,o=novell", "novell");
        // The extra entry is a bhPortalGroup named Phonebook directly under o=novell, the same
        // container as staff. The lookup must pass over it and return the gadget under WebAccess.
        c.add("cn=Phonebook,o=novell", new com.unboundid.ldap.sdk.Attribute("objectClass", "top", "bhPortalGroup"));
        c.close();
        NSObject staff = ns.getDetails(ns.getObjectEntry("staff.novell"));
        assertEquals("Phonebook.WebAccess.novell", bhSnapinCommon.findGadgetDN("Phonebook", ns, staff));
    }
}
