/*
 * Stands in for the ConsoleOne admin SDK's directory namespace over JNDI (com.novell.admin.ns.nds.jndi).
 * Talks LDAP to the directory stand-in (com.novell.stubs.DirectoryServer) at 127.0.0.1, port from the
 * setting directory.port (10389). Directory names ("admin.novell") are turned into LDAP DNs
 * ("cn=admin,o=novell"), class and attribute names through the X-NDS-NAME of the server's schema,
 * and values through their syntax (X-NDS-SYNTAX, else the LDAP syntax).
 */
package com.novell.admin.ns.nds.jndi;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.SimpleSPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DateValue;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.PartitionService;
import com.novell.admin.ns.Rights;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.StreamValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.jndi.JNDIUtility;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSAttributeFlags;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSClassFlags;
import com.novell.admin.ns.nds.NDSNCPExtension;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObject;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSObjectRights;
import com.novell.admin.ns.nds.NDSPropertyRights;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.DefaultObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.service.ndssdk.jndi.ldap.ext.GetEffectiveRightsRequest;
import com.novell.service.ndssdk.jndi.ldap.ext.GetEffectiveRightsResponse;
import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;
import com.unboundid.ldap.sdk.schema.ObjectClassDefinition;
import com.unboundid.ldap.sdk.schema.Schema;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.ContextNotEmptyException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.NoSuchAttributeException;
import javax.naming.directory.SchemaViolationException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class NDSNamespaceImpl implements NDSNamespace, JNDIUtility, NDSSchemaDefinition.Store
{
    private static final String[] NAMING = { "cn", "ou", "o", "c", "l" };
    private static final String ADDED_OID = "1.3.6.1.4.1.99999.3.";

    protected LdapContext ctx;
    protected String treeName = System.getProperty("directory.tree", "NOVELL_TREE");
    protected ObjectEntry treeOE;
    protected String identityDN;
    protected NDSSchemaDefinition schema;
    protected String[] namingContexts = new String[0];
    // LDAP name (lower case) -> directory name, and back
    private Hashtable ndsNames = new Hashtable();
    private Hashtable ldapNames = new Hashtable();
    // directory class name (lower case) -> LDAP naming attribute
    private Hashtable namingAttrs = new Hashtable();
    private Schema ldapSchema;

    protected UniqueSPIException errors = new UniqueSPIException("com.novell.admin.common.exceptions.NSIClientResourceBundle");
    protected SimpleSPIException nsErrors = new SimpleSPIException("com.novell.admin.ns.NSResourceBundle");

    public NDSNamespaceImpl()
    {
    }

    // the workstation's log-in to the tree (the installer's admin log-in)
    private static String clientDN, clientPassword;

    public static void setClientLogin(String dn, String passwd)
    {
        clientDN = dn;
        clientPassword = passwd;
    }

    // ---------------------------------------------------------------- log-in

    /**
     * Logs in as dn (a directory name or LDAP DN) with passwd to the tree (or server address)
     * hostKey. The callers (NDSNamespaceAuthenticator, InstallProduct) pass the tree before the password.
     */
    public void authenticate(String dn, String hostKey, String passwd) throws SPIException
    {
        try
        {
            // Only a bare tree name (no '/' or '.') is kept from hostKey, and only as the tree's
            // name. A server address is dropped, and connect still goes to the local LDAP server.
            // The SDK method logs in to the tree or server that hostKey names.
            if (hostKey != null && hostKey.length() > 0 && hostKey.indexOf('/') < 0 && hostKey.indexOf('.') < 0)
                treeName = hostKey;
            ctx = connect(null, null);
            loadTree();
            loadSchema();
            String userDN = toDN(dn);
            LdapContext user = connect(userDN, passwd == null ? "" : passwd);
            ctx.close();
            ctx = user;
            identityDN = userDN;
            loadSchema();
        }
        catch (AuthenticationException e)
        {
            ctx = null;
            throw nsErrors.newException("spi2");
        }
        catch (NamingException e)
        {
            ctx = null;
            throw spiException(e);
        }
    }

    /** Logs in without a name: what anyone may read. */
    public void authenticateServer(String hostKey) throws SPIException
    {
        try
        {
            // hostKey is not read at all: the anonymous bind always goes to the local LDAP server,
            // whereas the SDK method logs in to the tree or server that hostKey names.
            ctx = connect(null, null);
            loadTree();
            identityDN = null;
            loadSchema();
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    /**
     * Logs in to oe's tree: done when logged in already. There is no log-in dialog here to ask for a
     * name and password (authenticate(dn, tree, passwd) takes them), so otherwise it is cancelled.
     */
    public void authenticate(ObjectEntry oe) throws SPIException
    {
        if (ctx == null)
            throw nsErrors.newException("spi7");
    }

    public ObjectEntry getAuthenticatedIdentity(ObjectEntry oe) throws SPIException
    {
        return identityDN == null ? null : entryFor(identityDN);
    }

    public void unAuthenticate(ObjectEntry oe) throws SPIException
    {
        unAuthenticate(oe, "");
    }

    public void unAuthenticate(ObjectEntry oe, String hostKey) throws SPIException
    {
        try
        {
            // Neither oe nor hostKey chooses a connection. The single shared context is closed and
            // the identity cleared, so every entry of every tree is logged out at once, where the
            // SDK logs out of the named tree only.
            if (ctx != null)
                ctx.close();
        }
        catch (NamingException e)
        {
            throw nsErrors.newException("spi3");
        }
        ctx = null;
        identityDN = null;
    }

    /** Changes the user's password after checking the old one. */
    public void changePassword(ObjectEntry oe, String oldPassword, String newPassword) throws SPIException
    {
        try
        {
            connect(dnOf(oe), oldPassword).close();
        }
        catch (AuthenticationException e)
        {
            throw nsErrors.newException("spi4");
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        setPassword(oe, newPassword);
    }

    public void changePassword(ObjectEntry oe) throws SPIException
    {
        // This always fails with spi9 here, because nothing can ask the user for the old and new
        // passwords; the SDK method prompts for them. Callers must pass both passwords to
        // changePassword(oe, oldPassword, newPassword).
        throw nsErrors.newException("spi9");
    }

    public void setPassword(ObjectEntry oe) throws SPIException
    {
        // This always fails with spi10 here, because nothing can ask the user for the new
        // password; the SDK method prompts for it. Callers must pass it to setPassword(oe,
        // newPassword).
        throw nsErrors.newException("spi10");
    }

    /** Sets the password; an empty one removes it. */
    public void setPassword(ObjectEntry oe, String newPassword) throws SPIException
    {
        try
        {
            String dn = dnOf(oe);
            if (newPassword == null || newPassword.length() == 0)
            {
                if (ctx.getAttributes(dn, new String[] { "userPassword" }).get("userPassword") == null)
                    return;
                modify(dn, new ModificationItem[] { new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute("userPassword")) });
            }
            else
                modify(dn, new ModificationItem[] { new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                        new BasicAttribute("userPassword", newPassword)) });
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    /**
     * Every connection, named or anonymous, goes through the JDK's LDAP provider to the one local
     * server, with userPassword returned as bytes. The SDK class instead connects to the servers
     * of the tree being logged in to.
     */
    protected LdapContext connect(String dn, String password) throws NamingException
    {
        Hashtable env = new Hashtable();
        env.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
        env.put("java.naming.provider.url", "ldap://127.0.0.1:" + System.getProperty("directory.port", "10389"));
        env.put("java.naming.ldap.attributes.binary", "userPassword");
        if (dn == null)
            env.put("java.naming.security.authentication", "none");
        else
        {
            env.put("java.naming.security.authentication", "simple");
            env.put("java.naming.security.principal", dn);
            env.put("java.naming.security.credentials", password);
        }
        return new InitialLdapContext(env, null);
    }

    private void loadTree() throws NamingException
    {
        Attribute nc = ctx.getAttributes("", new String[] { "namingContexts" }).get("namingContexts");
        Vector v = new Vector();
        for (int i = 0; nc != null && i < nc.size(); i++)
            v.addElement(nc.get(i).toString());
        namingContexts = (String[]) v.toArray(new String[v.size()]);
        // the tree's type has no parent types (null): callers tell the tree by that
        treeOE = new ObjectEntry(treeName, new ObjectType("Tree", this, true, null), null, ObjectFlags.CONTAINER | ObjectFlags.PARTITION_ROOT);
    }

    public LdapContext getLdapContext()
    {
        return ctx;
    }

    /** The DNs of the entries right below the tree. */
    public String[] getNamingContexts()
    {
        return namingContexts;
    }

    // ---------------------------------------------------------------- schema

    /** Reads the server's schema: the directory names of classes and attributes, syntaxes, containment. */
    protected void loadSchema() throws NamingException
    {
        Attributes sub = ctx.getAttributes("cn=schema", new String[] { "attributeTypes", "objectClasses" });
        try
        {
            com.unboundid.ldap.sdk.Entry e = new com.unboundid.ldap.sdk.Entry("cn=schema");
            e.addAttribute("objectClass", "subschema");
            for (NamingEnumeration en = sub.get("attributeTypes").getAll(); en.hasMore();)
                e.addAttribute("attributeTypes", en.next().toString());
            for (NamingEnumeration en = sub.get("objectClasses").getAll(); en.hasMore();)
                e.addAttribute("objectClasses", en.next().toString());
            ldapSchema = new Schema(e);
        }
        catch (Exception ex)
        {
            throw new NamingException("schema: " + ex);
        }
        schema = new NDSSchemaDefinition(this);
        ndsNames.clear();
        ldapNames.clear();
        for (AttributeTypeDefinition at : ldapSchema.getAttributeTypes())
            mapName(at.getNameOrOID(), at.getExtensions());
        for (ObjectClassDefinition oc : ldapSchema.getObjectClasses())
            mapName(oc.getNameOrOID(), oc.getExtensions());
        StringBuffer binary = new StringBuffer("userPassword");
        for (AttributeTypeDefinition at : ldapSchema.getAttributeTypes())
        {
            NDSAttributeDefinition def = attributeDefinition(at);
            schema.define(def);
            int syn = def.getSyntax().getId();
            if (syn == 9 || syn == 21)
                binary.append(' ').append(at.getNameOrOID());
        }
        ctx.addToEnvironment("java.naming.ldap.attributes.binary", binary.toString());
        for (ObjectClassDefinition oc : ldapSchema.getObjectClasses())
            schema.define(classDefinition(oc));
    }

    private void mapName(String ldap, Map<String, String[]> ext)
    {
        String[] nds = ext.get("X-NDS-NAME");
        String name = nds != null && nds.length > 0 ? nds[0] : ldap;
        ndsNames.put(ldap.toLowerCase(), name);
        ldapNames.put(name.toLowerCase(), ldap);
    }

    private NDSAttributeDefinition attributeDefinition(AttributeTypeDefinition at)
    {
        String[] x = at.getExtensions().get("X-NDS-SYNTAX");
        NDSSyntax syntax = x != null ? NDSSyntax.getSyntax(Integer.parseInt(x[0])) : syntaxOf(at.getSyntaxOID(ldapSchema));
        String[] f = at.getExtensions().get("X-NDS-FLAGS");
        int flags = (at.isSingleValued() ? 1 : 0) | (at.isNoUserModification() ? 8 : 0) | (isBase(at.getOID()) ? 4 : 0)
                | (syntax.isString() ? 0x20 : 0) | (f != null ? Integer.parseInt(f[0]) : 0);
        return new NDSAttributeDefinition(ndsName(at.getNameOrOID()), syntax, new NDSAttributeFlags(flags), f != null && f.length > 2 ? Long.parseLong(f[1]) : 0,
                f != null && f.length > 2 ? Long.parseLong(f[2]) : 0, asn1(at.getOID()));
    }

    private static NDSSyntax syntaxOf(String oid)
    {
        if (oid == null)
            return NDSSyntax.SYN_CI_STRING;
        String s = oid.replaceAll("\\{.*", "");
        if (s.endsWith(".12")) return NDSSyntax.SYN_DIST_NAME;
        if (s.endsWith(".26")) return NDSSyntax.SYN_CE_STRING;
        if (s.endsWith(".27")) return NDSSyntax.SYN_INTEGER;
        if (s.endsWith(".7")) return NDSSyntax.SYN_BOOLEAN;
        if (s.endsWith(".40") || s.endsWith(".5")) return NDSSyntax.SYN_OCTET_STRING;
        if (s.endsWith(".50")) return NDSSyntax.SYN_TEL_NUMBER;
        if (s.endsWith(".24")) return NDSSyntax.SYN_TIME;
        if (s.endsWith(".38")) return NDSSyntax.SYN_CLASS_NAME;
        if (s.endsWith(".11") || s.endsWith(".44")) return NDSSyntax.SYN_PR_STRING;
        if (s.endsWith(".36")) return NDSSyntax.SYN_NU_STRING;
        return NDSSyntax.SYN_CI_STRING;
    }

    /** Non-removable: the directory's base (standard) schema; the extensions, the stand-in's own and those added since, may go. */
    private static boolean isBase(String oid)
    {
        try
        {
            Schema standard = Schema.getDefaultStandardSchema();
            return standard.getObjectClass(oid) != null || standard.getAttributeType(oid) != null;
        }
        catch (com.unboundid.ldap.sdk.LDAPException e)
        {
            return !oid.startsWith(ADDED_OID);
        }
    }

    private NDSClassDefinition classDefinition(ObjectClassDefinition oc)
    {
        Map<String, String[]> ext = oc.getExtensions();
        boolean aux = oc.getObjectClassType(ldapSchema) == com.unboundid.ldap.sdk.schema.ObjectClassType.AUXILIARY;
        boolean effective = oc.getObjectClassType(ldapSchema) == com.unboundid.ldap.sdk.schema.ObjectClassType.STRUCTURAL
                && ext.get("X-NDS-CONTAINMENT") != null;
        int flags = (ext.get("X-NDS-CONTAINER") != null ? 1 : 0) | (effective ? 2 : 0) | (isBase(oc.getOID()) ? 4 : 0)
                | (aux ? 0x20 : 0);
        String naming = null;
        for (int i = 0; i < NAMING.length && naming == null; i++)
            if (contains(oc.getRequiredAttributes(ldapSchema, true), NAMING[i])
                    || NAMING[i].equals("l") && oc.getNameOrOID().equalsIgnoreCase("locality"))
                naming = NAMING[i];
        if (naming != null)
            namingAttrs.put(ndsName(oc.getNameOrOID()).toLowerCase(), naming);
        return new NDSClassDefinition(ndsName(oc.getNameOrOID()), new NDSClassFlags(flags),
                ext.get("X-NDS-CONTAINMENT"), ndsNames(oc.getSuperiorClasses()), definitions(oc.getRequiredAttributes()),
                definitions(naming == null ? new String[0] : new String[] { naming }), definitions(oc.getOptionalAttributes()), asn1(oc.getOID()));
    }

    /** A definition's ASN.1 data (the encoded object identifier), or null when its OID is none. */
    private static byte[] asn1(String oid)
    {
        try
        {
            return new com.unboundid.asn1.ASN1ObjectIdentifier(oid).encode();
        }
        catch (com.unboundid.asn1.ASN1Exception e)
        {
            return null;
        }
    }

    /** The OID of a definition put into the schema: its old one, else its ASN.1 data's, else one made from its name. */
    private static String oidOf(String old, byte[] asn1, String made)
    {
        try
        {
            return old != null ? old : asn1 != null ? com.unboundid.asn1.ASN1ObjectIdentifier.decodeAsObjectIdentifier(asn1).getOID().toString() : made;
        }
        catch (com.unboundid.asn1.ASN1Exception e)
        {
            return made;
        }
    }

    private static boolean contains(java.util.Set<AttributeTypeDefinition> set, String name)
    {
        for (AttributeTypeDefinition at : set)
            if (at.hasNameOrOID(name))
                return true;
        return false;
    }

    private AttributeDefinition[] definitions(String[] ldap)
    {
        Vector v = new Vector();
        for (int i = 0; i < ldap.length; i++)
            if (schema.findAttributeDefinition(ndsName(ldap[i])) != null)
                v.addElement(schema.findAttributeDefinition(ndsName(ldap[i])));
        return (AttributeDefinition[]) v.toArray(new AttributeDefinition[v.size()]);
    }

    private String[] ndsNames(String[] ldap)
    {
        String[] a = new String[ldap.length];
        for (int i = 0; i < a.length; i++)
            a[i] = ndsName(ldap[i]);
        return a;
    }

    /** The directory name of an LDAP class or attribute name. */
    public String ndsName(String ldap)
    {
        String n = (String) ndsNames.get(ldap.toLowerCase());
        return n == null ? ldap : n;
    }

    /** The LDAP name of a directory class or attribute name. */
    public String ldapName(String nds)
    {
        String n = (String) ldapNames.get(nds.toLowerCase());
        return n == null ? nds : n;
    }

    public void putAttributeDefinition(NDSAttributeDefinition def) throws SPIException
    {
        NDSAttributeFlags f = def.getAttributeFlag();
        String syntax = def.getSyntax().getId() == 1 ? "1.3.6.1.4.1.1466.115.121.1.12"
                : def.getSyntax().getId() == 8 ? "1.3.6.1.4.1.1466.115.121.1.27"
                : def.getSyntax().getId() == 7 ? "1.3.6.1.4.1.1466.115.121.1.7"
                : def.getSyntax().getId() == 9 ? "1.3.6.1.4.1.1466.115.121.1.40" : "1.3.6.1.4.1.1466.115.121.1.15";
        AttributeTypeDefinition old = ldapSchema.getAttributeType(ldapName(def.getName()));
        String ldap = old != null ? old.getNameOrOID() : ldapSafe(def.getName());
        writeSchema("attributeTypes", old == null ? null : old.toString(), "( "
                + oidOf(old == null ? null : old.getOID(), def.getASN1Data(), ADDED_OID + "1." + Math.abs(ldap.toLowerCase().hashCode()))
                + " NAME '" + ldap + "' SYNTAX " + syntax + (f.isFlagSet(1) ? " SINGLE-VALUE" : "")
                + " X-NDS-NAME '" + def.getName() + "' X-NDS-SYNTAX '" + def.getSyntax().getId() + "' X-NDS-FLAGS ( '" + f.getFlags() + "' '"
                + def.getLowerBound() + "' '" + def.getUpperBound() + "' ) )");
    }

    public void putClassDefinition(NDSClassDefinition def) throws SPIException
    {
        ObjectClassDefinition old = ldapSchema.getObjectClass(ldapName(def.getName()));
        String ldap = old != null ? old.getNameOrOID() : ldapSafe(def.getName());
        StringBuffer sb = new StringBuffer("( " + oidOf(old == null ? null : old.getOID(), def.getASN1Data(), ADDED_OID + "2." + Math.abs(ldap.toLowerCase().hashCode()))
                + " NAME '" + ldap + "'");
        String[] sup = def.getSuperClasses();
        sb.append(" SUP ").append(sup.length == 0 ? "top" : ldapName(sup[0]));
        sb.append(def.getClassFlags().isFlagSet(0x20) ? " AUXILIARY" : " STRUCTURAL");
        appendList(sb, " MUST ", def.getMandatoryAttributes(), new Vector());
        Vector must = new Vector(); // a class names an attribute once: mandatory, here or above, else optional
        for (int i = 0; i < def.getMandatoryAttributes().length; i++)
            must.addElement(ldapName(def.getMandatoryAttributes()[i].getName()));
        ObjectClassDefinition up = sup.length == 0 ? null : ldapSchema.getObjectClass(ldapName(sup[0]));
        for (AttributeTypeDefinition at : up == null ? new java.util.HashSet<AttributeTypeDefinition>() : up.getRequiredAttributes(ldapSchema, true))
            must.addElement(at.getNameOrOID());
        appendList(sb, " MAY ", def.getOptionalAttributes(), must);
        sb.append(" X-NDS-NAME '").append(def.getName()).append("'");
        String[] c = def.getContainmentClasses();
        if (c.length > 0)
        {
            sb.append(" X-NDS-CONTAINMENT (");
            for (int i = 0; i < c.length; i++)
                sb.append(" '").append(c[i]).append("'");
            sb.append(" )");
        }
        if (def.getClassFlags().isFlagSet(1))
            sb.append(" X-NDS-CONTAINER 'TRUE'");
        writeSchema("objectClasses", old == null ? null : old.toString(), sb.append(" )").toString());
    }

    private void appendList(StringBuffer sb, String keyword, AttributeDefinition[] defs, Vector skip)
    {
        Vector names = new Vector();
        for (int i = 0; defs != null && i < defs.length; i++)
            if (!skip.contains(ldapName(defs[i].getName())))
                names.addElement(ldapName(defs[i].getName()));
        if (names.isEmpty())
            return;
        sb.append(keyword).append("( ");
        for (int i = 0; i < names.size(); i++)
            sb.append(i > 0 ? " $ " : "").append(names.elementAt(i));
        sb.append(" )");
    }

    private static String ldapSafe(String name)
    {
        return name.replace(':', '-').replaceAll("[^A-Za-z0-9-]", "");
    }

    public void removeAttributeDefinition(String name) throws SPIException
    {
        writeSchema("attributeTypes", ldapSchema.getAttributeType(ldapName(name)).toString(), null);
    }

    public void removeClassDefinition(String name) throws SPIException
    {
        writeSchema("objectClasses", ldapSchema.getObjectClass(ldapName(name)).toString(), null);
    }

    /** Replaces a definition of the schema entry: removes oldValue (if any), adds newValue (if any). */
    private void writeSchema(String attr, String oldValue, String newValue) throws SPIException
    {
        try
        {
            Vector mods = new Vector();
            if (oldValue != null)
                mods.addElement(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(attr, oldValue)));
            if (newValue != null)
                mods.addElement(new ModificationItem(DirContext.ADD_ATTRIBUTE, new BasicAttribute(attr, newValue)));
            modify("cn=schema", (ModificationItem[]) mods.toArray(new ModificationItem[mods.size()]));
            loadSchema();
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    public SchemaDefinition getSchemaDefinition(ObjectEntry entry) throws SPIException
    {
        // The entry is ignored: one schema, reloaded at each log-in and after each schema write,
        // answers for every entry, where the SDK returns the schema of the entry's own tree.
        return schema;
    }

    public ClassDefinition getClassDefinition(ObjectEntry entry, String className) throws SPIException, NamespaceException
    {
        ClassDefinition cd = schema.getClassDefinition(className);
        if (cd == null)
            throw NamespaceException.CLASS_NOT_DEFINED;
        return cd;
    }

    public AttributeDefinition getAttributeDefinition(ObjectEntry entry, String attrName) throws SPIException, NamespaceException
    {
        AttributeDefinition ad = schema.findAttributeDefinition(attrName);
        if (ad == null)
            throw NamespaceException.ATTRIBUTE_NOT_DEFINED;
        return ad;
    }

    // ---------------------------------------------------------------- names

    public String getUniqueID()
    {
        return name;
    }

    public ObjectEntry[] getInitialObjectEntries()
    {
        return treeOE == null ? new ObjectEntry[0] : new ObjectEntry[] { treeOE };
    }

    public String getFullName(ObjectEntry entry)
    {
        String unrooted = getUnrootedName(entry);
        return unrooted.length() == 0 ? treeName : treeName + "/" + unrooted;
    }

    public String getUnrootedName(ObjectEntry entry)
    {
        StringBuffer sb = new StringBuffer();
        for (ObjectEntry oe = entry; oe != null && oe.getParent() != null; oe = oe.getParent())
            sb.append(sb.length() > 0 ? "." : "").append(oe.getName());
        return sb.toString();
    }

    public String[] getNameComponents(ObjectEntry entry)
    {
        Vector v = new Vector();
        for (ObjectEntry oe = entry; oe != null && oe.getParent() != null; oe = oe.getParent())
            v.addElement(oe.getName());
        return (String[]) v.toArray(new String[v.size()]);
    }

    public String getFullyTypedName(ObjectEntry entry)
    {
        StringBuffer sb = new StringBuffer();
        for (ObjectEntry oe = entry; oe != null && oe.getParent() != null; oe = oe.getParent())
            sb.append(sb.length() > 0 ? "." : "").append(ndsName(namingAttr(oe.getTypeName())).toUpperCase())
                    .append('=').append(oe.getName());
        return sb.toString();
    }

    public String escapeTheRDNDot(String rdn)
    {
        if (rdn == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rdn.length(); i++)
        {
            char c = rdn.charAt(i);
            if (c == '.' && (i == 0 || rdn.charAt(i - 1) != '\\'))
                sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    /** The LDAP attribute that names objects of a class. */
    protected String namingAttr(String className)
    {
        String a = (String) namingAttrs.get(className.toLowerCase());
        return a == null ? "cn" : a;
    }

    /** The LDAP DN of an entry; "" for the tree. */
    public String dnOf(ObjectEntry oe)
    {
        if (oe == null || oe.getParent() == null)
            return "";
        if (oe.getName().replace("\\.", "").indexOf('.') >= 0)
        {
            // a subtree search's entry: its full name below the tree
            try
            {
                return toDN(getUnrootedName(oe));
            }
            catch (SPIException e)
            {
                return "";
            }
        }
        String parent = dnOf(oe.getParent());
        String rdn = namingAttr(oe.getTypeName()) + "=" + Rdn.escapeValue(oe.getName().replace("\\.", "."));
        return parent.length() == 0 ? rdn : rdn + "," + parent;
    }

    /** The LDAP DN of a directory name: "admin.novell", ".CN=admin.O=novell.", "TREE/admin.novell" or an LDAP DN. */
    public String toDN(String name) throws SPIException
    {
        if (name.indexOf('/') >= 0)
            name = name.substring(name.indexOf('/') + 1);
        if (name.indexOf(',') > 0 && name.indexOf('=') > 0)
            return name;
        if (name.startsWith("."))
            name = name.substring(1);
        if (name.endsWith(".") && !name.endsWith("\\."))
            name = name.substring(0, name.length() - 1);
        // the tree itself (a scope of the whole tree)
        if (name.length() == 0 || name.equalsIgnoreCase(treeName))
            return "";
        Vector parts = new Vector();
        StringBuffer cur = new StringBuffer();
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (c == '\\' && i + 1 < name.length() && name.charAt(i + 1) == '.')
                cur.append(name.charAt(++i));
            else if (c == '.')
            {
                parts.addElement(cur.toString());
                cur.setLength(0);
            }
            else
                cur.append(c);
        }
        parts.addElement(cur.toString());
        String dn = "";
        try
        {
            for (int i = parts.size() - 1; i >= 0; i--)
            {
                String part = (String) parts.elementAt(i);
                int eq = part.indexOf('=');
                String found = null;
                if (eq > 0)
                {
                    String rdn = ldapName(part.substring(0, eq)).toLowerCase() + "=" + Rdn.escapeValue(part.substring(eq + 1));
                    found = dn.length() == 0 ? rdn : rdn + "," + dn;
                }
                else if (dn.length() == 0)
                {
                    for (int j = 0; j < namingContexts.length && found == null; j++)
                        if (new LdapName(namingContexts[j]).getRdn(new LdapName(namingContexts[j]).size() - 1).getValue().toString().equalsIgnoreCase(part))
                            found = namingContexts[j];
                }
                else
                    found = findChild(dn, part);
                if (found == null)
                    throw errors.newException(-601, name);
                dn = found;
            }
            return dn;
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    /** The DN of the child of parentDN named name, or null. */
    private String findChild(String parentDN, String name) throws NamingException
    {
        StringBuffer f = new StringBuffer("(|");
        for (int i = 0; i < NAMING.length; i++)
            f.append('(').append(NAMING[i]).append("={0})");
        SearchControls sc = new SearchControls(SearchControls.ONELEVEL_SCOPE, 0, 0, new String[] { "1.1" }, false, false);
        NamingEnumeration en = ctx.search(parentDN, f.append(')').toString(), new Object[] { name, name, name, name, name }, sc);
        while (en.hasMore())
        {
            SearchResult sr = (SearchResult) en.next();
            String dn = sr.getNameInNamespace();
            if (new LdapName(dn).getRdn(new LdapName(dn).size() - 1).getValue().toString().equalsIgnoreCase(name))
                return dn;
        }
        return null;
    }

    /** The directory name of an LDAP DN: "cn=admin,o=novell" gives "admin.novell". */
    public String toNDS(String dn)
    {
        try
        {
            LdapName ln = new LdapName(dn);
            StringBuffer sb = new StringBuffer();
            for (int i = ln.size() - 1; i >= 0; i--)
                sb.append(sb.length() > 0 ? "." : "").append(escapeTheRDNDot(ln.getRdn(i).getValue().toString()));
            return sb.toString();
        }
        catch (NamingException e)
        {
            return dn;
        }
    }

    public ObjectEntry getObjectEntry(String fullName) throws SPIException
    {
        // a namespace not logged in uses the workstation's log-in to the tree, as the client does
        if (ctx == null && clientDN != null)
            authenticate(clientDN, null, clientPassword);
        if (ctx == null)
            throw nsErrors.newException("spi7");
        // a name with the tree's name appended (the web tasks' name + treeOE.getName())
        int t = fullName.length() - treeName.length();
        if (t > 0 && fullName.regionMatches(true, t, treeName, 0, treeName.length()) && fullName.charAt(t - 1) != '/')
            fullName = fullName.substring(0, t);
        return getObjectEntry(treeOE, fullName);
    }

    public ObjectEntry getObjectEntry(ObjectEntry root, String name) throws SPIException
    {
        // a name below an entry that isn't the tree: the entry's child of that name, if there is one
        if (root != null && root.getParent() != null && doesExist(root, name))
            return getObjectEntry(treeOE, name + "." + getUnrootedName(root));
        // the tree by its name (".TREE.")
        if (name.replace(".", "").equalsIgnoreCase(treeName))
            return treeOE;
        String dn = toDN(name);
        return dn.length() == 0 ? treeOE : entryFor(dn);
    }

    /** The ObjectEntry of an LDAP DN, with its parents up to the tree. */
    public ObjectEntry entryFor(String dn) throws SPIException
    {
        try
        {
            if (dn.length() == 0)
                return treeOE;
            LdapName ln = new LdapName(dn);
            Attributes a = ctx.getAttributes(dn, new String[] { "objectClass", "replica" });
            String cls = baseClass(a.get("objectClass"));
            ObjectEntry parent = ln.size() == 1 || isNamingContext(dn) ? treeOE : entryFor(ln.getPrefix(ln.size() - 1).toString());
            long flags = flagsOf(cls) | (a.get("replica") != null ? ObjectFlags.PARTITION_ROOT : 0);
            return new ObjectEntry(escapeTheRDNDot(ln.getRdn(ln.size() - 1).getValue().toString()), getObjectType(parent, cls), parent, flags);
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    private boolean isNamingContext(String dn) throws NamingException
    {
        for (int i = 0; i < namingContexts.length; i++)
            if (new LdapName(namingContexts[i]).equals(new LdapName(dn)))
                return true;
        return false;
    }

    /** The directory name of an entry's structural class: the one of its classes no other one of them derives from. */
    public String baseClass(Attribute objectClass) throws NamingException
    {
        String base = "Top";
        int depth = -1;
        for (int i = 0; objectClass != null && i < objectClass.size(); i++)
        {
            String nds = ndsName(objectClass.get(i).toString());
            ClassDefinition cd = schema.findClassDefinition(nds);
            if (cd == null || cd.isAuxiliary())
                continue;
            int d = schema.getSuperClasses(nds).length;
            if (d > depth)
            {
                depth = d;
                base = cd.getName();
            }
        }
        return base;
    }

    public long flagsOf(String className)
    {
        ClassDefinition cd = schema.findClassDefinition(className);
        return (cd != null && cd.isContainer() ? ObjectFlags.CONTAINER : 0) | (className.equals("Alias") ? ObjectFlags.ALIAS : 0);
    }

    public ObjectType getObjectType(ObjectEntry parent, String className)
    {
        ClassDefinition cd = schema.findClassDefinition(className);
        return new ObjectType(className, this, cd != null && cd.isContainer());
    }

    // ---------------------------------------------------------------- objects

    public ObjectEntry createObjectEntry(ObjectEntry parent, String name, String className) throws SPIException, NamespaceException
    {
        if (schema.findClassDefinition(className) == null)
            throw NamespaceException.CLASS_NOT_DEFINED;
        return new ObjectEntry(escapeTheRDNDot(name), getObjectType(parent, className), parent, flagsOf(className));
    }

    protected NSObject newObject(ObjectEntry entry)
    {
        return new NDSObject(entry, schema);
    }

    public NSObject createNSObject(ObjectEntry entry, Vector attributes) throws SPIException
    {
        NSObject o = newObject(entry);
        o.addClassDefinition(schema.getClassDefinition(entry.getTypeName()));
        try
        {
            for (int i = 0; attributes != null && i < attributes.size(); i++)
                o.addAttribute((ObjectAttribute) attributes.elementAt(i));
        }
        catch (NamespaceException e)
        {
            throw errors.newException(-699, null);
        }
        o.setShadowSign(true);
        return o;
    }

    /** An object not yet in the directory; create writes it. */
    public NSObject createShadowNSObject(ObjectEntry entry) throws SPIException
    {
        return createNSObject(entry, null);
    }

    public void create(NSObject object) throws SPIException
    {
        ObjectEntry oe = object.getObjectEntry();
        BasicAttributes attrs = new BasicAttributes(true);
        BasicAttribute oc = new BasicAttribute("objectClass", ldapName(oe.getTypeName()));
        ClassDefinition[] cds = object.getClassDefinitions();
        for (int i = 0; i < cds.length; i++)
            if (!oc.contains(ldapName(cds[i].getName())))
                oc.add(ldapName(cds[i].getName()));
        attrs.put(oc);
        String[] names = object.getAttributes();
        String naming = namingAttr(oe.getTypeName());
        try
        {
            for (int i = 0; i < names.length; i++)
            {
                Attribute a = toLdap(object.getAttribute(names[i]));
                if (a.getID().equalsIgnoreCase("objectClass"))
                {
                    for (int j = 0; j < a.size(); j++)
                        if (!oc.contains(a.get(j)))
                            oc.add(a.get(j));
                }
                else if (a.size() > 0)
                    attrs.put(a);
            }
            if (attrs.get(naming) == null)
                attrs.put(naming, oe.getName());
            ctx.createSubcontext(dnOf(oe), attrs).close();
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        object.markWritten();
    }

    public NSObject getDetails(ObjectEntry entry) throws SPIException
    {
        NSObject o = newObject(entry);
        try
        {
            Attributes attrs = ctx.getAttributes(dnOf(entry));
            for (NamingEnumeration en = attrs.getAll(); en.hasMore();)
            {
                Attribute a = (Attribute) en.next();
                if (a.getID().equalsIgnoreCase("userPassword"))
                    continue;
                o.addAttribute(fromLdap(a));
                if (a.getID().equalsIgnoreCase("objectClass"))
                    for (int i = 0; i < a.size(); i++)
                    {
                        ClassDefinition cd = schema.getClassDefinition(ndsName(a.get(i).toString()));
                        if (cd != null && !cd.getName().equals("Top"))
                            o.addClassDefinition(cd);
                    }
            }
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        catch (NamespaceException e)
        {
            throw errors.newException(-699, null);
        }
        o.markWritten();
        return o;
    }

    public ObjectAttribute[] getAttributes(ObjectEntry entry, String[] names) throws SPIException
    {
        String[] ldap = new String[names.length];
        for (int i = 0; i < names.length; i++)
            ldap[i] = ldapName(names[i]);
        ObjectAttribute[] result = new ObjectAttribute[names.length];
        try
        {
            Attributes attrs = ctx.getAttributes(dnOf(entry), ldap);
            for (int i = 0; i < names.length; i++)
                if (attrs.get(ldap[i]) != null)
                    result[i] = fromLdap(attrs.get(ldap[i]));
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        return result;
    }

    public ObjectAttribute getAttribute(ObjectEntry entry, String attrName) throws SPIException
    {
        return getAttributes(entry, new String[] { attrName })[0];
    }

    public void setAttribute(ObjectEntry entry, ObjectAttribute attribute) throws SPIException
    {
        Attribute a = toLdap(attribute);
        try
        {
            if (a.size() == 0)
            {
                if (ctx.getAttributes(dnOf(entry), new String[] { a.getID() }).get(a.getID()) != null)
                    modify(dnOf(entry), new ModificationItem[] { new ModificationItem(DirContext.REMOVE_ATTRIBUTE, a) });
            }
            else
                modify(dnOf(entry), new ModificationItem[] { new ModificationItem(DirContext.REPLACE_ATTRIBUTE, a) });
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    /** Writes what changed since the object was read or last written. */
    public void update(NSObject object) throws SPIException
    {
        if (object.getShadowSign())
        {
            create(object);
            return;
        }
        Vector mods = new Vector();
        ClassDefinition[] now = object.getClassDefinitions();
        ClassDefinition[] was = object.getWrittenClassDefinitions();
        for (int i = 0; i < now.length; i++)
            if (!java.util.Arrays.asList(was).contains(now[i]))
                mods.addElement(new ModificationItem(DirContext.ADD_ATTRIBUTE, new BasicAttribute("objectClass", ldapName(now[i].getName()))));
        String[] names = object.getAttributes();
        for (int i = 0; i < names.length; i++)
        {
            ObjectAttribute oa = object.getAttribute(names[i]);
            if (names[i].equalsIgnoreCase("Object Class"))
                continue;
            ObjectAttribute old = object.getWrittenAttribute(names[i]);
            if (old != null && old.equals(oa))
                continue;
            Attribute a = toLdap(oa);
            if (a.size() > 0)
                mods.addElement(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, a));
            else if (old != null && old.getComponentCount() > 0)
                mods.addElement(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(a.getID())));
        }
        for (Enumeration e = object.getWrittenAttributeNames(); e.hasMoreElements();)
        {
            String n = (String) e.nextElement();
            if (object.getAttribute(n) == null && !n.equalsIgnoreCase("Object Class"))
                mods.addElement(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute(ldapName(n))));
        }
        for (int i = 0; i < was.length; i++)
            if (!java.util.Arrays.asList(now).contains(was[i]))
                mods.addElement(new ModificationItem(DirContext.REMOVE_ATTRIBUTE, new BasicAttribute("objectClass", ldapName(was[i].getName()))));
        try
        {
            if (mods.size() > 0)
                modify(dnOf(object.getObjectEntry()), (ModificationItem[]) mods.toArray(new ModificationItem[mods.size()]));
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        object.markWritten();
    }

    public void delete(ObjectEntry entry) throws SPIException
    {
        try
        {
            String dn = dnOf(entry);
            ctx.destroySubcontext(dn);
            // as the directory does, the rights given to the entry go with it (the ACL values naming it)
            SearchControls sc = new SearchControls();
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
            sc.setReturningAttributes(new String[] { "ACL" });
            String trustee = "#" + dn + "#";
            for (int i = 0; i < namingContexts.length; i++)
            {
                NamingEnumeration en = ctx.search(namingContexts[i], "(ACL=*{0}*)", new Object[] { trustee }, sc);
                while (en.hasMore())
                {
                    SearchResult sr = (SearchResult) en.next();
                    Attribute acl = sr.getAttributes().get("ACL");
                    BasicAttribute gone = new BasicAttribute("ACL");
                    for (int j = 0; acl != null && j < acl.size(); j++)
                        if (acl.get(j).toString().toLowerCase().indexOf(trustee.toLowerCase()) >= 0)
                            gone.add(acl.get(j));
                    modify(sr.getNameInNamespace(), new ModificationItem[] { new ModificationItem(DirContext.REMOVE_ATTRIBUTE, gone) });
                }
            }
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    public ObjectEntry rename(ObjectEntry entry, String newName) throws SPIException
    {
        ObjectEntry renamed = new ObjectEntry(escapeTheRDNDot(newName), entry.getObjectType(), entry.getParent(), entry.getObjectFlags());
        try
        {
            ctx.rename(dnOf(entry), dnOf(renamed));
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        return renamed;
    }

    public ObjectEntry move(ObjectEntry entry, ObjectEntry newParent) throws SPIException
    {
        ObjectEntry moved = new ObjectEntry(entry.getName(), entry.getObjectType(), newParent, entry.getObjectFlags());
        try
        {
            ctx.rename(dnOf(entry), dnOf(moved));
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        return moved;
    }

    public boolean doesExist(ObjectEntry parent, String name) throws SPIException
    {
        try
        {
            return findChild(dnOf(parent), name.replace("\\.", ".")) != null;
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    // ---------------------------------------------------------------- children

    public ObjectEntryEnumeration getChildren(ObjectEntry parent) throws SPIException
    {
        return getChildren(parent, null);
    }

    /** The children (or with a sub-container search, all below) that match the modifier's filters. */
    public ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SPIException
    {
        return search(parent, modifier, false);
    }

    public ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier) throws SPIException
    {
        return search(parent, modifier, true);
    }

    private ObjectEntryEnumeration search(ObjectEntry parent, ResultModifier modifier, boolean containersOnly) throws SPIException
    {
        Vector result = new Vector();
        try
        {
            String filter = ldapFilter(modifier == null ? null : modifier.getFilters());
            boolean subtree = modifier != null && modifier.isSubContainerSearch();
            String[] bases = parent.getParent() == null ? namingContexts : new String[] { dnOf(parent) };
            for (int b = 0; b < bases.length; b++)
            {
                if (parent.getParent() == null)
                {
                    // the tree's children are the naming contexts themselves
                    ObjectEntry top = entryFor(bases[b]);
                    if (matches(bases[b], filter))
                        result.addElement(top);
                    if (!subtree)
                        continue;
                }
                SearchControls sc = new SearchControls(subtree ? SearchControls.SUBTREE_SCOPE : SearchControls.ONELEVEL_SCOPE,
                        0, 0, new String[] { "objectClass", "replica" }, false, false);
                NamingEnumeration en = ctx.search(bases[b], filter, sc);
                while (en.hasMore())
                {
                    SearchResult sr = (SearchResult) en.next();
                    String dn = sr.getNameInNamespace();
                    String cls = baseClass(sr.getAttributes().get("objectClass"));
                    long flags = flagsOf(cls) | (sr.getAttributes().get("replica") != null ? ObjectFlags.PARTITION_ROOT : 0);
                    if (containersOnly && !ObjectFlags.isContainer(flags))
                        continue;
                    LdapName ln = new LdapName(dn);
                    if (subtree)
                        result.addElement(new ObjectEntry(toNDS(dn), getObjectType(treeOE, cls), treeOE, flags));
                    else
                        result.addElement(new ObjectEntry(escapeTheRDNDot(ln.getRdn(ln.size() - 1).getValue().toString()),
                                getObjectType(parent, cls), parent, flags));
                }
            }
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
        return new DefaultObjectEntryEnumeration(result);
    }

    private boolean matches(String dn, String filter) throws NamingException
    {
        SearchControls sc = new SearchControls(SearchControls.OBJECT_SCOPE, 0, 0, new String[] { "1.1" }, false, false);
        return ctx.search(dn, filter, sc).hasMore();
    }

    /** An LDAP filter from name ("*" wildcards) and object type filters; entries of any filter match. */
    protected String ldapFilter(ResultModifierFilterEntry[] filters)
    {
        StringBuffer any = new StringBuffer();
        int n = 0;
        for (int i = 0; filters != null && i < filters.length; i++)
        {
            StringBuffer all = new StringBuffer();
            String name = filters[i].getNameFilter();
            if (name != null && name.length() > 0 && !name.equals("*"))
            {
                all.append("(|");
                for (int j = 0; j < NAMING.length; j++)
                    all.append('(').append(NAMING[j]).append('=').append(escapeFilter(name)).append(')');
                all.append(')');
            }
            String[] types = filters[i].getTypeFilter();
            StringBuffer t = new StringBuffer();
            int nt = 0;
            for (int j = 0; types != null && j < types.length; j++)
                if (types[j] != null && types[j].length() > 0 && !types[j].equals("*"))
                {
                    t.append("(objectClass=").append(escapeFilter(ldapName(types[j]))).append(')');
                    nt++;
                }
            if (nt > 0)
                all.append(nt == 1 ? t.toString() : "(|" + t + ")");
            any.append(all.length() == 0 ? "(objectClass=*)" : "(&" + all + ")");
            n++;
        }
        return n == 0 ? "(objectClass=*)" : n == 1 ? any.toString() : "(|" + any + ")";
    }

    /** Escapes a filter value, keeping "*" as the wildcard. */
    protected static String escapeFilter(String s)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '(' || c == ')' || c == '\\' || c == 0)
                sb.append('\\').append(Integer.toHexString(0x100 | c).substring(1));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- values

    /** A directory attribute from an LDAP one. */
    protected ObjectAttribute fromLdap(Attribute a) throws NamingException
    {
        String nds = ndsName(a.getID().replaceAll(";.*", ""));
        AttributeDefinition def = schema.findAttributeDefinition(nds);
        if (def == null)
            def = new NDSAttributeDefinition(nds, NDSSyntax.SYN_CI_STRING, new NDSAttributeFlags(0), 0, 0, null);
        ValueComponent[] values = new ValueComponent[a.size()];
        for (int i = 0; i < a.size(); i++)
            values[i] = fromLdap((NDSSyntax) def.getSyntax(), a.get(i));
        return new NDSObjectAttribute(def, values);
    }

    protected ValueComponent fromLdap(NDSSyntax syntax, Object v)
    {
        String s = v instanceof byte[] ? new String((byte[]) v) : v.toString();
        switch (syntax.getId())
        {
        case 1:
            return new StringValue(syntax, s.startsWith("[") ? s : toNDS(s));
        case 20:
            return new StringValue(syntax, ndsName(s));
        case 7:
            return new BooleanValue(syntax, s.equalsIgnoreCase("TRUE"));
        case 8:
        case 22:
        case 27:
            return new LongValue(syntax, Long.parseLong(s.trim()));
        case 9:
            return new HexValue(syntax, v instanceof byte[] ? (byte[]) v : s.getBytes());
        case 21:
            return new StreamValue(syntax, v instanceof byte[] ? (byte[]) v : s.getBytes());
        case 24:
            try
            {
                return new DateValue(syntax, s.matches("\\d+") ? new Date(Long.parseLong(s) * 1000)
                        : com.unboundid.util.StaticUtils.decodeGeneralizedTime(s));
            }
            catch (java.text.ParseException e)
            {
                return new StringValue(syntax, s);
            }
        }
        if (syntax.getLayout() == null)
            return new StringValue(syntax, s);
        String layout = syntax.getLayout();
        String[] f;
        if (syntax.getId() == 17)
        {
            // privileges#scope#trustee#attribute; the scope "subtree" is the privileges' inheritable bit (0x40)
            String[] acl = s.split("#", 4);
            f = new String[] { acl.length > 3 && acl[3].startsWith("[") ? acl[3] : ndsName(acl.length > 3 ? acl[3] : ""),
                    acl.length > 2 ? acl[2] : "", acl.length > 1 && acl[1].equalsIgnoreCase("subtree") ? String.valueOf(Long.parseLong(acl[0]) | 0x40) : acl[0] };
        }
        else
            f = s.split("#", -1);
        ValueList vl = new ValueList(syntax);
        for (int i = 0; i < f.length; i++)
        {
            int star = layout.indexOf('*');
            char kind = star >= 0 && i >= star ? layout.charAt(star - 1) : layout.charAt(Math.min(i, layout.length() - 1));
            if (kind == 'L')
                vl.addComponent(new LongValue(f[i].length() == 0 ? 0 : Long.parseLong(f[i])));
            else if (kind == 'H')
                vl.addComponent(new HexValue(NSUtil.hexStringToByteArray(f[i])));
            else if (kind == 'D')
                vl.addComponent(new StringValue(f[i].startsWith("[") || f[i].indexOf('=') < 0 ? f[i] : toNDS(f[i])));
            else
                vl.addComponent(new StringValue(f[i]));
        }
        return vl;
    }

    /** An LDAP attribute from a directory one. */
    protected Attribute toLdap(ObjectAttribute oa) throws SPIException
    {
        AttributeDefinition def = oa.getAttributeDefinition();
        NDSSyntax syntax = (NDSSyntax) (def.getSyntax() == null ? NDSSyntax.SYN_CI_STRING : def.getSyntax());
        BasicAttribute a = new BasicAttribute(ldapName(def.getName()));
        for (Enumeration e = oa.getValueComponents(); e.hasMoreElements();)
            a.add(toLdap(syntax, (ValueComponent) e.nextElement()));
        return a;
    }

    protected Object toLdap(NDSSyntax syntax, ValueComponent vc) throws SPIException
    {
        if (vc instanceof HexValue)
            return ((HexValue) vc).getValue();
        if (vc instanceof StreamValue)
            return ((StreamValue) vc).getBytes();
        if (vc instanceof BooleanValue)
            return ((BooleanValue) vc).getValue() ? "TRUE" : "FALSE";
        if (vc instanceof LongValue)
            return String.valueOf(((LongValue) vc).getValue());
        if (vc instanceof DateValue)
            return com.unboundid.util.StaticUtils.encodeGeneralizedTime(((DateValue) vc).getValue());
        if (vc instanceof ValueList)
        {
            ValueList vl = (ValueList) vc;
            String layout = syntax.getLayout() == null ? "S*" : syntax.getLayout();
            String[] f = new String[vl.getComponentCount()];
            for (int i = 0; i < f.length; i++)
            {
                ValueComponent c = vl.getComponent(i);
                int star = layout.indexOf('*');
                char kind = star >= 0 && i >= star ? layout.charAt(star - 1) : layout.charAt(Math.min(i, layout.length() - 1));
                if (c instanceof HexValue)
                    f[i] = NSUtil.toHexString(((HexValue) c).getValue());
                else if (c instanceof ValueList)
                    f[i] = "";
                else if (kind == 'D' && !c.toString().startsWith("["))
                    f[i] = toDN(c.toString());
                else
                    f[i] = c.toString();
            }
            if (syntax.getId() == 17)
                return (Long.parseLong(f[2]) & ~0x40L) + ((Long.parseLong(f[2]) & 0x40) != 0 ? "#subtree#" : "#entry#") + f[1] + "#"
                        + (f[0].startsWith("[") ? f[0] : ldapName(f[0]));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < f.length; i++)
                sb.append(i > 0 ? "#" : "").append(f[i]);
            return sb.toString();
        }
        String s = vc.toString();
        if (syntax.getId() == 1 && !s.startsWith("["))
            return toDN(s);
        if (syntax.getId() == 20)
            return ldapName(s);
        return s;
    }

    // ---------------------------------------------------------------- rights, partitions, servers

    public Rights getObjectEffectiveRights(ObjectEntry entry, ObjectEntry trustee) throws SPIException
    {
        return new NDSObjectRights(rights(entry, trustee, "[Entry Rights]"));
    }

    public Rights[] getPropertyEffectiveRights(ObjectEntry entry, ObjectEntry trustee, String[] attrNames) throws SPIException
    {
        Rights[] r = new Rights[attrNames.length];
        for (int i = 0; i < r.length; i++)
            r[i] = new NDSPropertyRights(attrNames[i], rights(entry, trustee,
                    attrNames[i].startsWith("[") ? attrNames[i] : ldapName(attrNames[i])));
        return r;
    }

    private int rights(ObjectEntry entry, ObjectEntry trustee, String attr) throws SPIException
    {
        try
        {
            GetEffectiveRightsResponse resp = (GetEffectiveRightsResponse) extendedOperation(
                    new GetEffectiveRightsRequest(dnOf(entry), dnOf(trustee), attr));
            return resp.getRights().getRights();
        }
        catch (java.io.IOException e)
        {
            throw nsErrors.newException(e);
        }
    }

    /** Sends one of the directory's extended requests. */
    public ExtendedResponse extendedOperation(ExtendedRequest request) throws SPIException
    {
        try
        {
            return ctx.extendedOperation(request);
        }
        catch (NamingException e)
        {
            throw spiException(e);
        }
    }

    public PartitionService getPartitionService(ObjectEntry entry) throws SPIException
    {
        return new NDSPartitionServiceImpl(this);
    }

    /** The stand-in server serves every server object of the tree; one it cannot read is down. */
    public boolean isServerUp(ObjectEntry server)
    {
        try
        {
            return getAttribute(server, "Object Class") != null;
        }
        catch (SPIException e)
        {
            return false;
        }
    }

    public NDSNCPExtension getNCPExtension(String extensionName, ObjectEntry server) throws SPIException
    {
        return new NDSNCPExtension(extensionName, server);
    }

    // ---------------------------------------------------------------- errors

    protected void modify(String dn, ModificationItem[] mods) throws NamingException
    {
        ctx.modifyAttributes(dn, mods);
    }

    /** The directory error of a JNDI one. */
    public SPIException spiException(NamingException e)
    {
        int code = e instanceof NameNotFoundException ? -601 : e instanceof NoSuchAttributeException ? -603
                : e instanceof NameAlreadyBoundException ? -606 : e instanceof SchemaViolationException
                && String.valueOf(e.getExplanation()).indexOf("required") >= 0 ? -609 : e instanceof SchemaViolationException ? -613
                : e instanceof InvalidAttributeValueException ? -613 : e instanceof AttributeInUseException ? -614
                : e instanceof ContextNotEmptyException ? -654 : e instanceof AuthenticationException ? -669
                : e instanceof NoPermissionException ? -672 : e instanceof CommunicationException ? -625 : -699;
        return errors.newException(code, e.getExplanation());
    }
}
