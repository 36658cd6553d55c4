/*
 * Holds the Italian texts for the common search error messages, keyed by the same strings as the
 * English base bundle CommonMessages. When the base name is requested with an Italian locale,
 * ResourceBundle.getBundle selects this class through its _it suffix and attaches the base class
 * as parent. Keys missing here fall through to English. Because the key values are repeated rather
 * than taken from the base class, a changed value in one class and not the others splits the
 * lookup.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_it extends ListResourceBundle
{
    /**
     * Not this class's name: getBundle receives this base name and appends _it itself when the
     * locale is Italian.
     */
    public static final String FILE_NAME 				= "com.novell.search.Common.I18N.CommonMessages" ;

    /**
     * Key of the catch-all text; its value must match the base bundle's so the same caller key
     * finds this Italian sentence.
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
            { DEFAULT,                  "Errore sconosciuto." },

            // common messages
            { MSG_STRING_NOT_INIT, 		"Stringa del messaggio non inizializzata"},
            { MSG_DESC_NOT_INIT, 		"Descrizione del messaggio non inizializzata"},
            /* SortField constants */
            { SORT_INVALID_FIELD, 		"Nome del campo di ordinamento non valido"},
            { SORT_INVALID_HASHTABLE, 	"Tabella hash non valida o vuota" },
            { SORT_PARSE_FIELD, 		"Errore di analisi del nome del campo di ordinamento"},
            { SORT_PARSE_ORDER, 		"Errore di analisi del valore di ordinamento"},
            /* Decode constants */
            { DECODE_INVALID_QUERY_STRING, 	"Stringa di interrogazione non valida"},
            { DECODE_INVALID_UTF_8_STRING, 	"Stringa UTH-8 non valida"},
            /* DocumentId constants */
            { DOCID_INVALID,          "ID documento non valido."},
            { DOCID_INVALID_TYPE,     "Sintassi del tipo non valida."},
            { DOCID_INVALID_ID_CHAR,  "Carattere ID documento non valido."},
            { DOCID_INVALID_DEPTH_CHAR, "Profondità ID documento non valida."},
    } ;

    /**
     * ListResourceBundle takes these pairs on its first lookup and keeps them in its own map.
     * After that, getString answers from the map and calls this method no more.
     */
    public Object[][] getContents()
    {
        return contents ;
    }
}
