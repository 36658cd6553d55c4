/*
 * In processRequest the order is fixed: log-in or log-out, then the main page instance and the
 * gadget list, then any action for the named instance, and only then the page, so the output shows
 * the action's effects. Gadget instances are cached in the session keyed by DN, and a successful
 * log-in or a log-out drops that cache so the gadgets are rebuilt. Synchronous gadgets are written
 * in list order, asynchronous ones run on GadgetGetDataThreads started after that loop, and those
 * the thread list reports as timed out are written last with a fixed text.
 */
package com.novell.nps.gadgetManager;

import com.novell.nps.PortalServlet;
import com.novell.nps.authentication.AuthenticationManager;
import com.novell.nps.authentication.PortalConnection;
import com.novell.nps.authentication.PortalDirectoryException;
import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.configManager.GadgetConfig;
import com.novell.nps.debug.Debug;
import com.novell.nps.event.GadgetHitGadgetEvent;
import com.novell.nps.event.GadgetHitSchemeEvent;
import com.novell.nps.event.PortalEventManager;
import com.novell.nps.i18n.ResourceFileMap;
import com.novell.nps.sessionManager.PortalSession;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

/**
 * Builds the portal page of a request: handles log-in and log-out (parameter PortalAction), passes
 * a request naming a gadget instance (GADGETINSTANCE, ACTION) to that gadget, then writes the main
 * page gadget and the data of every gadget of System.Gadgets, slow ones fetched on their own
 * threads.
 */
public class GadgetManager
{
    private static final String DT = "GadgetManager";
    /**
     * A request attribute rather than a session one, so a failed log-in is flagged for this
     * request only; BrandingAreaGadget reads it.
     */
    static final String LOGIN_FAILED = "GadgetManager.LoginFailed";
    /**
     * Session attribute holding a Hashtable from gadget DN to GadgetInfo.
     */
    static final String SESSION_GADGETS = "GadgetManager.Gadgets";
    /**
     * Session attribute for the main page instance, which log-in and log-out leave in place,
     * unlike the gadget cache.
     */
    static final String SESSION_MAIN = "GadgetManager.MainPage";
    static final String MAIN_PAGE_DN = "System.GadgetManagerMainPageGadgetInstanceClass";

    /**
     * Set by init and null until init has run.
     */
    private static ResourceFileMap s_systemMap = null;

    public GadgetManager()
    {
    }

    /** Reads the portal's locales (System.Locales), makes the package folder, drops deleted gadgets' files. */
    public void init()
    {
        s_systemMap = new ResourceFileMap(ConfigManager.getSetting("System.Locales"));
        // mkdirs also creates missing parent folders and simply returns false when the folder
        // already exists.
        new File(PortalServlet.getRealPath("/portal/packages/")).mkdirs();
        try
        {
            // A directory failure here is only logged, so start-up carries on.
            GadgetInstaller.CleanupDeletedGadgets(AuthenticationManager.getSystemConnection());
        }
        catch (PortalDirectoryException e)
        {
            Debug.log(DT, 1, e);
        }
    }

    public static ResourceFileMap getSystemResourceFileMap()
    {
        return s_systemMap;
    }

    /** The locales of the resource files installed with the gadget under portal/gadgets. */
    public static ResourceFileMap getGadgetResourceFileMap(GadgetInstance instance)
    {
        // Needs an instance that has an assignment; its instance class string is appended directly
        // to the real path of /portal/gadgets/.
        String code = instance.getGadgetAssignment().getGadgetInstanceClass();
        return new ResourceFileMap(new File(PortalServlet.getRealPath("/portal/gadgets/") + code));
    }

    /**
     * writeGadget fetches each synchronous part through this method.
     */
    public static void callGetData(GadgetInstance instance, HttpServletRequest req, BufferedWriter out, Document domTree)
        throws GadgetInstanceException
    {
        instance.getData(req, out);
    }

