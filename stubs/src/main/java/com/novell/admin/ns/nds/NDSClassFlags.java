/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

/**
 * A class definition's flags: 1 container, 2 effective, 4 non-removable, 8 ambiguous naming,
 * 0x10 ambiguous containment, 0x20 auxiliary.
 */
public class NDSClassFlags implements java.io.Serializable
{
    private static final String[] NAMES = { "Container", "Effective", "Non-Removable", "Ambiguous Naming",
            "Ambiguous Containment", "Auxiliary" };

    private int flags;

    public NDSClassFlags(int flags)
    {
        this.flags = flags;
    }

    public int getFlags()
    {
        return flags;
    }

    public boolean isFlagSet(int flag)
    {
        return (flags & flag) != 0;
    }

    public String[] getStrings()
    {
        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < NAMES.length; i++)
            if ((flags & (1 << i)) != 0)
                v.addElement(NAMES[i]);
        String[] s = new String[v.size()];
        v.copyInto(s);
        return s;
    }
}
