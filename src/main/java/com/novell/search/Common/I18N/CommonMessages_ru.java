/*
 * Supplies the message table that ResourceBundle lookup returns for the ru locale under the base
 * name held in FILE_NAME, pairing each key constant with its localized text. ListResourceBundle
 * calls getContents to build its key-to-string lookup, so callers fetch text by passing one of the
 * key constants to getString. A key absent here falls back to the parent bundle for the same base
 * name, if one exists.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

/**
 * The Messages file provides access to the string resources for localized messages.
 * The latest 2 letters of each class representing a locale are actually the language portion of
 * the Locale object associated with this file.<br>
 * (i.e.) Messages_en reflects the resources for the english common language locale,
 * Messages_en_US reflects the resources for the US english locale.
 */
public class CommonMessages_ru extends ListResourceBundle
{
  /**
   * Base name to pass to ResourceBundle.getBundle; with a ru locale, the lookup appends the locale
   * suffix to this name and resolves to this class.
   */
  public static final String FILE_NAME = "com.novell.search.Common.I18N.CommonMessages";

  /**
   * The key constants' values are the actual lookup strings, and they must match the keys used in
   * the sibling locale bundles so that one constant resolves in each language.
   */
  public static final String DEFAULT =                  "DEFAULT";
  /**
   * The key string is MSG_NOT_INIT, not the constant's name, so a lookup written with the literal
   * text MSG_STRING_NOT_INIT would miss this entry and throw MissingResourceException unless a
   * parent bundle defines that key.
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
   * Each row is a {key, value} pair; ListResourceBundle throws NullPointerException while loading
   * if either element is null, and when a key repeats, the later row's text is kept.
   */
  private static final Object[][] contents = {
        {DEFAULT, "\u041F\u0440\u043E\u0438\u0437\u043E\u0448\u043B\u0430 \u043D\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043D\u0430\u044F \u043E\u0448\u0438\u0431\u043A\u0430."},
        {MSG_STRING_NOT_INIT, "\u0421\u0442\u0440\u043E\u043A\u0430 \u0441\u043E\u043E\u0431\u0449\u0435\u043D\u0438\u044F \u043D\u0435 \u0438\u043D\u0438\u0446\u0438\u0430\u043B\u0438\u0437\u0438\u0440\u043E\u0432\u0430\u043D\u0430"},
        {MSG_DESC_NOT_INIT, "\u041E\u043F\u0438\u0441\u0430\u043D\u0438\u0435 \u0441\u043E\u043E\u0431\u0449\u0435\u043D\u0438\u044F \u043D\u0435 \u0438\u043D\u0438\u0446\u0438\u0430\u043B\u0438\u0437\u0438\u0440\u043E\u0432\u0430\u043D\u043E"},
        {SORT_INVALID_FIELD, "\u041D\u0435\u0432\u0435\u0440\u043D\u043E\u0435 \u0438\u043C\u044F \u043F\u043E\u043B\u044F \u0441\u043E\u0440\u0442\u0438\u0440\u043E\u0432\u043A\u0438"},
        {SORT_INVALID_HASHTABLE, "\u0425\u044D\u0448-\u0442\u0430\u0431\u043B\u0438\u0446\u0430 \u043D\u0435\u0432\u0435\u0440\u043D\u0430 \u0438\u043B\u0438 \u043F\u0443\u0441\u0442\u0430"},
        {SORT_PARSE_FIELD, "\u041E\u0448\u0438\u0431\u043A\u0430 \u0440\u0430\u0437\u0431\u043E\u0440\u0430 \u0438\u043C\u0435\u043D\u0438 \u043F\u043E\u043B\u044F \u0441\u043E\u0440\u0442\u0438\u0440\u043E\u0432\u043A\u0438"},
        {SORT_PARSE_ORDER, "\u041E\u0448\u0438\u0431\u043A\u0430 \u0440\u0430\u0437\u0431\u043E\u0440\u0430 \u0437\u043D\u0430\u0447\u0435\u043D\u0438\u044F \u043F\u043E\u0440\u044F\u0434\u043A\u0430 \u0441\u043E\u0440\u0442\u0438\u0440\u043E\u0432\u043A\u0438"},
        {DECODE_INVALID_QUERY_STRING, "\u041D\u0435\u0432\u0435\u0440\u043D\u0430\u044F \u0441\u0442\u0440\u043E\u043A\u0430 \u0437\u0430\u043F\u0440\u043E\u0441\u0430"},
        {DECODE_INVALID_UTF_8_STRING, "\u041D\u0435\u0432\u0435\u0440\u043D\u0430\u044F \u0441\u0442\u0440\u043E\u043A\u0430 UTF-8"},
        {DOCID_INVALID, "\u041D\u0435\u0432\u0435\u0440\u043D\u044B\u0439 \u0418\u0414 \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442\u0430."},
        {DOCID_INVALID_TYPE, "\u041D\u0435\u0432\u0435\u0440\u043D\u044B\u0439 \u0441\u0438\u043D\u0442\u0430\u043A\u0441\u0438\u0441 \u0442\u0438\u043F\u0430."},
        {DOCID_INVALID_ID_CHAR, "\u041D\u0435\u0432\u0435\u0440\u043D\u044B\u0439 \u0441\u0438\u043C\u0432\u043E\u043B \u0418\u0414 \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442\u0430."},
        {DOCID_INVALID_DEPTH_CHAR, "\u041D\u0435\u0432\u0435\u0440\u043D\u0430\u044F \u0433\u043B\u0443\u0431\u0438\u043D\u0430 \u0418\u0414 \u0434\u043E\u043A\u0443\u043C\u0435\u043D\u0442\u0430."},
  };

  /**
   * ListResourceBundle calls this when it first builds its lookup table; it returns the static
   * array itself rather than a copy.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
