package com.novell.search.Server;

import com.novell.search.Admin.AdmUtil;
import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

/**
 * PrintProperties holds search results print properties
 */
public class PrintProperties extends Properties 
{

/**
 * This flag is constant false and is not read in this class.
 */
private static final boolean m_DEBUG = false;
    
    /**
     *   PrintProperties module name included in console error messages.
     */
    public static final String MODULE_NAME            = "PrintProperties";
    
    /**
     *   Name used to identify the file that contains the print properties file.
     */
    protected static final String     PRINT_PROPERTIES_FILENAME       = "Print.properties";    
    
    /**
     *   Constant string naming the Unicode - UTF-8 character encoding.
     */
    public static final String CONVERTER_UTF8                = "UTF8";
    
    /**
     *   Constant string naming the ISO-8859-1 character encoding.
     */
    public static final String CONVERTER_HTML_DEFAULT    = "8859_1";
    
    //Property appearance formating constants.
    protected static final int ALIGNMENTColumn    = 40 - 1;   // property values align column number
    
    /**
     *   Default value used for control of the amount of text files can read in 
     * for printing results. Default is 100K bytes. 
     */
    protected static final int DEFAULT_PRINTSIZE    = 100 * 1024;   // default number of bytes

    /**
     *   Default maximum value used for control of the amount of text files can read in 
     * for printing results. Default is 2000K bytes. 
     */
    protected static final int DEFAULT_MAXPRINTSIZE    = 2000 * 1024;   // default maximum number of bytes
    
    
    // =====================================================================================
    //   PrintProperties strings and hash values used for storing and setting production property values.
    // =====================================================================================
    //   First on the list is the Print Enabled property
    //   Property number 0 within the PrintProperties
    protected static final String  STRING_Print_Enabled     = "Print.Enabled";
    /**
     * Each hash is computed from the lower-cased name once, at class load. getProperty and
     * setProperty compare against it instead of comparing strings. Each name has a matching BIT_
     * mask giving its bit in fromDefaults.
     */
    private   static final int     HASH_Print_Enabled     = STRING_Print_Enabled.toLowerCase().hashCode();
    private   static final int     BIT_Print_Enabled     = 0x00000001;

    //   1 - Print.Request.NumHits.Default
    protected static final String    STRING_Request_NumHits_Default         = "Print.Request.NumHits.Default";
    private   static final int    HASH_Request_NumHits_Default         = STRING_Request_NumHits_Default.toLowerCase().hashCode();
    private   static final int    BIT_Request_NumHits_Default  = 0x00000002;
    //  2 - Print.Request.NumHits.Max
    protected static final String    STRING_Request_NumHits_Max             = "Print.Request.NumHits.Max";
    private   static final int    HASH_Request_NumHits_Max             = STRING_Request_NumHits_Max.toLowerCase().hashCode();
    private   static final int    BIT_Request_NumHits_Max              = 0x00000004;
    //  3 - Print.Request.LastHitNum.Max
    protected static final String    STRING_Request_LastHitNum_Max         = "Print.Request.LastHitNum.Max";
    private   static final int    HASH_Request_LastHitNum_Max         = STRING_Request_LastHitNum_Max.toLowerCase().hashCode();
    private   static final int    BIT_Request_LastHitNum_Max            = 0x00000008;

    //   4 - Print.Response.PrintSize.Warning
    protected static final String  STRING_Response_PrintSize_Warning = "Print.Response.PrintSize.Warning";
    private   static final int     HASH_Response_PrintSize_Warning = STRING_Response_PrintSize_Warning.toLowerCase().hashCode();
    private   static final int     BIT_Response_PrintSize_Warning        = 0x00000010;
    
    //   5 - Print.Response.PrintSize.Max
    protected static final String  STRING_Response_PrintSize_Max = "Print.Response.PrintSize.Max";
    private   static final int     HASH_Response_PrintSize_Max = STRING_Response_PrintSize_Max.toLowerCase().hashCode();
    private   static final int     BIT_Response_PrintSize_Max        = 0x00000020;
    
    //   6 - Print.Templates.Directory
    protected static final String  STRING_Templates_Directory = "Print.Templates.Directory";
    private   static final int     HASH_Templates_Directory = STRING_Templates_Directory.toLowerCase().hashCode();
    private   static final int     BIT_Templates_Directory        = 0x00000040;

