/*
 * Each test starts the directory server on a free port, authenticates a namespace, and builds a
 * console whose registry lists a single registrator, then opens a server's two-page property book
 * and checks the replication filter or replica types the directory holds after ok or cancel.
 * Buttons that open modal dialogs block the test thread inside doClick, so the answers those
 * dialogs need are queued first, and a Swing timer pops them off one at a time while the dialogs
 * show. Tests that queue answers assert the queue ends empty, proving every dialog was seen.
 */
package com.novell.admin.FilteredReplica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.Replica;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.NDSReplica;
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
import com.novell.application.console.widgets.NJTree;
import com.novell.stubs.DirectoryServer;
import com.objectspace.jgl.DList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server's Filter and Partition Scope pages in the console's property book, on the seeded directory. */
public class ReplicaPagesTest
{
    private NDSNamespaceImpl ns;
    private Console console;
    private ObjectEntry server1;
    /** Buttons to press, in order, in the modal dialogs the pages open ("select:NAME" picks a tree row,
     *  "check:NAME" clicks a check-box list row's box). */
    private final LinkedList answers = new LinkedList();
    /**
     * A Swing timer runs answer on the event thread every 50 ms, and keeps firing while a modal
     * dialog is showing.
     */
    private final Timer answerer = new Timer(50, e -> answer());

    @Before
    public void start() throws Exception
    {
        // Port 0 lets the server take any free port.
        DirectoryServer.start(0);
        ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        SnapinRegistry registry = new SnapinRegistry();
        // The registry is read from one line naming just this registrator, which book checks by
        // expecting two page snapins.
        registry.load(new StringReader("com.novell.admin.FilteredReplica.ReplicaRegistrator\n"));
        console = new Console(registry, new NamespaceSnapin[] { ns });
        server1 = ns.getObjectEntry("SERVER1.novell");
        answerer.start();
    }

    @After
    public void stop()
    {
        // Stopped first, so no button is pressed once the server is going down.
        answerer.stop();
        DirectoryServer.stop();
    }

