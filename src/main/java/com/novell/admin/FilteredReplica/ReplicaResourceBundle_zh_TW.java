/*
 * Supplies the Traditional Chinese text for the filtered replica plug-ins as a ListResourceBundle,
 * a fixed table of key and value pairs. Java's ResourceBundle.getBundle picks this class by its
 * _zh_TW suffix when that locale is asked for under the ReplicaResourceBundle base name. Callers
 * then fetch text through getString or getObject, and ResourceBundle reads the table through
 * getContents to build its key lookup. A key not found in this table is looked up next in the
 * parent bundle chain that getBundle sets up. Values that hold {0} are patterns for
 * java.text.MessageFormat, which puts a caller's argument in that place and turns each doubled
 * single quote into one quote mark.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * <p>
 * The ReplicaResourceBundle is the resource bundle for the Traditional Chinese language.
 * This file contains all text strings needed by the plug-ins; the text is returned
 * by <code>getContents()</code>.
 * </p>
 */
public class ReplicaResourceBundle_zh_TW extends ListResourceBundle
{
    /**
     * The <code>getContents</code> method will return the contents of this locale file
     * @return	the <code>Object[][]</code>  containing the locale's resource bundles
     */
    public Object[][] getContents()
    {
        // Returns the single static contents array on every call, without making a copy, so all
        // callers and the bundle's lookup share the same rows. ListResourceBundle expects each row
        // to be a two-element array whose first element is a String key and whose second is the
        // value, and it reads the rows in array order while building its lookup. A new entry
        // therefore has to follow the {key, value} form used by every row below.
        return contents;
    }

