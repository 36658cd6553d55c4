/*
 * Supplies the simplified-Chinese text for the snap-in's labels, descriptions and wizard prompts
 * as a fixed table of key/value string pairs. ResourceBundle.getBundle finds this class by adding
 * the zh_CN locale suffix to the base bundle name. The superclass then calls getContents once to
 * build its lookup map, and callers fetch text with getString or getObject by key. Values are
 * mostly Unicode escape sequences so the source stays ASCII, while product names and a few labels
 * are plain ASCII literals.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass it only has to supply the table. Key lookup, caching, and
 * falling back to a parent bundle (such as a zh or base-name bundle) when a key is absent are all
 * done by the superclass. The class must stay public with a public no-argument constructor, here
 * the implicit one, because the bundle loader creates it reflectively by name.
 */
public class nwwaResourceBundle_zh_CN extends ListResourceBundle
{
	/**
	 * The superclass calls this the first time a lookup needs the map. Each inner array must be a
	 * String key followed by a value. A null key or value makes that load throw
	 * NullPointerException. When a key appears twice, the later row replaces the earlier one in
	 * the map.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself rather than a copy, so every call of this method
		// yields the same instance.
		return contents;
	}

	/**
	 * Keys are matched exactly and case-sensitively, so a caller must use a name such as
	 * WIZ_AVAILIBLE_SERVIES as spelled here, or the lookup finds nothing in this table. Rows run
	 * in groups by prefix: Snapin-Collection-* entries first, then general labels and DESCRIBE_*
	 * texts, then the WIZ_* entries. INDENT_SPACES holds six spaces and CAR_RETURN a single
	 * newline, and WIZ_GW_WARNING1 begins and ends with newlines. These whitespace values come
	 * back verbatim, so a caller concatenating them gets exactly that spacing.
	 */
	static final private Object[][] contents =
	{
	   { "Snapin-Collection-Name", 	"NetWare \u4e07\u7ef4\u7f51\u8bbf\u95ee" }
	 , { "Snapin-Collection-Description",
	                       "NetWare 6.0 \u4e2d\u7684 NetWare \u4e07\u7ef4\u7f51\u8bbf\u95ee\u7ba1\u7406\u54ac\u63a5\u6a21\u5757" }
	 , { "Snapin-Collection-Copyright", 		   "Copyright (c) 2001 Sample Vendor Corp.  \u7248\u6743\u6240\u6709\u3002" }
	 , { "Snapin-Collection-Vendor-Name", 		   "Sample Vendor Corp." }
	 , { "Snapin-Collection-Vendor-Address",	   "100 Example Street, Sampletown  00000" }
	 , { "Snapin-Collection-Vendor-Support-URL", 	   "support.vendor.example" }
	 , { "Snapin-Collection-Vendor-Support-Phone",  "555-0100" }
	 , { "SERVICES_INSTALLED", 		 "\u5f53\u524d\u4e3a\u6b64\u73af\u5883\u5b89\u88c5\u7684\u670d\u52a1\uff1a" }
	 , { "BUTTON_CONFIGURE", 		 "\u914d\u7f6e" }
	 , { "BUTTON_CLEAR_CONFIGURATION", "\u6e05\u9664\u914d\u7f6e" }
	 , { "ENABLE_PDA", 	 "Enable PDA Access" }
	 , { "HOME", 		 "\u4e3b\u9875" }
   , { "ADDRESS_BOOK", 	 "\u901a\u8baf\u5f55" }
   , { "CHANGE_PASSWORD", 		 "\u66f4\u6539\u53e3\u4ee4" }
   , { "IPRINT", 	 "iPrint" }
   , { "MY_FILES", 	 "NetStorage" }
   , { "GROUPWISE_MAIL",	   "GroupWise Mail"}
   , { "NIMS_MAIL", 			"NIMS \u90ae\u4ef6" }
   , { "WEB_MAIL",			"\u57fa\u4e8e\u4e07\u7ef4\u7f51\u7684\u90ae\u4ef6"}
   , { "NOTES_MAIL",			"Notes \u90ae\u4ef6" }
   , { "EXCHANGE_MAIL",		"Exchange \u90ae\u4ef6" }
   , { "EMAIL", 			"\u7535\u5b50\u90ae\u4ef6" }
   , { "DESCRIBE_PHONEBOOK",		"\u5728\u76ee\u5f55\u4e2d\u641c\u7d22\u7528\u6237\u4fe1\u606f" }
   , { "DESCRIBE_CHANGE_PASSWORD",	"\u5141\u8bb8\u7528\u6237\u66f4\u6539\u5176\u53e3\u4ee4" }
   , { "DESCRIBE_HOMEPAGE",		"\u6307\u5411 HTML \u4e3b\u9875" }
   , { "DESCRIBE_IPP",			"\u6307\u5411 IPP \u6253\u5370\u9875" }
   , { "DESCRIBE_MYFILES",		"\u8bbf\u95ee\u57fa\u4e8e\u6587\u4ef6\u7684\u670d\u52a1" }
   , { "DESCRIBE_EMAIL",		"\u4f7f\u7528\u7535\u5b50\u90ae\u4ef6" }
   , { "GENERAL",			"\u4e00\u822c" }
   , { "PRODUCT_NAME",		"NetWare \u4e07\u7ef4\u7f51\u8bbf\u95ee" }
   , { "SNAPIN_DESCRIPTION",	"NetWare \u4e07\u7ef4\u7f51\u8bbf\u95ee\u7ba1\u7406" }
   , { "MODIFY_WIZARD_TITLE",	"Modify NWWA Wizard" }
   , { "INDENT_SPACES",			"      " }
   , { "CAR_RETURN" , 			"\n"}

   , { "WIZ_INTRO",                      "\u6b64\u5411\u5bfc\u5c06\u6709\u52a9\u4e8e\u8fdb\u884c NetWare \u4e07\u7ef4\u7f51\u8bbf\u95ee\u7684\u670d\u52a1\u914d\u7f6e\u3002" }
   , { "WIZ_CLICK_NEXT",                 "\u5355\u51fb\u201c\u4e0b\u4e00\u6b65\u201d\u4ee5\u7ee7\u7eed\u3002" }
   , { "WIZ_SUMMARY_SERVICES",           "\u88ab\u5b89\u88c5\u670d\u52a1\u7684\u6458\u8981\u3002" }
   , { "WIZ_FINISHED",                   "\u5355\u51fb\u201c\u5b8c\u6210\u201d\u53ef\u4fdd\u5b58\u914d\u7f6e\u3002" }
   , { "WIZ_SUMMARY",                    "\u6458\u8981\uff1a" }
   , { "WIZ_SELECT_SERVICES",            "\u9009\u62e9\u8981\u4e3a\u6b64\u73af\u5883\u542f\u7528\u7684\u670d\u52a1\u3002" }
   , { "WIZ_AVAILIBLE_SERVIES",          "\u53ef\u7528\u670d\u52a1\uff1a" }
   , { "WIZ_DESC_TITLE",                 "\u670d\u52a1\u8bf4\u660e\uff1a" }
   , { "WIZ_EMAIL_TYPE",         		 "\u9009\u62e9\u60a8\u7684\u7535\u5b50\u90ae\u4ef6\u7cfb\u7edf\u3002" }
   , { "WIZ_DEFAULT_USERNAME",			 "\u9ed8\u8ba4\u7528\u6237\u540d\uff1a" }
   , { "WIZ_HOME_DESC",                  "\u6307\u5b9a\u60a8\u7684\u4e3b\u9875\u3002" }
   , { "WIZ_HOME_GETURL",                "\u4e3b\u9875\u7684 URL\uff1a" }
   , { "WIZ_IPP_DESC",                   "\u6307\u5b9a\u60a8\u7684 IPP \u6253\u5370\u4e07\u7ef4\u7f51\u9875\u3002" }
   , { "WIZ_IPP_GETURL",                 "IPP \u6253\u5370\u4e07\u7ef4\u7f51\u9875\u7684 URL\uff1a" }
   , { "WIZ_GW_DESC",                    "\u6307\u5b9a GroupWise WebAccess \u670d\u52a1\u5668\u3002" }
   , { "WIZ_GW_GETURL",                  "GroupWise WebAccess \u670d\u52a1\u5668\u7684 URL\uff1a" }
   , { "WIZ_GW_WARNING1",               "\n\u91cd\u8981\u8bf4\u660e\n\n"}
   , { "WIZ_GW_WARNING2",               "\u8981\u4f7f NetWare?\u4e07\u7ef4\u7f51\u8bbf\u95ee\u80fd\u4e0e GroupWise?WebAccess \u4e00\u8d77\u6b63\u5e38\u5de5\u4f5c\uff0c\u9700\u8981\u8fdb\u884c\u4e00\u4e9b\u989d\u5916\u914d\u7f6e\u3002\u6709\u5173\u8be6\u7ec6\u4fe1\u606f\uff0c\u8bf7\u5355\u51fb\u201c\u5e2e\u52a9\u201d\u6309\u94ae\u3002" }
   , { "WIZ_NIMS_DESC",                   "\u6307\u5b9a NIMS \u670d\u52a1\u5668\u3002" }
   , { "WIZ_NIMS_GETURL",                "NIMS \u670d\u52a1\u5668\u7684 URL\uff1a" }
   , { "WIZ_EXCH_DESC",                  "\u6307\u5b9a\u60a8\u7684 Exchange \u90ae\u4ef6\u670d\u52a1\u5668\u3002" }
   , { "WIZ_EXCH_GETURL",                "Exchange \u90ae\u4ef6\u670d\u52a1\u5668\u7684 URL\uff1a" }
   , { "WIZ_WEBMAIL_DESC",               "\u6307\u5b9a POP3/IMAP \u670d\u52a1\u5668\u3002" }
   , { "WIZ_WEBMAIL_GETPOP",             "IMAP/POP3 \u670d\u52a1\u5668\u7684 DNS \u540d\u79f0\u6216 IP \u5730\u5740\uff1a" }
   , { "WIZ_WEBMAIL_GETSMTP",            "SMTP \u670d\u52a1\u5668\u7684 DNS \u540d\u79f0\u6216 IP \u5730\u5740\uff1a" }
   , { "WIZ_PROTOCOL",            		"\u534f\u8bae\uff1a" }
   , { "WIZ_MYFILES_DESC",               "\u6307\u5b9a NetStorage \u670d\u52a1\u5668\u3002" }
   , { "WIZ_MYFILES_GETURL",             "NetStorage \u670d\u52a1\u5668\u7684 URL\uff1a" }
   , { "WIZ_MYFILES_PATHNAME",           "netStorage \u8def\u5f84\uff1a" }
   , { "WIZ_NOTES_DESC",                 "\u6307\u5b9a\u60a8\u7684 Lotus \u90ae\u4ef6\u670d\u52a1\u5668\u3002" }
   , { "WIZ_NOTES_GETURL",               "Notes \u670d\u52a1\u5668\u7684 URL\uff1a" }
   , { "WIZ_NOTES_GETAUTH",               "\u9274\u5b9a\u7c7b\u578b\uff1a" }
   , { "WIZ_MAIL_GW",                     "GroupWise WebAccess" }
   , { "WIZ_MAIL_NIMS",                   "NIMS" }
   , { "WIZ_MAIL_POP",                    "\u57fa\u4e8e POP3/IMAP" }
   , { "WIZ_MAIL_NOTES",                  "Notes" }
   , { "WIZ_MAIL_EXCHANGE",               "Exchange" }

	};
}
