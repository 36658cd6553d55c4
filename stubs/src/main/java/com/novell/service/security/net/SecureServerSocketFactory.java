/*
 * Stands in for the NetWare Java class library's secure server socket factory: makes
 * SecureServerSockets over the default JSSE SSLContext (key from the javax.net.ssl
 * key store settings or SSLContext.setDefault).
 */
package com.novell.service.security.net;

import java.io.IOException;
import java.net.InetAddress;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

public class SecureServerSocketFactory
{
    private static SecureServerSocketFactory instance;

    public static synchronized SecureServerSocketFactory getDefault()
    {
        if (instance == null)
            instance = new SecureServerSocketFactory();
        return instance;
    }

    private SSLServerSocketFactory jsse() throws IOException
    {
        try {
            return SSLContext.getDefault().getServerSocketFactory();
        } catch (GeneralSecurityException e) {
            // The GeneralSecurityException is kept only as message text, not as the cause.
            throw new IOException(e.toString());
        }
    }

    public SecureServerSocket createServerSocket(int port) throws IOException
    {
        return new SecureServerSocket((SSLServerSocket) jsse().createServerSocket(port));
    }

    public SecureServerSocket createServerSocket(int port, int backlog) throws IOException
    {
        return new SecureServerSocket((SSLServerSocket) jsse().createServerSocket(port, backlog));
    }

    public SecureServerSocket createServerSocket(int port, int backlog, InetAddress addr) throws IOException
    {
        return new SecureServerSocket((SSLServerSocket) jsse().createServerSocket(port, backlog, addr));
    }
}
