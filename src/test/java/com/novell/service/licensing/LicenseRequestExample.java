/*
 * Everything after the envelope is printed runs against the stub directory server started here.
 * The session chain opens a server session and authenticates an identity on it, and only then is
 * the licence provider fetched and asked for one unit.
 */
package com.novell.service.licensing;

import com.novell.java.security.Identity;
import com.novell.service.security.Password;
import com.novell.service.session.Authenticatable;
import com.novell.service.session.SessionEnv;
import com.novell.service.session.SessionManagerFactory;
import com.novell.service.session.nds.NDSInitialSession;
import com.novell.stubs.DirectoryServer;

/**
 * The licensing client: reads an envelope file (argument, default the test one) into its
 * certificates, then logs admin in to SERVER1 and asks the licence server there for a licence.
 */
public class LicenseRequestExample
{
    public static void main(String[] args) throws Exception
    {
        // The default path is relative, so it resolves only when run from the project root.
        NLSEnvelope env = new NLSEnvelope(args.length > 0 ? args[0] : "src/test/resources/licensing/netware.nlf");
        System.out.println(env + "valid: " + env.isValid());

        DirectoryServer.start(0);
        // The session manager gives the initial directory session, which opens the session to
        // SERVER1; that session is used as an Authenticatable to create the identity.
        Authenticatable server = (Authenticatable) SessionManagerFactory.getSessionManager(new SessionEnv())
            .getSession(NDSInitialSession.class.getName()).getSession("SERVER1");
        Identity admin = server.createIdentity("admin.novell");
        admin.authenticate(new Password("novell"));

        LicenseProvider lp = LicenseProvider.getLicenseProvider();
        System.out.println("licence server found on " + lp.getSession().getDomainName());
        try
        {
            LicenseCredential lc = lp.requestLicense(new ProductInfo("Novell", "NetWare Server", "650"), 1, "example");
            System.out.println("granted " + lc.getTotalUnitsGranted() + " units");
        }
        catch (NLSException refused)
        {
            System.out.println("refused: " + refused.getMessage());
        }
        DirectoryServer.stop();
    }
}