    //   7 - Print.Templates.Encoding.Default
    protected static final String  STRING_Templates_Encoding_Default = "Print.Templates.Encoding.Default";
    private   static final int     HASH_Templates_Encoding_Default = STRING_Templates_Encoding_Default.toLowerCase().hashCode();
    private   static final int     BIT_Templates_Encoding_Default = 0x00000080;
    
    //   8 - Print.Templates.PrintResults.Default
    protected static final String  STRING_Templates_PrintResults_Default = "Print.Templates.PrintResults.Default";
    private   static final int     HASH_Templates_PrintResults_Default = STRING_Templates_PrintResults_Default.toLowerCase().hashCode();
    private   static final int     BIT_Templates_PrintResults_Default = 0x00000100;
    
    //   9 - Print.Templates.NoPrintResults.Default
    protected static final String  STRING_Templates_NoPrintResults_Default = "Print.Templates.NoPrintResults.Default";
    private   static final int     HASH_Templates_NoPrintResults_Default = STRING_Templates_NoPrintResults_Default.toLowerCase().hashCode();
    private   static final int     BIT_Templates_NoPrintResults_Default = 0x00000200;

    //  10 - Print.Templates.Response.Default
    protected static final String  STRING_Templates_Response_Default = "Print.Templates.Response.Default";
    private   static final int     HASH_Templates_Response_Default = STRING_Templates_Response_Default.toLowerCase().hashCode();
    private   static final int     BIT_Templates_Response_Default = 0x00000400;

    //  11 - Print.Templates.Error.Default

    protected static final String  STRING_Templates_Error_Default = "Print.Templates.Error.Default";
    private   static final int     HASH_Templates_Error_Default = STRING_Templates_Error_Default.toLowerCase().hashCode();
    private   static final int     BIT_Templates_Error_Default = 0x00000800;

    // =====================================================================================
    //   End of PrintProperties strings and hash values used for storing production property values.
    // =====================================================================================

    /**
     * CONTAINS_Props lists all property names of the print service, which currently
     * has 12 properties.
     */
    public static String[] CONTAINS_Props =
        {
            STRING_Print_Enabled,
            STRING_Request_NumHits_Default,
            STRING_Request_NumHits_Max,
            STRING_Request_LastHitNum_Max,
            STRING_Response_PrintSize_Warning,
            STRING_Response_PrintSize_Max,
            STRING_Templates_Directory,
            STRING_Templates_Encoding_Default,
            STRING_Templates_PrintResults_Default,
            STRING_Templates_NoPrintResults_Default,
            STRING_Templates_Response_Default,
            STRING_Templates_Error_Default
        };
        
    /**
     *   Basic information inserted at the beginning of every properties file 
     * explaining the structure of the property entries.
     */
    protected final static String HEADER =
        new StringBuffer("# NetWare Web Search, Print Properties File")
            .append(lineSeparator)
            .append("#").append(lineSeparator)
            .append("# Key / Value pairs can take only the following form:")
            .append(lineSeparator)
            .append("#   (key names are not case-sensitive)")
            .append(lineSeparator)
            .append("#").append(lineSeparator)
            .append(
                "#   Key=value    where Key is the name of the property to set")
            .append(lineSeparator)
            .append(
                "#                and Value is a string version of the value")
            .append(lineSeparator).append(lineSeparator).append(lineSeparator)
            .toString();
                
    /**
     * Reference to the PrintProperties supplying default values where none are specifically set. 
     */
    protected PrintProperties defaults = null;
    
    /**
     *   Integer mask used to indicate which properties came from their relative default
     * properties. Each set bit marks a property whose value comes from the defaults object.
     * 
     *      bit 0- set indicates which isServiceEnabled uses the defaults version of value.
     *      bit 1- set indicates which numHits_Default uses the defaults version of value.
     *      bit 2- set indicates which numHits_Max uses the defaults version of value.
     *      bit 3- set indicates which lastHitNum_Max uses the defaults version of value.
     *      bit 4- set indicates which iPrintWarning uses the defaults version of value.
     *      bit 5- set indicates which iPrintMax uses the defaults version of value.
     *      bit 6- set indicates which templateDirectory uses the defaults version of value.
     *      bit 7- set indicates which def_TemplateConverterName uses the defaults version of value.
     *      bit 8- set indicates which def_PrintResultsTemplate uses the defaults version of value.
     *      bit 9 - set indicates which def_NoPrintResultsTemplate uses the defaults version of value.
     *      bit 10 - set indicates which def_ResponseMessageTemplate uses the defaults version of 
     *               value.
     *      bit 11 - set indicates which def_ErrorMessageTemplate uses the defaults version of 
     *               value.
     */
    protected int fromDefaults = -1;
    
    
    //=== Properties specific to service
    /**
     *  Boolean value indicates if the print service is enabled or disabled.
     */
    protected boolean isServiceEnabled = true;
    
