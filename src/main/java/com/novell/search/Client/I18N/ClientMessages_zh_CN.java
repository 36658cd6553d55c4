/*
 * Simplified Chinese client messages for the zh_CN locale; its parent chain ends at the base
 * bundle, so a missing key falls through to the default text.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_zh_CN extends ListResourceBundle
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
				{      PLEASE_WAIT,      "请稍候..." },	
				{      NOTHING_TO_SHOW,   "没有项目可显示。" },
				{      INVALID_URL,      "无法完成请求。服务器 URL 无效。{0}" },	
				{      STREAM_ERROR,   "从服务器接收的数据无效。{0}" },
				{      SEARCH_TITLE,	"搜索错误"},
				};

	 /**
	  * Returns the shared static table that ListResourceBundle indexes by key.
	  */
	 public Object[][] getContents() { return contents; }
}
