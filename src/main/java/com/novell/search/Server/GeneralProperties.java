/*
 * Holds the server-wide settings kept in General.properties and converts between their text form
 * and typed fields. Callers read and write settings by name through getProperty and setProperty,
 * which match the hash of the lower-cased name against a fixed set of precomputed hashes.
 * setProperty also pushes some changes into live objects (the owner's debug and error writers, a
 * Billing and a QueryLog) through the protected setters. Each property owns one bit in
 * fromDefaults: it is set when the value comes from the parent defaults object and cleared when
 * the value is given explicitly. store writes only the properties whose bits are clear.
 */
package com.novell.search.Server;

import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Locale;

public class GeneralProperties extends Properties
{

  private static final boolean m_DEBUG = false;

  public static final String MODULE_NAME = "GeneralProperties";

  protected static final String GENERAL_PROPERTIES_FILENAME = "General.properties";
  /**
   * Created under getBasePath() by setIsDebugEnabled when debug logging is switched on.
   */
  protected static final String DEBUG_LOG_FILENAME = "Debug.log";
  /**
   * Passed as the last argument to every Properties.saveProperty call in store.
   */
  protected static final int ALIGNMENTColumn = 39;

  public static final String STRING_SearchSite_Enabled = "SearchSite.Enabled";
  /**
   * Each property has three constants: its public name, the hash of its lower-cased name that
   * getProperty and setProperty compare against, and a single distinct bit in fromDefaults. The
   * fifteen bits run from 0x0001 to 0x4000. A property is read, set and saved only if it has a
   * branch in getProperty, setProperty and store.
   */
  private static final int HASH_SearchSite_Enabled = "SearchSite.Enabled".toLowerCase().hashCode();
  private static final int BIT_SearchSite_Enabled = 0x0001;

  public static final String STRING_DebugLog_Enabled = "DebugLog.Enabled";
  private static final int HASH_DebugLog_Enabled = "DebugLog.Enabled".toLowerCase().hashCode();
  private static final int BIT_DebugLog_Enabled = 0x0002;

  public static final String STRING_DebugLog_MaxSize = "DebugLog.MaxSize";
  private static final int HASH_DebugLog_MaxSize = "DebugLog.MaxSize".toLowerCase().hashCode();
  private static final int BIT_DebugLog_MaxSize = 0x0004;

  public static final String STRING_ErrorLog_MaxSize = "ErrorLog.MaxSize";
  private static final int HASH_ErrorLog_MaxSize = "ErrorLog.MaxSize".toLowerCase().hashCode();
  private static final int BIT_ErrorLog_MaxSize = 0x0008;

  public static final String STRING_Monitor_SiteCache_PurgeSiteSeconds = "Monitor.SiteCache.PurgeSiteSeconds";
  private static final int HASH_Monitor_SiteCache_PurgeSiteSeconds = "Monitor.SiteCache.PurgeSiteSeconds".toLowerCase().hashCode();
  private static final int BIT_Monitor_SiteCache_PurgeSiteSeconds = 0x0010;
  /**
   * 20 * 60 * 1000 = 1,200,000 ms, which getProperty and store report as 1200 seconds.
   */
  private static final long DEFAULT_PURGESITE_MILLIS = 20 * 60 * 1000;

  public static final String STRING_Response_Encoding_Default = "Response.Encoding.Default";
  private static final int HASH_Response_Encoding_Default = "Response.Encoding.Default".toLowerCase().hashCode();
  private static final int BIT_Response_Encoding_Default = 0x0020;

  public static final String STRING_PotentialHits_Max = "Response.PotentialHits.Max";
  private static final int HASH_PotentialHits_Max = "Response.PotentialHits.Max".toLowerCase().hashCode();
  private static final int BIT_PotentialHits_Max = 0x0040;

  public static final String STRING_BillingLog_Enabled = "BillingLog.Enabled";
  private static final int HASH_BillingLog_Enabled = "BillingLog.Enabled".toLowerCase().hashCode();
  private static final int BIT_BillingLog_Enabled = 0x0080;

  public static final String STRING_BillingLog_UpdateInterval = "BillingLog.UpdateInterval";
  private static final int HASH_BillingLog_UpdateInterval = "BillingLog.UpdateInterval".toLowerCase().hashCode();
  private static final int BIT_BillingLog_UpdateInterval = 0x0100;

