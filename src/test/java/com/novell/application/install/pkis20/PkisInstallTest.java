/*
 * Checks the certificate server product against a stub LDAP directory shared by the class. The
 * same run is applied twice. First there is no NICI foundation key: only INITNICI's error file and
 * the products.dat line appear, and no security entries are created. Then the key file and
 * NOVXENG.XLM in the module list are staged, and the second pass is checked for the LOAD lines,
 * the KAP, SAS and CA entries, a self-signed CA root exported as DER, and a server IP certificate
 * that this root signed.
 */
package com.novell.application.install.pkis20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;
import com.novell.stubs.DirectoryServer;

import com.unboundid.ldap.sdk.Entry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PkisInstallTest {
    static final String PRODUCT = "com.novell.application.install.pkis20.PkisInstallProduct";

    @BeforeClass
    public static void startDirectory() throws Exception {
        DirectoryServer.start(0);
    }

    @AfterClass
    public static void stopDirectory() {
        DirectoryServer.stop();
    }

    /**
     * Parses DER bytes with the platform X.509 factory; used for the exported root file and for
     * the certificate attribute read from the directory.
     */
    static X509Certificate certificate(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    @Test
    public void applyCreatesTheCAAndServerCertificatesAndExportsTheRoot() throws Exception {
        InstallerTestRun run = new InstallerTestRun("[NWI:NDS]\nTree Name=NOVELL_TREE\nAdmin Login Name=CN=admin\n"
            + "Admin Context=O=novell\nAdmin Password=novell\nServer Context=novell\n");
        run.write("_server/server.properties", "name=SERVER1\nip.0=127.0.0.1\nmask.0=255.255.255.0\n");

        // NICI is not set up on the server (no foundation key): INITNICI writes its error file, nothing is created
        assertTrue(run.run("pages,install,apply", PRODUCT));
        assertTrue(run.read("SYS/system/nici/initnici.err").length() > 0);
        // getEntry on the stub directory returns null, so no KAP container was made on this pass.
        assertNull(DirectoryServer.start().getEntry("cn=KAP,cn=Security"));
        assertTrue(run.read("SYS/system/products.dat").contains("PKIS\tNovell Certificate Server\t2.0\n"));

        // With the key file and NOVXENG.XLM staged, the same run is applied a second time.
        run.write("SYS/system/NICIFK", "key");
        run.write("_server/modules.txt", "NOVXENG.XLM\n");
        assertTrue(run.run("pages,install,apply", PRODUCT));
        // The four LOAD lines are appended at the end of autoexec, in this order.
        assertTrue(run.read("SYS/system/autoexec.ncf").endsWith("\nLOAD NICISDI.XLM s\nLOAD SASDFM.XLM\nLOAD SAS.NLM\nLOAD PKI.NLM\n"));
        assertNotNull(DirectoryServer.start().getEntry("cn=W0,cn=KAP,cn=Security"));
        assertNotNull(DirectoryServer.start().getEntry("cn=SAS Service - SERVER1,o=novell"));
        Entry ca = DirectoryServer.start().getEntry("cn=NOVELL_TREE Organizational CA,cn=Security");
        // The CA's hostServer names the server object in the server context given by the response
        // file.
        assertEquals("cn=SERVER1,o=novell", ca.getAttributeValue("hostServer"));

        // the exported trusted root is the CA's self-signed certificate; it signed the server's IP certificate
        X509Certificate root = certificate(Files.readAllBytes(new File(run.volumes, "SYS/public/RootCert.der").toPath()));
        assertEquals("OU=Organizational CA,O=NOVELL_TREE", root.getSubjectX500Principal().getName());
        assertEquals(root.getSubjectX500Principal(), root.getIssuerX500Principal());
        // getBasicConstraints returns Integer.MAX_VALUE for a CA certificate with no path length
        // limit, so this shows the root is such a CA.
        assertEquals(Integer.MAX_VALUE, root.getBasicConstraints());
        Entry kmo = DirectoryServer.start().getEntry("cn=SSL CertificateIP - SERVER1,o=novell");
        X509Certificate ip = certificate(kmo.getAttributeValueBytes("nDSPKIPublicKeyCertificate"));
        assertEquals("CN=127.0.0.1,O=NOVELL_TREE", ip.getSubjectX500Principal().getName());
        // verify throws unless the root's public key checks the IP certificate's signature, which
        // fails the test.
        ip.verify(root.getPublicKey());
        // The IP certificate must not expire after its issuer does.
        assertFalse(ip.getNotAfter().after(root.getNotAfter()));
        // The log holds the DNS certificate object's name, the same text AdminConfigTest stages by
        // hand.
        assertEquals("SSL CertificateDNS", run.read("SYS/etc/certserv/DNSCert.log"));
    }
}
