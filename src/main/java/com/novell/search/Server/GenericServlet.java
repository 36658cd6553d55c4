package com.novell.search.Server;

import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class for the search servlets. The properties objects, site list, file formats and registry
 * are static, so every servlet in the JVM shares them; the first servlet to load each one decides
 * its file location.
 */
public abstract class GenericServlet extends HttpServlet {
	/** Flag for the Enterprise edition of this servlet.
	 */
	public final static boolean VERSION_ENTERPRISE = false;

	/** Flag for the ASP edition of this servlet. */
	public final static boolean VERSION_ASP = true;

	/** 
	 * The Product Edition.
	 */
	private static final String PRODUCT_EDITION = "Standard Edition";

	/** 
	 * The Product Version.
	 */
	private static final float PRODUCT_VERSION = 2.10f;

	/**
	 * Enable this flag for debug code.
	 */
	private static final boolean m_DEBUG = false;

	/** Default location if the system property "NSearch.basepath"
	 * is unavailable when attempting to use it for the base directory.
	 */
	protected final static String DEFAULT_FILES_LOCATION = File.separator + "NSearch" + File.separator;

	/**
	 * Error handling value
	 */
	public final static int ERROR_RESULT = -1;

	/**
	 * Servlet state is disabled
	 */
	public final static int SERVICE_DISABLED = -2;

	/**
	 * Servlet router name used in servlet URLs.
	 */
	public final static String SERVLET_ROUTER = "NSearch";

	/**
	 * Use this object to thread-lock creation of the global static properties objects.
	 */
	private Object SYNC_OBJECT = new Object();

	/**
	 * Default location about where all the necessary files go to the left of NSearch/...
	 */
	protected String globalBasePath = DEFAULT_FILES_LOCATION;

	/**
	 * The name of this service, e.g. "UserServlet", "AdminServlet".
	 */
	protected String serviceName = "";

	/**
	 * Indicates whether the service is enabled or not. 
	 */
	protected boolean isServiceEnabled = false;

	/**
	 * The date and time this servlet was created.
	 * 
	 * @see getStartDateTime
	 */
	protected final Date startDateTime = new Date();

	/**
	 * GeneralServlet.properties file information read in from disk.
	 */
	protected static GeneralServletProperties generalServletProperties = null;

	/**
	 * SiteList.properties file information read in from disk.
	 */
	protected static SiteList siteList = null;

	/**
	 * Used to store all servlets that are active in this 'environment'.
	 */
	protected static Hashtable registeredServlets = new Hashtable(5);

	/**
	 * FileFormats.properties file information read in from disk.
	 */
	protected static FileFormats fileFormats = null;

	/**
	 * Class to use for the servlets debug output.
	 */
	protected WriteConsoleMessages debugWriter = null;

	/**
	 * Class to use for servlets statistics tracking.
	 */
	protected Statistics statistics = null;

	/**
	 * Cleans up the servlet before it gets unloaded.  Cleans up the site list
	 * once no servlets remain registered.
	 */
	public void destroy() {
		// Once the last registered servlet is gone, the shared site list is cleaned up; it stays
		// static, and later init() calls reuse it instead of reloading it.
		unRegisterServlet(getServiceName());

		if ((registeredServlets.size() == 0) && (siteList != null)) {
			siteList.cleanUp();
		}

		super.destroy();
	}

	/**
	 * Abstract method.<br>
	 * <br>
	 * What to do with the request.
	 * 
	 * @param   request      The HTTP request.
	 * @param   response     Tools to generate the response.
	 *
	 * @throws                ServletException
	 * @throws                IOException
	 */
	protected abstract int doGet(WebSearchServletRequest request, WebSearchServletResponse response) throws ServletException, IOException;

	/**
	 * Obtain a handle to the debugging object used by the specific service.
	 * 
	 * @return   The service specific debugging object.
	 * @see com.novell.search.Server.WriteConsoleMessages
	 */
	public WriteConsoleMessages getDebugWriter() {
		return debugWriter;
	}

	/**
	 * Get the shared GeneralServletProperties object.
	 *
	 * @return the general servlet properties object, or null if not loaded.
	 */
	public static Properties getGeneralServletProperties() {
		return (Properties)generalServletProperties;
	}

	/**
	 * Utility method to read in both the general properties
	 * and site list properties if they have been configured
	 * via the servlet init parameters.
	 */
	protected void getParameters() {
		//
		// Read in the general properties
		//
		String temp = getInitParameter("generalproperties");
		if ((temp != null) && (temp.length() > 0)) {
			loadGeneralProperties(temp);
		}

		//
		// Read in the site list properties
		//
		temp = getInitParameter("sitelist");
		if ((temp != null) && (temp.length() > 0)) {
			loadSiteListProperties(temp);
		}
	}

