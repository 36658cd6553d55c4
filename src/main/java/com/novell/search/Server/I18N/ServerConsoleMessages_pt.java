/*
 * Supplies the Portuguese text for server console messages as a ResourceBundle. Each public String
 * constant is a numeric key, and the contents table pairs each key with a java.text.MessageFormat
 * pattern. A caller looks up a pattern by key, then formats it with its arguments. Most error
 * patterns print argument 0, then argument 1 twice, once as a date and once as a time, then any
 * details from argument 2 on. The status patterns take counts formatted as numbers instead.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * Being a ListResourceBundle, a key with no row here is looked up in the parent bundle that
 * ResourceBundle.getBundle links in.
 */
public class ServerConsoleMessages_pt extends ListResourceBundle  
{
    /**
     * This is the base name without the locale suffix. Passing it to ResourceBundle.getBundle with
     * a Portuguese locale selects this class.
     */
    public final static String FILE_NAME = "com.novell.search.Server.I18N.ServerConsoleMessages";

    public final static int SERVER_MESSAGES  = 100;
    /**
     * Keys are decimal strings grouped by hundreds per area, such as 1100 to 1180 for
     * property-file problems. They are matched as exact strings, so "500" and "0500" would be
     * different keys.
     */
    public final static String ERROR_UNKNOWN = "500";
    
    /* ConsoleInterface messages */
    public final static String TEMPLATE_ERROR_MESSAGE = "1000";

	/**
	 * These two keys have no row in contents, so a lookup for either resolves only through a
	 * parent bundle and otherwise throws MissingResourceException.
	 */
	public final static String HTTP_REQUEST_ERROR_TITLE = "1010";
	public final static String HTTP_REQUEST_ERROR_MESSAGE = "1020";
	public final static String SEARCH_ERROR_MESSAGE = "1030";
	public final static String SERVER_ERROR_MESSAGE = "1040";
	/**
	 * This pattern and the next two quote the class name as ''{2}''. MessageFormat turns each
	 * doubled apostrophe into one quote mark, so argument 2 is still substituted.
	 */
	public final static String SEARCH_CLASS_NOT_FOUND = "1050";
	public final static String SEARCH_INSTANTIATION_ERROR = "1060";
	public final static String SEARCH_ILLEGAL_ACCESS = "1070";

    /* QuickFinderProperties messages */
    public final static String PROP_UNABLE_TO_READ = "1100";
    /**
     * This pattern and PROP_NOT_FOUND's start with only ({0}) and have no timestamp, so they need
     * no date argument. PROP_NOT_FOUND takes the file in argument 1, not 2.
     */
    public final static String PROP_INVALID_PATH = "1110";
    public final static String PROP_NOT_FOUND = "1120";
	public final static String PROP_INVALID_INTERVAL = "1130";
	public final static String PROP_INVALID_STATS_DISP = "1140";
	public final static String PROP_INVALID_SEARCH_TIME = "1150";
	/**
	 * Its pattern puts a blank line before argument 2, so the parse detail prints as its own
	 * paragraph.
	 */
	public final static String PROP_UNABLE_TO_PARSE = "1160";
	public final static String PROP_ENCODING_NOT_PROVIDED = "1170"; 
	public final static String PROP_UNSUPPORTED_ENCODING = "1180";

	/* ReadServerConfig messages */
	public final static String  CONFIG_UNABLE_TO_READ = "1200";
	
	/* ViewFinder messages */
    public final static String QF_INVALID_QUERYLIST = "1300";
	public final static String QF_UNABLE_TO_FIND = "1310";
	public final static String QF_UNABLE_TO_LOAD = "1320";
	public final static String QF_MEMORY_ALLOCATION = "1330";
	public final static String QF_LOW_MEMORY = "1340";
    public final static String QF_CHAR_CONVERT_MAP = "1350";
	public final static String QF_UNABLE_TO_FIND_INDEX = "1360";
	public final static String QF_INITIALIZATION_ERROR = "1370";
	/**
	 * This pattern and QF_SERVER_TIMEOUT's take a detail in argument 2. The other QF patterns use
	 * only arguments 0 and 1.
	 */
	public final static String QF_UNABLE_TO_LOAD_LIBRARIES = "1380";
	public final static String QF_SERVER_TIMEOUT = "1390";
	
