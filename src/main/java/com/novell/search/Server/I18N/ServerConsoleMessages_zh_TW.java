/*
 * Supplies Traditional Chinese (zh_TW) text for server console and log messages as a
 * ListResourceBundle. Each public String constant is a lookup key, and the contents table pairs
 * those keys with MessageFormat patterns. getContents hands that table to the ResourceBundle
 * machinery, which builds its key map from it on first lookup. Most patterns open with ({0}
 * {1,date} {1,time}), so argument 0 is printed inside the parentheses, argument 1 must be a date
 * value shown twice (as date, then as time), and detail arguments start at index 2.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

public class ServerConsoleMessages_zh_TW extends ListResourceBundle
{

	/**
	 * The base name has no _zh_TW suffix because ResourceBundle.getBundle takes the base name and
	 * appends the locale suffix itself, which resolves this class for a zh_TW locale.
	 */
	static public final String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";
	
	public static final int SERVER_MESSAGES = 100;

	/**
	 * Keys are matched as strings, not numbers, so a lookup must use these constants or the
	 * identical text; "0500" would not find this entry.
	 */
	public static final String ERROR_UNKNOWN                = "500";

	public static final String TEMPLATE_ERROR_MESSAGE       = "1000";
	public static final String HTTP_REQUEST_ERROR_TITLE     = "1010";
	public static final String HTTP_REQUEST_ERROR_MESSAGE   = "1020";
	public static final String SEARCH_ERROR_MESSAGE         = "1030";
	public static final String SERVER_ERROR_MESSAGE         = "1040";

	public static final String SEARCH_CLASS_NOT_FOUND 			= "1050";
	public static final String SEARCH_INSTANTIATION_ERROR 		= "1060";
	public static final String SEARCH_ILLEGAL_ACCESS 			= "1070";

	public static final String PROP_UNABLE_TO_READ          	= "1100";
	/**
	 * Unlike their neighbours, the invalid-path and not-found patterns carry only ({0}) with no
	 * date, so for PROP_NOT_FOUND argument 1 is the file name rather than a date.
	 */
	public static final String PROP_INVALID_PATH				= "1110";
	public static final String PROP_NOT_FOUND               	= "1120";
	public static final String PROP_INVALID_INTERVAL            = "1130";
	public static final String PROP_INVALID_STATS_DISP          = "1140";
	public static final String PROP_INVALID_SEARCH_TIME         = "1150";
	public static final String PROP_UNABLE_TO_PARSE         	= "1160";
	public static final String PROP_ENCODING_NOT_PROVIDED   	= "1170";
	public static final String PROP_UNSUPPORTED_ENCODING    	= "1180";

	public static final String CONFIG_UNABLE_TO_READ 	        = "1200";

	public static final String QF_INVALID_QUERYLIST         	= "1300";
	public static final String QF_UNABLE_TO_FIND            	= "1310";
	public static final String QF_UNABLE_TO_LOAD            	= "1320";
	public static final String QF_MEMORY_ALLOCATION			    = "1330";
	public static final String QF_LOW_MEMORY		            = "1340";
	public static final String QF_CHAR_CONVERT_MAP       	    = "1350";
	public static final String QF_UNABLE_TO_FIND_INDEX      	= "1360";
	public static final String QF_INITIALIZATION_ERROR      	= "1370";
	public static final String QF_UNABLE_TO_LOAD_LIBRARIES      = "1380";
	public static final String QF_SERVER_TIMEOUT				= "1390";

	public static final String TEMP_UNABLE_TO_SET_ENCODING  	= "1400";
	public static final String TEMP_UNABLE_TO_SET_DIR      		= "1410";
	public static final String TEMP_NOT_FOUND               	= "1420";
	public static final String TEMP_UNABLE_TO_READ         		= "1430";
	public static final String TEMP_INVALID_DIR             	= "1440";

	public static final String PRINT_UNABLE_TO_SET_ECNCODING   	= "1500";
	public static final String PRINT_UBALBE_TO_SET_ENCODING  	= "1510";
	public static final String PRINT_ERROR_MESSAGE          	= "1520";

	public static final String SORT_INVALID                 	= "1600";

	public static final String SITELIST_NOT_FOUND            	= "1700";
	
	public static final String SEARCH_SITE_NO_PROPERTIES		= "1710";
	
	public static final String INDEX_MANAGER_NOT_FOUND		  	= "1800";

	/**
	 * The statistics patterns have no date prefix and format counts with {n,number}, so a count of
	 * 1234 prints with locale grouping as 1,234, and a non-numeric argument in such a slot makes
	 * MessageFormat throw IllegalArgumentException.
	 */
	public static final String STAT_THREADS						= "2000";
	public static final String STAT_INTERVAL                    = "2010";
	public static final String STAT_TOTAL                       = "2020";

	/**
	 * Each row is {key, pattern}. A doubled quote as in ''{2}'' prints one literal single quote
	 * while leaving the placeholder active, so SEARCH_CLASS_NOT_FOUND with argument 2 = Foo shows
	 * 'Foo'; a single lone quote would instead start quoted text and print {2} literally.
	 */
	static private final Object contents[][] =
	{
		{ ERROR_UNKNOWN, 				"({0} {1,date} {1,time}) 發生非預期的錯誤。錯誤是：{2}" },

		{ TEMPLATE_ERROR_MESSAGE, 		"({0} {1,date} {1,time}) 無法讀取樣板檔案：{2}" },
		{ SEARCH_ERROR_MESSAGE,         "({0} {1,date} {1,time}) 處理搜尋申請時發生未知的錯誤。\n查詢是：{2}\n錯誤是：{3}\n" },
		{ SERVER_ERROR_MESSAGE, 		"({0} {1,date} {1,time}) 發生未預期的錯誤。" },

		{ SEARCH_CLASS_NOT_FOUND, 		"({0} {1,date} {1,time}) 找不到搜尋類別 ''{2}''：{3} " },
		{ SEARCH_INSTANTIATION_ERROR,   "({0} {1,date} {1,time}) 無法提供類別 ''{2}'' 的資料：{3}" },
		{ SEARCH_ILLEGAL_ACCESS,        "({0} {1,date} {1,time}) 非法存取至類別 ''{2}''：{3}" },

		{ PROP_UNABLE_TO_READ, 			"({0} {1,date} {1,time}) 無法讀取內容檔案：{2}" },
		{ PROP_INVALID_PATH, 			"({0}) 無效的伺服器常數內容檔案路徑。" },
		{ PROP_NOT_FOUND, 				"({0}) 找不到內容檔案：{1}" },
		{ PROP_INVALID_INTERVAL, 		"({0} {1,date} {1,time}) 內容檔案中的無效更新間隔。" },
		{ PROP_INVALID_STATS_DISP, 		"({0} {1,date} {1,time}) 內容檔案中無效的統計資料顯示" },
		{ PROP_INVALID_SEARCH_TIME, 	"({0} {1,date} {1,time}) 內容檔案中無效的過長搜尋時間" },
		{ PROP_UNABLE_TO_PARSE, 		"({0} {1,date} {1,time}) 無法文句分析內容檔案\n\n {2}" },
		{ PROP_ENCODING_NOT_PROVIDED, 	"({0} {1,date} {1,time}) 內容檔案中未提供編碼。" },
		{ PROP_UNSUPPORTED_ENCODING, 	"({0} {1,date} {1,time}) 內容檔案中的無效編碼：{2}" },

		{ CONFIG_UNABLE_TO_READ, 		"({0} {1,date} {1,time}) 無法讀取文件集組態檔：{2}" },

		{ QF_INVALID_QUERYLIST, 		"({0} {1,date} {1,time}) QueryList 物件為空值或是未包含搜尋資訊" },
		{ QF_UNABLE_TO_FIND, 			"({0} {1,date} {1,time}) 找不到搜尋引擎" },
		{ QF_UNABLE_TO_LOAD, 			"({0} {1,date} {1,time}) 無法載入搜尋引擎" },
		{ QF_MEMORY_ALLOCATION, 		"({0} {1,date} {1,time}) 搜尋引擎記憶體配置錯誤" },
		{ QF_LOW_MEMORY,                "({0} {1,date} {1,time}) 因為記憶體不足的狀態，搜尋申請遭拒。" },
		{ QF_CHAR_CONVERT_MAP,   		"({0} {1,date} {1,time}) 搜尋引擎找不到轉換映射" },
		{ QF_UNABLE_TO_FIND_INDEX,  	"({0} {1,date} {1,time}) 搜尋引擎找不到索引" },
		{ QF_INITIALIZATION_ERROR,  	"({0} {1,date} {1,time}) 引擎起始化失敗：無法建立搜尋引擎物件以完成申請" },
		{ QF_UNABLE_TO_LOAD_LIBRARIES, 	"({0} {1,date} {1,time}) QuickFinder 試圖載入程式庫失敗。{2}" },
		{ QF_SERVER_TIMEOUT, 			"({0} {1,date} {1,time}) 搜尋申請逾時：{2}" },

		{ TEMP_UNABLE_TO_SET_ENCODING,  "({0} {1,date} {1,time}) 無法設定預設樣板編碼。找不到 parsedTemplateList 物件" },
		{ TEMP_UNABLE_TO_SET_DIR,       "({0} {1,date} {1,time}) 無法設定樣板目錄。找不到 parsedTemplateList 物件" },
		{ TEMP_NOT_FOUND,				"({0} {1,date} {1,time}) 找不到樣板檔案：{2}" },
		{ TEMP_UNABLE_TO_READ,			"({0} {1,date} {1,time}) 無法從樣板檔案讀取：{2}" },
		{ TEMP_INVALID_DIR,				"({0} {1,date} {1,time}) 無法設定樣板目錄。{2}" },

		{ PRINT_UNABLE_TO_SET_ECNCODING,"({0} {1,date} {1,time}) 無法設定預設的列印檔案編碼。{2}" },
		{ PRINT_UBALBE_TO_SET_ENCODING, "({0} {1,date} {1,time}) 無法設定預設的回應編碼。{2}" },
		{ PRINT_ERROR_MESSAGE,          "({0} {1,date} {1,time}) 處理列印申請時發生未知的錯誤。\n查詢是：{2}\n錯誤是：{3}\n" },

		{ SORT_INVALID, 				"({0} {1,date} {1,time}) 無法排序：{2}" },

		{ SITELIST_NOT_FOUND,       	"({0} {1,date} {1,time}) 找不到 SiteList 檔案" },

		{ SEARCH_SITE_NO_PROPERTIES,	"({0} {1,date} {1,time}) Unable to load Virtual Search Server properties file: {2}" },

		{ INDEX_MANAGER_NOT_FOUND,   	"({0} {1,date} {1,time}) 無法建立 IndexManager" },

		{ STAT_THREADS,					"線串：{0,number} 執行中﹔{1,number} 平均﹔{2,number} 最高﹔" },
		{ STAT_INTERVAL,                "上一次 {0}；{1,number} 查詢；{2,number} 每秒/查詢；{3,number} > 限制；{4,number} 錯誤；" },
		{ STAT_TOTAL,                   "總和 {0}；{1,number} 查詢；{2,number} 每秒/查詢; {3,number} > 限制；{4,number} 錯誤；" },

	};


	/**
	 * Returns the static table itself rather than a copy; ListResourceBundle reads it when
	 * building its lookup map, so edits to the rows take effect only through this array.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

}
