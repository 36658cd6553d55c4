package com.novell.search.Server;

import com.novell.search.Common.CommonUtils;
import com.novell.search.Common.ErrorMessage;
import com.novell.search.Common.InvalidArgumentException;
import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SortKey;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is the main servlet interface for the Web Search.
 */

public class TreeServlet extends HttpServlet implements WebSearchServletInterface
{
	/** @serial Specify the maximum number of results to return. */
	private static final int NUMBER_HITS = 10000;

	/** @serial Set when debug mode is set. */
	private boolean debug = true;
	/**
	 * Header name read to set the query language from the browser.
	 */
	private String HTTP_LANGUAGE_PARAM = "Accept-Language";
	
	/** @serial Set the search class that this servlet will use. */
	private String searchClass = "com.novell.search.Server.QuickFinderSearch";
	

	protected static Vector defSortKeys = null;
	
	/*************************************************************************
	 ** Webserver properties or defaults	 
	 *************************************************************************/

	/**
	 * This variable holds an instance of the search object used to perform
	 * searches.
	 */
	protected Search search = null;

	/**
	 * This indicates whether the search is actually available or not.
	 */
	private boolean searchAvailable = false;

	/**
	 * This is the date and time that the servlet was started.
	 */
	private final Date startDateTime = new Date();
	
	
	protected String[] collections = null;
	
public void destroy() {
	if (defSortKeys != null) {
		defSortKeys.setSize( 0 );
	}

	super.destroy();
}

/**
 * Process incoming HTTP GET requests.
 *
 * @param req Object that encapsulates the request to the servlet
 * @param resp Object that encapsulates the response from the servlet
 * @exception ServletException thrown if an input or output error occurs
 * @exception IOException thrown if the request for the GET could not be handled
 */
public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
{
	QueryList query = null;
	ResultList results;
	String args = "";
	Locale qLocale;
	
	query = new QueryList();
	
    query.setLanguage(CommonUtils.parseAcceptLanguage(req.getHeader(HTTP_LANGUAGE_PARAM)));

	try {
		// A query that fails to decode ends the request with no output body.
		query.decode(URLDecoder.parseQueryString(req.getQueryString(), "UTF8"));
	// Something was invalid so ignore it
	} catch (InvalidArgumentException e) {
		return;
	}
	
	// Set the return fields we want to return from this query
	args = "title,document_number,url,image,exp_image,language";
	query.setReturnFields( args.split(",") );
	
	// Set the number of hits to return.  This will basically set the
	// maximum number of possible returned.
	query.setNumberHits(NUMBER_HITS);
	query.setHideFields(true);
	  
	// Configured collections apply only when the request names none.
	if ( query.getCollections() == null  &&  collections != null ) {
		query.setCollections(collections);
	}

	if (debug)
	{
		System.err.println("\n\n********* QUERY LIST *************\n");
	
		System.err.println("doPost: " + query);
	}

	// Now do the search
	try
	{
		// search is null when the configured class failed to load, so this throws and an error
		// result is sent; searchAvailable is not checked.
		results = search.doSearch(query, new WebSearchServletRequest(query));
	} catch (SearchException se) {
		results = null;
		System.out.println("Got an error from the engine: " + se);
		se.printStackTrace();
		results = new ResultList( new ErrorMessage("Search Error", se.toString()) );
	} catch (Exception e) {
		// Some other error happened during the search
		results = null;
		System.out.println("Error reading stream: " + e);
		e.printStackTrace();
		results = new ResultList( new ErrorMessage("Stream Error", e.toString()) );
	}
	
	if (results == null) {
		System.out.println("Result list is null");
		results = new ResultList( new ErrorMessage("Search Error", "An unknown error has occured processing the search request"));
	}

	// Sort the results
	qLocale = (query == null ? null : query.getLanguage());
	Sorter sorter = new Sorter();
	if ( sorter != null ) {
		try {
			// Sorting errors are dropped and results go out unsorted; defSortKeys is null when the
			// sort key could not be built.
			sorter.sort(results, qLocale, defSortKeys);
		} catch (Throwable ignore) {}
	}
	
	if (debug) {
		System.err.println("\n\n*********** RESULT LIST **********\n");
		System.err.println(results.toString());
	}
	
	// Send the results
	ObjectOutputStream out = new ObjectOutputStream(((ServletResponse)resp).getOutputStream());
	out.writeObject(results);
	out.flush();
	out.close();
}
/**
 * Process incoming HTTP POST requests.
 *
 * @param req Object that encapsulates the request to the servlet
 * @param resp Object that encapsulates the response from the servlet
 * @exception ServletException thrown if an input or output error occurs
 * @exception IOException thrown if the request for the POST could not be handled
 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet( req, resp );
		}
private void getParameters() {
	setDebugFlag(getInitParameter("Debug"));
	setSearchClass(getInitParameter("SearchClass"));
	setCollections(getInitParameter("collections"));
}
public String getSearchClass(  ) {
    return searchClass;
}
/**
 * Gets the servlet info attribute of the TreeServlet object
 *
 * @return The servletInfo value
 */
public String getServletInfo() {
	return "NetWare Web Search Server\n" +
		getServletName() + " " + getServletVersion() + "\n" +
		"Copyright \u00a9 1999, 2000 Example Vendor, Inc. All Rights Reserved.\n" +
		"www.vendor.example\n\n" +
		"Up Since: " + getStartDateTime();
}
// WebSearchServletInterface methods
	public String getServletName() {
		String className = this.getClass().getName();
		// Gives the class name without its package, e.g. "TreeServlet".
		return( className.substring( className.lastIndexOf('.') + 1 ) );
	}

