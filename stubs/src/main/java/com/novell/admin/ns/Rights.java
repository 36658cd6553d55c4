/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** The rights a trustee holds on an object or one of its attributes. */
public abstract class Rights implements java.io.Serializable
{
    protected long rights;

    protected Rights(long rights)
    {
        this.rights = rights;
    }

    public long getRights()
    {
        return rights;
    }

    public abstract boolean canRead();

    public abstract boolean canModify();

    public abstract boolean hasSupervisorRights();
}
