/*
 * Supplies German translations of the console message patterns as a ListResourceBundle, keyed by
 * the same digit strings as ServerConsoleMessages. ResourceBundle.getBundle picks it for German
 * locales by appending _de to the base name, and places the default bundle behind it as parent.
 * Each translated pattern keeps the argument positions of its English counterpart, so callers pass
 * the same argument array for either language: the label in 0, the timestamp in 1 for most keys,
 * and details from 2 on.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * German version of the resource bundle for console messages.
 */
public class ServerConsoleMessages_de extends ListResourceBundle
{

	/**
	 * Base name without the _de suffix, identical to the default bundle's; the suffix comes only
	 * from this class's name, which is what getBundle matches for a German locale.
	 */
	public final static String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";

	/* ----- message IDs ---- */

	public final static int SERVER_MESSAGES = 100;

	/**
	 * Each key value must equal the default bundle's constant of the same name, because lookup
	 * goes by the string; with a mismatch the German pattern is never reached and the parent's
	 * English one is shown instead.
	 */
	public final static String ERROR_UNKNOWN =
		"500";

	/**
	 * German patterns keep the (label date time) prefix unchanged, so arguments 0 and 1 mean the
	 * same here as in the English bundle and only the text after the prefix is translated.
	 */
	public final static String TEMPLATE_ERROR_MESSAGE =
		"1000";

	public final static String HTTP_REQUEST_ERROR_TITLE =
		"1010";

	public final static String HTTP_REQUEST_ERROR_MESSAGE =
		"1020";

	/**
	 * Query and error stay in arguments 2 and 3 on separate lines after the labels Abfrage and
	 * Fehler, matching the English layout line for line.
	 */
	public final static String SEARCH_ERROR_MESSAGE =
		"1030";

	public final static String SERVER_ERROR_MESSAGE =
		"1040";

	/**
	 * ''{2}'' prints the class name between single apostrophes; the doubled quotes are
	 * MessageFormat escapes, and {2} is still replaced.
	 */
	public final static String SEARCH_CLASS_NOT_FOUND =
		"1050";

	public final static String SEARCH_INSTANTIATION_ERROR =
		"1060";

	/**
	 * Letters such as ä in Unzulässiger are written directly in the literal, so the compiler must
	 * read this file in the encoding it was saved with, or the console shows garbled characters.
	 */
	public final static String SEARCH_ILLEGAL_ACCESS =
		"1070";

	// load properties - servlet failure messages

	public final static String PROP_UNABLE_TO_READ =
		"1100";

	public final static String PROP_INVALID_PATH =
		"1110";

	/**
	 * As in English, the path is argument 1 and there is no timestamp, so callers pass only two
	 * arguments for this key.
	 */
	public final static String PROP_NOT_FOUND =
		"1120";

	public final static String PROP_INVALID_INTERVAL =
		"1130";

	public final static String PROP_INVALID_STATS_DISP =
		"1140";

	public final static String PROP_INVALID_SEARCH_TIME =
		"1150";

	public final static String PROP_UNABLE_TO_PARSE =
		"1160";

	/**
	 * The pattern is split across two literals joined with +; the space at the start of the second
	 * literal is what keeps the words apart in the output.
	 */
	public final static String PROP_ENCODING_NOT_PROVIDED =
		"1170";

	public final static String PROP_UNSUPPORTED_ENCODING =
		"1180";

	// quickfinder (search engine)

	public final static String CONFIG_UNABLE_TO_READ =
		"1200";

	public final static String QF_INVALID_QUERYLIST =
		"1300";

	public final static String QF_UNABLE_TO_FIND =
		"1310";

	public final static String QF_UNABLE_TO_LOAD =
		"1320";

	public final static String QF_MEMORY_ALLOCATION =
		"1330";

	public final static String QF_LOW_MEMORY =
		"1340";

	public final static String QF_CHAR_CONVERT_MAP =
		"1350";

	public final static String QF_UNABLE_TO_FIND_INDEX =
		"1360";

	public final static String QF_INITIALIZATION_ERROR =
		"1370";

	/**
	 * Argument 2 is appended after the sentence ending in Bibliotheken., the same position as the
	 * English detail text.
	 */
	public final static String QF_UNABLE_TO_LOAD_LIBRARIES =
		"1380";

	public final static String QF_SERVER_TIMEOUT =
		"1390";

	// messages concerning templates

	public final static String TEMP_UNABLE_TO_SET_ENCODING =
		"1400";

	public final static String TEMP_UNABLE_TO_SET_DIR =
		"1410";

	public final static String TEMP_NOT_FOUND =
		"1420";

