/*
 * French client messages, which ResourceBundle chooses for French locales through the _fr suffix
 * on the shared base name.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_fr extends ListResourceBundle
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
				{      PLEASE_WAIT,      "Veuillez patienter..." },	
				{      NOTHING_TO_SHOW,   "Aucun \351l\351ment \340 afficher." },
				{      INVALID_URL,     "Impossible d''effectuer la requ\352te. URL de serveur non valide. {0}" },	
				{      STREAM_ERROR,   "Les donn\351es re\347ues du serveur ne sont pas valides. {0}" },
				{      SEARCH_TITLE,	"Erreur de recherche"},
				};

	 public Object[][] getContents() { return contents; }
}
