/*
 * Stands in for the Novell client SDK's JNDI factory of a server's name space. The environment names
 * the server (java.naming.provider.url) and the session manager (java.naming.session.manager) whose
 * NDS initial session holds the session to that server; the initial context is that server's
 * ServerDirContext. Without a session manager named, the shared one (SessionManagerFactory) holds it.
 */
package com.novell.service.server;

import com.novell.service.session.Session;
import com.novell.service.session.nds.NDSInitialSession;
import com.novell.service.session.nds.NDSServerSession;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class ServerInitialContextFactory implements InitialContextFactory {
    public Context getInitialContext(Hashtable env) throws NamingException {
        try {
            Session manager = (Session) env.get("java.naming.session.manager");
            if (manager == null)
                manager = com.novell.service.session.SessionManagerFactory.getSessionManager(null);
            return new ServerDirContext((NDSServerSession) manager.getSession(NDSInitialSession.class.getName())
                .getSession((String) env.get(Context.PROVIDER_URL)));
        } catch (Exception e) {
            NamingException ne = new NamingException(e.getMessage());
            ne.setRootCause(e);
            throw ne;
        }
    }
}
