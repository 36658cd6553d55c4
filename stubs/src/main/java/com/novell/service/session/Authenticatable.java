/*
 * Stands in for the Novell client SDK's interface of a session that users log in to.
 */
package com.novell.service.session;

import com.novell.java.security.Identity;

public interface Authenticatable {
    Identity createIdentity(String name) throws SessionException;

    /** Whether a user is logged in to the session. */
    default boolean isAuthenticated() throws SessionException {
        return false;
    }
}
