/*
 * Holds the Italian text for the same message keys, served through Java's ListResourceBundle.
 * ResourceBundle.getBundle chooses this class for Italian locales from the _it ending of its name.
 * The base class then turns the rows of getContents into a lookup map, and getString returns the
 * text filed under a key. A request for a key that is not in this table passes to the parent
 * bundle, and a MissingResourceException is thrown only if no bundle in the chain has it.
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * Subclassing ListResourceBundle keeps the class down to a data table. The key map, caching and
 * parent fallback all come from the base class. getBundle instantiates the class reflectively, so
 * it must stay public with a usable no-argument constructor.
 */
public class NDPSLibResourceBundle_it extends ListResourceBundle {

  /**
   * Returns the static table directly, and the base class copies its rows into its own map on
   * first access. Each row must be exactly a String key followed by a non-null value. Any new
   * message has to be added as another two-element row inside contents.
   */
  public Object[ ][ ] getContents( ) {
    return contents;
  }


  static final Object[ ][ ] contents = {
    {"90005",                      "Lavoro non trovato"},
    {"B0002",                      "L'oggetto esiste già"},
    {"B0003",                      "L'oggetto richiesto non esiste"},
    {"B0005", 
       	"Il manager NDPS, l'agente stampante NDPS o il broker NDPS non è in esecuzione"},
    {"C0006",                      "Impossibile eseguire l'associazione all'agente stampante"},
    {"D0002",                      "Oid sconosciuto"},
    {"D0006",                      "Impossibile aprire il file Oidname.msg"},
    {"D0007",                      "Impossibile aprire il file Oidmsg.idx"},
    {"D0008",                      "Impossibile aprire il file Monoid.idx"},
    {"D000A",                      "Il valore specificato per il contesto della lingua è sconosciuto o non può essere riconosciuto"},
    {"F0001",                      "L'oggetto richiesto non esiste"},
    {"F0003",                      "L'oggetto esiste già"},
    {"110002",                     "Il file INF ha una lunghezza nulla"},
    {"110003",                     "Manager delle risorse non abilitato"},
    {"110007",                     "Il file INF contiene una sintassi imprevista"},
    {"110008",                     "Il percorso non contiene file INF validi"},
    {"ERROR_CATEGORY",             "Categoria di errore libreria NDPS:"},
    {"OTHER_ERROR",                "Altro tipo di errore:"},
    {"1000004",                    "Errore I/O standard: "},
    {"100000A",                    "Errore Windows:"},
    {"ERROR_TYPE_SECURITY",        "Errore di sicurezza:"},
    {"ERROR_TYPE_SERVICE",         "Errore del servizio:"},
    {"ERROR_TYPE_ACCESS",          "Errore di accesso:"},
    {"ERROR_TYPE_SELECTION",       "Errore di selezione:"},
    {"ERROR_TYPE_DOCUMENT_ACCESS", "Errore di accesso al documento:"},
    {"ERROR_TYPE_ATTRIBUTE",       "Errore di attributo:"},
    {"ERROR_TYPE_UPDATE",          "Errore di aggiornamento:"},
    {"SECURITY_RIGHTS",            "Diritti insufficienti"},
    {"SECURITY_CREDENTIALS",       "Credenziale non valida"},
    {"SERVICE_SERVER_UNAVAILABLE", 
      	"Il manager NDPS, l'agente stampante NDPS o il broker NDPS non è in esecuzione"},
    {"SERVICE_RESOURCE_LIMIT",     "Numero limite di risorse raggiunto"},
    {"SERVICE_UNCLASS_SERVER_ERR", "Errore server non classificato"},
    {"SERVICE_RESOURCE_NOT_AVAIL", "Attributo supporti previsti mancante"},
    {"SERVICE_PARM_VAL_SUPPORT",   "Valore parametro non supportato"},
    {"SERVICE_UNSUPPORTED_OP",     "Operazione non supportata"},
    {"SERVICE_NOTIF_SERVICE_ERR",  "Errore del servizio di notifica"},
    {"SERVICE_ACCTG_SERVICE_ERR",  "Il servizio di contabilità ha restituito un errore"},
    {"ACCESS_WRONG_OBJECT_CLASS",  "Classe oggetto non valida"},
    {"ACCESS_LACK_ACCESS_RIGHTS",  "Diritti di accesso insufficienti"},
    {"ACCESS_WRONG_OBJECT_STATE",  "Stato oggetto errato"},
    {"ACCESS_CLIENT_NOT_BOUND",    "Client non associato"},
    {"ACCESS_NOT_AVAILABLE",       "Accesso negato"},
    {"ACCESS_NOTIF_SVC_NOT_CONN",  "Servizio di notifica non connesso"},
    {"ACCESS_PDS_NOT_CONNECTED",   "Sottosistema del dispositivo di stampa NDPS non connesso"},
    {"SELECTION_INVALID_ID",       "ID non valido"},
    {"SELECTION_UNKNOWN_ID",       "ID sconosciuto"},
    {"SELECTION_OBJECT_EXISTS",    "L'oggetto esiste già"},
    {"SELECTION_ID_CHANGED",       "ID modificato"},
    {"DOC_ACCESS_UNKNOWN_DOC",     "Documento sconosciuto"},
    {"ATTR_CONSTRAINT_VIOLATED",   "Violazione della restrizione dell'attributo"},
    {"ATTR_ILLEGAL_MODIFICATION",  "Modifica dell'attributo non consentita"},
    {"ATTR_MANDATORY_OMITTED",     "Attributo richiesto mancante o illeggibile"},
    {"UPDATE_INSUFFICIENT_RIGHTS", "A causa di diritti insufficienti, non è possibile modificare l'oggetto"},
    {"OBJECT_IDENTIFICATION",      "ID oggetto:"},
    {"PRINTER_AGENT",              "Agente stampante: "},
    {"LOCAL_IDENTIFIER",           "ID locale:"},
    {"DOC_IDENTIFIER",             "ID documento:"},
    {"CONTAINING_CLASS",           "Classe di appartenenza:"},
    {"QUALIFIED_NAME",             "Nome completo:"},
    {"EVENT_TYPE_PRINTER_ERROR",   "Tipo di evento: errore della stampante"},
    {"EVENT_TYPE_PRINTER_WARNING", "Tipo di evento: avviso della stampante"},
    {"EVENT_TYPE_PRINTER_REPORT",  "Tipo di evento: rapporto della stampante"},
    {"EVENT_TYPE_JOB_ERROR",       "Tipo di evento: errore del lavoro"},
    {"EVENT_TYPE_JOB_WARNING",     "Tipo di evento: avviso del lavoro"},
    {"EVENT_TYPE_JOB_REPORT",      "Tipo di evento: rapporto del lavoro"},
    {"NWDP_OBJ_ID_NONE",           "Nessuno"},
    {"FFFFFCDF",                   "Memoria esaurita"},
    {"FFFFFCD3",                   "Attributo non trovato"},
    {"FFFFFCD2",                   "Valore non trovato"},
    {"FFFFFCCE",                   "Errore di comunicazione"},
    {"FFFFFCCC",                   "Disattivazione dell'agente stampante in corso"},
    {"FFFFFCCB",                   "L'agente stampante è stato disattivato"},
    {"FFFFFCC6",                   "Inizializzazione del manager NDPS in corso"},
    {"FFFFFCC5",                   "Disattivazione del manager NDPS in corso"},
    {"FFFFFCC4",                   "Errore del servizio di notifica"},
    {"FFFFFCC3",                   "È necessario montare il supporto"},
    {"FFFFFCC0",                   "Errore RPC"},
    {"FFFFFCBF",                   "Valore doppio"},
    {"FFFFFCB4",                   "Nessuno scheduler associato all'agente stampante"},
    {"FFFFFCB0",                   "Errore del servizio di gestione risorse"}
  };

}