	public final static String TEMP_UNABLE_TO_READ =
		"1430";

	public final static String TEMP_INVALID_DIR =
		"1440";

	/**
	 * Distinct from PRINT_UBALBE_TO_SET_ENCODING (1510): this pattern names the print files
	 * encoding and the other the response encoding, in both languages.
	 */
	public final static String PRINT_UNABLE_TO_SET_ECNCODING =
		"1500";

	public final static String PRINT_UBALBE_TO_SET_ENCODING =
		"1510";

	public final static String PRINT_ERROR_MESSAGE =
		"1520";

	// misc stuff

	public final static String SORT_INVALID =
		"1600";

	public final static String SITELIST_NOT_FOUND =
		"1700";

	public final static String SEARCH_SITE_NO_PROPERTIES =
		"1710";

	public final static String INDEX_MANAGER_NOT_FOUND =
		"1800";

	/* ---- statistics ----- */

	public final static String STAT_THREADS = "2000";
	/**
	 * Numbers in the statistics patterns go through {n,number}, whose separators follow the
	 * MessageFormat's locale; under a German locale 1234.5 prints as 1.234,5, under English as
	 * 1,234.5.
	 */
	public final static String STAT_INTERVAL = "2010";
	/**
	 * Argument 0 follows Insgesamt as plain text, and the five arguments line up with
	 * STAT_INTERVAL's.
	 */
	public final static String STAT_TOTAL = "2020";


	/* ----- object array of messages ----- */

