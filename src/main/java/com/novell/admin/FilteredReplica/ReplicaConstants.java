package com.novell.admin.FilteredReplica;

// ---------------------------------------------------------------------------------------------------

/**
 * This class is to contain the constants that we need for the filtered replicas snapins
 */
final public class ReplicaConstants {
    // Help file, object type and attribute names
    public static final String    REPLICA_HELP                       = "novellreplica";
    /**
     * Object class name used as the registration scope, so the snapins appear only on NCP Server
     * objects.
     */
    static final String           NCP_SERVER                         = "NCP Server";
    static final String           NDS_LOGIN_PROPERTIES_ATTRIB        = "ndsLoginProperties";
    static final String           NDS_CONTAINER_LOGIN_PROPERTIES_ATTRIB = "ndsContainerLoginProperties";

    // Help IDs	
	public static final String	SELECT_REPLICATYPE_DLG_HELP_ID	= "selectreplicatype";
	/**
	 * The help IDs are passed to Shell.launchHelp together with REPLICA_HELP, and must match
	 * topics in that help file.
	 */
	public static final String	SELECT_FILTER_DLG_HELP_ID			= "selectfilter";								
	public static final String	SERVER_FILTER_HELP_ID				= "serverfilter";
	public static final String	SERVER_PARTITION_HELP_ID			= "replicapartitionscope";
}
