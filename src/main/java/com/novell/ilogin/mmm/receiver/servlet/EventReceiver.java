/*
 * Receives monitoring data from observers over HTTP POST and stores it through DBAccess. A POST
 * that carries any request parameters is treated as a heartbeat and passed to a HeartbeatMonitor.
 * Any other POST body is parsed as validated XML into events that are written to the database.
 * initParms must run first: it sets up the tracer, the database connection and the heartbeat
 * monitor that doPost relies on. Heartbeat event collections reach the nested
 * HeartbeatMonitorImpl, which queues them and writes them to the same db from its own daemon
 * thread.
 */
package com.novell.ilogin.mmm.receiver.servlet;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.novell.ilogin.mmm.base.AgentCommonLogDefines;
import com.novell.ilogin.mmm.db.DBAccess;
import com.novell.ilogin.mmm.utility.hbmonitor.HeartbeatMonitor;
import com.novell.ilogin.mmm.utility.hbmonitor.HeartbeatMonitorInterface;
import com.novell.ilogin.mmm.utility.trace.TraceLevel;
import com.novell.ilogin.mmm.utility.trace.Tracer;
import com.novell.ilogin.mmm.xml.XMLParser;
import com.sun.xml.parser.Parser;
import com.sun.xml.parser.Resolver;
import com.sun.xml.parser.ValidatingParser;
import com.sun.xml.tree.XmlDocument;
import com.sun.xml.tree.XmlDocumentBuilder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Under SingleThreadModel the container never runs two requests through one instance at once, so
 * the instance fields need no locking for doPost, though the impl thread also reads db.
 */
