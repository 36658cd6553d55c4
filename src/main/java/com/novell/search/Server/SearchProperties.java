/*
 * Holds one site's search settings: whether the service is on, hit-count limits, expansion and
 * default collection lists, the template directory, the template encoding and the default template
 * file names. setProperty takes key/value pairs, matching each key by the hash of its lowercased
 * name. It either parses the value or, for the use-default marker, copies the field from the
 * parent defaults object, and records which case applied in the fromDefaults bitmask. getProperty
 * turns the same fields back into strings, and store writes to the file only the settings whose
 * bit is clear. Template lookups pass the bracketed directory and converter name to the owner's
 * site list.
 */
package com.novell.search.Server;

import com.novell.search.Admin.AdmUtil;
import com.novell.search.Common.QueryList;
import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Each property has three constants: its key string, the hashCode of the lowercased key used to
 * match it, and a distinct power-of-two bit in fromDefaults.
 */
public class SearchProperties extends Properties
{
  private static final boolean m_DEBUG = false;
  public static final String MODULE_NAME = "SearchProperties";

  protected static final String SEARCH_PROPERTIES_FILENAME = "Search.properties";
  /**
   * Relative sub-path, ending in the platform separator, appended to
   * SiteList.DEFAULT_FILES_LOCATION to build the initial templateDirectory.
   */
  public static final String SEARCH_TEMPLATES_SUB_DIRECTORY = new StringBuffer("Templates").append(File.separator).toString();

  /**
   * Passed as the column argument to every saveProperty call in store.
   */
  protected static final int ALIGNMENTColumn = 43;
  /**
   * Separates collection names both when parsing a collections value and when writing one back
   * out.
   */
  protected static final String COLLECTIONS_String_Separator = ";";

  protected static final String STRING_Search_Enabled = "Search.Enabled";
  private static final int HASH_Search_Enabled = STRING_Search_Enabled.toLowerCase().hashCode();
  private static final int BIT_Search_Enabled = 1;

  protected static final String STRING_Request_NumHits_Default = "Search.Request.NumHits.Default";
  private static final int HASH_Request_NumHits_Default = STRING_Request_NumHits_Default.toLowerCase().hashCode();
  private static final int BIT_Request_NumHits_Default = 2;

  protected static final String STRING_Request_NumHits_Max = "Search.Request.NumHits.Max";
  private static final int HASH_Request_NumHits_Max = STRING_Request_NumHits_Max.toLowerCase().hashCode();
  private static final int BIT_Request_NumHits_Max = 4;

  protected static final String STRING_Request_LastHitNum_Max = "Search.Request.LastHitNum.Max";
  private static final int HASH_Request_LastHitNum_Max = STRING_Request_LastHitNum_Max.toLowerCase().hashCode();
  private static final int BIT_Request_LastHitNum_Max = 8;

  protected static final String STRING_Request_ExpandedCollections_Enabled = "Search.Request.ExpandedCollections.Enabled";
  private static final int HASH_Request_ExpandedCollections_Enabled = STRING_Request_ExpandedCollections_Enabled.toLowerCase().hashCode();
  private static final int BIT_Request_ExpandedCollections_Enabled = 16;

  protected static final String STRING_Request_ExpandedCollections_Default = "Search.Request.ExpandedCollections.Default";
  private static final int HASH_Request_ExpandedCollections_Default = STRING_Request_ExpandedCollections_Default.toLowerCase().hashCode();
  private static final int BIT_Request_ExpandedCollections_Default = 32;

  protected static final String STRING_Templates_Directory = "Search.Templates.Directory";
  private static final int HASH_Templates_Directory = STRING_Templates_Directory.toLowerCase().hashCode();
  private static final int BIT_Templates_Directory = 64;

  protected static final String STRING_Templates_Encoding_Default = "Search.Templates.Encoding.Default";
  private static final int HASH_Templates_Encoding_Default = STRING_Templates_Encoding_Default.toLowerCase().hashCode();
  private static final int BIT_Templates_Encoding_Default = 128;

