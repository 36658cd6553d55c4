/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** Which children a list takes: containers only or all, and name and class patterns ("" any). */
public class JCListFilter
{
    private boolean aliases;
    private boolean containersOnly;
    private boolean leavesOnly;
    private boolean modifiedSince;
    private String namePattern;
    private String classPattern;
    private JCTimestamp since;

    public JCListFilter(boolean aliases, boolean containersOnly, boolean leavesOnly, boolean modifiedSince,
                        String namePattern, String classPattern, JCTimestamp since)
    {
        this.aliases = aliases;
        this.containersOnly = containersOnly;
        this.leavesOnly = leavesOnly;
        this.modifiedSince = modifiedSince;
        this.namePattern = namePattern;
        this.classPattern = classPattern;
        this.since = since;
    }

    public boolean isContainersOnly()
    {
        return containersOnly;
    }

    public boolean isLeavesOnly()
    {
        return leavesOnly;
    }

    public String getNamePattern()
    {
        return namePattern;
    }

    public String getClassPattern()
    {
        return classPattern;
    }
}
