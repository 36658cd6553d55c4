/*
 * Serves the search administration pages. Each GET or POST is checked for HTTPS and, when
 * configured, for Basic credentials, then routed by its command parameter to a branch that reads
 * or rewrites site, collection, schedule, servlet or job-queue settings and renders an HTML
 * template through a TemplateRenderer subclass. Template paths, the job-queue file and the base
 * directory are static fields that updateVars rebuilds when the properties name a different base
 * directory, so all instances share them. init loads AdminServletProperties first, then builds the
 * IndexingManager on the job-queue file and starts one JCron scheduler with it. Collection edits
 * go through ConfigWriter and Config.reLoad while holding the Config's SYNC_OBJECT, and any
 * Throwable from a branch becomes a 500 response.
 */
package com.novell.search.Admin;

import com.novell.search.Admin.Indexer.IndexJob;
import com.novell.search.Admin.Indexer.IndexingManager;
import com.novell.search.Admin.Scheduler.JCron;
import com.novell.search.Admin.Scheduler.Schedule;
import com.novell.search.Admin.Scheduler.ScheduledEvent;
import com.novell.search.Server.CharacterEncoding;
import com.novell.search.Server.CollectionProperties;
import com.novell.search.Server.ErrorConsoleMessages;
import com.novell.search.Server.GeneralProperties;
import com.novell.search.Server.GeneralServletProperties;
import com.novell.search.Server.GenericServlet;
import com.novell.search.Server.HttpUtils;
import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;
import com.novell.search.Server.PrintProperties;
import com.novell.search.Server.PrintServletProperties;
import com.novell.search.Server.Properties;
import com.novell.search.Server.SearchProperties;
import com.novell.search.Server.SearchServletProperties;
import com.novell.search.Server.SearchSite;
import com.novell.search.Server.SecurityProperties;
import com.novell.search.Server.SiteList;
import com.novell.search.Server.Statistics;
import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;
import com.novell.search.Server.WebSearchServletResponse;
import com.novell.search.Server.WriteConsoleMessages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The AdminServlet Class, which is a subclass of GenericServlet.
 *
 * @see com.novell.search.Server.GenericServlet
 * @see com.novell.search.Admin.AdminServletProperties
 */
public class AdminServlet extends GenericServlet
{
    private static final boolean m_DEBUG         = false;
    private static final boolean m_MINIMAL_DEBUG = false;

    /**
     * Java converter name that CharacterEncoding gives for UTF-8. It is declared before
     * CONTENT_TYPE because static fields initialise in textual order, and CONTENT_TYPE reads it;
     * reversing the two would give CONTENT_TYPE a null encoding.
     */
    public static final String OUT_STREAM_ENCODING = CharacterEncoding.getConverterName("UTF8");
    /**
     * Content-Type header value: "text/html; charset=" followed by the preferred charset name that
     * CharacterEncoding maps from the converter name. doPost sets it before it asks for the
     * response writer, so the writer encodes pages with this charset.
     */
    private static final String CONTENT_TYPE = new StringBuffer("text/html; charset=").append(CharacterEncoding.getPreferredEncodingName(AdminServlet.OUT_STREAM_ENCODING)).toString();

    /**
     * Root for the templates and the job-queue file: File.separator, "NSearch", File.separator, so
     * "/NSearch/" where the separator is "/". It is not final because updateVars replaces it with
     * the configured base directory, and every path below is derived from it.
     */
    protected static String BASE_DIR = new StringBuffer(File.separator).append("NSearch").append(File.separator).toString();

    /**
     * Job-queue file handed to the IndexingManager in init. It starts as BASE_DIR plus "index.jq",
     * and updateVars rebuilds it when BASE_DIR changes. For that reason init loads the properties
     * before it constructs the manager.
     */
    protected static String JOB_QUEUE_FILENAME  = new StringBuffer(AdminServlet.BASE_DIR).append("index.jq").toString();

    private static final String SERVERS_LST = new StringBuffer(File.separator).append("novonyx").append(File.separator).append("suitespot").append(File.separator).append("admin-serv").append(File.separator).append("config").append(File.separator).append("servers.lst").toString();
    private static final String TEMP_SERVERS_LST = new StringBuffer(File.separator).append("novonyx").append(File.separator).append("suitespot").append(File.separator).append("admin-serv").append(File.separator).append("config").append(File.separator).append("tempservers.lst").toString();
    private static final String SERVERS_LST_KEY = "var websearchserveron=";

    private static final String Q_ENTRY_TIME = "QEntryTime";

    /**
     * Key in a site's general properties that the SiteOn and SiteOff commands set to ACTIVE_VALUE
     * or INACTIVE_VALUE before saving.
     */
    public static final String IS_ACTIVE = "SearchSite.Enabled";

    public static final String ON_VALUE       = "on";
    public static final String OFF_VALUE      = "off";
    public static final String ACTIVE_VALUE   = "true";
    public static final String INACTIVE_VALUE = "false";

    public static final String YES_VALUE = "Yes";
    public static final String NO_VALUE = "No";

    public static final String FILE_VALUE    = "file";
    public static final String CONSOLE_VALUE = "console";
    public static final String BOTH_VALUE    = "both";
    public static final String NEITHER_VALUE = "neither";

    /**
     * Request parameter read by the frame, table-of-contents, top and site-list pages. Its value
     * goes to the PlainPageAsHTML constructors that take a URL argument.
     */
    public static final String ADMIN_URL = "adminurl";

    public static final String TRUE_VALUE  = "true";
    public static final String FALSE_VALUE = "false";

    /**
     * Result codes of checkInputFields. When a field is missing, addNewCollectionToConfig and the
     * updatecol branch also pass the code to ShowCollectionAsHTML.
     */
    public static final int FIELDS_OK     = 0;
    public static final int FIELD_MISSING = 1;

    /**
     * Prefix of the container's server-info string. When the server info starts with it,
     * checkSecurityRequirements also consults the SSL_REQUIRED_FOR_LOGIN request attribute.
     */
    private static final String NSG_SERVER_INFO = "Novell Servlet Gateway";
    /**
     * Compared case-sensitively with the request scheme. It also forms the prefix of the redirect
     * URL that doPost builds.
     */
    private static final String HTTPS_SCHEME = "https";
    /**
     * doPost rewrites a request URL into an https redirect only when the URL starts with exactly
     * this lower-case text.
     */
    private static final String HTTP_COLON = "http:";

    /**
     * Set by loadServletProperties, either from the "properties" init parameter or from the
     * default path in init. If construction throws, the field keeps its earlier value, which is
     * null on the first load. doPost and checkSecurityRequirements read it directly, so request
     * handling assumes it was loaded.
     */
    private AdminServletProperties m_AdminServletProperties = null;

    /**
     * Created in init once the properties exist. The queue display, cancel, delete, resubmit,
     * showindexjob and maintindex paths call it directly.
     */
    private com.novell.search.Admin.Indexer.IndexingManager indexManager = null;

    /**
     * Single scheduler for this servlet instance. startCron creates and starts it only while this
     * field is null.
     */
    private JCron jCron = null;

    /**
     * Admin template directory: BASE_DIR, then "templates", separator, "admin", separator. Every
     * *_TEMPLATE_NAME field below is built from it at class load and rebuilt in updateVars, so a
     * new template field must be added in both places or it keeps pointing at the old directory.
     */
    protected static String ADMIN_TEMPLATE_DIR                               = new StringBuffer(AdminServlet.BASE_DIR).append("templates").append(File.separator).append("admin").append(File.separator).toString();
    private static String   GBL_TOC_TEMPLATE_NAME                            = new StringBuffer(ADMIN_TEMPLATE_DIR).append("gbltoctemplate.html").toString();
    private static String   GBL_TOP_TEMPLATE_NAME                            = new StringBuffer(ADMIN_TEMPLATE_DIR).append("gbltoptemplate.html").toString();
    private static String   GENERAL_PROPERTIES_TEMPLATE_NAME                 = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalpropertiestemplate.html").toString();
    private static String   GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME         = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalpropertiesupdatedtemplate.html").toString();
    /**
     * This is a frame name, not a path. The managesite page passes it to PlainPageAsHTML as the
     * right-hand frame.
     */
    private static String   DEFAULT_RIGHT_TEMPLATE                           = "collections";
    private static String   GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME          = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalservicepropertiestemplate.html").toString();
    private static String   GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME  = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalservicepropertiesupdatedtemplate.html").toString();
    private static String   GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME           = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchservicepropertiestemplate.html").toString();
    private static String   GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME   = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchservicepropertiesupdatedtemplate.html").toString();
    private static String   GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME            = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printservicepropertiestemplate.html").toString();
    private static String   GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME    = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printservicepropertiesupdatedtemplate.html").toString();
    private static String   ADD_CRAWLED_COL_TEMPLATE_NAME                    = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addcrawledcoltemplate.html").toString();
    private static String   ADD_CRAWLED_COL2_TEMPLATE_NAME                   = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addcrawledcol2template.html").toString();
    private static String   ADD_EVENT_TEMPLATE_NAME                          = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addeventtemplate.html").toString();
    private static String   ADD_FILE_COL_TEMPLATE_NAME                       = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addfilecoltemplate.html").toString();
    private static String   ADD_FILE_COL2_TEMPLATE_NAME                      = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addfilecol2template.html").toString();
    private static String   ADD_SITE_TEMPLATE_NAME                           = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addsitetemplate.html").toString();
    private static String   SITE_NOT_ADDED_TEMPLATE_NAME                     = new StringBuffer(ADMIN_TEMPLATE_DIR).append("sitenotaddedtemplate.html").toString();
    private static String   ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME               = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedaddcrawledcol2template.html").toString();
    private static String   ADV_ADD_FILE_COL2_TEMPLATE_NAME                  = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedaddfilecol2template.html").toString();
    private static String   ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME             = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedchangecrawledcoltemplate.html").toString();
    private static String   ADV_CHANGE_FILE_COL_TEMPLATE_NAME                = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedchangefilecoltemplate.html").toString();
    private static String   CHANGE_CRAWLED_COL_TEMPLATE_NAME                 = new StringBuffer(ADMIN_TEMPLATE_DIR).append("changecrawledcoltemplate.html").toString();
    private static String   CHANGE_FILE_COL_TEMPLATE_NAME                    = new StringBuffer(ADMIN_TEMPLATE_DIR).append("changefilecoltemplate.html").toString();
    private static String   COL_DEFAULTS_TEMPLATE_NAME                       = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectiondefaultstemplate.html").toString();
    private static String   COLLECTION_CHANGED_TEMPLATE_NAME                 = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectionchangedtemplate.html").toString();
    private static String   COLLECTION_DELETED_TEMPLATE_NAME                 = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectiondeletedtemplate.html").toString();
    private static String   COLLECTION_ADDED_TEMPLATE_NAME                   = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectionaddedtemplate.html").toString();
    private static String   COLLECTIONS_TEMPLATE_NAME                        = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectionstemplate.html").toString();
    private static String   CONFIRM_COL_DELETE_TEMPLATE_NAME                 = new StringBuffer(ADMIN_TEMPLATE_DIR).append("confirmcoldeletetemplate.html").toString();
    private static String   CONFIRM_EVENT_DELETE_TEMPLATE_NAME               = new StringBuffer(ADMIN_TEMPLATE_DIR).append("confirmeventdeletetemplate.html").toString();
    private static String   CONFIRM_SITE_DELETE_TEMPLATE_NAME                = new StringBuffer(ADMIN_TEMPLATE_DIR).append("confirmsitedeletetemplate.html").toString();
    private static String   DEFAULTS_UPDATED_TEMPLATE_NAME                   = new StringBuffer(ADMIN_TEMPLATE_DIR).append("defaultsupdatedtemplate.html").toString();
    private static String   DISPLAY_INDEXQ_EMPTY_TEMPLATE_NAME               = new StringBuffer(ADMIN_TEMPLATE_DIR).append("displayindexqemptytemplate.html").toString();
    private static String   DISPLAY_INDEXQ_TEMPLATE_NAME                     = new StringBuffer(ADMIN_TEMPLATE_DIR).append("displayindexqueuetemplate.html").toString();
    private static String   DUP_COL_NAME_TEMPLATE_NAME                       = new StringBuffer(ADMIN_TEMPLATE_DIR).append("dupcolnametemplate.html").toString();
    private static String   DUP_SITE_NAME_TEMPLATE_NAME                      = new StringBuffer(ADMIN_TEMPLATE_DIR).append("dupsitenametemplate.html").toString();
    private static String   EDIT_EVENT_TEMPLATE_NAME                         = new StringBuffer(ADMIN_TEMPLATE_DIR).append("editeventtemplate.html").toString();
    private static String   EVENT_DELETED_TEMPLATE_NAME                      = new StringBuffer(ADMIN_TEMPLATE_DIR).append("eventdeletedtemplate.html").toString();
    private static String   SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME             = new StringBuffer(ADMIN_TEMPLATE_DIR).append("showrunningindexjobtemplate.html").toString();
    private static String   SHOW_RUNNING_INDEX_JOB_NOT_FOUND_TEMPLATE_NAME   = new StringBuffer(ADMIN_TEMPLATE_DIR).append("showrunningindexjobnotfoundtemplate.html").toString();
    private static String   INDEX_MAINT_TEMPLATE_NAME                        = new StringBuffer(ADMIN_TEMPLATE_DIR).append("idxmainttemplate.html").toString();
    private static String   INDEX_TEMPLATE_NAME                              = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indextemplate.html").toString();
    private static String   INDEX_2_TEMPLATE_NAME                            = new StringBuffer(ADMIN_TEMPLATE_DIR).append("index2template.html").toString();
    private static String   INDEXING_ACTIVE_TEMPLATE_NAME                    = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingactivetemplate.html").toString();
    private static String   INDEXING_ENQUEUED_TEMPLATE_NAME                  = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingenqueuedtemplate.html").toString();
    private static String   INDEXING_FAILED_TEMPLATE_NAME                    = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingfailedtemplate.html").toString();
    private static String   INDEXING_STARTED_TEMPLATE_NAME                   = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingstartedtemplate.html").toString();
    private static String   INVALID_ACCESS_TEMPLATE_NAME                     = new StringBuffer(ADMIN_TEMPLATE_DIR).append("invalidaccesstemplate.html").toString();
    private static String   LOG_NOT_FOUND_TEMPLATE_NAME                      = new StringBuffer(ADMIN_TEMPLATE_DIR).append("lognotfoundtemplate.html").toString();
    private static String   NO_COL_FOR_EVENTS_TEMPLATE_NAME                  = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nocolforeventstemplate.html").toString();
    private static String   NO_COL_TO_MAINT_TEMPLATE_NAME                    = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nocoltomainttemplate.html").toString();
    private static String   NO_COLLECTIONS_TEMPLATE_NAME                     = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nocollectionstemplate.html").toString();
    private static String   NO_EVENTS_TEMPLATE_NAME                          = new StringBuffer(ADMIN_TEMPLATE_DIR).append("noeventstemplate.html").toString();
    private static String   NO_SITES_TEMPLATE_NAME                           = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nositestemplate.html").toString();
    private static String   ON_OFF_TEMPLATE_NAME                             = new StringBuffer(ADMIN_TEMPLATE_DIR).append("onofftemplate.html").toString();
    private static String   PRE_INDEX_TEMPLATE_NAME                          = new StringBuffer(ADMIN_TEMPLATE_DIR).append("preindextemplate.html").toString();
    private static String   PRINT_PROPERTIES_TEMPLATE_NAME                   = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printpropertiestemplate.html").toString();
    private static String   PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME           = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printpropertiesupdatedtemplate.html").toString();
    private static String   SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME          = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchpropertiesupdatedtemplate.html").toString();
    private static String   QF_TOC_TEMPLATE_NAME                             = new StringBuffer(ADMIN_TEMPLATE_DIR).append("qftoctemplate.html").toString();
    private static String   SCHEDULER_NOT_UNLOADED_TEMPLATE_NAME             = new StringBuffer(ADMIN_TEMPLATE_DIR).append("schedulernotunloadedtemplate.html").toString();
    private static String   SCHEDULER_UNLOADED_TEMPLATE_NAME                 = new StringBuffer(ADMIN_TEMPLATE_DIR).append("schedulerunloadedtemplate.html").toString();
    private static String   SCHEDULES_TEMPLATE_NAME                          = new StringBuffer(ADMIN_TEMPLATE_DIR).append("schedulestemplate.html").toString();
    private static String   SEARCH_PROPERTIES_TEMPLATE_NAME                  = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchpropertiestemplate.html").toString();
    private static String   SECURITY_PROPERTIES_TEMPLATE_NAME                = new StringBuffer(ADMIN_TEMPLATE_DIR).append("securitypropertiestemplate.html").toString();
    private static String   SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME        = new StringBuffer(ADMIN_TEMPLATE_DIR).append("securitypropertiesupdatedtemplate.html").toString();
    private static String   SITE_ADDED_TEMPLATE_NAME                         = new StringBuffer(ADMIN_TEMPLATE_DIR).append("siteaddedtemplate.html").toString();
    private static String   SITE_DELETION_FAILED_TEMPLATE_NAME               = new StringBuffer(ADMIN_TEMPLATE_DIR).append("deletesitefailedtemplate.html").toString();
    private static String   SITE_PROMPT_TEMPLATE_NAME                        = new StringBuffer(ADMIN_TEMPLATE_DIR).append("siteprompttemplate.html").toString();
    private static String   BAD_SITE_NAME_TEMPLATE_NAME                      = new StringBuffer(ADMIN_TEMPLATE_DIR).append("badsitenametemplate.html").toString();
    private static String   SITES_TEMPLATE_NAME                              = new StringBuffer(ADMIN_TEMPLATE_DIR).append("sitestemplate.html").toString();
    private static String   TOP_TEMPLATE_NAME                                = new StringBuffer(ADMIN_TEMPLATE_DIR).append("toptemplate.html").toString();
    private static String   VIEW_LOG_TEMPLATE_NAME                           = new StringBuffer(ADMIN_TEMPLATE_DIR).append("viewlogtemplate.html").toString();

