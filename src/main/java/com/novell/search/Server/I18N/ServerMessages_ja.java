/*
 * Holds the Japanese texts of the search server's error, timeout, print and template messages as a
 * java.util.ListResourceBundle. Public string constants act as lookup keys, and a static
 * two-column table pairs each key with its text, many of them HTML fragments with numbered
 * placeholders. The base class calls getContents on its first lookup and builds its own key map
 * from the table, so callers pass a constant and get the text back. The Portuguese bundle declares
 * the same key values, so one constant finds its text in either language.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Each table row must be a String key followed by a non-null value, or the base class throws
 * NullPointerException while loading. Lookup goes by key, so rows may sit in any order, as the
 * title rows placed last show.
 */
public class ServerMessages_ja extends ListResourceBundle {
    /**
     * Base name of this bundle family without the locale suffix; ResourceBundle.getBundle appends
     * the suffix itself, so this name with a Japanese locale selects this class.
     */
    public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";
    
    public static final int  CLIENT_MESSAGES = 0;
    
    /**
     * Keys are compared as strings, not numbers, so the uneven gaps (10, 11, 12, then 20) set no
     * order; each constant needs a value no other constant uses, or two messages would share one
     * row.
     */
    public static final String  SERVER_ERROR_MESSAGE = "0";
    public static final String  SERVER_LOW_MEMORY = "10";
    public static final String  SERVER_TIMEOUT = "11";
    public static final String  SERVICE_UNAVAILABLE = "12";
    /**
     * This key, like HTTP_REQUEST_ERROR_TITLE, HTTP_REQUEST_ERROR_MESSAGE, SERVLET_ERROR_TITLE and
     * SERVLET_ERROR_MESSAGE, has no row in the table, so getString falls through to the parent
     * bundle and throws MissingResourceException when no bundle in the chain holds it.
     */
    public static final String  ENGINE_INITIALIZATION_ERROR = "20";
    public static final String  HTTP_REQUEST_ERROR_TITLE = "30";
    public static final String  HTTP_REQUEST_ERROR_MESSAGE = "40";
    /**
     * SEARCH_ERROR_MESSAGE and PRINT_ERROR_MESSAGE take the request as {0} and the error text as
     * {1}, each under its own label; this key and ERROR_WAS_MESSAGE hold those two labels alone,
     * with no markup or placeholders.
     */
    public static final String  BAD_REQUEST_ERROR = "50";
    public static final String  ERROR_WAS_MESSAGE = "60";
    public static final String  SEARCH_SITE_NOT_PROVIDED = "65";
    public static final String  SEARCH_SITE_NOT_FOUND = "66";
    public static final String  SEARCH_ERROR_TITLE = "70";
    public static final String  SEARCH_ERROR_MESSAGE = "80";
    public static final String  SEARCH_MAX_POTENTIAL_HITS = "85";
    public static final String  SEARCH_SYNTAX_TITLE = "90";
    public static final String  SEARCH_MISSING_SYNTAX = "100";
  
    public static final String SEARCH_INVALID_SWITCH="110";
    public static final String SEARCH_INVALID_OPERATOR="120";
    public static final String  SERVLET_ERROR_TITLE = "130";
    
    public static final String PRINT_ERROR_TITLE = "140";
    public static final String PRINT_CANCELED = "150";
    public static final String PRINT_ERROR_MESSAGE = "160";
    public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
    /**
     * The MIN_SIZE pair holds the warning texts, which let the user go past the limit with a
     * Continue button, while the MAX_SIZE pair holds the hard-limit texts that ask for a smaller
     * set of files.
     */
    public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    public static final String PRINT_EXCEEDS_MIN_SIZE = "200";

