/*
 * Stands in for the Novell client SDK's identity that proves itself with a password.
 */
package com.novell.service.security;

public interface PasswordIdentity {
    void setPassword(Password password);
}
