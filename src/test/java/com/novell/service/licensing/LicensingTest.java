/*
 * Tests the licensing classes against envelope files and the DirectoryServer from
 * com.novell.stubs. The envelope tests read .nlf files through resource(), take out the first
 * certificate and check good and cut certificate bytes. The filter test compares the bytes written
 * for a compound filter with those of a single one. The licence-server tests start
 * DirectoryServer, log in through the session manager, either with login() or with a tree session,
 * and then ask LicenseProvider to find a licence server and request a licence. stop() runs after
 * each test and closes the session manager before it stops the server.
 */
package com.novell.service.licensing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.java.security.Identity;
import com.novell.service.security.Password;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionManager;
import com.novell.service.session.SessionManagerFactory;
import com.novell.service.session.nds.NDSInitialSession;
import com.novell.stubs.DirectoryServer;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Reading envelope files, and asking the seeded licence server (which refuses) for a licence. */
public class LicensingTest
{
    /**
     * The path is relative to the working directory, so the .nlf files are found only when the
     * tests run from the project root.
     */
    private static String resource(String name)
    {
        return new File("src/test/resources/licensing", name).getPath();
    }

    @Test
    public void readsEnvelopeIntoCertificates() throws Exception
    {
        NLSEnvelope env = new NLSEnvelope(resource("netware.nlf"));
        assertTrue(env.isValid());
        // The serial number and the product name are compared after trim(), so trailing blanks in
        // the stored fields don't affect the check.
        assertEquals("ENV-0001", env.getSerialNumber().trim());
        assertEquals(2, env.getTotalCertificates());
        // The certificates come back in a Vector, and element 0 is the first of the two that were
        // counted.
        EnvelopeCertificate first = (EnvelopeCertificate) env.getCertificates().elementAt(0);
        assertEquals("NetWare Server", first.getProduct().trim());
        // The raw certificate bytes are parsed again on their own, so validity and licence ID are
        // checked apart from the envelope.
        NLSCertificate cert = new NLSCertificate(first.getCertificateData());
        assertTrue(cert.isValid());
        assertEquals("SN0003", cert.getLicenseID());
    }

    @Test
    public void rejectsBrokenEnvelopeAndCertificate() throws Exception
    {
        // A malformed envelope must load without throwing, report itself invalid and hold no
        // certificates.
        NLSEnvelope broken = new NLSEnvelope(resource("broken.nlf"));
        assertFalse(broken.isValid());
        assertEquals(0, broken.getTotalCertificates());

        byte[] data = ((EnvelopeCertificate) new NLSEnvelope(resource("netware.nlf")).getCertificates().elementAt(0)).getCertificateData();
        // Only the first half of a good certificate is kept (601 bytes give 300), so the static
        // isValid must reject a truncated record.
        byte[] cut = new byte[data.length / 2];
        System.arraycopy(data, 0, cut, 0, cut.length);
        assertFalse(NLSCertificate.isValid(cut));
        try
        {
            // A default-built certificate has no data, and adding it to a fresh envelope must
            // throw NLSException; if the call returns normally, fail() is reached.
            new NLSEnvelope().addCertificate(new NLSCertificate());
            fail("an empty certificate went into an envelope");
        }
        catch (NLSException expected)
        {
        }
    }

    @Test
    public void compoundSearchFilterWritesBothFilters()
    {
        // The compound filter joins two installed-units filters with the value 1, and its second
        // filter is the same object that is also written alone below.
        SearchFilter second = new SearchFilter(Tags.LSAPI_INSTALLED_UNITS_TAG, 1, 10L);
        NLSByteArrayOutputStream both = new NLSByteArrayOutputStream();
        both.PlaceSearchFilter(new SearchFilter(new SearchFilter(Tags.LSAPI_INSTALLED_UNITS_TAG, 1, 5L), 1, second));
        NLSByteArrayOutputStream alone = new NLSByteArrayOutputStream();
        alone.PlaceSearchFilter(second);
        byte[] b = both.toByteArray(), a = alone.toByteArray();
        // The check compares the last a.length bytes of the compound output with the output for
        // the lone filter, so the second filter must be written last and unchanged.
        assertArrayEquals(a, Arrays.copyOfRange(b, b.length - a.length, b.length));
    }

    @Test
    public void licenceServerRefusesRequest() throws Exception
    {
        DirectoryServer.start(0);
        // Logging in to SERVER1 gives LicenseProvider a host session, and the next assertion
        // expects the provider to sit on that host.
        login("SERVER1");
        LicenseProvider lp = LicenseProvider.getLicenseProvider();
        assertEquals("SERVER1", lp.getSession().getDomainName());
        try
        {
            // The request asks for 1 unit of version "650". The test passes only if NLSException
            // carries the message LS_AUTHORIZATION_UNAVAILABLE.
            lp.requestLicense(new ProductInfo("Novell", "NetWare Server", "650"), 1, "licensing test");
            fail("the licence server granted a licence");
        }
        catch (NLSException refused)
        {
            assertEquals("LS_AUTHORIZATION_UNAVAILABLE", refused.getMessage());
        }
    }

    @Test
    public void findsLicenceServerByDirectorySearch() throws Exception
    {
        DirectoryServer.start(0);
        // logged in to the tree only: the licence server object above admin's context names its host
        Authenticatable tree = (Authenticatable) SessionManagerFactory.getSessionManager(new SessionEnv()).getSession("NOVELL_TREE");
        tree.createIdentity("admin.novell").authenticate(new Password("novell"));
        // This tree session is opened by the name "NOVELL_TREE" rather than through
        // NDSInitialSession as in login(), and the provider must still resolve to SERVER1.
        assertEquals("SERVER1", LicenseProvider.getLicenseProvider().getSession().getDomainName());
    }

    @Test
    public void noLicenceServerWithoutLoggedInHost() throws Exception
    {
        DirectoryServer.start(0);
        login("SERVER2");   // hosts no licence server
        try
        {
            // When the only logged-in host has no licence server, the lookup must throw with the
            // message NoLSPFoundException instead of returning a provider.
            LicenseProvider.getLicenseProvider();
            fail("found a licence server");
        }
        catch (NLSException expected)
        {
            assertEquals("NoLSPFoundException", expected.getMessage());
        }
    }

    /**
     * Opens the named server's session under the NDSInitialSession session and authenticates
     * admin.novell there, leaving that identity logged in for LicenseProvider to find.
     */
    private static void login(String server) throws Exception
    {
        SessionManager sm = SessionManagerFactory.getSessionManager(new SessionEnv());
        Authenticatable session = (Authenticatable) sm.getSession(NDSInitialSession.class.getName()).getSession(server);
        Identity id = session.createIdentity("admin.novell");
        id.authenticate(new Password("novell"));
    }

    @After
    public void stop() throws Exception
    {
        // The session manager is closed before the server stops.
        SessionManagerFactory.getSessionManager(new SessionEnv()).close();
        DirectoryServer.stop();
    }
}