  protected static final String STRING_Templates_SearchPage_Default = "Search.Templates.SearchPage.Default";
  private static final int HASH_Templates_SearchPage_Default = STRING_Templates_SearchPage_Default.toLowerCase().hashCode();
  private static final int BIT_Templates_SearchPage_Default = 256;

  protected static final String STRING_Templates_SearchResults_Default = "Search.Templates.SearchResults.Default";
  private static final int HASH_Templates_SearchResults_Default = STRING_Templates_SearchResults_Default.toLowerCase().hashCode();
  private static final int BIT_Templates_SearchResults_Default = 512;

  protected static final String STRING_Templates_NoSearchResults_Default = "Search.Templates.NoSearchResults.Default";
  private static final int HASH_Templates_NoSearchResults_Default = STRING_Templates_NoSearchResults_Default.toLowerCase().hashCode();
  private static final int BIT_Templates_NoSearchResults_Default = 1024;

  protected static final String STRING_Templates_Error_Default = "Search.Templates.Error.Default";
  private static final int HASH_Templates_Error_Default = STRING_Templates_Error_Default.toLowerCase().hashCode();
  private static final int BIT_Templates_Error_Default = 2048;

  protected static final String STRING_Request_Collections_Default = "Search.Request.Collections.Default";
  private static final int HASH_Request_Collections_Default = STRING_Request_Collections_Default.toLowerCase().hashCode();
  private static final int BIT_Request_Collections_Default = 4096;

  /**
   * Returned as is by getProperties. The three empty entries hold slots only; getProperty returns
   * null for them because it rejects keys shorter than one character.
   */
  public static String[] CONTAINS_Props =
  {
    STRING_Search_Enabled
    ,STRING_Request_NumHits_Default
    ,STRING_Request_NumHits_Max
    ,STRING_Request_LastHitNum_Max
    ,"" // placeholder for other support PROPS
    ,"" // placeholder for other support PROPS
    ,"" // placeholder for other support PROPS
    ,STRING_Templates_Directory
    ,STRING_Templates_Encoding_Default
    ,STRING_Templates_SearchPage_Default
    ,STRING_Templates_SearchResults_Default
    ,STRING_Templates_NoSearchResults_Default
    ,STRING_Templates_Error_Default
  };

  /**
   * Comment block written at the top of every stored file before any key lines, built with
   * Properties.lineSeparator so it uses the same line ending as the rest of the output.
   */
  protected static final String HEADER =
      new StringBuffer("# NetWare Web Search, Search Properties File").append(Properties.lineSeparator).append("#").append(Properties.lineSeparator).append("# Key / Value pairs can take only the following form:").append(Properties.lineSeparator).append("#   (key names are not case-sensitive)").append(Properties.lineSeparator).append("#").append(Properties.lineSeparator).append("#   Key=value    where Key is the name of the property to set").append(Properties.lineSeparator).append("#                and Value is a string version of the value").append(Properties.lineSeparator).append(Properties.lineSeparator).append(Properties.lineSeparator)
  .toString();

