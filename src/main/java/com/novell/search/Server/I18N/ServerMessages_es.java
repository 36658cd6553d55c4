/*
 * Provides the Spanish message texts for the search server as a ListResourceBundle. The String
 * constants act as lookup keys, the private contents array maps each key to its Spanish wording,
 * and getContents exposes that array to ResourceBundle, which turns it into its lookup table the
 * first time a key is requested. Entries with numbered placeholders are java.text.MessageFormat
 * patterns that the caller fills with the values named in the parameter notes. Several of them are
 * HTML fragments or whole HTML pages. Key constants and values match those of the German bundle,
 * so the same constant retrieves the Spanish or German wording depending on which bundle the
 * locale selects.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Resource strings for Spanish
 *
 */

public class ServerMessages_es extends ListResourceBundle 
{

	/**
	 * The fully qualified class name with the _es suffix removed, the base-name form
	 * ResourceBundle.getBundle takes; for a Spanish locale that lookup lands on this class.
	 */
	public static final String FILE_NAME= "com.novell.search.Server.I18N.ServerMessages";
	/**
	 * Unlike every other constant here it is an int, so it cannot appear as a key in the contents
	 * array, whose keys ListResourceBundle requires to be Strings.
	 */
	public static final int CLIENT_MESSAGES = 0; // get all messages
		/* ----------------------------------------------------------------------------
		 * Param 0 = tracking ID 
	 	 */

	public static final String SERVER_ERROR_MESSAGE = "0";  

 	/**
 	 * Key values are digit strings matched as whole Strings, not as numbers; a new key needs a
 	 * value no other constant uses, for instance "13" after SERVICE_UNAVAILABLE, plus its own pair
 	 * in the contents array.
 	 */
 	public static final String SERVER_LOW_MEMORY = "10";	
	public static final String SERVER_TIMEOUT = "11";
	public static final String SERVICE_UNAVAILABLE = "12";
	public static final String ENGINE_INITIALIZATION_ERROR = "20";
	public static final String HTTP_REQUEST_ERROR_TITLE = "30";  
	public static final String HTTP_REQUEST_ERROR_MESSAGE = "40";  

	/**
	 * This label and ERROR_WAS_MESSAGE hold no braces or single quotes, so getString and
	 * MessageFormat produce the same text for them.
	 */
	public static final String BAD_REQUEST_ERROR = "50";
	public static final String ERROR_WAS_MESSAGE = "60";
	/**
	 * The site-not-provided text takes no argument; the site-not-found text puts the server name
	 * as {0} at its end, so "intranet" yields "No se encuentra el servidor de búsqueda virtual:
	 * intranet".
	 */
	public static final String SEARCH_SITE_NOT_PROVIDED = "65";
	public static final String SEARCH_SITE_NOT_FOUND = "66";
	/**
	 * Heading word for search failures. The SEARCH_ERROR_MESSAGE pattern below places the request
	 * {0} and the error text {1} after separate labels with <BR> tags between them, and
	 * MessageFormat inserts both strings into that HTML unescaped.
	 */
	public static final String SEARCH_ERROR_TITLE = "70";
	
	/* ----------------------------------------------------------------------------
	 * Param 0 = request, Param 1 = message 
	 */	 
	public static final String SEARCH_ERROR_MESSAGE = "80";
	/**
	 * A standalone sentence with no placeholders that asks the user to narrow the search with more
	 * terms.
	 */
	public static final String SEARCH_MAX_POTENTIAL_HITS = "85";  
	/**
	 * Heading for invalid query syntax; the missing-syntax and invalid-operator texts under it are
	 * plain sentences without arguments.
	 */
	public static final String SEARCH_SYNTAX_TITLE = "90";
	public static final String SEARCH_MISSING_SYNTAX = "100";
	public static final String SEARCH_INVALID_SWITCH = "110";
	public static final String SEARCH_INVALID_OPERATOR = "120";
	public static final String SERVLET_ERROR_TITLE = "130";
	public static final String PRINT_ERROR_TITLE = "140";
	/**
	 * No arguments. In the print-size texts further down, {0}K and {2}K hold the current and limit
	 * sizes and {1} the file count, so 900, 3 and 500 render as "900K (3 archivos)" and "500K".
	 * Those Spanish texts name the Continuar and Cancelar buttons without quotes, so MessageFormat
	 * changes nothing in them but the placeholders.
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
	 * The template name {1} sits inside escaped double quotes, which MessageFormat passes through
	 * untouched; tracking ID "B2" with template "lista.html" formats to "(B2) No es posible
	 * encontrar la plantilla "lista.html" ...".
	 */
	public static final String TEMP_NOT_FOUND = "210"; // Param 0 = tracking ID   Param 1 = Search request template
	public static final String TEMP_NOT_FOUND_ERROR = "220";
	public static final String TEMP_NO_TITLE = "230";
	/**
	 * Together with the next two keys it maps to a full HTML document with CRLF line ends, placing
	 * the tracking ID {0} in an H3 heading and the file or URL name {1} in italics under a bold
	 * error label.
	 */
	public static final String TEMP_INVALID_FILE_FORMAT = "240"; // Param 0 = tracking ID  Param 1 = file/url name
	public static final String TEMP_INVALID_FILE_CONTENTS = "250"; // Param 0 = tracking ID  Param 1 = file/url name
	public static final String TEMP_UNABLE_TO_OPEN = "260"; // Param 0 = tracking ID  Param 1 = file/url name
	/**
	 * These four patterns start with two newline characters and take one detail as {0};
	 * TEMP_SEARCH_ERROR with "sin conexión" becomes a blank line followed by "Se produjo un error:
	 * sin conexión".
	 */
	public static final String TEMP_PRINT_ERROR = "270";
	public static final String TEMP_SEARCH_ERROR = "280";
	public static final String TEMP_ERROR_MSG_ERROR = "290";
	public static final String TEMP_RESPONSE_ERROR = "300";

