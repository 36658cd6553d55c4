/*
 * Renders an admin HTML page from a template by answering the template parser's callbacks.
 * Structural handlers mostly return nothing, HandleText copies literal text through, and
 * HandleTemplateVariable replaces each $$ variable with a value read from one of several property
 * sets, the site list or the config object. The owner builds the renderer, injects those sources
 * through the set... methods, then calls RenderAsHTML, whose inherited parse drives every handler.
 * Site name, alias and location are shared state: HandleBeginParse fills them from the request's
 * site unless a setter already did, and HandleBodyOn steps them through the registered sites.
 * Together with HandleBodyOff's reset, this renders the body block again for each further
 * registered site, passing over alias entries.
 */
package com.novell.search.Admin;

import com.novell.search.Common.URLEncoder;
import com.novell.search.Server.Properties;
import com.novell.search.Server.SearchSite;
import com.novell.search.Server.SiteList;
import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

public class PlainPageAsHTML extends TemplateRenderer
{
	// debug
	private static boolean m_Debug = false;

	// constants //////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String DEFAULT_SUBST_VAL = "";

	/**
	 * Template variable names, compared case-insensitively by HandleTemplateVariable. Templates
	 * must spell them as the string values do, not as the constant names do. Several name one
	 * option of a choice and yield "selected" or "checked" when the stored value matches that
	 * option. Others yield the stored value itself, or pick one of the comma-separated texts in
	 * the bracket block that follows the variable in the template.
	 */
	private static final String $$SITE_ERROR_LOG_MAX_SIZE = "$$SiteErrorLogFileMaxSize";
	private static final String $$ON_OR_OFF = "$$OnOrOff";
	private static final String $$GEN_SERVLET_ERRS_DEST = "$$GeneralServletErrorsDestination";
	private static final String $$IS_GEN_SERVLET_ERRS_DEST_FILE = "$$IsGeneralServletErrorsDestinationFile";
	private static final String $$IS_GEN_SERVLET_ERRS_DEST_CONSOLE = "$$IsGeneralServletErrorsDestinationConsole";
	private static final String $$IS_GEN_SERVLET_ERRS_DEST_BOTH = "$$IsGeneralServletErrorsDestinationBoth";
	/**
	 * Despite the IS_ in the constant name, this variable is a choice over a two-part comma list
	 * (or the raw value), not a "checked" marker; the two constants after it are the markers.
	 */
	private static final String $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART = "$$GeneralServletErrorsLogFileDeleteOnRestart";
	private static final String $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_TRUE = "$$IsGeneralServletErrorsLogFileDeleteOnRestartTrue";
	private static final String $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_FALSE = "$$IsGeneralServletErrorsLogFileDeleteOnRestartFalse";
	private static final String $$GEN_SERVLET_ERRS_LOG_FILE_MAX_SIZE = "$$GeneralServletErrorsLogFileMaxSize";
	/**
	 * The response, request, template and print-size names from here on read per-site keys from
	 * m_SiteProperties. With no site property set they return an empty string.
	 */
	private static final String $$RESPONSE_ENCODING_DEFAULT = "$$ResponseEncodingDefault";
	private static final String $$RESPONSE_POTENTIALHITS_MAX = "$$ResponsePotentialHitsMax";
	private static final String $$SECURITY_BASED_ON = "$$SecurityBasedon";
	private static final String $$IS_SELECTED_SECURITY_BASED_ON_USERID = "$$IsSelectedSecurityBasedonUserID";
	private static final String $$IS_SELECTED_SECURITY_BASED_ON_PUBLIC = "$$IsSelectedSecurityBasedonPublic";
	private static final String $$IS_SELECTED_SECURITY_BASED_ON_ALL = "$$IsSelectedSecurityBasedonAll";
	private static final String $$HITS_FILTERED_BY = "$$HitsFilteredBy";
	private static final String $$IS_CHECKED_FILTERED_BY_SEARCHENGINE = "$$IsCheckedFilteredBySearchEngine";
	private static final String $$IS_CHECKED_FILTERED_BY_TEMPLATE = "$$IsCheckedFilteredByTemplate";
	private static final String $$REQUIRE_HTTPS = "$$RequireHTTPS";
	private static final String $$IS_REQUIRE_HTTPS_TRUE = "$$IsRequireHTTPSTrue";
	private static final String $$IS_REQUIRE_HTTPS_FALSE = "$$IsRequireHTTPSFalse";

	private static final String $$SECURITY_AUTHENTICATION_REALM_STRING = "$$SecurityAuthenticationRealmString";
	private static final String $$SECURITY_AUTOLOGOUTTIME = "$$SecurityAutoLogoutTime";
	private static final String $$IS_AUTOLOGOUT_DISABLED = "$$IsAutoLogoutDisabled";

	private static final String $$SEARCH_REQUEST_NUM_HITS_DEFAULT = "$$SearchRequestNumHitsDefault";
	private static final String $$SEARCH_REQUEST_NUM_HITS_MAX = "$$SearchRequestNumHitsMax";
	private static final String $$SEARCH_REQUEST_LAST_HIT_NUM_MAX = "$$SearchRequestLastHitNumMax";
	private static final String $$SEARCH_TEMPLATES_DIR = "$$SearchTemplatesDir";
	private static final String $$SEARCH_TEMPLATES_ENCODING_DEFAULT = "$$SearchTemplatesEncodingDefault";
	private static final String $$SEARCH_TEMPLATES_SEARCH_PAGE_DEFAULT = "$$SearchTemplatesSearchPageDefault";
	private static final String $$SEARCH_TEMPLATES_SEARCH_RESULTS_DEFAULT = "$$SearchTemplatesSearchResultsDefault";
	private static final String $$SEARCH_TEMPLATES_NO_SEARCH_RESULTS_DEFAULT = "$$SearchTemplatesNoSearchResultsDefault";
	private static final String $$SEARCH_TEMPLATES_ERROR_DEFAULT = "$$SearchTemplatesErrorDefault";

	private static final String $$PRINT_TEMPLATES_DIR = "$$PrintTemplatesDir";
	private static final String $$PRINT_TEMPLATES_ENCODING_DEFAULT = "$$PrintTemplatesEncodingDefault";
	private static final String $$PRINT_TEMPLATES_PRINT_RESULTS_DEFAULT = "$$PrintTemplatesPrintResultsDefault";
	private static final String $$PRINT_TEMPLATES_NO_PRINT_RESULTS_DEFAULT = "$$PrintTemplatesNoPrintResultsDefault";
	private static final String $$PRINT_TEMPLATES_RESPONSE_DEFAULT = "$$PrintTemplatesResponseDefault";
	private static final String $$PRINT_TEMPLATES_ERROR_DEFAULT = "$$PrintTemplatesErrorDefault";

	private static final String $$PRINT_REQUEST_NUM_HITS_DEFAULT = "$$PrintRequestNumHitsDefault";
	private static final String $$PRINT_REQUEST_NUM_HITS_MAX = "$$PrintRequestNumHitsMax";
	/**
	 * The string value says PrintRequestLastHitNum, not PrintResponse; the branch reads
	 * Print.Request.LastHitNum.Max.
	 */
	private static final String $$PRINT_RESPONSE_LAST_HIT_MAX = "$$PrintRequestLastHitNumMax";
	private static final String $$PRINT_RESPONSE_PRINT_SIZE_MAX = "$$PrintResponsePrintSizeMax";
	private static final String $$PRINT_RESPONSE_PRINT_SIZE_WARN = "$$PrintResponsePrintSizeWarn";

	/**
	 * $$AdmUrl is also searched for inside the bracket block of $$AdmServerBackLink, where it is
	 * replaced by the admin URL.
	 */
	private static final String $$ADM_SERVER_BACK_LINK = "$$AdmServerBackLink";
	private static final String $$ADM_URL = "$$AdmUrl";
	private static final String $$LOCALE = "$$Locale";
	/**
	 * Templates write $$MaxConcurrentIndexJobs; the branch reads AdminServlet.MaxConcurrentCrawls
	 * from the servlet properties.
	 */
	private static final String $$ADM_SERVLET_MAX_CONCURRENT_CRAWLS = "$$MaxConcurrentIndexJobs";
	private static final String $$GLB_SITE_LOCATION = "$$GlobalSearchSiteLocation";

	/**
	 * Like several other pairs, the plain name picks from a comma list, while the True/False forms
	 * yield "checked".
	 */
	private static final String $$IS_SITECACHE_DYNAMICUPDATES_ENABLED = "$$IsSiteCacheDynamicUpdatesEnabled";
	private static final String $$IS_SITECACHE_DYNAMICUPDATES_ENABLED_TRUE = "$$IsSiteCacheDynamicUpdatesEnabledTrue";
	private static final String $$IS_SITECACHE_DYNAMICUPDATES_ENABLED_FALSE = "$$IsSiteCacheDynamicUpdatesEnabledFalse";

	private static final String $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED = "$$IsTemplateCacheDynamicUpdatesEnabled";
	private static final String $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_TRUE = "$$IsTemplateCacheDynamicUpdatesEnabledTrue";
	private static final String $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_FALSE = "$$IsTemplateCacheDynamicUpdatesEnabledFalse";

	/**
	 * Both intervals are read from the site list's own properties, not from the site or servlet
	 * sets.
	 */
	private static final String $$SITECACHE_UPDATEINTERVAL = "$$SiteCacheUpdInterval";
	private static final String $$TEMPLATECACHE_UPDATEINTERVAL = "$$TemplateCacheUpdInterval";
	private static final String $$NEW_SITE_NAME = "$$NewSiteName";
	private static final String $$NEW_SITE_ALIAS = "$$NewSiteAlias";

