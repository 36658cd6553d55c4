/*
 * Loads a template file, picking a locale-specific variant of it, and splits its text into a flat
 * array of tokens: plain text, `$$Name` variables, and `[`/`]` conditional-text markers. A
 * constructor or setFilename first resolves the real file through getActualFilename, then records
 * its name, path and locale, and seeds parsedObjectsInfo with the root entry; preParse needs that
 * entry and must run afterwards. While tokenising, preParse expands the include, name, theme and
 * locale variables through the reader and links each loop-begin token to the index of its matching
 * end token. conditionalTextCount is shared by preParse, readNextTokenFromStream and
 * removeBracketBlock, and decides whether a `]` counts as a marker. hasChanged compares the stored
 * dates of the root and included files so callers know when to parse again.
 */
package com.novell.search.Server;

import com.novell.search.Common.CommonUtils;
import com.novell.search.Common.QueryList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;


public class TemplateParser {
  public static final boolean m_DEBUG = false;
  
  /**
   * Buffer size used for the BufferedInputStream wrappers and as the largest chunk read at a time
   * in getStreamContents.
   */
  protected static final int DEFBUF_SIZE = 4096;

  protected static final int TESTBUF_SIZE = 2048;

  /**
   * Character code of '$'; two of them followed by an ASCII letter start a variable token.
   */
  public static final int TEMPLATE_VAR_CHAR = 36;

  protected static final int STATE_UserDefined = 0;

  public static final int STATE_Error = -1;

  public static final int STATE_NotParsing = -2;

  /**
   * preParse sets parseState to InHeader at its start, to InBody on a `$$BeginLoop` token, to
   * InFooter on `$$EndLoop`, and back to NotParsing once the token array is built.
   */
  public static final int STATE_InHeader = -3;

  public static final int STATE_InBody = -4;

  public static final int STATE_InFooter = -5;

  public static final int STATE_RepeatMark = -6;

  public static final int STATE_PreParsing = -7;

  /**
   * preParse recognises the special variables by comparing the String.hashCode of a variable
   * token's text against these precomputed hashes.
   */
  protected static final int $$VAR_BODYOnHash = "$$BeginLoop".hashCode();

  protected static final int $$VAR_BODYOffHash = "$$EndLoop".hashCode();

  protected static final int $$VAR_IncludeFileHash = "$$IncludeFile".hashCode();

  protected static final int $$VAR_TemplateNameHash = "$$TemplateName".hashCode();

  protected static final int $$VAR_TemplateThemeHash = "$$TemplateTheme"
      .hashCode();

  protected static final int $$VAR_TemplateLocaleHash = "$$TemplateLocale"
      .hashCode();

  /**
   * Kept as a plain string because replaceTemplateLocale searches file names for this literal
   * text.
   */
  protected static final String $$VAR_TemplateLocale = "$$TemplateLocale";

  /**
   * The bracket pair delimits conditional text and also the argument that follows `$$IncludeFile`
   * or `$$TemplateLocale`.
   */
  public static final char BRACKETOn_Token = '[';

  public static final char BRACKETOff_Token = ']';

  public static final String DEFAULTTemplateName = "Template.html";

  /**
   * Empty MIME type; getURLContents substitutes it for a null request and then skips the
   * content-type check.
   */
  protected static final String MIMETYPE_AcceptAll = "";

  protected static final int DEFMARKS_SIZE = 5;

  /**
   * A variable starting with this prefix opens a loop that is closed by a variable of
   * END_LOOP_DELIMITER plus a matching suffix, such as `$$BeginRows` with `$$EndRows`.
   */
  protected static final String BEGIN_LOOP_DELIMITER = "$$Begin";

  protected static final String END_LOOP_DELIMITER = "$$End";

  protected static final String PRINT_FORMATS = ".htm .html .txt .ihtml";

  /**
   * Token types returned by readNextTokenFromStream and stored in each TokenData; TT_NOTHING
   * serves only as the starting value in removeBracketBlock.
   */
  protected static final int TT_EOF = -1;

  protected static final int TT_TEXT = -2;

  protected static final int TT_VARIABLE = -3;

  protected static final int TT_NOTHING = -4;

  protected static final int TT_CONDITIONALTEXT = -5;

  protected String templateTheme = null;

  protected String templateFilename = "Template.html";

  private String templatePath = "";

  /**
   * Converter name used to decode the template; it starts as the JVM default and may be replaced
   * by a charset found in the file's meta tag.
   */
  protected String templateEncoding = "";

  /**
   * Locale parsed from the suffix of the file that was actually found. It can differ from
   * templateOrigLocale, which holds the locale the caller asked for.
   */
  protected Locale templateLocale = null;

  private String templateOrigFilename = null;

  private Locale templateOrigLocale = null;

  /**
   * Element 0 describes the root template and any later elements describe included files; each
   * element carries a date that hasChanged checks.
   */
  private Vector parsedObjectsInfo = null;

  protected int parseState = STATE_NotParsing;

  /**
   * Depth of open `[` markers. While it is zero, a `]` is read as ordinary text.
   */
  protected int conditionalTextCount = 0;

  /**
   * Result of preParse, with one entry per token in file order and a final TT_EOF entry.
   */
  protected TokenData[] tokenArray = null;

  /**
   * Leaves parsedObjectsInfo empty, so preParse throws until setFilename has been called.
   */
  protected TemplateParser() {
    InitializeVars();
  }

  /**
   * Copies settings from another parser. The parsedObjectsInfo vector and token array are shared
   * by reference, so a later preParse on either instance clears and refills the same vector; parse
   * state and the bracket depth start fresh.
   */
  public TemplateParser(TemplateParser otherTemplateParser) {
    InitializeVars();

    if (otherTemplateParser != null) {
      templateTheme = otherTemplateParser.templateTheme;
      templateFilename = otherTemplateParser.templateFilename;
      templatePath = otherTemplateParser.templatePath;
      templateEncoding = otherTemplateParser.templateEncoding;
      templateLocale = otherTemplateParser.templateLocale;
      templateOrigLocale = otherTemplateParser.templateOrigLocale;
      templateOrigFilename = otherTemplateParser.templateOrigFilename;
      parsedObjectsInfo = otherTemplateParser.parsedObjectsInfo;
      tokenArray = otherTemplateParser.tokenArray;
    }
  }

