/*
 * Supplies the English base texts for the common search error messages as a Java resource bundle.
 * Each public constant is a lookup key, and the contents table pairs each key with its display
 * text. ResourceBundle.getBundle loads this class for the base name in FILE_NAME. For a locale
 * such as German, it also loads the sibling class with the matching suffix and makes this class
 * that sibling's parent, so any key the sibling lacks falls back to the English text here.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages extends ListResourceBundle
{
    /**
     * Base name to pass to ResourceBundle.getBundle; the lookup adds the locale suffix, so no
     * suffix is stored here.
     */
    public static final String FILE_NAME 				= "com.novell.search.Common.I18N.CommonMessages" ;

    /**
     * Key of the generic unknown-error text, for callers with no more specific key to use.
     */
    public static final String DEFAULT					= "DEFAULT" ;

    // common messages
    public static final String MSG_STRING_NOT_INIT 		= "MSG_NOT_INIT" ;
    public static final String MSG_DESC_NOT_INIT 		= "MSG_DESC_NOT_INIT" ;		// message

    /* SortField constants */
    public static final String SORT_INVALID_FIELD 		= "SORT_INVALID_FIELD" ;		// message
    public static final String SORT_INVALID_HASHTABLE 	= "SORT_INVALID_HASHTABLE" ;	// message
    public static final String SORT_PARSE_FIELD 		= "SORT_PARSE_FIELD" ;		// message
    public static final String SORT_PARSE_ORDER 		= "SORT_PARSE_ORDER" ;		// message

    /* Decode constants */
    public static final String DECODE_INVALID_QUERY_STRING 	= "DECODE_INVALID_QUERY_STRING" ;	// message
    public static final String DECODE_INVALID_UTF_8_STRING 	= "DECODE_INVALID_UTF_8_STRING" ;	// message

    /* DocumentId constants */
    public static final String DOCID_INVALID          = "DOCID_INVALID" ;          		// message
    public static final String DOCID_INVALID_TYPE     = "DOCID_INVALID_TYPE" ;     		// message
    public static final String DOCID_INVALID_ID_CHAR  = "DOCID_INVALID_ID_CHAR" ;  	// message
    public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR" ; 	// message

    /** The messages for this package */
    private static final Object[][] contents =
    {
            { DEFAULT,                  "An unknown error has occurred." },

            // common messages
            { MSG_STRING_NOT_INIT, 		"Message string not initialized"},
            { MSG_DESC_NOT_INIT, 		"Message description not initialized"},
            /* SortField constants */
            { SORT_INVALID_FIELD, 		"Invalid sort field name"},
            { SORT_INVALID_HASHTABLE, 	"Invalid hashtable or hashtable is empty" },
            { SORT_PARSE_FIELD, 		"Error parsing sort field name"},
            { SORT_PARSE_ORDER, 		"Error parsing sort order value"},
            /* Decode constants */
            { DECODE_INVALID_QUERY_STRING, 	"Invalid query string"},
            { DECODE_INVALID_UTF_8_STRING, 	"Invalid UTF-8 String"},
            /* DocumentId constants */
            { DOCID_INVALID,          "Invalid document ID."},
            { DOCID_INVALID_TYPE,     "Invalid type syntax."},
            { DOCID_INVALID_ID_CHAR,  "Invalid document ID character."},
            { DOCID_INVALID_DEPTH_CHAR, "Invalid document ID depth."},
    } ;

    /**
     * ListResourceBundle calls this and turns the pairs into its own key map on first lookup. Keys
     * are the constant values, not their names, so MSG_STRING_NOT_INIT is looked up as
     * "MSG_NOT_INIT". A key that no bundle in the chain holds makes getString throw
     * MissingResourceException.
     */
    public Object[][] getContents()
    {
        return contents ;
    }
}
