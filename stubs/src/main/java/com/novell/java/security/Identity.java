/*
 * Stands in for the Novell client SDK's identity: a name that a session (the domain that made it)
 * can log in. The domains' identities override authenticate; a bare identity has nothing to prove.
 */
package com.novell.java.security;

public class Identity {
    private String name;

    public Identity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Proves this identity to its domain with the credential given (for a password identity: its own). */
    public void authenticate(Object credential) throws LoginException {
        throw new LoginException("no domain to log " + name + " in to");
    }
}