	public String getServletPropertiesFilename() {
		return( "" );
	}

	public double getServletVersion() {
		return( 1.1 );
	}
	public Date getStartDateTime() {
		return( startDateTime );
	}
/**
 * initialize the servlet.
 *
 * @param config the servlet configuration parameters
 */
public void init(ServletConfig config) throws ServletException
{
	super.init(config);

	// The static sort keys are replaced on each init and emptied by destroy(), shared by every
	// instance of this servlet.
	defSortKeys = new Vector(1);
	try {
		defSortKeys.addElement( new SortKey("document_number") );
	} catch (InvalidArgumentException e) {
		defSortKeys = null;
	}
	
	getParameters();
}
private void setCollections(String collectionString) {
	if (collectionString != null) {
		StringTokenizer tk = new StringTokenizer(collectionString, ";");
		int i = 0;

	    // Collections are ';'-separated; empty tokens are skipped by StringTokenizer, so "a;;b"
	    // gives two collections.
	    this.collections = new String[tk.countTokens()];
	    while (tk.hasMoreTokens())
	    	this.collections[i++] = tk.nextToken();
	}
}
private void setDebugFlag( String flag ) {
	// Debug is off only when the parameter is missing or starts with 'f' or 'F'; any other value
	// turns it on.
	if ( flag == null  ||  flag.startsWith( "f" )  ||  flag.startsWith( "F" ) ) {
		System.out.println("TreeServlet: Debug set to FALSE");
		debug = false;
	} else {
		System.out.println("TreeServlet: Debug set to TRUE");
		debug = true;
	}
}
public void setSearchClass(  String searchClass ) {
    if (  searchClass != null  ) {
		this.searchClass = searchClass;
	}

	// Instantiate the configured search class and record whether it is available.
	try {
		// Runs even with a null parameter, loading the default class; it must have a public
		// no-argument constructor and implement Search.
		search = (Search)Class.forName( this.searchClass ).newInstance();
		searchAvailable = true;
	} catch (ClassNotFoundException e1) {
		System.out.println(this.searchClass + ": " + e1);
		searchAvailable = false;
	} catch (InstantiationException e2) {
		System.out.println(this.searchClass + ": " + e2);
		searchAvailable = false;
	} catch (IllegalAccessException e3) {
		System.out.println(this.searchClass + ": " + e3);
		searchAvailable = false;
	}
}
}
