/*
 * Traditional Chinese client messages for the zh_TW locale, kept apart from zh_CN because
 * ResourceBundle matches the country part of the locale.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_zh_TW extends ListResourceBundle
{
	public static final String FILE_NAME = "com.novell.search.Client.I18N.ClientMessages";


	 public static final String PLEASE_WAIT = "0";

	 public static final String NOTHING_TO_SHOW = "1";

	 public static final String INVALID_URL = "2";

	 public static final String STREAM_ERROR = "3";

	 public static final String SEARCH_TITLE = "4";

    
	/**
	 * The resource bundle
	 */
	private static final Object[][] contents = {
				{      PLEASE_WAIT,      "請稍待..." },	
				{      NOTHING_TO_SHOW,   "沒有項目顯示。" },
				{      INVALID_URL,      "無法完成申請。無效的伺服器 URL。{0}" },	
				{      STREAM_ERROR,   "從伺服器上收到無效的資料。{0}" },
				{      SEARCH_TITLE,	"搜尋錯誤"},
				};

	 public Object[][] getContents() { return contents; }
}
