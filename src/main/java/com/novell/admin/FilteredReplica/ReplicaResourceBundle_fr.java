/*
 * Supplies the French text for the filtered-replica snap-ins as key/value pairs that Java's
 * resource-bundle machinery looks up by key. The `_fr` suffix on the class name lets
 * `ResourceBundle.getBundle` pick this bundle for French locales. `ListResourceBundle` calls
 * `getContents` to get the static `contents` table and answers every later lookup from that. The
 * table covers menu and dialog labels, error and progress messages, confirmation prompts and
 * snap-in collection details. Values containing `{0}` are patterns that expect one argument at
 * format time.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * Lookups through the inherited `getString` or `getObject` fall back to the parent bundle when a
 * key is missing here. If no bundle in the chain has the key, they throw
 * `MissingResourceException`. Keys must therefore match those of the base bundle exactly, and only
 * the second element of each pair may be translated.
 */
public class ReplicaResourceBundle_fr extends ListResourceBundle
{
	/**
	 * Returns the array of resources contained in this ResourceBundle.
	 */
	public Object [][] getContents()
  {
    // Returns the static array itself rather than a copy, so every caller shares one table.
    // `ListResourceBundle` reads it lazily, on the first key lookup, and keeps its own
    // key-to-value map after that. Where a key appears more than once, as `ALLATTRIBUTES` and the
    // two `FILTER_*SOURCE*` keys do, the entry loaded last is kept. Here those entries carry the
    // same text each time. In `MessageFormat` patterns such as `FILTER_NO_SOURCE_FILTER`, each
    // doubled apostrophe is printed as one quote around the inserted `{0}` value.
    return contents;
  }
  /* FR
   * The following string resources can all be localized.  Ensure that
   * the format specifications (i.e. "{0}") are preserved, and ensure that
   * the "key" name (the 1st element of each 2-tuple) is not changed.
   */
  private static final Object[][] contents =
  {
		{"FILTER_SNAPIN_MENU_NAME", "Filtre"},
		{"PARTITION_SCOPE", "\u00C9tendue de partition"},
		{"PART_SCOPE_SNAP", "Snap-in \u00C9tendue de partition"},		  
		{"PART_SCOPE_DESC", "Il s'agit de l'\u00E9tendue de partition"},	  
		{"FILTER_SNAP", "Snap-in de r\u00E9plique filtr\u00E9e"},
		{"FILTER_DESC", "Voici la r\u00E9plique filtr\u00E9e"},
		{"CANT_READ_FILTERS", "Impossible de lire les filtres de r\u00E9plication."},
		{"CANT_READ_PARTITION_INFORMATION", "Impossible de lire les informations de la partition."},
		{"CANT_READ_REPLICA_STATE", "Impossible de lire l'\u00E9tat courant de la r\u00E9plique."},
		{"CANT_SAVE_CHANGES", "Impossible d'enregistrer les modifications apport\u00E9es \u00E0 la r\u00E9plique."},
		{"DELETING_REPLICA", "Suppression de la r\u00E9plique {0}..."},
		{"CANCEL", "Annuler"},
		{"CHANGING_REPLCA_TYPE", "Changement du type de la r\u00E9plique {0}..."},
		{"CLOSE", "&Fermer"},
		{"CREATE_REPLICA_CLOSE_HINT", "La fermeture de cette bo\u00EEte de dialogue n'a aucune incidence sur la requ\u00EAte de cr\u00E9ation de la r\u00E9plique. "},
		{"CREATING_REPLICA_TITLE", "Cr\u00E9ation d'une r\u00E9plique"},
		{"CREATING_REPLICA", "Cr\u00E9ation de la r\u00E9plique {0}..."},
		{"HELP", "&Aide"},
		{"OK", "&OK"},
		
		
		{"REPLICA_ERROR_CAPTION", "R\u00E9plique filtr\u00E9e - Erreur"},
		{"REPLICA_CHANGE", "&Changer de type de r\u00E9plique"},
		{"REPLICA_CHANGE_TYPE_HINT", "S\u00E9lectionnez le type de la nouvelle r\u00E9plique."},
		{"REPLICA_CURRENT_STATE", "\u00C9tat actuel de la r\u00E9plique : {0}"},
		{"REPLICA_MANAGER_HINT", "  S\u00E9lectionnez les partitions qui auront une r\u00E9plique sur ce serveur."},
		{"REPLICAS_ON_SERVER", "  R\u00E9pliques sur ce serveur :"},
		{"REPLICA_REMOVE", "Retirer une r\u00E9plique"},
		{"REPLICA_TAB", "R\u00E9pliques"},
		{"REPLICA_TYPE_HINT", "S\u00E9lectionnez le type de r\u00E9plique \u00E0 cr\u00E9\u00E9r."},
		{"REPLICA_TYPE_GB_TITLE", "Types de r\u00E9plique"},
		{"REPLICA_TYPE_VIRTUAL_READ_ONLY", "&Lecture seule filtr\u00E9e" },
		{"REPLICA_TYPE_VIRTUAL_RW", "&Lecture-\u00E9criture filtr\u00E9e" },
		{"REPLICA_TYPE_READ_ONLY", "&Lecture seule"},
		{"REPLICA_TYPE_RW", "&Lecture/\u00E9criture"},
		{"REPLICA_TYPE_MASTER", "&Ma\u00EEtresse"},
		{"REPREM_DESCENDANTS_RUSURE", "Les r\u00E9pliques des partitions situ\u00E9es dans {0}\nseront supprim\u00E9es de ce serveur lorsque vous quitterez cette bo\u00EE" + 
                "te de dialogue.\n\nSupprimer les r\u00E9pliques ?"},
		{"REPREM_SELF_PLUS_DESCENDANTS_RUSURE", "Les r\u00E9pliques de la partition {0}\net des sous-partitions correspondantes seront supprim\u00E9es de ce serveur lorsque vous " + 
			"quitterez cette bo\u00EEte de dialogue.\n\nSupprimer les r\u00E9pliques ?"},
		{"REPREM_RUSURE", "La r\u00E9plique de la partition {0}\nsera supprim\u00E9e de ce serveur lorsque vous quitterez cette bo\u00EEte" + 
			" de dialogue.\n\nSupprimer la r\u00E9plique ?"},
		{"SELECT_REPLICA_TYPE", "S\u00E9lectionner un type de r\u00E9plique"},
		{"ALLCLASSES", "< Pour toutes les classes du filtre >" },
		{"ENABLE_LOCAL_LOGIN", "&Activer le login local"},
		{"COPY_FILTER", "Copier un &filtre depuis..."},
		
		{"EDIT", "&Modifier le filtre"},
		{"REMOVE_CLASS", "&Retirer la classe"},
		{"NONE", "Aucun"},
		{"CLASSES", "Classes"},
		{"ATTRIBUTES", "Attributs"},
		{"SERVER_FILTER_HINT", "Les donn\u00E9es des classes et attributs suivants sont r\u00E9pliqu\u00E9es sur les r\u00E9pliques filt" + 
             "r\u00E9es de ce serveur.\nAjoutez \u00E0 la liste toutes les classes et tous les attributs " + 
             "\u00E0 stocker dans les r\u00E9pliques filtr\u00E9es de ce serveur.\n"},	

		{"ALLATTRIBUTES", "< Tous les attributs >"},

		{"FILTER_COPY_IN_PROGRESS", "Copie du filtre..."},
		{"FILTER_COPY_SRC_IS_DEST", "Les objets source et cible sont identiques. Requ\u00EAte ignor\u00E9e."},
		{"FILTER_CANT_ACCESS_SOURCE_FILTER", "Impossible d''acc\u00E9der au filtre de ''{0}''."},
		{"FILTER_NO_SOURCE_FILTER", "Aucun filtre \u00E0 copier sur ''{0}''."},
		{"FILTER_CANT_ACCESS_SOURCE_FILTER", "Impossible d''acc\u00E9der au filtre de ''{0}''."},
		{"FILTER_NO_SOURCE_FILTER", "Aucun filtre \u00E0 copier sur ''{0}''."},
		{"INFORMATION", "Informations"},
		{"ALLATTRIBUTES", "< Tous les attributs >"},

		{"CANT_GET_CLASS_ATTRS", "Impossible de lire les attributs de classe pour ''{0}''." },
		{"CANT_SELECT_ALL", "Tous les attributs n'ont pas pu \u00EAtre s\u00E9lectionn\u00E9s." },
		{"SELECTFILTER", "S\u00E9lectionner un filtre" },
		{"FILTER_CLASSES_HINT", "Cochez les cases correspondant aux classes \u00E0 ajouter au filtre."},
		{"FILTER_ATTR_HINT", "Cochez les attributs de la classe ''{0}'' que vous souhaitez ajouter au filtre."},
		{"CANT_UNCHECK_MANDATORY", "Cet attribut est obligatoire et ne peut pas \u00EAtre d\u00E9s\u00E9lectionn\u00E9."},
		{"READING_CLASS_INFO", "Lecture des informations relatives aux classes et aux attributs..."},
		
		{"SP", " "},
		{"SHOW_ALL_ATTRIBS", "&Afficher tous les attributs de toutes les classes."},
		
		// general resources describing the snap-in collection as a whole
		{"Snapin-Collection-Name", "Snap-ins de r\u00E9plique filtr\u00E9e"},
		{"Snapin-Collection-Description", "Snap-ins de gestion de r\u00E9pliques filtr\u00E9es."},
		{"Snapin-Collection-Copyright", "Copyright (c) 1999-2001 Exemplar Systems, Inc. Tous droits r\u00E9serv\u00E9s."},
		{"Snapin-Collection-Vendor-Name", "Exemplar Systems, Inc."},
		{"Snapin-Collection-Vendor-Address", "100 Sample Road, Springfield, ST  00000"},
		{"Snapin-Collection-Vendor-Support-URL", "support.vendor.example"},
		{"Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100"},
		
  };
}
