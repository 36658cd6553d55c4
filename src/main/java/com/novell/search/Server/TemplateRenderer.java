/*
 * Renders a tokenized search template to a Writer, filling in site, query, sort, collection,
 * return-field, authentication and counter variables from the current request and QueryList, and
 * repeating loop sections. parse walks the inherited tokenArray with curTokenIndex and sends each
 * token by type: text, variable, conditional-text bracket or end of file. Variables are matched by
 * hash against the constants below, and any other variable, plus the header, body and footer
 * boundaries, is passed to the abstract Handle* hooks that subclasses supply. Looping works
 * through a stack of saved token positions (marks), per-loop counters, reset, which jumps back to
 * the top mark, and skip, which jumps to a token's end index. A subclass sets the request, query
 * list and writer, then calls parse, which reinitializes all per-render state through
 * initializeParse.
 */
package com.novell.search.Server;

import com.novell.search.Admin.AdminServlet;
import com.novell.search.Common.QueryItem;
import com.novell.search.Common.QueryList;
import com.novell.search.Common.SortKey;
import com.novell.search.Common.URLEncoder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Abstract base for template renderers: it owns the token-walking state machine, while subclasses
 * decide what the header, body, footer, conditional text and unknown variables produce through the
 * Handle* hooks, and how RenderAsHTML drives parse.
 */
abstract public class TemplateRenderer extends TemplateParser{

    // how much debugging output to produce.  Nominally false.
    final static public boolean m_DEBUG = false;

    // -------- TEMPLATED VARIABLE DECLARATIONS --------

    // generic: used internally
    final static protected int $$VAR_ResultEncodingHash = "$$ResultEncoding".hashCode(); // server output encoding

    // overall: counter
    final static private int COUNTER_HASH="$$Counter".hashCode();
    
    // overall: making a link to ourselves
    final static private String SITE_NAME="$$SiteName";
    /**
     * The site and server name variables are kept as text as well as hashed, because the bracket
     * parameter of $$QuerySiteName and $$QueryServerName is searched for these exact strings as
     * placeholders.
     */
    final static private String QUERYSITE_NAME="$$QuerySiteName";
    final static private int SITE_NAME_HASH = SITE_NAME.hashCode();
    final static private int QUERY_SITE_NAME_HASH = QUERYSITE_NAME.hashCode();
    final static private int SITE_LOCATION_HASH="$$SiteLocation".hashCode();
    final static private String SERVER_NAME="$$ServerName";
    final static private String QUERYSERVER_NAME="$$QueryServerName";
    final static private int SERVER_NAME_HASH = SERVER_NAME.hashCode();
    final static private int QUERY_SERVER_NAME_HASH = QUERYSERVER_NAME.hashCode();
    final static private int SERVER_LOCATION_HASH="$$ServerLocation".hashCode();

    // list of query items
    final static private int BEGIN_QUERY_LOOP_HASH="$$BeginQueryLoop".hashCode();
    final static private int END_QUERY_LOOP_HASH="$$EndQueryLoop".hashCode();
    final static private int NUM_QUERY_ITEMS_HASH="$$NumQueryItems".hashCode();
    final static private int SEARCH_FOR_HASH="$$SearchFor".hashCode();
    final static private int QUERY_HASH="$$Query".hashCode();
    final static private int QUERY_IDS_HASH="$$QueryIDs".hashCode();
    final static private int QUERY_OPERATOR_HASH="$$QueryOperator".hashCode();
    final static private int QUERY_WEIGHT_HASH="$$QueryWeight".hashCode();
    final static private int QUERY_TYPE_HASH="$$QueryType".hashCode();
    final static private int QUERY_COUNT_HASH="$$QueryCount".hashCode();
    final static private int QUERY_CURRENT_HASH="$$QueryCurrent".hashCode();
    /**
     * The default query encoding is read from the site's general properties, while $$QueryEncoding
     * comes from the QueryList of the current request.
     */
    final static private int DEFAULT_QUERY_ENCODING_HASH = "$$DefaultQueryEncoding".hashCode(); // server input encoding
    final static private int QUERY_ENCODING_HASH = "$$QueryEncoding".hashCode();

    // list of sort keys
    final static private int BEGIN_SORT_KEYS_LOOP_HASH="$$BeginSortKeysLoop".hashCode();
    final static private int END_SORT_KEYS_LOOP_HASH="$$EndSortKeysLoop".hashCode();
    final static private int SORT_KEYS_CURRENT_HASH="$$SortKeysCurrent".hashCode();
    final static private int SORT_KEYS_COUNT_HASH="$$SortKeysCount".hashCode();
    final static private int SORT_FIELD_HASH="$$SortField".hashCode();
    final static private int SORT_ORDER_HASH="$$SortOrder".hashCode();

    // list of filters in a query item
    final static private int FILTER_OPERATOR_HASH="$$FilterOperator".hashCode();
    /**
     * Filter variables work on the filters of one query item: the item at currentQueryNum inside a
     * query loop, otherwise item 0.
     */
    final static private int BEGIN_FILTERS_LOOP_HASH="$$BeginFiltersLoop".hashCode();
    final static private int END_FILTERS_LOOP_HASH="$$EndFiltersLoop".hashCode();
    final static private int FILTER_CURRENT_HASH="$$FilterCurrent".hashCode();
    final static private int FILTER_COUNT_HASH="$$FilterCount".hashCode();
    final static private int FILTER_VALUE_HASH="$$FilterValue".hashCode();

    // query info
    final static private int QUERY_VERSION_HASH="$$QueryVersion".hashCode();
    final static private int QUERY_NUM_HITS_HASH="$$QueryNumHits".hashCode();
    final static private int QUERY_TEMPLATE_HASH="$$QueryTemplate".hashCode();
    final static private int QUERY_TEMPLATE_THEME_HASH="$$QueryTemplateTheme".hashCode();
    final static private int QUERY_DATE_HASH="$$QueryDate".hashCode();
    final static private int QUERY_LANGUAGE_HASH="$$QueryLanguage".hashCode();
    final static private int QUERY_COUNTRY_HASH="$$QueryCountry".hashCode();
    final static private int QUERY_KEYWORD_FLAG_HASH="$$QueryKeywordFlag".hashCode();
    final static private int QUERY_MORPHOLOGY_FLAG_HASH="$$QueryMorphologyFlag".hashCode();
    final static private int QUERY_SYNONYM_FLAG_HASH="$$QuerySynonymFlag".hashCode();
    final static private int QUERY_DIR_FILTER_HASH="$$QueryDirFilter".hashCode();
    final static private int QUERY_SUB_DIR_FLAG_HASH="$$QuerySubDirFlag".hashCode();
    final static private int QUERY_FILE_FILTER_HASH="$$QueryFileFilter".hashCode();

    // collection info
    final static private int BEGIN_COLLECTIONS_LOOP_HASH="$$BeginCollectionsLoop".hashCode();
    /**
     * Collection and index variables are aliases of each other: both Begin forms, both End forms,
     * both Current and both Count forms share currentCollectionNum.
     */
    final static private int END_COLLECTIONS_LOOP_HASH="$$EndCollectionsLoop".hashCode();
    final static private int QUERY_COLLECTION_HASH="$$QueryCollection".hashCode();
    final static private int COLLECTIONS_CURRENT_HASH="$$CollectionsCurrent".hashCode();
    final static private int COLLECTIONS_COUNT_HASH="$$CollectionsCount".hashCode();
    final static private int BEGIN_INDEXES_LOOP_HASH="$$BeginIndexesLoop".hashCode();
    final static private int END_INDEXES_LOOP_HASH="$$EndIndexesLoop".hashCode();
    final static private int QUERY_INDEX_HASH="$$QueryIndex".hashCode();
    final static private int INDEXES_CURRENT_HASH="$$IndexesCurrent".hashCode();
    final static private int INDEXES_COUNT_HASH="$$IndexesCount".hashCode();

    // expanded collections
    final static private int BEGIN_EXPAND_COLLECTIONS_LOOP_HASH="$$BeginExpandCollectionsLoop".hashCode();
    /**
     * The expanded collection and expanded index variables are paired aliases in the same way,
     * sharing currentExpandCollectionNum.
     */
    final static private int END_EXPAND_COLLECTIONS_LOOP_HASH="$$EndExpandCollectionsLoop".hashCode();
    final static private int QUERY_EXPAND_COLLECTION_HASH="$$QueryExpandCollection".hashCode();
    final static private int USER_QUERY_EXPAND_COLLECTIONS_HASH="$$UserQueryExpandCollections".hashCode();
    final static private int EXPAND_COLLECTIONS_CURRENT_HASH="$$ExpandCollectionsCurrent".hashCode();
    final static private int EXPAND_COLLECTIONS_COUNT_HASH="$$ExpandCollectionsCount".hashCode();
    final static private int BEGIN_EXPAND_INDEXES_LOOP_HASH="$$BeginExpandIndexesLoop".hashCode();
    final static private int END_EXPAND_INDEXES_LOOP_HASH="$$EndExpandIndexesLoop".hashCode();
    final static private int QUERY_EXPAND_INDEX_HASH="$$QueryExpandIndex".hashCode();
    final static private int USER_QUERY_EXPAND_INDEXES_HASH="$$UserQueryExpandIndexes".hashCode();
    final static private int EXPAND_INDEXES_CURRENT_HASH="$$ExpandIndexesCurrent".hashCode();
    final static private int EXPAND_INDEXES_COUNT_HASH="$$ExpandIndexesCount".hashCode();

