/*
 * Supplies the German text and window sizes for the filtered replica wizard as a
 * ListResourceBundle. Java's ResourceBundle loader selects this class for German locales by its
 * _de suffix and builds its key lookup table from the array that getContents returns. Most values
 * are strings, but the size keys hold Dimension objects, so those keys must be read with getObject
 * rather than getString, which would throw ClassCastException.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
*
* RWizResourceBundle_de.java - Filtered replica wizard strings for German.
*
*
*/
public class RWizResourceBundle_de extends ListResourceBundle
{
    //Strings are keyed by name.  The form for implementation notes is
    //{ "keyName", "value" }

    private static final String fileName = "snapins.rwiz.RWizResourceBundle";

    /**
     * Each row is a key and its value. Texts with {0} to {3} are MessageFormat patterns where a
     * doubled apostrophe prints as one quote, so FILTER_TEXT with four arguments shows each
     * argument in single quotes. Umlauts and ß are written as Unicode escapes so the source stays
     * ASCII. WIZARD_SIZE is 550 wide by 475 high, and COMMON_RIGHT_PANEL_SIZE is 350 by 20. A null
     * key or value here makes ListResourceBundle throw NullPointerException when it loads the
     * table.
     */
    private static final Object[][] contents =
    {
        { "COMMON_BROWSE", "Dur&chsuchen" },
        { "COMMON_CANCEL", "Abbrechen" },
        { "COMMON_CLOSE", "Schlie\u00DFen" },
        { "COMMON_HELP", "&Hilfe" },
        { "COMMON_INFO_SERVER_LABEL", "Server" },
        { "COMMON_NEXT", "Weiter" },
        { "COMMON_OK", "OK" },
        { "COMMON_RIGHT_PANEL_SIZE", new Dimension( 350, 20 ) },
        { "COMMON_SERVER_PROTOTYPE", "Dies ist ein Beispiel-Servername." },
        { "WIZARD_CONFIRM_CLOSE_QUESTION", "M\u00F6chten Sie den Assistenten wirklich schlie\u00DFen und alle \u00C4nderungen verwerfen?" },
        { "WIZARD_SIZE", new Dimension( 550, 475 ) },
        { "WIZARD_TITLE", "Assistent f\u00FCr die Konfiguration gefilterter Reproduktionen" },
        { "FILTER_DEFINE", "Filtersatz definieren..." },
        { "FILTER_TEXT", "Um die NDS-Klassen und Attribute f\u00FCr einen Filtersatz in ''{0}'' ''{1}'' zu definieren, klicken Sie auf die Funktionsschaltfl\u00E4che ''{2}''. Andernfalls klicken Sie auf die Funktionsschaltfl\u00E4che ''{3}''.   " },
        { "PARTITION_SCOPE_DEFINE", "Partitionsbereich definieren..." },
        { "PARTITION_SCOPE_TEXT", "Um die Partitionsstruktur in ''{0}'' ''{1}'' zu definieren, klicken Sie auf die Funktionsschaltfl\u00E4che ''{2}''. Andernfalls klicken Sie auf die Funktionsschaltfl\u00E4che ''{3}''.   " },
        { "SERVER_BAD_VERSION", "Das ausgew\u00E4hlte ''{0}''-Objekt ist nicht Aktionen auf gefilterten Reproduktionen kompatibel. Der gew\u00E4hlte Server muss ein ''{1}'' von mindestens ''{2}'' haben." },
        { "SERVER_ERROR_CAPTION", "Auswahlfehler:" },
        { "SERVER_LABEL", "&Server ausw\u00E4hlen, auf dem eine gefilterte Reproduktion konfiguriert werden soll:" },
        { "SNAPIN_DESCRIPTION", "Snapin f\u00FCr Assistenten f\u00FCr die Konfiguration gefilterter Reproduktionen" },
        { "SNAPIN_FILTERED_REPLICA", "Gefilterte Reproduktion" },
        { "SNAPIN_ERROR_CAPTION", "Assistent f\u00FCr die Konfiguration gefilterter Reproduktionen" },
        { "SNAPIN_MENU", "&Assistenten" },
        { "SNAPIN_MENU_ITEM", "&Konfiguration gefilterter Reproduktionen..." },
        { "SNAPIN_MULTIPLE_ITEMS", "Der Assistent f\u00FCr die Konfiguration gefilterter Reproduktionen kann nicht ausgef\u00FChrt werden, wenn mehr als ein Objekt ausgew\u00E4hlt wurde." },
        { "SNAPIN_NO_FILTERED_REPLICA", "''{0}'' kann nicht ohne ''{1}''-Snapin verwendet werden. " },
        { "SUMMARY_FINISH", "Um die Konfiguration der gefilterten Reproduktionen in ''{0}'' ''{1}'' vorzunehmen, klicken Sie auf die Funktionsschaltfl\u00E4che ''Fertig stellen''." },

        // Snapin Information --------------------------

        { "Snapin-Collection-Name", "Snapin f\u00FCr Assistenten f\u00FCr die Konfiguration gefilterter Reproduktionen" },
        { "Snapin-Collection-Description", "Snapin f\u00FCr die Verwaltung der Konfiguration gefilterter Reproduktionen." },
        { "Snapin-Collection-Copyright", "Copyright (c) 1999-2001 Example Corp.  Alle Rechte vorbehalten." },
        { "Snapin-Collection-Vendor-Name", "Example Corp." },
        { "Snapin-Collection-Vendor-Address", "100 Example Street, Springfield, USA" },
        { "Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/nds" },
        { "Snapin-Collection-Vendor-Support-Phone", "555-0100" },
    };

    /**
     * ListResourceBundle calls this when it first needs a key and keeps the resulting map, so
     * later lookups do not read the array again.
     */
    public Object[][] getContents()
    {
        // The shared static array itself is returned, not a copy, so any caller that changes its
        // rows changes the table for every instance.
        return contents;
    }

}
