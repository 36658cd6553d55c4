/*
 * Wraps a search-server servlet request for the admin pages and turns its form parameters into a
 * request ID and a few named values. The constructor takes the parameter table from
 * WebSearchServletRequest and scans each key once, matching it case-insensitively against the
 * action constants to choose m_RequestID, and picking up the locale, collection name, category and
 * delete-path number. Later getters either return those stored fields or read the same table again
 * through getStringValue and getStringValues, which accept only String[] entries and take the last
 * element for single values. getConfigFilename and getSiteName reach through the request's
 * SearchSite instead of the table.
 */
package com.novell.search.Admin;

import com.novell.search.Server.CollectionProperties;
import com.novell.search.Server.SearchSite;
import com.novell.search.Server.WebSearchServletRequest;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * All state is filled in by the constructor from one request; after that only the getters read it,
 * and no method here changes the fields again.
 */
public class AdminRequest implements Serializable
{
    //----------------------------------------------------------------------
    //  D A T A
    //----------------------------------------------------------------------
    
    public static final String OPERATION = "operation";
    /**
     * Public key names like this one and OPERATION are not read by the code shown; callers can
     * pass them to getParameter.
     */
    public static final String JOBID     = "JobId";
    private static final String ADMINREQUEST_VERSION = "1.0";
    // Initial vector size and the amount to increase a vector by
    private static final int INITIAL_VECTOR_SIZE = 10;
    private static final int VECTOR_INCREMENT = 5;
    
