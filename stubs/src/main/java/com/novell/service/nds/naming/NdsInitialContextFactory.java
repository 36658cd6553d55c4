/*
 * Stands in for the Novell client SDK's NDS JNDI provider: the names of the directory stand-in's
 * tree (com.novell.stubs.DirectoryServer on 127.0.0.1, port setting directory.port; the tree, named
 * in PROVIDER_URL, is the setting directory.tree, default NOVELL_TREE). Names are NDS names, typed
 * (CN=admin.O=novell) or not (admin.novell); a name's context answers with its typed name.
 */
package com.novell.service.nds.naming;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SearchResultEntry;

import java.util.Hashtable;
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
    }
}
