/*
 * Supplies the traditional-Chinese strings for the same snap-in text keys and is chosen when the
 * requested locale is zh_TW. getBundle resolves the base name plus the _zh_TW suffix to this class
 * and asks getContents for its table once. Later getString calls are served from the resulting
 * map. The table holds the same keys, in the same order, as the zh_CN table, so callers need no
 * locale-specific code. Only the values differ, again mostly written as Unicode escapes.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

/**
 * If a key is missing here, the superclass continues up the parent chain, for example to a zh
 * bundle or the base bundle. It throws MissingResourceException only when no bundle in that chain
 * has the key. The loader instantiates the class through the implicit public constructor, so
 * declaring only a constructor with parameters would stop it from loading.
 */
public class nwwaResourceBundle_zh_TW extends ListResourceBundle
{
	/**
	 * The superclass invokes this lazily and copies the rows into a hash map keyed by each row's
	 * first element, which it casts to String. A non-String key therefore fails with
	 * ClassCastException at load time. A null key or value fails with NullPointerException. A
	 * repeated key keeps the value of its last row.
	 */
	public Object[][] getContents()
	{
		// Returns the field directly, without copying, so callers all receive the one static
		// array.
		return contents;
	}

	/**
	 * Lookup goes by key, so row order has no effect on results. INDENT_SPACES here is three
	 * spaces, half the six used by the zh_CN table, so any text indented with it is narrower in
	 * this locale. CAR_RETURN is a single newline, and WIZ_GW_WARNING1 is wrapped in newlines.
	 * Both are returned exactly as written. ENABLE_PDA, MODIFY_WIZARD_TITLE, IPRINT, MY_FILES and
	 * several WIZ_MAIL_* entries hold plain ASCII text in this table.
	 */
	static final private Object[][] contents =
	{
	   { "Snapin-Collection-Name", 	 "NetWare WebAccess" }
	 , { "Snapin-Collection-Description",
	                          "NetWare 6.0 \u4e2d NetWare WebAccess \u7684\u7ba1\u7406\u5d4c\u5165\u7a0b\u5f0f" }
	 , { "Snapin-Collection-Copyright", 		   "\u7248\u6b0a (c) 2001 Sample Vendor Corp. \u7248\u6b0a\u6240\u6709\u3002" }
	 , { "Snapin-Collection-Vendor-Name", 		   "Sample Vendor Corp." }
	 , { "Snapin-Collection-Vendor-Address",	   "100 Example Street, Sampletown  00000" }
	 , { "Snapin-Collection-Vendor-Support-URL", 	   "support.vendor.example" }
	 , { "Snapin-Collection-Vendor-Support-Phone",  "555-0100" }
	 , { "SERVICES_INSTALLED", 		 "\u76ee\u524d\u5b89\u88dd\u5728\u9019\u500b\u7db2\u8def\u4f4d\u7f6e\u4e0a\u7684\u670d\u52d9\uff1a" }
	 , { "BUTTON_CONFIGURE", 		 "\u8a2d\u5b9a\u7d44\u614b" }
	 , { "BUTTON_CLEAR_CONFIGURATION", "\u6e05\u9664\u7d44\u614b" }
	 , { "ENABLE_PDA", 	 "Enable PDA Access" }
	 , { "HOME", 		 "\u81ea\u5b85" }
   , { "ADDRESS_BOOK", 	 "\u901a\u8a0a\u9304" }
   , { "CHANGE_PASSWORD", 		 "\u6539\u8b8a\u5bc6\u78bc" }
   , { "IPRINT", 	 "iPrint" }
   , { "MY_FILES", 	 "NetStorage" }
   , { "GROUPWISE_MAIL",	   "GroupWise \u90f5\u4ef6"}
   , { "NIMS_MAIL", 			"NIMS \u90f5\u4ef6" }
   , { "WEB_MAIL",			"\u4ee5\u90f5\u4ef6\u70ba\u57fa\u790e\u7684 Web"}
   , { "NOTES_MAIL",			"\u8a18\u4e8b\u90f5\u4ef6" }
   , { "EXCHANGE_MAIL",		"Exchange \u90f5\u4ef6" }
   , { "EMAIL", 			"\u96fb\u5b50\u90f5\u4ef6" }
   , { "DESCRIBE_PHONEBOOK",		"\u641c\u5c0b\u4f7f\u7528\u8005\u8cc7\u8a0a\u7684\u76ee\u9304" }
   , { "DESCRIBE_CHANGE_PASSWORD",	"\u555f\u52d5\u4f7f\u7528\u8005\u4ee5\u8b8a\u66f4\u4ed6\u5011\u7684\u5bc6\u78bc" }
   , { "DESCRIBE_HOMEPAGE",		"\u6307\u5411\u60a8\u7684 HTML \u9996\u9801" }
   , { "DESCRIBE_IPP",			"\u6307\u5411\u60a8\u7684\u300cIPP \u5217\u5370\u300d\u9801" }
   , { "DESCRIBE_MYFILES",		"\u5b58\u53d6\u4ee5\u670d\u52d9\u70ba\u57fa\u790e\u7684\u6a94\u6848" }
   , { "DESCRIBE_EMAIL",		"\u4f7f\u7528\u60a8\u7684\u96fb\u5b50\u90f5\u4ef6" }
   , { "GENERAL",			"\u4e00\u822c" }
   , { "PRODUCT_NAME",		"NetWare WebAccess" }
   , { "SNAPIN_DESCRIPTION",	"NetWare WebAccess \u7684\u7ba1\u7406" }
   , { "MODIFY_WIZARD_TITLE",	"Modify NWWA Wizard" }
   , { "INDENT_SPACES",			"   " }
   , { "CAR_RETURN" , 			"\n"}

   , { "WIZ_INTRO",                      "\u6b64\u7cbe\u9748\u5c07\u5354\u52a9\u8a2d\u5b9a\u300cNetWare Web \u5b58\u53d6\u300d\u670d\u52d9\u7684\u7d44\u614b\u3002" }
   , { "WIZ_CLICK_NEXT",                 "\u6309\u300c\u4e0b\u4e00\u6b65\u300d\u4ee5\u7e7c\u7e8c\u3002" }
   , { "WIZ_SUMMARY_SERVICES",           "\u8981\u5b89\u88dd\u7684\u670d\u52d9\u6458\u8981\u3002" }
   , { "WIZ_FINISHED",                   "\u6309\u4e00\u4e0b\u5b8c\u6210\u53ef\u5132\u5b58\u7d44\u614b\u3002" }
   , { "WIZ_SUMMARY",                    "\u6458\u8981\uff1a" }
   , { "WIZ_SELECT_SERVICES",            "\u9078\u53d6\u60a8\u8981\u5728\u9019\u500b\u7db2\u8def\u4f4d\u7f6e\u958b\u555f\u7684\u670d\u52d9\u3002" }
   , { "WIZ_AVAILIBLE_SERVIES",          "\u53ef\u7528\u670d\u52d9\uff1a" }
   , { "WIZ_DESC_TITLE",                 "\u670d\u52d9\u63cf\u8ff0\uff1a" }
   , { "WIZ_EMAIL_TYPE",         		 "\u6307\u5b9a\u60a8\u7684\u96fb\u5b50\u90f5\u4ef6\u7cfb\u7d71\u3002" }
   , { "WIZ_DEFAULT_USERNAME",			 "\u9810\u8a2d\u4f7f\u7528\u8005\u540d\u7a31\uff1a" }
   , { "WIZ_HOME_DESC",                  "\u6307\u5b9a\u60a8\u7684\u9996\u9801\u3002" }
   , { "WIZ_HOME_GETURL",                "\u60a8\u9996\u9801\u7684 URL\uff1a" }
   , { "WIZ_IPP_DESC",                   "\u6307\u5b9a\u60a8\u7684\u300cIPP \u5217\u5370\u300d\u7db2\u9801\u3002" }
   , { "WIZ_IPP_GETURL",                 "\u60a8\u300cIPP \u5217\u5370\u300d\u7db2\u9801\u7684 URL\uff1a" }
   , { "WIZ_GW_DESC",                    "\u6307\u5b9a GroupWise WebAccess \u4f3a\u670d\u5668\u3002" }
   , { "WIZ_GW_GETURL",                  "GroupWise WebAccess \u4f3a\u670d\u5668\u7684 URL\uff1a" }
   , { "WIZ_GW_WARNING1",               "\n\u91cd\u8981\n\n"}
   , { "WIZ_GW_WARNING2",               "\u9700\u8981\u5176\u5b83\u7684 NetWare \u7d44\u614b\uff1f\u4ee5\u4f7f WebAccess \u80fd\u8207 GroupWise WebAcces \u4e00\u8d77\u6b63\u5e38\u904b\u4f5c\uff1f\u5982\u9700\u66f4\u591a\u8cc7\u8a0a\u8acb\u6309\u4e00\u4e0b\u300c\u8aaa\u660e\u300d\u6309\u9215\u3002" }
   , { "WIZ_NIMS_DESC",                   "\u6307\u5b9a\u60a8\u7684 NIMS \u4f3a\u670d\u5668\u3002" }
   , { "WIZ_NIMS_GETURL",                "NIMS \u4f3a\u670d\u5668\u7684 URL\uff1a" }
   , { "WIZ_EXCH_DESC",                  "\u6307\u5b9a\u60a8\u7684 Exchange \u90f5\u4ef6\u4f3a\u670d\u5668\u3002" }
   , { "WIZ_EXCH_GETURL",                "Exchange \u90f5\u4ef6\u4f3a\u670d\u5668\u7684 URL\uff1a" }
   , { "WIZ_WEBMAIL_DESC",               "\u6307\u5b9a POP3/IMAP \u4f3a\u670d\u5668\u3002" }
   , { "WIZ_WEBMAIL_GETPOP",             "IMAP/POP3 \u4f3a\u670d\u5668\u7684 DNS \u540d\u7a31\u6216 IP \u4f4d\u5740\uff1a" }
   , { "WIZ_WEBMAIL_GETSMTP",            "SMTP \u4f3a\u670d\u5668\u7684 DNS \u540d\u7a31\u6216 IP \u4f4d\u5740\uff1a" }
   , { "WIZ_PROTOCOL",            		"\u5354\u5b9a\uff1a" }
   , { "WIZ_MYFILES_DESC",               "\u6307\u5b9a NetStorage \u4f3a\u670d\u5668\u3002" }
   , { "WIZ_MYFILES_GETURL",             "NetStorage \u4f3a\u670d\u5668\u7684 URL\uff1a" }
   , { "WIZ_MYFILES_PATHNAME",           "netStorage \u8def\u5f91\uff1a" }
   , { "WIZ_NOTES_DESC",                 "\u6307\u5b9a\u60a8\u7684 Lotus \u90f5\u4ef6\u4f3a\u670d\u5668\u3002" }
   , { "WIZ_NOTES_GETURL",               "\u81f3\u300c\u8a18\u4e8b\u300d\u4f3a\u670d\u5668\u7684 URL\uff1a" }
   , { "WIZ_NOTES_GETAUTH",               "\u9a57\u8b49\u985e\u578b\uff1a" }
   , { "WIZ_MAIL_GW",                     "GroupWise WebAccess" }
   , { "WIZ_MAIL_NIMS",                   "NIMS" }
   , { "WIZ_MAIL_POP",                    "\u4ee5 POP3/IMAP \u70ba\u57fa\u790e\u7684" }
   , { "WIZ_MAIL_NOTES",                  "\u8a18\u4e8b" }
   , { "WIZ_MAIL_EXCHANGE",               "Exchange" }

	};
}