  protected // members
  SearchProperties defaults = null;
  /**
   * Bitmask of properties taken from defaults. -1 sets every bit, so all properties start as
   * inherited. Setting a property explicitly clears its bit, and store writes only cleared bits.
   */
  protected int fromDefaults = -1;
  protected boolean isServiceEnabled = true;
  protected int numHits_Default = 25;
  protected int numHits_Max = 100;
  protected int lastHitNum_Max = 1000;
  protected boolean default_Allow_Expansion = false;
  protected String[] default_Expanded_Collections = QueryList.NO_COLLECTIONS;
  protected String[] default_Collections = null;
  /**
   * Both directory fields start with the same unbracketed string; setTemplateDirectory replaces
   * them as a pair.
   */
  protected String templateDirectory = new StringBuffer(String.valueOf(SiteList.DEFAULT_FILES_LOCATION)).append(SEARCH_TEMPLATES_SUB_DIRECTORY).toString();    // this must always be associated with bracketedTemplateDirectory
  protected String bracketedTemplateDirectory = templateDirectory;    // this must always be associated with templateDirectory
  protected String def_TemplateConverterName = "ISO8859_1";
  protected String def_SearchPageTemplate = "SearchTemplate.html";
  protected String def_SearchResultsTemplate = "ResultListTemplate.html";
  protected String def_NoSearchResultsTemplate = "ResultListNoHitsTemplate.html";
  protected String def_ErrorMessageTemplate = "ErrorMessageTemplate.html";

  /**
   * Stores defaults in this class's own field as well so setProperty can read the parent's typed
   * fields, then sets the file name this class reads and writes.
   */
  public SearchProperties(SearchSite owner, SearchProperties defaults) throws NullPointerException, IOException
  {
    super(owner, defaults);
    this.defaults = defaults;
    super.setPropertiesFilename(SEARCH_PROPERTIES_FILENAME);
  }

  /**
   * Rebinds the copy to the new defaults and resets fromDefaults to -1, so the clone treats every
   * value as inherited until set explicitly.
   */
  protected Object clone(SearchSite owner, Properties defaults) throws CloneNotSupportedException, NullPointerException, IOException
  {
    SearchProperties clone = (SearchProperties) super.clone(owner, defaults);
    clone.defaults = (SearchProperties) defaults;
    clone.fromDefaults = -1;
    clone.setPropertiesFilename(SEARCH_PROPERTIES_FILENAME);
    return clone;
  }
  
  public boolean getAllowExpansionDefault() {
    return default_Allow_Expansion;
  }

  /**
   * Turns a collections value into an array. A null value gives null. Any value containing "all
   * indexes" in any case gives the shared QueryList.ALL_COLLECTIONS array. Otherwise the value is
   * split on ";" with StringTokenizer, which skips empty pieces, so "a;;b;" gives {"a","b"}, and
   * "" gives an empty array.
   */
  private String[] getCollectionsArray(String collectionsString) {
    String[] array;
    array = null;
    if (collectionsString != null) {
      int index = collectionsString.toLowerCase().indexOf("all indexes");
      if ( index > -1) {
        array = QueryList.ALL_COLLECTIONS;
      } else {
        StringTokenizer token = new StringTokenizer(collectionsString, COLLECTIONS_String_Separator);
        int nItems = token.countTokens(); 
        int nIndex = 0;
        array = new String[nItems]; 
        while (token.hasMoreTokens()) {
          array[nIndex++] = token.nextToken();
        }  
      }
    }
    return array;
  }

  public String[] getDefaultCollections() {
    return default_Collections;
  }

  public String getDefaultCollectionsString() {
    String valueString = null;
    if (default_Collections != null) {
      // Initial buffer size is 15 characters per entry; the buffer grows as needed.
      StringBuffer value = new StringBuffer(15 * default_Collections.length);
      int collectionsLimit = default_Collections.length;
      // Every entry is followed by a separator, so {"a","b"} becomes "a;b;". A null list gives "",
      // and a null entry prints as "null" through String.valueOf.
      for (int i = 0; i < collectionsLimit; i++) {
        value.append(new StringBuffer(String.valueOf(default_Collections[i])).append(COLLECTIONS_String_Separator).toString());
      }
      valueString = value.toString();
    } else {
      valueString = "";
    }
    return valueString;
  }

  public String getErrorMessageTemplateDefault()
  {
    return def_ErrorMessageTemplate;
  }

  public String[] getExpandedCollections() {
    return default_Expanded_Collections;
  }

