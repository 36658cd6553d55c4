/*
 * Shows the LDAP extension requests and an LDAPS connection as a console program, and provides
 * helpers that the tests reuse. connect() builds a JNDI environment for a simple bind as
 * cn=admin,o=novell and can name a socket factory class. useSelfSignedKey() installs a default
 * SSLContext with a self-signed key. startTlsFront() opens a TLS listener and hands each accepted
 * connection to the plain LDAP port through two pipe() threads. main() sends each request and
 * prints the responses, then calls useSelfSignedKey() before startTlsFront() and before connecting
 * over LDAPS, and reads one attribute over TLS.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.novell.stubs.DirectoryServer;
import com.unboundid.ldap.listener.SelfSignedCertificateGenerator;
import com.unboundid.util.ObjectPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.Attributes;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.novell.service.ndssdk.jndi.ldap.ssl.LdapSecureServerSocketFactory;

/**
 * The LDAP extension requests sent to the directory stand-in with LdapContext.extendedOperation,
 * then an LDAPS connection through LdapSecureSocketFactory: a TLS front made with
 * LdapSecureServerSocketFactory (self-signed key) hands the bytes on to the stand-in.
 */
public class ExtendedRequestsExample
{
    /**
     * The socket factory is set only when it is non-null, so null gives the default JNDI sockets.
     * The property takes a class name, not an instance. The bind happens when InitialLdapContext
     * is created, so bad credentials fail here.
     */
    public static LdapContext connect(String url, String socketFactory) throws Exception
    {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, url);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, "cn=admin,o=novell");
        env.put(Context.SECURITY_CREDENTIALS, "novell");
        if (socketFactory != null)
            env.put("java.naming.ldap.factory.socket", socketFactory);
        return new InitialLdapContext(env, null);
    }

    /** Makes a self-signed key the default JSSE context's key and only trusted certificate. */
    public static void useSelfSignedKey() throws Exception
    {
        // The generator writes a temporary PKCS12 file and returns it together with its password,
        // and that same password opens both the store and its key entry.
        ObjectPair<File, char[]> store =
            SelfSignedCertificateGenerator.generateTemporarySelfSignedCertificate("example", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store.getFirst())) {
            ks.load(in, store.getSecond());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, store.getSecond());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // setDefault replaces the context for the whole JVM, which is why the test saves the
        // earlier one and restores it.
        SSLContext.setDefault(ctx);
    }

    /** A TLS listener on a free port whose connections are piped to the stand-in's LDAP port. */
    public static ServerSocket startTlsFront(final int ldapPort) throws Exception
    {
        // Port 0 lets the system pick a free port, and callers read it back with getLocalPort().
        final ServerSocket front = LdapSecureServerSocketFactory.getDefault().createServerSocket(0);
        Thread t = new Thread() {
            public void run() {
                try {
                    // Accepts connections until the front socket is closed; then accept() throws
                    // and the loop ends. Each connection gets its own plain socket to the LDAP
                    // port and one pipe thread for each direction, so the loop returns to accept()
                    // at once.
                    while (true) {
                        Socket client = front.accept();
                        Socket server = new Socket("127.0.0.1", ldapPort);
                        pipe(client.getInputStream(), server.getOutputStream());
                        pipe(server.getInputStream(), client.getOutputStream());
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        };
        // As a daemon, this thread doesn't keep the JVM running after main returns.
        t.setDaemon(true);
        t.start();
        return front;
    }

    /**
     * Copies until read returns -1 at end of stream, flushing each chunk so that no request or
     * reply waits in a buffer, then closes out so the far side sees end of stream. With a
     * 4096-byte buffer, read never returns 0, so the loop ends only at end of stream or on an
     * exception.
     */
    static void pipe(final InputStream in, final OutputStream out)
    {
        Thread t = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                    out.close();
                } catch (Exception e) {
                    // the other side closed
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception
    {
        DirectoryServer.start();
        // The first connection is plain LDAP with no socket factory.
        LdapContext ctx = connect("ldap://127.0.0.1:" + DirectoryServer.getPort(), null);

        ListReplicasResponse replicas =
            (ListReplicasResponse) ctx.extendedOperation(new ListReplicasRequest("cn=SERVER1,o=novell"));
        System.out.println("replicas on SERVER1: " + replicas.getReplicas());
        GetReplicaInfoResponse info = (GetReplicaInfoResponse) ctx.extendedOperation(
            new GetReplicaInfoRequest("cn=SERVER1,o=novell", "ou=sales,o=novell"));
        System.out.println("replica info: " + info.getInfo());
        NamingContextEntryCountResponse count = (NamingContextEntryCountResponse)
            ctx.extendedOperation(new NamingContextEntryCountRequest("ou=sales,o=novell"));
        System.out.println("entries in ou=sales: " + count.getEntryCount());
        // One row is sent, with the object class first and then its attribute names.
        ctx.extendedOperation(new SetReplicationFilterRequest("cn=SERVER2,ou=sales,o=novell",
            new String[][] { { "inetOrgPerson", "cn", "sn" } }));
        GetReplicationFilterResponse filter = (GetReplicationFilterResponse)
            ctx.extendedOperation(new GetReplicationFilterRequest("cn=SERVER2,ou=sales,o=novell"));
        System.out.println("replication filter of SERVER2: " + filter.getFilters());
        GetEffectiveRightsResponse rights = (GetEffectiveRightsResponse) ctx.extendedOperation(
            new GetEffectiveRightsRequest("cn=jsmith,o=novell", "cn=jsmith,o=novell", "telephoneNumber"));
        System.out.println("jsmith's rights to its telephoneNumber: " + rights.getRights().getRights());
        GetContextIdentityNameResponse me =
            (GetContextIdentityNameResponse) ctx.extendedOperation(new GetContextIdentityNameRequest());
        System.out.println("bound as: " + me.getIdentityName());
        ctx.close();

        // The self-signed key is installed before the front and the LDAPS client are created, so
        // both sockets are made after it is the default.
        useSelfSignedKey();
        ServerSocket front = startTlsFront(DirectoryServer.getPort());
        LdapContext tls = connect("ldaps://127.0.0.1:" + front.getLocalPort(),
            "com.novell.service.ndssdk.jndi.ldap.ssl.LdapSecureSocketFactory");
        Attributes attrs = tls.getAttributes("cn=jsmith,o=novell", new String[] { "mail" });
        System.out.println("over LDAPS: " + attrs.get("mail"));
        tls.close();
        // Closing the front ends its accept loop; the pipe threads end as their streams close.
        front.close();
        DirectoryServer.stop();
    }
}