    /**
     * Names of property keys. This class does not read any of them itself.
     */
    public static final String GEN_SERVLET_ERRS_DEST           = "GeneralServlet.Errors.Destination";
    public static final String LOGFILE_DELETE_ON_RESTART       = "GeneralServlet.Errors.LogFile.DeleteOnRestart";
    public static final String GEN_SERVLET_ERRS_MAXSIZE        = "GeneralServlet.Errors.LogFile.MaxSize";

    public static final String RESPONSE_ENCODING_DEFAULT       = "Response.Encoding.Default";
    public static final String RESPONSE_POTENTIALHITS_MAX      = "Response.PotentialHits.Max";

    /**
     * Each indented constant holds a value that can be stored under the key declared just above
     * it.
     */
    public static final String SECURITY_ACCESSRIGHTS_BASEDON           = "Security.AccessRights.BasedOn";
    public static final String   SECURITY_BASEDON_USERID                 = "UserID";
    public static final String   SECURITY_BASEDON_PUBLIC                 = "Public";
    public static final String   SECURITY_BASEDON_ALL                    = "All";
    public static final String SECURITY_UNAUTHORIZED_HITS_FILTEREDBY   = "Security.UnauthorizedHits.FilteredBy";
    public static final String   SECURITY_FILTEREDBY_SEARCHENGINE        = "SearchEngine";
    public static final String   SECURITY_FILTEREDBY_TEMPLATE            = "Template";
    public static final String SECURITY_REQUIREHTTPS                   = "Security.RequireHTTPS";
    public static final String SECURITY_AUTHENTICATION_REALMSTRING     = "Security.Authentication.RealmString";
    public static final String SECURITY_AUTOLOGOUTTIME                 = "Security.AutoLogoutTime";

    public static final String SEARCH_REQUEST_NUMHITS_DEFAULT          = "Search.Request.NumHits.Default";
    public static final String SEARCH_REQUEST_NUMHITS_MAX              = "Search.Request.NumHits.Max";
    public static final String SEARCH_REQUEST_LASTHITNUM_MAX           = "Search.Request.LastHitNum.Max";
    public static final String PRINT_REQUEST_NUMHITS_DEFAULT           = "Print.Request.NumHits.Default";
    public static final String PRINT_REQUEST_NUMHITS_MAX               = "Print.Request.NumHits.Max";
    public static final String PRINT_REQUEST_LASTHITNUM_MAX            = "Print.Request.LastHitNum.Max";
    public static final String PRINT_RESPONSE_PRINTSIZE_WARNING        = "Print.Response.PrintSize.Warning";
    public static final String PRINT_RESPONSE_PRINTSIZE_MAX            = "Print.Response.PrintSize.Max";

    public static final String SEARCH_TEMPLATES_DIRECTORY              = "Search.Templates.Directory";
    public static final String SEARCH_TEMPLATES_ENCODING_DEFAULT       = "Search.Templates.Encoding.Default";
    public static final String SEARCH_TEMPLATES_SEARCHPAGE_DEFAULT     = "Search.Templates.SearchPage.Default";
    public static final String SEARCH_TEMPLATES_SEARCHRESULTS_DEFAULT  = "Search.Templates.SearchResults.Default";
    public static final String SEARCH_TEMPLATES_NOSEARCHRESULTS_DEFAULT = "Search.Templates.NoSearchResults.Default";
    public static final String SEARCH_TEMPLATES_ERROR_DEFAULT          = "Search.Templates.Error.Default";

    public static final String PRINT_TEMPLATES_DIRECTORY               = "Print.Templates.Directory";
    public static final String PRINT_TEMPLATES_ENCODING_DEFAULT        = "Print.Templates.Encoding.Default";
    public static final String PRINT_TEMPLATES_PRINTRESULTS_DEFAULT    = "Print.Templates.PrintResults.Default";
    public static final String PRINT_TEMPLATES_NOPRINTRESULTS_DEFAULT  = "Print.Templates.NoPrintResults.Default";
    public static final String PRINT_TEMPLATES_RESPONSE_DEFAULT        = "Print.Templates.Response.Default";
    public static final String PRINT_TEMPLATES_ERROR_DEFAULT           = "Print.Templates.Error.Default";

