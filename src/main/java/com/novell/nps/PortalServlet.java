/*
 * Serves every GET and POST through one pipeline: each request is wrapped, matched to a portal
 * session, bracketed by begin and end events, and handed to the gadget manager. init must finish
 * before any request, because it creates the managers and loads configuration in a fixed order.
 * The first instance initialized is kept in a static field, and the static accessors read the
 * servlet name, context and config through it.
 */
package com.novell.nps;

import com.novell.nps.authentication.AuthenticationManager;
import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.debug.Debug;
import com.novell.nps.event.PortalEventManager;
import com.novell.nps.event.PortalRequestBeginEvent;
import com.novell.nps.event.PortalRequestEndEvent;
import com.novell.nps.event.PortalStartupEvent;
import com.novell.nps.gadgetManager.GadgetManager;
import com.novell.nps.logging.LoggingManager;
import com.novell.nps.sessionManager.DefaultPortalRequest;
import com.novell.nps.sessionManager.PortalSession;
import com.novell.nps.sessionManager.SessionManager;
import com.novell.nps.snmp.SnmpTrapManager;
import com.novell.nps.statistics.StatBroker;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* All incoming HttpServlet requests are handled by this servlet.
*
 * @see com.novell.nps.sessionManager.SessionManager
 * @see com.novell.nps.gadgetManager.GadgetManager
 * @see com.novell.nps.configManager.ConfigManager
 *
*/
public class PortalServlet extends HttpServlet{

    /**
     * Virtual path inside the web application; init turns it into a file system path with
     * ServletContext.getRealPath before loading it.
     */
    public static final String PORTAL_PROPERTIES="/WEB-INF/PortalServlet.properties";

    private SessionManager sessionMan;
    private GadgetManager  gadgetMan;
    private ConfigManager configMan;
    private StatBroker statBrok;
    private SnmpTrapManager trapMan;
    private LoggingManager  logMan;

    /**
     * Set by the first init call only and never cleared; the static accessors below throw
     * NullPointerException if they run before that init.
     */
    static PortalServlet portalServlet;

    public PortalServlet(){
        super();
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res)
         throws ServletException, IOException {
         processRequest(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res)
         throws ServletException, IOException {
         processRequest(req, res);
    }

    /**
     * The begin event is posted after the session lookup, so listeners receive the session this
     * request belongs to. An exception from gadget processing propagates before the end event is
     * posted.
     */
    void processRequest(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
        DefaultPortalRequest prt = new DefaultPortalRequest(req);
        PortalSession session = sessionMan.getSession(prt);
        PortalEventManager.postEvent(new PortalRequestBeginEvent(session));

        gadgetMan.processRequest(prt,res, session);

        PortalEventManager.postEvent(new PortalRequestEndEvent(session));
    }

    /**
     * Initializes the Portal and verifies it was installed correctly.
     *
     * @param config  ServletConfig
     * @throws ServletException
     *
    */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        // A second instance only logs this message and still runs the rest of init; the static
        // field keeps pointing at the first instance.
        if (portalServlet != null) {
            log("Error:  multiple portal servlets instanciated!");
        } else
            portalServlet = this;

        ServletContext servletContext;
        String propertiesPath;

        servletContext = config.getServletContext();

        sessionMan    = new SessionManager();
        gadgetMan     = new GadgetManager();
        configMan     = new ConfigManager();
        statBrok      = new StatBroker();
        propertiesPath = PORTAL_PROPERTIES;

        try{
            // Properties must load before Debug and ConfigManager are initialized below. On
            // failure, the message from the resource bundle gets the virtual path as argument 0
            // and the real path as argument 1, and the ServletException stops the servlet from
            // being put into service.
            ConfigManager.setProperties(servletContext.getRealPath(propertiesPath));
        } catch (Exception e){
            System.err.println(e.getLocalizedMessage());

            MessageFormat mf;
            java.util.ResourceBundle rb;
            rb = ConfigManager.getResourceBundle();
            mf = new MessageFormat(rb.getString("ErrorLoadingFileFrom"));

            String errString = mf.format(new Object[]{propertiesPath, servletContext.getRealPath(propertiesPath)});

            System.err.println(errString);
            log("Error loading properties: ",e);
            throw new ServletException(errString, e);
        }

        //initialize debug before any output functions are called
        Debug.init();
        //the trap manager is created only after debug initialization
        trapMan       = new SnmpTrapManager();
        // Runs after the trap manager exists so that the trap manager's update call on the next
        // line can follow it.
        ConfigManager.init();
        trapMan.updateSnmpTrapManager();

        logMan        = new LoggingManager();

        statBrok.init();

        // The startup event is posted after configuration, logging and statistics are set up, but
        // before the gadget, session and authentication managers are initialized.
        PortalEventManager.postEvent(new PortalStartupEvent());

        gadgetMan.init();
        sessionMan.init();

        //initialize authentication
        AuthenticationManager.init();

    }

    public void getSystemConfig(){
        //not implemented
    }

    public static String getStaticServletName(){
        return portalServlet.getServletName();
    }

    public static ServletContext getStaticServletContext(){
        return portalServlet.getServletContext();
    }

    public static ServletConfig getStaticServletConfig(){
        return portalServlet.getServletConfig();
    }

    /**
     * This method is like ServletContext.getRealPath except that if the path
     * points to a directory (ends with '/'), then adds the os directory seperator.
     *
     * @param path  an abstact virtual path naming a directory by using slash '/'
     *
     * @return the real path or <b>null</b>
     *
     * @see javax.servlet.ServletContext
     *
    */
    public static String getRealPath(String path){
       // A non-empty path that does not end in '/' is passed straight to the container with no
       // separator added; null, empty and slash-terminated paths continue below. For example,
       // "images/" might resolve to "/srv/app/images", which becomes "/srv/app/images/" with the
       // separator appended.
       if ( path != null && path.length() > 0 && path.charAt(path.length() - 1) != '/' )
             return getStaticServletContext().getRealPath(path);

       String realpath;
       realpath = getStaticServletContext().getRealPath(path);

       // A null or empty result from the container is returned unchanged, and a real path that
       // already ends in the separator is not given a second one.
       if ( realpath != null && realpath.length() > 0 && realpath.charAt(realpath.length() - 1) != File.separatorChar )
             realpath = new StringBuffer().append(realpath).append(File.separator).toString();

       return realpath;
    }

    /**
     * Returns the single PortalServlet for this Portal.
     *
     * @see javax.servlet.Servlet
     * @see javax.servlet.GenericServlet
     * @see javax.servlet.http.HttpServlet
    */
    public static PortalServlet getPortalServlet(){
         return portalServlet;
    }
}