  public TemplateParser(String pathName_Filename)
      throws FileNotFoundException, IOException {
    this(pathName_Filename, (String) null, (Locale) null);
  }

  public TemplateParser(String pathName_Filename, String theme)
      throws FileNotFoundException, IOException {
    this(pathName_Filename, theme, (Locale) null);
  }

  public TemplateParser(String pathName_Filename, String theme, String locale)
      throws FileNotFoundException, IOException {
    this(pathName_Filename, theme, CommonUtils.parseLocale(locale));
  }

  public TemplateParser(String pathName_Filename, String theme, Locale locale)
      throws FileNotFoundException, IOException {
    InitializeVars();
    setFilename(pathName_Filename, theme, locale);
  }

  public TemplateParser(String pathName_Filename, Locale locale)
      throws FileNotFoundException, IOException {
    this(pathName_Filename, null, locale);
  }

  /**
   * Resets every field to the state of a parser with no file, including a new empty
   * parsedObjectsInfo and no tokens.
   */
  private void InitializeVars() {
    templateFilename = DEFAULTTemplateName;
    templatePath = "";
    // Obtains the platform default encoding name by asking a reader built over an empty stream
    // which encoding it uses.
    templateEncoding = new java.io.InputStreamReader(java.io.InputStream.nullInputStream()).getEncoding();
    templateLocale = null;
    templateTheme = null;
    templateOrigLocale = null;
    templateOrigFilename = DEFAULTTemplateName;
    parsedObjectsInfo = new Vector(3, 2);
    parseState = STATE_NotParsing;
    conditionalTextCount = 0;
    tokenArray = null;
  }

  /**
   * Reads the whole template into memory. The meta-tag charset is sniffed first, on the same
   * buffered stream, and that stream is reset so the decoding reader still starts at byte 0. A
   * charset found this way stays in templateEncoding and so also becomes the default encoding for
   * later includes.
   */
  private TemplateReader createInputStream(String fullFilename)
      throws UnsupportedEncodingException, IOException {
    File templateFile = new File(fullFilename);
    InputStream bufferedStream = new BufferedInputStream(new FileInputStream(
        templateFile), DEFBUF_SIZE);
    String newEnc = determineMetaTagEncoding(bufferedStream);

    // An unrecognised charset name makes setTemplateEncoding throw; that is ignored and the
    // previous encoding is kept.
    if ((newEnc != null) && (newEnc.length() > 0)) {
      try {
        setTemplateEncoding(newEnc);
      } catch (Exception e) {
        // Ignore and continue but leave encoding as previous setting
      }
    }

    // Buffer is sized in bytes; a multibyte encoding decodes to fewer chars, so only the chars
    // actually read are kept, and a file over 2 GB would overflow the int cast.
    char[] contents = new char[(int) templateFile.length()];
    int charsRead = 0;
    InputStreamReaderEx fileReader = null;

    try {
      fileReader = new InputStreamReaderEx(bufferedStream, templateEncoding);
    } catch (Exception encodingEx) {
      // Encoding not supported, use OS Default
      System.err
          .println("Error reading template: Encoding not supported, "
              + "using OS default encoding");
      fileReader = new InputStreamReaderEx(bufferedStream);
    }

    try {
      // A single read call fills contents, and charsRead limits what is kept.
      charsRead = fileReader.read(contents);
    } catch (Exception e) {
      throw new IOException("TemplateReader unable to read full contents "
          + "of file.  Some template characters do not support the template's encoding.");
    } finally {
      if (fileReader != null) {
        fileReader.close();
        fileReader = null;
      }

      if (bufferedStream != null) {
        bufferedStream.close();
        bufferedStream = null;
      }
    }

    // Math.max turns a -1 end-of-stream count into an empty array, so an empty file yields an
    // empty reader.
    return new TemplateReader(Arrays.copyOf(contents, Math.max(charsRead, 0)));
  }

  /**
   * Looks for a charset in the first 2000 bytes. The bytes are decoded as ISO-8859-1, one char per
   * byte, so ASCII markup is found whatever the real encoding is. The text is lower-cased, and the
   * first `<meta ` tag holding `charset` followed by `=` supplies the value, or "" if there is
   * none. Example: `<meta content="text/html; charset=UTF-8">` leaves `utf-8"` after the `=`, and
   * stripping the trailing quote gives `utf-8`.
   */
  private static String determineMetaTagEncoding(InputStream s)
      throws FileNotFoundException, IOException {
    // Search for META Tag before loading page, IE style
    final String METATAG_SEARCH_TOKEN = "<meta ";
    final String TOKEN_CHARSET = "charset";
    final String TOKEN_CLOSEANGLEBRACKET = ">";
    final String TOKEN_DOUBLE_QUOTE = "\"";
    final String TOKEN_SINGLE_QUOTE = "'";
    final String TOKEN_EQUALS = "=";
    final String MIMETYPE_AcceptAll = "";
    final int testBufferSize = 2000;
    int posMetaTag = 0;
    int startPos = 0;
    int endPos = 0;
    String metaTag = "";
    String metaTagLower = "";
    String testString = "";
    String testStringLower = "";
    String defaultConverter = "";
    byte[] fileTestBytes = new byte[testBufferSize];

    // Mark stream so we can reset it
    if (s.markSupported()) {
      // The mark's read limit matches the sample size so that reset can rewind. A stream without
      // mark support loses the bytes sampled here.
      s.mark(testBufferSize);
    }

    int countRead = s.read(fileTestBytes, 0, fileTestBytes.length);

    // Reset stream back to original start position
    if (s.markSupported()) {
      s.reset();
    }

    // Release InputStream
    s = null;

    if (countRead < 1) {
      return MIMETYPE_AcceptAll;
    }

    // Convert bytes to a lower case Unicode string
    testString = (new String(fileTestBytes, "ISO-8859-1")).toLowerCase();
    fileTestBytes = null;

    // Loop through character stream and find a META Tag
    while (startPos > -1 && startPos < testString.length()) {
      posMetaTag = testString.indexOf(METATAG_SEARCH_TOKEN, startPos);

      if (posMetaTag > -1) {
        endPos = testString.indexOf(TOKEN_CLOSEANGLEBRACKET, posMetaTag);

        if (endPos > -1) {
          metaTag = testString.substring(posMetaTag, endPos);

          if (metaTag.length() > 0) {
            int posEncodingTag = metaTag.indexOf(TOKEN_CHARSET);

            if (posEncodingTag > -1) {
              int posAssignment = metaTag.indexOf(TOKEN_EQUALS,
                  posEncodingTag);

              if (posAssignment > -1) {
                String metaTagConverter = metaTag
                    .substring(posAssignment + 1);
                metaTagConverter = metaTagConverter.trim();

                // A trailing quote is removed before a leading one, so `'iso-8859-2'` and
                // `"utf-8"` both lose their quotes.
                if (metaTagConverter.endsWith(TOKEN_DOUBLE_QUOTE)) {
                  metaTagConverter = metaTagConverter.substring(0,
                      metaTagConverter.length() - 1);
                }

                if (metaTagConverter.endsWith(TOKEN_SINGLE_QUOTE)) {
                  metaTagConverter = metaTagConverter.substring(0,
                      metaTagConverter.length() - 1);
                }

                if (metaTagConverter.startsWith(TOKEN_DOUBLE_QUOTE)
                    || metaTagConverter.startsWith(TOKEN_SINGLE_QUOTE)) {
                  metaTagConverter = metaTagConverter.substring(1);
                }

                metaTagConverter = metaTagConverter.trim();
                defaultConverter = metaTagConverter;

                break;
              }
            }
          }

          startPos = endPos + 1;
        } else {
          break;
        }
      } else {
        break;
      }
    }

    return defaultConverter;
  }

