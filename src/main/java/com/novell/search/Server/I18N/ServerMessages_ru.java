/*
 * Supplies Russian server message texts through the ListResourceBundle mechanism. Each message has
 * a public String constant whose value is its bundle key, and contents pairs those keys with their
 * text. getContents hands that table to the base class, which builds its key lookup from it.
 * Callers pass the constants as keys to getString or getObject. Many texts carry {0}, {1} or {2}
 * slots that the caller fills, and several hold HTML markup meant to be embedded in a page.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * The _ru suffix on the class name is the locale part of the bundle name, so
 * ResourceBundle.getBundle picks this class for a Russian locale.
 */
public class ServerMessages_ru extends ListResourceBundle 
{
	/**
	 * Holds the base bundle name that this class extends with _ru; passing it to
	 * ResourceBundle.getBundle with a Russian locale resolves to this class.
	 */
	public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";

	public final static int CLIENT_MESSAGES = 0;

// ***********************************************************************

	// 0 Search - General
	public final static String SERVER_ERROR_MESSAGE			= "0";

	// Search Exceptions
	public final static String SERVER_LOW_MEMORY			= "10";
	public final static String SERVER_TIMEOUT				= "11";
	public final static String SERVICE_UNAVAILABLE			= "12";

	// Init Exceptions
	public final static String ENGINE_INITIALIZATION_ERROR	= "20";

	// Search - SearchServlet Exceptions
	public final static String HTTP_REQUEST_ERROR_TITLE		= "30";
	/**
	 * Keys are compared as strings, so only the exact text such as "40" finds a row, not a number
	 * or a padded form.
	 */
	public final static String HTTP_REQUEST_ERROR_MESSAGE	= "40";
	// 50 = Query: 
	// 60 = There was an error: 
	public final static String BAD_REQUEST_ERROR			= "50";
	/**
	 * The texts for these two keys, "Запрос:" and "Было сообщение об ошибке:", are the same
	 * headings that PRINT_ERROR_MESSAGE carries inside its own text.
	 */
	public final static String ERROR_WAS_MESSAGE			= "60";
	public final static String SEARCH_SITE_NOT_PROVIDED		= "65";
	/**
	 * Its text has one slot, {0}, placed after the colon; the text for key 65 has no slot.
	 */
	public final static String SEARCH_SITE_NOT_FOUND		= "66";

	// Search - Exceptions/Errors
	public final static String SEARCH_ERROR_TITLE			= "70";
	public final static String SEARCH_ERROR_MESSAGE			= "80";
	/**
	 * This text has no slots, so it can be shown as is without formatting.
	 */
	public final static String SEARCH_MAX_POTENTIAL_HITS	= "85";
	
	//Search Syntax
	public final static String SEARCH_SYNTAX_TITLE			= "90";
	public final static String SEARCH_MISSING_SYNTAX		= "100";
	public final static String SEARCH_INVALID_SWITCH		= "110";
	public final static String SEARCH_INVALID_OPERATOR		= "120";

	//Servlet (not SearchServlet) Exclusively
	public final static String SERVLET_ERROR_TITLE			= "130";
	
	// Print - General
	public final static String PRINT_ERROR_TITLE				= "140";
	public final static String PRINT_CANCELED				= "150";
	public final static String PRINT_ERROR_MESSAGE			= "160";

	// Print - Size Information	 
	 public final static String PRINT_EXCEEDS_MAX_SIZE_TITLE	= "170";
	 /**
	  * Its text takes three arguments: {0} is the current size, {1} the file count and {2} the
	  * maximum size. For example, 2048, 12 and 1024 give "Текущий размер: 2048K (12 файлов)" and
	  * "Максимальный размер: 1024K" inside a borderless table.
	  */
	 public final static String PRINT_EXCEEDS_MAX_SIZE		= "180";
	 public final static String PRINT_EXCEEDS_MIN_SIZE_TITLE	= "190";
	 /**
	  * The matching text uses the same three slots as key 180. Under MessageFormat rules its
	  * doubled quotes, ''Продолжить'' and ''Отмена'', come out as single quotes around the button
	  * names.
	  */
	 public final static String PRINT_EXCEEDS_MIN_SIZE		= "200";
	 
