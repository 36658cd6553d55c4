/*
 * Runs the NFS server console snap-ins end to end. Each test points the server.volumes property at
 * a new temporary folder, restarts NFSAdminServer and connects NFS.admnServ to it, then reads the
 * SYS/ETC files back to see what the snap-ins wrote. Tests that open dialogs first build a Console
 * through startConsole. When a message box is expected, they call answer before the action that
 * shows it. The watcher thread and the test thread share the messages vector and the volatile
 * watching flag, and @After clears the flag, stops the server and restores the volumes property.
 */
package com.novell.admin.nfs.nfsserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.admin.nfs.NFS;
import com.novell.admin.nfs.NamespaceRes;
import com.novell.admin.nfs.comm.AdministeredServer;
import com.novell.admin.nfs.comm.Packet;
import com.novell.application.console.shell.Console;
import com.novell.application.console.shell.ConsoleSnapins;
import com.novell.application.console.shell.SnapinRegistry;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.GlobalScope;
import com.novell.stubs.NFSAdminServer;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The NFS server snap-ins over the admin service stand-in and sample config files in a volume folder. */
public class NFSServerTest
{
    /**
     * The SYS/ETC folder under this test's volume root; file() and the refresh step read and write
     * the export and option files here.
     */
    private File etc;
    private Console console;
    /**
     * Texts of the message boxes the watcher answered, in the order they were seen; the watcher
     * thread adds to it while the test thread reads it, and Vector's methods are synchronized.
     */
    private Vector messages = new Vector();
    /**
     * Volatile so the watcher thread's loop sees a false written by the test thread or by stop,
     * and then ends.
     */
    private volatile boolean watching;
    /**
     * Read when JUnit builds the instance, before start overwrites the property, so stop can put
     * the earlier value back or clear the property when there was none.
     */
    private String volumesSetting = System.getProperty("server.volumes");

    @Before
    public void start() throws Exception
    {
        // Each run gets its own empty volume root, so one test's edits are not seen by another.
        File volumes = Files.createTempDirectory("nfs-volumes").toFile();
        System.setProperty("server.volumes", volumes.getPath());
        System.setProperty("nfs.admin.port", "0");
        // Stopped before it is started, so each test begins with a server started under the
        // properties just set.
        NFSAdminServer.stop();
        NFSAdminServer.start();
        etc = new File(volumes, "SYS/ETC");
        // Drops parameters cached from an earlier folder so the next reads come from this test's
        // files; serverOptionsAreSaved calls it again to force a read from disk.
        NFSServerConfigParams.invalidateCache();
        NFS nfs = new NFS();
        NFS.admnServ.connect();
        NFS.deleteAll(NamespaceRes.getString("Exports"));
        NFS.deleteAll(AdministeredServer.ServerName);
    }

    @After
    public void stop() throws Exception
    {
        // Ends any watcher loop still polling before the server goes away.
        watching = false;
        NFSAdminServer.stop();
        if (volumesSetting == null)
            System.clearProperty("server.volumes");
        else
            System.setProperty("server.volumes", volumesSetting);
    }

    /** The console with the NFS namespace, its server selected, and the menu snap-in started. */
    private NFSServerMenuSnapin startConsole() throws Exception
    {
        // Skips the test on a headless JVM, rather than failing it, because the console opens real
        // Swing windows.
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        SnapinRegistry registry = new SnapinRegistry();
        registry.register(ConsoleSnapins.class.getName());
        // The popup snap-in for exports, which supplies the export menu that
        // namespaceShowsTheServerAndItsExports checks.
        registry.register(ExpVolPopupMenuSnapin.class.getName());
        console = new Console(registry, new NamespaceSnapin[] { NFS.namespace });
        // Initialises the namespace in global namespace scope with this console; the selection on
        // the next line is its first initial entry, the server SERVER1.
        NFS.namespace.initSnapin(new InitSnapinInfo(console, new GlobalScope(Shell.SNAPIN_NAMESPACE), null));
        console.setTreeSelection(NFS.namespace.getInitialObjectEntries()[0]);
        NFSServerMenuSnapin menu = new NFSServerMenuSnapin();
        // initSnapin must report true, so a menu snap-in that fails to start stops the test here
        // instead of at a later step.
        assertTrue(menu.initSnapin(new InitSnapinInfo(console, null, null)));
        return menu;
    }