	/**
	 * Must implement in each object.
	 *
	 * @return the name of this service.
	 */
	public abstract String getServiceName();

	/**
	 * Subclasses should override this method to provide their own
	 * version information.
	 *
	 * @return a float value describing this level of implmentation.
	 */
	public float getServiceVersion() {
		return PRODUCT_VERSION;
	}

	/**
	 * Search for the servlet matching the 'name' key parameter.
	 * 
	 * @param name        The name of the servlet we are searching for.
	 * @param baseUrl     If the servlet isn't found locally, try to load it onto the server. If the load succeeds, return it.
	 * 
	 * @return the servlet if it was found, or null if it is not in this servers system
	 */
	protected static GenericServlet getServlet(String name, String baseUrl) {
		// If the servlet is not registered locally, a HEAD request to baseUrl/NSearch/name makes
		// the container load it, and its init() registers it. A lookup is then retried only on
		// HTTP 200. Every failure returns null.
		GenericServlet servlet = (GenericServlet)registeredServlets.get(name);

		// 
		// If servlet not found locally 
		//        AND baseUrl specified 
		// THEN attempt to open it via a URL.
		//
		if ((servlet == null) && ((baseUrl != null) && (baseUrl.length() > 0))) {
			try {
				String serviceUrl = baseUrl + "/" + SERVLET_ROUTER + "/" + name;
				URL url = new URL(serviceUrl);

				HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
				urlConnection.setRequestMethod("HEAD");
				urlConnection.connect(); // This opens and loads the servlet onto the server

				if (urlConnection.getResponseCode() == 200) // HTTP_OK
				{
					urlConnection.disconnect();
					servlet = (GenericServlet)registeredServlets.get(name);
				}

				else {
					urlConnection.disconnect();
				}
			}

			catch (MalformedURLException e) {
			}
			catch (ProtocolException e) {
			}
			catch (IOException e) {
			}
			catch (Exception e) {
			}
		}
		return servlet;
	}

	/**
	 * Get the servlet information.
	 * 
	 * @return   Services name, version and execution information
	 */
	public String getServletInfo() {
		StringBuffer info = new StringBuffer();
		info.append("NetWare Web Search Server");
		info.append("\n");
		info.append(PRODUCT_EDITION);
		info.append("\n");
		info.append(getServiceName()).append(" ").append(getServiceVersion());
		info.append("\nCopyright \u00a9 1999, 2001 Example Software Inc. All Rights Reserved.\nwww.vendor.example");
		info.append("\n\nUp Since: ").append(getStartDateTime());
		return info.toString();
	}

	/**
	 * Must implement in each object.
	 *
	 * @return a properties object, if defined.
	 */
	public abstract Properties getServletProperties();

	/**
	 * @return   The date this service was started.
	 */
	public Date getStartDateTime() {
		return startDateTime;
	}

	/**
	 * @return   Stats being tracked on this service.
	 */
	public Statistics getStatistics() {
		return statistics;
	}

