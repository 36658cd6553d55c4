/*
 * Stands in for the Novell client SDK's NDS initial session. Its children are the sessions to the
 * directory's servers, by name: an NCP Server entry of that name (cn) in the directory stand-in
 * (com.novell.stubs.DirectoryServer; settings directory.port, directory.base).
 */
package com.novell.service.session.nds;

import com.novell.service.session.Session;
import com.novell.service.session.SessionException;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.util.Hashtable;
import java.util.Vector;

public class NDSInitialSession implements Session {
    private Hashtable servers = new Hashtable();

    public synchronized Session getSession(String name) throws SessionException {
        if (name == null)
            throw new SessionException("no server name");
        // Sessions are cached under the upper-cased name, so lookups ignore case; a name the
        // directory lacks is never cached and is searched again on each call.
        Session server = (Session) servers.get(name.toUpperCase());
        if (server == null) {
            try {
                LDAPConnection conn = NDSServerSession.connect();
                try {
                    SearchResultEntry entry = conn.searchForEntry(System.getProperty("directory.base", "o=novell"),
                        SearchScope.SUB, Filter.createANDFilter(Filter.createEqualityFilter("objectClass", "ncpServer"),
                            Filter.createEqualityFilter("cn", name)));
                    if (entry == null)
                        throw new SessionException("no server " + name + " in the directory");
                    server = new NDSServerSession(name, entry.getParsedDN());
                } finally {
                    conn.close();
                }
            } catch (LDAPException e) {
                throw new SessionException(e.getMessage());
            }
            servers.put(name.toUpperCase(), server);
        }
        return server;
    }

    /** The sessions to every server (NCP Server entry) of the directory. */
    public Vector getServerSessions() throws SessionException {
        Vector sessions = new Vector();
        try {
            LDAPConnection conn = NDSServerSession.connect();
            try {
                SearchResult found = conn.search(System.getProperty("directory.base", "o=novell"), SearchScope.SUB,
                    Filter.createEqualityFilter("objectClass", "ncpServer"), "cn");
                for (SearchResultEntry entry : found.getSearchEntries())
                    sessions.add(getSession(entry.getAttributeValue("cn")));
            } finally {
                conn.close();
            }
        } catch (LDAPException e) {
            throw new SessionException(e.getMessage());
        }
        return sessions;
    }
}
