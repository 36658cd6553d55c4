/*
 * Fills an admin HTML template with the default settings held in a collection Config. A caller
 * builds the renderer with a request, a Config, a template parser, a Writer and a locale, then
 * calls RenderAsHTML, which rejects a null Config and hands control to the inherited parse. During
 * parsing the structural callbacks return empty strings, plain text passes through unchanged, and
 * each $$ variable goes to HandleTemplateVariable. That method reads the stored Config and locale
 * and produces the word checked for form controls, a raw setting value, a Y or N flag, or one half
 * of a comma-separated pair taken from the block that removeBracketBlock supplies.
 */
package com.novell.search.Admin;

import com.novell.search.Server.TemplateParser;
import com.novell.search.Server.TemplateRenderer;
import com.novell.search.Server.WebSearchServletRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/**
 * Per instance it keeps a Config reference and a locale string, both set once in the constructor;
 * HandleTemplateVariable reads both, and RenderAsHTML checks the Config before parsing starts.
 */
public class ShowColDefaultsAsHTML extends TemplateRenderer
{
    /* DEBUGGING */
    public static final boolean m_DEBUG = false;

    /*
    *   define the name of the default substitution value
    *   of the variable specified;
    *   specify the variable names here
    */
    public final static String DEFAULT_SUBST_VAL	= "";	                /* the default value of the substitution variable */

    /*
    *   specify the substitution variable name
    */
    private static final String $$DEF_IS_CHECKED_FILE                       = "$$DefIsCheckedFile";                   /* defaut type collection checked radio Button; file system */
    /**
     * Each constant is a variable name as written in the template; matching uses equalsIgnoreCase,
     * so $$defischeckedweb in any letter case selects the same branch. The IsChecked names give
     * either checked or an empty string, while the names without IsChecked give text values.
     */
    private static final String $$DEF_IS_CHECKED_WEB                        = "$$DefIsCheckedWeb";	                  /* defaut type collection checked radio Button; webs */
    private static final String $$DEF_IS_CHECKED_TRACE                      = "$$DefIsCheckedTrace";                  /* defaut index trace checked radio Button */
    private static final String $$DEF_IS_CHECKED_REQ_EXP_UPD                = "$$DefIsCheckedReqExpUpd";              /* defaut require explicit checked checkbox button */
    private static final String $$DEF_IS_CHECKED_CASE_SENSITIVE             = "$$DefIsCheckedCaseSensitive";          /* defaut case sensitive checked radio Button */
    private static final String $$DEF_IS_CHECKED_INDX_DYN_URLS              = "$$DefIsCheckedIndxDynamicURLs";        /* defaut index of dynamic URLs check radio button */
    /**
     * Resolved from a two-part choice in the template rather than copied straight from the Config;
     * the collection type only selects which part is emitted.
     */
    private static final String $$DEF_COL_TYPE                              = "$$DefColType";                         /* collection type */
    private static final String $$DEF_IDX_TRACE                             = "$$DefIdxTrace";                        /* defaut index trace */
    private static final String $$DEF_REQ_EXP_UPD                           = "$$DefReqExpUpd";                       /* defaut require explicit */
    /**
     * Emitted exactly as the Config returns it, with no conversion or fallback beyond the null
     * Config case.
     */
    private static final String $$DEF_DOC_CHAR_SET                          = "$$DefDocCharSet";                      /* defaut character set language */
    private static final String $$DEF_CASE_SENSITIVE_PATH                   = "$$DefCaseSensitive";                   /* defaut case sensitive path */
    private static final String $$DEF_INDEX_DYNAMIC_URLS                    = "$$DefIndxDynamicURLs";                 /* defaut index dynamic URLs */
    /**
     * This is the constant HandleTemplateVariable tests for the case sensitive path pair
     * substitution, separate from the IsChecked variant that yields checked.
     */
    private static final String $$DEF_CASE_SENSITIVE                        = "$$DefCaseSensitive";	                  /* defaut Path Case Sensitive */
    private static final String $$DEF_INDX_DYN_URLS                         = "$$DefIndxDynamicURLs";            	  /* defaut index dynamic URLs */
    private static final String $$DEF_MAX_FILE_SIZE                         = "$$DefMaxFileSize";                     /* define collection parameter maximum file size */
    private static final String $$DEF_MAX_FILE_TIME                         = "$$DefMaxFileTime";                     /* define collection parameter maximum file time */
    /**
     * Resolved from the locale string given to the constructor, falling back to en when that
     * string is null or empty.
     */
    private static final String $$LOCALE                                    = "$$Locale";                             /* user's locale */