	/* ParseStaticTemplate messages */
	public final static String TEMP_UNABLE_TO_SET_ENCODING = "1400";
	public final static String TEMP_UNABLE_TO_SET_DIR = "1410";
	public final static String TEMP_NOT_FOUND = "1420";
	public final static String TEMP_UNABLE_TO_READ = "1430";
	public final static String TEMP_INVALID_DIR = "1440";
	
	/**
	 * This key and the next one, 1510, map to different patterns, so code must pass the exact
	 * constant for the text it wants.
	 */
	public final static String PRINT_UNABLE_TO_SET_ECNCODING = "1500";
	public final static String PRINT_UBALBE_TO_SET_ENCODING = "1510";
	/**
	 * As with SEARCH_ERROR_MESSAGE, its pattern joins three literals, each ending in a newline,
	 * with the query in argument 2 and the error in argument 3.
	 */
	public final static String PRINT_ERROR_MESSAGE = "1520";
	
	public final static String SORT_INVALID = "1600";
	
    /* QuickFinderSite messages */
    public final static String SITELIST_NOT_FOUND = "1700";
    public final static String SEARCH_SITE_NO_PROPERTIES = "1710";

    /* IndexManager message */
    public final static String INDEX_MANAGER_NOT_FOUND = "1800";
    
    /* ConsoleInterface status messages */
    public final static String STAT_THREADS  = "2000";  
    /**
     * Status patterns have no timestamp. Argument 0 is printed as given, while arguments 1 to 4
     * use number format. For example, arguments 1 to 4 of 12, 3, 1 and 0 give "12 pesquisas; 3
     * seg/pesquisa; 1 > limite; 0 erros;".
     */
    public final static String STAT_INTERVAL = "2010";
    public final static String STAT_TOTAL    = "2020";

