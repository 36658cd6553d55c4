/*
 * Wraps one JNDI LDAP context that the constructor binds and every later call uses until close.
 * The single-value and GUID reads build on readMultiStringAttribute, and the writes create entries
 * or add attribute values. Each NamingException becomes a PortalDirectoryException carrying its
 * text, so callers handle one checked type.
 */
package com.novell.nps.authentication;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * A connection to the directory over LDAP (JNDI), bound as one user or anonymously.
 */
public class PortalConnection
{
    private DirContext m_ctx;
    private String m_userDN;

    /**
     * Binds to ldap://host:port as userDN; a null userDN binds anonymously. A wrong password or an
     * unreachable server throws.
     */
    public PortalConnection(String host, int port, String userDN, String password)
        throws PortalDirectoryException
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + host + ":" + port);
        // The connect timeout is in milliseconds, so an unreachable host fails after about five
        // seconds rather than waiting on the system's own TCP timeout.
        env.put("com.sun.jndi.ldap.connect.timeout", "5000");
        if (userDN != null)
        {
            env.put(Context.SECURITY_AUTHENTICATION, "simple");
            env.put(Context.SECURITY_PRINCIPAL, userDN);
            // A null password goes out as an empty one; with no DN, no credentials are set at all.
            env.put(Context.SECURITY_CREDENTIALS, password == null ? "" : password);
        }
        try
        {
            m_ctx = new InitialDirContext(env);
        }
        catch (NamingException e)
        {
            throw new PortalDirectoryException(e.toString());
        }
        m_userDN = userDN;
    }

    public String getUserDN()
    {
        return m_userDN;
    }

    /** The first value of the attribute, or null when the object has none. */
    public String readStringAttribute(String dn, String attr) throws PortalDirectoryException
    {
        Vector v = readMultiStringAttribute(dn, attr);
        return v.isEmpty() ? null : (String) v.elementAt(0);
    }

    public Vector readMultiStringAttribute(String dn, String attr) throws PortalDirectoryException
    {
        Vector v = new Vector();
        try
        {
            // Only the one attribute is requested; get returns null when the entry has none, which
            // leaves the vector empty instead of failing.
            Attribute a = m_ctx.getAttributes(dn, new String[] { attr }).get(attr);
            if (a != null)
            {
                NamingEnumeration e = a.getAll();
                while (e.hasMore())
                    v.addElement(e.next().toString());
            }
        }
        catch (NamingException e)
        {
            throw new PortalDirectoryException(e.toString());
        }
        return v;
    }

    /** The directory's unique id of the object (entryUUID). */
    public String getObjectGUID(String dn) throws PortalDirectoryException
    {
        // entryUUID is an operational attribute that the directory returns only when it is named,
        // which the one-attribute request does.
        String guid = readStringAttribute(dn, "entryUUID");
        if (guid == null)
            throw new PortalDirectoryException("No GUID for " + dn);
        return guid;
    }

    public void createObject(String dn, Attributes attrs) throws PortalDirectoryException
    {
        try
        {
            // The context returned for the new entry is not needed, so it is closed at once.
            m_ctx.createSubcontext(dn, attrs).close();
        }
        catch (NamingException e)
        {
            throw new PortalDirectoryException(e.toString());
        }
    }

    public void addAttributeValue(String dn, String attr, String value) throws PortalDirectoryException
    {
        Attributes attrs = new BasicAttributes(true);
        attrs.put(new BasicAttribute(attr, value));
        try
        {
            // ADD_ATTRIBUTE keeps the existing values; the directory refuses a value that is
            // already present, and that arrives as a PortalDirectoryException.
            m_ctx.modifyAttributes(dn, DirContext.ADD_ATTRIBUTE, attrs);
        }
        catch (NamingException e)
        {
            throw new PortalDirectoryException(e.toString());
        }
    }

    /**
     * The DN of the user object named name (its uid or cn) below base, or null when there is none
     * or more than one.
     */
    public String findUserDN(String base, String name) throws PortalDirectoryException
    {
        SearchControls sc = new SearchControls();
        sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // An empty list asks for no attributes, since only the names of the matches are used.
        sc.setReturningAttributes(new String[0]);
        try
        {
            // JNDI escapes the argument before putting it in for {0}, so a name such as a*b is
            // matched literally and not as a wildcard.
            NamingEnumeration e = m_ctx.search(base, "(|(uid={0})(cn={0}))", new Object[] { name }, sc);
            String dn = null;
            while (e.hasMore())
            {
                // A second match makes the name ambiguous: two entries with uid ann under base
                // give null, the same as none.
                if (dn != null)
                    return null;
                dn = ((SearchResult) e.next()).getNameInNamespace();
            }
            return dn;
        }
        catch (NamingException e)
        {
            throw new PortalDirectoryException(e.toString());
        }
    }

    public void close()
    {
        try
        {
            m_ctx.close();
        }
        catch (NamingException e)
        {
        }
    }
}
