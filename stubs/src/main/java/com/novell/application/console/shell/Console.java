/*
 * Stands in for the desktop management console (the host program of the snap-ins). It starts the
 * directory stand-in (or uses the one running on directory.port), logs in (console.user,
 * console.password), reads the Registration classes named in its configuration (the file given as
 * argument, else console/registrations.txt on the class path) and shows the directory tree in a
 * window. For the selected objects it shows the menus, toolbar items and popup menus of the snap-ins
 * whose scope serves them, and their view; it opens property books (one tab a page snap-in) and shows
 * snap-in errors in message boxes. Help is only logged.
 */
package com.novell.application.console.shell;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.DefaultObjectEntryEnumeration;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.PopupMenuSnapin;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.snapin.SnapinException;
import com.novell.application.console.snapin.ToolBarSnapin;
import com.novell.application.console.snapin.ViewSnapin;
import com.novell.application.console.snapin.context.MenuSnapinContext;
import com.novell.application.console.snapin.context.SnapinContext;
import com.novell.application.console.snapin.context.ToolBarSnapinContext;
import com.novell.application.console.snapin.context.ViewSnapinContext;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.application.console.snapin.scope.Scope;
import com.novell.stubs.DirectoryServer;
import com.novell.stubs.NFSAdminServer;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Console implements Shell
{
    private SnapinRegistry registry;
    private Hashtable namespaces = new Hashtable();
    private JFrame frame;
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("My World");
    private DefaultTreeModel model = new DefaultTreeModel(root);
    private JTree tree = new JTree(model);
    private JSplitPane split;
    private JToolBar toolBar = new JToolBar();
    private int focusState = TREE_FOCUS;
    // the started menu and toolbar snap-ins: the registration item, the snap-in, its context
    private Vector menus = new Vector();
    private Vector toolItems = new Vector();

    public static void main(String[] args) throws Exception
    {
        try
        {
            DirectoryServer.start();
        }
        catch (Exception e)
        {
            System.out.println("console: using the directory on port " + DirectoryServer.getPort() + " (" + e.getMessage() + ")");
        }
        try
        {
            NFSAdminServer.start();
        }
        catch (Exception e)
        {
            System.out.println("console: using the NFS admin service on port " + System.getProperty("nfs.admin.port") + " (" + e.getMessage() + ")");
        }
        NDSNamespaceImpl nds = new NDSNamespaceImpl();
        nds.authenticate(System.getProperty("console.user", "admin.novell"), System.getProperty("directory.tree", "NOVELL_TREE"),
                System.getProperty("console.password", "novell"));
        SnapinRegistry registry = new SnapinRegistry();
        Reader config = args.length > 0 ? new FileReader(args[0])
                : new InputStreamReader(Console.class.getClassLoader().getResourceAsStream("console/registrations.txt"), "UTF-8");
        registry.load(config);
        config.close();
        // namespaces registered as snap-ins (scope Shell.SNAPIN_NAMESPACE) join the directory's, started first
        RegistrationItem[] r = registry.getItems(SNAPIN_NAMESPACE);
        NamespaceSnapin[] ns = new NamespaceSnapin[r.length + 1];
        ns[0] = nds;
        for (int i = 0; i < r.length; i++)
            ns[i + 1] = (NamespaceSnapin)SnapinRegistry.create(r[i]);
        final Console console = new Console(registry, ns);
        for (int i = 0; i < r.length; i++)
            ((Snapin)ns[i + 1]).initSnapin(new InitSnapinInfo(console, r[i].getScope(), null));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                console.show();
            }
        });
    }

    public Console(SnapinRegistry registry, NamespaceSnapin[] namespaces)
    {
        this.registry = registry;
        for (int i = 0; i < namespaces.length; i++)
        {
            this.namespaces.put(namespaces[i].getUniqueID(), namespaces[i]);
            ObjectEntry[] tops = namespaces[i].getInitialObjectEntries();
            for (int j = 0; j < tops.length; j++)
                root.add(new EntryNode(tops[j]));
        }
    }

    /** Builds and shows the window. */
    public void show()
    {
        frame = new JFrame("Console");
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        model.reload();
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeSelectionListener(e -> selectionChanged());
        tree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                focusState = TREE_FOCUS;
                TreePath p = tree.getPathForLocation(e.getX(), e.getY());
                if (p == null)
                    return;
                if (SwingUtilities.isRightMouseButton(e))
                {
                    tree.setSelectionPath(p);
                    JPopupMenu popup = getPopupMenu(getCurrentSelections());
                    popup.show(tree, e.getX(), e.getY());
                }
                else if (e.getClickCount() == 2 && p.getLastPathComponent() instanceof EntryNode
                        && ((EntryNode)p.getLastPathComponent()).isLeaf())
                    executeDefaultPopupMenuItemAction(((EntryNode)p.getLastPathComponent()).getEntry());
            }
        });
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JPanel());
        split.setDividerLocation(300);
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        frame.getContentPane().add(split, BorderLayout.CENTER);
        tree.setSelectionRow(0); // snap-ins start with a selection, as in the console
        startMenusAndToolBar();
        tree.expandRow(0);
        tree.expandRow(1);
        tree.setSelectionRow(0);
        selectionChanged();
        frame.setSize(900, 600);
        frame.setVisible(true);
    }

    /** Starts each menu and toolbar snap-in once; their items show while their scope serves the selection. */
    private void startMenusAndToolBar()
    {
        RegistrationItem[] r = registry.getItems(SNAPIN_MENU);
        for (int i = 0; i < r.length; i++)
        {
            SnapinContext context = new MenuSnapinContext(getCurrentSelections());
            Snapin s = SnapinRegistry.create(r[i]);
            if (s instanceof MenuSnapin && s.initSnapin(new InitSnapinInfo(this, r[i].getScope(), context)))
                menus.addElement(new Object[] { r[i], s, context });
        }
        r = registry.getItems(SNAPIN_TOOLBARITEM);
        for (int i = 0; i < r.length; i++)
        {
            SnapinContext context = new ToolBarSnapinContext(getCurrentSelections());
            Snapin s = SnapinRegistry.create(r[i]);
            if (s instanceof ToolBarSnapin && s.initSnapin(new InitSnapinInfo(this, r[i].getScope(), context)))
            {
                Component item = ((ToolBarSnapin)s).getToolBarItem();
                toolBar.add(item);
                toolItems.addElement(new Object[] { r[i], item, context });
            }
        }
    }

    /** The menus, toolbar and view follow the selection. */
    private void selectionChanged()
    {
        ObjectEntryCollection sel = getCurrentSelections();
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem exit = new JMenuItem("Exit");
        exit.addActionListener(e -> System.exit(0));
        file.add(exit);
        bar.add(file);
        JMenu edit = new JMenu("Edit");
        JMenuItem props = new JMenuItem("Properties...");
        props.addActionListener(e -> showDetails(getCurrentSelections(), false));
        props.setEnabled(!sel.hasNoElements());
        edit.add(props);
        bar.add(edit);
        JMenu view = new JMenu("View");
        JMenuItem refresh = new JMenuItem("Refresh");
        refresh.addActionListener(e -> refreshEntireTree());
        view.add(refresh);
        bar.add(view);
        // items at "" go on the bar (a menu of the same name is joined), then those under a named menu
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < menus.size(); i++)
            {
                Object[] m = (Object[])menus.elementAt(i);
                MenuSnapin s = (MenuSnapin)m[1];
                ((SnapinContext)m[2]).setObjectCollection(sel);
                String location = s.getMenuLocation();
                if (!((RegistrationItem)m[0]).getScope().matches(sel) || (location == null || location.length() == 0) != (pass == 0))
                    continue;
                JMenuItem[] items = s.getMenuItems();
                for (int j = 0; items != null && j < items.length; j++)
                    addMenuItem(bar, pass == 0 ? items[j].getText() : location, items[j]);
            }
        JMenu help = new JMenu("Help");
        JMenuItem about = new JMenuItem("Help Topics");
        about.addActionListener(e -> launchHelp("console", "contents"));
        help.add(about);
        bar.add(help);
        if (frame != null)
            frame.setJMenuBar(bar);
        bar.revalidate();
        for (int i = 0; i < toolItems.size(); i++)
        {
            Object[] t = (Object[])toolItems.elementAt(i);
            ((SnapinContext)t[2]).setObjectCollection(sel);
            ((Component)t[1]).setVisible(((RegistrationItem)t[0]).getScope().matches(sel));
        }
        showView();
    }

    /** Puts the item into the bar's menu named name: a menu joins one of its name, else is added. */
    private static void addMenuItem(JMenuBar bar, String name, JMenuItem item)
    {
        JMenu menu = null;
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i) != null && bar.getMenu(i).getText().equals(name))
                menu = bar.getMenu(i);
        if (item instanceof JMenu && item.getText().equals(name))
        {
            if (menu == null)
            {
                bar.add(item);
                return;
            }
            Component[] c = ((JMenu)item).getMenuComponents();
            for (int i = 0; i < c.length; i++)
                menu.add(c[i]);
            return;
        }
        if (menu == null)
        {
            menu = new JMenu(name);
            bar.add(menu);
        }
        menu.add(item);
    }

    public JFrame getShellFrame()
    {
        return frame;
    }

    public Locale getLocale()
    {
        return Locale.getDefault();
    }

    public void setCursor(Cursor cursor)
    {
        if (frame != null)
            frame.setCursor(cursor);
    }

    public void launchHelp(String helpSet, String helpID)
    {
        System.out.println("console: help " + helpSet + " / " + helpID);
    }

    public void launchHelp(String helpSet, String helpID, Component parent)
    {
        launchHelp(helpSet, helpID);
    }

    public NamespaceSnapin getNamespaceSnapin(String name)
    {
        return (NamespaceSnapin)namespaces.get(name);
    }

    public Snapin[] loadSnapins(Scope scope)
    {
        return registry.create(scope);
    }

    public Snapin[] loadPageSnapins(ObjectEntry entry)
    {
        return registry.create(SNAPIN_PAGE, new DefaultObjectEntryCollection(entry));
    }

    public ObjectEntryCollection getCurrentSelections()
    {
        DefaultObjectEntryCollection c = new DefaultObjectEntryCollection();
        TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++)
            if (paths[i].getLastPathComponent() instanceof EntryNode)
                c.addEntry(((EntryNode)paths[i].getLastPathComponent()).getEntry(), true);
        return c;
    }

    public ObjectEntry getTreeSelection()
    {
        return getCurrentSelections().getFirstElement();
    }

    public void setTreeSelection(ObjectEntry entry)
    {
        TreePath p = pathOf(entry);
        if (p != null)
        {
            tree.setSelectionPath(p);
            tree.scrollPathToVisible(p);
        }
    }

    /** The tree path of entry, found along its parents. */
    private TreePath pathOf(ObjectEntry entry)
    {
        if (entry == null)
            return null;
        DefaultMutableTreeNode parent = root;
        if (entry.getParent() != null)
        {
            TreePath pp = pathOf(entry.getParent());
            if (pp == null)
                return null;
            parent = (DefaultMutableTreeNode)pp.getLastPathComponent();
        }
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            EntryNode n = (EntryNode)parent.getChildAt(i);
            if (n.getEntry().equals(entry))
                return new TreePath(n.getPath());
        }
        return null;
    }

    public ObjectEntryEnumeration getChildren(ObjectEntry parent, ObjectType[] typesToExclude) throws SnapinException
    {
        Vector v = new Vector();
        ObjectEntryEnumeration e = parent.getObjectType().getNamespace().getChildren(parent, null);
        while (e.hasMoreElements())
        {
            ObjectEntry child = e.next();
            boolean excluded = false;
            for (int i = 0; typesToExclude != null && i < typesToExclude.length; i++)
                excluded |= typesToExclude[i].equals(child.getObjectType());
            if (!excluded)
                v.addElement(child);
        }
        return new DefaultObjectEntryEnumeration(v);
    }

    public String getDisplayName(ObjectEntry entry)
    {
        return entry.getName();
    }

    /** The items of the popup menu snap-ins that serve the entries, then the console's Properties (directory objects). */
    public JPopupMenu getPopupMenu(ObjectEntryCollection entries)
    {
        JPopupMenu popup = new JPopupMenu();
        Snapin[] s = registry.create(SNAPIN_POPUP_MENU, entries);
        for (int i = 0; i < s.length; i++)
        {
            if (!(s[i] instanceof PopupMenuSnapin) || !s[i].initSnapin(new InitSnapinInfo(this, null, new SnapinContext(entries))))
                continue;
            JMenuItem[] items = ((PopupMenuSnapin)s[i]).getMenuItems();
            for (int j = 0; items != null && j < items.length; j++)
                popup.add(items[j]);
        }
        // the console's own Properties is for directory objects; other namespaces' snap-ins bring their own
        if (!entries.hasNoElements() && !NDSNamespace.name.equals(entries.getFirstElement().getNamespaceUniqueID()))
            return popup;
        if (popup.getComponentCount() > 0)
            popup.addSeparator();
        final ObjectEntryCollection objects = entries;
        JMenuItem props = new JMenuItem("Properties...");
        props.addActionListener(e -> showDetails(objects, false));
        popup.add(props);
        return popup;
    }

    public void executeDefaultPopupMenuItemAction(ObjectEntry entry)
    {
        showDetails(new DefaultObjectEntryCollection(entry), false);
    }

    public void showDetails(ObjectEntryCollection entries, boolean modal)
    {
        if (entries.hasNoElements())
            return;
        Snapin[] s = loadPageSnapins(entries.getFirstElement());
        Vector pages = new Vector();
        for (int i = 0; i < s.length; i++)
            if (s[i] instanceof PageSnapin)
                pages.addElement(s[i]);
        showDetails(entries, (PageSnapin[])pages.toArray(new PageSnapin[pages.size()]), modal);
    }

    /** A property book: a tab a page (named by its tab and menu names), OK, Cancel and Help. */
    public void showDetails(ObjectEntryCollection entries, PageSnapin[] pages, boolean modal)
    {
        final JDialog dialog = new JDialog(frame, "Properties of " + entries.getFirstElement().getName(), modal);
        final Book book = new Book(this, pages, entries, dialog);
        final PageSnapin[] started = book.getPages();
        final JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < started.length; i++)
        {
            // pages sharing a tab are told apart by their menu name
            String menu = started[i].getMenuName();
            tabs.addTab(started[i].getTabName() + (menu == null || menu.length() == 0 ? "" : ": " + menu), started[i].getPage());
        }
        book.setTabs(tabs);
        if (started.length > 0)
            book.select(0);
        tabs.addChangeListener(e ->
        {
            if (tabs.getSelectedIndex() >= 0 && !book.select(tabs.getSelectedIndex()))
                tabs.setSelectedIndex(book.getCurrent());
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(e ->
        {
            if (book.ok())
            {
                dialog.dispose();
                refreshCurrentView();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e ->
        {
            book.cancel();
            dialog.dispose();
        });
        JButton help = new JButton("Help");
        help.addActionListener(e ->
        {
            if (book.getCurrent() >= 0)
                started[book.getCurrent()].showHelp();
        });
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(help);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent e)
            {
                book.cancel();
                dialog.dispose();
            }
        });
        dialog.getContentPane().add(tabs, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        // a book is at least the console's page size: pages laid out by hand may report less
        dialog.setSize(Math.max(dialog.getWidth(), 680), Math.max(dialog.getHeight(), 540));
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /**
     * A snap-in's word that the selected objects changed: the tree reads the children of the selection
     * and of its parent again (what was open stays open, the selection stays while it is there, else its
     * parent is selected), and the view is built anew.
     */
    public void refreshCurrentView()
    {
        TreePath sel = tree.getSelectionPath();
        if (sel != null && sel.getLastPathComponent() instanceof EntryNode)
        {
            TreePath at = sel.getParentPath().getLastPathComponent() instanceof EntryNode ? sel.getParentPath() : sel;
            Vector open = new Vector();
            for (Enumeration e = tree.getExpandedDescendants(at); e != null && e.hasMoreElements();)
                open.addElement(e.nextElement());
            ((EntryNode)at.getLastPathComponent()).reload();
            model.nodeStructureChanged((EntryNode)at.getLastPathComponent());
            reopen(open);
            TreePath now = find(sel);
            tree.setSelectionPath(now != null ? now : find(sel.getParentPath()));
        }
        showView();
    }

    /** The path of the nodes now in the tree for the objects along old (null: one is gone). */
    private TreePath find(TreePath old)
    {
        TreePath p = new TreePath(root);
        for (int i = 1; p != null && i < old.getPathCount(); i++)
        {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)p.getLastPathComponent();
            TreePath next = null;
            for (int j = 0; next == null && j < parent.getChildCount(); j++)
                if (((EntryNode)parent.getChildAt(j)).getEntry().equals(((EntryNode)old.getPathComponent(i)).getEntry()))
                    next = p.pathByAddingChild(parent.getChildAt(j));
            p = next;
        }
        return p;
    }

    /** Opens again the nodes now in the tree for the paths that were open (those gone stay out). */
    private void reopen(Vector open)
    {
        for (int i = 0; i < open.size(); i++)
            tree.expandPath(find((TreePath)open.elementAt(i)));
    }

    /** The view of the selected object: that of a view snap-in serving it, else its children. */
    private void showView()
    {
        if (split == null)
            return;
        ObjectEntry entry = getTreeSelection();
        Component view = null;
        if (entry != null)
        {
            Snapin[] s = registry.create(SNAPIN_VIEW, new DefaultObjectEntryCollection(entry));
            for (int i = 0; view == null && i < s.length; i++)
                if (s[i] instanceof ViewSnapin && s[i].initSnapin(new InitSnapinInfo(this,
                        new NamespaceTypeScope(SNAPIN_VIEW, entry.getNamespaceUniqueID(), entry.getTypeName()), null)))
                    view = ((ViewSnapin)s[i]).getView(new ViewSnapinContext(entry));
            if (view == null)
            {
                Vector names = new Vector();
                try
                {
                    ObjectEntryEnumeration e = getChildren(entry, null);
                    while (e.hasMoreElements())
                    {
                        ObjectEntry c = e.next();
                        names.addElement(c.getName() + "  (" + c.getTypeName() + ")");
                    }
                }
                catch (SnapinException e)
                {
                    handleSnapinException(e);
                }
                view = new JScrollPane(new JList(names));
            }
        }
        view = view == null ? new JPanel() : view;
        view.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                viewGainedFocus();
            }
        });
        int divider = split.getDividerLocation();
        split.setRightComponent(view);
        split.setDividerLocation(divider);
    }

    public void refreshEntireTree()
    {
        ObjectEntry selected = getTreeSelection();
        Vector open = new Vector();
        for (Enumeration e = tree.getExpandedDescendants(new TreePath(root)); e != null && e.hasMoreElements();)
            open.addElement(e.nextElement());
        for (int i = 0; i < root.getChildCount(); i++)
            ((EntryNode)root.getChildAt(i)).reload();
        model.reload();
        tree.expandRow(0);
        reopen(open); // what was open stays open
        setTreeSelection(selected);
    }

    public int getFocusState()
    {
        return focusState;
    }

    public void viewGainedFocus()
    {
        focusState = VIEW_FOCUS;
    }

    /** The error's text in a message box (unless it is not to be reported). */
    public void handleSnapinException(SnapinException e)
    {
        if (!e.getReportFlag())
            return;
        String text = e.getLocalizedMessage();
        new NMsgBox(frame, "Error", text == null || text.length() == 0 ? e.toString() : text, NMsgBox.ERROR).setVisible(true);
    }
}
