/*
 * Supplies French wording for the library's error, category, label and event messages as a fixed
 * table of key/value pairs. The standard ResourceBundle lookup picks this class by its _fr suffix
 * when a French locale is requested. It then calls getContents once to read the pairs and answers
 * getString or getObject by exact key. A key not listed here is looked up in the parent bundle of
 * the locale chain. Nothing in the class changes after loading, so one instance can serve every
 * caller.
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle leaves only getContents to write, because the base class builds its
 * own key map from the returned array the first time a key is asked for. The base class does not
 * call getContents again for later lookups. getBundle creates the class through its public
 * no-argument constructor, which the implicit default constructor provides.
 */
public class NDPSLibResourceBundle_fr extends ListResourceBundle {

  /**
   * Hands back the shared static table itself rather than a fresh array. The base class reads
   * element 0 of each row as the key and element 1 as the value. Every row must therefore hold a
   * non-null String followed by a non-null value, or loading the bundle fails with a
   * NullPointerException.
   */
  public Object[ ][ ] getContents( ) {
    return contents;
  }


  static final Object[ ][ ] contents = {
    {"90005",                      "Travail introuvable"},
    {"B0002",                      "L'objet existe d\u00E9j\u00E0"},
    {"B0003",                      "L'objet requis n'existe pas"},
    {"B0005",                      
       "Le Gestionnaire NDPS, l'Agent d'impression NDPS ou le courtier NDPS ne fonctionne pas"},
    {"C0006",                      "Échec de la liaison à l'agent d'impression" },
    {"D0002",                      "Oid-inconnu" },
    {"D0006",                      "Impossible d'ouvrir le fichier Oidname.msg" },
    {"D0007",                      "Impossible d'ouvrir le fichier Oidmsg.idx" },
    {"D0008",                      "Impossible d'ouvrir le fichier Monoid.idx" },
    {"D000A",                      "La valeur du contexte de langue est inconnue ou non reconnue" },
    {"F0001",                      "L'objet requis n'existe pas"},
    {"F0003",                      "L'objet existe d\u00E9j\u00E0"},
    {"110002",                     "Le fichier INF a une longueur z\u00E9ro"},
    {"110003",                     "Le Gestionnaire de ressources n'est pas activ\u00E9"},
    {"110007",                     "Le fichier INF contient une syntaxe intattendue"},
    {"110008",                     "Le chemin ne contient pas de fichier INF valide"},
    {"ERROR_CATEGORY",             "Cat\u00E9gorie d'erreur de la biblioth\u00E8que NDPS : "},
    {"OTHER_ERROR",                "Autre erreur :"},
    {"1000004",                    "Erreur d'E/S standard :"},
    {"100000A",                    "Erreur Windows :"},
    {"ERROR_TYPE_SECURITY",        "Erreur de s\u00E9curit\u00E9 :"},
    {"ERROR_TYPE_SERVICE",         "Erreur de service :"},
    {"ERROR_TYPE_ACCESS",          "Erreur d'acc\u00E8s :"},
    {"ERROR_TYPE_SELECTION",       "Erreur de s\u00E9lection :"},
    {"ERROR_TYPE_DOCUMENT_ACCESS", "Erreur d'acc\u00E8s au document :"},
    {"ERROR_TYPE_ATTRIBUTE",       "Erreur d'attribut :"},
    {"ERROR_TYPE_UPDATE",          "Erreur de mise \u00E0 jour :"},
    {"SECURITY_RIGHTS",            "Droits insuffisants"},
    {"SECURITY_CREDENTIALS",       "R\u00E9f\u00E9rence non valide"},
    {"SERVICE_SERVER_UNAVAILABLE", "Le Gestionnaire NDPS, l'Agent d'impression NDPS ou le courtier NDPS ne fonctionne pas"},
    {"SERVICE_RESOURCE_LIMIT",     "Limite de ressource atteinte"},
    {"SERVICE_UNCLASS_SERVER_ERR", "Erreur de serveur non class\u00E9e"},
    {"SERVICE_RESOURCE_NOT_AVAIL", "Attribut pris en charge par le support manquant"},
    {"SERVICE_PARM_VAL_SUPPORT",   "Valeur de param\u00E8tre non prise en charge"},
    {"SERVICE_UNSUPPORTED_OP",     "Op\u00E9ration non prise en charge"},
    {"SERVICE_NOTIF_SERVICE_ERR",  "Erreur du service de notification"},
    {"SERVICE_ACCTG_SERVICE_ERR",  "Le service de facturation a renvoy\u00E9 une erreur"},
    {"ACCESS_WRONG_OBJECT_CLASS",  "Classe d'objet non valide"},
    {"ACCESS_LACK_ACCESS_RIGHTS",  "Droits d'acc\u00E8s insuffisants"},
    {"ACCESS_WRONG_OBJECT_STATE",  "\u00C9tat de l'objet incorrect"},
    {"ACCESS_CLIENT_NOT_BOUND",    "Client non li\u00E9"},
    {"ACCESS_NOT_AVAILABLE",       "Acc\u00E8s refus\u00E9"},
    {"ACCESS_NOTIF_SVC_NOT_CONN",  "Service de notification non connect\u00E9"},
    {"ACCESS_PDS_NOT_CONNECTED",   "Sous-syst\u00E8me de l'unit\u00E9 d'impression NDPS non connect\u00E9"},
    {"SELECTION_INVALID_ID",       "ID non valide"},
    {"SELECTION_UNKNOWN_ID",       "ID inconnu"},
    {"SELECTION_OBJECT_EXISTS",    "L'objet existe d\u00E9j\u00E0"},
    {"SELECTION_ID_CHANGED",       "ID modifi\u00E9"},
    {"DOC_ACCESS_UNKNOWN_DOC",     "Document inconnu"},
    {"ATTR_CONSTRAINT_VIOLATED",   "Contrainte d'attribut viol\u00E9e"},
    {"ATTR_ILLEGAL_MODIFICATION",  "Modification d'attribut ill\u00E9gale"},
    {"ATTR_MANDATORY_OMITTED",     "L'attribut requis est manquant ou illisible"},
    {"UPDATE_INSUFFICIENT_RIGHTS", "Impossible de modifier l'objet, vous n'avez pas les droits n\u00E9cessaires"},
    {"OBJECT_IDENTIFICATION",      "Identification d'objet :"},
    {"PRINTER_AGENT",              "Agent d'impression : "},
    {"LOCAL_IDENTIFIER",           "ID local :"},
    {"DOC_IDENTIFIER",             "Identificateur de document :"},
    {"CONTAINING_CLASS",           "Classe contenant : "},
    {"QUALIFIED_NAME",             "Nom qualifi\u00E9 :"},
    {"EVENT_TYPE_PRINTER_ERROR",   "Type d'\u00E9v\u00E9nement : erreur d'impression"},
    {"EVENT_TYPE_PRINTER_WARNING", "Type d'\u00E9v\u00E9nement : avertissement de l'imprimante"},
    {"EVENT_TYPE_PRINTER_REPORT",  "Type d'\u00E9v\u00E9nement : rapport d'impression"},
    {"EVENT_TYPE_JOB_ERROR",       "Type d'\u00E9v\u00E9nement : erreur de travail"},
    {"EVENT_TYPE_JOB_WARNING",     "Type d'\u00E9v\u00E9nement : avertissement de travail"},
    {"EVENT_TYPE_JOB_REPORT",      "Type d'\u00E9v\u00E9nement : rapport de travail"},
    {"NWDP_OBJ_ID_NONE",           "Aucun"},
    {"FFFFFCDF",                   "M\u00E9moire insuffisante"},
    {"FFFFFCD3",                   "Attribut introuvable"},
    {"FFFFFCD2",                   "Valeur introuvable"},
    {"FFFFFCCE",                   "Erreur de communication"},
    {"FFFFFCCC",                   "Mise hors service de l'agent d'impression"},
    {"FFFFFCCB",                   "L'agent d'impression a \u00E9t\u00E9 arr\u00EAt\u00E9"},
    {"FFFFFCC6",                   "Initialisation du gestionnaire NDPS"},
    {"FFFFFCC5",                   "Arr\u00EAt en cours du Gestionnaire NDPS"},
    {"FFFFFCC4",                   "Erreur du service de notification"},
    {"FFFFFCC3",                   "Monter le support"},
    {"FFFFFCC0",                   "\u00C9chec RPC"},
    {"FFFFFCBF",                   "Valeur en double"},
    {"FFFFFCB4",                   "L'agent d'impression n'a pas de programmateur"},
    {"FFFFFCB0",                   "Erreur du service de gestion de ressources"}
  };

}
