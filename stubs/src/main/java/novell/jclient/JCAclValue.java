/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A value of syntax Object ACL; a null trustee or attribute matches any. */
public class JCAclValue extends JCValue
{
    private String protectedAttrName;
    private String trustee;
    private long privileges;

    public JCAclValue(String name, int compare, long flags, JCTimestamp timestamp, String protectedAttrName,
                      String trustee, long privileges)
    {
        super(name, compare, flags, timestamp);
        this.protectedAttrName = protectedAttrName;
        this.trustee = trustee;
        this.privileges = privileges;
    }

    String ldapValue(NDSNamespaceImpl ns) throws Exception
    {
        return privileges + "#*#" + (trustee == null ? "*" : ns.toDN(trustee)) + "#"
                + (protectedAttrName == null ? "*" : protectedAttrName.startsWith("[") ? protectedAttrName : ns.ldapName(protectedAttrName));
    }
}
