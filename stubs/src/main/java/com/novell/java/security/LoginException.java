/*
 * Stands in for the Novell client SDK's exception for a refused log-in. Unchecked: the SDK's callers
 * catch it where they choose (NDPSObjectFactory lets it pass).
 */
package com.novell.java.security;

public class LoginException extends RuntimeException {
    public LoginException(String msg) {
        super(msg);
    }
}