	/**
	 * Two arguments: the tracking ID goes inside the parentheses and the error text after the
	 * colon, so ("B2", "línea 4") gives "Error al analizar la plantilla solicitada (B2): línea 4"
	 * after two leading newlines.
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
	{SERVER_ERROR_MESSAGE, "({0}) Error al procesar la petici\u00f3n de b\u00fasqueda. Si el error persiste, p\u00f3ngase en contacto con el administrador del sistema."},  

 	{SERVER_LOW_MEMORY, "Condici\u00f3n de escasez de recursos. El servicio de b\u00fasqueda no est\u00e1 disponible moment\u00e1neamente. Reint\u00e9ntelo m\u00e1s tarde."},
	{SERVER_TIMEOUT, "Tiempo l\u00edmite de b\u00fasqueda. No se ha completado la petici\u00f3n actual. Trate de simplificar los par\u00e1metros de b\u00fasqueda."},
	{SERVICE_UNAVAILABLE, "El servicio no est\u00e1 disponible en este momento. Int\u00e9ntelo m\u00e1s tarde."},

	{SEARCH_SITE_NOT_PROVIDED,"En la consulta no se ha indicado el nombre del servidor de b\u00fasqueda virtual" },
	{SEARCH_SITE_NOT_FOUND,"No se encuentra el servidor de b\u00fasqueda virtual: {0}" },

	/* ----------------------------------------------------------------------------
	 * Param 0 = request, Param 1 = message 
	 */	 
	{SEARCH_ERROR_MESSAGE,"Error al procesar la petici\u00f3n de b\u00fasqueda.<BR><BR>\nLa petici\u00f3n fue:<BR>\n{0}<BR><BR>\nEl mensaje de error fue:<BR>\n{1}"},
	{SEARCH_MAX_POTENTIAL_HITS,"Demasiados aciertos. La petici\u00f3n actual de b\u00fasqueda no es suficientemente espec\u00edfica. Intente a\u00f1adir t\u00e9rminos de b\u00fasqueda adicionales para restringir los resultados."},

	{SEARCH_SYNTAX_TITLE,"Sintaxis de consulta no v\u00e1lida"},
	{SEARCH_MISSING_SYNTAX,"Los par\u00e9ntesis o las comillas no coinciden, o bien se ha utilizado un operador booleano incorrecto"},
	{SEARCH_INVALID_SWITCH,"''/''"},
	{SEARCH_INVALID_OPERATOR,"Uso incorrecto de operador booleano"},
	{SEARCH_INVALID_SWITCH,"Uso incorrecto del conmutador de operadores (/sentence, /document, /within=, /#, etc.) o conmutador de operadores no reconocido"},
	{PRINT_CANCELED,"La tarea de impresi\u00f3n se ha cancelado"},

	{PRINT_EXCEEDS_MAX_SIZE_TITLE,"ERROR:&nbsp;&nbsp;&nbsp;La tarea de impresi\u00f3n supera el tama\u00f1o m\u00e1ximo\n"} ,

	/* ----------------------------------------------------------------------------
	 * Param 0 = current size 
	 * Param 1 = number of files being processed
	 * Param 2 = Max permissable size 
	 */
	{PRINT_EXCEEDS_MAX_SIZE,"La tarea de impresi\u00f3n seleccionada supera el tama\u00f1o m\u00e1ximo de impresi\u00f3n permitido por el administrador de Web:\n<p><table border=0>\n<tr><td>Tama\u00f1o actual:<td>&nbsp;<B>{0}K</B> ({1} archivos)\n<tr><td>Tama\u00f1o m\u00e1ximo:<td>&nbsp;<B>{2}K</B>\n</table><br>\nSeleccione un conjunto de archivos m\u00e1s peque\u00f1o para imprimir.\n"} ,

