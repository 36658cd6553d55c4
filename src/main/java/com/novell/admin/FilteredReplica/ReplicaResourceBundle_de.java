/*
 * Supplies the German display text for the filtered-replica snap-in as a ListResourceBundle, where
 * each row of the static table pairs a lookup key with its string. ResourceBundle matches this
 * class to German-locale requests by the _de suffix on the base bundle name. On the first lookup,
 * the base class calls getContents once and builds a key-to-value map from the rows. It then
 * serves getString and getObject from that map, and sends keys that are not found here to the
 * parent bundle in the standard fallback chain.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * A key that no bundle in the chain holds makes ResourceBundle throw MissingResourceException. So
 * every key the snap-in looks up must appear in this table or in a fallback bundle. Entries are
 * plain strings, so getString works for every key here. The labels keep their ampersands and the
 * messages keep their embedded \n line breaks exactly as written, because the bundle returns the
 * text unchanged.
 */
public class ReplicaResourceBundle_de extends ListResourceBundle
{
   // LOCALIZE THIS
   public Object[][] getContents()
   {
      // Returns the static array itself rather than a copy. ListResourceBundle turns it into a map
      // row by row, so a key listed twice, such as ALLATTRIBUTES or FILTER_NO_SOURCE_FILTER, keeps
      // the value from its later row. Here both rows of each such pair carry identical text, so a
      // lookup returns the same string either way. Values containing {0} are
      // java.text.MessageFormat patterns when formatted that way. For example, formatting
      // CREATING_REPLICA with the argument R1 puts R1 where {0} stands. In FILTER_ATTR_HINT or
      // REPREM_RUSURE, each doubled apostrophe prints as one, so the inserted class or partition
      // name appears in single quotes. REPLICA_CHANGE has a bare 0 with no braces, so formatting
      // leaves its text unchanged.
      return contents;
   }
   