    // === query response properties
    /**
     *   Integer maximum search print content length before warning message.
     */
    protected int iPrintWarning = DEFAULT_PRINTSIZE;    
    
    /**
     *   Integer maximum search print content length.
     */
    protected int iPrintMax = DEFAULT_MAXPRINTSIZE;
    
    /**
     *   String name of the default response converter. Default is UTF-8.
     */
    protected String default_Response_ConverterName    = CONVERTER_UTF8;

    //Query request properties
    /**
     *    Integer indicating the default number of hits expected to be returned for a query request.
     */
    protected int numHits_Default = 25;
    
    /**
     *    Integer indicating the maximum number of hits allowed to be returned for a single query request.
     */
    protected int numHits_Max = 100;
    
    /**
     *    Integer indicating the maximum allowed last hit number.
     */
    protected int lastHitNum_Max = 1000;    
    
    
    /**
     * The template directory defaults to the templates subdirectory under the default files
     * location.
     */
    protected String    templateDirectory            =
        SiteList.DEFAULT_FILES_LOCATION + SearchProperties.SEARCH_TEMPLATES_SUB_DIRECTORY;
        
    /**
     * Until setTemplateDirectory runs, both directory fields hold the same unbracketed string.
     */
    protected String    bracketedTemplateDirectory = templateDirectory;        
    
    /**
     *   String default name for the character encoding for all templates within this properties container.
     */
    protected String def_TemplateConverterName = CONVERTER_HTML_DEFAULT;
    
    /**
     *   String default template name (no directory) for the print results to be returned in response to a 
     * print request.
     */
    protected String def_PrintResultsTemplate = "ResultListTemplate.html";
    
    /**
     *   String default template name (no directory) for a print request without results.
     */
    protected String def_NoPrintResultsTemplate = "ResultListNoHitsTemplate.html";
    
    /**
     *   String default template name (no directory) for response messages.
     */
    protected String def_ResponseMessageTemplate = "ResponseMessageTemplate.html";
    
    /**
     *   String default template name (no directory) for error messages.
     */
    protected String def_ErrorMessageTemplate = "ErrorMessageTemplate.html";
    
    
    /**
     * PrintProperties constructor.
     * 
     * @param   site    SearchSite object owning these properties.
     * @param    defaultProperties    PrintProperties used as default values.
     */
    public PrintProperties(SearchSite site, PrintProperties defaultProperties)
        throws NullPointerException, IOException
    {
        // The superclass receives the same defaults. This class also keeps its own typed reference
        // for copying field values.
        super( site, defaultProperties );
        this.defaults = defaultProperties;
        // This gives the print properties their own file name, separate from other property sets
        // of the site.
        super.setPropertiesFilename(PRINT_PROPERTIES_FILENAME);
    }
    
    
        
    /**
     *   Clones the PrintProperties object for the given site with the given defaults.
     * 
     * @param    site    SearchSite object owning the clone.
     * @param    defaultProperties    PrintProperties used as default values of the clone.
     */
    protected Object clone(SearchSite site, Properties defaultProperties)
         throws CloneNotSupportedException, NullPointerException, IOException
    {
        PrintProperties clone = (PrintProperties) super.clone( site, defaultProperties );
        // The defaults object is kept in this class's own field, because setProperty reads default
        // values from it.
        clone.defaults = (PrintProperties) defaultProperties;
        // The clone is marked as taking every property from its new defaults. store() writes
        // nothing but the header for it until properties are set on it.
        clone.fromDefaults = -1;
        clone.setPropertiesFilename(PRINT_PROPERTIES_FILENAME);
        return clone;
    }   
    
        /**
         * Returns the template name as stored, without a directory.
         */
        public String getErrorMessageTemplateDefault()
        {
            return  def_ErrorMessageTemplate;
        }
    
    /**
     * Returns the maximum allowed last hit number, not a last hit number itself.
     */
    public int getLastHitNum()
    {
        return lastHitNum_Max;
    }