  public String getExpandedCollectionsString() {
    StringBuffer value = null;
    if (default_Expanded_Collections != null)
    {
      value = new StringBuffer(15 * default_Expanded_Collections.length);
      // Compared by reference. Only the exact shared array that getCollectionsArray returns for
      // "all indexes" prints as that phrase, so the value reads back the same way it was parsed.
      if (default_Expanded_Collections != QueryList.ALL_COLLECTIONS) {
        int expandedLimit = default_Expanded_Collections.length;
        for (int i = 0; i < expandedLimit; i++) {
          value.append(new StringBuffer(String.valueOf(default_Expanded_Collections[i])).append(COLLECTIONS_String_Separator).toString());
        }
      } else {
        value.append("all indexes");
      } 
    }
    return value.toString();
  }

  public int getLastHitNum()
  {
    return lastHitNum_Max;
  }

  public String getNoSearchResultsTemplateDefault()
  {
    return def_NoSearchResultsTemplate;
  }

  public int getNumHitsDefault()
  {
    return numHits_Default;
  }

  public int getNumHitsMax()
  {
    return numHits_Max;
  }

  public String[] getProperties()
  {
    return CONTAINS_Props;
  }

  /**
   * Returns null for a null or empty key and for any key that matches none of the hashes.
   */
  public String getProperty(String prop)
  {
    if (prop == null || prop.length() < 1) return null;

    String value = null;

    // Lowercases with Locale.ENGLISH before hashing so the comparison against the precomputed
    // hashes ignores case.
    int hash = prop.toLowerCase(Locale.ENGLISH).hashCode();
    if (hash == HASH_Search_Enabled)
    {
      value = isServiceEnabled ? "true" : "false";
    }
    else if (hash == HASH_Request_NumHits_Default)
    {
      value = Integer.toString(numHits_Default);
    }
    else if (hash == HASH_Request_NumHits_Max)
    {
      value = Integer.toString(numHits_Max);
    }
    else if (hash == HASH_Request_LastHitNum_Max)
    {
      value = Integer.toString(lastHitNum_Max);
    }
    else if (hash == HASH_Request_ExpandedCollections_Enabled)
    {
      value = default_Allow_Expansion ? "true" : "false";
    }
    else if (hash == HASH_Request_ExpandedCollections_Default)
    {
      // Unlike the plain default-collections string, this value prints as "all indexes" when it
      // holds the shared all-collections array.
      value = getExpandedCollectionsString();
    }
    else if (hash == HASH_Request_Collections_Default)
    {
      value = getDefaultCollectionsString();
    }
    else if(hash == HASH_Templates_Directory)
    {
      value = templateDirectory;
    }
    else if(hash == HASH_Templates_Encoding_Default)
    {
      // Returns the preferred encoding name rather than the stored converter name.
      value = getTemplateEncodingDefault();
    }
    else if (hash == HASH_Templates_SearchPage_Default)
    {
      value = def_SearchPageTemplate;
    }
    else if (hash == HASH_Templates_SearchResults_Default)
    {
      value = def_SearchResultsTemplate;
    }
    else if (hash == HASH_Templates_NoSearchResults_Default)
    {
      value = def_NoSearchResultsTemplate;
    }
    else if(hash == HASH_Templates_Error_Default)
    {
      value = def_ErrorMessageTemplate;
    }

    return value;
  }

  public String getSearchPageTemplateDefault()
  {
    return def_SearchPageTemplate;
  }

  public String getSearchResultsTemplateDefault()
  {
    return def_SearchResultsTemplate;
  }

  public String getTemplateDirectory()
  {
    return templateDirectory;
  }

  public String getTemplateEncodingDefault()
  {
    return CharacterEncoding.getPreferredEncodingName(def_TemplateConverterName);
  }