  protected static String getActualFilename(String pathName_Filename,
      String strLocale) {
    return getActualFilename(pathName_Filename, CommonUtils
        .parseLocale(strLocale));
  }

  /**
   * Returns the canonical path of the first readable candidate, or "" if none is found. Example
   * for `t/Search.html` and locale fr_CA: Search_fr_CA.html, then Search_fr.html, then the path as
   * given, then variants for the default locale, then Search_en.html, and finally the name cut at
   * its first underscore. Each candidate is looked for in the directory of the given path.
   */
  protected static String getActualFilename(String pathName_Filename,
      Locale locale) {
    String actualFilename = null;
    String filename = "";

    if ((pathName_Filename == null) || (pathName_Filename.length() < 1)) {
      return "";
    }

    if (locale == null) {
      locale = Locale.getDefault();
    }

    File inputFile = new File(pathName_Filename);
    actualFilename = inputFile.getName();

    String path = inputFile.getParent();

    if (path == null) {
      path = "";
    } else {
      // The parent directory gets a trailing separator so candidate names can be appended
      // directly.
      path = path + System.getProperty("file.separator");
    }

    // The extension starts at the first period, so `a.b.html` has base `a` and extension
    // `.b.html`. A name starting with a period is treated as having no extension.
    int posPeriod = actualFilename.indexOf('.');
    int filename_len = (posPeriod > 0) ? posPeriod : actualFilename.length();
    String extension = (filename_len > 0) ? actualFilename
        .substring(filename_len) : "";
    filename = actualFilename.substring(0, filename_len);
    actualFilename = filename + "_" + locale.toString() + extension;

    String strLocale = locale.toString();

    // Try Language, Country and Variant
    try {
      actualFilename = filename + "_" + locale.toString() + extension;
      inputFile = new File(path + actualFilename);
    } catch (Throwable t) {
    }

    if (!inputFile.exists()) {
      // Try Language and Country
      while (!inputFile.exists()) {
        try {
          // Each pass drops the last `_part` of the locale: fr_CA_X becomes fr_CA and then fr. For
          // fr, lastIndexOf returns -1, substring throws, and the catch ends the loop.
          strLocale = strLocale.substring(0, strLocale.lastIndexOf('_'));

          if (strLocale.length() != 0) {
            actualFilename = filename + "_" + strLocale + extension;
            inputFile = new File(path + actualFilename);
          } else {
            break;
          }
        } catch (Exception e) {
          // String Index Out Of Bounds Exception
          break;
        }
      }

      // Try No Locale
      if (!inputFile.exists()) {
        try {
          actualFilename = pathName_Filename;
          inputFile = new File(actualFilename);
        } catch (Throwable t) {
        }

        // Try Default Locale
        if (!inputFile.exists() && !Locale.getDefault().equals(locale)) {
          strLocale = Locale.getDefault().toString();
          actualFilename = filename + "_" + strLocale.toString() + extension;
          inputFile = new File(path + actualFilename);

          if (!inputFile.exists()) {
            // Try Language and Country
            while (!inputFile.exists()) {
              try {
                strLocale = strLocale.substring(0, strLocale.lastIndexOf('_'));

                if (strLocale.length() != 0) {
                  actualFilename = filename + "_" + strLocale + extension;
                  inputFile = new File(path + actualFilename);
                } else {
                  break;
                }
              } catch (Exception e) {
                // String Index Out Of Bounds Exception
                break;
              }
            }
          }

        }

        // Try English
        if (!inputFile.exists() && !locale.equals(Locale.ENGLISH)) {
          try {
            actualFilename = filename + "_" + Locale.ENGLISH.toString()
                + extension;
            inputFile = new File(path + actualFilename);
          } catch (Throwable t) {
          }
        }

        // Try the base name without its underscore suffix
        if (!inputFile.exists()) {
          // A base name without '_' makes indexOf return -1 and substring throw, which leaves the
          // previous candidate in place. `My_Search_fr` is cut to `My`.
          try {
            actualFilename = filename.substring(0, filename.indexOf('_'))
                + extension;
            inputFile = new File(path + actualFilename);
          } catch (Throwable t) {
          }
        }

      }
    }

    // "" is the failure signal; setFilename turns it into an IOException.
    if (!inputFile.exists() || !inputFile.canRead()) {
      return "";
    }

    try {
      actualFilename = inputFile.getCanonicalPath();
    } catch (Exception e) {
      actualFilename = inputFile.getAbsolutePath();
    }

    return actualFilename;
  }

