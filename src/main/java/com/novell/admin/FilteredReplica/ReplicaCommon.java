package com.novell.admin.FilteredReplica;

import com.novell.admin.common.exceptions.AdminError;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

// ---------------------------------------------------------------------------------------------------

/**
 * This class is to make the work with resource file an easy task
 */
class ReplicaCommon {
    // Localization object
    static final ResourceBundle         res     = ResourceBundle.getBundle( "com.novell.admin.FilteredReplica.ReplicaResourceBundle" );
    /**
     * Error code passed to AdminError whenever a key is absent from the bundle.
     */
    private static final int            MISSING_RESOURCE = 1;

    public final static String          ALLATTRIBUTES                      = "ALLATTRIBUTES";
    public final static String          ALLCLASSES                         = "ALLCLASSES";
    public final static String          ATTRIBUTES                         = "ATTRIBUTES";
    public final static String          DELETING_REPLICA                   = "DELETING_REPLICA";
    public final static String          CANCEL                             = "CANCEL";
    public final static String          CANT_SELECT_ALL                    = "CANT_SELECT_ALL";
    public final static String          CANT_GET_CLASS_ATTRS               = "CANT_GET_CLASS_ATTRS";
    public final static String          CANT_READ_FILTERS                  = "CANT_READ_FILTERS";
    public final static String          CANT_READ_PARTITION_INFORMATION    = "CANT_READ_PARTITION_INFORMATION";
    public final static String          CANT_READ_REPLICA_STATE            = "CANT_READ_REPLICA_STATE";
    public final static String          CANT_SAVE_CHANGES                  = "CANT_SAVE_CHANGES";
    public final static String          CANT_UNCHECK_MANDATORY             = "CANT_UNCHECK_MANDATORY";
    /**
     * The key text differs from the constant name, so the bundle must be looked up through this
     * constant and not a literal.
     */
    public final static String          CHANGING_REPLICA_TYPE              = "CHANGING_REPLCA_TYPE";
    public final static String          CLASSES                            = "CLASSES";
    public final static String          CLOSE                              = "CLOSE";
    public final static String          COPY_FILTER                        = "COPY_FILTER";
    public final static String          CREATE_REPLICA_CLOSE_HINT          = "CREATE_REPLICA_CLOSE_HINT";
    public final static String          CREATING_REPLICA_TITLE             = "CREATING_REPLICA_TITLE";
    public final static String          CREATING_REPLICA                   = "CREATING_REPLICA";
    public final static String          EDIT                               = "EDIT";
    public final static String          ENABLE_LOCAL_LOGIN                 = "ENABLE_LOCAL_LOGIN";
    public final static String          FILTER_ATTR_HINT                   = "FILTER_ATTR_HINT";
    public final static String          FILTER_CANT_ACCESS_SOURCE_FILTER   = "FILTER_CANT_ACCESS_SOURCE_FILTER";
    public final static String          FILTER_CLASSES_HINT                = "FILTER_CLASSES_HINT";
    public final static String          FILTER_COPY_IN_PROGRESS            = "FILTER_COPY_IN_PROGRESS";
    public final static String          FILTER_COPY_SRC_IS_DEST            = "FILTER_COPY_SRC_IS_DEST";
    public final static String          FILTER_DESC                        = "FILTER_DESC";
    public final static String          FILTER_NO_SOURCE_FILTER            = "FILTER_NO_SOURCE_FILTER";
    public final static String          FILTER_SNAP                        = "FILTER_SNAP";
    public final static String          FILTER_SNAPIN_MENU_NAME            = "FILTER_SNAPIN_MENU_NAME";
    public final static String          HELP                               = "HELP";
    public final static String          INFORMATION                        = "INFORMATION";
    public final static String          NONE                               = "NONE";
    public final static String          OK                                 = "OK";
    public final static String          PARTITION_SCOPE                    = "PARTITION_SCOPE";
    public final static String          PART_SCOPE_SNAP                    = "PART_SCOPE_SNAP";
    public final static String          PART_SCOPE_DESC                    = "PART_SCOPE_DESC";
    public final static String          READING_CLASS_INFO                 = "READING_CLASS_INFO";
    public final static String          REMOVE_CLASS                       = "REMOVE_CLASS";
    public final static String          REPLICA_ERROR_CAPTION              = "REPLICA_ERROR_CAPTION";
    public final static String          REPLICA_CHANGE                     = "REPLICA_CHANGE";
    public final static String          REPLICA_CHANGE_TYPE_HINT           = "REPLICA_CHANGE_TYPE_HINT";
    public final static String          REPLICA_CURRENT_STATE              = "REPLICA_CURRENT_STATE";
    public final static String          REPLICA_MANAGER_HINT               = "REPLICA_MANAGER_HINT";
    public final static String          REPLICAS_ON_SERVER                 = "REPLICAS_ON_SERVER";
    public final static String          REPLICA_REMOVE                     = "REPLICA_REMOVE";
    public final static String          REPLICA_TAB                        = "REPLICA_TAB";
    public final static String          REPLICA_TYPE_HINT                  = "REPLICA_TYPE_HINT";
    public final static String          REPLICA_TYPE_MASTER                = "REPLICA_TYPE_MASTER";
    public final static String          REPLICA_TYPE_RW                    = "REPLICA_TYPE_RW";
    public final static String          REPLICA_TYPE_READ_ONLY             = "REPLICA_TYPE_READ_ONLY";
    public final static String          REPLICA_TYPE_VIRTUAL_RW            = "REPLICA_TYPE_VIRTUAL_RW";
    public final static String          REPLICA_TYPE_VIRTUAL_READ_ONLY     = "REPLICA_TYPE_VIRTUAL_READ_ONLY";
    /**
     * Each key constant must also appear in ReplicaResourceBundle, or lookups of it throw
     * AdminError at run time.
     */
    public final static String          REPLICA_TYPE_GB_TITLE				   = "REPLICA_TYPE_GB_TITLE";
    public final static String          REPREM_SELF_PLUS_DESCENDANTS_RUSURE= "REPREM_SELF_PLUS_DESCENDANTS_RUSURE";
    public final static String          REPREM_DESCENDANTS_RUSURE          = "REPREM_DESCENDANTS_RUSURE";
    public final static String          REPREM_RUSURE					       = "REPREM_RUSURE";
    public final static String 			SELECTFILTER					 	   = "SELECTFILTER";
    public final static String          SELECT_REPLICA_TYPE                = "SELECT_REPLICA_TYPE";
    public final static String 			SERVER_FILTER_HINT				 	   = "SERVER_FILTER_HINT";
    public final static String          SHOW_ALL_ATTRIBS               	   = "SHOW_ALL_ATTRIBS";
    public final static String          SP                                 = "SP";
    public final static String          SUBSCRIBER_FILTER_HINT             = "SUBSCRIBER_FILTER_HINT";