    private static final String VERSION = "version";
    /**
     * The value of the "req" parameter is copied into the request ID as is, unlike the action keys
     * below, where only the key's presence counts.
     */
    private static final String REQUEST = "req";
    /**
     * Parameter read by getExpiresSeconds, which looks it up by this exact key with a
     * case-sensitive Hashtable lookup.
     */
    protected static final String Expire = "expire";
    /**
     * Returned by getExpiresSeconds for a missing, blank, negative or unparseable expire value, so
     * callers only see -1 or a non-negative count.
     */
    protected static final int NEVER_EXPIRE = -1;
    /**
     * The value stored from this key is used by getLocaleString only when the request reports no
     * preferred language.
     */
    protected static final String LOCALE_KW = "Locale";
    public static final String DEFAULT_LOCALE   = "en";
    protected static final String QF_TOC = "qftoc";
    protected static final String GBL_TOC = "gbltoc";
    protected static final String GBL_TOP = "gbltop";
    protected static final String GBL_GENERAL_PROPERTIES = "generalserviceproperties";
    protected static final String SET_GBL_GENERAL_PROPERTIES = "setgeneralserviceproperties";
    protected static final String GBL_SEARCH_PROPERTIES = "searchserviceproperties";
    protected static final String SET_GBL_SEARCH_PROPERTIES = "setsearchserviceproperties";
    protected static final String GBL_PRINT_PROPERTIES = "printserviceproperties";
    protected static final String SET_GBL_PRINT_PROPERTIES = "setprintserviceproperties";
    protected static final String SITELIST_GLOBAL_LOC = "SiteList.GlobalSite";
    protected static final String GENERAL_PROPERTIES = "generalproperties";
    protected static final String SEARCH_PROPERTIES   = "searchproperties";
    protected static final String PRINT_PROPERTIES    = "printproperties";
    protected static final String COLLECTION_DEFAULTS = "collectiondefaults";
    protected static final String SECURITY_PROPERTIES = "securityproperties";
    protected static final String COLLECTIONS         = "collections";
    protected static final String SCHEDULING          = "scheduling";
    protected static final String DSP_QUEUE            = "dspqueue";
    protected static final String NO_OP                = "noop";
    protected static final String DISPLAY_ADD_SITE     = "displayaddsite";
    protected static final String ADD_SITE             = "addsite";
    protected static final String NEW_SITE_NAME        = "newsite";
    protected static final String SITE_ALIAS           = "sitealias";
    protected static final String SITE_LOC             = "siteloc";
    protected static final String SITES               = "sites";
    protected static final String SHOW_GLOBAL_ADMIN   = "global";
    protected static final String ADD_COLLECTION      = "addcollection";
    protected static final String CHANGE_COLLECTION   = "changecollection";
    protected static final String MORE_PATHS          = "morepaths";
    protected static final String MORE_PATHS2         = "morepaths2";
    protected static final String ADV_MORE_PATHS      = "advmorepaths";
    protected static final String ADV_MORE_PATHS2     = "advmorepaths2";
    protected static final String ADV_ADD_CRAWLED_COL2= "advaddcrawledcol2";
    protected static final String ADV_ADD_FILE_COL2   = "advaddfilecol2";
    protected static final String DELETE              = "Delete";
    /**
     * Used as a prefix: a key such as "DeletePath3" selects the DELETE_PATH action and records 3;
     * a key that is exactly "DeletePath" with no suffix fails the length test and sets nothing.
     */
    protected static final String PFX_DELETE_PATH     = "DeletePath";
    /**
     * Request ID set for any prefixed DeletePathN key; it has the same text as the prefix, so
     * comparing the request string against either constant gives the same result.
     */
    protected static final String DELETE_PATH         = "DeletePath";
    /**
     * Key whose value fills m_Category; matched case-insensitively like the other keys.
     */
    private static final String CATEGORY      = "category";
    protected static final String ADV_CHANGE_COLLECTION = "advchangecollection";
    /**
     * Like most action constants, this is both the form key that triggers the action and the
     * request ID stored for it; the key's value is ignored.
     */
    public static final String CANCEL_Q_ENTRY         = "CancelQEntry";
    public static final String DELETE_Q_ENTRY         = "DeleteQEntry";
    public static final String DELETE_Q_ENTRY_AND_CANCEL = "DeleteQEntryAndCancel";
    public static final String RESUBMIT_Q_ENTRY         = "ResubmitQEntry";
    public static final String SHOW_INDEX_JOB         = "showindexjob";
    protected static final String DELETE_COL_CONF     = "deletecolconf";
    protected static final String DELETE_COL          = "deletecol";
    protected static final String APPEND_COL          = "appendcol";
    protected static final String ADV_APPEND_COL      = "advappendcol";
    protected static final String UPDATE_DEFAULTS     = "updatedefaults";
    protected static final String UPDATE_COL          = "updatecol";
    protected static final String REPLACE_COL          = "replacecol";
    protected static final String ADV_UPDATE_COL       = "advupdatecol";
    protected static final String VIEW_GLOBAL_ERROR_LOG = "viewglobalerrorlog";
    protected static final String VIEW_SEARCH_STATS_LOG = "viewsearchstatslog";
    protected static final String VIEW_SEARCH_DEBUG_LOG = "viewsearchdebuglog";
    protected static final String VIEW_PRINT_STATS_LOG = "viewprintstatslog";
    protected static final String VIEW_PRINT_DEBUG_LOG = "viewprintdebuglog";
    protected static final String VIEW_SITE_ERROR_LOG   = "viewsiteerrorlog";
    protected static final String VIEW_SITE_COL_LOG     = "viewsitecollog";
    protected static final String CHANGE_GENERAL_PROPS = "changegeneralproperties";
    protected static final String CHANGE_SEARCH_PROPS   = "changesearchproperties";
    protected static final String CHANGE_PRINT_PROPS     = "changeprintproperties";
    protected static final String CHANGE_SECURITY_PROPS = "changesecurityproperties";
    protected static final String MAINTAIN_INDEX        = "maintindex";
    protected static final String SHOW_PRE_INDEX        = "showpreindex";
    protected static final String SHOW_GLOBAL_FRAME     = "showglobalframe";
    protected static final String MANAGE_SITE           = "managesite";
    protected static final String DELETE_SITE_CONF      = "deletesiteconf";
    protected static final String DELETE_SITE           = "deletesite";
    protected static final String ASK_FOR_SITE_NAME     = "askforsitename";
    protected static final String BAD_SITE_NAME         = "badsitename";
    protected static final String TOP                   = "top";
    protected static final String ON_OFF                = "onoff";
    protected static final String SITE_ON               = "SiteOn";
    protected static final String SITE_OFF              = "SiteOff";
    protected static final String SITE_PROMPT           = "siteprompt";
    protected static final String ADMIN_REQUEST         = "admin";
    protected static final String ADD_EVENT             = "AddEvent";
    protected static final String APPEND_EVENT          = "AppendEvent";
    protected static final String EDIT_EVENT            = "EditEvent";
    protected static final String DELETE_EVENT          = "DeleteEvent";
    protected static final String DELETE_EVENT_CONF     = "DeleteEventConf";
    protected static final String REPLACE_EVENT         = "ReplaceEvent";
    /**
     * Key whose value fills m_CollectionName.
     */
    private   static final String COLLECTION_NAME        = "collectionname";
    
