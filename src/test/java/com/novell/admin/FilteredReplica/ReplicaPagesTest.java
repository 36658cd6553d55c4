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
import com.novell.application.console.widgets.NJTree;
import com.novell.stubs.DirectoryServer;
import com.objectspace.jgl.DList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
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
    /** Buttons to press, in order, in the modal dialogs the pages open. */
    private final LinkedList answers = new LinkedList();
    private final Timer answerer = new Timer(50, e -> answer());

    @Before
    public void start() throws Exception
    {
        DirectoryServer.start(0);
        ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        SnapinRegistry registry = new SnapinRegistry();
        registry.load(new StringReader("com.novell.admin.FilteredReplica.ReplicaRegistrator\n"));
        console = new Console(registry, new NamespaceSnapin[] { ns });
        server1 = ns.getObjectEntry("SERVER1.novell");
        answerer.start();
    }

    @After
    public void stop()
    {
        answerer.stop();
        DirectoryServer.stop();
    }

    private void answer()
    {
        if (answers.isEmpty())
            return;
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
            {
                AbstractButton b = find(w, (String)answers.getFirst());
                if (b != null)
                {
                    answers.removeFirst();
                    b.doClick(0);
                    return;
                }
            }
    }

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
        Snapin[] s = console.loadPageSnapins(server1);
        assertEquals(2, s.length);
        Book book = new Book(console, new PageSnapin[] { (PageSnapin)s[0], (PageSnapin)s[1] }, new DefaultObjectEntryCollection(server1), null);
        // as the console does: every page is started, then the first is shown
        book.getPages()[0].getPage();
        book.getPages()[1].getPage();
        book.select(0);
        return book;
    }

    private String filter() throws Exception
    {
        return Arrays.deepToString(((NDSPartitionService)ns.getPartitionService(server1)).getReplicationFilter(server1));
    }

    @Test
    public void filterPageSavesOnOkOnly() throws Exception
    {
        String seeded = "[[User, CN, Surname], [Group, Member]]";
        assertEquals(seeded, filter());
        Book book = book();
        JCheckBox localLogin = (JCheckBox)find(book.getPages()[0].getPage(), JCheckBox.class);
        assertFalse(localLogin.isSelected());
        localLogin.doClick(0);
        book.cancel();
        assertEquals(seeded, filter());

        book = book();
        ((JCheckBox)find(book.getPages()[0].getPage(), JCheckBox.class)).doClick(0);
        assertTrue(book.ok());
        assertEquals("[[User, CN, Surname], [Group, Member], [*, ndsLoginProperties, ndsContainerLoginProperties]]", filter());
        // read back: the page shows local login on
        assertTrue(((JCheckBox)find(book().getPages()[0].getPage(), JCheckBox.class)).isSelected());
    }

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
        tree.expandRow(0);
        tree.expandRow(1);
        tree.setSelectionRow(2);
        assertEquals("sales.novell", tree.getSelectionPath().getLastPathComponent().toString());
        return page;
    }

    @Test
    public void partitionScopePageRemovesAddsAndRetypesReplicas() throws Exception
    {
        int readOnly = salesReplicaType();
        assertTrue(readOnly > 0);
        // remove: confirmed, saved on OK
        Book book = book();
        answers.add("Yes");
        scopeWithSales(book).uncheckTreeNode();
        assertTrue(book.ok());
        assertEquals(-1, salesReplicaType());
        // add as read/write: the progress dialog closes by itself once the replica is on
        book = book();
        answers.add("Read/Write");
        answers.add("OK");
        scopeWithSales(book).checkTreeNode();
        assertTrue(book.ok());
        assertEquals(1, salesReplicaType());
        // change the type back to read only
        book = book();
        ReplicaPartitionScopePanel page = scopeWithSales(book);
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
        assertTrue(ReplicaUtil.isOEValidDirXMLServer(console, server1));
        assertFalse(ReplicaUtil.isOEValidDirXMLServer(console, ns.getObjectEntry("jsmith.novell")));
        assertFalse(ReplicaUtil.isOEValidDirXMLServer(console, null));
    }
}
