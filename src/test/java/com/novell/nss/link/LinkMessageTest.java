/*
 * Drives BuildLinkMessage through junction and VLDB requests against StorageServer, and opens two
 * Swing windows to check how they close. setUp clears StorageServer's state, sets the server name
 * in nssC1LibMain and puts a fresh BuildLinkMessage into LinkMain.buildLinkMessage. Each test
 * therefore starts with no junctions and no VLDB database, and LinkMain's static readers such as
 * getVLDBProperties use the same message object. The two window tests skip on a headless JVM. Each
 * runs the blocking call on a second thread and polls Window.getWindows every 100 ms until the
 * window it waits for is showing.
 */
package com.novell.nss.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;
import com.novell.application.console.widgets.NWizard;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.stubs.DirectoryServer;
import com.novell.stubs.StorageServer;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The junction and VLDB jobs through BuildLinkMessage against the storage server stand-in. */
public class LinkMessageTest
{
    private BuildLinkMessage msg;

    @Before
    public void setUp()
    {
        // The reset must come first: junctions and VLDB state would otherwise carry over from the
        // previous test, and the duplicate and not-found codes below depend on starting empty.
        StorageServer.reset();
        nssC1LibMain.setServerName("SERVER1");
        msg = new BuildLinkMessage("SERVER1");
        LinkMain.buildLinkMessage = msg;
    }

    @Test
    public void junctionIsCreatedOnceAndDeleted()
    {
        assertEquals(0, msg.CreateJunction("/home", "DOCS", "/../junction/.VOL1.novell./0x1234", "LONG"));
        // This create differs from the first only in the letter case of the name and in its
        // target, yet it gets ERR_VOLUME_EXISTS, so the name clash is checked without regard to
        // case.
        assertEquals(StorageServer.ERR_VOLUME_EXISTS, msg.CreateJunction("/home", "docs", "/../junction/.SYS.novell./0x99", "LONG"));
        assertEquals(0, msg.DeleteJunction("/home", "DOCS"));
        // The first delete removed the junction, so the second finds nothing and gets
        // ERR_NOT_FOUND rather than 0.
        assertEquals(StorageServer.ERR_NOT_FOUND, msg.DeleteJunction("/home", "DOCS"));
    }

    /** A name with a markup character goes to the server as text. */
    @Test(timeout = 60000)
    public void junctionNameWithAnAmpersandIsKept()
    {
        assertEquals(0, msg.CreateJunction("/home", "R&D", "/../junction/.VOL1.novell./0x1234", "LONG"));
        // Reads back the one junction StorageServer holds for SERVER1 and compares its stored
        // name, which must be exactly the three characters given.
        assertEquals("R&D", ((StorageServer.Item)StorageServer.forServer("SERVER1").junctions.elements().nextElement()).get("name"));
        assertEquals(0, msg.DeleteJunction("/home", "R&D"));
    }

    @Test
    public void vldbSetUpStatisticsAndRepairLevel()
    {
        // Before CreateVLDBService there is no database, so starting the service returns
        // VLDB_ERR_NO_DATABASE.
        assertEquals(StorageServer.VLDB_ERR_NO_DATABASE, msg.StartVLDBservice());
        assertEquals(0, msg.CreateVLDBService("SERVER1", "sys:\\etc\\vldb", true));
        assertEquals(0, msg.StartVLDBservice());
        assertEquals(0, msg.AddVolumeToVLDB("0123456789abcdef0123456789abcdef", ".SERVER1.novell.NOVELL_TREE.", "SYS"));
        // a rebuild needs the service stopped, a low-level repair needs it running
        assertEquals(StorageServer.VLDB_ERR_SERVICE_IS_NOT_STOPPED, msg.RepairVLDB(3));
        assertEquals(0, msg.RepairVLDB(1));
        assertEquals(0, msg.StopVLDBservice());
        // The reverse of the two checks above: once stopped, level 2 is refused with
        // VLDB_ERR_SERVICE_IS_STOPPED and level 3 is accepted.
        assertEquals(StorageServer.VLDB_ERR_SERVICE_IS_STOPPED, msg.RepairVLDB(2));
        assertEquals(0, msg.RepairVLDB(3));

        // getVLDBProperties fills the static LinkMain.vldbProperties, which is read on the next
        // line, so the values show the state left by the level-3 run.
        LinkMain.getVLDBProperties();
        VLDBProperties p = LinkMain.vldbProperties;
        // the rebuild made the database again from the server's NSS volume (SYS) and runs the service again
        assertEquals(2, p.getVLDBStatusValue());
        assertEquals(NSSLinkTools.getString("repairHiLevel"), p.getVLDBRepairLevel());
        assertEquals(2, p.getVLDBRepairStateNumber());
        assertTrue(p.getVLDBAutoNLMLoad());
        assertEquals("sys:\\etc\\vldb", p.getVLDBBackEndDBLocation());
        // The count is "2" because the database was made once by CreateVLDBService and once more
        // by the rebuild.
        assertEquals("2", p.getVLDBCreateCount());
        assertEquals("2003-05-14", p.getBuildDate());
    }