    /**
     * these values are the pairs of keys mapped to values.
     * the left side is the key, and the right side is the Chinese value.
     * Array format is:  {key, value},
     */
    private static final Object[][] contents =
    {

        // text for the Filter main menu option
        {"FILTER_SNAPIN_MENU_NAME", "\u904E\u6FFE\u5668"},

        // Snapins:
        // text for Partition Scope tab name
        {"PARTITION_SCOPE", "\u5206\u5272\u5340\u7BC4\u570D"},

        // title of the dialog
        {"PART_SCOPE_SNAP","\u5206\u5272\u5340\u7BC4\u570D\u5D4C\u5165\u7A0B\u5F0F"},

        // description of the dialog
        {"PART_SCOPE_DESC","\u9019\u662F\u5206\u5272\u5340\u7BC4\u570D"},

        // text for Filtered Replica tab name
        {"FILTER_SNAP", "\u904E\u6FFE\u5F8C\u7684\u8907\u88FD\u672C\u5D4C\u5165\u7A0B\u5F0F"},
        {"FILTER_DESC", "\u6B64\u70BA\u904E\u6FFE\u5F8C\u7684\u8907\u88FD\u672C"},

        // Server
        {"CANT_READ_FILTERS", "\u7121\u6CD5\u8B80\u53D6\u8907\u88FD\u904E\u6FFE\u5668\u3002"},
        {"CANT_READ_PARTITION_INFORMATION", "\u7121\u6CD5\u8B80\u53D6\u5206\u5272\u5340\u8CC7\u8A0A\u3002"},

        // Replica Tab
        {"CANT_READ_REPLICA_STATE", "\u7121\u6CD5\u8B80\u53D6\u8907\u88FD\u672C\u76EE\u524D\u7684\u72C0\u614B\u3002"},
        {"CANT_SAVE_CHANGES", "\u7121\u6CD5\u5132\u5B58\u904E\u6FFE\u5F8C\u7684\u8907\u88FD\u672C\u8B8A\u66F4\u3002"},

        //Create Replica Dialog
        {"DELETING_REPLICA", "\u6B63\u5728\u522A\u9664\u8907\u88FD\u672C {0}..."},
        {"CANCEL", "\u53D6\u6D88"},
        {"CHANGING_REPLCA_TYPE", "\u6539\u8B8A\u8907\u88FD\u672C {0} \u7684\u8907\u88FD\u672C\u985E\u578B..."},
        {"CLOSE", "\u95DC\u9589(&C)"},
        {"CREATE_REPLICA_CLOSE_HINT", "\u95DC\u9589\u6B64\u5C0D\u8A71\u65B9\u584A\u5C31\u7121\u6CD5\u5047\u88DD\u6B64\u56DE\u61C9\u6210\u5EFA\u7ACB\u8907\u88FD\u672C\u3002"},
        {"CREATING_REPLICA_TITLE", "\u6B63\u5728\u5EFA\u7ACB\u8907\u88FD\u672C"},
        {"CREATING_REPLICA", "\u6B63\u5728\u5EFA\u7ACB\u8907\u88FD\u672C {0}..."},
        {"HELP", "\u8AAA\u660E(&H)"},
        {"OK", "\u78BA\u5B9A(&O)"},
        {"REPLICA_ERROR_CAPTION", "\u904E\u6FFE\u5F8C\u7684\u8907\u88FD\u672C - \u932F\u8AA4"},

        // Replica Tab
        {"REPLICA_CHANGE", "\u6539\u8B8A\u8907\u88FD\u672C\u985E\u578B(&C)"},
        {"REPLICA_CHANGE_TYPE_HINT", "\u9078\u64C7\u65B0\u7684\u8907\u88FD\u672C\u985E\u578B\u3002"},
        {"REPLICA_CURRENT_STATE", "\u8907\u88FD\u672C {0} \u7684\u76EE\u524D\u72C0\u614B"},
        {"REPLICA_MANAGER_HINT", " \u9078\u64C7 \u5728\u6B64\u4F3A\u670D\u5668\u4E0A\u6709\u8907\u88FD\u672C\u7684\u5206\u5272\u5340\u3002"},
        {"REPLICAS_ON_SERVER", "  \u6B64\u4F3A\u670D\u5668\u4E0A\u7684\u8907\u88FD\u672C\uFF1A"},
        {"REPLICA_REMOVE", "\u79FB\u9664\u8907\u88FD\u672C"},
        {"REPLICA_TAB", "\u8907\u88FD\u672C"},
        {"REPLICA_TYPE_HINT", "\u9078\u64C7\u60F3\u8981\u5EFA\u7ACB\u7684\u8907\u88FD\u672C\u985E\u578B\u3002"},
        {"REPLICA_TYPE_GB_TITLE", "\u8907\u88FD\u672C\u985E\u578B"},
        {"REPLICA_TYPE_VIRTUAL_READ_ONLY", "\u53EA\u6709\u904E\u6FFE\u8B80\u53D6(&O)"},
        {"REPLICA_TYPE_VIRTUAL_RW", "\u7D93\u904E\u6FFE\u7684\u8B80/\u5BEB(&F)"},
        {"REPLICA_TYPE_READ_ONLY", "\u552F\u8B80(&R)"},
        {"REPLICA_TYPE_RW", "\u8B80\u5BEB(&W)"},
        {"REPLICA_TYPE_MASTER", "\u4E3B\u8907\u88FD\u672C(&M)"},
        {"REPREM_DESCENDANTS_RUSURE", "''{0}'' \u4E0B\u7684\u5206\u5272\u5340\u8907\u88FD\u672C\n\u5728\u96E2\u958B\u9019\u500B\u5C0D\u8A71\u6642\u5C07\u6703\u5F9E\u9019\u500B\u4F3A\u670D\u5668\u522A\u9664\uFF1F\n\n \u522A\u9664\u6B64\u8907\u88FD\u672C\uFF1F"},
        {"REPREM_SELF_PLUS_DESCENDANTS_RUSURE", "\u5206\u5272\u5340 ''{0}'' \u7684\u8907\u88FD\u672C\n\u8207\u5176\u6240\u6709\u6B21\u5206\u5272\u5340\u7684\u8907\u88FD\u672C\uFF0C\u5728\u96E2\u958B\u9019\u500B\u5C0D\u8A71\u6642\u5C07\u6703\u5F9E\u9019\u500B\u4F3A\u670D\u5668\u522A\u9664\uFF1F\n\n \u522A\u9664\u6B64\u8907\u88FD\u672C\uFF1F"},
        {"REPREM_RUSURE", "\u5206\u5272\u5340\u7684\u8907\u88FD\u672C ''{0}''\n\u5728\u96E2\u958B\u9019\u500B\u5C0D\u8A71\u6642\u5C07\u6703\u5F9E\u9019\u500B\u4F3A\u670D\u5668\u522A\u9664\uFF1F\n\n\u522A\u9664\u6B64\u8907\u88FD\u672C\uFF1F"},
        {"SELECT_REPLICA_TYPE", "\u9078\u64C7\u8907\u88FD\u672C\u985E\u578B"},

        // Filter Editor
        {"ALLCLASSES", "<\u7D66\u904E\u6FFE\u5668\u88E1\u7684\u6240\u6709\u985E\u5225>"},
        {"ENABLE_LOCAL_LOGIN", "\u958B\u555F\u672C\u5730\u767B\u5165(&L)"},
        {"COPY_FILTER", "\u8907\u88FD\u904E\u6FFE\u5668\u81EA(&F)..."},
        {"EDIT", "\u7DE8\u8F2F\u904E\u6FFE\u5668(&E)"},
        {"REMOVE_CLASS", "\u79FB\u9664\u985E\u5225(&R)"},
        {"NONE", "\u7121"},

        // Both editor
        {"CLASSES", "\u985E\u5225"},
        {"ATTRIBUTES", "\u5C6C\u6027"},

        // Server Filter Dialog
        {"SERVER_FILTER_HINT", "\u5C07\u4E0B\u5217\u985E\u5225\u548C\u5C6C\u6027\u7684\u8CC7\u6599\u8907\u88FD\u5230\u6B64\u4F3A\u670D\u5668\u4E0A\u5DF2\u904E\u6FFE\u7684\u8907\u88FD\u672C\u4E2D\u3002\n\u5C07\u6240\u6709\u5132\u5B58\u65BC\u6B64\u4F3A\u670D\u5668\u7684\u904E\u6FFE\u8907\u88FD\u672C\u65B0\u589E\u81F3\u6E05\u55AE\u4E2D\u3002\n"},
        {"ALLATTRIBUTES", "<\u6240\u6709\u5C6C\u6027>"},

        //Filter Copier
        {"FILTER_COPY_IN_PROGRESS", "\u6B63\u5728\u8907\u88FD\u904E\u6FFE\u5668..."},
        {"FILTER_COPY_SRC_IS_DEST", "\u4F86\u6E90\u8207\u76EE\u7684\u70BA\u76F8\u540C\u7269\u4EF6\u3002\u7533\u8ACB\u5DF2\u5FFD\u7565\u3002"},
        {"FILTER_CANT_ACCESS_SOURCE_FILTER", "\u7121\u6CD5\u5B58\u53D6\u4F86\u81EA \"{0}\" \u7684\u904E\u6FFE\u5668\u3002"},
        {"FILTER_NO_SOURCE_FILTER", "\"{0}\" \u4E0A\u6C92\u6709\u904E\u6FFE\u5668\u53EF\u8907\u88FD\u3002"},
        {"FILTER_CANT_ACCESS_SOURCE_FILTER", "\u7121\u6CD5\u5B58\u53D6\u4F86\u81EA \"{0}\" \u7684\u904E\u6FFE\u5668\u3002"},
        {"FILTER_NO_SOURCE_FILTER", "\"{0}\" \u4E0A\u6C92\u6709\u904E\u6FFE\u5668\u53EF\u8907\u88FD\u3002"},
        {"INFORMATION", "\u8CC7\u8A0A"},

        //SchemaChooser
        {"ALLATTRIBUTES", "<\u6240\u6709\u5C6C\u6027>"},
        {"CANT_GET_CLASS_ATTRS", "\u7121\u6CD5\u8B80\u53D6\u985E\u5225\u5C6C\u6027 ''{0}''\u3002 "},
        {"CANT_SELECT_ALL", "\u7121\u6CD5\u9078\u53D6\u6240\u6709\u7684\u5C6C\u6027\u3002"},
        {"SELECTFILTER", "\u9078\u64C7\u904E\u6FFE\u5668"},
        {"FILTER_CLASSES_HINT", "\u5728\u904E\u6FFE\u5668\u4E2D\u60F3\u8981\u7684\u985E\u5225\u65C1\u52A0\u4E0A\u4E00\u500B\u6AA2\u67E5\u9EDE\u3002"},
        {"FILTER_ATTR_HINT", "\u5728\u904E\u6FFE\u5668\u4E2D\u60F3\u8981\u7684\u985E\u5225 ''{0}'' \u7684\u5C6C\u6027\u65C1\u52A0\u4E0A\u4E00\u500B\u6AA2\u67E5\u9EDE\u3002"},
        {"CANT_UNCHECK_MANDATORY", "\u6B64\u5C6C\u6027\u70BA\u5F37\u5236\u6027\uFF0C\u4E26\u4E14\u4E0D\u80FD\u53D6\u6D88\u9078\u53D6\u3002"},
        {"READING_CLASS_INFO", "\u8B80\u53D6\u985E\u5225\u548C\u5C6C\u6027\u8CC7\u8A0A..."},

        // Other
        {"SP", " "},
        {"SHOW_ALL_ATTRIBS", "\u986F\u793A\u6240\u6709\u985E\u5225\u7684\u5C6C\u6027 (&S\u3002"},

        // information for the snap-in
        // this is similar to above (duplicated) but it is for Plug-in Options tab
        {"Snapin-Collection-Name", "\u904E\u6FFE\u5F8C\u7684\u8907\u88FD\u672C\u5D4C\u5165\u7A0B\u5F0F"},
        {"Snapin-Collection-Description", "\u7BA1\u7406\u904E\u6FFE\u5F8C\u7684\u8907\u88FD\u672C\u7684\u5D4C\u5165\u7A0B\u5F0F"},
        {"Snapin-Collection-Copyright", "\u7248\u6B0A (c) 1999-2001 Example Vendor, Inc. \u7248\u6B0A\u6240\u6709\u3002"},
        {"Snapin-Collection-Vendor-Name", "Example Vendor, Inc."},
        {"Snapin-Collection-Vendor-Address", "100 Example Street, Sample City, ST  00000"},
        {"Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/NDS"},
        {"Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100"}
    };

}
