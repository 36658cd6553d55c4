/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** Called for each attribute value a search reads; a non-zero answer stops it. */
public interface JCReadCB
{
    public int readCallback(JCContext context, JCValue value);
}
