/*
 * Stands in for the Novell client SDK's base of the sessions its service providers implement: a
 * session below a parent session, with the provider's state.
 */
package com.novell.service.session.spi;

import com.novell.service.session.Session;

public abstract class SessionImpl implements Session {
    private Session parent;

    protected SessionImpl(Session parent) {
        this.parent = parent;
    }

    public Session getParent() {
        return parent;
    }

    public abstract SessionState getState();
}
