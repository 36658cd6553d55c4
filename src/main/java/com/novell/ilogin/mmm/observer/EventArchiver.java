package com.novell.ilogin.mmm.observer;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.novell.ilogin.mmm.base.AgentCommonLogDefines;
import com.novell.ilogin.mmm.utility.hbmonitor.HeartbeatMonitor;
import com.novell.ilogin.mmm.utility.hbmonitor.HeartbeatMonitorInterface;
import com.novell.ilogin.mmm.xml.XMLGenerator;
import com.sun.xml.tree.XmlDocument;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Receives HTTP POST buffer containing the XML file for Agent events and writes it to the file system.
 * It also process the HTTP GET method for any other inputs to the Observer Servlet.
 */

public class EventArchiver extends HttpServlet {

	private static String OBSERVER_CONFIG_FILE = "ObserverConfig.properties";
    private static String OAF_CONFIG_FILE = "AgentConfig.ini";

    private static final String DISCARD = new String("1");
    /**
     * Sent as the error message, with status 202, when an event file cannot be created.
     */
    private static final String RETRY = new String("0");

    private EventDispatcher dispatcherInst;
    private HeartbeatMonitor heartbeatMonitorInst;
    private HeartbeatMonitorImpl impl;
    private String eventDir;

    private String composeMsgString(String msg) {
        return "{Archiver} " + msg;
    }

    /**
     * Returns the Observer Servlet identification information 
     *
     * @param req This is the HttpServletRequest part
     * @param res This is the HttpServletRespone part
     * @throws IOException 
     * @throws ServletException 
     * @see          javax.servlet.http.HttpServletResponse
     * @see          javax.servlet.http.HttpServletRequest
     **/
    
    public void doGet(HttpServletRequest req, HttpServletResponse res)
    			throws IOException,	ServletException {
    	
    	Observer.printMessage(composeMsgString("Event Archiver recieved Get message..."));
    	
    	res.setContentType("text/html");
    	PrintWriter out = res.getWriter();
    	String title = "Hi!! You reached iLogin MMM Observer EventArchiver Servlet";
    	
    	out.println("<html>");
    	out.println("<head>");
    	out.println("<title>" + title + "</title>");
    	out.println("</head>");
    	out.println("<body bgcolor=\"white\">");
    	out.println("<body>");
    	out.println("<a href=\"/examples/servlets/helloworld.html\">");
    	out.println("<img src=\"/examples/images/code.gif\" height=24 " +
    						"width=24 align=right border=0 alt=\"view code\"></a>");
    	out.println("<a href=\"/examples/servlets/index.html\">");
    	out.println("<img src=\"/examples/images/return.gif\" height=24 " +
    						"width=24 align=right border=0 alt=\"return\"></a>");
    	out.println("<h1>" + title + "</h1>");
    	out.println("</body>");
    	out.println("</html>");
   	}



    /**
     * Called by the servlet container at initialization phase of this instance. This method will load the
     * Observer configuration, create the EventDispatcher and start the HeartbeatMonitor
     *
     * @throws ServletException 
     */

