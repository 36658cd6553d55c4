/*
 * Renders an admin page that shows the search configuration by filling in an HTML template. The
 * TemplateRenderer superclass parses the template and calls back into the Handle methods here, and
 * HandleTemplateVariable swaps each `$$` variable for a value from the global Config or from the
 * current collection, path entry, start URL or exclude path. Repeated sections are built as loops.
 * A begin marker takes the next item from an Enumeration and, on the first pass, calls
 * markPrevious. The matching end marker calls reset while items remain, and otherwise calls
 * clearMark and clears the loop state. The body section loops once per collection, and path, crawl
 * and exclude lists nest inside it, so these cursor fields are shared state that depends on
 * callback order.
 */
package com.novell.search.Admin;

import com.novell.search.Common.URLEncoder;
import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * ShowConfig html template rendering
 */
public class ShowConfigAsHTML extends TemplateRenderer {
    private final static boolean m_DEBUG = false;

    /**
     * Read only in initializeVars, where it picks the DNS resolver file name; null selects the
     * default name.
     */
    private AdminServletProperties m_AdminServletProps = null;
    private Config m_Config = null;
    /**
     * The collection that every per-collection variable reads. HandleBodyOn advances it, and it is
     * null before the body starts or once the collections run out, in which case those variables
     * render their defaults.
     */
    private Collection m_CurrentCollection = null;
    /**
     * Cursors for the nested lists. Each is set by its begin marker and cleared when its list
     * ends, so a variable used outside its list sees null and renders the default.
     */
    private PathInfo m_CurrentPathInfo = null;
    private String m_CurrentStartUrl = null;
    private String m_CurrentExcludePath = null;
    /**
     * Created lazily on the first HandleBodyOn and never recreated, so one render walks the
     * collections once.
     */
    private Enumeration m_CollectionEnum = null;
    /**
     * Iterators for the nested lists. Each is fetched from the current collection or path entry
     * when its list is first entered.
     */
    private Enumeration m_PathInfoEnum = null;
    private Enumeration m_StartUrlEnum = null;
    private Enumeration m_ExcludePathEnum = null;
    /**
     * True until a list has been entered for the current parent item. They stop the begin marker
     * from fetching a new enumeration and setting a new mark on every loop pass, and end markers
     * set them back to true so the next collection or path entry starts its list afresh.
     */
    private boolean m_IsFirstPath = true;
    private boolean m_IsFirstUrl = true;
    private boolean m_IsFirstExcludePath = true;
    /**
     * Becomes true on the first body entry so the collection enumeration is fetched only once.
     */
    private boolean m_bColsEnumerating = false;
    private int m_NumExtraResetsAtEndCollection = 0;
    private int m_NumExtraResetsAtEndPathInfo = 0;
    /**
     * Used by $$Locale; initializeVars resets it and the constructor then overwrites it with the
     * caller's value.
     */
    private String m_LocaleString = "en";

    /**
     * Path of the resolver file that needsDNSConfig checks for. Being static, it is shared by
     * every instance and holds whatever value the most recently constructed instance set.
     */
    static private String RESOLV_CONF_NAME = AdminServletProperties.DEFAULT_DNSResolve_Filename;

    /**
     * Output for a variable whose source object or value is null or empty.
     */
    private final static String DEFAULT_SUBST_VAL = "";

    // DEFINE TEMPLATE VARIABLES HERE, TO MAKE LATTER CODE LOOK BETTER

    private final static String $$SERVER_IS_ON_OFF = "$$ServerIsOnOff";
    /**
     * Variables that read the global Config defaults rather than the current collection.
     */
    private final static String $$DEF_COL_TYPE = "$$DefColType";
    private final static String $$DEF_IDX_TRACE = "$$DefIdxTrace";
    private final static String $$DEF_REQ_EXP_UPD = "$$DefReqExpUpd";
    private final static String $$DEF_IS_CHECKED_FILE = "$$DefIsCheckedFile";
    private final static String $$DEF_IS_CHECKED_WEB = "$$DefIsCheckedWeb";
    private final static String $$IS_CHECKED_USE_DEF_CHAR_SET = "$$IsCheckedUseDefCharSet";
    private final static String $$DEF_DOC_CHAR_SET = "$$DefDocCharSet";

