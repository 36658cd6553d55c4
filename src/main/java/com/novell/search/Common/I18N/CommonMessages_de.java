/*
 * Holds the German texts for the common search error messages, keyed by the same strings as the
 * English base bundle CommonMessages. When the base name is requested with a German locale,
 * ResourceBundle.getBundle picks this class by its _de suffix and puts the base class behind it as
 * parent. A key added only to the base therefore still resolves, to the English text. A pair is
 * found only when its key string equals the one passed to getString, so these constants must keep
 * the exact values the base uses.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_de extends ListResourceBundle
{
    /**
     * Holds the base name, not a German one: getBundle takes the base name and finds this class by
     * appending the _de suffix.
     */
    public static final String FILE_NAME 				= "com.novell.search.Common.I18N.CommonMessages" ;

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
            { DEFAULT,                  "Unbekannter Fehler." },

            // common messages
            { MSG_STRING_NOT_INIT, 		"Nachrichtenzeichenkette nicht initialisiert"},
            { MSG_DESC_NOT_INIT, 		"Nachrichtenbeschreibung nicht initialisiert"},
            /* SortField constants */
            { SORT_INVALID_FIELD, 		"Ungültiger Name des Sortierfelds"},
            { SORT_INVALID_HASHTABLE, 	"Ungültige oder leere Hashtabelle" },
            { SORT_PARSE_FIELD, 		"Fehler beim Analysieren des Namens des Sortierfelds"},
            { SORT_PARSE_ORDER, 		"Fehler beim Analysieren des Werts für Sortierreihenfolge"},
            /* Decode constants */
            { DECODE_INVALID_QUERY_STRING, 	"Ungültige Abfragezeichenkette"},
            { DECODE_INVALID_UTF_8_STRING, 	"Ungültige UTF-8-Zeichenkette"},
            /* DocumentId constants */
            { DOCID_INVALID,          "Ungültige Dokument-ID."},
            { DOCID_INVALID_TYPE,     "Ungültige Typsyntax."},
            { DOCID_INVALID_ID_CHAR,  "Ungültiges Dokument-ID-Zeichen."},
            { DOCID_INVALID_DEPTH_CHAR, "Ungültige Dokument-ID-Tiefe."},
    } ;

    /**
     * ListResourceBundle reads this once and caches it in its key map. Every entry needs a
     * non-null key and a non-null text, because a null in either makes loading fail with a
     * NullPointerException.
     */
    public Object[][] getContents()
    {
        return contents ;
    }
}