  public String getConverter() {
    return templateEncoding;
  }

  public String getEncoding() {
    return CharacterEncoding.getPreferredEncodingName(templateEncoding);
  }

  /**
   * Parses the text between the first '_' and the next '.' as language, country and variant.
   * Example: `Search_fr_CA.html` gives `fr_CA`, so the language is fr and the country CA. The
   * third substring then runs past the end and throws, the catch keeps what was parsed, and the
   * variant stays empty. Returns null when there is no '_' after position 0, no '.' after it, or
   * no language.
   */
  public static Locale getFilenameLocale(String path_Filename) {
    Locale locale = null;
    int posUnderscore = path_Filename.indexOf('_');

    if (posUnderscore > 0) {
      ++posUnderscore;

      int posPeriod = path_Filename.indexOf('.', posUnderscore);

      if (posPeriod > -1) {
        String language = "";
        String country = "";
        String variant = "";
        String strLocale = path_Filename.substring(posUnderscore, posPeriod);

        if (strLocale != null && strLocale.length() > 0) {
          try {
            int posLocaleSeparator = strLocale.indexOf('_');

            if (posLocaleSeparator < 0) {
              posLocaleSeparator = strLocale.length();
            }

            language = strLocale.substring(0, posLocaleSeparator);

            strLocale = strLocale.substring(posLocaleSeparator + 1);
            posLocaleSeparator = strLocale.indexOf('_');

            if (posLocaleSeparator < 0) {
              posLocaleSeparator = strLocale.length();
            }

            country = strLocale.substring(0, posLocaleSeparator);

            strLocale = strLocale.substring(posLocaleSeparator + 1);
            posLocaleSeparator = strLocale.indexOf('_');

            if (posLocaleSeparator < 0) {
              posLocaleSeparator = strLocale.length();
            }

            variant = strLocale.substring(0, posLocaleSeparator);
          } catch (Throwable t) {
          }
        }

        if (language.length() > 0) {
          locale = new Locale(language, country, variant);
        }
      }
    }

    return locale;
  }

  public Locale getOriginalLocale() {
    return templateOrigLocale;
  }

  public static String getStreamContents(InputStream inputStream,
      String converter) throws IOException, NullPointerException {
    return getStreamContents(inputStream, converter, 0, null);
  }

