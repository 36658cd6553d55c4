/*
 * Stands in for the NetWare Java class library's secure (SSL) server socket: a plain
 * java.net.ServerSocket face over a JSSE SSLServerSocket, every call handed on to it.
 */
package com.novell.service.security.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLServerSocket;

public class SecureServerSocket extends ServerSocket
{
    private final SSLServerSocket ssl;

    /**
     * Only wraps the given socket; methods not overridden here, such as bind, act on the
     * never-bound ServerSocket this class extends, not on the SSL socket.
     */
    SecureServerSocket(SSLServerSocket ssl) throws IOException
    {
        this.ssl = ssl;
    }

    public String[] getSupportedProtocols() { return ssl.getSupportedProtocols(); }
    public String[] getEnabledProtocols() { return ssl.getEnabledProtocols(); }
    public void setEnabledProtocols(String[] protocols) { ssl.setEnabledProtocols(protocols); }
    public boolean getWantClientAuth() { return ssl.getWantClientAuth(); }
    public void setWantClientAuth(boolean want) { ssl.setWantClientAuth(want); }

    public Socket accept() throws IOException { return ssl.accept(); }
    public void close() throws IOException { ssl.close(); }
    public InetAddress getInetAddress() { return ssl.getInetAddress(); }
    public int getLocalPort() { return ssl.getLocalPort(); }
    public int getSoTimeout() throws IOException { return ssl.getSoTimeout(); }
    public void setSoTimeout(int timeout) throws SocketException { ssl.setSoTimeout(timeout); }
    public boolean isBound() { return ssl.isBound(); }
    public boolean isClosed() { return ssl.isClosed(); }
}
