package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

public class ServerConsoleMessages_ja extends ListResourceBundle
{
	/**
	 * This is the same base name as the Italian class; the _ja suffix on the class name is what
	 * getBundle matches for a Japanese locale.
	 */
	public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";

	public static final int SERVER_MESSAGES = 100;

	/**
	 * Each value must equal the Italian file's value for the same constant. A key changed in only
	 * one file can be found in one language but not in the other.
	 */
	public static final String ERROR_UNKNOWN					= "500";

	public static final String TEMPLATE_ERROR_MESSAGE			= "1000";
	/**
	 * These two keys have no row in contents either, so lookups for them go to the parent bundle
	 * and end in MissingResourceException if nothing in the chain holds them.
	 */
	public static final String HTTP_REQUEST_ERROR_TITLE 		= "1010";
	public static final String HTTP_REQUEST_ERROR_MESSAGE 		= "1020";

	public static final String SEARCH_ERROR_MESSAGE 			= "1030";
    public static final String SERVER_ERROR_MESSAGE				= "1040";
	public static final String SEARCH_CLASS_NOT_FOUND			= "1050";
	public static final String SEARCH_INSTANTIATION_ERROR		= "1060";
	public static final String SEARCH_ILLEGAL_ACCESS			= "1070";

	public static final String PROP_UNABLE_TO_READ			 	= "1100";
	/**
	 * PROP_NOT_FOUND has no date; the file name goes in {1}. PROP_INVALID_PATH above it uses only
	 * {0}.
	 */
	public static final String PROP_INVALID_PATH				= "1110";
	public static final String PROP_NOT_FOUND					= "1120";
	public static final String PROP_INVALID_INTERVAL			= "1130";
	public static final String PROP_INVALID_STATS_DISP			= "1140";
    public static final String PROP_INVALID_SEARCH_TIME			= "1150";
    public static final String PROP_UNABLE_TO_PARSE				= "1160";
    public static final String PROP_ENCODING_NOT_PROVIDED   	= "1170";
    public static final String PROP_UNSUPPORTED_ENCODING        = "1180";
    public static final String CONFIG_UNABLE_TO_READ            = "1200";

	/**
	 * Only QF_UNABLE_TO_LOAD_LIBRARIES and QF_SERVER_TIMEOUT show a {2} detail; any detail passed
	 * to the other QF_ keys is ignored by MessageFormat.
	 */
	public static final String QF_INVALID_QUERYLIST				= "1300";
	public static final String QF_UNABLE_TO_FIND				= "1310";
	public static final String QF_UNABLE_TO_LOAD				= "1320";
	public static final String QF_MEMORY_ALLOCATION				= "1330";
	public static final String QF_LOW_MEMORY					= "1340";
	public static final String QF_CHAR_CONVERT_MAP				= "1350";
	public static final String QF_UNABLE_TO_FIND_INDEX			= "1360";
	public static final String QF_INITIALIZATION_ERROR			= "1370";
	public static final String QF_UNABLE_TO_LOAD_LIBRARIES		= "1380";
	public static final String QF_SERVER_TIMEOUT				= "1390";

	public static final String TEMP_UNABLE_TO_SET_ENCODING			= "1400";
	public static final String TEMP_UNABLE_TO_SET_DIR               = "1410";
	public static final String TEMP_NOT_FOUND                       = "1420";
	public static final String TEMP_UNABLE_TO_READ                  = "1430";
	public static final String TEMP_INVALID_DIR                     = "1440";

	/**
	 * In 1500 and 1510 the detail goes in {2}. PRINT_ERROR_MESSAGE takes the query in {2} and the
	 * error in {3}.
	 */
	public static final String PRINT_UNABLE_TO_SET_ECNCODING		= "1500";
	public static final String PRINT_UBALBE_TO_SET_ENCODING			= "1510";
    public static final String PRINT_ERROR_MESSAGE					= "1520";

