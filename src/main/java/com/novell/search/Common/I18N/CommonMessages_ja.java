/*
 * Holds the Japanese texts for the common search error messages, keyed by the same strings as the
 * English base bundle CommonMessages. When the base name is requested with a Japanese locale,
 * ResourceBundle.getBundle loads this class by its _ja suffix and puts the base class behind it as
 * parent. Keys absent here resolve to English.
 */
package com.novell.search.Common.I18N;

import java.util.ListResourceBundle;

public class CommonMessages_ja extends ListResourceBundle
{
    /**
     * Base name for getBundle, identical to the English bundle's; the _ja suffix that reaches this
     * class is appended during lookup.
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
            { DEFAULT,                  "原因不明のエラーが発生しました。" },

            // common messages
            { MSG_STRING_NOT_INIT, 		"メッセージ文字列が初期化されませんでした。"},
            { MSG_DESC_NOT_INIT, 		"メッセージ記述が初期化されませんでした。"},
            /* SortField constants */
            { SORT_INVALID_FIELD, 		"ソートフィールド名が無効です。"},
            { SORT_INVALID_HASHTABLE, 	"ハッシュテーブルが無効か空です。" },
            { SORT_PARSE_FIELD, 		"ソートフィールド名の解析エラー"},
            { SORT_PARSE_ORDER, 		"ソート順値の解析エラー"},
            /* Decode constants */
            { DECODE_INVALID_QUERY_STRING, 	"無効な照会文字列"},
            { DECODE_INVALID_UTF_8_STRING, 	"UTF-8文字列が無効です。"},
            /* DocumentId constants */
            { DOCID_INVALID,          "ドキュメントIDが無効です。"},
            { DOCID_INVALID_TYPE,     "タイプシンタックスが無効です。"},
            { DOCID_INVALID_ID_CHAR,  "ドキュメントIDの文字が無効です。"},
            { DOCID_INVALID_DEPTH_CHAR, "ドキュメントIDの深さが無効です。"},
    } ;

    /**
     * The Japanese literals become Java strings in the class file, so they display correctly only
     * when the source is compiled with the encoding it was saved in. ListResourceBundle loads
     * these pairs once into its map, and getString then returns the matching text.
     */
    public Object[][] getContents()
    {
        return contents ;
    }
}