	/**
	 * Registered-site names share the m_SiteName/m_SiteAlias/m_SiteLocation fields with the
	 * $$NewSite... names. Which site they show depends on whether HandleBodyOn, HandleBeginParse
	 * or setNewSearchSiteDetails last filled those fields.
	 */
	private static final String $$REGISTERED_SITE_NAME = "$$RegisteredSiteName";
	private static final String $$REGISTERED_SITE_ALIAS = "$$RegisteredSiteAlias";
	/**
	 * Templates write $$RegisteredSiteLocation. The value is passed through
	 * AdmUtil.getDeBracketedString and HTML-escaped before output.
	 */
	private static final String $$REGISTERED_SITE_DIR = "$$RegisteredSiteLocation";
	
	private static final String $$CONFIG_LOCATION = "$$ConfigLocation";
	/**
	 * Read from the Config object; "900" is substituted when no config is set or its value is
	 * blank.
	 */
	private static final String $$AUTO_TIME_OUT= "$$AutoTimeOut";

	/**
	 * Frame request strings passed to the long constructor, emitted HTML-escaped; empty when not
	 * given.
	 */
	private static final String $$TOP_REQ = "$$TopReq";
	private static final String $$LEFT_REQ = "$$LeftReq";
	private static final String $$RIGHT_REQ = "$$RightReq";
	private static final String $$BOTTOM_REQ = "$$BottomReq";

	/**
	 * Search-servlet names read SearchServlet.* keys from m_ServletProperties and follow the same
	 * patterns as the print-servlet group below.
	 */
	private static final String $$SEARCH_SERVLET_ENABLED = "$$SearchServletEnabled";
	private static final String $$IS_SEARCH_SERVLET_ENABLED_TRUE = "$$IsSearchServletEnabledTrue";
	private static final String $$IS_SEARCH_SERVLET_ENABLED_FALSE = "$$IsSearchServletEnabledFalse";
	private static final String $$SEARCH_SERVLET_DEBUG_ENABLED = "$$SearchServletDebugEnabled";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_ENABLED_TRUE = "$$IsSearchServletDebugEnabledTrue";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_ENABLED_FALSE = "$$IsSearchServletDebugEnabledFalse";
	private static final String $$SEARCH_SERVLET_DEBUG_DESTINATION = "$$SearchServletDebugDestination";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_DEST_FILE = "$$IsSearchServletDebugDestinationFile";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_DEST_CONSOLE = "$$IsSearchServletDebugDestinationConsole";
	private static final String $$IS_SEARCH_SERVLET_DEBUG_DEST_BOTH = "$$IsSearchServletDebugDestinationBoth";
	private static final String $$SEARCH_SERVLET_DEBUG_DELETEONRESTART = "$$SearchServletDebugLogFileDeleteOnRestart";
	private static final String $$SEARCH_SERVLET_DEBUG_DELETEONRESTART_TRUE = "$$IsSearchServletDebugLogFileDeleteOnRestartTrue";
	private static final String $$SEARCH_SERVLET_DEBUG_DELETEONRESTART_FALSE = "$$IsSearchServletDebugLogFileDeleteOnRestartFalse";
	private static final String $$SEARCH_SERVLET_DEBUGLOG_MAX_SIZE = "$$SearchServletDebugLogFileMaxSize";
	private static final String $$SEARCH_SERVLET_STATS_ENABLED = "$$SearchServletStasticsEnabled";
	private static final String $$IS_SEARCH_SERVLET_STATS_ENABLED_TRUE = "$$IsSearchServletStasticsEnabledTrue";
	private static final String $$IS_SEARCH_SERVLET_STATS_ENABLED_FALSE = "$$IsSearchServletStasticsEnabledFalse";
	private static final String $$STATS_UPDATE_INTERVAL = "$$SearchServletStatsUpdInterval";
	private static final String $$SEARCH_SERVLET_STATS_DESTINATION = "$$SearchServletStatsDestination";
	private static final String $$IS_SEARCH_SERVLET_STATS_DEST_FILE = "$$IsSearchServletStatsDestinationFile";
	private static final String $$IS_SEARCH_SERVLET_STATS_DEST_CONSOLE = "$$IsSearchServletStatsDestinationConsole";
	private static final String $$IS_SEARCH_SERVLET_STATS_DEST_BOTH = "$$IsSearchServletStatsDestinationBoth";
	private static final String $$SEARCH_SERVLET_STATS_LOGFILE_MAXSIZE = "$$SearchServletStatisticsLogFileMaxSize";
	private static final String $$STAT_LOGFILE_DELETEONRESTART = "$$SearchServletStatisticsLogFileDeleteOnRestart";
	private static final String $$IS_STAT_LOGFILE_DELETEONRESTART_TRUE = "$$IsSearchServletStatisticsLogFileDeleteOnRestartTrue";
	private static final String $$IS_STAT_LOGFILE_DELETEONRESTART_FALSE = "$$IsSearchServletStatisticsLogFileDeleteOnRestartFalse";
	private static final String $$SEARCH_SERVLET_STATS_EXCESSIVESEARCHTIME = "$$SearchServletStatisticsExcessiveSearchTime";


	/**
	 * Print-servlet names read PrintServlet.* keys from m_ServletProperties. Each setting has a
	 * choice form plus "checked" or "selected" markers for its options.
	 */
	private static final String $$PRINT_SERVLET_ENABLED = "$$PrintServletEnabled";
	private static final String $$IS_PRINT_SERVLET_ENABLED_TRUE = "$$IsPrintServletEnabledTrue";
	private static final String $$IS_PRINT_SERVLET_ENABLED_FALSE = "$$IsPrintServletEnabledFalse";
	private static final String $$PRINT_SERVLET_DEBUG_ENABLED = "$$PrintServletDebugEnabled";
	private static final String $$IS_PRINT_SERVLET_DEBUG_ENABLED_TRUE = "$$IsPrintServletDebugEnabledTrue";
	private static final String $$IS_PRINT_SERVLET_DEBUG_ENABLED_FALSE = "$$IsPrintServletDebugEnabledFalse";
	private static final String $$PRINT_SERVLET_DEBUG_DESTINATION = "$$PrintServletDebugDestination";
	private static final String $$IS_PRINT_SERVLET_DEBUG_DEST_FILE = "$$IsPrintServletDebugDestinationFile";
	private static final String $$IS_PRINT_SERVLET_DEBUG_DEST_CONSOLE = "$$IsPrintServletDebugDestinationConsole";
	private static final String $$IS_PRINT_SERVLET_DEBUG_DEST_BOTH = "$$IsPrintServletDebugDestinationBoth";
	private static final String $$PRINT_SERVLET_DEBUG_DELETEONRESTART = "$$PrintServletDebugLogFileDeleteOnRestart";
	private static final String $$PRINT_SERVLET_DEBUG_DELETEONRESTART_TRUE = "$$IsPrintServletDebugLogFileDeleteOnRestartTrue";
	private static final String $$PRINT_SERVLET_DEBUG_DELETEONRESTART_FALSE = "$$IsPrintServletDebugLogFileDeleteOnRestartFalse";
	private static final String $$PRINT_SERVLET_DEBUGLOG_MAX_SIZE = "$$PrintServletDebugLogFileMaxSize";
	private static final String $$PRINT_SERVLET_STATS_ENABLED = "$$PrintServletStasticsEnabled";
	private static final String $$IS_PRINT_SERVLET_STATS_ENABLED_TRUE = "$$IsPrintServletStasticsEnabledTrue";
	private static final String $$IS_PRINT_SERVLET_STATS_ENABLED_FALSE = "$$IsPrintServletStasticsEnabledFalse";
	private static final String $$PRINT_SERVLET_STATS_UPDATE_INTERVAL = "$$PrintServletStatisticsUpdInterval";
	private static final String $$PRINT_SERVLET_STATS_DESTINATION = "$$PrintServletStatsDestination";
	private static final String $$IS_PRINT_SERVLET_STATS_DEST_FILE = "$$IsPrintServletStatsDestinationFile";
	private static final String $$IS_PRINT_SERVLET_STATS_DEST_CONSOLE = "$$IsPrintServletStatsDestinationConsole";
	private static final String $$IS_PRINT_SERVLET_STATS_DEST_BOTH = "$$IsPrintServletStatsDestinationBoth";
	private static final String $$PRINT_SERVLET_STATS_LOGFILE_MAXSIZE = "$$PrintServletStatisticsLogFileMaxSize";
	private static final String $$PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART = "$$PrintServletStatLogFileDeleteOnRestart";
	private static final String $$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_TRUE = "$$IsPrintServletStatLogFileDeleteOnRestartTrue";
	private static final String $$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_FALSE = "$$IsPrintServletStatLogFileDeleteOnRestartFalse";
	private static final String $$PRINT_SERVLET_STATS_EXCESSIVEPRINTTIME = "$$PrintServletStatisticsExcessivePrintTime";


	// instance data //////////////////////////////////////////////////////////////////////////////////////

