/*
 * Supplies the Traditional Chinese (Taiwan) text for server-side messages as a ListResourceBundle.
 * Each key is a short numeric string held in a public constant. A private table pairs those keys
 * with message text, much of it HTML with numbered {n} placeholders. The bundle machinery asks
 * getContents for the table and looks values up by key, so the order of rows does not affect
 * lookup.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * The class name is the base name in FILE_NAME plus the zh_TW suffix, which is how
 * ResourceBundle.getBundle selects this class for a Traditional Chinese Taiwan locale; renaming it
 * breaks that match.
 */
public class ServerMessages_zh_TW extends ListResourceBundle
{
	/**
	 * Base bundle name without a locale suffix, the form getBundle expects; the locale given at
	 * lookup decides which suffixed class is loaded.
	 */
	public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";
	
	//
	// Keys for the Client section
	//
	
	public static final int	CLIENT_MESSAGES						= 0;
	
	
	//
	// Keys for the Server section
	//
	
	public static final String SERVER_ERROR_MESSAGE				= "0";

	/**
	 * Keys are compared as strings, so "10" and "010" would be different keys; a constant's text
	 * must equal the key used in the table exactly.
	 */
	public static final String SERVER_LOW_MEMORY				= "10";
	public static final String SERVER_TIMEOUT					= "11";
	public static final String SERVICE_UNAVAILABLE				= "12";
	public static final String ENGINE_INITIALIZATION_ERROR		= "20";

	// HTTP:
	public static final String HTTP_REQUEST_ERROR_TITLE			= "30";
	public static final String HTTP_REQUEST_ERROR_MESSAGE		= "40";
	public static final String BAD_REQUEST_ERROR				= "50";
	public static final String ERROR_WAS_MESSAGE				= "60";
	/**
	 * The not-found text takes the requested site name as {0}.
	 */
	public static final String SEARCH_SITE_NOT_PROVIDED 		= "65";
	public static final String SEARCH_SITE_NOT_FOUND	 		= "66";

	// Search:
	public static final String SEARCH_ERROR_TITLE				= "70";
	/**
	 * This text takes the request as {0} and the error message as {1}, separated by HTML line
	 * breaks.
	 */
	public static final String SEARCH_ERROR_MESSAGE				= "80";
	public static final String SEARCH_MAX_POTENTIAL_HITS		= "85";
	public static final String SEARCH_SYNTAX_TITLE				= "90";
	public static final String SEARCH_MISSING_SYNTAX			= "100";
	public static final String SEARCH_INVALID_SWITCH			= "110";
	public static final String SEARCH_INVALID_OPERATOR			= "120";

	// Servlet:
	public static final String SERVLET_ERROR_TITLE				= "130";
	/**
	 * Keys need not follow the section numbering: this one is "320" while the print keys run from
	 * "140" to "200", and only string equality matters for lookup.
	 */
	public static final String SERVLET_ERROR_MESSAGE			= "320";

	// Print:
	public static final String PRINT_ERROR_TITLE				= "140";
	public static final String PRINT_CANCELED					= "150";
	public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE		= "170";
	/**
	 * Both size texts take the current size in kilobytes as {0}, the file count as {1} and the
	 * limit as {2}; with java.text.MessageFormat, arguments 512, 3 and 256 render as "512K (3
	 * 個檔案)" with a limit of "256K".
	 */
	public static final String PRINT_EXCEEDS_MAX_SIZE			= "180";
	public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE		= "190";
	public static final String PRINT_EXCEEDS_MIN_SIZE			= "200";
	public static final String PRINT_ERROR_MESSAGE				= "160";

	// Template:
	public static final String TEMP_NOT_FOUND					= "210";
	public static final String TEMP_NOT_FOUND_ERROR				= "220";
	public static final String TEMP_NO_TITLE					= "230";
	/**
	 * The three texts from here are whole HTML pages with \r\n line ends, taking a heading as {0}
	 * and an italic detail line as {1}.
	 */
	public static final String TEMP_INVALID_FILE_FORMAT			= "240";
	public static final String TEMP_INVALID_FILE_CONTENTS		= "250";
	public static final String TEMP_UNABLE_TO_OPEN				= "260";
	/**
	 * The texts from here to TEMP_FILE_ERROR start with two newlines, which separate them from any
	 * text placed before them; only TEMP_FILE_ERROR takes two arguments.
	 */
	public static final String TEMP_PRINT_ERROR					= "270";
	public static final String TEMP_SEARCH_ERROR				= "280";
	public static final String TEMP_ERROR_MSG_ERROR				= "290";
	public static final String TEMP_RESPONSE_ERROR				= "300";
	public static final String TEMP_FILE_ERROR					= "310";


	//-------------------------------------------------------------------
	// CONTENTS
	//-------------------------------------------------------------------