  /**
   * Each overload walks owner, then siteList, then parsedTemplateList and returns null if any link
   * is null. This one asks for the template with no sub-directory and no locale, using the
   * bracketed directory and the stored converter name.
   */
  public TemplateParser getTemplateParser(String sTemplateFileName)
  {
    TemplateParser tempParser = null;
    if ( owner != null )
      if ( owner.siteList != null )
        if ( owner.siteList.parsedTemplateList != null )
          tempParser = owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, null, sTemplateFileName, null, def_TemplateConverterName);
    return tempParser;
  }

  /**
   * Same lookup with a sub-directory and locale. Either may be passed through as null.
   */
  public TemplateParser getTemplateParser(String sSubDirectory, String sTemplateFileName, Locale loc)
  {
    TemplateParser tempParser = null;
    if ( owner != null )
      if ( owner.siteList != null )
        if ( owner.siteList.parsedTemplateList != null )
          tempParser = owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, sSubDirectory, sTemplateFileName, loc, def_TemplateConverterName);
    return tempParser;
  }

  /**
   * Same lookup with a locale but no sub-directory.
   */
  public TemplateParser getTemplateParser(String sTemplateFileName, Locale loc)
  {
    TemplateParser tempParser = null;
    if ( owner != null )
      if ( owner.siteList != null )
        if ( owner.siteList.parsedTemplateList != null )
          tempParser = owner.siteList.parsedTemplateList.getTemplateParser(bracketedTemplateDirectory, null, sTemplateFileName, loc, def_TemplateConverterName);
    return tempParser;
  }

  /**
   * True only while no property has been set explicitly since construction or cloning, because
   * clearing any one bit changes -1 to another value.
   */
  protected boolean isAllDefaults() { return fromDefaults == -1; }

  public boolean isServiceEnabled()
  {
    return isServiceEnabled;
  }

  /**
   * Turning expansion off also resets the expanded list to NO_COLLECTIONS. A later
   * "ExpandedCollections.Enabled=false" line therefore wipes a list set by an earlier
   * "ExpandedCollections.Default" line, so the order of keys matters.
   */
  private void setDefaultAllowSearchExpansion(boolean sbEnable) {
    default_Allow_Expansion = sbEnable;
    if (!sbEnable) {
      default_Expanded_Collections = QueryList.NO_COLLECTIONS;
    }
  }

  /**
   * Returns false for a null or empty key, a null value or an unknown key. Known keys return true
   * even when the value is then ignored or rejected with a logged message.
   */
  public boolean setProperty(String sKey, String sValue)
  {
    if (sKey == null || sKey.length() < 1 || sValue == null) return false;

    // Only the marker check uses the lowercased value. Parsing and stored strings use sValue as
    // given.
    String value = sValue.toLowerCase();
    String lc_sKey = sKey.toLowerCase();

    // The key is lowercased with the default locale here, while getProperty uses Locale.ENGLISH.
    int hash = lc_sKey.hashCode();
    if (hash == HASH_Search_Enabled)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        if (defaults != null) isServiceEnabled = defaults.isServiceEnabled;
        fromDefaults |= BIT_Search_Enabled;
      }
      else
      {
        // Boolean.valueOf gives true only for "true" in any case; any other text turns the service
        // off.
        isServiceEnabled = Boolean.valueOf(sValue);
        fromDefaults &= ~BIT_Search_Enabled;
      }
    }
    else if (hash == HASH_Request_NumHits_Default)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        if (defaults != null) numHits_Default = defaults.numHits_Default;
        fromDefaults |= BIT_Request_NumHits_Default;
      }
      else
      {
        // A non-numeric value makes Integer.parseInt throw NumberFormatException. This method does
        // not catch it, so neither the field nor its bit changes. The same holds for the two
        // numeric keys below.
        numHits_Default = Integer.parseInt(sValue);
        fromDefaults &= ~BIT_Request_NumHits_Default;
      }
    }
    else if (hash == HASH_Request_NumHits_Max)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        if (defaults != null) numHits_Max = defaults.numHits_Max;
        fromDefaults |= BIT_Request_NumHits_Max;
      }
      else
      {
        numHits_Max = Integer.parseInt(sValue);
        fromDefaults &= ~BIT_Request_NumHits_Max;
      }
    }
    else if (hash == HASH_Request_LastHitNum_Max)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        if (defaults != null) lastHitNum_Max = defaults.lastHitNum_Max;
        fromDefaults |= BIT_Request_LastHitNum_Max;
      }
      else
      {
        lastHitNum_Max = Integer.parseInt(sValue);
        fromDefaults &= ~BIT_Request_LastHitNum_Max;
      }
    }

    else if (hash == HASH_Request_ExpandedCollections_Enabled)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        if (defaults != null) setDefaultAllowSearchExpansion(defaults.default_Allow_Expansion);
        fromDefaults |= BIT_Request_ExpandedCollections_Enabled;
      }
      else
      {
        // Goes through the helper so that a false value also clears the expanded collections list.
        setDefaultAllowSearchExpansion(Boolean.valueOf(sValue));
        fromDefaults &= ~BIT_Request_ExpandedCollections_Enabled;
      }
    }
    else if (hash == HASH_Request_ExpandedCollections_Default)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        // Shares the parent's array reference rather than building a new one. The same holds for
        // the default collections below.
        if (defaults != null) default_Expanded_Collections = defaults.default_Expanded_Collections;
        fromDefaults |= BIT_Request_ExpandedCollections_Default;
      }
      else
      {
        default_Expanded_Collections = getCollectionsArray(sValue);
        fromDefaults &= ~BIT_Request_ExpandedCollections_Default;
      }
    }
    else if (hash == HASH_Request_Collections_Default)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        if (defaults != null) default_Collections = defaults.default_Collections;
        fromDefaults |= BIT_Request_Collections_Default;
      }
      else
      {
        default_Collections = getCollectionsArray(sValue);
        fromDefaults &= ~BIT_Request_Collections_Default;
      }
    }

    else if (hash == HASH_Templates_Directory)
    {
      if (value.equals(Properties.STRING_Use_Default_Value))
      {
        // Runs the parent's directory back through setTemplateDirectory so both directory fields
        // are rebuilt from it and resolved again.
        if (defaults != null) setTemplateDirectory(defaults.templateDirectory);
        fromDefaults |= BIT_Templates_Directory;
      }
      else
      {
        setTemplateDirectory(sValue);
        fromDefaults &= ~BIT_Templates_Directory;
      }
    }
    else if (hash == HASH_Templates_Encoding_Default)
    {
      // An unsupported name logs message 1180 with the rejected value. An IllegalArgumentException
      // logs message 1170. In both cases the converter name and its bit keep their previous state.
      try
      {
        if (value.equals(Properties.STRING_Use_Default_Value))
        {
          if (defaults != null) def_TemplateConverterName = defaults.def_TemplateConverterName;
          fromDefaults |= BIT_Templates_Encoding_Default;
        }
        else
        {
          // Stores the converter name, not the text the caller supplied. getProperty and store
          // convert it back through getPreferredEncodingName.
          def_TemplateConverterName = CharacterEncoding.getConverterNameUseExceptions(sValue);
          fromDefaults &= ~BIT_Templates_Encoding_Default;
        }
      }
      catch (UnsupportedEncodingException uee)
      {
        Object[] args = { MODULE_NAME, new Date(), sValue };
        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180", args,  null));
      }
      catch (IllegalArgumentException e)
      {
        Object[] args = { MODULE_NAME, new Date() };
        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170", args, null));
      }
    }
    else if (hash == HASH_Templates_SearchPage_Default)
    {
      // An empty template name is ignored: the name and bit stay as they were and the call still
      // returns true. The same holds for the next three template keys.
      if (sValue.length() > 0)
      {
        if (value.equals(Properties.STRING_Use_Default_Value))
        {
          if (defaults != null) def_SearchPageTemplate = defaults.def_SearchPageTemplate;
          fromDefaults |= BIT_Templates_SearchPage_Default;
        }
        else
        {
          def_SearchPageTemplate = sValue;
          fromDefaults &= ~BIT_Templates_SearchPage_Default;
        }
      }
    }
    else if (hash == HASH_Templates_SearchResults_Default)
    {
      if (sValue.length() > 0)
      {
        if (value.equals(Properties.STRING_Use_Default_Value))
        {
          if (defaults != null) def_SearchResultsTemplate = defaults.def_SearchResultsTemplate;
          fromDefaults |= BIT_Templates_SearchResults_Default;
        }
        else
        {
          def_SearchResultsTemplate = sValue;
          fromDefaults &= ~BIT_Templates_SearchResults_Default;
        }
      }
    }
    else if (hash == HASH_Templates_NoSearchResults_Default)
    {
      if (sValue.length() > 0)
      {
        if (value.equals(Properties.STRING_Use_Default_Value))
        {
          if (defaults != null) def_NoSearchResultsTemplate = defaults.def_NoSearchResultsTemplate;
          fromDefaults |= BIT_Templates_NoSearchResults_Default;
        }
        else
        {
          def_NoSearchResultsTemplate = sValue;
          fromDefaults &= ~BIT_Templates_NoSearchResults_Default;
        }
      }
    }
    else if(hash == HASH_Templates_Error_Default)
    {
      if (sValue.length() > 0)
      {
        if (value.equals(Properties.STRING_Use_Default_Value))
        {
          if (defaults != null) def_ErrorMessageTemplate = defaults.def_ErrorMessageTemplate;
          fromDefaults |= BIT_Templates_Error_Default;
        }
        else
        {
          def_ErrorMessageTemplate = sValue;
          fromDefaults &= ~BIT_Templates_Error_Default;
        }
      }
    }
    else if (lc_sKey.startsWith("search.templates.preload"))
    {
      getTemplateParser(sValue);
    }
    else
      return false;

    return true;
  }

  /**
   * An empty or null directory falls back to the owner's site path, or to "" without an owner. The
   * path is bracketed first. A path that is neither absolute nor starts with a slash or backslash
   * is resolved against basePath.
   */
  protected void setTemplateDirectory(String directory)
  {
    if (directory == null || directory.length() < 1) directory = (owner==null) ? "" : owner.sitePath;
    directory = AdmUtil.getBracketedPath(directory);

    File newDir = new File(directory);
    char ch = newDir.getPath().charAt(0);
    if (! (newDir.isAbsolute() || ch == File.separatorChar || ch == '\\' || ch == '/')) newDir = new File(basePath, directory);

    try
    {
      // Missing directories are created. If the path still is not a directory, the thrown
      // FileNotFoundException goes to the outer catch, which logs message 1440 and leaves both
      // directory fields unchanged.
      if (!newDir.exists()) newDir.mkdirs();
      if (!newDir.isDirectory()) throw new FileNotFoundException();
      try
      {
        // The canonical path is preferred. If it cannot be resolved, the absolute path is used
        // instead. Either way the same string becomes the bracketed field.
        bracketedTemplateDirectory = (directory = newDir.getCanonicalPath());
      }
      catch (Exception e)
      {
        bracketedTemplateDirectory = (directory = newDir.getAbsolutePath());
      }

      // The plain field holds the debracketed form of the path just resolved, so the two fields
      // always describe the same directory.
      this.templateDirectory = AdmUtil.getDeBracketedString(directory);
    }
    catch (Exception e)
    {
      Object[] args = { MODULE_NAME, new Date(), e.toString() };
      writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1440", args,  null));
    }
  }

  /**
   * Writes the header, then up to three sections. A section and its comment line appear only if at
   * least one of its bits is clear. For example, after only NumHits.Max has been set, fromDefaults
   * is -1 & ~4, so the output is the header followed by the query request section holding just
   * that one key.
   */
  protected void store(BufferedWriter out) throws IOException
  {
    out.write(HEADER);

    if ( (fromDefaults&BIT_Search_Enabled)==0 )
    {
      out.write("# Service Properties");
      out.newLine();
      saveProperty(out, STRING_Search_Enabled, isServiceEnabled ? "true" : "false", ALIGNMENTColumn);
    }

    if (  (fromDefaults&BIT_Request_NumHits_Default)==0
          || (fromDefaults&BIT_Request_NumHits_Max)==0
          || (fromDefaults&BIT_Request_LastHitNum_Max)==0
          || (fromDefaults&BIT_Request_ExpandedCollections_Enabled)==0
          || (fromDefaults&BIT_Request_ExpandedCollections_Default)==0
          || (fromDefaults&BIT_Request_Collections_Default)==0)
    {
      out.newLine();
      out.write("# Query Request Properties");
      out.newLine();
      if ( (fromDefaults&BIT_Request_NumHits_Default)==0 ) saveProperty(out, STRING_Request_NumHits_Default, Integer.toString(numHits_Default), ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Request_NumHits_Max)==0 ) saveProperty(out, STRING_Request_NumHits_Max, Integer.toString(numHits_Max), ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Request_LastHitNum_Max)==0 ) saveProperty(out, STRING_Request_LastHitNum_Max, Integer.toString(lastHitNum_Max), ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Request_ExpandedCollections_Enabled)==0 ) saveProperty(out, STRING_Request_ExpandedCollections_Enabled, default_Allow_Expansion ? "true" : "false", ALIGNMENTColumn);
      // Written in the same form getProperty returns, so "all indexes" and "a;b;" values parse
      // back to the same arrays.
      if ( (fromDefaults&BIT_Request_ExpandedCollections_Default)==0 ) saveProperty(out, STRING_Request_ExpandedCollections_Default, getExpandedCollectionsString(), ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Request_Collections_Default)==0 ) saveProperty(out, STRING_Request_Collections_Default, getDefaultCollectionsString(), ALIGNMENTColumn);
    }

    if(  (fromDefaults&BIT_Templates_Directory)==0
         || (fromDefaults&BIT_Templates_Encoding_Default)==0
         || (fromDefaults&BIT_Templates_SearchPage_Default)==0
         || (fromDefaults&BIT_Templates_SearchResults_Default)==0
         || (fromDefaults&BIT_Templates_NoSearchResults_Default)==0
         || (fromDefaults&BIT_Templates_Error_Default)==0)
    {
      out.newLine();
      out.write("# Template Properties");
      out.newLine();
      if ( (fromDefaults&BIT_Templates_Directory)==0 ) saveProperty(out, STRING_Templates_Directory, templateDirectory, ALIGNMENTColumn);
      // Writes the preferred encoding name, which setProperty maps back to a converter name when
      // the file is read.
      if ( (fromDefaults&BIT_Templates_Encoding_Default)==0 ) saveProperty(out, STRING_Templates_Encoding_Default, CharacterEncoding.getPreferredEncodingName(def_TemplateConverterName), ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Templates_SearchPage_Default)==0 ) saveProperty(out, STRING_Templates_SearchPage_Default, def_SearchPageTemplate, ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Templates_SearchResults_Default)==0 ) saveProperty(out, STRING_Templates_SearchResults_Default, def_SearchResultsTemplate, ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Templates_NoSearchResults_Default)==0 ) saveProperty(out, STRING_Templates_NoSearchResults_Default, def_NoSearchResultsTemplate, ALIGNMENTColumn);
      if ( (fromDefaults&BIT_Templates_Error_Default)==0 ) saveProperty(out, STRING_Templates_Error_Default, def_ErrorMessageTemplate, ALIGNMENTColumn);
    }
  }

}
