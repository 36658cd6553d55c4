/*
 * Supplies the German texts for the search server's messages through the standard
 * ListResourceBundle contract. The public String constants name the message keys, the private
 * contents table pairs each key with its German text, and getContents hands that table to
 * ResourceBundle, which builds its key lookup from it on first use. Texts containing {0}, {1} or
 * {2} are java.text.MessageFormat patterns, so callers fill them with the arguments listed in the
 * parameter notes. Many of these texts carry HTML markup, and three are complete HTML pages. The
 * Spanish bundle declares the same constants with the same values, so one key constant selects the
 * matching text in either language.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Resource strings for German
 *
 */

public class ServerMessages_de extends ListResourceBundle 
{

	/**
	 * Matches this class's fully qualified name minus the _de suffix, which is the base-name form
	 * ResourceBundle.getBundle takes; asked for a German locale, getBundle with this name resolves
	 * to this class.
	 */
	public static final String FILE_NAME= "com.novell.search.Server.I18N.ServerMessages";
	/**
	 * Declared as an int, so unlike the String constants below it cannot act as a key in the
	 * contents table, where ListResourceBundle requires String keys.
	 */
	public static final int CLIENT_MESSAGES = 0; // get all messages
		/* ----------------------------------------------------------------------------
		 * Param 0 = tracking ID 
	 	 */

	public static final String SERVER_ERROR_MESSAGE = "0";  

 	/**
 	 * Keys are digit strings matched as whole Strings and never parsed as numbers, so "10" and
 	 * "010" would be two different keys.
 	 */
 	public static final String SERVER_LOW_MEMORY = "10";	
	public static final String SERVER_TIMEOUT = "11";
	public static final String SERVICE_UNAVAILABLE = "12";
	public static final String ENGINE_INITIALIZATION_ERROR = "20";
	public static final String HTTP_REQUEST_ERROR_TITLE = "30";  
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";  

	/**
	 * This label and the next are plain texts without placeholders; passing them through
	 * MessageFormat returns them unchanged, as they hold no braces or single quotes.
	 */
	public static final String BAD_REQUEST_ERROR = "50";
	public static final String ERROR_WAS_MESSAGE = "60";
	/**
	 * Takes no argument, while the following key takes the site name as {0}: formatted with
	 * "intern", its text ends in "nicht gefunden: intern".
	 */
	public static final String SEARCH_SITE_NOT_PROVIDED = "65";
	public static final String SEARCH_SITE_NOT_FOUND = "66";
	/**
	 * Short page title; its companion SEARCH_ERROR_MESSAGE takes the request as {0} and the error
	 * text as {1}, separated by <BR> tags, so the formatted result is an HTML fragment in which
	 * MessageFormat inserts both arguments verbatim, without escaping.
	 */
	public static final String SEARCH_ERROR_TITLE = "70";
	
	/* ----------------------------------------------------------------------------
	 * Param 0 = request, Param 1 = message 
	 */	 
	public static final String SEARCH_ERROR_MESSAGE = "80";
	/**
	 * Has no placeholders, so the text reads the same whether it is fetched with getString alone
	 * or run through MessageFormat.
	 */
	public static final String SEARCH_MAX_POTENTIAL_HITS = "85";  
	/**
	 * Heading text for the syntax messages that follow; the missing-syntax and invalid-operator
	 * texts take no arguments.
	 */
	public static final String SEARCH_SYNTAX_TITLE = "90";
	public static final String SEARCH_MISSING_SYNTAX = "100";
	public static final String SEARCH_INVALID_SWITCH = "110";
	public static final String SEARCH_INVALID_OPERATOR = "120";
	public static final String SERVLET_ERROR_TITLE = "130";
	public static final String PRINT_ERROR_TITLE = "140";
	/**
	 * Takes no arguments. The print-size warning pattern further down writes ''Weiter'' and
	 * ''Abbrechen'', which MessageFormat turns into 'Weiter' and 'Abbrechen'. Its size rows show
	 * {0}K and {2}K with {1} as the file count, so arguments 900, 3 and 500 yield "900K (3 files)"
	 * and "500K".
	 */
	public static final String PRINT_CANCELED = "150";
	
