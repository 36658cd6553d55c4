/*
 * Stands in for PKIWrap, the Java face of the native certificate library (the PKI services of the
 * directory): the Security container's objects, the organizational certificate authority and the
 * servers' key material objects, in the directory stand-in. The library's session logs in to the tree
 * (DSLogin: a bind as the user). The CA keeps its data in its object (cn=<name>,cn=Security: its key pair
 * and self-signed certificate, Host Server); certificates are issued with BouncyCastle. Results are the
 * directory's codes: 0, -601 no such entry, -603 no such attribute, -606 entry already exists, -669 failed
 * authentication, -672 no access, -1230 another server holds the organizational CA.
 * The native code fills the java.lang.Integer objects its callers hand in as out parameters (the callers
 * read them back with intValue()): this stand-in writes their value in place the same way.
 */
package com.novell.security.japi.pki;

import com.novell.admin.ndssnapins.classes.pki.AltSubjectName;
import com.novell.admin.ndssnapins.classes.pki.CertExtAltNames;
import com.novell.admin.ndssnapins.classes.pki.CertExtBasicConstraints;
import com.novell.admin.ndssnapins.classes.pki.CertExtKeyUsage;
import com.novell.admin.ndssnapins.classes.pki.CertExtension;
import com.novell.service.nds.naming.NdsInitialContextFactory;

import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Vector;

public class PKIWrap
{
    private static String treeName;
    private static LDAPConnection conn;
    private static long minValidFrom, maxValidTo;
    /** The certificates the last GetCertificates fetched (DER). */
    private static Vector certificates = new Vector();

    public static void SetTreeName(String name)
    {
        treeName = name;
    }

    /** Logs in to the tree SetTreeName named. */
    public static int DSLogin(String user, String password)
    {
        DSLogout();
        if (treeName == null || !treeName.equalsIgnoreCase(System.getProperty("directory.tree", "NOVELL_TREE")))
            return -601;
        try
        {
            LDAPConnection c = NdsInitialContextFactory.connect();
            try
            {
                c.bind(NdsInitialContextFactory.toDN(user), password);
            }
            catch (LDAPException e)
            {
                c.close();
                throw e;
            }
            conn = c;
            return 0;
        }
        catch (LDAPException e)
        {
            return code(e);
        }
    }

    public static void DSLogout()
    {
        if (conn != null)
            conn.close();
        conn = null;
    }