  public static final String STRING_BillingLog_BeginDates = "BillingLog.CycleBeginDates";
  private static final int HASH_BillingLog_BeginDates = "BillingLog.CycleBeginDates".toLowerCase().hashCode();
  private static final int BIT_BillingLog_BeginDates = 0x0200;

  public static final String STRING_QueryLog_Enabled = "QueryLog.Enabled";
  private static final int HASH_QueryLog_Enabled = "QueryLog.Enabled".toLowerCase().hashCode();
  private static final int BIT_QueryLog_Enabled = 0x0400;

  public static final String STRING_QueryLog_BeginDates = "QueryLog.BeginDates";
  private static final int HASH_QueryLog_BeginDates = "QueryLog.BeginDates".toLowerCase().hashCode();
  private static final int BIT_QueryLog_BeginDates = 0x0800;

  public static final String STRING_QueryLog_Duration = "QueryLog.Duration";
  private static final int HASH_QueryLog_Duration = "QueryLog.Duration".toLowerCase().hashCode();
  private static final int BIT_QueryLog_Duration = 0x1000;

  public static final String STRING_QueryLog_MaxSize = "QueryLog.MaxSize";
  private static final int HASH_QueryLog_MaxSize = "QueryLog.MaxSize".toLowerCase().hashCode();
  private static final int BIT_QueryLog_MaxSize = 0x2000;

  public static final String STRING_Request_Encoding_Default = "Request.Encoding.Default";
  private static final int HASH_Request_Encoding_Default = "Request.Encoding.Default".toLowerCase().hashCode();
  private static final int BIT_Request_Encoding_Default = 0x4000;

  /**
   * getProperties returns this array itself. Its order differs from both the bit order and the
   * grouping used by store.
   */
  public static String[]                CONTAINS_Props = {
    STRING_SearchSite_Enabled,
    STRING_DebugLog_Enabled,
    STRING_DebugLog_MaxSize,
    STRING_ErrorLog_MaxSize,
    STRING_Monitor_SiteCache_PurgeSiteSeconds,

    STRING_Request_Encoding_Default,

    STRING_Response_Encoding_Default,
    STRING_PotentialHits_Max,

    STRING_BillingLog_Enabled,
    STRING_BillingLog_UpdateInterval,
    STRING_BillingLog_BeginDates,
    STRING_QueryLog_Enabled,
    STRING_QueryLog_BeginDates,
    STRING_QueryLog_Duration,
    STRING_QueryLog_MaxSize
  };
  /**
   * Written at the top of every stored file, before any property lines. lineSeparator comes from
   * the Properties base, and the final three separators leave blank lines after the last comment
   * line.
   */
  protected static final String HEADER = new StringBuffer("# NetWare Web Search, General Properties File")
    .append(lineSeparator).append("#").append(lineSeparator)
    .append("# The General properties are applied to all search services (search, print, tree, etc.)")
    .append(lineSeparator).append("#").append(lineSeparator)
    .append("# Key / Value pairs can take only the following form:").append(lineSeparator)
    .append("#   PropertyName=value").append(lineSeparator)
    .append("#   (Property names are not case-sensitive)").append(lineSeparator)
    .append(lineSeparator).append(lineSeparator).append(lineSeparator).toString();

  /**
   * Parent whose field values are copied when a property is given the use-default marker. When it
   * is null, the marker only flags the property as defaulted and leaves the current value in
   * place. It is kept typed as GeneralProperties so setProperty can read the parent's fields
   * directly.
   */
  protected GeneralProperties defaults = null; // Allow for default values!

  /**
   * A set bit means the value comes from defaults and store skips it; a clear bit means it was set
   * explicitly. Starting at -1 sets every bit, including bits no property uses. For example,
   * setProperty("DebugLog.MaxSize", "50000") clears 0x0004 and leaves -5, so isAllDefaults turns
   * false and store writes that one line.
   */
  protected int fromDefaults = -1;

  protected boolean searchSite_Enabled = false;
  protected boolean debug_Enabled = false;
  protected long debug_MaxSize = 30000;
  protected long errors_MaxSize = 30000;
  /**
   * Kept in milliseconds, while the property's text form is in seconds: set multiplies by 1000,
   * and get and store divide by 1000.
   */
  protected long siteCache_PurgeSiteMillis = DEFAULT_PURGESITE_MILLIS;
  protected String default_Request_ConverterName = "UTF8";
  protected String default_Response_ConverterName = "UTF8";
  protected int potentialHits_Max = 10000;

