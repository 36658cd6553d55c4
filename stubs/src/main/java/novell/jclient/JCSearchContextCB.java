/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** Called when a search moves on to another part of the tree. */
public interface JCSearchContextCB
{
    public int searchContextCallback(JCContext context, String lastName, String nextName, int dsErr, long cObjects);
}
