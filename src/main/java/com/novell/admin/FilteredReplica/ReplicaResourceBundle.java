/*
 * Supplies the English text for the package's resource keys as a ListResourceBundle, which
 * ReplicaCommon loads by its fully qualified name through ResourceBundle.getBundle. The keys are
 * the string constants declared in ReplicaCommon, so adding a message means adding both a constant
 * there and a row here; if a row is missing, ReplicaCommon.getString or getObject throws
 * AdminError. Messages read through getFormattedString pass through MessageFormat, where {0} is
 * replaced by the first field and a doubled single quote prints one literal quote. For example,
 * REPREM_RUSURE with the field "Sales" becomes "The replica for the partition, 'Sales', ...". Rows
 * keyed by plain literals such as "Snapin-Collection-Name" have no ReplicaCommon constant and can
 * only be fetched by their literal key.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

// ---------------------------------------------------------------------------------------------------

/**
 * This is the translation resource file just for this package
 */
public class ReplicaResourceBundle extends ListResourceBundle {
	// ----------------------------------------------------------------------------------
    public Object[][] getContents() { 
	// ListResourceBundle calls this method to build its key lookup, reading each row as a
	// two-element pair with the key first and the value second. The method hands back the single
	// static table, so every instance of this bundle reads the same rows.
	return contents; 
    }

