/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

/** A directory context: the session of a namespace, positioned at one object (its LDAP DN, "" for the tree). */
public class JCContext
{
    private NDSNamespaceImpl namespace;
    private String dn;
    private int flags;

    public JCContext(NDSNamespaceImpl namespace, String dn, int flags)
    {
        this.namespace = namespace;
        this.dn = dn;
        this.flags = flags;
    }

    public NDSNamespaceImpl getNamespace()
    {
        return namespace;
    }

    public String getDN()
    {
        return dn;
    }

    public int getFlags()
    {
        return flags;
    }

    /** Lets go of the context; it shares the namespace's connection, which stays open. */
    public void free()
    {
        namespace = null;
    }
}