    /**
     * Works on the first queued answer only, trying it against each showing dialog; if nothing
     * matches, it stays queued and the next tick tries again.
     */
    private void answer()
    {
        if (answers.isEmpty())
            return;
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
            {
                String a = (String)answers.getFirst();
                if (a.startsWith("select:") && find(w, JTree.class) != null)
                {
                    JTree t = (JTree)find(w, JTree.class);
                    // The update step expands each row after checking it, so its children appear
                    // as the next rows and the tree is searched depth-first: row 0 is checked,
                    // expanded, and its first child becomes row 1.
                    for (int i = 0; i < t.getRowCount(); t.expandRow(i++))
                        if (t.getPathForRow(i).getLastPathComponent().toString().equals(a.substring(7)))
                        {
                            // Selection only; the dialog's button is pressed by the next answer,
                            // such as OK.
                            t.setSelectionRow(i);
                            answers.removeFirst();
                            return;
                        }
                }
                if (a.startsWith("check:"))
                    for (Object l : checkLists(w, new LinkedList()))
                    {
                        NCheckBoxList list = (NCheckBoxList)l;
                        for (int i = 0; i < list.getNumNodes(); i++)
                            if (list.getNodeAt(i).getText().equals(a.substring(6)))
                            {
                                // The click point, 5 and 2 pixels in from the cell's corner, lies
                                // inside the row's cell.
                                Rectangle r = list.getCellBounds(i, i);
                                // a click: pressed selects the row (and ticks its box), released ends the selection
                                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 2, 1, false, MouseEvent.BUTTON1));
                                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 5, r.y + 2, 1, false, MouseEvent.BUTTON1));
                                answers.removeFirst();
                                return;
                            }
                    }
                // Any other answer, or a select or check answer that matched nothing, is taken as
                // the exact text of a button; a disabled button is left for a later tick.
                AbstractButton b = find(w, a);
                if (b != null && b.isEnabled())
                {
                    // Removed before doClick, because a button that opens another modal dialog
                    // blocks here while the timer runs answer again, and the same answer must not
                    // be used twice.
                    answers.removeFirst();
                    b.doClick(0);
                    return;
                }
            }
    }

    /**
     * Depth-first search for the first button whose text equals text exactly, c itself included.
     */
    private static AbstractButton find(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
            return (AbstractButton)c;
        if (c instanceof Container)
            for (Component k : ((Container)c).getComponents())
            {
                AbstractButton b = find(k, text);
                if (b != null)
                    return b;
            }
        return null;
    }

    /**
     * Adds every NCheckBoxList under c to found, without looking inside a list.
     */
    private static LinkedList checkLists(Component c, LinkedList found)
    {
        if (c instanceof NCheckBoxList)
            found.add(c);
        else if (c instanceof Container)
            for (Component k : ((Container)c).getComponents())
                checkLists(k, found);
        return found;
    }

    /**
     * Depth-first search for the first component of type, c itself included.
     */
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

    private Book book()
    {
        return book(server1);
    }

    /**
     * Builds the book as the console would; the assertion fails the test if other than two page
     * snapins load for this object.
     */
    private Book book(ObjectEntry server)
    {
        Snapin[] s = console.loadPageSnapins(server);
        assertEquals(2, s.length);
        Book book = new Book(console, new PageSnapin[] { (PageSnapin)s[0], (PageSnapin)s[1] }, new DefaultObjectEntryCollection(server), null);
        // as the console does: every page is started, then the first is shown
        book.getPages()[0].getPage();
        book.getPages()[1].getPage();
        book.select(0);
        return book;
    }

    private String filter() throws Exception
    {
        return filter(server1);
    }

    private String filter(ObjectEntry server) throws Exception
    {
        // The filter is an array of arrays, class name first and then its attributes, printed as
        // text so tests compare strings, e.g. [[User, CN, Surname], [Group, Member]].
        return Arrays.deepToString(((NDSPartitionService)ns.getPartitionService(server)).getReplicationFilter(server));
    }

    @Test
    public void filterPageSavesOnOkOnly() throws Exception
    {
        String seeded = "[[User, CN, Surname], [Group, Member]]";
        assertEquals(seeded, filter());
        Book book = book();
        // The page's first check box is the local-login option, off in the seeded filter.
        JCheckBox localLogin = (JCheckBox)find(book.getPages()[0].getPage(), JCheckBox.class);
        assertFalse(localLogin.isSelected());
        localLogin.doClick(0);
        // Cancel leaves the directory as seeded although the box was ticked.
        book.cancel();
        assertEquals(seeded, filter());

        book = book();
        ((JCheckBox)find(book.getPages()[0].getPage(), JCheckBox.class)).doClick(0);
        assertTrue(book.ok());
        // Saving with the box ticked appends the entry for class * with two login attributes after
        // the seeded entries, leaving their order alone.
        assertEquals("[[User, CN, Surname], [Group, Member], [*, ndsLoginProperties, ndsContainerLoginProperties]]", filter());
        // read back: the page shows local login on
        assertTrue(((JCheckBox)find(book().getPages()[0].getPage(), JCheckBox.class)).isSelected());
    }

    @Test
    public void filterIsEditedInTheDialogAndCopiedFromAnotherServer() throws Exception
    {
        // the class/attribute dialog opens on User: tick Description, OK there, then OK saves
        Book book = book();
        // Queued before the click, since the dialog it opens keeps doClick from returning until OK
        // closes it.
        answers.add("check:Description");
        answers.add("OK");
        find(book.getPages()[0].getPage(), "Edit Filter...").doClick(0);
        assertTrue(book.ok());
        // After the dialog's edit, classes come back sorted, Group before User, and Description
        // sits between CN and Surname.
        assertEquals("[[Group, Member], [User, CN, Description, Surname]]", filter());
        // SERVER2 has no filter and takes SERVER1's, picked in the object selector
        ObjectEntry server2 = ns.getObjectEntry("SERVER2.sales.novell");
        assertEquals("[]", filter(server2));
        book = book(server2);
        answers.add("select:SERVER1");
        answers.add("OK");
        find(book.getPages()[0].getPage(), "Copy filter from...").doClick(0);
        assertTrue(book.ok());
        assertEquals(filter(), filter(server2));
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aClassWithNoAttributesSurvivesOkAndReopening() throws Exception
    {
        Book book = book();
        answers.add("check:room");
        answers.add("OK");
        find(book.getPages()[0].getPage(), "Edit Filter...").doClick(0);
        assertTrue(book.ok());
        String saved = filter();
        // The class with no attributes is kept as a one-element entry, sorted between Group and
        // User regardless of case.
        assertEquals("[[Group, Member], [room], [User, CN, Surname]]", saved);
        // reopened, the class is still alone and the next one keeps its attributes; OK writes it unchanged
        book = book();
        assertTrue(book.ok());
        assertEquals(saved, filter());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void copyFromAServerWithoutFilterOrFromItselfChangesNothing() throws Exception
    {
        String seeded = filter();
        Book book = book();
        AbstractButton copy = find(book.getPages()[0].getPage(), "Copy filter from...");
        // each ends in a message box (no filter on SERVER2; source is the destination)
        answers.addAll(Arrays.asList("select:SERVER2", "OK", "OK", "select:SERVER1", "OK", "OK"));
        // The first copy uses three answers: the selector row, the selector's OK and the message
        // box's OK, leaving three.
        copy.doClick(0);
        assertEquals(3, answers.size());
        // The second copy picks the server itself and uses the other three.
        copy.doClick(0);
        assertTrue(answers.isEmpty());
        assertTrue(book.ok());
        assertEquals(seeded, filter());
    }

    /**
     * Returns the type number of SERVER1's replica of the sales partition, or -1 when it holds
     * none there.
     */
    private int salesReplicaType() throws Exception
    {
        Replica[] r = ((NDSPartitionService)ns.getPartitionService(server1)).getServerPartitionList(server1);
        for (int i = 0; i < r.length; i++)
            if (ns.getUnrootedName(r[i].getPartition()).equals("sales.novell"))
                return ((NDSReplica)r[i]).getReplicaType().getType();
        return -1;
    }

    /** The Partition Scope page with the sales partition selected. */
    private ReplicaPartitionScopePanel scopeWithSales(Book book)
    {
        ReplicaPartitionScopePanel page = (ReplicaPartitionScopePanel)book.getPages()[1].getPage();
        NJTree tree = (NJTree)find(page, NJTree.class);
        // Expanding rows 0 and 1 makes the sales partition row 2 in the seeded tree.
        tree.expandRow(0);
        tree.expandRow(1);
        tree.setSelectionRow(2);
        assertEquals("sales.novell", tree.getSelectionPath().getLastPathComponent().toString());
        return page;
    }

    @Test
    public void partitionScopePageRemovesAddsAndRetypesReplicas() throws Exception
    {
        // The seeded type, kept to check that the last step restores it.
        int readOnly = salesReplicaType();
        assertTrue(readOnly > 0);
        // remove: confirmed, saved on OK
        Book book = book();
        // The Yes confirms the removal that uncheckTreeNode asks about.
        answers.add("Yes");
        scopeWithSales(book).uncheckTreeNode();
        assertTrue(book.ok());
        assertEquals(-1, salesReplicaType());
        // add as read/write: the progress dialog closes by itself once the replica is on
        book = book();
        answers.add("Read/Write");
        answers.add("OK");
        // checkTreeNode asks for the replica type, answered with Read/Write, then OK.
        scopeWithSales(book).checkTreeNode();
        assertTrue(book.ok());
        // The Read/Write choice shows up as type 1.
        assertEquals(1, salesReplicaType());
        // change the type back to read only
        book = book();
        ReplicaPartitionScopePanel page = scopeWithSales(book);
        // Read only is picked in the type dialog, and the seeded type number must come back.
        answers.add("Read only");
        answers.add("OK");
        find(page, "Change Replica Type...").doClick(0);
        assertTrue(book.ok());
        assertEquals(readOnly, salesReplicaType());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void namesAreFoundInSortedListsByCollation()
    {
        DList dl = new DList();
        for (String s : new String[] { "ACL", "cn", "Description", "Surname" })
            dl.add(s);
        // Each name is found at its index in the list, which is already in collation order.
        assertEquals(0, ReplicaUtil.findNameInDList("ACL", dl));
        assertEquals(3, ReplicaUtil.findNameInDList("Surname", dl));
        assertEquals(1, ReplicaUtil.findNameInDList("cn", dl));
        // case counts (tertiary strength), and a name sorting before all is not found
        assertEquals(-1, ReplicaUtil.findNameInDList("CN", dl));
        assertEquals(-1, ReplicaUtil.findNameInDList("AAA", dl));
        assertEquals(-1, ReplicaUtil.findNameInDList("x", new DList()));
    }

    @Test
    public void onlyNcpServersOfDsRevision8400AndUpAreReplicaServers() throws Exception
    {
        // The user object and null are both rejected rather than throwing.
        assertTrue(ReplicaUtil.isOEValidDirXMLServer(console, server1));
        assertFalse(ReplicaUtil.isOEValidDirXMLServer(console, ns.getObjectEntry("jsmith.novell")));
        assertFalse(ReplicaUtil.isOEValidDirXMLServer(console, null));
    }
}
