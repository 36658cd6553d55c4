/* Stands in for the NetWare client for Java (novell.jclient), the native directory client: this one talks LDAP to the directory stand-in through the namespace of com.novell.admin.ns.nds.jndi. */
package novell.jclient;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;

import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapName;

/** The client's calls: entry information, lists and searches. */
public class JClient
{
    /** Nothing to load: the client is pure Java. */
    public static void initialize()
    {
    }

    public static void cleanup()
    {
    }

    /** The context's own entry. */
    public static JCEntryInfo getEntryInfo(JCContext context, int flags) throws JCException
    {
        try
        {
            Attributes a = context.getNamespace().getLdapContext().getAttributes(context.getDN(),
                    new String[] { "objectClass", "replica", "aliasedObjectName" });
            return entryInfo(context.getNamespace(), context.getDN(), a);
        }
        catch (NamingException e)
        {
            throw jcException(context.getNamespace().spiException(e));
        }
    }

    /** Calls back for each child of the context that passes the filter, until the callback answers non-zero. */
    public static int listToCB(JCContext context, JCListFilter filter, int flags, JCEntryInfoCB callBack) throws JCException
    {
        Vector v = new Vector();
        list(context, filter.getNamePattern(), filter.getClassPattern(), filter.isContainersOnly(), v);
        for (int i = 0; i < v.size(); i++)
            if (callBack.entryInfoCallback(context, (JCEntryInfo) v.elementAt(i)) != 0)
                break;
        return 0;
    }

    /** Calls back for each entry below the context (one level or the subtree) that the expression matches. */
    public static int searchToCB(JCContext context, JCSearchFilter filter, JCEntryInfoCB entryCB, JCReadCB readCB,
                                 JCSearchContextCB contextCB) throws JCException
    {
        NDSNamespaceImpl ns = context.getNamespace();
        try
        {
            String ldapFilter = filter.getExpression() == null ? "(objectClass=*)" : filter.getExpression().ldapFilter(ns);
            Vector found = new Vector();
            search(ns, context.getDN(), ldapFilter, filter.getLevel() == 2, found);
            for (int i = 0; i < found.size(); i++)
                if (entryCB.entryInfoCallback(context, (JCEntryInfo) found.elementAt(i)) != 0)
                    break;
            return 0;
        }
        catch (JCException e)
        {
            throw e;
        }
        catch (SPIException e)
        {
            throw jcException(e);
        }
        catch (NamingException e)
        {
            throw jcException(ns.spiException(e));
        }
        catch (Exception e)
        {
            throw new JCException(-641, e.toString());
        }
    }

    /** The children of the context, those named like namePattern ("*" wildcards) and of class classPattern when given. */
    static void list(JCContext context, String namePattern, String classPattern, boolean containersOnly, Vector out) throws JCException
    {
        NDSNamespaceImpl ns = context.getNamespace();
        StringBuffer f = new StringBuffer("(&(objectClass=*)");
        if (namePattern != null && namePattern.length() > 0)
            f.append("(|(cn=").append(namePattern).append(")(ou=").append(namePattern).append(")(o=").append(namePattern).append("))");
        if (classPattern != null && classPattern.length() > 0)
            f.append("(objectClass=").append(ns.ldapName(classPattern)).append(')');
        try
        {
            Vector found = new Vector();
            search(ns, context.getDN(), f.append(')').toString(), false, found);
            for (int i = 0; i < found.size(); i++)
            {
                JCEntryInfo info = (JCEntryInfo) found.elementAt(i);
                if (!containersOnly || ObjectFlags.isContainer(info.getEntryFlags()))
                    out.addElement(info);
            }
        }
        catch (NamingException e)
        {
            throw jcException(ns.spiException(e));
        }
    }

    /** Entries below baseDN ("" the tree: its naming contexts are its children) matching filter. */
    private static void search(NDSNamespaceImpl ns, String baseDN, String filter, boolean subtree, Vector out) throws NamingException
    {
        String[] attrs = { "objectClass", "replica", "aliasedObjectName" };
        if (baseDN.length() == 0)
        {
            String[] tops = ns.getNamingContexts();
            for (int i = 0; i < tops.length; i++)
            {
                search(ns, tops[i], filter, SearchControls.OBJECT_SCOPE, attrs, out);
                if (subtree)
                    search(ns, tops[i], filter, SearchControls.SUBTREE_SCOPE, attrs, out);
            }
        }
        else
            search(ns, baseDN, filter, subtree ? SearchControls.SUBTREE_SCOPE : SearchControls.ONELEVEL_SCOPE, attrs, out);
    }

    private static void search(NDSNamespaceImpl ns, String baseDN, String filter, int scope, String[] attrs, Vector out) throws NamingException
    {
        SearchControls sc = new SearchControls(scope, 0, 0, attrs, false, false);
        NamingEnumeration en = ns.getLdapContext().search(baseDN, filter, sc);
        while (en.hasMore())
        {
            SearchResult sr = (SearchResult) en.next();
            String dn = sr.getNameInNamespace();
            // a subtree search also finds its base, which isn't below it
            if (scope == SearchControls.SUBTREE_SCOPE && new LdapName(dn).equals(new LdapName(baseDN)))
                continue;
            out.addElement(entryInfo(ns, dn, sr.getAttributes()));
        }
    }

    private static JCEntryInfo entryInfo(NDSNamespaceImpl ns, String dn, Attributes a) throws NamingException
    {
        String cls = ns.baseClass(a.get("objectClass"));
        long flags = ns.flagsOf(cls) | (a.get("replica") != null ? ObjectFlags.PARTITION_ROOT : 0);
        String deref = cls;
        Attribute aliased = a.get("aliasedObjectName");
        if (aliased != null)
        {
            Attributes target = ns.getLdapContext().getAttributes(aliased.get().toString(), new String[] { "objectClass" });
            deref = ns.baseClass(target.get("objectClass"));
            if ((ns.flagsOf(deref) & ObjectFlags.CONTAINER) != 0)
                flags |= ObjectFlags.CONTAINER_ALIAS;
        }
        LdapName ln = new LdapName(dn);
        return new JCEntryInfo(ns.toNDS(dn), ns.escapeTheRDNDot(ln.getRdn(ln.size() - 1).getValue().toString()), cls, deref,
                (int) flags);
    }

    private static JCException jcException(SPIException e)
    {
        return new JCException(e instanceof UniqueSPIException ? ((UniqueSPIException) e).getErrorCode() : -699, e.getMessage());
    }
}
