/*
 * Supplies the French server console messages in the same shape as the other locale bundles. It
 * declares the same numeric String keys and pairs each with a French MessageFormat pattern in a
 * static table that ListResourceBundle reads through getContents. Callers find this class through
 * the shared base name in FILE_NAME and a French locale, then format the pattern found by key.
 * Most patterns begin with argument 0 followed by argument 1 shown as a date and a time, and the
 * later arguments carry details such as file names or error text.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

public class ServerConsoleMessages_fr extends ListResourceBundle
{
		
		// For internationalization
	public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";

	/**
	 * Declared as an int, unlike every key that follows, and not read anywhere in this class.
	 */
	public static final int SERVER_MESSAGES =               100;

	/**
	 * The key values must stay identical to the other locale classes, because lookup matches the
	 * exact string. The values are grouped by hundreds per area (properties 1100s, search engine
	 * 1300s, templates 1400s, printing 1500s, statistics 2000s).
	 */
	public static final String ERROR_UNKNOWN=                 "500";

	public static final String TEMPLATE_ERROR_MESSAGE =      "1000";
	/**
	 * There is no row for this key or for HTTP_REQUEST_ERROR_MESSAGE in contents. A lookup of them
	 * through this bundle defers to its parent chain, and ResourceBundle throws
	 * MissingResourceException when none supplies the key.
	 */
	public static final String HTTP_REQUEST_ERROR_TITLE =    "1010";
	public static final String HTTP_REQUEST_ERROR_MESSAGE =  "1020";
	/**
	 * Its pattern embeds \n twice, so the formatted text has the prefix line, then a line with
	 * argument 2, then a line with argument 3. PRINT_ERROR_MESSAGE is laid out the same way.
	 */
	public static final String SEARCH_ERROR_MESSAGE =        "1030";
	public static final String SERVER_ERROR_MESSAGE =        "1040";
	public static final String SEARCH_CLASS_NOT_FOUND =      "1050";
	public static final String SEARCH_INSTANTIATION_ERROR =  "1060";
	public static final String SEARCH_ILLEGAL_ACCESS =       "1070";
	public static final String PROP_UNABLE_TO_READ =         "1100";
	public static final String PROP_INVALID_PATH =           "1110";
	/**
	 * Like PROP_INVALID_PATH, this pattern's prefix holds only argument 0 with no timestamp, so
	 * the missing file name is argument 1. For example, {"srv", "a.properties"} yields "(srv)"
	 * followed, after the colon, by "a.properties".
	 */
	public static final String PROP_NOT_FOUND =              "1120";
	/**
	 * This pattern, the next two and SERVER_ERROR_MESSAGE end after the prefix. MessageFormat
	 * drops any surplus arguments without complaint.
	 */
	public static final String PROP_INVALID_INTERVAL =       "1130";
	public static final String PROP_INVALID_STATS_DISP =     "1140";
	public static final String PROP_INVALID_SEARCH_TIME =    "1150";
	public static final String PROP_UNABLE_TO_PARSE =        "1160";
        public static final String PROP_ENCODING_NOT_PROVIDED =  "1170";
        public static final String PROP_UNSUPPORTED_ENCODING =   "1180";


	public static final String CONFIG_UNABLE_TO_READ =       "1200";

	/**
	 * Among these search engine keys, only the library-loading and timeout patterns read argument
	 * 2. All the others consist of the prefix and fixed text.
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
	 * TEMP_UNABLE_TO_SET_ENCODING and TEMP_UNABLE_TO_SET_DIR use only the prefix. The remaining
	 * three template patterns add argument 2 after " : ".
	 */
	public static final String TEMP_UNABLE_TO_SET_ENCODING = "1400";
	public static final String TEMP_UNABLE_TO_SET_DIR =      "1410";
	public static final String TEMP_NOT_FOUND =              "1420";
	public static final String TEMP_UNABLE_TO_READ =         "1430";
	public static final String TEMP_INVALID_DIR =            "1440";

	/**
	 * Both names are used exactly as written. They hold different values (1500 and 1510), and the
	 * first concerns print file encoding while the second concerns response encoding.
	 */
	public static final String PRINT_UNABLE_TO_SET_ECNCODING= "1500";
	public static final String PRINT_UBALBE_TO_SET_ENCODING= "1510";
	public static final String PRINT_ERROR_MESSAGE= "1520";

	public static final String SORT_INVALID= "1600";

	/**
	 * Of the last three error keys, only SEARCH_SITE_NO_PROPERTIES reads argument 2.
	 */
	public static final String SITELIST_NOT_FOUND=           "1700";

	public static final String SEARCH_SITE_NO_PROPERTIES=     "1710";
	public static final String INDEX_MANAGER_NOT_FOUND=      "1800";




        /**
         * The statistics patterns carry no timestamp prefix and print numbers through {n,number}
         * in the locale's format. For example, 1.5 seconds per query appears as 1,5 under a French
         * locale. STAT_THREADS reads arguments 0 to 2, and STAT_INTERVAL and STAT_TOTAL read 0 to
         * 4, with argument 0 inserted as text.
         */
        public static final String STAT_THREADS=              "2000";
        public static final String STAT_INTERVAL=             "2010";
        public static final String STAT_TOTAL=                "2020";


	static private final Object[][] contents = {
		{ERROR_UNKNOWN,                 
            "({0} {1,date} {1,time}) Une erreur impr\u00E9vue s''est produite. Erreur : {2}"},
		{TEMPLATE_ERROR_MESSAGE,        
            "({0} {1,date} {1,time}) Impossible de lire le fichier mod\u00E8le : {2}"},
		{SEARCH_ERROR_MESSAGE,          
            "({0} {1,date} {1,time}) Une erreur impr\u00E9vue s''est produite lors du traitement de la requ\u00EAte de recherche.\n" + 
             "Requ\u00EAte : {2}\nErreur : {3}\n"},
		{SERVER_ERROR_MESSAGE,          
            "({0} {1,date} {1,time}) Une erreur impr\u00E9vue s'est produite."},
		{SEARCH_CLASS_NOT_FOUND,        
            "({0} {1,date} {1,time}) La classe de recherche ''{2}'' est introuvable : {3}"},
		{SEARCH_INSTANTIATION_ERROR,    
            "({0} {1,date} {1,time}) Impossible d''instancier la classe ''{2}'' : {3}"},
		{SEARCH_ILLEGAL_ACCESS,         
            "({0} {1,date} {1,time}) Acc\u00E8s interdit \u00E0 la classe ''{2}'' : {3}"},
		{PROP_UNABLE_TO_READ,           
            "({0} {1,date} {1,time}) Impossible de lire le fichier de propri\u00E9t\u00E9s : {2}"},
		{PROP_INVALID_PATH,             
            "({0}) Chemin d'acc\u00E8s au fichier des propri\u00E9t\u00E9s de servlet non valide."},
		{PROP_NOT_FOUND,                
            "({0}) Fichier des propri\u00E9t\u00E9s introuvable : {1}"},
		{PROP_INVALID_INTERVAL,         
            "({0} {1,date} {1,time}) Intervalle de mise \u00E0 jour non valide dans le fichier des propri\u00E9t\u00E9s."},
		{PROP_INVALID_STATS_DISP,       
            "({0} {1,date} {1,time}) Affichage des statistiques non valide dans le fichier des propri\u00E9t\u00E9s."},
		{PROP_INVALID_SEARCH_TIME,      
            "({0} {1,date} {1,time}) Temps de recherche excessif non valide dans le fichier des propri\u00E9t\u00E9s."},
		{PROP_UNABLE_TO_PARSE,          
            "({0} {1,date} {1,time}) Impossible d''analyser le fichier des propri\u00E9t\u00E9s\n\n {2}"},
                {PROP_ENCODING_NOT_PROVIDED,         
            "({0} {1,date} {1,time}) Le codage n'est pas fourni dans le fichier des propri\u00E9t\u00E9s."},
                {PROP_UNSUPPORTED_ENCODING,          
            "({0} {1,date} {1,time}) Codage non valide dans le fichier des propri\u00E9t\u00E9s : {2}"},
		{CONFIG_UNABLE_TO_READ,         
	         "({0} {1,date} {1,time}) Impossible de lire le fichier de configuration des collections : {2}"},
		{QF_INVALID_QUERYLIST,          
	         "({0} {1,date} {1,time}) L'objet QueryList est nul ou ne contient pas d'informations de recherche"},
		{QF_UNABLE_TO_FIND,             
	         "({0} {1,date} {1,time}) Impossible de trouver le moteur de recherche"},
		{QF_UNABLE_TO_LOAD,             
	         "({0} {1,date} {1,time}) Impossible de charger le moteur de recherche"},
		{QF_MEMORY_ALLOCATION,          
	         "({0} {1,date} {1,time}) Erreur d'allocation de m\u00E9moire pour le moteur de recherche"},	
		{QF_LOW_MEMORY,                 
	         "({0} {1,date} {1,time}) Requ\u00EAte de recherche refus\u00E9e en raison d'un manque de m\u00E9moire."},	
		{QF_CHAR_CONVERT_MAP,           
	         "({0} {1,date} {1,time}) Le moteur de recherche ne trouve pas la table de conversion"},
		{QF_UNABLE_TO_FIND_INDEX,       
	         "({0} {1,date} {1,time}) Le moteur de recherche ne trouve pas l''index"},
		{QF_INITIALIZATION_ERROR,       
	         "({0} {1,date} {1,time}) \u00C9chec de l'initialisation du moteur : impossible de cr\u00E9er un objet Moteur de recherche pour effectuer la requ\u00EAte"},
		{QF_UNABLE_TO_LOAD_LIBRARIES,   
	         "({0} {1,date} {1,time}) \u00C9chec du chargement par QuickFinder de la ou des biblioth\u00E8ques. {2}"},
		{QF_SERVER_TIMEOUT,             
	         "({0} {1,date} {1,time}) Timeout de la requ\u00EAte de recherche : {2}"},
		{TEMP_UNABLE_TO_SET_ENCODING,   
	         "({0} {1,date} {1,time}) Impossible de d\u00E9finir le codage de mod\u00E8le par d\u00E9faut. Objet ParsedTemplateList introuvable"},	
		{TEMP_UNABLE_TO_SET_DIR,        
	         "({0} {1,date} {1,time}) Impossible de d\u00E9finir le r\u00E9pertoire des mod\u00E8les. Objet ParsedTemplateList introuvable"},
		{TEMP_NOT_FOUND,                
	         "({0} {1,date} {1,time}) Fichier mod\u00E8le introuvable : {2}"},
		{TEMP_UNABLE_TO_READ,           
	         "({0} {1,date} {1,time}) Impossible de lire le fichier mod\u00E8le : {2}"},
		{TEMP_INVALID_DIR,              
	         "({0} {1,date} {1,time}) Impossible de d\u00E9finir le r\u00E9pertoire des mod\u00E8les : {2}"},
		{PRINT_UNABLE_TO_SET_ECNCODING, 
	         "({0} {1,date} {1,time}) Impossible de d\u00E9finir le codage des fichiers d''impression par d\u00E9faut : {2}"},
		{PRINT_UBALBE_TO_SET_ENCODING,  
	         "({0} {1,date} {1,time}) Impossible de d\u00E9finir le codage de r\u00E9ponse par d\u00E9faut : {2}"},
		{PRINT_ERROR_MESSAGE,           
	         "({0} {1,date} {1,time}) Une erreur inconnue s''est produite lors du traitement de la requ\u00EAte de recherche.\n" + 
		 "Requ\u00EAte : {2}\nErreur : {3}\n"},

             {STAT_THREADS,       "Threads : {0,number} ex\u00E9cut\u00E9es ; {1,number} en moyenne ; {2,number} maximum ;"},
             {STAT_INTERVAL,      "En dernier {0} ; {1,number} requ\u00EAtes ; {2,number} sec/requ\u00EAte ; {3,number} > limite ; {4,number} erreurs ;"},
             {STAT_TOTAL,         "Total {0} ; {1,number} requ\u00EAtes ; {2,number} sec/requ\u00EAte ; {3,number} > limite ; {4,number} erreurs ;"},
	     {SORT_INVALID,         "({0} {1,date} {1,time}) Impossible de trier : {2}"},
	     {SITELIST_NOT_FOUND,         "({0} {1,date} {1,time}) Fichier SiteList introuvable"},
	     {SEARCH_SITE_NO_PROPERTIES,         "({0} {1,date} {1,time}) \u00C9chec du chargement du fichier de propri\u00E9t\u00E9s du serveur de recherche virtuel : {2}"},
		{INDEX_MANAGER_NOT_FOUND,         "({0} {1,date} {1,time}) Impossible de cr\u00E9er IndexManager"}
	};

	/**
	 * Gives ListResourceBundle the shared static table itself, not a copy, each time it asks while
	 * building its lookup map.
	 */
	public Object[][] getContents() {
		return contents;
	}

}
