package com.novell.tomcat.modules.aaa;

import com.novell.stubs.DirectoryServer;

import java.io.File;

import org.apache.tomcat.core.ContextManager;
import org.apache.tomcat.core.Request;
import org.apache.tomcat.core.Response;
import org.apache.tomcat.util.buf.Base64;

/**
 * The container's part for the directory log-in module: creates NDSAuth with its path and debug
 * settings and hands it requests as the container does once its credentials step has read the
 * Basic user. Starts the directory stand-in; the server volumes are src/test/resources/aaa/volumes
 * (settings server.name, default SERVER1, and server.volumes). Argument: the path (default conf/nwserver.xml).
 */
public class NDSAuthExample {

    public static void main(String[] args) throws Exception {
        DirectoryServer.start();
        // These are set only when not given as -D options, so a run can point at other volumes.
        if (System.getProperty("server.name") == null)
            System.setProperty("server.name", "SERVER1");
        if (System.getProperty("server.volumes") == null)
            System.setProperty("server.volumes", new File(NDSAuthExample.class.getResource("/aaa/volumes").toURI()).getPath());

        NDSAuth auth = new NDSAuth();
        // The debug level comes from the "debug" system property, or 1 if it is unset.
        auth.setDebug(Integer.getInteger("debug", 1).intValue());
        auth.setPath(args.length > 0 ? args[0] : "conf/nwserver.xml");
        // setPath comes before engineInit, so a relative path resolves against the default home,
        // as NDSAuthTest shows.
        auth.engineInit(new ContextManager());

        show(auth, "admin.novell", "novell");
        show(auth, "jsmith.novell", "secret");
        show(auth, "admin.novell", "wrong");
        show(auth, null, null);
        DirectoryServer.stop();
    }

    static void show(NDSAuth auth, String user, String password) {
        Request req = request(user, password);
        // authorize returns 0 when authorized and -1 when refused. Roles stay null on a refusal.
        int result = auth.authorize(req, new Response(), new String[] { "admin" });
        String[] roles = req.getUserRoles();
        System.out.println((user == null ? "(no credentials)" : user + "/" + password) + ": "
            + (result == 0 ? "authorized" : "refused") + ", roles " + (roles == null ? "none" : String.join(",", roles)));
    }

    /** A request as the container hands it on: the Authorization header, and the user and type it names. */
    static Request request(String user, String password) {
        Request req = new Request();
        // With a null user no header is set, which is the request with no credentials.
        if (user != null) {
            req.setHeader("Authorization", "Basic " + new String(Base64.encode((user + ":" + password).getBytes())));
            req.setRemoteUser(user);
            req.setAuthType("BASIC");
        }
        return req;
    }
}
