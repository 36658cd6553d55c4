/*
 * Supplies the Italian user-interface text for the filtered replica snap-in as fixed key/value
 * pairs. The Java resource bundle machinery calls getContents to read the table, builds its lookup
 * map from it, and then answers key lookups from that map for an Italian locale. The strings cover
 * menu names, dialog captions, progress and error messages, replica type labels, filter editing
 * prompts and snap-in collection details.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle does the lookup and caching, so this subclass only has to supply the table.
 * ResourceBundle.getBundle picks this class through its "_it" suffix when the requested locale is
 * Italian. A key that is not in this table is looked up in the parent bundle, if there is one.
 */
public class ReplicaResourceBundle_it extends ListResourceBundle
{

    /**
     * ListResourceBundle calls this when it first needs a key and builds its lookup map from the
     * rows it gets back. Each row has to be a two-element pair: a String key followed by its
     * value.
     */
    public Object[][] getContents()
    {
        // Returns the same static array on every call rather than building a new one, so each
        // caller shares one table.
        return contents;
    }

    /**
     * Each row pairs a key with its Italian text. When a key appears more than once, the later
     * pair replaces the earlier one as the lookup map is filled. FILTER_CANT_ACCESS_SOURCE_FILTER,
     * FILTER_NO_SOURCE_FILTER and ALLATTRIBUTES each appear twice with the same text, so the
     * result of a lookup does not change. When a value such as "Creazione della replica {0} in
     * corso..." is formatted with java.text.MessageFormat, {0} takes the first argument. For
     * example, the argument "Sede" gives "Creazione della replica Sede in corso...". In the same
     * way, a doubled '' around {0} prints one apostrophe on each side of the inserted name. Some
     * values begin with spaces, and the "\n" escapes split a message into lines. Those characters
     * are part of the text that is returned.
     */
    static private final Object contents[][] =
    {
        { "FILTER_SNAPIN_MENU_NAME"             ,"Filtro" },

        // strings for partition scope snapin
        { "PARTITION_SCOPE"                     ,"Ambito della partizione" },
        { "PART_SCOPE_SNAP"                     ,"Snap-in dell'ambito della partizione" },
        { "PART_SCOPE_DESC"                     ,"Ambito della partizione" },

        { "FILTER_SNAP"                     ," Snap-in replica filtrata" },
        { "FILTER_DESC"                     ,"Replica filtrata" },
        { "CANT_READ_FILTERS"               ,"Impossibile leggere i filtri di replica." },
        { "CANT_READ_PARTITION_INFORMATION" ,"Impossibile leggere le informazioni sulla partizione." },
        { "CANT_READ_REPLICA_STATE"         ,"Impossibile leggere lo stato attuale della replica." },
        { "CANT_SAVE_CHANGES"               ,"Impossibile salvare le modifiche alla replica filtrata." },
        { "DELETING_REPLICA"                ,"Cancellazione della replica {0} in corso..." },
        { "CANCEL"                          ,"Annulla" },
        { "CHANGING_REPLCA_TYPE"            ,"Modifica del tipo di replica per {0} in corso..." },
        { "CLOSE"                           ,"&Chiudi" },
        { "CREATE_REPLICA_CLOSE_HINT"       ,"La chiusura di questa finestra di dialogo non influenzer\u00e0 la richiesta di creare la replica." },
        { "CREATING_REPLICA_TITLE"          ,"Creazione della replica" },
        { "CREATING_REPLICA"                ,"Creazione della replica {0} in corso..." },
        { "HELP"                            ,"&?" },
        { "OK"                              ,"OK" },
        { "REPLICA_ERROR_CAPTION"           ,"Replica filtrata - Errore" },

        { "REPLICA_CHANGE"                  ,"Cambia il tipo di replica 0" },
        { "REPLICA_CHANGE_TYPE_HINT"        ,"Selezionare il nuovo tipo di replica." },
        { "REPLICA_CURRENT_STATE"           ,"Stato attuale della replica: {0}" },

        { "REPLICA_MANAGER_HINT"            ,"  Selezionare le partizioni che conterranno una replica su questo server." },
        { "REPLICAS_ON_SERVER"              ,"  Repliche su questo server:" },
        { "REPLICA_REMOVE"                  ,"Rimuovi la replica" },
        { "REPLICA_TAB"                     ,"Repliche" },

        { "REPLICA_TYPE_HINT"               ,"Selezionare il tipo di replica che si desidera creare." },
        { "REPLICA_TYPE_GB_TITLE"           ,"Tipi di replica" },
        { "REPLICA_TYPE_VIRTUAL_READ_ONLY"  ,"&Sola lettura filtrata" },
        { "REPLICA_TYPE_VIRTUAL_RW"         ,"Lettura/scrittura &filtrata" },
        { "REPLICA_TYPE_READ_ONLY"          ,"Sola lettura" },
        { "REPLICA_TYPE_RW"                 ,"Lettura/scrittura" },
        { "REPLICA_TYPE_MASTER"             ,"Master" },

        { "REPREM_DESCENDANTS_RUSURE"              ,"Le repliche delle partizioni in ''{0}''\nverranno cancellate da questo server quando si uscir\u00e0 dalla finestra di dialogo.\n\nCancellare le repliche?" },
        { "REPREM_SELF_PLUS_DESCENDANTS_RUSURE"    ,"Le repliche della partizione ''{0}''\ne tutte le partizioni secondarie verranno cancellate da questo server quando si uscir\u00e0 dalla finestra di dialogo.\n\nCancellare le repliche?" },
        { "REPREM_RUSURE"                          ,"La replica della partizione ''{0}''\nverr\u00e0 cancellata da questo server quando si uscir\u00e0 dalla finestra di dialogo.\n\nCancellare la replica?" },
        { "SELECT_REPLICA_TYPE"             ,"Seleziona tipo di replica" },

        { "ALLCLASSES"                      ,"(Per tutte le classi nel filtro)" },
        { "ENABLE_LOCAL_LOGIN"              ,"&Abilita login locale" },
        { "COPY_FILTER"                     ,"Copia &filtro da..." },
        { "EDIT"                            ," Modifica il filtro" },
        { "REMOVE_CLASS"                    ,"&Rimuovi classe" },

        { "NONE"          ,"Nessuno" },
        { "CLASSES"       ,"Classi" },
        { "ATTRIBUTES"    ,"Attributi" },
        { "SERVER_FILTER_HINT"              , "I dati delle classi e degli attributi seguenti verranno replicati nelle repliche filtrate sul server.\nAggiungere all'elenco tutte le classi e tutti gli attributi da memorizzare nelle repliche filtrate sul server.\n"},
        { "ALLATTRIBUTES"                   ,"< Tutti gli attributi >" },

        { "FILTER_COPY_IN_PROGRESS"                 ,"Copia del filtro in corso..." },
        { "FILTER_COPY_SRC_IS_DEST"                 ,"Gli oggetti di origine e di destinazione corrispondono. Richiesta ignorata" },
        { "FILTER_CANT_ACCESS_SOURCE_FILTER"        ,"Impossibile accedere al filtro di ''{0}''." },
        { "FILTER_NO_SOURCE_FILTER"                 ,"In ''{0}'' non \u00e8 disponibile alcun filtro da copiare." },
        { "FILTER_CANT_ACCESS_SOURCE_FILTER"        ,"Impossibile accedere al filtro di ''{0}''." },
        { "FILTER_NO_SOURCE_FILTER"                 ,"In ''{0}'' non \u00e8 disponibile alcun filtro da copiare." },

        { "INFORMATION"                     ,"Informazioni" },
        { "ALLATTRIBUTES"                   ,"< Tutti gli attributi >" },
        { "CANT_GET_CLASS_ATTRS"            ,"Impossibile leggere gli attributi di classe per \"{0}\"." },
        { "CANT_SELECT_ALL"                 ,"Impossibile selezionare tutti gli attributi." },
        { "SELECTFILTER"                    ," Seleziona filtro" },
        { "FILTER_CLASSES_HINT"             ,"Selezionare le classi da inserire nel filtro." },
        { "FILTER_ATTR_HINT"                ,"Selezionare tutti gli attributi della classe ''{0}'' da inserire nel filtro." },
        { "CANT_UNCHECK_MANDATORY"          ,"Attributo obbligatorio. Impossibile annullarne la selezione." },
        { "READING_CLASS_INFO"              ,"Lettura delle informazioni sulla classe e sull'attributo in corso..." },

        { "SP"                              ," " },
        { "SHOW_ALL_ATTRIBS"                ,"&Mostra tutti gli attributi di tutte le classi" },
        { "DELETE_CLASS_TITLE"              ,"Rimuovi classe" },
        { "DELETE_CLASS_RUSURE"             ,"Rimuovere la classe?" },

        { "Snapin-Collection-Name"               ,"Snap-in replica filtrata"},
        { "Snapin-Collection-Description"        ,"Snap-in per la gestione delle repliche filtrate."},
        { "Snapin-Collection-Copyright"          ,"CoPyRiGhT=(c) 1999 Example Vendor. Tutti i diritti riservati."},
        { "Snapin-Collection-Vendor-Name"        ,"Example Vendor"},
        { "Snapin-Collection-Vendor-Address"     ,"100 Example Street, Springfield, XX  00000"},
        { "Snapin-Collection-Vendor-Support-URL" ,"www.vendor.example/products/NDS"},
        { "Snapin-Collection-Vendor-Support-Phone" ,"1-800-555-0100"},
    };
}
