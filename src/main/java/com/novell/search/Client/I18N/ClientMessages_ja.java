/*
 * Japanese client messages, selected for Japanese locales by the _ja suffix; the text sits in the
 * source as raw characters, so the file must be compiled with a matching encoding.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_ja extends ListResourceBundle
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
				{      PLEASE_WAIT,      "お待ちください..." },	
				{      NOTHING_TO_SHOW,   "表示する項目がありません。" },
				{      INVALID_URL,     "リクエストを完了できません。サーバのURLが無効です。{0}" },	
				{      STREAM_ERROR,   "サーバから無効なデータを受信しました。{0}" },
				{      SEARCH_TITLE,	"サーチエラー"},
				};

	 public Object[][] getContents() { return contents; }
}
