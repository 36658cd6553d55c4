/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** A search: its depth (1 one level, 2 the subtree), entry information wanted, reads and expression. */
public class JCSearchFilter
{
    private int level;
    private long aliasFlags;
    private long infoType;
    private long maxObjects;
    private long entryInfoFlags;
    private long readFlags;
    private JCReadFilter readFilter;
    private JCSearchExp expression;

    public JCSearchFilter(int level, long aliasFlags, long infoType, long maxObjects, long entryInfoFlags, long readFlags,
                          JCReadFilter readFilter, JCSearchExp expression)
    {
        this.level = level;
        this.aliasFlags = aliasFlags;
        this.infoType = infoType;
        this.maxObjects = maxObjects;
        this.entryInfoFlags = entryInfoFlags;
        this.readFlags = readFlags;
        this.readFilter = readFilter;
        this.expression = expression;
    }

    public int getLevel()
    {
        return level;
    }

    public long getMaxObjects()
    {
        return maxObjects;
    }

    public JCSearchExp getExpression()
    {
        return expression;
    }
}
