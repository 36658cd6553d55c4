/*
 * Supplies the Simplified Chinese text for the server console's error and statistics messages as a
 * ListResourceBundle. Each public String constant is a lookup key, and getContents hands the
 * static contents table to the ResourceBundle machinery, which matches each key to its pattern.
 * The patterns are MessageFormat strings, so callers fill placeholders by argument position. Most
 * error patterns start with {0} and format argument 1 as both a date and a time, so that argument
 * must be a Date or a Number.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for the zh_CN locale because its name is the base name
 * followed by the _zh_CN suffix.
 */
public class ServerConsoleMessages_zh_CN extends ListResourceBundle
{
	static public final int	  SERVER_MESSAGES	                     = 100;
	
	/**
	 * Base name to pass to ResourceBundle.getBundle; with a zh_CN locale the lookup resolves to
	 * this class.
	 */
	static public final String	FILE_NAME								= "com.novell.search.Server.I18N.ServerConsoleMessages";

	/**
	 * Keys are numeric strings, mostly ten apart within a group, and each key used in contents
	 * appears there once. Example: MessageFormat.format(getString(ERROR_UNKNOWN), "srv", new
	 * Date(), "x") gives "(srv " plus the date and time, then the Chinese text ending in x.
	 */
	static public final String	ERROR_UNKNOWN							= "500";	

	/* Template item messages */
	static public final String	TEMPLATE_ERROR_MESSAGE		          = "1000";

	/* HTTP request messages */
	static public final String	HTTP_REQUEST_ERROR_TITLE				= "1010";
	static public final String	HTTP_REQUEST_ERROR_MESSAGE				= "1020";

	/* Search service messages */
	static public final String	SEARCH_ERROR_MESSAGE					= "1030";
	/**
	 * This pattern uses only {0} and {1}; MessageFormat ignores any further arguments, so callers
	 * may pass the same argument list as SEARCH_ERROR_MESSAGE.
	 */
	static public final String	SERVER_ERROR_MESSAGE					= "1040";
	static public final String	SEARCH_CLASS_NOT_FOUND			      = "1050";
	static public final String	SEARCH_INSTANTIATION_ERROR		      = "1060";
	static public final String	SEARCH_ILLEGAL_ACCESS			      = "1070";
	
	/* Server properties messages */
	static public final String	PROP_UNABLE_TO_READ				      = "1100";
	/**
	 * Unlike most keys, PROP_INVALID_PATH and PROP_NOT_FOUND carry no timestamp: the first takes
	 * only {0}, and the second puts the file name in {1}, not {2}.
	 */
	static public final String	PROP_INVALID_PATH						= "1110";
	static public final String	PROP_NOT_FOUND							= "1120";
	static public final String	PROP_INVALID_INTERVAL					= "1130";
	static public final String	PROP_INVALID_STATS_DISP			      = "1140";
	static public final String	PROP_INVALID_SEARCH_TIME		      = "1150";
	/**
	 * The pattern puts two newlines before {2}, so the parse detail prints as its own block below
	 * the timestamped line.
	 */
	static public final String	PROP_UNABLE_TO_PARSE				  = "1160";
	static public final String	PROP_ENCODING_NOT_PROVIDED		      = "1170";
	static public final String	PROP_UNSUPPORTED_ENCODING		      = "1180";
	
	/* Configuration messages */
	static public final String	CONFIG_UNABLE_TO_READ			      = "1200";

	/* QuickFinder messages */
	static public final String	QF_INVALID_QUERYLIST			      = "1300";
	static public final String	QF_UNABLE_TO_FIND						= "1310";
	static public final String	QF_UNABLE_TO_LOAD						= "1320";
	static public final String	QF_MEMORY_ALLOCATION					= "1330";
	static public final String	QF_LOW_MEMORY							= "1340";
	static public final String	QF_CHAR_CONVERT_MAP					  = "1350";
	static public final String	QF_UNABLE_TO_FIND_INDEX		      = "1360";
	static public final String	QF_INITIALIZATION_ERROR			      = "1370";
	static public final String	QF_UNABLE_TO_LOAD_LIBRARIES		      = "1380";
	/**
	 * {2} carries the timeout detail after the timestamp, as in the other QuickFinder patterns
	 * that take a third argument.
	 */
	static public final String	QF_SERVER_TIMEOUT						= "1390";
	