    // Inner instance variables
    private String m_Version = null;
    /**
     * Stays null when no key in the request matches "req", an action constant or a DeletePath
     * prefix.
     */
    private String m_RequestID = null;
    /**
     * Starts as "" and is only overwritten with a non-null value, since the constructor turns
     * missing values into "".
     */
    private String m_Locale    = "";
    private String m_CollectionName = null;
    /**
     * -1 means no DeletePathN key was seen; otherwise it holds the parsed N.
     */
    private int    m_DeletePathNum = -1;
    /**
     * Maps parameter names to values; only values that are String[] are ever read, and any other
     * value type reads as absent.
     */
    private Hashtable m_QueryTable = null;
    /**
     * Null unless a category key arrived; getCategory maps null to "".
     */
    private String m_Category = null;


    // Debug switch variable.
    private static final boolean m_Debug = false;
    
    // Request String ID's.
    protected static final String ADD = "add";
    protected static final String CHANGE = "change";
    
    
    // General Instance Variables
    private WebSearchServletRequest m_Request = null;
    
    //----------------------------------------------------------------------
    //  P R O C E D U R E S
    //----------------------------------------------------------------------
    
    /**
     * AdminRequest constructor.
     * @param request    Web Server's servlet request object.
    */
    
    public AdminRequest(
    WebSearchServletRequest request
    )
    {
        // The request is used on the next statement, so a null request throws NullPointerException
        // here; getSiteName also relies on m_Request being set.
        m_Request = request;
        
        // Construct the HTS query table
        m_QueryTable = m_Request.getRequestParameters();
        
        // With no parameter table, every field keeps its default: request ID null, locale "",
        // delete-path number -1.
        if( m_QueryTable == null )
        {
            return;
        }
        
        // Assign values to predefined variables
        String QueryVar;
        
        // Holds the current key, reduced to the text after its last '?' before matching.
        String QStr = null;
        
        // Since this admin requestis generated through a form,
        // the form  Submit field informs us which form the data came from.
        Enumeration en = m_QueryTable.keys();
        // Hashtable enumeration order is not defined, so when two matching keys are present, for
        // example "req" and "addcollection", the one enumerated last sets the request ID, and
        // which one that is can vary.
        while( en.hasMoreElements() )
        {
            QStr = (String) en.nextElement();
            
            // Takes the last element when a key has several values, for example {"a","b"} gives
            // "b".
            QueryVar = getStringValue( m_QueryTable.get( QStr ) );
            if (null == QueryVar)
            {
                // Missing or non-array values become "", so value keys such as the collection name
                // store "" rather than null when present.
                QueryVar = "";
            }
            
            // A key like "page?req" is matched as "req"; the bound check leaves a key ending in
            // '?', such as "abc?", unchanged, because nothing follows the mark.
            int i           = QStr.lastIndexOf('?');    /* move past ? */
            if (i!=-1 && i<(QStr.length()-1))
                QStr = QStr.substring(i+1);
            if( QStr.equalsIgnoreCase( REQUEST ))
            {
                // Other request IDs set by later keys in the loop can overwrite this value,
                // subject to the enumeration order above.
                m_RequestID = QueryVar;
            }
            else if( QStr.equalsIgnoreCase( LOCALE_KW ) )
            {
                // Stored locale is a fallback only; getLocaleString prefers the request's own
                // preferred language.
                m_Locale = QueryVar;
            }
            else if (QStr.equalsIgnoreCase(COLLECTION_NAME))
            {
                m_CollectionName = QueryVar;
            }
            else if (QStr.equalsIgnoreCase(CATEGORY))
            {
                m_Category = QueryVar;
            }
            else if( QStr.equalsIgnoreCase( CANCEL_Q_ENTRY ))
            {
                // For action keys the value is not read; the submit field's name alone chooses the
                // action.
                m_RequestID = CANCEL_Q_ENTRY;
            }
            else if( QStr.equalsIgnoreCase( ADD_COLLECTION ))
            {
                m_RequestID = ADD_COLLECTION;
            }
            else if( QStr.equalsIgnoreCase(ADD_EVENT))
            {
                m_RequestID = ADD_EVENT;
            }
            else if( QStr.equalsIgnoreCase( DISPLAY_ADD_SITE ))
            {
                m_RequestID = DISPLAY_ADD_SITE;
            }
            else if( QStr.equalsIgnoreCase( ADD_SITE ))
            {
                m_RequestID = ADD_SITE;
            }
            else if( QStr.equalsIgnoreCase( ADV_ADD_CRAWLED_COL2 ))
            {
                m_RequestID = ADV_ADD_CRAWLED_COL2;
            }
            else if( QStr.equalsIgnoreCase( ADV_ADD_FILE_COL2 ))
            {
                m_RequestID = ADV_ADD_FILE_COL2;
            }
            else if( QStr.equalsIgnoreCase( ADV_APPEND_COL ))
            {
                m_RequestID = ADV_APPEND_COL;
            }
            else if( QStr.equalsIgnoreCase( ADV_CHANGE_COLLECTION ))
            {
                m_RequestID = ADV_CHANGE_COLLECTION;
            }
            else if( QStr.equalsIgnoreCase( ADV_MORE_PATHS ))
            {
                m_RequestID = ADV_MORE_PATHS;
            }
            else if( QStr.equalsIgnoreCase( ADV_MORE_PATHS2 ))
            {
                m_RequestID = ADV_MORE_PATHS2;
            }
            else if( QStr.equalsIgnoreCase( ADV_UPDATE_COL ))
            {
                m_RequestID = ADV_UPDATE_COL;
            }
            else if( QStr.equalsIgnoreCase( APPEND_COL ))
            {
                m_RequestID = APPEND_COL;
            }
            else if( QStr.equalsIgnoreCase( APPEND_EVENT ))
            {
                m_RequestID = APPEND_EVENT;
            }
            else if( QStr.equalsIgnoreCase( CHANGE_COLLECTION ))
            {
                m_RequestID = CHANGE_COLLECTION;
            }
            else if( QStr.equalsIgnoreCase( CHANGE_GENERAL_PROPS ))
            {
                m_RequestID = CHANGE_GENERAL_PROPS;
            }
            else if( QStr.equalsIgnoreCase( CHANGE_PRINT_PROPS ))
            {
                m_RequestID = CHANGE_PRINT_PROPS;
            }
            else if( QStr.equalsIgnoreCase( CHANGE_SEARCH_PROPS ))
            {
                m_RequestID = CHANGE_SEARCH_PROPS;
            }
            else if( QStr.equalsIgnoreCase( CHANGE_SECURITY_PROPS ))
            {
                m_RequestID = CHANGE_SECURITY_PROPS;
            }
            else if( QStr.equalsIgnoreCase( DELETE_COL ))
            {
                m_RequestID = DELETE_COL;
            }
            else if( QStr.equalsIgnoreCase( DELETE_COL_CONF ))
            {
                m_RequestID = DELETE_COL_CONF;
            }
            else if( QStr.equalsIgnoreCase( DELETE_EVENT ))
            {
                m_RequestID = DELETE_EVENT;
            }
            else if( QStr.equalsIgnoreCase( DELETE_EVENT_CONF ))
            {
                m_RequestID = DELETE_EVENT_CONF;
            }
            else if( QStr.equalsIgnoreCase( DELETE_SITE ))
            {
                m_RequestID = DELETE_SITE;
            }
            else if( QStr.equalsIgnoreCase( DELETE_SITE_CONF ))
            {
                m_RequestID = DELETE_SITE_CONF;
            }
            else if( QStr.equalsIgnoreCase( DELETE_Q_ENTRY ))
            {
                m_RequestID = DELETE_Q_ENTRY;
            }
            else if( QStr.equalsIgnoreCase( DELETE_Q_ENTRY_AND_CANCEL))
            {
                m_RequestID = DELETE_Q_ENTRY_AND_CANCEL;
            }
            else if( QStr.equalsIgnoreCase( DSP_QUEUE ))
            {
                m_RequestID = DSP_QUEUE;
            }
            else if( QStr.equalsIgnoreCase( EDIT_EVENT ))
            {
                m_RequestID = EDIT_EVENT;
            }
            else if( QStr.equalsIgnoreCase( MAINTAIN_INDEX ))
            {
                m_RequestID = MAINTAIN_INDEX;
            }
            else if( QStr.equalsIgnoreCase( MANAGE_SITE ))
            {
                m_RequestID = MANAGE_SITE;
            }
            else if( QStr.equalsIgnoreCase( MORE_PATHS ))
            {
                m_RequestID = MORE_PATHS;
            }
            else if( QStr.equalsIgnoreCase( MORE_PATHS2 ))
            {
                m_RequestID = MORE_PATHS2;
            }
            else if( QStr.equalsIgnoreCase( REPLACE_COL ))
            {
                m_RequestID = REPLACE_COL;
            }
            else if( QStr.equalsIgnoreCase( REPLACE_EVENT ))
            {
                m_RequestID = REPLACE_EVENT;
            }
            else if( QStr.equalsIgnoreCase( SITE_OFF ))
            {
                m_RequestID = SITE_OFF;
            }
            else if( QStr.equalsIgnoreCase( SITE_ON ))
            {
                m_RequestID = SITE_ON;
            }
            else if( QStr.equalsIgnoreCase( SET_GBL_GENERAL_PROPERTIES ))
            {
                m_RequestID = SET_GBL_GENERAL_PROPERTIES;
            }
            else if( QStr.equalsIgnoreCase( SET_GBL_SEARCH_PROPERTIES ))
            {
                m_RequestID = SET_GBL_SEARCH_PROPERTIES;
            }
            else if( QStr.equalsIgnoreCase( SET_GBL_PRINT_PROPERTIES ))
            {
                m_RequestID = SET_GBL_PRINT_PROPERTIES;
            }
            else if( QStr.equalsIgnoreCase( UPDATE_COL ))
            {
                m_RequestID = UPDATE_COL;
            }
            else if( QStr.equalsIgnoreCase( UPDATE_DEFAULTS ))
            {
                m_RequestID = UPDATE_DEFAULTS;
            }
            else if( QStr.equalsIgnoreCase( VIEW_SITE_ERROR_LOG ))
            {
                m_RequestID = VIEW_SITE_ERROR_LOG;
            }
            else if( QStr.equalsIgnoreCase( VIEW_SITE_COL_LOG ))
            {
                m_RequestID = VIEW_SITE_COL_LOG;
            }
            else if( QStr.equalsIgnoreCase( VIEW_SEARCH_STATS_LOG ))
            {
                m_RequestID = VIEW_SEARCH_STATS_LOG;
            }
            else if( QStr.equalsIgnoreCase( VIEW_SEARCH_DEBUG_LOG ))
            {
                m_RequestID = VIEW_SEARCH_DEBUG_LOG;
            }
            else if( QStr.equalsIgnoreCase( VIEW_PRINT_STATS_LOG ))
            {
                m_RequestID = VIEW_PRINT_STATS_LOG;
            }
            else if( QStr.equalsIgnoreCase( VIEW_PRINT_DEBUG_LOG ))
            {
                m_RequestID = VIEW_PRINT_DEBUG_LOG;
            }
            else if( QStr.equalsIgnoreCase( VIEW_GLOBAL_ERROR_LOG ))
            {
                m_RequestID = VIEW_GLOBAL_ERROR_LOG;
            }
            else if( QStr.length() > PFX_DELETE_PATH.length()  &&
                    QStr.substring(0, PFX_DELETE_PATH.length()).equalsIgnoreCase( PFX_DELETE_PATH ))
            {
                // Takes the text after the prefix, for example "deletepath12" gives "12", because
                // the prefix match ignores case.
                String s = QStr.substring(PFX_DELETE_PATH.length());
                
                // A suffix that is not an integer, such as "DeletePathX", makes parseInt throw
                // NumberFormatException, which is not caught and leaves the constructor.
                m_DeletePathNum = Integer.parseInt(s);
                // Setting the ID here ties numOfDeletePath to this action; the number is only
                // meaningful when the request string is DELETE_PATH.
                m_RequestID = DELETE_PATH;
            }
        }
        
    }
    
