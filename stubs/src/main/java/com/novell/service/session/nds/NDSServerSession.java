/*
 * Stands in for the Novell client SDK's session to a server of the directory: users log in to it by
 * a bind to the directory stand-in with their password; the user it last logged in and that user's
 * groups are whom its file system (com.novell.service.server.ServerDirContext) grants rights to.
 * A user name is an NDS name: "admin.novell" (cn, ou..., o), or "admin" in the server's container.
 */
package com.novell.service.session.nds;

import com.novell.java.security.Identity;
import com.novell.java.security.LoginException;
import com.novell.service.security.Password;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionException;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SearchResultEntry;

import java.util.Vector;

public class NDSServerSession implements Session, Authenticatable {
    private String name;
    private DN serverDN;
    private Vector equivalents = new Vector();

    NDSServerSession(String name, DN serverDN) {
        this.name = name;
        this.serverDN = serverDN;
        equivalents.add("[Public]");
    }

    static LDAPConnection connect() throws LDAPException {
        return new LDAPConnection("127.0.0.1", Integer.getInteger("directory.port", 10389).intValue());
    }

    public String getName() {
        return name;
    }

    public String getDomainName() {
        return name;
    }

    /** A server session of the directory's tree; every server is one hop (CONN_DISTANCE) away here. */
    public SessionAttrs getAttributes() {
        SessionAttrs attrs = new SessionAttrs();
        attrs.add("SESSION_PROVIDER", "NDS");
        attrs.add("SESSION_TYPE", "SERVER");
        attrs.add("DOMAIN_NAME", name);
        attrs.add("DCK_TREE_NAME", System.getProperty("directory.tree", "NOVELL_TREE"));
        attrs.add("IS_REAL", Boolean.TRUE);
        attrs.add("CONN_DISTANCE", Integer.valueOf(1));
        return attrs;
    }

    /** Whether a user has logged in to the server. */
    public synchronized boolean isAuthenticated() {
        return equivalents.size() > 1;
    }

    public Session getSession(String name) throws SessionException {
        throw new SessionException("no session " + name + " below server " + this.name);
    }

    public Identity createIdentity(String user) throws SessionException {
        String[] parts = user.split("\\.");
        RDN[] rdns = new RDN[parts.length];
        for (int i = 0; i < parts.length; i++)
            rdns[i] = new RDN(i == 0 ? "cn" : i == parts.length - 1 ? "o" : "ou", parts[i]);
        final DN dn = parts.length == 1 ? new DN(rdns[0], serverDN.getParent()) : new DN(rdns);
        return new Identity(user) {
            public void authenticate(Object credential) throws LoginException {
                login(dn, credential instanceof Password ? ((Password) credential).getPassword() : null);
            }
        };
    }

    private synchronized void login(DN dn, String password) throws LoginException {
        try {
            LDAPConnection conn = connect();
            try {
                conn.bind(dn.toString(), password);
                SearchResultEntry entry = conn.getEntry(dn.toString(), "groupMembership");
                equivalents.clear();
                equivalents.add("[Public]");
                equivalents.add(dn.toString());
                String[] groups = entry.getAttributeValues("groupMembership");
                for (int i = 0; groups != null && i < groups.length; i++)
                    equivalents.add(groups[i]);
            } finally {
                conn.close();
            }
        } catch (LDAPException e) {
            throw new LoginException(dn + ": " + e.getMessage());
        }
    }

    /** The logged-in user, its groups and [Public]: the trustees whose rights that user has. */
    public synchronized Vector getSecurityEquivalents() {
        return (Vector) equivalents.clone();
    }
}
