/*
 * Stands in for the Novell client SDK's exception for a key (credential) that can't be handled.
 * Unchecked, like the SDK's LoginException here.
 */
package com.novell.java.security;

public class KeyManagementException extends RuntimeException {
    public KeyManagementException(String msg) {
        super(msg);
    }
}
