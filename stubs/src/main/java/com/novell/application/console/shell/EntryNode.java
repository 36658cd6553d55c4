/*
 * Part of the desktop management console stand-in: a tree node of one directory object; its children
 * are read from the object's namespace when first asked for (containers only have children).
 */
package com.novell.application.console.shell;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinException;

import javax.swing.tree.DefaultMutableTreeNode;

public class EntryNode extends DefaultMutableTreeNode
{
    private boolean loaded;

    public EntryNode(ObjectEntry entry)
    {
        super(entry);
    }

    public ObjectEntry getEntry()
    {
        return (ObjectEntry)getUserObject();
    }

    public boolean isLeaf()
    {
        return !getEntry().getObjectType().isContainer();
    }

    public int getChildCount()
    {
        if (!loaded)
        {
            loaded = true;
            try
            {
                ObjectEntryEnumeration e = getEntry().getObjectType().getNamespace().getChildren(getEntry(), null);
                while (e.hasMoreElements())
                    add(new EntryNode(e.next()));
            }
            catch (SnapinException e)
            {
                System.err.println("console: children of " + getEntry() + ": " + e.getMessage());
            }
        }
        return super.getChildCount();
    }

    /** Reads the children again when next asked. */
    public void reload()
    {
        removeAllChildren();
        loaded = false;
    }
}
