/*
 * Supplies LdapSecureServerSocket instances through the standard SSL server socket factory API,
 * building a new wrapper on each create call and reporting the same single cipher suite name as
 * the sockets it builds.
 */
package com.novell.service.ndssdk.jndi.ldap.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * This is a SSLServerSocketFactory wrapper for SecureServerSocketFactory.
 */
public class LdapSecureServerSocketFactory extends SSLServerSocketFactory {
    private static SSLServerSocketFactory Default;

    public ServerSocket createServerSocket(int Port) throws IOException {
        return new LdapSecureServerSocket(Port);
    }

    public ServerSocket createServerSocket(int Port,int log) throws IOException {
        return new LdapSecureServerSocket(Port,log);
    }

    public ServerSocket createServerSocket(
        int Port,
        int log,
        InetAddress Addr)
    throws IOException {
        return new LdapSecureServerSocket(Port,log,Addr);
    }

    /**
     * Builds the shared instance on the first call, under the class lock so that concurrent first
     * calls create only one. Being static, this method hides the superclass one and is reached
     * only when called on this class; SSLServerSocketFactory.getDefault() still returns the
     * platform default.
     */
    public static synchronized ServerSocketFactory getDefault() {
        if (LdapSecureServerSocketFactory.Default == null) {
            LdapSecureServerSocketFactory.Default =
                new LdapSecureServerSocketFactory();
        }
        return LdapSecureServerSocketFactory.Default;
    }

    public String[] getDefaultCipherSuites() {
        return LdapSecureSocket.CIPHERSUITES;
    }

    public String[] getSupportedCipherSuites() {
        return LdapSecureSocket.CIPHERSUITES;
    }
}
