/*
 * Stands in for the Novell client SDK's NDS password identity: an identity of a directory session
 * together with the password that logs it in.
 */
package com.novell.service.security;

import com.novell.java.security.Identity;
import com.novell.java.security.LoginException;

public class NdsPasswordIdentity extends Identity implements PasswordIdentity {
    private Identity identity;
    private Password password;

    public NdsPasswordIdentity(Identity identity) {
        super(identity.getName());
        this.identity = identity;
    }

    public void setPassword(Password password) {
        this.password = password;
    }

    public void authenticate(Object credential) throws LoginException {
        identity.authenticate(password);
    }
}