	{PRINT_EXCEEDS_MIN_SIZE_TITLE,"Advertencia:&nbsp;&nbsp;&nbsp;La tarea de impresi\u00f3n supera el l\u00edmite de tama\u00f1o recomendado.\n"} ,

	/* ----------------------------------------------------------------------------
	 * Param 0 = current size 
	 * Param 1 = number of files being processed
	 * Param 2 = warning size 
	 */
	{PRINT_EXCEEDS_MIN_SIZE,"La tarea de impresi\u00f3n seleccionada supera el tama\u00f1o de advertencia establecido por el administrador de Web:\n<p><table border=0>\n<tr><td>Tama\u00f1o actual:<td>&nbsp;<B>{0}K</B> ({1} archivos)\n<tr><td>Tama\u00f1o de advertencia:<td>&nbsp;<B>{2}K</B>\n</table><br>\nSi desea continuar la tarea de impresi\u00f3n y anular este mensaje de advertencia, seleccione el bot\u00f3n Continuar.  \nSi desea cancelar esta tarea y volver al documento previo, seleccione el bot\u00f3n Cancelar."} ,

	/* ----------------------------------------------------------------------------
	 * Param 0 = request, Param 1 = message 
	 */	 
	{PRINT_ERROR_MESSAGE,"Error al procesar la petici\u00f3n de impresi\u00f3n.<BR><BR>\nLa petici\u00f3n fue:<BR>\n{0}<BR><BR>\nEl mensaje de error fue:<BR>\n{1}"},


	{TEMP_NOT_FOUND,"({0}) No es posible encontrar la plantilla \"{1}\" proporcionada en la petici\u00f3n de b\u00fasqueda en este servidor"},
	{TEMP_NOT_FOUND_ERROR,"La petici\u00f3n actual no puede completarse debido a que no se ha podido crear el objeto htmlWriter. La causa m\u00e1s probable es que no se encuentran los archivos de plantilla."},
	{TEMP_NO_TITLE,"< t\u00edtulo no disponible >"},

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID
	 * Param 1 = file/url name
	 */
	{TEMP_INVALID_FILE_FORMAT,"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Formato de archivo no v\u00e1lido</BIG><BR><I>{1}</I><BR><BR>\r\nNo se puede determinar el formato de este archivo.  Probablemente no se trata de un archivo HTML y no se imprimir\u00e1.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID
	 * Param 1 = file/url name
	 */
	{TEMP_INVALID_FILE_CONTENTS,"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Contenido de archivo no v\u00e1lido</BIG><BR><I>{1}</I><BR><BR>\r\nEste archivo contiene datos que no pueden leerse mediante la codificaci\u00f3n del conjunto de caracteres identificada en el archivo o la codificaci\u00f3n del conjunto de caracteres por defecto.\n\r<P>Este archivo no se imprimir\u00e1.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID
	 * Param 1 = file/url name
	 */
	{TEMP_UNABLE_TO_OPEN,"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;No es posible abrir la URL</BIG><BR><I>{1}</I><BR><BR>\r\nPosibles motivos: El servidor o el archivo no est\u00e1n disponibles, no es posible leer el archivo, o la conexi\u00f3n excedi\u00f3 el tiempo de espera.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},

	{TEMP_PRINT_ERROR,"\n\nError al procesar el trabajo de impresi\u00f3n: {0}"},
	{TEMP_SEARCH_ERROR,"\n\nSe produjo un error: {0}"},
	{TEMP_ERROR_MSG_ERROR,"\n\nError al analizar la plantilla de error: {0}"},
	{TEMP_RESPONSE_ERROR,"\n\nError al analizar la plantilla del mensaje de respuesta: {0}"},

	/* ----------------------------------------------------------------------------
	 * Param 0 = tracking ID 
	 * Param 1 = Error Message
	 */
	{TEMP_FILE_ERROR, "\n\nError al analizar la plantilla solicitada ({0}): {1}"},
	

	{SEARCH_ERROR_TITLE,"Error de b\u00fasqueda"},
	{PRINT_ERROR_TITLE,"Error de impresi\u00f3n"},
	{BAD_REQUEST_ERROR,"La petici\u00f3n era:"},
	{ERROR_WAS_MESSAGE,"El mensaje de error era:"}

		};

	/**
	 * Hands back the static array itself, not a copy, so every caller of getContents shares one
	 * table and a write into the returned array is seen by the others.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
