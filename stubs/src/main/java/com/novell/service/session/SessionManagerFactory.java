/*
 * Stands in for the Novell client SDK's session manager factory. A private session manager is a
 * fresh tree of sessions of its own; its child is the NDS initial session (asked for by class name),
 * whose children are the sessions to the directory's servers (NDSInitialSession); the directory's
 * tree name gives the session to the tree (NDSTreeSession), a server's NDS name the session to that
 * server. getSessionManager gives the one shared
 * session manager.
 */
package com.novell.service.session;

import com.novell.java.security.LoginException;
import com.novell.service.security.Password;
import com.novell.service.session.nds.NDSContextSessionState;
import com.novell.service.session.nds.NDSInitialSession;
import com.novell.service.session.nds.NDSServerSession;
import com.novell.service.session.nds.NDSTreeSession;

public class SessionManagerFactory {
    private static SessionManager shared;

    public static synchronized SessionManager getSessionManager(SessionEnv env) throws SessionException {
        if (shared == null)
            shared = getPrivate(env);
        return shared;
    }

    public static SessionManager getPrivate(SessionEnv env) throws SessionException {
        return new SessionManager() {
            private NDSInitialSession initial;
            private NDSTreeSession tree;

            public synchronized Session getSession(String name) throws SessionException {
                if (NDSTreeSession.isTree(name)) {
                    if (tree == null)
                        tree = new NDSTreeSession(name, this);
                    return tree;
                }
                if (!NDSInitialSession.class.getName().equals(name))
                    return serverSession(name);
                if (initial == null)
                    initial = new NDSInitialSession();
                return initial;
            }

            /**
             * The session to a server named by its NDS name (SERVER1.novell, CN=SERVER1.O=novell); a user
             * logged in to the tree is logged in to it too, as NDS does.
             */
            private Session serverSession(String name) throws SessionException {
                String cn = name.split("\\.")[0];
                NDSServerSession server = (NDSServerSession) getSession(NDSInitialSession.class.getName())
                    .getSession(cn.substring(cn.indexOf('=') + 1));
                if (tree != null && tree.isAuthenticated() && !server.isAuthenticated()) {
                    try {
                        server.createIdentity((String) tree.getAttributes().getValue("USER_NAME"))
                            .authenticate(new Password(((NDSContextSessionState) tree.getState()).getContext().getPassword()));
                    } catch (LoginException e) {
                        throw new SessionException(e.getMessage());
                    }
                }
                return server;
            }

            /** The tree's session and the sessions to the directory's servers whose attributes match attrs. */
            public SessionEnumerator search(SessionAttrs attrs) throws SessionException {
                java.util.Vector all = ((NDSInitialSession) getSession(NDSInitialSession.class.getName())).getServerSessions();
                all.add(0, getSession(System.getProperty("directory.tree", "NOVELL_TREE")));
                java.util.Vector found = new java.util.Vector();
                for (int i = 0; i < all.size(); i++)
                    if (((Session) all.get(i)).getAttributes().matches(attrs))
                        found.add(all.get(i));
                return new SessionEnumerator(found);
            }

            public synchronized void close() {
                initial = null;
                tree = null;
            }
        };
    }
}