    /**
     * Variables that read the current collection, path entry, start URL or exclude path. The
     * Begin/End pairs drive the nested loops.
     */
    private final static String $$COLLECTION_NAME = "$$CollectionName";
    private final static String $$COLLECTION_NAME_ESCAPED = "$$CollectionNameEscaped";
    private final static String $$BEGIN_PATH_LIST = "$$BeginPathList";
    private final static String $$PATH = "$$Path";
    private final static String $$BEGIN_EXCLUDE_PATHS = "$$BeginExcludePaths";
    private final static String $$PATH_EXCLUDE_PATHS = "$$PathExcludePaths";
    private final static String $$END_EXCLUDE_PATHS = "$$EndExcludePaths";
    private final static String $$PATH_EXTENSIONS = "$$PathExtensions";
    private final static String $$PATH_URL_ALIAS = "$$PathUrlAlias";
    private final static String $$PATH_EXT_INC_OR_EXC = "$$PathExtIncludeOrExclude";
    private final static String $$END_PATH_LIST = "$$EndPathList";

    private final static String $$COL_DESC = "$$ColDesc";
    private final static String $$COL_TYPE = "$$ColType";
    private final static String $$IDX_LOC = "$$IdxLoc";
    private final static String $$IDX_TRACE = "$$IdxTrace";
    private final static String $$REQ_EXP_UPD = "$$ReqExpUpd";
    private final static String $$BEGIN_CRAWL_LIST = "$$BeginCrawlList";
    private final static String $$CRAWL_START_URL = "$$CrawlStartUrl";
    private final static String $$END_CRAWL_LIST = "$$EndCrawlList";
    private final static String $$DOC_CHAR_SET = "$$DocCharSet";

    /**
     * $$DNSNotCfgWarning prints its bracketed text only when needsDNSConfig is true; $$IdxStatus
     * chooses one of three bracketed choices.
     */
    private final static String $$DNS_NOT_CFG_WARNING = "$$DNSNotCfgWarning";
    private final static String $$IDX_STATUS = "$$IdxStatus";
    private final static String $$LOCALE = "$$Locale";


    /**
     * Contructor. passed in a reader, which should have the ShowConfig.htm page.
     */
    public ShowConfigAsHTML(WebSearchServletRequest request, AdminServletProperties adminsvrprops, Config config, TemplateParser parser, Writer writer, String localeString)
            throws FileNotFoundException, IOException, NullPointerException {

        // The superclass gets the request, parser and writer before any state here is set.
        super(request, parser, writer);
        // Must run before initializeVars, which reads m_AdminServletProps to choose
        // RESOLV_CONF_NAME.
        setAdminServletProps(adminsvrprops);
        setConfig(config);
        initializeVars();
        // Assigned after initializeVars because that method resets the locale to "en".
        this.m_LocaleString = localeString;
    }


    // override this routine
    protected String HandleBeginParse() {
        // No text is added at the start of parsing.
        return "";
    }


    // override this routine
    protected String HandleBodyOff() {
        // if there's another collection, loop back over the body
        if (m_CollectionEnum != null && m_CollectionEnum.hasMoreElements()) {
            // Another collection remains, so the body is processed again and HandleBodyOn takes
            // the next one. Any exception from reset is swallowed, and rendering carries on from
            // wherever the parser stands.
            try {
                super.reset();
            } catch (Exception e) {
            }
        }
        // else they are finished with collections so need to do a 'clearMark()'
        else {
            // Exceptions from clearMark are ignored as well, so the page output is never cut short
            // here.
            try {
                super.clearMark();
            } catch (Exception e) {
            }
        }
        return "";		// which means output nothing
    }


    protected String HandleBodyOn() {
        // The first body entry fetches the collection enumeration; a null Config leaves it null
        // and m_CurrentCollection stays null.
        if (!m_bColsEnumerating) {
            m_bColsEnumerating = true;
            if (m_Config != null) {
                m_CollectionEnum = m_Config.collectionElements();
            }
        }

        if (m_CollectionEnum != null) {
            // The body end only loops while hasMoreElements is true, so this normally succeeds. If
            // the enumeration is already exhausted, the catch sets the current collection to null
            // and the collection variables fall back to defaults.
            try {
                m_CurrentCollection = (Collection) m_CollectionEnum.nextElement();
            } catch (NoSuchElementException e) {
                m_CurrentCollection = null;
            }
        }

        //RETURN NOTHING, SO WE DO PROPER LOOPING BELOW
        return "";		// which means output nothing
    }