	/* ----------------------------------------------------------------------------
	 * Param 0 = request, Param 1 = message 
	 */	 
	public static final String PRINT_ERROR_MESSAGE = "160";

	/* ----------------------------------------------------------------------------
	 * The current delivery amount exceeds the max request size set by the servlet.  
	 */
	public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";  

	/* ----------------------------------------------------------------------------
	 * Param 0 = current size 
	 * Param 1 = number of files being processed
	 * Param 2 = Max permissable size 
	 */
	public static final String PRINT_EXCEEDS_MAX_SIZE = "180"; 

	/* ----------------------------------------------------------------------------
	 * The current delivery amount exceeds the warning request size set by the servlet.  
	 */
	public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";

	/* ----------------------------------------------------------------------------
	 * Param 0 = current size 
	 * Param 1 = number of files being processed
	 * Param 2 = warning size 
	 */
	public static final String PRINT_EXCEEDS_MIN_SIZE = "200"; 


	/**
	 * Its text quotes {1} with escaped double quotes, which MessageFormat leaves as they are:
	 * tracking ID "A7" and template "liste.html" give "(A7) Die Schablone "liste.html", die ...".
	 */
	public static final String TEMP_NOT_FOUND = "210"; // Param 0 = tracking ID   Param 1 = Search request template
	public static final String TEMP_NOT_FOUND_ERROR = "220";
	public static final String TEMP_NO_TITLE = "230";
	/**
	 * This key and the next two map to complete HTML documents with CRLF line ends; each puts the
	 * tracking ID {0} in an H3 heading and the file or URL name {1} in italics, so the result can
	 * be sent as a page of its own.
	 */
	public static final String TEMP_INVALID_FILE_FORMAT = "240"; // Param 0 = tracking ID  Param 1 = file/url name
	public static final String TEMP_INVALID_FILE_CONTENTS = "250"; // Param 0 = tracking ID  Param 1 = file/url name
	public static final String TEMP_UNABLE_TO_OPEN = "260"; // Param 0 = tracking ID  Param 1 = file/url name
	/**
	 * This and the next three texts begin with two newlines and take a single detail as {0}; with
	 * "Zeitlimit", TEMP_PRINT_ERROR yields a blank line followed by "Fehler beim Verarbeiten des
	 * Druckauftrags: Zeitlimit".
	 */
	public static final String TEMP_PRINT_ERROR = "270";
	public static final String TEMP_SEARCH_ERROR = "280";
	public static final String TEMP_ERROR_MSG_ERROR = "290";
	public static final String TEMP_RESPONSE_ERROR = "300";

	/**
	 * Takes two arguments, the tracking ID in parentheses and then the error text: ("A7", "Zeile
	 * 3") gives "Fehler beim Analysieren der angeforderten Schablone (A7): Zeile 3" after two
	 * leading newlines.
	 */
	public static final String TEMP_FILE_ERROR = "310";
	public static final String SERVLET_ERROR_MESSAGE = "320";
 