    /**
     * Returns "" rather than null when no category key was sent, so callers can compare or
     * concatenate without a null check.
     */
    public String getCategory()
    {
        return (m_Category != null) ? m_Category : "";
    }
    
    /**
     * May return null when the key was absent, or "" when the key was present with a missing or
     * non-array value.
     */
    public String getCollectionName() { return m_CollectionName;}
    
    /**
     * Follows request to SearchSite to its collection properties, and returns null as soon as any
     * step in that chain is null.
     */
    public String getConfigFilename()
    {
        SearchSite ss = null;
        if (m_Request != null)
            ss = m_Request.getSearchSite();
        
        CollectionProperties cp = null;
        if( ss != null )
        {
            // The cast assumes the site stores CollectionProperties under this key; any other type
            // would throw ClassCastException.
            cp = (CollectionProperties)ss.getProperties( SearchSite.COLLECTION_PROPERTIES );
        }
        
        return (cp == null) ? null : cp.getConfigFilename();
    }
    
    
    //************************************************************************
    //
    //  Return Seconds Till This Page Expires
    //
    //----------------------------------------------------------------------
    
    public int getExpiresSeconds()
    {
        // Read with an exact, case-sensitive key, so "Expire" in the form would not be found,
        // unlike the constructor's case-insensitive matching.
        String expiresString = getParameter( Expire );
        
        try {
            // Trim is used only to reject blank values; the parse below uses the untrimmed text.
            if( expiresString != null  &&  expiresString.trim().length() > 0 )
            {
                // Parsing the raw string means " 30" with a leading space throws and falls to -1,
                // while "30" gives 30 and "0" gives 0.
                int iVal =  Integer.parseInt( expiresString );
                // Any negative number, such as "-5", collapses to NEVER_EXPIRE.
                if( iVal < 0 )
                    return NEVER_EXPIRE;
                return iVal;
            }
        } catch (Throwable tt)
        {
            
            // Fall Through
        }
        
        // Default is never to expire.
        return NEVER_EXPIRE;
    }
    
    
    //************************************************************************
    //
    //  Return Locale String
    //
    //----------------------------------------------------------------------
    