    protected String HandleConditionalTextOff() {
        return "";
    }


    protected String HandleConditionalTextOn() {
        return "";
    }


    protected String HandleEndParse() {
        return "";
    }


    protected String HandleError(int errCode) {
        // The error code is written into the page as text instead of being thrown, so the render
        // still finishes.
        return "\n\nAn error occured: " + errCode;
    }


    protected String HandleFooterOff() {
        return "";
    }


    protected String HandleFooterOn() {
        return "";
    }


    protected String HandleHeaderOff() {
        return "";
    }


    protected String HandleHeaderOn() {
        return "";
    }


    /**
     * Returns the replacement text for one template variable, matched without regard to case. Many
     * variables first call removeBracketBlock to take a bracketed argument that follows the
     * variable in the template. When that argument holds comma-separated choices, the current
     * setting picks one of them, and with no usable argument a built-in default is returned. Loop
     * markers return "" and only move the cursor fields. An unknown name also gives "".
     */
    protected String HandleTemplateVariable(String varName) {

        int sepStart = -1;
        String str = null;
        String str1 = null;
        String str2 = null;
        String str3 = null;
        int num = -1;
        // A null name produces no output rather than failing on equalsIgnoreCase.
        if (varName == null) {
            return "";
        }

        // collection types: 1 = file, 2 = web
        if (varName.equalsIgnoreCase($$DEF_COL_TYPE)) {
            // The bracket block holds "webText,fileText". For example "[Web,File]" is stripped to
            // "Web,File", so sepStart is 3; collection type 0 or 1, or a null Config, returns
            // substring(4) = "File", and any other type returns "Web".
            str = super.removeBracketBlock();
            if ((str != null) && (str.length() > 0)) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    // A comma at index 0, or no comma at all, fails this test and the fixed words
                    // below are used instead.
                    if (sepStart > 0) {
                        if ((m_Config == null) ||
                                (m_Config.getCollectionType() == 0) ||
                                (m_Config.getCollectionType() == 1)) {
                            return str.substring(sepStart + 1);
                        } else {
                            return str.substring(0, sepStart);
                        }
                    }
                }
            }
            // Fallback with no usable bracket block: types 0 and 1 both count as file collections.
            if ((m_Config == null) ||
                    (m_Config.getCollectionType() == 0) ||
                    (m_Config.getCollectionType() == 1)) {
                return "File";
            } else {
                return "Web";
            }
        } else if (varName.equalsIgnoreCase($$DEF_IS_CHECKED_FILE)) {
            // Gives the HTML attribute value "checked" for the file choice when the default type
            // is 0 or 1 or there is no Config; the web choice below is checked only for type 2.
            if ((m_Config == null) ||
                    (m_Config.getCollectionType() == 0)) {
                return "checked";
            } else if (m_Config.getCollectionType() == 1) {
                return "checked";
            } else {
                return "";
            }
        } else if (varName.equalsIgnoreCase($$DEF_IS_CHECKED_WEB)) {
            if ((m_Config == null) ||
                    (m_Config.getCollectionType() == 0)) {
                return "";
            } else if (m_Config.getCollectionType() == 2) {
                return "checked";
            } else {
                return "";
            }
        } else if (varName.equalsIgnoreCase($$DEF_IDX_TRACE)) {
            // Two choices, "trueText,falseText". With "[Yes,No]", sepStart is 2, so a false index
            // trace returns substring(3) = "No" and true returns "Yes"; a null Config returns ""
            // even when the block is valid.
            str = super.removeBracketBlock();
            if ((str != null) && (str.length() > 0)) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    if (sepStart > 0) {
                        if (m_Config == null) {
                            return "";
                        } else if (m_Config.getIndexTrace() == false) {
                            return str.substring(sepStart + 1); // NOTE THE + 1
                        } else {
                            return str.substring(0, sepStart);
                        }
                    }
                }
            }
            if (m_Config == null) {
                return "";
            } else if (m_Config.getIndexTrace()) {
                return "Y";
            } else {
                return "N";
            }
        } else if (varName.equalsIgnoreCase($$DEF_REQ_EXP_UPD)) {
            // Same two-choice scheme as $$DefIdxTrace, driven by the Config's
            // require-explicit-update flag.
            str = super.removeBracketBlock();
            if ((str != null) && (str.length() > 0)) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    if (sepStart > 0) {
                        if (m_Config == null) {
                            return "";
                        } else if (m_Config.getRequireExplicitUpdate() == false) {
                            return str.substring(sepStart + 1); // NOTE THE + 1
                        } else {
                            return str.substring(0, sepStart);
                        }
                    }
                }
            }
            if (m_Config == null) {
                return "";
            } else if (m_Config.getRequireExplicitUpdate()) {
                return "Y";
            } else {
                return "N";
            }
        } else if (varName.equalsIgnoreCase($$DEF_DOC_CHAR_SET)) {
            String docCharSet = null;

            // The assignment inside the condition fetches the charset once; a null or empty value
            // renders "".
            if ((m_Config == null) ||
                    ((docCharSet = m_Config.getDocumentCharSet()) == null) ||
                    (docCharSet.length() == 0)) {
                return "";
            } else {
                return docCharSet;
            }
        } else if (varName.equalsIgnoreCase($$COLLECTION_NAME)) {
            String colName = null;

            // Reads the current collection set by HandleBodyOn, so it gives "" outside the body
            // loop.
            if ((m_CurrentCollection == null) ||
                    ((colName = m_CurrentCollection.getName()) == null) ||
                    (colName.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                return colName;
            }
        }
        // URL-encodes the collection name for use in links
        else if (varName.equalsIgnoreCase($$COLLECTION_NAME_ESCAPED)) {
            String colName = null;

            if ((m_CurrentCollection == null) ||
                    ((colName = m_CurrentCollection.getName()) == null) ||
                    (colName.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                // Encodes with the admin servlet's output encoding so the link matches the page's
                // byte encoding.
                return URLEncoder.encode(colName,AdminServlet.OUT_STREAM_ENCODING);
            }
        } else if (varName.equalsIgnoreCase($$COL_TYPE)) {
            // The same "webText,fileText" choice as $$DefColType, but taken from the current
            // collection's type.
            str = super.removeBracketBlock();
            if ((str != null) && (str.length() > 0)) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    if (sepStart > 0) {
                        if ((m_CurrentCollection == null) ||
                                (m_CurrentCollection.getCollectionType() == 0) ||
                                (m_CurrentCollection.getCollectionType() == 1)) {
                            return str.substring(sepStart + 1);
                        } else {
                            return str.substring(0, sepStart);
                        }
                    }
                }
            }
            if ((m_CurrentCollection == null) ||
                    (m_CurrentCollection.getCollectionType() == 0) ||
                    (m_CurrentCollection.getCollectionType() == 1)) {
                return "File";
            } else {
                return "Web";
            }
        } else if (varName.equalsIgnoreCase($$COL_DESC)) {
            String desc = null;

            // An empty description renders as DEFAULT_SUBST_VAL, the same as a missing collection.
            if ((m_CurrentCollection == null) ||
                    ((desc = m_CurrentCollection.getDescription()) == null) ||
                    (desc.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                return desc;
            }
        } else if (varName.equalsIgnoreCase($$IDX_LOC)) {
            // The bracket content is a default shown when the collection has no user-defined index
            // location; a user-defined value wins over it.
            str = super.removeBracketBlock();
            if ((str != null) && (str.length() > 0)) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    if ((m_CurrentCollection == null) ||
                            ((str1 = m_CurrentCollection.getUserDefinedIndexLocation()) == null) ||
                            (str1.length() == 0)) {
                        return str;
                    } else {
                        return str1;
                    }
                }
            }

            // Without a bracket block, a missing location renders as "".
            if ((m_CurrentCollection == null) ||
                    ((str1 = m_CurrentCollection.getUserDefinedIndexLocation()) == null) ||
                    (str1.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                return str1;
            }
        } else if (varName.equalsIgnoreCase($$DOC_CHAR_SET)) {
            // As with $$IdxLoc, a non-empty collection charset wins over the bracketed default
            // text.
            str = super.removeBracketBlock();
            if ((str != null) && (str.length() > 0)) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    if ((m_CurrentCollection == null) ||
                            ((str1 = m_CurrentCollection.getDocumentCharSet()) == null) ||
                            (str1.length() == 0)) {
                        return str;
                    } else {
                        return str1;
                    }
                }
            }

            if ((m_CurrentCollection == null) ||
                    ((str1 = m_CurrentCollection.getDocumentCharSet()) == null) ||
                    (str1.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                return str1;
            }
        } else if (varName.equalsIgnoreCase($$IS_CHECKED_USE_DEF_CHAR_SET)) {
            // Marks the use-config-charset checkbox when the collection says to use the Config's
            // document charset.
            if ((m_CurrentCollection == null) || !m_CurrentCollection.useCfgDocumentCharSet()) {
                return "";
            } else {
                return "checked";
            }
        } else if (varName.equalsIgnoreCase($$IDX_TRACE)) {
            // index trace: 0 = use definition setting, 1 = yes, 2 = no
            str = super.removeBracketBlock();
            // The tristate choices are ordered "yesText,noText,defaultText".
            if (str.length() > 0) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    if (sepStart > 0) {
                        // num holds the second comma's index. With "[Yes,No,Def]", sepStart is 3
                        // and num is 6: TRISTATE_DEFAULT gives substring(7) = "Def", TRISTATE_NO
                        // gives substring(4,6) = "No", and TRISTATE_YES gives "Yes". Fewer than
                        // two commas falls through to the single-letter codes below.
                        num = str.indexOf(',', sepStart + 1);
                        if (num > 0) {
                            if (m_CurrentCollection == null) {
                                return "";
                            } else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_DEFAULT) {
                                return str.substring(num + 1); // NOTE THE + 1
                            } else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_NO) {
                                return str.substring(sepStart + 1, num); // NOTE THE + 1
                            } else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_YES) {
                                return str.substring(0, sepStart);
                            } else {
                                return "";
                            }
                        }
                    }
                }
            }
            // Fallback codes: "y" for yes, "n" for no, and "d" for any other value.
            if (m_CurrentCollection == null) {
                return DEFAULT_SUBST_VAL;
            } else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_YES) {
                return "y";
            } else if (m_CurrentCollection.getIndexTrace() == Collection.TRISTATE_NO) {
                return "n";
            } else {
                return "d"; // "d" means "Use Definition Setting"
            }
        } else if (varName.equalsIgnoreCase($$REQ_EXP_UPD)) {
            // explicit update: 0 = use definition setting, 1 = yes, 2 = no
            str = super.removeBracketBlock();
            // Same three-choice "yes,no,default" scheme as $$IdxTrace, applied to the collection's
            // require-explicit-update tristate.
            if (str.length() > 0) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    if (sepStart > 0) {
                        num = str.indexOf(',', sepStart + 1);
                        if (num > 0) {
                            if (m_CurrentCollection == null) {
                                return "";
                            } else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_DEFAULT) {
                                return str.substring(num + 1); // NOTE THE + 1
                            } else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_NO) {
                                return str.substring(sepStart + 1, num); // NOTE THE + 1
                            } else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_YES) {
                                return str.substring(0, sepStart);
                            } else {
                                return "";
                            }
                        }
                    }
                }
            }
            if (m_CurrentCollection == null) {
                return DEFAULT_SUBST_VAL;
            } else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_YES) {
                return "y";
            } else if (m_CurrentCollection.getRequireExplicitUpdate() == Collection.TRISTATE_NO) {
                return "n";
            } else {
                return "d"; // "d" means "Use Definition Setting"
            }
        } else if (varName.equalsIgnoreCase($$PATH)) {
            String pathName = null;

            // Reads the path entry chosen by the latest $$BeginPathList, so it gives "" outside
            // that loop.
            if ((m_CurrentPathInfo == null) ||
                    ((pathName = m_CurrentPathInfo.getPath()) == null) ||
                    (pathName.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                return pathName;
            }
        } else if (varName.equalsIgnoreCase($$PATH_EXTENSIONS)) {
            String extensions = null;

            if ((m_CurrentPathInfo == null) ||
                    ((extensions = m_CurrentPathInfo.getExtensions()) == null) ||
                    (extensions.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                return extensions;
            }
        } else if (varName.equalsIgnoreCase($$PATH_URL_ALIAS)) {
            if (m_CurrentPathInfo == null) {
                return DEFAULT_SUBST_VAL;
            }
            // The trimmed alias wins. The bracket block is taken from the template either way, and
            // its stripped text is used only when the alias is empty.
            str2 = m_CurrentPathInfo.getUrlAlias().trim();
            str3 = super.removeBracketBlock();
            if (str3.length() > 0) {
                str3 = TemplateParser.removeBrackets(str3);
            }
            if ((str2 == null) || (str2.length() == 0)) {
                if ((str3.length() > 0)) {
                    return str3;
                } else {
                    return DEFAULT_SUBST_VAL;
                }
            } else {
                return str2;
            }
        } else if (varName.equalsIgnoreCase($$PATH_URL_ALIAS)) {
            String pathAlias = null;

            if ((m_CurrentPathInfo == null) ||
                    ((pathAlias = m_CurrentPathInfo.getUrlAlias()) == null) ||
                    (pathAlias.length() == 0)) {
                return DEFAULT_SUBST_VAL;
            } else {
                return pathAlias;
            }
        } else if (varName.equalsIgnoreCase($$CRAWL_START_URL)) {
            // The bracket content is a placeholder shown when there is no current start URL, for
            // example after the crawl list is exhausted or outside it.
            str3 = super.removeBracketBlock();
            if (str3.length() > 0) {
                str3 = TemplateParser.removeBrackets(str3);
            }

            if ((m_CurrentStartUrl == null)) {
                if ((str3.length() > 0)) {
                    return str3;
                } else {
                    return DEFAULT_SUBST_VAL;
                }
            } else {
                return m_CurrentStartUrl;
            }
        } else if (varName.equalsIgnoreCase($$PATH_EXCLUDE_PATHS)) {
            // Set by $$BeginExcludePaths; it is null outside that loop or after the list runs out.
            if (m_CurrentExcludePath == null) {
                return DEFAULT_SUBST_VAL;
            } else {
                return m_CurrentExcludePath;
            }
        } else if (varName.equalsIgnoreCase($$PATH_EXT_INC_OR_EXC)) { // bracket block holds two comma-separated choices
            str = super.removeBracketBlock();
            if (str.length() > 0) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    if (sepStart > 0) {
                        // A bracket block "firstText,secondText" gives secondText only when the
                        // current path's include-or-exclude value is 0; any other value, or no
                        // current path, gives firstText.
                        if ((m_CurrentPathInfo != null) && (m_CurrentPathInfo.getIncludeOrExclude() == 0)) {
                            return str.substring(sepStart + 1); // NOTE THE + 1
                        } else {
                            return str.substring(0, sepStart);
                        }
                    }
                }
            }
            // no usable bracket block
            return "?";
        } else if (varName.equalsIgnoreCase($$IDX_STATUS)) {
            // Three choices, "A,B,C". For "[A,B,C]", sepStart is 1 and num is 3: a non-zero index
            // date gives "B", otherwise an existing temporary index file gives "C", and otherwise
            // the result is "A". It gives "" with no current collection or fewer than two commas.
            str = super.removeBracketBlock();
            if ((str != null) && (str.length() > 0)) {
                str = TemplateParser.removeBrackets(str);
                if (str.length() > 0) {
                    sepStart = str.indexOf(',');
                    if (sepStart > 0) {
                        num = str.indexOf(',', sepStart + 1);
                        if ((num > 0) && (m_CurrentCollection != null)) {
                            if (m_CurrentCollection.getIndexDate() != 0) {
                                return str.substring(sepStart + 1, num);
                            } // else, see if pending:
                            else if (m_CurrentCollection.existsTempIndexFile()) {
                                return str.substring(num + 1);
                            } else {
                                return str.substring(0, sepStart);
                            }
                        }
                    }
                }
            }
            return "";
        } else if (varName.equalsIgnoreCase($$DNS_NOT_CFG_WARNING)) {
            // The bracket block holds the warning text. It is removed from the template in every
            // case, and printed only when needsDNSConfig is true; otherwise control reaches the
            // final return "".
            if (!(str = super.removeBracketBlock()).equals("")) {
                str = TemplateParser.removeBrackets(str);
                if (!str.equals("")) {
                    if (needsDNSConfig()) {
                        return str;
                    }
                }
            } else {
                return ""; // no warning text, so don't bother to test for it.
            }
        } else if (varName.equalsIgnoreCase($$LOCALE)) {
            // A null or empty locale falls back to "en".
            if (m_LocaleString == null || (m_LocaleString.length() == 0)) {
                return "en";
            } else {
                return m_LocaleString;
            }
        } else if (varName.equalsIgnoreCase($$BEGIN_PATH_LIST)) {
            // Without a current collection there is nothing to list, so the enumeration is cleared
            // and nothing is marked.
            if (m_CurrentCollection == null) {
                m_PathInfoEnum = null;
                return "";
            }
            // On the first pass for this collection, the code fetches the path entries and marks
            // the template position so $$EndPathList can return here.
            if (m_IsFirstPath) {
                m_PathInfoEnum = m_CurrentCollection.pathInfoElements();
                m_IsFirstPath = false;
                super.markPrevious(4096);
            }
            // Each pass, including the first, advances to the next entry; once the entries run out
            // the cursor and enumeration are cleared.
            if (m_PathInfoEnum != null) {
                if (m_PathInfoEnum.hasMoreElements()) {
                    m_CurrentPathInfo = (PathInfo) m_PathInfoEnum.nextElement();
                } else {
                    m_CurrentPathInfo = null;
                    m_PathInfoEnum = null;
                }
            }
            return "";
        } else if (varName.equalsIgnoreCase($$END_PATH_LIST)) {
            // While entries remain, reset sends parsing back for another pass.
            if (m_PathInfoEnum != null) {
                if (m_PathInfoEnum.hasMoreElements()) {
                    try {
                        super.reset();
                    } catch (Exception e) {
                    }
                } else {
                    // When the list is finished, the state is cleared and m_IsFirstPath goes back
                    // to true so the next collection fetches its own path list and sets a new
                    // mark.
                    m_IsFirstPath = true;
                    m_CurrentPathInfo = null;
                    m_PathInfoEnum = null;
                    try {
                        super.clearMark();
                    } catch (Exception e) {
                    }
                }
            } else {
                // A null enumeration means there was no collection or the list had ended, so the
                // loop closes the same way.
                m_IsFirstPath = true;
                m_CurrentPathInfo = null;
                m_PathInfoEnum = null;
                try {
                    super.clearMark();
                } catch (Exception e) {
                }
            }
            return "";
        } else if (varName.equalsIgnoreCase($$BEGIN_CRAWL_LIST)) {
            // The crawl loop works like the path loop, over the current collection's start URLs.
            if (m_CurrentCollection == null) {
                m_StartUrlEnum = null;
                return "";
            }
            // The first entry for this collection fetches the URLs and sets the mark.
            if (m_IsFirstUrl) {
                m_StartUrlEnum = m_CurrentCollection.startUrlElements();
                m_IsFirstUrl = false;
                super.markPrevious(4096);
            }
            // Here the enumeration is kept after it runs out; only the current URL becomes null,
            // so $$CrawlStartUrl shows its placeholder.
            if (m_StartUrlEnum != null) {
                if (m_StartUrlEnum.hasMoreElements()) {
                    m_CurrentStartUrl = (String) m_StartUrlEnum.nextElement();
                } else {
                    m_CurrentStartUrl = null;
                }
            }
            return "";
        } else if (varName.equalsIgnoreCase($$END_CRAWL_LIST)) {
            // Loops back while URLs remain. Otherwise it clears the current URL and the mark, and
            // resets the first flag so the next collection starts fresh.
            if (m_StartUrlEnum != null) {
                if (m_StartUrlEnum.hasMoreElements()) {
                    try {
                        super.reset();
                    } catch (Exception e) {
                    }
                } else {
                    m_IsFirstUrl = true;
                    m_CurrentStartUrl = null;
                    try {
                        super.clearMark();
                    } catch (Exception e) {
                    }
                }
            } else {
                m_IsFirstUrl = true;
                m_CurrentStartUrl = null;
                try {
                    super.clearMark();
                } catch (Exception e) {
                }
            }
            return "";
        } else if (varName.equalsIgnoreCase($$BEGIN_EXCLUDE_PATHS)) {
            // The exclude loop nests inside the path loop and reads the current path entry, so
            // without one the exclude list is empty.
            if (m_CurrentPathInfo == null) {
                m_ExcludePathEnum = null;
                return "";
            }
            // Fetched and marked once per path entry; the flag is reset by $$EndExcludePaths.
            if (m_IsFirstExcludePath) {
                m_ExcludePathEnum = m_CurrentPathInfo.excludePathElements();
                m_IsFirstExcludePath = false;
                super.markPrevious(4096);
            }
            // Advances to the next exclude path, or sets it to null when there are none, so
            // $$PathExcludePaths renders "".
            if (m_ExcludePathEnum != null) {
                if (m_ExcludePathEnum.hasMoreElements()) {
                    m_CurrentExcludePath = (String) m_ExcludePathEnum.nextElement();
                } else {
                    m_CurrentExcludePath = null;
                }
            } else {
                m_CurrentExcludePath = null;
            }
            return "";
        } else if (varName.equalsIgnoreCase($$END_EXCLUDE_PATHS)) {
            // Loops back while exclude paths remain. Otherwise it clears the enumeration and the
            // mark so the next path entry builds its own list.
            if (m_ExcludePathEnum != null) {
                if (m_ExcludePathEnum.hasMoreElements()) {
                    try {
                        super.reset();
                    } catch (Exception e) {
                    }
                } else {
                    m_IsFirstExcludePath = true;
                    m_ExcludePathEnum = null;
                    try {
                        super.clearMark();
                    } catch (Exception e) {
                    }
                }
            } else {
                m_IsFirstExcludePath = true;
                m_ExcludePathEnum = null;
                try {
                    super.clearMark();
                } catch (Exception e) {
                }
            }
            return "";
        }
        return "";
    }


    /**
     * Literal template text is copied to the output unchanged.
     */
    protected String HandleText(String text) {
        return text;		// echo the text
    }


    // SHOW THE CONFIG
    public void RenderAsHTML()
            throws IOException, NullPointerException {

        // Clears the item cursors before parsing so variables before the body loop render
        // defaults. The collection enumeration and m_bColsEnumerating are not reset here.
        m_CurrentCollection = null;
        m_CurrentStartUrl = null;
        m_CurrentPathInfo = null;
        m_CurrentExcludePath = null;
        // The superclass parse drives all of the Handle callbacks in template order.
        super.parse();
    }


    /**
     * Sets every cursor and enumeration to its starting state and chooses the resolver file path.
     * It must run after setAdminServletProps.
     */
    private void initializeVars() {
        m_CurrentCollection = null;
        m_CurrentPathInfo = null;
        m_CurrentStartUrl = null;
        m_CurrentExcludePath = null;
        m_CollectionEnum = null;
        m_PathInfoEnum = null;
        m_StartUrlEnum = null;
        m_ExcludePathEnum = null;
        m_bColsEnumerating = false;
        this.m_LocaleString = "en";
        // A null properties object falls back to the default resolver file name.
        RESOLV_CONF_NAME =
                (m_AdminServletProps == null) ?
                AdminServletProperties.DEFAULT_DNSResolve_Filename
                :
                m_AdminServletProps.getDNSResolveFilename();
    }


    /**
     * Do they even need a DNS resolver file WARNING?  Only if there is
     * a web search collection defined.  Else no.
     */
    private boolean needsDNSConfig() {
        // Result flag: it becomes true only when a web collection exists and the resolver file
        // does not.
        boolean rtn = false;
        boolean haveWebCol = false;
        Enumeration collectElems = null;
        Collection currentCollection = null;

        // An OS name of "Win", in any case, never triggers the warning.
        if (AdmUtil.getOSName().equalsIgnoreCase("Win")) {
            return false; // no resolve file needed by Win OS's.
        }

        if (m_Config != null) {
            // Uses its own call to collectionElements rather than m_CollectionEnum, so checking
            // here does not advance the body loop's collection cursor.
            collectElems = m_Config.collectionElements();
        }
        if (collectElems != null) {
            // Stops at the first web collection (type 2) or at a null element. An empty or null
            // enumeration leaves haveWebCol false.
            while (collectElems.hasMoreElements() && haveWebCol == false) {
                currentCollection = (Collection) collectElems.nextElement();
                if (currentCollection == null) {
                    break;
                }
                // 2 = web collection
                if (currentCollection.getCollectionType() == 2) {
                    haveWebCol = true;
                }
            }
        }
        if (haveWebCol) {
            // Checks the path in RESOLV_CONF_NAME as set by initializeVars; a relative name is
            // resolved against the process working directory.
            if (!(new File(RESOLV_CONF_NAME)).exists()) {
                rtn = true;
            }
        }

        return rtn;
    }


    private void setAdminServletProps(AdminServletProperties ep)
            throws NullPointerException {
        // Only stores the reference; a null value is accepted, and initializeVars then uses the
        // default resolver name.
        m_AdminServletProps = ep;
    }


    private void setConfig(Config config)
            throws NullPointerException {
        // A null Config is accepted; the variables that read it then render "" or their fixed
        // defaults.
        m_Config = config;
    }


} // END CLASS ShowConfigAsHTML