  protected Billing billing = null;
  protected boolean billingLog_Enabled = false;
  /**
   * Billing receives this value times 1000 from setBillingLogUpdateInterval. The default 30*60 is
   * 1800 seconds.
   */
  protected int billingLog_UpdateInterval = 30*60; // In seconds
  protected String billingLog_BeginDates = "*, 1, *,";

  protected QueryLog queryLog = null;
  protected boolean queryLog_Enabled = false;
  protected String queryLog_BeginDates = "*, *, 0,";
  protected int queryLog_Duration = 7;
  protected long queryLog_MaxSize = 30000; // In bytes

  /**
   * The same defaults object goes to the Properties base and to the typed field. The file name is
   * fixed for every instance.
   */
  public GeneralProperties(SearchSite owner,
                           GeneralProperties defaults)
    throws NullPointerException, IOException
  {
    super(owner, defaults);

    this.defaults = defaults;

    super.setPropertiesFilename(GENERAL_PROPERTIES_FILENAME);
  }

  /**
   * Copies through Properties.clone, then binds the copy to the given defaults and resets
   * fromDefaults to -1. The copy therefore reports every property as defaulted, and its store
   * writes none of them until setProperty clears bits again. A defaults argument that is not a
   * GeneralProperties (and not null) makes the cast throw ClassCastException.
   */
  protected Object clone(SearchSite                owner,
                         com.novell.search.Server.Properties defaults)
    throws CloneNotSupportedException, NullPointerException, IOException
  {
    GeneralProperties                              tmp;

    tmp = (GeneralProperties)super.clone(owner, defaults);

    tmp.defaults = (GeneralProperties)defaults;
    tmp.fromDefaults = -1;

    tmp.setPropertiesFilename(GENERAL_PROPERTIES_FILENAME);

    return(tmp);
  }

  public int getMaxPotentialHits()
  {
    return(potentialHits_Max);
  }

  /**
   * Returns the shared CONTAINS_Props array, not a copy.
   */
  public String[] getProperties()
  {
    return(CONTAINS_Props);
  }

  /**
   * Get the matching value for a valid property name (null otherwise).
   */
  public String getProperty(String name)
  {
    if ((name == null) || (name.length() < 1))
    {
      return(null);
    }

    int                                                     hash;

    // Matching by the hash of the lower-cased name makes "debuglog.enabled" and "DebugLog.Enabled"
    // reach the same branch. Locale.ENGLISH fixes how the name is lower-cased here.
    hash = name.toLowerCase(Locale.ENGLISH).hashCode();

    if (hash == HASH_SearchSite_Enabled)
    {
      // Boolean settings come back as the literal strings "true" or "false".
      return((searchSite_Enabled == true) ? "true" : "false");
    }
    else if (hash == HASH_DebugLog_Enabled)
    {
      return((debug_Enabled == true) ? "true" : "false");
    }
    else if (hash == HASH_DebugLog_MaxSize)
    {
      return(Long.toString(debug_MaxSize));
    }
    else if (hash == HASH_ErrorLog_MaxSize)
    {
      return(Long.toString(errors_MaxSize));
    }
    else if (hash == HASH_Monitor_SiteCache_PurgeSiteSeconds)
    {
      // Integer division turns stored milliseconds back into seconds; for example, setting "90"
      // stores 90,000 ms and this returns "90".
      return(Long.toString(siteCache_PurgeSiteMillis/1000));
    }
    else if (hash == HASH_Request_Encoding_Default)
    {
      // Returns the preferred name derived from the stored converter name on each call, not the
      // stored text itself.
      return(getRequestEncodingDefault());
    }
    else if (hash == HASH_Response_Encoding_Default)
    {
      return(getResponseEncodingDefault());
    }
    else if (hash == HASH_PotentialHits_Max)
    {
      return(Integer.toString(potentialHits_Max));
    }
    else if (hash == HASH_BillingLog_Enabled)
    {
      return((billingLog_Enabled == true) ? "true" : "false");
    }
    else if (hash == HASH_BillingLog_UpdateInterval)
    {
      return(Integer.toString(billingLog_UpdateInterval));
    }
    else if (hash == HASH_BillingLog_BeginDates)
    {
      return(billingLog_BeginDates);
    }
    else if (hash == HASH_QueryLog_Enabled)
    {
      return((queryLog_Enabled == true) ? "true" : "false");
    }
    else if (hash == HASH_QueryLog_BeginDates)
    {
      return(queryLog_BeginDates);
    }
    else if (hash == HASH_QueryLog_Duration)
    {
      return(Integer.toString(queryLog_Duration));
    }
    else if (hash == HASH_QueryLog_MaxSize)
    {
      return(Long.toString(queryLog_MaxSize));
    }
    else
    {
      // An unknown name gives null, the same result as a null or empty name.
      return(null);
    }
  }

