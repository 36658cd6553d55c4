/*
 * Checks the console's snap-in rules on the seeded directory stub. Setup logs in, loads the
 * console's own registration from input that also holds a comment line and a class that does not
 * exist, and builds a console whose handleSnapinException keeps the exception in reported. The
 * tests ask registry.create and loadSnapins which snap-ins fit a selection or a scope, drive Book
 * with real pages and with counting test pages, and fire a delete menu item that fails.
 */
package com.novell.application.console.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.snapin.AbstractPageSnapin;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.snapin.SnapinException;
import com.novell.application.console.snapin.context.SnapinContext;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.application.console.widgets.NTextField;
import com.novell.stubs.DirectoryServer;

import java.awt.Container;
import java.io.StringReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The console's rules on the seeded directory: which snap-ins serve what, and the property book. */
public class ConsoleTest
{
    private NDSNamespaceImpl ns;
    /**
     * JUnit makes a new instance for each test, so each test starts from an empty registry.
     */
    private SnapinRegistry registry = new SnapinRegistry();
    private ObjectEntry jsmith;
    private ObjectEntry server;
    private ObjectEntry sales;
    /**
     * Null until a snap-in reports an error to the console.
     */
    private SnapinException reported;
    private Console console;

    @Before
    public void start() throws Exception
    {
        DirectoryServer.start(0);
        ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        registry.load(new StringReader("# the console's own\ncom.novell.application.console.shell.ConsoleSnapins\nno.such.Registration\n"));
        console = new Console(registry, new NamespaceSnapin[] { ns })
        {
            // Stores the exception so a test can assert on it.
            public void handleSnapinException(SnapinException e)
            {
                reported = e;
            }
        };
        jsmith = ns.getObjectEntry("jsmith.novell");
        server = ns.getObjectEntry("SERVER1.novell");
        sales = ns.getObjectEntry("sales.novell");
    }

    @After
    public void stop()
    {
        DirectoryServer.stop();
    }

    private static DefaultObjectEntryCollection of(ObjectEntry[] entries)
    {
        return new DefaultObjectEntryCollection(entries);
    }

    @Test
    public void scopesChooseTheSnapinsOfTheSelection()
    {
        // pages registered for NDS Users serve a User, not a server, a mixed selection or none
        assertEquals(2, registry.create(Shell.SNAPIN_PAGE, of(new ObjectEntry[] { jsmith })).length);
        assertEquals(0, registry.create(Shell.SNAPIN_PAGE, of(new ObjectEntry[] { server })).length);
        assertEquals(0, registry.create(Shell.SNAPIN_PAGE, of(new ObjectEntry[] { jsmith, server })).length);
        assertEquals(0, registry.create(Shell.SNAPIN_PAGE, of(new ObjectEntry[0])).length);
        // a global menu serves any selection, even none
        assertEquals(1, registry.create(Shell.SNAPIN_MENU, of(new ObjectEntry[0])).length);
        // loading by scope takes the equal scopes only
        assertEquals(2, console.loadSnapins(new NamespaceTypeScope(Shell.SNAPIN_PAGE, NDSNamespace.name, "User")).length);
        assertEquals(0, console.loadSnapins(new NamespaceTypeScope(Shell.SNAPIN_PAGE, NDSNamespace.name, "NCP Server")).length);
        // The kind is part of the scope too: a menu scope for User matches none of the User pages.
        assertEquals(0, console.loadSnapins(new NamespaceTypeScope(Shell.SNAPIN_MENU, NDSNamespace.name, "User")).length);
    }

    private String title() throws Exception
    {
        // Reads the Title from the directory on each call and takes its first value, so it shows
        // what was saved rather than what a page holds.
        return ((StringValue)ns.getDetails(jsmith).getAttribute("Title").getValueComponents().nextElement()).getValue();
    }

    private Book bookWithTitle(String title)
    {
        Snapin[] s = console.loadPageSnapins(jsmith);
        // The first two page snap-ins loaded for jsmith go into one book over a one-entry
        // selection.
        Book book = new Book(console, new PageSnapin[] { (PageSnapin)s[0], (PageSnapin)s[1] }, of(new ObjectEntry[] { jsmith }), null);
        assertEquals(2, book.getPages().length);
        Container general = (Container)book.getPages()[0].getPage();
        book.getPages()[1].getPage();
        book.select(0);
        ((NTextField)general.getComponent(1)).setText(title);
        return book;
    }

    @Test
    public void propertyBookSavesToTheDirectoryOnOkOnly() throws Exception
    {
        assertEquals("Engineer", title());
        // Editing and then cancelling must leave the stored title alone; only ok writes it.
        bookWithTitle("Manager").cancel();
        assertEquals("Engineer", title());
        assertTrue(bookWithTitle("Manager").ok());
        assertEquals("Manager", title());
    }

    /** A page that counts its saves and may refuse to be left or saved. */
    static class Page extends AbstractPageSnapin
    {
        /**
         * leave is returned from killActive and save from canSave; saved counts the saveData
         * calls.
         */
        boolean leave = true, save = true;
        int saved;

        public boolean initAbstractSnapin(InitSnapinInfo info) { return true; }
        public String getSnapinName() { return "page"; }
        public boolean killActive() { return leave; }
        public boolean canSave() { return save; }
        public boolean saveData() { saved++; return true; }
    }

    @Test
    public void pagesMayKeepTheBookOpen()
    {
        Page a = new Page(), b = new Page();
        Book book = new Book(console, new PageSnapin[] { a, b }, of(new ObjectEntry[] { jsmith }), null);
        book.select(0);
        a.leave = false;
        // A page whose killActive returns false keeps the book on it: select reports false and the
        // current index stays 0.
        assertFalse(book.select(1));
        assertEquals(0, book.getCurrent());
        // ok is refused as well while the current page won't be left.
        assertFalse(book.ok());
        a.leave = true;
        b.save = false;
        // One page refusing to save stops ok before any page saves, so a is still unsaved: every
        // canSave is checked before the first saveData.
        assertFalse(book.ok());
        assertEquals(0, a.saved);
        b.save = true;
        // With both pages willing, each one saves exactly once.
        assertTrue(book.ok());
        assertEquals(1, a.saved);
        assertEquals(1, b.saved);
    }

    @Test
    public void aSnapinsErrorGoesToTheShell() throws Exception
    {
        ConsoleSnapins.DeleteItem delete = new ConsoleSnapins.DeleteItem();
        delete.initSnapin(new InitSnapinInfo(console, null, new SnapinContext(of(new ObjectEntry[] { sales }))));
        delete.getMenuItems()[0].doClick(0);
        // The failure reached the overridden handler, and sales is still in the directory
        // afterwards.
        assertNotNull(reported);
        assertTrue(ns.doesExist(ns.getObjectEntry("novell"), "sales"));
    }
}
