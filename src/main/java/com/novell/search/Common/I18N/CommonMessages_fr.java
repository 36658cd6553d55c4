/*
 * Holds the French texts for the common search error messages, keyed by the same strings as the
 * English base bundle CommonMessages. When the base name is requested with a French locale,
 * ResourceBundle.getBundle loads this class by its _fr suffix and sets the base class as its
 * parent. A regional locale such as fr_CA also lands here when no class with a more specific
 * suffix exists, since the search steps down from the longest suffix to _fr and then to the base.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_fr extends ListResourceBundle
{
    /**
     * Base name for getBundle, shared with the English bundle; the _fr suffix that selects this
     * class is added by the lookup.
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
            { DEFAULT,                  "Une erreur inconnue s'est produite." },

            // common messages
            { MSG_STRING_NOT_INIT, 		"Chaîne de message non initialisée"},
            { MSG_DESC_NOT_INIT, 		"Description de message non initialisée"},
            /* SortField constants */
            { SORT_INVALID_FIELD, 		"Nom de champ de tri non valide"},
            { SORT_INVALID_HASHTABLE, 	"Table hash non valide ou vide" },
            { SORT_PARSE_FIELD, 		"Erreur d'analyse du nom de champ de tri"},
            { SORT_PARSE_ORDER, 		"Erreur d'analyse de la valeur de l'ordre de tri"},
            /* Decode constants */
            { DECODE_INVALID_QUERY_STRING, 	"Chaîne de requête non valide"},
            { DECODE_INVALID_UTF_8_STRING, 	"Chaîne UTF-8 non valide"},
            /* DocumentId constants */
            { DOCID_INVALID,          "ID de document non valide."},
            { DOCID_INVALID_TYPE,     "Type de syntaxe non valide."},
            { DOCID_INVALID_ID_CHAR,  "Caractère d'ID de document non valide."},
            { DOCID_INVALID_DEPTH_CHAR, "Profondeur d'ID de document non valide."},
    } ;

    /**
     * The map ListResourceBundle builds from this table is consulted before the parent's. A key
     * listed here with a French text hides the English text for French locales, and a key left out
     * shows the English text.
     */
    public Object[][] getContents()
    {
        return contents ;
    }
}