  public String getRequestEncodingDefault()
  {
    return(CharacterEncoding.getPreferredEncodingName(default_Request_ConverterName));
  }

  public String getResponseEncodingDefault()
  {
    return(CharacterEncoding.getPreferredEncodingName(default_Response_ConverterName));
  }

  /**
   * @return true if all properties are set with default values.
   */
  protected boolean isAllDefaults()
  {
    // fromDefaults can return to -1 after explicit values: the bits above 0x4000 are never
    // cleared, so once every property has been given the use-default marker again, all bits are
    // set and this is true.
    return(fromDefaults == -1);
  }

  protected void setBillingLogCycleBeginDates(String value)
  {
    // A null or empty value is ignored and the previous dates are kept. The Billing object hears
    // of the change only if billing is enabled at that moment.
    if ((value == null) || (value.length() < 1))
    {
      return;
    }
    billingLog_BeginDates = value;
    if (billing != null)
    {
      billing.setBillingCycleBeginDates(value);
    }
  }

  protected void setBillingLogUpdateInterval(int value)
  {
    billingLog_UpdateInterval = value;
    if (billing != null)
    {
      // Billing gets milliseconds, so 1800 becomes 1,800,000. The int product overflows for values
      // above 2,147,483 seconds.
      billing.setUpdateInterval(value*1000);
    }
  }

  protected void setDebugLogMaxSize(long value)
  {
    debug_MaxSize = value;
    // With no live writer the limit is only stored, and setIsDebugEnabled passes it on when it
    // later opens the log.
    if ((owner != null) && (owner.debugWriter != null))
    {
      owner.debugWriter.setMaxFileSize(value);
    }
  }

  protected void setErrorLogMaxSize(long value)
  {
    errors_MaxSize = value;
    // Same rule as the debug limit: the owner's error writer is updated only when it exists.
    if ((owner != null) && (owner.errorWriter != null))
    {
      owner.errorWriter.setMaxFileSize(value);
    }
  }

  /**
   * Disabling drops the reference to the Billing object. Enabling creates one only when none
   * exists, so repeated enables keep the same instance. This method gives the new instance only
   * the base path; interval and begin dates reach it through their setters when those are called
   * afterwards.
   */
  protected void setIsBillingEnabled(boolean value)
  {
    billingLog_Enabled = value;
    if (billingLog_Enabled != true)
    {
      if (billing != null)
      {
        billing = null;
      }
    }
    else
    {
      if (billing == null)
      {
        billing = new Billing(getBasePath());
      }
    }
  }

  /**
   * Disabling only clears owner.debugWriter. Enabling opens a writer only if none exists, using
   * the current debug_MaxSize. When owner is null only the flag changes.
   */
  protected void setIsDebugEnabled(boolean value)
  {
    debug_Enabled = value;
    if (debug_Enabled != true)
    {
      // Close debug log
      if (owner != null)
      {
        owner.debugWriter = null;
      }
    }
    else
    {
      // Open debug log
      if (owner != null)
      {
        if (owner.debugWriter == null)
        {
          try
          {
            // The base path text and the file name are joined with no separator added here.
            owner.debugWriter = new WriteConsoleMessages("file",
                                  new StringBuffer(String.valueOf(getBasePath())).append(DEBUG_LOG_FILENAME).toString(),
                                  false,
                                  debug_MaxSize);
          }
          catch (Throwable e)
          {
            // Any failure while creating the writer leaves debugWriter null, while debug_Enabled
            // stays true.
            owner.debugWriter = null;
          }
        }
      }
    }
  }