    public void processRequest(HttpServletRequest req, HttpServletResponse res, PortalSession session)
        throws IOException
    {
        // Stores the port of the current request for GadgetInstaller, overwritten on every
        // request.
        GadgetInstaller.m_localPort = req.getServerPort();
        String portalAction = req.getParameter("PortalAction");
        if ("Login".equals(portalAction))
        {
            // A successful log-in drops the cached gadgets so they are rebuilt for the new user,
            // while a failure only flags this request.
            if (AuthenticationManager.login(session, req.getParameter("username"), req.getParameter("password")))
                session.removeAttribute(SESSION_GADGETS);
            else
                req.setAttribute(LOGIN_FAILED, Boolean.TRUE);
        }
        else if ("Logout".equals(portalAction))
        {
            AuthenticationManager.logout(session);
            session.removeAttribute(SESSION_GADGETS);
        }

        GadgetInstance main = (GadgetInstance) session.getAttribute(SESSION_MAIN);
        if (main == null)
        {
            // Made once per session through DefaultGadgetImpl with a null config and reused on
            // every later request.
            main = new DefaultGadgetImpl().createGadgetInstance(new GadgetAssignment("MainPage", MAIN_PAGE_DN, null), session);
            session.setAttribute(SESSION_MAIN, main);
        }
        Vector gadgets = getGadgets(session);

        String target = req.getParameter("GADGETINSTANCE");
        // Without a GADGETINSTANCE parameter the loop does nothing; ids come from one shared
        // counter, so at most one instance matches, though the scan still runs to the end.
        for (int i = 0; target != null && i < gadgets.size(); i++)
        {
            GadgetInstance gi = ((GadgetInfo) gadgets.elementAt(i)).getGadgetInstance();
            if (target.equals(gi.getGadgetInstanceID()))
            {
                String action = req.getParameter("ACTION");
                // The event is posted before the action runs, so listeners see the hit before the
                // gadget changes anything; scheme gadgets get the scheme event instead.
                if (gi instanceof ObjectSchemeGadget)
                    PortalEventManager.postEvent(new GadgetHitSchemeEvent(session, gi.getGadgetAssignment(), action));
                else
                    PortalEventManager.postEvent(new GadgetHitGadgetEvent(session, gi.getGadgetAssignment(), action));
                try
                {
                    gi.processAction(action, req);
                }
                catch (GadgetInstanceException e)
                {
                    // A failing action is logged and the page is still written.
                    Debug.log(DT, 1, e);
                }
            }
        }

        res.setContentType("text/html; charset=UTF-8");
        // Output is buffered, so nothing reaches the client until the buffer fills or the final
        // flush.
        BufferedWriter out = new BufferedWriter(res.getWriter());
        out.write("<html><head><title>" + ConfigManager.getSingleSetting("System.PortalTitle", "Portal")
                  + "</title></head><body>\n");
        // The main page frame is always written first, before any gadget.
        writeGadget(main, req, out);

        GadgetGetDataThreadList list = new GadgetGetDataThreadList();
        Vector threads = new Vector();
        for (int i = 0; i < gadgets.size(); i++)
        {
            GadgetInfo info = (GadgetInfo) gadgets.elementAt(i);
            if (info.isAsynchronous())
            {
                GadgetGetDataThread t = new GadgetGetDataThread(list, info, req);
                list.addWaiting(t);
                threads.addElement(t);
            }
            else
            {
                // Each synchronous gadget is written in place and timed, and the elapsed
                // milliseconds go back into its GadgetInfo.
                long start = System.currentTimeMillis();
                writeGadget(info.getGadgetInstance(), req, out);
                info.setLastResponseTime(System.currentTimeMillis() - start);
            }
        }
        // Threads start only after every synchronous gadget has been written, so their results are
        // added after those frames.
        for (int i = 0; i < threads.size(); i++)
            ((GadgetGetDataThread) threads.elementAt(i)).start();
        // Waits only when threads were started; a null from getNextReady just means the loop asks
        // again.
        while (!threads.isEmpty() && !list.isFinished())
        {
            GadgetGetDataThread t = list.getNextReady();
            if (t != null)
                writeGadgetFrame(t.getGadgetInstance(), t.getStringWriter().toString(), out);
        }
        // Threads still reported as timed out are marked on their GadgetInfo and get a fixed text
        // in place of their data.
        while (list.hasMoreTimedOut())
        {
            GadgetGetDataThread t = list.getNextTimedOut();
            t.getGadgetInfo().setTimedOut(true);
            writeGadgetFrame(t.getGadgetInstance(), "Timed out", out);
        }
        out.write("</body></html>\n");
        out.flush();
    }

