/*
 * Drives the wizard through its real menu item against an in-memory directory. Each test starts
 * the directory stub, logs the NDS namespace in, builds a console from two registrations and
 * starts a Swing timer that answers modal dialogs from the answers queue. openWizard clicks the
 * menu item on the event thread and polls the window list until a wizard shows. The tests then
 * call next, back, finish and dispose through invokeAndWait, so page changes run on the event
 * thread. Answers are queued before the call that opens their dialog, because the timer takes them
 * while that call is still running.
 */
package com.novell.admin.rwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.shell.Console;
import com.novell.application.console.shell.SnapinRegistry;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.context.MenuSnapinContext;
import com.novell.stubs.DirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.StringReader;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The wizard from its menu item: server, filter, scope, summary; Back keeps the server; no server, no Next. */
public class RWizardTest
{
    private NDSNamespaceImpl ns;
    private Console console;
    /**
     * Kept so a test can add or delete entries while the wizard is open.
     */
    private InMemoryDirectoryServer directory;
    /** Buttons to press, in order, in the modal dialogs ("select:NAME" picks a tree row). */
    private final LinkedList answers = new LinkedList();
    /**
     * Fires every 50 ms on the event dispatch thread and handles at most one queued answer per
     * tick.
     */
    private final Timer answerer = new Timer(50, e -> answer());

    @Before
    public void start() throws Exception
    {
        directory = DirectoryServer.start(0);
        ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        SnapinRegistry registry = new SnapinRegistry();
        registry.load(new StringReader("com.novell.admin.FilteredReplica.ReplicaRegistrator\ncom.novell.admin.rwiz.RWizRegistration\n"));
        console = new Console(registry, new NamespaceSnapin[] { ns });
        answerer.start();
    }

    @After
    public void stop()
    {
        // The timer stops first, so no tick looks for dialogs once the directory is gone.
        answerer.stop();
        DirectoryServer.stop();
    }

    /**
     * Looks only at the head of the queue. In each showing JDialog it first tries a "select:"
     * answer against the tree rows, then a button whose text equals the answer. If nothing
     * matches, or the button is disabled, the answer stays queued for the next tick.
     */
    private void answer()
    {
        if (answers.isEmpty())
            return;
        String a = (String)answers.getFirst();
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
            {
                JTree t = (JTree)find(w, JTree.class);
                // For "select:SERVER3" the row text must equal "SERVER3", the part after the
                // seven-character prefix; for a button answer the loop never runs.
                for (int i = 0; a.startsWith("select:") && t != null && i < t.getRowCount(); i++)
                    if (t.getPathForRow(i).getLastPathComponent().toString().equals(a.substring(7)))
                    {
                        t.setSelectionRow(i);
                        answers.removeFirst();
                        return;
                    }
                AbstractButton b = button(w, a);
                if (b != null && b.isEnabled())
                {
                    // The answer is removed before the click, because a click that opens another
                    // modal dialog does not return until that dialog closes, and the next tick
                    // must already see the following answer.
                    answers.removeFirst();
                    b.doClick(0);
                    return;
                }
            }
    }

    /**
     * Depth-first, in component order, checking c itself before its children; the first button
     * with exactly this text wins.
     */
    private static AbstractButton button(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
            return (AbstractButton)c;
        if (c instanceof Container)
            for (Component k : ((Container)c).getComponents())
            {
                AbstractButton b = button(k, text);
                if (b != null)
                    return b;
            }
        return null;
    }

    private static Component find(Component c, Class type)
    {
        if (type.isInstance(c))
            return c;
        if (c instanceof Container)
            for (Component k : ((Container)c).getComponents())
            {
                Component f = find(k, type);
                if (f != null)
                    return f;
            }
        return null;
    }