  /**
   * Follows the same pattern as billing. A failure of any Throwable in the QueryLog constructor
   * leaves queryLog null while queryLog_Enabled stays true.
   */
  protected void setIsQueryLogEnabled(boolean value)
  {
    queryLog_Enabled = value;
    if (queryLog_Enabled != true)
    {
      if (queryLog != null)
      {
        queryLog = null;
      }
    }
    else
    {
      if (queryLog == null)
      {
        try
        {
          queryLog = new QueryLog(getBasePath());
        }
        catch (Throwable ex)
        {
          queryLog = null;
        }
      }
    }
  }

  /**
   * Set the property to the specified value.  If the name is not recognized return false and do nothing, else return true.
   */
  public boolean setProperty(String name,
                             String value)
  {
    // A null value is rejected like a missing name: the method returns false and changes nothing.
    if ((name == null) || (name.length() < 1) || (value == null))
    {
      return(false);
    }

    int                                                     hash;
    String                                                  tmp;

    // This lower-cased copy is used only to test for the use-default marker, so the marker matches
    // in any case; parsing and storing use the original value.
    tmp = value.toLowerCase();

    // Unlike getProperty, no locale is given here, so the platform default locale lowers the name,
    // as it did for the HASH constants.
    hash = name.toLowerCase().hashCode();

    if (hash == HASH_SearchSite_Enabled)
    {
      // Every branch takes one of two paths. The use-default marker copies the parent's value
      // (through the setter where one exists) and sets the bit. Any other value is parsed, applied
      // and clears the bit. The bit changes only after parsing succeeds, so a
      // NumberFormatException from bad digits leaves the field and bit as they were and reaches
      // the caller.
      if (tmp.equals(STRING_Use_Default_Value))
      {
        // Without a parent the current value is kept, but the bit is still set, so store omits
        // this property.
        if (defaults != null)
        {
          searchSite_Enabled = defaults.searchSite_Enabled;
        }
        fromDefaults |= BIT_SearchSite_Enabled;
      }
      else
      {
        // new Boolean gives true only for "true" in any case. Any other text, such as "yes" or
        // "1", gives false and still counts as an explicit value.
        searchSite_Enabled = (new Boolean(value)).booleanValue();
        fromDefaults &= ~BIT_SearchSite_Enabled;
      }
    }
    else if (hash == HASH_DebugLog_Enabled)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setIsDebugEnabled(defaults.debug_Enabled);
        }
        fromDefaults |= BIT_DebugLog_Enabled;
      }
      else
      {
        setIsDebugEnabled((new Boolean(value)).booleanValue());
        fromDefaults &= ~BIT_DebugLog_Enabled;
      }
    }
    else if (hash == HASH_DebugLog_MaxSize)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setDebugLogMaxSize(defaults.debug_MaxSize);
        }
        fromDefaults |= BIT_DebugLog_MaxSize;
      }
      else
      {
        setDebugLogMaxSize(Long.parseLong(value));
        fromDefaults &= ~BIT_DebugLog_MaxSize;
      }
    }
    else if (hash == HASH_ErrorLog_MaxSize)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setErrorLogMaxSize(defaults.errors_MaxSize);
        }
        fromDefaults |= BIT_ErrorLog_MaxSize;
      }
      else
      {
        setErrorLogMaxSize(Long.parseLong(value));
        fromDefaults &= ~BIT_ErrorLog_MaxSize;
      }
    }
    else if (hash == HASH_Monitor_SiteCache_PurgeSiteSeconds)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          siteCache_PurgeSiteMillis = defaults.siteCache_PurgeSiteMillis;
        }
        fromDefaults |= BIT_Monitor_SiteCache_PurgeSiteSeconds;
      }
      else
      {
        // Seconds in, milliseconds stored: "600" becomes 600,000.
        siteCache_PurgeSiteMillis = Long.parseLong(value) * 1000;
        fromDefaults &= ~BIT_Monitor_SiteCache_PurgeSiteSeconds;
      }
    }
    else if (hash == HASH_Request_Encoding_Default)
    {
      // Rejected encodings are reported through writeErrorMessage instead of being thrown. The
      // field and bit stay as they were, and the method still returns true.
      try
      {
        if (tmp.equals(STRING_Use_Default_Value))
        {
          if (defaults != null)
          {
            setRequestEncodingDefault(defaults.default_Request_ConverterName);
          }
          fromDefaults |= BIT_Request_Encoding_Default;
        }
        else
        {
          // The value is first mapped to a converter name, which may throw. The setter then stores
          // the preferred name derived from it and keeps the old name if that result is null; the
          // bit is cleared either way.
          setRequestEncodingDefault(CharacterEncoding.getConverterNameUseExceptions(value));
          fromDefaults &= ~BIT_Request_Encoding_Default;
        }
      }
      catch (java.io.UnsupportedEncodingException uex)
      {
        // The unsupported-encoding message also receives the rejected value, while the
        // illegal-argument message gets only the module name and time.
        java.lang.Object[] objs = { MODULE_NAME, new java.util.Date(), value };

        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180", objs, null));
      }
      catch (IllegalArgumentException iex)
      {
        java.lang.Object[] objs = { MODULE_NAME, new java.util.Date() };

        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170", objs, null));
      }
    }
    else if (hash == HASH_Response_Encoding_Default)
    {
      try
      {
        if (tmp.equals(STRING_Use_Default_Value))
        {
          if (defaults != null)
          {
            default_Response_ConverterName = defaults.default_Response_ConverterName;
          }
          fromDefaults |= BIT_Response_Encoding_Default;
        }
        else
        {
          // Unlike the request encoding, the converter name is stored exactly as returned, with no
          // preferred-name step.
          default_Response_ConverterName = CharacterEncoding.getConverterNameUseExceptions(value);
          fromDefaults &= ~BIT_Response_Encoding_Default;
        }
      }
      catch (java.io.UnsupportedEncodingException uex)
      {
        java.lang.Object[] objs = { MODULE_NAME, new java.util.Date(), value };

        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1180", objs, null));
      }
      catch (IllegalArgumentException iex)
      {
        java.lang.Object[] objs = { MODULE_NAME, new java.util.Date() };

        writeErrorMessage(I18N_ServerConsoleMessages.i18n.getString("1170", objs, null));
      }
    }
    else if (hash == HASH_PotentialHits_Max)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          potentialHits_Max = defaults.potentialHits_Max;
        }
        fromDefaults |= BIT_PotentialHits_Max;
      }
      else
      {
        // Any int is accepted, including zero and negative values.
        potentialHits_Max = Integer.parseInt(value);
        fromDefaults &= ~BIT_PotentialHits_Max;
      }
    }
    else if (hash == HASH_BillingLog_Enabled)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setIsBillingEnabled(defaults.billingLog_Enabled);
        }
        fromDefaults |= BIT_BillingLog_Enabled;
      }
      else
      {
        setIsBillingEnabled((new Boolean(value)).booleanValue());
        fromDefaults &= ~BIT_BillingLog_Enabled;
      }
    }
    else if (hash == HASH_BillingLog_UpdateInterval)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setBillingLogUpdateInterval(defaults.billingLog_UpdateInterval);
        }
        fromDefaults |= BIT_BillingLog_UpdateInterval;
      }
      else
      {
        // Parsed as seconds; the setter converts the value to milliseconds for a live Billing.
        setBillingLogUpdateInterval(Integer.parseInt(value));
        fromDefaults &= ~BIT_BillingLog_UpdateInterval;
      }
    }
    else if (hash == HASH_BillingLog_BeginDates)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setBillingLogCycleBeginDates(defaults.billingLog_BeginDates);
        }
        fromDefaults |= BIT_BillingLog_BeginDates;
      }
      else
      {
        // An empty value is ignored by the setter, yet the bit is still cleared, so store then
        // writes the previous dates as an explicit value.
        setBillingLogCycleBeginDates(value);
        fromDefaults &= ~BIT_BillingLog_BeginDates;
      }
    }
    else if (hash == HASH_QueryLog_Enabled)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setIsQueryLogEnabled(defaults.queryLog_Enabled);
        }
        fromDefaults |= BIT_QueryLog_Enabled;
      }
      else
      {
        setIsQueryLogEnabled((new Boolean(value)).booleanValue());
        fromDefaults &= ~BIT_QueryLog_Enabled;
      }
    }
    else if (hash == HASH_QueryLog_BeginDates)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setQueryLogBeginDates(defaults.queryLog_BeginDates);
        }
        fromDefaults |= BIT_QueryLog_BeginDates;
      }
      else
      {
        setQueryLogBeginDates(value);
        fromDefaults &= ~BIT_QueryLog_BeginDates;
      }
    }
    else if (hash == HASH_QueryLog_Duration)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setQueryLogDuration(defaults.queryLog_Duration);
        }
        fromDefaults |= BIT_QueryLog_Duration;
      }
      else
      {
        // The value is stored and passed to a live QueryLog without any range check.
        setQueryLogDuration(Integer.parseInt(value));
        fromDefaults &= ~BIT_QueryLog_Duration;
      }
    }
    else if (hash == HASH_QueryLog_MaxSize)
    {
      if (tmp.equals(STRING_Use_Default_Value))
      {
        if (defaults != null)
        {
          setQueryLogMaxSize(defaults.queryLog_MaxSize);
        }
        fromDefaults |= BIT_QueryLog_MaxSize;
      }
      else
      {
        setQueryLogMaxSize(Long.parseLong(value));
        fromDefaults &= ~BIT_QueryLog_MaxSize;
      }
    }
    else
    {
      // Unknown name: no field or bit has been touched.
      return(false);
    }

    // A recognized name returns true even when its encoding value was rejected above.
    return(true);
  }

  /**
   * A null or empty value keeps the previous dates. Otherwise the value is stored and passed on to
   * a live QueryLog.
   */
  protected void setQueryLogBeginDates(String value)
  {
    if ((value == null) || (value.length() < 1))
    {
      return;
    }
    queryLog_BeginDates = value;
    if (queryLog != null)
    {
      queryLog.setBeginDates(value);
    }
  }

  protected void setQueryLogDuration(int value)
  {
    queryLog_Duration = value;
    if (queryLog != null)
    {
      queryLog.setDuration(value);
    }
  }

  /**
   * The new limit reaches the log's writer only when both the QueryLog and its queryWriter exist;
   * otherwise it is just stored.
   */
  protected void setQueryLogMaxSize(long value)
  {
    queryLog_MaxSize = value;
    if ((queryLog != null) && (queryLog.queryWriter != null))
    {
      queryLog.queryWriter.setMaxFileSize(value);
    }
  }

  /**
   * Stores the preferred form of the name. When getPreferredEncodingName yields null, the previous
   * name is kept.
   */
  protected void setRequestEncodingDefault(String value)
  {
    String                                                  tmp;

    tmp = CharacterEncoding.getPreferredEncodingName(value);
    if (tmp != null)
    {
      default_Request_ConverterName = tmp;
    }
  }

  /**
   * Writes the header, then one commented section per group of related properties. A section is
   * written only if at least one member's bit is clear, and within it only the members whose bits
   * are clear. For example, with only QueryLog.Duration set explicitly, the output is the header,
   * a blank line, the query-logging heading and the Duration line. With every bit set, only the
   * header is written.
   */
  protected void store(BufferedWriter writer) throws IOException
  {
    writer.write(HEADER);

    if ((fromDefaults & BIT_SearchSite_Enabled) == 0)
    {
      writer.newLine();
      writer.write("# General properties");
      writer.newLine();

      Properties.saveProperty(writer, STRING_SearchSite_Enabled, (searchSite_Enabled == true) ? "true" : "false", ALIGNMENTColumn);
    }
    if (((fromDefaults & BIT_DebugLog_Enabled) == 0) ||
        ((fromDefaults & BIT_DebugLog_MaxSize) == 0))
    {
      writer.newLine();
      writer.write("# Debug properties");
      writer.newLine();

      if ((fromDefaults & BIT_DebugLog_Enabled) == 0)
      {
        Properties.saveProperty(writer, STRING_DebugLog_Enabled, (debug_Enabled == true) ? "true" : "false", ALIGNMENTColumn);
      }
      if ((fromDefaults & BIT_DebugLog_MaxSize) == 0)
      {
        Properties.saveProperty(writer, STRING_DebugLog_MaxSize, Long.toString(debug_MaxSize), ALIGNMENTColumn);
      }
    }
    if ((fromDefaults & BIT_ErrorLog_MaxSize) == 0)
    {
      writer.newLine();
      writer.write("# Error Logging properties");
      writer.newLine();

      Properties.saveProperty(writer, STRING_ErrorLog_MaxSize, Long.toString(errors_MaxSize), ALIGNMENTColumn);
    }
    if ((fromDefaults & BIT_Monitor_SiteCache_PurgeSiteSeconds) == 0)
    {
      writer.newLine();
      writer.write("# Cache Monitoring properties");
      writer.newLine();

      // Written in seconds, matching what setProperty expects to read back.
      Properties.saveProperty(writer, STRING_Monitor_SiteCache_PurgeSiteSeconds, Long.toString(siteCache_PurgeSiteMillis/1000), ALIGNMENTColumn);
    }
    if ((fromDefaults & BIT_Request_Encoding_Default) == 0)
    {
      writer.newLine();
      writer.write("# Query Request Properties");
      writer.newLine();

      if ((fromDefaults & BIT_Request_Encoding_Default) == 0)
      {
        // Encodings are written in preferred form, the same text getProperty returns.
        Properties.saveProperty(writer, STRING_Request_Encoding_Default,
                                CharacterEncoding.getPreferredEncodingName(default_Request_ConverterName),
                                ALIGNMENTColumn);
      }
    }
    if (((fromDefaults & BIT_Response_Encoding_Default) == 0) ||
        ((fromDefaults & BIT_PotentialHits_Max) == 0))
    {
      writer.newLine();
      writer.write("# Query Response Properties");
      writer.newLine();

      if ((fromDefaults & BIT_Response_Encoding_Default) == 0)
      {
        Properties.saveProperty(writer, STRING_Response_Encoding_Default,
                                CharacterEncoding.getPreferredEncodingName(default_Response_ConverterName),
                                ALIGNMENTColumn);
      }
      if ((fromDefaults & BIT_PotentialHits_Max) == 0)
      {
        Properties.saveProperty(writer, STRING_PotentialHits_Max, Integer.toString(potentialHits_Max), ALIGNMENTColumn);
      }
    }
    // The three billing properties share one heading, which appears if any one of them was set
    // explicitly.
    if (((fromDefaults & BIT_BillingLog_Enabled) == 0) ||
        ((fromDefaults & BIT_BillingLog_UpdateInterval) == 0) ||
        ((fromDefaults & BIT_BillingLog_BeginDates) == 0))
    {
      writer.newLine();
      writer.write("# Billing properties (Periodic Sub-totals)");
      writer.newLine();

      if ((fromDefaults & BIT_BillingLog_Enabled) == 0)
      {
        Properties.saveProperty(writer, STRING_BillingLog_Enabled, (billingLog_Enabled == true) ? "true" : "false", ALIGNMENTColumn);
      }
      if ((fromDefaults & BIT_BillingLog_UpdateInterval) == 0)
      {
        Properties.saveProperty(writer, STRING_BillingLog_UpdateInterval, Long.toString(billingLog_UpdateInterval), ALIGNMENTColumn);
      }
      if ((fromDefaults & BIT_BillingLog_BeginDates) == 0)
      {
        Properties.saveProperty(writer, STRING_BillingLog_BeginDates, billingLog_BeginDates, ALIGNMENTColumn);
      }
    }
    // The query-log group works like the billing group, with four members under one heading.
    if (((fromDefaults & BIT_QueryLog_Enabled) == 0) ||
        ((fromDefaults & BIT_QueryLog_BeginDates) == 0) ||
        ((fromDefaults & BIT_QueryLog_Duration) == 0) ||
        ((fromDefaults & BIT_QueryLog_MaxSize) == 0))
    {
      writer.newLine();
      writer.write("# QueryLogging properties (Each query is logged)");
      writer.newLine();

      if ((fromDefaults & BIT_QueryLog_Enabled) == 0)
      {
        Properties.saveProperty(writer, STRING_QueryLog_Enabled, (queryLog_Enabled == true) ? "true" : "false", ALIGNMENTColumn);
      }
      if ((fromDefaults & BIT_QueryLog_BeginDates) == 0)
      {
        Properties.saveProperty(writer, STRING_QueryLog_BeginDates, queryLog_BeginDates, ALIGNMENTColumn);
      }
      if ((fromDefaults & BIT_QueryLog_Duration) == 0)
      {
        Properties.saveProperty(writer, STRING_QueryLog_Duration, Integer.toString(queryLog_Duration), ALIGNMENTColumn);
      }
      if ((fromDefaults & BIT_QueryLog_MaxSize) == 0)
      {
        Properties.saveProperty(writer, STRING_QueryLog_MaxSize, Long.toString(queryLog_MaxSize), ALIGNMENTColumn);
      }
    }
  }

}
