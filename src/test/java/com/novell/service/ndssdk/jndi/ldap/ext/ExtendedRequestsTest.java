/*
 * Tests the extension requests against DirectoryServer over one plain JNDI context that start()
 * opens and all tests share, then checks LDAPS through both secure socket factories. The partition
 * test deletes its new container in a finally block. The LDAPS test closes its TLS front and
 * restores the earlier default SSLContext. Several results are checked against the directory's own
 * data, such as the entry count against a subtree search of the same partition. replicaType()
 * reads one line of replica info for the partition test.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.service.ndssdk.jldap.ssl.LDAPSecureSocketFactory;
import com.novell.stubs.DirectoryServer;

import java.net.ServerSocket;
import java.util.Vector;

import javax.naming.NamingEnumeration;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;
import javax.net.ssl.SSLContext;

import netscape.ldap.LDAPConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The extension requests answered by the directory stand-in, and LDAPS through the secure socket factories. */
public class ExtendedRequestsTest
{
    /**
     * Bound as cn=admin,o=novell through ExtendedRequestsExample.connect and closed only in
     * stop().
     */
    static LdapContext ctx;

    @BeforeClass
    public static void start() throws Exception
    {
        DirectoryServer.start(0);
        ctx = ExtendedRequestsExample.connect("ldap://127.0.0.1:" + DirectoryServer.getPort(), null);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ctx.close();
        DirectoryServer.stop();
    }

    @Test
    public void replicasAndPartitions() throws Exception
    {
        ListReplicasResponse replicas =
            (ListReplicasResponse) ctx.extendedOperation(new ListReplicasRequest("cn=SERVER2,ou=sales,o=novell"));
        // Vector.equals compares in order, so the two partitions must come back in exactly this
        // order.
        assertEquals(new Vector(java.util.List.of("o=novell", "ou=sales,o=novell")), replicas.getReplicas());

        Vector info = ((GetReplicaInfoResponse) ctx.extendedOperation(
            new GetReplicaInfoRequest("cn=SERVER1,o=novell", "ou=sales,o=novell"))).getInfo();
        assertTrue(info.toString(), info.contains("partitionDN: ou=sales,o=novell"));
        // The info vector holds text lines such as "partitionDN: ..." and "replicaType: 2", so
        // contains() matches whole lines.
        assertTrue(info.toString(), info.contains("replicaType: 2"));

        NamingContextEntryCountResponse count = (NamingContextEntryCountResponse)
            ctx.extendedOperation(new NamingContextEntryCountRequest("ou=sales,o=novell"));
        // A subtree search with objectClass=* counts every entry in ou=sales, including the base
        // entry, and the count request must return the same number.
        SearchControls sub = new SearchControls();
        sub.setSearchScope(SearchControls.SUBTREE_SCOPE);
        int entries = 0;
        for (NamingEnumeration e = ctx.search("ou=sales,o=novell", "(objectClass=*)", sub); e.hasMore(); e.next())
            entries++;
        assertEquals(entries, count.getEntryCount());
    }

    /**
     * Returns element 6 of the info vector, the line the partition test compares with
     * "replicaType: N", so it depends on that fixed position.
     */
    static String replicaType(String server, String partition) throws Exception
    {
        Vector info = ((GetReplicaInfoResponse) ctx.extendedOperation(new GetReplicaInfoRequest(server, partition))).getInfo();
        return (String) info.get(6);
    }