    public String getLocaleString()
    {
        // Without a servlet request the result is "", whatever locale parameter was sent.
        String val = "";
        if (m_Request != null)
        {
            // A preferred language from the request wins over the Locale parameter, and its
            // toString form such as "en_US" is returned.
            Locale locale = m_Request.getPreferredLanguages();
            if( locale != null )
            {
                // Locale is here
                val = locale.toString();
            }
            else if (m_Locale == null)
            {
                val = "";
            }
            else
            {
                // Holds "" when no Locale key was sent, so the result is then "" too.
                val = m_Locale;
            }
        }
        return val;
    }
    
    //************************************************************************
    //
    //  Incoming Query
    //
    //  These methods report on incoming query data.
    //
    //----------------------------------------------------------------------
    
    //------------------------------------------------------------------------
    //  getParameter
    //
    //  Return named query argument.
    //  Parameters:
    //    String Arg  -  query parameter
    //  Returns:
    //    String -> query parameter value
    //----------------------------------------------------------------------
    
    public String getParameter( String Arg )
    {
        // Returns the last value for a multi-valued key and null for a missing key, a non-array
        // value or a missing table.
        String RetStr = null;
        if( m_QueryTable != null )
        {
            // Return the value associated with the name
            RetStr = getStringValue( m_QueryTable.get( Arg ) );
        }
        
        return RetStr;
    }
    
