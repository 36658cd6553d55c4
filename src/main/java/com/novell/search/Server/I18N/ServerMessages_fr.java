/*
 * Supplies the French text of the search server's user-facing messages as a ListResourceBundle
 * keyed by numeric strings. The public constants give each message its key by adding an offset to
 * CLIENT_MESSAGES, and the contents table maps those keys to French text, some of it HTML with {n}
 * placeholders. ResourceBundle.getBundle with the base name in FILE_NAME and a French locale
 * resolves to this class, and ListResourceBundle then calls getContents on first lookup to build
 * its key map. Callers read a message by passing one of the constants to getString.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * The _fr suffix is what ResourceBundle matches against a French locale, so renaming the class
 * stops it from being selected.
 */
public class ServerMessages_fr extends ListResourceBundle {
  /**
   * Base bundle name without a locale suffix, the form ResourceBundle.getBundle expects; passed
   * with a French locale, it yields this class.
   */
  public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";
  /**
   * Offset added to every key below; at 0 each key is the bare offset, e.g. SERVER_LOW_MEMORY is
   * "" + (0 + 10) = "10". This field and the sums are constant expressions, so the key strings are
   * compile-time constants inlined into any class that uses them, and changing the offset needs
   * those classes recompiled.
   */
  public static final int CLIENT_MESSAGES = 0;
  /**
   * The empty-string concatenation turns the int sum into the String key that ListResourceBundle
   * requires; a key must equal the first column of a contents row exactly, e.g. "0", not "00".
   */
  public static final String SERVER_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 0);
  public static final String SERVER_LOW_MEMORY = "" + (CLIENT_MESSAGES + 10);
  public static final String SERVER_TIMEOUT = "" + (CLIENT_MESSAGES + 11);
  public static final String SERVICE_UNAVAILABLE = "" + (CLIENT_MESSAGES + 12);
  /**
   * Keys "20", "30" and "40" have no row in contents, so getString on them falls back to a parent
   * bundle if one is set, and otherwise throws MissingResourceException.
   */
  public static final String ENGINE_INITIALIZATION_ERROR = "" + (CLIENT_MESSAGES + 20);
  public static final String HTTP_REQUEST_ERROR_TITLE = "" + (CLIENT_MESSAGES + 30);
  public static final String HTTP_REQUEST_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 40);
  public static final String BAD_REQUEST_ERROR = "" + (CLIENT_MESSAGES + 50);
  public static final String ERROR_WAS_MESSAGE = "" + (CLIENT_MESSAGES + 60);
  public static final String SEARCH_SITE_NOT_PROVIDED = "" + (CLIENT_MESSAGES + 65);
  /**
   * The text for this key takes the site name as {0}; the text for key "65" has no placeholder.
   */
  public static final String SEARCH_SITE_NOT_FOUND = "" + (CLIENT_MESSAGES + 66);
  public static final String SEARCH_ERROR_TITLE = "" + (CLIENT_MESSAGES + 70);
  public static final String SEARCH_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 80);
  public static final String SEARCH_MAX_POTENTIAL_HITS = "" + (CLIENT_MESSAGES + 85);
  public static final String SEARCH_SYNTAX_TITLE = "" + (CLIENT_MESSAGES + 90);
  public static final String SEARCH_MISSING_SYNTAX = "" + (CLIENT_MESSAGES + 100);
  /**
   * Key "110" appears twice in contents. ListResourceBundle loads the rows into a map in array
   * order, so the later row, about operator switches such as /sentence and /within=, replaces
   * "''/''" and is what getString returns.
   */
  public static final String SEARCH_INVALID_SWITCH = "" + (CLIENT_MESSAGES + 110);
  public static final String SEARCH_INVALID_OPERATOR = "" + (CLIENT_MESSAGES + 120);
  /**
   * Keys "130" and "320" also have no French row and fall back in the same way as "20".
   */
  public static final String SERVLET_ERROR_TITLE = "" + (CLIENT_MESSAGES + 130);
  public static final String PRINT_ERROR_TITLE = "" + (CLIENT_MESSAGES + 140);
  public static final String PRINT_CANCELED = "" + (CLIENT_MESSAGES + 150);
  public static final String PRINT_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 160);
  public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "" + (CLIENT_MESSAGES + 170);
  /**
   * The texts for "180" and "200" take {0} as the current size in K, {1} as the file count and {2}
   * as the limit in K; for example, arguments 512, 3 and 256 render as 512K (3 fichiers) against a
   * limit of 256K.
   */
  public static final String PRINT_EXCEEDS_MAX_SIZE = "" + (CLIENT_MESSAGES + 180);
  public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "" + (CLIENT_MESSAGES + 190);
  public static final String PRINT_EXCEEDS_MIN_SIZE = "" + (CLIENT_MESSAGES + 200);
  public static final String TEMP_NOT_FOUND = "" + (CLIENT_MESSAGES + 210);
  public static final String TEMP_NOT_FOUND_ERROR = "" + (CLIENT_MESSAGES + 220);
  public static final String TEMP_NO_TITLE = "" + (CLIENT_MESSAGES + 230);
  /**
   * Keys "240" to "260" map to whole HTML pages with CRLF line ends, where {0} fills the H3
   * heading and {1} fills the italic line under the error.
   */
  public static final String TEMP_INVALID_FILE_FORMAT = "" + (CLIENT_MESSAGES + 240);
  public static final String TEMP_INVALID_FILE_CONTENTS = "" + (CLIENT_MESSAGES + 250);
  public static final String TEMP_UNABLE_TO_OPEN = "" + (CLIENT_MESSAGES + 260);
  /**
   * The texts for "270" to "310" begin with two line breaks, so each stands apart from any text
   * before it; "310" takes the template name as {0} and the parse error as {1}.
   */
  public static final String TEMP_PRINT_ERROR = "" + (CLIENT_MESSAGES + 270);
  public static final String TEMP_SEARCH_ERROR = "" + (CLIENT_MESSAGES + 280);
  public static final String TEMP_ERROR_MSG_ERROR = "" + (CLIENT_MESSAGES + 290);
  public static final String TEMP_RESPONSE_ERROR = "" + (CLIENT_MESSAGES + 300);
  public static final String TEMP_FILE_ERROR = "" + (CLIENT_MESSAGES + 310);
  public static final String SERVLET_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 320);

  /**
   * Rows are {key, text} pairs in any order, because lookup goes by key and not by position. Text
   * with {n} placeholders follows java.text.MessageFormat pattern syntax, where '' yields one
   * apostrophe and a lone ' opens a quoted run, as in the texts for "80" and "180". A null key or
   * text makes ListResourceBundle throw NullPointerException while loading.
   */
  private static final Object contents[][] = {{
    "0",
    "({0}) Erreur lors du traitement de la requête de recherche. Si elle persiste, contactez l'administrateur système."
  },
  {
    "10",
    "Ressources faibles. Le service de recherche est temporairement non disponible. Réessayez plus tard."
  },
  {
    "11",
    "Timeout de la recherche. La requête actuelle ne peut pas être exécutée. Simplifiez les paramètres de recherche."
  },
  {
    "12",
    "Service momentanément indisponible. Réessayez ultérieurement."
  },
  {
    "65",
    "Nom du serveur de recherche virtuel non fourni dans la requête"
  },
  {
    "66",
    "Serveur de recherche virtuel introuvable : {0}"
  },
  {
    "80",
    "Une erreur s''est produite lors du traitement de la requête de recherche.<BR><BR>\nRequête :<BR>\n{0}<BR><BR>\nMessage d''erreur :<BR>\n{1}"
  },
  {
    "85",
    "Le nombre d'occurrences est trop élevé. La requête de recherche actuelle n'est pas assez détaillée. Essayez d'ajouter des termes pour affiner la recherche."
  },
  {
    "90",
    "Syntaxe de requête non valide"
  },
  {
    "100",
    "Parenthèse non fermée, guillemets ou utilisation incorrecte d'un opérateur booléen"
  },
  {
    "110",
    "''/''"
  },
  {
    "120",
    "Utilisation incorrecte de l'opérateur booléen"
  },
  {
    "110",
    "Utilisation incorrecte du paramètre de l'opérateur (/sentence, /document, /within=, /#, etc.) ou paramètre de l'opérateur non reconnu"
  },
  {
    "150",
    "Le travail d'impression a été annulé"
  },
  {
    "170",
    "ERREUR :&nbsp;&nbsp;&nbsp;le travail d'impression dépasse la taille maximale\n"
  },
  {
    "180",
    "Le travail d''impression sélectionné dépasse la taille d''impression maximum autorisée par l''administrateur Web :\n<p><table border=0>\n<tr><td>Taille actuelle :<td>&nbsp;<B>{0}K</B> ({1} fichiers)\n<tr><td>Taille maximum :<td>&nbsp;<B>{2}K</B>\n</table><br>\nSélectionnez un nombre inférieur de fichiers à imprimer.\n"
  },
  {
    "190",
    "Avertissement :&nbsp;&nbsp;&nbsp;la taille du travail d'impression dépasse les limites recommandées\n"
  },
  {
    "200",
    "Le travail d''impression sélectionné dépasse la taille limite établie par l''administrateur Web :\n<p><table border=0>\n<tr><td>Taille actuelle :<td>&nbsp;<B>{0}K</B> ({1} fichiers)\n<tr><td>Taille limite :<td>&nbsp;<B>{2}K</B>\n</table><br>\nPour poursuivre le travail d''impression et ignorer ce message d''avertissement, cliquez sur le bouton Continuer.  \nPour annuler le travail et revenir au document précédent, cliquez sur le bouton Annuler."
  },
  {
    "160",
    "Une erreur s''est produite lors du traitement de la requête d''impression.<BR><BR>\nRequête :<BR>\n{0}<BR><BR>\nErreur :<BR>\n{1}"
  },
  {
    "210",
    "({0}) Le modèle \"{1}\" fourni dans la requête de recherche est introuvable sur ce serveur"
  },
  {
    "220",
    "Impossible d'exécuter la requête en cours parce qu'il est impossible de créer un objet htmlWriter. Cause probable : les fichiers modèles sont introuvables."
  },
  {
    "230",
    "< titre non disponible >"
  },
  {
    "240",
    "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Erreur :</B>&nbsp;&nbsp;Format de fichier non valide</BIG><BR><I>{1}</I><BR><BR>\r\nImpossible de déterminer le format de ce fichier.  Il ne s''agit probablement pas d''un fichier HTML ; il ne sera pas imprimé.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
  },
  {
    "250",
    "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Erreur :</B>&nbsp;&nbsp;Contenu du fichier non valide</BIG><BR><I>{1}</I><BR><BR>\r\nCe fichier contient des données indéchiffrables par le codage de jeu de caractères identifié dans le fichier ou par le codage de jeu de caractères par défaut.\n\r<P>Le fichier ne sera pas imprimé.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
  },
  {
    "260",
    "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Erreur :</B>&nbsp;&nbsp;Impossible d'ouvrir l'URL</BIG><BR><I>{1}</I><BR><BR>\r\nCauses possibles : serveur ou fichier introuvable, impossible de lire dans le fichier ou timeout de la connexion.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
  },
  {
    "270",
    "\n\nErreur lors du traitement du travail d''impression : {0}"
  },
  {
    "280",
    "\n\nUne erreur s''est produite : {0}"
  },
  {
    "290",
    "\n\nErreur d''analyse du modèle d''erreur : {0}"
  },
  {
    "300",
    "\n\nErreur d''analyse du modèle de message de réponse : {0}"
  },
  {
    "310",
    "\n\nErreur d''analyse du modèle demandé ({0}) : {1}"
  },
  {
    "70",
    "Erreur de recherche"
  },
  {
    "140",
    "Erreur d'impression"
  },
  {
    "50",
    "La requête était :"
  },
  {
    "60",
    "Le message d'erreur était :"
  }
  };
  /**
   * Returns the static array itself, not a copy; ListResourceBundle reads it once to build the
   * lookup map that the bundle instance then keeps.
   */
  public Object[][] getContents() {
    return contents;
  }
}
