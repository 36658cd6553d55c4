/*
 * Supplies the Italian-locale texts and sizes for the filtered replica setup wizard and its
 * snap-in as a java.util.ListResourceBundle. ResourceBundle.getBundle picks this class by its _it
 * suffix for an Italian locale. It then reads the key/value pairs through getContents, and any key
 * absent here falls back to the parent bundle.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * Values are mostly Strings, but the size keys hold java.awt.Dimension objects, so those must be
 * read with getObject and cast, since getString would throw ClassCastException on them.
 */
public class RWizResourceBundle_it extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its key lookup table.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, so callers that alter it would change what later
        // lookups see.
        return contents;
    }

    private static final String fileName =
        "snapins.rwiz.RWizResourceBundle";

    /**
     * Each row is a {key, value} pair and keys must stay unique. Strings with {n} placeholders are
     * MessageFormat patterns: a doubled apostrophe prints as one quote, while a single one would
     * start quoted text and hide the placeholders. For example, SNAPIN_NO_FILTERED_REPLICA with
     * arguments "A" and "B" gives "Impossibile utilizzare 'A' senza lo snap-in 'B'." The Dimension
     * entries are sizes in pixels, such as 550 wide by 475 high for WIZARD_SIZE.
     */
    private static final Object[][] contents =
    {
        // LOCALIZE THE TEXT IN THIS SECTION

        { "COMMON_BROWSE", "&Sfoglia" },
        { "COMMON_CANCEL", "Annulla" },
        { "COMMON_CLOSE", "Chiudi" },
        { "COMMON_HELP", "&?" },
        { "COMMON_INFO_SERVER_LABEL", "Server" },
        { "COMMON_NEXT", "Avanti" },
        { "COMMON_OK", "OK" },
        { "COMMON_RIGHT_PANEL_SIZE", new Dimension(350,20) },
        { "COMMON_SERVER_PROTOTYPE", "Nome prototipo del server" },
        { "WIZARD_CONFIRM_CLOSE_QUESTION", "Si \u00e8 certi di voler chiudere la procedura guidata e perdere le modifiche effettuate?" },
        { "WIZARD_SIZE", new Dimension(550,475) },
        { "WIZARD_TITLE", "Configurazione guidata della replica filtrata" },

        { "FILTER_DEFINE", "Definisci set filtro..." },
        { "FILTER_TEXT",
          "Per definire le classi e gli attributi NDS per un set filtro sull''elemento ''{0}'' denominato ''{1}'', premere il pulsante ''{2}''.  Altrimenti, premere il pulsante ''{3}''." },

        { "PARTITION_SCOPE_DEFINE", "Definisci ambito partizione..." },
        { "PARTITION_SCOPE_TEXT",
          "Per definire la struttura della partizione sull''elemento ''{0}'' denominato ''{1}'', premere il pulsante ''{2}''. Altrimenti, premere il pulsante ''{3}''." },

        // Use single quotes as done for ''{0}''
        // where you need a parameter.
        //
        // Parameter {0} = the name of the selected object
        // Parameter {1} = the name of the required attribute for replicas
        // Parameter {2} = the required version of {1}
        { "SERVER_BAD_VERSION",
          "L''oggetto ''{0}'' selezionato non \u00e8 compatibile con le operazioni sulla replica filtrata. Il server selezionato deve disporre di un ''{1}'' di almeno ''{2}''." },

        { "SERVER_ERROR_CAPTION", "Errore di selezione:" },
        { "SERVER_LABEL", "&Seleziona il server per la configurazione di una replica filtrata:" },

        { "SNAPIN_DESCRIPTION", "Snap-in della configurazione guidata della replica filtrata" },
        { "SNAPIN_FILTERED_REPLICA", "Replica filtrata" },
        { "SNAPIN_ERROR_CAPTION", "Configurazione guidata della replica filtrata" },
        { "SNAPIN_MENU", "&Procedure guidate" },
        { "SNAPIN_MENU_ITEM", "&Configurazione della replica filtrata..." },
        { "SNAPIN_MULTIPLE_ITEMS", "Impossibile eseguire la configurazione guidata delle repliche filtrate quando sono selezionati pi\u00f9 oggetti." },

        // Use single quotes as done for ''{0}''
        // where you need a parameter.
        //
        // Parameter 0 = name of the collection
        // Parameter 1 = name of the snapin collection
        { "SNAPIN_NO_FILTERED_REPLICA", "Impossibile utilizzare ''{0}'' senza lo snap-in ''{1}''." },

        // Parameter {0} = name of selected container
        // Parameter {1} = distinguished name of selected container
        { "SUMMARY_FINISH",
          "Per completare l''operazione di configurazione delle repliche filtrate sull''elemento ''{0}'' denominato ''{1}'', premere il pulsante ''Fine''." },

        { "Snapin-Collection-Name", "Snap-in della configurazione guidata della replica filtrata" },
        { "Snapin-Collection-Description", "Snap-in per la gestione della configurazione delle repliche filtrate." },
        { "Snapin-Collection-Copyright", "CoPyRiGhT=(c) 1999 Example Vendor. Tutti i diritti riservati." },
        { "Snapin-Collection-Vendor-Name", "Example Vendor" },
        { "Snapin-Collection-Vendor-Address", "100 Example Street, Springfield, ST  00000" },
        { "Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/NDS" },
        { "Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100" }
    };
}
