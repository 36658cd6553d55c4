/*
 * Renders the HTML admin page for one search collection by returning a value for each $$ template
 * variable that the inherited TemplateRenderer parse hands to HandleTemplateVariable. Server-wide
 * defaults come from a Config. Per-collection settings come from a Collection, which is either
 * passed in or looked up by name in that Config. Per-path settings come from the collection's
 * PathInfo entries. Repeating sections for paths, crawl start URLs and each path's exclude paths
 * are driven by Begin/End variable pairs that keep enumerations in fields and use the renderer's
 * markPrevious, reset and clearMark to repeat a section once per element. Constructors must store
 * the Config before a name lookup, and RenderAsHTML then runs the parse.
 */
package com.novell.search.Admin;

import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Almost all of the work is in HandleTemplateVariable. HandleBodyOff clears a mark, HandleText
 * passes text through and HandleError returns a short message. Every other callback returns an
 * empty string, so the renderer adds nothing at those parse events.
 */
public class ShowCollectionAsHTML extends TemplateRenderer 
{
    public static final boolean m_DEBUG = false;
    public final static String DEFAULT_SUBST_VAL = "";
    /**
     * Each $$ constant names a template variable and is compared with equalsIgnoreCase, so a
     * template may write $$collectionname as well. The $$Def names read server-wide values from
     * Config, and the plain names read the loaded collection or the current path.
     */
    private static final String $$DEF_IDX_TRACE = "$$DefIdxTrace";
    private static final String $$DEF_REQ_EXP_UPD = "$$DefReqExpUpd";
    private static final String $$DEF_CASE_SENSITIVE = "$$DefCaseSensitive";
    private static final String $$DEF_INDX_DYN_URLS = "$$DefIndxDynURLs";

    /**
     * Each settings group comes in three parts. The $$Def variable shows the Config value, the
     * plain variable shows the collection's own value, and the $$IsCheckedUseDef variable reports
     * whether the collection takes the Config value instead.
     */
    private static final String $$IS_CHECKED_USE_DEF_CHAR_SET  = "$$IsCheckedUseDefCharSet";
    private static final String $$DEF_DOC_CHAR_SET = "$$DefDocCharSet";
    private static final String $$DOC_CHAR_SET = "$$DocCharSet";

    private static final String $$IS_CHECKED_USE_DEF_MAX_FILE_SIZE = "$$IsCheckedUseDefMaxFileSize";
    private static final String $$DEF_MAX_FILE_SIZE = "$$DefMaxFileSize";
    private static final String $$MAX_FILE_SIZE = "$$MaxFileSize";

    private static final String $$IS_CHECKED_USE_DEF_MAX_FILE_TIME = "$$IsCheckedUseDefMaxFileTime";
    private static final String $$DEF_MAX_FILE_TIME = "$$DefMaxFileTime";
    private static final String $$MAX_FILE_TIME = "$$MaxFileTime";
    private static final String $$COLLECTION_NAME = "$$CollectionName";
    /**
     * Begin and End pairs bracket template sections that are repeated once per element. Begin
     * loads the next element into a field, and End decides whether the section runs again.
     */
    private static final String $$BEGIN_PATH_LIST = "$$BeginPathList";
    private static final String $$PATH = "$$Path";
    private static final String $$BEGIN_EXCLUDE_PATHS = "$$BeginExcludePaths";
    private static final String $$PATH_EXCLUDE_PATHS = "$$PathExcludePaths";
    private static final String $$END_EXCLUDE_PATHS = "$$EndExcludePaths";
    private static final String $$PATH_EXTENSIONS = "$$PathExtensions";
    private static final String $$PATH_URL_ALIAS = "$$PathUrlAlias";
    private static final String $$PATH_EXT_INC_OR_EXC = "$$PathExtIncludeOrExclude";
    private static final String $$END_PATH_LIST = "$$EndPathList";
    /**
     * The $$Is variables return checked or an empty string, so they can be placed directly inside
     * input tags. The tristate groups come as Yes, No and Def triples that match
     * Collection.TRISTATE_YES, TRISTATE_NO and TRISTATE_DEFAULT.
     */
    private static final String $$IS_CHECKED_FILE = "$$IsCheckedFile";
    private static final String $$IS_CHECKED_WEB = "$$IsCheckedWeb";
    private static final String $$IS_TRACE_YES = "$$IsTraceYes";
    private static final String $$IS_TRACE_NO  = "$$IsTraceNo";
    private static final String $$IS_TRACE_DEF = "$$IsTraceDef";
    private static final String $$IS_REQ_EXP_UPD_YES = "$$IsReqExpUpdYes";
    private static final String $$IS_REQ_EXP_UPD_NO  = "$$IsReqExpUpdNo";
    private static final String $$IS_REQ_EXP_UPD_DEF = "$$IsReqExpUpdDef";

    private static final String $$IS_CHECKED_INCLUDE = "$$IsCheckedInclude";
    private static final String $$IS_CHECKED_EXCLUDE = "$$IsCheckedExclude";
    private static final String $$IS_CASE_SENSITIVE_YES = "$$IsCaseSensitiveYes";
    private static final String $$IS_CASE_SENSITIVE_NO  = "$$IsCaseSensitiveNo";
    private static final String $$IS_CASE_SENSITIVE_DEF = "$$IsCaseSensitiveDef";
    private static final String $$IS_INDX_DYN_URLS_YES = "$$IsIndxDynURLsYes";
    private static final String $$IS_INDX_DYN_URLS_NO  = "$$IsIndxDynURLsNo";
    private static final String $$IS_INDX_DYN_URLS_DEF = "$$IsIndxDynURLsDef";
    private static final String $$REQUIRED_FIELDS_ERROR = "$$ReqFieldsError";    