    /** Answers each message box that shows: its text is kept, the button named answer pressed. */
    private void answer(final String answer)
    {
        // Set before the thread starts, so its first loop check already sees true.
        watching = true;
        Thread t = new Thread(() -> {
            while (watching)
            {
                // Polls every open window about every 50 ms, and handles only NMsgBox windows that
                // are showing.
                for (Window w : Window.getWindows())
                    if (w instanceof NMsgBox && w.isShowing())
                    {
                        // The button is looked up and the text is taken before the click, while
                        // the box's components are still in place.
                        final AbstractButton b = find(w, answer);
                        messages.addElement(text(w));
                        try
                        {
                            // The click runs on the event thread while this thread waits for it.
                            // With no button labelled answer, the box is disposed instead, so an
                            // unexpected box does not stay up. Exceptions are dropped and polling
                            // goes on.
                            SwingUtilities.invokeAndWait(() -> { if (b != null) b.doClick(); else w.dispose(); });
                        }
                        catch (Exception e)
                        {
                        }
                    }
                try
                {
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                {
                }
            }
        });
        // A daemon thread does not keep the JVM alive if a test ends without clearing watching.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search of c's component tree for the first AbstractButton whose text equals text
     * exactly; returns null if there is none.
     */
    private static AbstractButton find(Container c, String text)
    {
        for (Component k : c.getComponents())
        {
            if (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText()))
                return (AbstractButton)k;
            if (k instanceof Container && find((Container)k, text) != null)
                return find((Container)k, text);
        }
        return null;
    }

    /**
     * Joins the text of every JTextComponent in c's tree, depth-first in component order; a text
     * component is searched inside too, since it is also a Container.
     */
    private static String text(Container c)
    {
        StringBuffer s = new StringBuffer();
        for (Component k : c.getComponents())
        {
            if (k instanceof javax.swing.text.JTextComponent)
                s.append(((javax.swing.text.JTextComponent)k).getText());
            if (k instanceof Container)
                s.append(text((Container)k));
        }
        return s.toString();
    }

    private String file(String name) throws Exception
    {
        // Reads the whole file with the platform default charset; a missing file throws
        // NoSuchFileException.
        return new String(Files.readAllBytes(new File(etc, name).toPath()));
    }

    private ObjectEntry[] exportsShown() throws Exception
    {
        // Goes from the model of AdministeredServer.ServerName to its Exports entry, then asks the
        // namespace for that entry's children with no result modifier; each call reads the current
        // state, so counts taken before and after an edit differ.
        ObjectEntry exports = NFS.findObjectEntry(NFS.findNFSModel(NFS.nfsmodel, AdministeredServer.ServerName), "Exports");
        return (ObjectEntry[])Collections.list(NFS.namespace.getChildren(exports, null)).toArray(new ObjectEntry[0]);
    }

    @Test
    public void namespaceShowsTheServerAndItsExports() throws Exception
    {
        startConsole();
        assertEquals("SERVER1", NFS.namespace.getInitialObjectEntries()[0].getName());
        ObjectEntry[] shown = exportsShown();
        // The export files in the volume folder hold two exports; the popup below is the one for
        // the first.
        assertEquals(2, shown.length);
        assertEquals(NFS.exporteddir, shown[0].getObjectType());
        // an export's popup: the NFS snap-in's Remove and Properties, not the console's own Delete and Properties
        Vector items = new Vector();
        // Only JMenuItem components are counted, so separators and other parts of the popup are
        // left out.
        for (Component c : console.getPopupMenu(new DefaultObjectEntryCollection(shown[0])).getComponents())
            if (c instanceof JMenuItem)
                items.addElement(((JMenuItem)c).getText());
        assertEquals(2, items.size());
        assertFalse(items.contains("Delete"));
        // Read straight from the config params, not from the tree: /SYS/HOME is writable, and
        // unixhost1 has read-write access but not root access.
        ExportedDir home = NFSServerConfigParams.getExportedDirInfo("/SYS/HOME");
        assertFalse(home.isReadOnly());
        assertTrue(home.getTrustee("unixhost1").getRWAccess());
        assertFalse(home.getTrustee("unixhost1").getRootAccess());
    }

    @Test
    public void exportNewPathChangeRemoveAndRefresh() throws Exception
    {
        NFSServerMenuSnapin menu = startConsole();
        console.setTreeSelection(exportsShown()[0]); // the tree has read the exports
        // CREATE starts with an empty form; UPDATE, used further down, fills the form from an
        // existing export.
        ExportOptions create = new ExportOptions(console.getShellFrame(), "Export", false, ExportOptions.CREATE);
        create.exportPath.setText("/SYS/ETC");
        create.readOnly.setSelected(true);
        // Add puts a new trustee row in the table and leaves it in editing, so the editor
        // component is the text field that is typed into next; column 1 of that row is then set
        // true.
        create.actionPerformed(new ActionEvent(create, 0, "Add"));
        ((javax.swing.JTextField)create.table.getEditorComponent()).setText("unixhost2"); // typed into the new row
        ((MyTableModel)create.table.getModel()).setValueAt(Boolean.TRUE, 0, 1);
        // OK writes both files. The export line's first field after the path is 1 here, with
        // readOnly ticked, and the trustee line names unixhost2.
        create.actionPerformed(new ActionEvent(create, 0, "OK"));
        assertTrue(file("nfsexprt").contains("/SYS/ETC\t1\t1\t"));
        assertTrue(file("nfsthost").contains("/SYS/ETC\tunixhost2\t2\t1"));
        // A third export appears at the end of the list, which is why index 2 is selected next.
        assertEquals(3, exportsShown().length);

        // the tree shows it at once; its properties: read-write now
        console.setTreeSelection(exportsShown()[2]);
        assertEquals("/SYS/ETC", console.getTreeSelection().getName());
        // UPDATE fills the form from the stored export, so the path and the ticked read-only box
        // come back.
        ExportOptions change = new ExportOptions(console.getShellFrame(), "/SYS/ETC", false, ExportOptions.UPDATE);
        assertEquals("/SYS/ETC", change.exportPath.getText());
        assertTrue(change.readOnly.isSelected());
        change.readOnly.setSelected(false);
        change.actionPerformed(new ActionEvent(change, 0, "OK"));
        // Only the read-only field changed, from 1 to 0.
        assertTrue(file("nfsexprt").contains("/SYS/ETC\t0\t1\t"));

        // remove, confirmed
        answer("Yes");
        // The watcher started just above is already polling when Remove shows its confirmation
        // box, and answers Yes.
        console.setTreeSelection(exportsShown()[2]);
        // This menu snap-in acts on the current tree selection, which is the export just chosen.
        ExpVolMenuSnapin remove = new ExpVolMenuSnapin();
        remove.initSnapin(new InitSnapinInfo(console, null, null));
        remove.actionPerformed(new ActionEvent(this, 0, "Remove"));
        assertFalse(file("nfsexprt").contains("/SYS/ETC"));
        assertEquals(2, exportsShown().length);
        // gone from the tree: the selection moves up to Exports
        assertEquals("Exports", console.getTreeSelection().getName());

        // refresh reads the export file anew
        Files.write(new File(etc, "nfsexprt").toPath(), "/SYS/PUBLIC\t1\t1\t12\t0\r\n".getBytes());
        menu.actionPerformed(new ActionEvent(this, 0, "Refresh"));
        assertEquals(1, exportsShown().length);
    }

    @Test
    public void anEmptyExportPathIsRefused() throws Exception
    {
        startConsole();
        // Kept to show that the refused OK leaves the export file untouched.
        String before = file("nfsexprt");
        answer("OK");
        ExportOptions create = new ExportOptions(console.getShellFrame(), "Export", false, ExportOptions.CREATE);
        // OK with the path field never filled shows an error box; messages.toString prints the
        // Vector as [text], so exactly one box with the EMPTY_PATH text must have shown.
        create.actionPerformed(new ActionEvent(create, 0, "OK"));
        assertEquals("[" + NFSServerResources.getString("EMPTY_PATH") + "]", messages.toString());
        assertEquals(before, file("nfsexprt"));
        assertEquals(2, exportsShown().length);
    }

    @Test
    public void serverOptionsAreSaved() throws Exception
    {
        startConsole();
        answer("OK");
        NFSServerParameters options = new NFSServerParameters(console.getShellFrame(), "Options", false);
        // The field starts at 90, read through the config params.
        assertEquals("90", options.reqQAlert.getText());
        options.reqQAlert.setText("75");
        options.actionPerformed(new ActionEvent(options, 0, "OK"));
        // Lines are written as KEY = value with CRLF endings.
        assertTrue(file("nfsserv.cfg").contains("REQ_Q_FULL_ALERT = 75\r\n"));
        // a key the file lacks keeps its default
        assertTrue(file("nfsserv.cfg").contains("MOUNT_V2_THREADS = 1\r\n"));
        // Clearing the cache makes getParam parse the file again, so 75 shows that the value was
        // saved and not only held in memory.
        NFSServerConfigParams.invalidateCache();
        assertEquals(Integer.valueOf(75), NFSServerConfigParams.getParam(NFSServerConfigParams.REQ_Q_FULL_ALERT));
    }

    @Test
    public void toolbarStartsAndStopsTheServer() throws Exception
    {
        startConsole();
        NFSServerToolBarSnapin tool = new NFSServerToolBarSnapin();
        assertTrue(tool.initSnapin(new InitSnapinInfo(console, null, null)));
        // The tooltip follows the server state: Start before the first click, Stop once the server
        // is running.
        JButton button = (JButton)tool.getToolBarItem();
        assertEquals(NFSServerResources.getString(NFSServerResources.START_NFS_SERVER), button.getToolTipText());
        tool.actionPerformed(new ActionEvent(button, 0, ""));
        assertEquals(NFSServerResources.getString(NFSServerResources.STOP_NFS_SERVER), button.getToolTipText());
        // 66 is what status reports once the server has been started through the toolbar.
        assertEquals(66, status());
        // A second click while the server is running asks for confirmation; answered No, the
        // status stays 66.
        answer("No");
        tool.actionPerformed(new ActionEvent(button, 0, ""));
        assertEquals(66, status());
        // The No watcher is stopped and given 100 ms, twice its 50 ms poll, to exit, so it cannot
        // answer the next box before the Yes watcher does.
        watching = false;
        Thread.sleep(100);
        answer("Yes");
        tool.actionPerformed(new ActionEvent(button, 0, ""));
        // Once confirmed, the status moves to 67 and the tooltip goes back to Start.
        assertEquals(67, status());
        assertEquals(NFSServerResources.getString(NFSServerResources.START_NFS_SERVER), button.getToolTipText());
    }

    /**
     * Sends a request on the connection NFS.admnServ holds and returns the errorID carried by the
     * answer; the tests read it as the server's status code.
     */
    private static int status() throws Exception
    {
        Packet p = new Packet((byte)4, (byte)3, "NFSSERVER");
        p.sendAndReceivePacket(NFS.admnServ.comm);
        return p.errorID;
    }

    @Test
    public void adminServiceAnswersRepeatsAndUnknownRequests() throws Exception
    {
        // Talks to the admin service directly, without a console, so this test also runs headless.
        Packet p = new Packet((byte)4, (byte)2, "NFSSERVER");
        p.sendAndReceivePacket(NFS.admnServ.comm);
        assertEquals(3, p.errorID); // stopping a stopped server
        p = new Packet((byte)4, (byte)1, "NFSSERVER");
        p.sendAndReceivePacket(NFS.admnServ.comm);
        // The first start succeeds with 0; a second start gets the same 3 as the stop above.
        assertEquals(0, p.errorID);
        p = new Packet((byte)4, (byte)1, "NFSSERVER");
        p.sendAndReceivePacket(NFS.admnServ.comm);
        assertEquals(3, p.errorID);
        // A service name the admin service does not handle gets 1.
        p = new Packet((byte)4, (byte)3, "PORTMAP");
        p.sendAndReceivePacket(NFS.admnServ.comm);
        assertEquals(1, p.errorID);
    }

    @Test
    public void missingConfigFilesReadAsEmpty() throws Exception
    {
        // With both export files gone, the reads below must give empty results instead of failing,
        // and the namespace must still find the server.
        new File(etc, "nfsexprt").delete();
        new File(etc, "nfsthost").delete();
        assertFalse(NFSServerConfigParams.getExportsList().hasMoreElements());
        assertNull(NFSServerConfigParams.getExportedDirInfo("/SYS/HOME"));
        assertEquals(0, new ExportedDir("/SYS/HOME").getTrustees().length);
        assertNotNull(NFS.namespace.getObjectEntry("SERVER1"));
    }
}