	private final static Object[][] contents =
	{
		{
			ERROR_UNKNOWN,
			"({0} {1,date} {1,time}) Ein unerwarteter Fehler ist aufgetreten."
				+" Art des Fehlers: {2}"
		},
		{
			TEMPLATE_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) Fehler beim Lesen von Schablonendatei: {2}"
		},
		{
			SEARCH_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) Unbekannter Fehler beim Verarbeiten der Suchanforderung ."
				+"\nAbfrage: {2}\nFehler: {3}\n"
		},
		{
			SERVER_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) Unerwarteter Fehler."
		},
		{
			SEARCH_CLASS_NOT_FOUND,
			"({0} {1,date} {1,time}) Die Suchklasse ''{2}'' wurde nicht gefunden: {3}"
		},
		{
			SEARCH_INSTANTIATION_ERROR,
			"({0} {1,date} {1,time}) Klasse kann nicht erstellt werden ''{2}'': {3}"
		},
		{
			SEARCH_ILLEGAL_ACCESS,
			"({0} {1,date} {1,time}) Unzulässiger Zugriff auf Klasse ''{2}'': {3}"
		},
		// load properties - servlet failure messages
		{
			PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Fehler beim Lesen von Eigenschaftsdatei: {2}"
		},
		{
			PROP_INVALID_PATH,
			"({0}) Ungültiger Pfad für die Eigenschaftsdatei des Servlet."
		},
		{
			PROP_NOT_FOUND,
			"({0}) Eigenschaftsdatei nicht gefunden: {1}"
		},
		{
			PROP_INVALID_INTERVAL,
			"({0} {1,date} {1,time})"
				+" Ungültiges Aktualisierungsintervall in der Eigenschaftsdatei."
		},
		{
			PROP_INVALID_STATS_DISP,
			"({0} {1,date} {1,time})"
				+" Ungültige Anzeige der Statistiken in der Eigenschaftsdatei"
		},
		{
			PROP_INVALID_SEARCH_TIME,
			"({0} {1,date} {1,time})"
				+" Ungültige und zu lange Suchzeit in der Eigenschaftsdatei"
		},
		{
			PROP_UNABLE_TO_PARSE,
			"({0} {1,date} {1,time})"
				+" Eigenschaftsdatei kann nicht analysiert werden\n\n {2}"
		},
		{
			PROP_ENCODING_NOT_PROVIDED,
			"({0} {1,date} {1,time}) Die Verschlüsselung ist in der Eigenschaftsdatei"
				+" nicht angegeben."
		},
		{
			PROP_UNSUPPORTED_ENCODING,
			"({0} {1,date} {1,time}) Ungültige Verschlüsselung"
				+" in der Eigenschaftsdatei: {2}"
		},
		// quickfinder (search engine)
		{
			CONFIG_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Fehler beim Lesen der Konfigurationsdatei"
				+" der Sammlung: {2}"
		},
		{
			QF_INVALID_QUERYLIST,
			"({0} {1,date} {1,time}) QueryList-Objekt ist Null oder"
				+" enthält keine Suchinformationen"
		},
		{
			QF_UNABLE_TO_FIND,
			"({0} {1,date} {1,time}) Such-Engine kann nicht gefunden werden"
		},
		{
			QF_UNABLE_TO_LOAD,
			"({0} {1,date} {1,time}) Such-Engine kann nicht geladen werden"
		},
		{
			QF_MEMORY_ALLOCATION,
			"({0} {1,date} {1,time}) Fehler beim Zuweisen des Speichers der Such-Engine"
		},
		{
			QF_LOW_MEMORY,
			"({0} {1,date} {1,time}) Suchanforderung wegen zu wenig Speicher zurückgewiesen."
		},
		{
			QF_CHAR_CONVERT_MAP,
			"({0} {1,date} {1,time}) Such-Engine kann die Konvertierungszuordnung nicht finden"
		},
		{
			QF_UNABLE_TO_FIND_INDEX,
			"({0} {1,date} {1,time}) Such-Engine kann den Index nicht finden"
		},
		{
			QF_INITIALIZATION_ERROR,
			"({0} {1,date} {1,time}) Fehler bei Initialisierung der Engine: Such-Engine-Objekt"
				+" zum Beenden der Anforderung konnte nicht erstellt werden"
		},
		{
			QF_UNABLE_TO_LOAD_LIBRARIES,
			"({0} {1,date} {1,time}) Fehler von QuickFinder beim Ladeversuch"
				+" der Bibliotheken. {2}"
		},
		{
			QF_SERVER_TIMEOUT,
			"({0} {1,date} {1,time})"
				+" Wartezeit für die Suchanforderung überschritten: {2}"
		},
		// messages concerning templates
		{
			TEMP_UNABLE_TO_SET_ENCODING,
			"({0} {1,date} {1,time}) Standardschablonenverschlüsselung kann"
				+" nicht festgelegt werden. parsedTemplateList-Objekt nicht gefunden"
		},
		{
			TEMP_UNABLE_TO_SET_DIR,
			"({0} {1,date} {1,time}) Schablonenverzeichnis kann nicht festgelegt"
				+" werden. parsedTemplateList-Objekt nicht gefunden"
		},
		{
			TEMP_NOT_FOUND,
			"({0} {1,date} {1,time}) Schablonendatei nicht gefunden: {2}"
		},
		{
			TEMP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Schablonendatei kann nicht gelesen werden: {2}"
		},
		{
			TEMP_INVALID_DIR,
			"({0} {1,date} {1,time}) Schablonenverzeichnis kann nicht festgelegt"
				+" werden. {2}"
		},
		{
			PRINT_UNABLE_TO_SET_ECNCODING,
			"({0} {1,date} {1,time})"
			+" Standardverschlüsselung für Druckdateien kann nicht festgelegt"
				+" werden. {2}"
		},
		{
			PRINT_UBALBE_TO_SET_ENCODING,
			"({0} {1,date} {1,time})"
			+" Standardantwortverschlüsselung kann nicht festgelegt werden. {2}"
		},
		{
			PRINT_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) Unbekannter Fehler bei der Verarbeitung der Druckanforderung."
				+"\nAbfrage: {2}\nFehler: {3}\n"
		},
		// statistics and miscellaneous messages
		{
			STAT_THREADS,
			"Threads : {0,number} laufen; {1,number} Durchschnitt;"
				+" {2,number} max. Anzahl;"
		},
		{
			STAT_INTERVAL,
			"In letzter {0}; {1,number} Abfragen; {2,number} Sek./Abfrage;"
				+" {3,number} > Grenze; {4,number} Fehler;"
		},
		{
			STAT_TOTAL,
			"Insgesamt {0}; {1,number} Abfragen; {2,number} Sek./Abfrage;"
				+" {3,number} > Grenze; {4,number} Fehler;"
		},
		{
			SORT_INVALID,
			"({0} {1,date} {1,time}) Kann nicht sortiert werden: {2}"
		},
		{
			SITELIST_NOT_FOUND,
			"({0} {1,date} {1,time}) SiteList-Datei nicht gefunden"
		},
		{
			SEARCH_SITE_NO_PROPERTIES,
			"({0} {1,date} {1,time})"
				+" Folgende Eigenschaftsdatei des virtuellen Suchservers kann nicht geladen werden: {2}"
		},
		{
			INDEX_MANAGER_NOT_FOUND,
			"({0} {1,date} {1,time})"
				+" IndexManager kann nicht erstellt werden"
		}

	};


	/**
	 * ListResourceBundle reads these rows once to build its table; a key missing here is looked up
	 * in the parent bundle, the default ServerConsoleMessages when loaded through getBundle.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