	private Properties m_GenericServletProperties = null;
	/**
	 * Servlet-level settings for the print, search and admin servlets, set through
	 * setServletPropsObject. The general servlet set declared just above serves only the
	 * GeneralServlet.Errors.* variables.
	 */
	private Properties m_ServletProperties = null;
	/**
	 * Admin server URL from the long constructor; null otherwise. getAdminServerURL turns null
	 * into "".
	 */
	private String m_AdmServerUrl	= null;
	/**
	 * Overwritten by both constructors with their argument, which may be null; $$Locale then falls
	 * back to "en".
	 */
	private String m_LocaleString	= "en";
	/**
	 * Source of the auto time-out value, injected by setConfigObject; consulted only for
	 * $$AutoTimeOut.
	 */
	private Config m_Config			= null;

	/**
	 * Stay empty when the short constructor is used, so the frame request variables produce
	 * nothing.
	 */
	private String m_TopRequest		= "";
	private String m_LeftRequest		= "";
	private String m_RightRequest		= "";
	private String m_BottomRequest	= "";

	private Enumeration m_PropNameEnum 	= null;
	private String m_CurPropName = null;
	private String m_CurPropValue = null;
	/**
	 * Supplies the registered sites iterated by HandleBodyOn, the Monitor.* cache properties and
	 * the global search site. When null, the body is not iterated.
	 */
	private SiteList m_SiteList = null;

	private Hashtable m_RegisteredSites = null;
	/**
	 * Null until the first HandleBodyOn. It is kept across body passes so each pass continues with
	 * the next key in the hashtable's own, unsorted, order.
	 */
	private Enumeration m_RegSiteListEnum = null;
	/**
	 * Current site's name, alias and location, read by the site variables and changed by
	 * HandleBeginParse, HandleBodyOn and setNewSearchSiteDetails.
	 */
	private String m_SiteName = null;
	private String m_SiteAlias = null;
	private String m_SiteLocation = null;

	/**
	 * Per-site settings for the site being edited: security, request limits, templates and
	 * response keys.
	 */
	private Properties m_SiteProperties = null;

	// public /////////////////////////////////////////////////////////////////////////////////////////////////

	public PlainPageAsHTML( WebSearchServletRequest httpRequest, TemplateParser templateParser,
									Writer httpResponse, String localeString )
											throws FileNotFoundException, IOException, NullPointerException
	{
		// The short form leaves the admin URL null and the frame requests empty, so
		// $$AdmServerBackLink and the frame request variables produce an empty string.
		super( httpRequest, templateParser, httpResponse );
		// Stored even when null; the $$Locale branch substitutes "en" for a null or empty locale.
		m_LocaleString = localeString;
	} // constructor

	// also takes the admin server URL and the frame requests
	public PlainPageAsHTML( WebSearchServletRequest httpRequest, TemplateParser templateParser,
									Writer httpResponse, String admURL, String top, String left, String right, String bottom, String localeString )
											throws FileNotFoundException, IOException, NullPointerException
	{
		super( httpRequest, templateParser, httpResponse );
		// Used by $$AdmUrl and by $$AdmServerBackLink; a null or empty URL makes the back link
		// produce nothing.
		m_AdmServerUrl = admURL;
		// Kept raw here; HandleTemplateVariable HTML-escapes each one when it is substituted.
		m_TopRequest = top;
		m_LeftRequest = left;
		m_RightRequest = right;
		m_BottomRequest = bottom;
		m_LocaleString =  localeString;
	} // constructor



	/**
	 * Called when parsing starts. It seeds the site fields from the request's search site, so site
	 * variables outside any body block show the site the request refers to.
	 */
	protected String
	HandleBeginParse()
	{
		// Only when nothing has been set yet, so details given earlier through
		// setNewSearchSiteDetails win over the request's site.
		if ( m_SiteName == null )
		{
			SearchSite curSite = httpRequest.getSearchSite();  // could be null

			// With no site on the request the fields stay null and the site variables yield empty
			// strings.
			if ( curSite != null )
			{
				m_SiteName = curSite.getSiteName();
				m_SiteAlias = curSite.getSiteAlias();
				m_SiteLocation = curSite.getSitePath();
			} // end then
		} // end if ...

		// Adds no text of its own to the output.
		return DEFAULT_SUBST_VAL;
	} // HandleBeginParse


	/**
	 * Called at the end of a body block. If registered sites remain, the renderer is reset so that
	 * the body is parsed again, and HandleBodyOn then fetches the next site.
	 */
	protected String
	HandleBodyOff()
	{
		// Null when no site list was set or it had no registered sites; the body is then rendered
		// once with no repeat.
		if ( m_RegSiteListEnum != null )
		{
			if ( m_RegSiteListEnum.hasMoreElements() )
			{
				try
				{
					// Any exception from reset is caught and dropped here, and the method still
					// returns the empty default.
					reset();  // reset this renderer & continue
				} // try
				catch ( Exception e )
				{
				} // catch
			} // end if ...
		} // end if ...

		return DEFAULT_SUBST_VAL;
	} // HandleBodyOff


	/**
	 * Called at the start of a body block. Each call advances to the next non-alias registered
	 * site and loads its name, alias and location into the shared fields. Once the sites run out,
	 * it clears them and hands the current token index to skip.
	 */
	protected String
	HandleBodyOn()
	{
		// Without a site list the fields keep whatever HandleBeginParse or setNewSearchSiteDetails
		// put there.
		if ( m_SiteList != null )
		{
			// Lazy set-up on the first body pass. Later passes, started by HandleBodyOff's reset,
			// reuse the same enumeration and so continue from where the last pass stopped.
			if ( m_RegSiteListEnum == null ) // check need for initialization
			{
				m_RegisteredSites = m_SiteList.getRegisteredSearchSites();

				if ( m_RegisteredSites != null )
				{
					m_RegSiteListEnum = m_RegisteredSites.keys();
				} // end if ...
			} // end if ...

			// A null enumeration means getRegisteredSearchSites returned null, and it is treated
			// the same as an exhausted list.
			if ( m_RegSiteListEnum != null && m_RegSiteListEnum.hasMoreElements() )
			{
				// get next
				m_SiteName = (String)m_RegSiteListEnum.nextElement();
				// The value is a property string rather than a plain path; it is split into alias
				// and location further down.
				m_SiteLocation = (String)m_RegisteredSites.get( m_SiteName );

				// Passes over alias entries. For keys A, B, C whose values are "@Alias:x",
				// "@Alias:y" and "dir", it ends on C with location "dir".
				while ( m_SiteLocation != null && m_SiteLocation.startsWith( "@Alias:" ) )
				{
					// skip aliases
					if ( m_RegSiteListEnum.hasMoreElements() )
					{
						m_SiteName = (String)m_RegSiteListEnum.nextElement();
						m_SiteLocation = (String)m_RegisteredSites.get( m_SiteName );
					} // end then
					else
					{
						// Only aliases were left: the fields are cleared and the body is skipped.
						// The loop then stops because the location is now null.
						m_SiteName = null;
						m_SiteAlias = null;
						m_SiteLocation = null;
						skip( curTokenIndex );
					} // end else ...
				} // end while ...

				// An empty or null value leaves m_SiteAlias as it was from the previous site; only
				// a non-empty value is split.
				if ( m_SiteLocation != null && m_SiteLocation.length() > 0 )
				{
					// The alias must be taken before m_SiteLocation is overwritten on the next
					// line, since both helpers read the same original property string.
					m_SiteAlias = SiteList.getSiteAliasFromPropertyString( m_SiteLocation );
					m_SiteLocation = SiteList.getSiteLocationFromPropertyString( m_SiteLocation );
				} // end if ...
			} // end if ...
			else
			{
				// clear all site props
				m_SiteName = null;
				// No sites remain, so the site fields are cleared before the body is skipped and
				// no stale values reach later variables.
				m_SiteAlias = null;
				m_SiteLocation = null;
				// Skips the body block that this marker opened, for when no site is left to show.
				skip( curTokenIndex );
			} // end else ...
		} // end if ...

		return DEFAULT_SUBST_VAL;
	} // HandleBodyOn


	/**
	 * The conditional, end, header and footer markers all return the empty default and so add no
	 * text of their own.
	 */
	protected String
	HandleConditionalTextOff()
	{
		return DEFAULT_SUBST_VAL;
	} // HandleConditionalTextOff


	protected String
	HandleConditionalTextOn()
	{
		return DEFAULT_SUBST_VAL;
	} // HandleConditionalTextOn


	protected String
	HandleEndParse()
	{
		return DEFAULT_SUBST_VAL;
	} // HandleEndParse


	/**
	 * Writes the error number after two line breaks, for example 7 gives "\n\nAn error occured:
	 * 7".
	 */
	protected String
	HandleError( int errorNumber )
	{
		return "\n\nAn error occured: " + errorNumber;
	} // HandleError


	protected String
	HandleFooterOff()
	{
		return DEFAULT_SUBST_VAL;
	} // HandleFooterOff


	protected String
	HandleFooterOn()
	{
		return DEFAULT_SUBST_VAL;
	} // HandleFooterOn


	protected String
	HandleHeaderOff()
	{
		return DEFAULT_SUBST_VAL;
	} // HandleHeaderOff


	protected String
	HandleHeaderOn()
	{
		return DEFAULT_SUBST_VAL;
	} // HandleHeaderOn


