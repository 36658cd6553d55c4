/*
 * A Russian-language ListResourceBundle for the search server's console messages. String constants
 * give numeric-text keys, and getContents hands ResourceBundle the key-to-pattern table. Most
 * patterns are java.text.MessageFormat templates that expect argument {0} first and a date-like
 * argument {1} printed as date and time. The stats patterns instead take only counts and labels.
 * FILE_NAME holds the base name without the locale suffix, which is the name ResourceBundle lookup
 * uses before it appends "_ru" for a Russian locale.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its key lookup from getContents, so each constant below only does
 * something once a matching row exists in contents. The keys are compared as Strings, so "1000"
 * and the int 1000 are different keys.
 */
public class ServerConsoleMessages_ru extends ListResourceBundle {

   /**
    * The string has no "_ru" suffix, so a getBundle call with this name and a Russian locale
    * resolves to this class, and other locales fall back along the usual bundle chain.
    */
   public static final String FILE_NAME =
   "com.novell.search.Server.I18N.ServerConsoleMessages";

   public static final int SERVER_MESSAGES = 100;

   // Other Errors
   public static final String ERROR_UNKNOWN = "500";

   // Template File Errors
   public static final String TEMPLATE_ERROR_MESSAGE = "1000";
  
   // HttpRequest Errors
   public static final String HTTP_REQUEST_ERROR_TITLE = "1010";
   public static final String HTTP_REQUEST_ERROR_MESSAGE = "1020";

   // SearchClass Errors
   public static final String SEARCH_ERROR_MESSAGE = "1030";
   /**
    * This pattern prints only the timestamp prefix and ignores any argument after {1}.
    */
   public static final String SERVER_ERROR_MESSAGE = "1040";
   public static final String SEARCH_CLASS_NOT_FOUND = "1050";
   public static final String SEARCH_INSTANTIATION_ERROR = "1060";
   public static final String SEARCH_ILLEGAL_ACCESS = "1070";

   // Property File Errors
   public static final String PROP_UNABLE_TO_READ = "1100";
   /**
    * Unlike most messages, PROP_INVALID_PATH and PROP_NOT_FOUND have no date and time fields. In
    * PROP_NOT_FOUND, {1} is therefore the file name rather than a timestamp, so callers must order
    * arguments to match.
    */
   public static final String PROP_INVALID_PATH = "1110";
   public static final String PROP_NOT_FOUND = "1120";
   public static final String PROP_INVALID_INTERVAL = "1130";
   public static final String PROP_INVALID_STATS_DISP = "1140";
   public static final String PROP_INVALID_SEARCH_TIME = "1150";
   public static final String PROP_UNABLE_TO_PARSE = "1160";
   public static final String PROP_ENCODING_NOT_PROVIDED = "1170";
   public static final String PROP_UNSUPPORTED_ENCODING = "1180";

   // Config File Errors
   public static final String CONFIG_UNABLE_TO_READ = "1200";

   // QuickFinder Errors
   public static final String QF_INVALID_QUERYLIST = "1300";
   public static final String QF_UNABLE_TO_FIND = "1310";
   public static final String QF_UNABLE_TO_LOAD = "1320";
   public static final String QF_MEMORY_ALLOCATION = "1330";
   public static final String QF_LOW_MEMORY = "1340";
   public static final String QF_CHAR_CONVERT_MAP =  "1350";
   public static final String QF_UNABLE_TO_FIND_INDEX =  "1360";
   public static final String QF_INITIALIZATION_ERROR = "1370";
   public static final String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
   /**
    * The timeout message appends argument {2} after the colon, so callers pass the timed-out
    * detail as the third argument.
    */
   public static final String QF_SERVER_TIMEOUT = "1390";
  
   // TemplateList Errors
   public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
   public static final String TEMP_UNABLE_TO_SET_DIR = "1410";
   public static final String TEMP_NOT_FOUND = "1420";
   public static final String TEMP_UNABLE_TO_READ = "1430";
   public static final String TEMP_INVALID_DIR = "1440";  