    /** VLDB set-up on a replica server the directory no longer holds: Finish says it was not completed and the wizard stays open. */
    @Test(timeout = 60000)
    public void vldbSetUpOnAServerNoLongerThereIsReported() throws Exception
    {
        // Skips rather than fails where no display exists, since NWizard and NMsgBox are windows.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        DirectoryServer.start(0);
        try
        {
            NDSNamespaceImpl nds = new NDSNamespaceImpl();
            nds.authenticate("admin.novell", "NOVELL_TREE", "novell");
            nssC1LibMain.ndsNS = nds;
            Vector servers = new Vector();
            servers.addElement("SERVER9");
            // SERVER9 is the only replica server listed, so Finish has to deal with a server the
            // directory does not hold.
            nssC1LibMain.setVLDBReplicaServersFromVector(servers);
            NWizard wizard = new NWizard(null, "VLDB", null, false);
            final CreateVLDBSettings settings = new CreateVLDBSettings(wizard, null, "NOVELL_TREE", "novell", nds.getObjectEntry("NOVELL_TREE/novell"));
            wizard.addPage(settings);
            wizard.launch();
            // Starts as true so that the final assertFalse passes only if finish really returned
            // false; an array lets the anonymous thread write the result.
            final boolean[] finished = { true };
            // finish does not return while its message box is up, so it runs off the test thread,
            // which stays free to find the box and dispose of it.
            Thread finisher = new Thread()
            {
                public void run()
                {
                    finished[0] = settings.finish();
                }
            };
            finisher.start();
            NMsgBox box = null;
            // Polling ends when the box shows or when finish returns without one; in that second
            // case box stays null and the next assertion fails.
            while (box == null && finisher.isAlive())
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w instanceof NMsgBox && w.isShowing())
                        box = (NMsgBox)w;
            }
            assertTrue(box != null);
            box.dispose();
            // Disposing of the box lets finish return; the join waits at most 10 seconds for it.
            finisher.join(10000);
            wizard.dispose();
            assertFalse(finished[0]);
        }
        finally
        {
            DirectoryServer.stop();
        }
    }

    @Test
    public void unknownRepairLevelIsNotSent()
    {
        // A level other than those accepted above gets -1, not one of StorageServer's error codes.
        assertEquals(-1, msg.RepairVLDB(7));
    }

    /** The statistics dialog closed with the window's close box goes as with its Close button: its refresh timer stops and the window is let go. */
    @Test(timeout = 60000)
    public void statisticsDialogClosedByItsCloseBoxStopsRefreshing() throws Exception
    {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        VLDBStatisticsDialog shown = null;
        // The dialog's constructor does not return until the dialog closes, so it is built on its
        // own thread; that thread ending shows that the close box released it.
        Thread opener = new Thread()
        {
            public void run()
            {
                new VLDBStatisticsDialog(null, null, null);
            }
        };
        opener.start();
        while (shown == null)
        {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++)
                if (windows[i] instanceof VLDBStatisticsDialog && windows[i].isShowing())
                    shown = (VLDBStatisticsDialog)windows[i];
        }
        // Posts WINDOW_CLOSING on the system event queue, as a click on the close box does, so the
        // close goes through the dialog's own window handling rather than a direct dispose.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
        opener.join(10000);
        assertFalse(opener.isAlive());
        // refreshTimer is private, so reflection is needed to read it from the closed dialog.
        Field timer = VLDBStatisticsDialog.class.getDeclaredField("refreshTimer");
        timer.setAccessible(true);
        assertFalse(((Timer)timer.get(shown)).isRunning());
        // isDisplayable is false only after dispose has released the native window; a window that
        // is merely hidden stays displayable.
        assertFalse(shown.isDisplayable());
    }
}
