/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A value of syntax Net Address. */
public class JCNetaddressValue extends JCValue
{
    private JCNetworkAddress address;

    public JCNetaddressValue(String name, int compare, long flags, JCTimestamp timestamp, JCNetworkAddress address)
    {
        super(name, compare, flags, timestamp);
        this.address = address;
    }

    String ldapValue(NDSNamespaceImpl ns)
    {
        return address.getType() + "#" + NSUtil.toHexString(address.getAddress());
    }
}
