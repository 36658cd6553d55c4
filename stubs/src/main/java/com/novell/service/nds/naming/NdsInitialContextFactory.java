/*
 * Stands in for the Novell client SDK's NDS JNDI provider: the names of the directory stand-in's
 * tree (com.novell.stubs.DirectoryServer on 127.0.0.1, port setting directory.port; the tree, named
 * in PROVIDER_URL, is the setting directory.tree, default NOVELL_TREE). Names are NDS names, typed
 * (CN=admin.O=novell) or not (admin.novell); a name's context answers with its typed name and
 * searches below it (class and attribute names are the schema's NDS names, X-NDS-NAME).
 */
package com.novell.service.nds.naming;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SearchResultEntry;

import com.novell.service.nds.NdsDistinguishedName;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;
import com.unboundid.ldap.sdk.schema.ObjectClassDefinition;
import com.unboundid.ldap.sdk.schema.Schema;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.naming.NamingEnumeration;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;
import javax.naming.spi.InitialContextFactory;

public class NdsInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) throws NamingException {
        Object tree = env.get(Context.PROVIDER_URL);
        if (tree == null || !System.getProperty("directory.tree", "NOVELL_TREE").equalsIgnoreCase(tree.toString()))
            throw new NameNotFoundException("No tree " + tree);
        return new NdsContext("");
    }

    /** The LDAP DN of an NDS name (a leading dot is dropped; untyped parts are cn, ou..., o). */
    public static String toDN(String name) throws LDAPException {
        String[] parts = (name.startsWith(".") ? name.substring(1) : name).split("\\.");
        RDN[] rdns = new RDN[parts.length];
        for (int i = 0; i < parts.length; i++) {
            int equals = parts[i].indexOf('=');
            rdns[i] = equals > 0 ? new RDN(parts[i].substring(0, equals), parts[i].substring(equals + 1))
                                 : new RDN(i == 0 ? "cn" : i == parts.length - 1 ? "o" : "ou", parts[i]);
        }
        return new DN(rdns).toString();
    }

    public static LDAPConnection connect() throws LDAPException {
        return new LDAPConnection("127.0.0.1", Integer.getInteger("directory.port", 10389).intValue());
    }

    static class NdsContext extends InitialDirContext {
        private String name;

        NdsContext(String name) throws NamingException {
            super(true);
            this.name = name;
        }

        /** The object's context, named by its typed name as the directory spells it. */
        public Object lookup(String name) throws NamingException {
            try {
                LDAPConnection conn = connect();
                try {
                    SearchResultEntry entry = conn.getEntry(toDN(name));
                    if (entry == null && name.indexOf('.') < 0 && name.indexOf('=') < 0)
                        entry = conn.getEntry(toDN("O=" + name));   // one untyped part: an organization too
                    if (entry == null)
                        throw new NameNotFoundException(name);
                    StringBuffer typed = new StringBuffer();
                    RDN[] rdns = entry.getParsedDN().getRDNs();
                    for (int i = 0; i < rdns.length; i++)
                        typed.append(i > 0 ? "." : "").append(rdns[i].toString());
                    return new NdsContext(typed.toString());
                } finally {
                    conn.close();
                }
            } catch (LDAPException e) {
                throw new NamingException(name + ": " + e.getMessage());
            }
        }

        public String getNameInNamespace() {
            return name;
        }

        /**
         * Searches below this context (name "" = here). Class and attribute names in the filter and the
         * answers are NDS names (the schema's X-NDS-NAME); DN values come as NdsDistinguishedNames
         * (typed NDS names, CN=SERVER1.O=novell).
         */
        public NamingEnumeration search(String name, String filter, SearchControls cons) throws NamingException {
            try {
                LDAPConnection conn = connect();
                try {
                    Schema schema = conn.getSchema();
                    Hashtable ldapNames = new Hashtable(), ndsNames = new Hashtable();
                    for (AttributeTypeDefinition at : schema.getAttributeTypes())
                        mapName(at.getNameOrOID(), at.getExtensions(), ldapNames, ndsNames);
                    for (ObjectClassDefinition oc : schema.getObjectClasses())
                        mapName(oc.getNameOrOID(), oc.getExtensions(), ldapNames, ndsNames);
                    StringBuffer ldapFilter = new StringBuffer();
                    Matcher m = Pattern.compile("\\(([^()=&|!]+)=([^()]*)\\)").matcher(filter);
                    while (m.find()) {
                        String attr = m.group(1).trim(), value = m.group(2);
                        String ldapAttr = (String) ldapNames.getOrDefault(attr.toLowerCase(), attr);
                        if (ldapAttr.equalsIgnoreCase("objectClass"))
                            value = (String) ldapNames.getOrDefault(value.toLowerCase(), value);
                        m.appendReplacement(ldapFilter, Matcher.quoteReplacement("(" + ldapAttr + "=" + value + ")"));
                    }
                    m.appendTail(ldapFilter);
                    String base = toDN(name.length() > 0 ? name : this.name.length() > 0 ? this.name : System.getProperty("directory.base", "o=novell"));
                    SearchScope scope = cons.getSearchScope() == SearchControls.OBJECT_SCOPE ? SearchScope.BASE
                        : cons.getSearchScope() == SearchControls.ONELEVEL_SCOPE ? SearchScope.ONE : SearchScope.SUB;
                    Vector results = new Vector();
                    // Only the scope is read from the SearchControls: every attribute of each
                    // matching entry is returned, and no count or time limit is applied. Under the
                    // JNDI DirContext contract, a search returns only the attributes named by
                    // getReturningAttributes (all of them when that is null) and honours the
                    // controls' limits.
                    for (SearchResultEntry entry : conn.search(base, scope, ldapFilter.toString()).getSearchEntries()) {
                        BasicAttributes attrs = new BasicAttributes(true);
                        for (Attribute a : entry.getAttributes()) {
                            AttributeTypeDefinition at = schema.getAttributeType(a.getBaseName());
                            boolean dn = at != null && "1.3.6.1.4.1.1466.115.121.1.12".equals(at.getSyntaxOID(schema));
                            BasicAttribute values = new BasicAttribute((String) ndsNames.getOrDefault(a.getBaseName().toLowerCase(), a.getBaseName()));
                            for (String v : a.getValues())
                                values.add(dn ? new NdsDistinguishedName(typedName(new DN(v))) : v);
                            attrs.put(values);
                        }
                        results.add(new SearchResult(entry.getParsedDN().getRDN().toString(), null, attrs));
                    }
                    final java.util.Enumeration e = results.elements();
                    return new NamingEnumeration() {
                        public boolean hasMore() { return e.hasMoreElements(); }
                        public Object next() { return e.nextElement(); }
                        public boolean hasMoreElements() { return e.hasMoreElements(); }
                        public Object nextElement() { return e.nextElement(); }
                        public void close() { }
                    };
                } finally {
                    conn.close();
                }
            } catch (LDAPException e) {
                throw new NamingException(filter + ": " + e.getMessage());
            }
        }
    }

    private static void mapName(String ldap, java.util.Map ext, Hashtable ldapNames, Hashtable ndsNames) {
        String[] nds = (String[]) ext.get("X-NDS-NAME");
        if (nds != null && nds.length > 0) {
            ldapNames.put(nds[0].toLowerCase(), ldap);
            ndsNames.put(ldap.toLowerCase(), nds[0]);
        }
    }

    /** The typed NDS name of a DN: CN=SERVER1.O=novell. */
    private static String typedName(DN dn) {
        StringBuffer typed = new StringBuffer();
        RDN[] rdns = dn.getRDNs();
        for (int i = 0; i < rdns.length; i++)
            typed.append(i > 0 ? "." : "").append(rdns[i].toString());
        return typed.toString();
    }
}