    // fields to return
    final static private int BEGIN_RETURN_FIELDS_LOOP_HASH = "$$BeginReturnFieldsLoop".hashCode();
    /**
     * The return-field loop walks the array from QueryList.getReturnFields, and both $$ReturnField
     * and $$QueryReturnField print one entry of it.
     */
    final static private int END_RETURN_FIELDS_LOOP_HASH = "$$EndReturnFieldsLoop".hashCode();
    final static private int RETURN_FIELD_HASH = "$$ReturnField".hashCode();
    final static private int QUERY_RETURN_FIELD_HASH = "$$QueryReturnField".hashCode();
    final static private int RETURN_FIELDS_CURRENT_HASH = "$$ReturnFieldsCurrent".hashCode();
    final static private int RETURN_FIELDS_COUNT_HASH = "$$ReturnFieldsCount".hashCode();

    // authentication
    final static private int AUTHENTICATED_HASH="$$Authenticated".hashCode();
    /**
     * $$Authenticated prints 1 or 0, while the Begin/End pairs below bracket sections that are
     * kept or skipped depending on whether the query list carries a user ID.
     */
    final static private int BEGIN_AUTHENTICATED_HASH="$$BeginAuthenticated".hashCode();
    final static private int END_AUTHENTICATED_HASH="$$EndAuthenticated".hashCode();
    final static private int BEGIN_UN_AUTHENTICATED_HASH="$$BeginUnAuthenticated".hashCode();
    final static private int END_UN_AUTHENTICATED_HASH="$$EndUnAuthenticated".hashCode();

    /**
     * Subclass hooks: parse writes each returned string straight to outStream at the matching
     * point, that is the start and end of the parse, header, body and footer boundaries,
     * conditional-text brackets, plain text, and any variable this class does not recognise.
     */
    protected abstract String HandleBeginParse();
    protected abstract String HandleBodyOff();
    protected abstract String HandleBodyOn();
    protected abstract String HandleConditionalTextOff();
    protected abstract String HandleConditionalTextOn();
    protected abstract String HandleEndParse();
    protected abstract String HandleError(int errorCode);
    protected abstract String HandleFooterOff();
    protected abstract String HandleFooterOn();
    protected abstract String HandleHeaderOff();
    protected abstract String HandleHeaderOn();
    protected abstract String HandleTemplateVariable(String var);
    protected abstract String HandleText(String text);

    /**
     * Destination of all rendered output; parse refuses to run while it is null, and constructors
     * fall back to a PrintWriter on System.out when none is supplied or inherited.
     */
    private Writer outStream = null;                // client output stream
    private String outputEncoding = "";        // server result encoding
    /**
     * Counts the body passes begun by the $$BODYOn token; while it is below 1 the header has not
     * yet been closed, so HandleHeaderOff is written only before the first pass.
     */
    private int iResultItems = 0;            // number of items

    /**
     * Index of the token being processed in tokenArray. The main loop increments it before
     * reading, so -1 means "start at token 0", and reset, skip and removeBracketBlock move it
     * directly.
     */
    protected int curTokenIndex = -1;        // current position in parser state machine
    /**
     * Hash of the current variable token, kept in a field so subclass hooks called during dispatch
     * can see which variable triggered them.
     */
    protected int $$TokenHash = 0;

    /**
     * Stack of saved token positions used by reset to jump back; it starts with five slots and
     * doubles whenever a push would overflow it.
     */
    private int[] marks = null;
    /**
     * Index of the top entry of marks, or -1 when the stack is empty; the entry at index 0 is the
     * section mark set at header, body or footer start.
     */
    protected int curMarkIndex = -1;

    /**
     * Up to ten $$Counter values, created lazily on first use and discarded at the start of each
     * parse so every render starts its counters at zero.
     */
    private int[] counters = null;

    protected WebSearchServletRequest httpRequest = null;    
    // This is the query list. Renderers examine the relevant part of it
    // while rendering.
    protected QueryList queryList = null;

    /**
     * Current position within each template loop; -1 means the loop is not active, and the
     * matching Current variable then prints 0.
     */
    private int currentFilterNum = -1;
    private int currentCollectionNum = -1;
    private int currentExpandCollectionNum = -1;
    private int currentReturnFieldNum = -1;
    private int currentQueryNum = -1;
    private int currentSortKeysNum = -1;

    // formatting utilities for localizing results    
    protected NumberFormat numberFormat = null;
    /**
     * Rebuilt by setClientLocale whenever the client locale changes, so formatting always follows
     * clientLocale.
     */
    protected SimpleDateFormat dateFormat = null;
    
    /**
     * serverLocale is the JVM default captured at construction; clientLocale is the query's
     * language when one is known and otherwise falls back to serverLocale.
     */
    protected Locale serverLocale = null;
    protected Locale clientLocale = null;

    // private so you can't construct one of me without a real constructor
    private TemplateRenderer() {
    }

    /**
     * InitializeVars has just set outStream to null and setHTTPRequest does not touch it, so this
     * form always ends up writing to a PrintWriter on System.out until setWriter is called.
     */
    protected TemplateRenderer( WebSearchServletRequest httpRequest ) {
        InitializeVars();
        setHTTPRequest( httpRequest );                
        if ( outStream == null )
            outStream = new PrintWriter(System.out);
    }
    /**
     * The outStream parameter shadows the field. InitializeVars must run before the copying below,
     * because it clears outStream, encoding and locale. A renderer source lends its writer,
     * encoding and client locale; a plain parser lends only its original locale. setWriter then
     * replaces the writer with the argument and throws NullPointerException if that argument is
     * null.
     */
    protected TemplateRenderer( WebSearchServletRequest httpRequest, TemplateParser tp, Writer outStream ) throws IOException,NullPointerException {
        super(tp);

        InitializeVars();
        if ( tp != null ) {
            if ( tp instanceof TemplateRenderer ) {
                TemplateRenderer renderer = (TemplateRenderer)tp;
                this.outStream = renderer.outStream;
                this.outputEncoding=renderer.outputEncoding;
                this.clientLocale = renderer.clientLocale;
            } else {
                if ( tp instanceof TemplateParser ) {
                    this.clientLocale = tp.getOriginalLocale();
                }
            }
        }
        setHTTPRequest( httpRequest );
        setWriter( outStream );
            
        if ( this.outStream == null ) {
            this.outStream = new PrintWriter(System.out);
            this.outputEncoding = "";
        }
    }
    /**
     * Shares the writer, output encoding and client locale of another renderer after the parser
     * state has been copied by the superclass constructor; with a null source, output falls back
     * to System.out and the encoding stays empty.
     */
    public TemplateRenderer( WebSearchServletRequest httpRequest, TemplateRenderer tr ) throws IOException,NullPointerException {
        super(tr);

        InitializeVars();
        if ( tr != null ) {
            outStream = tr.outStream;
            outputEncoding=tr.outputEncoding;
            this.clientLocale = tr.clientLocale;            
        }
        setHTTPRequest( httpRequest );
                
        if ( this.outStream == null ) {
            this.outStream = new PrintWriter(System.out);
            this.outputEncoding = "";
        }
    }
    /**
     * Builds a renderer with no template loaded yet; parse will call preParse to tokenize one. A
     * null writer makes setWriter throw NullPointerException.
     */
    protected TemplateRenderer(WebSearchServletRequest httpRequest, Writer OutStream) throws NullPointerException {
        InitializeVars();
        setHTTPRequest( httpRequest );                
        setWriter( OutStream );
    }
    /**
     * Loads the template from templatePath through the superclass, then writes to System.out
     * because InitializeVars leaves outStream null.
     */
    public TemplateRenderer(WebSearchServletRequest httpRequest, String templatePath ) throws FileNotFoundException, IOException {
        super( templatePath );
        InitializeVars();
        setHTTPRequest( httpRequest );                        
        if ( outStream == null )
            outStream = new PrintWriter(System.out);
    }
    /**
     * Loads the template from templatePath and writes to the given writer; a null writer raises
     * NullPointerException from setWriter.
     */
    protected TemplateRenderer( WebSearchServletRequest httpRequest, String templatePath, Writer OutStream ) throws FileNotFoundException, IOException,NullPointerException {
        super(templatePath);
        InitializeVars();
        setHTTPRequest( httpRequest );
        setWriter( OutStream );
    }
    /**
     * Puts every per-instance field into its starting state, with empty mark stack, inactive loop
     * counters and no request or query list; constructors call it before copying anything from
     * another renderer.
     */
    private void InitializeVars() {
        outStream = null;
        outputEncoding = "";
        iResultItems = 0;
        
        curTokenIndex = -1;    
        $$TokenHash = 0;
        
        marks = new int[5];
        curMarkIndex = -1;
        
        counters = null;

        queryList = null;
        httpRequest = null;
    
        currentFilterNum = -1;
        currentCollectionNum = -1;
        currentExpandCollectionNum = -1;
        currentReturnFieldNum = -1;
        currentQueryNum = -1;
        currentSortKeysNum = -1;

        // formatting utilities
        serverLocale = Locale.getDefault();
        // Starting from the server default guarantees that clientLocale, numberFormat and
        // dateFormat are never null, even before a query list supplies a language.
        setClientLocale(serverLocale);        
    }
    // parse the html stream
    public abstract void RenderAsHTML() throws IOException,NullPointerException;    
    /**
     * Empties the mark stack without touching the array, so later pushes reuse its slots.
     */
    public void clearAllMarks() {
        curMarkIndex = -1;
    }
    /**
     * Pops the top mark but never the one at index 0, so the section mark of the header, body or
     * footer survives the end of any loop.
     */
    public void clearMark() {
        if ( curMarkIndex > 0 )
            curMarkIndex--;        
    }
    /**
     * Pops the top mark only if it is the one a loop Begin token at index token pushed
     * (markPrevious stores token-1). Index 0 is never popped, so a loop that is never entered
     * leaves the section mark alone.
     */
    public void clearPrevious(int token) {
        if (( curMarkIndex > 0 ) && ( marks[curMarkIndex] == (token-1)))
            curMarkIndex--;    
    }

