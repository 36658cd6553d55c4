/*
 * Presents a listening socket from the secure socket package as a standard SSL server socket. Each
 * constructor discards the server socket the base class opens and asks the default secure server
 * socket factory for the real one, which it keeps in one field. Accept, close, address, port,
 * timeout, protocol and client-auth preference calls go straight through to that socket. The other
 * SSL settings are fixed: one cipher suite name, session creation on, client authentication not
 * needed and server mode, and the setters for these reject any change.
 */
package com.novell.service.ndssdk.jndi.ldap.ssl;

import com.novell.service.security.net.SecureServerSocket;
import com.novell.service.security.net.SecureServerSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;

import javax.net.ssl.SSLServerSocket;

/**
 * This is a SSLServerSocket wrapper for SecureServerSocket.
 */
public class LdapSecureServerSocket extends SSLServerSocket {
    private SecureServerSocket Socket;

    LdapSecureServerSocket(int Port) throws IOException {
        super(0);
        // The base constructor has already bound an ephemeral port because of the 0 argument;
        // closing it here releases that port, so only the wrapped socket listens and the base
        // socket is never used again.
        super.close();
        this.Socket = SecureServerSocketFactory.getDefault().createServerSocket(Port);
    }

    LdapSecureServerSocket(int Port,int Log) throws IOException {
        super(0);
        super.close();
        this.Socket =
            SecureServerSocketFactory.getDefault().createServerSocket(Port,Log);
    }

    LdapSecureServerSocket(
        int Port,
        int Log,
        InetAddress Addr)
    throws IOException {
        super(0);
        super.close();
        this.Socket =
            SecureServerSocketFactory.getDefault().createServerSocket(Port,Log,Addr);
    }

    /**
     * Returns the accepted socket exactly as the wrapped server socket gives it; it is not wrapped
     * in LdapSecureSocket.
     */
    public java.net.Socket accept() throws IOException {
        return ( (ServerSocket) this.Socket).accept();
    }

    public void close() throws IOException {
        ( (ServerSocket) this.Socket).close();
    }

    public boolean getEnableSessionCreation() {
        return true;
    }

    public String[] getEnabledCipherSuites() {
        return LdapSecureSocket.CIPHERSUITES;
    }

    public InetAddress getInetAddress() {
        return ( (ServerSocket) this.Socket).getInetAddress();
    }

    public int getLocalPort() {
        return ( (ServerSocket) this.Socket).getLocalPort();
    }

    public boolean getNeedClientAuth() {
        return false;
    }

    public int getSoTimeout() throws IOException {
        return ( (ServerSocket) this.Socket).getSoTimeout();
    }

    public String[] getSupportedCipherSuites() {
        return LdapSecureSocket.CIPHERSUITES;
    }

    public boolean getUseClientMode() {
        return false;
    }

    /**
     * Session creation is reported as always on, so any call here throws, even with true.
     */
    public void setEnableSessionCreation(boolean enable) {
        throw new IllegalArgumentException("setEnableSessionCreation");
    }

    /**
     * Accepts only arrays in which every entry equals the one suite name in
     * LdapSecureSocket.CIPHERSUITES, and stores nothing. For {"UNKNOWN_CIPHERSUITE", "X"} the loop
     * passes the first entry and throws "X not supported". An empty array is accepted, and a null
     * array or entry throws NullPointerException.
     */
    public void setEnabledCipherSuites(String[] Ciphers) {
        for (int i=0;i<Ciphers.length;i++) {
            if (!Ciphers[i].equals("UNKNOWN_CIPHERSUITE")) {
                throw new IllegalArgumentException(Ciphers[i]+" not supported");
            }
        }
    }

    public void setNeedClientAuth(boolean need) {
        throw new IllegalArgumentException("setNeedClientAuth");
    }

    public void setSoTimeout(int timeout) throws SocketException {
        ( (ServerSocket) this.Socket).setSoTimeout(timeout);
    }

    public void setUseClientMode(boolean client) {
        throw new IllegalArgumentException("setUseClientMode");
    }

    // Members of today's SSLServerSocket, handed on to the wrapped socket.
    public String[] getSupportedProtocols() {
        return this.Socket.getSupportedProtocols();
    }

    public String[] getEnabledProtocols() {
        return this.Socket.getEnabledProtocols();
    }

    public void setEnabledProtocols(String[] protocols) {
        this.Socket.setEnabledProtocols(protocols);
    }

    public boolean getWantClientAuth() {
        return this.Socket.getWantClientAuth();
    }

    public void setWantClientAuth(boolean want) {
        this.Socket.setWantClientAuth(want);
    }
}