	// Response Template Errors
	// -- Template Not Found
	public final static String TEMP_NOT_FOUND				= "210";
	/**
	 * The text for key 210 takes {0} in parentheses first and then {1} inside escaped double
	 * quotes. The text for key 220 has no slots.
	 */
	public final static String TEMP_NOT_FOUND_ERROR			= "220";
	
	// -- File Reading Errors
	public final static String TEMP_NO_TITLE                = "230";
	/**
	 * This text and those for 250 and 260 are whole HTML documents with \r\n line breaks. {0}
	 * fills an H3 heading and {1} fills an italic line under the error label.
	 */
	public final static String TEMP_INVALID_FILE_FORMAT     = "240";
	public final static String TEMP_INVALID_FILE_CONTENTS	= "250";
	public final static String TEMP_UNABLE_TO_OPEN		    = "260";
	
	// -- Runtime Exceptions
	public final static String TEMP_PRINT_ERROR				= "270";
	/**
	 * These runtime texts each begin with two newlines, so the message is set apart from any text
	 * written before it.
	 */
	public final static String TEMP_SEARCH_ERROR			= "280";
	public final static String TEMP_ERROR_MSG_ERROR			= "290";
	public final static String TEMP_RESPONSE_ERROR			= "300";
	/**
	 * This is the only runtime text with two slots: {0} in parentheses first, then {1} after the
	 * colon.
	 */
	public final static String TEMP_FILE_ERROR				= "310";

	//Servlet (not SearchServlet) Exclusively
	public final static String SERVLET_ERROR_MESSAGE			= "320";

// ***********************************************************************
	public Object[][] getContents() {
		// Returns the shared static array itself, not a copy. ListResourceBundle reads it to build
		// its lookup.
		return contents;
	}