    private void writeGadget(GadgetInstance gi, HttpServletRequest req, BufferedWriter out) throws IOException
    {
        // Data goes to a buffer first, so a gadget that throws part way still yields a complete
        // frame holding what it had written.
        java.io.StringWriter sw = new java.io.StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);
        try
        {
            callGetData(gi, req, bw, null);
        }
        catch (GadgetInstanceException e)
        {
            Debug.log(DT, 1, e);
        }
        // Without this flush, text still held in bw would be missing from sw.
        bw.flush();
        writeGadgetFrame(gi, sw.toString(), out);
    }

    private void writeGadgetFrame(GadgetInstance gi, String data, BufferedWriter out) throws IOException
    {
        // The div id is the instance id, the same value a request must send as GADGETINSTANCE to
        // reach that gadget.
        out.write("<div class=\"gadget\" id=\"" + gi.getGadgetInstanceID() + "\">" + data + "</div>\n");
    }

    /**
     * The session's gadget instances, one for each gadget of System.Gadgets that could be made. A
     * gadget whose package is being updated, or that failed, is tried again on the next request.
     */
    private Vector getGadgets(PortalSession session)
    {
        Hashtable made = (Hashtable) session.getAttribute(SESSION_GADGETS);
        if (made == null)
        {
            made = new Hashtable();
            session.setAttribute(SESSION_GADGETS, made);
        }
        Vector gadgets = new Vector();
        // The result follows the order of ConfigManager.getGadgetDNList and leaves out gadgets
        // that could not be made.
        Enumeration e = ConfigManager.getGadgetDNList().elements();
        while (e.hasMoreElements())
        {
            String dn = (String) e.nextElement();
            GadgetInfo info = (GadgetInfo) made.get(dn);
            if (info == null)
            {
                info = makeGadget(dn, session);
                // Left out of the cache, so it is tried again on the next request.
                if (info == null)
                    continue;
                made.put(dn, info);
            }
            gadgets.addElement(info);
        }
        return gadgets;
    }

    private GadgetInfo makeGadget(String dn, PortalSession session)
    {
        try
        {
            PortalConnection sysCon = AuthenticationManager.getSystemConnection();
            // While the gadget is not reported as updated, no instance is made and null is
            // returned.
            if (!GadgetInstaller.isGadgetUpdated(dn, sysCon))
                return null;
            GadgetConfig config = new GadgetConfig(sysCon, dn, ConfigManager.getPCOID());
            // Falls back to the DN when bhName is missing, so the assignment always has a name for
            // the base getData to write.
            String name = config.getGadgetName() != null ? config.getGadgetName() : dn;
            Gadget gadget = new DefaultGadgetImpl();
            gadget.setGadgetDN(dn);
            gadget.init(config);
            GadgetInstance gi = gadget.createGadgetInstance(new GadgetAssignment(name, dn, config), session);
            // A null instance from createGadgetInstance is treated like a failure and not cached.
            return gi == null ? null : new GadgetInfo(gi);
        }
        catch (PortalDirectoryException e)
        {
            // Directory errors are logged for this gadget only, and the rest of the page is still
            // built.
            Debug.log(DT, 1, "Gadget " + dn + ": " + e.getMessage());
            return null;
        }
    }
}
