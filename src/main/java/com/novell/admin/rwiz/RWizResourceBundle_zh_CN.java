/*
 * Supplies Simplified Chinese text and sizes for the filtered-replica configuration wizard snap-in
 * through Java's ListResourceBundle, which ResourceBundle.getBundle selects for the zh_CN locale.
 * Callers look up keys, get strings or Dimension objects, and fill {n} placeholders with
 * MessageFormat.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * The class name's locale suffix is what lets ResourceBundle.getBundle pick this bundle for zh_CN.
 */
public class RWizResourceBundle_zh_CN extends ListResourceBundle
{
	private static final String fileName = "snapins.rwiz.RWizResourceBundle" ;
	/**
	 * Returns the same static array on every call; ListResourceBundle builds its key map from it
	 * on first lookup.
	 */
	public Object [][] getContents ()
	{
		return contents ;
	}

	/**
	 * Each row is a key and value; a null in either throws NullPointerException when loaded. In
	 * SNAPIN_NO_DIRXML, MessageFormat turns each '' into a literal quote while still filling {0}
	 * and {1}.
	 */
	private static final Object [][] contents =
	{
		// COMMON TERMS
		{ "COMMON_CANCEL", "取消" },
		{ "COMMON_CLOSE", "关闭" },
		{ "COMMON_HELP", "帮助(&H)" },
		{ "COMMON_INFO_SERVER_LABEL", "服务器：{0}" },
		{ "COMMON_NEXT", "下一步" },
		{ "COMMON_OK", "确定" },
		{ "COMMON_RIGHT_PANEL_SIZE", new Dimension (350,20) },
		{ "COMMON_SERVER_PROTOTYPE", "这是一个原型服务器名称" },

		// WIZARD TERMS
		{ "WIZARD_CONFIRM_CLOSE_QUESTION",
						"是否确实要关闭此向导，可能会丢失全部更改？" },
		{ "WIZARD_SIZE", new Dimension (550,475) },
		{ "WIZARD_TITLE", "已过滤复本配置向导" },

		// FILTER PAGE
		{ "FILTER_DEFINE", "定义过滤器集(&D)..." },
		{ "FILTER_TEXT", "要为在名为“{1}”的“{0}”上设置的过滤器定义 NDS 类和特性，按“{2}”按钮。否则，按“{3}”按钮。" },

		// PARTITION SCOPE PAGE
		{ "PARTITION_SCOPE_DEFINE", "定义分区范围(&D)..." },
		{ "PARTITION_SCOPE_TEXT", "要定义“{0}”（名为“{1}”）上的分区结构，按“{2}”按钮，否则按“{3}”按钮。" },

		// SERVER CHOICE PAGE & GENERAL MESSAGES
		{ "SERVER_BAD_VERSION",
						"所选的“{0}”对象与已过滤的复本操作不兼容。所选服务器必须有一个“{1}”（至少具有“{2}”）。" },
		{ "SERVER_ERROR_CAPTION", "“{0}”选择 — 错误" },
		{ "SERVER_LABEL", "选择要在其上配置已过滤复本的服务器(&S)：" },

		// SNAPIN TERMS
		{ "SNAPIN_DESCRIPTION", "已过滤复本配置向导咬接模块" },
		{ "SNAPIN_DIRXML", "DirXML" },
		{ "SNAPIN_ERROR_CAPTION", "已过滤复本配置向导" },
		{ "SNAPIN_MENU", "向导(&W)" },
		{ "SNAPIN_MENU_ITEM", "已过滤复本配置(&F)..." },
		{ "SNAPIN_MULTIPLE_ITEMS",
						"如果选中了多个对象，则无法运行已过滤复本配置向导。" },
		{ "SNAPIN_NO_DIRXML",
						"没有“''{1}''”咬接模块，则不能使用“''{0}''”。" },

		// SUMMARY PAGE
		{ "SUMMARY_FINISH", "要在“{0}”（名为“{1}”）上完成配置已过滤复本的操作，按“完成”按钮。" },

		
		//	Snapin - specific information
		{ "Snapin-Collection-Name", "已过滤复本配置向导咬接模块" },
		{ "Snapin-Collection-Description", "用于管理已过滤复本配置的咬接模块。" },
		{ "Snapin-Collection-Copyright", "Copyright (c) 1999, 2000 Example Vendor Corp. 版权所有。" },
		{ "Snapin-Collection-Vendor-Name", "Example Vendor Corp." },
		{ "Snapin-Collection-Vendor-Address", "100 Example Street, Sample City, ST  00000" },
		{ "Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/NDS" },
		{ "Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100" }
	} ;
}