    //-------------------------------------------------------------------------
    //  getParameterNames
    //
    //  Return iterator that can yield a list of names of the query arguments.
    //  Parameters:
    //  Returns:
    //    an enumeration of String objects, each String containing the name
    //    of a parameter, or null if there is no query table.
    // -----------------------------------------------------------------------
    
    public java.util.Enumeration getParameterNames()
    {
        if( m_QueryTable != null )
        {
            // Keys come back in their original form, including any text before a '?', not in the
            // reduced form the constructor matched on.
            return m_QueryTable.keys();
        }
        return null;
    }
    
    //-------------------------------------------------------------------------
    //  getParameters
    //
    //  Return named query argument.
    //  Parameters:
    //    String Arg  -  query parameter
    //  Returns:
    //    String[] -> query parameter values or null
    //----------------------------------------------------------------------
    
    public String[] getParameters( String Arg )
    {
        String[] RetStr = null;
        if( m_QueryTable != null )
        {
            // The array returned is the one held in the table, not a copy, so changes to it show
            // through later getParameter calls.
            RetStr = getStringValues( m_QueryTable.get( Arg ) );
        }
        return RetStr;
    }
    
    
    public String  getRequestString()
    {
        // Returns the matched action constant or the raw "req" value, or null if nothing matched.
        return m_RequestID;
    }
    
