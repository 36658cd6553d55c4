/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A value of a syntax the client doesn't know; in a search it tests that the attribute is present. */
public class JCUnknownValue extends JCValue
{
    private byte[] value;

    public JCUnknownValue(String name, int compare, long flags, JCTimestamp timestamp, byte[] value)
    {
        super(name, compare, flags, timestamp);
        this.value = value;
    }

    String ldapValue(NDSNamespaceImpl ns)
    {
        return "*";
    }
}
