/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import java.util.Enumeration;
import java.util.Vector;

/** The children of a context, as JCEntryInfo. */
public class JCListEnumerator implements Enumeration
{
    private Enumeration entries;

    public JCListEnumerator(JCContext context, int flags) throws JCException
    {
        Vector v = new Vector();
        JClient.list(context, null, null, false, v);
        entries = v.elements();
    }

    public boolean hasMoreElements()
    {
        return entries.hasMoreElements();
    }

    public Object nextElement()
    {
        return entries.nextElement();
    }
}