    /**
     * Like SERVER_ERROR_MESSAGE, this text shows {0} in parentheses at its start; {1} is the
     * template name, set in Japanese corner brackets.
     */
    public static final String  TEMP_NOT_FOUND = "210";
    public static final String  TEMP_NOT_FOUND_ERROR = "220";
    public static final String  TEMP_NO_TITLE = "230";
    /**
     * These three keys map to complete HTML pages from <HTML> to </HTML> with CRLF line ends; {0}
     * fills the H3 heading and {1} the italic line below the error label.
     */
    public static final String  TEMP_INVALID_FILE_FORMAT = "240";
    public static final String  TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String  TEMP_UNABLE_TO_OPEN = "260";
    /**
     * This text and those of TEMP_ERROR_MSG_ERROR, TEMP_RESPONSE_ERROR and TEMP_FILE_ERROR open
     * with two line feeds that part them from text written before; TEMP_FILE_ERROR takes the
     * template name as {0} and the detail as {1}.
     */
    public static final String  TEMP_PRINT_ERROR = "270";
    public static final String  TEMP_SEARCH_ERROR = "280";
    public static final String  TEMP_ERROR_MSG_ERROR = "290";
    public static final String  TEMP_RESPONSE_ERROR = "300";
    public static final String  TEMP_FILE_ERROR = "310";
    public static final String SERVLET_ERROR_MESSAGE = "320";
    
