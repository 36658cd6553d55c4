/*
 * Stands in for the Novell client SDK's authenticator: logs an identity in to the domain that made it.
 */
package com.novell.java.security;

public class Authenticator {
    public static void login(Identity id) throws LoginException {
        id.authenticate(null);
    }
}