public class EventReceiver extends HttpServlet implements
                                                      SingleThreadModel
{

    /**
     * Database access and tracer handles used...
     */
    private DBAccess db = null;
    private Tracer tracer = null;
    /**
     * whether running under debug mode or not
     */
    private boolean isDebugMode = false;
    /**
     * module/function/trace code text strings
     */
    private static final String MODULE_NAME = "EventReceiver";

    /**
     * Tracer error level
     */
    private static TraceLevel TRACER_ERROR_LEVEL = Tracer.ERROR;

    /**
     * Tracer informational level
     */
    private static TraceLevel TRACER_INFORMATIONAL_LEVEL = Tracer.INFO;

    /**
     * Tracer debug level
     */
    private static TraceLevel TRACER_DEBUG_LEVEL = Tracer.DEBUG;

    /**
     * error messages
     */
    private static final String INVALID_CONFIG_DIR = "INVALID CONFIGURATION DIRECTORY FOR EventReceiver Servlet";
    private static final String TRACER_INIT_ERROR = "Tracer Could not be initialised";

    /**
     * Constants used
     */
    private static final int DEFAULT_HTTP_SUCCESS = 200;
    private static final String DEFAULT_SUCCESS_MESSAGE = "Successfully logged events to database";
    /**
     * Every failure response uses this status, so clients tell failures apart only by the error id
     * written in the body.
     */
    private static final int DEFAULT_HTTP_ERROR_CODE = 202;
    private static final String INVALID_SCHEME = "Invalid scheme";

    /**
     * Monitor
     */
    private HeartbeatMonitor heartbeatMonitorInst = null;
    /**
     * Callback object handed to the heartbeat monitor; it holds a reference back to this servlet
     * to reach db and the tracer.
     */
    private HeartbeatMonitorImpl impl = null;
    private static String OBSERVER_HB_INI = "ObserverConfig.ini";

    private static final String RECEIVED_HEARTBEAT = "Received Heartbeat..";
    private static final String NO_HB_INI_FILE = "Could not find heartbeat initialisation file";
    private static final String NO_HB_MONITOR_INST = "Could not get heartbeat monitor instance";

    /**
     * error ids
     */
    private static final String DB_DOWN_ERROR = "1";
    /**
     * These ids are the whole response body on failure; doPost picks one from the failed step or
     * the exception type.
     */
    private static final String ERROR_GETTING_REQ = "2";
    private static final String PARSE_ERROR = "3";
    private static final String DB_ERROR = "4";
    private static final String DATA_INVALID_ERROR = "5";
    private static final String GENERIC_ERROR = "6";

    private static final String DEFAULT_DOGET_MSG = "iLogin MMM NOC Servlet";

    /**
     * The container calls this no-argument init after storing the ServletConfig, so
     * getServletConfig is usable inside initParms.
     */
    public void init() {
	initParms();
	logToTracer(TRACER_INFORMATIONAL_LEVEL, "Initialised parameters in init");
    }

    /**
     * Order matters: the tracer location must be set before getTracer, and the tracer before
     * DBAccess, which receives it. If NOCConfigDir is missing it returns at once, leaving db null
     * so every data POST is answered with DB_DOWN_ERROR.
     */
    public void initParms() {

	isDebugMode = false;
	ServletConfig config = getServletConfig();
	String configDir = config.getInitParameter("NOCConfigDir");

	if (configDir == null) {
	    System.out.println(INVALID_CONFIG_DIR);
	    return;
	}
	String mode = config.getInitParameter("Mode");
	// Comparison ignores case, so "Debug" or "DEBUG" also enable debug mode, which lifts the https
	// requirement in doPost.
	if ((mode != null) && (mode.equalsIgnoreCase("debug"))) {
	    isDebugMode = true;
	}
	// print configuration information...
	System.out.println("Mode = " + mode);
	System.out.println("ConfigDir = " + configDir);

	// set configuration for tracer...
	Tracer.setConfigLocation(configDir);
	tracer = Tracer.getTracer("EventReceiver", MODULE_NAME);
	if (tracer == null) {
	    System.out.println(TRACER_INIT_ERROR);
	}

	try {
	    db = new DBAccess(tracer, configDir);
	    // A failed connection or a thrown exception both leave db null, which doPost reports as
	    // DB_DOWN_ERROR rather than failing later.
	    if (!db.connectToDB()) {
		db = null;
	    }
	} catch (Exception e){
		db = null;
		logToTracer(TRACER_ERROR_LEVEL, e);
	}

	FileInputStream hbIniFile = null;
	try {
	    // A missing file leaves hbIniFile null, and null is
	    // still passed to getInstance.
	    hbIniFile = new FileInputStream(configDir + "/" + OBSERVER_HB_INI);
	} catch (FileNotFoundException f) {
	    logToTracer(TRACER_ERROR_LEVEL, NO_HB_INI_FILE, f);
	} catch (SecurityException q) {
	    logToTracer(TRACER_ERROR_LEVEL, q);
	}

	// get a new HeartbeatMonitor object...
	impl = new HeartbeatMonitorImpl(this);

	try {
	    heartbeatMonitorInst = HeartbeatMonitor.getInstance(hbIniFile,
								impl);
	} catch (Exception ee) {
	    logToTracer(TRACER_ERROR_LEVEL, NO_HB_MONITOR_INST, ee);
	}
    }

    /**
     * Checks run in a fixed order: scheme, then https unless in debug mode, then database
     * availability, then heartbeat, then XML events. Each early branch sends its own response and
     * returns, so exactly one response is written per request.
     */
    public void doPost(HttpServletRequest request,
		       HttpServletResponse response) {
	int httpCode = DEFAULT_HTTP_SUCCESS;
	String m_id = "Successfully logged events to database";

	String scheme = request.getScheme();
	if (scheme == null) {
	    try {
		sendResponse(response, DEFAULT_HTTP_ERROR_CODE,
			     INVALID_SCHEME);
	    } catch (Exception q) {
		logToTracer(TRACER_ERROR_LEVEL, q);
	    }
	    return;
	} else if ((!("https".equals(scheme))) && (!isDebugMode)) {
	    try {
		sendResponse(response, HttpServletResponse.SC_FORBIDDEN,
			     "Please try to access NOC servlet with https connection");
	    } catch (Exception q) {
		logToTracer(TRACER_ERROR_LEVEL, q);
	    }
	    return;
	}

	String observerAddress = "Observer Address = "
	                         + request.getRemoteAddr() + ": ";

      // Because this check comes before the heartbeat branch, heartbeats are also refused with "1"
      // while the database is unavailable.
      if(db == null) {
	try {
	    sendResponse(response, DEFAULT_HTTP_ERROR_CODE,
			 DB_DOWN_ERROR);
	} catch (Exception q) {
	    logToTracer(TRACER_ERROR_LEVEL, q);
	}
	return;
      }

	// any request parameters mean this is a heartbeat...
	boolean isHeartbeat = false;
	String parms = "Request Parameters : ";
	// Each parameter name/value pair is forwarded as its own heartbeat, so a POST with two
	// parameters makes two newHeartbeat calls and skips XML parsing.
	Enumeration pnames = request.getParameterNames();
	while (pnames.hasMoreElements()) {
	    isHeartbeat = true;
	    String name = (String) pnames.nextElement();
	    String value = request.getParameter(name);
	    parms += "Name = " + name + " value = " + value + "  ";
	    heartbeatMonitorInst.newHeartbeat(name, value);
	}
	if (isHeartbeat) {
	    logToTracer(TRACER_DEBUG_LEVEL, observerAddress
	                                               + RECEIVED_HEARTBEAT);
	    logToTracer(TRACER_DEBUG_LEVEL, observerAddress + parms);
	    try {
		sendResponse(response, DEFAULT_HTTP_SUCCESS,
			     RECEIVED_HEARTBEAT);
	    } catch (Exception e) {
		logToTracer(TRACER_ERROR_LEVEL, e);
	    }
	    return;
	}

	// if we get here its not a heartbeat...process as normal
	logToTracer(TRACER_DEBUG_LEVEL, observerAddress + "Entered into doPost");
	XmlDocument requestDoc = null;
	try {
	    requestDoc = getRequestDocument(request);
	    processXMLDocument(requestDoc, observerAddress);
	} catch (Exception e) {
	    logToTracer(TRACER_ERROR_LEVEL, e);
	    m_id = GENERIC_ERROR;
	    if (e instanceof IOException) {
		m_id = ERROR_GETTING_REQ;
	    } else if (e instanceof SQLException) {
		m_id = DB_ERROR;
	    } else if (e instanceof org.xml.sax.SAXException) {
		m_id = PARSE_ERROR;
	    } else if(e instanceof java.lang.NullPointerException) {
		m_id = DATA_INVALID_ERROR;
	    }
	    httpCode = DEFAULT_HTTP_ERROR_CODE;
	}
	// formulate the http response and return...
	try {
	    sendResponse(response, httpCode, m_id);
	} catch (Exception e) {
	    logToTracer(TRACER_ERROR_LEVEL, e);
	}
    }

    /**
     * Builds a namespace-aware DOM from the request body with a validating parser, dropping
     * lexical details such as comments. The content type, body stream and scheme are handed to
     * Resolver to form the parser input.
     */
    protected XmlDocument getRequestDocument(HttpServletRequest request)
	    throws IOException, SAXException {

	Parser parser = new ValidatingParser();
	parser.setErrorHandler(Errors.instance);
	XmlDocumentBuilder builder = new XmlDocumentBuilder();

	builder.setDisableNamespaces(false);

	builder.setIgnoringLexicalInfo(true);

	parser.setDocumentHandler(builder);

	// Every external entity, including any DTD reference, resolves to empty content, so the parser
	// reads no external file or URL.
	parser.setEntityResolver(new EntityResolver() {
	    public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	    }
	});

	parser.parse(Resolver.createInputSource(request.getContentType(),
					request.getInputStream(), true,
					request.getScheme()));

	return builder.getDocument();
    }

    /**
     * A null vector from parseXMLDoc writes nothing and still counts as success. The observer
     * address is set on db before addEvent so stored events carry it; an SQLException goes back to
     * doPost as DB_ERROR.
     */
    protected void processXMLDocument(XmlDocument doc, String o_id)
	    throws SQLException {

	XMLParser xmlParser = new XMLParser(tracer, o_id);
	Vector events = xmlParser.parseXMLDoc(doc);
	if (events != null) {
	    db.setObserverAddress(o_id);
	    db.addEvent(events);
	}
    }

    /**
     * Writes m_id as the entire body with the given status and closes the stream, so nothing else
     * can be written to this response afterwards.
     */
    protected void sendResponse(HttpServletResponse response, int httpCode,
			     String m_id) 
	     throws IOException
    {
	ServletOutputStream out = response.getOutputStream();
	response.setContentType("text/html");
	response.setStatus(httpCode);
	out.print(m_id);
	out.flush();
	out.close();
    }

    /**
     * Closes the database connection when the container removes the servlet; errors are only
     * logged.
     */
    public void destroy() {
	if (db != null) {
	    try {
		db.disconnect();		
	    } catch (Exception e) {
		logToTracer(TRACER_ERROR_LEVEL, e);
	    }
	}
	logToTracer(TRACER_INFORMATIONAL_LEVEL,
		    "Servlet being taken out of service");
    }

    /**
     * Logs the exception message with the exception itself; the next overload prefixes an
     * annotation and a space.
     */
    public void logToTracer(TraceLevel level, Exception x) {
	tracer.out(level, x.getMessage(), x);
	return;
    }

    public void logToTracer(TraceLevel level, String annotation, Exception x) {
	tracer.out(level, annotation + " " + x.getMessage(), x);
	return;
    }

    public void logToTracer(TraceLevel level, String annotation) {
	tracer.out(level, annotation);
	return;
    }

    /**
     * Answers GET with a fixed HTML page naming the servlet; no scheme or database checks are
     * made.
     */
    public void doGet(HttpServletRequest request,
		      HttpServletResponse response)
    	    throws IOException, 
		   ServletException
    {
	String title = DEFAULT_DOGET_MSG;
	response.setContentType("text/html");

	PrintWriter out = response.getWriter();
	if (out == null) {
	    logToTracer(TRACER_ERROR_LEVEL,
			"In doGet() , response.getWriter() == null");
	    return;
	}

	out.println("<html>");
	out.println("<body>");
	out.println("<head>");
	out.println("<title>" + title + "</title>");
	out.println("</head>");
	out.println("<body>");
	out.println("<h1>" + title + "</h1>");
	out.println("</body>");
	out.println("</html>");
    }

    /**
     * Heartbeat methods...
     */

    public static class HeartbeatMonitorImpl extends Thread implements
	    HeartbeatMonitorInterface,
	    AgentCommonLogDefines {

	/**
	 * Queue of event Collections, starting at capacity 10 and growing by 10; processEventLog
	 * appends and run consumes from the head.
	 */
	private Vector events;
	/**
	 * Set by cleanup; run checks it only when the queue is empty, so queued events are written
	 * before the thread exits.
	 */
	private boolean die;
	private final EventReceiver eventReceiver;

	private String composeString(String s) {
	    return "HeartbeatMonitorImpl: " + s;
	}

	/**
	 * The thread is a daemon so it does not keep the JVM alive, and it starts here, before the
	 * monitor is created.
	 */
	public HeartbeatMonitorImpl(final EventReceiver eventReceiver) {
	    super("I-Login MMM Observer HeartbeatMonitor Impl. Thread");
	    this.eventReceiver = eventReceiver;
	    events = new Vector(10, 10);
	    die = false;
	    setDaemon(true);
	    start();
	}

	/**
	 * Peeks the head, writes it, then removes it. An empty queue throws NoSuchElementException,
	 * which either ends the thread when die is set or waits on the queue lock. isEmpty is
	 * rechecked under the lock because processEventLog notifies only while holding it, so an add
	 * between the failed peek and the wait is not missed.
	 */
	public void run() {
	    while (true) {
		Collection event;
		try {
		    event = (Collection) events.firstElement();
		    eventReceiver.logToTracer(TRACER_DEBUG_LEVEL,
                    composeString("Processing event from HeartbeatMonitor..."));
		} catch (NoSuchElementException e) {
		    if (die) {
			return;
		    }
		    synchronized (events) {
			try {
			    eventReceiver.logToTracer(TRACER_DEBUG_LEVEL,
                               composeString("No events to be processed... going into indefinite wait..."));
			    if (events.isEmpty()) {
				events.wait();
			    }
			    eventReceiver.logToTracer(TRACER_DEBUG_LEVEL,
            												composeString("Woken from indefinite wait..."));
			} catch (InterruptedException ex) {
			}
			continue;
		    }
		}
		try {
			eventReceiver.logToTracer(TRACER_DEBUG_LEVEL, composeString("About to write heartbeat to database"));
			// A failed write is only logged and the event is still removed below, so that
			// heartbeat is not retried.
			eventReceiver.db.addEvent(event);
		} catch (SQLException e) {
			eventReceiver.logToTracer(TRACER_ERROR_LEVEL, composeString("Error Writing Heartbeat Event to db"), e);
		}
		events.remove(event);
	    }
	}

	/**
	 * The event is added before the notify, so a woken run loop finds it at the head of the queue.
	 */
	public void processEventLog(Collection event) {
	    eventReceiver.logToTracer(TRACER_DEBUG_LEVEL, composeString("Recieved an event from Heartbeat Monitor"));
	    events.add(event);
	    synchronized (events) {
		eventReceiver.logToTracer(TRACER_DEBUG_LEVEL, composeString("Notifying impl thread..."));
		events.notify();
	    }
	}

	/**
	 * Fills in the given log object, using the observer address for both the observer and the
	 * affected address, and returns the same object.
	 */
	public AgentCommonLog createAgentLog(AgentCommonLog event, int type,
					     String properties,
										 int observerIDNumber,
					     String observerAddress) {
	    event.setObserverAddress(observerAddress);
	    event.setAffectedAddress(observerAddress);
	    event.setObserverID(observerIDNumber);
	    return event;
	}

	/**
	 * Sets die, wakes the worker if it is waiting, then joins it, so this returns only after run
	 * has emptied the queue and exited.
	 */
	public void cleanup() {
	    eventReceiver.logToTracer(TRACER_DEBUG_LEVEL, composeString("Got a message to die"));
	    die = true;
	    synchronized (events) {
		eventReceiver.logToTracer(TRACER_DEBUG_LEVEL, composeString("Notifying impl thread..."));
		events.notify();
	    }
	    try {
		eventReceiver.logToTracer(TRACER_DEBUG_LEVEL, composeString("Waiting for impl thread to complete..."));
		join();
	    } catch (InterruptedException e) {
	    }
	    eventReceiver.logToTracer(TRACER_DEBUG_LEVEL, composeString("Exiting Successfully..."));
	}
    }
}
