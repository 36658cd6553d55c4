/*
 * German client messages, which ResourceBundle picks for German locales because this class name
 * adds the _de suffix to the shared base name.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_de extends ListResourceBundle
{
	/**
	 * Holds the default bundle's base name, not this class's own name.
	 */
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
				{      PLEASE_WAIT,      "Bitte warten..." },	
				{      NOTHING_TO_SHOW,   "Keine anzuzeigenden Objekte." },
				{      INVALID_URL,      "Abschlie\u00dfen der Anforderung nicht m\366glich. Ung\374ltige Server-URL. {0}" },	
				{      STREAM_ERROR,   "Ung\374ltige Daten vom Server erhalten. {0}" },
				{      SEARCH_TITLE,	"Suchfehler"},
				};

	 public Object[][] getContents() { return contents; }
}