    /**
     * Each row is a key and its text. Texts hold placeholders {0}, {1} and {2}, which the caller
     * fills in order. In the print-size messages, {0} is the current size in K, {1} is a file
     * count and {2} is the limit in K. For example, 512, 3 and 400 render as "512K (3 files)"
     * against "400K". Some rows are still in English, so a Japanese locale shows English for those
     * keys. Rows holding HTML are inserted into pages as they are, tags and "&nbsp;" included. The
     * doubled quotes in "''/''" are how a message-format pattern writes one literal quote.
     */
    private static final Object[][] contents = {
		{SERVER_ERROR_MESSAGE, "({0}) サーチリクエストの処理中にエラーが発生しました。エラーが解決されない場合は、システム管理者に連絡してください。"},
		{SERVER_LOW_MEMORY, "利用できるリソースが足りないため、サーチサービスは一時的に利用できなくなっています。後で再度実行してみてください。"},
		{SERVER_TIMEOUT, "サーチがタイムアウトしました。現在のリクエストを完了できません。サーチパラメータを簡単にしてください。"},
		{SERVICE_UNAVAILABLE, "Service temporarily unavailable.  Try again later."},
		{SEARCH_SITE_NOT_PROVIDED, "Virtual Search Server name not provided in query"},
		{SEARCH_SITE_NOT_FOUND, "Virtual Search Server not found: {0}"},
		{SEARCH_ERROR_MESSAGE, "An error occurred processing the search request.<BR><BR>\n"+
                                "The request was:<BR>\n"+
                                "{0}<BR><BR>\n" +
                                "The error message was:<BR>\n"+
                                "{1}"},
		{SEARCH_MAX_POTENTIAL_HITS, "Too many hits.  The current search request is not specific enough.  Try adding additional search terms to narrow your results."},
		{SEARCH_SYNTAX_TITLE, "照会のシンタックスが無効です。"},
		{SEARCH_MISSING_SYNTAX, "括弧または引用符が対応していません。あるいはブール演算子の使用法が間違っています。"},
		{SEARCH_INVALID_SWITCH, "''/''"},
    {SEARCH_INVALID_OPERATOR, "ブール演算子の使用に誤りがあります。"},
    {SEARCH_INVALID_SWITCH, "Incorrect use of operator switch (/sentence, /document, /within=, /#, etc.) or operator switch not recognized" },
    {PRINT_CANCELED, "プリントジョブがキャンセルされました。"},
    
    {PRINT_EXCEEDS_MAX_SIZE_TITLE, "エラー:&nbsp;&nbsp;&nbsp;プリントジョブが最大サイズを超えています。\n"},
    {PRINT_EXCEEDS_MAX_SIZE, "The selected print job exceeds the largest possible print size allowed by the web administrator:\n<p>"+
                                 "<table border=0>\n"+
                                 "<tr><td>Current Size:<td>&nbsp;<B>{0}K</B> (" +
                                 "{1} files)\n" +
                                 "<tr><td>Maximum Size:<td>&nbsp;<B>{2}K</B>\n" +
                                 "</table><br>\n" +
                                 "Please select a smaller set of files to print.\n"},
    {PRINT_EXCEEDS_MIN_SIZE_TITLE, "警告:&nbsp;&nbsp;&nbsp;プリントジョブは推奨サイズ制限を超えています。\n"},
    {PRINT_EXCEEDS_MIN_SIZE, "The selected print job exceeds the warning size established by the web administrator:\n<p>" +
                             "<table border=0>\n" +
                             "<tr><td>Current Size:<td>&nbsp;<B>{0}K</B> (" +
                             "{1} files)\n" +
                             "<tr><td>Warning Size:<td>&nbsp;<B>{2}K</B>\n" +
                             "</table><br>\n" +
                             "To continue the print job and override this warning message, select the Continue button.  \n" +
                             "To Cancel this job and return to the previous document, select the Cancel button."},
    {PRINT_ERROR_MESSAGE, "An error occurred processing the print request.<BR><BR>\n"+
                          "The request was:<BR>\n"+
                          "{0}<BR><BR>\n" +
                          "The error message was:<BR>\n"+
                          "{1}"},
    
    {TEMP_NOT_FOUND, "({0}) サーチリクエストで指定されたテンプレート「{1}」がこのサーバ上で見つかりません。"},
    {TEMP_NOT_FOUND_ERROR, "htmlWriterオブジェクトが作成できなかったため、現在のリクエストを完了できません。テンプレートファイルが見つからないことが最も可能性の高い原因です。"},
    {TEMP_NO_TITLE, "< タイトルが利用できません >"},
    {TEMP_INVALID_FILE_FORMAT, "\r\n" +
                               "<HTML>\r\n" +
                               "<BODY>\r\n" +
                               "<HR><P><H3>{0}</H3><P>\r\n" +
                               "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file format</BIG><BR><I>{1}</I><BR><BR>\r\n" +
                               "The format of this file cannot be determined.  It may not be an HTML file and will not be printed.\r\n" +
                               "</DL><HR>\r\n" +
                               "</BODY>\r\n" +
                               "</HTML>\r\n"},
    {TEMP_INVALID_FILE_CONTENTS, "\r\n" +
                                 "<HTML>\r\n" +
                                 "<BODY>\r\n" +
                                 "<HR><P><H3>{0}</H3><P>\r\n" +
                                 "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file contents</BIG><BR><I>{1}</I><BR><BR>\r\n" +
                                 "This file contained data which cannot be read using the character set encoding identified in the file or the default character set encoding.\n\r" +
                                 "<P>This file will not be printed.\r\n" +
                                 "</DL><HR>\r\n" +
                                 "</BODY>\r\n" +
                                 "</HTML>\r\n"},
    {TEMP_UNABLE_TO_OPEN, "\r\n" +
                          "<HTML>\r\n" +
                          "<BODY>\r\n" +
                          "<HR><P><H3>{0}</H3><P>\r\n" +
                          "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Unable to open URL</BIG><BR><I>{1}</I><BR><BR>\r\n" +
                          "Possible causes: Server or file not available, unable to read from file, or connection has timed out.\r\n" +
                          "</DL><HR>\r\n" +
                          "</BODY>\r\n" +
                          "</HTML>\r\n" },
    {TEMP_PRINT_ERROR, "\n\nプリントジョブの処理中にエラーが発生しました: {0}"},
    {TEMP_SEARCH_ERROR, "エラーが発生しました。"},
    {TEMP_ERROR_MSG_ERROR, "\n\nエラーテンプレートの解析中にエラーが発生しました: {0}"},
    {TEMP_RESPONSE_ERROR, "\n\nレスポンスメッセージテンプレートの解析中にエラーが発生しました: {0}"},
    {TEMP_FILE_ERROR, "\n\nリクエストされたテンプレート({0})の解析中にエラーが発生しました。 {1}"},
    
    {SEARCH_ERROR_TITLE, "サーチエラー"},     
    {PRINT_ERROR_TITLE, "印刷エラー"},
    {BAD_REQUEST_ERROR, "The request was:"},
    {ERROR_WAS_MESSAGE, "The error message was:"}
  };

  /**
   * Returns the static table itself on every call; ListResourceBundle reads it once, on first
   * lookup or key listing, into its own map, and later getString and getKeys calls work from that
   * map.
   */
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