	/**
	 * Each row is a key followed by its pattern. ListResourceBundle loads the rows into a map, so
	 * a repeated key keeps only its last pattern, and a null key or pattern throws
	 * NullPointerException during that load.
	 */
	static final private Object[][] contents = 
    {
        {ERROR_UNKNOWN,  "({0} {1,date} {1,time}) Erro imprevisto.  O erro foi: {2}"
		},
        {TEMPLATE_ERROR_MESSAGE, "({0} {1,date} {1,time}) Incapaz ler arquivo de leitura: {2}"
		},

        {SEARCH_ERROR_MESSAGE, "({0} {1,date} {1,time}) Erro desconhecido ao processar pedido de pesquisa.\n" + "A consulta foi: {2}\n" + "O erro foi: {3}\n"
		},
        {SERVER_ERROR_MESSAGE, "({0} {1,date} {1,time}) Erro não antecipado."
		},

		{SEARCH_CLASS_NOT_FOUND, "({0} {1,date} {1,time}) A classe de pesquisa ''{2}'' não foi encontrada: {3}"
		},
		{SEARCH_INSTANTIATION_ERROR, "({0} {1,date} {1,time}) Incapaz de produzir classe de instância ''{2}'': {3}"
		},
		{SEARCH_ILLEGAL_ACCESS, "({0} {1,date} {1,time}) Acesso ilegal à classe ''{2}'': {3}"
		},

        {PROP_UNABLE_TO_READ, "({0} {1,date} {1,time}) Incapaz ler arquivo de propriedades: {2}"
		},
		{PROP_INVALID_PATH, "({0}) Caminho inválido do arquivo de propriedades do servlet."
		},
		{PROP_NOT_FOUND, "({0}) Arquivo de propriedades não encontrado: {1}"
		},
        {PROP_INVALID_INTERVAL, "({0} {1,date} {1,time}) Intervalo inválido de atualização no arquivo de propriedades."
		},
		{PROP_INVALID_STATS_DISP, "({0} {1,date} {1,time}) Estatísticas inválidas mostradas no arquivo de propriedade"
		},
		{PROP_INVALID_SEARCH_TIME, "({0} {1,date} {1,time}) Tempo de pesquisa inválido e excessivo no arquivo de propriedades"
		},
		{PROP_UNABLE_TO_PARSE, "({0} {1,date} {1,time}) Incapaz de analisar o arquivo de propriedades\n\n {2}"
		},
		{PROP_ENCODING_NOT_PROVIDED, "({0} {1,date} {1,time}) A codificação não é parte do arquivo de propriedades."
		},
		{PROP_UNSUPPORTED_ENCODING, "({0} {1,date} {1,time}) Codificação inválida no arquivo de propriedades: {2}"
		},
			
		{CONFIG_UNABLE_TO_READ, "({0} {1,date} {1,time}) Incapaz de ler arquivo de configuração de coleções: {2}"
		},

		/* API error codes */
        {QF_INVALID_QUERYLIST, "({0} {1,date} {1,time}) Objeto QueryList é nulo ou não contém informações de pesquisa"
		},
        {QF_UNABLE_TO_FIND, "({0} {1,date} {1,time}) Incapaz de encontrar o mecanismo de pesquisa"
		},
        {QF_UNABLE_TO_LOAD, "({0} {1,date} {1,time}) Incapaz de carregar o mecanismo de pesquisa"
		},
        {QF_MEMORY_ALLOCATION, "({0} {1,date} {1,time}) Erro de alocação de memória no mecanismo de pesquisa"
		},
        {QF_LOW_MEMORY, "({0} {1,date} {1,time}) Pedido de pesquisa recusado, memória insuficiente."
		},
        {QF_CHAR_CONVERT_MAP, "({0} {1,date} {1,time}) Mecanismo de pesquisa não encontra mapa de conversão"
		},
        {QF_UNABLE_TO_FIND_INDEX, "({0} {1,date} {1,time}) Mecanismo de pesquisa não encontra índice"
		},
        {QF_INITIALIZATION_ERROR, "({0} {1,date} {1,time}) Falha na Inicialização do Mecanismo: Incapaz de criar objeto Mecanismo de Pesquisa para completar o pedido"
		},
        {QF_UNABLE_TO_LOAD_LIBRARIES, "({0} {1,date} {1,time}) Falha do QuickFinder ao carregar biblioteca(s). {2}"
		},
        {QF_SERVER_TIMEOUT, "({0} {1,date} {1,time}) Pedido de pesquisa esgotado: {2}"
		},
        
		{TEMP_UNABLE_TO_SET_ENCODING, "({0} {1,date} {1,time}) Incapaz de configurar codificação de gabarito padrão. Objeto parsedTemplateList não foi encontrado"
		},
		{TEMP_UNABLE_TO_SET_DIR, "({0} {1,date} {1,time}) Incapaz de configurar diretório gabarito. Objeto parsedTemplateList não foi encontrado"
		},
		{TEMP_NOT_FOUND, "({0} {1,date} {1,time}) Arquivo de gabarito não encontrado: {2}"
		},
		{TEMP_UNABLE_TO_READ, "({0} {1,date} {1,time}) Incapaz de ler a partir do arquivo gabarito: {2}"
		},
		{TEMP_INVALID_DIR, "({0} {1,date} {1,time}) Incapaz de configurar diretório gabarito. {2}"
		},

		{PRINT_UNABLE_TO_SET_ECNCODING, "({0} {1,date} {1,time}) Incapaz de configurar a codificação dos arquivos padrão de impressão. {2}"
		},
		{PRINT_UBALBE_TO_SET_ENCODING, "({0} {1,date} {1,time}) Incapaz de configurar codificação de resposta padrão. {2}"
		},
        {PRINT_ERROR_MESSAGE, "({0} {1,date} {1,time}) Erro desconhecido ao processar pedido de impressão.\n" + "A consulta foi: {2}\n" + "O erro foi: {3}\n"
		},
        
		{SORT_INVALID, "({0} {1,date} {1,time}) Incapaz de ordenar: {2}"
		},

		/* Query site */
        {SITELIST_NOT_FOUND, "({0} {1,date} {1,time}) Arquivo Lista de Sites não encontrado"
		},
        {SEARCH_SITE_NO_PROPERTIES, "({0} {1,date} {1,time}) Impossível carregar o arquivo de propriedades do servidor virtual de pesquisa: {2}"
		},

        // IndexManager error
        {INDEX_MANAGER_NOT_FOUND, "({0} {1,date} {1,time}) Incapaz de criar o IndexManager"
		},

		{STAT_THREADS,  "Processos : {0,number} executando; {1,number} média; {2,number} pico;"
		},
		{STAT_INTERVAL, "Nas últimas {0}; {1,number} pesquisas; {2,number} seg/pesquisa; {3,number} > limite; {4,number} erros;"
		},
		{STAT_TOTAL,    "Total {0}; {1,number} de pesquisas; {2,number} seg/pesquisa; {3,number} > limite; {4,number} erros;"
		},		
    };

    /**
     * Returns the static array itself, not a copy, so every instance of this bundle reads the same
     * rows. ListResourceBundle calls this when it first builds its lookup table.
     */
    public Object [][] getContents()
    {
        return contents;
    }
}
