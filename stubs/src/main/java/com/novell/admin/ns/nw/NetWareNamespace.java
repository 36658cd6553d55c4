/*
 * Stands in for the ConsoleOne NetWare namespace (com.novell.admin.ns.nw): the network's trees,
 * under "Trees". The one tree here is the directory stand-in's (setting directory.tree).
 */
package com.novell.admin.ns.nw;

import com.novell.application.console.snapin.DefaultObjectEntryEnumeration;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.SnapinException;

public class NetWareNamespace implements NamespaceSnapin
{
    public static final String name = "NetWare";

    private ObjectEntry trees = new ObjectEntry("Trees", new ObjectType("Trees", this, true));

    public String getUniqueID()
    {
        return name;
    }

    public String getFullName(ObjectEntry entry)
    {
        return entry.getParent() == null ? entry.getName() : getFullName(entry.getParent()) + "/" + entry.getName();
    }

    public ObjectEntry[] getInitialObjectEntries()
    {
        return new ObjectEntry[] { trees };
    }

    /** "Trees", or a tree by name. */
    public ObjectEntry getObjectEntry(String fullName)
    {
        if (fullName.equals("Trees"))
            return trees;
        return new ObjectEntry(fullName.substring(fullName.indexOf('/') + 1), new ObjectType("Tree", this, true), trees);
    }

    public ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SnapinException
    {
        if (parent.getParent() != null)
            return new DefaultObjectEntryEnumeration();
        return new DefaultObjectEntryEnumeration(new ObjectEntry(System.getProperty("directory.tree", "NOVELL_TREE"),
                new ObjectType("Tree", this, true), trees));
    }

    public ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier) throws SnapinException
    {
        return getChildren(parent, modifier);
    }
}
