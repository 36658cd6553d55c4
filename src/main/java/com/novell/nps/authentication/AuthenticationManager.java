package com.novell.nps.authentication;

import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.debug.Debug;
import com.novell.nps.event.PortalEventManager;
import com.novell.nps.event.PortalLoginEvent;
import com.novell.nps.event.PortalLogoutEvent;
import com.novell.nps.sessionManager.PortalSession;

import java.util.Hashtable;

/**
 * Log-in of portal users against the directory (settings Directory.Host, Directory.Port (default: the
 * directory stand-in's port, system property directory.port), Directory.UserBase), the portal's own
 * directory connection (Directory.AdminDN, Directory.AdminPassword), and the credentials users keep
 * for other sites in their session's secret store.
 */
public class AuthenticationManager
{
    private static final String DT = "AuthenticationManager";
    static final String SECRET_STORE = "AuthenticationManager.SecretStore";
    static final String USER_CONNECTION = "AuthenticationManager.Connection";

    /**
     * This is the shared connection bound as Directory.AdminDN. It is made on first use, dropped
     * by init, and guarded by the class lock.
     */
    private static PortalConnection s_sysCon = null;

    /**
     * Closes the shared connection, so the next getSystemConnection binds again with the current
     * settings.
     */
    public static synchronized void init()
    {
        if (s_sysCon != null)
            s_sysCon.close();
        s_sysCon = null;
    }

    private static PortalConnection connect(String dn, String password) throws PortalDirectoryException
    {
        // Settings are read on every call, so a changed host or port applies from the next
        // connection on.
        return new PortalConnection(
            ConfigManager.getSingleSetting("Directory.Host", "127.0.0.1"),
            ConfigManager.getSingleIntSetting("Directory.Port", Integer.getInteger("directory.port", 389).intValue()), dn, password);
    }

    /**
     * If the bind throws, s_sysCon stays null and the next call tries again. With neither admin
     * setting, the bind is anonymous.
     */
    public static synchronized PortalConnection getSystemConnection() throws PortalDirectoryException
    {
        if (s_sysCon == null)
            s_sysCon = connect(ConfigManager.getSingleSetting("Directory.AdminDN", null),
                               ConfigManager.getSingleSetting("Directory.AdminPassword", null));
        return s_sysCon;
    }

    /**
     * Binds to the directory as the user named name with the password; on success the session is
     * logged in as that user and a PortalLoginEvent is posted. An empty password is refused, since
     * the directory would take it as an anonymous bind.
     */
    public static boolean login(PortalSession session, String name, String password)
    {
        if (name == null || name.length() == 0 || password == null || password.length() == 0)
            return false;
        try
        {
            // A name that matches no user, or several users, fails the log-in.
            String dn = getSystemConnection().findUserDN(
                ConfigManager.getSingleSetting("Directory.UserBase", ""), name);
            if (dn == null)
                return false;
            // Binding as the user checks the password. The old user is logged out only after this
            // succeeds, so a wrong password leaves the session as it was.
            PortalConnection userCon = connect(dn, password);
            logout(session);
            session.setAttribute(USER_CONNECTION, userCon);
            session.setUser(name);
        }
        catch (PortalDirectoryException e)
        {
            Debug.log(DT, 2, "Login of " + name + " failed: " + e.getMessage());
            return false;
        }
        // Posted only after the session holds the new user.
        PortalEventManager.postEvent(new PortalLoginEvent(session));
        return true;
    }

    public static void logout(PortalSession session)
    {
        // A session with no user has nothing to close and posts no event.
        if (session.getUserName() == null)
            return;
        // Posted while the session still holds the user, its connection and its store.
        PortalEventManager.postEvent(new PortalLogoutEvent(session));
        PortalConnection userCon = (PortalConnection) session.getAttribute(USER_CONNECTION);
        if (userCon != null)
            userCon.close();
        session.removeAttribute(USER_CONNECTION);
        // Dropping the store discards every credential the user kept for other sites.
        session.removeAttribute(SECRET_STORE);
        session.setUser(null);
    }

    private static Hashtable getStore(PortalSession session)
    {
        Hashtable store = (Hashtable) session.getAttribute(SECRET_STORE);
        if (store == null)
        {
            store = new Hashtable();
            session.setAttribute(SECRET_STORE, store);
        }
        return store;
    }

    /**
     * Gadgets of one class share entries, whatever their instance.
     */
    private static String key(SecretStoreGadget gadget, String site, String tag)
    {
        return gadget.getClass().getName() + "|" + site + "|" + tag;
    }

    /** Keeps credentials of the given type (e.g. "Basic") for a site, for every gadget. */
    public static void setCredentials(PortalSession session, String type, String site, BasicCredentials cred)
    {
        getStore(session).put(type + "|" + site, cred);
    }

    public static void setCredentials(PortalSession session, SecretStoreGadget gadget, String site,
                                      BasicCredentials cred, String tag)
    {
        getStore(session).put(key(gadget, site, tag), cred);
    }

    /** The gadget's credentials for the site, or null. */
    public static Object getCredentials(PortalSession session, SecretStoreGadget gadget, String site, String tag)
    {
        return getStore(session).get(key(gadget, site, tag));
    }

    /** The "Basic" credentials kept for a site, or null. */
    public static BasicCredentials getBasicCredentials(PortalSession session, String site)
    {
        return (BasicCredentials) getStore(session).get("Basic|" + site);
    }

    /**
     * Removes every tag of the gadget class for the site. Removing while enumerating works because
     * Hashtable's keys() enumeration is not fail-fast.
     */
    public static void removeSecretStore(PortalSession session, SecretStoreGadget gadget, String site)
    {
        Hashtable store = getStore(session);
        String prefix = gadget.getClass().getName() + "|" + site + "|";
        java.util.Enumeration e = store.keys();
        while (e.hasMoreElements())
        {
            String k = (String) e.nextElement();
            if (k.startsWith(prefix))
                store.remove(k);
        }
    }
}
