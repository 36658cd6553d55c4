/*
 * Stands in for the Novell client SDK's session to a directory tree (the directory stand-in,
 * com.novell.stubs.DirectoryServer, tree name setting directory.tree, default NOVELL_TREE). Users
 * log in to it by a bind with their password; its NDS context then carries that user. A user name
 * is an NDS name: "admin.novell" (cn, ou..., o), or "admin" in the tree's base (directory.base).
 */
package com.novell.service.session.nds;

import com.novell.java.security.Identity;
import com.novell.java.security.LoginException;
import com.novell.service.security.NdsPasswordIdentity;
import com.novell.service.security.Password;
import com.novell.service.security.PasswordIdentity;
import com.novell.service.security.PasswordIdentityFactory;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.Session;
import com.novell.service.session.SessionAttrs;
import com.novell.service.session.SessionException;
import com.novell.service.session.spi.SessionImpl;
import com.novell.service.session.spi.SessionState;
import com.novell.service.session.xplat.NDSContext;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;

public class NDSTreeSession extends SessionImpl implements Authenticatable {
    private String name;
    private NDSTreeSessionState state;

    public NDSTreeSession(String name, Session parent) {
        super(parent);
        this.name = name;
        state = new NDSTreeSessionState(new NDSContext(name));
    }

    /** Whether name is the directory stand-in's tree. */
    public static boolean isTree(String name) {
        return System.getProperty("directory.tree", "NOVELL_TREE").equalsIgnoreCase(name);
    }

    public String getName() {
        return name;
    }

    public String getDomainName() {
        return name;
    }

    /** A session to the tree; USER_NAME is the logged-in user's NDS name (admin.novell). */
    public SessionAttrs getAttributes() throws SessionException {
        SessionAttrs attrs = new SessionAttrs();
        attrs.add("SESSION_PROVIDER", "NDS");
        attrs.add("SESSION_TYPE", "TREE");
        attrs.add("DOMAIN_NAME", name);
        attrs.add("DCK_TREE_NAME", name);
        attrs.add("IS_REAL", Boolean.TRUE);
        if (isAuthenticated()) {
            try {
                RDN[] rdns = new DN(state.getContext().getUserDN()).getRDNs();
                StringBuffer user = new StringBuffer();
                for (int i = 0; i < rdns.length; i++)
                    user.append(i > 0 ? "." : "").append(rdns[i].getAttributeValues()[0]);
                attrs.add("USER_NAME", user.toString());
            } catch (LDAPException e) {
                throw new SessionException(e.getMessage());
            }
        }
        return attrs;
    }

    public boolean isAuthenticated() {
        return state.getContext().getUserDN() != null;
    }

    public SessionState getState() {
        return state;
    }

    public Session getSession(String name) throws SessionException {
        throw new SessionException("no session " + name + " below tree " + this.name);
    }

    public Identity createIdentity(String user) throws SessionException {
        String[] parts = user.startsWith(".") ? user.substring(1).split("\\.") : user.split("\\.");
        RDN[] rdns = new RDN[parts.length];
        try {
            for (int i = 0; i < parts.length; i++)
                rdns[i] = parts[i].indexOf('=') > 0 ? new RDN(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1))
                    : new RDN(i == 0 ? "cn" : i == parts.length - 1 ? "o" : "ou", parts[i]);
            // A one-part name is always placed under the fixed directory.base, so "admin" becomes
            // cn=admin,o=novell by default, whereas the client SDK resolves a relative name
            // against the context's current name context.
            final DN dn = parts.length == 1 ? new DN(rdns[0], new DN(System.getProperty("directory.base", "o=novell"))) : new DN(rdns);
            return new TreeIdentity(user, dn);
        } catch (LDAPException e) {
            throw new SessionException(user + ": " + e.getMessage());
        }
    }

    private class TreeIdentity extends Identity implements PasswordIdentityFactory {
        private DN dn;

        TreeIdentity(String user, DN dn) {
            super(user);
            this.dn = dn;
        }

        public PasswordIdentity getPasswordIdentityInstance() {
            return new NdsPasswordIdentity(this);
        }

        public void authenticate(Object credential) throws LoginException {
            String password = credential instanceof Password ? ((Password) credential).getPassword() : null;
            try {
                LDAPConnection conn = NDSServerSession.connect();
                try {
                    conn.bind(dn.toString(), password);
                } finally {
                    conn.close();
                }
            } catch (LDAPException e) {
                throw new LoginException(dn + ": " + e.getMessage());
            }
            state.getContext().setIdentity(dn.toString(), password);
        }
    }
}