    public String getSiteName()
    {
        // Throws NullPointerException if the request has no SearchSite, unlike getConfigFilename,
        // which checks for it.
        return m_Request.getSearchSite().getSiteName();
    }
    
    //------------------------------------------------------------------------
    //  getStringValue
    //
    //  Return LAST String entry in array, or null.
    //  Parameters:
    //    object o  -  object to check
    //  Returns:
    //    String -> last String in array
    //----------------------------------------------------------------------
    private String getStringValue( Object o )
    {
        // An empty array would make s.length-1 equal -1 and throw ArrayIndexOutOfBoundsException,
        // so a present key is expected to carry at least one value.
        String[] s = getStringValues( o );
        if (s != null)
            return s[s.length-1];
        return null;
    }
    
    //------------------------------------------------------------------------
    //  getStringValues
    //
    //  Return the object as a String[], or null.
    //  Parameters:
    //    object o  -  object to check
    //  Returns:
    //    String[] -> the String array
    //----------------------------------------------------------------------
    private String[] getStringValues( Object o )
    {
        // The instanceof test already rejects null, and it also rejects a plain String value,
        // which therefore reads as absent.
        if( o != null  &&  o instanceof String[])
        {
            return (String[]) o;
        }
        return null;
    }
    
    public int numOfDeletePath()
    {
        // Returns -1 unless the constructor parsed a DeletePathN key.
        return m_DeletePathNum;
    }
    
}   /* end class */
