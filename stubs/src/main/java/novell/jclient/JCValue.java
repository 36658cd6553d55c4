/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/**
 * An attribute value, and in a search expression a test of it. compare: 7 equal, 8 greater or
 * equal, 9 less or equal, 10 approximately, 15 present, 16 the entry's name, 17 its base class.
 */
public abstract class JCValue
{
    protected String name;
    protected int compare;
    protected long flags;
    protected JCTimestamp timestamp;

    protected JCValue(String name, int compare, long flags, JCTimestamp timestamp)
    {
        this.name = name;
        this.compare = compare;
        this.flags = flags;
        this.timestamp = timestamp;
    }

    public String getName()
    {
        return name;
    }

    public int getCompare()
    {
        return compare;
    }

    /** The value in the directory's LDAP form ("*" a wildcard). */
    abstract String ldapValue(NDSNamespaceImpl ns) throws Exception;
}
