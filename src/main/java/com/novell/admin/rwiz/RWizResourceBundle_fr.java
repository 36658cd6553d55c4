/*
 * Supplies the French texts and sizes for a filtered-replica setup wizard and its snap-in as a
 * Java ListResourceBundle. The _fr suffix on the class name is what lets ResourceBundle pick it
 * for a French locale. Lookups go through getContents, which hands over one fixed table of key and
 * value pairs; most values are strings and a few are Dimension objects.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * Provides the French locale for the snapin collection
 */
public class RWizResourceBundle_fr extends ListResourceBundle
{
	 /**
	  * Holds a dotted base-bundle name, but ResourceBundle finds this class by its own class name
	  * and locale suffix, not through this field.
	  */
	 private static final String fileName = "snapins.rwiz.RWizResourceBundle";

    /**
     * ListResourceBundle calls this to fill its key map on first lookup, so the table must be
     * ready before any getString or getObject call.
     */
    public Object[][] getContents()
    {
	return contents;
    }

    private static final Object[][] contents =
    {
		// The localizable strings for the ConsoleFramework follows:
		{"COMMON_CANCEL", "Annuler"},
    	{"COMMON_CLOSE", "Fermer"},
		{"COMMON_HELP", "&Aide"},
    	{"COMMON_INFO_SERVER_LABEL", "Serveur : {0}"},
		{"COMMON_NEXT", "Suivant"},
    	{"COMMON_OK", "OK"},
		// width/height of the main panel of a wizard pane, subtracting the wizard frame
		{"COMMON_RIGHT_PANEL_SIZE", new Dimension(350, 20)},
		{"COMMON_SERVER_PROTOTYPE","Ceci est un nom de serveur prototype"}, // used to get the size of a field that might get too large

		// Wizard frame
    	{"WIZARD_CONFIRM_CLOSE_QUESTION", "Souhaitez-vous vraiment quitter l'assistant et risquer de perdre vos modifications ?"},
		{"WIZARD_SIZE", new Dimension(550, 475)},
		{"WIZARD_TITLE", "Assistant de configuration de r\u00e9plique filtr\u00e9e"},

    	{"FILTER_DEFINE", "&D\u00e9finir l'ensemble de filtres..."},
    	{"FILTER_TEXT", "Pour d\u00e9finir les classes et les attributs NDS d''un ensemble de filtres sur le ''{0}'' nomm\u00e9 ''{1}'', cliquez sur le bouton ''{2}''. Sinon, cliquez sur le bouton ''{3}''."},
		{"PARTITION_SCOPE_DEFINE", "&D\u00e9finir l'\u00e9tendue de la partition..."},
		{"PARTITION_SCOPE_TEXT", "Pour d\u00e9finir la structure de la partition du ''{0}'' nomm\u00e9 ''{1}'', cliquez sur le bouton ''{2}''. Sinon, cliquez sur le bouton ''{3}''."},
    	{"SERVER_BAD_VERSION", "L''objet ''{0}'' s\u00e9lectionn\u00e9 n''est pas compatible avec les op\u00e9rations de r\u00e9plique filtr\u00e9e. Le serveur choisi doit avoir un ''{1}'' d''au moins ''{2}''."},
    	{"SERVER_ERROR_CAPTION", "Erreur de s\u00e9lection ''{0}''"},
    	{"SERVER_LABEL", "&S\u00e9lectionnez le serveur sur lequel vous souhaitez configurer une r\u00e9plique filtr\u00e9e :"},
    	{"SNAPIN_DESCRIPTION", "Snap-in Assistant de configuration de r\u00e9plique filtr\u00e9e"},
    	{"SNAPIN_DIRXML", "DirXML"},
    	{"SNAPIN_ERROR_CAPTION", "Assistant de configuration de r\u00e9plique filtr\u00e9e"},
    	{"SNAPIN_MENU", "A&ssistants"},
    	{"SNAPIN_MENU_ITEM", "&Configuration de r\u00e9plique filtr\u00e9e..."},
    	{"SNAPIN_MULTIPLE_ITEMS", "Impossible d'ex\u00e9cuter l'assistant de configuration de la r\u00e9plique filtr\u00e9e lorsque plusieurs objets sont s\u00e9lectionn\u00e9s."},
    	{"SNAPIN_NO_DIRXML", "Le ''{0}'' ne peut pas \u00eatre utilis\u00e9 sans le snap-in ''{1}''."},

    	{"SUMMARY_FINISH", "Pour achever l''op\u00e9ration de configuration des r\u00e9pliques filtr\u00e9es sur le ''{0}'' nomm\u00e9 ''{1}'', cliquez sur le bouton ''Terminer''."},

		// ConsoleFramework CollectionInfo strings
		{  "Snapin-Collection-Name"
		, "Snap-in Assistant de configuration de r\u00e9plique filtr\u00e9e" },
		{  "Snapin-Collection-Description"
		, "Snap-in de gestion de la configuration des r\u00e9pliques filtr\u00e9es." },
		{  "Snapin-Collection-Copyright"
		, "Copyright (c) 1999, 2000 Sample Software Corp. Tous droits r\u00e9serv\u00e9s." },
		{  "Snapin-Collection-Vendor-Name"
		, "Sample Software Corp." },
		{  "Snapin-Collection-Vendor-Address"
		, "100 Example Street, Springfield" },
		{  "Snapin-Collection-Vendor-Support-URL"
		, "www.vendor.example/products/NDS" },
		{  "Snapin-Collection-Vendor-Support-Phone"
		, "555-0100" },

	};
}