	/* Template messages */
	static public final String	TEMP_UNABLE_TO_SET_ENCODING		      = "1400";
	static public final String	TEMP_UNABLE_TO_SET_DIR			      = "1410";
	static public final String	TEMP_NOT_FOUND						= "1420";
	static public final String	TEMP_UNABLE_TO_READ				      = "1430";
	static public final String	TEMP_INVALID_DIR						= "1440";
	
	/* Print messages */
	static public final String	PRINT_UNABLE_TO_SET_ECNCODING		  = "1500";		
	/**
	 * PRINT_UNABLE_TO_SET_ECNCODING and this key are separate entries: the first pattern is about
	 * the print file encoding and this one about the response encoding, and both append the detail
	 * as {2}.
	 */
	static public final String	PRINT_UBALBE_TO_SET_ENCODING		  = "1510";
	static public final String	PRINT_ERROR_MESSAGE					  = "1520";
	
	/* General errors */
	static public final String	SORT_INVALID				 		  = "1600";
	static public final String	SITELIST_NOT_FOUND				 	  = "1700";
	static public final String 	SEARCH_SITE_NO_PROPERTIES			  = "1710";
	static public final String  INDEX_MANAGER_NOT_FOUND				  = "1800";	
	
	/* Report messages */
	static public final String	STAT_THREADS					      = "2000";
	/**
	 * {0} is inserted as plain text, so callers pass the interval already formatted; {1} to {4}
	 * must be Numbers.
	 */
	static public final String	STAT_INTERVAL									= "2010";
	/**
	 * Same layout as STAT_INTERVAL, but {0} labels the whole running total instead of the last
	 * interval.
	 */
	static public final String	STAT_TOTAL									= "2020";	

    /**
     * ListResourceBundle calls this when it first needs to look up a key and builds its key map
     * from the returned rows.
     */
    public Object[][] getContents() 
	{
		// Returns the static table itself; every row pairs a key constant with its pattern.
		return contents;
	}
	