    /**
     * These $$Nth names are never compared one by one. Any variable that starts with $$NTH_PREFIX
     * becomes its remaining text followed by the current path number, so $$NthPath during the
     * third path pass gives Path2.
     */
    private static final String $$NTH_DELETE_PATH = "$$NthDeletePath";
    private static final String $$NTH_PATH = "$$NthPath";
    private static final String $$NTH_PATH_URL_ALIAS = "$$NthPathUrlAlias";
    private static final String $$NTH_PATH_INCLUDE_OR_EXCLUDE = "$$NthPathExtIncludeOrExclude";
    private static final String $$NTH_PATH_EXTENSIONS = "$$NthPathExtensions";
    private static final String $$NTH_PATH_EXCLUDE_PATHS = "$$NthPathExcludePaths";
    private static final String $$NTH_PREFIX = "$$Nth";
    private static final String $$COL_DESC = "$$ColDesc";
    private static final String $$COL_TYPE = "$$ColType";
    private static final String $$IDX_LOC = "$$IdxLoc";
    private static final String $$IDX_TRACE = "$$IdxTrace";
    private static final String $$REQ_EXP_UPD = "$$ReqExpUpd";
    private static final String $$CASE_SENSITIVE = "$$CaseSensitive";
    private static final String $$INDEX_DYN_URLS = "$$IndxDynURLs";
    private static final String $$BEGIN_CRAWL_LIST = "$$BeginCrawlList";
    private static final String $$CRAWL_START_URL = "$$CrawlStartUrl";
    private static final String $$END_CRAWL_LIST = "$$EndCrawlList";
    private static final String $$LOCALE = "$$Locale";

    /**
     * Keyword read from the bracket block of $$Path or $$CrawlStartUrl. When it is present, and
     * the other conditions of that variable hold, the value is wrapped in a link by makeHref.
     */
    private static final String MAKEHREF = "MAKEHREF";

    /**
     * Name the page asked for. $$CollectionName falls back to it when no collection is loaded or
     * the loaded collection's name is empty. It stays null when a constructor receives a null or
     * blank name.
     */
    private String                    m_RequestedCollName = null;
    /**
     * Source of all $$Def values. When it is null those variables give empty output, and a lookup
     * by name cannot find anything.
     */
    private Config                    m_Config = null;
    /**
     * Collection whose settings are shown. Null stands for no collection. In that case the
     * per-collection values are empty, the file type is checked, and each tristate group checks
     * its Def choice.
     */
    private Collection                m_CurrentCollection = null;
    /**
     * PathInfo of the path-loop pass now being rendered. It is set by $$BeginPathList and read by
     * $$Path, $$PathExtensions, $$PathUrlAlias, the include and exclude variables, and
     * $$BeginExcludePaths.
     */
    private PathInfo                  m_CurrentPathInfo = null;
    /**
     * Start URL of the current crawl-list pass. It is null when the list is empty or exhausted,
     * and then $$CrawlStartUrl shows its bracket default.
     */
    private String                    m_CurrentStartUrl = null;
    /**
     * Exclude path of the current pass of the inner exclude loop. $$PathExcludePaths prints it
     * followed by a space.
     */
    private String                    m_CurrentExcludePath = null;
    /**
     * Enumeration over the Config's collections. Only the lookup by name in
     * setRequestedCollection(String) advances it.
     */
    private Enumeration               m_CollectionEnum = null;
    /**
     * Enumeration of the path loop. It is fetched at the first $$BeginPathList of a pass and
     * tested by $$EndPathList to decide whether to repeat.
     */
    private Enumeration               m_PathInfoEnum = null;
    /**
     * Enumeration of the crawl-list loop. It follows the same pattern as the path loop, using
     * startUrlElements.
     */
    private Enumeration               m_StartUrlEnum = null;
    /**
     * Enumeration of the exclude loop. It is taken from the current PathInfo, and
     * $$EndExcludePaths drops it when a pass finishes so that the next path starts fresh.
     */
    private Enumeration               m_ExcludePathEnum = null;
    /**
     * True means the next Begin variable starts a new pass: it fetches the enumeration again and
     * sets a new mark. Begin clears the flag, and End sets it back once the enumeration is
     * exhausted.
     */
    private boolean                   m_IsFirstPath = true;
    private boolean                   m_IsFirstUrl = true;
    private boolean                   m_IsFirstExcludePath = true;
    private boolean                   m_bColsEnumerating = false;
    /**
     * Zero-based number of the current path, appended to $$Nth variables. The first
     * $$BeginPathList of a pass sets it to zero, and $$EndPathList increments it just before each
     * repeat.
     */
    private int                       m_CurPathInfoNum = 0;
    /**
     * A nonzero value makes $$ReqFieldsError output its bracket text. Only the constructor that
     * takes p_ErrorCondition sets it, and every other constructor leaves it at zero.
     */
    private int                       m_ErrorCond = 0;
    /**
     * Locale code shown by $$Locale. Every constructor overwrites it after initializeVars, which
     * sets it back to en.
     */
    private String                    m_LocaleString = "en";  //default 

    /**
     * Builds a renderer for a given Collection and records an error condition for the
     * required-fields message. The collection's name also becomes the requested name.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest   p_Request,
                                Config                    p_Config,
                                TemplateParser            p_Template,
                                Writer                    p_Writer,
                                Collection                p_Collection,
                                int                       p_ErrorCondition,
                                String                    p_LocaleString)
      throws FileNotFoundException, IOException, NullPointerException
    {
        super(p_Request, p_Template, p_Writer);
        // Assigned before initializeVars. That method leaves m_ErrorCond alone, so the value
        // survives.
        m_ErrorCond = p_ErrorCondition;
        // initializeVars sets m_LocaleString to en, so each constructor assigns the locale after
        // it. Otherwise the caller's locale would be lost.
        initializeVars();
        setConfig(p_Config);
        setRequestedCollection(p_Collection);
        m_LocaleString = p_LocaleString;
    }

    /**
     * Same as the constructor above but without an error condition, so $$ReqFieldsError always
     * renders empty.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest   p_Request,
                                Config                    p_Config,
                                TemplateParser            p_Template,
                                Writer                    p_Writer,
                                Collection                p_Collection,
                                String                    p_LocaleString)
      throws FileNotFoundException, IOException, NullPointerException
    {
        super(p_Request, p_Template, p_Writer);
        initializeVars();
        setConfig(p_Config);
        setRequestedCollection(p_Collection);
        m_LocaleString = p_LocaleString;
    }

    /**
     * No collection is given. Every per-collection variable falls back to empty output, its Def
     * choice, the file type, or the default text in its bracket block, while the Config variables
     * still work.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest   p_Request,
                                Config                    p_Config,
                                TemplateParser            p_Template,
                                Writer                    p_Writer,
                                String                    p_LocaleString)
      throws FileNotFoundException, IOException, NullPointerException
    {
        super(p_Request, p_Template, p_Writer);
        initializeVars();
        setConfig(p_Config);
        m_LocaleString = p_LocaleString;
    }
        
    /**
     * Looks the collection up by name in p_Config. setConfig must run first because the lookup
     * reads m_Config.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest   p_Request,
                                Config                    p_Config,
                                TemplateParser            p_Template,
                                Writer                    p_Writer,
                                String                    p_CurrentCollName,
                                String                    p_LocaleString)
      throws FileNotFoundException, IOException, NullPointerException
    {
        super(p_Request, p_Template, p_Writer);
        initializeVars();
        setConfig(p_Config);
        setRequestedCollection(p_CurrentCollName);
        m_LocaleString = p_LocaleString;
    }

    /**
     * With no Config the name is stored, but the lookup has nothing to search, so no collection is
     * loaded. Only $$CollectionName shows the name, and every $$Def variable gives empty output.
     */
    public ShowCollectionAsHTML(WebSearchServletRequest   p_Request,
                                TemplateParser            p_Template,
                                Writer                    p_Writer,
                                String                    p_CurrentCollName,
                                String                    p_LocaleString)
      throws FileNotFoundException, IOException, NullPointerException
    {
        super(p_Request, p_Template, p_Writer);
        initializeVars();
        setRequestedCollection(p_CurrentCollName);
        m_LocaleString = p_LocaleString;
    }