	/**
	 * Resolves one $$ variable to its output text through a case-insensitive if-else chain,
	 * returning "" for names it does not know. Choice variables take their options from the
	 * bracket block after the variable: removeBracketBlock, then TemplateParser.removeBrackets,
	 * then a split at commas. A comma at position 0 counts as none. For example, the list "On,Off"
	 * gives "On" when the stored value is "true" and "Off" otherwise. Property values are inserted
	 * as stored, while site names, aliases, locations and frame requests are HTML-escaped first.
	 */
	protected String
	HandleTemplateVariable( String variableName )
	{
		// Holds the property value being examined; several branches rely on it still being null
		// when the property set is missing.
		String invokingParams = null;
		String onOffParams = null;

		// The result. It starts as "", so unknown names and missing properties produce nothing
		// unless a branch sets a default.
		String returnEmptyString = "";

		// Two-way choice on the site's SearchSite.Enabled key.
		if ( variableName.equalsIgnoreCase( $$ON_OR_OFF ) == true )
		{
			// Called before any property check, so it runs on every path through this branch.
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			// Requires a comma after at least one character. With no list, or a leading comma, the
			// result is "?".
			if ( delimPos > 0 )
			{
				if ( m_SiteProperties != null )
				{
					invokingParams = m_SiteProperties.getProperty( "SearchSite.Enabled" );
				} // end if ...

				// A missing site property set or key leaves invokingParams null, which selects the
				// second option.
				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
				{
					returnEmptyString = onOffParams.substring( 0, delimPos );
				} // end then
				else
				{
					returnEmptyString = onOffParams.substring( delimPos + 1 );
				} // end else ...
			} // end then
			else
			{
				// Unlike the settings below, this variable has no raw-value fallback; a missing or
				// malformed list always gives "?".
				returnEmptyString = "?";
			} // end else ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$SITE_ERROR_LOG_MAX_SIZE ) == true )
		{
			// Plain value: the site's ErrorLog.MaxSize, or "" when unset.
			if ( m_SiteProperties != null )
			{
				String propertyVal = m_SiteProperties.getProperty( "ErrorLog.MaxSize" );

				if ( propertyVal != null )
				{
					returnEmptyString = propertyVal;
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$GEN_SERVLET_ERRS_DEST ) == true )
		{
			// Three-way choice on GeneralServlet.Errors.Destination. The list "F,C,B" gives F for
			// "file", C for "console" and B for any other non-blank value.
			onOffParams = removeBracketBlock();
			int delim1Pos = -1;
			int delim2Pos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					delim1Pos = onOffParams.indexOf( ',' );
					// If there is no first comma, delim1Pos is -1 and the search starts at index
					// 0. With one comma, delim2Pos comes back -1 and the fallback branch runs.
					delim2Pos = onOffParams.indexOf( ',', delim1Pos+1 );
				} // end if ...
			} // end if ...

			// For "F,C,B", delim1Pos is 1 and delim2Pos is 3, so the substrings are [0,1), [2,3)
			// and [4,end).
			if ( delim1Pos > 0 && delim2Pos > 0 )
			{
				if ( m_GenericServletProperties != null )
				{
					invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.Destination" );

					// A blank or missing destination leaves the result "", so no option text is
					// shown.
					if ( invokingParams != null && invokingParams.trim().length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "file" ) == true )
							returnEmptyString = onOffParams.substring( 0, delim1Pos );
						else if ( invokingParams.equalsIgnoreCase( "console" ) == true )
							returnEmptyString = onOffParams.substring( delim1Pos + 1, delim2Pos );
						else
							returnEmptyString = onOffParams.substring( delim2Pos + 1 );
					} // end else if ...
				} // end else ...
			} // end else ...
			else
			{
				// Without a valid list the raw value is returned. "?" appears only when the
				// general property set itself is missing; a missing key gives "".
				if ( m_GenericServletProperties != null )
				{
					invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.Destination" );

					if ( invokingParams != null )
						returnEmptyString = invokingParams;
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_GEN_SERVLET_ERRS_DEST_FILE ) == true )
		{
			// Markers for a select list: exactly one of File, Console or Both yields "selected"
			// when the stored destination matches it, ignoring case.
			if ( m_GenericServletProperties != null )
			{
				invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "file" ) == true )
					returnEmptyString = "selected";
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_GEN_SERVLET_ERRS_DEST_CONSOLE ) == true )
		{
			if ( m_GenericServletProperties != null )
			{
				invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "console" ) == true )
					returnEmptyString = "selected";
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_GEN_SERVLET_ERRS_DEST_BOTH ) == true )
		{
			if ( m_GenericServletProperties != null )
			{
				invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "both" ) == true )
					returnEmptyString = "selected";
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART ) == true )
		{
			// Two-way choice on the delete-on-restart flag: the first text for "true", the second
			// for anything else, including a missing key.
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			if ( delimPos > 0 )
			{
				if ( m_GenericServletProperties != null )
				{
					invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.LogFile.DeleteOnRestart" );
				} // end if ...

				// Also reached with invokingParams null when the general property set is absent,
				// which selects the second option.
				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
				{
					returnEmptyString = onOffParams.substring( 0, delimPos );
				} // end if ...
				else
				{
					returnEmptyString = onOffParams.substring( delimPos + 1 );
				} // end else ...
			} // end then
			else
			{
				// Without a usable list the raw flag is shown. "?" appears only when there is no
				// general property set at all.
				if ( m_GenericServletProperties != null )
				{
					invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.LogFile.DeleteOnRestart" );

					if ( invokingParams != null )
						returnEmptyString = invokingParams;
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end ...
		} // end ...
		else if ( variableName.equalsIgnoreCase( $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_TRUE ) == true )
		{
			// Radio or checkbox markers: "true" and "false" each check their own control, so any
			// other value checks neither.
			if ( m_GenericServletProperties != null )
			{
				invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.LogFile.DeleteOnRestart" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
					returnEmptyString = "checked";
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_GEN_SERVLET_ERRS_LOG_FILE_DELETE_ON_RESTART_FALSE ) == true )
		{
			if ( m_GenericServletProperties != null )
			{
				invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.LogFile.DeleteOnRestart" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "false" ) == true )
					returnEmptyString = "checked";
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$GEN_SERVLET_ERRS_LOG_FILE_MAX_SIZE ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_GenericServletProperties != null )
			{
				invokingParams = m_GenericServletProperties.getProperty( "GeneralServlet.Errors.LogFile.MaxSize" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else calling object is available
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SECURITY_AUTHENTICATION_REALM_STRING ) == true )
		{
			// Site realm string, with one pair of surrounding double quotes removed.
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.Authentication.RealmString" );

				if ( invokingParams != null )
				{
					// take off the leading & trailing quotes: "
					if ( invokingParams.length() > 1 && invokingParams.charAt( 0 ) == '"' && invokingParams.charAt( invokingParams.length() - 1 ) == '"' )
						invokingParams = invokingParams.substring( 1, invokingParams.length() - 1 );

					// For the stored value "Admin Realm" in quotes, the output is Admin Realm
					// without them. A single quote character alone is left unchanged because the
					// length must exceed 1.
					returnEmptyString = invokingParams;
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SECURITY_AUTOLOGOUTTIME ) == true )
		{
			// Returns the stored auto-logout time. When the value starts with "-" and a non-empty
			// bracket text follows, that text is shown instead; for "-1" with [Never] the output
			// is Never.
			onOffParams = removeBracketBlock();

			if ( m_SiteProperties != null )
			{
				String autoLogoutTime = null;
				invokingParams = m_SiteProperties.getProperty( "Security.AutoLogoutTime" );

				if ( invokingParams != null )
				{
					autoLogoutTime = invokingParams;

					if ( onOffParams.length() > 0 )
					{
						onOffParams = TemplateParser.removeBrackets( onOffParams );

						if ( onOffParams.length() > 0 )
						{
							// Trimming happens only when a bracket text exists. Without one, the
							// value is returned exactly as stored, spaces included.
							autoLogoutTime = autoLogoutTime.trim();  // make sure no leading/trailing spaces

							if ( autoLogoutTime.length() > 0 )
							{
								// a negative time means disabled; show the given text instead
								if ( autoLogoutTime.startsWith( "-" ) == true )
									autoLogoutTime = onOffParams;
							} // end if ...
						} // end if ...
					} // end if ...

					// A missing key or missing site set leaves the result "". A positive time such
					// as "30" passes through unchanged.
					returnEmptyString = autoLogoutTime;
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_AUTOLOGOUT_DISABLED ) == true )
		{
			// Yields "checked" when the trimmed auto-logout time begins with "-"; the
			// negative-time rule matches the $$SecurityAutoLogoutTime branch.
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.AutoLogoutTime" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();  // make sure no leading/trailing spaces

					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.startsWith( "-" ) == true )
							returnEmptyString = "checked";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$REQUIRE_HTTPS ) == true )
		{
			// Two-way choice on Security.RequireHTTPS: the first text for "true", otherwise the
			// second. A missing list gives "?".
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			if ( delimPos > 0 )
			{
				if ( m_SiteProperties != null )
				{
					invokingParams = m_SiteProperties.getProperty( "Security.RequireHTTPS" );
				} // end if ...

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
				{
					returnEmptyString = onOffParams.substring( 0, delimPos );
				} // end then
				else
				{
					returnEmptyString = onOffParams.substring( delimPos + 1 );
				} // end else ...
			} // end then
			else
			{
				returnEmptyString = "?";
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_REQUIRE_HTTPS_TRUE ) == true )
		{
			// This marker and the next trim the value before comparing, so " true " still checks
			// the control here, unlike the untrimmed comparison in the choice above.
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.RequireHTTPS" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();  // make sure no leading/trailing spaces

					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = "checked";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_REQUIRE_HTTPS_FALSE ) == true )
		{
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.RequireHTTPS" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();  // make sure no leading/trailing spaces

					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "false" ) == true )
							returnEmptyString = "checked";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$HITS_FILTERED_BY ) == true )
		{
			// Two-way choice on Security.UnauthorizedHits.FilteredBy. "SearchEngine" picks the
			// first text, and any other value, including "Template" or a missing key, picks the
			// second.
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			if ( delimPos > 0 )
			{
				if ( m_SiteProperties != null )
				{
					invokingParams = m_SiteProperties.getProperty( "Security.UnauthorizedHits.FilteredBy" );
				} // end if ...

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "SearchEngine" ) == true )
				{
					returnEmptyString = onOffParams.substring( 0, delimPos );
				} // end then
				else
				{
					returnEmptyString = onOffParams.substring( delimPos + 1 );
				} // end else ...
			} // end then
			else
			{
				returnEmptyString = "?";
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_CHECKED_FILTERED_BY_SEARCHENGINE ) == true )
		{
			// Checkbox markers for the filter: "SearchEngine" and "Template" each check only their
			// own control after trimming.
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.UnauthorizedHits.FilteredBy" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();  // make sure no leading/trailing spaces

					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "SearchEngine" ) == true )
							returnEmptyString = "checked";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_CHECKED_FILTERED_BY_TEMPLATE ) == true )
		{
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.UnauthorizedHits.FilteredBy" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();  // make sure no leading/trailing spaces

					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "Template" ) == true )
							returnEmptyString = "checked";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SECURITY_BASED_ON ) == true )
		{
			// Three-way choice on Security.AccessRights.BasedOn: "UserID" picks the first text,
			// "Public" the second, and anything else, such as "All", the third.
			onOffParams = removeBracketBlock();
			int delim1Pos = -1;
			int delim2Pos = -1;

			// This branch alone also guards against a null bracket block before measuring it.
			if ( onOffParams != null && onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					delim1Pos = onOffParams.indexOf( ',' );
					delim2Pos = onOffParams.indexOf( ',', delim1Pos+1 );
				} // end if ...
			} // end if ...

			if ( delim1Pos > 0 && delim2Pos > 0 )
			{
				if ( m_SiteProperties != null )
				{
					invokingParams = m_SiteProperties.getProperty( "Security.AccessRights.BasedOn" );

					if ( invokingParams != null && invokingParams.trim().length() > 0 )
					{
						// With "U,P,A" and the stored value "Public", delim1Pos is 1 and delim2Pos
						// is 3, giving "P".
						if ( invokingParams.equalsIgnoreCase( "UserID" ) == true )
							returnEmptyString = onOffParams.substring( 0, delim1Pos );
						else if ( invokingParams.equalsIgnoreCase( "Public" ) == true )
							returnEmptyString = onOffParams.substring( delim1Pos + 1, delim2Pos );
						else
							returnEmptyString = onOffParams.substring( delim2Pos + 1 );
					} // end else if ...
				} // end else ...
			} // end else ...
			else
			{
				if ( m_SiteProperties != null )
				{
					invokingParams = m_SiteProperties.getProperty( "Security.AccessRights.BasedOn" );

					// The fallback shows the raw value only when it is non-empty; "?" appears only
					// when the site property set is missing.
					if ( invokingParams != null && invokingParams.length() > 0 )
						returnEmptyString = invokingParams;
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SELECTED_SECURITY_BASED_ON_ALL ) == true )
		{
			// Select-list markers for the three access-rights options, each compared after
			// trimming.
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.AccessRights.BasedOn" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();
					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "All" ) == true )
							returnEmptyString = "selected";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SELECTED_SECURITY_BASED_ON_PUBLIC ) == true )
		{
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.AccessRights.BasedOn" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();
					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "Public" ) == true )
							returnEmptyString = "selected";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SELECTED_SECURITY_BASED_ON_USERID ) == true )
		{
			if ( m_SiteProperties != null )
			{
				invokingParams = m_SiteProperties.getProperty( "Security.AccessRights.BasedOn" );

				if ( invokingParams != null )
				{
					invokingParams = invokingParams.trim();
					if ( invokingParams.length() > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "UserID" ) == true )
							returnEmptyString = "selected";
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_ENABLED ) == true )
		{
			// The raw PrintServlet.Enabled value is the default result. A bracket list with a
			// comma after its first character replaces it with the first text for "true" or the
			// second otherwise.
			onOffParams = removeBracketBlock();

			// Preset to "" so that, with no servlet properties, the later equalsIgnoreCase call
			// has a string to work on.
			invokingParams = "";
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Enabled" );

			// Covers a present property set that lacks the key.
			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					// A list without a usable comma is ignored, and the raw value set above stays
					// as the result.
					if ( delimPos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_ENABLED_TRUE ) == true )
		{
			// Checkbox markers with no default: with no servlet properties or no key, neither
			// control is checked.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_ENABLED_FALSE ) == true )
		{
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_DEBUG_ENABLED ) == true )
		{
			// Same scheme as $$PrintServletEnabled, reading PrintServlet.Debug.Enabled.
			onOffParams = removeBracketBlock();

			invokingParams = "";  // preset
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.Enabled" );

			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					if ( delimPos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_DEBUG_ENABLED_TRUE ) == true )
		{
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_DEBUG_ENABLED_FALSE ) == true )
		{
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_DEBUG_DESTINATION ) == true )
		{
			// Raw destination by default, or a three-way pick from "F,C,B": "file" selects F,
			// "console" selects C, and anything else selects B.
			onOffParams = removeBracketBlock();

			// A missing set or key becomes "false", which is none of the named options, so a
			// three-part list then yields its third text.
			invokingParams = "false";
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "false";
			} // end if ...

			// Without a list, a missing value is shown as the word false.
			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delim1Pos = onOffParams.indexOf( ',' );
					int delim2Pos = onOffParams.indexOf( ',', delim1Pos+1 );

					// Lists with fewer than two commas are ignored, and the raw value stays as the
					// result.
					if ( delim1Pos > 0 && delim2Pos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "file" ) == true )
							returnEmptyString = onOffParams.substring( 0, delim1Pos );
						else if ( invokingParams.equalsIgnoreCase( "console" ) == true )
							returnEmptyString = onOffParams.substring( delim1Pos + 1, delim2Pos );
						else
							returnEmptyString = onOffParams.substring( delim2Pos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_DEBUG_DEST_FILE ) == true )
		{
			// invokingParams is still null here when there are no servlet properties; the null
			// check below turns it into "".
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "";
			} // end if ...

			// Exactly one of File, Console or Both can be "selected"; all three yield "" for a
			// missing or unknown value.
			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "file" ) == true )
				returnEmptyString = "selected";
			else
				returnEmptyString = "";
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_DEBUG_DEST_CONSOLE ) == true )
		{
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "";
			} // end if ...

			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "console" ) == true )
				returnEmptyString = "selected";
			else
				returnEmptyString = "";
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_DEBUG_DEST_BOTH ) == true )
		{
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "";
			} // end if ...

			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "both" ) == true )
				returnEmptyString = "selected";
			else
				returnEmptyString = "";
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_DEBUG_DELETEONRESTART ) == true )
		{
			// Yes/No display of PrintServlet.Debug.LogFile.DeleteOnRestart, or a two-way pick when
			// a list is given.
			onOffParams = removeBracketBlock();

			invokingParams = "";
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.LogFile.DeleteOnRestart" );

			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			// Only an explicit "false" shows No; a missing key, or any other value, shows Yes.
			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "false" ) == true )
				returnEmptyString = "No";
			else
				returnEmptyString = "Yes";

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					if ( delimPos > 0 )
					{
						// With a list, only an explicit "true" picks the first text. A missing key
						// therefore picks the second text here, while it shows Yes in the no-list
						// case above.
						if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_DEBUG_DELETEONRESTART_TRUE ) == true )
		{
			// Checkbox markers for the flag, each matching only its own literal value.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_DEBUG_DELETEONRESTART_FALSE ) == true )
		{
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_DEBUGLOG_MAX_SIZE ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Debug.LogFile.MaxSize" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_STATS_ENABLED ) == true )
		{
			// Two-way pick on PrintServlet.Statistics.Enabled when a list is given. Otherwise it
			// shows No for "false", Yes for any other value, and "?" without servlet properties.
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			if ( delimPos > 0 )
			{
				if ( m_ServletProperties != null )
					invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Enabled" );

				// invokingParams is null when there are no servlet properties, which picks the
				// second text.
				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
					returnEmptyString = onOffParams.substring( 0, delimPos );
				else
					returnEmptyString = onOffParams.substring( delimPos + 1 );
			} // end if ...
			else
			{
				if ( m_ServletProperties != null )
				{
					invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Enabled" );

					if ( invokingParams != null && invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "No";
					else
						returnEmptyString = "Yes";
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_STATS_ENABLED_TRUE ) == true )
		{
			// Only a stored "true" checks this control.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_STATS_ENABLED_FALSE ) == true )
		{
			// With no servlet properties the False control is the one checked, so a form built
			// without them defaults to statistics off. With properties present but no key, neither
			// control is checked.
			if ( m_ServletProperties == null )
			{
				// default if unavailable
				returnEmptyString = "checked";
			} // end then
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_STATS_UPDATE_INTERVAL ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_ServletProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.UpdateInterval" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_STATS_DESTINATION ) == true )
		{
			// Three-way pick or raw value for PrintServlet.Statistics.Destination, with the same
			// list layout and fallbacks as the general errors destination.
			onOffParams = removeBracketBlock();
			int delim1Pos = -1;
			int delim2Pos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					delim1Pos = onOffParams.indexOf( ',' );
					delim2Pos = onOffParams.indexOf( ',', delim1Pos+1 );
				} // end if ...
			} // end if ...

			if ( delim1Pos > 0 && delim2Pos > 0 )
			{
				if ( m_ServletProperties != null )
					invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Destination" );

				// Here a missing servlet property set leaves invokingParams null, so even a valid
				// list yields "".
				if ( invokingParams != null && invokingParams.trim().length() > 0 )
				{
					if ( invokingParams.equalsIgnoreCase( "file" ) == true )
						returnEmptyString = onOffParams.substring( 0, delim1Pos );
					else if ( invokingParams.equalsIgnoreCase( "console" ) == true )
						returnEmptyString = onOffParams.substring( delim1Pos + 1, delim2Pos );
					else
						returnEmptyString = onOffParams.substring( delim2Pos + 1 );
				} // end else if ...
			} // end else ...
			else
			{
				if ( m_ServletProperties != null )
				{
					invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Destination" );

					if ( invokingParams != null )
						returnEmptyString = invokingParams;
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_STATS_DEST_FILE ) == true )
		{
			// Select-list markers with no default option: without servlet properties, none is
			// selected.
			if ( m_ServletProperties == null )
				returnEmptyString = "";  // no default
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "file" ) == true )
					returnEmptyString = "selected";
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_STATS_DEST_CONSOLE ) == true )
		{
			if ( m_ServletProperties == null )
				returnEmptyString = "";  // no default
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "console" ) == true )
					returnEmptyString = "selected";
			} // end else ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_STATS_DEST_BOTH ) == true )
		{
			if ( m_ServletProperties == null )
				returnEmptyString = "";  // no default
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "both" ) == true )
					returnEmptyString = "selected";
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_STATS_LOGFILE_MAXSIZE ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_ServletProperties == null )
				returnEmptyString = "";
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.LogFile.MaxSize" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART ) == true )
		{
			// Two-way pick on PrintServlet.Statistics.LogFile.DeleteOnRestart when a list is
			// given. Otherwise it shows No for "false", Yes for any other value, and "?" without
			// servlet properties.
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			if ( delimPos > 0 )
			{
				if ( m_ServletProperties != null )
					invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.LogFile.DeleteOnRestart" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
					returnEmptyString = onOffParams.substring( 0, delimPos );
				else
					returnEmptyString = onOffParams.substring( delimPos + 1 );
			} // end if ...
			else
			{
				if ( m_ServletProperties != null )
				{
					invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.LogFile.DeleteOnRestart" );

					if ( invokingParams != null && invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "No";
					else
						returnEmptyString = "Yes";
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_TRUE ) == true )
		{
			// The True marker defaults to unchecked when there are no servlet properties.
			if ( m_ServletProperties == null )
				returnEmptyString = "";
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_PRINT_SERVLET_STAT_LOGFILE_DELETEONRESTART_FALSE ) == true )
		{
			// The False marker defaults to checked without servlet properties, in step with the
			// statistics-enabled markers.
			if ( m_ServletProperties == null )
				returnEmptyString = "checked";
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_SERVLET_STATS_EXCESSIVEPRINTTIME ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_ServletProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_ServletProperties.getProperty( "PrintServlet.Statistics.ExcessivePrintTime" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_ENABLED ) == true )
		{
			// Same scheme as $$PrintServletEnabled: the raw value, replaced by the first or second
			// text of a comma list depending on a case-insensitive "true".
			onOffParams = removeBracketBlock();

			invokingParams = "";
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Enabled" );

			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					if ( delimPos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_ENABLED_TRUE ) == true )
		{
			// Checkbox markers with no default; a missing set or key leaves both unchecked.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_ENABLED_FALSE ) == true )
		{
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_DEBUG_ENABLED ) == true )
		{
			// Raw SearchServlet.Debug.Enabled value, or a two-way pick from a comma list.
			onOffParams = removeBracketBlock();

			invokingParams = "";  // preset
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.Enabled" );

			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					if ( delimPos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_DEBUG_ENABLED_TRUE ) == true )
		{
			// Each marker checks its control only for its own literal value, ignoring case.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_DEBUG_ENABLED_FALSE ) == true )
		{
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_DEBUG_DESTINATION ) == true )
		{
			// Raw destination, with "false" for a missing set or key, or a three-way pick where
			// any value other than "file" or "console" selects the third text.
			onOffParams = removeBracketBlock();

			invokingParams = "false";
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "false";
			} // end if ...

			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delim1Pos = onOffParams.indexOf( ',' );
					int delim2Pos = onOffParams.indexOf( ',', delim1Pos+1 );

					if ( delim1Pos > 0 && delim2Pos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "file" ) == true )
							returnEmptyString = onOffParams.substring( 0, delim1Pos );
						else if ( invokingParams.equalsIgnoreCase( "console" ) == true )
							returnEmptyString = onOffParams.substring( delim1Pos + 1, delim2Pos );
						else
							returnEmptyString = onOffParams.substring( delim2Pos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_DEBUG_DEST_FILE ) == true )
		{
			// When there are no servlet properties, invokingParams is still null here and is
			// replaced by "", so no option is selected.
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "";
			} // end if ...

			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "file" ) == true )
				returnEmptyString = "selected";
			else
				returnEmptyString = "";
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_DEBUG_DEST_CONSOLE ) == true )
		{
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "";
			} // end if ...

			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "console" ) == true )
				returnEmptyString = "selected";
			else
				returnEmptyString = "";
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_DEBUG_DEST_BOTH ) == true )
		{
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.Destination" );

			if ( invokingParams == null )
			{
				// default
				invokingParams = "";
			} // end if ...

			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "both" ) == true )
				returnEmptyString = "selected";
			else
				returnEmptyString = "";
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_DEBUG_DELETEONRESTART ) == true )
		{
			// Shows No only for an explicit "false" and Yes otherwise. With a list, only an
			// explicit "true" picks the first text.
			onOffParams = removeBracketBlock();

			invokingParams = "";
			if ( m_ServletProperties != null )
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.LogFile.DeleteOnRestart" );

			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			if ( invokingParams != null && invokingParams.equalsIgnoreCase( "false" ) == true )
				returnEmptyString = "No";
			else
				returnEmptyString = "Yes";

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					if ( delimPos > 0 )
					{
						if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_DEBUG_DELETEONRESTART_TRUE ) == true )
		{
			// Checkbox markers for the search debug log's delete-on-restart flag, neither checked
			// when the key is missing.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_DEBUG_DELETEONRESTART_FALSE ) == true )
		{
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_DEBUGLOG_MAX_SIZE ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_ServletProperties != null )
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Debug.LogFile.MaxSize" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end if ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_STATS_ENABLED ) == true )
		{
			// Two-way pick on SearchServlet.Statistics.Enabled. Without a list it shows No, Yes or
			// "?" in the same way as the print-servlet counterpart.
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			if ( delimPos > 0 )
			{
				if ( m_ServletProperties != null )
					invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Enabled" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
					returnEmptyString = onOffParams.substring( 0, delimPos );
				else
					returnEmptyString = onOffParams.substring( delimPos + 1 );
			} // end if ...
			else
			{
				if ( m_ServletProperties != null )
				{
					invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Enabled" );

					if ( invokingParams != null && invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "No";
					else
						returnEmptyString = "Yes";
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_STATS_ENABLED_TRUE ) == true )
		{
			// The True marker defaults to unchecked without servlet properties.
			if ( m_ServletProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end else ivoking params are available
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_STATS_ENABLED_FALSE ) == true )
		{
			// The False marker defaults to checked without servlet properties.
			if ( m_ServletProperties == null )
			{
				// default if unavailable
				returnEmptyString = "checked";
			} // end if ...
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Enabled" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end else ivoking params are available
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$STATS_UPDATE_INTERVAL ) == true )
		{
			// Plain update interval with "" when the set or the key is missing.
			if ( m_ServletProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.UpdateInterval" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_STATS_DESTINATION ) == true )
		{
			// Three-way pick or raw value for SearchServlet.Statistics.Destination; "?" appears
			// only when the servlet properties are missing and no valid list is given.
			onOffParams = removeBracketBlock();
			int delim1Pos = -1;
			int delim2Pos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					delim1Pos = onOffParams.indexOf( ',' );
					delim2Pos = onOffParams.indexOf( ',', delim1Pos+1 );
				} // end if ...
			} // end if ...

			if ( delim1Pos > 0 && delim2Pos > 0 )
			{
				if ( m_ServletProperties != null )
					invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Destination" );

				// A null or blank destination leaves the result "" even when a valid list is
				// present.
				if ( invokingParams != null && invokingParams.trim().length() > 0 )
				{
					if ( invokingParams.equalsIgnoreCase( "file" ) == true )
						returnEmptyString = onOffParams.substring( 0, delim1Pos );
					else if ( invokingParams.equalsIgnoreCase( "console" ) == true )
						returnEmptyString = onOffParams.substring( delim1Pos + 1, delim2Pos );
					else
						returnEmptyString = onOffParams.substring( delim2Pos + 1 );
				} // end else if ...
			} // end else ...
			else
			{
				if ( m_ServletProperties != null )
				{
					invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Destination" );

					if ( invokingParams != null )
						returnEmptyString = invokingParams;
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_STATS_DEST_FILE ) == true )
		{
			// Select-list markers for the statistics destination, none selected by default.
			if ( m_ServletProperties == null )
				returnEmptyString = "";  // no default
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "file" ) == true )
					returnEmptyString = "selected";
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_STATS_DEST_CONSOLE ) == true )
		{
			if ( m_ServletProperties == null )
				returnEmptyString = "";  // no default
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "console" ) == true )
					returnEmptyString = "selected";
			} // end else ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SEARCH_SERVLET_STATS_DEST_BOTH ) == true )
		{
			if ( m_ServletProperties == null )
				returnEmptyString = "";  // no default
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.Destination" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "both" ) == true )
					returnEmptyString = "selected";
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_STATS_LOGFILE_MAXSIZE ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_ServletProperties == null )
				returnEmptyString = "";
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.LogFile.MaxSize" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$STAT_LOGFILE_DELETEONRESTART ) == true )
		{
			// Two-way pick or Yes/No display of SearchServlet.Statistics.LogFile.DeleteOnRestart,
			// with "?" when no servlet properties exist and no list is given.
			onOffParams = removeBracketBlock();
			int delimPos = -1;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
					delimPos = onOffParams.indexOf( ',' );
			} // end if ...

			if ( delimPos > 0 )
			{
				if ( m_ServletProperties != null )
					invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.LogFile.DeleteOnRestart" );

				if ( invokingParams != null && invokingParams.equalsIgnoreCase( "true" ) == true )
					returnEmptyString = onOffParams.substring( 0, delimPos );
				else
					returnEmptyString = onOffParams.substring( delimPos + 1 );
			} // end if ...
			else
			{
				if ( m_ServletProperties != null )
				{
					invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.LogFile.DeleteOnRestart" );

					if ( invokingParams != null && invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "No";
					else
						returnEmptyString = "Yes";
				} // end if ...
				else
				{
					returnEmptyString = "?";
				} // end else ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_STAT_LOGFILE_DELETEONRESTART_TRUE ) == true )
		{
			// The True marker is unchecked and the False marker checked when there are no servlet
			// properties.
			if ( m_ServletProperties == null )
				returnEmptyString = "";
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$IS_STAT_LOGFILE_DELETEONRESTART_FALSE ) == true )
		{
			if ( m_ServletProperties == null )
				returnEmptyString = "checked";
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.LogFile.DeleteOnRestart" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_SERVLET_STATS_EXCESSIVESEARCHTIME ) == true )
		{
			// Plain value with "" when the set or the key is missing.
			if ( m_ServletProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_ServletProperties.getProperty( "SearchServlet.Statistics.ExcessiveSearchTime" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_REQUEST_NUM_HITS_DEFAULT ) == true )
		{
			// From here on, per-site plain values come straight from m_SiteProperties. A missing
			// set or key gives "", and the values are inserted without escaping.
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Request.NumHits.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_REQUEST_NUM_HITS_MAX ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Request.NumHits.Max" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_RESPONSE_LAST_HIT_MAX ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Request.LastHitNum.Max" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$RESPONSE_ENCODING_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Response.Encoding.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$RESPONSE_POTENTIALHITS_MAX ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Response.PotentialHits.Max" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...

		// section for search request fields
		else if ( variableName.equalsIgnoreCase( $$SEARCH_REQUEST_NUM_HITS_DEFAULT ) == true )
		{
			// Search request limits: default hit count, maximum hit count and highest last-hit
			// number, each passed through as stored.
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Request.NumHits.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_REQUEST_NUM_HITS_MAX ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Request.NumHits.Max" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_REQUEST_LAST_HIT_NUM_MAX ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Request.LastHitNum.Max" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...

		// section for template fields
		else if ( variableName.equalsIgnoreCase( $$SEARCH_TEMPLATES_DIR ) == true )
		{
			// Template directory and default template file names for search pages, each as stored.
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Templates.Directory" );

				if ( invokingParams != null )
				{
					returnEmptyString = invokingParams;
				} // end then
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_TEMPLATES_ENCODING_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Templates.Encoding.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_TEMPLATES_SEARCH_PAGE_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Templates.SearchPage.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_TEMPLATES_SEARCH_RESULTS_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Templates.SearchResults.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_TEMPLATES_NO_SEARCH_RESULTS_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Templates.NoSearchResults.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$SEARCH_TEMPLATES_ERROR_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Search.Templates.Error.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_TEMPLATES_DIR ) == true )
		{
			// Print template directory and default template names, with the same empty-string
			// fallbacks.
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Templates.Directory" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_TEMPLATES_ENCODING_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Templates.Encoding.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_TEMPLATES_PRINT_RESULTS_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Templates.PrintResults.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_TEMPLATES_NO_PRINT_RESULTS_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Templates.NoPrintResults.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_TEMPLATES_RESPONSE_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Templates.Response.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end then
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_TEMPLATES_ERROR_DEFAULT ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Templates.Error.Default" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_RESPONSE_PRINT_SIZE_WARN ) == true )
		{
			// Print size warning and maximum, passed through as stored.
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Response.PrintSize.Warning" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$PRINT_RESPONSE_PRINT_SIZE_MAX ) == true )
		{
			if ( m_SiteProperties == null )
			{
				returnEmptyString = "";
			} // end if ...
			else
			{
				invokingParams = m_SiteProperties.getProperty( "Print.Response.PrintSize.Max" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end else ...
		} // end else is ...

		else if ( variableName.equalsIgnoreCase( $$ADM_URL ) )
		{
			// Inserts the admin URL unencoded; a null URL becomes "".
			returnEmptyString = getAdminServerURL( false );
		} //end else if ...

		else if ( variableName.equalsIgnoreCase( $$ADM_SERVER_BACK_LINK ) )
		{
			// Returns the bracket text with its first "$$AdmUrl" replaced by the admin URL. It
			// returns "" when no admin URL is set, the text is empty, or the placeholder is
			// absent.
			onOffParams = removeBracketBlock();

			if ( ( m_AdmServerUrl != null ) && ( m_AdmServerUrl.length() != 0 ) )
			{
				if ( onOffParams.length() > 0 )
				{
					onOffParams = TemplateParser.removeBrackets( onOffParams );

					if ( onOffParams.length() > 0 )
					{
						// The search is case-sensitive, unlike variable-name matching, so
						// "$$admurl" inside the bracket text is not replaced.
						int delimPos = onOffParams.indexOf( $$ADM_URL );

						if ( delimPos != -1 )
						{
							// For the text X$$AdmUrlY and the URL U, the result is XUY; only the
							// first occurrence is replaced.
							returnEmptyString = onOffParams.substring( 0, delimPos ) + getAdminServerURL( false ) + onOffParams.substring( delimPos+$$ADM_URL.length() );
						} //end if
						else
						{
							returnEmptyString = "";
						} //end else
					} // end if ...
					else
					{
						returnEmptyString = "";
					} // end else ...
				} // end if ...
				else
				{
					returnEmptyString = "";
				} // end else ...
			}	//end if
			else
			{
				returnEmptyString = "";
			} //end else
		} //end else if ...

		else if ( variableName.equalsIgnoreCase( $$LOCALE ) == true )
		{
			// Falls back to "en" for a null or empty locale.
			if ( ( (m_LocaleString != null) && ( m_LocaleString.length() != 0 ) ) )
			{
				returnEmptyString = m_LocaleString;
			} //end if
			else
			{
				returnEmptyString = "en";
			} //end else
		} //end else if

		else if ( variableName.equalsIgnoreCase( $$AUTO_TIME_OUT ) == true )
		{
			String autoTimeOut = "";
			// The assignment inside the condition stores the config value only after the null
			// check on m_Config has passed. A blank value still falls to the default.
			if ( ( (m_Config != null) && ( (autoTimeOut = m_Config.getAutoTimeOut()) != null ) && (autoTimeOut.trim().length() > 0) ) )
			{
				returnEmptyString = autoTimeOut;
			} //end if
			else
			{
				// Default used when there is no config or no usable value.
				returnEmptyString = "900";
			} //end else
		} //end else if

		else if ( variableName.equalsIgnoreCase( $$TOP_REQ ) == true )
		{
			// Each frame request is HTML-escaped, so a request such as a&b is written as a&amp;b.
			// A null or blank request gives "".
			if ( ( (m_TopRequest != null) && ( m_TopRequest.trim().length() > 0 ) ) )
			{
				returnEmptyString = htmlEncode( m_TopRequest );
			} //end if
			else
			{
				returnEmptyString = ""; //no need to put "null" as some kind of tags
			} //end else
		} //end else is ...

		else if ( variableName.equalsIgnoreCase( $$LEFT_REQ ) == true )
		{
			if ( ( (m_LeftRequest != null) && ( m_LeftRequest.trim().length() > 0 ) ) )
			{
				returnEmptyString = htmlEncode( m_LeftRequest );
			} //end if
			else
			{
				returnEmptyString = ""; //no need to put "null" as some kind of tags
			} //end else
		} //end else is ...

		else if ( variableName.equalsIgnoreCase( $$RIGHT_REQ ) == true )
		{
			if ( ( (m_RightRequest != null) && ( m_RightRequest.trim().length() > 0 ) ) )
			{
				returnEmptyString = htmlEncode( m_RightRequest );
			} //end if
			else
			{
				returnEmptyString = ""; //no need to put "null" as some kind of tags
			} //end else
		} //end else is ...

		else if ( variableName.equalsIgnoreCase( $$BOTTOM_REQ) == true )
		{
			if ( ( (m_BottomRequest != null) && ( m_BottomRequest.trim().length() > 0 ) ) )
			{
				returnEmptyString = htmlEncode( m_BottomRequest );
			} //end if
			else
			{
				returnEmptyString = ""; //no need to put "null" as some kind of tags
			} //end else
		} //end else is ...

		else if ( variableName.equalsIgnoreCase( $$ADM_SERVLET_MAX_CONCURRENT_CRAWLS ) == true )
		{
			// Without servlet properties the value defaults to "5". Otherwise the stored
			// AdminServlet.MaxConcurrentCrawls value is returned as is.
			if ( m_ServletProperties != null )
			{
				returnEmptyString = m_ServletProperties.getProperty( "AdminServlet.MaxConcurrentCrawls" );
			} //end if
			else
			{
				returnEmptyString = "5";
			} //end else
		} // end else is ...

		else if ( variableName.equalsIgnoreCase( $$GLB_SITE_LOCATION ) == true )
		{
			// Path of the site list's global search site; "" when no site list is set.
			if ( m_SiteList != null )
			{
				returnEmptyString = m_SiteList.getGlobalSearchSite().getSitePath();
			} //end then
			else
			{
				returnEmptyString = "";
			} //end else
		} //end else if

		// section for dynamic property (enabled or not) for: SiteCache, TemplateCache

		else if ( variableName.equalsIgnoreCase( $$IS_SITECACHE_DYNAMICUPDATES_ENABLED ) == true )
		{
			// Raw Monitor.SiteCache.DynamicUpdates value from the site list, replaced by the first
			// text of a comma list for "true" and the second otherwise.
			onOffParams = removeBracketBlock();

			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.SiteCache.DynamicUpdates" );
			} // end if ...
			else
			{
				// Empty preset so the equalsIgnoreCase call below has a string when there is no
				// site list.
				invokingParams = "";
			} //end else

			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					if ( delimPos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SITECACHE_DYNAMICUPDATES_ENABLED_TRUE ) == true )
		{
			// Checkbox markers for site-cache dynamic updates, each matching its literal value;
			// neither is checked without a site list.
			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.SiteCache.DynamicUpdates" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_SITECACHE_DYNAMICUPDATES_ENABLED_FALSE ) == true )
		{
			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.SiteCache.DynamicUpdates" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end if ...

		else if ( variableName.equalsIgnoreCase( $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED ) == true )
		{
			// Same scheme for Monitor.TemplateCache.DynamicUpdates.
			onOffParams = removeBracketBlock();

			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.TemplateCache.DynamicUpdates" );
			} // end if ...
			else
			{
				invokingParams = "";
			} //end else

			if ( invokingParams == null )
			{
				invokingParams = "";
			} // end if ...

			returnEmptyString = invokingParams;

			if ( onOffParams.length() > 0 )
			{
				onOffParams = TemplateParser.removeBrackets( onOffParams );

				if ( onOffParams.length() > 0 )
				{
					int delimPos = onOffParams.indexOf( ',' );

					if ( delimPos > 0 )
					{
						if ( invokingParams.equalsIgnoreCase( "true" ) == true )
							returnEmptyString = onOffParams.substring( 0, delimPos );
						else
							returnEmptyString = onOffParams.substring( delimPos + 1 );
					} // end if ...
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_TRUE ) == true )
		{
			// Checkbox markers for template-cache dynamic updates.
			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.TemplateCache.DynamicUpdates" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "true" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$IS_TEMPLATECACHE_DYNAMICUPDATES_ENABLED_FALSE ) == true )
		{
			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.TemplateCache.DynamicUpdates" );

				if ( invokingParams != null )
				{
					if ( invokingParams.equalsIgnoreCase( "false" ) == true )
						returnEmptyString = "checked";
				} // end if ...
			} // end if ...
		} // end if ...

		// section for time interval for: SiteCache, TemplateCache

		else if ( variableName.equalsIgnoreCase( $$SITECACHE_UPDATEINTERVAL ) == true )
		{
			// Cache update intervals from the site list, with "" when there is no site list or no
			// key.
			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.SiteCache.UpdateInterval" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end if ...
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$TEMPLATECACHE_UPDATEINTERVAL ) == true )
		{
			if ( m_SiteList != null )
			{
				invokingParams = m_SiteList.getProperty( "Monitor.TemplateCache.UpdateInterval" );

				if ( invokingParams != null )
					returnEmptyString = invokingParams;
			} // end if ...
		} // end if ...

		// section for site name & alias

		else if ( variableName.equalsIgnoreCase( $$NEW_SITE_NAME ) == true )
		{
			// $$NewSiteName and $$RegisteredSiteName both read the current site name. Which site
			// that is depends on HandleBeginParse, HandleBodyOn or setNewSearchSiteDetails.
			if ( m_SiteName != null )
			{
				returnEmptyString = htmlEncode( m_SiteName );
			} // end then
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$NEW_SITE_ALIAS ) == true )
		{
			// HTML-escaped, so an alias containing quotes cannot end the surrounding attribute
			// value.
			if ( m_SiteAlias != null )
			{
				returnEmptyString = htmlEncode( m_SiteAlias );
			} // end then
		} // end else is ...

		else if ( variableName.equalsIgnoreCase( $$REGISTERED_SITE_NAME ) == true )
		{
			if ( m_SiteName != null )
			{
				returnEmptyString = htmlEncode( m_SiteName );
			} // end then
		} // end if ...
		else if ( variableName.equalsIgnoreCase( $$REGISTERED_SITE_ALIAS ) == true )
		{
			if ( m_SiteAlias != null )
			{
				returnEmptyString = htmlEncode( m_SiteAlias );
			} // end then
		} // end else is ...
		else if ( variableName.equalsIgnoreCase( $$REGISTERED_SITE_DIR ) == true )
		{
			if ( m_SiteLocation != null )
			{
				// The location is passed through AdmUtil.getDeBracketedString before escaping; a
				// null result leaves the output empty.
				String siteDir = AdmUtil.getDeBracketedString( m_SiteLocation );
				if ( siteDir != null )
					returnEmptyString = htmlEncode( siteDir );
			} // end then
		} // end else is ...

		// Every branch ends here with either the computed text or the initial "".
		return returnEmptyString;
	} // HandleTemplateVariable


	protected String
	HandleText( String textData )
	{
		// Literal template text is copied to the output unchanged.
		return textData;
	} // handleText


	/**
	 * Escapes the five characters that could end an attribute value or start markup. Example:
	 * a<"b" becomes a&lt;&quot;b&quot;. The value must not be null; callers check first.
	 */
	private static String htmlEncode( String value )
	{
		// The 16 extra characters give room for a few escape sequences before the buffer has to
		// grow.
		StringBuffer buf = new StringBuffer( value.length() + 16 );

		for ( int i = 0; i < value.length(); i++ )
		{
			char c = value.charAt( i );

			switch ( c )
			{
				case '&':  buf.append( "&amp;" ); break;
				case '<':  buf.append( "&lt;" ); break;
				case '>':  buf.append( "&gt;" ); break;
				case '"':  buf.append( "&quot;" ); break;
				// A numeric character reference is used for the single quote.
				case '\'': buf.append( "&#39;" ); break;
				default:   buf.append( c );
			} // end switch
		} // end for

		return buf.toString();
	} // htmlEncode


	/**
	 * Entry point for the owner. The set... methods must be called before this, since the handlers
	 * read the injected sources only while the parse runs.
	 */
	public void
	RenderAsHTML() throws IOException, NullPointerException
	{
		super.parse();
	} // RenderAsHTML


	/**
	 * Returns the admin URL, "" when unset. It is URL-encoded with the admin servlet's output
	 * encoding only when asked; both callers here ask for the raw form.
	 */
	private String getAdminServerURL( boolean encode )
	{
		String adminServerUrl = m_AdmServerUrl;

		if ( adminServerUrl == null )
			adminServerUrl = "";

        if(encode)
        {
            return URLEncoder.encode(adminServerUrl, AdminServlet.OUT_STREAM_ENCODING);
        } //end if
        else
        {
            return adminServerUrl;
        }//end else
	} // getAdminServerURL


	// protected /////////////////////////////////////////////////////////////////////////////////////////////////


	protected void
	setConfigObject( Config config )
	{
		// Source for $$AutoTimeOut; without it the page shows 900.
		m_Config = config;
	} // setConfigObject


	protected void
	setGeneralServletPropsObject( Properties propsObj )
	{
		// Property set for the GeneralServlet.Errors.* variables. Without it their choices fall
		// back to "?" or "".
		m_GenericServletProperties = propsObj;
	} // setGeneralServletPropsObject


	protected void
	setNewSearchSiteDetails( String siteName, String siteAlias, String sitePath )
	{
		// Setting a non-null name before rendering makes HandleBeginParse keep these values
		// instead of the request's site. HandleBodyOn still overwrites them when a site list is
		// iterated.
		m_SiteName = siteName;
		m_SiteAlias = siteAlias;
		m_SiteLocation = sitePath;
	} // setNewSearchSiteDetails


	protected void
	setServletPropsObject( Properties propsObj )
	{
		// Property set behind the print, search and admin servlet variables.
		m_ServletProperties = propsObj;
	} // setServletPropsObject


	protected void
	setSiteList( SiteList siteList )
	{
		// Setting a site list makes body blocks iterate its registered sites, and enables the
		// Monitor.* and global-site variables.
		m_SiteList = siteList;
	} // setSiteList


	protected void
	setSitePropsObject( Properties propsObj )
	{
		// Per-site property set behind the security, request, template and response variables.
		m_SiteProperties = propsObj;
	} // setSitePropsObject


} //PlainPageAsHTML
