/*
 * Drives the storage snap-ins through the console shell and Swing the way a user would: the
 * toolbar the registration adds, the junction and RAID wizards, the volume property pages, and two
 * checks that open message boxes. Every test is skipped when no display is available. Tests reset
 * the storage stub, start the directory stub where a namespace is needed, and set the static
 * fields the snap-ins share before building pages. Those static fields carry over from one test to
 * the next. Checks that show a message box run on a second thread while the test thread finds and
 * closes the box.
 */
package com.novell.nss.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;
import com.novell.application.console.shell.Book;
import com.novell.application.console.shell.Console;
import com.novell.application.console.shell.SnapinRegistry;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.widgets.NTitledPanel;
import com.novell.application.console.widgets.NWizard;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.link.BuildLinkMessage;
import com.novell.nss.link.CreateJunctionName;
import com.novell.nss.link.CreateJunctionTarget;
import com.novell.nss.link.LinkMain;
import com.novell.stubs.DirectoryServer;
import com.novell.stubs.StorageServer;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The storage snap-ins as the console starts them: the toolbar slots, the RAID and junction wizards. */
public class StorageConsoleTest
{
    /**
     * Tooltips of the seven toolbar buttons. They are compared as a set so order does not matter,
     * and the count check also rules out extra buttons.
     */
    private static final String[] TIPS = { "Show the server's devices", "Show the server's RAID devices", "Show the free space on the server's devices",
            "Show the server's partitions", "Show the server's pools", "Show the server's NSS volumes", "Show the server's legacy (traditional) volumes" };

