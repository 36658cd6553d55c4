/*
 * Default-language client messages, served through ListResourceBundle lookups by the short numeric
 * string keys below; the locale variants share these keys and fall back here for any key they
 * lack.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages extends ListResourceBundle
{
	public static final String FILE_NAME = "com.novell.search.Client.I18N.ClientMessages";


	 /**
	  * Keys are compile-time constants, so callers inline them, and changing one means recompiling
	  * those callers.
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
				{      PLEASE_WAIT,      "Please Wait..." },	
				{      NOTHING_TO_SHOW,   "No items to show." },
				{      INVALID_URL,      "Can not complete the request. Invalid server URL. {0}" },	
				{      STREAM_ERROR,   "Invalid data received from server. {0}" },
				{      SEARCH_TITLE,	"Search Error"},
				};

	 public Object[][] getContents() { return contents; }
}