    protected String HandleBeginParse()
    {
        return "";
    }

    /**
     * Clears any mark still held when the body ends. Exceptions from clearMark are ignored so the
     * rest of the template still renders.
     */
    protected String HandleBodyOff()
    {
        try {
            super.clearMark();
        } catch (Exception e) {}
        return "";
    }

    protected String HandleBodyOn()
    {
        return "";
    }

    protected String HandleConditionalTextOff()
    {
        return "";
    }

    protected String HandleConditionalTextOn()
    {
        return "";
    }

    protected String HandleEndParse()
    {
        return "";
    }

    /**
     * Turns a parser error code into text written in its place. For example, code 3 gives two
     * newlines followed by An error occured: 3.
     */
    protected String HandleError(int p_ErrorCode)
    {
        return "\n\nAn error occured: " + p_ErrorCode;
    }

    protected String HandleFooterOff()
    {
        return "";
    }

    protected String HandleFooterOn()
    {
        return "";
    }

    protected String HandleHeaderOff()
    {
        return "";
    }

    protected String HandleHeaderOn()
    {
        return "";
    }

    /**
     * Returns the text that replaces one template variable. Names are tested in a fixed order with
     * equalsIgnoreCase, the first match returns, and an unmatched name gives an empty string.
     * Variables that take options first call removeBracketBlock, then strip the brackets with
     * TemplateParser.removeBrackets. The option text is either a default value or a
     * comma-separated list of alternatives. Every string read from the collection, the path, the
     * config or the locale passes through escapeHtml. Bracket text from the template is returned
     * as it is.
     */
    protected String HandleTemplateVariable(String p_Variable)
    {
        String szBlock;
        int I, J;

        // Prefers the loaded collection's escaped name, then the requested name trimmed and
        // escaped. For example, with no collection loaded and a requested name of "  docs ", the
        // output is docs.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$COLLECTION_NAME)) 
        {
            String  szTmp;
            if ((m_CurrentCollection != null) &&
                (((szTmp = escapeHtml(m_CurrentCollection.getName())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            if ((m_RequestedCollName != null) &&
                (m_RequestedCollName.trim().length() > 0)) 
            {
                return escapeHtml(m_RequestedCollName.trim());
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }

        // Escaped collection description, or DEFAULT_SUBST_VAL when there is no collection or the
        // description is null or empty.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$COL_DESC)) //$$ColDesc
        { 
            String  szTmp;
            if ((m_CurrentCollection != null) &&
                (((szTmp = escapeHtml(m_CurrentCollection.getDescription())) != null) &&
                 (szTmp.length() != 0)) )
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // $$IdxLoc[default] gives the collection's index location if it has one, otherwise the
        // bracket text, otherwise an empty string.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IDX_LOC)) //$$IdxLoc
        { 
            // The block is removed before the data is examined, so it is taken whether or not its
            // text ends up in the output.
            szBlock = this.removeBracketBlock();
            if ((szBlock != null) && (szBlock.length() > 0))
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                if (szBlock.length() > 0)
                {
                    String  szTmp;
                    if ((m_CurrentCollection != null) &&
                        (((szTmp = 
                           escapeHtml(m_CurrentCollection.getUserDefinedIndexLocation())) != null) &&
                         (szTmp.length() != 0)) ) 
                    {
                        return szTmp;
                    }
                    return szBlock; // the default is only used if no data is present
                }
            }
            // Reached when there is no block, or when the block is empty after the brackets are
            // stripped.
            String  szTmp;
            if ((m_CurrentCollection != null) &&
                (((szTmp = 
                   escapeHtml(m_CurrentCollection.getUserDefinedIndexLocation())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return "";
        }
        // $$IdxTrace[yes,no,def] picks one of three comma-separated texts using the collection's
        // index-trace tristate. With Y,N,D the commas are at I=1 and J=3, so YES gives
        // substring(0,1) Y, NO gives substring(2,3) N, and DEFAULT gives substring(4) D.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IDX_TRACE))  //$$IdxTrace
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0))
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                // Both commas are required, and the first must not be at position 0. Otherwise the
                // block is ignored and the fixed letters below are used.
                if ((szBlock.length() > 0) &&
                    (((I = szBlock.indexOf(',')) > 0) &&
                     ((J = szBlock.indexOf(',', I + 1)) > 0)) ) 
                {
                    if (m_CurrentCollection == null) 
                    { 
                        return ""; 
                    } 
                    else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_DEFAULT) 
                    { 
                        return szBlock.substring(J + 1); 
                    } 
                    else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_NO)
                    { 
                        return szBlock.substring(I +1, J);   
                    } 
                    else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_YES) 
                    { 
                        return szBlock.substring(0, I); 
                    }
                    // A tristate value other than the three constants renders nothing.
                    return "";
                }
            }
            // Without a usable block, y and n mark yes and no. Any other tristate value gives d.
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_YES)
            { 
                return "y"; 
            } 
            else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_NO) 
            { 
                return "n"; 
            } 
            return "d";
        }
        // Server-wide document character set from Config, escaped. It is empty when there is no
        // Config or no value.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DEF_DOC_CHAR_SET)) 
        { 
            String szTmp;
            if ((m_Config != null) &&
                (((szTmp = escapeHtml(m_Config.getDocumentCharSet())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // $$DocCharSet[default] follows the same default rule as $$IdxLoc. With neither block nor
        // data, it gives DEFAULT_SUBST_VAL.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DOC_CHAR_SET)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock != null) && (szBlock.length() > 0)) 
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                if (szBlock.length() > 0)
                {
                    String szTmp;
                    if ((m_CurrentCollection != null) &&
                        (((szTmp = escapeHtml(m_CurrentCollection.getDocumentCharSet())) != null) &&
                         (szTmp.length() != 0)) ) 
                    {
                        return szTmp;
                    }
                    return szBlock; // the default is only used if no data is present
                }
            }
            String szTmp;
            if ((m_CurrentCollection != null) &&
                (((szTmp = escapeHtml(m_CurrentCollection.getDocumentCharSet())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // Returns y, not checked, when the collection uses the Config character set. It returns
        // nothing when there is no collection or the collection has its own setting.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CHECKED_USE_DEF_CHAR_SET)) 
        { 
            if ((m_CurrentCollection != null) &&
                (m_CurrentCollection.useCfgDocumentCharSet()) ) 
            {
                return "y";
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // Server-wide maximum file size as Config formats it, escaped.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DEF_MAX_FILE_SIZE)) 
        { 
            String szTmp;
            if ((m_Config != null) &&
                (((szTmp = escapeHtml(m_Config.getMaxFileSizeString())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // $$MaxFileSize[default] uses the collection's size string, then the bracket text, then an
        // empty string.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$MAX_FILE_SIZE)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock != null) && (szBlock.length() > 0)) 
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                if (szBlock.length() > 0)
                {
                    String szTmp;
                    if ((m_CurrentCollection != null) &&
                        (((szTmp = escapeHtml(m_CurrentCollection.getMaxFileSizeString())) != null) &&
                         (szTmp.length() != 0)) )
                    {
                        return szTmp;
                    }
                    return szBlock;// the default is only used if no data is present
                }
            }
            String szTmp;
            if ((m_CurrentCollection != null) &&
                (((szTmp = escapeHtml(m_CurrentCollection.getMaxFileSizeString())) != null) &&
                 (szTmp.length() != 0)) )
            {
                return szTmp;
            }
            return "";
        }
        // Returns checked when the collection takes its maximum file size from Config. It returns
        // nothing when there is no collection.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CHECKED_USE_DEF_MAX_FILE_SIZE)) 
        { 
            if ((m_CurrentCollection != null) &&
                (m_CurrentCollection.useCfgMaxFileSize()) )
            {
                return "checked";
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // Server-wide maximum file time as Config formats it, escaped.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DEF_MAX_FILE_TIME)) 
        { 
            String szTmp;
            if ((m_Config != null) &&
                (((szTmp = escapeHtml(m_Config.getMaxFileTimeString())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // $$MaxFileTime[default] uses the collection's time string, then the bracket text, then an
        // empty string.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$MAX_FILE_TIME)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock != null) && (szBlock.length() > 0)) 
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                if (szBlock.length() > 0)
                {
                    String szTmp;
                    if ((m_CurrentCollection != null) &&
                        (((szTmp = escapeHtml(m_CurrentCollection.getMaxFileTimeString())) != null) &&
                         (szTmp.length() != 0)) )
                    {
                        return szTmp;
                    }
                    return szBlock;// the default is only used if no data is present
                }
            }
            String szTmp;
            if ((m_CurrentCollection != null) &&
                (((szTmp = escapeHtml(m_CurrentCollection.getMaxFileTimeString())) != null) &&
                 (szTmp.length() != 0)) )
            {
                return szTmp;
            }
            return "";
        }
        // Returns checked when the collection takes its maximum file time from Config. It returns
        // nothing when there is no collection.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CHECKED_USE_DEF_MAX_FILE_TIME)) 
        { 
            if ((m_CurrentCollection != null) &&
                (m_CurrentCollection.useCfgMaxFileTime()) )
            { 
                return "checked";
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // $$DefIdxTrace[on,off] picks between two texts using the Config's boolean. With Yes,No
        // the comma is at I=3, so true gives Yes and false gives substring(4), which is No.
        // Without a block the result is Y or N in capitals, unlike the lower-case letters of the
        // collection tristates.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DEF_IDX_TRACE)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0))
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                // Only the first comma counts. Any further commas stay inside the second text.
                I = szBlock.indexOf(',');
                if ((szBlock.length() > 0) &&
                    (I > 0) )
                {
                    if (m_Config == null)
                    {
                        return "";
                    }
                    else if (m_Config.getIndexTrace())
                    {
                        return szBlock.substring(0,I); 
                    }
                    else
                    {
                        return szBlock.substring(I+1); 
                    }
                }
            }
            if (m_Config == null) 
            { 
                return ""; 
            } 
            else if (m_Config.getIndexTrace()) 
            { 
                return "Y"; 
            } 
            else 
            { 
                return "N"; 
            }
        }
        // $$ReqExpUpd follows the $$IdxTrace rules for the collection's require-explicit-update
        // tristate, including the y, n and d fallback.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$REQ_EXP_UPD)) { //$$ReqExpUpd
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0))
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                if ((szBlock.length() > 0) &&
                    (((I = szBlock.indexOf(',')) > 0) &&
                     ((J = szBlock.indexOf(',',I+1)) > 0)) ) 
                {
                    if (m_CurrentCollection == null) 
                    { 
                        return ""; 
                    } 
                    else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_DEFAULT) 
                    { 
                        return szBlock.substring(J + 1); 
                    } 
                    else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_NO) 
                    { 
                        return szBlock.substring(I+1,J); 
                    } 
                    else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_YES) 
                    { 
                        return szBlock.substring(0,I); 
                    } 
                    return "";
                }
            }
            if (m_CurrentCollection == null)
            { 
                return ""; 
            } 
            else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_YES) 
            { 
                return "y"; 
            } 
            else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_NO) 
            { 
                return "n"; 
            } 
            return "d";
        }
        // $$CaseSensitive follows the $$IdxTrace rules for the collection's case-sensitive-path
        // tristate.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$CASE_SENSITIVE)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0))
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                if ((szBlock.length() > 0) &&
                    (((I = szBlock.indexOf(',')) > 0) &&
                     ((J = szBlock.indexOf(',',I+1)) > 0)) ) 
                {
                    if (m_CurrentCollection == null) 
                    { 
                        return ""; 
                    } else if (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_DEFAULT) 
                    { 
                        return szBlock.substring(J + 1); 
                    } else if (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_NO) 
                    { 
                        return szBlock.substring(I+1,J); 
                    } else if (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_YES) 
                    { 
                        return szBlock.substring(0,I); 
                    }
                    return "";
                }
            }
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            else if (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_YES) 
            { 
                return "y"; 
            } 
            else if (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_NO) 
            {  
                return "n"; 
            } 
            return "d";
        }
        // $$IndxDynURLs follows the $$IdxTrace rules for the collection's index-dynamic-URLs
        // tristate.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$INDEX_DYN_URLS)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0))
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
                if ((szBlock.length() > 0) &&
                    (((I = szBlock.indexOf(',')) > 0) &&
                     ((J = szBlock.indexOf(',',I+1)) > 0)) ) 
                {
                    if (m_CurrentCollection == null) 
                    { 
                        return ""; 
                    } 
                    else if (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_DEFAULT) 
                    { 
                        return szBlock.substring(J + 1); 
                    } 
                    else if (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_NO) 
                    { 
                        return szBlock.substring(I+1,J); 
                    } 
                    else if (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_YES) 
                    { 
                        return szBlock.substring(0,I); 
                    }
                    return "";
                }
            }
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            else if (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_YES) 
            { 
                return "y"; 
            } 
            else if (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_NO) 
            {  
                return "n"; 
            } 
            return "d";
        }
        // $$DefReqExpUpd follows the $$DefIdxTrace rules for the Config's require-explicit-update
        // boolean.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DEF_REQ_EXP_UPD)) 
        { 
            szBlock = this.removeBracketBlock(); 
            if ((szBlock.length() > 0)) 
            { 
                szBlock = TemplateParser.removeBrackets(szBlock); 
                I = szBlock.indexOf(','); 
                if ((szBlock.length() > 0) && (I > 0) ) 
                { 
                    if (m_Config == null) 
                    { 
                        return ""; 
                    } else if (m_Config.getRequireExplicitUpdate()) 
                    { 
                        return szBlock.substring(0,I); 
                    } 
                    else 
                    { 
                        return szBlock.substring(I+1); 
                    } 
                } 
            } 
            if (m_Config == null) 
            { 
                return ""; 
            } 
            else if (m_Config.getRequireExplicitUpdate()) 
            { 
                return "Y"; 
            } else { 
                return "N"; 
            } 
        }
        // $$DefCaseSensitive follows the $$DefIdxTrace rules for the Config's case-sensitive-path
        // boolean.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DEF_CASE_SENSITIVE)) 
        { 
            szBlock = this.removeBracketBlock(); 
            if ((szBlock.length() > 0)) { 
                szBlock = TemplateParser.removeBrackets(szBlock); 
                I = szBlock.indexOf(','); 
                if ((szBlock.length() > 0) && (I > 0) ) 
                { 
                    if (m_Config == null) 
                    { 
                        return "";
                    } 
                    else if (m_Config.getCaseSensitivePath()) 
                    { 
                        return szBlock.substring(0,I); 
                    } 
                    else 
                    { 
                        return szBlock.substring(I+1);
                    } 
                }
            } 
            if (m_Config == null) 
            { 
                return ""; 
            } 
            else if (m_Config.getCaseSensitivePath()) 
            {  
                return "Y"; 
            } 
            else 
            { 
                return "N"; 
            } 
        }
        // $$DefIndxDynURLs follows the $$DefIdxTrace rules for the Config's index-dynamic-URLs
        // boolean.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$DEF_INDX_DYN_URLS)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0))
            { 
                szBlock = TemplateParser.removeBrackets(szBlock); 
                I = szBlock.indexOf(','); 
                if ((szBlock.length() > 0) && (I > 0)) 
                {
                    if (m_Config == null) 
                    {
                        return "";
                    } 
                    else if (m_Config.getIndexDynamicUrls()) 
                    { 
                        return szBlock.substring(0,I);
                    } 
                    else 
                    { 
                        return szBlock.substring(I+1); 
                    } 
                }
            } 
            if (m_Config == null) 
            { 
                return ""; 
            } 
            else if (m_Config.getIndexDynamicUrls()) 
            { 
                return "Y"; 
            } 
            else 
            { 
                return "N"; 
            }
        }
        // $$Path[MAKEHREF] gives the current path, escaped. It is wrapped in a link only when the
        // block is MAKEHREF and the collection type is 2. For every other type the keyword is
        // ignored.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$PATH)) //$$Path
        { 
	  String szTmp;
	  // A missing collection counts as type 0, so its paths are never linked.
	  int collectionType = (m_CurrentCollection != null) ? m_CurrentCollection.getCollectionType() : 0;
	  int makehref = 0;
	  szBlock = this.removeBracketBlock();
	  if ((szBlock.length() > 0))
	    {
	      szBlock = TemplateParser.removeBrackets(szBlock);
	      // links are only made for web collections (type 2)
	      if (collectionType == 2 &&
		  szBlock.equalsIgnoreCase(MAKEHREF)) {
		makehref = 1;
	      }
	    }
            // With no current PathInfo, or a null or empty path, the result is DEFAULT_SUBST_VAL.
            if ((m_CurrentPathInfo != null) &&
                (((szTmp = 
                   escapeHtml(m_CurrentPathInfo.getPath())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
	      if (makehref == 1)
                  return makeHref(szTmp);
	      else
                  return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // Escaped extension list of the current path, or DEFAULT_SUBST_VAL when there is no path
        // or no extensions.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$PATH_EXTENSIONS))  //$$PathExtensions
        { 
            String szTmp;
            if ((m_CurrentPathInfo != null) &&
                (((szTmp = 
                   escapeHtml(m_CurrentPathInfo.getExtensions())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // Escaped URL alias of the current path. It is empty when there is none.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$PATH_URL_ALIAS)) //$$PathUrlAlias
        { 
            String szTmp;
            if ((m_CurrentPathInfo != null) &&
                (((szTmp = 
                   escapeHtml(m_CurrentPathInfo.getUrlAlias())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$PATH_URL_ALIAS)) //$$PathUrlAlias 
        { 
            String szTmp;
            if ((m_CurrentPathInfo != null) &&
                (((szTmp = 
                   escapeHtml(m_CurrentPathInfo.getUrlAlias())) != null) &&
                 (szTmp.length() != 0)) ) 
            {
                return szTmp;
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // Gives the current exclude path with a trailing space, so that entries from consecutive
        // exclude-loop passes are separated in the output.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$PATH_EXCLUDE_PATHS))
        {//$$PathExcludePaths
            if ((m_CurrentExcludePath != null) &&
                (m_CurrentExcludePath.length() != 0)) 
            {
                return (escapeHtml(m_CurrentExcludePath) + " ");
            }
            return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
        }
        // The file type is checked for a missing collection and for types 0 and 1. Any other type
        // leaves it unchecked.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CHECKED_FILE)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return "checked"; 
            } else 
            { 
                int collectionType = m_CurrentCollection.getCollectionType();
	        // unknown (0) and file (1) collections both count as file
	        if(collectionType != 0 && collectionType != 1) {
	          return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
                } else {  
                    return "checked"; 
                } 
            } 
        }
        // Only type 2 counts as web. A missing collection leaves it unchecked.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CHECKED_WEB)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return "";  
            } else 
            { 
                int collectionType = m_CurrentCollection.getCollectionType();
	        if(collectionType != 2) {
	          return ShowCollectionAsHTML.DEFAULT_SUBST_VAL;
                } else {  
                    return "checked"; 
                } 
            } 
        }
        // $$ColType[web,file] gives the first text for a loaded collection whose type is neither 0
        // nor 1, and the second text otherwise, including when no collection is loaded. For
        // example, Web,File gives Web for type 2 and File for type 1.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$COL_TYPE)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0) &&
                (((szBlock = 
                   TemplateParser.removeBrackets(szBlock)).length() > 0) &&
                 ((I = szBlock.indexOf(',')) > 0)) ) 
            {
                if ((m_CurrentCollection != null) &&
                    ((m_CurrentCollection.getCollectionType() != 0) &&
                     (m_CurrentCollection.getCollectionType() != 1)) )
                {
                    return szBlock.substring(0,I);
                }
                return szBlock.substring(I+1);
            }      
            // No block, an empty block, or a block without a comma after its first character gives
            // ?.
            return "?";
        }
        // In each radio triple, only the variable that matches the tristate returns checked. With
        // no collection, only the Def variable of the triple does.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_TRACE_YES)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_YES) ? "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_TRACE_NO)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_NO) ? "checked" : "";  
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_TRACE_DEF)) 
        { 
            if (m_CurrentCollection == null) { 
                return "checked"; 
            } 
            return (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_DEFAULT) ? "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_REQ_EXP_UPD_YES)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_YES) ?
	      "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_REQ_EXP_UPD_NO)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_NO) ?
	      "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_REQ_EXP_UPD_DEF)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return "checked"; 
            } 
            return (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_DEFAULT) ? 
	      "checked" : ""; 
        }
        // getIncludeOrExclude uses 1 for include and 0 for exclude. Any other value checks neither
        // button.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CHECKED_INCLUDE)) 
        { 
            if (m_CurrentPathInfo == null) 
            { 
                return ""; 
            } 
            return (m_CurrentPathInfo.getIncludeOrExclude() == 1) ? "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CHECKED_EXCLUDE)) 
        { 
            if (m_CurrentPathInfo == null) 
            { 
                return ""; 
            } 
            return (m_CurrentPathInfo.getIncludeOrExclude() == 0) ? "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CASE_SENSITIVE_YES)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_YES) ? 
	      "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CASE_SENSITIVE_NO)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_NO) ? 
	      "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_CASE_SENSITIVE_DEF)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return "checked"; 
            } 
            return (m_CurrentCollection.getCaseSensitivePath() == Collection.TRISTATE_DEFAULT) ? 
	      "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_INDX_DYN_URLS_YES)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_YES) ? 
	      "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_INDX_DYN_URLS_NO)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return ""; 
            } 
            return (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_NO) ? 
	      "checked" : ""; 
        }
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$IS_INDX_DYN_URLS_DEF)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                return "checked"; 
            } 
            return (m_CurrentCollection.getIndexDynamicURLs() == Collection.TRISTATE_DEFAULT) ?
	      "checked" :""; 
        }
        // $$PathExtIncludeOrExclude[inc,exc] gives the second text only when the current path
        // excludes (value 0). Any other value, and no current path at all, gives the first text.
        // For example, Include,Exclude gives Exclude for 0.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$PATH_EXT_INC_OR_EXC)) 
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0) &&
                (((szBlock = 
                   TemplateParser.removeBrackets(szBlock)).length() > 0) &&
                 ((I = szBlock.indexOf(',')) > 0)) ) 
            {
                if ((m_CurrentPathInfo != null) &&
                    (m_CurrentPathInfo.getIncludeOrExclude() == 0) )
                {
                    return szBlock.substring(I + 1);
                }
                return szBlock.substring(0,I);
            }
            return "?";
        }
        // $$CrawlStartUrl[default,MAKEHREF] gives the current start URL, escaped and followed by a
        // space, or as a link. With no current URL it returns the default text.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$CRAWL_START_URL))
        { 
	  // optional ",MAKEHREF" suffix in the block turns the url into a link
	  boolean bMakeHRef = false;
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0))
            {
                szBlock = TemplateParser.removeBrackets(szBlock);
		// The block is split at the first comma. For example, none,MAKEHREF gives the default none
		// and turns linking on. A block with no comma, such as MAKEHREF alone, is treated entirely
		// as default text, and no link is made.
		if ((I = szBlock.indexOf(',')) > 0)
		{
		    // Any text after the comma other than MAKEHREF, in any case, leaves linking off.
		    bMakeHRef = szBlock.substring(I + 1).equalsIgnoreCase(MAKEHREF);
		    szBlock = szBlock.substring(0, I);
		}
            }
            // No current URL, as with an empty start-URL list, shows the default. The default has
            // no trailing space.
            if (m_CurrentStartUrl == null)
            {
                if (szBlock.length() > 0) 
                {
                    return szBlock;
                }
                return "";
            }
            if (bMakeHRef) 
            { 
                return makeHref(escapeHtml(m_CurrentStartUrl));
            }
            return (escapeHtml(m_CurrentStartUrl) + " ");
        }
        // $$ReqFieldsError[text] outputs the bracket text only when the page was built with a
        // nonzero error condition. Otherwise it outputs nothing.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$REQUIRED_FIELDS_ERROR))
        { 
            szBlock = this.removeBracketBlock();
            if ((szBlock.length() > 0) &&
                (szBlock = TemplateParser.removeBrackets(szBlock)).length() > 0)
            {
                if (m_ErrorCond != 0)
                {
                    return szBlock;
                }
            }
            return "";
        }
        // Escaped locale code. A null or empty locale gives en.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$LOCALE)) 
        { 
            if ((m_LocaleString != null) &&
                (m_LocaleString.length() != 0) )
            {
                return escapeHtml(m_LocaleString);
            }
            return "en"; //safe default
        }

        // Any remaining name that begins with $$Nth becomes its suffix plus the path number. For
        // example, $$NthDeletePath in the second path pass gives DeletePath1, so each pass yields
        // a different name. The substring call assumes the name is at least as long as $$Nth,
        // which is five characters.
        if (p_Variable.substring(0, ShowCollectionAsHTML.$$NTH_PREFIX.length()).equalsIgnoreCase(ShowCollectionAsHTML.$$NTH_PREFIX)) 
        { 
            return 
	      p_Variable.substring(ShowCollectionAsHTML.$$NTH_PREFIX.length()) + 
	      m_CurPathInfoNum;
        }

        // Starts or continues the path loop. On the first visit of a pass it fetches the path
        // enumeration, sets the counter to zero and sets a mark. Every visit then loads the next
        // PathInfo, or null when none is left, so an empty list still renders the section once
        // with empty path values.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$BEGIN_PATH_LIST)) 
        {
            // With no collection there is nothing to repeat. The null enumeration makes
            // $$EndPathList only clear the mark.
            if (m_CurrentCollection == null) 
            {
                m_PathInfoEnum = null; 
                return "";
            }
            if (m_IsFirstPath) 
            {
                m_PathInfoEnum = m_CurrentCollection.pathInfoElements(); 
                m_IsFirstPath = false;
                m_CurPathInfoNum = 0;
                // The mark is the point that $$EndPathList rewinds to through reset() for the next
                // path.
                super.markPrevious(4096); 
            }
            if (m_PathInfoEnum != null) 
            {
                if (m_PathInfoEnum.hasMoreElements()) 
                { 
                    m_CurrentPathInfo = (PathInfo)m_PathInfoEnum.nextElement(); 
                } else 
                {
                    m_CurrentPathInfo = null; 
                }
            }
            return "";
        }
        // Repeats the section while paths remain: reset() goes back to the mark and the counter
        // advances. When the enumeration is exhausted, m_IsFirstPath is set so that a later
        // $$BeginPathList starts a new pass, and the mark is cleared.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$END_PATH_LIST)) 
        { 
            if (m_PathInfoEnum != null) 
            { 
                if (m_PathInfoEnum.hasMoreElements()) 
                { 
                    try 
                    {  
                        super.reset(); 
                    } 
                    catch (Exception e) {}
                    // Incremented only on a repeat. With three paths the $$Nth numbers run 0, 1,
                    // 2, and the counter stays at 2 after the loop.
                    m_CurPathInfoNum++;
                }
                else 
                { 
                    m_IsFirstPath = true; 
                    try 
                    {  
                        super.clearMark(); 
                    } catch (Exception e) {} 
                }
            }
            else 
            { 
                try 
                {  
                    super.clearMark(); 
                } catch (Exception e) {} 
            }
            return "";
        }
        // Starts or continues the crawl-list loop in the same way as the path loop, but keeps no
        // counter. An empty start-URL list renders the section once with no current URL.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$BEGIN_CRAWL_LIST)) 
        { 
            if (m_CurrentCollection == null) 
            { 
                m_StartUrlEnum = null; 
                return "";
            }
            if (m_IsFirstUrl) 
            { 
                m_StartUrlEnum = m_CurrentCollection.startUrlElements(); 
                m_IsFirstUrl = false;
                super.markPrevious(4096); 
            }
            if (m_StartUrlEnum != null) 
            { 
                if (m_StartUrlEnum.hasMoreElements()) 
                { 
                    m_CurrentStartUrl = (String)m_StartUrlEnum.nextElement(); 
                } 
                else 
                { 
                    m_CurrentStartUrl = null; 
                }
            }
            return "";
        }
        // Repeats the crawl section with reset() while URLs remain. Otherwise it marks the next
        // Begin as a new pass and clears the mark.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$END_CRAWL_LIST)) 
        { 
            if (m_StartUrlEnum != null) 
            { 
                if (m_StartUrlEnum.hasMoreElements()) 
                { 
                    try 
                    {  
                        super.reset(); 
                    } catch (Exception e) {} 
                } 
                else 
                { 
                    m_IsFirstUrl = true; 
                    try 
                    {  
                        super.clearMark(); 
                    } catch (Exception e) {} 
                }
            } 
            else 
            { 
                try 
                {  
                    super.clearMark(); 
                } catch (Exception e) {} 
            }
            return "";
        }
        // Inner loop over the exclude paths of the current PathInfo, nested inside the path loop.
        // With no current path the enumeration is dropped and nothing new is loaded.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$BEGIN_EXCLUDE_PATHS)) {
            if (m_CurrentPathInfo == null) 
            { 
                m_ExcludePathEnum = null; 
                return "";
            }
            // $$EndExcludePaths sets this flag back to true when a pass finishes, so each path's
            // pass fetches that path's own exclude list.
            if (m_IsFirstExcludePath) 
            { 
                m_ExcludePathEnum = m_CurrentPathInfo.excludePathElements(); 
                m_IsFirstExcludePath = false;
                // This mark is pushed above the outer path-list mark while the inner loop runs.
                // $$EndExcludePaths then pops it, so the path loop can still rewind.
                super.markPrevious(4096); 
            }
            if (m_ExcludePathEnum != null) 
            { 
                if (m_ExcludePathEnum.hasMoreElements()) 
                { 
                    m_CurrentExcludePath = (String)m_ExcludePathEnum.nextElement(); 
                } 
                else 
                { 
                    m_CurrentExcludePath = null; 
                }
            } 
            else 
            { 
                // With no enumeration, no exclude path is current, so $$PathExcludePaths renders
                // empty.
                m_CurrentExcludePath = null; 
            }
            return "";	
        }
        // Repeats the exclude section while entries remain. Unlike the other loops, a finished
        // pass also drops the enumeration, so the next path's $$BeginExcludePaths must fetch a new
        // one.
        if (p_Variable.equalsIgnoreCase(ShowCollectionAsHTML.$$END_EXCLUDE_PATHS)) { //$$EndExcludePaths
            if (m_ExcludePathEnum != null) 
            { 
                if (m_ExcludePathEnum.hasMoreElements()) 
                { 
                    try 
                    {  
                        super.reset(); 
                    } 
                    catch (Exception e) {}
                } 
                else 
                { 
                    m_IsFirstExcludePath = true; 
                    m_ExcludePathEnum = null;
                    try 
                    {  
                        super.clearMark(); 
                    } catch (Exception e) {} 
                }
            } 
            else 
            { 
                m_IsFirstExcludePath = true; 
                m_ExcludePathEnum = null;
                try 
                {  
                    super.clearMark(); 
                } catch (Exception e) {} 
            }
            return "";
        }
        return "";
    }