    public final static String          OK_BTN                             = "OK_BTN";
    public final static String          HELP_BTN                           = "HELP_BTN";
    public final static String          DELETE_CLASS_TITLE                 = "DELETE_CLASS_TITLE";
    public final static String          DELETE_CLASS_RUSURE                = "DELETE_CLASS_RUSURE";

    /**
     * 	retrieves the value from the resource file object referenced by the tag
     * 
     * @param lookup	tag for retrieving the value out of the resource file object
     * 
     * @returns			object with the requested data, returns as an Object
     */
    
	// -----------------------------------------------------------------------------------------------

	// lookup	tag for retrieving the value out of the resource file object
	static Object getObject( String lookup ) {
        // Stays null only if getObject returns null; a missing key never reaches the return,
        // because it throws.
        Object result = null;

        try {
            // The bundle falls back to parent locales before it throws MissingResourceException.
            result = res.getObject( lookup );
        }
        catch( MissingResourceException e ) {
            // A missing key turns into an unchecked AdminError, so callers cannot get a default
            // value back.
            throw new AdminError( MISSING_RESOURCE, "snapins.Replica.common" );
        }

        return result;
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	retrieves the value from the resource file object referenced by the tag
     * 
     * @param lookup	tag for retrieving the value out of the resource file object
     * 
     * @returns			string with the requested data, returns as a String
     */
	
	// -----------------------------------------------------------------------------------------------

	// lookup	tag for retrieving the value out of the resource file object
    static String getString( String lookup ) {
        // The empty start value is never returned for a missing key, since that path throws.
        String result = "";
        try {
            // Throws ClassCastException, not the error below, if the key maps to a non-String
            // value.
            result = res.getString( lookup );
        }
        catch( MissingResourceException e ) {
            throw new AdminError( MISSING_RESOURCE, "snapins.Replica.common" );
        }

        return result;
    }

    // -----------------------------------------------------------------------------------------------

    /**
     * 	retrieves the value from the resource file object referenced by the tag, then formats that
     * 		string by inserting fields referenced by {0}, .. n.
     * 
     * @param lookup	tag for retrieving the value out of the resource file object
     * @param fields[]	array of fields that will be inserted into the string
     * 
     * @returns			string with the requested data, returns as a String
     */
	
	// -----------------------------------------------------------------------------------------------

	// lookup	tag for retrieving the value out of the resource file object
	// fields[]	array of fields that will be inserted into the string
    static String getFormattedString( String lookup, Object fields[] ) {
        String result = null;   // result string returned to caller

        // Apostrophes in the template are MessageFormat quote marks, so bundle texts write ''{0}''
        // to show literal quotes around the value.
        MessageFormat message = new MessageFormat( getString( lookup ) );
        // Arguments fill {0}, {1}, ... in order; extra arguments are ignored and placeholders
        // without an argument stay as literal text.
        result = new String( message.format( fields ) );

        return result;
    }
}
