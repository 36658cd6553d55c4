/*
 * Stands in for the Novell client SDK's password credential.
 */
package com.novell.service.security;

public class Password {
    private String password;

    public Password(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
