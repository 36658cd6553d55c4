/*
 * Stands in for the NetWare Java class library's secure socket factory: makes SecureSockets over
 * the default JSSE SSLContext (so the javax.net.ssl key and trust settings, or
 * SSLContext.setDefault, decide what is trusted).
 */
package com.novell.service.security.net;

import java.io.IOException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SecureSocketFactory
{
    private static SecureSocketFactory instance;

    public static synchronized SecureSocketFactory getDefault()
    {
        if (instance == null)
            instance = new SecureSocketFactory();
        return instance;
    }

    private SSLSocketFactory jsse() throws IOException
    {
        try {
            return SSLContext.getDefault().getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Only the text of the GeneralSecurityException survives here, not the exception as
            // cause.
            throw new IOException(e.toString());
        }
    }

    public SecureSocket createSocket(String host, int port) throws IOException
    {
        return new SecureSocket((SSLSocket) jsse().createSocket(host, port));
    }

    public SecureSocket createSocket(String host, int port, InetAddress localAddr, int localPort) throws IOException
    {
        return new SecureSocket((SSLSocket) jsse().createSocket(host, port, localAddr, localPort));
    }

    public SecureSocket createSocket(InetAddress addr, int port) throws IOException
    {
        return new SecureSocket((SSLSocket) jsse().createSocket(addr, port));
    }

    public SecureSocket createSocket(InetAddress addr, int port, InetAddress localAddr, int localPort) throws IOException
    {
        return new SecureSocket((SSLSocket) jsse().createSocket(addr, port, localAddr, localPort));
    }
}