  /**
   * Reads the whole stream into a string, or writes it to `out` when one is given and returns "".
   * The input stream is closed in every case; the writer is neither flushed nor closed here.
   */
  public static String getStreamContents(InputStream inputStream,
      String converter, int contentLength, Writer out) throws IOException,
      NullPointerException {
    BufferedReader reader = null;
    char[] buffer = null;
    StringBuffer inputString = null;
    int length = -1;
    int totalLength = 0;

    // Validate Parameters
    if (inputStream == null) {
      throw new NullPointerException("Input stream is null");
    }

    // The name is mapped to a converter name. An empty or unmapped result falls back to UTF8, and
    // if the reader still cannot be created the platform default is used.
    if ((converter != null) && (converter.length() > 0)) {
      converter = CharacterEncoding.getConverterName(converter);
    }

    if (converter == null || converter.length() < 1) {
      converter = "UTF8";
    }

    try {
      // Create Reader
      if ((converter != null) && (converter.length() > 0)) {
        try {
          reader = new BufferedReader(new InputStreamReaderEx(inputStream,
              converter), DEFBUF_SIZE);
        } catch (Exception e) {
        }
      }

      if (reader == null) {
        reader = new BufferedReader(new InputStreamReaderEx(inputStream),
            DEFBUF_SIZE);
      }

      // Set readBuffer size
      int readBufferSize = (contentLength < 1) ? DEFBUF_SIZE : contentLength;

      // Create output StringBuffer if no output Writter is passed in
      if (out == null) {
        inputString = new StringBuffer(readBufferSize);
      }

      // Create buffer to read input stream data
      buffer = new char[(readBufferSize < DEFBUF_SIZE) ? readBufferSize
          : DEFBUF_SIZE];

      // Read from the input stream into the charcter array buffer;
      int zeroByteReadCount = 0;

      while ((length = reader.read(buffer, 0, buffer.length)) != -1) {
        // The counter is never reset, and its old value is compared before the increment, so the
        // 11th zero-length read in total throws.
        if (length == 0) {
          if (zeroByteReadCount++ == 10) {
            throw new IOException();
          }
        }

        if (out == null) {
          inputString.append(buffer, 0, length);
        } else {
          out.write(buffer, 0, length);
        }
      }
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception e) {
        }

        reader = null;
      }

      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception e) {
        }

        inputStream = null;
      }

      if (buffer != null) {
        buffer = null;
      }

      if (out != null) {
        out = null;
      }
    }

    return (inputString != null) ? inputString.toString() : "";
  }

  public String getTemplateFilename() {
    return templateFilename;
  }

  /**
   * Path of the root entry set by setTemplateNameVars, or "" before any file is set.
   */
  protected String getTemplateFullFilename() {
    if (parsedObjectsInfo != null && parsedObjectsInfo.size() > 0) {
      return ((TemplateObjectInfo) parsedObjectsInfo.elementAt(0)).fullFilenameOrURL;
    }
    return "";
  }

  public Locale getTemplateLocale() {
    return templateLocale;
  }

  public String getTemplateOriginalFilename() {
    return templateOrigFilename;
  }

  protected String getTemplatePath() {
    return templatePath;
  }

  public String getTemplateTheme() {
    return templateTheme;
  }

  public static String getURLContents(String urlName, String mimeType,
      boolean checkMetaTagEncoding, String defaultEncoding, Writer output)
      throws MalformedURLException, IOException, FileFormatException,
      NullPointerException {
    return getURLContents(urlName, mimeType, checkMetaTagEncoding,
        defaultEncoding, output, null);
  }

  /**
   * Sends HTTP Basic credentials only when the URL begins with the QueryList's host string, so
   * they go only to that host's URLs.
   */
  public static String getURLContents(String urlName, String mimeType,
      boolean checkMetaTagEncoding, String defaultEncoding, Writer output,
      QueryList queryList) throws MalformedURLException, IOException,
      FileFormatException, NullPointerException {
    String urlContents = null;
    URL url = null;
    URLConnection urlCon = null;

    try {
      url = new URL(urlName);
      urlCon = url.openConnection();

      // Only add credentials if passed in QueryList is for URL
      if (queryList != null && queryList.getUserID() != null) {
        String urlPrefix = queryList.getHost();

        if (urlName.startsWith(urlPrefix)) {
          urlCon.setRequestProperty("Authorization", "Basic "
              + queryList.getCredentialsBase64Encoded());
        }
      }

      urlContents = getURLContents(urlCon, mimeType, checkMetaTagEncoding,
          defaultEncoding, output);
    } finally {
      if (url != null) {
        url = null;
      }

      if (urlCon != null) {
        urlCon = null;
      }
    }

    return urlContents;
  }

  /**
   * Buffers the stream so that guessContentTypeFromStream and the meta-tag sniff can mark and
   * reset it. The detected type is checked, and the encoding is chosen in this order: the meta-tag
   * charset if requested, then the Content-Type charset, then defaultEncoding, then
   * getStreamContents' UTF8 fallback.
   */
  public static String getURLContents(URLConnection urlCon, String mimeType,
      boolean checkMetaTagEncoding, String defaultEncoding, Writer output)
      throws MalformedURLException, IOException, FileFormatException,
      NullPointerException {
    String urlContents = null;
    InputStream urlInputStream = null;
    String contentType = null;
    String fileType = null;
    long fileLength = 0;

    try {
      if (urlCon == null) {
        throw new NullPointerException("URLConnection = null");
      }

      // Read from URL
      urlInputStream = urlCon.getInputStream();

      // Wrap InputStream
      if ((!(urlInputStream instanceof BufferedInputStream))
          || (!urlInputStream.markSupported())) {
        urlInputStream = new BufferedInputStream(urlInputStream, DEFBUF_SIZE);
      }

      // Validate MimeType
      if (mimeType == null) {
        mimeType = MIMETYPE_AcceptAll;
      }

      try {
        contentType = urlCon.getContentType();
        // The type guessed from the stream's leading bytes takes precedence over the
        // server-reported content type.
        fileType = URLConnection.guessContentTypeFromStream(urlInputStream);
      } catch (Exception e) {
      }

      if ((fileType == null) || (fileType == "content/unknown")) {
        fileType = contentType;
      }

      // When no type is known, the URL's file part decides: `.ihtml` is treated as text/html and
      // `.log` as text/plain.
      if ((fileType == null) || (fileType == "content/unknown")) {
        String url = urlCon.getURL().getFile();

        if (url.toLowerCase().indexOf(".ihtml") > 0) {
          fileType = "text/html";
        } else if (url.toLowerCase().indexOf(".log") > 0) {
          fileType = "text/plain";
        }
      }

      // The detected type must start with the requested one, ignoring case. For example,
      // `text/html; charset=utf-8` passes a request for `text/html`.
      if (mimeType != MIMETYPE_AcceptAll) {
        if ((fileType == null)
            || (!fileType.toLowerCase().startsWith(mimeType.toLowerCase()))) {
          throw new FileFormatException("Invalid file format.");
        }
      }

      // Load file
      String newEnc = "";

      if (checkMetaTagEncoding) {
        newEnc = determineMetaTagEncoding(urlInputStream);
      }

      if ((newEnc == null) || (newEnc.length() == 0)) {
        newEnc = HttpUtils.getContentTypeCharsetEncoding(contentType);

        if ((newEnc == null) || (newEnc.length() == 0)) {
          newEnc = defaultEncoding;
        }
      }

      // getContentLength returns -1 when the length is unknown, and getStreamContents then uses
      // its default buffer size.
      fileLength = urlCon.getContentLength();
      urlContents = TemplateParser.getStreamContents(urlInputStream, newEnc,
          (int) fileLength, output);
    } finally {
      if (urlInputStream != null) {
        try {
          urlInputStream.close();
        } catch (Exception e) {
        }

        urlInputStream = null;
      }

      if (urlCon != null) {
        urlCon = null;
      }

      if (output != null) {
        output = null;
      }
    }

    return urlContents;
  }

  /**
   * Reports true as soon as any recorded file's stored date differs from getCurrentDate. An
   * exception before that point is swallowed and the method reports false.
   */
  public boolean hasChanged() {
    boolean dateTimeChanged = false;

    try {
      int cnt = parsedObjectsInfo.size();

      for (int i = 0; i < cnt; ++i) {
        TemplateObjectInfo tObjInfo = (TemplateObjectInfo) parsedObjectsInfo
            .elementAt(i);
        Date curDateTime = tObjInfo.getCurrentDate();

        if (!tObjInfo.date.equals(curDateTime)) {
          dateTimeChanged = true;
          break;
        }
      }
    } catch (Exception ex) {
    }

    return dateTimeChanged;
  }

  /**
   * readNextTokenFromStream calls this with the text already in the token buffer, not with the
   * characters it is scanning. A `[` therefore ends a text run only when that buffer starts with
   * `$$`.
   */
  protected boolean isBracketConditionalText(String testText) {
    return testText.startsWith("$$");
  }

  /**
   * Rebuilds tokenArray from the root template. Special variables are consumed here: include
   * contents and the name, theme or locale strings are passed to reader.insert. Begin-loop tokens
   * get the index of their matching end token.
   */
  public void preParse() throws IOException, NullPointerException {
    TemplateReader reader = null;
    StringBuffer lastBuffer = null;
    Vector parseList = null;
    int defaultIndex = 0;
    Vector isLoopAt = null;

    if (parsedObjectsInfo == null || parsedObjectsInfo.size() == 0) {
      throw new NullPointerException("Parsed Objects Vector not initialized");
    }

    // Update the parsedObjectsInfo list with the current date
    TemplateObjectInfo rootTemplateObject = (TemplateObjectInfo) parsedObjectsInfo
        .firstElement();
    // Drops entries for previous includes and refreshes the root's date, so hasChanged then
    // compares against this parse.
    parsedObjectsInfo.removeAllElements();
    rootTemplateObject.date = rootTemplateObject.getCurrentDate();
    parsedObjectsInfo.addElement(rootTemplateObject);

    reader = createInputStream(rootTemplateObject.fullFilenameOrURL);

    if (reader == null) {
      throw new NullPointerException("Reader not initialized");
    }

    parseList = new Vector(30, 10);

    if (parseList == null) {
      throw new NullPointerException("Unable to create Parse List Vector");
    }

    parseState = STATE_InHeader;

    lastBuffer = new StringBuffer(10240);

    if (lastBuffer == null) {
      throw new NullPointerException("Unable to create token buffer");
    }

    int tokenType = TT_EOF;

    do {
      TokenData tokenData = null;
      // The buffer is cleared for each token because readNextTokenFromStream appends to it.
      lastBuffer.setLength(0);
      boolean isLoopAtBegin = false;

      tokenType = readNextTokenFromStream(reader, lastBuffer);

      // Keep track of Conditional Text nested levels
      switch (tokenType) {
      case TT_CONDITIONALTEXT: {
        // The depth never drops below zero, even for unmatched closing markers.
        if (lastBuffer.charAt(0) == ']') {
          if (conditionalTextCount > 0) {
            --conditionalTextCount;
          }
        } else {
          ++conditionalTextCount;
        }
        break;
      }
      case TT_VARIABLE: {
        String upperCaseString = lastBuffer.toString();

        if (upperCaseString.startsWith(BEGIN_LOOP_DELIMITER)) {
          isLoopAtBegin = true;
        }

        if ((upperCaseString.startsWith(END_LOOP_DELIMITER))
            && (upperCaseString.length() > END_LOOP_DELIMITER.length())) {
          // Every open begin token whose text ends with the end token's suffix gets this end
          // token's future index, which is parseList.size(). Example: `$$BeginRows` at index 3 and
          // `$$EndRows` arriving when the list holds 9 entries gives the begin an end index of 9.
          // Matched begins are removed from the open list.
          String endName = upperCaseString
              .substring(END_LOOP_DELIMITER.length());
          // isLoopAt is only created when a "$$Begin..." token is stored; an "$$End<name>" token
          // seen before any begin finds isLoopAt still null and matches nothing.
          int isLoopCnt = (isLoopAt == null) ? 0 : isLoopAt.size();

          for (int i = isLoopCnt - 1; i > -1; --i) {
            TokenData lookForMatch = (TokenData) isLoopAt.elementAt(i);

            if (lookForMatch.getTokenData().endsWith(endName)) {
              lookForMatch.setEndTokenIndex(parseList.size());
              isLoopAt.removeElementAt(i);
            }
          }
        }

        int compareHash = lastBuffer.toString().hashCode();

        // Each `break` inside this chain leaves the switch, and the token is then still stored as
        // a variable.
        if (compareHash == $$VAR_BODYOnHash) {
          parseState = STATE_InBody;
          break;
        } else if (compareHash == $$VAR_BODYOffHash) {
          parseState = STATE_InFooter;
          break;
        } else if (compareHash == $$VAR_IncludeFileHash) {
          String urlPrefix = "\"";
          String urlPrefix_alt = "'";

          // Look for any bracket delimited conditional text
          String bracketSection = removeBracketBlock(reader);

          if (bracketSection == null || bracketSection.length() <= 2) {
            break;
          } else {
            // Preserve all but the leading and trailing conditional text
            // markers
            bracketSection = removeBrackets(bracketSection).replace(
                File.separatorChar, '/');
          }

          if ((bracketSection.startsWith(urlPrefix))
              || (bracketSection.startsWith(urlPrefix_alt))) {
            bracketSection = bracketSection.substring(1);
          }

          if ((bracketSection.endsWith(urlPrefix))
              || (bracketSection.endsWith(urlPrefix_alt))) {
            bracketSection = bracketSection.substring(0, bracketSection
                .length() - 1);
          }

          if (bracketSection.indexOf("://") < 1) {
            if (!bracketSection.startsWith("/")) {
              bracketSection = getTemplatePath() + bracketSection;
            }

            bracketSection = replaceTemplateLocale(bracketSection.replace(
                File.separatorChar, '/'));

            // The locale derived from the file actually found is preferred; the requested locale
            // is used only when none was derived.
            if (templateLocale == null) {
              bracketSection = getActualFilename(bracketSection,
                  templateOrigLocale);
            } else {
              bracketSection = getActualFilename(bracketSection,
                  templateLocale);
            }

            if (!bracketSection.startsWith("/")) {
              bracketSection = "/" + bracketSection;
            }

            bracketSection = "file://" + bracketSection;
          }

          String includeFileContents = "";

          // A failed include is reported on stderr and parsing continues without it. The included
          // file's meta-tag charset is honoured, with the template's encoding as the default.
          try {
            includeFileContents = getURLContents(bracketSection, "text/html",
                true, templateEncoding, null);

            if (includeFileContents != null) {
              reader.insert(includeFileContents);

              // Store file information about included files
              int parsedIndex = TemplateObjectInfo.indexOf(bracketSection,
                  parsedObjectsInfo);

              // Each included file is recorded once, so hasChanged checks it once even if it is
              // included several times.
              if (parsedIndex == -1) {
                TemplateObjectInfo tObjInfo = new TemplateObjectInfo(
                    bracketSection);
                parsedObjectsInfo.addElement(tObjInfo);
              }
            }
          } catch (Exception e) {
            System.err.println("Error including file: " + bracketSection);
            System.err.println("Exception was: " + e.toString());
          }
          // The include token itself is not added to the token list
          continue;
        } else if (compareHash == $$VAR_TemplateLocaleHash) {
          // An optional bracketed suffix is appended to the locale. With locale fr_CA,
          // `$$TemplateLocale[.css]` passes `fr_CA.css` to reader.insert; with no locale nothing
          // is inserted.
          String postfLocaleString = removeBracketBlock(reader);
          if (postfLocaleString != null && postfLocaleString.length() > 0) {
            postfLocaleString = removeBrackets(postfLocaleString);
          }

          if (templateLocale != null) {
            reader.insert(templateLocale.toString() + postfLocaleString);
          }
          break;
        } else if (compareHash == $$VAR_TemplateNameHash) {
          if (templateFilename != null) {
            reader.insert(templateFilename);
          }
          break;
        } else if (compareHash == $$VAR_TemplateThemeHash) {
          if (templateTheme != null) {
            reader.insert(templateTheme);
          }
          break;
        }
      }
      default:
        break;
      }

      // An empty buffer, which happens at end of file, is stored with null text, so tokenArray
      // always ends with a TT_EOF entry that has no text.
      char[] cb = null;
      int length = lastBuffer.length();

      if (length > 0) {
        cb = new char[length];
        lastBuffer.getChars(0, lastBuffer.length(), cb, 0);
      }

      if (cb != null) {
        // Each token records its own position in the list, which is also its index in tokenArray.
        tokenData = new TokenData(tokenType, new String(cb), parseList.size());
      } else {
        tokenData = new TokenData(tokenType, (String) null, parseList.size());
      }

      parseList.addElement(tokenData);

      if (isLoopAtBegin) {
        if (isLoopAt == null) {
          isLoopAt = new Vector();
        }

        isLoopAt.addElement(tokenData);
      }
    } while (tokenType != TT_EOF);

    // Copy the parseList vector into the parser's token array
    tokenArray = new TokenData[parseList.size()];
    parseList.copyInto(tokenArray);
    parseList = null;
    parseState = STATE_NotParsing;

    // Clean up local object
    reader.close();
    reader = null;
    lastBuffer = null;
  }

  /**
   * Appends the next token's characters to `token` by copying a slice of reader.getBuffer() from
   * the position before the first read. charLength counts the characters consumed, and the
   * terminating character is pushed back and excluded. Returns TT_EOF without appending anything
   * at end of input.
   */
  private int readNextTokenFromStream(TemplateReader reader, StringBuffer token)
      throws IOException {
    boolean readToken = true;
    int startIndex = reader.getPos();
    int charLength = 1;
    int firstChar = reader.read();
    int nextTokenType = TT_EOF;

    if (firstChar < 0)
      nextTokenType = TT_EOF;
    else if (firstChar == TEMPLATE_VAR_CHAR)
      nextTokenType = TT_VARIABLE;
    else if ((firstChar == BRACKETOn_Token)
        || (firstChar == BRACKETOff_Token))
      nextTokenType = TT_CONDITIONALTEXT;
    else
      nextTokenType = TT_TEXT;

    while (readToken) {
      switch (nextTokenType) {
      case TT_VARIABLE:
        nextTokenType = TT_VARIABLE;
        firstChar = reader.read();
        charLength++;

        // A lone '$' turns the token into text, and the characters already read stay part of it
        // because charLength keeps counting.
        if (firstChar != TEMPLATE_VAR_CHAR) {
          nextTokenType = TT_TEXT;

          continue;
        }

        // Got $$ looking for variable name (ASCII only)
        firstChar = reader.read();
        charLength++;

        // A variable name is `$$` followed by ASCII letters only. Example: `$$Begin_Rows` yields
        // the variable `$$Begin`, and `_Rows` starts the next text token.
        if (!((firstChar >= 97) && (firstChar <= 122))
            && !((firstChar >= 65) && (firstChar <= 90))) {
          // Not a variable name, rest is TT_TEXT
          nextTokenType = TT_TEXT;

          continue;
        }

        do {
          firstChar = reader.read();
          charLength++;
        } while (((firstChar >= 97) && (firstChar <= 122))
            || ((firstChar >= 65) && (firstChar <= 90)));

        // End of input (-1) is not pushed back, so the next call returns TT_EOF.
        if (firstChar > 0) {
          reader.pushLastChar();
        }

        if (token != null) {
          token.append(reader.getBuffer(), startIndex, charLength - 1);
        }

        readToken = false;

        break;
      case TT_TEXT:
        // Text runs until a '$' or end of input. A `[` or `]` that counts as a marker is turned
        // into the '$' code so that the same push-back-and-stop step handles it.
        do {
          firstChar = reader.read();
          charLength++;

          // Check to see if the text is a conditional marker and
          // if it should be recognized
          if (((firstChar == BRACKETOn_Token) && (isBracketConditionalText(token
              .toString())))
              || ((firstChar == BRACKETOff_Token) && (conditionalTextCount > 0))) {
            firstChar = TEMPLATE_VAR_CHAR; // Cause appropriate action below
          }
        } while ((firstChar != TEMPLATE_VAR_CHAR) && (firstChar >= 0));

        if (firstChar == TEMPLATE_VAR_CHAR) {
          reader.pushLastChar();
        }

        if (token != null) {
          token.append(reader.getBuffer(), startIndex, charLength - 1);
        }

        readToken = false;

        break;
      case TT_CONDITIONALTEXT:
        // A `]` with no open `[` is demoted to text and scanned as such; otherwise the single
        // bracket is the whole token.
        if ((conditionalTextCount < 1) && (firstChar == BRACKETOff_Token)) {
          nextTokenType = TT_TEXT;
        } else {
          readToken = false;

          if (token != null) {
            token.append(reader.getBuffer(), startIndex, charLength);
          }
        }

        break;
      case TT_EOF:
        readToken = false;

        break;
      default:
        break;
      }
    }

    return nextTokenType;
  }

  /**
   * Returns a `[...]` block that directly follows the reader position, ending at the first `]`
   * marker. Example: `["inc.html"]rest` yields `["inc.html"]`. The depth is raised first because,
   * at depth zero, readNextTokenFromStream would read the closing `]` as text. If the next
   * character is not `[`, it is pushed back and "" is returned.
   */
  private String removeBracketBlock(TemplateReader reader) {
    StringBuffer token = new StringBuffer();

    try {
      int firstChar = reader.read();

      if (firstChar == BRACKETOn_Token) {
        token.append(BRACKETOn_Token);
        ++conditionalTextCount;

        int nextTokenType = TT_NOTHING;

        do {
          nextTokenType = readNextTokenFromStream(reader, token);
        } while (((nextTokenType != TT_CONDITIONALTEXT) || (token.charAt(token
            .length() - 1) != BRACKETOff_Token))
            && (nextTokenType != TT_EOF));

        --conditionalTextCount;
      } else {
        reader.pushLastChar();
      }
    } catch (Exception ex) {
      // EOF, no brackets around section
    }

    return token.toString();
  }

  /**
   * Strips at most one leading `[` and one trailing `]`, so `[x]` becomes `x`. Null input and
   * strings of two characters or fewer, such as `[]`, give "".
   */
  protected static String removeBrackets(String buffer) {
    if (buffer == null)
      return "";

    int start = 0;
    int bufflen = buffer.length();
    int end = bufflen;

    if (bufflen <= 2)
      return "";

    if (buffer.charAt(0) == BRACKETOn_Token) {
      start++;
    }

    if (buffer.charAt(bufflen - 1) == BRACKETOff_Token) {
      end--;
    }

    if ((start > 0) || (end < bufflen)) {
      return buffer.substring(start, end);
    } else {
      return buffer;
    }
  }

  /**
   * Replaces every `$$TemplateLocale` in the name with the template locale, or with "" when there
   * is none. Example: `inc/$$TemplateLocale/h.html` with fr_CA becomes `inc/fr_CA/h.html`.
   */
  protected String replaceTemplateLocale(String filename) {
    if (filename == null || filename.length() == 0) {
      return "";
    }

    StringBuffer tmpFileName = new StringBuffer(filename.length());
    int startPos = 0;
    int endPos = -1;
    int varLength = $$VAR_TemplateLocale.length();
    String templateLocaleString = (templateLocale == null) ? "" : templateLocale
        .toString();

    /* Replace every locale variable with the template locale */
    while ((endPos = filename.indexOf($$VAR_TemplateLocale, startPos)) > -1) {
      tmpFileName.append(filename.substring(startPos, endPos));
      startPos = endPos + varLength;
      tmpFileName.append(templateLocaleString);
    }

    tmpFileName.append(filename.substring(startPos));

    return tmpFileName.toString();
  }

  protected String setFilename(String pathName_Filename)
      throws FileNotFoundException, IOException {
    return setFilename(pathName_Filename, null, null);
  }

  /**
   * Resolves the file before changing any state, so a failure leaves the parser as it was. On
   * success all fields are reset and the requested locale and name are kept. templateLocale then
   * comes from the name of the file found: a fallback to Search_en.html gives en, and the plain
   * Search.html gives null.
   */
  protected String setFilename(String pathName_Filename, String theme,
      Locale locale) throws FileNotFoundException, IOException {
    if (pathName_Filename == null || pathName_Filename.length() < 1) {
      throw new FileNotFoundException("Template filename is null");
    }

    String actualFilename = getActualFilename(pathName_Filename, locale);

    if (actualFilename == null || actualFilename.length() == 0) {
      throw new IOException("Unable to read from Template file: "
          + pathName_Filename);
    }

    InitializeVars();
    templateOrigLocale = locale;
    templateOrigFilename = pathName_Filename;
    setTemplateNameVars(actualFilename);
    templateLocale = getFilenameLocale(templateFilename);
    templateTheme = theme;

    return ((TemplateObjectInfo) parsedObjectsInfo.firstElement()).fullFilenameOrURL;
  }

  protected String setFilename(String pathName_Filename, Locale locale)
      throws FileNotFoundException, IOException {
    return setFilename(pathName_Filename, null, locale);
  }

  protected void setTemplateEncoding(String strEncoding)
      throws UnsupportedEncodingException, IllegalArgumentException {
    if (strEncoding == null || strEncoding.length() < 1) {
      throw new IllegalArgumentException("Encoding not provided");
    }

    // An empty converter name means the encoding is unknown; templateEncoding keeps its value
    // whenever this method throws.
    String converterName = CharacterEncoding.getConverterName(strEncoding);

    if (converterName.length() < 1) {
      throw new UnsupportedEncodingException("Invalid encoding value: "
          + strEncoding);
    }

    templateEncoding = converterName;
  }

  /**
   * Splits the resolved path into file name and directory. The directory gets a trailing
   * separator, and the root entry of parsedObjectsInfo, created if needed, is pointed at the
   * directory plus the name. Example: `/srv/t/Search_fr.html` gives `Search_fr.html` and
   * `/srv/t/`. Any exception is swallowed.
   */
  protected void setTemplateNameVars(String pathname_Filename) {
    try {
      File templateFile = new File(pathname_Filename);

      String fileName = templateFile.getName();

      if (fileName != null && fileName.length() > 0) {
        templateFilename = fileName;
      }

      String tempstr = "";

      String pathName = templateFile.getPath();
      int posFilename = pathName.indexOf(fileName);

      if (posFilename > -1)
        tempstr = pathName.substring(0, posFilename);

      if (tempstr != null && tempstr.length() > 0) {
        templatePath = tempstr;

        if (!templatePath.endsWith(System.getProperty("file.separator"))
            && !templatePath.endsWith("/")) {
          templatePath = templatePath
              + System.getProperty("file.separator");
        }
      }

      if (parsedObjectsInfo == null) {
        parsedObjectsInfo = new Vector(3, 2);
      }

      if (templateFilename != null && templateFilename.length() > 0) {
        if (parsedObjectsInfo.size() == 0) {
          parsedObjectsInfo.addElement(new TemplateObjectInfo());
        }
        TemplateObjectInfo tObjInfo = (TemplateObjectInfo) parsedObjectsInfo
            .firstElement();
        tObjInfo.fullFilenameOrURL = templatePath + templateFilename;
      }
    } catch (Exception ex) {
    }
  }
}
