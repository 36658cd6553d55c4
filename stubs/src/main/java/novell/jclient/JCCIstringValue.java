/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A value of syntax Case Ignore String. */
public class JCCIstringValue extends JCValue
{
    private String value;

    public JCCIstringValue(String name, int compare, long flags, JCTimestamp timestamp, String value)
    {
        super(name, compare, flags, timestamp);
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    String ldapValue(NDSNamespaceImpl ns) throws Exception
    {
        return value;
    }
}