    public void init() throws ServletException {
        
        String confDir = getServletConfig().getInitParameter("ObserverConfigurationDir");
        // The tracer is set up first so that every later message, including the load failures
        // below, goes through it.
        Observer.setTracer(confDir);
        
        Observer.printMessage(composeMsgString("Init called..."));
        
        Properties conf = new Properties();
        String configFile = confDir + "/" + OBSERVER_CONFIG_FILE;
        
        try {
            conf.load(new FileInputStream(configFile));
        } catch (java.io.FileNotFoundException fnf) {
            Observer.printMessage(composeMsgString("Cannot find the Observer Configuration file " + 
            		OBSERVER_CONFIG_FILE + " in " + confDir + " directory"));
        	Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
        	throw new ServletException();
        }catch( java.io.IOException io ) {
            Observer.printMessage(composeMsgString("Cannot access the Observer Configuration file " + 
            		OBSERVER_CONFIG_FILE + " in " + confDir + " directory"));
        	Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
        	throw new ServletException();
        }catch( java.lang.SecurityException se ) {
            Observer.printMessage(composeMsgString("Does not have the security privileges to read Observer Configuration file " + 
            		OBSERVER_CONFIG_FILE + " in " + confDir + " directory"));
        	Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
        	throw new ServletException();
        }

        // The configuration is stored before verifyConfig, which reads the stored copy and throws
        // on the first bad property. That ends init before the dispatcher is created.
        Observer.setObserverConfig(conf);
        Observer.verifyConfig(configFile);
        // verifyConfig has already confirmed this names an existing directory.
        eventDir = Observer.getObserverConfig().getProperty("EVENT_DIRECTORY");
        Observer.printMessage(composeMsgString("Event directory... " + eventDir));

        try
        {
            dispatcherInst = EventDispatcher.getInstance();
        }
        catch (java.net.MalformedURLException e)
        {
            Observer.printMessage(composeMsgString("Malformed NOC URL"));
        	Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
        	throw new ServletException();     	
        }
       	catch(GeneralSecurityException g) {
       		g.printStackTrace();
    		Observer.printMessage(composeMsgString("Security Exception communicating with NOC URL"));
    		Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
    		throw new ServletException();
       	}
       	catch(java.io.IOException e) {
       		e.printStackTrace();
    		Observer.printMessage(composeMsgString("IOException communicating with NOC URL"));
    		Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
    		throw new ServletException();
       	}

       	
       	FileInputStream oaf_config_is = null;
		try {
            // The stream is handed to HeartbeatMonitor.getInstance and is not closed here.
            oaf_config_is = new FileInputStream(confDir + "/" + OAF_CONFIG_FILE);
        } catch( java.io.FileNotFoundException fnf ) {
            Observer.printMessage(composeMsgString("Cannot find the OAF Configuration file " + 
            		OAF_CONFIG_FILE + " in " + confDir + " directory"));
        	Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
        	throw new ServletException();
        }  catch( java.lang.SecurityException se ) {
            Observer.printMessage(composeMsgString("Does not have the security privileges to read Observer Configuration file " + 
            		OAF_CONFIG_FILE + " in " + confDir + " directory"));
        	Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
        	throw new ServletException();
        }
       	
        // The constructor starts the worker thread at once, before the heartbeat monitor exists.
        impl = new HeartbeatMonitorImpl(this);
        try {
        	HeartbeatMonitor.setTracer(Observer.getTracer());
        	heartbeatMonitorInst = HeartbeatMonitor.getInstance(oaf_config_is, impl);
        	// verifyConfig has already checked that OBSERVER_ID parses as an integer.
        	int observerID = Integer.valueOf(Observer.getObserverConfig().getProperty("OBSERVER_ID")).intValue();
        	heartbeatMonitorInst.setID(observerID);
        }
        catch(Exception e) {
            // The dispatcher created above is terminated so a failed init does not leave it
            // running.
            dispatcherInst.terminate();
            Observer.printMessage(composeMsgString("EventArchiver Servlet EXITING..."));
        	throw new ServletException(composeMsgString( e.getMessage()));
        }
    }


    /**
     * Services the HTTP POST request. It determines if the POST message is an XML buffer or Heartbeat
     * message and processes them accordingly.
     *
     * @param request This is the HTTP POST request
     * @param response This has the status of request - returnValue
     * @throws ServletException 
     * @throws IOException 
     * @see          javax.servlet.http.HttpServletResponse
     * @see          javax.servlet.http.HttpServletRequest
     */

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    		throws ServletException, IOException {
    	boolean heartbeat = false;
        response.setContentType("text/plain");
        // The servlet container parses form-encoded POST bodies and query strings into parameters.
        // Any parameter at all marks the request as a heartbeat, so an XML payload must come with
        // neither.
        Enumeration names = request.getParameterNames();

        while(names.hasMoreElements()) {
            heartbeat = true;
            String name = (String)names.nextElement();
            Observer.printMessage(composeMsgString("Recieved Heartbeat from... " + name));
            // Each parameter name is passed as the sender and its value as the heartbeat data. One
            // request may carry several.
            heartbeatMonitorInst.newHeartbeat(name, request.getParameter(name));
        }
       
        // Heartbeat requests return here with status 200 and never touch the event directory.
        if( heartbeat ) {
        	// Heartbeat
            response.setStatus(HttpServletResponse.SC_OK);
            return;
        }
        
        Observer.printMessage(composeMsgString("Recieved XML Payload... "));
        
        BufferedReader br = null;
        int read;
        
        try {
        	br = request.getReader();
        }
        catch (UnsupportedEncodingException e) {
            // XML File Could not be Parsed
        }
        catch (IllegalStateException e) {
            // XML File Could not be Parsed
        }
        
        // The body is read before the dispatcher's lock is taken, so a slow sender holds up no one.
        java.io.CharArrayWriter body = new java.io.CharArrayWriter();
        char chars[] = new char[250];
        while(true) {
        	read = br.read(chars);
        	if(read == -1) break;
        	body.write(chars,0,read);
        }
        br.close();

        // The file is created, written and closed under the dispatcher's lock, which the
        // dispatcher holds while it lists the event directory, so it never lists a half-written file.
        synchronized(dispatcherInst) {
        Writer logPrintWriter;
        try {
            // A file that cannot be created is reported here as a SecurityException.
            logPrintWriter = getEventWriter();
        } catch (SecurityException e) {
        	// XML File Could not be Written
        	response.sendError(HttpServletResponse.SC_ACCEPTED,RETRY);
        	return;
        }
        
        body.writeTo(logPrintWriter);
        // Closing flushes the buffered writer. This must happen before the lock is released so the
        // dispatcher only ever finds complete files.
        logPrintWriter.close();

        // Notify the Event Dispatcher thread.
            Observer.printMessage(composeMsgString("Waking Event Dispatcher... "), Observer.DEBUG);
            // Holding the dispatcher's monitor is required for notify, which otherwise throws
            // IllegalMonitorStateException. It wakes one thread waiting on the dispatcher.
            dispatcherInst.notify();
        }
    
        // OK
        response.setStatus(HttpServletResponse.SC_OK);
        return;
    
    }

    
    /**
     * Called by the servlet container when this servlet is taken out of service, will free the resources allocated.
     */

