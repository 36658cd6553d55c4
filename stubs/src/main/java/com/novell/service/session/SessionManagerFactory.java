/*
 * Stands in for the Novell client SDK's session manager factory. A private session manager is a
 * fresh tree of sessions of its own; its child is the NDS initial session (asked for by class name),
 * whose children are the sessions to the directory's servers (NDSInitialSession); the directory's
 * tree name gives the session to the tree (NDSTreeSession). getSessionManager gives the one shared
 * session manager.
 */
package com.novell.service.session;

import com.novell.service.session.nds.NDSInitialSession;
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
                    throw new SessionException("no session " + name);
                if (initial == null)
                    initial = new NDSInitialSession();
                return initial;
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