	private static final Object[][] contents = {

		// Server Errors:

		{ SERVER_ERROR_MESSAGE,				"({0}) 處理搜尋申請時發生錯誤。如果持續發生，請洽詢系統管理員。" },
		{ SERVER_LOW_MEMORY,				"資源不足。暫時無法使用搜尋服務。請稍後再試。" },
		{ SERVER_TIMEOUT,					"搜尋逾時。無法完成目前申請。請嘗試簡化搜尋參數。" },
		{ SERVICE_UNAVAILABLE,				"暫時無法取得服務，請稍後再試。" },
		{ SEARCH_SITE_NOT_PROVIDED,			"Virtual Search Server name not provided in query" },
		{ SEARCH_SITE_NOT_FOUND,			"Virtual Search Server not found: {0}" },

		// Search Errors:
		{ SEARCH_ERROR_MESSAGE,				"處理搜尋申請時發生錯誤。<BR><BR>\n申請是：<BR>\n{0}<BR><BR>\n錯誤訊息是：<BR>\n{1}" },
		{ SEARCH_MAX_POTENTIAL_HITS,		"搜尋目標太多。目前的搜尋申請不夠明確，請嘗試增加一些搜尋用語，以縮小搜尋結果的範圍。" },

		{ SEARCH_SYNTAX_TITLE,				"無效的查詢語法" },

		{ SEARCH_MISSING_SYNTAX,			"不符合的括弧、引號或是未正確使用布林代數運算子" },
		{ SEARCH_INVALID_SWITCH,			"''/''" },
		{ SEARCH_INVALID_OPERATOR,			"未正確使用布林代數運算子" },

		{ SEARCH_INVALID_SWITCH,			"Incorrect use of operator switch (/sentence, /document, /within=, /#, etc.) or operator switch not recognized" },

		// Print Errors:
		{ PRINT_CANCELED,					"列印工作已取消" },
		{ PRINT_EXCEEDS_MAX_SIZE_TITLE,		"錯誤：&nbsp;&nbsp;&nbsp;列印工作超過最大大小\n" },
		{ PRINT_EXCEEDS_MAX_SIZE,			"選擇的列印工作超過 Web 管理員允許的列印大小上限：\n<p><table border=0>\n<tr><td>目前的大小：<td>&nbsp;<B>{0}K</B> ({1} 個檔案)\n<tr><td>大小上限：<td>&nbsp;<B>{2}K</B>\n</table><br>\n請選擇較小的檔案集進行列印。\n" },
		{ PRINT_EXCEEDS_MIN_SIZE_TITLE,		"警告：&nbsp;&nbsp;&nbsp;列印工作超過建議大小的限制\n" },
		{ PRINT_EXCEEDS_MIN_SIZE,			"選擇的列印工作超過 Web 管理員設定的警告大小：\n<p><table border=0>\n<tr><td>目前的大小：<td>&nbsp;<B>{0}K</B> ({1} 個檔案)\n<tr><td>警告大小：<td>&nbsp;<B>{2}K</B>\n</table><br>\n若要繼續列印工作，並置換此警告訊息，請選擇「繼續」按鈕。\n若要取消此工作，並返回上一份文件，選擇「取消」按鈕。" },
		{ PRINT_ERROR_MESSAGE,				"處理列印申請時發生錯誤。<BR><BR>\n申請是：<BR>\n{0}<BR><BR>\n錯誤訊息是：<BR>\n{1}" },


		// Template Response Errors:
		{ TEMP_NOT_FOUND,					"({0}) 在此伺服器中找不到搜尋申請所提供的樣板 \"{1}\" " },
		{ TEMP_NOT_FOUND_ERROR,				"由於無法建立 htmlWriter 物件，因此無法完成目前申請。最可能的原因是找不到樣板檔案。" },
		{ TEMP_NO_TITLE,					"< 無可用的標題 >" },
		{ TEMP_INVALID_FILE_FORMAT,			"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>錯誤：</B>&nbsp;&nbsp;檔案格式無效</BIG><BR><I>{1}</I><BR><BR>\r\n無法判定此檔案的格式。它可能不是 HTML 檔案，因此將不會列印。\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },
		{ TEMP_INVALID_FILE_CONTENTS,		"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>錯誤：</B>&nbsp;&nbsp;檔案內容無效</BIG><BR><I>{1}</I><BR><BR>\r\n此檔案包含一些資料，無法使用檔案中識別的字元集編碼或預設字元集編碼讀取。\n\r<P>將不會列印此檔案。\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },
		{ TEMP_UNABLE_TO_OPEN,				"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>錯誤：</B>&nbsp;&nbsp;無法開啟 URL</BIG><BR><I>{1}</I><BR><BR>\r\n可能的原因：無法使用伺服器或檔案、無法讀取檔案或連線已逾時。\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },
		{ TEMP_PRINT_ERROR,					"\n\n處理列印工作時發生錯誤：{0}" },
		{ TEMP_SEARCH_ERROR,				"\n\n發生錯誤：{0}" },
		{ TEMP_ERROR_MSG_ERROR,				"\n\n文句分析錯誤樣版時發生錯誤：{0}" },
		{ TEMP_RESPONSE_ERROR,				"\n\n文句分析回應訊息樣板時發生錯誤：{0}" },
		{ TEMP_FILE_ERROR,					"\n\n文句分析回應申請樣板 ({0}) 時發生錯誤：{1}" },

		// Error titles:
		{ SEARCH_ERROR_TITLE,				"搜尋錯誤" },
		{ PRINT_ERROR_TITLE,				"列印錯誤" },

		// More HTTP Errors:
		{ BAD_REQUEST_ERROR,				"申請為：" },
		{ ERROR_WAS_MESSAGE,				"錯誤訊息為：" }

	};

	
	/**
	 * Returns the contents.
	 *
	 * @return		The contents.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static table itself, not a copy; ListResourceBundle builds its key
		// lookup from these rows.
		return contents;
	}
}
