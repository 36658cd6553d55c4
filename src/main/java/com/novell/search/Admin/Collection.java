/*
 * Holds one search collection's settings and moves them between three forms: a "<Collection name>
 * ... </Collection>" block read line by line from the configuration file, the parameters of an
 * admin request, and the block written back by writeToConfigStream. Both parsing constructors
 * store the parent Config's path first, because every default index location is built from that
 * path plus the collection name. Both constructors end by enabling the collection only when an
 * index file with a nonzero modification time exists. Directory entries are kept as PathInfo
 * objects and crawl start URLs as strings, each in a Vector created on first use. Tristate options
 * keep a separate default state so unset options are not written out, and the size and time limits
 * carry a companion flag that makes their getters report "not set".
 */
package com.novell.search.Admin;

import com.novell.search.Common.URLEncoder;
import com.novell.search.Server.SiteList;
import com.novell.search.Server.URLDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class Collection
{
  private static final boolean m_DEBUG = false;
  private static final boolean m_DEBUG1 = false;

  /**
   * Name of the crawler log kept inside the index directory; getIndexLogFilename appends it to
   * that directory.
   */
  protected static final String CRAWLED_LOG_FILE_NAME = "crawler.log";
  private static final String COL_NAME_PARAM = "collectionname";
  private static final String COL_DESC = "ColDesc";
  /**
   * Request parameter ColType and the two type values; in both constructors any value other than
   * Web, compared without case, yields the File type.
   */
  protected static final String COL_TYPE_PARAM = "ColType";
  protected static final String COL_TYPE_FILE_str = "File";
  protected static final int COL_TYPE_FILE_int = 1;
  protected static final String COL_TYPE_WEB_str = "Web";
  protected static final int COL_TYPE_WEB_int = 2;
  /**
   * Index file names probed by getIndexDate (the .inc file first) and skipped by
   * getLatestTempFileDate when it looks for the newest other file.
   */
  protected static final String IDX_FILE_NAME = "NSrch21.idx";
  protected static final String INC_FILE_NAME = "NSrch21.inc";
  
  /**
   * Three-state option values: TRISTATE_DEFAULT means the option was never given and is left out
   * of the written config. The setters clamp anything outside 0..2 back to it.
   */
  protected static final int TRISTATE_DEFAULT = 0;
  protected static final int TRISTATE_YES = 1;
  protected static final int TRISTATE_NO = 2;
  /**
   * Initial capacity and growth step; the Vectors in this class are created with the literal
   * values 10 and 5 rather than these names.
   */
  private static final int INITIAL_VECTOR_SIZE = 10;
  private static final int VECTOR_INCREMENT = 5;
  /**
   * Limit markers: NOT_DEFINED (-1) means the collection sets no limit of its own. The setters
   * accept 0 and above, so UNLIMITED (0) is stored as a real value.
   */
  protected static final long UNLIMITED = 0L;
  protected static final long NOT_DEFINED = -1L;

  /**
   * Admin request parameter names matched, without case, by the request constructor.
   */
  private static final String IDX_LOC = "IdxLoc";
  private static final String START_URL = "CrawlStartURL";
  private static final String IDX_TRACE = "IdxTrace";
  private static final String REQ_EXP_UPD = "ReqExpUpd";

  /**
   * Form parameters for the charset: DocCharSet carries the value, and the mere presence of
   * UseDefCharSet selects the configuration default.
   */
  private static final String DOC_CHAR_SET = "DocCharSet";
  private static final String USE_DEF_CHAR_SET = "UseDefCharSet";

  private static final String CASE_SENSITIVE = "CaseSensitive";

  /**
   * DynamicURLs fills m_IndexQMarkUrls; MaxFileSize and MaxFileTime feed the string setters.
   */
  private static final String DYNAMIC_URLS = "DynamicURLs";
  private static final String MAX_FILESIZE = "MaxFileSize";
  private static final String MAX_FILETIME = "MaxFileTime";

  /**
   * Prefixes of numbered request parameters such as Path0 or PathExtensions2; handlePathInfo tests
   * the longer ones before Path because Path begins all of them.
   */
  private static final String PFX_PATH = "Path";
  private static final String PFX_URL_ALIAS = "PathUrlAlias";
  private static final String PFX_EXT_INC_OR_EXT = "PathExtIncludeOrExclude";
  private static final String PFX_EXTENSIONS = "PathExtensions";
  private static final String PFX_EXC_PATHS = "PathExcludePaths";

  private static final char EQUALS_SIGN = '=';

  private static final String HTTP_PFX = "http://";
  private static final String NEWS_PFX = "news:";
  private static final String PROTOCOL_SFX = "://";

  /**
   * Set from isSearchable at the end of each parsing constructor, so a collection with no index on
   * disk starts disabled.
   */
  private boolean m_Enabled = true;

  private String m_Name = "";
  private String m_Description = "";

  /**
   * The location as the user wrote it (null or empty means use the default) and its bracketed
   * form, which is what the file-system methods actually use.
   */
  private String m_UserDefinedIndexLocation = "";
  private String m_BracketedIndexLocation = "";

  private int m_CollectionType = COL_TYPE_WEB_int;

  /**
   * Crawl start URLs as Strings, created on the first addStartURL; null means none.
   */
  private Vector m_StartURL = null;

  private int m_IndexTrace = TRISTATE_DEFAULT;
  private int m_RequireExplicitUpdate = TRISTATE_DEFAULT;

  private String m_sDocumentCharSet = "";
  /**
   * While true, getDocumentCharSet reports an empty string whatever m_sDocumentCharSet holds.
   */
  private boolean m_bUseCfgDocumentCharSet = true;

  /**
   * PathInfo entries in config order; handlePathInfo may pad it with empty entries to reach a
   * numbered index.
   */
  private Vector m_PathInfo = null;

  /**
   * Owner config; its path, copied into m_ParentConfigLocation, is the base of the default index
   * location, and an empty path makes those defaults empty strings.
   */
  private Config m_ParentConfig = null;
  private String m_ParentConfigLocation = "";

  /**
   * Set by the parsers when a non-default option is seen; hasAdvancedFeatures also asks each
   * PathInfo.
   */
  private boolean m_bHasAdvancedFeatures = false;

  private int m_CaseSensitivePath = TRISTATE_DEFAULT;

  private int m_IndexQMarkUrls = TRISTATE_DEFAULT;

  /**
   * -1 together with the flag set to true means the collection has no size limit of its own; the
   * time limit below pairs its fields the same way.
   */
  private long m_MaxFileSizeBytes = NOT_DEFINED;
  private boolean m_bUseCfgMaxFileSizeBytes = true;

  private long m_MaxFileTimeSeconds = NOT_DEFINED;
  private boolean m_bUseCfgMaxFileTimeSeconds = true;

  /**
   * Creates an empty Web collection with no parent config, so every default index location it
   * computes is an empty string.
   */
  public Collection()
  {
  }

  /**
   * Parses one collection block. sFirstLine is the "<Collection ...>" line already read by the
   * caller, and the reader is consumed up to and including the matching "</Collection" line or end
   * of input. pParentConfig must not be null, since its path is read at once.
   */
  public Collection(String sFirstLine, BufferedReader br, Config pParentConfig) throws IOException
  {
    this.m_ParentConfig = pParentConfig;
    this.m_ParentConfigLocation = this.m_ParentConfig.getConfigPath();
    // Computed here while the name is still empty and again below once the name is known; the
    // later value replaces this one.
    this.m_BracketedIndexLocation = getDefaultBracketedIndexLocation();

    boolean bReachedEnd = false;
    boolean bEndOfCollection = false;

    String sTemp = null;

    sTemp = sFirstLine.trim();

    // A bare "<Collection" gives an empty name. Otherwise the text after "<Collection" and one
    // more character (the separator) is taken and a trailing '>' stripped: "<Collection
    // My%20Docs>" yields "My%20Docs", and "<Collection >" yields an empty name.
    if (sTemp.length() == "<Collection".length())
      this.m_Name = "";
    else
    {
      sTemp = sFirstLine.substring("<Collection".length() + 1).trim();

      if (sTemp.endsWith(">"))
      {
        if (sTemp.length() != 1)
        {
          sTemp = sTemp.substring(0, sTemp.length() - 1);
          sTemp = sTemp.trim();
          this.m_Name = sTemp;
        }
        else
        {
          this.m_Name = "";
        }
      }
      else
      {
        this.m_Name = sTemp;
      }
    }

    // writeToConfigStream writes the name through getEncodedName, so here it goes through
    // URLDecoder.unEscape with a byte buffer as long as the name; if that throws, the name is kept
    // as read.
    if (this.m_Name.length() > 0)
    {
      StringBuffer tmpBuf = new StringBuffer();
      byte[] bytes = new byte[this.m_Name.length()];

      if (tmpBuf != null)
      {
        try
        {
          this.m_Name = URLDecoder.unEscape(this.m_Name, tmpBuf, bytes, AdminServlet.OUT_STREAM_ENCODING);
        }
        catch (Throwable e) {
        }
      }
    }
    // Recomputed now that m_Name is set, because the default location ends with the collection
    // name.
    this.m_BracketedIndexLocation = getDefaultBracketedIndexLocation();

    // Each line is trimmed and compared against the known keywords by a case-insensitive prefix
    // test; a match handles the line and continues to the next one. Every keyword uses the same
    // value rule: skip the keyword and one separator character, trim, then drop an optional
    // leading '=' and trim again. Lines matching nothing that are not <Directory are ignored.
    while ((!bReachedEnd) && (!bEndOfCollection))
    {
      sTemp = br.readLine();

      if (sTemp == null)
      {
        bReachedEnd = true;
        break;
      }

      sTemp = sTemp.trim();

      // blank lines and '#' comment lines are skipped
      if ((sTemp.length() != 0) && (sTemp.charAt(0) != '#'))
      {
        // Example: "IndexTrace = no" leaves "= no" after the cut, the '=' is dropped, and the
        // first letter 'n' gives TRISTATE_NO. "IndexTrace=Yes" leaves "Yes", giving TRISTATE_YES.
        // A bare IndexTrace or a lone '=' means yes.
        if (sTemp.length() >= "IndexTrace".length())
        {
          String sSub = sTemp.substring(0, "IndexTrace".length());

          if (sSub.equalsIgnoreCase("IndexTrace"))
          {
            // Any IndexTrace line, even the bare keyword, marks advanced features.
            this.m_bHasAdvancedFeatures = true;

            if (sTemp.trim().length() == "IndexTrace".length())
            {
              this.m_IndexTrace = TRISTATE_YES;
            }
            else
            {
              sTemp = sTemp.substring(1 + "IndexTrace".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "y";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              if (sTemp.toLowerCase().charAt(0) == 'y')
              {
                this.m_IndexTrace = TRISTATE_YES;
              }
              else {
                this.m_IndexTrace = TRISTATE_NO;
              }

            }

            continue;
          }

        }

        // Unlike IndexTrace, a bare RequireExplicitUpdate or a lone '=' means no; only a value
        // starting with y or Y gives yes.
        if (sTemp.length() >= "RequireExplicitUpdate".length())
        {
          String sSub = sTemp.substring(0, "RequireExplicitUpdate".length());

          if (sSub.equalsIgnoreCase("RequireExplicitUpdate"))
          {
            this.m_bHasAdvancedFeatures = true;

            if (sTemp.trim().length() == "RequireExplicitUpdate".length())
            {
              this.m_RequireExplicitUpdate = TRISTATE_NO;
            }
            else
            {
              sTemp = sTemp.substring(1 + "RequireExplicitUpdate".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "n";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              if (sTemp.toLowerCase().charAt(0) == 'y')
              {
                this.m_RequireExplicitUpdate = TRISTATE_YES;
              }
              else {
                this.m_RequireExplicitUpdate = TRISTATE_NO;
              }

            }

            continue;
          }

        }

        // An empty value or the bare keyword leaves the charset to the configuration default; any
        // other text is stored verbatim and the flag is cleared. The bare keyword does not mark
        // advanced features.
        if (sTemp.length() >= "DocumentCharSet".length())
        {
          String sSub = sTemp.substring(0, "DocumentCharSet".length());

          if (sSub.equalsIgnoreCase("DocumentCharSet"))
          {
            if (sTemp.trim().length() == "DocumentCharSet".length())
            {
              this.m_bUseCfgDocumentCharSet = true;
              this.m_sDocumentCharSet = "";
            }
            else
            {
              this.m_bHasAdvancedFeatures = true;

              sTemp = sTemp.substring(1 + "DocumentCharSet".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              this.m_sDocumentCharSet = sTemp;

              if (this.m_sDocumentCharSet.length() == 0)
              {
                this.m_bUseCfgDocumentCharSet = true;
              }
              else {
                this.m_bUseCfgDocumentCharSet = false;
              }

            }

            continue;
          }

        }

        // Any value not starting with "Web" in any case selects the File type, so "WebSite" is Web
        // and "Files" is File. The bare keyword or a lone '=' keeps Web.
        if (sTemp.length() >= "CollectionDataType".length())
        {
          String sSub = sTemp.substring(0, "CollectionDataType".length());

          if (sSub.equalsIgnoreCase("CollectionDataType"))
          {
            if (sTemp.trim().length() == "CollectionDataType".length())
            {
              this.m_CollectionType = COL_TYPE_WEB_int;
            }
            else
            {
              sTemp = sTemp.substring(1 + "CollectionDataType".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "Web";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }
              if (sTemp.regionMatches(true, 0, "Web", 0, "Web".length()))
              {
                this.m_CollectionType = COL_TYPE_WEB_int;
              }
              else {
                this.m_CollectionType = COL_TYPE_FILE_int;
              }

            }

            continue;
          }

        }

        // An empty value goes through setUserDefinedIndexLocation, which treats a blank string as
        // "use the default". The bare keyword passes the current default bracketed path, which is
        // then kept as the user location.
        if (sTemp.length() >= "IndexLocation".length())
        {
          String sSub = sTemp.substring(0, "IndexLocation".length());

          if (sSub.equalsIgnoreCase("IndexLocation"))
          {
            if (sTemp.trim().length() == "IndexLocation".length())
            {
              setUserDefinedIndexLocation(getDefaultBracketedIndexLocation());
            }
            else
            {
              this.m_bHasAdvancedFeatures = true;

              sTemp = sTemp.substring(1 + "IndexLocation".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              setUserDefinedIndexLocation(sTemp);
            }

            continue;
          }

        }

        // A bare keyword or a lone '=' means no, as for RequireExplicitUpdate.
        if (sTemp.length() >= "CaseSensitivePath".length())
        {
          String sSub = sTemp.substring(0, "CaseSensitivePath".length());

          if (sSub.equalsIgnoreCase("CaseSensitivePath"))
          {
            this.m_bHasAdvancedFeatures = true;

            if (sTemp.trim().length() == "CaseSensitivePath".length())
            {
              this.m_CaseSensitivePath = TRISTATE_NO;
            }
            else
            {
              sTemp = sTemp.substring(1 + "CaseSensitivePath".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "n";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              if (sTemp.toLowerCase().charAt(0) == 'y')
              {
                this.m_CaseSensitivePath = TRISTATE_YES;
              }
              else {
                this.m_CaseSensitivePath = TRISTATE_NO;
              }

            }

            continue;
          }

        }

        // Same yes/no rule as CaseSensitivePath; the request constructor fills this field from the
        // DynamicURLs parameter.
        if (sTemp.length() >= "IndexQMarkUrls".length())
        {
          String sSub = sTemp.substring(0, "IndexQMarkUrls".length());

          if (sSub.equalsIgnoreCase("IndexQMarkUrls"))
          {
            this.m_bHasAdvancedFeatures = true;

            if (sTemp.trim().length() == "IndexQMarkUrls".length())
            {
              this.m_IndexQMarkUrls = TRISTATE_NO;
            }
            else
            {
              sTemp = sTemp.substring(1 + "IndexQMarkUrls".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "n";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              if (sTemp.toLowerCase().charAt(0) == 'y')
              {
                this.m_IndexQMarkUrls = TRISTATE_YES;
              }
              else {
                this.m_IndexQMarkUrls = TRISTATE_NO;
              }

            }

            continue;
          }

        }

        // The value must parse as a long: "MaxFileSize 1048576" stores 1048576 and clears the
        // use-config flag, while "MaxFileSize 1M" fails parsing and falls back to -1 with the flag
        // set. A negative number parses and is stored, and useCfgMaxFileSize later treats it as
        // not set.
        if (sTemp.length() >= "MaxFileSize".length())
        {
          String sSub = sTemp.substring(0, "MaxFileSize".length());

          if (sSub.equalsIgnoreCase("MaxFileSize"))
          {
            if (sTemp.trim().length() == "MaxFileSize".length())
            {
              this.m_bUseCfgMaxFileSizeBytes = true;
              this.m_MaxFileSizeBytes = -1L;
            }
            else
            {
              this.m_bHasAdvancedFeatures = true;

              sTemp = sTemp.substring(1 + "MaxFileSize".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              try
              {
                this.m_MaxFileSizeBytes = Long.parseLong(sTemp);

                this.m_bUseCfgMaxFileSizeBytes = false;
              }
              catch (Throwable e) {
                this.m_MaxFileSizeBytes = -1L;

                this.m_bUseCfgMaxFileSizeBytes = true;
              }

            }

            continue;
          }

        }

        // Same parsing and fallback as MaxFileSize, into the time-limit fields.
        if (sTemp.length() >= "MaxFileTime".length())
        {
          String sSub = sTemp.substring(0, "MaxFileTime".length());

          if (sSub.equalsIgnoreCase("MaxFileTime"))
          {
            if (sTemp.trim().length() == "MaxFileTime".length())
            {
              this.m_bUseCfgMaxFileTimeSeconds = true;
              this.m_MaxFileTimeSeconds = -1L;
            }
            else
            {
              this.m_bHasAdvancedFeatures = true;

              sTemp = sTemp.substring(1 + "MaxFileTime".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              try
              {
                this.m_MaxFileTimeSeconds = Long.parseLong(sTemp);

                this.m_bUseCfgMaxFileTimeSeconds = false;
              }
              catch (Throwable e) {
                this.m_MaxFileTimeSeconds = -1L;

                this.m_bUseCfgMaxFileTimeSeconds = true;
              }

            }

            continue;
          }

        }

        // The rest of the line after the separator and the optional '=' is kept as the
        // description, inner spaces included.
        if (sTemp.length() >= "Description".length())
        {
          String sSub = sTemp.substring(0, "Description".length());

          if (sSub.equalsIgnoreCase("Description"))
          {
            if (sTemp.trim().length() == "Description".length())
            {
              this.m_Description = "";
            }
            else
            {
              this.m_bHasAdvancedFeatures = true;

              sTemp = sTemp.substring(1 + "Description".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              this.m_Description = sTemp;
            }

            continue;
          }

        }

        if (sTemp.length() >= "StartingURL".length())
        {
          String sSub = sTemp.substring(0, "StartingURL".length());

          if (sSub.equalsIgnoreCase("StartingURL"))
          {
            if (sTemp.trim().length() != "StartingURL".length())
            {
              this.m_bHasAdvancedFeatures = true;

              sTemp = sTemp.substring(1 + "StartingURL".length()).trim();

              if (sTemp.charAt(0) == '=')
              {
                if (sTemp.length() == 1)
                  sTemp = "";
                else {
                  sTemp = sTemp.substring(1).trim();
                }
              }

              if (sTemp.length() != 0)
              {
                addStartURL(sTemp);
              }
            }
            continue;
          }

        }

        // The closing tag ends the loop; anything after it stays in the reader for the caller.
        if (sTemp.length() >= "</Collection".length())
        {
          String sSub = sTemp.substring(0, "</Collection".length());

          if (sSub.equalsIgnoreCase("</Collection"))
          {
            bEndOfCollection = true;
            continue;
          }

        }

        // A <Directory block is parsed by PathInfo from the same reader, so the lines it consumes
        // never reach this loop.
        if (sTemp.length() >= "<Directory".length())
        {
          String sSub = sTemp.substring(0, "<Directory".length());

          if (sSub.equalsIgnoreCase("<Directory"))
          {
            PathInfo pi = new PathInfo(sTemp, br, this);
            addPathInfo(pi);
          }
        }
      }

    }

    // Enabled only when getIndexDate finds a modification time, that is when an index file exists
    // in the index directory.
    setEnabled(isSearchable());
  }

  /**
   * Builds a collection from an admin form. Parameters are handled in the order the request
   * enumerates them, and names not recognized here go to handlePathInfo, which ignores anything
   * that is not a numbered path parameter.
   */
  public Collection(AdminRequest pRequest, Config pParentConfig) throws IOException
  {
    int m = 0;
    this.m_ParentConfig = pParentConfig;
    this.m_ParentConfigLocation = this.m_ParentConfig.getConfigPath();
    this.m_BracketedIndexLocation = getDefaultBracketedIndexLocation();

    // Starts as false, so a submitted DocCharSet takes effect unless the form also sends
    // UseDefCharSet; only the presence of that parameter matters, not its value.
    this.m_bUseCfgDocumentCharSet = false;

    Enumeration e = pRequest.getParameterNames();

    String sParam = null;

    Object sTemp = null;

    while (e.hasMoreElements())
    {
      sParam = (String)e.nextElement();

      sTemp = pRequest.getParameter(sParam);

      // A null value becomes an empty string, so the comparisons below always have a string to
      // test.
      if (sTemp != null)
        sTemp = ((String)sTemp).trim();
      else {
        sTemp = "";
      }

      if (sParam.equalsIgnoreCase("ColDesc"))
      {
        this.m_Description = ((String)sTemp);
        this.m_bHasAdvancedFeatures = true;
      }
      else if (sParam.equalsIgnoreCase("collectionname"))
      {
        // Reapplying the current user location recomputes the bracketed location with the new
        // name, so a collection with no explicit location follows its name. With IdxLoc blank, a
        // rename to "News" moves the default to the config path, the indexes segment and then
        // News.
        this.m_Name = ((String)sTemp);
        setUserDefinedIndexLocation(this.m_UserDefinedIndexLocation);
      }
      else if (sParam.equalsIgnoreCase("IdxLoc"))
      {
        setUserDefinedIndexLocation((String)sTemp);
        this.m_bHasAdvancedFeatures = true;
      }
      else if (sParam.equalsIgnoreCase("ColType"))
      {
        if (((String)sTemp).equalsIgnoreCase("Web"))
          this.m_CollectionType = COL_TYPE_WEB_int;
        else {
          this.m_CollectionType = COL_TYPE_FILE_int;
        }

      }
      else if (sParam.equalsIgnoreCase("IdxTrace"))
      {
        // Only "y" or "n" in any case set the option and mark advanced features; any other value,
        // including empty, resets it to the default. The next three options follow the same rule.
        if (((String)sTemp).equalsIgnoreCase("y"))
        {
          this.m_IndexTrace = TRISTATE_YES;
          this.m_bHasAdvancedFeatures = true;
        }
        else if (((String)sTemp).equalsIgnoreCase("n"))
        {
          this.m_IndexTrace = TRISTATE_NO;
          this.m_bHasAdvancedFeatures = true;
        }
        else
        {
          this.m_IndexTrace = TRISTATE_DEFAULT;
        }

      }
      else if (sParam.equalsIgnoreCase("ReqExpUpd"))
      {
        if (((String)sTemp).equalsIgnoreCase("y"))
        {
          this.m_RequireExplicitUpdate = TRISTATE_YES;
          this.m_bHasAdvancedFeatures = true;
        }
        else if (((String)sTemp).equalsIgnoreCase("n"))
        {
          this.m_RequireExplicitUpdate = TRISTATE_NO;
          this.m_bHasAdvancedFeatures = true;
        }
        else
        {
          this.m_RequireExplicitUpdate = TRISTATE_DEFAULT;
        }

      }
      else if (sParam.equalsIgnoreCase("CaseSensitive"))
      {
        if (((String)sTemp).equalsIgnoreCase("y"))
        {
          this.m_CaseSensitivePath = TRISTATE_YES;
          this.m_bHasAdvancedFeatures = true;
        }
        else if (((String)sTemp).equalsIgnoreCase("n"))
        {
          this.m_CaseSensitivePath = TRISTATE_NO;
          this.m_bHasAdvancedFeatures = true;
        }
        else
        {
          this.m_CaseSensitivePath = TRISTATE_DEFAULT;
        }

      }
      else if (sParam.equalsIgnoreCase("DynamicURLs"))
      {
        if (((String)sTemp).equalsIgnoreCase("y"))
        {
          this.m_IndexQMarkUrls = TRISTATE_YES;
          this.m_bHasAdvancedFeatures = true;
        }
        else if (((String)sTemp).equalsIgnoreCase("n"))
        {
          this.m_IndexQMarkUrls = TRISTATE_NO;
          this.m_bHasAdvancedFeatures = true;
        }
        else
        {
          this.m_IndexQMarkUrls = TRISTATE_DEFAULT;
        }

      }
      else if (sParam.equalsIgnoreCase("MaxFileSize"))
      {
        // Non-numeric input makes setMaxFileSize fall back to the configuration value; the
        // advanced flag is set whatever was sent.
        setMaxFileSize((String)sTemp);
        this.m_bHasAdvancedFeatures = true;
      }
      else if (sParam.equalsIgnoreCase("MaxFileTime"))
      {
        setMaxFileTime((String)sTemp);
        this.m_bHasAdvancedFeatures = true;
      }
      else if (sParam.equalsIgnoreCase("UseDefCharSet"))
      {
        this.m_bUseCfgDocumentCharSet = true;
      }
      else if (sParam.equalsIgnoreCase("DocCharSet"))
      {
        setDocumentCharSet((String)sTemp);
        this.m_bHasAdvancedFeatures = true;
      }
      else if (sParam.equalsIgnoreCase("CrawlStartURL"))
      {
        this.m_bHasAdvancedFeatures = true;

        String st = null;
        String sStart = null;
        int mSemi = 0;
        int mTab = 0;
        int mLF = 0;
        int mCR = 0;

        // The value may hold several URLs separated by semicolons, tabs, line breaks or blanks.
        if ((sTemp != null) && 
          (((String)sTemp).trim().length() > 0))
        {
          st = (String)sTemp;
          st = st.trim();

          // separators are turned into blanks, then the list is split on blanks
          mSemi = st.indexOf(";");
          if (mSemi >= 0)
            st = st.replace(';', ' ');
          mTab = st.indexOf("\t");
          if (mTab >= 0)
            st = st.replace('\t', ' ');
          mLF = st.indexOf("\n");
          if (mLF >= 0)
            st = st.replace('\n', ' ');
          mCR = st.indexOf("\r");
          if (mCR >= 0)
            st = st.replace('\r', ' ');
          st = st.trim();

          // Each pass cuts one token and trims the rest. Example: "a.com; b.com\tc.com" becomes
          // "a.com  b.com c.com", the trim skips the double blank, and a.com, b.com and c.com are
          // added in that order.
          m = 0;
          while (m != -1)
          {
            m = st.indexOf(" ");
            if (m != -1)
            {
              sStart = st.substring(0, m);
              st = st.substring(m + 1).trim();
            }
            else if (st.length() > 0)
            {
              sStart = st;
            }
            else
            {
              sStart = null;
            }

            if (sStart != null)
            {
              addStartURL(sStart);
            }
            if (sStart == null)
              break;
          }
        }
      }
      else
      {
        handlePathInfo(sParam, (String)sTemp);
      }

    }

    Enumeration pathElems = null;
    PathInfo pathInfo = null;
    String sPath = null;

    if ((this.m_CollectionType == COL_TYPE_WEB_int) && (this.m_PathInfo != null))
    {
      pathElems = this.m_PathInfo.elements();
      if (pathElems != null)
      {
        pathInfo = null;

        while (pathElems.hasMoreElements())
        {
          pathInfo = null;

          pathInfo = (PathInfo)pathElems.nextElement();
          if (pathInfo != null)
          {
            sPath = pathInfo.getPath();
            if ((sPath != null) && (sPath.length() > 0))
            {
              if ((sPath.indexOf("://") == -1) && (!sPath.toLowerCase().startsWith("news:")))
              {
                sPath = new StringBuffer().append("http://").append(sPath.trim()).toString();

                pathInfo.setPath(sPath);
              }

              if (pRequest.getRequestString().equalsIgnoreCase("appendcol"))
                checkPathForAStartUrl(pathInfo);
            }
          }
        
        }
      }
    }

    String sPtr = null;

    if ((this.m_CollectionType == COL_TYPE_WEB_int) && (this.m_StartURL != null))
    {
      sPtr = null;

      for (int i = 0; i < this.m_StartURL.size(); i++)
      {
        sPtr = null;
        sPtr = (String)this.m_StartURL.elementAt(i);
        if ((sPtr != null) && (sPtr.length() > 0))
        {
          if ((sPtr.indexOf("://") == -1) && (!sPtr.toLowerCase().startsWith("news:")))
          {
            sPtr = new StringBuffer().append("http://").append(sPtr.trim()).toString();

            this.m_StartURL.setElementAt(sPtr, i);
          }
        }
      }
    }

    setEnabled(isSearchable());
  }

  /**
   * Appends in order, creating the Vector on first use.
   */
  public void addPathInfo(PathInfo pathInfo)
  {
    if (this.m_PathInfo == null)
      this.m_PathInfo = new Vector(10, 5);
    this.m_PathInfo.addElement(pathInfo);
  }

  /**
   * Appends in order, creating the Vector on first use; duplicates are not checked.
   */
  public void addStartURL(String sStart) {
    if (this.m_StartURL == null)
      this.m_StartURL = new Vector(10, 5);
    this.m_StartURL.addElement(sStart);
  }

  // A path naming a file or query becomes a start URL; the path itself is cut back to its directory.
  private void checkPathForAStartUrl(PathInfo pathInfo)
  {
    String sTemp = null;
    String sPath = pathInfo.getPath();

    URL urlPath = null;

    try
    {
      urlPath = new URL(sPath);

      sTemp = urlPath.getFile();

      if ((sTemp != null) && (sTemp.length() > 0))
      {
        sTemp = null;
        int iQ = -1;

        // iQ must be above 0, so a '?' at position 0 is not treated as a query.
        iQ = sPath.lastIndexOf('?');
        File f;
        String sFile;
        if (iQ > 0)
        {
          sTemp = sPath.substring(0, iQ);
        }
        else
        {
          f = new File(urlPath.getFile());
          if (f != null)
          {
            sFile = f.getName();
            if ((sFile != null) && (sFile.length() > 0))
            {
              if (sFile.indexOf('.') >= 0)
              {
                sTemp = sPath.substring(0, sPath.lastIndexOf('/'));
              }
            }
          }

        }

        if ((sTemp != null) && 
          (sTemp.length() > 0))
        {
          pathInfo.setPath(sTemp);

          addStartURL(sPath);
        }

      }

    }
    catch (MalformedURLException e)
    {
      return;
    }
  }

  /**
   * Removes the index directory through SiteList.deleteFile, passing the bracketed location
   * without a trailing separator, and returns that call's result.
   */
  protected boolean deleteIndexes()
  {
    String sFile = getBracketedIndexLocation();

    if (sFile.endsWith(File.separator))
    {
      sFile = sFile.substring(0, sFile.length() - 1);
    }

    return SiteList.deleteFile(sFile);
  }

  /**
   * An index outside the list, or a missing list, is ignored.
   */
  public void deletePathAt(int m) throws ArrayIndexOutOfBoundsException
  {
    if ((this.m_PathInfo == null) || 
      (m < 0) || (m >= this.m_PathInfo.size())) {
      return;
    }
    this.m_PathInfo.removeElementAt(m);
  }

  /**
   * Looks in the index directory (the stored bracketed location, or the default when that is
   * blank) for a file named items.tmp or starting with tempidxf., compared in lower case. A
   * missing directory makes list() return null and the answer false; any exception also gives
   * false.
   */
  public boolean existsTempIndexFile()
  {
    File f = null;

    boolean bFound = false;

    String sDir = getDefaultBracketedIndexLocation();

    if (this.m_BracketedIndexLocation != null)
    {
      if (this.m_BracketedIndexLocation.trim().length() > 0)
        sDir = this.m_BracketedIndexLocation;
    }
    if (sDir.endsWith(File.separator))
    {
      sDir = sDir.substring(0, sDir.length() - 1);
    }

    try
    {
      f = new File(sDir);

      String[] strFileList = null;

      if (f != null)
        strFileList = f.list();
      if (strFileList != null)
      {
        for (int m = 0; (m < strFileList.length) && (!bFound); m++)
        {
          String sCurrent = strFileList[m].toLowerCase();
          if ((sCurrent.startsWith("tempidxf.")) || (sCurrent.equals("items.tmp")))
          {
            f = new File(sDir, strFileList[m]);
            if ((f != null) && (f.exists())) {
              bFound = true;
            }
          }
        }

      }

    }
    catch (Throwable e)
    {
    }

    return bFound;
  }

  /**
   * Never returns null; a null field reads as an empty string.
   */
  public String getBracketedIndexLocation() {
    if (this.m_BracketedIndexLocation != null)
    {
      return this.m_BracketedIndexLocation;
    }

    return "";
  }

  public int getCaseSensitivePath() {
    return this.m_CaseSensitivePath;
  }

  public int getCollectionType() {
    return this.m_CollectionType;
  }

  /**
   * Empty when there is no parent config path; otherwise the result of getDefaultIndexLocation
   * converted by AdmUtil.getBracketedPath.
   */
  public String getDefaultBracketedIndexLocation() {
    String sBracketed = "";

    String sNotBracketed = "";

    if ((this.m_ParentConfigLocation == null) || (this.m_ParentConfigLocation.length() <= 0))
    {
      return sBracketed;
    }
    sNotBracketed = getDefaultIndexLocation();

    sBracketed = AdmUtil.getBracketedPath(sNotBracketed);

    return sBracketed;
  }

  /**
   * Joins the config path, Config.INDEXES_PATH_SEG and the current name, then runs
   * AdmUtil.getDeBracketedString over the result, so the value depends on the name at the moment
   * of the call.
   */
  public String getDefaultIndexLocation() {
    String sRet = "";

    if ((this.m_ParentConfigLocation == null) || (this.m_ParentConfigLocation.length() <= 0))
    {
      return sRet;
    }

    sRet = new StringBuffer().append(this.m_ParentConfigLocation).append(Config.INDEXES_PATH_SEG).append(getName()).toString();

    sRet = AdmUtil.getDeBracketedString(sRet);

    return sRet;
  }

  public String getDescription() {
    if (this.m_Description != null)
    {
      return this.m_Description;
    }

    return "";
  }

  /**
   * Reports an empty string while the use-config flag is set, even if a charset string is stored;
   * useCfgDocumentCharSet also treats a blank string as use-config.
   */
  public String getDocumentCharSet() {
    if (this.m_bUseCfgDocumentCharSet)
    {
      return "";
    }

    return this.m_sDocumentCharSet;
  }

  public boolean getEnabled() {
    return this.m_Enabled;
  }

  /**
   * URL-encodes the name in the admin output encoding and turns every '+' of the result into a
   * space; writeToConfigStream writes this form and the file constructor unescapes it.
   */
  public String getEncodedName() {
    if ((this.m_Name != null) && (this.m_Name.length() > 0))
    {
      return URLEncoder.encode(this.m_Name, AdminServlet.OUT_STREAM_ENCODING).replace('+', ' ');
    }

    return "";
  }

  /**
   * Returns the modification time of NSrch21.inc if positive, else that of NSrch21.idx, else 0.
   * java.io.File.lastModified gives 0 for a missing file, so 0 means neither index file exists;
   * isSearchable relies on that.
   */
  public long getIndexDate() {
    long lDate = 0L;

    String sDir = getDefaultBracketedIndexLocation();

    if (this.m_BracketedIndexLocation != null)
    {
      if (this.m_BracketedIndexLocation.trim().length() > 0)
        sDir = this.m_BracketedIndexLocation;
    }
    if (!sDir.endsWith(File.separator))
    {
      sDir = new StringBuffer().append(sDir).append(File.separator).toString();
    }
    File f = new File(new StringBuffer().append(sDir).append("NSrch21.idx").toString());

    File f2 = new File(new StringBuffer().append(sDir).append("NSrch21.inc").toString());

    if ((f2 != null) && ((lDate = f2.lastModified()) > 0L))
    {
      return lDate;
    }

    if ((f != null) && ((lDate = f.lastModified()) > 0L))
    {
      return lDate;
    }

    return 0L;
  }

  public int getIndexDynamicURLs() {
    return this.m_IndexQMarkUrls;
  }

  /**
   * The user location when non-empty, else the unbracketed default.
   */
  public String getIndexLocation()
  {
    return (this.m_UserDefinedIndexLocation != null) && (this.m_UserDefinedIndexLocation.length() > 0) ? this.m_UserDefinedIndexLocation : getDefaultIndexLocation();
  }

  /**
   * Path of crawler.log inside the index directory, with a separator added when the directory
   * string lacks one.
   */
  public String getIndexLogFilename()
  {
    String sDir = getDefaultBracketedIndexLocation();

    if (this.m_BracketedIndexLocation != null)
    {
      if (this.m_BracketedIndexLocation.trim().length() > 0)
        sDir = this.m_BracketedIndexLocation;
    }
    if (!sDir.endsWith(File.separator))
    {
      sDir = new StringBuffer().append(sDir).append(File.separator).toString();
    }
    return new StringBuffer().append(sDir).append("crawler.log").toString();
  }

  public int getIndexTrace() {
    return this.m_IndexTrace;
  }

  /**
   * Newest modification time among files in the index directory other than the two index files and
   * any .log file. Returns 0 if none qualify, the directory is missing, or an exception occurs.
   */
  public long getLatestTempFileDate()
  {
    long lLastModDate = 0L;

    File f = null;

    String sDir = getDefaultBracketedIndexLocation();

    if (this.m_BracketedIndexLocation != null)
    {
      if (this.m_BracketedIndexLocation.trim().length() > 0)
        sDir = this.m_BracketedIndexLocation;
    }
    if (sDir.endsWith(File.separator))
    {
      sDir = sDir.substring(0, sDir.length() - 1);
    }

    try
    {
      f = new File(sDir);

      String[] strFileList = null;

      if (f != null)
        strFileList = f.list();
      if (strFileList != null)
      {
        String sExtension = null;

        for (int m = 0; m < strFileList.length; m++)
        {
          sExtension = strFileList[m].toLowerCase();

          if ((sExtension != null) && (!sExtension.equalsIgnoreCase("NSrch21.idx")) && (!sExtension.equalsIgnoreCase("NSrch21.inc")) && (!sExtension.toLowerCase().endsWith(".log")))
          {
            f = new File(sDir, strFileList[m]);

            if ((f != null) && (f.exists()))
            {
              if (f.lastModified() > lLastModDate)
              {
                lLastModDate = f.lastModified();
              }
            }
          }
        }
      }
    }
    catch (Throwable e)
    {
    }

    return lLastModDate;
  }

  /**
   * -1 while the collection defers to the configuration; otherwise the stored byte count, which
   * may be 0.
   */
  public long getMaxFileSize() {
    if (this.m_bUseCfgMaxFileSizeBytes)
    {
      return -1L;
    }

    return this.m_MaxFileSizeBytes;
  }

  /**
   * Empty string in the deferring case, so a form field shows blank rather than -1.
   */
  public String getMaxFileSizeString() {
    if (this.m_bUseCfgMaxFileSizeBytes)
    {
      return "";
    }

    return Long.toString(getMaxFileSize());
  }

  /**
   * -1 while the collection defers to the configuration; otherwise the stored time limit, which
   * may be 0.
   */
  public long getMaxFileTime() {
    if (this.m_bUseCfgMaxFileTimeSeconds)
    {
      return -1L;
    }

    return this.m_MaxFileTimeSeconds;
  }

  public String getMaxFileTimeString() {
    if (this.m_bUseCfgMaxFileTimeSeconds)
    {
      return "";
    }

    return Long.toString(getMaxFileTime());
  }

  public String getName() {
    if (this.m_Name != null)
    {
      return this.m_Name;
    }

    return "";
  }

  public int getNumDirectories() {
    return this.m_PathInfo == null ? 0 : this.m_PathInfo.size();
  }

  public int getNumStartURLs() {
    return this.m_StartURL == null ? 0 : this.m_StartURL.size();
  }

  /**
   * Returns null rather than throwing for an index outside the list.
   */
  public PathInfo getPathInfo(int m) throws ArrayIndexOutOfBoundsException {
    if ((this.m_PathInfo == null) || 
      (m < 0) || (m >= this.m_PathInfo.size())) {
      return null;
    }
    return (PathInfo)this.m_PathInfo.elementAt(m);
  }

  public int getRequireExplicitUpdate() {
    return this.m_RequireExplicitUpdate;
  }

  /**
   * Returns an empty string for an index outside the list.
   */
  public String getStartURL(int m) throws ArrayIndexOutOfBoundsException {
    if ((this.m_StartURL == null) || 
      (m < 0) || (m >= this.m_StartURL.size())) {
      return "";
    }
    return (String)this.m_StartURL.elementAt(m);
  }

  public String getUserDefinedIndexLocation() {
    if (this.m_UserDefinedIndexLocation != null)
    {
      return this.m_UserDefinedIndexLocation;
    }

    return "";
  }

  /**
   * Handles form parameters made of an option prefix plus a directory number, such as Path0 or
   * PathExcludePaths3. Prefixes are tried longest first because Path begins every other one, and
   * the name must be longer than its prefix, so a bare Path is ignored. The suffix is read with
   * Integer.parseInt, which throws NumberFormatException for a non-numeric suffix.
   */
  public void handlePathInfo(String sName, String sVal)
  {
    boolean bRet = false;
    String sType = null;
    int mIdx = 0;

    if (sName.length() > "PathExtIncludeOrExclude".length())
    {
      String sSubA = sName.substring(0, "PathExtIncludeOrExclude".length());

      if (sSubA.equalsIgnoreCase("PathExtIncludeOrExclude"))
      {
        sType = sName.substring(0, "PathExtIncludeOrExclude".length());

        mIdx = Integer.parseInt(sName.substring("PathExtIncludeOrExclude".length()));
        bRet = true;
      }
    }
    if (!bRet)
    {
      if (sName.length() > "PathExcludePaths".length())
      {
        String sSubA = sName.substring(0, "PathExcludePaths".length());

        if (sSubA.equalsIgnoreCase("PathExcludePaths"))
        {
          sType = sName.substring(0, "PathExcludePaths".length());

          mIdx = Integer.parseInt(sName.substring("PathExcludePaths".length()));
          bRet = true;
        }
      }
    }
    if (!bRet)
    {
      if (sName.length() > "PathExtensions".length())
      {
        String sSubA = sName.substring(0, "PathExtensions".length());

        if (sSubA.equalsIgnoreCase("PathExtensions"))
        {
          sType = sName.substring(0, "PathExtensions".length());

          mIdx = Integer.parseInt(sName.substring("PathExtensions".length()));
          bRet = true;
        }
      }
    }
    if (!bRet)
    {
      if (sName.length() > "PathUrlAlias".length())
      {
        String sSubA = sName.substring(0, "PathUrlAlias".length());

        if (sSubA.equalsIgnoreCase("PathUrlAlias"))
        {
          sType = sName.substring(0, "PathUrlAlias".length());

          mIdx = Integer.parseInt(sName.substring("PathUrlAlias".length()));
          bRet = true;
        }
      }
    }
    if (!bRet)
    {
      if (sName.length() > "Path".length())
      {
        String sSubA = sName.substring(0, "Path".length());

        if (sSubA.equalsIgnoreCase("Path"))
        {
          sType = sName.substring(0, "Path".length());

          mIdx = Integer.parseInt(sName.substring("Path".length()));
          bRet = true;
        }
      }
    }
    if (bRet)
    {
      if (this.m_PathInfo == null)
      {
        this.m_PathInfo = new Vector(10, 5);
      }

      PathInfo pathInfo = null;

      // grow the list so that the indexed entry exists
      if (mIdx >= this.m_PathInfo.size())
      {
        int i = this.m_PathInfo.size();
        for (; i < mIdx + 1; i++)
        {
          pathInfo = new PathInfo();
          this.m_PathInfo.addElement(pathInfo);
        }

      }

      // Example: with two entries and parameter Path4, entries 2, 3 and 4 are created empty and
      // entry 4 receives the value; later parameters for index 2 or 3 fill those placeholders.
      pathInfo = (PathInfo)this.m_PathInfo.elementAt(mIdx);

      if (sType.equalsIgnoreCase("PathExtIncludeOrExclude"))
      {
        // Only "Include" in any case gives 1; every other value, including empty, gives 0.
        pathInfo.setIncludeOrExclude(sVal.equalsIgnoreCase("Include") ? 1 : 0);
      }
      else if (sType.equalsIgnoreCase("PathExcludePaths"))
      {
        // Exclude paths may be separated by commas, semicolons, tabs, line breaks or blanks:
        // "/tmp, /cache;/old" adds /tmp, /cache and /old to this entry in that order.
        this.m_bHasAdvancedFeatures = true;

        String st = null;
        int m1 = 0;
        int m2 = 0;
        int m3 = 0;
        int m4 = 0;
        int m5 = 0;
        String sSubStr = null;

        if ((sVal != null) && 
          (sVal.trim().length() > 0))
        {
          st = sVal;

          st = st.trim();

          m1 = st.indexOf(",");
          if (m1 >= 0)
            st = st.replace(',', ' ');
          m2 = st.indexOf(";");
          if (m2 >= 0)
            st = st.replace(';', ' ');
          m3 = st.indexOf("\t");
          if (m3 >= 0)
            st = st.replace('\t', ' ');
          m4 = st.indexOf("\n");
          if (m4 >= 0)
            st = st.replace('\n', ' ');
          m5 = st.indexOf("\r");
          if (m5 >= 0)
            st = st.replace('\r', ' ');
          st = st.trim();

          m1 = 0;
          while (m1 != -1)
          {
            m1 = st.indexOf(" ");
            if (m1 != -1)
            {
              sSubStr = st.substring(0, m1);
              st = st.substring(m1 + 1).trim();
            }
            else if (st.length() > 0)
            {
              sSubStr = st;
            }
            else
            {
              sSubStr = null;
            }

            if (sSubStr != null)
            {
              pathInfo.addExcludePath(sSubStr);
            }
            if (sSubStr == null)
              break;
          }
        }
      }
      else if (sType.equalsIgnoreCase("PathExtensions"))
      {
        pathInfo.setExtension(sVal);

        this.m_bHasAdvancedFeatures = true;
      }
      else if (sType.equalsIgnoreCase("PathUrlAlias"))
      {
        pathInfo.setUrlAlias(sVal);
      }
      else if (sType.equalsIgnoreCase("Path"))
      {
        pathInfo.setPath(sVal);
      }

    }
  }

  /**
   * True if any PathInfo reports advanced features, checked first and stopping at the first hit;
   * otherwise the collection's own flag.
   */
  public boolean hasAdvancedFeatures()
  {
    boolean bAdv = false;

    if (this.m_PathInfo != null)
    {
      PathInfo pathInfo = null;

      for (int m = 0; (m < this.m_PathInfo.size()) && (!bAdv); m++)
      {
        pathInfo = null;

        pathInfo = (PathInfo)this.m_PathInfo.elementAt(m);

        if (pathInfo != null)
        {
          bAdv = pathInfo.hasAdvancedFeatures();
        }
      }

    }

    if (bAdv)
    {
      return bAdv;
    }

    return this.m_bHasAdvancedFeatures;
  }

  /**
   * Searchable means getIndexDate found a modification time for one of the index files, so each
   * call touches the file system.
   */
  public boolean isSearchable()
  {
    boolean bYes = false;

    bYes = getIndexDate() != 0L;

    return bYes;
  }

  /**
   * Returns null, not an empty enumeration, when there are no entries; startUrlElements does the
   * same.
   */
  public Enumeration pathInfoElements() {
    return this.m_PathInfo != null ? this.m_PathInfo.elements() : null;
  }

  /**
   * Values outside 0..2 fall back to TRISTATE_DEFAULT; the other tristate setters use the same
   * rule.
   */
  public void setCaseSensitivePath(int iPath) {
    if ((iPath >= TRISTATE_DEFAULT) && (iPath <= TRISTATE_NO)) {
      this.m_CaseSensitivePath = iPath;
    }
    else
      this.m_CaseSensitivePath = TRISTATE_DEFAULT;
  }

  /**
   * Unknown type codes become Web.
   */
  public void setCollectionType(int iType)
  {
    if ((iType == COL_TYPE_WEB_int) || (iType == COL_TYPE_FILE_int))
    {
      this.m_CollectionType = iType;
    }
    else
      this.m_CollectionType = COL_TYPE_WEB_int;
  }

  public void setDescription(String sDesc) {
    this.m_Description = sDesc;
  }

  /**
   * Stores the value only; the use-config flag is left as it is.
   */
  public void setDocumentCharSet(String sValue) {
    this.m_sDocumentCharSet = sValue;
  }

  public void setEnabled(boolean bEnabled) {
    this.m_Enabled = bEnabled;
  }

  public void setIndexDynamicURLs(int iDynamicURLs) {
    if ((iDynamicURLs >= TRISTATE_DEFAULT) && (iDynamicURLs <= TRISTATE_NO)) {
      this.m_IndexQMarkUrls = iDynamicURLs;
    }
    else
      this.m_IndexQMarkUrls = TRISTATE_DEFAULT;
  }

  public void setIndexTrace(int iTrace)
  {
    if ((iTrace >= TRISTATE_DEFAULT) && (iTrace <= TRISTATE_NO))
    {
      this.m_IndexTrace = iTrace;
    }
    else
      this.m_IndexTrace = TRISTATE_DEFAULT;
  }

  /**
   * Any value of 0 or more is stored as this collection's own limit; -1 or below switches back to
   * the configuration value.
   */
  public void setMaxFileSize(long lMaxFileSize) {
    if (lMaxFileSize > -1L)
    {
      this.m_MaxFileSizeBytes = lMaxFileSize;

      this.m_bUseCfgMaxFileSizeBytes = false;
    }
    else
    {
      this.m_MaxFileSizeBytes = -1L;

      this.m_bUseCfgMaxFileSizeBytes = true;
    }
  }

  /**
   * A string that Long.parseLong rejects, or null, also switches back to the configuration value.
   */
  public void setMaxFileSize(String sMaxFileSize)
  {
    try {
      long lMaxFileSize = Long.parseLong(sMaxFileSize);
      setMaxFileSize(lMaxFileSize);
    }
    catch (Throwable e) {
      this.m_MaxFileSizeBytes = -1L;

      this.m_bUseCfgMaxFileSizeBytes = true;
    }
  }

  /**
   * Same rule as the size limit: 0 or more is stored, anything lower defers to the configuration.
   */
  public void setMaxFileTime(long lMaxFileTime) {
    if (lMaxFileTime > -1L)
    {
      this.m_MaxFileTimeSeconds = lMaxFileTime;

      this.m_bUseCfgMaxFileTimeSeconds = false;
    }
    else
    {
      this.m_MaxFileTimeSeconds = -1L;

      this.m_bUseCfgMaxFileTimeSeconds = true;
    }
  }

  /**
   * Unparseable or null input defers to the configuration value.
   */
  public void setMaxFileTime(String sMaxFileTime)
  {
    try {
      long lMaxFileTime = Long.parseLong(sMaxFileTime);
      setMaxFileTime(lMaxFileTime);
    }
    catch (Throwable e) {
      this.m_MaxFileTimeSeconds = -1L;

      this.m_bUseCfgMaxFileTimeSeconds = true;
    }
  }

  /**
   * Changes only the name; the bracketed location is not recomputed, so
   * setUserDefinedIndexLocation must be called afterwards if the default location should follow
   * the name.
   */
  public void setName(String sName) {
    this.m_Name = sName;
  }

  public void setRequireExplicitUpdate(int iExpUpd) {
    if ((iExpUpd >= TRISTATE_DEFAULT) && (iExpUpd <= TRISTATE_NO)) {
      this.m_RequireExplicitUpdate = iExpUpd;
    }
    else
      this.m_RequireExplicitUpdate = TRISTATE_DEFAULT;
  }

  /**
   * A null or blank location clears the user value and reverts to the default bracketed path,
   * which depends on the current name. Otherwise the value is kept and bracketed with
   * AdmUtil.getBracketedPath, falling back to the raw string if that throws.
   */
  public void setUserDefinedIndexLocation(String sLoc)
  {
    if ((sLoc == null) || (sLoc.trim().length() < 1))
    {
      this.m_UserDefinedIndexLocation = null;
      this.m_BracketedIndexLocation = getDefaultBracketedIndexLocation();
    }
    else
    {
      this.m_UserDefinedIndexLocation = sLoc;
      try
      {
        this.m_BracketedIndexLocation = AdmUtil.getBracketedPath(this.m_UserDefinedIndexLocation);
      }
      catch (Throwable ex)
      {
        this.m_BracketedIndexLocation = this.m_UserDefinedIndexLocation;
      }
    }
  }

  /**
   * Prints every field to standard error, calling showObjectState on each PathInfo; any Exception
   * is printed and swallowed.
   */
  public void showObjectState() {
    try {
      System.err.println(new StringBuffer().append("\tCollection.m_Name: ").append(this.m_Name).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_Description: ").append(this.m_Description).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_UserDefinedIndexLocation: ").append(this.m_UserDefinedIndexLocation).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_BracketedIndexLocation: ").append(this.m_BracketedIndexLocation).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_CollectionType: ").append(this.m_CollectionType).toString());

      System.err.println("\tCollection.m_StartURL(s): ");
      if (this.m_StartURL != null)
      {
        for (int m = 0; m < this.m_StartURL.size(); m++)
        {
          System.err.println(new StringBuffer().append("\t").append(this.m_StartURL.elementAt(m)).toString());
        }
      }
      else {
        System.err.println("\t[null]");
      }

      System.err.println(new StringBuffer().append("\tCollection.m_IndexTrace: ").append(this.m_IndexTrace).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_RequireExplicitUpdate: ").append(this.m_RequireExplicitUpdate).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_CaseSensitivePath: ").append(this.m_CaseSensitivePath).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_IndexQMarkUrls: ").append(this.m_IndexQMarkUrls).toString());
      System.err.println(new StringBuffer().append("\tCollection.m_MaxFileSize (bytes): ").append(this.m_MaxFileSizeBytes).toString());

      System.err.println(new StringBuffer().append("\tCollection.m_bUseCfgMaxFileSize: ").append(this.m_bUseCfgMaxFileSizeBytes).toString());

      System.err.println(new StringBuffer().append("\tCollection.m_MaxFileTime (seconds): ").append(this.m_MaxFileTimeSeconds).toString());

      System.err.println(new StringBuffer().append("\tCollection.m_bUseCfgMaxFileTime: ").append(this.m_bUseCfgMaxFileTimeSeconds).toString());

      if (this.m_PathInfo != null)
      {
        for (int m = 0; m < this.m_PathInfo.size(); m++)
        {
          PathInfo pathInfo = (PathInfo)this.m_PathInfo.elementAt(m);
          pathInfo.showObjectState();
        }
      }
      else {
        System.err.println("\tCollection.m_PathInfo: [null]");
      }

      System.err.println(new StringBuffer().append("\tCollection.m_sDocumentCharSet: ").append(this.m_sDocumentCharSet).toString());

      System.err.println(new StringBuffer().append("\tCollection.m_bUseCfgDocumentCharSet: ").append(this.m_bUseCfgDocumentCharSet).toString());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public Enumeration startUrlElements()
  {
    return this.m_StartURL != null ? this.m_StartURL.elements() : null;
  }

  /**
   * True when the stored charset is null or blank, or when the flag asks for the configuration
   * value.
   */
  public boolean useCfgDocumentCharSet() {
    return (this.m_sDocumentCharSet == null) || (this.m_sDocumentCharSet.trim().length() == 0) || (this.m_bUseCfgDocumentCharSet);
  }

  /**
   * Normalizes any negative limit to -1 and reports it as using the configuration; a limit of 0 or
   * more defers to the flag.
   */
  public boolean useCfgMaxFileSize()
  {
    if (this.m_MaxFileSizeBytes < 0L)
    {
      this.m_MaxFileSizeBytes = -1L;
      return true;
    }

    return this.m_bUseCfgMaxFileSizeBytes;
  }

  /**
   * Same normalization as useCfgMaxFileSize, for the time limit.
   */
  public boolean useCfgMaxFileTime() {
    if (this.m_MaxFileTimeSeconds < 0L)
    {
      this.m_MaxFileTimeSeconds = -1L;
      return true;
    }

    return this.m_bUseCfgMaxFileTimeSeconds;
  }

  /**
   * Writes the block the reader constructor parses: the header with the encoded name, then only
   * options that differ from their defaults, then each PathInfo block and the closing tag. A Web
   * collection with IndexTrace yes and nothing else set writes the header, "CollectionDataType
   * Web", "IndexTrace Y" and "</Collection>".
   */
  public void writeToConfigStream(BufferedWriter bw) throws IOException
  {
    String sOut = new StringBuffer().append("<Collection ").append(getEncodedName()).append(">").toString();

    bw.write(sOut);
    bw.newLine();

    if ((this.m_Description != null) && (this.m_Description.length() > 0))
    {
      sOut = new StringBuffer().append("Description ").append(this.m_Description).toString();

      bw.write(sOut);
      bw.newLine();
    }

    // The type line is always written, so reading the block back gives the same type.
    bw.write("CollectionDataType ");
    if (this.m_CollectionType == COL_TYPE_FILE_int)
      bw.write("File");
    else {
      bw.write("Web");
    }
    bw.newLine();

    if ((this.m_UserDefinedIndexLocation != null) && (this.m_UserDefinedIndexLocation.length() > 0))
    {
      sOut = new StringBuffer().append("IndexLocation ").append(this.m_UserDefinedIndexLocation).toString();

      bw.write(sOut);
      bw.newLine();
    }

    // Start URLs are written only for Web collections, and blank entries are skipped.
    if ((this.m_CollectionType == COL_TYPE_WEB_int) && (this.m_StartURL != null))
    {
      for (int i = 0; i < this.m_StartURL.size(); i++)
      {
        if (((String)this.m_StartURL.elementAt(i)).trim().length() != 0)
        {
          sOut = new StringBuffer().append("StartingURL ").append(this.m_StartURL.elementAt(i)).toString();

          bw.write(sOut);
          bw.newLine();
        }
      }
    }

    // TRISTATE_DEFAULT writes nothing, so the option stays at default when read back; the next
    // three tristate options follow the same rule.
    if (this.m_IndexTrace == TRISTATE_YES)
    {
      bw.write("IndexTrace ");
      bw.write("Y");
      bw.newLine();
    }
    else if (this.m_IndexTrace == TRISTATE_NO)
    {
      bw.write("IndexTrace ");
      bw.write("N");
      bw.newLine();
    }

    if (this.m_RequireExplicitUpdate == TRISTATE_YES)
    {
      bw.write("RequireExplicitUpdate ");
      bw.write("Y");
      bw.newLine();
    }
    else if (this.m_RequireExplicitUpdate == TRISTATE_NO)
    {
      bw.write("RequireExplicitUpdate ");
      bw.write("N");
      bw.newLine();
    }

    if (this.m_CaseSensitivePath == TRISTATE_YES)
    {
      bw.write("CaseSensitivePath ");
      bw.write("Y");
      bw.newLine();
    }
    else if (this.m_CaseSensitivePath == TRISTATE_NO)
    {
      bw.write("CaseSensitivePath ");
      bw.write("N");
      bw.newLine();
    }

    // Only a charset that was set explicitly and is non-empty is written.
    if ((!this.m_bUseCfgDocumentCharSet) && (this.m_sDocumentCharSet.length() > 0))
    {
      bw.write("DocumentCharSet ");
      bw.write(this.m_sDocumentCharSet);
      bw.newLine();
    }

    if (this.m_IndexQMarkUrls == TRISTATE_YES)
    {
      bw.write("IndexQMarkUrls ");
      bw.write("Y");
      bw.newLine();
    }
    else if (this.m_IndexQMarkUrls == TRISTATE_NO)
    {
      bw.write("IndexQMarkUrls ");
      bw.write("N");
      bw.newLine();
    }

    // Limits are written only when set on this collection and not negative; 0 is written as 0.
    if ((!this.m_bUseCfgMaxFileSizeBytes) && (this.m_MaxFileSizeBytes > -1L))
    {
      bw.write("MaxFileSize ");
      bw.write(Long.toString(this.m_MaxFileSizeBytes));
      bw.newLine();
    }

    if ((!this.m_bUseCfgMaxFileTimeSeconds) && (this.m_MaxFileTimeSeconds > -1L))
    {
      bw.write("MaxFileTime ");
      bw.write(Long.toString(this.m_MaxFileTimeSeconds));
      bw.newLine();
    }

    // Each directory writes its own block between the options and the closing tag.
    if (this.m_PathInfo != null)
    {
      for (int i = 0; i < this.m_PathInfo.size(); i++)
      {
        PathInfo pathInfo = (PathInfo)this.m_PathInfo.elementAt(i);
        pathInfo.writeToConfigStream(bw);
      }

    }

    sOut = "</Collection>";
    bw.write(sOut);
    bw.newLine();
  }
}
