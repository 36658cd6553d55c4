/*
 * Stands in for the Novell client SDK's session: a node in the tree of sessions (session manager,
 * initial sessions, server sessions) that hands out its child sessions by name.
 */
package com.novell.service.session;

public interface Session {
    Session getSession(String name) throws SessionException;

    /** The session this one is below; none (null) for a session manager, the root. */
    default Session getParent() {
        return null;
    }

    default boolean hasParent() {
        return getParent() != null;
    }

    /** The name of the domain (tree or server) the session is to. */
    default String getDomainName() throws SessionException {
        throw new SessionException("no domain for " + getClass().getName());
    }

    default SessionAttrs getAttributes() throws SessionException {
        return new SessionAttrs();
    }

    /** The sessions below this one whose attributes match attrs. */
    default SessionEnumerator search(SessionAttrs attrs) throws SessionException {
        throw new SessionException("no search below " + getClass().getName());
    }
}