    public void destroy() {
        Observer.printMessage("Event Archiver destroy called...");
        // cleanup blocks until the worker thread exits. It must run before dispatcherInst is
        // cleared, because the worker synchronizes on that field.
        impl.cleanup();
        dispatcherInst = null;
        heartbeatMonitorInst = null;
        return;
    }

    
    /**
     * Creates the file to write XML buffer and returns the reference for it.
     *
     * @return Writer for the new file
     */

    private Writer getEventWriter() {
    	FileOutputStream logFileOutputStream = null;
        try {
            // nameEventFileName never returns the same name twice, so two writers never share a
            // file.
            String eventFileName = eventDir + "/" + Observer.nameEventFileName() + ".xml";
            logFileOutputStream = new FileOutputStream(eventFileName);
            Observer.printMessage(composeMsgString("Creating XML file... " + eventFileName));
        } catch(java.io.FileNotFoundException e) {
            // The file cannot be created; let the caller handle it.
            throw new SecurityException(e.getMessage());
        }

        Writer writer = null;
        try {
        	writer = new BufferedWriter(new OutputStreamWriter(logFileOutputStream,"UTF-8"));
        }
        catch (UnsupportedEncodingException e ) {
        	// Falls back to the platform default charset.
        	writer = new BufferedWriter(new OutputStreamWriter(logFileOutputStream));
        }
        return writer;
    }
    
    
    /**
     * This class implement HeartbeatMonitorInterface. It also handles the Thread to create the XML Document
     * from a set of event log collections. This thread is notified by processEventLog() and cleanup().
     */
    public static class HeartbeatMonitorImpl extends Thread implements HeartbeatMonitorInterface,AgentCommonLogDefines
    {
    	private XMLGenerator xmlGen;
    	/**
    	 * Collections queued by processEventLog, in arrival order. Each stays queued until its
    	 * document has been written.
    	 */
    	private Vector events;
    	/**
    	 * Set by cleanup. The worker only checks it when the queue is empty, so collections still
    	 * queued are written before it exits.
    	 */
    	private boolean die;
    	private String ip_address;
    	private final EventArchiver eventArchiver;
    	
    	private String composeString(String msg) {
    		return "{HbEventProcessor} " + msg;
    	}
    	
    	
    	/**
    	 * Constructor for the implementation of the HeartbeatMonitorInterface. It also starts the worker thread
    	 * as a daemon.
    	 *
    	 */
        public HeartbeatMonitorImpl(EventArchiver parent) {
			 super("I-Login MMM Observer HeartbeatMonitor Impl. Thread");
			 eventArchiver = parent;
			 xmlGen = new XMLGenerator();
			 events = new Vector(10,10);
			 die = false;
			 // Kept if the local host lookup fails. It becomes the observer address in every log.
			 ip_address = "0.0.0.0";
			 // As a daemon it does not keep the JVM alive.
			 setDaemon(true);
			 try {
			 	ip_address = InetAddress.getLocalHost().getHostAddress();
			 }
			 catch( Exception x ) {
			 	// Ignore
			 }
			 // The thread only touches the archiver's dispatcher once an event has been queued.
			 start();
        }