    public Locale getClientLocale() { return clientLocale; }
    protected WebSearchServletRequest getHTTPRequest() { return httpRequest; }
    protected int getNumResultItems() { return iResultItems; }
    public String getOutputEncoding() { return outputEncoding; }
    protected QueryList getQueryList() { return queryList; }
    protected Writer getWriter() { return outStream; }

    /**
     * Resets all per-render state before parse walks the tokens: marks, parse state, body count,
     * conditional depth, counters and loop positions. It then picks the client locale from the
     * query list when one is set.
     */
    protected void initializeParse() {
        clearAllMarks();
        // reset sets STATE_RepeatMark and moves curTokenIndex, but both are overwritten just
        // below, so only its effect on the superclass's own state carries over.
        reset();

        parseState = STATE_NotParsing;
        iResultItems = 0;
        conditionalTextCount = 0;
        $$TokenHash = 0;
        curTokenIndex = -1;

        counters = null;

        currentFilterNum = -1;
        currentCollectionNum = -1;
        currentReturnFieldNum = -1;
        currentQueryNum = -1;
        currentSortKeysNum = -1;

        // setting client locale (note that this.getClientLocale will always have a real locale)
        if ( queryList == null ) {
            if ( clientLocale == null )                
                setClientLocale(serverLocale);
        } else {
            // If the query list has no language, setClientLocale returns false and the server
            // locale is used, so for example a query without a language renders numbers and dates
            // in the JVM default locale.
            if ( !setClientLocale(queryList.getLanguage()) )
                setClientLocale(serverLocale);
        }
    }
    /**
     * Pushes the current token position, growing the stack from 5 to 10, 20 and so on when full,
     * so reset later resumes at the token just after it.
     */
    public void mark(int token) {
        curMarkIndex++;
        if ( curMarkIndex >=  marks.length ) {
            int[] resized = new int[marks.length * 2];
            System.arraycopy(marks, 0, resized, 0, marks.length);
            marks = resized;            
        }
        marks[curMarkIndex] = curTokenIndex;
    }    
    public void markPrevious( int pushBack ) {
        markPrevious( curTokenIndex, pushBack );        
    }    
    /**
     * Pushes pos-1 so that, after reset, the main loop's pre-increment lands on pos itself and the
     * token at pos is processed again. For example, a Begin loop token at index 12 stores 11.
     * Negative positions push nothing.
     */
    public void markPrevious(int pos, int pushBack) {
        if ( pos > -1 ) {
            curMarkIndex++;
            if ( curMarkIndex >=  marks.length ) {
                int[] resized = new int[marks.length * 2];
                System.arraycopy(marks, 0, resized, 0, marks.length);
                marks = resized;            
            }                
            marks[curMarkIndex] = pos-1;  // previous position
        }
    }    
    /**
     * Tells callers that the mark/reset repositioning above is available on this renderer.
     */
    protected boolean markSupported() {
        return true;
    }
    /**
     * Escapes double quote, apostrophe, '<' and '>' for use in HTML text or attributes. '&' is
     * passed through unchanged. Null and empty strings are returned as they are. Example: a<"b"
     * becomes a&lt;&quot;b&quot;.
     */
    public static String normalizeForHTML(String s){
        if (s == null || s.length() == 0)
            return s;

        // The buffer starts at twice the input length, since each escaped character grows from one
        // character to four to six.
        StringBuffer buffer = new StringBuffer( s.length() * 2 );
        for (int i = 0; i < s.length(); i++) {
            if ( s.charAt(i) == '"' )
                buffer.append( "&quot;" );                
            else if ( s.charAt(i) == '\'' )
                buffer.append( "&#39;" );                
            else if ( s.charAt(i) == '<' )
                buffer.append( "&lt;" );                
            else if ( s.charAt(i) == '>' )
                buffer.append( "&gt;" );    
            else
                buffer.append( s.charAt(i) );                
        }
        return buffer.toString();
    }
    /**
     * Walks the tokens once, writing output as it goes, and returns when a TT_EOF token ends the
     * run. The token array must end with such a token, since the loop has no other exit. Loops and
     * repeated sections work by moving curTokenIndex back through reset, so tokens between a mark
     * and the point of reset are processed again.
     */
    public void parse() throws IOException,NullPointerException {
        GeneralProperties gp = null;
        
        TokenData td = null;

        boolean bRun = true;    // run parsing state machine?

        if ( outStream == null )
            throw new NullPointerException("Writer not initialized");
        else {
            // Templates are tokenized lazily: if no token array exists yet, preParse builds it,
            // and a still-missing array stops the render with NullPointerException before anything
            // is written.
            if ( tokenArray == null ) {
                preParse();
                if ( tokenArray == null )
                    throw new NullPointerException("Unable to parse Template file into tokens");
            }
        }

        if (tokenArray.length < 0)
            System.out.println("Token list is empty");

        // All per-render state is reset here, so calling parse again on the same renderer starts
        // from a clean state.
        initializeParse();
        parseState = STATE_NotParsing;
        
        // Output order is fixed: the begin-parse text, then the header-on text, then the tokens
        // themselves.
        outStream.write(HandleBeginParse());
        parseState = STATE_InHeader;

        clearAllMarks();
        // With curTokenIndex at -1 after initializeParse, this stores -1 at the bottom of the
        // stack, so a reset during the header restarts from token 0.
        mark(4096);

        outStream.write(HandleHeaderOn());

        // Each pass advances one token first; handlers that consume extra tokens, such as bracket
        // parameters, or that jump with skip or reset, leave curTokenIndex on the last token they
        // handled so this increment moves past it.
        while (bRun == true ) {
            curTokenIndex++;
            
            td = tokenArray[curTokenIndex];
            switch(td.tokenType) {
                case TT_TEXT:
                    outStream.write(HandleText(td.tokenData));
                    break;

                case TT_VARIABLE:
                    // The token's hash is compared against the name hashes declared above;
                    // anything that matches none of them goes to HandleTemplateVariable at the end
                    // of the chain.
                    $$TokenHash = td.hashCode();
                    int curLocalTokenIndex = 0;                            // used for loops
                    String s = "";

                    // The first body marker closes the header. A body pass then begins only when
                    // the state is not STATE_RepeatMark: it counts the pass, replaces the mark
                    // stack with a single mark just before this token and writes the body-on text.
                    // A reset therefore returns here for the next result item.
                    if  ( $$TokenHash == $$VAR_BODYOnHash ) {                        
                        if ( iResultItems < 1 ) {
                            outStream.write(HandleHeaderOff());
                            // While repeating during the header the state falls back to
                            // STATE_InHeader instead, so the second test below still starts the
                            // body; otherwise the completed header is flushed to the client first.
                            if ( parseState != STATE_RepeatMark ) { // send the header once it is complete
                                outStream.flush();
                            } else                            
                                parseState = STATE_InHeader;                    // revert to last state
                        }
                        // On a pass reached by reset with the state still at STATE_RepeatMark,
                        // nothing is counted or written here.
                        if ( parseState != STATE_RepeatMark ) {
                            parseState = STATE_InBody;
                            iResultItems++;
                            clearAllMarks();
                            markPrevious(4096);
                            outStream.write(HandleBodyOn());
                        }                        
                    } else if  ( $$TokenHash == $$VAR_BODYOffHash ) {
                        // HandleBodyOff runs before the state test. If that hook calls reset,
                        // which sets STATE_RepeatMark and rewinds to the body mark, the state goes
                        // back to STATE_InBody and the body renders again. Otherwise the footer
                        // begins, with a fresh mark on this token so a footer reset resumes just
                        // after it.
                        outStream.write(HandleBodyOff());
                        if ( parseState != STATE_RepeatMark ) {
                            parseState = STATE_InFooter;
                            clearAllMarks();
                            mark( 4096 );
                            outStream.write(HandleFooterOn());
                        } else                                
                            parseState = STATE_InBody;
                    } else if  (($$TokenHash == SITE_LOCATION_HASH) || ($$TokenHash == SERVER_LOCATION_HASH)) {
                        // Site and server location print the site path of the request unescaped,
                        // and print nothing when the request, its site or the path is null.
                        if (( httpRequest != null ) && (httpRequest.site != null) && (httpRequest.site.sitePath!=null)) {
                            outStream.write(httpRequest.site.sitePath);
                        }                        
                    } else if (( $$TokenHash == SITE_NAME_HASH ) || ($$TokenHash == SERVER_NAME_HASH)) {                        
                        if (( httpRequest != null ) && (httpRequest.site != null) && (httpRequest.site.siteName!=null)) {
                            outStream.write(httpRequest.site.siteName);
                        }
                    } else if (( $$TokenHash == QUERY_SITE_NAME_HASH ) || ($$TokenHash == QUERY_SERVER_NAME_HASH)) {
                        // The optional bracket parameter is consumed even when nothing is printed
                        // afterwards, so its tokens never reach the output as text.
                        String tokenParams = removeBracketBlock();
                        String name = "";
                        int iInsert = -1;
                        // Prints only when the request's siteNameFrom equals -2 and a site with a
                        // name is present; in every other case the break leaves the switch with no
                        // output.
                        if ( httpRequest == null || httpRequest.siteNameFrom != -2 || httpRequest.site==null )
                            break;
                        if ( httpRequest.site.siteName!=null )
                            name = httpRequest.site.siteName;
                        else
                            break;

                        
                        if ( tokenParams.length() > 0) {
                            tokenParams = removeBrackets( tokenParams );    
                        } else
                            tokenParams = "";                                

                        // if template specifies URL encoding, use it...
                        if ( (tokenParams.length()>0) && (tokenParams.charAt(0) == '%')){
                            // A parameter starting with '%' asks for the name to be URL-encoded
                            // with the admin output encoding; the '%' is then stripped, leaving an
                            // empty parameter if it was the only character.
                            name = URLEncoder.encode(name, AdminServlet.OUT_STREAM_ENCODING );
                            if ( tokenParams.length() > 1)
                                tokenParams = tokenParams.substring( 1 );
                            else
                                tokenParams = "";
                        }
                        // If the parameter contains either placeholder, the name replaces its
                        // first occurrence; otherwise the name is appended. For example, with site
                        // name "docs", parameter "/s/$$QuerySiteName/x" prints "/s/docs/x" and
                        // parameter "?site=" prints "?site=docs".
                        if (( iInsert = tokenParams.indexOf(QUERYSITE_NAME)) > -1) {
                            s = tokenParams.substring( 0, iInsert ) + name + tokenParams.substring(iInsert + QUERYSITE_NAME.length(), tokenParams.length() ) ;
                        } else if (( iInsert = tokenParams.indexOf(QUERYSERVER_NAME)) > -1) {
                            s = tokenParams.substring( 0, iInsert ) + name + tokenParams.substring(iInsert + QUERYSERVER_NAME.length(), tokenParams.length() ) ;
                        } else
                            s = tokenParams + name;

                        outStream.write(s);
                    } else if (($$TokenHash == DEFAULT_QUERY_ENCODING_HASH)) {
                        if ((httpRequest != null) && (httpRequest.site != null) && (httpRequest.site.siteName!=null)) {
                            // The default request encoding is printed unescaped from the site's
                            // general properties; the check is on the site name, not on the
                            // properties object.
                            gp = (GeneralProperties) httpRequest.site.getProperties(SearchSite.GENERAL_PROPERTIES);
                            outStream.write(gp.getRequestEncodingDefault());
                        }
                    } else if (($$TokenHash == QUERY_ENCODING_HASH)) {
                        if ( queryList != null ) {
                            String queryEncoding = queryList.getQueryEncoding();
                            if ( queryEncoding != null )
                                outStream.write(normalizeForHTML(queryEncoding));                
                        }
                    } else if (($$TokenHash == QUERY_TEMPLATE_HASH)) {
                        if ( queryList != null ) {
                            String template = queryList.getTemplate();
                            if ( template != null )
                                outStream.write(normalizeForHTML(template));                
                        }
                    } else if (($$TokenHash == QUERY_TEMPLATE_THEME_HASH)) {
                        if ( queryList != null ) {
                            String templateTheme = queryList.getTemplateTheme();
                            if ( templateTheme != null )
                                outStream.write(normalizeForHTML(templateTheme));                
                        }
                    } else if ($$TokenHash == $$VAR_ResultEncodingHash) {
                        // The result encoding is printed as set through setOutputEncoding and is
                        // not HTML-escaped; an empty or null value prints nothing.
                        if ( outputEncoding != null && outputEncoding.length() > 0 )
                            outStream.write(outputEncoding);                    
                    } else if (($$TokenHash == QUERY_LANGUAGE_HASH)) {
                        Locale locale;
                        if ( queryList != null ) {
                            locale = queryList.getLanguage();
                            if ( locale != null )
                                outStream.write(locale.getLanguage());
                        }
                    } else if (($$TokenHash == QUERY_COUNTRY_HASH)) {
                        Locale locale;
                        if ( queryList != null ) {
                            locale = queryList.getLanguage();
                            if ( locale != null )
                                outStream.write(locale.getCountry());                
                        }
                    } else if ( $$TokenHash == BEGIN_QUERY_LOOP_HASH ) {
                        // Loop protocol shared by every Begin/End pair below: on first entry the
                        // optional [n] parameter picks the starting index, with 0 used when it is
                        // missing or not a number. A valid index pushes a mark just before this
                        // token, and an invalid one jumps to the loop's end token. Later visits
                        // arrive through reset with the counter already set and just advance it.
                        curLocalTokenIndex = curTokenIndex;                        
                        if (queryList != null ) {
                            if (currentQueryNum < 0 ) {
                                String tokenParams = removeBracketBlock();
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );                        
                                    try {
                                        currentQueryNum = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {
                                        currentQueryNum = 0;
                                    }
                                } else
                                    currentQueryNum = 0;
                                        
                                // An empty query list or a starting index past the end skips the
                                // whole loop body; the main loop's increment then steps past the
                                // end token, so the End handler does not run for a skipped loop.
                                if ( currentQueryNum < queryList.getNumQueryItems() ) {
                                    markPrevious((curLocalTokenIndex), 4096);
                                } else {
                                    clearPrevious(curLocalTokenIndex);
                                    currentQueryNum = -1;
                                    skip(curLocalTokenIndex);
                                }
                            } else if ( currentQueryNum < queryList.getNumQueryItems() - 1 )
                                currentQueryNum++;
                            else {
                                clearPrevious(curLocalTokenIndex);
                                currentQueryNum = -1;
                                skip(curLocalTokenIndex);
                            }
                        }
                    } else if ( $$TokenHash == END_QUERY_LOOP_HASH ) {
                        // At the end of an iteration, more items mean reset rewinds to the mark
                        // before the Begin token, which then advances currentQueryNum. After the
                        // last item the loop's mark is popped and the counter goes back to -1 for
                        // the next use of the loop.
                        if ( queryList != null ) {
                            Vector vector = queryList.getQueryItemsVector();
                            if (( vector == null ) || ( currentQueryNum >= vector.size()-1 )) {
                                clearMark();                                
                                currentQueryNum = -1;
                            } else {
                                try {
                                    this.reset();                    
                                } catch (Exception e ) {}
                            }
                        }
                    } else if ( $$TokenHash == QUERY_CURRENT_HASH ) {
                            // Inside the loop this prints the zero-based item index; outside any
                            // query loop it prints 0.
                            outStream.write(Integer.toString((currentQueryNum > -1 )? currentQueryNum : 0 ));
                    } else if (($$TokenHash == NUM_QUERY_ITEMS_HASH ) || ( $$TokenHash == QUERY_COUNT_HASH )) {
                        outStream.write(Integer.toString( queryList.getNumQueryItems() ));
                    } else if (( $$TokenHash == SEARCH_FOR_HASH ) ||
                        ( $$TokenHash == QUERY_HASH ) ||
                        ( $$TokenHash == QUERY_IDS_HASH ) ||
                        ( $$TokenHash == QUERY_OPERATOR_HASH ) ||
                        ( $$TokenHash == FILTER_OPERATOR_HASH ) ||
                        ( $$TokenHash == QUERY_WEIGHT_HASH ) ||
                        ( $$TokenHash == QUERY_TYPE_HASH )) {
                        // These variables read one query item: the index in an explicit [n]
                        // parameter, with 0 for an unparsable one, or otherwise the current loop
                        // item, or item 0 outside a loop. An index outside the vector prints
                        // nothing, and any exception while reading or writing the item is
                        // swallowed.
                        if ( queryList != null ) {
                            Vector v = queryList.getQueryItemsVector();
                            s = "";
                            curLocalTokenIndex = 0;                        
                            if ( v != null ) {                        
                                QueryItem qi = null;
                                String tokenParams = removeBracketBlock();
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );                        
                                    try {
                                        curLocalTokenIndex = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {
                                        curLocalTokenIndex = 0;
                                    }
                                } else
                                    curLocalTokenIndex = ( currentQueryNum > -1 )? currentQueryNum : 0;
                                if (( curLocalTokenIndex >= 0 ) && ( curLocalTokenIndex < v.size() )) {
                                    try {
                                        qi = (QueryItem)v.elementAt( curLocalTokenIndex );
                                        if (( $$TokenHash == SEARCH_FOR_HASH) ||
                                            ( $$TokenHash == QUERY_HASH )) {
                                            outStream.write(normalizeForHTML( qi.getQuery() ));
                                        } else if ( $$TokenHash == QUERY_IDS_HASH ) {
                                            s = qi.getDocumentIDsForEncoding();
                                            if ( s != null )
                                                outStream.write(normalizeForHTML(s));                    
                                        } else if ( $$TokenHash == FILTER_OPERATOR_HASH ) {
                                            outStream.write(Integer.toString(qi.getFilterOperator()));
                                        } else if ( $$TokenHash == QUERY_OPERATOR_HASH ) {
                                            outStream.write(Integer.toString(qi.getQueryOperator()));
                                        } else if ( $$TokenHash == QUERY_WEIGHT_HASH ) {
                                            outStream.write(Integer.toString(qi.getWeight()));
                                        } else if ( $$TokenHash == QUERY_TYPE_HASH ) {
                                            outStream.write(Integer.toString(qi.getType()));
                                        }
                                    } catch (Exception e) {}
                                }
                            }
                        }
                    } else if ( $$TokenHash == BEGIN_FILTERS_LOOP_HASH ) {
                        // The filter loop iterates over the filters of the current query item,
                        // item 0 outside a query loop, using the same Begin/End protocol as the
                        // query loop.
                        curLocalTokenIndex = curTokenIndex;
                        if (queryList != null ) {
                            Vector v = queryList.getQueryItemsVector();
                            QueryItem qi = null;
                            String[] filters = null;
                            if (( v != null ) && ( v.size() != 0 )) {
                                qi = (QueryItem)v.elementAt(( currentQueryNum < 0 )? 0 : currentQueryNum);            
                            }
                            filters = (qi == null )? null : qi.getFilters();
                            // First entry: for example $$BeginFiltersLoop[1] on an item with three
                            // filters starts at filter 1, while an item without filters skips
                            // straight to the loop's end token.
                            if (currentFilterNum < 0 ) {
                                String tokenParams = removeBracketBlock();
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );                        
                                    try {
                                        currentFilterNum = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {
                                        currentFilterNum = 0;
                                    }
                                } else
                                    currentFilterNum = 0;
                                        
                                if (( filters != null ) && ( currentFilterNum < filters.length )) {
                                    markPrevious((curLocalTokenIndex), 4096);
                                } else {
                                    clearPrevious(curLocalTokenIndex);
                                    currentFilterNum = -1;
                                    skip(curLocalTokenIndex);
                                }
                            } else if (( filters != null ) && ( currentFilterNum < filters.length ))
                                currentFilterNum++;
                            else {
                                clearPrevious(curLocalTokenIndex);
                                currentFilterNum = -1;
                                skip(curLocalTokenIndex);
                            }
                        }
                    } else if ( $$TokenHash == END_FILTERS_LOOP_HASH ) {
                        if ( queryList != null ) {
                            Vector v = queryList.getQueryItemsVector();
                            QueryItem qi = null;
                            String[] filters = null;
                            if (( v != null ) && ( v.size() != 0 )) {
                                qi = (QueryItem)v.elementAt(( currentQueryNum < 0 )? 0 : currentQueryNum);            
                            }
                            filters = (qi == null )? null : qi.getFilters();
                            // The loop ends once currentFilterNum reaches the last filter index,
                            // for example index 2 of three filters, after which the mark is popped
                            // and the counter reset.
                            if (( filters == null ) || ( currentFilterNum >= filters.length - 1 )) {
                                clearMark();
                                currentFilterNum = -1;
                            } else {
                                try {
                                    this.reset();
                                } catch (Exception e ) {}
                            }
                        }
                    } else if ( $$TokenHash == FILTER_CURRENT_HASH ) {
                        outStream.write(Integer.toString((currentFilterNum > -1 ) ? currentFilterNum : 0 ));
                    } else if ( $$TokenHash == FILTER_COUNT_HASH ) {
                        if ( queryList != null ) {
                            Vector v = queryList.getQueryItemsVector();
                            QueryItem qi = null;
                            String[] filters = null;
                            if (( v != null ) && ( v.size() != 0 )) {
                                qi = (QueryItem)v.elementAt(( currentQueryNum < 0 )? 0 : currentQueryNum);
                            }
                            filters = (qi == null )? null : qi.getFilters();
                            outStream.write(Integer.toString(( filters == null )? 0 : filters.length ));
                        }
                    } else if ( $$TokenHash == FILTER_VALUE_HASH ) {
                        if ( queryList != null ) {
                            Vector v = queryList.getQueryItemsVector();
                            QueryItem qi = null;
                            String[] filters = null;
                            if (( v != null ) && ( v.size() != 0 )) {
                                qi = (QueryItem)v.elementAt(( currentQueryNum < 0 )? 0 : currentQueryNum);            
                            }
                            filters = (qi == null )? null : qi.getFilters();

                            if ( filters != null ) {
                                // Unlike the other indexed variables, an unparsable [n] here
                                // leaves the index at -1, so it falls back to the current filter
                                // or 0 instead of always using 0.
                                String tokenParams = removeBracketBlock();
                                curLocalTokenIndex = -1;
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );
                                    try {
                                        curLocalTokenIndex = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {}
                                }
                                if (curLocalTokenIndex < 0 )
                                    curLocalTokenIndex = (currentFilterNum > -1 ) ? currentFilterNum : 0;
                                if (( curLocalTokenIndex >= 0 ) && ( curLocalTokenIndex < filters.length )) {
                                    try {
                                        outStream.write(normalizeForHTML(filters[curLocalTokenIndex]));
                                    } catch (Exception e) {}
                                }
                            }
                        }
                    } else if ( $$TokenHash == BEGIN_SORT_KEYS_LOOP_HASH ) {
                        // Sort-key loop over QueryList.getSortKeys, following the same
                        // first-entry, advance and skip protocol as the other loops.
                        curLocalTokenIndex = curTokenIndex;
                        if ( queryList != null ) {                            
                            if (currentSortKeysNum < 0 ) {
                                String tokenParams = removeBracketBlock();
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );                        
                                    try {
                                        currentSortKeysNum = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {
                                        currentSortKeysNum = 0;
                                    }
                                } else
                                    currentSortKeysNum = 0;
                                        
                                // A null sort-key vector or a start index at or past its size
                                // skips the loop body entirely.
                                Vector sortKeys = queryList.getSortKeys();
                                if (( sortKeys != null ) && ( currentSortKeysNum < sortKeys.size() )) {
                                    markPrevious((curLocalTokenIndex), 4096);
                                } else {
                                    clearPrevious(curLocalTokenIndex);
                                    currentSortKeysNum = -1;
                                    skip(curLocalTokenIndex);
                                }
                            } else {
                                Vector sortKeys = queryList.getSortKeys();
                                if (( sortKeys != null ) && ( currentSortKeysNum < sortKeys.size()))
                                    currentSortKeysNum++;
                                else {
                                    clearPrevious(curLocalTokenIndex);
                                    currentSortKeysNum = -1;
                                    skip(curLocalTokenIndex);
                                }
                            }
                        }
                    } else if ( $$TokenHash == END_SORT_KEYS_LOOP_HASH ) {
                        if ( queryList != null ) {                                                        
                            Vector sortKeys = queryList.getSortKeys();
                            // Iteration stops when currentSortKeysNum reaches size-1, for example
                            // after key 1 of two keys; otherwise reset sends control back to the
                            // Begin token.
                            if (( sortKeys == null ) || ( currentSortKeysNum >= sortKeys.size()-1 )) {
                                clearMark();
                                currentSortKeysNum = -1;
                            } else {
                                try {
                                    this.reset();                
                                } catch (Exception e ) {}
                            }
                        }
                    } else if ( $$TokenHash == SORT_KEYS_CURRENT_HASH ) {
                        outStream.write(Integer.toString((currentSortKeysNum > -1 ) ? currentSortKeysNum : 0 ));
                    } else if ( $$TokenHash == SORT_KEYS_COUNT_HASH ) {
                        Vector sortKeys = queryList.getSortKeys();
                        outStream.write(Integer.toString(sortKeys.size()));
                    } else if (( $$TokenHash == SORT_FIELD_HASH ) ||
                               ( $$TokenHash == SORT_ORDER_HASH )) {
                        // Field names are HTML-escaped while the sort order is printed as its
                        // integer; the key comes from [n] or the current loop position, and an
                        // index out of range prints nothing.
                        if ( queryList != null ) {                                                        
                            Vector sortKeys = queryList.getSortKeys();
                            SortKey sk = null;
                            curLocalTokenIndex = 0;
                            s = "";                
                            if ( sortKeys != null ) {
                                String tokenParams = removeBracketBlock();
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );                        
                                    try {
                                        curLocalTokenIndex = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {
                                        curLocalTokenIndex = 0;
                                    }
                                } else
                                    curLocalTokenIndex = ( currentSortKeysNum > -1 )? currentSortKeysNum : 0;
                                if (( curLocalTokenIndex >= 0 ) && ( curLocalTokenIndex < sortKeys.size() )) {
                                    try {
                                        sk = (SortKey)sortKeys.elementAt(curLocalTokenIndex);
                                        if ( $$TokenHash == SORT_FIELD_HASH )
                                            outStream.write(normalizeForHTML(sk.getFieldName()));
                                        else if ( $$TokenHash == SORT_ORDER_HASH )
                                            outStream.write(Integer.toString( sk.getSortOrder() ));
                                    } catch (Exception e) {}
                                }
                            }
                        }                    
                    } else if (( $$TokenHash == BEGIN_COLLECTIONS_LOOP_HASH ) || ( $$TokenHash == BEGIN_INDEXES_LOOP_HASH )) {
                        curLocalTokenIndex = curTokenIndex;
                        if ( queryList != null ) {
                            // The identity test compares array references, not contents, so the
                            // loop is skipped only when getQueryCollections returns the
                            // default_Collections array object itself.
                            if ( queryList.getQueryCollections() == queryList.default_Collections ) {
                                currentCollectionNum = -1;
                                skip(curLocalTokenIndex); // skip collections when using default
                            } else {
                                if (currentCollectionNum < 0 ) {
                                    String tokenParams = removeBracketBlock();
                                    if (tokenParams.length()>0) {
                                        tokenParams = removeBrackets( tokenParams );                        
                                        try {
                                            currentCollectionNum = Integer.parseInt(tokenParams);
                                        } catch (Exception e) {
                                            currentCollectionNum = 0;
                                        }
                                    } else
                                        currentCollectionNum = 0;
                                        
                                    // First entry validates the starting index against the
                                    // collection array and either pushes the loop mark or jumps
                                    // past the loop.
                                    String[] queryCollections = queryList.getQueryCollections();
                                    if (( queryCollections != null ) && ( currentCollectionNum < queryCollections.length )) {
                                        markPrevious((curLocalTokenIndex), 4096);
                                    } else {
                                        clearPrevious(curLocalTokenIndex);
                                        currentCollectionNum = -1;
                                        skip(curLocalTokenIndex);
                                    }
                                } else {
                                    String[] queryCollections = queryList.getQueryCollections();
                                    // A later visit advances to the next collection while one
                                    // remains, for example from 0 to 1 of two; otherwise the mark
                                    // is popped and control jumps to the end token.
                                    if (( queryCollections != null ) && ( currentCollectionNum < queryCollections.length - 1 ))
                                        currentCollectionNum++;
                                    else {
                                        clearPrevious(curLocalTokenIndex);
                                        currentCollectionNum = -1;
                                        skip(curLocalTokenIndex);
                                    }
                                }
                            }                        
                        }
                    } else if (( $$TokenHash == END_COLLECTIONS_LOOP_HASH ) || ( $$TokenHash == END_INDEXES_LOOP_HASH )) {
                        if ( queryList != null ) {                                                        
                             String[] queryCollections = queryList.getQueryCollections();
                             // Same termination rule as the other loops: the last index, or a
                             // missing array, pops the loop mark and resets the counter to -1.
                             if (( queryCollections == null ) || ( currentCollectionNum >= queryCollections.length-1 )) {
                                clearMark(); 
                                currentCollectionNum = -1;
                            } else {
                                try {
                                    this.reset();                
                                } catch (Exception e ) {}
                            }
                        }
                    } else if (( $$TokenHash == COLLECTIONS_CURRENT_HASH ) || ( $$TokenHash == INDEXES_CURRENT_HASH )) {
                        outStream.write(Integer.toString((currentCollectionNum > -1 )? currentCollectionNum : 0 ));
                    } else if (( $$TokenHash == COLLECTIONS_COUNT_HASH ) || ( $$TokenHash == INDEXES_COUNT_HASH )) {
                        String[] queryCollections = queryList.getQueryCollections();
                        outStream.write(Integer.toString(queryCollections.length));
                    } else if (( $$TokenHash == QUERY_COLLECTION_HASH ) || ( $$TokenHash == QUERY_INDEX_HASH )) {
                        if ( queryList != null ) {                                                        
                            String[] queryCollections = queryList.getQueryCollections();
                            // Nothing is printed while the query uses either default collection
                            // array, again compared by reference; otherwise one entry is printed,
                            // chosen by [n] or the current loop position and HTML-escaped.
                            if (( queryCollections != queryList.default_Collections ) && ( queryCollections != queryList.default_Expanded_Collections )) {
                                s = "";
                                curLocalTokenIndex = 0;                
                                if ( queryCollections != null ) {
                                    String tokenParams = removeBracketBlock();
                                    if (tokenParams.length()>0) {
                                        tokenParams = removeBrackets( tokenParams );                        
                                        try {
                                            curLocalTokenIndex = Integer.parseInt(tokenParams);
                                        } catch (Exception e) {
                                            curLocalTokenIndex = 0;
                                        }
                                    } else
                                        curLocalTokenIndex = ( currentCollectionNum > -1 )? currentCollectionNum : 0;
                                    if (( curLocalTokenIndex >= 0 ) && ( curLocalTokenIndex < queryCollections.length )) {
                                        try {
                                            s = queryCollections[curLocalTokenIndex];
                                            outStream.write(normalizeForHTML(s));
                                        } catch (Exception e) {}
                                    }
                                }
                            }                    
                        }
                    } else if (( $$TokenHash == BEGIN_EXPAND_COLLECTIONS_LOOP_HASH ) || ( $$TokenHash == BEGIN_EXPAND_INDEXES_LOOP_HASH )) {
                        curLocalTokenIndex = curTokenIndex;
                        if ( queryList != null ) {
                            // The expanded-collections loop is skipped when getExpandedCollections
                            // returns the default_Expanded_Collections array object itself,
                            // compared by reference.
                            if ( queryList.getExpandedCollections() == queryList.default_Expanded_Collections ) {
                                currentExpandCollectionNum = -1;
                                skip(curLocalTokenIndex); // skip collections when using default
                            } else {
                                if (currentExpandCollectionNum < 0 ) {
                                    String tokenParams = removeBracketBlock();
                                    if (tokenParams.length()>0) {
                                        tokenParams = removeBrackets( tokenParams );                        
                                        try {
                                            currentExpandCollectionNum = Integer.parseInt(tokenParams);
                                        } catch (Exception e) {
                                            currentExpandCollectionNum = 0;
                                        }
                                    } else
                                        currentExpandCollectionNum = 0;
                                        
                                    String[] expandedCollections = queryList.getExpandedCollections();
                                    if (( expandedCollections != null ) && ( currentExpandCollectionNum < expandedCollections.length )) {
                                        markPrevious((curLocalTokenIndex), 4096);
                                    } else {
                                        clearPrevious(curLocalTokenIndex);
                                        currentExpandCollectionNum = -1;
                                        skip(curLocalTokenIndex);
                                    }
                                } else {
                                    String[] expandedCollections = queryList.getExpandedCollections();
                                    if (( expandedCollections != null ) && ( currentExpandCollectionNum < expandedCollections.length ))
                                        currentExpandCollectionNum++;
                                    else {
                                        clearPrevious(curLocalTokenIndex);
                                        currentExpandCollectionNum = -1;
                                        skip(curLocalTokenIndex);
                                    }
                                }
                            }                        
                        }
                    } else if (( $$TokenHash == END_EXPAND_COLLECTIONS_LOOP_HASH ) || ( $$TokenHash == END_EXPAND_INDEXES_LOOP_HASH )) {
                        if ( queryList != null ) {
                            String[] expandedCollections = queryList.getExpandedCollections();
                            if (( expandedCollections == null ) || ( currentExpandCollectionNum >= expandedCollections.length-1 )) {
                                clearMark(); 
                                currentExpandCollectionNum = -1;
                            } else {
                                try {
                                    this.reset();                
                                } catch (Exception e ) {}
                            }
                        }
                    } else if (( $$TokenHash == EXPAND_COLLECTIONS_CURRENT_HASH ) || ( $$TokenHash == EXPAND_INDEXES_CURRENT_HASH )) {
                        outStream.write(Integer.toString((currentExpandCollectionNum > -1 )? currentExpandCollectionNum : 0 ));
                    } else if (( $$TokenHash == EXPAND_COLLECTIONS_COUNT_HASH ) || ( $$TokenHash == EXPAND_INDEXES_COUNT_HASH )) {
                        String[] expandedCollections = queryList.getExpandedCollections();
                        outStream.write(Integer.toString(expandedCollections.length));
                    } else if (( $$TokenHash == QUERY_EXPAND_COLLECTION_HASH ) || ( $$TokenHash == QUERY_EXPAND_INDEX_HASH )) {
                        if ( queryList != null ) {
                            String[] expandedCollections = queryList.getExpandedCollections();
                            // Prints one expanded collection name, HTML-escaped, unless the
                            // default expanded array is in use; the index comes from [n], the loop
                            // position or 0.
                            if ( expandedCollections != queryList.default_Expanded_Collections ) {
                                s = "";
                                curLocalTokenIndex = 0;
        
                                if ( expandedCollections != null ) {
                                    String tokenParams = removeBracketBlock();
                                    if (tokenParams.length()>0) {
                                        tokenParams = removeBrackets( tokenParams );                        
                                        try {
                                            curLocalTokenIndex = Integer.parseInt(tokenParams);
                                        } catch (Exception e) {
                                            curLocalTokenIndex = 0;
                                        }
                                    } else
                                        curLocalTokenIndex = ( currentExpandCollectionNum > -1 )? currentExpandCollectionNum : 0;
                                    if (( curLocalTokenIndex >= 0 ) && ( curLocalTokenIndex < expandedCollections.length )) {
                                        try {
                                            s = expandedCollections[curLocalTokenIndex];
                                            outStream.write(normalizeForHTML(s));
                                        } catch (Exception e) {}
                                    }
                                }
                            }
                        }
                    } else if ( $$TokenHash == BEGIN_RETURN_FIELDS_LOOP_HASH ) {
                        // Return-field loop over QueryList.getReturnFields, following the shared
                        // loop protocol with currentReturnFieldNum as its position.
                        curLocalTokenIndex = curTokenIndex;                        
                        if ( queryList != null ) {                                                        
                            if (currentReturnFieldNum < 0 ) {
                                String tokenParams = removeBracketBlock();
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );                        
                                    try {
                                        currentReturnFieldNum = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {
                                        currentReturnFieldNum = 0;
                                    }
                                } else
                                    currentReturnFieldNum = 0;
                                        
                                String[] returnFields = queryList.getReturnFields();
                                if (( returnFields != null ) && ( currentReturnFieldNum < returnFields.length )) {
                                    markPrevious((curLocalTokenIndex), 4096);
                                } else {
                                    clearPrevious(curLocalTokenIndex);
                                    currentReturnFieldNum = -1;
                                    skip(curLocalTokenIndex);
                                }
                            } else {
                                String[] returnFields = queryList.getReturnFields();
                                if (( returnFields != null ) && ( currentReturnFieldNum < returnFields.length ))
                                    currentReturnFieldNum++;
                                else {
                                    clearPrevious(curLocalTokenIndex);
                                    currentReturnFieldNum = -1;
                                    skip(curLocalTokenIndex);
                                }
                            }
                        }
                    } else if ( $$TokenHash == END_RETURN_FIELDS_LOOP_HASH ) {
                        if ( queryList != null ) {                                                        
                            String[] returnFields = queryList.getReturnFields();
                            // Iteration ends when currentReturnFieldNum reaches the last field
                            // index; until then reset repeats the body for the next field.
                            if (( returnFields == null ) || ( currentReturnFieldNum >= returnFields.length-1 )) {
                                clearMark(); 
                                currentReturnFieldNum = -1;
                            } else {
                                try {
                                    this.reset();                
                                } catch (Exception e ) {}
                            }
                        }
                    } else if ( $$TokenHash == RETURN_FIELDS_CURRENT_HASH ) {
                        outStream.write(Integer.toString((currentReturnFieldNum > -1 )? currentReturnFieldNum : 0 ));
                    } else if ( $$TokenHash == RETURN_FIELDS_COUNT_HASH ) {
                        String[] returnFields = queryList.getReturnFields();
                        outStream.write(Integer.toString(returnFields.length));
                    } else if (( $$TokenHash == RETURN_FIELD_HASH ) || ( $$TokenHash == QUERY_RETURN_FIELD_HASH )) {
                        if ( queryList != null ) {                            
                            String[] returnFields = queryList.getReturnFields();
                            s = "";
                            curLocalTokenIndex = 0;
                            if ( returnFields != null ) {
                                String tokenParams = removeBracketBlock();
                                if (tokenParams.length()>0) {
                                    tokenParams = removeBrackets( tokenParams );                        
                                    try {
                                        curLocalTokenIndex = Integer.parseInt(tokenParams);
                                    } catch (Exception e) {
                                        curLocalTokenIndex = 0;
                                    }
                                } else
                                    curLocalTokenIndex = ( currentReturnFieldNum > -1 )? currentReturnFieldNum : 0;
                                // The chosen field, from [n], the current loop position or 0, is
                                // printed HTML-escaped, and an index outside the array prints
                                // nothing.
                                if (( curLocalTokenIndex >= 0 ) && ( curLocalTokenIndex < returnFields.length )) {
                                    try {
                                        s = returnFields[curLocalTokenIndex];
                                        outStream.write(normalizeForHTML(s));
                                    } catch (Exception e) {}
                                }
                            }
                        }
                    } else if ( $$TokenHash == AUTHENTICATED_HASH ) {
                        if ( queryList != null ) {                            
                            // Both a non-empty user ID and a non-empty password are needed to
                            // print 1; a null or empty value for either prints 0, and no query
                            // list prints nothing.
                            String userID = queryList.getUserID();
                            String password = queryList.getPassword();
                            if (( userID != null ) && (userID.length()>0) && 
                                ( password != null ) && (password.length()>0)) {
                                outStream.write("1");
                            } else
                                outStream.write("0");
                        }
                    } else if ( $$TokenHash == BEGIN_AUTHENTICATED_HASH ) {
                        // The authenticated section is skipped when there is no query list or no
                        // user ID; an empty user ID still counts as present here.
                        if ( queryList == null || queryList.getUserID() == null ) {
                            curLocalTokenIndex = curTokenIndex;
                            skip(curLocalTokenIndex);
                        }
                    } else if ( $$TokenHash == END_AUTHENTICATED_HASH ) {
                    } else if ( $$TokenHash == BEGIN_UN_AUTHENTICATED_HASH ) {
                        // The unauthenticated section is skipped only when a user ID is present;
                        // with no query list at all the section is rendered.
                        if ( queryList != null ) {                            
                            if (queryList.getUserID()!=null) { // authenticated user
                                curLocalTokenIndex = curTokenIndex;
                                skip(curLocalTokenIndex);
                            }
                        }
                    } else if ( $$TokenHash == END_UN_AUTHENTICATED_HASH ) {
                    } else if ( $$TokenHash == QUERY_NUM_HITS_HASH ) {
                        if ( queryList != null ) {
                            try {
                                outStream.write(Integer.toString( queryList.getNumberHits() ));
                            } catch (Exception e) {}
                        }
                    } else if ( $$TokenHash == QUERY_DATE_HASH ) {
                        if ( queryList != null ) {                            
                            // The query date is printed as raw milliseconds since the epoch from
                            // Date.getTime, not through dateFormat.
                            Date dt = queryList.getBeginDate();
                            if ( dt != null )
                                outStream.write(Long.toString( dt.getTime() ));
                        }
                    } else if (( $$TokenHash == COUNTER_HASH )) {
                        // $$Counter[n] prints counter n and $$Counter[n,k] first adds k to it,
                        // with n valid from 1 to 10. For example, [3,2] twice prints 2 then 4, and
                        // a following [3] prints 4. Without a bracket parameter, or with a
                        // malformed one, nothing is printed, because any parse error is swallowed.
                        String tokenParams = removeBracketBlock();
                        if (tokenParams.length()>0) {
                            try {
                                int iCounterIncrement = 0;
                                tokenParams = removeBrackets( tokenParams );                        
                                int iInsert;
                                if ( tokenParams.length()> 0 ) {
                                    // The text before the comma selects the counter and the text
                                    // after it is the increment, which may be negative; without a
                                    // comma the increment stays 0 so the value is only printed.
                                    if (( iInsert = tokenParams.indexOf(',')) > -1) { // increment counter
                                        curLocalTokenIndex = Integer.parseInt(tokenParams.substring(0, iInsert));
                                        iCounterIncrement = Integer.parseInt(tokenParams.substring(iInsert+1));
                                    } else {
                                        curLocalTokenIndex = Integer.parseInt(tokenParams);
                                    }
                                    
                                    if ( counters == null )
                                        counters = new int[5];
                                    // n must be between 1 and 10. The array starts with five
                                    // slots, and a single doubling to ten is always enough, so for
                                    // example $$Counter[7,1] grows it to ten slots and updates
                                    // slot 6.
                                    if (( counters != null ) && ( curLocalTokenIndex > 0 ) && ( curLocalTokenIndex < 11)) {
                                        if ( counters.length < curLocalTokenIndex ) {
                                            int[] resized = new int[counters.length * 2];
                                            System.arraycopy(counters, 0, resized, 0, counters.length);
                                            counters = resized;            
                                        }                                        
                                        counters[curLocalTokenIndex-1] += iCounterIncrement;
                                        outStream.write( Integer.toString(counters[curLocalTokenIndex-1]));
                                    }
                                }
                            } catch (Throwable t) {
                            }
                        }
                    } else if (( $$TokenHash == QUERY_VERSION_HASH )) {
                        if ( queryList != null )
                           outStream.write( normalizeForHTML(queryList.getVersion()));
                    } else if (( $$TokenHash == QUERY_KEYWORD_FLAG_HASH )) {
                        if ( queryList != null )
                            outStream.write( queryList.isKeywordSearch() ? "true" : "false" );
                    } else if (( $$TokenHash == QUERY_MORPHOLOGY_FLAG_HASH )) {
                        if ( queryList != null )
                            outStream.write( queryList.isMorphologySearch() ? "true" : "false" );
                    } else if (( $$TokenHash == QUERY_SYNONYM_FLAG_HASH )) {
                        if ( queryList != null )
                            outStream.write( queryList.isSynonymSearch() ? "true" : "false" );
                    } else if (( $$TokenHash == QUERY_DIR_FILTER_HASH )) {
                        if ( queryList != null ) {
                            s = queryList.getDirectoryFilter();
                            if ( s != null )
                                outStream.write( normalizeForHTML(s) );
                        }
                    } else if (( $$TokenHash == QUERY_SUB_DIR_FLAG_HASH )) {
                        if ( queryList != null )
                            outStream.write( queryList.isSubDirectorySearch() ? "true" : "false" );
                    } else if (( $$TokenHash == QUERY_FILE_FILTER_HASH )) {
                        if ( queryList != null ) {
                            s = queryList.getFileFilter();
                            if ( s != null )
                                outStream.write( normalizeForHTML(s) );
                        }
                    } else {
                        // Variables not recognised above go to the subclass, which receives the
                        // raw token text and returns what to print.
                        outStream.write(HandleTemplateVariable(td.tokenData));
                    }                        

                    break;
                case TT_CONDITIONALTEXT:
                    // A conditional-text token starting with '[' opens a section and raises
                    // conditionalTextCount; any other such token closes one, with the closing hook
                    // written before the depth drops.
                    if ( td.tokenData.charAt(0) == '[' ) {
                        conditionalTextCount++;
                        outStream.write(HandleConditionalTextOn());
                    } else {
                        outStream.write(HandleConditionalTextOff());
                        conditionalTextCount--;
                    }
                    break;                    
                // The footer-off hook runs before the state test, so a hook that calls reset keeps
                // the loop running from the footer mark; otherwise parsing stops and the state
                // returns to STATE_NotParsing.
                case TT_EOF:
                    parseState = STATE_InFooter;
                    HandleFooterOff();
                    if ( parseState != STATE_RepeatMark ) {
                        parseState = STATE_NotParsing;
                        bRun = false;
                    }
                    break;
            }
        }
    }
    protected int peekNextChar() {
        // Returns the first character of the next token only when that token is not the last in
        // the array; otherwise -1, so bracket parameters never reach into the final token.
        if ( curTokenIndex < tokenArray.length - 2) {
            return tokenArray[curTokenIndex+1].tokenData.charAt(0);
        } else
            return -1;
    }
    /**
     * Gathers a bracket parameter such as [2] that follows the current token, leaving
     * curTokenIndex on the closing ']' token so the main loop resumes just after it. It returns an
     * empty string, without moving, when the next token does not start with '['.
     */
    protected String removeBracketBlock() {
        StringBuffer tempData = new StringBuffer();
        int stopIndex = tokenArray.length - 1; // no infinite loops, kids
        TokenData td = null;
        
        // The opening token's own text is not copied; a literal '[' is appended instead, so tokens
        // "[", "2", "]" yield "[2]".
        if ( peekNextChar() == '[' ) {
            tempData.append('[');
            curTokenIndex++;    // step over the opening bracket token
            // Collection stops at the first token starting with ']', which is included, or before
            // the last token of the array, which is never consumed as parameter text.
            while( ++curTokenIndex < stopIndex ) {
                td = tokenArray[curTokenIndex];
                if (tempData == null )
                    tempData.ensureCapacity(td.tokenData.length()+2);
                tempData.append(td.tokenData);
                if ( td.tokenData.charAt(0) == ']' )
                    break;
            }
        }
        return tempData.toString();        
    }
    /**
     * Rewinds to the top mark, or to token 0 when the stack is empty, and sets STATE_RepeatMark so
     * the body and footer handlers in parse can tell a repeated pass from a first one.
     */
    public void reset() {
        parseState = STATE_RepeatMark;

        if ( curMarkIndex > -1 )
            curTokenIndex = marks[curMarkIndex];
        else
            curTokenIndex = 0;
    }
    /**
     * A null locale is refused and reported with false, leaving the current locale and formats in
     * place; callers use that result to fall back to serverLocale.
     */
    public boolean setClientLocale( Locale locale ) {
        if ( locale != null ) {
            clientLocale = locale;
            numberFormat = NumberFormat.getInstance( clientLocale );
            // Dates and times both use the MEDIUM style of the client locale.
            dateFormat = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,clientLocale);
            return true;
        } else 
            return false;        
    }
    public void setHTTPRequest(WebSearchServletRequest httpRequest ) {
        // The assignment is done while holding this object's monitor, the same lock that
        // synchronized methods of the object use.
        synchronized( this ) {
            this.httpRequest = httpRequest;
        }
    }
    public void setOutputEncoding(String outputEncoding) {
        this.outputEncoding = outputEncoding;
    }
    /**
     * A null list is rejected with NullPointerException. The list's language becomes the client
     * locale, and if that language is null the previous locale stays.
     */
    public void setQueryList(QueryList queryList) throws NullPointerException {
        if ( queryList == null )
            throw new NullPointerException("Query List not initialized");
        this.queryList = queryList;
        setClientLocale(this.queryList.getLanguage());
    }
    /**
     * Rejects a null writer so that outStream is never replaced by null through this method.
     */
    protected void setWriter(Writer OutStream) throws NullPointerException{
        if ( OutStream == null )
            throw new NullPointerException("Output stream not initialized");
        outStream = OutStream;
    }    
    /**
     * Moves to the end token recorded for the given token. The main loop then increments past it,
     * so the skipped section and its closing token are never processed. An index outside the
     * array, or a missing end index, leaves the position unchanged.
     */
    public void skip(int token) {
        // jump to the end token of the given token...used for conditional code
        if (( token > -1 ) && ( token < tokenArray.length )) {
            TokenData td = tokenArray[token];
            int endToken = td.getEndTokenIndex();
            if (( endToken > -1 ) && ( endToken < tokenArray.length ))  {
                curTokenIndex = endToken;
            }
        }
    }
    /**
     * Escapes '&', double quote and apostrophe, but not '<' or '>', unlike normalizeForHTML.
     * Example: a&'b becomes a&amp;&#39;b. Null and empty strings are returned unchanged.
     */
    static public String toHTML( String s ) {
        // Null and empty input skip escaping and are returned as the same reference.
        if (s != null && s.length() >= 1 ) {
            StringBuffer buffer = null;
            try {
                buffer = new StringBuffer( s.length() * 2 );
            } catch ( Exception e ) {}
            if ( buffer != null ) {
                char ch;
                for ( int i = 0, len = s.length(); i < len; i++ ) {
                    ch = s.charAt( i );
                    // Characters other than '&', '"' and the apostrophe, including '<' and '>',
                    // are copied unchanged.
                    switch ( ch ) {  
                        case '&':
                            buffer.append( "&amp;" );
                            break;                        
                        case '"':
                            buffer.append( "&quot;" );
                            break;
                        // apostrophe as a numeric entity
                        case '\'': 
                            buffer.append( "&#39;" );
                            break;
                        default:
                            buffer.append( ch );
                    }
                }
                return buffer.toString();
            }
        }
        return s;
    }
}
