/*
 * Spanish client messages, which ResourceBundle selects for Spanish locales by the _es suffix,
 * asking the base bundle for any missing key.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_es extends ListResourceBundle
{
	public static final String FILE_NAME = "com.novell.search.Client.I18N.ClientMessages";


	 /**
	  * Keys must stay identical to the base bundle's, or lookups here miss and fall back to the
	  * default text.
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
				{      PLEASE_WAIT,      "Un momento, por favor..." },	
				{      NOTHING_TO_SHOW,   "No hay elementos para mostrar." },
				{      INVALID_URL,     "No es posible completar la petici\363n. El URL del servidor no es v\341lido. {0}" },	
				{      STREAM_ERROR,   "Se recibieron datos no v\341lidos del servidor. {0}" },
				{      SEARCH_TITLE,	"Error de b\372squeda"},
				};

	 /**
	  * Hands ListResourceBundle the static table it builds its key lookup from.
	  */
	 public Object[][] getContents() { return contents; }
}
