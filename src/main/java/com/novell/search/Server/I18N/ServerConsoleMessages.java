/*
 * Supplies the default English console message patterns as a ListResourceBundle, mapping string
 * keys made of digits to patterns in java.text.MessageFormat syntax. Each key constant is paired
 * with its pattern in the contents table, and getContents hands that table to ListResourceBundle,
 * which builds its lookup from it on first use. Most patterns start with a prefix built from
 * argument 0 and the date and time of argument 1, so callers pass those two first and any detail
 * from index 2 on. ResourceBundle.getBundle picks the _de variant for German locales and uses this
 * bundle as its parent.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Resource bundle for console messages.
 */
public class ServerConsoleMessages extends ListResourceBundle
{

	/**
	 * Same string that I18N_ServerConsoleMessages passes to new I18N; ResourceBundle finds locale
	 * variants such as _de by appending a suffix to this base name.
	 */
	public final static String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";

	/* ----- message IDs ---- */

	public final static int SERVER_MESSAGES = 100;

	/**
	 * Key values are grouped by hundreds per area (1100s properties, 1300s search engine, 1400s
	 * templates, 2000s statistics); a new key needs its own value and a matching row in contents,
	 * because ListResourceBundle keeps only the later row when two rows share a key.
	 */
	public final static String ERROR_UNKNOWN =
		"500";

	/**
	 * Like most entries, its pattern opens with (label date time): argument 1 is used twice,
	 * formatted first in the locale's default date style and then in its time style, so callers
	 * pass a Date there.
	 */
	public final static String TEMPLATE_ERROR_MESSAGE =
		"1000";

	public final static String HTTP_REQUEST_ERROR_TITLE =
		"1010";

	public final static String HTTP_REQUEST_ERROR_MESSAGE =
		"1020";

	/**
	 * The pattern spans several lines: argument 2 is the query text and argument 3 the error, each
	 * on its own line, followed by a trailing newline.
	 */
	public final static String SEARCH_ERROR_MESSAGE =
		"1030";

	public final static String SERVER_ERROR_MESSAGE =
		"1040";

	/**
	 * In the pattern, ''{2}'' is MessageFormat escaping: each doubled quote prints one apostrophe
	 * while {2} is still substituted, so a class name Foo comes out as 'Foo'.
	 */
	public final static String SEARCH_CLASS_NOT_FOUND =
		"1050";

	public final static String SEARCH_INSTANTIATION_ERROR =
		"1060";

	public final static String SEARCH_ILLEGAL_ACCESS =
		"1070";

	// load properties - servlet failure messages

	public final static String PROP_UNABLE_TO_READ =
		"1100";

	/**
	 * This pattern and PROP_NOT_FOUND have no date prefix; argument 0 is their only prefix field,
	 * and for PROP_NOT_FOUND the file path is argument 1 rather than 2.
	 */
	public final static String PROP_INVALID_PATH =
		"1110";

	public final static String PROP_NOT_FOUND =
		"1120";

	public final static String PROP_INVALID_INTERVAL =
		"1130";

	public final static String PROP_INVALID_STATS_DISP =
		"1140";

	public final static String PROP_INVALID_SEARCH_TIME =
		"1150";

	/**
	 * Its pattern puts a blank line before argument 2, so a multi-line parser message starts on a
	 * line of its own.
	 */
	public final static String PROP_UNABLE_TO_PARSE =
		"1160";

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

	/**
	 * Its pattern writes can''t, which MessageFormat prints as can't; a lone apostrophe would be
	 * dropped and would turn any later placeholder into literal text.
	 */
	public final static String QF_CHAR_CONVERT_MAP =
		"1350";

	public final static String QF_UNABLE_TO_FIND_INDEX =
		"1360";

	public final static String QF_INITIALIZATION_ERROR =
		"1370";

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
	 * This key (1500) and PRINT_UBALBE_TO_SET_ENCODING (1510) are distinct values; their patterns
	 * name the print files encoding and the response encoding respectively, and both put the
	 * detail in argument 2.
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
	 * Statistics patterns have no timestamp prefix: argument 0 is inserted as text and arguments 1
	 * to 4 go through {n,number}, so under an English locale 1234.5 prints as 1,234.5.
	 */
	public final static String STAT_INTERVAL = "2010";
	/**
	 * Takes the same five arguments as STAT_INTERVAL, with argument 0 following the word Total.
	 */
	public final static String STAT_TOTAL = "2020";


	/* ----- object array of messages ----- */

