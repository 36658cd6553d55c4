/*
 * Supplies the Portuguese texts and sizes for a filtered replica setup wizard and its snap-in, as
 * one fixed table of key and value pairs read through the standard resource bundle lookup. The
 * table is static and built once, and getContents hands it to ListResourceBundle, which indexes it
 * on the first lookup.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * The _pt suffix lets ResourceBundle.getBundle choose this class for Portuguese locales, and a key
 * absent here is looked up in the parent bundle that getBundle links in. Entries holding a
 * Dimension, such as WIZARD_SIZE at 550 by 475, must be read with getObject, because getString
 * casts to String and would throw ClassCastException.
 */
public class RWizResourceBundle_pt extends ListResourceBundle
{
	static private final String fileName = "snapins.rwiz.RWizResourceBundle";

	// return resource bundle contents
	public Object [][] getContents()
	{
		// Returns the static array itself rather than a copy, so callers must not change it.
		// ListResourceBundle copies it into a map on the first lookup, where a null key or value
		// throws NullPointerException and a repeated key keeps the later value. Texts with {0} to
		// {3} and doubled apostrophes are MessageFormat-style patterns: formatted that way, each
		// '' prints one apostrophe, so FILTER_TEXT shows each of its four arguments in single
		// quotes.
		return  contents;
	}

	// resource bundle contents
	static private final Object [][] contents =
	{
		// Useful Components
  	  { "COMMON_BROWSE",				"&Pesquisar"								},
		{ "COMMON_CANCEL",				"Cancelar"								},
		{ "COMMON_CLOSE",				"Fechar"								},
		{ "COMMON_HELP",				"&Ajuda"								},
		{ "COMMON_INFO_SERVER_LABEL",	"Servidor"								},
		{ "COMMON_NEXT",					"Pr\u00f3ximo"								},
		{ "COMMON_OK",					"OK"									},
		{ "COMMON_RIGHT_PANEL_SIZE",		new Dimension(350,20)				},
		{ "COMMON_SERVER_PROTOTYPE",	"Este \u00e9 um prot\u00f3tipo do nome do servidor"	},

		// Filtered Replica Setup Wizard
		{ "WIZARD_CONFIRM_CLOSE_QUESTION", "Quer realmente fechar o assistente e provavelmente perder todas as altera\u00e7\u00f5es?" },
		{ "WIZARD_SIZE",				new Dimension(550,475)				},
		{ "WIZARD_TITLE",				"Assistente de Configura\u00e7\u00e3o da R\u00e9plica Filtrado" },

		// FILTER
		{ "FILTER_DEFINE",			"Definir o conjunto de filtros..."						},
		{ "FILTER_TEXT",				"Para definir as classes do NDS e os atributos para um conjunto de filtros no ''{0}'' denominado ''{1}'', pressione o bot\u00e3o de comando ''{2}''.  Caso contr\u00e1rio, pressione o bot\u00e3o de comando ''{3}''." },

		// PARTITION SCOPE
		{ "PARTITION_SCOPE_DEFINE",			"Definir o escopo da parti\u00e7\u00e3o..."						},
		{ "PARTITION_SCOPE_TEXT",			"Para definir a estrutura da parti\u00e7\u00e3o no ''{0}'' denominado ''{1}'', pressione o bot\u00e3o de comando ''{2}''.  Caso contr\u00e1rio, pressione o bot\u00e3o de comando ''{3}''." },

		// SERVER
		{ "SERVER_BAD_VERSION",		"O objeto ''{0}'' selecionado \u00e9 incompat\u00edvel com as opera\u00e7\u00f5es de r\u00e9plica filtradas.  O servidor selecionado deve ter um ''{1}'' de pelo menos ''{2}''." },
		{ "SERVER_ERROR_CAPTION",	"Erro de Sele\u00e7\u00e3o:"},
		{ "SERVER_LABEL",				"&Selecione o servidor no qual quer configurar uma r\u00e9plica filtrada:"	},

		// SNAPIN
		{ "SNAPIN_DESCRIPTION",		"Snap-in do Assistente de Configura\u00e7\u00e3o da R\u00e9plica Filtrada" },
		{ "SNAPIN_FILTERED_REPLICA",	"R\u00e9plica Filtrada" },
		{ "SNAPIN_ERROR_CAPTION",	"Assistente de Configura\u00e7\u00e3o da R\u00e9plica Filtrado" },
		{ "SNAPIN_MENU",				"&Assistentes" },
		{ "SNAPIN_MENU_ITEM",		"&Configura\u00e7\u00e3o da R\u00e9plica Filtrada..." },
		{ "SNAPIN_MULTIPLE_ITEMS",		"O Assistente de Configura\u00e7\u00e3o de R\u00e9plica Filtrada n\u00e3o pode ser executado quando houver mais de um objeto selecionado." },
		{ "SNAPIN_NO_FILTERED_REPLICA", "O ''{0}'' n\u00e3o pode ser usado sem o snap-in ''{1}''." },

		// SUMMARY
		{ "SUMMARY_FINISH",			"Para concluir a opera\u00e7\u00e3o de configura\u00e7\u00e3o das r\u00e9plicas filtradas no ''{0}'' denominado ''{1}'', pressione o bot\u00e3o de comando ''Terminar''." },

		// Snap-in collection properties
		{ "Snapin-Collection-Name",					"Snap-in do Assistente de Configura\u00e7\u00e3o da R\u00e9plica Filtrada"	},
		{ "Snapin-Collection-Description",				"Snap-in para gerenciar a configura\u00e7\u00e3o das r\u00e9plicas filtradas."	},
		{ "Snapin-Collection-Copyright",				"CoPyRiGhT=(c) 1999 Example Vendor Ltd. Todos os direitos reservados."},
		{ "Snapin-Collection-Vendor-Name",				"Example Vendor Ltd."							},
		{ "Snapin-Collection-Vendor-Address",			"100 Example Street, Sample City, ST  00000"	},
		{ "Snapin-Collection-Vendor-Support-URL",		"www.vendor.example/products/NDS"			},
		{ "Snapin-Collection-Vendor-Support-Phone",		"1-800-555-0100"						}
	};
}
