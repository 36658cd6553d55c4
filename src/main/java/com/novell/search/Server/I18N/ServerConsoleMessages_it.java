/*
 * Supplies Italian text for server console and log messages through the standard ResourceBundle
 * lookup. The public string constants are the lookup keys, and getContents hands
 * ListResourceBundle a table that pairs each key with a pattern. The patterns use MessageFormat
 * syntax ({n,date}, {n,number} and doubled quotes), so they are meant to be filled by
 * MessageFormat after lookup. Most of them expect a prefix in {0}, one date in {1} printed as both
 * date and time, and detail values from {2} on. The Japanese bundle declares the same constants
 * with the same values, and they must stay identical for a key to resolve in each language.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

public class ServerConsoleMessages_it extends ListResourceBundle
{
	/**
	 * Base name with no locale suffix: ResourceBundle.getBundle given this name and an Italian
	 * locale appends _it and finds this class, and other locales find their own suffixed classes.
	 */
	public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";

	public static final int SERVER_MESSAGES = 100;

	/**
	 * Keys are decimal strings banded by name prefix (PROP_ at 1100, QF_ at 1300, TEMP_ at 1400,
	 * PRINT_ at 1500, STAT_ at 2000). Each must be unique, because a repeated key in contents
	 * makes one row hide the other once ListResourceBundle builds its map.
	 */
	public static final String ERROR_UNKNOWN					= "500";

	public static final String TEMPLATE_ERROR_MESSAGE			= "1000";
	/**
	 * HTTP_REQUEST_ERROR_TITLE and HTTP_REQUEST_ERROR_MESSAGE have no row in contents, so a lookup
	 * of either here passes to the parent bundle in the chain, and getString throws
	 * MissingResourceException if no bundle holds it.
	 */
	public static final String HTTP_REQUEST_ERROR_TITLE 		= "1010";
	public static final String HTTP_REQUEST_ERROR_MESSAGE 		= "1020";

	public static final String SEARCH_ERROR_MESSAGE 			= "1030";
    public static final String SERVER_ERROR_MESSAGE				= "1040";
	public static final String SEARCH_CLASS_NOT_FOUND			= "1050";
	public static final String SEARCH_INSTANTIATION_ERROR		= "1060";
	public static final String SEARCH_ILLEGAL_ACCESS			= "1070";

	public static final String PROP_UNABLE_TO_READ			 	= "1100";
	/**
	 * PROP_INVALID_PATH and PROP_NOT_FOUND break the usual argument shape: they have no date, and
	 * PROP_NOT_FOUND takes the file name in {1}, not {2}.
	 */
	public static final String PROP_INVALID_PATH				= "1110";
	public static final String PROP_NOT_FOUND					= "1120";
	public static final String PROP_INVALID_INTERVAL			= "1130";
	public static final String PROP_INVALID_STATS_DISP			= "1140";
    public static final String PROP_INVALID_SEARCH_TIME			= "1150";
    public static final String PROP_UNABLE_TO_PARSE				= "1160";
    public static final String PROP_ENCODING_NOT_PROVIDED   	= "1170";
    public static final String PROP_UNSUPPORTED_ENCODING        = "1180";
    public static final String CONFIG_UNABLE_TO_READ            = "1200";

	/**
	 * Among the QF_ patterns, only QF_UNABLE_TO_LOAD_LIBRARIES and QF_SERVER_TIMEOUT print a
	 * detail in {2}. MessageFormat ignores extra arguments, so a detail passed to the others is
	 * silently dropped.
	 */
	public static final String QF_INVALID_QUERYLIST				= "1300";
	public static final String QF_UNABLE_TO_FIND				= "1310";
	public static final String QF_UNABLE_TO_LOAD				= "1320";
	public static final String QF_MEMORY_ALLOCATION				= "1330";
	public static final String QF_LOW_MEMORY					= "1340";
	public static final String QF_CHAR_CONVERT_MAP				= "1350";
	public static final String QF_UNABLE_TO_FIND_INDEX			= "1360";
	public static final String QF_INITIALIZATION_ERROR			= "1370";
	public static final String QF_UNABLE_TO_LOAD_LIBRARIES		= "1380";
	public static final String QF_SERVER_TIMEOUT				= "1390";

	public static final String TEMP_UNABLE_TO_SET_ENCODING			= "1400";
	public static final String TEMP_UNABLE_TO_SET_DIR               = "1410";
	public static final String TEMP_NOT_FOUND                       = "1420";
	public static final String TEMP_UNABLE_TO_READ                  = "1430";
	public static final String TEMP_INVALID_DIR                     = "1440";

	/**
	 * The patterns of these two keys differ only in what they name: 1500 covers the default
	 * encoding for print files and 1510 the default encoding for responses, each with its detail
	 * in {2}.
	 */
	public static final String PRINT_UNABLE_TO_SET_ECNCODING		= "1500";
	public static final String PRINT_UBALBE_TO_SET_ENCODING			= "1510";
    /**
     * Like SEARCH_ERROR_MESSAGE, this takes the query in {2} and the error in {3}, with \n
     * breaking the text into separate lines.
     */
    public static final String PRINT_ERROR_MESSAGE					= "1520";

    public static final String SORT_INVALID							= "1600";

    public static final String SITELIST_NOT_FOUND               	= "1700";
    public static final String SEARCH_SITE_NO_PROPERTIES        	= "1710";

    public static final String INDEX_MANAGER_NOT_FOUND          	= "1800";

	/**
	 * STAT_ patterns have no prefix or date. STAT_THREADS takes three numbers, and STAT_INTERVAL
	 * and STAT_TOTAL take a label in {0} followed by four numbers. {n,number} uses the formatter's
	 * locale, so with an Italian locale 1234.5 prints as 1.234,5.
	 */
	public static final String STAT_THREADS                       	= "2000";
	public static final String STAT_INTERVAL                      	= "2010";
	public static final String STAT_TOTAL                        	= "2020";

	private static final Object [][] contents =
    {
        {ERROR_UNKNOWN,                     "({0} {1,date} {1,time}) Errore imprevisto. Codice di errore: {2}"},
		{TEMPLATE_ERROR_MESSAGE,			"({0} {1,date} {1,time}) Impossibile leggere il file modello: {2}"},
		{SEARCH_ERROR_MESSAGE,				"({0} {1,date} {1,time}) Errore sconosciuto durante l''elaborazione della richiesta di ricerca.\nInterrogazione effettuata: {2}\nCodice di errore: {3}\n"},
		{SERVER_ERROR_MESSAGE,				"({0} {1,date} {1,time}) Errore imprevisto."},
		{SEARCH_CLASS_NOT_FOUND,			"({0} {1,date} {1,time}) Classe di ricerca ''{2}'' non trovata: {3}"},
        {SEARCH_INSTANTIATION_ERROR,		"({0} {1,date} {1,time}) Impossibile produrre un''istanza della classe ''{2}'': {3}"},
		{SEARCH_ILLEGAL_ACCESS,				"({0} {1,date} {1,time}) Accesso non valido alla classe ''{2}'': {3}"},
		{PROP_UNABLE_TO_READ,				"({0} {1,date} {1,time}) Impossibile leggere il file delle propriet\u00e0: {2}"},
		{PROP_INVALID_PATH,					"({0}) Percorso del file delle propriet\u00e0 del servlet non valido."},
		{PROP_NOT_FOUND,					"({0}) File delle propriet\u00e0 non trovato: {1}"},
		{PROP_INVALID_INTERVAL,				"({0} {1,date} {1,time}) Intervallo di aggiornamento non valido nel file delle propriet\u00e0."},
		{PROP_INVALID_STATS_DISP,			"({0} {1,date} {1,time}) Visualizzazione delle statistiche non valida nel file delle propriet\u00e0"},
        {PROP_INVALID_SEARCH_TIME,			"({0} {1,date} {1,time}) Tempo di ricerca eccessivo non valido nel file delle propriet\u00e0"},
        {PROP_UNABLE_TO_PARSE,				"({0} {1,date} {1,time}) Impossibile analizzare sintatticamente il file delle propriet\u00e0\n\n {2}"},
        {PROP_ENCODING_NOT_PROVIDED,		"({0} {1,date} {1,time}) Codifica non specificata nel file delle propriet\u00e0."},
        {PROP_UNSUPPORTED_ENCODING,			"({0} {1,date} {1,time}) Codifica non valida nel file delle propriet\u00e0: {2}"},
        {CONFIG_UNABLE_TO_READ      , 		"({0} {1,date} {1,time}) Impossibile leggere il file di configurazione delle raccolte: {2}"},
        {QF_INVALID_QUERYLIST,				"({0} {1,date} {1,time}) L''oggetto QueryList \u00e8 null o non contiene informazioni di ricerca"},
        {QF_UNABLE_TO_FIND		  , 		"({0} {1,date} {1,time}) Impossibile trovare il motore di ricerca"},
        {QF_UNABLE_TO_LOAD		  , 		"({0} {1,date} {1,time}) Impossibile caricare il motore di ricerca"},
        {QF_MEMORY_ALLOCATION     , 		"({0} {1,date} {1,time}) Errore di allocazione della memoria del motore di ricerca"},
        {QF_LOW_MEMORY			  , 		"({0} {1,date} {1,time}) La richiesta di ricerca \u00e8 stata rifiutata per mancanza di memoria."},
        {QF_CHAR_CONVERT_MAP      , 		"({0} {1,date} {1,time}) Il motore di ricerca non riesce a trovare la mappa di conversione"},
        {QF_UNABLE_TO_FIND_INDEX  , 		"({0} {1,date} {1,time}) Il motore di ricerca non riesce a trovare l''indice"},
        {QF_INITIALIZATION_ERROR  , 		"({0} {1,date} {1,time}) Inizializzazione del motore non riuscita: impossibile creare l''oggetto Motore di ricerca per completare la richiesta"},
        {QF_UNABLE_TO_LOAD_LIBRARIES, 		"({0} {1,date} {1,time}) Tentativo di QuickFinder di caricare una o pi\u00f9 librerie non riuscito. {2}"},
        {QF_SERVER_TIMEOUT	      , 		"({0} {1,date} {1,time}) Timeout della richiesta di ricerca: {2}"},

        {TEMP_UNABLE_TO_SET_ENCODING, 		"({0} {1,date} {1,time}) Impossibile impostare la codifica di default per il modello. Oggetto parsedTemplateList non trovato"},
        {TEMP_UNABLE_TO_SET_DIR     , 		"({0} {1,date} {1,time}) Impossibile impostare la directory dei modelli. Oggetto parsedTemplateList non trovato"},
        {TEMP_NOT_FOUND		        , 		"({0} {1,date} {1,time}) File modello non trovato: {2}"},
        {TEMP_UNABLE_TO_READ		, 		"({0} {1,date} {1,time}) Impossibile leggere dati dal file modello: {2}"},
        {TEMP_INVALID_DIR	        , 		"({0} {1,date} {1,time}) Impossibile impostare la directory dei modelli. {2}"},

        {PRINT_UNABLE_TO_SET_ECNCODING		, 	"({0} {1,date} {1,time}) Impossibile impostare la codifica di default per i file di stampa. {2}"},
        {PRINT_UBALBE_TO_SET_ENCODING   	, 	"({0} {1,date} {1,time}) Impossibile impostare la codifica di default per le risposte. {2}"},
        {PRINT_ERROR_MESSAGE				, 	"({0} {1,date} {1,time}) Errore sconosciuto durante l''elaborazione della richiesta di stampa.\nInterrogazione effettuata: {2}\nCodice di errore: {3}\n"},

        {STAT_THREADS						, 	"Thread: {0,number} in esecuzione; {1,number} in media; {2,number} in momenti di picco;"},
        {STAT_INTERVAL						, 	"Alla fine {0}; {1,number} interrogazioni; {2,number} sec/interrogazione; {3,number} > limite; {4,number} errori;"},
        {STAT_TOTAL                     	, 	"Totale {0}; {1,number} interrogazioni; {2,number} sec/interrogazione; {3,number} > limite; {4,number} errori;"},

        {SORT_INVALID                     	, 	"({0} {1,date} {1,time}) Impossibile ordinare: {2}"},

        {SITELIST_NOT_FOUND                 , 	"({0} {1,date} {1,time}) File dell''elenco dei siti non trovato"},
        {SEARCH_SITE_NO_PROPERTIES          , 	"({0} {1,date} {1,time}) Impossibile caricare il file delle propriet\u00e0 del server di ricerca virtuale: {2}"},
        {INDEX_MANAGER_NOT_FOUND            , 	"({0} {1,date} {1,time}) Impossibile creare IndexManager"},
    };


    /**
     * ListResourceBundle calls this when the bundle is first searched and copies the pairs into
     * its own map, so later edits to the returned static array do not change lookups already
     * loaded.
     */
    public Object[][] getContents() {
		return contents ;
	}

}