        public String getNoPrintResultsTemplateDefault()
        {
            return  def_NoPrintResultsTemplate;
        }

    public int getNumHitsDefault()
    {
        return numHits_Default;
    }

    public int getNumHitsMax()
    {
        return numHits_Max;
    }

        public String getPrintResultsTemplateDefault()
        {
            return  def_PrintResultsTemplate;
        }

        /**
         * Returns the maximum print size in bytes. It is the same value as
         * Print.Response.PrintSize.Max.
         */
        public int getPrintSizeMax()
        {
            return iPrintMax;
        }

    /**
     * Returns the print size in bytes above which a warning applies.
     */
    public int getPrintSizeWarning()
    {
        return iPrintWarning;
    }
    
        
    /**
     *  Returns the list of all possible properties available in this properties file.
     * 
     * @return array of strings representing all PrintProperties object property names.
     */
    public String[] getProperties()
    {
        // Returns the shared static array itself, so changes made by a caller affect every
        // instance.
        return CONTAINS_Props;      
    }   

    /**
     *   Returns the String value of the property with the given name.
     * 
     * Return null - if no property for the given propertyName exists in this
     *                                           PrintProperties object.
     * 
     * @param    propertyName    property name, not case-sensitive.
     */
    public String getProperty(String propertyName)
    {
        // A null or empty name returns null, the same result as an unknown name. Callers cannot
        // tell the two apart.
        if( (propertyName == null) || (propertyName.length() < 1) )
        {
            return null;
        }
    
        // Lookup is by the hash of the lower-cased name, so "PRINT.ENABLED" and "print.enabled"
        // reach the same branch. Each branch returns the live field value, whether it was set
        // explicitly or copied from the defaults.
        int hash = propertyName.toLowerCase(Locale.ENGLISH).hashCode();
        if( hash == HASH_Print_Enabled )
            return (isServiceEnabled ? "true" : "false");
        if( hash == HASH_Request_NumHits_Default )
            return Integer.toString( numHits_Default);
        if( hash == HASH_Request_NumHits_Max )
            return Integer.toString( numHits_Max);
        if( hash == HASH_Request_LastHitNum_Max )
            return Integer.toString( lastHitNum_Max);
        if( hash == HASH_Response_PrintSize_Warning )
            return Integer.toString( iPrintWarning);
        if( hash == HASH_Response_PrintSize_Max )
            return Integer.toString( iPrintMax);
        if( hash == HASH_Templates_Directory )

            return templateDirectory;

        // This returns the preferred encoding name, not the stored converter name. It matches what
        // store() writes, so a saved file reads back the same way.
        if( hash == HASH_Templates_Encoding_Default )
            return getTemplateEncodingDefault();
        if( hash == HASH_Templates_PrintResults_Default )
            return def_PrintResultsTemplate;
        if( hash == HASH_Templates_NoPrintResults_Default )
            return def_NoPrintResultsTemplate;
        if( hash == HASH_Templates_Response_Default )
            return def_ResponseMessageTemplate;
        if( hash == HASH_Templates_Error_Default )
            return def_ErrorMessageTemplate;
        
        // Any name not listed in CONTAINS_Props, including preload names, gives null.
        return null;

    }

        public String getResponseMessageTemplateDefault()
        {
            return  def_ResponseMessageTemplate;
        }

        

        /**
         *   Returns the string path to directory containing this container's template files.
         * 
         * @return string path to directory that contains the template files. 
         */
        public String getTemplateDirectory()
        {
            // Returns the de-bracketed form of the directory.
            return templateDirectory;
        }

    
        /**
     *   Returns the preferred name of the default encoding of the templates. 
     * 
     * @return string text encoding name set as a template file default encoding.
     */
    public String getTemplateEncodingDefault()
    {
        // The stored converter name is mapped to its preferred encoding name on every call.
        return CharacterEncoding.getPreferredEncodingName( def_TemplateConverterName );
    }   
    