    /**
     * Unlike find, skips text components that are not showing, so the field of the current page is
     * found.
     */
    private static JTextComponent field(Component c)
    {
        if (c instanceof JTextComponent && c.isShowing())
            return (JTextComponent)c;
        if (c instanceof Container)
            for (Component k : ((Container)c).getComponents())
            {
                JTextComponent f = field(k);
                if (f != null)
                    return f;
            }
        return null;
    }

    private static void on(Runnable r) throws Exception
    {
        // Waits for r to finish on the event thread; an exception thrown by r comes back wrapped
        // in an InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /** Opens the wizard from its menu item with SERVER1 selected. */
    private RWizard openWizard() throws Exception
    {
        RWizSnapin snapin = new RWizSnapin();
        snapin.initSnapin(new InitSnapinInfo(console, null,
                new MenuSnapinContext(new DefaultObjectEntryCollection(ns.getObjectEntry("SERVER1.novell")))));
        // Queued without waiting, so the test thread can poll for the window while the click is
        // handled.
        SwingUtilities.invokeLater(() -> ((javax.swing.JMenu)snapin.getMenuItems()[0]).getItem(0).doClick(0));
        RWizard w = null;
        // Polls up to 100 times at 100 ms, about ten seconds; if several wizards show, the last
        // one listed is taken.
        for (int i = 0; i < 100 && w == null; i++)
        {
            Thread.sleep(100);
            for (Window win : Window.getWindows())
                if (win instanceof RWizard && win.isShowing())
                    w = (RWizard)win;
        }
        assertNotNull(w);
        return w;
    }

    @Test
    public void wizardWalksServerFilterScopeSummary() throws Exception
    {
        final RWizard wiz = openWizard();
        final JTextComponent server = field(wiz);
        assertEquals("SERVER1.novell", server.getText());
        // the field takes no typing (names come from the browser); without a name Next is refused
        on(() -> server.setText(""));
        on(() -> wiz.next());
        assertEquals(RWizard.WIZARD_SERVER_PAGE_ID, wiz.getCurrentPageID());
        on(() -> server.setText("SERVER1.novell"));
        // Relies on the filter, scope and summary page IDs being consecutive: each next must land
        // on the following ID.
        for (int id = RWizard.WIZARD_FILTER_PAGE_ID; id <= RWizard.WIZARD_SUMMARY_PAGE_ID; id++)
        {
            on(() -> wiz.next());
            assertEquals(id, wiz.getCurrentPageID());
        }
        on(() -> { wiz.back(); wiz.back(); wiz.back(); });
        assertEquals(RWizard.WIZARD_SERVER_PAGE_ID, wiz.getCurrentPageID());
        assertEquals("SERVER1.novell", server.getText());
        on(() -> { wiz.next(); wiz.next(); wiz.next(); wiz.finish(); });
        assertEquals(false, wiz.isShowing());
    }

    @Test
    public void aPickedServerNoLongerInTheDirectoryIsRefused() throws Exception
    {
        directory.add("dn: cn=SERVER3,o=novell", "objectClass: ncpServer", "cn: SERVER3", "dsRevision: 10552");
        final RWizard wiz = openWizard();
        final RWizDNTextField server = (RWizDNTextField)find(wiz, RWizDNTextField.class);
        // Queued before the browse button is pressed: pick the SERVER3 row, then OK.
        answers.add("select:SERVER3");
        answers.add("OK");
        on(() -> server.getButton().doClick(0));
        assertEquals("SERVER3.novell", server.getText());
        directory.delete("cn=SERVER3,o=novell");
        // the directory's error, then the page's own refusal; the field is emptied and Next stays off
        answers.add("OK");
        answers.add("OK");
        on(() -> wiz.next());
        // An empty queue shows that both dialogs appeared and were answered.
        assertTrue(answers.isEmpty());
        assertEquals(RWizard.WIZARD_SERVER_PAGE_ID, wiz.getCurrentPageID());
        assertEquals("", server.getText());
        on(() -> wiz.dispose());
    }
}
