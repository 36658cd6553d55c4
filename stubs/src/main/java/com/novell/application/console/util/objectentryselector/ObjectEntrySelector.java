/*
 * Stands in for the desktop management console's object selector: a modal dialog with the tree of the
 * initial context's namespace, opened at that context, in which the user picks objects of the filter's
 * types. getSelectedObjectEntries gives them, or null when cancelled.
 */
package com.novell.application.console.util.objectentryselector;

import com.novell.application.console.shell.EntryNode;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ObjectEntrySelector
{
    private Frame parent;
    private ObjectType[] types = new ObjectType[0];
    private ObjectEntry initial;
    private boolean rootSelectable = true;
    private int selectionMode;
    private int federationMode;
    private ObjectEntry[] selected;

    public ObjectEntrySelector(Frame parent)
    {
        this.parent = parent;
    }

    /** The types that may be picked (the name pattern is not used). */
    public void setFilter(String namePattern, ObjectType[] types)
    {
        this.types = types;
    }

    public void setInitialContext(ObjectEntry entry)
    {
        initial = entry;
    }

    public void setRootSelectable(boolean selectable)
    {
        rootSelectable = selectable;
    }

    /** 0: one object; else several. */
    public void setSelectionMode(int mode)
    {
        selectionMode = mode;
    }

    public void setFederationMode(int mode)
    {
        federationMode = mode;
    }

    /** Whether the entry may be picked: one of the filter's types (and not the root, unless allowed). */
    public boolean isSelectable(ObjectEntry entry)
    {
        if (entry.getParent() == null && !rootSelectable)
            return false;
        for (int i = 0; i < types.length; i++)
            if (types[i].equals(entry.getObjectType()))
                return true;
        return types.length == 0;
    }

    public void show()
    {
        selected = null;
        ObjectEntry top = initial;
        while (top.getParent() != null)
            top = top.getParent();
        final EntryNode root = new EntryNode(top);
        final JTree tree = new JTree(new DefaultTreeModel(root));
        tree.getSelectionModel().setSelectionMode(selectionMode == 0 ? TreeSelectionModel.SINGLE_TREE_SELECTION
                : TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        Vector path = new Vector();
        for (ObjectEntry oe = initial; oe != null; oe = oe.getParent())
            path.insertElementAt(oe, 0);
        EntryNode node = root;
        for (int i = 1; i < path.size(); i++)
            for (int j = 0; j < node.getChildCount(); j++)
                if (((EntryNode)node.getChildAt(j)).getEntry().equals(path.elementAt(i)))
                {
                    node = (EntryNode)node.getChildAt(j);
                    break;
                }
        tree.expandPath(new TreePath(node.getPath()));
        tree.scrollPathToVisible(new TreePath(node.getPath()));

        final JDialog dialog = new JDialog(parent, "Select Object", true);
        final JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.setEnabled(false);
        tree.addTreeSelectionListener(e ->
        {
            TreePath[] p = tree.getSelectionPaths();
            boolean can = p != null;
            for (int i = 0; p != null && i < p.length; i++)
                can &= isSelectable(((EntryNode)p[i].getLastPathComponent()).getEntry());
            ok.setEnabled(can);
        });
        ok.addActionListener(e ->
        {
            TreePath[] p = tree.getSelectionPaths();
            selected = new ObjectEntry[p.length];
            for (int i = 0; i < p.length; i++)
                selected[i] = ((EntryNode)p[i].getLastPathComponent()).getEntry();
            dialog.dispose();
        });
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(400, 450);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }

    public ObjectEntry[] getSelectedObjectEntries()
    {
        return selected;
    }
}