    /** Asks a server what its PKI service offers: the validity bounds its CA sets. */
    public static int GetServerInfo(String serverDN, int flags)
    {
        try
        {
            server(serverDN);
            SearchResultEntry ca = findCA(null);
            X509CertificateHolder cert = ca == null ? null : new X509CertificateHolder(ca.getAttributeValueBytes("nDSPKIPublicKeyCertificate"));
            minValidFrom = cert == null ? 0 : cert.getNotBefore().getTime() / 1000;
            maxValidTo = cert == null ? Integer.MAX_VALUE : cert.getNotAfter().getTime() / 1000;
            return 0;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    /** Key generation algorithms: 1 RSA. */
    public static int KeyGenAlgs()
    {
        return 1;
    }

    /** Signature algorithms: 4 SHA-1, 2 MD5 (with RSA). */
    public static int SignAlgs()
    {
        return 4 | 2;
    }

    public static long MinValidFromTime()
    {
        return minValidFrom;
    }

    public static long MaxValidToTime()
    {
        return maxValidTo;
    }

    public static int GetMaxSigningKeySize(int keyGenAlgs, Integer size)
    {
        return keySize(keyGenAlgs, size, 2048);
    }

    public static int GetMaxKeyEncryptKeySize(int keyGenAlgs, Integer size)
    {
        return keySize(keyGenAlgs, size, 2048);
    }

    public static int GetMaxDataEncryptKeySize(int keyGenAlgs, Integer size)
    {
        return keySize(keyGenAlgs, size, 128);
    }

    /** The server's clock (seconds since 1970); a CA's name asks its host server. */
    public static int GetServerUTCTime(String dn, Integer time)
    {
        try
        {
            if (entry(dn) == null)
                return -601;
            setOut(time, (int) (System.currentTimeMillis() / 1000));
            return 0;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    /** The organizational CA's typed name (CN=name.CN=Security), or -601 when the tree has none. */
    public static int FindOrganizationalCA(String[] caDN)
    {
        try
        {
            SearchResultEntry ca = findCA(null);
            if (ca == null)
                return -601;
            caDN[0] = typed(ca.getParsedDN());
            return 0;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    public static int GetHostServerDN(String caDN, String[] hostDN)
    {
        try
        {
            Entry ca = entry(caDN);
            if (ca == null)
                return -601;
            if (ca.getAttributeValue("hostServer") == null)
                return -603;
            hostDN[0] = untyped(new DN(ca.getAttributeValue("hostServer")));
            return 0;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    public static int CreateSecurityObject()
    {
        return add(new Entry("cn=Security", new Attribute("objectClass", "securityContainer")));
    }

    public static int CreateKeyAccessPartitionObject(String dn)
    {
        try
        {
            return add(new Entry(NdsInitialContextFactory.toDN(dn), new Attribute("objectClass", "sASKeyAccessPartition")));
        }
        catch (LDAPException e)
        {
            return code(e);
        }
    }

    /** The key list (W0) with the server holding its key; one already there keeps its key server. */
    public static int CreateSDKeyListObject(String dn, String serverDN, String[] keyServerDN)
    {
        try
        {
            Entry list = entry(dn);
            if (list == null)
            {
                int result = add(new Entry(NdsInitialContextFactory.toDN(dn), new Attribute("objectClass", "nDSPKISDKeyList"),
                    new Attribute("nDSPKISDKeyServerDN", server(serverDN).getDN())));
                if (result != 0)
                    return result;
                list = entry(dn);
            }
            keyServerDN[0] = untyped(new DN(list.getAttributeValue("nDSPKISDKeyServerDN")));
            return 0;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    /** The server's SAS service object, "SAS Service - <server>" in the server's context. */
    public static int CreateSASServiceObject(String serverName, String serverContext)
    {
        try
        {
            Entry server = server(serverName + "." + serverContext);
            return add(new Entry(new DN(new RDN("cn", "SAS Service - " + serverName), server.getParsedDN().getParent()),
                new Attribute("objectClass", "sASService"), new Attribute("hostServer", server.getDN())));
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    /**
     * Creates the organizational CA on the signing server: a key pair and a self-signed certificate.
     * When the tree has a CA already, a retry (retry 1) of this server's own creation takes it; else -1230.
     */
    public static int CreateOrganizationalCA(String signingServerDN, String caName, int keyType, int keySize,
        String subjectDN, int signAlgorithm, int dateFlags, long validFrom, long validTo, int publicKeyFlags,
        int privateKeyFlags, Object[] extensions, String[] caDN, int retry)
    {
        try
        {
            Entry server = server(signingServerDN);
            SearchResultEntry ca = findCA(null);
            if (ca != null)
            {
                if (retry == 0 || !server.getParsedDN().equals(new DN(ca.getAttributeValue("hostServer"))))
                    return -1230;
                caDN[0] = typed(ca.getParsedDN());
                return 0;
            }
            KeyPair keys = keyPair(keyType, keySize);
            X500Name subject = x500(subjectDN);
            byte[] cert = issue(subject, keys.getPublic(), subject, keys.getPrivate(), signAlgorithm, validFrom, validTo, extensions);
            DN dn = new DN(new RDN("cn", caName), new DN("cn=Security"));
            int result = add(new Entry(dn, new Attribute("objectClass", "nDSPKICertificateAuthority"),
                new Attribute("hostServer", server.getDN()), new Attribute("nDSPKISubjectName", subjectDN),
                new Attribute("nDSPKIPublicKeyCertificate", cert), new Attribute("nDSPKIPrivateKey", keys.getPrivate().getEncoded())));
            if (result == 0)
                caDN[0] = typed(dn);
            return result;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    /**
     * Creates a server's key material object "<certName> - <server>" in the context: a key pair and a
     * certificate the organizational CA on caHostServerDN signs, with the CA's certificate as its chain.
     */
    public static int CreateKMO(String targetServerDN, String caHostServerDN, String context, String certName,
        int keyType, int keySize, String subjectDN, int signAlgorithm, int dateFlags, int validFrom, int validTo,
        int keyFlags, int privateKeyFlags, Object[] extensions, String[] kmoDN)
    {
        try
        {
            Entry server = server(targetServerDN);
            SearchResultEntry ca = findCA(server(caHostServerDN).getDN());
            if (ca == null)
                return -601;
            byte[] caCert = ca.getAttributeValueBytes("nDSPKIPublicKeyCertificate");
            PrivateKey caKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(ca.getAttributeValueBytes("nDSPKIPrivateKey")));
            KeyPair keys = keyPair(keyType, keySize);
            byte[] cert = issue(x500(subjectDN), keys.getPublic(), new X509CertificateHolder(caCert).getSubject(), caKey,
                signAlgorithm, validFrom, validTo, extensions);
            DN dn = new DN(new RDN("cn", certName + " - " + server.getParsedDN().getRDN().getAttributeValues()[0]),
                new DN(NdsInitialContextFactory.toDN("x." + context)).getParent());
            int result = add(new Entry(dn, new Attribute("objectClass", "nDSPKIKeyMaterial"),
                new Attribute("hostServer", server.getDN()), new Attribute("nDSPKISubjectName", subjectDN),
                new Attribute("nDSPKIPublicKeyCertificate", cert), new Attribute("nDSPKIPrivateKey", keys.getPrivate().getEncoded()),
                new Attribute("nDSPKICertificateChain", caCert)));
            if (result == 0)
                kmoDN[0] = typed(dn);
            return result;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    /** Fetches an object's certificate and its chain from the server (the root, self-signed, last). */
    public static int GetCertificates(String serverDN, String objectDN, int flags)
    {
        try
        {
            server(serverDN);
            Entry object = entry(objectDN);
            if (object == null)
                return -601;
            certificates.clear();
            certificates.add(object.getAttributeValueBytes("nDSPKIPublicKeyCertificate"));
            byte[][] chain = object.getAttributeValueByteArrays("nDSPKICertificateChain");
            for (int i = 0; chain != null && i < chain.length; i++)
                certificates.add(chain[i]);
            return 0;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    /** The index of the self-signed certificate among the fetched ones, or -1. */
    public static int RootCertIndex()
    {
        try
        {
            for (int i = 0; i < certificates.size(); i++)
            {
                X509CertificateHolder cert = new X509CertificateHolder((byte[]) certificates.get(i));
                if (cert.getSubject().equals(cert.getIssuer()))
                    return i;
            }
        }
        catch (java.io.IOException e)
        {
        }
        return -1;
    }

    public static byte[] GetRootCert(int index)
    {
        return index >= 0 && index < certificates.size() ? (byte[]) certificates.get(index) : null;
    }

    /** The organizational CA's self-signed certificate (the tree's trusted root), or null. */
    public static byte[] GetSelfSignedCert()
    {
        try
        {
            SearchResultEntry ca = findCA(null);
            return ca == null ? null : ca.getAttributeValueBytes("nDSPKIPublicKeyCertificate");
        }
        catch (LDAPException e)
        {
            return null;
        }
    }

    /** Stores the fetched certificates as the chain of the key material object (its full name). */
    public static int StoreCertificates(String serverDN, String kmoName, int storeType, int rootFlags, byte[] label)
    {
        try
        {
            server(serverDN);
            byte[][] values = (byte[][]) certificates.toArray(new byte[certificates.size()][]);
            return conn().modify(NdsInitialContextFactory.toDN(kmoName),
                new Modification(ModificationType.REPLACE, "nDSPKICertificateChain", values)).getResultCode() == ResultCode.SUCCESS ? 0 : -699;
        }
        catch (Exception e)
        {
            return code(e);
        }
    }

    // ---------------------------------------------------------------- the library's inside

    private static LDAPConnection conn() throws LDAPException
    {
        if (conn == null)
            throw new LDAPException(ResultCode.INSUFFICIENT_ACCESS_RIGHTS, "not logged in");
        return conn;
    }

    private static Entry entry(String ndsName) throws LDAPException
    {
        return conn().getEntry(NdsInitialContextFactory.toDN(ndsName));
    }

    /** The server object of an NDS name; -601 when there is none. */
    private static Entry server(String ndsName) throws LDAPException
    {
        Entry server = entry(ndsName);
        if (server == null || !server.hasObjectClass("ncpServer"))
            throw new LDAPException(ResultCode.NO_SUCH_OBJECT, "no server " + ndsName);
        return server;
    }

    /** The organizational CA (the one hosted by hostDN, when given). */
    private static SearchResultEntry findCA(String hostDN) throws LDAPException
    {
        String filter = "(objectClass=nDSPKICertificateAuthority)";
        if (hostDN != null)
            filter = "(&" + filter + "(hostServer=" + hostDN + "))";
        return conn().searchForEntry("cn=Security", SearchScope.SUB, filter);
    }

    private static int add(Entry entry)
    {
        try
        {
            RDN rdn = entry.getParsedDN().getRDN();
            for (int i = 0; i < rdn.getAttributeNames().length; i++)
                entry.addAttribute(rdn.getAttributeNames()[i], rdn.getAttributeValues()[i]);
            conn().add(entry);
            return 0;
        }
        catch (LDAPException e)
        {
            return code(e);
        }
    }

    private static int code(Exception e)
    {
        if (!(e instanceof LDAPException))
        {
            e.printStackTrace();
            return -699;
        }
        ResultCode rc = ((LDAPException) e).getResultCode();
        if (rc == ResultCode.NO_SUCH_OBJECT)
            return -601;
        if (rc == ResultCode.ENTRY_ALREADY_EXISTS)
            return -606;
        if (rc == ResultCode.INVALID_CREDENTIALS)
            return -669;
        if (rc == ResultCode.INSUFFICIENT_ACCESS_RIGHTS)
            return -672;
        return -699;
    }

    private static int keySize(int keyGenAlgs, Integer size, int bits)
    {
        if ((keyGenAlgs & KeyGenAlgs()) == 0)
            return -1;
        setOut(size, bits);
        return 0;
    }

    /** Writes an out parameter, as the native code does. */
    private static void setOut(Integer out, int value)
    {
        try
        {
            Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            unsafe.putInt(out, unsafe.objectFieldOffset(Integer.class.getDeclaredField("value")), value);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static KeyPair keyPair(int keyType, int keySize) throws Exception
    {
        if ((keyType & KeyGenAlgs()) == 0)
            throw new LDAPException(ResultCode.UNWILLING_TO_PERFORM, "key type " + keyType);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(keySize);
        return gen.generateKeyPair();
    }

    /** A certificate of the subject's key, signed with the issuer's key; validity in seconds. */
    private static byte[] issue(X500Name subject, java.security.PublicKey key, X500Name issuer, PrivateKey issuerKey,
        int signAlgorithm, long validFrom, long validTo, Object[] extensions) throws Exception
    {
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, new BigInteger(63, new SecureRandom()),
            new Date(validFrom * 1000), new Date(validTo * 1000), subject, key);
        for (int i = 0; extensions != null && i < extensions.length; i++)
        {
            CertExtension ext = (CertExtension) extensions[i];
            if ((ext.getFlags() & CertExtension.PKI_EXTENSION_DONT_INCLUDE) != 0)
                continue;
            boolean critical = (ext.getFlags() & CertExtension.PKI_EXTENSION_CRITICAL) != 0;
            if (ext instanceof CertExtKeyUsage)
            {
                // the bits in X.509's order from the top: digitalSignature 0x8000 ... decipherOnly 0x0080
                int bits = ((CertExtKeyUsage) ext).getKeyUsage() & 0xFFFF;
                builder.addExtension(Extension.keyUsage, critical, new KeyUsage(((bits >> 8) & 0xFF) | ((bits & 0x80) << 8)));
            }
            else if (ext instanceof CertExtBasicConstraints)
            {
                CertExtBasicConstraints bc = (CertExtBasicConstraints) ext;
                boolean ca = (ext.getFlags() & CertExtension.PKI_BASIC_CONSTRAINTS_CA) != 0;
                builder.addExtension(Extension.basicConstraints, critical,
                    ca && bc.encodePathLength() ? new BasicConstraints(bc.getPathLength()) : new BasicConstraints(ca));
            }
            else if (ext instanceof CertExtAltNames)
            {
                CertExtAltNames alt = (CertExtAltNames) ext;
                GeneralName[] names = new GeneralName[alt.getNumAltNames()];
                for (int n = 0; n < names.length; n++)
                {
                    AltSubjectName name = (AltSubjectName) alt.getAltName(n);
                    names[n] = new GeneralName(name.getTypeCode(), name.getAltSubjectName());
                }
                builder.addExtension(Extension.subjectAlternativeName, critical, new GeneralNames(names));
            }
        }
        String algorithm = signAlgorithm == 4 ? "SHA1withRSA" : signAlgorithm == 2 ? "MD5withRSA" : "MD2withRSA";
        return builder.build(new JcaContentSignerBuilder(algorithm).build(issuerKey)).getEncoded();
    }

    /** An NDS typed name, leaf first (.CN=127.0.0.1.O=TREE), as an X.500 name. */
    private static X500Name x500(String ndsName)
    {
        String[] parts = (ndsName.startsWith(".") ? ndsName.substring(1) : ndsName).split("\\.(?=[A-Za-z]+=)");
        X500NameBuilder builder = new X500NameBuilder(BCStyle.INSTANCE);
        for (int i = parts.length - 1; i >= 0; i--)
        {
            int equals = parts[i].indexOf('=');
            builder.addRDN(BCStyle.INSTANCE.attrNameToOID(parts[i].substring(0, equals)), parts[i].substring(equals + 1));
        }
        return builder.build();
    }

    /** CN=name.CN=Security */
    private static String typed(DN dn)
    {
        StringBuffer sb = new StringBuffer();
        RDN[] rdns = dn.getRDNs();
        for (int i = 0; i < rdns.length; i++)
            sb.append(i > 0 ? "." : "").append(rdns[i].getAttributeNames()[0].toUpperCase()).append('=').append(rdns[i].getAttributeValues()[0]);
        return sb.toString();
    }

    /** SERVER1.novell */
    private static String untyped(DN dn)
    {
        StringBuffer sb = new StringBuffer();
        RDN[] rdns = dn.getRDNs();
        for (int i = 0; i < rdns.length; i++)
            sb.append(i > 0 ? "." : "").append(rdns[i].getAttributeValues()[0]);
        return sb.toString();
    }
}
