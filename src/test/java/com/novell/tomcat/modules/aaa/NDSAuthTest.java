/*
 * Checks NDSAuth's authorize and setPath against the in-process directory server and the test
 * volumes under /aaa/volumes. Class setup starts the directory and sets server.name and
 * server.volumes before any NDSAuth is built, so every instance sees the same server and volumes.
 * Each test builds its own NDSAuth through auth, which sets the path before engineInit. Requests
 * come from NDSAuthExample.request and ask for the single admin role. authorize returns 0 when it
 * grants and -1 when it refuses.
 */
package com.novell.tomcat.modules.aaa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.novell.stubs.DirectoryServer;

import java.io.File;

import org.apache.tomcat.core.ContextManager;
import org.apache.tomcat.core.Request;
import org.apache.tomcat.core.Response;
import org.apache.tomcat.core.ServerSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class NDSAuthTest {
    /**
     * The roles every authorize call asks for; on success the request's user roles equal this
     * array.
     */
    static final String[] ADMIN = { "admin" };

    @BeforeClass
    public static void startDirectory() throws Exception {
        DirectoryServer.start(0);
        System.setProperty("server.name", "SERVER1");
        System.setProperty("server.volumes", new File(NDSAuthTest.class.getResource("/aaa/volumes").toURI()).getPath());
    }

    @AfterClass
    public static void stopDirectory() {
        DirectoryServer.stop();
    }

    static NDSAuth auth(String path) throws Exception {
        NDSAuth auth = new NDSAuth();
        auth.setPath(path);
        // Here the path is set before engineInit, so a relative path resolves against the default
        // home, as the last check of setPathFormsGiveTheFileSystemName shows.
        auth.engineInit(new ContextManager());
        return auth;
    }

    static int authorize(NDSAuth auth, Request req) {
        return auth.authorize(req, new Response(), ADMIN);
    }

    @Test
    public void adminWithRightsGetsRoleOthersAreRefused() throws Exception {
        NDSAuth auth = auth("conf/nwserver.xml");
        Request admin = NDSAuthExample.request("admin.novell", "novell");
        assertEquals(0, authorize(auth, admin));
        assertArrayEquals(ADMIN, admin.getUserRoles());

        // jsmith logs in but has only the Create right on conf: none of read, write, file scan
        Request jsmith = NDSAuthExample.request("jsmith.novell", "secret");
        assertEquals(-1, authorize(auth, jsmith));
        assertNull(jsmith.getUserRoles());
        // A refused login leaves no session entry under the user's name.
        assertNull(jsmith.getSession(false).getAttribute("jsmith.novell"));

        assertEquals(-1, authorize(auth, NDSAuthExample.request("admin.novell", "wrong")));
        assertEquals(-1, authorize(auth, NDSAuthExample.request(null, null)));
        // a user with no password in the header cannot log in
        Request noPassword = NDSAuthExample.request("admin.novell", "x");
        // The header is replaced by a bare "Basic" with no encoded credentials, while the remote
        // user that request set stays in place.
        noPassword.setHeader("Authorization", "Basic");
        assertEquals(-1, authorize(auth, noPassword));
    }

    @Test
    public void sessionSkipsLoginOnlyForTheSamePath() throws Exception {
        NDSAuth auth = auth("SYS:/tomcat/33/conf/nwserver.xml");
        Request first = NDSAuthExample.request("admin.novell", "novell");
        assertEquals(0, authorize(auth, first));
        ServerSession session = first.getSession(false);
        // On success the session maps the user name to the path in its FileSystem form; for
        // example, SYS:/tomcat/33/conf/nwserver.xml is stored as
        // FileSystem/SYS/tomcat/33/conf/nwserver.xml.
        assertEquals("FileSystem/SYS/tomcat/33/conf/nwserver.xml", session.getAttribute("admin.novell"));

        // a later request of the session is not logged in again
        Request again = NDSAuthExample.request("admin.novell", "wrong");
        again.setSession(session);
        // The wrong password still passes, because the session entry holds the current path.
        assertEquals(0, authorize(auth, again));

        // after the path changed, the session's entry is dropped and the path checked: a missing file is refused
        auth.setPath("SYS:tomcat/33/conf/missing.xml");
        Request missing = NDSAuthExample.request("admin.novell", "novell");
        missing.setSession(session);
        // The stored path no longer matches, so the entry is removed and the missing file refuses
        // the request even though the password is right.
        assertEquals(-1, authorize(auth, missing));
        assertNull(session.getAttribute("admin.novell"));
    }

    @Test
    public void setPathFormsGiveTheFileSystemName() throws Exception {
        NDSAuth auth = auth("SYS:/tomcat/x");
        // The volume forms all give FileSystem/VOL/...: a slash after the colon or none, and
        // backslashes or slashes, end up the same. A path with no volume takes SYS, and one
        // already in FileSystem form is kept as it is.
        assertEquals("FileSystem/SYS/tomcat/x", auth.getPath());
        auth.setPath("SYS:tomcat\\x");
        assertEquals("FileSystem/SYS/tomcat/x", auth.getPath());
        auth.setPath("/tomcat/x");
        assertEquals("FileSystem/SYS/tomcat/x", auth.getPath());
        auth.setPath("FileSystem/VOL1/x");
        assertEquals("FileSystem/VOL1/x", auth.getPath());
        // relative to the engine's home, after engineInit
        ContextManager cm = new ContextManager();
        // An engine home with a volume and a backslash, DATA:\web, makes conf/x.xml resolve to
        // FileSystem/DATA/web/conf/x.xml.
        cm.setHome("DATA:\\web");
        auth.engineInit(cm);
        auth.setPath("conf/x.xml");
        assertEquals("FileSystem/DATA/web/conf/x.xml", auth.getPath());
        // before it, the default home
        assertEquals("FileSystem/SYS/tomcat/33/conf/x.xml", auth("conf/x.xml").getPath());
    }
}
