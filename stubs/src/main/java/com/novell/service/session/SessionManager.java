/*
 * Stands in for the Novell client SDK's session manager, the root of a tree of sessions.
 */
package com.novell.service.session;

public interface SessionManager extends Session {
    /** Closes the sessions below it. */
    void close() throws SessionException;
}