	/** 
	* This is the actual string table.
	*/
   private static final Object[][] contents = 
	{  		
	   	{ ERROR_UNKNOWN, 				"({0} {1,date} {1,time}) 发生意外错误。错误是：{2}" },	   	
	
		/* Template messages */
		{ TEMPLATE_ERROR_MESSAGE, 		"({0} {1,date} {1,time}) 无法读取模板文件：{2}" },

		/* Search Service messages */
		{ SEARCH_ERROR_MESSAGE,		 	"({0} {1,date} {1,time}) 在处理搜索请求时出现未知错误。\n查询是：{2}\n错误是：{3}\n" },
		{ SERVER_ERROR_MESSAGE,			"({0} {1,date} {1,time}) 发生意外错误。" },
		{ SEARCH_CLASS_NOT_FOUND,		"({0} {1,date} {1,time}) 未找到搜索类“{2}”：{3}" },
		{ SEARCH_INSTANTIATION_ERROR,	"({0} {1,date} {1,time}) 无法实例化类“{2}”：{3}" },
		{ SEARCH_ILLEGAL_ACCESS, 		"({0} {1,date} {1,time}) 对类“{2}”的访问非法：{3}" },			
										  
		/* Server properties messages */	
		{ PROP_UNABLE_TO_READ, 			"({0} {1,date} {1,time}) 无法读取属性文件：{2}" },
		{ PROP_INVALID_PATH, 			"({0}) 服务器小程序属性文件的路径无效。" },
		{ PROP_NOT_FOUND,			 	"({0}) 未找到属性文件：{1}" },
		{ PROP_INVALID_INTERVAL,		"({0} {1,date} {1,time}) 属性文件中的更新间隔无效。" },		
		{ PROP_INVALID_STATS_DISP,		"({0} {1,date} {1,time}) 属性文件中的统计数字显示无效" },		
		{ PROP_INVALID_SEARCH_TIME,		"({0} {1,date} {1,time}) 属性文件中的过量搜索时间无效" },
		{ PROP_UNABLE_TO_PARSE,		 	"({0} {1,date} {1,time}) 无法对属性文件进行语法分析\n\n {2}" },
		{ PROP_ENCODING_NOT_PROVIDED,	"({0} {1,date} {1,time}) 属性文件中未提供编码。" },
		{ PROP_UNSUPPORTED_ENCODING,	"({0} {1,date} {1,time}) 属性文件中的编码无效：{2}" },
  
		/* Configuration messages */
		{ CONFIG_UNABLE_TO_READ, 		"({0} {1,date} {1,time}) 无法读取集合配置文件：{2}" },
		
		/* Quick Finder Messages */
		{ QF_INVALID_QUERYLIST,			"({0} {1,date} {1,time}) QueryList 对象为空或不包含任何搜索信息" },
		{ QF_UNABLE_TO_FIND,			"({0} {1,date} {1,time}) 找不到搜索引擎" },		
		{ QF_UNABLE_TO_LOAD,			"({0} {1,date} {1,time}) 无法装载搜索引擎" },
		{ QF_MEMORY_ALLOCATION,			"({0} {1,date} {1,time}) 搜索引擎内存分配错误" },
		{ QF_LOW_MEMORY,				"({0} {1,date} {1,time}) 由于内存不足，搜索请求被拒绝。" },	
		{ QF_CHAR_CONVERT_MAP,			"({0} {1,date} {1,time}) 搜索引擎找不到转换映射" },
		{ QF_UNABLE_TO_FIND_INDEX,		"({0} {1,date} {1,time}) 搜索引擎找不到索引" },
		{ QF_INITIALIZATION_ERROR,		"({0} {1,date} {1,time}) 引擎初始化失败：无法创建搜索引擎对象以完成请求" },		
		{ QF_UNABLE_TO_LOAD_LIBRARIES,	"({0} {1,date} {1,time}) QuickFinder 尝试装载一个或多个库失败。{2}" },
		{ QF_SERVER_TIMEOUT,			"({0} {1,date} {1,time}) 搜索请求已超时：{2}" },
		
		/* Template class messages */	
		{ TEMP_UNABLE_TO_SET_ENCODING,	"({0} {1,date} {1,time}) 无法设置默认模板编码。未找到 parsedTemplateList 对象" },		
		{ TEMP_UNABLE_TO_SET_DIR,		"({0} {1,date} {1,time}) 无法设置模板目录。未找到 parsedTemplateList 对象" },
		{ TEMP_NOT_FOUND,				"({0} {1,date} {1,time}) 未找到模板文件：{2}" },
		{ TEMP_UNABLE_TO_READ,			"({0} {1,date} {1,time}) 无法从模板文件中读取数据：{2}" },
		{ TEMP_INVALID_DIR,				"({0} {1,date} {1,time}) 无法设置模板目录。{2}" },
        
		/* Print class messages */
		{ PRINT_UNABLE_TO_SET_ECNCODING, "({0} {1,date} {1,time}) 无法设置默认打印文件编码。{2}" },	
		{ PRINT_UBALBE_TO_SET_ENCODING,  "({0} {1,date} {1,time}) 无法设置默认响应编码。{2}" },
		{ PRINT_ERROR_MESSAGE,			 "({0} {1,date} {1,time}) 在处理打印请求时出现未知错误。\n查询是：{2}\n错误是：{3}\n" },
		
		{ STAT_THREADS, 				"线程： {0,number} 运行; {1,number} 平均; {2,number} 高峰;" },
		{ STAT_INTERVAL,				"在最后 {0} 中；{1,number} 个查询；{2,number} 秒/查询；{3,number} > 限制；{4,number} 个错误；" },
		{ STAT_TOTAL,					"共 {0}；{1,number} 个查询；{2,number} 秒/查询；{3,number} > 限制；{4,number} 个错误；" },
		{ SORT_INVALID,					"({0} {1,date} {1,time}) 无法排序：{2}" },
		{ SITELIST_NOT_FOUND,			"({0} {1,date} {1,time}) 找不到 SiteList 文件" },
		{ SEARCH_SITE_NO_PROPERTIES,	"({0} {1,date} {1,time}) Unable to load Virtual Search Server properties file: {2}" },
		{ INDEX_MANAGER_NOT_FOUND, "({0} {1,date} {1,time}) 无法创建 IndexManager" },		
	};
}
