/*
 * Stands in for the Novell client SDK's identity that can give a password identity of itself.
 */
package com.novell.service.security;

public interface PasswordIdentityFactory {
    PasswordIdentity getPasswordIdentityInstance();
}
