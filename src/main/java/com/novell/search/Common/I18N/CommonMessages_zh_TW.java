package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

/**
 * The Messages file provides access to the string resources for localized messages.
 * The latest 2 letters of each class representing a locale are actually the language portion of
 * the Locale object associated with this file.<br>
 * (i.e.) Messages_en reflects the resources for the english common language locale,
 * Messages_en_US reflects the resources for the US english locale.
 */
public class CommonMessages_zh_TW extends ListResourceBundle
{
  /**
   * Shares its base name with the other locale bundles. The "_TW" country suffix makes this bundle
   * win over a plain "_zh" bundle for that locale.
   */
  public static final String FILE_NAME = "com.novell.search.Common.I18N.CommonMessages";

  public static final String DEFAULT =                  "DEFAULT";
  /**
   * The stored key is "MSG_NOT_INIT", not the constant's name.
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
   * {key, message} pairs. Keep keys identical across the sibling locale bundles, because a missing
   * key falls back to the parent bundle's text.
   */
  private static final Object[][] contents = {
        {DEFAULT, "\u767C\u751F\u4E0D\u660E\u7684\u932F\u8AA4\u3002"},
        {MSG_STRING_NOT_INIT, "\u8A0A\u606F\u5B57\u4E32\u5C1A\u672A\u555F\u59CB\u5316"},
        {MSG_DESC_NOT_INIT, "\u8A0A\u606F\u63CF\u8FF0\u5C1A\u672A\u555F\u59CB\u5316"},
        {SORT_INVALID_FIELD, "\u7121\u6548\u7684\u6392\u5E8F\u6B04\u4F4D\u540D\u7A31"},
        {SORT_INVALID_HASHTABLE, "\u7121\u6548\u7684\u96DC\u6E4A\u8868\u6216\u662F\u7A7A\u7684\u96DC\u6E4A\u8868"},
        {SORT_PARSE_FIELD, "\u6587\u53E5\u5206\u6790\u6392\u5E8F\u6B04\u4F4D\u540D\u7A31\u6642\u767C\u751F\u932F\u8AA4"},
        {SORT_PARSE_ORDER, "\u6587\u53E5\u5206\u6790\u6392\u5E8F\u9806\u5E8F\u503C\u6642\u767C\u751F\u932F\u8AA4"},
        {DECODE_INVALID_QUERY_STRING, "\u67E5\u8A62\u5B57\u4E32\u7121\u6548"},
        {DECODE_INVALID_UTF_8_STRING, "\u7121\u6548\u7684 UTF-8 \u5B57\u4E32"},
        {DOCID_INVALID, "\u7121\u6548\u7684\u6587\u4EF6 ID\u3002"},
        {DOCID_INVALID_TYPE, "\u7121\u6548\u7684\u985E\u578B\u8A9E\u6CD5\u3002"},
        {DOCID_INVALID_ID_CHAR, "\u7121\u6548\u7684\u6587\u4EF6 ID \u5B57\u5143\u3002"},
        {DOCID_INVALID_DEPTH_CHAR, "\u7121\u6548\u7684\u6587\u4EF6 ID \u6DF1\u5EA6\u3002"},
  };

  /**
   * Returns the shared static array itself rather than a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
