package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

/**
 * The Messages file provides access to the string resources for localized messages.
 * The latest 2 letters of each class representing a locale are actually the language portion of
 * the Locale object associated with this file.<br>
 * (i.e.) Messages_en reflects the resources for the english common language locale,
 * Messages_en_US reflects the resources for the US english locale.
 */
public class CommonMessages_zh_CN extends ListResourceBundle
{
  /**
   * Base name shared by every locale bundle. The "_zh_CN" suffix here is language plus country, so
   * this bundle is chosen before a plain "_zh" bundle for that locale.
   */
  public static final String FILE_NAME = "com.novell.search.Common.I18N.CommonMessages";

  public static final String DEFAULT =                  "DEFAULT";
  /**
   * The key text "MSG_NOT_INIT" differs from the constant's name. Look it up through the constant.
   */
  public static final String MSG_STRING_NOT_INIT =      "MSG_NOT_INIT";
  public static final String MSG_DESC_NOT_INIT =        "MSG_DESC_NOT_INIT";
  public static final String SORT_INVALID_FIELD        = "SORT_INVALID_FIELD";
  public static final String SORT_INVALID_HASHTABLE    = "SORT_INVALID_HASHTABLE";
  public static final String SORT_PARSE_FIELD          = "SORT_PARSE_FIELD";
  public static final String SORT_PARSE_ORDER          = "SORT_PARSE_ORDER";
  public static final String DECODE_INVALID_QUERY_STRING = "DECODE_INVALID_QUERY_STRING";
  public static final String DECODE_INVALID_UTF_8_STRING = "DECODE_INVALID_UTF_8_STRING";
  public static final String DOCID_INVALID = "DOCID_INVALID";
  public static final String DOCID_INVALID_TYPE = "DOCID_INVALID_TYPE";
  public static final String DOCID_INVALID_ID_CHAR = "DOCID_INVALID_ID_CHAR";
  public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR";

  /**
   * {key, message} pairs. The key set mirrors the other locale bundles, so adding a key here means
   * adding it to every sibling bundle too.
   */
  private static final Object[][] contents = {
        {DEFAULT, "\u53D1\u751F\u4E86\u672A\u77E5\u9519\u8BEF\u3002"},
        {MSG_STRING_NOT_INIT, "\u6CA1\u6709\u521D\u59CB\u5316\u8BAF\u606F\u5B57\u7B26\u4E32"},
        {MSG_DESC_NOT_INIT, "\u6CA1\u6709\u521D\u59CB\u5316\u8BAF\u606F\u8BF4\u660E"},
        {SORT_INVALID_FIELD, "\u65E0\u6548\u6392\u5E8F\u5B57\u6BB5\u540D"},
        {SORT_INVALID_HASHTABLE, "\u54C8\u5E0C\u8868\u65E0\u6548\u6216\u4E3A\u7A7A"},
        {SORT_PARSE_FIELD, "\u8BED\u6CD5\u5206\u6790\u6392\u5E8F\u5B57\u6BB5\u540D\u79F0\u65F6\u51FA\u9519"},
        {SORT_PARSE_ORDER, "\u8BED\u6CD5\u5206\u6790\u6392\u5E8F\u987A\u5E8F\u503C\u65F6\u51FA\u9519"},
        {DECODE_INVALID_QUERY_STRING, "\u65E0\u6548\u67E5\u8BE2\u4E32"},
        {DECODE_INVALID_UTF_8_STRING, "\u65E0\u6548 UTF-8 \u5B57\u7B26\u4E32"},
        {DOCID_INVALID, "\u65E0\u6548\u6587\u6863 ID\u3002"},
        {DOCID_INVALID_TYPE, "\u65E0\u6548\u7C7B\u578B\u8BED\u6CD5\u3002"},
        {DOCID_INVALID_ID_CHAR, "\u65E0\u6548\u6587\u6863 ID \u5B57\u7B26\u3002"},
        {DOCID_INVALID_DEPTH_CHAR, "\u65E0\u6548\u6587\u6863 ID \u6DF1\u5EA6\u3002"},
  };

  /**
   * The static array is returned directly, and ListResourceBundle indexes it on first use.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