	/**
	 * Rows may come in any order, since lookup goes by key. Keys 20, 30, 40, 130 and 320 have no
	 * row here. For those keys the parent bundle chain answers, and if no bundle has them
	 * getString throws MissingResourceException.
	 */
	private static final Object[][] contents = {
		// 0:  SearchServlet messages
		{ SERVER_ERROR_MESSAGE,		"({0}) Ошибка при обработке запроса на поиск. Если ошибка возникнет снова, обратитесь к системному администратору." },

		// 10, 11, 12 Search exceptions
		{ SERVER_LOW_MEMORY,		"Недостаточно ресурсов.  Сервис поиска временно недоступен.  Попытайтесь позже." },
		{ SERVER_TIMEOUT,			"Тайм-аут поиска.  Невозможно выполнить текущий запрос.  Упростите параметры поиска." },
		{ SERVICE_UNAVAILABLE,		"Сервис временно не доступен.  Повторите попытку позже." },

		// 65, 66 Site not provided, not found
		{ SEARCH_SITE_NOT_PROVIDED,	"Имя виртуального сервера поиска не включено в запрос" },
		{ SEARCH_SITE_NOT_FOUND,	"Виртуальный сервер поиска не найден: {0}" },

		// 80, 85 general search errors
		{ SEARCH_ERROR_MESSAGE,		"Произошла ошибка при обработке запроса поиска.<BR><BR>\n" +
										"Запрос:<BR>\n{0}<BR><BR>\n" +
										"Сообщение об ошибке:<BR>\n{1}" },
		{ SEARCH_MAX_POTENTIAL_HITS,"Слишком много попаданий.  Текущий запрос поиска сформулирован не достаточно точно.  Постарайтесь добавить дополнительные условия поиска, чтобы уменьшить количество результатов." },

		//  90, 100, 110, 120 
		{ SEARCH_SYNTAX_TITLE,		"Неверный синтаксис запроса" },
		{ SEARCH_MISSING_SYNTAX,	"Несоответствующие скобки, кавычки или неверное использование логического оператора" },
		{ SEARCH_INVALID_SWITCH,	"''/''" },
		{ SEARCH_INVALID_OPERATOR,	"Некорректное использование логического оператора" },
		// later entry for the same key replaces the one above
		{ SEARCH_INVALID_SWITCH,	"Неправильное использование параметра оператора (/предложение, /докуьети, /в пределах=, /# и т.д.) или неизвестный параметр оператора" },

		// 150, 170, 180, 190, 200, 160 Print
		{ PRINT_CANCELED,			"Задание на печать отменено" },
		{ PRINT_EXCEEDS_MAX_SIZE_TITLE,	"ОШИБКА.&nbsp;&nbsp;&nbsp;Задание на печать превышает максимальный размер\n" },
		{ PRINT_EXCEEDS_MAX_SIZE,	"Выбранное задание печати превышает максимальный размер печати, разрешенный Web-администратором:\n<p><table border=0>\n" +
									  	"<tr><td>Текущий размер:<td>&nbsp;<B>{0}K</B> ({1} файлов)\n" +
                                        "<tr><td>Максимальный размер:<td>&nbsp;<B>{2}K</B>\n" +
                                        "</table><br>\nПожалуйста, выберите меньший набор файлов для печати.\n"},
		{ PRINT_EXCEEDS_MIN_SIZE_TITLE,	"Внимание.&nbsp;&nbsp;&nbsp;Задание на печать превышает рекомендуемые предельные размеры\n" },
		{ PRINT_EXCEEDS_MIN_SIZE,	"Выбранное задание печати превышает предупредительный размер, установленный Web-администратором:\n<p><table border=0>\n" +
										"<tr><td>Текущий размер:<td>&nbsp;<B>{0}K</B> ({1} файлов)\n" +
										"<tr><td>Предупредительный размер:<td>&nbsp;<B>{2}K</B>\n" +
										"</table><br>\nДля выполнения задания печати и закрытия этого предупредительного сообщения, нажмите кнопку ''Продолжить''.  \n" +
										"Для отмены задания и возврата к предыдущему документу нажмите кнопку ''Отмена''." },
		{ PRINT_ERROR_MESSAGE,		"Произошла ошибка при обработке запроса на печать.<BR><BR>\n" +
		                                  "Запрос:<BR>\n{0}<BR><BR>\n" +
		                                  "Было сообщение об ошибке:<BR>\n{1}" },
		
		// template failure
		{ TEMP_NOT_FOUND,			"({0}) Шаблон \"{1}\", указанный в запросе на поиск, не найден на этом сервере" },

		{ TEMP_NOT_FOUND_ERROR,		"Текущий запрос не может быть выполнен, так как невозможно создать объект htmlWriter.  " +
		                                  "В подобной ситуации файлы шаблонов найти нельзя." },
		{ TEMP_NO_TITLE,			"< заголовок недоступен >" },
		{ TEMP_INVALID_FILE_FORMAT,	"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Ошибка:</B>&nbsp;" +
                                            "&nbsp;Неверный формат файла</BIG><BR><I>{1}</I><BR><BR>\r\n" +
                                            "Формат этого файла не может быть определен.  Возможно, это не файл HTML и печать " +
                                            "не будет осуществлена.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },

		{ TEMP_INVALID_FILE_CONTENTS, "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;" +
                                              "Неправильное содержимое файла</BIG><BR><I>{1}</I><BR><BR>\r\n" +
                                              "Этот файл содержит данные, которые невозможно прочитать с помощью кодировки символов, указанной в файле, " +
                                              "или кодировки символов по умолчанию.\n\r<P>Печать этого файла не будет осуществлена.\r\n" +
                                              "</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },

		{ TEMP_UNABLE_TO_OPEN,		"\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>Ошибка:</B>&nbsp;" +
                                            "&nbsp;Невозможно открыть URL</BIG><BR><I>{1}</I><BR><BR>\r\n" +
                                            "Возможные причины: сервер или файл не доступны, невозможно прочитать файл " +
                                            "или время соединения истекло.\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n" },
		
		// runtime exceptions
		{ TEMP_PRINT_ERROR,			"\n\nОшибка при обработке задания на печать: {0}" },
		
		{ TEMP_SEARCH_ERROR,		"\n\nПроизошла ошибка : {0}" },
		
		{ TEMP_ERROR_MSG_ERROR,		"\n\nОшибка при анализе шаблона ошибки: {0}" },

		{ TEMP_RESPONSE_ERROR,		"\n\nОшибка при анализе шаблона сообщения ответа: {0}" },
		
		{ TEMP_FILE_ERROR,			"\n\nОшибка при анализе запрошенного шаблона ({0}): {1}" },

		{ SEARCH_ERROR_TITLE,		"Ошибка поиска" },

		{ PRINT_ERROR_TITLE,		"Ошибка печати" },

		{ BAD_REQUEST_ERROR,		"Запрос:" },
		{ ERROR_WAS_MESSAGE,		"Было сообщение об ошибке:" }
	};
}
