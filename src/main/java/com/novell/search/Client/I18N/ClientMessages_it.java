/*
 * Italian client messages, which ResourceBundle loads for Italian locales by the _it suffix,
 * falling back to the base bundle for unlisted keys.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_it extends ListResourceBundle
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
				{      PLEASE_WAIT,      "Attendere..." },	
				{      NOTHING_TO_SHOW,   "Nessun elemento da visualizzare." },
				{      INVALID_URL,     "Impossibile completare la richiesta. URL del server non valido. {0}" },	
				{      STREAM_ERROR,   "Dati non validi ricevuti dal server. {0}" },
				{      SEARCH_TITLE,	"Errore di ricerca"},
				};

	 /**
	  * Returns the static table itself rather than a copy, and ListResourceBundle reads it to
	  * build the key lookup.
	  */
	 public Object[][] getContents() { return contents; }
}