        /**
         * Processes the queued heartbeat event collections. An XML document is written for each collection
         * and the Event Dispatcher is woken afterwards.
         */
         public void run() {
        	Collection logs = null; 
        	while(true) {
        	try {
        		try {
        			// Peeks without removing. The collection is removed only after its document
        			// has been written.
        			logs = (Collection)events.firstElement();
        			Observer.printMessage(composeString("Processing event from HeartbeatMonitor..."));
        		}
        		catch(java.util.NoSuchElementException e) {
        			if(die) {
        				return;
        			}
        			synchronized(events) {
        				try {
        					Observer.printMessage(composeString("No events to be processed... going into idefinite wait..."), Observer.DEBUG);
        					// processEventLog adds to the queue before taking this lock. Checking
        					// isEmpty under the lock means an add that lands after firstElement
        					// failed is not slept through.
        					if (events.isEmpty()) events.wait();
        					Observer.printMessage(composeString("Woken from idefinite wait..."), Observer.DEBUG);
        					continue;
        				}
        				catch(InterruptedException ie) {
        					continue;
        				}
        			}
        		}
                
        		// The document is built outside the dispatcher's lock so the dispatcher is not
        		// held up.
        		XmlDocument doc = xmlGen.generate(logs);
                // Written and closed under the dispatcher's lock, as in doPost.
                synchronized(eventArchiver.dispatcherInst) {
                try {
                	Writer writer = eventArchiver.getEventWriter();
                    doc.write(writer);
                    writer.close();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                // Removed even when writing failed, so a failed collection is not retried.
                events.remove(logs);
                // Notify the Event Dispatcher thread.
                    Observer.printMessage(eventArchiver.composeMsgString("Waking Event Dispatcher... "), Observer.DEBUG);
                    eventArchiver.dispatcherInst.notify();
                }
        	}
        	catch(Exception x) {
        		// Ignore
        	}
        	}
         }


        /**
         * Will be invoked by HeartbeatMonitor to set the event log records that have to be inserted in XML files 
         * and also notifies the worker thread to process them.
         *
         * @param logs This is the collection of event log records
         */

		public void processEventLog(Collection logs) {
			StringBuffer msg = new StringBuffer(composeString("HBMonitor notified status change for..."));
			// Every element must be an AgentCommonLog, or the cast throws before anything is
			// queued.
			Object[] logArray = logs.toArray();
    	    int size = logArray.length;
    	    for( int i=0; i<size; i++ ) {
    	        AgentCommonLog logObj = (AgentCommonLog)logArray[i];
    	        msg.append(" " + logObj.getAgentType());
    	    }
    	    Observer.printMessage(msg.toString());
			events.add(logs);
         	synchronized(events) {
         	    Observer.printMessage(composeString("Notifying impl thread..."), Observer.DEBUG);
         	    // Holding the queue's monitor is required for notify.
         	    events.notify();
         	}
		}
		
		
        /**
         * Fills out the Observer specific data in the status log and will be invoked by HeartbeatMonitor class.
         *
         * @param serviceStatusLog This is the AgentCommonLog instance with status data filled
         * @param observerID This is the Observer identification number
         * @return observerServicestatus the AgentCommonLog instance with details of Observer  
         */

        public AgentCommonLog createAgentLog(AgentCommonLog serviceStatusLog, int observerID, String SKID
        		, int SKType, String observerName) {
			serviceStatusLog.setObserverID(observerID);
			serviceStatusLog.setObserverAddress(ip_address);
			// SKType is stored as the agent ID and SKID as the agent type. The same instance is
			// changed and returned.
			serviceStatusLog.setAgentID(SKType);
			serviceStatusLog.setAgentType(SKID);
			// The observer name fills both the agent and the affected address.
			serviceStatusLog.setAgentAddress(observerName);
			serviceStatusLog.setAffectedAddress(observerName);
			return serviceStatusLog;
		}

		
        /**
         * Called from destroy(); stops the worker thread and waits for it to complete.
         */

        public void cleanup() {
			Observer.printMessage(composeString("Got a message to die"));
            die = true;
         	synchronized(events) {
         	    Observer.printMessage(composeString("Notifying impl thread..."), Observer.DEBUG);
         	    events.notify();
         	}
         	
         	try {
         		Observer.printMessage(composeString("Waiting for impl thread to complete..."), Observer.DEBUG);
         		// Blocks the caller until run returns.
         		join();
         	}
         	catch(InterruptedException i) {
         		// Ignore
         	}
            Observer.printMessage(composeString("Exiting Successfully..."));
        }

    }


}