    /********************************************************/
    /** SYNTAX: ShowColDefaultsAsHTML parser(WebSearchServletRequest req, Config config, TemplateParser parser, Writer out, String locale )
    /** Contructor
    /**
    /**    @param  req         servlet request
    /**    @param  config      object with useable values
    /**    @param  parser      template parser
    /**    @param  out         Writer to send output to
    /**    @param  locale      user's locale
    **/
    public ShowColDefaultsAsHTML( WebSearchServletRequest req, Config config, TemplateParser parser, Writer out, String locale) throws FileNotFoundException, IOException, NullPointerException
    {
        // Java requires the superclass call first; the field initializers below, m_Config = null
        // and m_LocaleString = "en", run right after it returns and before the following
        // statements.
        super(req, parser, out );

        initializeVars();

        // A null Config is accepted here without complaint; the rejection happens only when
        // RenderAsHTML is called.
        setConfig( config);

        // Overwrites the en initializer even with null or an empty string, which is why the
        // $$Locale branch repeats the en fallback.
        m_LocaleString  = locale;
    }

    /**
     * Read by every Config-dependent branch of HandleTemplateVariable, each of which first checks
     * it for null.
     */
    private Config m_Config = null;
    /**
     * Stores the reference as given and performs no check, despite the declared exception.
     */
    private void   setConfig( Config config) throws NullPointerException
    {
        m_Config = config;
    }

    private String m_LocaleString = "en";

    private void initializeVars()
    {
    }


    /**
     * These structural callbacks each return an empty string, so begin, end, body, header, footer
     * and conditional markers add no text of their own.
     */
    protected String HandleBeginParse()
    {
        return "";
    }

    protected String HandleEndParse()
    {
        return "";
    }

    protected String HandleBodyOn()
    {
        return "";
    }

    protected String HandleBodyOff()
    {
        return "";
    }

    protected String HandleHeaderOn()
    {
        return "";
    }

    protected String HandleHeaderOff()
    {
        return "";
    }

    protected String HandleFooterOn()
    {
        return "";
    }

    protected String HandleFooterOff()
    {
        return "";
    }

    protected String HandleConditionalTextOn()
    {
        return "";
    }

    protected String HandleConditionalTextOff()
    {
        return "";
    }


    /**
     * Turns a parse error into visible text: two newlines then the message and code, so errorNum 3
     * gives a blank line followed by An error occured: 3.
     */
    protected String HandleError( int errorNum )
    {
        return "\n\nAn error occured: " + errorNum;
    }


    protected String HandleText( String text )
    {
        // don't change anything, just send what was found
        return text;
    }