    /** The console starts a toolbar slot per registration item, each showing the button of its media page. */
    @Test
    public void toolBarSlotsShowTheMediaButtons() throws Exception
    {
        // Needs a real display, so headless runs skip this test rather than fail it.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SnapinRegistry registry = new SnapinRegistry();
        // Registers the class by name, as the console would load it, so the toolbar comes from the
        // registration alone.
        registry.register(Registration.class.getName());
        final Console console = new Console(registry, new NamespaceSnapin[0]);
        // show runs on the event thread, and invokeAndWait returns only after it finishes, so the
        // frame and toolbar exist when they are searched.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                console.show();
            }
        });
        // Finds the first toolbar in the frame's component tree. Each of its children is cast to
        // JButton, so any other kind of component there throws ClassCastException.
        JToolBar bar = (JToolBar)find(console.getShellFrame(), JToolBar.class);
        Set tips = new HashSet();
        for (int i = 0; i < bar.getComponentCount(); i++)
            tips.add(((JButton)bar.getComponent(i)).getToolTipText());
        // The frame is disposed before the assertions so a failing check does not leave it open.
        console.getShellFrame().dispose();
        assertEquals(TIPS.length, bar.getComponentCount());
        for (int i = 0; i < TIPS.length; i++)
            assertTrue(TIPS[i], tips.contains(TIPS[i]));
    }

    /**
     * Searches depth first in component order and returns the first component of the given type,
     * or null if there is none. A child container that holds a match is searched twice: once to
     * test it and once to return the match.
     */
    private static Component find(Container c, Class type)
    {
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component x = c.getComponent(i);
            if (type.isInstance(x))
                return x;
            if (x instanceof Container && find((Container)x, type) != null)
                return find((Container)x, type);
        }
        return null;
    }

    /** A target volume typed on the junction wizard is looked up as a browsed one is: Finish makes the junction on the server. */
    @Test(timeout = 60000)
    public void junctionToATypedVolumeIsMade() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // Clears the storage stub so junctions left by earlier tests cannot be the one read below.
        StorageServer.reset();
        // The finally block stops the directory stub even when the test fails.
        DirectoryServer.start(0);
        try
        {
            // Logs in to the stub's tree. The console gets this namespace, in which the typed
            // volume is looked up.
            NDSNamespaceImpl nds = new NDSNamespaceImpl();
            nds.authenticate("admin.novell", "NOVELL_TREE", "novell");
            Console console = new Console(new SnapinRegistry(), new NamespaceSnapin[] { nds });
            nssC1LibMain.shell = console;
            nssC1LibMain.ndsNS = nds;
            nssC1LibMain.setServerName("SERVER1");
            nssC1LibMain.setTreeName("NOVELL_TREE");
            LinkMain.buildLinkMessage = new BuildLinkMessage("SERVER1");

            // Pages are added in order, target then name, and launch shows the first one.
            NWizard wizard = new NWizard(null, "Junction", null, false);
            CreateJunctionTarget target = new CreateJunctionTarget(wizard, console);
            CreateJunctionName name = new CreateJunctionName(wizard, console);
            wizard.addPage(target);
            wizard.addPage(name);
            wizard.launch();
            // the target page's fields: the tree (not editable), then the volume
            JTextField volume = null;
            // Only the page's direct children are scanned, and each later text field replaces an
            // earlier one, so the volume field has to be the last.
            for (int i = 0; i < target.getComponentCount(); i++)
                if (target.getComponent(i) instanceof JTextField)
                    volume = (JTextField)target.getComponent(i);
            volume.setText("SERVER1_SYS.novell");
            // Next checks the typed volume. Page 2 means the volume was accepted and the name page
            // is showing.
            wizard.next();
            assertEquals(2, wizard.getCurrentPageID());
            ((JTextField)find(name, JTextField.class)).setText("TOSYS");
            // Finish sends the request to the storage stub, whose junction list is read below.
            wizard.finish();
            wizard.dispose();
            // The stub was reset, so the first junction is the one just made.
            StorageServer.Item junction = (StorageServer.Item)StorageServer.forServer("SERVER1").junctions.elements().nextElement();
            assertEquals("TOSYS", junction.get("name"));
            // The definition is also the failure message, so a wrong one is shown as it is.
            assertTrue(junction.get("definition"), junction.get("definition").endsWith("/0x5a1e0c7b9d2f4e6a8b3c1d0e9f8a7b6c"));
        }
        finally
        {
            DirectoryServer.stop();
        }
    }

    /** The device page's Next (nextPage 0) leads to the stripe page, whose Finish creates the device. */
    @Test
    public void raidWizardGoesOnToItsSecondPageAndCreatesTheDevice()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageServer.reset();
        Console console = new Console(new SnapinRegistry(), new NamespaceSnapin[0]);
        nssC1LibMain.shell = console;
        nssC1LibMain.setServerName("SERVER1");
        StorageMain.buildServerMessage = new BuildServerMessage("SERVER1");
        StorageMain.statStorage = new StorageConfiguration();
        StorageMain.statStorage.initialize();
        // Counted before the wizard runs, so the assertion below sees exactly one new drive.
        int drives = StorageMain.statStorage.getDriveList().size();

        NWizard wizard = new NWizard(null, "RAID", null, false);
        CreateRaidGetDevice devices = new CreateRaidGetDevice(wizard, console, "createraid");
        wizard.addPage(devices);
        wizard.addPage(new CreateRaidSize(wizard, console, "raidstripesize"));
        wizard.launch();
        // The first text field on the device page takes the segment size.
        JTextField size = (JTextField)find(devices, JTextField.class);
        size.setText("100");
        // setText fires no key events. This key release lets any listener on the field take in the
        // new size, as typing would.
        size.dispatchEvent(new KeyEvent(size, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        JTable table = (JTable)find(devices, JTable.class);
        // Ticking column 0 of the first two rows picks two devices, which become the two segments
        // checked below.
        table.setValueAt(Boolean.TRUE, 0, 0);
        table.setValueAt(Boolean.TRUE, 1, 0);
        wizard.next();
        assertEquals(2, wizard.getCurrentPageID());
        wizard.finish();
        wizard.dispose();
        assertEquals(drives + 1, StorageMain.statStorage.getDriveList().size());
        // The new RAID device is the last drive in the list.
        DiskDrive raid = (DiskDrive)StorageMain.statStorage.getDriveList().lastElement();
        assertTrue(raid.isRaid());
        assertEquals(2, raid.getRaidSegmentList().size());
    }

    /** Back from the stripe page and Next again: the segments keep the size typed in MB. */
    @Test(timeout = 60000)
    public void raidSegmentSizeIsKeptWhenGoingBack()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageServer.reset();
        Console console = new Console(new SnapinRegistry(), new NamespaceSnapin[0]);
        nssC1LibMain.shell = console;
        nssC1LibMain.setServerName("SERVER1");
        StorageMain.buildServerMessage = new BuildServerMessage("SERVER1");
        StorageMain.statStorage = new StorageConfiguration();
        StorageMain.statStorage.initialize();

        NWizard wizard = new NWizard(null, "RAID", null, false);
        CreateRaidGetDevice devices = new CreateRaidGetDevice(wizard, console, "createraid");
        wizard.addPage(devices);
        wizard.addPage(new CreateRaidSize(wizard, console, "raidstripesize"));
        wizard.launch();
        JTextField size = (JTextField)find(devices, JTextField.class);
        size.setText("100");
        size.dispatchEvent(new KeyEvent(size, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        JTable table = (JTable)find(devices, JTable.class);
        table.setValueAt(Boolean.TRUE, 0, 0);
        table.setValueAt(Boolean.TRUE, 1, 0);
        wizard.next();
        // Going back and then Next again re-enters the device page. Its typed size must survive
        // the round trip.
        wizard.back();
        wizard.next();
        wizard.finish();
        wizard.dispose();
        DiskDrive raid = (DiskDrive)StorageMain.statStorage.getDriveList().lastElement();
        assertTrue(raid.isRaid());
        // 100 typed per segment times two ticked devices gives 200. If going back had lost or
        // changed the size, the drive size would differ.
        assertEquals(200, raid.getDriveSize());
    }

    /** A segment size typed again after ticking devices lists them afresh, unticked: the total goes back to 0. */
    @Test(timeout = 60000)
    public void raidTotalFollowsTheListWhenTheSegmentSizeIsTypedAgain()
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageServer.reset();
        Console console = new Console(new SnapinRegistry(), new NamespaceSnapin[0]);
        nssC1LibMain.shell = console;
        nssC1LibMain.setServerName("SERVER1");
        StorageMain.buildServerMessage = new BuildServerMessage("SERVER1");
        StorageMain.statStorage = new StorageConfiguration();
        StorageMain.statStorage.initialize();

        NWizard wizard = new NWizard(null, "RAID", null, false);
        CreateRaidGetDevice devices = new CreateRaidGetDevice(wizard, console, "createraid");
        wizard.addPage(devices);
        wizard.addPage(new CreateRaidSize(wizard, console, "raidstripesize"));
        wizard.launch();
        JTextField size = (JTextField)find(devices, JTextField.class);
        size.setText("100");
        size.dispatchEvent(new KeyEvent(size, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        JTable table = (JTable)find(devices, JTable.class);
        table.setValueAt(Boolean.TRUE, 0, 0);
        table.setValueAt(Boolean.TRUE, 1, 0);
        // Read while both rows are ticked: 2 × 100 = 200.
        JLabel total = totalLabel(devices);
        assertEquals("200", total.getText());
        size.setText("50");
        // Typing 50 lists the devices afresh, so the earlier ticks are dropped.
        size.dispatchEvent(new KeyEvent(size, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        // The wizard is disposed first; the table and label keep their state and can still be
        // read.
        wizard.dispose();
        assertEquals(Boolean.FALSE, table.getValueAt(0, 0));
        // No device is ticked, so the total is 0 rather than 2 × 50.
        assertEquals("0", total.getText());
    }

    /** The label after the RAID page's "RAID device size" caption: the total. */
    private static JLabel totalLabel(Container c)
    {
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Component x = c.getComponent(i);
            // Returns the component right after the caption in the same container. The caption
            // must therefore not be last, and the total must follow it directly. A container that
            // holds a match is searched again to return it.
            if (x instanceof JLabel && NSSAdminTools.getString("totalRaidDeviceSize").equals(((JLabel)x).getText()))
                return (JLabel)c.getComponent(i + 1);
            if (x instanceof Container && totalLabel((Container)x) != null)
                return totalLabel((Container)x);
        }
        return null;
    }

    /** A RAID request the server gives no reply to (null) is an error, told as not completed. */
    @Test(timeout = 60000)
    public void raidRequestWithNoReplyIsNotCompleted() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageMain.buildServerMessage = new BuildServerMessage("SERVER1");
        // A one-element array lets the anonymous thread write a result that the test thread reads
        // after join.
        final boolean[] failed = { false };
        Thread checker = new Thread()
        {
            public void run()
            {
                // Runs on its own thread so the test thread stays free to find and close the
                // message box this call shows.
                failed[0] = CreateRaidGetDevice.checkForRAIDErrors(null);
            }
        };
        checker.start();
        NMsgBox box = null;
        // Polls every 100 ms for a showing NMsgBox. The loop stops early if the thread ends, and
        // then the assertion fails because no box was seen.
        while (box == null && checker.isAlive())
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof NMsgBox && w.isShowing())
                    box = (NMsgBox)w;
        }
        assertTrue(box != null);
        // Closing the box lets the checking thread return. join waits for it up to 10 seconds.
        box.dispose();
        checker.join(10000);
        // true means the null reply was taken as an error.
        assertTrue(failed[0]);
    }

    /** A new pool or volume named like an NSS volume (the seeded SYS, in SYS_POOL) is refused: the name is taken. */
    @Test(timeout = 60000)
    public void nameOfAnNSSVolumeIsNotUnique() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageServer.reset();
        nssC1LibMain.setServerName("SERVER1");
        StorageMain.buildServerMessage = new BuildServerMessage("SERVER1");
        StorageMain.statStorage = new StorageConfiguration();
        StorageMain.statStorage.initialize();
        // Starts true, so only a false written by the thread can make the assertion pass.
        final boolean[] unique = { true };
        Thread checker = new Thread()
        {
            public void run()
            {
                // Lower-case "sys" is checked against the seeded SYS and must be refused, so names
                // are compared regardless of case.
                unique[0] = Volume.isUniqueName("sys");
            }
        };
        checker.start();
        // Closes any message boxes shown during the check as they appear, until the thread ends.
        while (checker.isAlive())
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof NMsgBox && w.isShowing())
                    w.dispose();
        }
        assertFalse(unique[0]);
    }

    /** The volume SERVER1_SYS's pages in a property book, as the console opens them; conf (null: the server's) is the storage they read. */
    private static Book volumeBook(PageSnapin[] pages, StorageConfiguration conf) throws Exception
    {
        NDSNamespaceImpl nds = new NDSNamespaceImpl();
        nds.authenticate("admin.novell", "NOVELL_TREE", "novell");
        Console console = new Console(new SnapinRegistry(), new NamespaceSnapin[] { nds });
        nssC1LibMain.shell = console;
        nssC1LibMain.ndsNS = nds;
        nssC1LibMain.setServerName("SERVER1");
        StorageMain.buildServerMessage = new BuildServerMessage("SERVER1");
        // A null conf leaves the static storage configuration null; only a configuration that is
        // given gets initialized.
        StorageMain.statStorage = conf;
        if (conf != null)
            conf.initialize();
        // The SERVER1_SYS volume object in the stub tree. The book opens its pages for this one
        // entry.
        ObjectEntry sys = nds.getObjectEntry("NOVELL_TREE/SERVER1_SYS.novell");
        Book book = new Book(console, pages, new DefaultObjectEntryCollection(new ObjectEntry[] { sys }), null);
        // Every page given must show up in the book.
        assertEquals(pages.length, book.getPages().length);
        return book;
    }

    /** Going back to a statistics tab shows its values again: the page holds one set of panels, not one more each time. */
    @Test(timeout = 60000)
    public void statisticsTabsKeepOneSetOfPanelsWhenOpenedAgain() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageServer.reset();
        DirectoryServer.start(0);
        try
        {
            NSSVolStatisticsPage stats = new NSSVolStatisticsPage();
            NSSVolStatsQuotaPage quota = new NSSVolStatsQuotaPage();
            Book book = volumeBook(new PageSnapin[] { stats, quota }, null);
            // Selecting a tab builds its panels. The component counts after the first visit are
            // the baseline.
            book.select(0);
            int statsParts = stats.getComponentCount();
            book.select(1);
            int quotaParts = quota.getComponentCount();
            // Visiting both tabs again must not add components: equal counts mean nothing was
            // appended on the second visit.
            book.select(0);
            book.select(1);
            assertEquals(statsParts, stats.getComponentCount());
            assertEquals(quotaParts, quota.getComponentCount());
            // Cancel closes the book without saving.
            book.cancel();
        }
        finally
        {
            DirectoryServer.stop();
        }
    }

    /** Each value on the statistics tab, the oldest deleted file's time too, lies inside its panel. */
    @Test(timeout = 60000)
    public void statisticsValuesLieInsideTheirPanels() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageServer.reset();
        DirectoryServer.start(0);
        try
        {
            NSSVolStatisticsPage stats = new NSSVolStatisticsPage();
            Book book = volumeBook(new PageSnapin[] { stats }, null);
            book.select(0);
            // For each titled panel on the page, each child's right edge (x plus width) must not
            // pass the panel's width less its right inset. The child's bounds serve as the failure
            // message.
            for (Component panel : stats.getComponents())
                if (panel instanceof NTitledPanel)
                    for (Component c : ((Container)panel).getComponents())
                        assertTrue(c.getBounds().toString(), c.getX() + c.getWidth() <= panel.getWidth() - ((Container)panel).getInsets().right);
            book.cancel();
        }
        finally
        {
            DirectoryServer.stop();
        }
    }

    /** On a storage type whose volumes may not change user space restrictions (bit 2), the pool's share flag (its bit 2) still changes and is saved. */
    @Test(timeout = 60000)
    public void poolShareChangesWhateverTheVolumesChangeableBits() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        StorageServer.reset();
        DirectoryServer.start(0);
        try
        {
            // A storage configuration whose feature lookup returns the same LSSFeature for any
            // storage type.
            StorageConfiguration conf = new StorageConfiguration()
            {
                public LSSFeature findLSSFeature(int lssType)
                {
                    // 0x1fffffff & ~2 is 0x1ffffffd: the same bits as the mask before it, with the
                    // bit of value 2 cleared.
                    return new LSSFeature(lssType, 0x1fffffffL, 0x1fffffffL & ~2L, 0xffffL, 0xffffL);
                }
            };
            NSSVolAttributesPage page = new NSSVolAttributesPage();
            Book book = volumeBook(new PageSnapin[] { page }, conf);
            book.select(0);
            JCheckBox share = null;
            // Searches the page's child containers one level deep for the check box captioned as
            // the pool share attribute. The last match wins, and finding none leaves share null.
            for (int i = 0; i < page.getComponentCount(); i++)
                if (page.getComponent(i) instanceof Container)
                    for (Component c : ((Container)page.getComponent(i)).getComponents())
                        if (c instanceof JCheckBox && ((JCheckBox)c).getText().equals(NSSAdminTools.getString("PoolAttrShare")))
                            share = (JCheckBox)c;
            // The click toggles the box, which must mark the book modified. ok then saves the
            // change.
            share.doClick();
            assertTrue(book.isModified());
            assertTrue(book.ok());
            // A fresh server message reads the pool's saved attributes, and the bit of value 2
            // must now be set.
            assertEquals(2L, Long.parseLong(new BuildServerMessage("SERVER1").getPoolProperties("SYS_POOL").getEnabledAttributes()) & 2L);
        }
        finally
        {
            DirectoryServer.stop();
        }
    }
}