    /* BEGIN TRANSLATION CODE */
	// ----------------------------------------------------------------------------------
    private static final Object[][] contents = {
        { ReplicaCommon.FILTER_SNAPIN_MENU_NAME	, "Filter" },
        { ReplicaCommon.PARTITION_SCOPE, "Partition Scope" },
        { ReplicaCommon.PART_SCOPE_SNAP, "Partition Scope Snapin" },
        { ReplicaCommon.PART_SCOPE_DESC, "This is the Partition Scope" },
        { ReplicaCommon.FILTER_SNAP, "Filtered Replica Snapin" },
        { ReplicaCommon.FILTER_DESC, "This is the Filtered Replica" },
		{ ReplicaCommon.CANT_READ_FILTERS,
        	"The replication filters could not be read." },
        { ReplicaCommon.CANT_READ_PARTITION_INFORMATION,
        	"The partition information could not be read." },
		{ ReplicaCommon.CANT_READ_REPLICA_STATE,
        	"The current state of the replica could not be read." },
    	{ ReplicaCommon.CANT_SAVE_CHANGES,
        	"The filtered replica changes could not be saved." },
    	{ ReplicaCommon.DELETING_REPLICA,
        	"Deleting the replica, {0} ..." },
		{ ReplicaCommon.CANCEL, "Cancel" },
		{ ReplicaCommon.CHANGING_REPLICA_TYPE,
        	"Changing the replica type for the replica, {0} ..." },
		{ ReplicaCommon.CLOSE, "&Close" },
		{ ReplicaCommon.CREATE_REPLICA_CLOSE_HINT,
        	"Closing this dialog will not affect the request to create the replica." },
		{ ReplicaCommon.CREATING_REPLICA_TITLE, "Creating Replica" },
		{ ReplicaCommon.CREATING_REPLICA,
        	"Creating the replica, {0} ..." },
		{ ReplicaCommon.HELP, "&Help" },
		{ ReplicaCommon.OK, "OK" },
        { ReplicaCommon.REPLICA_ERROR_CAPTION,
            "Filtered Replica - Error" },
		{ ReplicaCommon.REPLICA_CHANGE, "&Change Replica Type..." },
		{ ReplicaCommon.REPLICA_CHANGE_TYPE_HINT,
        	"Select the new replica type." },
		{ ReplicaCommon.REPLICA_CURRENT_STATE, "Current state of the replica: {0}" },
		{ ReplicaCommon.REPLICA_MANAGER_HINT,
        	"  Select the partitions that will have a replica on this server." },
		{ ReplicaCommon.REPLICAS_ON_SERVER, "  Replicas on this server:" },
		{ ReplicaCommon.REPLICA_REMOVE, "Remove Replica" },
		{ ReplicaCommon.REPLICA_TAB, "Replicas" },
		{ ReplicaCommon.REPLICA_TYPE_HINT, "Select the type of replica that you want to create." },
		{ ReplicaCommon.REPLICA_TYPE_GB_TITLE, "Replica Types" },
		{ ReplicaCommon.REPLICA_TYPE_VIRTUAL_READ_ONLY, "Filtered Read &only" },
		{ ReplicaCommon.REPLICA_TYPE_VIRTUAL_RW, "&Filtered Read/Write" },
		{ ReplicaCommon.REPLICA_TYPE_READ_ONLY, "&Read only" },
		{ ReplicaCommon.REPLICA_TYPE_RW, "Read/&Write" },
		{ ReplicaCommon.REPLICA_TYPE_MASTER, "&Master" },
        { ReplicaCommon.REPREM_DESCENDANTS_RUSURE,
            "The replicas for the partitions under, ''{0}''," + "\n" +
            "will all be deleted from this server when you exit " +
            "this dialog?" + "\n\n" +
            "Delete the replicas?" },
        { ReplicaCommon.REPREM_SELF_PLUS_DESCENDANTS_RUSURE,
            "The replicas for the partition, ''{0}''," + "\n" +
            "and all its sub-partitions will all be deleted from this " +
            "server when you exit " +
            "this dialog?" + "\n\n" +
            "Delete the replicas?" },
        { ReplicaCommon.REPREM_RUSURE,
            "The replica for the partition, ''{0}''," + "\n" +
            "will be deleted from this server when you exit " +
            "this dialog?" + "\n\n" +
            "Delete the replica?" },
		{ ReplicaCommon.SELECT_REPLICA_TYPE, "Select Replica Type" },
		// Filtered Replica strings
		{ ReplicaCommon.ALLCLASSES, "< For All Classes In The Filter >" },
		{ ReplicaCommon.ENABLE_LOCAL_LOGIN, "Enable &local login" },
		{ ReplicaCommon.COPY_FILTER, "Copy &filter from..." },
		{ ReplicaCommon.EDIT, "&Edit Filter..." },
		{ ReplicaCommon.REMOVE_CLASS, "&Remove class" },
		{ ReplicaCommon.NONE, "None" },
		{ ReplicaCommon.CLASSES, "Classes" },
		{ ReplicaCommon.ATTRIBUTES, "Attributes" },
		{ ReplicaCommon.SERVER_FILTER_HINT,
        	"Data from the following classes and attributes will be replicated to filtered replicas on this server.\n"+
            "Add to the list all classes and attributes that are to be stored in filtered replicas on this server.\n" },
		{ ReplicaCommon.ALLATTRIBUTES, "< All Attributes >" },
		{ ReplicaCommon.FILTER_COPY_IN_PROGRESS, "Copying filter..." },
		{ ReplicaCommon.FILTER_COPY_SRC_IS_DEST,
        	"The source and destination are the same objects.  Request ignored." },
		{ ReplicaCommon.FILTER_CANT_ACCESS_SOURCE_FILTER,
        	"The filter from ''{0}'' could not be accessed." },
		{ ReplicaCommon.FILTER_NO_SOURCE_FILTER,
        	"There is no filter on ''{0}'' to copy." },
		// End Filtered Replica strings ------------------------------------------
		{ ReplicaCommon.FILTER_CANT_ACCESS_SOURCE_FILTER,
        	"The filter from ''{0}'' could not be accessed." },
		{ ReplicaCommon.FILTER_NO_SOURCE_FILTER,
        	"There is no filter on ''{0}'' to copy." },
		{ ReplicaCommon.INFORMATION, "Information" },
		// Edit Filter strings ----------------------------------------------------
		{ ReplicaCommon.ALLATTRIBUTES, "< All Attributes >" },
		{ ReplicaCommon.CANT_GET_CLASS_ATTRS,
        	"The class attributes for ''{0}'' could not be read." },
		{ ReplicaCommon.CANT_SELECT_ALL, "All the attributes could not be selected." },
		{ ReplicaCommon.SELECTFILTER, "Select Filter" },
		{ ReplicaCommon.FILTER_CLASSES_HINT, "Put a checkmark next to the classes that you want to be in the filter." },
		{ ReplicaCommon.FILTER_ATTR_HINT,
        	"Put a checkmark next to the attributes from the class ''{0}'', that you want to be in the filter." },
		{ ReplicaCommon.CANT_UNCHECK_MANDATORY, "This attribute is mandatory and cannot be unchecked." },
        { ReplicaCommon.READING_CLASS_INFO, "Reading class and attribute information..." },
        { ReplicaCommon.SP, " " },
		{ ReplicaCommon.SHOW_ALL_ATTRIBS, "&Show all attributes from all classes." },

		// Strings to remove a class from the filter
		{ ReplicaCommon.DELETE_CLASS_TITLE, "Remove Class" },
		{ ReplicaCommon.DELETE_CLASS_RUSURE,
			"Do you really want to remove the class?" },
        // Snapin Collection Strings  -------------------------------------------------------	
        { "Snapin-Collection-Name",
                "Filtered Replica Snapins"  },
        { "Snapin-Collection-Description", 
                "Snapins for managing Filtered Replicas." },   
        { "Snapin-Collection-Copyright",
                "Copyright (c) Example Vendor." },
        { "Snapin-Collection-Vendor-Name",
                "Example Vendor" },	
        { "Snapin-Collection-Vendor-Address",
                "100 Example Street, Example City" },	
        { "Snapin-Collection-Vendor-Support-URL",
                "www.vendor.example/support" },	
        { "Snapin-Collection-Vendor-Support-Phone",
                "555-0100" }
      };
    /* END TRANSLATION CODE */
}
