/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

/**
 * An attribute definition's flags: 1 single valued, 2 sized, 4 non-removable, 8 read only,
 * 0x10 hidden, 0x20 string, 0x40 sync immediately, 0x80 public read, 0x100 server read,
 * 0x200 write managed, 0x400 per replica.
 */
public class NDSAttributeFlags implements java.io.Serializable
{
    private static final String[] NAMES = { "Single Valued", "Sized", "Non-Removable", "Read Only", "Hidden",
            "String", "Sync Immediate", "Public Read", "Server Read", "Write Managed", "Per Replica" };

    private int flags;

    public NDSAttributeFlags(int flags)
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

    /** The names of the flags set; a sized attribute also its bounds. */
    public String[] getStrings(long upperBound, long lowerBound)
    {
        java.util.Vector v = new java.util.Vector();
        for (int i = 0; i < NAMES.length; i++)
            if ((flags & (1 << i)) != 0)
                v.addElement(i == 1 ? NAMES[i] + " (" + lowerBound + ".." + upperBound + ")" : NAMES[i]);
        String[] s = new String[v.size()];
        v.copyInto(s);
        return s;
    }
}
