/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** A directory error, by its number (e.g. -601 no such entry). */
public class JCException extends Exception
{
    private int errorCode;

    public JCException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return errorCode;
    }
}
