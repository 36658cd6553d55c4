/*
 * Supplies LdapSecureSocket client connections through the standard SSL socket factory API. Each
 * create call given a host or address opens a new connection through the wrapper's matching
 * constructor, and the cipher suite queries report the wrapper's single suite name.
 */
package com.novell.service.ndssdk.jndi.ldap.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * This is a SSLSocketFactory wrapper for SecureSocketFactory.
*/

public class LdapSecureSocketFactory extends SSLSocketFactory {
    private static LdapSecureSocketFactory Default;

    public Socket createSocket(String Host, int Port)
    throws IOException, UnknownHostException {
        return new LdapSecureSocket(Host,Port);
    }

    public Socket createSocket(
        String Host,
        int Port,
        InetAddress lAddr,
        int lPort)
    throws IOException, UnknownHostException {
        return new LdapSecureSocket(Host,Port,lAddr,lPort);
    }

    public Socket createSocket(
        java.net.InetAddress Addr,
        int Port)
    throws IOException {
        return new LdapSecureSocket(Addr,Port);
    }

    public Socket createSocket(
        InetAddress Addr,
        int Port,
        InetAddress lAddr,
        int lPort)
    throws IOException {
        return new LdapSecureSocket(Addr,Port,lAddr,lPort);
    }

    public Socket createSocket(
        Socket s,
        String Host,
        int Port,
        boolean AutoClose)
    throws IOException, UnknownHostException {
        return null;
    }

    /**
     * Creates one shared factory on the first call, under the class lock. Being static, it hides
     * SSLSocketFactory.getDefault(), so only calls made on this class reach it; code that asks the
     * superclass gets the platform default.
     */
    public static synchronized SocketFactory getDefault() {
        if (LdapSecureSocketFactory.Default == null) {
            LdapSecureSocketFactory.Default = new LdapSecureSocketFactory();
        }
        return LdapSecureSocketFactory.Default;
    }

    public String[] getDefaultCipherSuites() {
        return LdapSecureSocket.CIPHERSUITES;
    }

    public String[] getSupportedCipherSuites() {
        return LdapSecureSocket.CIPHERSUITES;
    }
}