    public static final String SORT_INVALID							= "1600";

    public static final String SITELIST_NOT_FOUND               	= "1700";
    public static final String SEARCH_SITE_NO_PROPERTIES        	= "1710";

    public static final String INDEX_MANAGER_NOT_FOUND          	= "1800";

	/**
	 * The STAT_ patterns start without a prefix or date: three numbers for STAT_THREADS, and a
	 * label plus four numbers for the other two. With a Japanese locale {n,number} prints 1234.5
	 * as 1,234.5.
	 */
	public static final String STAT_THREADS                       	= "2000";
	public static final String STAT_INTERVAL                      	= "2010";
	public static final String STAT_TOTAL                        	= "2020";

	 /**
	  * These patterns put the detail text in {2}, after the date and time in {1}. For example,
	  * SORT_INVALID with args (label, now, "x") prints "now" once and then "x". Keep each
	  * pattern's indices in step with what the callers pass.
	  */
	 private static final Object [][] contents =
    {
		{ERROR_UNKNOWN,						"({0} {1,date} {1,time}) An unanticipated error occured.  The error was: {2}"},
		{TEMPLATE_ERROR_MESSAGE,			"({0} {1,date} {1,time}) Unable to read template file: {2}"},
		{SEARCH_ERROR_MESSAGE,				"({0} {1,date} {1,time}) An unknown error occurred processing the search request.\nThe query was: {2}\nThe error was: {3}\n"},
        {SERVER_ERROR_MESSAGE,				"({0} {1,date} {1,time}) 予期しないエラーが発生しました。"},
		{SEARCH_CLASS_NOT_FOUND,			"({0} {1,date} {1,time}) 検索クラス「{2}」が見つかりません。 {3}"},
        {SEARCH_INSTANTIATION_ERROR,		"({0} {1,date} {1,time}) クラス「{2}」をインスタンス化できません。 {3}"},
		{SEARCH_ILLEGAL_ACCESS,				"({0} {1,date} {1,time}) クラス「{2}」へのアクセスが無効です。 {3}"},
		{PROP_UNABLE_TO_READ,				"({0} {1,date} {1,time}) Unable to read properties file: {2}"},
		{PROP_INVALID_PATH,					"({0}) servletプロパティファイルのパスが無効です。"},
		{PROP_NOT_FOUND,					"({0}) プロパティファイルが見つかりません。 {1}"},
		{PROP_INVALID_INTERVAL,				"({0} {1,date} {1,time}) プロパティファイルの更新間隔が無効です。"},
		{PROP_INVALID_STATS_DISP,			"({0} {1,date} {1,time}) プロパティファイルの統計情報表示が無効です。"},
        {PROP_INVALID_SEARCH_TIME,			"({0} {1,date} {1,time}) プロパティファイルの超過検索時間が無効です。"},
        {PROP_UNABLE_TO_PARSE,				"({0} {1,date} {1,time}) プロパティファイルを解析できません。\n\n {2}"},
        {PROP_ENCODING_NOT_PROVIDED,		"({0} {1,date} {1,time}) プロパティファイルにエンコーディングが与えられていません。"},
        {PROP_UNSUPPORTED_ENCODING,			"({0} {1,date} {1,time}) プロパティファイルのエンコーディングが無効です。 {2}"},
		{CONFIG_UNABLE_TO_READ      , 		"({0} {1,date} {1,time}) コレクション環境設定ファイル {2} を読み込めませんでした。"},
		{QF_INVALID_QUERYLIST,				"({0} {1,date} {1,time}) QueryListオブジェクトがヌルであるか、検索情報が含まれていません。"},
        {QF_UNABLE_TO_FIND		  , 		"({0} {1,date} {1,time}) サーチエンジンを見つけられません"},
        {QF_UNABLE_TO_LOAD		  , 		"({0} {1,date} {1,time}) サーチエンジンをロードできません。"},
        {QF_MEMORY_ALLOCATION     , 		"({0} {1,date} {1,time}) サーチエンジンのメモリ割り当てエラー"},
        {QF_LOW_MEMORY			  , 		"({0} {1,date} {1,time}) メモリが少ないためサーチリクエストが拒否されました。"},
        {QF_CHAR_CONVERT_MAP      , 		"({0} {1,date} {1,time}) サーチエンジンは変換マップを見つけられません。"},
        {QF_UNABLE_TO_FIND_INDEX  , 		"({0} {1,date} {1,time}) サーチエンジンはインデックスを見つけられません。"},
        {QF_INITIALIZATION_ERROR  , 		"({0} {1,date} {1,time}) エンジン初期化エラー: リクエストを完了するためにサーチエンジンオブジェクトを作成することができません。"},
        {QF_UNABLE_TO_LOAD_LIBRARIES, 		"({0} {1,date} {1,time}) QuickFinderがライブラリ/iesのロードに失敗しました。 {2}"},
        {QF_SERVER_TIMEOUT	      , 		"({0} {1,date} {1,time}) サーチリクエストがタイムアウトしました: {2}"},

        {TEMP_UNABLE_TO_SET_ENCODING, 		"({0} {1,date} {1,time}) デフォルトのテンプレートエンコーディングを設定できません。parsedTemplateListオブジェクトが見つかりません。"},
        {TEMP_UNABLE_TO_SET_DIR     , 		"({0} {1,date} {1,time}) テンプレートディレクトリを設定できません。parsedTemplateListオブジェクトが見つかりません。"},
        {TEMP_NOT_FOUND		        , 		"({0} {1,date} {1,time}) テンプレートファイルが見つかりません。 {2}"},
        {TEMP_UNABLE_TO_READ		, 		"({0} {1,date} {1,time}) テンプレートファイルから読み込めません。 {2}"},
        {TEMP_INVALID_DIR	        , 		"({0} {1,date} {1,time}) 一時ディレクトリを設定できません。 {2}"},

        {PRINT_UNABLE_TO_SET_ECNCODING		, 	"({0} {1,date} {1,time}) デフォルトのプリントファイルエンコーディングを設定できません。 {2}"},
        {PRINT_UBALBE_TO_SET_ENCODING   	, 	"({0} {1,date} {1,time}) デフォルトのレスポンスエンコーディングを設定できません。 {2}"},

        {PRINT_ERROR_MESSAGE				, 	"({0} {1,date} {1,time}) An unknown error occurred processing the print request.\nThe query was: {2}\nThe error was: {3}\n"},
        {STAT_THREADS						, 	"スレッド : {0,number} 実行中; {1,number} 平均; {2,number} ピーク;"},
        {STAT_INTERVAL						, 	"最終 {0}; {1,number} 照会; {2,number} 秒/照会; {3,number} > 制限; {4,number} エラー;"},
        {STAT_TOTAL                     	, 	"合計 {0}; {1,number} 照会; {2,number} 秒/照会; {3,number} > 制限; {4,number} エラー;"},
        {SORT_INVALID                     	, 	"({0} {1,date} {1,time}) ソートできません。 {2}"},
        {SITELIST_NOT_FOUND                 , 	"({0} {1,date} {1,time}) SiteList file not found"},
        {SEARCH_SITE_NO_PROPERTIES          , 	"({0} {1,date} {1,time}) Unable to load Virtual Search Server properties file: {2}"},
        {INDEX_MANAGER_NOT_FOUND            , 	"({0} {1,date} {1,time}) Unable to create IndexManager"},
    };

    /**
     * ListResourceBundle reads this table once and caches it in a map. The Japanese rows put 「」
     * around class names instead of apostrophes, so they need no doubled quotes. A plain ' added
     * to any pattern would start MessageFormat quoting and hide every placeholder after it.
     */
    public Object[][] getContents() {
		return contents ;
	}

}