        /**
     *  Returns the template parser for the given template file name within the template
     * directory of this PrintProperties instance and its default encoding.
     * 
     * @param templateName template file name.
     * @return TemplateParser object, or null if the owner has no parsed template list.
     */
    public TemplateParser getTemplateParser(String templateName)
    {           
        // This returns null when there is no owner, no site list, or no parsed template list. The
        // lookup uses this container's bracketed directory, no subdirectory, no locale, and the
        // default template encoding.
        return ((owner != null) && (owner.siteList != null) && (owner.siteList.parsedTemplateList != null)) 
                ? owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, null, templateName, (Locale)null, def_TemplateConverterName)
                : null;
    }   
    
        /**
     *  Returns the template parser for the given template file name within the template
     * directory of this PrintProperties instance matching the given locale.
     * 
     * @param directoryName    directory passed on to the parsed template list. 
     * @param templateName template file name.
     * @param templateLocale        Locale object used for the template.
     * 
     * @return TemplateParser object, or null if the owner has no parsed template list.
     */
    public TemplateParser getTemplateParser(String directoryName, String templateName, Locale templateLocale)
    {
        // Same as above, but directoryName and templateLocale are passed through to the parsed
        // template list unchanged.
        return ((owner != null) && (owner.siteList != null) && (owner.siteList.parsedTemplateList != null))
               ? owner.siteList.parsedTemplateList
                    .getTemplateParser(bracketedTemplateDirectory, directoryName, templateName, templateLocale, def_TemplateConverterName)
               : null;
    }   
    
        
    /**
     *  Returns the template parser for the given template file name within the template
     * directory of this PrintProperties instance matching the given locale.
     * 
     * @param templateName template file name.
     * @param templateLocale        Locale object used for the template. 
     * 
     * @return TemplateParser object, or null if the owner has no parsed template list.
     */
    public TemplateParser getTemplateParser(String templateName, Locale templateLocale)
    {
        // Same as the one-argument form, but the given locale is used in place of none.
        return ((owner != null) && (owner.siteList != null) && (owner.siteList.parsedTemplateList != null))
               ? owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, null, templateName, templateLocale, def_TemplateConverterName)
               : null;
    }   


    /**
     *  Internal utility function to determine if all Properties are defaults.
     */
    protected boolean isAllDefaults()
    {
        // The mask starts at -1, with all 32 bits set. Only twelve bits are ever cleared or set,
        // so this is true only while none of the twelve properties has been given its own value.
        // For example, setting Print.Request.NumHits.Default to "30" clears bit 1, making the mask
        // 0xFFFFFFFD and this method false. Setting it back to the default value restores -1.
        return fromDefaults == -1;
    }
    
    
    /**
     *   Return boolean indicating if printing is enabled for this service.
     * 
     * @return boolean, true -enabled.
     */
    public boolean isServiceEnabled()
    {
        // Returns false when Print.Enabled was given any value other than a case-insensitive
        // "true".
        return isServiceEnabled;
    }
    
    
    /**
         *    Sets the specified property in this PrintProperties object with the 
         * specified value.
         * 
         *    If the key is not recognized then no value is set and false is returned.
         * The value STRING_Use_Default_Value takes the value from the defaults object.
         * 
         * Return - true if the property was handled.
         * 
         * @param    propertyName    name of the property to be set, not case-sensitive.
         * @param    propertyValue    String representation of the value to be set.
         */  
    public boolean setProperty( String propertyName, String propertyValue )
    {
        // A null value is rejected outright. An empty value still reaches the branches: the
        // numeric ones then throw from Integer.parseInt, and the template-name ones ignore it.
        if( (propertyName == null) || (propertyName.length() < 1) || (propertyValue == null) )
        {
            return false;
        }
        
        // isAscii is true only when the value, lower-cased, equals
        // Properties.STRING_Use_Default_Value. In that case every branch below copies the value
        // from the defaults object and sets the property's bit in fromDefaults. Any other value is
        // parsed, and the bit is cleared.
        boolean isAscii = (propertyValue.toLowerCase().equals( Properties.STRING_Use_Default_Value ));
        String lowerName = propertyName.toLowerCase();
        int hashNum = lowerName.hashCode();
        
        if( hashNum == HASH_Print_Enabled )
        {
            // With no defaults object, "use default" leaves the current value in place but still
            // sets the bit. store() will then skip this property even though its value was never
            // replaced.
            if( isAscii )
            {
                if( defaults != null )
                    isServiceEnabled = defaults.isServiceEnabled;
                fromDefaults |= BIT_Print_Enabled;
            }
            else
            {
                // Boolean.valueOf treats any text other than a case-insensitive "true" as false.
                // For example, "yes" disables the service.
                isServiceEnabled = (Boolean.valueOf( propertyValue )).booleanValue();
                fromDefaults &= ~BIT_Print_Enabled;
            }
        }            
        else if( hashNum == HASH_Request_NumHits_Default )
        {   
            if( isAscii )
            {
                if( defaults != null )
                    numHits_Default = defaults.numHits_Default;
                fromDefaults |= BIT_Request_NumHits_Default;
            }
            else
            {
                // A non-numeric value makes Integer.parseInt throw NumberFormatException out of
                // setProperty. The exception comes before the field or the bit changes, so both
                // keep their previous state. The same holds for the other integer properties.
                numHits_Default = Integer.parseInt( propertyValue );
                fromDefaults &= ~BIT_Request_NumHits_Default;
            }
        }
        else if( hashNum == HASH_Request_NumHits_Max )
        {   
            if( isAscii )
            {
                if( defaults != null )
                    numHits_Max = defaults.numHits_Max;
                fromDefaults |= BIT_Request_NumHits_Max;
            }
            else
            {
                numHits_Max = Integer.parseInt( propertyValue );
                fromDefaults &= ~BIT_Request_NumHits_Max;
            }
        }
        else if( hashNum == HASH_Request_LastHitNum_Max )
        {   
            if( isAscii )
            {
                if( defaults != null )
                    lastHitNum_Max = defaults.lastHitNum_Max;
                fromDefaults |= BIT_Request_LastHitNum_Max;
            }
            else
            {
                lastHitNum_Max = Integer.parseInt( propertyValue );
                fromDefaults &= ~BIT_Request_LastHitNum_Max;
            }
        }
            
        else if( hashNum == HASH_Response_PrintSize_Warning )
        {
            if( isAscii )
            {
                if( defaults != null )
                    iPrintWarning = defaults.iPrintWarning;
                fromDefaults |= BIT_Response_PrintSize_Warning;
            }
            else
            {
                iPrintWarning = Integer.parseInt( propertyValue );
                fromDefaults &= ~BIT_Response_PrintSize_Warning;
            }
        }
        else if( hashNum == HASH_Response_PrintSize_Max )
        {
            if( isAscii )
            {
                if( defaults != null )
                    iPrintMax = defaults.iPrintMax;
                fromDefaults |= BIT_Response_PrintSize_Max;
            }
            else
            {
                iPrintMax = Integer.parseInt( propertyValue );
                fromDefaults &= ~BIT_Response_PrintSize_Max;
            }
        }
    
        else if( hashNum == HASH_Templates_Directory )
        {
            if( isAscii )
            {
                // setTemplateDirectory resolves, creates and canonicalises the path. The bit is
                // updated even when that call fails and only logs an error.
                if( defaults != null )
                    setTemplateDirectory( defaults.templateDirectory );
                fromDefaults |= BIT_Templates_Directory;                    
            }
            else
            {
                setTemplateDirectory( propertyValue );
                fromDefaults &= ~BIT_Templates_Directory;
            }
            
        }   

        else if( hashNum == HASH_Templates_Encoding_Default )
        {
            // An unknown encoding is logged, not thrown. The converter name and the bit stay
            // unchanged, yet setProperty still returns true.
            try
            {
                if( isAscii )
                {
                    if( defaults != null )
                        def_TemplateConverterName = defaults.def_TemplateConverterName;
                    fromDefaults |= BIT_Templates_Encoding_Default;
                }
                else
                {
                    // The stored value is the converter name that CharacterEncoding derives from
                    // the given text. It is not necessarily the text itself.
                    def_TemplateConverterName = CharacterEncoding.getConverterNameUseExceptions( propertyValue );
                    fromDefaults &= ~BIT_Templates_Encoding_Default;
                }
            }
            catch( UnsupportedEncodingException ueEx )
            {
                Object[] args = { MODULE_NAME, new Date(), propertyValue };
                writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180",args,null));
            }
            catch( IllegalArgumentException iaEx )
            {
                Object[] args = { MODULE_NAME, new Date() };
                writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170",args,null));
            }
        }

        else if( hashNum == HASH_Templates_PrintResults_Default )
        {
            // An empty template name is ignored: nothing changes and true is still returned. The
            // same rule applies to the other three template names.
            if( propertyValue.length() > 0 )
            {
                if( isAscii )
                {
                    if( defaults != null )
                        def_PrintResultsTemplate = defaults.def_PrintResultsTemplate;
                    fromDefaults |= BIT_Templates_PrintResults_Default;
                }
                else
                {
                    def_PrintResultsTemplate = propertyValue;
                    fromDefaults &= ~BIT_Templates_PrintResults_Default;
                }
            }            
        }        
        
        else if( hashNum == HASH_Templates_NoPrintResults_Default )
        {   
            if( propertyValue.length() > 0 )
            {
                if( isAscii )
                {
                    if( defaults != null )
                        def_NoPrintResultsTemplate = defaults.def_NoPrintResultsTemplate;
                    fromDefaults |= BIT_Templates_NoPrintResults_Default;
                }
                else
                {
                    def_NoPrintResultsTemplate = propertyValue;
                    fromDefaults &= ~BIT_Templates_NoPrintResults_Default;
                }
            }
        }    

        else if( hashNum == HASH_Templates_Response_Default )
        {   
            if( propertyValue.length() > 0 )
            {
                if( isAscii )
                {
                    if( defaults != null )
                        def_ResponseMessageTemplate = defaults.def_ResponseMessageTemplate;
                    fromDefaults |= BIT_Templates_Response_Default;
                }
                else
                {
                    def_ResponseMessageTemplate = propertyValue;
                    fromDefaults &= ~BIT_Templates_Response_Default;
                }
            }
        }    

        else if( hashNum == HASH_Templates_Error_Default )
        {
            if( propertyValue.length() > 0 )
            {
                if( isAscii )
                {
                    if( defaults != null )
                        def_ErrorMessageTemplate = defaults.def_ErrorMessageTemplate;
                    fromDefaults |= BIT_Templates_Error_Default;
                }
                else
                {
                    def_ErrorMessageTemplate = propertyValue;
                    fromDefaults &= ~BIT_Templates_Error_Default;
                }
            }
        }    

        // Preload entries or bad property name
        else

            /* Template Parser preloading requires all other issues be set first */
            
            if( lowerName.startsWith( "print.templates.preload" ))
            {
                // The result is discarded and the method returns true even when no parser is
                // available. The lookup is made only to load the parsed template list.
                getTemplateParser( propertyValue );
                return true;
            }           
            
            else
            {   
            
                // An unrecognised name returns false and changes nothing.
                return false;
            }
        
    
        // Every recognised property reaches this line, even when its value was ignored or failed
        // with only a logged error.
        return true;
    }       

    /**
     * Sets the path - directory to be used for all templates of these properties, creating it if missing.
     * 
     * @param path - directory path; null or empty uses the site path.
     */
    protected void setTemplateDirectory( String path )
    {
        // Check the general path option for targeting a directory.
        if( (path == null) || (path.length() < 1) ) 
        {
            // A null or empty path falls back to the owning site's path, or to "" when there is no
            // owner.
            path = (owner != null) ? owner.sitePath : "";
        }
            
        String bPath = AdmUtil.getBracketedPath( path );
        File testFile = new File( bPath );                     

        // A path whose first character is not a separator, and which is not absolute, is treated
        // as relative and resolved against basePath. Both '\\' and '/' count as leading separators
        // on any platform.
        if( (testFile.getPath().charAt( 0 ) != File.separatorChar) && (testFile.getPath().charAt( 0 ) != '\\') && (testFile.getPath().charAt( 0 ) != '/') && (!testFile.isAbsolute()) )
        {
            // Relative paths are resolved against the base path
            if( !testFile.isAbsolute() )
            {
                testFile = new File( basePath, bPath );
            }
        }
    
        try
        {
            // If the directory does not exist then create it.
            if(!testFile.exists())
               testFile.mkdirs();
               
            if( !testFile.isDirectory() )
            {
                throw new FileNotFoundException();
            }
        
            try
            {
                // The canonical path is preferred. If canonicalisation throws, the absolute path
                // is kept instead, so the directory is still set.
                bracketedTemplateDirectory = testFile.getCanonicalPath();
            }
            catch( Exception ex )
            {
                bracketedTemplateDirectory = testFile.getAbsolutePath();
            }
    
            // templateDirectory holds the de-bracketed form for display and for store().
            // bracketedTemplateDirectory keeps the bracketed form that the parser lookups receive.
            templateDirectory = AdmUtil.getDeBracketedString( bracketedTemplateDirectory );
        }
        catch( Exception ex )
        {            
            // The error message carries the exception text. Both directory fields keep their
            // previous values.
            Object[] args = { MODULE_NAME, new Date(), ex.toString() };
            writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1440",args,null));
        }
        
    }
        
    /**
     *  Writes the header and every property whose value is not taken from the defaults.
     * 
     * @param writer BufferedWriter object.
     */
    protected void store(BufferedWriter writer)
        throws IOException
    {
        // The header is always written. Each section heading below is written only when at least
        // one property in that section has its own value, and each property only when its bit is
        // clear.
        writer.write(HEADER);
        
        if ((fromDefaults & BIT_Print_Enabled) == 0)
        {
            writer.write("# Service Properties");
            writer.newLine();
            saveProperty(writer, STRING_Print_Enabled, 
                            isServiceEnabled ? "true" : "false", ALIGNMENTColumn);
        }
        
        // The Query Request heading is written only when at least one of its three properties has
        // its own value.
        if ((fromDefaults & BIT_Request_NumHits_Default) == 0 ||
            (fromDefaults & BIT_Request_NumHits_Max) == 0 ||
            (fromDefaults & BIT_Request_LastHitNum_Max) == 0)
        {
            writer.newLine();
            writer.write("# Query Request Properties");
            writer.newLine();
            if ((fromDefaults & BIT_Request_NumHits_Default) == 0)
            {
                saveProperty(writer, STRING_Request_NumHits_Default,
                                Integer.toString(numHits_Default), ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Request_NumHits_Max) == 0)
            {
                saveProperty(writer, STRING_Request_NumHits_Max,
                        Integer.toString(numHits_Max), ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Request_LastHitNum_Max) == 0)
            {
                saveProperty(writer, STRING_Request_LastHitNum_Max,
                        Integer.toString(lastHitNum_Max), ALIGNMENTColumn);
            }
        }        
        
        // The Query Response heading follows the same rule for the two print size properties.
        if ((fromDefaults & BIT_Response_PrintSize_Warning) == 0 ||
            (fromDefaults & BIT_Response_PrintSize_Max) == 0)
        {
            writer.newLine();            
            writer.write("# Query Response Properties");
            writer.newLine();
            if ((fromDefaults & BIT_Response_PrintSize_Warning) == 0)
            {
                saveProperty(writer, STRING_Response_PrintSize_Warning,
                        Integer.toString(iPrintWarning), ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Response_PrintSize_Max) == 0)
            {
                saveProperty(writer, STRING_Response_PrintSize_Max,
                        Integer.toString(iPrintMax), ALIGNMENTColumn);
            }
        }
        
        // The Template heading follows the same rule for all six template properties.
        if ((fromDefaults & BIT_Templates_Directory) == 0 ||
            (fromDefaults & BIT_Templates_Encoding_Default) == 0 ||
            (fromDefaults & BIT_Templates_PrintResults_Default) == 0 ||
            (fromDefaults & BIT_Templates_NoPrintResults_Default) == 0 ||
            (fromDefaults & BIT_Templates_Response_Default) == 0 ||
            (fromDefaults & BIT_Templates_Error_Default) == 0)
        {
            writer.newLine();            
            writer.write("# Template Properties");
            writer.newLine();
            if ((fromDefaults & BIT_Templates_Directory) == 0)
            {
                // The saved directory is the canonical, de-bracketed path. It is not necessarily
                // the text originally given.
                saveProperty(writer, STRING_Templates_Directory,
                        templateDirectory, ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Templates_Encoding_Default) == 0)
            {
                // The encoding is saved under its preferred name, the same form that getProperty
                // returns.
                saveProperty(writer, STRING_Templates_Encoding_Default,
                        CharacterEncoding.getPreferredEncodingName(def_TemplateConverterName), 
                        ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Templates_PrintResults_Default) == 0)
            {
                saveProperty(writer, STRING_Templates_PrintResults_Default,
                        def_PrintResultsTemplate, ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Templates_NoPrintResults_Default) == 0)
            {
                saveProperty(writer, STRING_Templates_NoPrintResults_Default,
                        def_NoPrintResultsTemplate, ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Templates_Response_Default) == 0)
            {
                saveProperty(writer, STRING_Templates_Response_Default,
                        def_ResponseMessageTemplate, ALIGNMENTColumn);
            }
            if ((fromDefaults & BIT_Templates_Error_Default) == 0)
            {
                saveProperty(writer, STRING_Templates_Error_Default,
                        def_ErrorMessageTemplate, ALIGNMENTColumn);
            }
        }
    }

}