	/**
	 * Initializes server by ...
	 * 
	 * <UL>
	 * <li>getting its own name</li>
	 * <li>extracting parameters from the servlet.config</li>
	 * <li>loading the general properties</li>
	 * <li>loading the file formats and the site list</li>
	 * <li>registering itself</li>
	 * </UL>
	 * 
	 * @param   config           The servlet config.
	 * 
	 * @throws                    ServletException
	 */
	public void init(ServletConfig config) throws ServletException {
		String temp = "";

		super.init(config);

		try {
			// Read in the base directory path, supersede with startup parameters
			temp = "";
			// The system property is applied first and the init parameter second, so the init
			// parameter wins. setBasePath ignores null or empty values, leaving the earlier path
			// in place.
			setBasePath(System.getProperty("NSearch.basepath"));
			setBasePath(getInitParameter("basepath"));
		} catch (Exception e) {
			// Ignore any errors attempting to access the parameters
		}

		//
		// Always start, override only if errors reading .properties, etc.
		//
		serviceName = getServiceName();
		// Enabled before any properties are loaded; a missing site list later aborts init by
		// throwing rather than by disabling the service.
		setIsServiceEnabled(true);

		//
		// Set the log file to be in the base location.
		//
		ErrorConsoleMessages.setLogFilename(globalBasePath + "Errors.log");

		//
		// Extract any necessary parameters from the servlet init parameters
		//
		getParameters();

		//
		// Load the general properties if no one has yet
		//
		if (generalServletProperties == null) {
			if ((globalBasePath != null) && (globalBasePath.length() > 0)) {
				loadGeneralProperties(globalBasePath + GeneralServletProperties.GENERALSERVLET_PROPERTIES_FILENAME);
			} else {
				loadGeneralProperties(GeneralServletProperties.DEFAULT_FILES_LOCATION + GeneralServletProperties.GENERALSERVLET_PROPERTIES_FILENAME);
			}
		}

		//
		// Load the file formats if no one has yet
		//
		try {
			if (fileFormats == null) {
				fileFormats = new FileFormats();

				if ((globalBasePath != null) && (globalBasePath.length() > 0)) {
					fileFormats.setPropertiesFilename(globalBasePath + FileFormats.PROPERTIES_FILENAME);
				} else {
					fileFormats.setPropertiesFilename(FileFormats.PROPERTIES_FILENAME);
				}
			}
		} catch (Throwable e) {
			; // Ignore
		}

		//
		// Load the site list
		//
		if (siteList == null) {
			if ((globalBasePath != null) && (globalBasePath.length() > 0)) {
				loadSiteListProperties(globalBasePath + "SiteList.properties");
			} else {
				loadSiteListProperties(SiteList.DEFAULT_FILES_LOCATION + "SiteList.properties");
			}
		}

		// If we didn't get access to a siteList write the error message and
		// prevent the servlet from working.
		if (siteList == null) {
			Object[] v = new Object[] { (serviceName + ".init()"), new Date() };

			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1700",
					v, null));
			throw new UnavailableException(this, I18N_ServerConsoleMessages.i18n.getString("1700",
					v, null));
		}

		//
		// Add the servlet to the list of registered servlets
		//
		registerServlet(getServiceName(), this);
	}

	/**
	 * Check to see if service is up.
	 * 
	 * @return   Service state.
	 */
	protected synchronized boolean isServiceEnabled() {
		return isServiceEnabled;
	}

	/**
	 * Load the general properties if they have not yet been loaded.
	 *
	 * @param	fileLocation		Name of property file and location.
	 */
	private synchronized void loadGeneralProperties(String fileLocation) {
		// Double-checked creation; the outer check skips locking once the object exists. A failed
		// load is only logged, and the field stays null so a later call can retry.
		try {
			if (generalServletProperties == null) {
				synchronized (SYNC_OBJECT) {
					if (generalServletProperties == null) {
						generalServletProperties = new GeneralServletProperties(this, fileLocation);
					}
				}
			}

		} catch (Throwable e) {
			// evidently the file is not valid/found, write message to the error log
			Object[] v = new Object[] { serviceName, new Date(), fileLocation };

			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100",
					v, null));
		}
	}

	/**
	 * Method specific to its own service to load its own properties.
	 *
	 * @param   fileLocation       The path to the service's .properties file that is to be loaded.
	 */
	protected abstract void loadServletProperties(String fileLocation);

	/**
	 * Load the SiteList properties if they have not yet been loaded.
	 *
	 * @param   fileLocation		Name of property file and location.
	 *
	 * @see com.novell.search.Server.SiteList
	 */
	private synchronized void loadSiteListProperties(String fileLocation) {
		try {
			// Access to static object accessors are synchronized with the SYNC_OBJECT to ensure that if one thread
			// got here and another is waiting it doesn't create a second object.
			if (siteList == null) {
				synchronized (SYNC_OBJECT) {
					if (siteList == null) {
						siteList = new SiteList(fileLocation);
					}
				}
			}

		} catch (Throwable e) {
			// evidently the file is not valid/found, write message to the error log
			Object[] v = new Object[] { serviceName, new Date(), fileLocation };

			ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100",
					v, null));
		}
	}

	/**
	 * Register the servlet onto the list of running servlets for the 'environment'.
	 *
	 * @param servletName          The servlet to register
	 * @param servlet              The servlet  
	 */
	protected synchronized void registerServlet(String servletName, GenericServlet servlet) {
		if (registeredServlets != null) {
			registeredServlets.put(servletName, servlet);
		}
	}

	/**
	 * Default services
	 * 
	 * @param   request     HTTP request.
	 * @param   response    Tools to generate the response.
	 * 
	 * @throws               ServletException
	 * @throws               IOException
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String method = request.getMethod();

		//
		// Process GET and POST requests
		//
		if (method.equals("GET") || method.equals("POST")) {
			WebSearchServletRequest wsrequest = null;
			WebSearchServletResponse wsresponse = null;
			long processingTime = 0;
			int result = 0;

			// Output encoding is copied after both wrappers exist, because it is known only once
			// the request wrapper has been built.
			wsrequest = new WebSearchServletRequest(request, this);
			wsresponse = new WebSearchServletResponse(response, this);

			// The output encoding is initialized after construction of the
			// WebSearch servlet classes.
			if ((wsrequest != null) && (wsresponse != null)) {
				wsresponse.setOutputEncoding(wsrequest.outputEncoding);
			}

			// A disabled service answers 503 before doGet, so disabled requests are never billed
			// or counted in statistics.
			if (isServiceEnabled == false) {
				if (wsresponse != null) {
					wsresponse.sendRawError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, "Service not available");
					;
				} else {
					response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
				}

				return;
			}

			processingTime = System.currentTimeMillis();
			result = doGet(wsrequest, wsresponse);

			// Add data to the billing log.
			if (wsrequest.site != null) {
				// Index 1 of the site's properties is cast to GeneralProperties. The elapsed time
				// includes all of doGet.
				GeneralProperties gp = (GeneralProperties)wsrequest.site.getProperties(SearchSite.GENERAL_PROPERTIES);

				if (gp != null) {
					if ((gp.billing != null) && (gp.billingLog_Enabled)) {
						// == compares references, so "Admin" is recorded only when serviceName is
						// the same String instance as this literal.
						gp.billing.addBillingItem(((serviceName == "AdminServlet")
								? "Admin"
								: "User"), (System.currentTimeMillis() - processingTime));
					}

					if ((gp.queryLog != null) && (gp.queryLog_Enabled)) {
						// Nothing is written to the query log here.
					}
				}
			}

			// Add data to the statistics log.
			if (statistics != null) {
				statistics.addStatsItem(System.currentTimeMillis() - processingTime, (result == ERROR_RESULT));
			}
		} else if (method.equals("HEAD")) {
			// HEAD gets a bare 200 with no body; getServlet relies on this to load a servlet
			// remotely.
			response.setStatus(HttpServletResponse.SC_OK);
		} else {
			super.service(request, response);
		}
	}

	/** Sets the base directory path for locating all of the dynamic
	 * NSearch files.
	 * @param path  the directory path to be used as the base of our NSearch directories
	 */
	public void setBasePath(String path) {
		if ((path == null) || (path.length() < 1)) {
			return; // Do nothing and return quickly. Yes, do not throw exception!
		}

		// Normalizes to forward slashes with a trailing slash, e.g. "C:\\data\\NSearch" becomes
		// "C:/data/NSearch/", so file names can be appended directly.
		path = path.replace('\\', '/');
		if (path.endsWith("/") == false) {
			path += "/";
		}

		if ((path != null) && (path.equalsIgnoreCase(globalBasePath) == false)) {
			globalBasePath = path;
		}
	}

	/**
	 * Set the service state.
	 * 
	 * @param   enabled            Service state.
	 * 
	 */
	protected synchronized void setIsServiceEnabled(boolean enabled) {
		isServiceEnabled = enabled;
	}

	/**
	 * Unregisters the servlet with the list of currently
	 * registered servlets for the 'environment'.
	 * 
	 * @param   servletName        Name of servlet to remove.
	 * 
	 */
	protected synchronized void unRegisterServlet(String servletName) {
		if (registeredServlets != null) {
			registeredServlets.remove(servletName);
		}
	}

	/**
	 * Reloads the general properties and service specific properties.
	 */
	public void updateProperties() {
		// All servlets share the same general properties
		if (generalServletProperties != null) {
			try {
				generalServletProperties.update();
			} catch (Throwable e) {
				Object[] v = new Object[] { serviceName, new Date(), generalServletProperties.getPropertiesFullName() };

				ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100",
						v, null));
			}
		}

		updateServletProperties(); // perform update on servlet subclasses
	}

	/**
	 * Update servlet specific properties.
	 */
	protected abstract void updateServletProperties();

	/**
	 * Reload the siteList properties.
	 */
	protected void updateSiteList() {
		// All servlets share the same sitelist
		if (siteList != null) {
			try {
				siteList.update();
			} catch (Throwable e) {
				Object[] v = new Object[] { serviceName, new Date(), siteList.getPropertiesFullName() };

				ErrorConsoleMessages.writeMessage(I18N_ServerConsoleMessages.i18n.getString("1100",
						v, null));
			}
		}
	}
}
