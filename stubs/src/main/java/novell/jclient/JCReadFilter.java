/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** Which attributes a search reads besides the entry information: none here. */
public class JCReadFilter
{
    private boolean allAttributes;
    private String[] attributeNames;
    private String[] classNames;

    public JCReadFilter(boolean allAttributes, String[] classNames, String[] attributeNames)
    {
        this.allAttributes = allAttributes;
        this.classNames = classNames;
        this.attributeNames = attributeNames;
    }

    public boolean isAllAttributes()
    {
        return allAttributes;
    }

    public String[] getAttributeNames()
    {
        return attributeNames;
    }
}
