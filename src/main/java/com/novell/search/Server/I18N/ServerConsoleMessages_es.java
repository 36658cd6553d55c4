/*
 * Supplies the Spanish server console messages as a ListResourceBundle. Public String constants
 * name numeric message keys, and a static table pairs each key with a pattern in
 * java.text.MessageFormat syntax. A caller loads the bundle by the base name in FILE_NAME, looks
 * up a pattern by one of these keys and formats it with its arguments. Most patterns open with a
 * prefix built from argument 0 and from argument 1, which is shown as both a date and a time.
 * ResourceBundle reads the table through getContents, so these key strings have to match the ones
 * used by the base bundle and by the other locales.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

public class ServerConsoleMessages_es extends ListResourceBundle
{
		
		// For internationalization
	public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";

	/**
	 * An int, unlike every key below, and nothing in this class reads it.
	 */
	public static final int SERVER_MESSAGES =               100;

	/**
	 * Keys are decimal strings grouped by hundreds per area: 1000s request and search-class
	 * errors, 1100s properties file, 1200 collection configuration, 1300s search engine, 1400s
	 * templates, 1500s printing, 1600 sort, 1700s site list, 1800 index manager and 2000s
	 * statistics. Lookup compares them as strings, so "500" is just another key with no numeric
	 * order.
	 */
	public static final String ERROR_UNKNOWN=                 "500";

	public static final String TEMPLATE_ERROR_MESSAGE =      "1000";
	/**
	 * This key and HTTP_REQUEST_ERROR_MESSAGE have no row in contents. A lookup of either here
	 * falls through to the parent bundle chain, and ResourceBundle throws MissingResourceException
	 * if no parent holds the key.
	 */
	public static final String HTTP_REQUEST_ERROR_TITLE =    "1010";
	public static final String HTTP_REQUEST_ERROR_MESSAGE =  "1020";
	/**
	 * Its pattern spans three lines through embedded \n, with argument 2 and argument 3 each on
	 * its own line after the prefix line. PRINT_ERROR_MESSAGE below uses the same layout, so
	 * callers pass the query and the error in the same positions for both.
	 */
	public static final String SEARCH_ERROR_MESSAGE =        "1030";
	public static final String SERVER_ERROR_MESSAGE =        "1040";
	public static final String SEARCH_CLASS_NOT_FOUND =      "1050";
	public static final String SEARCH_INSTANTIATION_ERROR =  "1060";
	public static final String SEARCH_ILLEGAL_ACCESS =       "1070";
	public static final String PROP_UNABLE_TO_READ =         "1100";
	public static final String PROP_INVALID_PATH =           "1110";
	/**
	 * This pattern and PROP_INVALID_PATH have only argument 0 in the prefix and no timestamp, so
	 * here the file name is argument 1, not argument 2. For example, the arguments {"srv",
	 * "x.properties"} put "(srv)" first and "x.properties" after the colon.
	 */
	public static final String PROP_NOT_FOUND =              "1120";
	/**
	 * The next three patterns, like SERVER_ERROR_MESSAGE, use nothing past the prefix.
	 * MessageFormat ignores any extra arguments a caller passes, so sharing one argument array
	 * across keys does no harm.
	 */
	public static final String PROP_INVALID_INTERVAL =       "1130";
	public static final String PROP_INVALID_STATS_DISP =     "1140";
	public static final String PROP_INVALID_SEARCH_TIME =    "1150";
	public static final String PROP_UNABLE_TO_PARSE =        "1160";
        public static final String PROP_ENCODING_NOT_PROVIDED =  "1170";
        public static final String PROP_UNSUPPORTED_ENCODING =   "1180";


	public static final String CONFIG_UNABLE_TO_READ =       "1200";

	/**
	 * Of the search engine keys, only QF_UNABLE_TO_LOAD_LIBRARIES and QF_SERVER_TIMEOUT have
	 * patterns that use argument 2. The others stop at the timestamp prefix.
	 */
	public static final String QF_INVALID_QUERYLIST =        "1300";
	public static final String QF_UNABLE_TO_FIND =           "1310";
	public static final String QF_UNABLE_TO_LOAD =           "1320";
	public static final String QF_MEMORY_ALLOCATION =        "1330";
        public static final String QF_LOW_MEMORY =               "1340";
	public static final String QF_CHAR_CONVERT_MAP =         "1350";
        public static final String QF_UNABLE_TO_FIND_INDEX =     "1360";
	public static final String QF_INITIALIZATION_ERROR =     "1370";
	public static final String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
	public static final String QF_SERVER_TIMEOUT =           "1390";

	/**
	 * The first two template patterns take nothing past the prefix. TEMP_NOT_FOUND,
	 * TEMP_UNABLE_TO_READ and TEMP_INVALID_DIR each append argument 2.
	 */
	public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
	public static final String TEMP_UNABLE_TO_SET_DIR =      "1410";
	public static final String TEMP_NOT_FOUND =              "1420";
	public static final String TEMP_UNABLE_TO_READ =         "1430";
	public static final String TEMP_INVALID_DIR =            "1440";

	/**
	 * Both names are used as spelled. Their values differ (1500 and 1510) and map to separate
	 * patterns: the first is about the default encoding of print files, the second about the
	 * default encoding of the response.
	 */
	public static final String PRINT_UNABLE_TO_SET_ECNCODING= "1500";
	public static final String PRINT_UBALBE_TO_SET_ENCODING= "1510";
	public static final String PRINT_ERROR_MESSAGE= "1520";

	public static final String SORT_INVALID= "1600";

	/**
	 * SITELIST_NOT_FOUND and INDEX_MANAGER_NOT_FOUND take only the prefix arguments, while
	 * SEARCH_SITE_NO_PROPERTIES appends argument 2.
	 */
	public static final String SITELIST_NOT_FOUND=           "1700";

	public static final String SEARCH_SITE_NO_PROPERTIES=     "1710";
	public static final String INDEX_MANAGER_NOT_FOUND=      "1800";




        /**
         * The three statistics patterns have no timestamp prefix and format their values with
         * {n,number}, so the numbers follow the locale's format. For example, 1.5 seconds per
         * query prints as 1,5 under a Spanish locale. STAT_THREADS uses arguments 0 to 2, while
         * STAT_INTERVAL and STAT_TOTAL use 0 to 4, with argument 0 printed as plain text.
         */
        public static final String STAT_THREADS=              "2000";
        public static final String STAT_INTERVAL=             "2010";
        public static final String STAT_TOTAL=                "2020";


	static private final Object[][] contents = {
		{ERROR_UNKNOWN,                 
            "({0} {1,date} {1,time}) Error inesperado: {2}"},
		{TEMPLATE_ERROR_MESSAGE,        
            "({0} {1,date} {1,time}) No es posible leer el archivo de plantilla: {2}"},
		{SEARCH_ERROR_MESSAGE,          
            "({0} {1,date} {1,time}) Error desconocido al procesar la petici\u00F3n de b\u00FAsqueda.\n" + 
             "La consulta fue: {2}\nEl error fue: {3}\n"},
		{SERVER_ERROR_MESSAGE,          
            "({0} {1,date} {1,time}) Error no anticipado."},
		{SEARCH_CLASS_NOT_FOUND,        
            "({0} {1,date} {1,time}) La clase de b\u00FAsqueda ''{2}'' no se encuentra: {3}"},
		{SEARCH_INSTANTIATION_ERROR,    
            "({0} {1,date} {1,time}) No se puede crear una instancia de la clase ''{2}'': {3}"},
		{SEARCH_ILLEGAL_ACCESS,         
            "({0} {1,date} {1,time}) Acceso ilegal a la clase ''{2}'': {3}"},
		{PROP_UNABLE_TO_READ,           
            "({0} {1,date} {1,time}) No es posible leer el archivo de propiedades: {2}"},
		{PROP_INVALID_PATH,             
            "({0}) V\u00EDa del archivo de propiedades del servlet no v\u00E1lida."},
		{PROP_NOT_FOUND,                
            "({0}) No se encontr\u00F3 el archivo de propiedades: {1}"},
		{PROP_INVALID_INTERVAL,         
            "({0} {1,date} {1,time}) Intervalo de actualizaci\u00F3n del archivo de propiedades no v\u00E1lido."},
		{PROP_INVALID_STATS_DISP,       
            "({0} {1,date} {1,time}) Estad\u00EDsticas no v\u00E1lidas en el archivo de propiedades"},
		{PROP_INVALID_SEARCH_TIME,      
            "({0} {1,date} {1,time}) Tiempo de b\u00FAsqueda excesivo no v\u00E1lido en el archivo de propiedades"},
		{PROP_UNABLE_TO_PARSE,          
            "({0} {1,date} {1,time}) No es posible analizar el archivo de propiedades\n\n {2}"},
                {PROP_ENCODING_NOT_PROVIDED,         
            "({0} {1,date} {1,time}) La codificaci\u00F3n no aparece en el archivo de propiedades."},
                {PROP_UNSUPPORTED_ENCODING,          
            "({0} {1,date} {1,time}) Codificaci\u00F3n no v\u00E1lida en el archivo de propiedades: {2}"},
		{CONFIG_UNABLE_TO_READ,         
	         "({0} {1,date} {1,time}) No es posible leer el archivo de configuraci\u00F3n de las recolecciones: {2}"},
		{QF_INVALID_QUERYLIST,          
	         "({0} {1,date} {1,time}) El objeto QueryList es nulo o no contiene informaci\u00F3n de b\u00FAsqueda"},
		{QF_UNABLE_TO_FIND,             
	         "({0} {1,date} {1,time}) No se encuentra el motor de b\u00FAsqueda"},
		{QF_UNABLE_TO_LOAD,             
	         "({0} {1,date} {1,time}) No es posible cargar el motor de b\u00FAsqueda"},
		{QF_MEMORY_ALLOCATION,          
	         "({0} {1,date} {1,time}) Error de asignaci\u00F3n de memoria del motor de b\u00FAsqueda"},	
		{QF_LOW_MEMORY,                 
	         "({0} {1,date} {1,time}) Petici\u00F3n de b\u00FAsqueda rechazada a causa de una condici\u00F3n de falta de memoria."},	
		{QF_CHAR_CONVERT_MAP,           
	         "({0} {1,date} {1,time}) El motor de b\u00FAsqueda no encuentra la asignaci\u00F3n de conversi\u00F3n"},
		{QF_UNABLE_TO_FIND_INDEX,       
	         "({0} {1,date} {1,time}) El motor de b\u00FAsqueda no encuentra el \u00EDndice"},
		{QF_INITIALIZATION_ERROR,       
	         "({0} {1,date} {1,time}) Error de inicializaci\u00F3n del motor: no es posible crear un objeto Motor de b\u00FAsqueda para completar la petici\u00F3n"},
		{QF_UNABLE_TO_LOAD_LIBRARIES,   
	         "({0} {1,date} {1,time}) Error del intento de QuickFinder de cargar la biblioteca o las bibliotecas. {2}"},
		{QF_SERVER_TIMEOUT,             
	         "({0} {1,date} {1,time}) Se ha excedido el tiempo l\u00EDmite de b\u00FAsqueda: {2}"},
		{TEMP_UNABLE_TO_SET_ENCODING,   
	         "({0} {1,date} {1,time}) No es posible definir la codificaci\u00F3n por defecto para las plantillas. El objeto parsedTemplateList no se encuentra"},	
		{TEMP_UNABLE_TO_SET_DIR,        
	         "({0} {1,date} {1,time}) No es posible definir el directorio de la plantilla. El objeto parsedTemplateList no se encuentra"},
		{TEMP_NOT_FOUND,                
	         "({0} {1,date} {1,time}) No se encontr\u00F3 el archivo de la plantilla: {2}"},
		{TEMP_UNABLE_TO_READ,           
	         "({0} {1,date} {1,time}) No es posible leer desde el archivo de la plantilla: {2}"},
		{TEMP_INVALID_DIR,              
	         "({0} {1,date} {1,time}) No es posible definir el directorio de la plantilla. {2}"},
		{PRINT_UNABLE_TO_SET_ECNCODING, 
	         "({0} {1,date} {1,time}) No es posible definir la codificaci\u00F3n por defecto de los archivos de impresi\u00F3n. {2}"},
		{PRINT_UBALBE_TO_SET_ENCODING,  
	         "({0} {1,date} {1,time}) No es posible definir la codificaci\u00F3n por defecto de la respuesta. {2}"},
		{PRINT_ERROR_MESSAGE,           
	         "({0} {1,date} {1,time}) Error desconocido al procesar la petici\u00F3n de impresi\u00F3n.\n" +
		 "La consulta fue: {2}\nEl error fue: {3}\n"},

             {STAT_THREADS,       "Hilos : {0,number} en ejecuci\u00F3n; {1,number} promedio; {2,number} m\u00E1ximo;"},
             {STAT_INTERVAL,      "En las \u00FAltimas {0}; {1,number} consultas; {2,number} seg/consulta; {3,number} > l\u00EDmite; {4,number} errores;"},
             {STAT_TOTAL,         "Total {0}; {1,number} consultas; {2,number} seg/consulta; {3,number} > l\u00EDmite; {4,number} errores;"},
	     {SORT_INVALID,         "({0} {1,date} {1,time}) No es posible clasificar: {2}"},
	     {SITELIST_NOT_FOUND,         "({0} {1,date} {1,time}) No se encuentra el archivo SiteList"},
	     {SEARCH_SITE_NO_PROPERTIES,         "({0} {1,date} {1,time}) No es posible cargar el archivo de propiedades del servidor de b\u00FAsqueda virtual: {2}"},
		{INDEX_MANAGER_NOT_FOUND,         "({0} {1,date} {1,time}) No es posible crear IndexManager"}
	};

	/**
	 * Returns the same static array on every call, not a copy. ListResourceBundle calls it when it
	 * builds its lookup map.
	 */
	public Object[][] getContents() {
		return contents;
	}

}
