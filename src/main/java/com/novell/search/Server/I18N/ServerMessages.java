/*
 * Holds the default English text for messages shown to search and print clients, as a
 * ListResourceBundle keyed by the numeric-string constants below. Unlike the console bundle, these
 * patterns take no date arguments, and many are HTML fragments or whole HTML pages. getContents
 * exposes the contents table, from which ResourceBundle builds its key map on first lookup. A
 * locale-suffixed subclass of the same base name would be searched first, with keys it lacks
 * resolved from this bundle as its parent.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

public class ServerMessages extends ListResourceBundle
{

	/**
	 * Equal to this class's own name with no locale suffix, so getBundle with this base name ends
	 * its locale search at this class.
	 */
	static public final String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";

	public static final int CLIENT_MESSAGES = 0;

	/**
	 * These keys run from "0" to "320" and are compared as strings, so "010" is a different key
	 * from SERVER_LOW_MEMORY's "10".
	 */
	public static final String SERVER_ERROR_MESSAGE     = "0";
	public static final String SERVER_LOW_MEMORY        = "10";
	public static final String SERVER_TIMEOUT           = "11";
	public static final String SERVICE_UNAVAILABLE      = "12";

	public static final String ENGINE_INITIALIZATION_ERROR = "20";

	public static final String HTTP_REQUEST_ERROR_TITLE   = "30";
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";

	public static final String BAD_REQUEST_ERROR        = "50";
	public static final String ERROR_WAS_MESSAGE        = "60";

	public static final String SEARCH_SITE_NOT_PROVIDED = "65";
	public static final String SEARCH_SITE_NOT_FOUND    = "66";

	public static final String SEARCH_ERROR_TITLE       = "70";
	public static final String SEARCH_ERROR_MESSAGE     = "80";
	public static final String SEARCH_MAX_POTENTIAL_HITS    = "85";
	public static final String SEARCH_SYNTAX_TITLE      = "90";
	public static final String SEARCH_MISSING_SYNTAX    = "100";
	public static final String SEARCH_INVALID_SWITCH    = "110";
	public static final String SEARCH_INVALID_OPERATOR  = "120";

	public static final String SERVLET_ERROR_TITLE		= "130";

	public static final String PRINT_ERROR_TITLE        = "140";
	/**
	 * Patterns without braces or single quotes, like the cancel text, come out of MessageFormat
	 * unchanged whatever arguments are passed.
	 */
	public static final String PRINT_CANCELED           = "150";
	public static final String PRINT_ERROR_MESSAGE      = "160";

	public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
	/**
	 * Argument 0 is the current size in K, 1 the file count and 2 the limit in K. For example,
	 * (1500, 3, 1024) renders Current Size 1,500K (3 files) and Maximum Size 1,024K, because a
	 * plain {n} still formats a Number with the locale's grouping.
	 */
	public static final String PRINT_EXCEEDS_MAX_SIZE   = "180";


	public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
	/**
	 * Takes the same three arguments in the same order as the maximum-size message, but the third
	 * is the warning size, and the text refers the user to Continue and Cancel buttons.
	 */
	public static final String PRINT_EXCEEDS_MIN_SIZE   = "200";

    /**
     * The double quotes around {1} in TEMP_NOT_FOUND pass through MessageFormat unchanged. A
     * single quote in any of these patterns would have to be written twice to appear.
     */
    public static final String TEMP_NOT_FOUND           = "210";
    public static final String TEMP_NOT_FOUND_ERROR     = "220";
    public static final String TEMP_NO_TITLE            = "230";
    /**
     * The invalid-format, invalid-contents and unable-to-open patterns are each a complete HTML
     * page with \r\n line ends. Argument 0 fills the H3 heading and argument 1 the italic line
     * under the error label, and the page text says the file will not be printed or could not be
     * opened.
     */
    public static final String TEMP_INVALID_FILE_FORMAT = "240";
    public static final String TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String TEMP_UNABLE_TO_OPEN      = "260";

	/**
	 * These template error patterns begin with two line breaks, so their text is set apart from
	 * anything written before it.
	 */
	public static final String TEMP_PRINT_ERROR         = "270";
	public static final String TEMP_SEARCH_ERROR        = "280";
	public static final String TEMP_ERROR_MSG_ERROR     = "290";
	public static final String TEMP_RESPONSE_ERROR      = "300";
	public static final String TEMP_FILE_ERROR          = "310";

	public static final String SERVLET_ERROR_MESSAGE    = "320";


	/**
	 * MessageFormat inserts arguments verbatim into these HTML patterns. Any escaping of < or & in
	 * a request, file name or error text therefore has to happen before formatting.
	 */
	static private final Object contents[][] =
	{

		{ SERVER_ERROR_MESSAGE,         "({0}) An error occurred processing the search request.  " + 
										"If the error persists contact the system administrator." },

		{ SERVER_LOW_MEMORY,            "Low resource condition.  " + 
										"The search service is temporarily unavailable.  " + "Try again later." },

		{ SERVER_TIMEOUT,               "Search Timeout.  " + "The current request cannot be completed.  " +
										"Try simplifying the search parameters." },

		{ SERVICE_UNAVAILABLE,          "Service temporarily unavailable.  " + "Try again later." },


		{ SEARCH_SITE_NOT_PROVIDED,     "Virtual Search Server name not provided in query" },
		{ SEARCH_SITE_NOT_FOUND,        "Virtual Search Server not found: {0}" },

		{ SEARCH_ERROR_MESSAGE,         "An error occurred processing the search request." +
										"<BR><BR>\nThe request was:<BR>\n{0}<BR><BR>\n" +
										"The error message was:<BR>\n{1}" },

		{ SEARCH_MAX_POTENTIAL_HITS,    "Too many hits.  The current search request is not specific enough.  " + "Try adding additional search terms to narrow your results." },

		{ SEARCH_SYNTAX_TITLE,          "Invalid Query Syntax" },
		{ SEARCH_MISSING_SYNTAX,        "Unmatched Parenthesis, Quotes or incorrect use of Boolean operator" },

		{ SEARCH_INVALID_SWITCH,        "''/''" },

		{ SEARCH_INVALID_OPERATOR,      "Incorrect use of Boolean operator" },

		{ SEARCH_INVALID_SWITCH,        "Incorrect use of operator switch (/sentence, /document, /within=, " +
										"/#, etc.) or operator switch not recognized" },

		{ PRINT_CANCELED,               "Print Job has been cancelled" },

		{ PRINT_EXCEEDS_MAX_SIZE_TITLE, "ERROR:&nbsp;&nbsp;&nbsp;Print job exceeds maximum size\n" },

		{ PRINT_EXCEEDS_MAX_SIZE,       "The selected print job exceeds the largest possible print size " +
										"allowed by the web administrator:\n<p><table border=0>\n" +
										"<tr><td>Current Size:<td>&nbsp;<B>{0}K</B> ({1} files)\n" +
										"<tr><td>Maximum Size:<td>&nbsp;<B>{2}K</B>\n" +
										"</table><br>\nPlease select a smaller set of files to print.\n" },

		{ PRINT_EXCEEDS_MIN_SIZE_TITLE, "Warning:&nbsp;&nbsp;&nbsp;Print job exceeds recommended size limits\n" },

		{ PRINT_EXCEEDS_MIN_SIZE,       "The selected print job exceeds the warning size established by the web administrator:\n<p>"+
										"<table border=0>\n<tr><td>Current Size:<td>&nbsp;<B>{0}K</B> ({1} files)\n" +
										"<tr><td>Warning Size:<td>&nbsp;<B>{2}K</B>\n</table><br>\n" +
										"To continue the print job and override this warning message, select the Continue button.  \n" +
										"To Cancel this job and return to the previous document, select the Cancel button." },

		{ PRINT_ERROR_MESSAGE,          "An error occurred processing the print request.<BR><BR>\n" +
										"The request was:<BR>\n{0}<BR><BR>\n" +
										"The error message was:<BR>\n{1}" },

		{ TEMP_NOT_FOUND, 				"({0}) The template \"{1}\" provided in the search request cannot be found on this server" },

		{ TEMP_NOT_FOUND_ERROR, 		"The current request cannot be fulfilled because an htmlWriter object could not be created.  The most likely cause is template files " +
										"cannot be found." },

		{ TEMP_NO_TITLE, 				"< title unavailable >" },

		{ TEMP_INVALID_FILE_FORMAT,		"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n" +
										"<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file format</BIG>" +
										"<BR><I>{1}</I><BR><BR>\r\n" +
										"The format of this file cannot be determined.  It may not be an HTML file and will not be printed.\r\n" +
										"</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },

		{ TEMP_INVALID_FILE_CONTENTS,	"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n" +
										"<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file contents</BIG>" +
										"<BR><I>{1}</I><BR><BR>\r\n" +
										"This file contained data which cannot be read using the character set encoding identified in the file or the default character set encoding.\n\r" +
										"<P>This file will not be printed.\r\n" +
										"</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },

		{ TEMP_UNABLE_TO_OPEN,          "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n" +
										"<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Unable to open URL</BIG>" +
										"<BR><I>{1}</I><BR><BR>\r\n" +
										"Possible causes: Server or file not available, unable to read from file, or connection has timed out.\r\n" +
										"</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },

		{ TEMP_PRINT_ERROR, 			"\n\nAn error occurred processing the print job: {0}" },
		{ TEMP_SEARCH_ERROR, 			"\n\nAn error occurred : {0}" },
		{ TEMP_ERROR_MSG_ERROR,			"\n\nAn error occurred parsing the error template: {0}" },
		{ TEMP_RESPONSE_ERROR,			"\n\nAn error occurred parsing the Response Message template: {0}" },
		{ TEMP_FILE_ERROR, 				"\n\nAn error occurred parsing the requested template ({0}): {1}" },

		{ SEARCH_ERROR_TITLE,           "Search Error" },
		{ PRINT_ERROR_TITLE,            "Print Error" },

		{ BAD_REQUEST_ERROR,            "The request was:" },

		{ ERROR_WAS_MESSAGE,            "The error message was:" },


	};

	/**
	 * Returns the static table itself, not a copy; ListResourceBundle reads it once to build its
	 * lookup map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

}
