/*
 * Portuguese client messages, which ResourceBundle finds for Portuguese locales through the _pt
 * suffix; keys absent here resolve from the base bundle.
 */
package com.novell.search.Client.I18N;

import java.util.ListResourceBundle;

public class ClientMessages_pt extends ListResourceBundle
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
				{      PLEASE_WAIT,      "Aguarde..." },	
				{      NOTHING_TO_SHOW,   "Não há itens para mostrar." },
				{      INVALID_URL,      "Impossível completar o pedido. URL inválido de servidor. {0}" },	
				{      STREAM_ERROR,   "Dados inválidos recebidos do servidor. {0}" },
				{      SEARCH_TITLE,	"Erro de Pesquisa"},
				};

	 public Object[][] getContents() { return contents; }
}
