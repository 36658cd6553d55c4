/*
 * Stands in for the NetWare Java class library's secure (SSL) client socket: here a plain
 * java.net.Socket face over a JSSE SSLSocket, every call handed on to it.
 */
package com.novell.service.security.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class SecureSocket extends Socket
{
    private final SSLSocket ssl;

    SecureSocket(SSLSocket ssl) throws IOException
    {
        this.ssl = ssl;
        // The handshake runs here at creation, unlike a bare JSSE SSLSocket, which waits for the
        // first read or write, so handshake errors come out of the factory's createSocket.
        ssl.startHandshake();
    }

    public SSLSession getSession() { return ssl.getSession(); }
    public String[] getSupportedProtocols() { return ssl.getSupportedProtocols(); }
    public String[] getEnabledProtocols() { return ssl.getEnabledProtocols(); }
    public void setEnabledProtocols(String[] protocols) { ssl.setEnabledProtocols(protocols); }
    public boolean getWantClientAuth() { return ssl.getWantClientAuth(); }
    public void setWantClientAuth(boolean want) { ssl.setWantClientAuth(want); }

    public InputStream getInputStream() throws IOException { return ssl.getInputStream(); }
    public OutputStream getOutputStream() throws IOException { return ssl.getOutputStream(); }
    public void close() throws IOException { ssl.close(); }
    public InetAddress getInetAddress() { return ssl.getInetAddress(); }
    public InetAddress getLocalAddress() { return ssl.getLocalAddress(); }
    public int getPort() { return ssl.getPort(); }
    public int getLocalPort() { return ssl.getLocalPort(); }
    public int getSoLinger() throws SocketException { return ssl.getSoLinger(); }
    public void setSoLinger(boolean on, int linger) throws SocketException { ssl.setSoLinger(on, linger); }
    public int getSoTimeout() throws SocketException { return ssl.getSoTimeout(); }
    public void setSoTimeout(int timeout) throws SocketException { ssl.setSoTimeout(timeout); }
    public boolean getTcpNoDelay() throws SocketException { return ssl.getTcpNoDelay(); }
    public void setTcpNoDelay(boolean on) throws SocketException { ssl.setTcpNoDelay(on); }
    public boolean isConnected() { return ssl.isConnected(); }
    public boolean isClosed() { return ssl.isClosed(); }
}
