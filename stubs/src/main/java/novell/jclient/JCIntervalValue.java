/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A value of syntax Interval. */
public class JCIntervalValue extends JCValue
{
    private long value;

    public JCIntervalValue(String name, int compare, long flags, JCTimestamp timestamp, long value)
    {
        super(name, compare, flags, timestamp);
        this.value = value;
    }

    public long getValue()
    {
        return value;
    }

    String ldapValue(NDSNamespaceImpl ns)
    {
        return String.valueOf(value);
    }
}
