/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A value of syntax Path: a volume, a path on it and its name space. */
public class JCPathValue extends JCValue
{
    private String volume;
    private String path;
    private int nameSpace;

    public JCPathValue(String name, int compare, long flags, JCTimestamp timestamp, String volume, String path, int nameSpace)
    {
        super(name, compare, flags, timestamp);
        this.volume = volume;
        this.path = path;
        this.nameSpace = nameSpace;
    }

    String ldapValue(NDSNamespaceImpl ns) throws Exception
    {
        return nameSpace + "#" + ns.toDN(volume) + "#" + path;
    }
}
