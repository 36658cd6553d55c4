/*
 * Supplies simplified Chinese text for the filtered replica administration module as a list
 * resource bundle. ResourceBundle.getBundle selects this class for the zh_CN locale by the suffix
 * of its class name. ListResourceBundle then reads getContents to build its key-to-text lookup.
 * Keys missing here are resolved from the parent bundle chain, so each key must match the base
 * bundle's spelling exactly, including case, to be localized.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * The class must stay public with a public no-argument constructor, which the implicit default
 * constructor provides, because ResourceBundle instantiates it reflectively by name.
 */
public class ReplicaResourceBundle_zh_CN extends ListResourceBundle
{
   /**
   * @return the contents of the resource bundle.
   */
   public Object [][] getContents()
   {
      // Returns the shared static array itself rather than a copy. ListResourceBundle calls this
      // when the bundle first needs its table, so callers must not modify the rows.
      return contents;
   }

   /**
    * Each row is a key followed by its value, and every value is a String, so getString works on
    * every key. Values containing {0} are message patterns that the bundle returns with the
    * placeholder still in place. A caller substitutes the argument, for example formatting
    * DELETING_REPLICA with the name of a replica. The SP row holds a single space.
    */
   private static final Object [][] contents =
   {
      { "FILTER_SNAPIN_MENU_NAME", "过滤器" },
      { "PARTITION_SCOPE", "分区范围" },
      { "PART_SCOPE_SNAP", "分区范围咬接模块" },
      { "PART_SCOPE_DESC", "这是分区范围" },
      { "FILTER_SNAP", " 已过滤复本咬接模块" },
      { "FILTER_DESC", "此乃已过滤复本" },
      { "CANT_READ_FILTERS", "无法读复制过滤器。" },
      { "CANT_READ_PARTITION_INFORMATION", "无法读分区信息。" },
      { "CANT_READ_REPLICA_STATE", "无法读复本的当前状态。" },
      { "CANT_SAVE_CHANGES", "不能保存对已过滤复本所做的更改。" },
      { "DELETING_REPLICA", "正在删除复本 {0} ..." },
      { "CANCEL", "取消" },
      { "CHANGING_REPLCA_TYPE", "正在为复本 {0} 更改复本类型..." },
      { "CLOSE", "关闭(&C)" },
      { "CREATE_REPLICA_CLOSE_HINT", "关闭此对话框将不会影响创建复本的请求。" },
      { "CREATING_REPLICA_TITLE", "正在创建复本" },
      { "CREATING_REPLICA", "正在创建复本 {0} ..." },
      { "HELP", "帮助(&H)" },
      { "OK", "确定(&O)" },
      { "REPLICA_ERROR_CAPTION", "已过滤复本 — 错误" },
      { "REPLICA_CHANGE", "改变复本类型(&C)" },
      { "REPLICA_CHANGE_TYPE_HINT", "选择新的复本类型。" },
      { "REPLICA_CURRENT_STATE", "复本的当前状态：{0}" },
      { "REPLICA_MANAGER_HINT", "  选择要在此服务器上保存其复本的分区。" },
      { "REPLICAS_ON_SERVER", "  此服务器上的复本：" },
      { "REPLICA_REMOVE", "去除复本" },
      { "REPLICA_TAB", "复本" },
      { "REPLICA_TYPE_HINT", "选择要创建的复本的类型。" },
      { "REPLICA_TYPE_GB_TITLE", "复本类型" },
      { "REPLICA_TYPE_VIRTUAL_READ_ONLY", "已过滤的只读(&O)" },
      { "REPLICA_TYPE_VIRTUAL_RW", "已过滤的读/写(&F)" },
      { "REPLICA_TYPE_READ_ONLY", "只读(&R)" },
      { "REPLICA_TYPE_RW", "读写(&W)" },
      { "REPLICA_TYPE_MASTER", "主机(&M)" },
      { "REPREM_DESCENDANTS_RUSURE", "位于“{0}\u201d下的分区的复本\n是否将在退出本对话框时全部从此服务器删除？\n\n是否删除这些复本？" },
      { "REPREM_SELF_PLUS_DESCENDANTS_RUSURE", "该分区的复本“{0}”\n及其所有子分区是否将在退出本对话框时从此服务器删除？\n\n是否删除这些复本？" },
      { "REPREM_RUSURE", "该分区的复本“{0}”\n是否将在退出本对话框时从此服务器删除？\n\n是否删除该复本？" },
      { "SELECT_REPLICA_TYPE", "选择复本类型" },
      { "ALLCLASSES", "<用于过滤器中的所有类>" },
      { "ENABLE_LOCAL_LOGIN", "启用本地登录(&L)" },
      { "COPY_FILTER", "要复制的过滤器位于(&F)..." },
      { "EDIT", "编辑过滤器(&E)" },
      { "REMOVE_CLASS", "去除类(&R)" },
      { "NONE", "无" },
      { "CLASSES", "类" },
      { "ATTRIBUTES", "特性" },
      { "SERVER_FILTER_HINT", "以下类和特性中的数据将被复制到服务器上已过滤的复本中。\n把要储存在该服务器上已过滤复本中的所有类和特性添加到列表中。\n" },
      { "ALLATTRIBUTES", "<所有特性>" },
      { "FILTER_COPY_IN_PROGRESS", "正在复制过滤器..." },
      { "FILTER_COPY_SRC_IS_DEST", "源和目标是同一个对象。请求已忽略。" },
      { "FILTER_CANT_ACCESS_SOURCE_FILTER", "无法访问“{0}”中的过滤器。" },
      { "FILTER_NO_SOURCE_FILTER", "“{0}”上没有要复制的过滤器。" },
      { "FILTER_CANT_ACCESS_SOURCE_FILTER", "无法访问“{0}”中的过滤器。" },
      { "FILTER_NO_SOURCE_FILTER", "“{0}”上没有要复制的过滤器。" },
      { "INFORMATION", "信息" },
      { "ALLATTRIBUTES", "<所有特性>" },
      { "CANT_GET_CLASS_ATTRS", "无法读“{0}”的类特性。" },
      { "CANT_SELECT_ALL", "无法选择所有特性。" },
      { "SELECTFILTER", "选择过滤器" },
      { "FILTER_CLASSES_HINT", "在要放入过滤器的类的旁边加上复选标记。" },
      { "FILTER_ATTR_HINT", "在要放入过滤器的类“{0}”的特性旁边加上复选标记。" },
      { "CANT_UNCHECK_MANDATORY", "本特性是必备特性，不能取消对它的选择。" },
      { "READING_CLASS_INFO", "正在读类和特性信息..." },
      { "SP", " " },
      { "SHOW_ALL_ATTRIBS", "显示所有类的全部特性(&S)。" },
      { "Snapin-Collection-Name", "已过滤复本咬接模块" },
      { "Snapin-Collection-Description", "管理已过滤复本的咬接模块。" },
      { "Snapin-Collection-Copyright", "Copyright (c) 1999-2001 Example Vendor Corp.  版权所有。" },
      { "Snapin-Collection-Vendor-Name", "Example Vendor Corp." },
      { "Snapin-Collection-Vendor-Address", "100 Sample Street, Sample City" },
      { "Snapin-Collection-Vendor-Support-URL", "www.vendor.example/support" },
      { "Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100" }
   };
}
