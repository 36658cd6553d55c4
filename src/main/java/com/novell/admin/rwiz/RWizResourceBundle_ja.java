/*
 * Supplies Japanese-locale text and sizes for the filtered replica configuration wizard as a
 * ListResourceBundle, so ResourceBundle.getBundle can choose it for a Japanese locale by its _ja
 * suffix. getContents hands over one static key/value table, which the base class loads into a
 * lookup map. Most values are Strings. Entries whose text holds {0} to {3} are patterns a caller
 * fills in, for example with MessageFormat, and the numbers must keep their order. The two size
 * entries hold java.awt.Dimension objects rather than text, so a caller must fetch them with
 * getObject and cast them, not use getString. Every key and value must be non-null, because the
 * base class rejects a null when it builds its map.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

//=========================================================================
// RWizResourceBundle_ja
//-------------------------------------------------------------------------
/**
 *  Japanese resource bundle for the filtered replica configuration wizard
 */
public class RWizResourceBundle_ja
    extends ListResourceBundle
{
    //*********************************************************************
    // Public methods
    //*********************************************************************

	//-------------------------------------------------------------------------
	// getContents
	//-------------------------------------------------------------------------
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy, so any caller could change the table
        // for every user of this class. ListResourceBundle calls this once, on the first lookup,
        // and copies each pair into its own map. Changes made to the array after that point are
        // not seen by later lookups. If a key appeared twice, the later row would replace the
        // earlier one in that map. A key missing from this table makes getString or getObject fall
        // back to the parent bundle, and a MissingResourceException is thrown when no bundle in
        // the chain has it.
        return( contents );
    }

    //*********************************************************************
    // Private variables
    //*********************************************************************

    private static final String fileName = "snapins.rwiz.RWizResourceBundle";

    //*********************************************************************
    // Contents
    //*********************************************************************

    private static final Object[][] contents =
    {
		{"COMMON_CANCEL",					"\u30AD\u30E3\u30F3\u30BB\u30EB"},
		{"COMMON_CLOSE",					"\u9589\u3058\u308B"},
		{"COMMON_HELP",					"\u30D8\u30EB\u30D7(&H)"},
        {"COMMON_INFO_SERVER_LABEL",      "\u30B5\u30FC\u30D0:  {0}"},
        {"COMMON_NEXT",					"\u6B21"},
		{"COMMON_OK",						"OK"},
		{"COMMON_RIGHT_PANEL_SIZE",		new Dimension( 350, 20 )},
        {"COMMON_SERVER_PROTOTYPE",       "\u3053\u308C\u306F\u30D7\u30ED\u30C8\u30BF\u30A4\u30D7\u30B5\u30FC\u30D0\u540D\u3067\u3059"},

        {"WIZARD_CONFIRM_CLOSE_QUESTION", "\u5909\u66F4\u5185\u5BB9\u3092\u4FDD\u5B58\u305B\u305A\u306B\u30A6\u30A3\u30B6\u30FC\u30C9\u3092\u7D42\u4E86\u3057\u307E\u3059\u304B?"},
        {"WIZARD_SIZE",                   new Dimension( 550, 475 )},
		{"WIZARD_TITLE",					"\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u74B0\u5883\u8A2D\u5B9A\u30A6\u30A3\u30B6\u30FC\u30C9"},

        {"FILTER_DEFINE",				    "\u30D5\u30A3\u30EB\u30BF\u30BB\u30C3\u30C8\u306E\u5B9A\u7FA9(&D)..."},
        {"FILTER_TEXT",					"\u300C{1}\u300D\u3068\u3044\u3046\u540D\u524D\u306E\u300C{0}\u300D\u306E\u30D5\u30A3\u30EB\u30BF\u30BB\u30C3\u30C8\u306B\u3064\u3044\u3066NDS\u30AF\u30E9\u30B9\u304A\u3088\u3073\u5C5E\u6027\u3092\u5B9A\u7FA9\u3059\u308B\u306B\u306F\u3001\u300C{2}\u300D\u30DC\u30BF\u30F3\u3092\u62BC\u3057\u3066\u304F\u3060\u3055\u3044\u3002\u305D\u308C\u4EE5\u5916\u306E\u5834\u5408\u306F\u300C{3}\u300D\u30DC\u30BF\u30F3\u3092\u62BC\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
        {"PARTITION_SCOPE_DEFINE",        "\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u30B9\u30B3\u30FC\u30D7\u306E\u5B9A\u7FA9(&D)..."},
        {"PARTITION_SCOPE_TEXT",			"\u300C{0}\u300D(\u540D\u524D: {1}) \u306E\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u69CB\u9020\u3092\u5B9A\u7FA9\u3059\u308B\u306B\u306F\u3001\u300C{2}\u300D\u30DC\u30BF\u30F3\u3092\u62BC\u3057\u3066\u304F\u3060\u3055\u3044\u3002\u305D\u308C\u4EE5\u5916\u306E\u5834\u5408\u306F\u300C{3}\u300D\u30DC\u30BF\u30F3\u3092\u62BC\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},

        {"SERVER_BAD_VERSION",				"\u9078\u629E\u3055\u308C\u305F\u300C{0}\u300D\u30AA\u30D6\u30B8\u30A7\u30AF\u30C8\u306F\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u306E\u64CD\u4F5C\u3092\u30B5\u30DD\u30FC\u30C8\u3057\u3066\u3044\u307E\u305B\u3093\u3002\u9078\u629E\u3059\u308B\u30B5\u30FC\u30D0\u306B\u306F\u300C{1}\u300D(\u6700\u4F4E\u300C{2}\u300D) \u304C\u5FC5\u8981\u3067\u3059\u3002"},
        {"SERVER_ERROR_CAPTION",	        "\u300C{0}\u300D\u9078\u629E - \u30A8\u30E9\u30FC"},
        {"SERVER_LABEL",	    	        "\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u3092\u8A2D\u5B9A\u3059\u308B\u30B5\u30FC\u30D0\u3092\u9078\u629E(&S):"},

        {"SNAPIN_DESCRIPTION",			"\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u74B0\u5883\u8A2D\u5B9A\u30A6\u30A3\u30B6\u30FC\u30C9\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3"},
        {"SNAPIN_DIRXML",	    		    "DirXML"},
        {"SNAPIN_ERROR_CAPTION",			"\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u74B0\u5883\u8A2D\u5B9A\u30A6\u30A3\u30B6\u30FC\u30C9"},
        {"SNAPIN_MENU",			        "\u30A6\u30A3\u30B6\u30FC\u30C9(&W)"},
        {"SNAPIN_MENU_ITEM",		        "\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u306E\u74B0\u5883\u8A2D\u5B9A(&F)..."},
        {"SNAPIN_MULTIPLE_ITEMS",         "\u8907\u6570\u306E\u30AA\u30D6\u30B8\u30A7\u30AF\u30C8\u304C\u9078\u629E\u3055\u308C\u3066\u3044\u308B\u5834\u5408\u306F\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u74B0\u5883\u8A2D\u5B9A\u30A6\u30A3\u30B6\u30FC\u30C9\u3092\u5B9F\u884C\u3067\u304D\u307E\u305B\u3093\u3002"},
        {"SNAPIN_NO_DIRXML",        		"\u300C{0}\u300D\u306F\u3001\u300C{1}\u300D\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3\u304C\u306A\u3044\u3068\u4F7F\u7528\u3067\u304D\u307E\u305B\u3093\u3002"},

        {"SUMMARY_FINISH",                "\u300C{0}\u300D(\u540D\u524D: {1}) \u306B\u3064\u3044\u3066\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u306E\u74B0\u5883\u8A2D\u5B9A\u64CD\u4F5C\u3092\u7D42\u4E86\u3059\u308B\u306B\u306F\u3001\uFF3B\u5B8C\u4E86\uFF3D\u30DC\u30BF\u30F3\u3092\u62BC\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},

        // Collection-level messages
        { "Snapin-Collection-Name",                   "\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u74B0\u5883\u8A2D\u5B9A\u30A6\u30A3\u30B6\u30FC\u30C9\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3"},
        { "Snapin-Collection-Description",            "\u30D5\u30A3\u30EB\u30BF\u51E6\u7406\u6E08\u30EC\u30D7\u30EA\u30AB\u306E\u74B0\u5883\u8A2D\u5B9A\u3092\u884C\u3046\u305F\u3081\u306E\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3"},
        { "Snapin-Collection-Copyright",              "Copyright (c) 1999, 2000 Example Vendor.  All Rights Reserved."},
        { "Snapin-Collection-Vendor-Name",            "Example Vendor"},
        { "Snapin-Collection-Vendor-Address",         "100 Example Street, Sample City"},
        { "Snapin-Collection-Vendor-Support-URL",     "support.vendor.example"},
        { "Snapin-Collection-Vendor-Support-Phone",   "555-0100"},
	};

} // RWizResourceBundle_ja