    @Test
    public void partitionAndReplicaChanges() throws Exception
    {
        String server2 = "cn=SERVER2,ou=sales,o=novell";
        BasicAttributes ou = new BasicAttributes("objectClass", "organizationalUnit");
        // close() releases only the context returned for the new entry; the entry itself stays.
        ctx.createSubcontext("ou=eng,o=novell", ou).close();
        try {
            ctx.extendedOperation(new CreateNamingContextRequest("ou=eng,o=novell", 0));
            // the new partition takes the replica ring of o=novell, SERVER2 holding a read/write one
            assertTrue(((ListReplicasResponse) ctx.extendedOperation(new ListReplicasRequest(server2)))
                .getReplicas().contains("ou=eng,o=novell"));
            // The steps go create, change type, remove, add and merge, and each is checked through
            // SERVER2's replica list or info. The finally block deletes ou=eng even if a step
            // fails.
            ctx.extendedOperation(new ChangeReplicaTypeRequest(server2, "ou=eng,o=novell", 2, 0));
            assertEquals("replicaType: 2", replicaType(server2, "ou=eng,o=novell"));
            ctx.extendedOperation(new RemoveReplicaRequest("ou=eng,o=novell", server2, 0));
            assertFalse(((ListReplicasResponse) ctx.extendedOperation(new ListReplicasRequest(server2)))
                .getReplicas().contains("ou=eng,o=novell"));
            ctx.extendedOperation(new AddReplicaRequest("ou=eng,o=novell", server2, 3, 0));
            assertEquals("replicaType: 3", replicaType(server2, "ou=eng,o=novell"));
            // After the merge, ou=eng is no longer a partition, so SERVER1 must no longer list it.
            ctx.extendedOperation(new MergeNamingContextsRequest("ou=eng,o=novell", 0));
            assertFalse(((ListReplicasResponse) ctx.extendedOperation(new ListReplicasRequest("cn=SERVER1,o=novell")))
                .getReplicas().contains("ou=eng,o=novell"));
        } finally {
            ctx.destroySubcontext("ou=eng,o=novell");
        }
    }

    @Test
    public void replicationFilterSetAndRead() throws Exception
    {
        ctx.extendedOperation(new SetReplicationFilterRequest("cn=SERVER2,ou=sales,o=novell",
            new String[][] { { "inetOrgPerson", "cn", "sn" }, { "groupOfNames", "member" } }));
        Vector filters = ((GetReplicationFilterResponse) ctx.extendedOperation(
            new GetReplicationFilterRequest("cn=SERVER2,ou=sales,o=novell"))).getFilters();
        // The rows hold 3 + 2 names, giving five entries. The first must carry inetOrgPerson and
        // the last member.
        assertEquals(5, filters.size());
        assertTrue(filters.toString(), filters.get(0).toString().contains("inetOrgPerson"));
        assertTrue(filters.toString(), filters.get(4).toString().contains("member"));
    }

    @Test
    public void rightsAndIdentity() throws Exception
    {
        LdapRights rights = ((GetEffectiveRightsResponse) ctx.extendedOperation(
            new GetEffectiveRightsRequest("cn=mjones,ou=sales,o=novell", "cn=jsmith,o=novell", "[Entry Rights]")))
            .getRights();
        // [Public] browses the tree; jsmith holds no other trustee rights over mjones
        assertEquals(1, rights.getRights());
        // The identity must match the DN that connect() binds with.
        assertEquals("cn=admin,o=novell", ((GetContextIdentityNameResponse)
            ctx.extendedOperation(new GetContextIdentityNameRequest())).getIdentityName());
    }

    @Test
    public void ldapsThroughTheSecureSocketFactories() throws Exception
    {
        // The default context is saved before useSelfSignedKey replaces it, and it is restored in
        // finally so later tests see the earlier one.
        SSLContext before = SSLContext.getDefault();
        ExtendedRequestsExample.useSelfSignedKey();
        ServerSocket front = ExtendedRequestsExample.startTlsFront(DirectoryServer.getPort());
        try {
            LdapContext tls = ExtendedRequestsExample.connect("ldaps://127.0.0.1:" + front.getLocalPort(),
                "com.novell.service.ndssdk.jndi.ldap.ssl.LdapSecureSocketFactory");
            assertEquals("jsmith@novell.example",
                tls.getAttributes("cn=jsmith,o=novell", new String[] { "mail" }).get("mail").get());
            tls.close();

            // The second client uses LDAPConnection with the jldap LDAPSecureSocketFactory through
            // the same front, and it reads without binding.
            LDAPConnection ld = new LDAPConnection(new LDAPSecureSocketFactory());
            ld.connect("127.0.0.1", front.getLocalPort());
            assertEquals("Smith", ld.read("cn=jsmith,o=novell").getAttribute("sn").getStringValueArray()[0]);
            ld.disconnect();
        } finally {
            front.close();
            SSLContext.setDefault(before);
        }
    }
}
