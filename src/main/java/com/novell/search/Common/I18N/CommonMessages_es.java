/*
 * Holds the Spanish texts for the common search error messages, paired with the same key strings
 * as the English base bundle CommonMessages. When the base name is requested with a Spanish
 * locale, ResourceBundle.getBundle loads this class by its _es suffix and chains the base class
 * behind it as parent. A lookup tries these pairs first and then the English ones. Each pair is
 * key first, then text; swapping the two would register the Spanish sentence as a key and leave
 * the real key unresolved.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_es extends ListResourceBundle
{
    /**
     * Same base name as in CommonMessages. getBundle builds this class's name from it plus the _es
     * suffix, so the field is not this class's own name.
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
            { DEFAULT,                  "Error desconocido." },

            // common messages
            { MSG_STRING_NOT_INIT, 		"No se ha inicializado la cadena de mensaje"},
            { MSG_DESC_NOT_INIT, 		"No se ha inicializado la descripción de mensaje"},
            /* SortField constants */
            { SORT_INVALID_FIELD, 		"El nombre del campo de clasificación no es válido"},
            { SORT_INVALID_HASHTABLE, 	"La tabla hash no es válida o está vacía" },
            { SORT_PARSE_FIELD, 		"Error al analizar el nombre del campo de clasificación"},
            { SORT_PARSE_ORDER, 		"Error al analizar el valor del orden de clasificación"},
            /* Decode constants */
            { DECODE_INVALID_QUERY_STRING, 	"Cadena de consultas no válida"},
            { DECODE_INVALID_UTF_8_STRING, 	"Cadena UTF-8 no válida"},
            /* DocumentId constants */
            { DOCID_INVALID,          "ID de documento no válida."},
            { DOCID_INVALID_TYPE,     "Sintaxis de tipo no válida."},
            { DOCID_INVALID_ID_CHAR,  "Carácter de ID de documento no válido."},
            { DOCID_INVALID_DEPTH_CHAR, "Profundidad de ID de documento no válida."},
    } ;

    /**
     * ListResourceBundle reads this table once, on first lookup, into its own map. The accented
     * literals reach that map intact only when the source is compiled with the encoding it was
     * saved in.
     */
    public Object[][] getContents()
    {
        return contents ;
    }
}
