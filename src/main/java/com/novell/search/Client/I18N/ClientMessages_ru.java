/*
 * Russian client messages, loaded for Russian locales by the _ru suffix and backed by the base
 * bundle for missing keys.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_ru extends ListResourceBundle
{
	public static final String FILE_NAME = "com.novell.search.Client.I18N.ClientMessages";


	 /**
	  * These key constants are repeated in every locale class, so all copies must keep equal
	  * values because callers may reference any of them.
	  */
	 public static final String PLEASE_WAIT = "0";

	 public static final String NOTHING_TO_SHOW = "1";

	 public static final String INVALID_URL = "2";

	 public static final String STREAM_ERROR = "3";

	 public static final String SEARCH_TITLE = "4";

    
	/**
	 * The resource bundle
	 */
	private static final Object[][] contents = {
				{      PLEASE_WAIT,      "Подождите..." },	
				{      NOTHING_TO_SHOW,   "Нет элементов для отображения." },
				{      INVALID_URL,     "Невозможно выполнить запрос. Неверный URL сервера. {0}" },	
				{      STREAM_ERROR,   "От сервера получены неверные данные. {0}" },
				{      SEARCH_TITLE,	"Ошибка поиска"},
				};

	 public Object[][] getContents() { return contents; }
}
