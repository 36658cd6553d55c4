package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * Japanese bundle for the ReplicaResourceBundle family. ResourceBundle.getBundle picks it by the
 * "_ja" suffix for a Japanese locale. A key absent here falls back to the parent bundle, and a key
 * absent everywhere makes getString throw MissingResourceException. Keys must therefore match the
 * base bundle's keys exactly, including odd spellings such as CHANGING_REPLCA_TYPE.
 */
public class ReplicaResourceBundle_ja extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this lazily, once per bundle instance, and copies the pairs into
	 * its own lookup map. Later changes to the array are not seen by a bundle that is already
	 * loaded. The shared array itself is returned, not a copy.
	 */
	public Object[][] getContents()
	{
		// Every row must be a {String key, value} pair. A null key or value makes the lookup build
		// fail with NullPointerException when the bundle is first used.
		return contents;
	}

	private static final Object[][] contents =
	{
		{"FILTER_SNAPIN_MENU_NAME" , "\u30D5\u30A3\u30EB\u30BF"},		// "Filter"
		{"PARTITION_SCOPE", "\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u30B9\u30B3\u30FC\u30D7"},
							// "Partition Scope"
		{"PART_SCOPE_SNAP", "\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u30B9\u30B3\u30FC\u30D7\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3"},
							// "Partition Scope Snap-in"
		{"PART_SCOPE_DESC", "\u3053\u308C\u306F\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u30B9\u30B3\u30FC\u30D7\u3067\u3059"},
							// "This is the partition scope"
		{"FILTER_SNAP", "\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u30EC\u30D7\u30EA\u30AB\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3"},
							// "Filtered Replicas Snap-in"
		{"FILTER_DESC", "\u3053\u308C\u306F\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u30EC\u30D7\u30EA\u30AB\u3067\u3059"},
							// "This is the filtered replicas"
		{"CANT_READ_FILTERS", "\u30EC\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30D5\u30A3\u30EB\u30BF\u3092\u8AAD\u307F\u8FBC\u3081\u307E\u305B\u3093\u3067\u3057\u305F\u3002"},
							// "Can't read the replication filters."
		{"CANT_READ_PARTITION_INFORMATION", "\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u60C5\u5831\u3092\u8AAD\u307F\u8FBC\u3081\u307E\u305B\u3093\u3067\u3057\u305F\u3002"},
							// "Can't read partition information."
		{"CANT_READ_REPLICA_STATE", "\u30EC\u30D7\u30EA\u30AB\u306E\u73FE\u5728\u306E\u72B6\u614B\u3092\u8AAD\u307F\u8FBC\u3081\u307E\u305B\u3093\u3067\u3057\u305F\u3002"},
							// "Can't read current state of replica."
		{"CANT_SAVE_CHANGES", "\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u30EC\u30D7\u30EA\u30AB\u306E\u5909\u66F4\u3092\u4FDD\u5B58\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F\u3002"},
							// "Can't save changes to filtered replicas."
		{"DELETING_REPLICA", "\u30EC\u30D7\u30EA\u30AB {0} \u3092\u524A\u9664\u3057\u3066\u3044\u307E\u3059..."},
							// "Deleting replica [{0}]..."
		{"CANCEL", "\u30AD\u30E3\u30F3\u30BB\u30EB"},	// "Cancel"
		{"CHANGING_REPLCA_TYPE", "\u30EC\u30D7\u30EA\u30AB {0} \u306E\u30EC\u30D7\u30EA\u30AB\u30BF\u30A4\u30D7\u3092\u5909\u66F4\u3057\u3066\u3044\u307E\u3059..."},
							// "Changing replica type for replica [{0}]..."
		{"CLOSE", "\u9589\u3058\u308B(&C)"},		// "&Close"
		{"CREATE_REPLICA_CLOSE_HINT", "\u3053\u306E\u30C0\u30A4\u30A2\u30ED\u30B0\u3092\u9589\u3058\u3066\u3082\u3001\u30EC\u30D7\u30EA\u30AB\u306E\u4F5C\u6210\u8981\u6C42\u306B\u306F\u5F71\u97FF\u3057\u307E\u305B\u3093\u3002"},
							// "Closing this dialog will not affect the creation of the requested replica."
		{"CREATING_REPLICA_TITLE", "\u30EC\u30D7\u30EA\u30AB\u306E\u4F5C\u6210\u4E2D"},
							// "Creating Replica"
		{"CREATING_REPLICA", "\u30EC\u30D7\u30EA\u30AB {0} \u3092\u4F5C\u6210\u3057\u3066\u3044\u307E\u3059..."},
							// "Creating replica [{0}]..."
		{"HELP", "\u30D8\u30EB\u30D7(&H)"}, 		// "&Help"
		{"OK", "OK(&O)"},		// "OK"
		{"REPLICA_ERROR_CAPTION", "\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u30EC\u30D7\u30EA\u30AB - \u30A8\u30E9\u30FC"},
							// "Filtered Replica - Error"
		{"REPLICA_CHANGE", "\u30EC\u30D7\u30EA\u30AB\u30BF\u30A4\u30D7\u306E\u5909\u66F4(&C)..."},
							// "&Change replica type..."
		{"REPLICA_CHANGE_TYPE_HINT", "\u65B0\u3057\u3044\u30EC\u30D7\u30EA\u30AB\u30BF\u30A4\u30D7\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
							// "Please select a new replica type."
		{"REPLICA_CURRENT_STATE", "\u30EC\u30D7\u30EA\u30AB {0} \u306E\u73FE\u5728\u306E\u72B6\u614B"},
							// "Current state of replica [{0}]"
		{"REPLICA_MANAGER_HINT", "  \u3053\u306E\u30B5\u30FC\u30D0\u4E0A\u306B\u30EC\u30D7\u30EA\u30AB\u3092\u6301\u3064\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u3092\u9078\u629E"},
							// "  Select the partitions that have replicas on this server"
		{"REPLICAS_ON_SERVER", "  \u3053\u306E\u30B5\u30FC\u30D0\u4E0A\u306E\u30EC\u30D7\u30EA\u30AB:"},
							// "  Replicas on this server:"
		{"REPLICA_REMOVE", "\u30EC\u30D7\u30EA\u30AB\u306E\u524A\u9664"},
							// "Remove replica"
		{"REPLICA_TAB", "\u30EC\u30D7\u30EA\u30AB"},	// "Replicas"
		{"REPLICA_TYPE_HINT", "\u4F5C\u6210\u3059\u308B\u30EC\u30D7\u30EA\u30AB\u306E\u30BF\u30A4\u30D7\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002"},
							// "Please select your replica type."
		{"REPLICA_TYPE_GB_TITLE", "\u30EC\u30D7\u30EA\u30AB\u30BF\u30A4\u30D7"},
							// "Replica Type"
		{"REPLICA_TYPE_VIRTUAL_READ_ONLY", "\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u8AAD\u307F\u8FBC\u307F\u5C02\u7528(&O)"},
							// "Filtered Read-&Only"
		{"REPLICA_TYPE_VIRTUAL_RW", "\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u8AAD\u307F\u66F8\u304D\u53EF\u80FD(&F)"},
							// "&Filtered Read-Write"
		{"REPLICA_TYPE_READ_ONLY", "\u8AAD\u307F\u8FBC\u307F\u5C02\u7528(&R)"},
							// "&Read-Only"
		{"REPLICA_TYPE_RW", "\u8AAD\u307F\u66F8\u304D\u53EF\u80FD(&W)"},	// "Read-&Write"
		{"REPLICA_TYPE_MASTER", "\u30DE\u30B9\u30BF(&M)"},	// "&Master"
		{"REPREM_DESCENDANTS_RUSURE", "\u3053\u306E\u30C0\u30A4\u30A2\u30ED\u30B0\u3092\u7D42\u4E86\u3059\u308B\u3068\u3001\u300C{0}\u300D\n\u306E\u4E0B\u4F4D\u306B\u3042\u308B\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u306E\u30EC\u30D7\u30EA\u30AB\u304C\u3059\u3079\u3066\u3053\u306E\u30B5\u30FC\u30D0\u304B\u3089\u524A\u9664\u3055\u308C\u307E\u3059\u3002\n\n\u30EC\u30D7\u30EA\u30AB\u3092\u524A\u9664\u3057\u307E\u3059\u304B?"},
							// "This dialog will remove all replicas of partitions\nbelow \"{0}\" from this server.\n\nRemove the replicas?"
		{"REPREM_SELF_PLUS_DESCENDANTS_RUSURE", "\u3053\u306E\u30C0\u30A4\u30A2\u30ED\u30B0\u3092\u7D42\u4E86\u3059\u308B\u3068\u3001\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u300C{0}\u300D\n\u304A\u3088\u3073\u4E0B\u4F4D\u306E\u3059\u3079\u3066\u306E\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u306B\u5BFE\u5FDC\u3059\u308B\u30EC\u30D7\u30EA\u30AB\u304C\u3053\u306E\u30B5\u30FC\u30D0\u304B\u3089\u524A\u9664\u3055\u308C\u307E\u3059\u3002\n\n\u30EC\u30D7\u30EA\u30AB\u3092\u524A\u9664\u3057\u307E\u3059\u304B?"},
							// "This dialog will remove the replica for partition \"{0}\"\nand all partitions below from this server.\n\nRemove the replicas?"
		{"REPREM_RUSURE", "\u3053\u306E\u30C0\u30A4\u30A2\u30ED\u30B0\u3092\u7D42\u4E86\u3059\u308B\u3068\u3001\n\u30D1\u30FC\u30C6\u30A3\u30B7\u30E7\u30F3\u300C{0}\u300D\u306E\u30EC\u30D7\u30EA\u30AB\u304C\u30B5\u30FC\u30D0\u304B\u3089\u524A\u9664\u3055\u308C\u307E\u3059\u3002\n\n\u30EC\u30D7\u30EA\u30AB\u3092\u524A\u9664\u3057\u307E\u3059\u304B?"},
							// "This dialog will remove the replica\nfor partition \"{0}\" from this server.\n\nRemove the replica?"
		{"SELECT_REPLICA_TYPE", "\u30EC\u30D7\u30EA\u30AB\u30BF\u30A4\u30D7\u306E\u9078\u629E"},
							// "Select Replica Type"
		{"ALLCLASSES", "< \u30D5\u30A3\u30EB\u30BF\u4E2D\u306E\u3059\u3079\u3066\u306E\u30AF\u30E9\u30B9 >"},
							// "< All Classes in Filter >"
		{"ENABLE_LOCAL_LOGIN", "\u30ED\u30FC\u30AB\u30EB\u30ED\u30B0\u30A4\u30F3\u306E\u6709\u52B9\u5316(&L)"},
							// "Enable local &login"
		{"COPY_FILTER", "\u30D5\u30A3\u30EB\u30BF\u306E\u30B3\u30D4\u30FC\u5143(&F)..."},
							// "Copy &from filter..."
		{"EDIT", "\u30D5\u30A3\u30EB\u30BF\u306E\u7DE8\u96C6(&E)..."},
							// "&Edit filter..."
		{"REMOVE_CLASS", "\u30AF\u30E9\u30B9\u306E\u524A\u9664(&R)"},
							// "&Remove class"
		{"NONE", "\u306A\u3057"},	// "None"
		{"CLASSES", "\u30AF\u30E9\u30B9"},	// "Classes"
		{"ATTRIBUTES", "\u5C5E\u6027"},		// "Attributes"
		{"SERVER_FILTER_HINT", "\u6B21\u306E\u30AF\u30E9\u30B9\u304A\u3088\u3073\u5C5E\u6027\u304B\u3089\u306E\u30C7\u30FC\u30BF\u3067\u3042\u308C\u3070\u3001\u3053\u306E\u30B5\u30FC\u30D0\u4E0A\u306E\u30D5\u30A3\u30EB\u30BF\u3055\u308C\u305F\u30EC\u30D7\u30EA\u30AB\u306B\u8907\u88FD\u3055\u308C\u307E\u3059\u3002\n\u3053\u306E\u30B5\u30FC\u30D0\u4E0A\u306E\u30D5\u30A3\u30EB\u30BF\u3055\u308C\u305F\u30EC\u30D7\u30EA\u30AB\u306B\u4FDD\u5B58\u3055\u308C\u3066\u3044\u308B\u3059\u3079\u3066\u306E\u30AF\u30E9\u30B9\u3068\u5C5E\u6027\u3092\u30EA\u30B9\u30C8\u306B\u8FFD\u52A0\u3057\u3066\u304F\u3060\u3055\u3044\u3002\n"},
							// "The following classes and attributes will be copied to a filtered replica on this server if they contain data.\nTo do this, check all items you want saved in the filtered replica on this server.\n"
		{"ALLATTRIBUTES", "< \u3059\u3079\u3066\u306E\u5C5E\u6027 >"},
							// "< All attributes >"
		{"FILTER_COPY_IN_PROGRESS", "\u30D5\u30A3\u30EB\u30BF\u3092\u30B3\u30D4\u30FC\u3057\u3066\u3044\u307E\u3059..."},
							// "Copying filter..."
		{"FILTER_COPY_SRC_IS_DEST", "\u30BD\u30FC\u30B9\u3068\u30BF\u30FC\u30B2\u30C3\u30C8\u304C\u540C\u3058\u30AA\u30D6\u30B8\u30A7\u30AF\u30C8\u3067\u3059\u3002\u8981\u6C42\u304C\u7121\u8996\u3055\u308C\u307E\u3057\u305F\u3002"},
							// "The source and destination are the same object.  The request has been ignored."
		{"FILTER_CANT_ACCESS_SOURCE_FILTER","\u300C{0}\u300D\u306E\u30D5\u30A3\u30EB\u30BF\u306B\u30A2\u30AF\u30BB\u30B9\u3067\u304D\u307E\u305B\u3093\u3002"},
							//"Can't access the filter at {0}.";
		{"FILTER_NO_SOURCE_FILTER","\u30B3\u30D4\u30FC\u3059\u308B\u30D5\u30A3\u30EB\u30BF\u304C\u300C{0}\u300D\u306B\u3042\u308A\u307E\u305B\u3093\u3002"},
							//"There is no filter to copy in {0}."
		{"FILTER_CANT_ACCESS_SOURCE_FILTER", "\u300C{0}\u300D\u306E\u30D5\u30A3\u30EB\u30BF\u306B\u30A2\u30AF\u30BB\u30B9\u3067\u304D\u307E\u305B\u3093\u3002"},
							// "Can't access the filter at {0}.";
		{"FILTER_NO_SOURCE_FILTER", "\u30B3\u30D4\u30FC\u3059\u308B\u30D5\u30A3\u30EB\u30BF\u304C\u300C{0}\u300D\u306B\u3042\u308A\u307E\u305B\u3093\u3002"},
							// "There is no filter to copy in {0}."
		{"INFORMATION", "\u60C5\u5831"}, // "Information"
		{"ALLATTRIBUTES", "< \u3059\u3079\u3066\u306E\u5C5E\u6027 >"}, // "< All Attributes >"
		{"CANT_GET_CLASS_ATTRS", "\u300C{0}\u300D\u306E\u30AF\u30E9\u30B9\u5C5E\u6027\u3092\u8AAD\u307F\u8FBC\u3081\u307E\u305B\u3093\u3067\u3057\u305F\u3002"}, // "Can't get attributes for class \"{0}\"."
		{"CANT_SELECT_ALL", "\u3059\u3079\u3066\u306E\u5C5E\u6027\u3092\u8AAD\u307F\u8FBC\u3081\u307E\u305B\u3093\u3067\u3057\u305F\u3002"}, // "Can't select all attributes"
		{"SELECTFILTER", "\u30D5\u30A3\u30EB\u30BF\u306E\u9078\u629E"}, // "Select Filter"
		{"FILTER_CLASSES_HINT", "\u30D5\u30A3\u30EB\u30BF\u306B\u4F7F\u7528\u3059\u308B\u30AF\u30E9\u30B9\u306E\u6A2A\u306B\u3042\u308B\u30C1\u30A7\u30C3\u30AF\u30DC\u30C3\u30AF\u30B9\u3092\u30AA\u30F3\u306B\u3057\u307E\u3059\u3002"}, // "Enable the checkbox next to the classes to use in the filter."
		{"FILTER_ATTR_HINT", "\u30D5\u30A3\u30EB\u30BF\u306B\u4F7F\u7528\u3059\u308B\u30AF\u30E9\u30B9\u300C{0}\u300D\u306E\u5C5E\u6027\u306E\u6A2A\u306B\u3042\u308B\u30C1\u30A7\u30C3\u30AF\u30DC\u30C3\u30AF\u30B9\u3092\u30AA\u30F3\u306B\u3057\u307E\u3059\u3002"}, // "Enable the checkbox next to the attributes for class \"{0}\" to use in the filter."
		{"CANT_UNCHECK_MANDATORY", "\u3053\u306E\u5C5E\u6027\u306F\u5FC5\u9808\u3067\u3042\u308A\u30C1\u30A7\u30C3\u30AF\u30DC\u30C3\u30AF\u30B9\u3092\u30AA\u30D5\u306B\u3059\u308B\u3053\u3068\u306F\u3067\u304D\u307E\u305B\u3093\u3002"}, // "This attribute is mandatory.  It cannot be unchecked."
		{"READING_CLASS_INFO", "\u30AF\u30E9\u30B9\u304A\u3088\u3073\u5C5E\u6027\u306E\u60C5\u5831\u3092\u8AAD\u307F\u8FBC\u3093\u3067\u3044\u307E\u3059..."}, // "Reading information for classes and attributes ..."
		{"SP", " "}, // " "
		{"SHOW_ALL_ATTRIBS", "\u3059\u3079\u3066\u306E\u30AF\u30E9\u30B9\u304B\u3089\u3059\u3079\u3066\u306E\u5C5E\u6027\u3092\u8868\u793A(&S)"}, // "&Show all attributes in all classes"
		{ "Snapin-Collection-Name", "\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u30EC\u30D7\u30EA\u30AB\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3"}, // "Filtered Replica Snap-in"
		{ "Snapin-Collection-Description", "\u30D5\u30A3\u30EB\u30BF\u6E08\u307F\u30EC\u30D7\u30EA\u30AB\u3092\u7BA1\u7406\u3059\u308B\u30B9\u30CA\u30C3\u30D7\u30A4\u30F3\u3067\u3059\u3002"}, // "A Snap-in to manage Filtered Replicas"
		{ "Snapin-Collection-Copyright", "Copyright (c) 2001 Example Vendor, Inc.  All Rights Reserved."},
		{ "Snapin-Collection-Vendor-Name", "Example Vendor, Inc."},
		{ "Snapin-Collection-Vendor-Address", "100 Sample Street, Springfield, ST  00000"},
		{ "Snapin-Collection-Vendor-Support-URL", "www.vendor.example/support"},
		{ "Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100"}
	};

}
