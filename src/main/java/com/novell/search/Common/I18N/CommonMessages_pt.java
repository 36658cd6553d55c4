/*
 * Holds the Portuguese texts for the common search error messages, keyed by the same strings as
 * the English base bundle CommonMessages. When the base name is requested with a Portuguese
 * locale, ResourceBundle.getBundle finds this class by its _pt suffix and sets the base class as
 * parent. Keys missing here fall back to the English text. Locales such as pt_BR reach this class
 * too when no class with a longer suffix exists.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_pt extends ListResourceBundle
{
    /**
     * This string differs from the base name in the other bundles. getBundle still finds this
     * class from the base name plus _pt, whatever this field holds, so it does not take part in
     * that lookup.
     */
    public static final String FILE_NAME 				= "com.novell.search.Common.I18N.Mensagens Comuns" ;

    public static final String DEFAULT					= "DEFAULT" ;

    // common messages
    public static final String MSG_STRING_NOT_INIT 		= "MSG_NOT_INIT" ;
    public static final String MSG_DESC_NOT_INIT 		= "MSG_DESC_NOT_INIT" ;		// message

    /* SortField Constantes */
    public static final String SORT_INVALID_FIELD 		= "SORT_INVALID_FIELD" ;		// mensagem
    public static final String SORT_INVALID_HASHTABLE 	= "SORT_INVALID_HASHTABLE" ;	// mensagem
    public static final String SORT_PARSE_FIELD 		= "SORT_PARSE_FIELD" ;		// mensagem
    public static final String SORT_PARSE_ORDER 		= "SORT_PARSE_ORDER" ;		// mensagem

    /* Constantes Decode */
    public static final String DECODE_INVALID_QUERY_STRING 	= "DECODE_INVALID_QUERY_STRING" ;	// mensagem
    public static final String DECODE_INVALID_UTF_8_STRING 	= "DECODE_INVALID_UTF_8_STRING" ;	// mensagem

    /* DocumentId Constantes */
    public static final String DOCID_INVALID          = "DOCID_INVALID" ;          		// mensagem
    public static final String DOCID_INVALID_TYPE     = "DOCID_INVALID_TYPE" ;     		// mensagem
    public static final String DOCID_INVALID_ID_CHAR  = "DOCID_INVALID_ID_CHAR" ;  	// mensagem
    public static final String DOCID_INVALID_DEPTH_CHAR = "DOCID_INVALID_DEPTH_CHAR" ; 	// mensagem

    /** As mensagens para esse pakage */
    private static final Object[][] contents =
            {
                    { DEFAULT,                  "Erro desconhecido." },

                    // common messages
                    { MSG_STRING_NOT_INIT, 		"String de mensagem não inicializada"},
                    { MSG_DESC_NOT_INIT, 		"Descrição de mensagem não inicializada"},
                    /* SortField Constantes */
                    { SORT_INVALID_FIELD, 		"Nome inválido de campo de ordenação"},
                    { SORT_INVALID_HASHTABLE, 	"Tabela de cálculo de direções inválida ou vazia" },
                    { SORT_PARSE_FIELD, 		"Erro ao analisar nome de campo de ordenação"},
                    { SORT_PARSE_ORDER, 		"Erro ao analisar valor na ordenação"},
                    /* Decode Constantes */
                    { DECODE_INVALID_QUERY_STRING, 	"String de consulta inválida"},
                    { DECODE_INVALID_UTF_8_STRING, 	"String UTF-8 inválida"},
                    /* DocumentId Constantes */
                    { DOCID_INVALID,          "ID inválido de documento."},
                    { DOCID_INVALID_TYPE,     "Sintaxe inválida de tipo."},
                    { DOCID_INVALID_ID_CHAR,  "Caractere inválido de ID de documento."},
                    { DOCID_INVALID_DEPTH_CHAR, "Profundidade inválida de ID de documento."},
            } ;

    /**
     * ListResourceBundle reads these pairs once into its own map on first lookup. Each key must be
     * one of the constant values above for the text to be found.
     */
    public Object[][] getContents()
    {
        return contents ;
    }
}