	private final static Object[][] contents =
	{
		{
			ERROR_UNKNOWN,
			"({0} {1,date} {1,time}) An unanticipated error occured.  The error was: {2}"
		},
		{
			TEMPLATE_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) Unable to read template file: {2}"
		},
		{
			SEARCH_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) An unknown error occurred processing the search request."
				+"\nThe query was: {2}\nThe error was: {3}\n"
		},
		{
			SERVER_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) An unanticipated error occurred."
		},
		{
			SEARCH_CLASS_NOT_FOUND,
			"({0} {1,date} {1,time}) The search class ''{2}'' is not found: {3}"
		},
		{
			SEARCH_INSTANTIATION_ERROR,
			"({0} {1,date} {1,time}) Unable to instantiate class ''{2}'': {3}"
		},
		{
			SEARCH_ILLEGAL_ACCESS,
			"({0} {1,date} {1,time}) Illegal access to class ''{2}'': {3}"
		},
		// load properties - servlet failure messages
		{
			PROP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Unable to read properties file: {2}"
		},
		{
			PROP_INVALID_PATH,
			"({0}) Invalid servlet properties file path."
		},
		{
			PROP_NOT_FOUND,
			"({0}) Properties file not found: {1}"
		},
		{
			PROP_INVALID_INTERVAL,
			"({0} {1,date} {1,time}) Invalid update interval in properties file."
		},
		{
			PROP_INVALID_STATS_DISP,
			"({0} {1,date} {1,time}) Invalid statistics display in properties file"
		},
		{
			PROP_INVALID_SEARCH_TIME,
			"({0} {1,date} {1,time}) Invalid excessive search time in properties file"
		},
		{
			PROP_UNABLE_TO_PARSE,
			"({0} {1,date} {1,time}) Unable to parse the properties file\n\n {2}"
		},
		{
			PROP_ENCODING_NOT_PROVIDED,
			"({0} {1,date} {1,time}) The encoding is not provided in the properties file."
		},
		{
			PROP_UNSUPPORTED_ENCODING,
			"({0} {1,date} {1,time}) Invalid encoding in properties file: {2}"
		},
		// quickfinder (search engine)
		{
			CONFIG_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Unable to read collections configuration file: {2}"
		},
		{
			QF_INVALID_QUERYLIST,
			"({0} {1,date} {1,time}) QueryList object is null or contains no search information"
		},
		{
			QF_UNABLE_TO_FIND,
			"({0} {1,date} {1,time}) Unable to find Search Engine"
		},
		{
			QF_UNABLE_TO_LOAD,
			"({0} {1,date} {1,time}) Unable to load Search Engine"
		},
		{
			QF_MEMORY_ALLOCATION,
			"({0} {1,date} {1,time}) Search engine memory allocation error"
		},
		{
			QF_LOW_MEMORY,
			"({0} {1,date} {1,time}) Search request refused due to low memory condition."
		},
		{
			QF_CHAR_CONVERT_MAP,
			"({0} {1,date} {1,time}) Search engine can''t find conversion map"
		},
		{
			QF_UNABLE_TO_FIND_INDEX,
			"({0} {1,date} {1,time}) Search engine can''t find index"
		},
		{
			QF_INITIALIZATION_ERROR,
			"({0} {1,date} {1,time}) Engine Initialization Failure: Unable to create Search"
				+" engine object to complete request"
		},
		{
			QF_UNABLE_TO_LOAD_LIBRARIES,
			"({0} {1,date} {1,time}) QuickFinder''s attempt to load library/ies failed. {2}"
		},
		{
			QF_SERVER_TIMEOUT,
			"({0} {1,date} {1,time}) Search request timed-out: {2}"
		},
		// messages concerning templates
		{
			TEMP_UNABLE_TO_SET_ENCODING,
			"({0} {1,date} {1,time})"
			+" Unable to set default template encoding.  parsedTemplateList object not found"
		},
		{
			TEMP_UNABLE_TO_SET_DIR,
			"({0} {1,date} {1,time})"
			+" Unable to set template directory.  parsedTemplateList object not found"
		},
		{
			TEMP_NOT_FOUND,
			"({0} {1,date} {1,time}) Template file not found: {2}"
		},
		{
			TEMP_UNABLE_TO_READ,
			"({0} {1,date} {1,time}) Unable to read from template file: {2}"
		},
		{
			TEMP_INVALID_DIR,
			"({0} {1,date} {1,time}) Unable to set template directory. {2}"
		},
		{
			PRINT_UNABLE_TO_SET_ECNCODING,
			"({0} {1,date} {1,time})"
			+" Unable to set the default print files encoding. {2}"
		},
		{
			PRINT_UBALBE_TO_SET_ENCODING,
			"({0} {1,date} {1,time})"
			+" Unable to set default response encoding. {2}"
		},
		{
			PRINT_ERROR_MESSAGE,
			"({0} {1,date} {1,time}) An unknown error occurred processing the print request."
				+"\nThe query was: {2}\nThe error was: {3}\n"
		},
		// statistics and miscellaneous messages
		{
			STAT_THREADS,
			"Threads : {0,number} running; {1,number} average; {2,number} peak;"
		},
		{
			STAT_INTERVAL,
			"In last {0}; {1,number} queries; {2,number} sec/query; {3,number} > limit; {4,number} errors;"
		},
		{
			STAT_TOTAL,
			"Total {0}; {1,number} queries; {2,number} sec/query; {3,number} > limit; {4,number} errors;"
		},
		{
			SORT_INVALID,
			"({0} {1,date} {1,time}) Unable to sort: {2}"
		},
		{
			SITELIST_NOT_FOUND,
			"({0} {1,date} {1,time}) SiteList file not found"
		},
		{
			SEARCH_SITE_NO_PROPERTIES,
			"({0} {1,date} {1,time})"
				+" Unable to load Virtual Search Server properties file: {2}"
		},
		{
			INDEX_MANAGER_NOT_FOUND,
			"({0} {1,date} {1,time})"
				+" Unable to create IndexManager"
		}

	};


	/**
	 * ListResourceBundle calls this when it first needs a lookup and copies the rows into its own
	 * table, so the array is read once per bundle instance rather than on every getString.
	 */
	public Object[][] getContents()
	{
		// Every row needs a String key in the first column and a non-null value in the second;
		// ListResourceBundle rejects a null in either when it builds its table.
		return contents;
	}
}