    /**
     * Template text outside variables is passed through unchanged.
     */
    protected String HandleText(String p_Text)
    {
        return p_Text;
    }

    /**
     * Clears the current path, start URL and exclude path, then runs the parse inherited from
     * TemplateRenderer, which drives all the callbacks above.
     */
    public void RenderAsHTML() throws IOException, NullPointerException
    {
        m_CurrentStartUrl = null;
        m_CurrentPathInfo = null;
        m_CurrentExcludePath = null;
        super.parse();
    }

    /**
     * Resets the current items, the enumerations and the locale to their starting values. The
     * Config, the collection, the requested name, the error condition, the loop flags and the path
     * counter are not touched here.
     */
    private void initializeVars() 
    {
        m_CurrentPathInfo = null;
        m_CurrentStartUrl = null;
        m_CurrentExcludePath = null;
        m_CollectionEnum = null;
        m_PathInfoEnum = null;
        m_StartUrlEnum = null;
        m_ExcludePathEnum = null;
        m_bColsEnumerating = false;
        m_LocaleString = "en";
    }

    /**
     * Escapes the five HTML-significant characters so collection data is placed literally into
     * text and quoted attributes, e.g. a<b becomes a&lt;b. A null input gives null, which callers
     * treat as absent.
     */
    private static String escapeHtml(String p_str)
    {
        if (p_str == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(p_str.length());
        for (int i = 0; i < p_str.length(); i++)
        {
            char c = p_str.charAt(i);
            switch (c)
            {
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '&':  sb.append("&amp;");  break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&#39;");  break;
                default:   sb.append(c);        break;
            }
        }
        return sb.toString();
    }

    /**
     * Expects an already escaped string. The single quotes around the href depend on escapeHtml
     * having turned ' into &#39;.
     */
    private String makeHref(String p_str)
    {
            // For example, a path a&b, already escaped to a&amp;b, becomes both the href and the
            // link text, followed by a space.
            return "<a href='" + p_str + "' target=_blank>" + p_str + "</a> "; 
    }   

    /**
     * Stores the Config. It must run before setRequestedCollection(String), which searches it.
     */
    private void setConfig(Config p_Config) throws NullPointerException
    {
        m_Config = p_Config;
    }

    /**
     * Uses the given collection directly and copies its name into m_RequestedCollName. A null
     * collection clears m_CurrentCollection and leaves the requested name unchanged.
     */
    private void setRequestedCollection(Collection p_Collection)
    {
        m_CurrentCollection = p_Collection;
        if (m_CurrentCollection != null) 
        {
            m_RequestedCollName = m_CurrentCollection.getName();
        }
    }

    /**
     * Looks up a collection by name among the Config's collections, matching case-insensitively
     * and stopping at the first match. A null or blank name returns at once and leaves the fields
     * unchanged. Without a Config, only the name is recorded.
     */
    private void setRequestedCollection(String p_szCollName) throws NullPointerException
    {
        boolean bColFound = false;
        if ((p_szCollName == null) || (p_szCollName.trim().length() == 0)) 
        {
            return;
        }
        // The untrimmed name is stored, and $$CollectionName trims it when it is shown.
        m_RequestedCollName = p_szCollName;
        if (m_Config != null) 
        {
            m_CollectionEnum = m_Config.collectionElements();
            if (m_CollectionEnum != null)
            {
                while (m_CollectionEnum.hasMoreElements() && !bColFound) 
                {
                    try 
                    {
                        // A NoSuchElementException is treated as an empty slot, and the search
                        // continues while hasMoreElements is true.
                        m_CurrentCollection = (Collection)m_CollectionEnum.nextElement();
                    } catch (NoSuchElementException e) 
                    {
                        m_CurrentCollection = null;
                    }
                    // The null test keeps an empty slot from being compared, and equalsIgnoreCase
                    // matches Docs against docs.
                    if ((m_CurrentCollection != null) &&
                        (m_RequestedCollName.equalsIgnoreCase(m_CurrentCollection.getName())) ) 
                    { 
                        bColFound = true; 
                    }
                }
            }
        }
    }
}
