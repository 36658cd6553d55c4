/*
 * Stands in for the directory server (a NetWare/eDirectory tree) that every part reads and writes.
 * An UnboundID in-memory LDAP server on 127.0.0.1, loaded from directory/schema.ldif and
 * directory/seed.ldif. Partitions, replicas, replication filters, entry counts and effective
 * rights, which LDAP lacks, are kept here: extended-operation handlers for the OIDs that the
 * project's requests in com.novell.service.ndssdk.jndi.ldap.ext send. A partition root holds its
 * replica ring in "replica" ("serverDN#type#number#state[#time made or changed]"), a server its replication filter in
 * "replicationFilter" ("class#attr#attr..."); trustees are "ACL" values
 * ("privileges#entry|subtree#trusteeDN#attribute").
 * Settings (system properties): directory.port (10389), directory.base (o=novell).
 */
package com.novell.stubs;

import com.unboundid.asn1.ASN1Element;
import com.unboundid.asn1.ASN1Integer;
import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.asn1.ASN1Sequence;
import com.unboundid.asn1.ASN1StreamReader;
import com.unboundid.asn1.ASN1StreamReaderSequence;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryExtendedOperationHandler;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.InMemoryRequestHandler;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.ExtendedRequest;
import com.unboundid.ldap.sdk.ExtendedResult;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DirectoryServer
{
    private static final String OID = "2.16.840.1.113719.1.27.100.";
    /** The last sync time of a seeded replica (seconds): the directory's start. */
    private static final int STARTED = (int) (System.currentTimeMillis() / 1000);

    private static InMemoryDirectoryServer server;

    public static void main(String[] args) throws Exception
    {
        start();
        System.out.println("Directory stand-in on ldap://127.0.0.1:" + getPort() + "/" + getBaseDN());
        Thread.currentThread().join();
    }

    /** Starts the server from the settings, or returns the one already running. */
    public static synchronized InMemoryDirectoryServer start() throws Exception
    {
        return start(Integer.getInteger("directory.port", 10389).intValue());
    }

    /** Starts the server on port (0: a free one), or returns the one already running. */
    public static synchronized InMemoryDirectoryServer start(int port) throws Exception
    {
        if (server != null)
            return server;
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(getBaseDN(), "cn=Security");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
                InetAddress.getByName("127.0.0.1"), port, null));
        Entry schema = Schema.mergeSchemas(Schema.getDefaultStandardSchema(),
                Schema.getSchema(resource("directory/schema.ldif"))).getSchemaEntry().duplicate();
        // the schema entry is written to when classes and attributes are added: it must hold its name
        schema.addAttribute("cn", "schema");
        schema.addAttribute("objectClass", "top", "ldapSubentry", "subschema");
        config.setSchema(new Schema(schema));
        // as in NDS, a deleted or renamed entry's name is dropped from (or renamed in) every name-valued attribute
        List<String> names = new ArrayList<String>();
        for (com.unboundid.ldap.sdk.schema.AttributeTypeDefinition at : config.getSchema().getAttributeTypes())
            if ("1.3.6.1.4.1.1466.115.121.1.12".equals(at.getSyntaxOID(config.getSchema())))
                names.add(at.getNameOrOID());
        config.setReferentialIntegrityAttributes(names);
        config.addExtendedOperationHandler(new Handler());
        config.addInMemoryOperationInterceptor(new Checks());
        InMemoryDirectoryServer s = new InMemoryDirectoryServer(config);
        // as a new entry (Checks), a seeded one without ACL values gets its rights to itself
        List<Entry> seed = new ArrayList<Entry>();
        LDIFReader ldif = new LDIFReader(resource("directory/seed.ldif"));
        for (Entry e = ldif.readEntry(); e != null; e = ldif.readEntry())
        {
            if (!e.hasAttribute("ACL"))
                e.addAttribute("ACL", Checks.selfRights(e.getDN()));
            seed.add(e);
        }
        s.addEntries(seed);
        s.startListening();
        // the seeded LDAP server object tells the port the server listens on
        s.modify("cn=LDAP Server - SERVER1,o=novell", new Modification(ModificationType.REPLACE, "ldapTCPPort", String.valueOf(s.getListenPort())));
        server = s;
        // the API and the project's JNDI code find the server through these settings
        System.setProperty("directory.port", String.valueOf(s.getListenPort()));
        return s;
    }

    public static synchronized void stop()
    {
        if (server != null)
            server.shutDown(true);
        server = null;
    }

    public static int getPort()
    {
        return server == null ? Integer.getInteger("directory.port", 10389).intValue() : server.getListenPort();
    }

    public static String getBaseDN()
    {
        return System.getProperty("directory.base", "o=novell");
    }

    private static InputStream resource(String name)
    {
        return DirectoryServer.class.getClassLoader().getResourceAsStream(name);
    }

    /**
     * What the directory checks and LDAP's in-memory server does not: no empty naming value or string
     * value, no class deleted while entries use it; a new entry gets its rights to itself (an ACL value).
     */
    static class Checks extends com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor
    {
        public void processAddRequest(com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest request) throws LDAPException
        {
            com.unboundid.ldap.sdk.AddRequest add = request.getRequest().duplicate();
            checkName(new DN(add.getDN()).getRDN());
            for (com.unboundid.ldap.sdk.Attribute a : add.getAttributes())
                checkValues(a.getName(), a.getValues());
            if (!add.hasAttribute("ACL"))
                add.addAttribute("ACL", selfRights(add.getDN()));
            request.setRequest(add);
        }

        /** The ACL value of an entry's rights to itself. */
        static String selfRights(String dn)
        {
            return "2#entry#" + dn + "#[All Attributes Rights]";
        }

        public void processModifyRequest(com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyRequest request) throws LDAPException
        {
            List<Modification> mods = request.getRequest().getModifications();
            for (Modification m : mods)
            {
                if (m.getModificationType() != ModificationType.DELETE)
                    checkValues(m.getAttributeName(), m.getValues());
                else if (m.getAttributeName().equalsIgnoreCase("objectClasses"))
                    for (String v : m.getValues())
                        checkClassUnused(new com.unboundid.ldap.sdk.schema.ObjectClassDefinition(v).getNameOrOID(), mods);
            }
        }

        public void processModifyDNRequest(com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyDNRequest request) throws LDAPException
        {
            checkName(new com.unboundid.ldap.sdk.RDN(request.getRequest().getNewRDN()));
        }

        private static void checkName(com.unboundid.ldap.sdk.RDN rdn) throws LDAPException
        {
            for (String v : rdn.getAttributeValues())
                if (v.trim().length() == 0)
                    throw new LDAPException(ResultCode.NAMING_VIOLATION, "illegal name: the naming value " + rdn + " is empty");
        }

        private static void checkValues(String attr, String[] values) throws LDAPException
        {
            com.unboundid.ldap.sdk.schema.AttributeTypeDefinition at = server.getSchema().getAttributeType(attr);
            for (int i = 0; at != null && i < values.length; i++)
                if (values[i].trim().length() == 0 && "1.3.6.1.4.1.1466.115.121.1.15".equals(at.getSyntaxOID(server.getSchema())))
                    throw new LDAPException(ResultCode.INVALID_ATTRIBUTE_SYNTAX, "syntax violation: " + attr + " may not be empty");
        }

        /** A class may go from the schema (not redefined in the same change) when no entry uses it. */
        private static void checkClassUnused(String name, List<Modification> mods) throws LDAPException
        {
            for (Modification m : mods)
                for (int i = 0; m.getModificationType() == ModificationType.ADD && m.getAttributeName().equalsIgnoreCase("objectClasses") && i < m.getValues().length; i++)
                    if (new com.unboundid.ldap.sdk.schema.ObjectClassDefinition(m.getValues()[i]).hasNameOrOID(name))
                        return;
            int used = server.search(getBaseDN(), SearchScope.SUB, Filter.createEqualityFilter("objectClass", name)).getEntryCount();
            if (used > 0)
                throw new LDAPException(ResultCode.UNWILLING_TO_PERFORM, "schema is in use: " + used + " entries are of the class " + name);
        }
    }

    /** The partition, replica, filter, count and rights operations. */
    static class Handler extends InMemoryExtendedOperationHandler
    {
        public String getExtendedOperationHandlerName()
        {
            return "NDS partitions, replicas and rights";
        }

        public List<String> getSupportedExtendedRequestOIDs()
        {
            List<String> oids = new ArrayList<String>();
            for (int i = 3; i <= 41; i += 2)
                oids.add(OID + i);
            return oids;
        }

        public ExtendedResult processExtendedOperation(InMemoryRequestHandler h, int messageID, ExtendedRequest request)
        {
            String oid = request.getOID();
            int op = Integer.parseInt(oid.substring(OID.length()));
            String responseOID = OID + (op + 1);
            try
            {
                ASN1StreamReader in = new ASN1StreamReader(new ByteArrayInputStream(
                        request.getValue() == null ? new byte[0] : request.getValue().getValue()));
                byte[] value = null;
                switch (op)
                {
                case 3: // create partition: the new root takes the ring of the partition above it
                {
                    in.readInteger();
                    String partition = in.readString();
                    String parent = partitionOf(h, new DN(partition).getParentString());
                    List<Modification> mods = new ArrayList<Modification>();
                    mods.add(new Modification(ModificationType.REPLACE, "replica",
                            h.getEntry(parent).getAttributeValues("replica")));
                    h.modifyEntry(partition, mods);
                    break;
                }
                case 5: // merge a partition into the one above it
                {
                    in.readInteger();
                    h.modifyEntry(in.readString(), Collections.singletonList(
                            new Modification(ModificationType.DELETE, "replica")));
                    break;
                }
                case 7: // add replica
                {
                    in.readInteger();
                    int type = in.readInteger().intValue();
                    String serverDN = in.readString();
                    String partition = in.readString();
                    String[] ring = ring(h, partition);
                    if (find(ring, serverDN) >= 0)
                        throw new LDAPException(ResultCode.ENTRY_ALREADY_EXISTS, "replica already exists");
                    if (h.getEntry(serverDN) == null)
                        throw new LDAPException(ResultCode.NO_SUCH_OBJECT, serverDN);
                    int number = 0;
                    for (int i = 0; i < ring.length; i++)
                        number = Math.max(number, Integer.parseInt(ring[i].split("#")[2]) + 1);
                    h.modifyEntry(partition, Collections.singletonList(new Modification(ModificationType.ADD,
                            "replica", serverDN + "#" + type + "#" + number + "#0#" + System.currentTimeMillis() / 1000)));
                    break;
                }
                case 11: // remove replica
                case 15: // change replica type
                {
                    in.readInteger();
                    int type = op == 15 ? in.readInteger().intValue() : -1;
                    String serverDN = in.readString();
                    String partition = in.readString();
                    String[] ring = ring(h, partition);
                    int i = find(ring, serverDN);
                    if (i < 0)
                        throw new LDAPException(ResultCode.NO_SUCH_OBJECT, "no replica on " + serverDN);
                    String[] f = ring[i].split("#");
                    if (op == 11 && f[1].equals("0")) // the directory keeps the master: it is moved first
                        throw new LDAPException(ResultCode.UNWILLING_TO_PERFORM, "the master replica cannot be removed; make another replica the master first");
                    List<Modification> mods = new ArrayList<Modification>();
                    mods.add(new Modification(ModificationType.DELETE, "replica", ring[i]));
                    if (op == 15)
                        mods.add(new Modification(ModificationType.ADD, "replica",
                                f[0] + "#" + type + "#" + f[2] + "#" + f[3] + "#" + System.currentTimeMillis() / 1000));
                    for (int j = 0; op == 15 && type == 0 && j < ring.length; j++) // one master: the old one becomes read/write
                        if (j != i && ring[j].split("#")[1].equals("0"))
                            mods.addAll(Arrays.asList(new Modification(ModificationType.DELETE, "replica", ring[j]),
                                    new Modification(ModificationType.ADD, "replica", ring[j].replaceFirst("#0#", "#1#"))));
                    h.modifyEntry(partition, mods);
                    break;
                }
                case 13: // entries in a partition, not counting those of partitions below it
                {
                    String partition = in.readString();
                    int count = 0;
                    for (Entry e : h.search(partition, SearchScope.SUB, Filter.create("(objectClass=*)")))
                        if (partitionOf(h, e.getDN()).equalsIgnoreCase(new DN(partition).toString()))
                            count++;
                    value = new ASN1Integer(count).encode();
                    break;
                }
                case 17: // replica info
                {
                    String serverDN = in.readString();
                    String partition = in.readString();
                    String[] ring = ring(h, partition);
                    int i = find(ring, serverDN);
                    if (i < 0)
                        throw new LDAPException(ResultCode.NO_SUCH_OBJECT, "no replica on " + serverDN);
                    String[] f = ring[i].split("#");
                    // The partition ID here comes from the DN's hash folded into 0 to 9999, so two
                    // partitions can share one; eDirectory instead reports the ID the server gave
                    // the partition root entry.
                    int id = Math.abs(new DN(partition).hashCode() % 10000);
                    value = concat(new ASN1Element[] { new ASN1Integer(id), new ASN1Integer(Integer.parseInt(f[3])),
                            new ASN1Integer(f.length > 4 ? Integer.parseInt(f[4]) : STARTED), new ASN1Integer(0), new ASN1Integer(id),
                            new ASN1OctetString(new DN(partition).toString()), new ASN1Integer(Integer.parseInt(f[1])),
                            new ASN1Integer(0) });
                    break;
                }
                case 19: // partitions a server holds replicas of
                {
                    String serverDN = in.readString();
                    List<ASN1Element> names = new ArrayList<ASN1Element>();
                    for (Entry e : h.search(getBaseDN(), SearchScope.SUB, Filter.create("(replica=*)")))
                        if (find(e.getAttributeValues("replica"), serverDN) >= 0)
                            names.add(new ASN1OctetString(e.getDN()));
                    value = new ASN1Sequence(names).encode();
                    break;
                }
                case 31: // who is bound
                {
                    DN who = h.getAuthenticatedDN();
                    value = new ASN1OctetString(who == null ? "" : who.toString()).encode();
                    break;
                }
                case 33: // effective rights
                {
                    value = new ASN1Integer(rights(h, in.readString(), in.readString(), in.readString())).encode();
                    break;
                }
                case 35: // set replication filter
                {
                    String serverDN = in.readString();
                    List<String> filters = new ArrayList<String>();
                    ASN1StreamReaderSequence all = in.beginSequence();
                    while (all.hasMoreElements())
                    {
                        in.beginSequence();
                        StringBuffer f = new StringBuffer(in.readString());
                        ASN1StreamReaderSequence attrs = in.beginSequence();
                        while (attrs.hasMoreElements())
                            f.append('#').append(in.readString());
                        filters.add(f.toString());
                    }
                    h.modifyEntry(serverDN, Collections.singletonList(filters.isEmpty()
                            ? new Modification(ModificationType.DELETE, "replicationFilter")
                            : new Modification(ModificationType.REPLACE, "replicationFilter",
                                    filters.toArray(new String[0]))));
                    break;
                }
                case 37: // get replication filter
                {
                    Entry server = h.getEntry(in.readString());
                    if (server == null)
                        throw new LDAPException(ResultCode.NO_SUCH_OBJECT, "no such server");
                    List<ASN1Element> filters = new ArrayList<ASN1Element>();
                    String[] values = server.getAttributeValues("replicationFilter");
                    for (int i = 0; values != null && i < values.length; i++)
                    {
                        String[] f = values[i].split("#");
                        List<ASN1Element> attrs = new ArrayList<ASN1Element>();
                        for (int j = 1; j < f.length; j++)
                            attrs.add(new ASN1OctetString(f[j]));
                        filters.add(new ASN1Sequence(new ASN1OctetString(f[0]), new ASN1Sequence(attrs)));
                    }
                    value = new ASN1Sequence(filters).encode();
                    break;
                }
                default: // sync, send/receive updates, refresh, schema sync, orphan and abort operations
                    // have nothing to do on a single server
                    break;
                }
                return new ExtendedResult(messageID, ResultCode.SUCCESS, null, null, null, responseOID,
                        value == null ? null : new ASN1OctetString(value), null);
            }
            catch (LDAPException e)
            {
                return new ExtendedResult(messageID, e.getResultCode(), e.getMessage(), null, null, responseOID, null, null);
            }
            catch (Exception e)
            {
                return new ExtendedResult(messageID, ResultCode.PROTOCOL_ERROR, e.toString(), null, null, responseOID, null, null);
            }
        }

        /** A response value of several elements one after another, as the response classes read it. */
        private static byte[] concat(ASN1Element[] elements)
        {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < elements.length; i++)
                out.writeBytes(elements[i].encode());
            return out.toByteArray();
        }

        private static String[] ring(InMemoryRequestHandler h, String partition) throws LDAPException
        {
            Entry e = h.getEntry(partition);
            if (e == null || !e.hasAttribute("replica"))
                throw new LDAPException(ResultCode.NO_SUCH_OBJECT, "not a partition: " + partition);
            return e.getAttributeValues("replica");
        }

        private static int find(String[] ring, String serverDN) throws LDAPException
        {
            for (int i = 0; ring != null && i < ring.length; i++)
                if (new DN(ring[i].split("#")[0]).equals(new DN(serverDN)))
                    return i;
            return -1;
        }

        /** The root of the partition that holds dn. */
        private static String partitionOf(InMemoryRequestHandler h, String dn) throws LDAPException
        {
            for (DN d = new DN(dn); d != null && !d.isNullDN(); d = d.getParent())
            {
                Entry e = h.getEntry(d);
                if (e != null && e.hasAttribute("replica"))
                    return d.toString();
            }
            return getBaseDN();
        }

        /**
         * The rights of trustee on attribute ("[Entry Rights]", "[All Attributes Rights]" or a name)
         * of entry: ACL values on the entry, and the inheritable ("subtree") ones above it, granted to
         * the trustee, its groups, its containers or [Public]. Supervisor gives every right.
         */
        static int rights(InMemoryRequestHandler h, String entry, String trustee, String attribute) throws LDAPException
        {
            DN t = new DN(trustee);
            List<DN> equals = new ArrayList<DN>();
            for (DN d = t; d != null && !d.isNullDN(); d = d.getParent())
                equals.add(d);
            // Equivalences come only from the trustee's own containers and from groups that list
            // it in member. The trustee's Security Equals values, which NDS also counts, are not
            // read.
            for (Entry g : h.search(getBaseDN(), SearchScope.SUB, Filter.createEqualityFilter("member", t.toString())))
                equals.add(g.getParsedDN());
            boolean entryRights = attribute.equalsIgnoreCase("[Entry Rights]");
            int rights = 0;
            // Nothing here masks inherited rights. Every matching ACL value from the entry up to
            // the root is ORed in. NDS would filter inherited rights through each entry's
            // Inherited Rights Filter, and an explicit assignment lower down would replace, not
            // add to, what the same trustee inherits.
            for (DN d = new DN(entry); d != null && !d.isNullDN(); d = d.getParent())
            {
                Entry e = h.getEntry(d);
                String[] acl = e == null ? null : e.getAttributeValues("ACL");
                for (int i = 0; acl != null && i < acl.length; i++)
                {
                    String[] f = acl[i].split("#", 4);
                    if (f.length < 4 || (!d.equals(new DN(entry)) && !f[1].equalsIgnoreCase("subtree")))
                        continue;
                    boolean forAttr = f[3].equalsIgnoreCase(attribute)
                            || (!entryRights && f[3].equalsIgnoreCase("[All Attributes Rights]"));
                    boolean supervisor = f[3].equalsIgnoreCase("[Entry Rights]") && (Integer.parseInt(f[0]) & 0x10) != 0;
                    if (!forAttr && !supervisor)
                        continue;
                    boolean granted = f[2].equalsIgnoreCase("[Public]") || f[2].equalsIgnoreCase("[Root]");
                    for (int j = 0; !granted && j < equals.size(); j++)
                        granted = DN.isValidDN(f[2]) && equals.get(j).equals(new DN(f[2]));
                    if (!granted)
                        continue;
                    if (supervisor)
                        rights |= entryRights ? 0x1F : 0x2F;
                    if (forAttr)
                        rights |= Integer.parseInt(f[0]);
                }
            }
            return rights;
        }
    }
}
