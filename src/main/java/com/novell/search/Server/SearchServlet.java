/*
 * Handles one search request for a search site and writes the response page. doGet checks that the
 * request has a site and that the site's general, search and security properties exist and are
 * enabled. It then builds a QueryList from defaults and request parameters, clamps its hit range,
 * and either runs a search through searchServletProps or picks the search input page. Each branch
 * only chooses a renderer; the single render, the content type and the flush happen after the try
 * block. The servlet properties that supply the search object come from loadServletProperties,
 * called from init or getParameters.
 */
package com.novell.search.Server;

import com.novell.search.Common.ErrorMessage;
import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;
import com.novell.search.Server.I18N.I18N_ServerMessages;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public class SearchServlet extends GenericServlet 
{
  /**
   * Supplies the search engine and the searchAvailable flag used by doGet; stays null until
   * loadServletProperties succeeds, and keeps its old value when a reload fails.
   */
  protected SearchServletProperties searchServletProps = null;
  private static final boolean m_DEBUG = false;
  
  public SearchServlet()
  {
    super();
  }

  public void destroy()
  {
    super.destroy();
  } // End destroy()

  /**
   * Returns 1 when security redirected the request, 0 for no hits, the hit count on success, -1
   * for a missing site or properties file or any error page, and -2 when the site or search
   * service is disabled.
   */
  public int doGet(WebSearchServletRequest wsRequest, WebSearchServletResponse wsResponse) 
    throws ServletException, IOException
  {
			// Starts at 1 so the security redirect path can return it unchanged; later branches
			// overwrite it.
			int                   respStatus = 1;
			TemplateRenderer			renderer = null;
			QueryList             query = null;
			BufferedWriter				out = null;
			TemplateParser				parser = null;
      String                templateName = "";
	    int                   searchDuration = 0;
      int                   redirectEnabled = 0;
      String                redirXML = null;
			GeneralProperties     genProps = null;
			SecurityProperties    secProps = null;
			SearchProperties      searchProps = null;
			RedirectProperties    redirProps  = null;


      // Without a resolved site no properties can be read, so the request is rejected with 400
      // before anything else.
      if ( wsRequest.site == null )
      {
        wsResponse.sendSiteErrorMessage(wsRequest, HttpServletResponse.SC_BAD_REQUEST);
        return(-1);
      }

      // Each of the three property lookups below follows one pattern: null writes console message
      // 1100 naming the missing file and sends 500 with -1, while a disabled service sends 503
      // with -2.
      genProps = (GeneralProperties) wsRequest.site.getProperties(SearchSite.GENERAL_PROPERTIES);
      if ( genProps == null )
      {
        Object[] args = new Object[] {super.serviceName, new Date(), 
            "General.properties"};
        wsRequest.site.writeErrorMessage(
          I18N_ServerConsoleMessages.i18n.getString("1100", args, null) );

        // HTTP Status: 500 = Internal Server Error
        wsResponse.sendSiteErrorMessage( wsRequest,
          I18N_ServerMessages.i18n.getString("0", super.serviceName, 
          wsRequest.getPreferredLanguages()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return(-1);
      }

      if ( genProps.searchSite_Enabled == false )
      {
        // HTTP Status: 500 + 3 = Service Unavailable
        wsResponse.sendSiteErrorMessage(wsRequest, 
          I18N_ServerMessages.i18n.getString("12", super.serviceName, 
          wsRequest.getPreferredLanguages()), HttpServletResponse.SC_SERVICE_UNAVAILABLE);
        return(-2);
      }

      searchProps = (SearchProperties) 
          wsRequest.site.getProperties(SearchSite.SEARCH_PROPERTIES);
      if ( searchProps == null )
      {
        Object[] args = new Object[] {super.serviceName, new Date(), 
            "Search.properties"};
        wsRequest.site.writeErrorMessage(
          I18N_ServerConsoleMessages.i18n.getString("1100", args, null) );

        // HTTP Status: 500 = Internal Server Error
        wsResponse.sendSiteErrorMessage( wsRequest, 
          I18N_ServerMessages.i18n.getString("0", super.serviceName, 
          wsRequest.getPreferredLanguages()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return(-1);
      }

      if ( searchProps.isServiceEnabled == false )
      {
        // HTTP Status: 500 + 3 = Service Unavailable
        wsResponse.sendSiteErrorMessage(wsRequest, 
          I18N_ServerMessages.i18n.getString("12", super.serviceName, 
          wsRequest.getPreferredLanguages()), HttpServletResponse.SC_SERVICE_UNAVAILABLE);
        return(-2);
      }

      secProps = (SecurityProperties) 
          wsRequest.site.getProperties(SearchSite.SECURITY_PROPERTIES);
      if ( secProps == null )
      {
        Object[] args = new Object[] {super.serviceName, new Date(), 
            "Security.properties"};
        wsRequest.site.writeErrorMessage(
          I18N_ServerConsoleMessages.i18n.getString("1100", args, null) );

        // HTTP Status: 500 = Internal Server Error
        wsResponse.sendSiteErrorMessage( wsRequest, 
          I18N_ServerMessages.i18n.getString("0", super.serviceName, 
          wsRequest.getPreferredLanguages()), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        return(-1);
      }

    // Defaults are set before decode so that parameters in the query string can override them.
    query = new QueryList();   
    query.setDefaultNumHits( searchProps.getNumHitsDefault() );
    query.setDefaultQueryEncoding(genProps.getRequestEncodingDefault());
    query.setLanguage( wsRequest.getPreferredLanguages() );

    // Status 200 is set early; a later sendRedirect or sendRawError replaces it.
    wsResponse.httpResponse.setStatus(HttpServletResponse.SC_OK);
		query.setNumberHits( searchProps.numHits_Default );
		if ( wsRequest.queryParams != null )
			query.decode(wsRequest.queryParams);
			
    // validateRequest may already have answered the request with a redirect, so nothing more is
    // written here.
    if ( Security.validateRequest(wsRequest, wsResponse, query, secProps) == Security.AUTH_RequestRedirected )
      return(respStatus);   // Generate response to the unauthorized request

		// Check to make sure the NumberHits is <= search service properties
		if ( query.getNumberHits() > searchProps.numHits_Max )
			query.setNumberHits( searchProps.numHits_Max );	

		// Check to make sure the last hit is less than the setting in the properties
		if ( query.getNumberHits() > searchProps.lastHitNum_Max )
			query.setNumberHits( searchProps.lastHitNum_Max );	
		// Keeps the last shown hit within lastHitNum_Max; with numHits_Max 100 and lastHitNum_Max
		// 200, a request for 150 hits from 180 becomes 100 hits, and since 180 > 200 - 100 + 1 the
		// start moves to 101, giving hits 101 to 200.
		if ( query.getStartHitNumber() > (searchProps.lastHitNum_Max - 
			query.getNumberHits() + 1) )
			query.setStartHitNumber( 
        (searchProps.lastHitNum_Max - query.getNumberHits() + 1) );	

    // The site's debug writer and the servlet's own debugWriter are independent; either, both or
    // neither may be active.
    if ( wsRequest.site.debugWriter != null )
    {
			wsRequest.site.writeErrorMessage(super.serviceName + ": doGet()");
      wsRequest.site.writeErrorMessage(
				"  Search Site: " + wsRequest.site.siteName);
			if ( query == null )
        wsRequest.site.writeErrorMessage("\n  QueryList = null");
      else
        wsRequest.site.writeErrorMessage(query.toString());
    }
    if ( debugWriter != null )
    {
			debugWriter.writeMessage(super.serviceName + ": doGet()");
      debugWriter.writeMessage(
				"  Search Site: " + wsRequest.site.siteName);
			if ( query == null )
        debugWriter.writeMessage("\n  QueryList = null");
      else
        debugWriter.writeMessage(query.toString());
    }

    // Read before the try block because every template lookup uses the theme, including the
    // lookups in the catch blocks.
    String templateTheme = query.getTemplateTheme();
		try
		{
			// Obtain a Writer for the servlet response
			out = wsResponse.getWriter();
			// Set before any renderer is built, so every page, including error pages, sees the
			// request's host URL.
			query.setHost( wsRequest.getHostURL() );

			// Search when the query has items or a file filter,
			// otherwise render the search input page
			if ( (query.getNumQueryItems() > 0) || 
				   (!"*.*".equals(query.getFileFilter())) )
			{
				// When the search backend is unavailable, a console message is written and the
				// thrown SearchException is turned into an error page by the catch block below.
				if ( searchServletProps.searchAvailable == false )
				{
	        Object[] args = new Object[] {super.serviceName, new Date()};
	        ErrorConsoleMessages.writeMessage(
            I18N_ServerConsoleMessages.i18n.getString("1370", args, null) );
	
					throw (new SearchException(
						I18N_ServerMessages.i18n.getString("0", "1370", wsRequest.queryLanguages)));
				}

				// Taken once before the loop, so searchDuration includes any failed attempt that
				// led to an expanded retry.
				long  start_time = System.currentTimeMillis();
				boolean  doSearch = true;
				// Every pass clears doSearch; only a successful expandSearchCollections sets it
				// again, and expansion turns itself off, so there is at most one retry.
				while ( doSearch )
				{					
					// The same QueryList object is searched again on a retry; only its expansion
					// flags have changed in between.
					ResultList srchResults = searchServletProps.search.doSearch(query, wsRequest);
					long  after_search = System.currentTimeMillis();

					searchDuration = (int)(after_search - start_time);			
					
					doSearch = false;
					if ( wsRequest.site.debugWriter != null )
					{
						if ( srchResults == null )
							wsRequest.site.writeErrorMessage("\nResultList = null");
						else
							wsRequest.site.writeErrorMessage(srchResults.toString());
					}
					if ( debugWriter != null )
					{
						if ( srchResults == null )
							debugWriter.writeMessage("\nResultList = null");
						else
							debugWriter.writeMessage(srchResults.toString());
					}
					
					// A null result is first retried with expanded collections; only when
					// expansion is refused does it become a SearchException.
					if ( srchResults == null )
					{
						if ( expandSearchCollections(query) )
						{
							doSearch = true;
							continue;
						}

						throw (new SearchException("ResultList = null"));
					}
					
					// An error result that cannot be retried becomes an error page built from the
					// result's own error, plus message 50 with the raw query string; the continue
					// then leaves the loop because doSearch is false.
					if ( srchResults.isError() == true )
					{
						if ( expandSearchCollections(query) )
						{
							doSearch = true;
							continue;
						}

						// Generate an error message page
						parser = 
							searchProps.getTemplateParser(
								templateTheme, 
								searchProps.def_ErrorMessageTemplate, 
                wsRequest.queryLanguages);
						if ( parser != null )
						{
						  renderer = new ErrorMessageAsHTML(
                wsRequest, srchResults.getError(), parser, out);
							((ErrorMessageAsHTML )renderer).addErrorMessageObject(
                new ErrorMessage( 
                I18N_ServerMessages.i18n.getString("50", wsRequest.queryLanguages), 
								wsRequest.queryString));
						}
						continue;
					}

					// Zero hits also try expansion first; otherwise the no-results template is
					// rendered with the empty result list.
					if ( srchResults.getNumHits() < 1 )
					{
						if ( expandSearchCollections(query) )
						{
							doSearch = true;
							continue;
						}

						boolean    doNormal = true;
						if ( redirectEnabled == 1 )
						{
							String redirURL = 
								redirProps.getRedirect(
								  redirXML, wsRequest.getServletURL(), 1);
							if ((redirURL != null) && (redirURL.length() > 0))
							{
								// Generate a redirect message
								wsResponse.httpResponse.sendRedirect(redirURL);
								doNormal = false;
							}
						}
						
						// A status of 0 separates no hits from errors, which end as -1.
						if ( doNormal )
						{
							// No results message
							respStatus = 0;
							parser = 
								searchProps.getTemplateParser(
                  templateTheme, searchProps.def_NoSearchResultsTemplate, 
                  wsRequest.queryLanguages);
							if ( parser != null )
							{
								renderer = new ResultListAsHTML(
                  wsRequest, srchResults, parser, out); 
							}
						}
						continue;
					}
					
					// Sort the search results when sort keys were requested
					Vector sortKeys = query.getSortKeys();
					// Sorting happens only when the query names sort keys; a failure in the sorter
					// is logged and the results stay in search order.
					if ( (sortKeys != null) && (sortKeys.size() > 0) )
					{
			      Sorter sorter = new Sorter();
			      if ( sorter != null )
			      {
			        try { 
                sorter.sort(srchResults, wsRequest.queryLanguages, sortKeys);
                }
				      catch(Throwable ee)
				      {
				        Object[] args = new Object[] {super.serviceName, new Date(), 
					        ee.toString()};
				        // Error message
					      wsRequest.site.writeErrorMessage(
						      I18N_ServerConsoleMessages.i18n.getString("1600", args, null));	
				      }
			      }		
					}
		
					// !!!
					// Logic for displaying the "ShowFirstHit" search results
					// !!!
					if ( query.getShowFirstHit() )
					{
	  				// Redirects straight to the first hit's url field and returns without
	  				// rendering; getFirstResultURL gives an empty string when there is no such
	  				// field.
	  				wsResponse.httpResponse.sendRedirect(getFirstResultURL(srchResults));
	  				return(srchResults.getNumHits());
					}
					else		// Normal Checking
					{
						respStatus = srchResults.getNumHits();

						// A template named in the query overrides the default results template; if
						// it cannot be loaded, the error template reports message 210 with "1420"
						// and that name.
						templateName = query.getTemplate();
						if ( (templateName != null) && (templateName.length() != 0) )
						{
							// Generate a search results page (specified as part of the QUERY_STRING)
							parser = 
								searchProps.getTemplateParser(
									templateTheme, templateName, wsRequest.queryLanguages);
							if ( parser != null )
							{
							  renderer = new ResultListAsHTML(
									wsRequest, srchResults, parser, out); 
							}
							else
							{
								parser = 
									searchProps.getTemplateParser(
                    templateTheme, searchProps.def_ErrorMessageTemplate, 
                    wsRequest.queryLanguages);
								if ( parser != null )
								{
									Object[] args = new Object[] {"1420", templateName};
								  renderer = new ErrorMessageAsHTML(
                    wsRequest,
			              new ErrorMessage( 
                    I18N_ServerMessages.i18n.getString("70", wsRequest.queryLanguages), 
				            I18N_ServerMessages.i18n.getString("210", args, wsRequest.queryLanguages)), 
                    parser, out);
								}
							}
						}
						else
						{
							// Generate a search results page
							parser = 
                searchProps.getTemplateParser(templateTheme, 
                  searchProps.def_SearchResultsTemplate, wsRequest.queryLanguages);
							if ( parser != null )
							{
							  renderer = new ResultListAsHTML(
									wsRequest, srchResults, parser, out); 
							}
						}
					}
				} // end while(doSearch)
			} 
			else
			{
	      // Reached only when the query has no items and its file filter is exactly "*.*"; a null
	      // filter counts as different and takes the search branch.
	      templateName = query.getTemplate();
				if ( (templateName == null) || (templateName.length() < 1) )
					templateName = searchProps.def_SearchPageTemplate;	// Default Template

				// Generate a search input page						
				parser = 
          searchProps.getTemplateParser(
            templateTheme, templateName, wsRequest.queryLanguages);
				if ( parser != null )
				{
				  renderer = new FileTemplateAsHTML(
            wsRequest, parser, out);
				}
				else
				{
					parser = 
						searchProps.getTemplateParser(templateTheme, 
              searchProps.def_ErrorMessageTemplate, wsRequest.queryLanguages);
					if ( parser != null )
					{
						Object[] args = new Object[] {"1420", templateName};
					  renderer = new ErrorMessageAsHTML(wsRequest,
                new ErrorMessage( 
                I18N_ServerMessages.i18n.getString("70", wsRequest.queryLanguages), 
				        I18N_ServerMessages.i18n.getString("210", args, wsRequest.queryLanguages)), 
                parser, out);
					}
				}
			}
		}
    catch (IllegalArgumentException exc)
	  {
		  // The three catch blocks build the same error page from the query string and the
		  // exception's message and log console message 1030; the post-render check then sets
		  // respStatus to -1.
		  parser = 
				searchProps.getTemplateParser(
					templateTheme, searchProps.def_ErrorMessageTemplate, 
          wsRequest.queryLanguages);
		  if ( parser != null )
      {
        Object[] args = new Object[] {wsRequest.queryString, 
          exc.getLocalizedMessage()};
			  renderer = new ErrorMessageAsHTML(wsRequest,
          new ErrorMessage( 
          I18N_ServerMessages.i18n.getString("70", wsRequest.queryLanguages), 
					I18N_ServerMessages.i18n.getString("80", args, wsRequest.queryLanguages)), 
          parser, out);
        Object[] cargs = new Object[] {super.serviceName, new Date(), 
          wsRequest.queryString, exc.getLocalizedMessage()};
        ErrorConsoleMessages.writeMessage(
          I18N_ServerConsoleMessages.i18n.getString("1030", cargs, null) );
		  }
	  }
    catch (SearchException exc)
	  {
		  parser = 
				searchProps.getTemplateParser(
					templateTheme, searchProps.def_ErrorMessageTemplate, 
          wsRequest.queryLanguages);
		  if ( parser != null )
      {
        Object[] args = new Object[] {wsRequest.queryString, 
          exc.getLocalizedMessage()};
			  renderer = new ErrorMessageAsHTML(wsRequest,
          new ErrorMessage( 
          I18N_ServerMessages.i18n.getString("70", wsRequest.queryLanguages), 
					I18N_ServerMessages.i18n.getString("80", args, wsRequest.queryLanguages)), 
          parser, out);
        Object[] cargs = new Object[] {super.serviceName, new Date(), 
          wsRequest.queryString, exc.getLocalizedMessage()};
        ErrorConsoleMessages.writeMessage(
          I18N_ServerConsoleMessages.i18n.getString("1030", cargs, null) );
		  }
	  }
		catch (Throwable ee)
		{
		  parser = 
				searchProps.getTemplateParser(
					templateTheme, searchProps.def_ErrorMessageTemplate, 
          wsRequest.queryLanguages);
			if ( parser != null )
      {
        Object[] args = new Object[] {wsRequest.queryString, 
          ee.getLocalizedMessage()};
				renderer = new ErrorMessageAsHTML(wsRequest,
          new ErrorMessage( 
          I18N_ServerMessages.i18n.getString("70", wsRequest.queryLanguages), 
					I18N_ServerMessages.i18n.getString("80", args, wsRequest.queryLanguages)), 
          parser, out);
        Object[] cargs = new Object[] {super.serviceName, new Date(), 
          wsRequest.queryString, ee.getLocalizedMessage()};
        ErrorConsoleMessages.writeMessage(
          I18N_ServerConsoleMessages.i18n.getString("1030", cargs, null) );
			}
		}

    // No renderer means every template lookup returned null, or a redirect was sent without
    // choosing a page.
    if ( renderer != null )
		{
			// Only result pages get the servlet URL and search duration; an error page forces -1
			// whatever status was set earlier.
			if ( renderer instanceof ResultListAsHTML )
			{
				((ResultListAsHTML )renderer).setServletURL(wsRequest.getServletURL());
				((ResultListAsHTML )renderer).setSearchDuration(searchDuration);
			}
			else if ( renderer instanceof ErrorMessageAsHTML )
				respStatus = -1;

	    // The content type comes from the chosen template's file name, so it follows the
	    // template's file format rather than being fixed.
	    if ( fileFormats != null )
	      wsResponse.setContentType( fileFormats.getMimeTypeFromName(
					renderer.getTemplateFilename()) );

			// Encoding and query must be set on the renderer before RenderAsHTML writes to out.
			renderer.setOutputEncoding(wsResponse.outputEncoding);
      renderer.setQueryList(query);
			renderer.RenderAsHTML();
		}
		else
		{
      // HTTP Status: 404 = Template not found

			respStatus = -1;

      // Sends 404 with message 220 and templateName, which is empty unless a template name was
      // read in the branch that ran.
      HttpServletResponse hSRes = wsResponse.httpResponse;
      wsResponse.sendRawError(
        404,
        I18N_ServerMessages.i18n.getString("220", templateName, 
        wsRequest.queryLanguages));
    }

		// Flushes the response writer so the rendered page is sent before the status is returned.
		out.flush();

    return(respStatus);
  } // End doGet()

  /**
   * Compares two collection lists as sets of names regardless of order; the same reference
   * matches, and null matches QueryList.ALL_COLLECTIONS, so {"a","b"} equals {"b","a"}.
   */
  protected boolean equalCollectionList(String list1[], String list2[])
  {
    if ( list1 == list2 )
      return(true);
    else if ((list1 == null) && (list2 == QueryList.ALL_COLLECTIONS))
      return(true);
    else if ((list2 == null) && (list1 == QueryList.ALL_COLLECTIONS))
      return(true);
    else if ((list1 == null) || (list2 == null))
      return(false);

    // Lengths must agree before the membership test, so each name in list1 has to be found
    // somewhere in list2 of the same size.
    if ( list1.length != list2.length )
      return(false);
    else if ( list1.length == 0 )
      return(true);

    boolean   match;
    for ( int i = 0; i < list1.length; i++ )
    {
      match = false;
      for ( int i2 = 0; i2 < list2.length; i2++ )
      {
        if ( list1[i].equals(list2[i2]) == true )
        {
          match = true;
          break;
        }
      }
      if ( match == false )
        return(false);
    }

    return(true);
  } // End equalCollectionList()

  /**
   * Allows a retry only when the query permits expansion and its expanded list differs from its
   * current collections; it then marks the query as an expanded search and clears the permission,
   * which stops a second retry.
   */
  protected boolean expandSearchCollections(QueryList query)
  {
    if ( (query == null) || (query.getAllowSearchExpansion() == false) )
      return(false);
    
    String  eList[] = query.getExpandedCollections(); 
    if ( (eList != null) && 
      (equalCollectionList(eList, query.getCollections()) == false) )
    {
      query.setIsExpandedSearch( true );
      query.setAllowSearchExpansion( false );
      return( true );
    }

    return( false );
  } // End expandSearchCollections()

  /**
   * Any list containing "all indexes", in any letter case, maps to ALL_COLLECTIONS; otherwise
   * names are split on ';', and StringTokenizer drops empty pieces, so "a;;b" gives {"a","b"}.
   */
  protected String[] getCollections(String colList)
  {
    String colNames[] = null;
    if ( colList == null )
      return( colNames );    
    if ( colList.toLowerCase().indexOf("all indexes") > -1 )
      colNames = QueryList.ALL_COLLECTIONS;
    else
    {
      StringTokenizer  strT = new StringTokenizer(colList, ";");
      int  i = 0;
      colNames = new String[strT.countTokens()];

      while ( strT.hasMoreTokens() )
        colNames[i++] = strT.nextToken();
    }

    return( colNames );
  } // End getCollections()

	/**
	 * Returns an empty string when the list, its items, the first item or its url field is
	 * missing, so the caller always has a non-null redirect target.
	 */
	protected String getFirstResultURL(ResultList rList)
	{
		if ( rList == null )
			return("");

		Vector resItems = rList.getResultItems();
		if ( (resItems == null) || (resItems.size() == 0) )
			return("");

		ResultItem  item = (ResultItem )resItems.elementAt(0);
		if ( item == null )
			return("");

		String url = (String )item.getFieldValue("url");
		if ( url == null )
			url = "";

		return( url );
	} // End getFirstResultURL()

	/**
	 * A "properties" init parameter loads that file in place of the current servlet properties.
	 */
	protected void getParameters()
	{
		super.getParameters();

    // Load the Search servlet properties file
    String  sPropsFile = getInitParameter("properties");
    if ( (sPropsFile != null) && (sPropsFile.length() > 0) )
      loadServletProperties(sPropsFile);

    // The debug setting applies only once properties are loaded; Boolean.valueOf treats anything
    // but "true", in any letter case, as false.
    if ( getInitParameter("debug") != null )
    {
      if ( searchServletProps != null )
         searchServletProps.setIsDebugEnabled(
          Boolean.valueOf(getInitParameter("debug")) );
    }
        
	} // End getParameters()

	/**
	 * Strips the package, so a class named a.b.SearchServlet gives "SearchServlet"; subclasses
	 * report their own simple name.
	 */
	public String getServiceName()
	{
		String clazz = this.getClass().getName();
		return( clazz.substring(clazz.lastIndexOf('.') + 1) );
	} // End getServiceName()

	public Properties getServletProperties()
	{
		return( searchServletProps );
	} // End getServletProperties()
	
  /**
   * Loads the default properties file only when none was loaded during super.init; globalBasePath
   * is joined without a separator, so it must already end with one.
   */
  public void init(ServletConfig conf) 
		throws javax.servlet.ServletException 
  {
    super.init(conf);

    if ( searchServletProps == null )
    {
      if ( (globalBasePath != null) && (globalBasePath.length() > 0) )
      {
        loadServletProperties(
          globalBasePath + "SearchServlet.properties");        
      }
      else
      {
        loadServletProperties(
          SearchServletProperties.DEFAULT_FILES_LOCATION + 
          "SearchServlet.properties");        
      }
    }

  } // End init()

	/**
	 * The statistics and debug writers restart only after the new properties object is built; if
	 * construction throws, the field keeps its previous value and a console message names the
	 * file.
	 */
	protected void loadServletProperties(String propsFile)
	{
		try 
		{
			searchServletProps = new SearchServletProperties(this, propsFile);

			if ( statistics != null )
				statistics.getStatisticsWriter().restart();

      if ( debugWriter != null )
        debugWriter.restart();
		}
		catch(Throwable e)
		{
      Object[] args = new Object[] {super.serviceName, new Date(), propsFile};
      ErrorConsoleMessages.writeMessage(
        I18N_ServerConsoleMessages.i18n.getString("1100", args, null) );
		}
	} // End loadServletProperties()

	/**
	 * Does nothing until properties have been loaded; an update failure is logged with the file's
	 * full name and the current properties stay in use.
	 */
	protected void updateServletProperties()
	{
		if ( searchServletProps != null )
		{
			try
			{
				searchServletProps.update();
			}
			catch(Throwable e)
			{
        Object[] args = new Object[] {super.serviceName, new Date(), 
          searchServletProps.getPropertiesFullName()};
        ErrorConsoleMessages.writeMessage(
          I18N_ServerConsoleMessages.i18n.getString("1100", args, null) );
			}
		}
	} // End updateServletProperties()

}  // end SearchServlet
