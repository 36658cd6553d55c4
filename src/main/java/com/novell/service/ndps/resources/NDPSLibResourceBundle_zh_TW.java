/*
 * Supplies traditional Chinese text for NDPS library error and status messages, and is chosen by
 * ResourceBundle for the zh_TW locale. It uses the same keys in the same order as the zh_CN bundle
 * above, so one key gives the matching message in either script. ListResourceBundle asks
 * getContents for the pairs on the first lookup, stores them in a hash table and answers later
 * getString calls from that table.
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * A key not defined here falls back along the parent bundle chain for the locale, and a key
 * missing from every bundle makes getString throw MissingResourceException. Keys must match
 * exactly, case included, so "b0002" would not find the "B0002" row.
 */
public class NDPSLibResourceBundle_zh_TW extends ListResourceBundle
{
 /**
  * Called by ListResourceBundle when it first needs the key table, not on every lookup, so changes
  * made to the array after that call are not seen.
  */
 public Object[][] getContents()
 {
  // The static array itself is returned, so every caller gets the same object.
  return contents;
 }
 /**
  * Each row pairs a String key with its String message, and neither slot may be null. When a key
  * is added here, adding it to the zh_CN bundle as well keeps the two locales aligned. Rows whose
  * text ends in a full-width colon act as prefixes, such as "ERROR_CATEGORY" and
  * "OBJECT_IDENTIFICATION". Unlike the zh_CN version, "PRINTER_AGENT" here has no space after its
  * colon.
  */
 static final Object[][] contents =
 {
  {"90005", "找不到工作"},
  {"B0002", "物件已存在"},
  {"B0003", "申請的物件不存在"},
  {"B0005", "NDPS 管理員、NDPS 印表機代辦或 NDPS 仲介並未執行"},
  {"C0006", "無法結合印表機代辦程式"},
  {"D0002", "未知的-Oid"},
  {"D0006", "無法開啟 Oidname.msg 檔"},
  {"D0007", "無法開啟 Oidmsg.idx 檔"},
  {"D0008", "無法開啟 Monoid.idx 檔"},
  {"D000A", "語言網路位置值未知或無法辨識"},
  {"F0001", "申請的物件不存在"},
  {"F0003", "物件已存在"},
  {"110002", "INF 檔長度為零"},
  {"110003", "未開啟「資源管理員」"},
  {"110007", "INF 檔案中包含未預期的語法"},
  {"110008", "路徑未包含任何有效的 INF 檔案"},
  {"ERROR_CATEGORY", "NDPS 程式庫錯誤類別："},
  {"OTHER_ERROR",    "其他錯誤："},
  {"1000004",          "標準 I/O 錯誤："},
  {"100000A",          "Windows 錯誤："},
  {"ERROR_TYPE_SECURITY",          "保全性錯誤："},
  {"ERROR_TYPE_SERVICE",          "服務錯誤："},
  {"ERROR_TYPE_ACCESS",          "存取錯誤："},
  {"ERROR_TYPE_SELECTION",          "選擇錯誤："},
  {"ERROR_TYPE_DOCUMENT_ACCESS",          "文件存取錯誤："},
  {"ERROR_TYPE_ATTRIBUTE",          "屬性錯誤："},
  {"ERROR_TYPE_UPDATE",          "更新錯誤："},
  {"SECURITY_RIGHTS",          "權限不足"},
  {"SECURITY_CREDENTIALS",          "無效的資格"},
  {"SERVICE_SERVER_UNAVAILABLE",          "NDPS 管理員、NDPS 印表機代辦或 NDPS 仲介並未執行"},
  {"SERVICE_RESOURCE_LIMIT",          "已達到資源限定"},
  {"SERVICE_UNCLASS_SERVER_ERR",          "未歸類的伺服器錯誤"},
  {"SERVICE_RESOURCE_NOT_AVAIL",          "媒體支援的屬性遺失"},
  {"SERVICE_PARM_VAL_SUPPORT",          "不支援參數值"},
  {"SERVICE_UNSUPPORTED_OP",          "不支援的操作"},
  {"SERVICE_NOTIF_SERVICE_ERR",          "通知服務錯誤"},
  {"SERVICE_ACCTG_SERVICE_ERR",          "帳戶管理服務傳回一個錯誤"},
  {"ACCESS_WRONG_OBJECT_CLASS",          "無效的物件類別"},
  {"ACCESS_LACK_ACCESS_RIGHTS",          "存取權限不足"},
  {"ACCESS_WRONG_OBJECT_STATE",          "錯誤的物件狀態"},
  {"ACCESS_CLIENT_NOT_BOUND",          "用戶端未結合"},
  {"ACCESS_NOT_AVAILABLE",          "存取被拒絕"},
  {"ACCESS_NOTIF_SVC_NOT_CONN",          "未連接通知服務"},
  {"ACCESS_PDS_NOT_CONNECTED",          "未連接 NDPS 列印設備子系統"},
  {"SELECTION_INVALID_ID",          "無效的 ID"},
  {"SELECTION_UNKNOWN_ID",          "未知的 ID"},
  {"SELECTION_OBJECT_EXISTS",          "物件已存在"},
  {"SELECTION_ID_CHANGED",          "ID 已變更"},
  {"DOC_ACCESS_UNKNOWN_DOC",          "未知的文件"},
  {"ATTR_CONSTRAINT_VIOLATED",          "已違反屬性限制"},
  {"ATTR_ILLEGAL_MODIFICATION",          "不合法的屬性修改"},
  {"ATTR_MANDATORY_OMITTED",          "需要的屬性遺失或無法讀取"},
  {"UPDATE_INSUFFICIENT_RIGHTS",          "由於權限不足，無法修改物件"},
  {"OBJECT_IDENTIFICATION",          "物件識別資料："},
  {"PRINTER_AGENT",          "印表機代辦："},
  {"LOCAL_IDENTIFIER",          "本地 ID："},
  {"DOC_IDENTIFIER",          "文件識別號："},
  {"CONTAINING_CLASS",          "包含類別："},
  {"QUALIFIED_NAME",          "合格名稱："},
  {"EVENT_TYPE_PRINTER_ERROR",          "事件類型：印表機錯誤"},
  {"EVENT_TYPE_PRINTER_WARNING",          "事件類型：印表機警告"},
  {"EVENT_TYPE_PRINTER_REPORT",          "事件類型：印表機報告"},
  {"EVENT_TYPE_JOB_ERROR",          "事件類型：工作錯誤"},
  {"EVENT_TYPE_JOB_WARNING",          "事件類型：工作警告"},
  {"EVENT_TYPE_JOB_REPORT",          "事件類型：工作報告"},
  {"NWDP_OBJ_ID_NONE",          "無"},
  {"FFFFFCDF",          "沒有記憶體"},
  {"FFFFFCD3",          "找不到屬性"},
  {"FFFFFCD2",          "找不到值"},
  {"FFFFFCCE",          "通訊錯誤"},
  {"FFFFFCCC",          "印表機代辦關閉中"},
  {"FFFFFCCB",          "已經關閉印表機代辦程式"},
  {"FFFFFCC6",          "NDPS 管理員啟始化"},
  {"FFFFFCC5",          "正在關閉 NDPS 管理員"},
  {"FFFFFCC4",          "通知服務錯誤"},
  {"FFFFFCC3",          "需要安裝媒體"},
  {"FFFFFCC0",          "RPC 失敗"},
  {"FFFFFCBF",          "重複值"},
  {"FFFFFCB4",          "印表機代辦沒有編程程式"},
  {"FFFFFCB0",          "資源管理服務錯誤"}
 };
}
