/*
 * Supplies the simplified Chinese (zh_CN) texts of the server's messages through the standard
 * ListResourceBundle mechanism. Public string constants serve as lookup keys, each a short numeric
 * string. The static contents table pairs those keys with message patterns, several of which carry
 * {0}, {1} or {2} slots for values filled in at format time. ResourceBundle calls getContents to
 * build its key map, so a caller gets a message by passing one of these constants to getString on
 * the bundle.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

/**
 **********************************************************************************************

 Resource bundle for the Server messages in Chinese (zh_CN)

 **********************************************************************************************
 */

public class ServerMessages_zh_CN extends ListResourceBundle 
{
   /**
    * Base name of the bundle family; ResourceBundle.getBundle with this name and a zh_CN locale
    * resolves to this class because the class name adds the _zh_CN suffix to it.
    */
   public final static String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";
   public final static int CLIENT_MESSAGES = 0;
 	/**
 	 * Keys are compared as strings, so "0" and "00" would be different keys, and the gaps between
 	 * the numbers have no effect on lookup.
 	 */
 	public final static String SERVER_ERROR_MESSAGE = "0";
	public final static String SERVER_LOW_MEMORY = "10";
	public final static String SERVER_TIMEOUT = "11";
	public final static String SERVICE_UNAVAILABLE = "12";
	/**
	 * This key has no pair in the table here, nor do HTTP_REQUEST_ERROR_TITLE,
	 * HTTP_REQUEST_ERROR_MESSAGE, SERVLET_ERROR_TITLE and SERVLET_ERROR_MESSAGE, so getString
	 * looks for each in the parent bundle and throws MissingResourceException if no parent holds
	 * it.
	 */
	public final static String ENGINE_INITIALIZATION_ERROR = "20";
	public final static String HTTP_REQUEST_ERROR_TITLE = "30";
	public final static String HTTP_REQUEST_ERROR_MESSAGE = "40";
	public final static String BAD_REQUEST_ERROR = "50";
	public final static String ERROR_WAS_MESSAGE = "60";
   public final static String SEARCH_SITE_NOT_PROVIDED = "65";
	public final static String SEARCH_SITE_NOT_FOUND = "66";
	public final static String SEARCH_ERROR_TITLE = "70";
	/**
	 * Its text takes the request as {0} and the error text as {1}, each after an HTML line break;
	 * PRINT_ERROR_MESSAGE uses the same layout.
	 */
	public final static String SEARCH_ERROR_MESSAGE = "80";
	public final static String SEARCH_MAX_POTENTIAL_HITS = "85";
	public final static String SEARCH_SYNTAX_TITLE = "90";
	public final static String SEARCH_MISSING_SYNTAX = "100";
	public final static String SEARCH_INVALID_SWITCH = "110";
	public final static String SEARCH_INVALID_OPERATOR = "120";
	public final static String SERVLET_ERROR_TITLE = "130";
	public final static String PRINT_ERROR_TITLE = "140";
	public final static String PRINT_CANCELED = "150";
	public final static String PRINT_ERROR_MESSAGE = "160";
	public final static String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
	/**
	 * The pattern takes {0} as the current size in K, {1} as the file count and {2} as the limit
	 * in K, so the values 512, 3 and 400 render as 512K with 3 files against a 400K maximum.
	 * PRINT_EXCEEDS_MIN_SIZE uses the same three slots, with the warning size as {2}.
	 */
	public final static String PRINT_EXCEEDS_MAX_SIZE = "180";
	public final static String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
	public final static String PRINT_EXCEEDS_MIN_SIZE = "200";
	/**
	 * Its text puts {0} in parentheses at the front and the template name as {1}, in the same
	 * layout as SERVER_ERROR_MESSAGE.
	 */
	public final static String TEMP_NOT_FOUND = "210";
	public final static String TEMP_NOT_FOUND_ERROR = "220";
	public final static String TEMP_NO_TITLE = "230";
	/**
	 * This text and the next two, up to TEMP_UNABLE_TO_OPEN, are whole HTML pages with CRLF line
	 * ends; {0} fills an H3 heading and {1} an italic line under the error label.
	 */
	public final static String TEMP_INVALID_FILE_FORMAT = "240";
	public final static String TEMP_INVALID_FILE_CONTENTS = "250";
	public final static String TEMP_UNABLE_TO_OPEN = "260";
	public final static String TEMP_PRINT_ERROR ="270";
	public final static String TEMP_SEARCH_ERROR = "280";
	public final static String TEMP_ERROR_MSG_ERROR = "290";
	public final static String TEMP_RESPONSE_ERROR = "300";
	/**
	 * Its text takes the template name as {0} and the parse error as {1}, while the other template
	 * errors take a single slot; all of them begin with two newlines.
	 */
	public final static String TEMP_FILE_ERROR = "310";
	public final static String SERVLET_ERROR_MESSAGE = "320";


/**
 **********************************************************************************************

 The message texts for the current locale, keyed by message number

 **********************************************************************************************
 */
   private static final Object[][] contents = 
	{
		// -------- Output Messages --------
		{SERVER_ERROR_MESSAGE, "({0}) 处理搜索请求时出错。如果持续发生错误，请与系统管理员联系。"},

		{SERVER_LOW_MEMORY, "资源条件太低。搜索服务暂时不可用。请稍后再试。"},

		{SERVER_TIMEOUT, "搜索超时。不能完成当前的要求。试试简化搜索参数。"},

		{SERVICE_UNAVAILABLE, "服务暂时不可用。请稍候重试。"},
		
		// -------- Form Validation Messages --------
        {SEARCH_SITE_NOT_PROVIDED, "Virtual Search Server name not provided in query"},
        
   	   {SEARCH_SITE_NOT_FOUND, "Virtual Search Server not found: {0}"},
   	   
		{SEARCH_ERROR_MESSAGE, "在处理搜索请求时出现错误。<BR><BR>\n"
		+ "该请求是：<BR>\n{0}<BR><BR>\n"
		+ "错误讯息是：<BR>\n{1}"},

		{SEARCH_MAX_POTENTIAL_HITS, "命中次数太多。当前搜索请求不够具体。请添加其它搜索条件以便缩小结果范围。"},

			/* Query error messages */
		{SEARCH_SYNTAX_TITLE, "查询语法无效"},

		{SEARCH_MISSING_SYNTAX, "括号、引号不成对或布尔运算符的使用不正确"},

		{SEARCH_INVALID_OPERATOR, "布尔运算符的使用不正确"},

		{SEARCH_INVALID_SWITCH, "“/”"},

		// a later entry for the same key replaces the one above
		{SEARCH_INVALID_SWITCH, "Incorrect use of operator switch (/sentence, /document, /within=, /#, etc.) or operator switch not recognized"},
      
		{PRINT_CANCELED, "打印作业已取消"},
		
      {PRINT_EXCEEDS_MAX_SIZE_TITLE, "错误：&nbsp;&nbsp;&nbsp;打印作业超过了最大大小\n"},
      
      {PRINT_EXCEEDS_MAX_SIZE, "所选打印作业超过了万维网管理员所允许的最大打印大小：\n"
      + "<p><table border=0>\n<tr><td>当前大小：<td>&nbsp;<B>{0}K</B> （{1} 个文件）\n<tr><td>最大大小：<td>&nbsp;<B>{2}K</B>\n"
      + "</table><br>\n"
      + "请选择较小的一组文件打印。\n"},

		{PRINT_EXCEEDS_MIN_SIZE_TITLE, "警告：&nbsp;&nbsp;&nbsp;打印作页超过了建议的大小限制\n"},

      {PRINT_EXCEEDS_MIN_SIZE, "所选打印作业超过了万维网管理员所建立的警告大小：\n"
      + "<p><table border=0>\n<tr><td>当前大小：<td>&nbsp;<B>{0}K</B> （{1} 个文件）\n<tr><td>警告大小：<td>&nbsp;<B>{2}K</B>\n"
      + "</table><br>\n"
      + "要继续打印作业并覆盖此警告讯息，请选择“继续”按钮。\n"
      + "要取消此作业并返回前一个文档，请选择“取消”按钮。"},

      {PRINT_ERROR_MESSAGE, "在处理打印请求时出现错误。<BR><BR>\n"
      + "该请求是：<BR>\n{0}<BR><BR>\n"
      + "错误讯息是：<BR>\n{1}"},

      {TEMP_NOT_FOUND, "({0}) 此服务器上找不到搜索请求中提供的模板“{1}”"},

      {TEMP_NOT_FOUND_ERROR, "不能完成当前要求，因为不能创建一个 htmlWriter 对象。最可能的原因是找不到模板文件。"},

      {TEMP_NO_TITLE, "< 无标题 >"},

// ----- file format errors
      {TEMP_INVALID_FILE_FORMAT, "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>错误：</B>&nbsp;&nbsp;文件格式无效</BIG><BR><I>{1}</I><BR><BR>\r\n"
    + "不能确定此文件的格式。它可能不是 HTML 文件，将不会进行打印。\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},
        
      {TEMP_INVALID_FILE_CONTENTS, "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>错误：</B>&nbsp;&nbsp;文件内容无效</BIG><BR><I>{1}</I><BR><BR>\r\n"
    + "此文件包含的数据无法使用文件中所标识的字符集编码或默认的字符集编码进行读取。\n\r<P>该文件将不会被打印。\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},
        
      {TEMP_UNABLE_TO_OPEN, "\r\n<HTML>\r\n<BODY>\r\n<HR><P><H3>{0}</H3><P>\r\n<DL><DD><BIG><B>错误：</B>&nbsp;&nbsp;无法打开 URL</BIG><BR><I>{1}</I><BR><BR>\r\n"
    + "可能原因：服务器或文件不可用；无法从文件中读取；或者连接已超时。\r\n</DL><HR>\r\n</BODY>\r\n</HTML>\r\n"},
        
		// Template error messages
      {TEMP_PRINT_ERROR,         "\n\n处理打印作业时出错：{0}"},
      
      {TEMP_SEARCH_ERROR,        "\n\n发生错误：{0}"},
      
      {TEMP_ERROR_MSG_ERROR,     "\n\n对错误模板进行语法分析时出错：{0}"},
      
      {TEMP_RESPONSE_ERROR,      "\n\n对响应讯息模板进行语法分析时出错：{0}"},
      
      {TEMP_FILE_ERROR,          "\n\n对请求的模板 ({0}) 进行语法分析时出错：{1}"},
      
      {SEARCH_ERROR_TITLE, "搜索错误"},
      {PRINT_ERROR_TITLE, "打印错误"},
      {BAD_REQUEST_ERROR, "请求是："},
      {ERROR_WAS_MESSAGE, "错误讯息是："},
   };

	/**
	 * overrides the getContents method in the ListResourceBundle
	 * @return a two dimensional object array
	 */
	public Object[][] getContents()
	{
		// Returns the static array itself rather than a copy; the array is built once when the
		// class loads, so every call hands back the same key and text pairs.
		return(contents);
	}
}
