/*
 * Presents a connected socket from the secure socket package as both a standard SSL socket and its
 * SSL session. The client constructors open the connection through the default secure socket
 * factory, while the constructor taking an existing secure socket marks the wrapper as the server
 * side. Stream, address, port and socket option calls go straight to the wrapped socket.
 * getSession returns this object, so session calls also land here. Values bound to the session
 * live in a table local to this wrapper, while protocol, certificate, principal and buffer size
 * queries read the wrapped socket's own session.
 */
package com.novell.service.ndssdk.jndi.ldap.ssl;

import com.novell.service.security.net.SecureSocket;
import com.novell.service.security.net.SecureSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionBindingEvent;
import javax.net.ssl.SSLSessionBindingListener;
import javax.security.cert.X509Certificate;

/**
 * This is an SSLSocket wrapper for SecureSocket.
 *
**/

public class LdapSecureSocket extends javax.net.ssl.SSLSocket implements javax.net.ssl.SSLSession {
    /**
     * This is the only cipher suite name this wrapper reports or accepts; CIPHERSUITES is the
     * shared one-element array that both factories and the server socket also return.
     */
    public static final String CIPHERSUITE_NAME = "UNKNOWN_CIPHERSUITE";
    public static final String[] CIPHERSUITES = { CIPHERSUITE_NAME };

    private SecureSocket Socket;
    /**
     * True only for sockets built from an existing secure socket; the other constructors leave it
     * false, so getUseClientMode answers true for them.
     */
    private boolean IsServer;
    /**
     * Taken once when the object is built; getCreationTime and getLastAccessedTime both return it,
     * so the last access time never moves.
     */
    private long CreateTime = System.currentTimeMillis();
    /**
     * Holds session values keyed by name; Hashtable rejects null keys and values with
     * NullPointerException.
     */
    private Hashtable Bindings = new Hashtable();

    LdapSecureSocket(SecureSocket socket) {
        this.Socket = socket;
        this.IsServer = true;
    }

    LdapSecureSocket(
        String Host,
        int Port)
    throws IOException {
        this.Socket =
            SecureSocketFactory.getDefault().createSocket(Host,Port);
    }

    LdapSecureSocket(
        String Host,
        int Port,
        java.net.InetAddress lAddress,
        int lPort)
    throws IOException {
        this.Socket =
            SecureSocketFactory.getDefault().createSocket(
                Host,
                Port,
                lAddress,
                lPort);
    }

    LdapSecureSocket(
        InetAddress Address,
        int Port)
    throws IOException {
        this.Socket =
            SecureSocketFactory.getDefault().createSocket(Address,Port);
    }

    LdapSecureSocket(
        InetAddress Address,
        int Port,
        java.net.InetAddress lAddress,
        int lPort)
    throws IOException {
        this.Socket =
            SecureSocketFactory.getDefault().createSocket(
                Address,
                Port,
                lAddress,
                lPort);
    }

    /**
     * Calls the listener at once, on the caller's thread, with an event whose socket and session
     * are both this object; the listener is not stored.
     */
    public void addHandshakeCompletedListener(
        HandshakeCompletedListener listener) {
        listener.handshakeCompleted(new HandshakeCompletedEvent(this,this));
    }

    public void close() throws IOException {
        ( (Socket) this.Socket).close();
    }

    public String getCipherSuite() {
        return CIPHERSUITE_NAME;
    }

    public long getCreationTime() {
        return this.CreateTime;
    }

    public boolean getEnableSessionCreation() {
        return true;
    }

    public String[] getEnabledCipherSuites() {
        return CIPHERSUITES;
    }

    public byte[] getId() {
        return new byte[0];
    }

    public java.net.InetAddress getInetAddress() {
        return ( (Socket) this.Socket).getInetAddress();
    }

    public InputStream getInputStream() throws IOException {
        return ( (Socket) this.Socket).getInputStream();
    }

    public long getLastAccessedTime() {
        return this.CreateTime;
    }

    public java.net.InetAddress getLocalAddress() {
        return ( (Socket) this.Socket).getLocalAddress();
    }

    public int getLocalPort() {
        return ( (Socket) this.Socket).getLocalPort();
    }

    public boolean getNeedClientAuth() {
        return false;
    }

    public OutputStream getOutputStream() throws IOException {
        return ( (Socket) this.Socket).getOutputStream();
    }

    /**
     * Always throws with a null message, so this chain call never yields certificates.
     */
    public X509Certificate[] getPeerCertificateChain()
    throws SSLPeerUnverifiedException {
        throw new SSLPeerUnverifiedException(null);
    }

    /**
     * Takes the name from the wrapped socket's remote address through getInetAddress;
     * InetAddress.getHostName may do a reverse lookup when the address was not made from a name.
     */
    public String getPeerHost() {
        return this.getInetAddress().getHostName();
    }

    public int getPort() {
        return ( (Socket) this.Socket).getPort();
    }

    public SSLSession getSession() {
        return this;
    }

    public javax.net.ssl.SSLSessionContext getSessionContext() {
        return null;
    }