	// get all messages within this bundle.
	private static final Object[][] contents = {

	// NOTE:  MessageFormat uses single quotes ''' to set off special segments of text,
	// and thus literal single quotes must be shown as double quotes in MessageFormat strings.

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID 
	 */
	{SERVER_ERROR_MESSAGE, "({0}) Fehler beim Verarbeiten der Suchanforderung. Falls der Fehler weiterhin besteht, wenden Sie sich an den Systemverwalter."},  

 	{SERVER_LOW_MEMORY, "Nicht gen\u00fcgend Ressourcen. Der Such-Service ist vor\u00fcbergehend nicht verf\u00fcgbar. Versuchen Sie es sp\u00e4ter nochmals."},
	{SERVER_TIMEOUT, "Zeit\u00fcberschreitung bei der Suche. Abschlie\u00dfen der aktuellen Anforderung nicht m\u00f6glich. Vereinfachen Sie die Suchparameter."},
	{SERVICE_UNAVAILABLE, "Service vor\u00fcbergehend nicht verf\u00fcgbar. Versuchen Sie es sp\u00e4ter erneut."},

	{SEARCH_SITE_NOT_PROVIDED,"Der Name des virtuellen Suchservers wurde in der Abfrage nicht angegeben." },
	{SEARCH_SITE_NOT_FOUND,"Der virtuelle Suchserver wurde nicht gefunden: {0}" },

	/* ----------------------------------------------------------------------------
	 * Param 0 = request, Param 1 = message 
	 */	 
	{SEARCH_ERROR_MESSAGE,"Fehler beim Verarbeiten der Suchanforderung.<BR><BR>\nAnforderung:<BR>\n{0}<BR><BR>\nFehlermeldung:<BR>\n{1}"},
	{SEARCH_MAX_POTENTIAL_HITS,"Zu viele Treffer. Die aktuelle Suchanforderung ist nicht spezifisch genug. Verwenden Sie zus\u00e4tzliche Suchbegriffe, um die Suche einzuengen."},

	{SEARCH_SYNTAX_TITLE,"Ung\u00fcltige Abfragesyntax"},
	
	{SEARCH_MISSING_SYNTAX,"Offene Klammer, Anf\u00fchrungsstriche oder unzul\u00e4ssige Verwendung von Booleschem Operator"},
	{SEARCH_INVALID_SWITCH,"''/''"},
	{SEARCH_INVALID_OPERATOR,"Falsche Verwendung von Booleschem Operator"},
	{SEARCH_INVALID_SWITCH,"Falsche Verwendung des Operatorenschalters (/sentence, /document, /within=, /# usw.) oder Operatorenschalter konnte nicht erkannt werden"},

	
	{PRINT_CANCELED,"Druckauftrag wurde abgebrochen"},

	{PRINT_EXCEEDS_MAX_SIZE_TITLE,"FEHLER:&nbsp;&nbsp;&nbsp;Druckauftrag ist zu gro\u00df\n"} ,

	/* ----------------------------------------------------------------------------
	 * Param 0 = current size 
	 * Param 1 = number of files being processed
	 * Param 2 = Max permissable size 
	 */
	{PRINT_EXCEEDS_MAX_SIZE,"Der gew\u00e4hlte Druckauftrag \u00fcbersteigt die maximale Auftragsgr\u00f6\u00dfe, die vom Webverwalter zugelassen wird:\n<p><table border=0>\n<tr><td>Aktuelle Gr\u00f6\u00dfe:<td>&nbsp;<B>{0}K</B> ({1} files)\n<tr><td>Maximale Gr\u00f6\u00dfe:<td>&nbsp;<B>{2}K</B>\n</table><br>\nW\u00e4hlen Sie weniger Dateien f\u00fcr den Druck aus.\n"} ,

	{PRINT_EXCEEDS_MIN_SIZE_TITLE,"Achtung:&nbsp;&nbsp;&nbsp;Druckauftrag \u00fcbersteigt empfohlene Gr\u00f6\u00dfe\n"} ,

	/* ----------------------------------------------------------------------------
	 * Param 0 = current size 
	 * Param 1 = number of files being processed
	 * Param 2 = warning size 
	 */
	{PRINT_EXCEEDS_MIN_SIZE,"Der gew\u00e4hlte Druckauftrag \u00fcbersteigt die Warnmeldungsgr\u00f6\u00dfe, die vom Webverwalter zugelassen wird:\n<p><table border=0>\n<tr><td>Aktuelle Gr\u00f6\u00dfe:<td>&nbsp;<B>{0}K</B> ({1} files)\n<tr><td>Warnmeldungsgr\u00f6\u00dfe:<td>&nbsp;<B>{2}K</B>\n</table><br>\nUm mit dem Druckauftrag fortzufahren und diese Warnmeldung au\u00dfer Kraft zu setzen, w\u00e4hlen Sie ''Weiter''.  \nUm diesen Auftrag abzubrechen und zum vorherigen Dokument zur\u00fcckzukehren, w\u00e4hlen Sie ''Abbrechen''."} ,

	/* ----------------------------------------------------------------------------
	 * Param 0 = request, Param 1 = message 
	 */	 
	{PRINT_ERROR_MESSAGE,"Fehler beim Bearbeiten der Druckanforderung.<BR><BR>\nAnforderung:<BR>\n{0}<BR><BR>\nFehlermeldung:<BR>\n{1}"},


	{TEMP_NOT_FOUND,"({0}) Die Schablone \"{1}\", die in der Suchanforderung angegeben wurde, kann auf diesem Server nicht gefunden werden."},
	{TEMP_NOT_FOUND_ERROR,"Erstellen eines htmlWriter-Objekts nicht m\u00f6glich. Die aktuelle Anforderung wird nicht durchgef\u00fchrt. Schablonendateien wahrscheinlich nicht gefunden."},
	{TEMP_NO_TITLE,"< Titel nicht verf\u00fcgbar >"},

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID
	 * Param 1 = file/url name
	 */
	{TEMP_INVALID_FILE_FORMAT,"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Fehler:</B>&nbsp;&nbsp;Ung\u00fcltiges Dateiformat</BIG><BR><I>{1}</I><BR><BR>\r\nDas Format dieser Datei kann nicht bestimmt werden.  M\u00f6glicherweise liegt kein HTML-Format vor und die Datei kann nicht gedruckt werden.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},
	
	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID
	 * Param 1 = file/url name
	 */
	{TEMP_INVALID_FILE_CONTENTS,"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Ung\u00fcltiger Datei-Inhalt</BIG><BR><I>{1}</I><BR><BR>\r\nDiese Datei enth\u00e4lt Daten, die nicht mithilfe der Zeichensatzkodierung gelesen werden k\u00f6nnen, die in der Datei selbst oder in der Standardzeichensatzkodierung enthalten ist.\n\r<P>Diese Datei wird nicht ausgedruckt.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID
	 * Param 1 = file/url name
	 */
	{TEMP_UNABLE_TO_OPEN,"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;URL kann nicht ge\u00f6ffnet werden.</BIG><BR><I>{1}</I><BR><BR>\r\nM\u00f6gliche Gr\u00fcnde: Server oder Datei sind nicht verf\u00fcgbar, die Datei kann nicht gelesen werden oder bei der Verbindung kam es zu einer Zeit\u00fcberschreitung.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},

	{TEMP_PRINT_ERROR,"\n\nFehler beim Verarbeiten des Druckauftrags: {0}"},
	{TEMP_SEARCH_ERROR,"\n\nEs ist ein Fehler aufgetreten: {0}"},
	{TEMP_ERROR_MSG_ERROR,"\n\nFehler beim Analysieren der Benutzerschablone: {0}"},
	{TEMP_RESPONSE_ERROR,"\n\nFehler beim Analysieren der Antwortmeldungsschablone: {0}"},

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID 
	 * Param 1 = Error Message
	 */
	{TEMP_FILE_ERROR, "\n\nFehler beim Analysieren der angeforderten Schablone ({0}): {1}"},
	
	{SEARCH_ERROR_TITLE,"Suchfehler"},
	{PRINT_ERROR_TITLE,"Druckfehler"},
	{BAD_REQUEST_ERROR,"Anforderung war:"},
	{ERROR_WAS_MESSAGE,"Fehlermeldung war:"}

		};

	/**
	 * Returns the shared static table itself, not a copy, so any caller that writes into the
	 * returned array alters that table for every other caller of getContents.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