   // PrintTemplateList Errors
   public static final String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
   public static final String PRINT_UBALBE_TO_SET_ENCODING = "1510";
   public static final String PRINT_ERROR_MESSAGE = "1520";          

   // SortList Errors
   public static final String SORT_INVALID = "1600";

   // SiteList Errors
   public static final String SITELIST_NOT_FOUND = "1700";
   public static final String SEARCH_SITE_NO_PROPERTIES = "1710";

   // IndexManager Errors
   public static final String INDEX_MANAGER_NOT_FOUND = "1800";
  
   // Stats Messages
   public static final String STAT_THREADS = "2000";
   public static final String STAT_INTERVAL = "2010";
   public static final String STAT_TOTAL = "2020";

  /**
   * Returns the shared static array itself. ListResourceBundle reads it when it builds its lookup
   * on first use, so every instance draws on the same rows.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row pairs a key constant with its pattern, and row order doesn't matter because lookup is
   * by key. Writing {1,date} {1,time} formats the same argument twice, so {1} must be a Date or a
   * Number. A doubled '' prints one apostrophe in MessageFormat, so SEARCH_CLASS_NOT_FOUND with
   * {2} = "X" prints 'X' in quotes. A single apostrophe would start a quoted section and hide the
   * placeholders after it. Embedded \n splits the search and print error messages over several
   * console lines.
   */
  private static final Object[][] contents =
  {
     // LOCALIZE THIS
     // Other Errors
     {ERROR_UNKNOWN,
      "({0} {1,date} {1,time}) Произошла непредвиденная ошибка.  "
      + "Ошибка: {2}"},
      // Template File Errors
      {TEMPLATE_ERROR_MESSAGE,
       "({0} {1,date} {1,time}) Невозможно прочитать файл шаблона: {2}"},
      // SearchClass Errors
     {SEARCH_ERROR_MESSAGE,
      "({0} {1,date} {1,time}) Произошла ошибка при обработке запроса поиска.\n"
      + "Запрос: {2}\n"
      + "Ошибка: {3}\n"},
     {SERVER_ERROR_MESSAGE,
     "({0} {1,date} {1,time}) Произошла непредвиденная ошибка."},
     {SEARCH_CLASS_NOT_FOUND,
      "({0} {1,date} {1,time}) Класс поиска ''{2}'' не найден: {3}"},
     {SEARCH_INSTANTIATION_ERROR,
      "({0} {1,date} {1,time}) Невозможно обработать класс ''{2}'': {3}"},
     {SEARCH_ILLEGAL_ACCESS,
      "({0} {1,date} {1,time}) Неверный доступ к классу ''{2}'': {3}"},

      // Property File Errors
     {PROP_UNABLE_TO_READ,
      "({0} {1,date} {1,time}) Невозможно прочитать файл свойств: {2}"},
     {PROP_INVALID_PATH,
      "({0}) Неверный путь к файлу свойств сервлета."},
     {PROP_NOT_FOUND,
      "({0}) Файл свойств не найден: {1}"},
     {PROP_INVALID_INTERVAL,
      "({0} {1,date} {1,time}) Неверный интервал обновления в файле свойств."},
     {PROP_INVALID_STATS_DISP,
      "({0} {1,date} {1,time}) В файле свойств отображается неверная статистика"},
     {PROP_INVALID_SEARCH_TIME,
      "({0} {1,date} {1,time}) Слишком большое время поиска в файле свойств"},
     {PROP_UNABLE_TO_PARSE,
      "({0} {1,date} {1,time}) Невозможно выполнить анализ файла свойств\n\n {2}"},
     {PROP_ENCODING_NOT_PROVIDED,
      "({0} {1,date} {1,time}) В файле свойств не предоставлена кодировка."},
     {PROP_UNSUPPORTED_ENCODING,
      "({0} {1,date} {1,time}) Неверная кодировка в файле свойств: {2}"},
      // Config File Errors
     {CONFIG_UNABLE_TO_READ,
      "({0} {1,date} {1,time}) Невозможно прочитать коллекции файла конфигурации: {2}"},
      // QuickFinder Errors
     {QF_INVALID_QUERYLIST,
      "({0} {1,date} {1,time}) Объект ''QueryList'' является нулевым или не содержит информацию поиска"},
     {QF_UNABLE_TO_FIND,
      "({0} {1,date} {1,time}) Невозможно найти механизм поиска"},
     {QF_UNABLE_TO_LOAD,
      "({0} {1,date} {1,time}) Невозможно загрузить механизм поиска"},
     {QF_MEMORY_ALLOCATION,
      "({0} {1,date} {1,time}) В памяти механизма поиска произошла ошибка"},
     {QF_LOW_MEMORY,
      "({0} {1,date} {1,time}) Запрос на поиск отклонен из-за недостатка памяти."},
     {QF_CHAR_CONVERT_MAP,
      "({0} {1,date} {1,time}) Механизм поиска не может найти назначение преобразования"},
     {QF_UNABLE_TO_FIND_INDEX,
     "({0} {1,date} {1,time}) Механизм поиска не может найти индекс"},
      {QF_INITIALIZATION_ERROR,
      "({0} {1,date} {1,time}) Сбой при инициализации механизма: невозможно создать объект механизма поиска для выполнения запроса"},
      {QF_UNABLE_TO_LOAD_LIBRARIES,
       "({0} {1,date} {1,time}) Сбой при попытке загрузки компонентом QuickFinder библиотек(и). {2}"},
      {QF_SERVER_TIMEOUT,
       "({0} {1,date} {1,time}) Тайм-аут запроса на поиск: {2}"},             
      // TemplateList Errors
      {TEMP_UNABLE_TO_SET_ENCODING,
       "({0} {1,date} {1,time}) Невозможно установить кодировку шаблона по умолчанию. "
       + "Объект ''parsedTemplateList'' не найден"},
      {TEMP_UNABLE_TO_SET_DIR,
       "({0} {1,date} {1,time}) Невозможно установить каталог шаблона. "
       + "Объект ''parsedTemplateList'' не найден"},
      {TEMP_NOT_FOUND,
       "({0} {1,date} {1,time}) Файл шаблона не найден: {2}"},
      {TEMP_UNABLE_TO_READ,
       "({0} {1,date} {1,time}) Невозможно прочитать файл шаблона: {2}"},
      {TEMP_INVALID_DIR,
       "({0} {1,date} {1,time}) Невозможно установить каталог шаблона. {2}"},
      // PrintTemplateList Errors
     {PRINT_UNABLE_TO_SET_ECNCODING,
      "({0} {1,date} {1,time}) Невозможно установить кодировку файлов печати "
      + "по умолчанию. {2}"},
     {PRINT_UBALBE_TO_SET_ENCODING,
      "({0} {1,date} {1,time}) Невозможно установить кодировку ответа по умолчанию."
      + " {2}"},
     {PRINT_ERROR_MESSAGE,
      "({0} {1,date} {1,time}) Произошла неизвестная ошибка при обработке запроса на печать.\n"
      + "Запрос был: {2}\n"
      + "Ошибка была: {3}\n"},
      // Thread Stats
    {STAT_THREADS,
      "Потоков : {0,number} запущено; {1,number} среднее число; {2,number} пик;"},
      {STAT_INTERVAL,
      "Последние {0}; {1,number} запросы; {2,number} сек/запрос; {3,number} > предел; {4,number} ошибки;"},
      {STAT_TOTAL,
      "Всего {0}; {1,number} запросы; {2,number} сек/запрос; {3,number} > предел; {4,number} ошибки;"},
      // SortList Errors
    {SORT_INVALID,
      "({0} {1,date} {1,time}) Невозможно выполнить сортировку: {2}"},
      // SiteList Errors
    {SITELIST_NOT_FOUND,
      "({0} {1,date} {1,time}) файл SiteList не найден"},
      {SEARCH_SITE_NO_PROPERTIES,
      "({0} {1,date} {1,time}) Невозможно загрузить файл свойств виртуального сервера поиска: {2}"},
      // IndexManager Errors
    {INDEX_MANAGER_NOT_FOUND,
      "({0} {1,date} {1,time}) Невозможно создать IndexManager"},     
  };
}