    public int getSoLinger() throws SocketException {
        return ( (Socket) this.Socket).getSoLinger();
    }

    public int getSoTimeout() throws SocketException {
        return ( (Socket) this.Socket).getSoTimeout();
    }

    public String[] getSupportedCipherSuites() {
        return CIPHERSUITES;
    }

    public boolean getTcpNoDelay() throws SocketException {
        return ( (Socket) this.Socket).getTcpNoDelay();
    }

    public boolean getUseClientMode() {
        return !this.IsServer;
    }

    public Object getValue(String Name) {
        return this.Bindings.get(Name);
    }

    /**
     * Holds the table lock while sizing the array and walking the keys, so a put or remove on
     * another thread cannot change the count between the two steps. The cast to String holds
     * because putValue is the only place names are stored.
     */
    public String[] getValueNames() {
        synchronized (this.Bindings) {
            Enumeration Iterator;
            String[] Names;
            Iterator = this.Bindings.keys();
            Names = new String[this.Bindings.size()];
            for (int i=0;i<Names.length;i++) {
                Names[i] = (String) Iterator.nextElement();
            }
            return Names;
        }
    }

    public void invalidate() {
    }

    /**
     * Removing first means an old value that is a binding listener gets valueUnbound before the
     * new one gets valueBound: putValue("k", A) then putValue("k", B) calls A.valueUnbound and
     * then B.valueBound. A null Value makes put throw NullPointerException after the old value has
     * already been removed and unbound.
     */
    public void putValue(String Name,Object Value) {
        synchronized (this.Bindings) {
            this.removeValue(Name);
            this.Bindings.put(Name,Value);
            if (Value instanceof SSLSessionBindingListener) {
                ( (SSLSessionBindingListener) Value).valueBound(
                    new SSLSessionBindingEvent(this,Name));
            }
        }
    }

    public void removeHandshakeCompletedListener(
        HandshakeCompletedListener listener) {
    }

    /**
     * Runs under the table lock when putValue calls it, and without that lock when called
     * directly; the Hashtable removal is synchronized on its own. A name that is not present
     * removes nothing and fires no event.
     */
    public void removeValue(String Name) {
        Object Obj = this.Bindings.remove(Name);
        if (Obj != null && Obj instanceof SSLSessionBindingListener) {
            ( (SSLSessionBindingListener) Obj).valueUnbound(
                new SSLSessionBindingEvent(this,Name));
        }
    }

    public void setEnableSessionCreation(boolean enable) {
        throw new IllegalArgumentException("setEnableSessionCreation");
    }

    /**
     * Works the same way as the server socket's check: every entry must equal CIPHERSUITE_NAME, or
     * the call throws on the first other entry. Nothing is stored, and an empty array passes.
     */
    public void setEnabledCipherSuites(String[] Ciphers) {
        for (int i=0;i<Ciphers.length;i++) {
            if (!Ciphers[i].equals(CIPHERSUITE_NAME)) {
                throw new IllegalArgumentException(Ciphers[i]+" not supported");
            }
        }
    }

    public void setNeedClientAuth(boolean need) {
        throw new IllegalArgumentException("setNeedClientAuth");
    }

    public void setSoLinger(boolean on,int linger) throws SocketException {
        ( (Socket) this.Socket).setSoLinger(on,linger);
    }

    public void setSoTimeout(int timeout) throws SocketException {
        ( (Socket) this.Socket).setSoTimeout(timeout);
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        ( (Socket) this.Socket).setTcpNoDelay(on);
    }

    /**
     * The mode is fixed by the constructor used, so any change request throws.
     */
    public void setUseClientMode(boolean client) {
        throw new IllegalArgumentException("setUseClientMode");
    }

    public void startHandshake() {
    }

    // Members of today's SSLSocket and SSLSession, handed on to the wrapped socket and its session.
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

    /**
     * These answers come from the wrapped socket's session, while names, values, times, id and
     * cipher suite are answered by this object itself.
     */
    public String getProtocol() {
        return this.Socket.getSession().getProtocol();
    }

    public boolean isValid() {
        return this.Socket.getSession().isValid();
    }

    public int getPeerPort() {
        return this.Socket.getSession().getPeerPort();
    }

    public int getPacketBufferSize() {
        return this.Socket.getSession().getPacketBufferSize();
    }

    public int getApplicationBufferSize() {
        return this.Socket.getSession().getApplicationBufferSize();
    }

    public java.security.cert.Certificate[] getLocalCertificates() {
        return this.Socket.getSession().getLocalCertificates();
    }

    public java.security.cert.Certificate[] getPeerCertificates()
    throws SSLPeerUnverifiedException {
        return this.Socket.getSession().getPeerCertificates();
    }

    public java.security.Principal getLocalPrincipal() {
        return this.Socket.getSession().getLocalPrincipal();
    }

    public java.security.Principal getPeerPrincipal()
    throws SSLPeerUnverifiedException {
        return this.Socket.getSession().getPeerPrincipal();
    }
}
