/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

/** What a list or search tells of an entry: its names, base class and flags. */
public class JCEntryInfo
{
    private String entryDN;
    private String entryRDN;
    private String baseClass;
    private String dereferencedBaseClass;
    private int entryFlags;

    public JCEntryInfo(String entryDN, String entryRDN, String baseClass, String dereferencedBaseClass, int entryFlags)
    {
        this.entryDN = entryDN;
        this.entryRDN = entryRDN;
        this.baseClass = baseClass;
        this.dereferencedBaseClass = dereferencedBaseClass;
        this.entryFlags = entryFlags;
    }

    /** The entry's name below the tree, e.g. "admin.novell". */
    public String getEntryDN()
    {
        return entryDN;
    }

    public String getEntryRDN()
    {
        return entryRDN;
    }

    public String getBaseClass() throws JCEntryInfoEmptyFieldException
    {
        if (baseClass == null)
            throw new JCEntryInfoEmptyFieldException("base class");
        return baseClass;
    }

    /** For an alias, the base class of the object it stands for. */
    public String getDereferencedBaseClass() throws JCEntryInfoEmptyFieldException
    {
        if (dereferencedBaseClass == null)
            throw new JCEntryInfoEmptyFieldException("dereferenced base class");
        return dereferencedBaseClass;
    }

    public int getEntryFlags() throws JCEntryInfoEmptyFieldException
    {
        return entryFlags;
    }

    public String toString()
    {
        return entryDN;
    }
}