   // LOCALIZE THIS
   static private final Object[][] contents =  
   {
     {"FILTER_SNAPIN_MENU_NAME",   "Filter"}
    ,{"PARTITION_SCOPE",           "Partitionsbereich"}
    ,{"PART_SCOPE_SNAP",           "Partitionsbereich-Snapin"}
    ,{"PART_SCOPE_DESC",           "Dies ist der Partitionsbereich."}
    ,{"FILTER_SNAP",               " Snapin für gefilterte Reproduktionen"}
    ,{"FILTER_DESC",               "Dies sind die gefilterten Reproduktionen"}
    ,{"CANT_READ_FILTERS",                  "Lesen der Reproduktionsfilter nicht möglich." }
    ,{"CANT_READ_PARTITION_INFORMATION",    "Lesen der Partitionsinformationen nicht möglich." }
    ,{"CANT_READ_REPLICA_STATE",            "Lesen des aktuellen Status der Reproduktion nicht möglich." }
    ,{"CANT_SAVE_CHANGES",                  "Speichern der Änderungen an den gefilterten Reproduktionen nicht möglich." }
    ,{"DELETING_REPLICA",                   "Reproduktion {0} wird gelöscht ..." }
    ,{"CANCEL",                             "Abbrechen" }
    ,{"CHANGING_REPLCA_TYPE",               "Reproduktionstyp von Reproduktion {0} wird geändert ..." }
    ,{"CLOSE",                              "&Schließen" }
    ,{"CREATE_REPLICA_CLOSE_HINT",          "Das Schließen dieses Dialogfelds wirkt sich nicht auf die Anforderung zur Erstellung dieser Reproduktion aus." }
    ,{"CREATING_REPLICA_TITLE",             "Partition wird erstellt" }
    ,{"CREATING_REPLICA",                   "Reproduktion {0} wird erstellt ..." }
    ,{"HELP",                               "&Hilfe" }
    ,{"OK",                                 "OK" }
    ,{"REPLICA_ERROR_CAPTION",              "Gefilterte Reproduktionen - Fehler" }
    ,{"REPLICA_CHANGE",                     "Reproduktionstyp 0 ändern" }
    ,{"REPLICA_CHANGE_TYPE_HINT",           "Neuen Reproduktionstyp auswählen." }
    ,{"REPLICA_CURRENT_STATE",              "Aktueller Status der Reproduktion: {0}" }
    ,{"REPLICA_MANAGER_HINT",               "  Partitionen auswählen, die eine Reproduktion auf diesem Server haben sollen." }
    ,{"REPLICAS_ON_SERVER",                 "  Reproduktionen auf diesem Server:" }
    ,{"REPLICA_REMOVE",                     "Reproduktion entfernen" }
    ,{"REPLICA_TAB",                        "Reproduktionen" }
    ,{"REPLICA_TYPE_HINT",                  "Typ der zu erstellenden Reproduktion auswählen." }
    ,{"REPLICA_TYPE_GB_TITLE",              "Reproduktionstypen" }
    ,{"REPLICA_TYPE_VIRTUAL_READ_ONLY",     "Nur lesen (gefiltert)" }
    ,{"REPLICA_TYPE_VIRTUAL_RW",            "Lesen/Schreiben (&gefiltert)" }
    ,{"REPLICA_TYPE_READ_ONLY",             "Nur Lesen" }
    ,{"REPLICA_TYPE_RW",                    "Lesen/Schreiben" }
    ,{"REPLICA_TYPE_MASTER",                "Master" }
    ,{"REPREM_DESCENDANTS_RUSURE",          "Alle Reproduktionen für die Partitionen unter ''{0}''\nwerden von diesem Server gelöscht, wenn Sie dieses Dialogfeld schließen?\n\nDie Reproduktionen löschen? " }
    ,{"REPREM_SELF_PLUS_DESCENDANTS_RUSURE","Die Reproduktionen für die Partition ''{0}'',\nund alle untergeordneten Partitionen werden von diesem Server gelöscht, wenn Sie dieses Dialogfeld schließen.\n\nDie Reproduktionen löschen?" }
    ,{"REPREM_RUSURE",                      "Die Reproduktion für die Partition ''{0}'',\nwird von diesem Server gelöscht, wenn Sie dieses Dialogfeld schließen.\n\nDiese Reproduktion löschen?" }
    ,{"SELECT_REPLICA_TYPE",                "Reproduktionstyp auswählen" }
    ,{"ALLCLASSES",                         "< Für alle Klassen im Filter >"}
    ,{"ENABLE_LOCAL_LOGIN",                 "&Lokale Anmeldung aktivieren"}
    ,{"COPY_FILTER",                        "&Filter kopieren von..."}
    ,{"EDIT",                               " Filter bearbeiten"}
    ,{"REMOVE_CLASS",                       "Klasse &entfernen"}
    ,{"NONE",                               "Keine"}
    ,{"CLASSES",                            "Klassen"}
    ,{"ATTRIBUTES",                         "Attribute"}
    ,{"SERVER_FILTER_HINT",                 "Daten aus den folgenden Klassen und Attributen werden in gefilterte Reproduktionen auf diesem Server reproduziert.\nFügen Sie der Liste alle Klassen und Attribute hinzu, die in gefilterten Reproduktionen auf diesem Server gespeichert werden sollen.\n"}
    ,{"ALLATTRIBUTES",                      "< Alle Attribute >"}
    ,{"FILTER_COPY_IN_PROGRESS",            "Filter wird kopiert..." }
    ,{"FILTER_COPY_SRC_IS_DEST",            "Ursprungs- und Zielobjekt sind identisch. Anforderung ignoriert." }
    ,{"FILTER_CANT_ACCESS_SOURCE_FILTER",   "Zugriff auf den Filter von ''{0}'' nicht möglich."}
    ,{"FILTER_NO_SOURCE_FILTER",            "Auf ''{0}'' befindet sich kein Filter zum Kopieren."}
    ,{"FILTER_CANT_ACCESS_SOURCE_FILTER",   "Zugriff auf den Filter von ''{0}'' nicht möglich."}
    ,{"FILTER_NO_SOURCE_FILTER",            "Auf ''{0}'' befindet sich kein Filter zum Kopieren."}
    ,{"INFORMATION",                        "Informationen"}
    ,{"ALLATTRIBUTES",                      "< Alle Attribute >"}
    ,{"CANT_GET_CLASS_ATTRS",               "Lesen der Klassenattribute für ''{0}'' nicht möglich."}
    ,{"CANT_SELECT_ALL",                    "Auswahl aller Attribute nicht möglich."}
    ,{"SELECTFILTER",                       " Filter auswählen"}
    ,{"FILTER_CLASSES_HINT",                "Markieren Sie die Klassen, die in den Filter aufgenommen werden sollen." }
    ,{"FILTER_ATTR_HINT",                   "Markieren Sie die Attribute aus der Klasse ''{0}'', die in den Filter aufgenommen werden sollen.", }
    ,{"CANT_UNCHECK_MANDATORY",             "Dieses Attribut ist obligatorisch und muss markiert bleiben."}
    ,{"READING_CLASS_INFO",                 "Klassen- und Attributinformationen werden gelesen..."}
    ,{"SP",                                 " "}
    ,{"SHOW_ALL_ATTRIBS",                   "Alle Attribute aller Klassen anzeigen"}
    ,{"DELETE_CLASS_TITLE",                 "Klasse entfernen"}
    ,{"DELETE_CLASS_RUSURE",                "Möchten Sie die Klasse wirklich entfernen?"}

    ,{"Snapin-Collection-Name",            "Gefilterte Reproduktionen-Snapins"}
    ,{"Snapin-Collection-Description",     "Snapins zur Verwaltung von gefilterten Reproduktionen."}
    ,{"Snapin-Collection-Copyright",       "Copyright (c) 1999-2001 Example Vendor Ltd.  Alle Rechte vorbehalten."}
    ,{"Snapin-Collection-Vendor-Name",     "Example Vendor Ltd."}
    ,{"Snapin-Collection-Vendor-Address",  "100 Example Street, Springfield, XX  00000, USA"}
    ,{"Snapin-Collection-Vendor-Support-URL",   "www.vendor.example/support"}
    ,{"Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100"}
      
   }; // DO NOT INTERRUPT THIS SEQUENCE
}