    /**
     * Branches are tested in order and the first name match wins; a variable matching none of them
     * falls through with the initial empty string.
     */
    protected String HandleTemplateVariable( String variable )
    {
        String returnVal = new String( "" );

        /* file system collection type */
        if( variable.equalsIgnoreCase(  $$DEF_IS_CHECKED_FILE ) )
        {
            // Starts as checked so that with no Config, or a collection type of 0, the file system
            // radio button is selected; type 1 keeps it, and any other nonzero type clears it.
            returnVal = "checked";

            if( m_Config != null )
            {
                int itemp = m_Config.getCollectionType();
                if( itemp != 0 )
                {
                    if( itemp == 1 )
                    {
                        returnVal = "checked";
                    }
                    else
                    {
                        returnVal = "";
                    }
                }
            }
        }

        /* web collection type */
        else if( variable.equalsIgnoreCase(  $$DEF_IS_CHECKED_WEB ) )
        {
            // Selected only for type 2, so for types 0, 1 and 2 exactly one of the file and web
            // buttons carries checked; any other type leaves both unchecked.
            returnVal = "";

            if( m_Config != null )
            {
                int itemp = m_Config.getCollectionType();
                if( itemp != 0 )
                {
                    if( itemp == 2 )
                    {
                        returnVal = "checked";
                    }
                    else
                    {
                        returnVal = "";
                    }
                }
            }
        }

        /* index trace */
        else if( variable.equalsIgnoreCase(  $$DEF_IS_CHECKED_TRACE ) )
        {
            if( m_Config == null )
            {
                returnVal = "";
            }
            else
            {
                // With a Config present the boolean maps directly: true gives checked, false gives
                // an empty string; the next three branches follow the same rule.
                returnVal = ( m_Config.getIndexTrace() ? "checked" : "" );
            }
        }

        /* require explicit update */
        else if( variable.equalsIgnoreCase( $$DEF_IS_CHECKED_REQ_EXP_UPD ) )
        {
            if( m_Config == null )
            {
                returnVal = "";
            }
            else
            {
                returnVal = ( m_Config.getRequireExplicitUpdate() ? "checked" : "" );
            }
        }

        /* case sensitive path */
        else if( variable.equalsIgnoreCase( $$DEF_IS_CHECKED_CASE_SENSITIVE ) )
        {
            if( m_Config == null )
            {
                returnVal = "";
            }
            else
            {
                returnVal = ( m_Config.getCaseSensitivePath() ? "checked" : "" );
            }
        }

        /* index dynamic Urls */
        else if( variable.equalsIgnoreCase( $$DEF_IS_CHECKED_INDX_DYN_URLS ) )
        {
            if( m_Config == null )
            {
                returnVal = "";
            }
            else
            {
                returnVal = ( m_Config.getIndexDynamicUrls() ? "checked" : "" );
            }
        }

        /* Document Character Encoding */
        else if( variable.equalsIgnoreCase( $$DEF_DOC_CHAR_SET ) )
        {
            if( m_Config == null )
            {
                returnVal = "";
            }
            else
            {
                returnVal = m_Config.getDocumentCharSet();
            }
        }

        /* Collection parameter - maximum file size */
        else if( variable.equalsIgnoreCase( $$DEF_MAX_FILE_SIZE ) )
        {
            if( m_Config == null )
            {
                returnVal = "";
            }
            else
            {
                // Uses the string forms of the limits, so the template shows whatever formatting
                // the Config applies.
                returnVal = m_Config.getMaxFileSizeString();
            }
        }

        /* Collection parameter - maximum file time */
        else if( variable.equalsIgnoreCase( $$DEF_MAX_FILE_TIME ) )
        {
            if( m_Config == null )
            {
                returnVal = "";
            }
            else
            {
                returnVal = m_Config.getMaxFileTimeString();
            }
        }

        /* default collection type */
        else if( variable.equalsIgnoreCase( $$DEF_COL_TYPE ) )
        {
            // The block comes from removeBracketBlock; when it is empty the question mark set next
            // is returned unchanged.
            String subst = removeBracketBlock();

            // The question mark marks a missing or malformed choice; it survives an empty block, a
            // block with nothing left after removing brackets, no comma, or a comma at index 0.
            returnVal = "?";

            if( subst.length() > 0 )
            {
                subst = TemplateParser.removeBrackets( subst );
                if( subst.length() > 0 )
                {
                    // Requiring ix1 > 0 rejects an empty first part; substring(ix1+1) keeps
                    // everything after the first comma, so A,B,C gives B,C as the second choice.
                    int ix1 = subst.indexOf( ',' );
                    if( ix1 > 0 )
                    {
                        if( m_Config != null )
                        {
                            int itemp = m_Config.getCollectionType();
                            // Types other than 0 and 1 pick the first part; types 0 and 1 pick the
                            // second. For example, Web,File gives Web for type 2 and File for type
                            // 1 or 0.
                            if( itemp != 0 && itemp != 1 )
                            {
                                returnVal = subst.substring(0,ix1);
                            }
                            else
                            {
                                returnVal = subst.substring( (ix1+1) );
                            }
                        }
                        else
                        {
                            // Without a Config the second part is chosen, matching the treatment
                            // of types 0 and 1.
                            returnVal = subst.substring( (ix1+1) );
                        }
                    }
                    else
                    {
                        returnVal = "?";
                    }
                }
                else
                {
                    returnVal = "?";
                }
            }

        }

        /* default index trace */
        else if( variable.equalsIgnoreCase( $$DEF_IDX_TRACE ) )
        {
            String subst = removeBracketBlock();
            int ix1 = -1;

            // The empty default survives when there is no Config, whether or not a valid pair was
            // given.
            returnVal = DEFAULT_SUBST_VAL;

            if( subst.length() > 0 )
            {
                subst = TemplateParser.removeBrackets( subst );
                if( subst.length() > 0 )
                {
                    ix1 = subst.indexOf( ',' );
                }
            }

            // ix1 stays -1 when the block or its bracket-stripped content is empty, which routes
            // to the Y or N fallback.
            if( ix1 > 0 )
            {
                if( m_Config != null )
                {
                    // A true setting selects the first part and false the second; Yes,No with
                    // tracing on gives Yes.
                    if( m_Config.getIndexTrace() == false )
                    {
                        returnVal = subst.substring( (ix1+1) );
                    }
                    else
                    {
                        returnVal = subst.substring(0,ix1);
                    }
                }
            }
            else
            {
                /* no "yes,no" pair given, fall back to Y or N */
                if( m_Config != null )
                {
                    // Without a usable pair the flag is spelled out as a single letter: true gives
                    // Y, false gives N.
                    if( m_Config.getIndexTrace() == true )
                    {
                        returnVal = "Y";
                    }
                    else
                    {
                        returnVal = "N";
                    }
                }
            }

        }

        /* default require explicit update */
        else if( variable.equalsIgnoreCase( $$DEF_REQ_EXP_UPD ) )
        {
            String subst = removeBracketBlock();
            int ix1 = -1;

            returnVal = DEFAULT_SUBST_VAL;

            if( subst.length() > 0 )
            {
                subst = TemplateParser.removeBrackets( subst );
                if( subst.length() > 0 )
                {
                    ix1 = subst.indexOf( ',' );
                }
            }

            // Same selection as index trace: a true setting picks the part before the first comma,
            // false the part after it.
            if( ix1 > 0 )
            {
                if( m_Config != null )
                {
                    if( m_Config.getRequireExplicitUpdate() == false )
                    {
                        returnVal = subst.substring( (ix1+1) );
                    }
                    else
                    {
                        returnVal = subst.substring(0,ix1);
                    }
                }
            }
            else
            {
                // No usable pair: Y for true, N for false, and an empty string when there is no
                // Config.
                if( m_Config != null )
                {
                    if( m_Config.getRequireExplicitUpdate() == true )
                    {
                        returnVal = "Y";
                    }
                    else
                    {
                        returnVal = "N";
                    }
                }
            }
        }

        /** Path Case Sensitive */
        else if( variable.equalsIgnoreCase( $$DEF_CASE_SENSITIVE ) )
        {
            String subst = removeBracketBlock();
            int ix1 = -1;

            returnVal = DEFAULT_SUBST_VAL;

            if( subst.length() > 0 )
            {
                subst = TemplateParser.removeBrackets( subst );
                if( subst.length() > 0 )
                {
                    ix1 = subst.indexOf( ',' );
                }
            }

            // Same pair rule, driven by the case sensitive path setting; a comma at index 0 counts
            // as no pair and falls to Y or N.
            if( ix1 > 0 )
            {
                if( m_Config != null )
                {
                    if( m_Config.getCaseSensitivePath() == false )
                    {
                        returnVal = subst.substring( (ix1+1) );
                    }
                    else
                    {
                        returnVal = subst.substring(0,ix1);
                    }
                }
            }
            else
            {
                if( m_Config != null )
                {
                    if( m_Config.getCaseSensitivePath() == true )
                    {
                        returnVal = "Y";
                    }
                    else
                    {
                        returnVal = "N";
                    }
                }
            }
        }

        /* index dynamic URLs */
        else if( variable.equalsIgnoreCase( $$DEF_INDEX_DYNAMIC_URLS ) )
        {
            String subst = removeBracketBlock();
            int ix1 = -1;

            returnVal = DEFAULT_SUBST_VAL;

            if( subst.length() > 0 )
            {
                subst = TemplateParser.removeBrackets( subst );
                if( subst.length() > 0 )
                {
                    ix1 = subst.indexOf( ',' );
                }
            }

            // Same pair rule, driven by the dynamic URL indexing setting; Index,Skip gives Index
            // when the setting is true.
            if( ix1 > 0 )
            {
                if( m_Config != null )
                {
                    if( m_Config.getIndexDynamicUrls() == false )
                    {
                        returnVal = subst.substring( (ix1+1) );
                    }
                    else
                    {
                        returnVal = subst.substring(0,ix1);
                    }
                }
            }
            else
            {
                if( m_Config != null )
                {
                    if( m_Config.getIndexDynamicUrls() == true )
                    {
                        returnVal = "Y";
                    }
                    else
                    {
                        returnVal = "N";
                    }
                }
            }
        }

        /* user's locale */
        else if( variable.equalsIgnoreCase(  $$LOCALE ) )
        {
            // Both null and an empty string fall back to en, since the constructor may have
            // replaced the field default with either.
            if( m_LocaleString == null || m_LocaleString.length() == 0 )
            {
                returnVal = "en";
            }
            else
            {
                returnVal = m_LocaleString;
            }
        }

        return returnVal;
    }

    /********************************************************/
    /** SYNTAX: RenderAsHTML ()
    /** Parses the template and writes the resulting HTML
    /**
    /**    @param   none (a configuration must have been given to the constructor)
    /**    @return  none
    **/
    public void RenderAsHTML() throws IOException, NullPointerException
    {
        // Guards the only public entry point, so a renderer built with a null Config fails here
        // before any template output is produced.
        if( m_Config == null )
        {
            throw new NullPointerException( "Configuration object not initialized" );
        }

        // The inherited parse walks the template and invokes the Handle callbacks above for each
        // element it finds.
        super.parse();
    }

}