    /**
     * Add a new collection.
     *
     * @param httpRequest The Http servlet request.
     * @param adminRequest Request parameters associated with new collection
     * @param config The configuration object.
     * @param writer The output writer stream.
     */
    protected void addCollection(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Config config, Writer writer)
                          throws IOException
    {
        // Records which template was attempted, so the console message can name it if no parser is
        // built.
        String templateName = "";

        TemplateParser newCollTempl = null;
        ShowCollectionAsHTML showCollectionAsHTML = null;

        String lang = adminRequest.getLocaleString();

        String paramColType = adminRequest.getParameter("ColType");
        // Only a case-insensitive "Web" selects the crawled form. Any other ColType, including a
        // missing one, selects the file-collection form.
        if ((paramColType != null) && (paramColType.equalsIgnoreCase("Web"))) // Web
        {
            // First Template
            templateName = ADD_CRAWLED_COL_TEMPLATE_NAME;
            newCollTempl = new TemplateParser(ADD_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
        }
        else  // File
        {
            // First Template
            templateName = ADD_FILE_COL_TEMPLATE_NAME;
            newCollTempl = new TemplateParser(ADD_FILE_COL_TEMPLATE_NAME, getLocale(lang));
        }

        if (newCollTempl != null)
        {
            // Uses the constructor without a Collection, since the form starts empty. The later
            // steps in addNewCollectionToConfig pass the partly filled collection back instead.
            showCollectionAsHTML = new ShowCollectionAsHTML(httpRequest, config, newCollTempl, writer, lang);

            if (showCollectionAsHTML != null)
                showCollectionAsHTML.RenderAsHTML();
        }
        else
        {
            // Console message key 1000 is logged with the service name, the current time and the
            // template path. No page is written to the client.
            Object[] messageArgs = {serviceName, new Date(), templateName };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
        }
    }

    /**
     * Add a scheduled event.
     */
    void addEvent(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Config config, Writer writer)
                        throws IOException
    {
        TemplateParser parser = null;
        TemplateRenderer renderer = null;
        // The locale string chooses the template locale through getLocale and is also passed to
        // the renderer.
        String lang = adminRequest.getLocaleString();

        // First Template
        if ( (config == null) || (config.getNumCollections() == 0) )
        {
            // Without a Config, or with zero collections, the page for having no collections to
            // schedule is shown. ShowColDefaultsAsHTML renders it with the possibly null config.
            parser = new TemplateParser(NO_COL_FOR_EVENTS_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                renderer = new ShowColDefaultsAsHTML(httpRequest, config, parser, writer, lang);
        }
        else
        {
            // With collections present, ShowConfigAsHTML receives the admin properties and the
            // live config to fill the add-event form.
            parser = new TemplateParser(ADD_EVENT_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                renderer = new ShowConfigAsHTML(httpRequest, m_AdminServletProperties, config, parser, writer, lang);
        }

        // renderer stays null only when no parser was built. In that case message 1000 names the
        // add-event template.
        if (renderer != null)
            renderer.RenderAsHTML();
        else
        {
            Object[] messageArgs = {serviceName, new Date(), ADD_EVENT_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
        }
    }

    /**
     * Add a new collection to the collections.
     * If some required fields were not entered, then the input fields entered so far
     * are posted back to the user.
     * If all required fields were entered, then config file is updated and the
     * ShowCollection template is shown.
     */
    void addNewCollectionToConfig(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Config config, Writer writer)
                                   throws IOException
    {
        TemplateParser parser = null;
        Collection col = null;
        Config realConfig = null;
        String templateName = "";
        ShowCollectionAsHTML showCollectionAsHTML = null;

        String lang = adminRequest.getLocaleString();
        // The command name is read here because, when fields are missing, advappendcol and
        // appendcol lead to different forms.
        String reqName = adminRequest.getRequestString();
        int checkFields = 0;

        // The Collection is built from the request against a new empty Config, not the live one
        // passed in. The live config is consulted only for the duplicate test and the write.
        realConfig = new Config();
        col = new Collection(adminRequest, realConfig);

        java.lang.String colName = col.getName();

        // Check for a duplicate collection name first
        synchronized (config.SYNC_OBJECT)
        {
            // The duplicate-name test and the write below run under the same SYNC_OBJECT lock. Two
            // concurrent requests adding the same name therefore cannot both pass the test and
            // both write.
            if ( config.containsCollection(colName) )
            {
                // Warn the user that the collection name is already used by another
                //   collection.
                templateName = DUP_COL_NAME_TEMPLATE_NAME;
                parser = new TemplateParser(DUP_COL_NAME_TEMPLATE_NAME, getLocale(lang));

                if (parser != null)
                {
                    col.getName();

                    // The duplicate page receives the submitted collection and the scratch Config
                    // rather than the live config.
                    showCollectionAsHTML = new ShowCollectionAsHTML(httpRequest, realConfig, parser, writer, col, lang);

                    if (showCollectionAsHTML != null)
                        showCollectionAsHTML.RenderAsHTML();
                }
            }
            else
            {
                // Must check if all required fields were entered
                //
                checkFields = checkInputFields(col);

                // Only a collection that passes checkInputFields is written. ConfigWriter writes
                // it to the file named by the live Config, and reLoad rereads that file.
                if (checkFields == FIELDS_OK)
                {
                    ConfigWriter confWriter = new ConfigWriter(config.getConfigFilename());
                    confWriter.addCollection(col);
                    // The reload happens inside the lock and before rendering. The confirmation
                    // page looks the new collection up by name in this Config, so skipping the
                    // reload would leave it without the new entry.
                    config.reLoad();

                    templateName = COLLECTION_ADDED_TEMPLATE_NAME;
                    parser = new TemplateParser(COLLECTION_ADDED_TEMPLATE_NAME, getLocale(lang));

                    if (parser != null)
                    {
                        // All required fields entered, goto Collection template
                        String colName2 = col.getName();
                        // Rendered by collection name against the reloaded live config, unlike the
                        // failure paths, which pass the Collection object itself.
                        showCollectionAsHTML = new ShowCollectionAsHTML(httpRequest, config, parser, writer, colName2, lang);

                        if (showCollectionAsHTML != null)
                            showCollectionAsHTML.RenderAsHTML();
                    }
                }
                else
                {
                    // When fields are missing, the second form page is shown again. advappendcol
                    // selects the advanced variant and any other command the plain one, each in a
                    // Web or file version chosen by ColType.
                    String paramColType = adminRequest.getParameter("ColType");
                    if ((paramColType != null) && (paramColType.equalsIgnoreCase("Web"))) // Web
                    {
                        // Check request
                        if (reqName.equalsIgnoreCase("advappendcol"))
                        {
                            // 2nd Template
                            templateName = ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME;
                            parser = new TemplateParser(ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME, getLocale(lang));
                        }
                        else
                        {
                            // 2nd Template
                            templateName = ADD_CRAWLED_COL2_TEMPLATE_NAME;
                            parser = new TemplateParser(ADD_CRAWLED_COL2_TEMPLATE_NAME, getLocale(lang));
                        }
                    }
                    else  // File
                    {
                        // Check request
                        if (reqName.equalsIgnoreCase("advappendcol"))
                        {
                            // 2nd Template
                            templateName = ADV_ADD_FILE_COL2_TEMPLATE_NAME;
                            parser = new TemplateParser(ADV_ADD_FILE_COL2_TEMPLATE_NAME, getLocale(lang));
                        }
                        else
                        {
                            // 2nd Template
                            templateName = ADD_FILE_COL2_TEMPLATE_NAME;
                            parser = new TemplateParser(ADD_FILE_COL2_TEMPLATE_NAME, getLocale(lang));
                        }
                    }

                    // Required fields are missing
                    if (parser != null)
                    {
                        // The partly filled collection and the FIELD_MISSING code go back to the
                        // form renderer together with the live config.
                        showCollectionAsHTML = new ShowCollectionAsHTML(httpRequest, config, parser, writer, col, checkFields, lang);

                        if (showCollectionAsHTML != null)
                            showCollectionAsHTML.RenderAsHTML();
                    }
                }
             }
         }

        // Runs after the lock is released. When parser is null, message 1000 is logged with the
        // last template name chosen.
        if (parser == null)  // Template parser exception
        {
            Object[] messageArgs = {serviceName, new Date(), templateName };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
        }
    }


    /**
     * Cancel a queue entry in the Indexing Job Queue and redisplay the queue.
     */
    protected void cancelIndexQueueEntry(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Writer writer)
                                       throws IOException
    {
        // A request without a JobId leaves the page empty; neither the cancel nor the queue
        // redisplay happens.
        String jobId = adminRequest.getParameter("JobId");
        if (jobId != null)
        {

            // After cancelIndexJob, the queue page is rendered again, and
            // displayMaintenanceQueuePage refreshes the queue through processJobQueue before
            // listing it.
            indexManager.cancelIndexJob(jobId);
            this.displayMaintenanceQueuePage(httpRequest, adminRequest, writer);
        }
    }


    /**
     * Checks if the collection name and at least one path (with a URL alias
     * unless the collection type is 2) were entered by the user.
     *
     * @returns FIELD_MISSING (i.e., 1) or FIELDS_OK (i.e., 0)
     */
    private int checkInputFields(Collection col)
    {
        // Starts as FIELDS_OK and switches to FIELD_MISSING at the first failed test. There is
        // only one failure code, so the caller cannot tell which field was missing.
        int fieldNotFound = FIELDS_OK;
        String path = null;
        PathInfo pathEl = null;
        java.lang.String urlAlias = null;
        boolean pathEntered = false;

        // A null collection, or a name that is null, empty or only whitespace, fails without the
        // paths being examined.
        if (col == null)
        {
            fieldNotFound = FIELD_MISSING;
        }
        else if ( (col.getName() == null) || (col.getName().trim().length() == 0) )
        {
            fieldNotFound = FIELD_MISSING;
        }
        else
        {
            // Walks the PathInfo entries until one is usable. A null enumeration counts as no path
            // entered.
            Enumeration e = col.pathInfoElements();
            if (e != null)
            {
                // The body runs once even for an empty enumeration, but then hasMoreElements is
                // false and nothing is read. An empty path list therefore ends with pathEntered
                // false and FIELD_MISSING.
                do
                {
                    pathEl = null;
                    path = null;
                    urlAlias = null;

                    if (e.hasMoreElements())
                    {
                        // Null entries and paths that are blank after trimming are skipped rather
                        // than failing the check; the loop simply moves on to the next entry.
                        pathEl = (PathInfo) e.nextElement();

                        if (pathEl != null)
                        {
                            path = pathEl.getPath();

                            if ( (path != null) && (path.trim().length() > 0) )
                            {
                                // A path alone is enough for collection type 2
                                if  (col.getCollectionType() == Collection.COL_TYPE_WEB_int)
                                {
                                  pathEntered = true;
                                }
                                else
                                {
                                  // For every type other than Web, a path counts only together
                                  // with a non-blank URL alias. Example: a single entry with path
                                  // "/docs" and an empty alias gives FIELD_MISSING for a file
                                  // collection but FIELDS_OK for a Web one.
                                  urlAlias = pathEl.getUrlAlias();
                                  if ( (urlAlias != null) && (urlAlias.trim().length() > 0) )
                                    pathEntered = true;
                                }
                            }
                        }
                    }
                } while ( (pathEntered == false) && e.hasMoreElements() );

                // The loop stops at the first usable entry or when the entries run out, and only
                // running out leaves pathEntered false.
                if (pathEntered == false)
                {
                    fieldNotFound = FIELD_MISSING;
                }
            }
            else  // Enumeration is null
            {
                fieldNotFound = FIELD_MISSING;
            }
        }

        return fieldNotFound;
    }


    /**
     * Check Security requirements to determine if secure HTTPS connections
     * are required.
     * Returns true if the request should be processed; false otherwise.
     */
    boolean checkSecurityRequirements(WebSearchServletRequest httpRequest)
    {
        // Three checks run in order, each reached only while access is still refused: an https
        // scheme, SSL not being required by the admin properties, or the container reporting that
        // login does not need SSL.
        boolean secure = false;

        // getScheme is compared with the lower-case "https" exactly.
        String scheme = httpRequest.httpRequest.getScheme();
        if (scheme.equals(HTTPS_SCHEME))
          secure = true;

        if (!secure) {
          // When the admin properties do not require SSL, plain http is accepted and the container
          // check is skipped.
          if (!m_AdminServletProperties.getRequireSSL()) // if SSL is not required..
            secure = true; // allow access
        }

        if (!secure) {  // if not secure try NSG method
          // The cast to javax.servlet.GenericServlet reaches the container's ServletContext. The
          // attribute test below runs only if getServerInfo starts with NSG_SERVER_INFO.
          String nsgServerInfo = ((javax.servlet.GenericServlet)this).getServletContext().getServerInfo(); // check if running under NSG
          if (nsgServerInfo.startsWith(NSG_SERVER_INFO)) {
            // Only the value "false", in any letter case, grants access. A missing attribute or
            // any other value leaves the request refused.
            String value = (String) httpRequest.httpRequest.getAttribute("SSL_REQUIRED_FOR_LOGIN");  // check if SSL is required to login
            if ((value != null) && (value.equalsIgnoreCase("false")))  // if SSL is not required to login..
              secure=true; // allow access
          }
        }

        // A false result makes doPost redirect http requests to https, or answer 403 when the URL
        // cannot be rewritten.
        return secure;
    }


    /**
     * Delete a queue entry in the Indexing Job Queue and redisplay the queue.
     */
    void deleteEntryFromJobQueue(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Writer writer)
                                throws IOException
    {
        // Unlike the DeleteQEntry branch in doPost, this path does not ask whether the job is
        // active before deleteIndexJob. It is reached through the DeleteQEntryAndCancel command.
        String jobId = adminRequest.getParameter("JobId");
        if (jobId != null) {
            // A missing JobId renders nothing.
            indexManager.deleteIndexJob(jobId);
            this.displayMaintenanceQueuePage(httpRequest, adminRequest, writer);
        }
    }


    /**
     * Ends the AdminServlet.
     */
    public void destroy()
    {
        super.destroy();
    }

    /**
     * Display the AddSite Template that prompts the user to input the new site
     * name and its alias name.
     */
    void displayAddSiteTemplate(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Writer writer)
                              throws IOException
    {
        TemplateParser parser = null;

        String lang = adminRequest.getLocaleString();

        // The add form is offered only when a site list exists, its registered-site collection is
        // not null, and fewer than SiteList.MAX_REGISTERED_SITES sites are registered. Once the
        // count reaches the limit, the site-not-added page is shown instead.
        if ( (siteList != null) && (siteList.getRegisteredSearchSites() != null) && (siteList.getNumberOfRegisteredSites() < SiteList.MAX_REGISTERED_SITES) )
            parser = new TemplateParser(ADD_SITE_TEMPLATE_NAME, getLocale(lang));
        else
            parser = new TemplateParser(SITE_NOT_ADDED_TEMPLATE_NAME, getLocale(lang));

        if (parser != null)
        {
            // Both templates get the site list through setSiteList before rendering.
            TemplateRenderer renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
            ((PlainPageAsHTML) renderer).setSiteList( siteList );
            renderer.RenderAsHTML();
        }
        else
        {
            Object[] messageArgs = {serviceName, new Date(), ADD_SITE_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
        }
    }


    /** Display the collections template */
    public void displayCollectionsPage(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Config config, Writer writer) throws FileNotFoundException, IOException
    {
        TemplateParser parser = null;
        TemplateRenderer renderer = null;

        String lang = adminRequest.getLocaleString();

        // First Template
        if ( (config == null) || (config.getNumCollections() == 0) ) {
            // With no Config or zero collections, the empty-collections page is shown, rendered by
            // ShowColDefaultsAsHTML with the possibly null config.
            parser = new TemplateParser(NO_COLLECTIONS_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                renderer = new ShowColDefaultsAsHTML(httpRequest, config, parser, writer, lang);
        }
        else
        {
            // Otherwise ShowConfigAsHTML lists the collections from the live config and the admin
            // properties.
            parser = new TemplateParser(COLLECTIONS_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                renderer = new ShowConfigAsHTML(httpRequest, m_AdminServletProperties, config, parser, writer,lang);
        }

        if (renderer != null)
            renderer.RenderAsHTML();
        else
        {
            Object[] messageArgs = {serviceName, new Date(), COLLECTIONS_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
        }
    }


    /**
     * Display the contents of the indexing job queue for the requested site.
     */
    public void displayMaintenanceQueuePage(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Writer writer) throws FileNotFoundException, IOException
    {
        TemplateParser parser = null;
        TemplateRenderer renderer = null;

        String lang = adminRequest.getLocaleString();

        // Refresh index job queue before displaying it.
        IndexingManager.processJobQueue();

        // Jobs are looked up by the request's search-site name. Only a null array selects the
        // empty-queue page; an empty array still goes to ShowJobQueueAsHTML.
        IndexJob[] jobArray = indexManager.getIndexJobArrayForSite(httpRequest.getSearchSiteName());
        if (jobArray == null)
        {
            parser = new TemplateParser(DISPLAY_INDEXQ_EMPTY_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
        }
        else
        {
            parser = new TemplateParser(DISPLAY_INDEXQ_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                renderer = new ShowJobQueueAsHTML(httpRequest, jobArray, parser, writer, lang);
        }

        if (renderer != null)
            renderer.RenderAsHTML();
        else
        {
            Object[] messageArgs = {serviceName, new Date(), DISPLAY_INDEXQ_TEMPLATE_NAME };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
        }
    }


    /**
     * Handle HTTP Get Requests. They are handled the same way as <i>POST</i> requests.
     *
     * @param httpRequest The Web Search Servlet Request class.
     * @param httpResponse The Web Search Servlet response class.
     */
  protected int doGet(WebSearchServletRequest httpRequest, WebSearchServletResponse httpResponse)
                    throws ServletException, IOException
  {
    // GET is handled exactly like POST, and the return value is a fixed 0 whatever the outcome.
    doPost(httpRequest, httpResponse);
    return(0);
  }

    /**
     * Handle HTTP Post requests.
     *
     * @param httpRequest The Web Search Servlet Request class.
     * @param httpResponse The Web Search Servlet response class.
     */
  public void doPost(WebSearchServletRequest httpRequest, WebSearchServletResponse httpResponse)
    throws ServletException, IOException
  {

    Writer writer = null;
    TemplateParser parser = null;
    TemplateRenderer renderer = null;

    // Transport security is checked before credentials, so a Basic challenge is never sent over a
    // refused plain connection, and no page is written until both checks pass.
    boolean requestSecurityOK = checkSecurityRequirements(httpRequest); // Was the request required on a secure connection and was it?

    if (!requestSecurityOK) {  // if connection is not secure.. redirect to https if possible

      // Rebuilds the URL the client used so that its scheme can be swapped.
      String reqURL = HttpUtils.getRequestURL(httpRequest.httpRequest).toString();
      if (reqURL != null && reqURL.startsWith(HTTP_COLON)) {  // org request was not https, but redirect must be a https request
        String secureURL = new StringBuffer(HTTPS_SCHEME).append(reqURL.substring(4)).toString();
        httpResponse.httpResponse.sendRedirect(secureURL);
        return;
      }
    }

    // Reached when the request is refused and its URL did not start with "http:", so no redirect
    // could be built. The client gets 403 with no page.
    if (!requestSecurityOK) {
      httpResponse.httpResponse.setStatus(HttpServletResponse.SC_FORBIDDEN);
      return;
    }

    // Basic authentication is enforced only when the admin properties ask for it.
    if ( m_AdminServletProperties.getAuthenticate() )
    {
      if ( !getAuthorization( httpRequest, httpResponse ) )
      {
          // Builds a challenge of the form Basic realm="..." with the configured realm string
          // between the quotes. The 401 below prompts a browser to resend the request with an
          // Authorization header.
          StringBuffer authStrBuff = new StringBuffer("Basic realm=\"");
          authStrBuff.append( m_AdminServletProperties.getAuthenticationRealmString() );
          authStrBuff.append("\"");
          httpResponse.httpResponse.setHeader("WWW-Authenticate", authStrBuff.toString());
          // sendRawError answers 401 with the text "Authentication Failed", and the request goes
          // no further.
          httpResponse.sendRawError(HttpServletResponse.SC_UNAUTHORIZED, "Authentication Failed");
          return;
      }
    }

    // Built only after both checks pass. The command, locale, expiry, collection name and site
    // name are all read from it.
    AdminRequest adminRequest = new AdminRequest(httpRequest);

    // Must come before the getWriter call below so that the charset in CONTENT_TYPE applies to the
    // writer.
    httpResponse.httpResponse.setContentType(CONTENT_TYPE);

    // -1 means no expiry was requested, and the caching headers are then left untouched.
    int expirationSeconds = adminRequest.getExpiresSeconds();

    if (expirationSeconds != -1)
    {
        httpResponse.httpResponse.setHeader("Pragma", "no-cache");
        httpResponse.httpResponse.setHeader("Cache-Control", "no-cache");

        // Expires is the current time plus the requested seconds. Example: 60 gives a moment 60000
        // ms ahead, sent as a GMT string beside the no-cache headers.
        Date expireDate = new Date( (System.currentTimeMillis() + expirationSeconds * 1000) );
        if (expireDate != null)
        {
            httpResponse.httpResponse.setHeader("Expires", expireDate.toGMTString());
        }
    }

    // From here on the page goes to this writer, which is flushed and closed after the dispatch,
    // also after an error has been caught.
    writer = httpResponse.getWriter();

    String lang = adminRequest.getLocaleString();

    String reqName = adminRequest.getRequestString();

    // A request that names no known site leaves site, colProps and config null. In that case the
    // managesite command shows the bad-site-name page, and the property pages render with null
    // properties or fall to the console message.
    SearchSite site = httpRequest.getSearchSite();
    CollectionProperties colProps = null;

    if (site != null)
        colProps = (CollectionProperties) site.getProperties(SearchSite.COLLECTION_PROPERTIES);

    Config config = null;
    if(colProps != null)
            config = colProps.getConfig();

    // When no command is given, a request carrying a locale goes to the site frameset and one
    // without a locale goes to the pre-index page. Example: lang "en" with no command becomes
    // managesite.
    if ((reqName == null) || (reqName.length() == 0))   // command is mandatory
    {
        if ((lang != null) && (lang.trim().length() != 0))
            reqName = "managesite";
        else
            reqName = "showpreindex";
    }

    // Any Throwable from a branch, including template parsing and rendering, is caught below and
    // turned into a 500 response.
    try
    {
        // global and showglobalframe render the same frameset, with gbltop, gbltoc and sites as
        // its frames.
        if (reqName.equalsIgnoreCase("global") )
        {
            String rURL = adminRequest.getParameter(ADMIN_URL);

            parser = new TemplateParser(INDEX_TEMPLATE_NAME, getLocale(lang));
            if (parser != null)
                new PlainPageAsHTML(httpRequest, parser, writer, rURL, "gbltop", "gbltoc", "sites", "", lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), INDEX_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("generalserviceproperties"))
        {
           // The global settings page gets the general servlet properties, this servlet's
           // properties and the site list, all set on the renderer before it renders.
           GeneralServletProperties genServProps = (GeneralServletProperties) getGeneralServletProperties();
           AdminServletProperties asp = (AdminServletProperties) getServletProperties();

           // The template is parsed when any one of the three objects is present.
           if ((genServProps != null) || (siteList != null) || (asp != null))
               parser = new TemplateParser(GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME, getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setGeneralServletPropsObject(genServProps);
                   ((PlainPageAsHTML) renderer).setServletPropsObject(asp);
                   ((PlainPageAsHTML) renderer).setSiteList(siteList);
                   renderer.RenderAsHTML();
               }
           } else {
                   Object[] messageArgs = {serviceName, new Date(), GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
               }
        }
        else if (reqName.equalsIgnoreCase("setgeneralserviceproperties"))
        {
           // Saves in this order: admin properties, general servlet properties, then the site
           // list. AdmUtil.updateAllProps updates each from the request and each is saved
           // separately, so if a later save throws, the earlier ones stay written.
           Properties genServProps = (GeneralServletProperties) getGeneralServletProperties();
           Properties asp = (AdminServletProperties) getServletProperties();

           if (asp != null)
           {
               AdmUtil.updateAllProps(asp, adminRequest);
               asp.saveProperties();
           }

           if (genServProps != null)
           {
               AdmUtil.updateAllProps(genServProps, adminRequest);
               genServProps.saveProperties();
           }

           if (siteList != null)
           {
               AdmUtil.updateAllProps(siteList, adminRequest);
               siteList.saveProperties();
           }

           // The confirmation page needs the general properties or the site list; the admin
           // properties alone do not select it.
           if ((genServProps != null) || (siteList != null))
               parser = new TemplateParser(GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME, getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setServletPropsObject(asp);
                   ((PlainPageAsHTML) renderer).setGeneralServletPropsObject(genServProps);
                   ((PlainPageAsHTML) renderer).setSiteList(siteList);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("searchserviceproperties"))
        {
           // The search servlet is found through getServlet using the URL from
           // getNewHostProtocolURL("HTTP"). Its own properties object is shown, not this
           // servlet's.
           GenericServlet servlet = getServlet("SearchServlet", httpRequest.getNewHostProtocolURL("HTTP") );
           SearchServletProperties searchServProps = null;

           if (servlet != null)
           {
               searchServProps = (SearchServletProperties) servlet.getServletProperties();
               if (searchServProps != null)
                   parser = new TemplateParser(GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME, getLocale(lang));
           }

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setServletPropsObject(searchServProps);
                   renderer.RenderAsHTML();
                }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("setsearchserviceproperties"))
        {
           SearchServletProperties searchServProps = null;
           // Nothing is saved, and message 1000 is logged, when the search servlet or its
           // properties cannot be obtained.
           GenericServlet servlet = getServlet("SearchServlet", httpRequest.getNewHostProtocolURL("HTTP") );

           if (servlet != null)
           {
               searchServProps = (SearchServletProperties) servlet.getServletProperties();
               if (searchServProps != null)
               {
                   AdmUtil.updateAllProps(searchServProps, adminRequest);
                   searchServProps.saveProperties();
                   parser = new TemplateParser(GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME, getLocale(lang));
               }
           }

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setServletPropsObject(searchServProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("printserviceproperties"))
        {
           // Same pattern as the search-service pages, applied to the print servlet's properties.
           GenericServlet servlet = getServlet("PrintServlet", httpRequest.getNewHostProtocolURL("HTTP") );
           PrintServletProperties printServProps = null;

           if (servlet != null)
           {
               printServProps = (PrintServletProperties) servlet.getServletProperties();
               if (printServProps != null)
                   parser = new TemplateParser(GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME, getLocale(lang));
           }

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setServletPropsObject(printServProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("setprintserviceproperties"))
        {
           PrintServletProperties printServProps = null;
           // The print properties are updated from the request and saved only when the print
           // servlet and its properties are both found.
           GenericServlet servlet = getServlet("PrintServlet", httpRequest.getNewHostProtocolURL("HTTP"));

           if (servlet != null)
           {
               printServProps = (PrintServletProperties) servlet.getServletProperties();
               if (printServProps != null)
               {
                   AdmUtil.updateAllProps(printServProps, adminRequest);
                   printServProps.saveProperties();
                   parser = new TemplateParser(GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME, getLocale(lang));
               }
           }

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setServletPropsObject(printServProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if  (reqName.equalsIgnoreCase("showindexjob"))
        {
            this.showRunningIndexJob(httpRequest, adminRequest, writer);
        }
        else if  (reqName.equalsIgnoreCase("CancelQEntry"))
        {
            // Cancels the job named by JobId and redisplays the queue.
            this.cancelIndexQueueEntry(httpRequest, adminRequest, writer);
        }
        else if (reqName.equalsIgnoreCase("addcollection"))
        {
            // Check for a new collection
            addCollection(httpRequest, adminRequest, config, writer);
        }
        else if (reqName.equalsIgnoreCase("AddEvent"))
        {
            this.addEvent(httpRequest, adminRequest, config, writer);
        }
        else if  (reqName.equalsIgnoreCase("displayaddsite"))
        {
            this.displayAddSiteTemplate(httpRequest, adminRequest, writer);
        }
        else if (reqName.equalsIgnoreCase("addsite"))
        {
            // Site names and aliases are lower-cased before the duplicate test and before storage,
            // so "Docs" and "docs" count as the same name.
            String newSite = adminRequest.getParameter("newsite");

            if ( (newSite != null) && (newSite.length() > 0) )
                newSite = newSite.toLowerCase();

            String newAlias = adminRequest.getParameter("sitealias");

            if ( (newAlias != null) && (newAlias.length() > 0) )
                newAlias = newAlias.toLowerCase();

            // Check the new site name and alias against the sites already registered
            if ( ( siteList.searchSiteExists(newSite) ) ||
                 ( (newAlias != null) && ( siteList.searchSiteExists(newAlias) ) ) )
            {
                // Reached when the name, or a non-null alias, is already known to the site list.
                // The duplicate page receives the entered name and alias.
                parser = new TemplateParser(DUP_SITE_NAME_TEMPLATE_NAME, getLocale(lang));

                if (parser != null)
                {
                    // The new site name or alias is already in use
                    renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
                    ((PlainPageAsHTML) renderer).setNewSearchSiteDetails(newSite, newAlias, "");
                    renderer.RenderAsHTML();
                }
                else
                {
                    Object[] messageArgs = {serviceName, new Date(), DUP_SITE_NAME_TEMPLATE_NAME };
                    ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                }
            }
            else
            {
                // Check if new site request is empty
                if ( (newSite == null) || (newSite.length() < 1) )
                {
                    // An empty name passes the duplicate test and lands here, which just shows the
                    // add-site form again.
                    this.displayAddSiteTemplate(httpRequest, adminRequest, writer);

                }
                else  // A new site name was entered
                {
                    // Add site
                    parser = null;
                    String siteLocation = adminRequest.getParameter("siteloc");
                    // siteloc may be null. The site list is saved right after the addition, and
                    // the updated list is then shown.
                    siteList.addSearchSite(newSite, newAlias, siteLocation);
                    siteList.saveProperties();

                    this.showSiteList( httpRequest, adminRequest, siteList, writer);
                }
            }
        }
        else if (reqName.equalsIgnoreCase("advchangecollection"))
        {
            String templateName = "";

            String paramColType = adminRequest.getParameter("ColType");

            // Here the advanced change form is chosen by ColType alone, whereas changecollection
            // also checks whether the stored collection has advanced features.
            String colName = adminRequest.getCollectionName();

            // Must check request
            if ( (paramColType != null) && (paramColType.equalsIgnoreCase("Web")) ) // Web
            {
                templateName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                parser = new TemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
            }
            else  // File
            {
                templateName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME;
                parser = new TemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
            }

            if (parser != null)
            {
                ShowCollectionAsHTML showCollectionAsHTML = new ShowCollectionAsHTML(httpRequest, config, parser, writer, colName, lang);

                if (showCollectionAsHTML != null)
                    showCollectionAsHTML.RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), templateName };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ( (reqName.equalsIgnoreCase("appendcol")) || (reqName.equalsIgnoreCase("advappendcol")) )
        {
            // appendcol and advappendcol share the same validation. The command name only picks
            // the form variant when fields are missing.
            addNewCollectionToConfig(httpRequest, adminRequest, config, writer);
        }
        else if (reqName.equalsIgnoreCase("AppendEvent"))
        {
            // The event is built from request parameters and appended to the cron file named in
            // the admin properties. The schedule for the request's site is then listed from the
            // same Schedule object.
            ScheduledEvent event = new ScheduledEvent(adminRequest);
            Schedule scheduleObject = new Schedule(m_AdminServletProperties.getCronFilename());
            scheduleObject.appendEvent(event);

            parser = new TemplateParser(SCHEDULES_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
            {
                // Passes false as the renderer's flag, whereas ReplaceEvent passes the negation of
                // replaceEvent's result.
                new ShowScheduleAsHTML(httpRequest, scheduleObject.getScheduleForSite(adminRequest.getSiteName()), parser, writer, false, lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), SCHEDULES_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ( (reqName.equalsIgnoreCase("askforsitename")) ||
                  (reqName.equalsIgnoreCase("managesite") && (site == null)) )   // a site name that names no site
        {
            // This branch comes before the plain managesite branch, so managesite with no
            // resolvable site lands here and shows a prompt instead of the site frameset.
            parser = new TemplateParser(INDEX_2_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
            {
                String rURL = adminRequest.getParameter(ADMIN_URL);
                // The fourth frame argument names the inner page: "siteprompt" when the command
                // asked for it, "badsitename" when the site is unknown. Both names are commands
                // handled further down.
                String showInfo = reqName.equalsIgnoreCase("askforsitename") ? "siteprompt" : "badsitename";

                new PlainPageAsHTML(httpRequest, parser, writer, rURL, "gbltop", "", "", showInfo, lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), INDEX_2_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("changecollection"))
        {
            String templateName = "";

            // Must check request
            String paramColType = adminRequest.getParameter("ColType");

            String colName = adminRequest.getCollectionName();
            Collection chosenCol = null;

            // A blank or missing collection name leaves chosenCol null, which selects the basic
            // form.
            if ( (colName != null) && (colName.trim().length() > 0) )
                chosenCol = config.getCollectionByName(colName);

            if ( (paramColType != null) && (paramColType.equalsIgnoreCase("Web")) ) // Web
            {
                // The advanced form is chosen only when the stored collection reports advanced
                // features; otherwise the basic change form is shown.
                if ( (chosenCol != null) && (chosenCol.hasAdvancedFeatures()) )
                {
                    // Advanced Collection
                    templateName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
                }
                else
                {
                    // First Template
                    templateName = CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
                }
            }
            else  // File
            {
                if ( (chosenCol != null) && (chosenCol.hasAdvancedFeatures()) )
                {
                    // Advanced Collection
                    templateName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
                }
                else
                {
                    templateName = CHANGE_FILE_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
                }
            }

            if (parser != null)
            {
                new ShowCollectionAsHTML(httpRequest, config, parser, writer, colName, lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), templateName };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if  (reqName.equalsIgnoreCase("changegeneralproperties"))
        {
            Properties siteProps = null;

            if (site != null)
                siteProps = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);

            if (siteProps != null)
            {
                AdmUtil.updateAllProps(siteProps, adminRequest);
                siteProps.saveProperties();
            }

            // This Config is built from the request only to read the submitted auto time-out for
            // the collections page.
            Config newConfig = new Config(adminRequest);
            String newAutoTimeOut = "";
            String oldAutoTimeOut = "";

            // The config file is rewritten only when the request carried a time-out and the live
            // config already has one.
            if ( (newConfig != null) && (config != null) )
            {
                // Save time interval for automatically updating the Collections page
                newAutoTimeOut = newConfig.getAutoTimeOut();

                if (newAutoTimeOut != null)
                {
                    oldAutoTimeOut = config.getAutoTimeOut();  // Get current collections template update time interval

                    if ( (oldAutoTimeOut != null) && (newAutoTimeOut != oldAutoTimeOut) )  // Did the update time interval get changed?
                    {
                        // The live Config is changed before the lock is taken, and updateDefaults
                        // then writes the defaults from it to the config file.
                        config.setAutoTimeOut(newAutoTimeOut);   // Store the update value into the current collections template update time interval field

                        synchronized ( config.SYNC_OBJECT ) // Update config file with the update value
                        {
                            ConfigWriter confWriter = new ConfigWriter(config.getConfigFilename());
                            if (confWriter != null) confWriter.updateDefaults(config);
                        }
                    }
                }
            }

            // The confirmation page needs both the site's general properties and a config.
            if ( (siteProps != null) && (config != null) )
                parser = new TemplateParser(GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
            {
                renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
                if (renderer != null)
                {
                    ((PlainPageAsHTML) renderer).setConfigObject(config);
                    ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                    renderer.RenderAsHTML();
                }
            }
            else {
                   Object[] messageArgs = {serviceName, new Date(), GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("changeprintproperties"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (PrintProperties) site.getProperties(SearchSite.PRINT_PROPERTIES);

           if (siteProps != null)
           {
               AdmUtil.updateAllProps(siteProps, adminRequest);
               siteProps.saveProperties();
           }

           // The confirmation page is parsed only when the site has print properties, the same
           // object that was updated and saved above.
           if (siteProps != null)
               parser = new TemplateParser(PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME, getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("changesearchproperties"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (SearchProperties) site.getProperties(SearchSite.SEARCH_PROPERTIES);

           if (siteProps != null)
           {
               AdmUtil.updateAllProps(siteProps, adminRequest);
               siteProps.saveProperties();
           }

           // As with the print branch, the page needs the site's search properties.
           if (siteProps != null)
               parser = new TemplateParser(SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME, getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("changesecurityproperties"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (SecurityProperties) site.getProperties(SearchSite.SECURITY_PROPERTIES);

           if (siteProps != null)
           {
               AdmUtil.updateAllProps(siteProps, adminRequest);
               siteProps.saveProperties();
           }

           // Unlike the print and search branches, the security page is parsed even when the site
           // has no properties, and the renderer then gets null.
           parser = new TemplateParser(SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME, getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("collectiondefaults"))
        {
            parser = new TemplateParser(COL_DEFAULTS_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
            {
                new ShowColDefaultsAsHTML(httpRequest, config, parser, writer, lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), COL_DEFAULTS_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("collections"))
        {
            displayCollectionsPage(httpRequest, adminRequest, config, writer);
        }
        else if (reqName.equalsIgnoreCase("deletecol"))
        {
            String collName = null;
            Collection col = null;
            // Lookup, disabling, the config rewrite, the reload and the index deletion all run
            // under the config lock, so other config edits in this class wait until the removal is
            // done.
            synchronized ( config.SYNC_OBJECT )
            {
                collName = adminRequest.getCollectionName();

                if ( (collName != null) && (collName.length() > 0) && (config != null) ) {
                   col = config.getCollectionByName(collName);
                }

                if (col != null) {
                    col.setEnabled(false);  // Disable the collection before removing it

                    ConfigWriter confWriter = new ConfigWriter(config.getConfigFilename());
                    if (confWriter != null) {
                        // The collection is removed from the file and the live Config reloaded
                        // before its indexes are deleted.
                        confWriter.deleteCollection(collName);
                        config.reLoad();
                    }
                    if (col != null) {
                        col.deleteIndexes();
                    }
                }
            }

            // The deleted page is rendered from the collection name alone, with no config. This
            // also applies when no collection matched the name.
            parser = new TemplateParser(COLLECTION_DELETED_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowCollectionAsHTML(httpRequest, parser, writer, collName, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), COLLECTION_DELETED_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("deletecolconf"))
        {
            parser = new TemplateParser(CONFIRM_COL_DELETE_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
            {
                String collName = adminRequest.getCollectionName();
                new ShowCollectionAsHTML(httpRequest, config, parser, writer, collName, lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), CONFIRM_COL_DELETE_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("DeleteEvent"))
        {
            // Builds the event from request parameters and passes it to deleteEvent on the
            // schedule read from the cron file named in the admin properties.
            ScheduledEvent event = new ScheduledEvent(adminRequest);
            Schedule scheduleObject = new Schedule(m_AdminServletProperties.getCronFilename());
            if ( (scheduleObject != null) && (event != null) )
                scheduleObject.deleteEvent(event);

            parser = new TemplateParser(EVENT_DELETED_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);

            if (renderer != null)
            {
                renderer.RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), EVENT_DELETED_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("DeleteEventConf"))
        {
            // The confirmation page shows the event built from the request, with a null config.
            ScheduledEvent event = new ScheduledEvent(adminRequest);

            parser = new TemplateParser(CONFIRM_EVENT_DELETE_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
            {
                new ShowEventAsHTML(httpRequest, event, null, parser, writer, lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), CONFIRM_EVENT_DELETE_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("DeletePath"))
        {
            String templateName = "";
            Config defaultConfig = config;
            // The collection is built from the request, edited in memory and sent back to a form.
            // Nothing is written to the config file.
            Collection col = new Collection(adminRequest, defaultConfig);

            // Determine which path to delete
            //
            int pathToDelete = adminRequest.numOfDeletePath();
            // -1 from numOfDeletePath means no path was chosen, and then none is removed.
            if (pathToDelete > -1)
                col.deletePathAt(pathToDelete);

            String paramColType =  adminRequest.getParameter("ColType");

            if ((paramColType != null) && (paramColType.equalsIgnoreCase("Web"))) // Web
            {
                String categoryName = adminRequest.getCategory();

                // A category of "change" returns to the advanced change form, and any other
                // category to the advanced add form. This branch never uses the basic forms.
                if (categoryName.equalsIgnoreCase("change")) {
                    templateName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
                } else {
                    templateName = ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME, getLocale(lang));
                }
            }
            else  // File
            {
                String categoryName = adminRequest.getCategory();

                if ( categoryName.equalsIgnoreCase("change") ) {
                    templateName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
                } else {
                    templateName = ADV_ADD_FILE_COL2_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_ADD_FILE_COL2_TEMPLATE_NAME, getLocale(lang));
                }
            }

            if (parser != null){
                // Re-renders the form against the live config with the edited collection.
                new ShowCollectionAsHTML(httpRequest, defaultConfig, parser, writer, col, lang).RenderAsHTML();
            } else {
                Object[] messageArgs = {serviceName, new Date(), templateName };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }

        }
        else if (reqName.equalsIgnoreCase("DeleteQEntry"))
        {
            String jobId = adminRequest.getParameter("JobId");

            // A missing or empty JobId just redisplays the queue.
            if ( (jobId != null) && (jobId.length() > 0) ) {   //insure that a JobId is present in query
                // A running job is not deleted. Instead, the active-indexing page shows that one
                // job.
                if (!indexManager.isJobActive(jobId)) {  //test if job is currently running
                    indexManager.deleteIndexJob(jobId);
                    displayMaintenanceQueuePage(httpRequest, adminRequest, writer);
                } else {
                    parser = new TemplateParser(INDEXING_ACTIVE_TEMPLATE_NAME, getLocale(lang));
                    // The job is wrapped in a one-element array for the array constructor. If the
                    // job is null, nothing is rendered and nothing is logged.
                    IndexJob job = indexManager.getIndexJob(jobId);
                    IndexJob[] jobs = new IndexJob[1];
                    jobs[0] = job;

                    if ( (job != null) && (parser != null) )
                    {
                        renderer = new ShowJobQueueAsHTML(httpRequest, jobs, parser, writer, lang);

                        if (renderer != null)
                        {
                            renderer.RenderAsHTML();
                        }
                        else
                        {
                            Object[] messageArgs = {serviceName, new Date(), INDEXING_ACTIVE_TEMPLATE_NAME };
                            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                        }
                    }
               }
            }
            else   // No job Id present.
            {
                displayMaintenanceQueuePage(httpRequest, adminRequest, writer);
            }
        }
        else if (reqName.equalsIgnoreCase("DeleteQEntryAndCancel"))
        {
            deleteEntryFromJobQueue(httpRequest, adminRequest, writer);
        }
        else if (reqName.equalsIgnoreCase("deletesiteconf"))
        {
            // With no site, the response is left empty.
            if (site != null) {
                parser = new TemplateParser(CONFIRM_SITE_DELETE_TEMPLATE_NAME, getLocale(lang));
                if (parser != null){
                    new PlainPageAsHTML(httpRequest, parser, writer, lang).RenderAsHTML();
                } else {
                    Object[] messageArgs = {serviceName, new Date(), CONFIRM_SITE_DELETE_TEMPLATE_NAME };
                    ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                }
            }
        }
        else if (reqName.equalsIgnoreCase("deletesite"))
        {
            boolean deleteStatus = false;
            // Any Throwable from deleteSearchSite counts as failure, and a missing site also
            // leaves deleteStatus false.
            try {
                if (site != null) {
                        deleteStatus = siteList.deleteSearchSite(site.getSiteName());
                }
            } catch (Throwable eThrowable) {
                // Exception in deleting a search site.
                deleteStatus = false;
            }

            // On success the refreshed site list is shown; otherwise the deletion-failed page.
            if (deleteStatus) {
                showSiteList( httpRequest, adminRequest, siteList, writer );
            } else {
                parser = new TemplateParser(SITE_DELETION_FAILED_TEMPLATE_NAME, getLocale(lang));
                renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
                if (renderer != null) {
                    renderer.RenderAsHTML();
                } else {
                   Object[] messageArgs = {serviceName, new Date(), SITE_DELETION_FAILED_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                }
            }
        }
        else if (reqName.equalsIgnoreCase("dspqueue"))
        {
            this.displayMaintenanceQueuePage(httpRequest, adminRequest, writer);
        }
        else if (reqName.equalsIgnoreCase("EditEvent"))
        {
            ScheduledEvent event = new ScheduledEvent(adminRequest);

            parser = new TemplateParser(EDIT_EVENT_TEMPLATE_NAME, getLocale(lang));

            if (parser != null) {
                new ShowEventAsHTML(httpRequest, event, config, parser, writer, lang).RenderAsHTML();
            } else {
                Object[] messageArgs = {serviceName, new Date(), EDIT_EVENT_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("gbltoc"))
        {
            parser = new TemplateParser(GBL_TOC_TEMPLATE_NAME, getLocale(lang));

            if (parser != null) {
              String rURL = adminRequest.getParameter(ADMIN_URL);
              new PlainPageAsHTML(httpRequest, parser, writer, rURL, "", "", "", "", lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), GBL_TOC_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("generalproperties"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);

            if ( (siteProps != null) && (config != null) )
                parser = new TemplateParser(GENERAL_PROPERTIES_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
            {
                renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
                if (renderer != null)
                {
                    ((PlainPageAsHTML) renderer).setConfigObject(config);
                    ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                    renderer.RenderAsHTML();
                }
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), GENERAL_PROPERTIES_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("maintindex"))
        {
            // Submits a "regen" job for the named collection, using the config file and site name
            // of the request. With no site, nothing is submitted or rendered.
            if (site != null) {
                String status = "";
                String action = "regen";
                String colName = adminRequest.getCollectionName();
                String configFlnm = config.getConfigFilename();
                String siteName = httpRequest.getSearchSiteName();
                // A true result shows the queue. A false result shows
                // INDEXING_ENQUEUED_TEMPLATE_NAME instead.
                if (indexManager.submitIndexJob(action, configFlnm, colName, siteName)) {
                    displayMaintenanceQueuePage(httpRequest, adminRequest, writer);
                } else {
                    status = INDEXING_ENQUEUED_TEMPLATE_NAME;
                    parser = new TemplateParser(status, getLocale(lang));
                    if (parser != null) {
                        renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
                        if (renderer != null) {
                            renderer.RenderAsHTML();
                        }
                    } else {
                        Object[] messageArgs = {serviceName, new Date(), status };
                        ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                    }
                }
            }
        }
        else if (reqName.equalsIgnoreCase("managesite"))
        {
            String rURL = adminRequest.getParameter(ADMIN_URL);

            // Site frameset: the top and qftoc frames, plus the frame named by
            // DEFAULT_RIGHT_TEMPLATE.
            parser = new TemplateParser(INDEX_TEMPLATE_NAME, getLocale(lang));
            if (parser != null)
                new PlainPageAsHTML(httpRequest, parser, writer, rURL, "top", "qftoc", DEFAULT_RIGHT_TEMPLATE, "", lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), INDEX_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ( (reqName.equalsIgnoreCase("morepaths")) ||
                  (reqName.equalsIgnoreCase("morepaths2")) ||
                  (reqName.equalsIgnoreCase("advmorepaths2")) ||
                  (reqName.equalsIgnoreCase("advmorepaths")) ||
                  (reqName.equalsIgnoreCase("advaddcrawledcol2")) ||
                  (reqName.equalsIgnoreCase("advaddfilecol2")) )
        {
            String templateName = "";
            Config defaultConfig = config;
            // Each of these commands adds one empty PathInfo to the posted collection and
            // re-renders a form. morepaths gives the basic change form, advmorepaths the advanced
            // change form, morepaths2 the basic add form, and the remaining three commands the
            // advanced add form.
            Collection col = new Collection(adminRequest, defaultConfig);

            // Increase by 1 the number of path elements in the Collection object
            PathInfo pathToAdd = new PathInfo();
            col.addPathInfo(pathToAdd);

            String paramColType =  adminRequest.getParameter("ColType");

            if ( (paramColType != null) && (paramColType.equalsIgnoreCase("Web")) ) // Web
            {
                if (reqName.equalsIgnoreCase("morepaths"))
                {
                    templateName = CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
                }
                else if (reqName.equalsIgnoreCase("advmorepaths"))
                {
                    templateName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
                }
                else if (reqName.equalsIgnoreCase("morepaths2"))
                {
                    templateName = ADD_CRAWLED_COL2_TEMPLATE_NAME;
                    parser = new TemplateParser(ADD_CRAWLED_COL2_TEMPLATE_NAME, getLocale(lang));
                }
                else
                {
                    templateName = ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME, getLocale(lang));
                }
            }
            else  // File
            {
                if (reqName.equalsIgnoreCase("morepaths"))
                {
                    templateName = CHANGE_FILE_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
                }
                else if (reqName.equalsIgnoreCase("advmorepaths"))
                {
                    templateName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
                }
                else if (reqName.equalsIgnoreCase("morepaths2"))
                {
                    templateName = ADD_FILE_COL2_TEMPLATE_NAME;
                    parser = new TemplateParser(ADD_FILE_COL2_TEMPLATE_NAME, getLocale(lang));
                }
                else
                {
                    templateName = ADV_ADD_FILE_COL2_TEMPLATE_NAME;
                    parser = new TemplateParser(ADV_ADD_FILE_COL2_TEMPLATE_NAME, getLocale(lang));
                }
            }

            if (parser != null)
            {
                new ShowCollectionAsHTML(httpRequest, defaultConfig, parser, writer, col, lang).RenderAsHTML();
            }
            else
            {
                Object[] messageArgs = {serviceName, new Date(), templateName };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("noop"))
        {
            // 204 tells the browser to keep its current page. The writer is still flushed and
            // closed after the dispatch.
            httpResponse.sendRawError(HttpServletResponse.SC_NO_CONTENT, "No Content");
        }
        else if (reqName.equalsIgnoreCase("onoff"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);

           // The on/off page is rendered even without a site, with null properties.
           parser = new TemplateParser(ON_OFF_TEMPLATE_NAME, getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                   renderer.RenderAsHTML();
               }
           } else {
               Object[] messageArgs = {serviceName, new Date(), ON_OFF_TEMPLATE_NAME };
               ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if (reqName.equalsIgnoreCase("printproperties"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (PrintProperties) site.getProperties(SearchSite.PRINT_PROPERTIES);

           // The print-properties form is parsed only when the site has print properties to show.
           if (siteProps != null)
               parser = new TemplateParser(PRINT_PROPERTIES_TEMPLATE_NAME, getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                   Object[] messageArgs = {serviceName, new Date(), PRINT_PROPERTIES_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
             }
        }
        else if  (reqName.equalsIgnoreCase("qftoc"))
        {
            parser = new TemplateParser(QF_TOC_TEMPLATE_NAME, getLocale(lang));

            if (parser != null) {
                new PlainPageAsHTML(httpRequest, parser, writer, lang).RenderAsHTML();
            } else {
                Object[] messageArgs = {serviceName, new Date(), QF_TOC_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if  (reqName.equalsIgnoreCase("ResubmitQEntry"))
        {
            String jobId = adminRequest.getParameter("JobId");
            if ( (jobId != null) && (jobId.length() > 0) )
            {
                // Resubmits the job named by JobId and redisplays the queue. A missing or empty
                // JobId renders nothing.
                indexManager.resubmitIndexJob(jobId);
                displayMaintenanceQueuePage(httpRequest, adminRequest, writer);
            }
        }
        else if (reqName.equalsIgnoreCase("replacecol"))
        {
          // The collection is built against a new configuration
          Config newConfig = new Config();

          // replacecol writes the posted collection, built against a new empty Config, without
          // calling checkInputFields. It then shows the collection-added page by name.
          Collection col = new Collection(adminRequest, newConfig);

          synchronized ( config.SYNC_OBJECT )
          {
              // Update config file
              ConfigWriter confWriter = new ConfigWriter( config.getConfigFilename() );

              confWriter.replaceCollection(col);

              config.reLoad();
          }

          parser = new TemplateParser(COLLECTION_ADDED_TEMPLATE_NAME, getLocale(lang));

          if (parser != null)
          {
              String colName = col.getName();
              new ShowCollectionAsHTML(httpRequest, config, parser, writer, colName, lang).RenderAsHTML();
          }
          else
          {
              Object[] messageArgs = {serviceName, new Date(), COLLECTION_ADDED_TEMPLATE_NAME };
              ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
          }
        }
        else if (reqName.equalsIgnoreCase("ReplaceEvent"))
        {
            boolean replaceEvent = false;
            ScheduledEvent event = new ScheduledEvent(adminRequest);
            Schedule scheduleObject = new Schedule(m_AdminServletProperties.getCronFilename());
            ScheduledEvent[] eventList = null;
            // The boolean result of replaceEvent is kept, and its negation becomes the
            // ShowScheduleAsHTML flag.
            if ( (scheduleObject != null) && (event != null) )
                replaceEvent = scheduleObject.replaceEvent(event);

            if (scheduleObject != null)
                eventList = scheduleObject.getScheduleForSite(adminRequest.getSiteName());

            // A missing or empty schedule for the site shows the no-events page instead of the
            // list.
            if ( (eventList == null) || (eventList.length == 0) )
            {
                parser = new TemplateParser(NO_EVENTS_TEMPLATE_NAME, getLocale(lang));

                if (parser != null)
                    renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
            }
            else
            {
                parser = new TemplateParser(SCHEDULES_TEMPLATE_NAME, getLocale(lang));

                if (parser != null)
                    renderer = new ShowScheduleAsHTML(httpRequest, eventList, parser, writer, !replaceEvent, lang);
            }

            if (renderer != null)
                renderer.RenderAsHTML();
            else {
                Object[] messageArgs = {serviceName, new Date(), SCHEDULES_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("scheduling"))
        {
            // Reads the cron file named in the admin properties and keeps the events for the
            // request's site.
            ScheduledEvent[] eventList = new Schedule(m_AdminServletProperties.getCronFilename()).getScheduleForSite(adminRequest.getSiteName());

            if ( (eventList == null) || (eventList.length == 0) )
            {
                parser = new TemplateParser(NO_EVENTS_TEMPLATE_NAME, getLocale(lang));

                if (parser != null)
                    renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
            }
            else
            {
                parser = new TemplateParser(SCHEDULES_TEMPLATE_NAME, getLocale(lang));

                if (parser != null)
                    renderer = new ShowScheduleAsHTML(httpRequest, eventList, parser, writer, false, lang);
            }

            if (renderer != null)
                renderer.RenderAsHTML();
            else {
                Object[] messageArgs = {serviceName, new Date(), SCHEDULES_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("searchproperties"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (SearchProperties) site.getProperties(SearchSite.SEARCH_PROPERTIES);

           // The search-properties form is parsed only when the site has search properties.
           if (siteProps != null)
                parser = new TemplateParser(SEARCH_PROPERTIES_TEMPLATE_NAME,getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                  Object[] messageArgs = {serviceName, new Date(), SEARCH_PROPERTIES_TEMPLATE_NAME };
                  ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                 }
        }
        else if (reqName.equalsIgnoreCase("securityproperties"))
        {
           Properties siteProps = null;

           if (site != null)
               siteProps = (SecurityProperties) site.getProperties(SearchSite.SECURITY_PROPERTIES);
           // Like the security update, the security form is parsed even when the site has no
           // properties.
           parser = new TemplateParser(SECURITY_PROPERTIES_TEMPLATE_NAME,getLocale(lang));

           if (parser != null)
           {
               renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
               if (renderer != null)
               {
                   ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                   renderer.RenderAsHTML();
               }
           }
           else {
                  Object[] messageArgs = {serviceName, new Date(), SECURITY_PROPERTIES_TEMPLATE_NAME };
                  ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                 }
        }
        else if ( (reqName.equalsIgnoreCase("SiteOn")) ||
                  (reqName.equalsIgnoreCase("SiteOff")) )
        {
           Properties siteProps = null;
           // If the parameter named after the command equals "admin", in any case, the flag is
           // still changed but the reply is 204 instead of a page. Example: command SiteOff with
           // SiteOff=admin.
           String checkParm = "admin";

           if (site != null)
               siteProps = (GeneralProperties) site.getProperties(SearchSite.GENERAL_PROPERTIES);

           if (siteProps != null)
           {
               // Stored as the text "true" or "false" under SearchSite.Enabled and saved
               // immediately.
               String status = (reqName.equalsIgnoreCase("SiteOn")) ? ACTIVE_VALUE : INACTIVE_VALUE;
               siteProps.setProperty(AdminServlet.IS_ACTIVE, status);
               siteProps.saveProperties();
           }

           String isSet = adminRequest.getParameter( reqName );

           if ( (isSet != null) && (isSet.equalsIgnoreCase(checkParm)) ) { // ignore request
                httpResponse.sendRawError(HttpServletResponse.SC_NO_CONTENT, "No Content");
           } else {
                  parser = new TemplateParser(ON_OFF_TEMPLATE_NAME, getLocale(lang));

                  if (parser != null) {
                      renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
                      if (renderer != null) {
                          ((PlainPageAsHTML) renderer).setSitePropsObject(siteProps);
                          renderer.RenderAsHTML();
                      }
                  }
                  else {
                      Object[] messageArgs = {serviceName, new Date(), ON_OFF_TEMPLATE_NAME };
                      ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                    }
            }
        }
        else if (reqName.equalsIgnoreCase("showglobalframe"))
        {
            String rURL = adminRequest.getParameter(ADMIN_URL);

            parser = new TemplateParser(INDEX_TEMPLATE_NAME, getLocale(lang));
            if (parser != null)
                new PlainPageAsHTML(httpRequest, parser, writer, rURL, "gbltop", "gbltoc", "sites", "", lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), INDEX_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if  (reqName.equalsIgnoreCase("gbltop"))
        {
            String rURL = adminRequest.getParameter(ADMIN_URL);

            parser = new TemplateParser(GBL_TOP_TEMPLATE_NAME, getLocale(lang));
            if (parser != null)
                new PlainPageAsHTML(httpRequest, parser, writer, rURL, "", "", "", "", lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), GBL_TOP_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if  (reqName.equalsIgnoreCase("showpreindex"))
        {
            String rURL = adminRequest.getParameter(ADMIN_URL);
            parser = new TemplateParser(PRE_INDEX_TEMPLATE_NAME, getLocale(lang));
            if (parser != null) {
                // The template is parsed in the request's locale, but the renderer gets an empty
                // language string.
                new PlainPageAsHTML(httpRequest, parser, writer, rURL, "", "", "", "", "").RenderAsHTML();
            } else {
                   Object[] messageArgs = {serviceName, new Date(), PRE_INDEX_TEMPLATE_NAME };
                   ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if  (reqName.equalsIgnoreCase("siteprompt") || reqName.equalsIgnoreCase("badsitename"))
        {
            // One branch serves both inner pages of the site prompt, and the command name selects
            // the template.
            parser = new TemplateParser(reqName.equalsIgnoreCase("siteprompt") ? SITE_PROMPT_TEMPLATE_NAME : BAD_SITE_NAME_TEMPLATE_NAME, getLocale(lang));
            if (parser != null) {
                new PlainPageAsHTML(httpRequest, parser, writer, lang).RenderAsHTML();
            } else {
                Object[] messageArgs = {serviceName, new Date(), SITE_PROMPT_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("sites"))
        {
            this.showSiteList(httpRequest, adminRequest, siteList, writer);
        }
        else if (reqName.equalsIgnoreCase("top"))
        {
            String rURL = adminRequest.getParameter(ADMIN_URL);
            parser = new TemplateParser(TOP_TEMPLATE_NAME, getLocale(lang));

            if (parser != null) {
                new PlainPageAsHTML(httpRequest, parser, writer, rURL, "", "", "", "", lang).RenderAsHTML();
            } else {
                Object[] messageArgs = {serviceName, new Date(), TOP_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ( (reqName.equalsIgnoreCase("updatecol")) || (reqName.equalsIgnoreCase("advupdatecol")) )
        {
            Config defaultConfig = config;
            int checkFields = 0;
            // updatecol and advupdatecol validate the posted collection the same way appendcol
            // does.
            Collection col = new Collection(adminRequest, defaultConfig);


            checkFields = checkInputFields(col);

            if (checkFields == FIELDS_OK)
            {
              // Validation happens before the lock. Only the rewrite of the collection entry and
              // the reload are serialised.
              synchronized ( config.SYNC_OBJECT )
              {
                  // All required fields entered
                  // Update config file
                  ConfigWriter confWriter = new ConfigWriter( config.getConfigFilename() );

                  confWriter.updateCollection(col);

                  config.reLoad();
              }

              String templateName = COLLECTION_CHANGED_TEMPLATE_NAME;
              parser = new TemplateParser(COLLECTION_CHANGED_TEMPLATE_NAME, getLocale(lang));

              if (parser != null)
              {
                  String colName = col.getName();
                  // Rendered by name from the reloaded config, so the page reflects what was
                  // written.
                  new ShowCollectionAsHTML(httpRequest, config, parser, writer, colName, lang).RenderAsHTML();
              }
              else
              {
                  Object[] messageArgs = {serviceName, new Date(), templateName };
                  ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
              }
            }
            else
            {
                // When fields are missing, the change form is shown again with the posted
                // collection and FIELD_MISSING, and nothing is written.
                String templateName = "";

                String paramColType = adminRequest.getParameter("ColType");

                if ( (paramColType != null) && (paramColType.equalsIgnoreCase("Web")) ) // Web
                {
                    if (reqName.equalsIgnoreCase("advupdatecol"))
                    {
                        // Advanced Collection
                        templateName = ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                        parser = new TemplateParser(ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
                    }
                    else
                    {
                        // First Template
                        templateName = CHANGE_CRAWLED_COL_TEMPLATE_NAME;
                        parser = new TemplateParser(CHANGE_CRAWLED_COL_TEMPLATE_NAME, getLocale(lang));
                    }
                }
                else  // File
                {
                    if (reqName.equalsIgnoreCase("advupdatecol"))
                    {
                        // Advanced Collection
                        templateName = ADV_CHANGE_FILE_COL_TEMPLATE_NAME;
                        parser = new TemplateParser(ADV_CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
                    }
                    else
                    {
                        templateName = CHANGE_FILE_COL_TEMPLATE_NAME;
                        parser = new TemplateParser(CHANGE_FILE_COL_TEMPLATE_NAME, getLocale(lang));
                    }
                }

                if (parser != null)
                {
                    // Required fields are missing
                    new ShowCollectionAsHTML(httpRequest, defaultConfig, parser, writer, col, checkFields, lang).RenderAsHTML();
                }
                else
                {
                    Object[] messageArgs = {serviceName, new Date(), templateName };
                    ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
                }
            }
        }
        else if (reqName.equalsIgnoreCase("updatedefaults"))
        {
            // Update config file
            Config theDefaultConfig = new Config(adminRequest);

            // The defaults from the request are written and the live config reloaded under the
            // lock, so the page below is built from the reloaded config.
            synchronized ( config.SYNC_OBJECT )
            {
                ConfigWriter confWriter = new ConfigWriter( config.getConfigFilename() );
                confWriter.updateDefaults(theDefaultConfig);
                config.reLoad();
            }

            parser = new TemplateParser(DEFAULTS_UPDATED_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowColDefaultsAsHTML(httpRequest, config, parser, writer, lang).RenderAsHTML();
            else
            {
               Object[] messageArgs = {serviceName, new Date(), DEFAULTS_UPDATED_TEMPLATE_NAME };
               ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if  (reqName.equalsIgnoreCase("viewsiteerrorlog"))
        {
            WriteConsoleMessages logWriter = null;

            // Site error log. A missing site, writer or log file selects the log-not-found page,
            // which ShowLogAsHTML renders with the possibly null writer.
            if (site != null)
                logWriter = site.getErrorLogWriter();

            if ( (logWriter == null) || (logWriter.logExists() == false) )
                parser = new TemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));
            else
               parser = new TemplateParser(VIEW_LOG_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowLogAsHTML(httpRequest, parser, writer, logWriter, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), VIEW_LOG_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if (reqName.equalsIgnoreCase("viewsitecollog"))
        {
            WriteConsoleMessages logWriter = null;

            String colName = adminRequest.getCollectionName();
            String logFile = null;
            Collection col = null;

            // The collection's index log is opened only when the config has a collection of that
            // name with a non-empty log file name.
            if ( (config != null) && (colName != null) && (colName.trim().length() > 0) )
            {
                col = config.getCollectionByName(colName);

                if (col != null)
                {
                    logFile = col.getIndexLogFilename();

                    if ( (logFile != null) && (logFile.length() > 0) )   // Is there a log file associated with this collection
                        logWriter = new WriteConsoleMessages(logFile);
                }
            }

            if ( (logWriter == null) || (logWriter.logExists() == false) )
                parser = new TemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));
            else
               parser = new TemplateParser(VIEW_LOG_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowLogAsHTML(httpRequest, parser, writer, logWriter, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), VIEW_LOG_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if  (reqName.equalsIgnoreCase("viewglobalerrorlog"))
        {
            // Shows the log of the global error console.
            WriteConsoleMessages logWriter = com.novell.search.Server.ErrorConsoleMessages.getWriter();

            if ( (logWriter == null) || (logWriter.logExists() == false) )
                parser = new TemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));
            else
              parser = new TemplateParser(VIEW_LOG_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowLogAsHTML(httpRequest, parser, writer, logWriter, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), VIEW_LOG_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ((reqName.equalsIgnoreCase("viewprintstatslog")))
        {
            WriteConsoleMessages logWriter = null;
            // Print servlet statistics log, reached through getServlet and getStatistics. The
            // search variant below repeats the same lookup.
            GenericServlet servlet = getServlet("PrintServlet", httpRequest.getNewHostProtocolURL("HTTP") );
            Statistics stats = null;

            if (servlet != null)
            {
                stats = servlet.getStatistics();
                if (stats != null)
                    logWriter = stats.getStatisticsWriter();
            }

            if ( (logWriter == null) || (logWriter.logExists() == false) )
               parser = new TemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));
            else
               parser = new TemplateParser(VIEW_LOG_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowLogAsHTML(httpRequest, parser, writer, logWriter, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), VIEW_LOG_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ((reqName.equalsIgnoreCase("viewsearchstatslog")))
        {
            WriteConsoleMessages logWriter = null;
            GenericServlet servlet = getServlet("SearchServlet", httpRequest.getNewHostProtocolURL("HTTP") );
            Statistics stats = null;

            if (servlet != null)
            {
                stats = servlet.getStatistics();
                if (stats != null)
                    logWriter = stats.getStatisticsWriter();
            }

            if ( (logWriter == null) || (logWriter.logExists() == false) )
               parser = new TemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));
            else
               parser = new TemplateParser(VIEW_LOG_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowLogAsHTML(httpRequest, parser, writer, logWriter, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), VIEW_LOG_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ((reqName.equalsIgnoreCase("viewsearchdebuglog")))
        {
            WriteConsoleMessages logWriter = null;
            // Debug logs come from the servlet's debug writer rather than from its statistics.
            GenericServlet servlet = getServlet("SearchServlet", httpRequest.getNewHostProtocolURL("HTTP") );

            if (servlet != null)
                logWriter = servlet.getDebugWriter();

            if ( (logWriter == null) || (logWriter.logExists() == false) )
               parser = new TemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));
            else
              parser = new TemplateParser(VIEW_LOG_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowLogAsHTML(httpRequest, parser, writer, logWriter, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), VIEW_LOG_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }
        else if ((reqName.equalsIgnoreCase("viewprintdebuglog")))
        {
            WriteConsoleMessages logWriter = null;
            GenericServlet servlet = getServlet("PrintServlet", httpRequest.getNewHostProtocolURL("HTTP") );

            if (servlet != null)
                logWriter = servlet.getDebugWriter();

            if ( (logWriter == null) || (logWriter.logExists() == false) )
               parser = new TemplateParser(LOG_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));
            else
               parser = new TemplateParser(VIEW_LOG_TEMPLATE_NAME, getLocale(lang));

            if (parser != null)
                new ShowLogAsHTML(httpRequest, parser, writer, logWriter, lang).RenderAsHTML();
            else
            {
                Object[] messageArgs = {serviceName, new Date(), VIEW_LOG_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
            }
        }

    }
    catch (Throwable e) {
        // Message key 500 is logged with the exception text, and the full stack trace is then sent
        // as the text of a 500 response.
        Object[] messageArgs = {serviceName, new Date(), e.toString() };
        ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("500", messageArgs, null) );

        StringWriter errWriter = new StringWriter();
        if (errWriter != null)
        {
            PrintWriter pWriter = new PrintWriter(errWriter);
            // The trace is printed into the StringWriter before sendRawError reads it with
            // toString.
            e.printStackTrace(pWriter);

            httpResponse.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, errWriter.toString());
            pWriter.flush();
            pWriter = null;

            errWriter.flush();
            errWriter = null;
        } else {
            httpResponse.sendRawError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "");
        }
    }

    // Reached after every dispatch branch and after the catch block. The early returns above never
    // obtain the writer.
    writer.flush();
    writer.close();
  }

    /**
     * Checks the Basic authorization credentials of the request.
     */
    boolean getAuthorization( WebSearchServletRequest httpRequest, WebSearchServletResponse httpResponse )
    {
        boolean isAuthenticated = false;
        String encodedCredentials = null;
        String credentials = null;
        String userName = null;
        String passWord = null;
        int indx = -1;

        // Reads the HTTP Basic header. The scheme word is matched case-insensitively by
        // upper-casing the header.
        String authorization = httpRequest.httpRequest.getHeader("Authorization");

        if ( (authorization != null) && (authorization.length() > 0) && (authorization.toUpperCase().startsWith("BASIC ")) )
        {
            // Skips the six characters of "Basic " to leave the Base64 text. A decoding failure
            // leaves credentials null and the result false.
            encodedCredentials = authorization.substring(6);          // Retrieve characters after "BASIC "

            try {
                credentials = NWBase64.decode(encodedCredentials);           // Decode the credentials
            } catch (Throwable e) {}
        }

        if (credentials != null)
        {
            // Splits at the first colon, so the password may itself contain colons. Example:
            // decoded "admin:a:b" gives the user "admin" and the password "a:b"; text with no
            // colon fails.
            indx = credentials.indexOf(":");         // Locate the colon to separate username from password

            if (indx >= 0)
            {
                userName = credentials.substring(0, indx);

                // The user name goes through AdmUtil.processUserName before the empty test and the
                // check.
                userName = AdmUtil.processUserName(userName);

                passWord = credentials.substring(indx + 1);

                // An empty user name or password is rejected without calling isAuthorized, and any
                // Throwable from it also counts as not authorised.
                if ( (userName.length() > 0) && (passWord.length() > 0) )
                {
                    try {
                        isAuthenticated = AdmUtil.isAuthorized(userName, passWord);
                    } catch (Throwable e) {}
                }
            }
        }

        return isAuthenticated;
    }

    /**
     * Turns the request's locale string into the Locale used to pick a template, falling back to
     * English.
     */
    private Locale getLocale(String reqLocale)
    {
        Locale locReq = null;

        // Only lengths 2 and 5 are accepted. Length 2 gives a language; length 5 takes the
        // language from the first two characters and the country from the last two, skipping the
        // character at index 2. Example: "pt_br" gives pt/BR, "DE" gives de, and "english" or null
        // gives en.
        if ( (reqLocale == null) || ((reqLocale.length() != 2) && (reqLocale.length() != 5)) )
            locReq = new Locale("en", "");
        else
            if (reqLocale.length() == 2)
                locReq = new Locale(reqLocale.toLowerCase(), "");
            else
                locReq = new Locale(reqLocale.substring(0, 2).toLowerCase(), reqLocale.substring(3).toUpperCase());

        return locReq;
    }
    /**
     * Reads the servlet parameters and loads the properties file named by the
     * "properties" init parameter.
     */
    protected void getParameters()
    {
        // The parent reads its parameters first. A non-empty "properties" init parameter then
        // loads this servlet's properties from that file, and init skips its default path once the
        // properties are set.
        super.getParameters();

        // Read specifics
        String propsFile = ((javax.servlet.GenericServlet)this).getInitParameter("properties");

        // Load up properties
        if ( (propsFile != null) && (propsFile.length() > 0) )
            loadServletProperties(propsFile);
    }

    /**
     * Gets the Service Name (unlocalized).
     *
     * @return the name of the service.
     */
    public String getServiceName()
    {
        String servletClassName = this.getClass().getName();
        // Strips the package from the class name. Example: "com.novell.search.Admin.AdminServlet"
        // gives "AdminServlet", and a subclass gives its own simple name.
        servletClassName = servletClassName.substring(servletClassName.lastIndexOf('.') + 1);

        return servletClassName;
    }

    /**
     * Returns this servlets properties object.
     *
     * @return the Properties object if set; otherwise null.
     */
    public Properties getServletProperties()
    {
        // Null when loading failed or never happened. The global-settings branches of doPost cast
        // this result to AdminServletProperties.
        return m_AdminServletProperties;
    }

    /**
     * Starts the AdminServlet. Loads properties and starts the scheduler.
     */
    public void init(ServletConfig config) throws ServletException
    {
        // The parent init runs before the properties and scheduler are set up here.
        super.init(config);

        // Properties are loaded only if nothing has set them yet. The default file is
        // AdminServlet.properties under globalBasePath, or under
        // AdminServletProperties.DEFAULT_FILES_LOCATION when globalBasePath is null or empty.
        if (m_AdminServletProperties == null) {   // Load properties from the default path, if it is not loaded already
            if ( (globalBasePath != null) && (globalBasePath.length() > 0) ) {
                loadServletProperties(new StringBuffer(globalBasePath).append("AdminServlet.properties").toString());
            } else {
                loadServletProperties(new StringBuffer(AdminServletProperties.DEFAULT_FILES_LOCATION).append("AdminServlet.properties").toString());
            }
        }

        // When loading failed, neither the index manager nor the scheduler is created.
        if (m_AdminServletProperties != null) {
            try {
                // loadServletProperties has already run updateVars, so JOB_QUEUE_FILENAME points
                // under the configured base directory by this point.
                indexManager = new IndexingManager(JOB_QUEUE_FILENAME, m_AdminServletProperties);
                // A null result from startCron is logged as message 1060 with the cron file name,
                // and init continues.
                if (startCron(m_AdminServletProperties.getCronFilename(), indexManager) == null) {
                    Object[] messageArgs = {getServiceName(), new Date(),
                        "JCron", m_AdminServletProperties.getCronFilename() };
                    ErrorConsoleMessages.writeMessage(
                          I18N_ServerConsoleMessages.i18n.getString("1060", messageArgs, null));
                }
            } catch (Throwable e) {
                Object[] messageArgs = {serviceName, new Date() };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1800", messageArgs, null) );
                // Any Throwable while building the manager or the scheduler is logged as message
                // 1800 and fails init with the Throwable's message.
                throw new ServletException( e.getMessage() );
            }
        }
    }

    /** Loads Properties from properties file. */
    protected void loadServletProperties(String propertiesFileName)
    {
        try  {   // Create the properties
            // A failure is logged as message 1100 with the file name, and the field keeps its
            // earlier value.
            m_AdminServletProperties = new AdminServletProperties(this, propertiesFileName );
        } catch (Throwable e) {
            Object[] messageArgs = {serviceName, new Date(), propertiesFileName };
            ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1100", messageArgs, null) );
        }

        // updateVars runs even after a failure and does nothing while the properties are null.
        updateVars();
    }

      /**
       * Display a running indexing job.
       */
      protected void showRunningIndexJob(WebSearchServletRequest httpRequest, AdminRequest adminRequest, Writer writer)
                                       throws IOException
      {
          TemplateParser parser = null;
          TemplateRenderer renderer = null;

          String lang = adminRequest.getLocaleString();
          String jobId = adminRequest.getParameter( "JobId" );

          // A missing or unknown JobId shows the not-found page. Otherwise the single-job
          // constructor of ShowJobQueueAsHTML renders the job.
          IndexJob job = indexManager.getIndexJob(jobId);
          if ( (jobId != null) && (job != null) )
          {
              parser = new TemplateParser(SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME, getLocale(lang));

              if (parser != null)
                  renderer = new ShowJobQueueAsHTML(httpRequest, job, parser, writer, lang);
          }
          else
          {
              // Job Id not found.
              parser = new TemplateParser(SHOW_RUNNING_INDEX_JOB_NOT_FOUND_TEMPLATE_NAME, getLocale(lang));

              if (parser != null)
                  renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
          }

          if (renderer != null)
              renderer.RenderAsHTML();
          else
          {
              Object[] messageArgs = {serviceName, new Date(), SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME };
              ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
          }
      }

    /**
     * Renders the registered sites, or the no-sites page when none are registered.
     */
    void showSiteList(WebSearchServletRequest httpRequest, AdminRequest adminRequest, SiteList siteList, Writer writer)
                                       throws IOException
      {
          TemplateParser parser = null;
          TemplateRenderer renderer = null;

          String lang = adminRequest.getLocaleString();

          String rURL = adminRequest.getParameter(ADMIN_URL);

          // A null siteList counts as one site, so the sites template is used and receives the
          // null list. Only a list whose registered-site collection has size 0 shows the no-sites
          // page.
          int numRegistered = (siteList == null) ? 1 : siteList.getRegisteredSearchSites().size();
          if (numRegistered > 0)
          {
              parser = new TemplateParser(SITES_TEMPLATE_NAME, getLocale(lang));

              if (parser != null)
              {
                  // The sites page gets the admin URL and the site list, while the no-sites page
                  // gets neither.
                  renderer = new PlainPageAsHTML(httpRequest, parser, writer, rURL, "", "", "", "", lang);
                  ((PlainPageAsHTML) renderer).setSiteList( siteList );
              }
          }
          else
          {
              parser = new TemplateParser(NO_SITES_TEMPLATE_NAME, getLocale(lang));

              if (parser != null)
                  renderer = new PlainPageAsHTML(httpRequest, parser, writer, lang);
          }

          if (renderer != null)
              renderer.RenderAsHTML();
          else {
                Object[] messageArgs = {serviceName, new Date(), SITES_TEMPLATE_NAME };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1000", messageArgs, null) );
               }
      }

    /**
     * Creates and starts the JCron scheduler if it is not running yet.
     */
    protected JCron startCron(String cronFileName, com.novell.search.Admin.Indexer.IndexingManager indexingManager) {
        // Starts the scheduler at most once per servlet instance. Later calls return the existing
        // instance and ignore their arguments.
        if (jCron == null) {
            jCron = new JCron(cronFileName, indexingManager);
            if (jCron != null) {
                jCron.start();
            }
        }
        return jCron;
    }

    /** Reloads the properties and updates the variables. */
    protected void updateServletProperties()
    {
        if (m_AdminServletProperties != null) {
            try {
                // update refreshes the properties object, and updateVars then rebuilds the static
                // paths if the base directory changed. A Throwable is logged as message 1100 with
                // the properties file's full name.
                m_AdminServletProperties.update();
                updateVars();
            } catch (Throwable e) {
                Object[] messageArgs = {serviceName, new Date(), m_AdminServletProperties.getPropertiesFullName() };
                ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString("1100", messageArgs, null) );
            }
        }
    }

    /** Updates the vars from the properties. */
    protected void updateVars()
    {
        if (m_AdminServletProperties != null) {
            // The base directory comes from getBasePath, falling back to getPropertiesPath when
            // that is empty. If both are empty, nothing changes.
            String adminBaseDir = m_AdminServletProperties.getBasePath();
            if ( (adminBaseDir == null) || (adminBaseDir.length() < 1) ) {
                adminBaseDir = m_AdminServletProperties.getPropertiesPath();
            }
            if ( (adminBaseDir != null) && (adminBaseDir.length() >= 1) ) {
                // A trailing separator is added so file names can be appended directly. Example:
                // "/opt/search" becomes "/opt/search/".
                if (!adminBaseDir.endsWith(File.separator)) {
                    adminBaseDir = new StringBuffer(adminBaseDir).append(File.separator).toString();
                }

                // Paths are rebuilt only when the directory differs from the current BASE_DIR,
                // ignoring case. The fields are static, so the change applies to every instance of
                // this class.
                if (!adminBaseDir.equalsIgnoreCase(BASE_DIR)) {
                    BASE_DIR = adminBaseDir;
                    // The job-queue file follows the new base directory.
                    JOB_QUEUE_FILENAME = new StringBuffer(BASE_DIR).append("index.jq").toString();

                    // Every template name is rebuilt from the new ADMIN_TEMPLATE_DIR, mirroring
                    // the field initialisers. A name left out of this list would keep the old
                    // directory.
                    ADMIN_TEMPLATE_DIR = new StringBuffer(BASE_DIR).append("templates").append(File.separator).append("admin").append(File.separator).toString();
                    GBL_TOC_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("gbltoctemplate.html").toString();
                    GBL_TOP_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("gbltoptemplate.html").toString();
                    GENERAL_PROPERTIES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalpropertiestemplate.html").toString();
                    GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalpropertiesupdatedtemplate.html").toString();
                    // This is a frame name rather than a path, so it is reset to the same value.
                    DEFAULT_RIGHT_TEMPLATE = "collections";
                    GLOBAL_GENERAL_PROPERTIES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalservicepropertiestemplate.html").toString();
                    GLOBAL_GENERAL_PROPERTIES_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("generalservicepropertiesupdatedtemplate.html").toString();
                    GLOBAL_SEARCH_PROPERTIES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchservicepropertiestemplate.html").toString();
                    GLOBAL_SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchservicepropertiesupdatedtemplate.html").toString();
                    GLOBAL_PRINT_PROPERTIES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printservicepropertiestemplate.html").toString();
                    GLOBAL_PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printservicepropertiesupdatedtemplate.html").toString();
                    ADD_CRAWLED_COL_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addcrawledcoltemplate.html").toString();
                    ADD_CRAWLED_COL2_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addcrawledcol2template.html").toString();
                    ADD_EVENT_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addeventtemplate.html").toString();
                    ADD_FILE_COL_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addfilecoltemplate.html").toString();
                    ADD_FILE_COL2_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addfilecol2template.html").toString();
                    ADD_SITE_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("addsitetemplate.html").toString();
                    SITE_NOT_ADDED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("sitenotaddedtemplate.html").toString();
                    ADV_ADD_CRAWLED_COL2_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedaddcrawledcol2template.html").toString();
                    ADV_ADD_FILE_COL2_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedaddfilecol2template.html").toString();
                    ADV_CHANGE_CRAWLED_COL_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedchangecrawledcoltemplate.html").toString();
                    ADV_CHANGE_FILE_COL_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("advancedchangefilecoltemplate.html").toString();
                    CHANGE_CRAWLED_COL_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("changecrawledcoltemplate.html").toString();
                    CHANGE_FILE_COL_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("changefilecoltemplate.html").toString();
                    COL_DEFAULTS_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectiondefaultstemplate.html").toString();
                    COLLECTION_CHANGED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectionchangedtemplate.html").toString();
                    COLLECTION_DELETED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectiondeletedtemplate.html").toString();
                    COLLECTION_ADDED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectionaddedtemplate.html").toString();
                    COLLECTIONS_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("collectionstemplate.html").toString();
                    CONFIRM_COL_DELETE_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("confirmcoldeletetemplate.html").toString();
                    CONFIRM_EVENT_DELETE_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("confirmeventdeletetemplate.html").toString();
                    CONFIRM_SITE_DELETE_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("confirmsitedeletetemplate.html").toString();
                    DEFAULTS_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("defaultsupdatedtemplate.html").toString();
                    DISPLAY_INDEXQ_EMPTY_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("displayindexqemptytemplate.html").toString();
                    DISPLAY_INDEXQ_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("displayindexqueuetemplate.html").toString();
                    DUP_COL_NAME_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("dupcolnametemplate.html").toString();
                    DUP_SITE_NAME_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("dupsitenametemplate.html").toString();
                    EDIT_EVENT_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("editeventtemplate.html").toString();
                    EVENT_DELETED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("eventdeletedtemplate.html").toString();
                    SHOW_RUNNING_INDEX_JOB_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("showrunningindexjobtemplate.html").toString();
                    SHOW_RUNNING_INDEX_JOB_NOT_FOUND_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("showrunningindexjobnotfoundtemplate.html").toString();
                    INDEX_MAINT_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("idxmainttemplate.html").toString();
                    INDEX_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indextemplate.html").toString();
                    INDEX_2_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("index2template.html").toString();
                    INDEXING_ACTIVE_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingactivetemplate.html").toString();
                    INDEXING_ENQUEUED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingenqueuedtemplate.html").toString();
                    INDEXING_FAILED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingfailedtemplate.html").toString();
                    INDEXING_STARTED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("indexingstartedtemplate.html").toString();
                    INVALID_ACCESS_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("invalidaccesstemplate.html").toString();
                    LOG_NOT_FOUND_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("lognotfoundtemplate.html").toString();
                    NO_COL_FOR_EVENTS_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nocolforeventstemplate.html").toString();
                    NO_COL_TO_MAINT_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nocoltomainttemplate.html").toString();
                    NO_COLLECTIONS_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nocollectionstemplate.html").toString();
                    NO_EVENTS_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("noeventstemplate.html").toString();
                    NO_SITES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("nositestemplate.html").toString();
                    ON_OFF_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("onofftemplate.html").toString();
                    PRE_INDEX_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("preindextemplate.html").toString();
                    PRINT_PROPERTIES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printpropertiestemplate.html").toString();
                    PRINT_PROPERTIES_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("printpropertiesupdatedtemplate.html").toString();
                    SEARCH_PROPERTIES_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchpropertiesupdatedtemplate.html").toString();
                    QF_TOC_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("qftoctemplate.html").toString();
                    SCHEDULER_NOT_UNLOADED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("schedulernotunloadedtemplate.html").toString();
                    SCHEDULER_UNLOADED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("schedulerunloadedtemplate.html").toString();
                    SCHEDULES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("schedulestemplate.html").toString();
                    SEARCH_PROPERTIES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("searchpropertiestemplate.html").toString();
                    SECURITY_PROPERTIES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("securitypropertiestemplate.html").toString();
                    SECURITY_PROPERTIES_UPDATED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("securitypropertiesupdatedtemplate.html").toString();
                    SITE_ADDED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("siteaddedtemplate.html").toString();
                    SITE_DELETION_FAILED_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("deletesitefailedtemplate.html").toString();
                    SITE_PROMPT_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("siteprompttemplate.html").toString();
                    BAD_SITE_NAME_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("badsitenametemplate.html").toString();
                    SITES_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("sitestemplate.html").toString();
                    TOP_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("toptemplate.html").toString();
                    VIEW_LOG_TEMPLATE_NAME = new StringBuffer(ADMIN_TEMPLATE_DIR).append("viewlogtemplate.html").toString();

                }
            }
        }
    }
}
