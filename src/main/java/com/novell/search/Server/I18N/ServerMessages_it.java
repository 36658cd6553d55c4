/*
 * Supplies the Italian text of the search server's user-facing messages as a ListResourceBundle,
 * using the same numeric-string keys as its sibling bundles. Each public constant holds a key
 * formed from CLIENT_MESSAGES plus an offset, and the contents table pairs those keys with Italian
 * text, including HTML pages and {n} placeholders. ResourceBundle.getBundle with FILE_NAME and an
 * Italian locale selects this class, and ListResourceBundle builds its map from getContents on the
 * first lookup. Callers fetch a message by passing a constant to getString.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * The _it suffix is what ResourceBundle matches against an Italian locale; the class name and the
 * package must stay in step with FILE_NAME.
 */
public class ServerMessages_it extends ListResourceBundle {
  /**
   * Locale-free base name that ResourceBundle.getBundle takes; the lookup appends the _it suffix
   * itself.
   */
  public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";
  /**
   * Every key adds this value, so at 0, SEARCH_ERROR_TITLE is "" + (0 + 70) = "70". Because the
   * expressions are constant, the key strings are inlined at compile time into any class that uses
   * them, and those classes need recompiling if the offset changes.
   */
  public static final int CLIENT_MESSAGES = 0;
  /**
   * Keys are Strings because ListResourceBundle requires them; the text each key maps to must sit
   * in a contents row whose first column is exactly this string.
   */
  public static final String SERVER_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 0);
  public static final String SERVER_LOW_MEMORY = "" + (CLIENT_MESSAGES + 10);
  public static final String SERVER_TIMEOUT = "" + (CLIENT_MESSAGES + 11);
  public static final String SERVICE_UNAVAILABLE = "" + (CLIENT_MESSAGES + 12);
  /**
   * Keys "20", "30" and "40" have no Italian row; getString on them uses a parent bundle if one is
   * set, and otherwise throws MissingResourceException.
   */
  public static final String ENGINE_INITIALIZATION_ERROR = "" + (CLIENT_MESSAGES + 20);
  public static final String HTTP_REQUEST_ERROR_TITLE = "" + (CLIENT_MESSAGES + 30);
  public static final String HTTP_REQUEST_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 40);
  public static final String BAD_REQUEST_ERROR = "" + (CLIENT_MESSAGES + 50);
  public static final String ERROR_WAS_MESSAGE = "" + (CLIENT_MESSAGES + 60);
  public static final String SEARCH_SITE_NOT_PROVIDED = "" + (CLIENT_MESSAGES + 65);
  public static final String SEARCH_SITE_NOT_FOUND = "" + (CLIENT_MESSAGES + 66);
  public static final String SEARCH_ERROR_TITLE = "" + (CLIENT_MESSAGES + 70);
  public static final String SEARCH_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 80);
  /**
   * The text for "85" has no placeholders, while "66" takes the site name as {0}.
   */
  public static final String SEARCH_MAX_POTENTIAL_HITS = "" + (CLIENT_MESSAGES + 85);
  public static final String SEARCH_SYNTAX_TITLE = "" + (CLIENT_MESSAGES + 90);
  public static final String SEARCH_MISSING_SYNTAX = "" + (CLIENT_MESSAGES + 100);
  /**
   * Key "110" occurs twice in contents. Loading puts the rows into a map in array order, so the
   * second row, about parameters such as /sentence and /document, replaces "''/''" and is what a
   * lookup returns.
   */
  public static final String SEARCH_INVALID_SWITCH = "" + (CLIENT_MESSAGES + 110);
  public static final String SEARCH_INVALID_OPERATOR = "" + (CLIENT_MESSAGES + 120);
  /**
   * Keys "130" and "320" likewise lack an Italian row and fall back in the same way.
   */
  public static final String SERVLET_ERROR_TITLE = "" + (CLIENT_MESSAGES + 130);
  public static final String PRINT_ERROR_TITLE = "" + (CLIENT_MESSAGES + 140);
  public static final String PRINT_CANCELED = "" + (CLIENT_MESSAGES + 150);
  public static final String PRINT_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 160);
  public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "" + (CLIENT_MESSAGES + 170);
  /**
   * The texts for "180" and "200" take {0} as the current size in K, {1} as the number of files
   * and {2} as the limit in K; for example, 900, 4 and 600 render 900K (4 file) against 600K.
   */
  public static final String PRINT_EXCEEDS_MAX_SIZE = "" + (CLIENT_MESSAGES + 180);
  public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "" + (CLIENT_MESSAGES + 190);
  public static final String PRINT_EXCEEDS_MIN_SIZE = "" + (CLIENT_MESSAGES + 200);
  public static final String TEMP_NOT_FOUND = "" + (CLIENT_MESSAGES + 210);
  public static final String TEMP_NOT_FOUND_ERROR = "" + (CLIENT_MESSAGES + 220);
  public static final String TEMP_NO_TITLE = "" + (CLIENT_MESSAGES + 230);
  /**
   * Keys "240" to "260" map to full HTML pages with CRLF line ends; {0} becomes the H3 title and
   * {1} the italic line shown under the error.
   */
  public static final String TEMP_INVALID_FILE_FORMAT = "" + (CLIENT_MESSAGES + 240);
  public static final String TEMP_INVALID_FILE_CONTENTS = "" + (CLIENT_MESSAGES + 250);
  public static final String TEMP_UNABLE_TO_OPEN = "" + (CLIENT_MESSAGES + 260);
  /**
   * The texts for "270" to "310" start with two line breaks so that they sit apart from any
   * preceding text; "310" takes the template name as {0} and the error as {1}.
   */
  public static final String TEMP_PRINT_ERROR = "" + (CLIENT_MESSAGES + 270);
  public static final String TEMP_SEARCH_ERROR = "" + (CLIENT_MESSAGES + 280);
  public static final String TEMP_ERROR_MSG_ERROR = "" + (CLIENT_MESSAGES + 290);
  public static final String TEMP_RESPONSE_ERROR = "" + (CLIENT_MESSAGES + 300);
  public static final String TEMP_FILE_ERROR = "" + (CLIENT_MESSAGES + 310);
  public static final String SERVLET_ERROR_MESSAGE = "" + (CLIENT_MESSAGES + 320);

  /**
   * Row order carries no meaning, because lookup is by key. Texts with {n} placeholders use
   * java.text.MessageFormat pattern syntax, where '' stands for one apostrophe and a single '
   * starts a quoted run, as in the texts for "0", "80" and "260". A null key or text makes
   * ListResourceBundle throw NullPointerException when it loads the table.
   */
  private static final Object contents[][] = {{
    "0",
    "({0}) Errore durante l''elaborazione della richiesta di ricerca. Se l''errore persiste, contattare l''amministratore di sistema."
  },
  {
    "10",
    "Risorse insufficienti. Il servizio di ricerca non è attualmente disponibile. Riprovare in un momento successivo."
  },
  {
    "11",
    "Superato il tempo limite per la ricerca. La richiesta attuale non può essere completata. Provare a semplificare i parametri di ricerca."
  },
  {
    "12",
    "Servizio temporaneamente non disponibile. Riprovare in un momento successivo."
  },
  {
    "65",
    "Nome del server di ricerca virtuale non specificato nell'interrogazione"
  },
  {
    "66",
    "Server di ricerca virtuale non trovato: {0}"
  },
  {
    "80",
    "Errore durante l''elaborazione della richiesta di ricerca.<BR><BR>\nRichiesta effettuata:<BR>\n{0}<BR><BR>\nMessaggio di errore:<BR>\n{1}"
  },
  {
    "85",
    "Troppi risultati. La richiesta di ricerca non è abbastanza specifica. Provare a definire altri criteri di ricerca per limitare i risultati."
  },
  {
    "90",
    "Sintassi dell'interrogazione non valida"
  },
  {
    "100",
    "Parentesi o virgolette in numero dispari oppure uso non corretto dell'operatore booleano"
  },
  {
    "110",
    "''/''"
  },
  {
    "120",
    "Uso non corretto dell'operatore booleano"
  },
  {
    "110",
    "Uso non corretto del parametro (/sentence, /document, /within=, /# e così via) oppure parametro non riconosciuto"
  },
  {
    "150",
    "Lavoro di stampa annullato"
  },
  {
    "170",
    "ERRORE:&nbsp;il lavoro di stampa supera la dimensione massima\n"
  },
  {
    "180",
    "Il lavoro di stampa selezionato supera la dimensione massima consentita dall''amministratore del Web:\n<p><table border=0>\n<tr><td>Dimensione attuale:<td>&nbsp;<B>{0}K</B> ({1} file)\n<tr><td>Dimensione massima:<td>&nbsp;<B>{2}K</B>\n</table><br>\nSelezionare un insieme di file da stampare di dimensione inferiore.\n"
  },
  {
    "190",
    "Avviso:&nbsp;il lavoro di stampa supera la dimensione limite consigliata\n"
  },
  {
    "200",
    "Il lavoro di stampa selezionato supera la dimensione limite impostata dall''amministratore del Web:\n<p><table border=0>\n<tr><td>Dimensione attuale:<td>&nbsp;<B>{0}K</B> ({1} file)\n<tr><td>Dimensione limite:<td>&nbsp;<B>{2}K</B>\n</table><br>\nPer proseguire il lavoro di stampa e ignorare questo messaggio di avviso, fare clic su Continua.  \nPer annullare questo lavoro e tornare al documento precedente, fare clic su Annulla."
  },
  {
    "160",
    "Errore durante l''elaborazione della richiesta di stampa.<BR><BR>\nRichiesta effettuata:<BR>\n{0}<BR><BR>\nMessaggio di errore:<BR>\n{1}"
  },
  {
    "210",
    "({0}) Impossibile trovare sul server il modello \"{1}\" specificato nella richiesta di ricerca"
  },
  {
    "220",
    "Impossibile soddisfare la richiesta attuale perché non può essere creato un oggetto htmlWriter. Possibile causa: file modello non trovati."
  },
  {
    "230",
    "< titolo non disponibile >"
  },
  {
    "240",
    "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Errore:</B>&nbsp;formato di file non valido</BIG><BR><I>{1}</I><BR><BR>\r\nImpossibile determinare il formato del file. È possibile che non sia un file HTML e non verrà stampato.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
  },
  {
    "250",
    "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Errore:</B>&nbsp;contenuto del file non valido</BIG><BR><I>{1}</I><BR><BR>\r\nIl file contiene dati che non possono essere letti usando la codifica per il set di caratteri identificata nel file oppure quella di default.\n\r<P>Il file non verrà stampato.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
  },
  {
    "260",
    "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Errore:</B>&nbsp;impossibile accedere all''URL</BIG><BR><I>{1}</I><BR><BR>\r\nPossibili cause: il server o il file non è disponibile, non è possibile leggere i dati dal file oppure è stato superato il tempo limite della connessione.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"
  },
  {
    "270",
    "\n\nErrore durante l''elaborazione del lavoro di stampa: {0}"
  },
  {
    "280",
    "\n\nErrore: {0}"
  },
  {
    "290",
    "\n\nErrore durante l''analisi sintattica del modello dell''errore: {0}"
  },
  {
    "300",
    "\n\nErrore durante l''analisi sintattica del modello del messaggio di risposta: {0}"
  },
  {
    "310",
    "\n\nErrore durante l''analisi sintattica del modello richiesto ({0}): {1}"
  },
  {
    "70",
    "Errore di ricerca"
  },
  {
    "140",
    "Errore di stampa"
  },
  {
    "50",
    "Richiesta effettuata:"
  },
  {
    "60",
    "Messaggio di errore:"
  }
  };
  /**
   * Hands back the shared static array rather than a copy; ListResourceBundle reads it once and
   * answers later lookups from its own map.
   */
  public Object[][] getContents() {
    return contents;
  }
}
