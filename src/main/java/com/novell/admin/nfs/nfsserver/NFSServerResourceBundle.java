/*
 * Supplies the English display text for the NFS server administration screens as a fixed table of
 * key and string pairs: button and menu labels, server option names, transport and log-level
 * choices, range warnings, error reports and confirmation prompts. The Java resource-bundle
 * machinery reads the table through getContents and serves each value by its key, so callers look
 * text up with getString instead of holding string literals. The only state is the one static
 * array, built once when the class loads and shared by every instance.
 */
package com.novell.admin.nfs.nfsserver;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass it needs to supply only getContents; key lookup, caching and
 * fallback to a parent bundle come from the base class. Looking up a key that is neither in this
 * table nor in any parent bundle makes getString throw MissingResourceException. Every value here
 * is a String, so getString and getObject give the same text for each key.
 */
public class NFSServerResourceBundle extends ListResourceBundle
{
	/**
	 * Each inner array has exactly two elements, the key first and the display text second, which
	 * is the shape the base class expects. Keys are case-sensitive and must match the caller's key
	 * character for character. Some values embed \n to break a dialog message across lines;
	 * RESTART_SERVICE, for example, holds three of them and so shows as four lines. Several labels
	 * carry an & before one letter, and the RANGE messages state their bounds only as text, since
	 * no value is checked in this class. Another language would go in a locale-named sibling
	 * bundle that uses the same keys.
	 */
	private final static Object[][] contents = {
	
		{	"NFS_ADMIN", 								"NFS Admin"	},
		{	"OK", 										"OK"	},
		{	"CANCEL", 									"Cancel"	},
		{	"CLOSE", 									"&Close"	},
		{	"REMOVE", 									"Remove"	},
		{	"ADD", 										"Add"	},
		{	"INFO", 									"Info"	},
		{	"HELP", 									"Help"	},
		{	"NO", 										"NO"	},
		{	"YES", 										"YES"	},
		{	"PROPERTIES", 								"Properties..."		},

		{	"EXPORT", 										"Export"	},
		{	"IMPORT", 										"Import"	},
		{	"DELETE", 										"Delete"	},
		{	"DELETEDETAILS", 								"Do you really want to delete the trustee?"	},

		{	"NFSSERVER_MENU_SNAPIN_NAME", 				"NFS Server Menu Snapin"	},
		{	"NFSSERVER_MENU_SNAPIN_DESCRIPTION", 		"This snapin is responsible for NFS Server menu and all its menuitems"	},
		{	"NFS_SERVER", 								"NFS &Server"	},
		{	"EXPORT_VOLUMES", 								"Export &New Path"	},
		{	"OPTIONS", 								"&Options"	},
		{	"NFS_SERVER_PARAMETERS", 						"NFS Server Options"	},
		{	"REQUEST_Q_ALERT_LEVEL", 						"Request &Q Alert Level"	},
		{	"REQUEST_CACHE_ALERT_LEVEL", 					"Request &Cache Alert Level"	},
		{	"OPEN_FILE_CACHE_ALERT_LEVEL", 					"&Open File Cache Alert Level"	},
		{	"NUMBER_OF_NFS_THREADS", 						"Number of NFS Threads"	},
		{	"NUMBER_OF_OPEN_FILE_CACHE", 					"&Number of Open File Cache"	},
		{	"OPEN_FILE_AGING_INTERVAL", 					"Open File &Aging Interval"	},
		{	"NUMBER_OF_REQUEST_CACHE_ENTRIES",				"Number of &Request Cache Entries"	},
		{	"ENABLE_CACHE_WRITE_THROUGH", 					"Enable Cache &Write Through"	},
		{	"TRANSPORT_MODE", 								"&Transport Mode"	},
		{	"UDP_AND_TCP", 								    "UDP and TCP"	},
		{	"UDP_ONLY", 								    "UDP Only"	},
		{	"TCP_ONLY", 								    "TCP Only"	},
		{	"NFS_PROTOCOL_VER", 							"NFS &Protocol Version"	},
		{	"NFS_FILE_CREATION_MASK", 						"NFS File Creation Mas&k"	},
		{	"BOTH", 										"BOTH"	},
		{	"TWO", 											"2"	},
		{	"THREE", 										"3"	},
		{	"ALL", 											"All"	},	
		{	"ERROR_AND_WARN", 								"Errors and Warnings"	},	
		{	"ERROR_AND_INFO", 								"Errors and Information"	},	
		{	"WARN_AND_INFO",  								"Warnings and Information"	},	
		{	"ERROR", 										"Errors"	},	
		{	"WARN", 										"Warnings"	},	
		{	"INFO", 										"Information"	},	
		{	"NO_LOGGING", 									"No Log Messages"	},	
		{	"LOG_FILE_PATH", 								"&Log File Path"	},
		{	"LOG_FILE_NAME", 								"Lo&g File Name"	},
		{	"NFS_ERROR_LOG_LEVEL", 							"&NFS Server Log Level"	},
		{	"LOCK_MANAGER_GRACE_PERIOD", 					"Lock Manager Grace Period"	},	
		{	"RESTART_SERVICE",								"Parameters are changed successfully.\n The NFS Server must be restarted before the\n parameter changes take effect.Goto StartStopServices menu\nand stop NFS Server and restart it."	},
				
		{	"PARAMETERS", 								"Parameters"	},	
		{	"ADVANCED", 									"Advanced"	},
		{	"NFS_V2_THREADS",								"NFS &V2 Threads"	},
		{	"NFS_V3_THREADS",								"N&FS V3 Threads"	},
		{	"MOUNT_V2_THREADS",								"&Mount V2 Threads"	},
		{	"MOUNT_V3_THREADS",								"Mount V3 Threa&ds"	},
		{	"NFS_V2_TCP_SEND_Q_ENTRIES",					"NFS V2 TCP &Send Q Entries"	},
		{	"NFS_V3_TCP_SEND_Q_ENTRIES",					"NFS V3 TCP Send Q &Entries"	},
		{	"NFS_V2_TCP_RECEIVE_Q_ENTRIES",					"NFS V2 Receive Q Entr&ies"	},
		{	"NFS_V3_TCP_RECEIVE_Q_ENTRIES",					"NFS V3 Receive &Q Entries"	},
		{	"INVALID_ENTRY",								"Invalid Entry"},
		{	"RANGE20AND99",									"The Value entered must be between 20 and 99.\nSetting Default Value..."},
		{	"RANGE32AND1024",								"The Value entered must be between 32 and 1024.\nSetting Default Value..."},
		{	"RANGE64AND512",								"The Value entered must be between 64 and 512.\nSetting Default Value..."},
		{	"RANGE1AND150",									"The Value entered must be between 1 and 150.\nSetting Default Value..."},
		{	"RANGE1AND75",									"The Value entered must be between 1 and 75.\nSetting Default Value..."},
		{	"RANGE0AND2000",								"The Value entered must be between 0 and 2000.\nSetting Default Value..."},

		{	"RESTART_NFSSERVER",							"Restart NFS Server for the changes to take effect."},
		
		{	"EXPORTED_PATH", 								"Ex&port Path"	},
		{	"EXPORT_OPTIONS", 								"Export Options"	},
		{	"EMPTY_PATH", 								"Path can not be empty"	},
		{	"ACCESS_CONTROL_MODE", 							"A&ccess Control Mode"	},
		
		{	"NETWARE_MODE",									"NetWare Mode"	},
		{	"NFS_MODE",										"NFS Mode"	},
		{	"NFS_NETWARE_MODE",								"NFS-NetWare Mode"	},
		{	"NETWARE_NFS_MODE",								"NetWare-NFS Mode"	},
		{	"INDEPENDENT_MODE",								"Independent Mode"	},

		{	"READ_ONLY",									"R&ead Only"	},
		{	"ANONYMOUS_ACCESS",								"&Anonymous access"	},
		{	"WEB_ACCESS",									"&Web access"	},
		
		{	"ADD_TRUSTEE",									"A&dd Trustee"	},
		{	"REMOVE_TRUSTEE",								"&Remove Trustee"	},
		{	"TRUSTEES",										"Trustees"	},
		{	"NAME",											"Name"	},
		{	"ROOT_ACCESS",									"Root Access"	},
		{	"RW_ACCESS",									"R/W Access"	},
		{	"HOST_LIST",									"Host List"	},
		
		{	"ANYBODY",										"Are you sure you want to give access to All?"	},
		{	"TRUST_ALL",									"Trust All"	},
		
		{	"ALREADY_EXPORTED",								"AlreadyExported"	},
		{	"BROWSE",										"Browse"	},
		
		{	"LOGIN_TO_SERVER",								"Login to a Server"	},
		{	"MORE_THAN_ONE_SERVER_ERR","You are not allowed to administer\n more than one server at a time."	},

		{	"AUTHENTICATION",								"Authentication"	},
		{	"REFRESH",										"&Refresh"	},

		{	"START_STOP_NFS_SERVER",						"Start/Stop NFS Server"	},
		{	"USED_TO_START_AND_STOP_NFS_SERVER",			"Used to start and Stop NFS Server"	},
		{	"STOP_NFS_SERVER",								"Stop NFS Server"	},
		{	"START_NFS_SERVER",								"Start NFS Server"	},
		
		{	"WANT_TO_STOP",									"Do you really want to Stop NFS Server?"	},
		{	"WANT_TO_START",								"Do you want to Start NFS Server?"	},

		{	"WANT_TO_REMOVE",								"Do you really want to Remove the Exported Path?"	},

		{	"CONFIG_FILE_NOT_FOUND",						"Configuration file is not found on the server\n      Or  \ncurrently opened by some other resource.\nDisplaying default values..."	},
		{	"IOEXCEPTION",									"Error updating configuration.\nTry operation again.If you receive the same message\n again check if the server is up and restart ConsoleOne."	},

		{	"UPDATE_SERVER_IOEXCEPTION",					"Error updating configuration.\nTry operation again.If you receive the same message\n again check if the server is up and restart ConsoleOne."	},	
		{	"UPDATE_CLIENT_NAMINGEXCEPTION",				"Error reading configuration.\nThe config file is currently opened by some other resource."	},	
		{	"UPDATE_CLIENT_IOEXCEPTION",					"Error reading configuration.\nTry operation again.If you receive the same message\n again check if the server is up and restart ConsoleOne."	},	
		{	"UPDATE_SERVER_NAMINGEXCEPTION",				"Error updating configuration.\nThe config file is currently opened by some other resource."	},
		{	"NFSADMIN_IOEXCEPTION",							"Lost the connection with the server\nor\nnfsadmin.nlm is not running\nYou need to remove the server entry and \nlogin again"	},	
		{	"ALREADY_PRESENT",								"This entry already exists in the list."	},

		{	"INAVLID_ENTRY",								"Invalid Entry"	},


};
	

	/**
	* Returns an array of arrays containing localizable text where
	* each first element in an array is the key, and the second element
	* is the message.
	*
	* @return	Object array of resource key, value pairs
	*/	

	public Object[][] getContents()
	{
		// Returns the static array itself rather than a copy, so every call and every instance
		// gets the same object. The base class reads these pairs to build its own key lookup, so
		// text changes belong in the initializer of contents above.
		return contents;
	}

}
