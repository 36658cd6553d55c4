/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** A field of a JCEntryInfo that the read didn't ask for. */
public class JCEntryInfoEmptyFieldException extends JCException
{
    public JCEntryInfoEmptyFieldException(String field)
    {
        super(-603, field);
    }
}
