package com.novell.admin.rwiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.shell.Console;
import com.novell.application.console.shell.SnapinRegistry;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.context.MenuSnapinContext;
import com.novell.stubs.DirectoryServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.StringReader;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The wizard from its menu item: server, filter, scope, summary; Back keeps the server; no server, no Next. */
public class RWizardTest
{
    private NDSNamespaceImpl ns;
    private Console console;

    @Before
    public void start() throws Exception
    {
        DirectoryServer.start(0);
        ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        SnapinRegistry registry = new SnapinRegistry();
        registry.load(new StringReader("com.novell.admin.FilteredReplica.ReplicaRegistrator\ncom.novell.admin.rwiz.RWizRegistration\n"));
        console = new Console(registry, new NamespaceSnapin[] { ns });
    }

    @After
    public void stop()
    {
        DirectoryServer.stop();
    }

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
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void wizardWalksServerFilterScopeSummary() throws Exception
    {
        RWizSnapin snapin = new RWizSnapin();
        snapin.initSnapin(new InitSnapinInfo(console, null,
                new MenuSnapinContext(new DefaultObjectEntryCollection(ns.getObjectEntry("SERVER1.novell")))));
        SwingUtilities.invokeLater(() -> ((javax.swing.JMenu)snapin.getMenuItems()[0]).getItem(0).doClick(0));
        RWizard w = null;
        for (int i = 0; i < 100 && w == null; i++)
        {
            Thread.sleep(100);
            for (Window win : Window.getWindows())
                if (win instanceof RWizard && win.isShowing())
                    w = (RWizard)win;
        }
        assertNotNull(w);
        final RWizard wiz = w;
        final JTextComponent server = field(wiz);
        assertEquals("SERVER1.novell", server.getText());
        // the field takes no typing (names come from the browser); without a name Next is refused
        on(() -> server.setText(""));
        on(() -> wiz.next());
        assertEquals(RWizard.WIZARD_SERVER_PAGE_ID, wiz.getCurrentPageID());
        on(() -> server.setText("SERVER1.novell"));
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
}
