/*
 * Supplies simplified Chinese text for NDPS library error and status messages through the standard
 * ResourceBundle lookup. The JDK picks this class when the requested locale is zh_CN. On the first
 * key lookup it calls getContents and loads the pairs into a hash table, and later lookups read
 * that table. Keys are case-sensitive strings: some are code strings such as "B0002" or
 * "FFFFFCDF", others symbolic names such as "ERROR_TYPE_ACCESS".
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * The locale suffix in the class name is what binds these strings to zh_CN. A key not found here
 * is looked up in the parent bundle chain that ResourceBundle builds from shorter locale suffixes,
 * and a key absent everywhere makes getString throw MissingResourceException.
 */
public class NDPSLibResourceBundle_zh_CN extends ListResourceBundle
{
 /**
  * ListResourceBundle calls this once, when the bundle first resolves a key, so edits to the array
  * after that point are not seen by lookups.
  */
 public Object[][] getContents()
 {
  // Returns the shared static array itself, not a copy.
  return contents;
 }
 /**
  * Each row is a {String key, String value} pair, and a null in either slot would make the
  * bundle's first lookup fail. If a key appeared twice, the later row would replace the earlier
  * one in the lookup table. Values may repeat: "B0002", "F0003" and "SELECTION_OBJECT_EXISTS" all
  * map to the same text. Values ending in a full-width colon read as labels rather than whole
  * messages, and "PRINTER_AGENT" carries a trailing space after its colon.
  */
 static final Object[][] contents =
 {
  {"90005", "未找到作业"},
  {"B0002", "对象已存在"},
  {"B0003", "不存在请求的对象"},
  {"B0005", "NDPS 管理器、NDPS 打印机代理或 NDPS 中介程序未运行"},
  {"C0006", "未能联结到打印机代理"},
  {"D0002", "未知-Oid"},
  {"D0006", "无法打开 Oidname.msg 文件"},
  {"D0007", "无法打开 Oidmsg.idx 文件"},
  {"D0008", "无法打开 Monoid.idx 文件"},
  {"D000A", "语言环境的值未知或无法识别"},
  {"F0001", "请求的对象不存在"},
  {"F0003", "对象已存在"},
  {"110002", "INF 文件长度为零"},
  {"110003", "未启用资源管理器"},
  {"110007", "INF 文件包含意外的语法"},
  {"110008", "路径不包含任何有效的 INF 文件"},
  {"ERROR_CATEGORY", "NDPS 库错误类别："},
  {"OTHER_ERROR",    "其它错误："},
  {"1000004",          "标准 I/O 错误："},
  {"100000A",          "Windows 错误："},
  {"ERROR_TYPE_SECURITY",          "安全性错误："},
  {"ERROR_TYPE_SERVICE",          "服务错误："},
  {"ERROR_TYPE_ACCESS",          "访问错误："},
  {"ERROR_TYPE_SELECTION",          "选择错误："},
  {"ERROR_TYPE_DOCUMENT_ACCESS",          "文档访问错误："},
  {"ERROR_TYPE_ATTRIBUTE",          "特性错误："},
  {"ERROR_TYPE_UPDATE",          "更新错误："},
  {"SECURITY_RIGHTS",          "权限不足"},
  {"SECURITY_CREDENTIALS",          "无效身份凭证"},
  {"SERVICE_SERVER_UNAVAILABLE",          "NDPS 管理器、NDPS 打印机代理或 NDPS 中介程序未运行"},
  {"SERVICE_RESOURCE_LIMIT",          "已达到资源限制"},
  {"SERVICE_UNCLASS_SERVER_ERR",          "未分类的服务器错误"},
  {"SERVICE_RESOURCE_NOT_AVAIL",          "丢失媒体支持的特性"},
  {"SERVICE_PARM_VAL_SUPPORT",          "不支持参数值"},
  {"SERVICE_UNSUPPORTED_OP",          "不支持的操作"},
  {"SERVICE_NOTIF_SERVICE_ERR",          "通知服务错误"},
  {"SERVICE_ACCTG_SERVICE_ERR",          "会计服务返回了错误"},
  {"ACCESS_WRONG_OBJECT_CLASS",          "无效的对象类"},
  {"ACCESS_LACK_ACCESS_RIGHTS",          "访问权不足"},
  {"ACCESS_WRONG_OBJECT_STATE",          "错误的对象状态"},
  {"ACCESS_CLIENT_NOT_BOUND",          "客户机未联结"},
  {"ACCESS_NOT_AVAILABLE",          "访问被拒绝"},
  {"ACCESS_NOTIF_SVC_NOT_CONN",          "未连接通知服务"},
  {"ACCESS_PDS_NOT_CONNECTED",          "未连接 NDPS 打印设备子系统"},
  {"SELECTION_INVALID_ID",          "无效 ID"},
  {"SELECTION_UNKNOWN_ID",          "未知 ID"},
  {"SELECTION_OBJECT_EXISTS",          "对象已存在"},
  {"SELECTION_ID_CHANGED",          "ID 已更改"},
  {"DOC_ACCESS_UNKNOWN_DOC",          "未知文档"},
  {"ATTR_CONSTRAINT_VIOLATED",          "违反特性限制"},
  {"ATTR_ILLEGAL_MODIFICATION",          "非法特性修改"},
  {"ATTR_MANDATORY_OMITTED",          "缺少必要的特性或特性不可读"},
  {"UPDATE_INSUFFICIENT_RIGHTS",          "由于权限不足，不能修改此对象"},
  {"OBJECT_IDENTIFICATION",          "对象标识："},
  {"PRINTER_AGENT",          "打印机代理： "},
  {"LOCAL_IDENTIFIER",          "本地 ID："},
  {"DOC_IDENTIFIER",          "文档标识符："},
  {"CONTAINING_CLASS",          "包含的类："},
  {"QUALIFIED_NAME",          "限定名："},
  {"EVENT_TYPE_PRINTER_ERROR",          "事件类型：打印机错误"},
  {"EVENT_TYPE_PRINTER_WARNING",          "事件类型：打印机警告"},
  {"EVENT_TYPE_PRINTER_REPORT",          "事件类型：打印机报告"},
  {"EVENT_TYPE_JOB_ERROR",          "事件类型：作业错误"},
  {"EVENT_TYPE_JOB_WARNING",          "事件类型：作业警告"},
  {"EVENT_TYPE_JOB_REPORT",          "事件类型：作业报告"},
  {"NWDP_OBJ_ID_NONE",          "无"},
  {"FFFFFCDF",          "没有内存"},
  {"FFFFFCD3",          "找不到特性"},
  {"FFFFFCD2",          "找不到值"},
  {"FFFFFCCE",          "通讯错误"},
  {"FFFFFCCC",          "打印机代理正在关闭"},
  {"FFFFFCCB",          "打印机代理已关闭"},
  {"FFFFFCC6",          "NDPS 管理器正在初始化"},
  {"FFFFFCC5",          "正在关闭 NDPS 管理器"},
  {"FFFFFCC4",          "通知服务错误"},
  {"FFFFFCC3",          "需装入媒体"},
  {"FFFFFCC0",          "RPC 故障"},
  {"FFFFFCBF",          "重复值"},
  {"FFFFFCB4",          "打印机代理没有日程安排器"},
  {"FFFFFCB0",          "资源管理服务错误"}
 };
}
