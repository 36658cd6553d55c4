/*
 * Maps symbolic key constants to localized strings held in one resource bundle, which is loaded
 * once when the class initializes. Each public constant's value is the same text as its name.
 * Callers pass a constant to getString or getObject, which look it up in the shared bundle. A
 * missing key becomes an AdminError carrying code MISSING_RESOURCE and this class's name. Because
 * the bundle is static, every lookup in the package reads the same instance, and no setup call is
 * needed before use.
 */
package com.novell.admin.nfs.nfsserver;

import com.novell.admin.common.exceptions.AdminError;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

// Thsi class is used to retrieve the various strings in the resouce bundle
public class NFSServerResources
{

	/**
	 * Loaded during class initialization. If the bundle cannot be found, getBundle throws
	 * MissingResourceException inside the static initializer, so the first touch of any member of
	 * this class fails with an initialization error rather than a later lookup failing.
	 */
	static final ResourceBundle res = ResourceBundle.getBundle("com.novell.admin.nfs.nfsserver.NFSServerResourceBundle");
	/**
	 * Error code handed to AdminError whenever a key lookup misses; getString and getObject both
	 * use this same code.
	 */
	private static final int MISSING_RESOURCE = 1;

	/**
	 * Each constant below is a bundle key whose value equals its own name. Changing a constant's
	 * value requires a matching key in the resource bundle, or getString will throw for it.
	 */
	static final public String NFS_ADMIN="NFS_ADMIN";
	static final public String OK = "OK";
	static final public String CANCEL = "CANCEL";
	static final public String CLOSE = "CLOSE";
	static final public String REMOVE = "REMOVE";
	static final public String ADD = "ADD";
	static final public String INFO = "INFO";
	static final public String HELP = "HELP";
	static final public String NO = "NO";
	static final public String YES = "YES";
	static final public String PROPERTIES = "PROPERTIES";
	static final public String EXPORT = "EXPORT";
	static final public String IMPORT = "IMPORT";
	static final public String DELETE = "DELETE";
	static final public String DELETEDETAILS = "DELETEDETAILS";

	static final public String NFSSERVER_MENU_SNAPIN_NAME = "NFSSERVER_MENU_SNAPIN_NAME";
	static final public String NFSSERVER_MENU_SNAPIN_DESCRIPTION = "NFSSERVER_MENU_SNAPIN_DESCRIPTION";
	/**
	 * Keys for the server parameter screens. The text actually displayed lives in the bundle, not
	 * in these constants.
	 */
	static final public String NFS_SERVER	= "NFS_SERVER" ;	
	static final public String EXPORT_VOLUMES	= "EXPORT_VOLUMES" ;		
	static final public String OPTIONS	= "OPTIONS" ;	
	static final public String NFS_SERVER_PARAMETERS	= "NFS_SERVER_PARAMETERS" ;		
	static final public String REQUEST_Q_ALERT_LEVEL	= "REQUEST_Q_ALERT_LEVEL" ;		
	static final public String REQUEST_CACHE_ALERT_LEVEL	= "REQUEST_CACHE_ALERT_LEVEL" ;		
	static final public String OPEN_FILE_CACHE_ALERT_LEVEL	= "OPEN_FILE_CACHE_ALERT_LEVEL" ;		
	static final public String NUMBER_OF_NFS_THREADS	= "NUMBER_OF_NFS_THREADS" ;		
	static final public String NUMBER_OF_OPEN_FILE_CACHE	= "NUMBER_OF_OPEN_FILE_CACHE" ;		
	static final public String OPEN_FILE_AGING_INTERVAL	= "OPEN_FILE_AGING_INTERVAL" ;		
	static final public String NUMBER_OF_REQUEST_CACHE_ENTRIES	= "NUMBER_OF_REQUEST_CACHE_ENTRIES" ;		
	static final public String ENABLE_CACHE_WRITE_THROUGH	= "ENABLE_CACHE_WRITE_THROUGH" ;		
	static final public String TRANSPORT_MODE	= "TRANSPORT_MODE" ;		
	static final public String UDP_AND_TCP	= "UDP_AND_TCP" ;		
	static final public String UDP_ONLY	= "UDP_ONLY" ;		
	static final public String TCP_ONLY	= "TCP_ONLY" ;		
	static final public String NFS_PROTOCOL_VER	= "NFS_PROTOCOL_VER" ;		
	static final public String NFS_FILE_CREATION_MASK	= "NFS_FILE_CREATION_MASK" ;		
	static final public String BOTH	= "BOTH" ;		
	static final public String TWO	= "TWO" ;		
	static final public String THREE	= "THREE" ;		
	static final public String ALL	= "ALL" ;		
	static final public String ERROR_AND_WARN = "ERROR_AND_WARN" ;		
	static final public String ERROR_AND_INFO = "ERROR_AND_INFO" ;		
	static final public String WARN_AND_INFO = "WARN_AND_INFO" ;		
	static final public String ERROR = "ERROR" ;		
	static final public String WARN = "WARN" ;		
	static final public String NO_LOGGING = "NO_LOGGING" ;		
	static final public String LOG_FILE_PATH = "LOG_FILE_PATH" ;		
	static final public String LOG_FILE_NAME = "LOG_FILE_NAME" ;		
	static final public String NFS_ERROR_LOG_LEVEL = "NFS_ERROR_LOG_LEVEL" ;		
	static final public String LOCK_MANAGER_GRACE_PERIOD = "LOCK_MANAGER_GRACE_PERIOD" ;		
	static final public String RESTART_SERVICE = "RESTART_SERVICE" ;		
	static final public String PARAMETERS = "PARAMETERS" ;		
	static final public String ADVANCED = "ADVANCED" ;		
	static final public String NFS_V2_THREADS = "NFS_V2_THREADS" ;		
	static final public String NFS_V3_THREADS = "NFS_V3_THREADS" ;		
	static final public String MOUNT_V2_THREADS = "MOUNT_V2_THREADS" ;		
	static final public String MOUNT_V3_THREADS = "MOUNT_V3_THREADS" ;		
	static final public String NFS_V2_TCP_SEND_Q_ENTRIES = "NFS_V2_TCP_SEND_Q_ENTRIES" ;		
	static final public String NFS_V3_TCP_SEND_Q_ENTRIES = "NFS_V3_TCP_SEND_Q_ENTRIES" ;		
	static final public String NFS_V2_TCP_RECEIVE_Q_ENTRIES = "NFS_V2_TCP_RECEIVE_Q_ENTRIES" ;		
	static final public String NFS_V3_TCP_RECEIVE_Q_ENTRIES = "NFS_V3_TCP_RECEIVE_Q_ENTRIES" ;		
	static final public String INVALID_ENTRY = "INVALID_ENTRY" ;		
	/**
	 * The RANGE keys name messages about numeric limits. This class does not check any bounds
	 * itself; it only looks up the message text.
	 */
	static final public String RANGE20AND99 = "RANGE20AND99" ;		
	static final public String RANGE32AND1024 = "RANGE32AND1024" ;		
	static final public String RANGE64AND512 = "RANGE64AND512" ;		
	static final public String RANGE1AND150 = "RANGE1AND150" ;		
	static final public String RANGE1AND75 = "RANGE1AND75" ;		
	static final public String RANGE0AND2000 = "RANGE0AND2000" ;		
	static final public String RESTART_NFSSERVER = "RESTART_NFSSERVER" ;	
	static final public String EXPORTED_PATH = "EXPORTED_PATH" ;		
	static final public String EXPORT_OPTIONS = "EXPORT_OPTIONS" ;		
	static final public String EMPTY_PATH = "EMPTY_PATH" ;		
	static final public String ACCESS_CONTROL_MODE = "ACCESS_CONTROL_MODE" ;		
	static final public String NETWARE_MODE = "NETWARE_MODE" ;		
	static final public String NFS_MODE = "NFS_MODE" ;		
	static final public String NFS_NETWARE_MODE = "NFS_NETWARE_MODE" ;		
	static final public String NETWARE_NFS_MODE = "NETWARE_NFS_MODE" ;		
	static final public String INDEPENDENT_MODE = "INDEPENDENT_MODE" ;		
	static final public String READ_ONLY = "READ_ONLY" ;		
	static final public String ANONYMOUS_ACCESS = "ANONYMOUS_ACCESS" ;		
	static final public String WEB_ACCESS = "WEB_ACCESS" ;		
	static final public String ADD_TRUSTEE = "ADD_TRUSTEE" ;		
	static final public String REMOVE_TRUSTEE = "REMOVE_TRUSTEE" ;		
	static final public String TRUSTEES = "TRUSTEES" ;		
	static final public String NAME = "NAME" ;		
	static final public String ROOT_ACCESS = "ROOT_ACCESS" ;		
	static final public String RW_ACCESS = "RW_ACCESS" ;		
	static final public String HOST_LIST = "HOST_LIST" ;		
	static final public String ANYBODY = "ANYBODY" ;		
	static final public String TRUST_ALL = "TRUST_ALL" ;		
	static final public String ALREADY_EXPORTED = "ALREADY_EXPORTED" ;		
	static final public String BROWSE = "BROWSE" ;		
	static final public String LOGIN_TO_SERVER = "LOGIN_TO_SERVER" ;		
	static final public String MORE_THAN_ONE_SERVER_ERR = "MORE_THAN_ONE_SERVER_ERR" ;		
	static final public String AUTHENTICATION = "AUTHENTICATION" ;		
	static final public String REFRESH = "REFRESH" ;		
	/**
	 * Keys read by the toolbar snapin for its name, description, tooltips and the stop
	 * confirmation prompt.
	 */
	static final public String START_STOP_NFS_SERVER = "START_STOP_NFS_SERVER" ;		
	static final public String USED_TO_START_AND_STOP_NFS_SERVER = "USED_TO_START_AND_STOP_NFS_SERVER" ;		
	static final public String STOP_NFS_SERVER = "STOP_NFS_SERVER" ;		
	static final public String START_NFS_SERVER = "START_NFS_SERVER" ;		
	static final public String WANT_TO_STOP = "WANT_TO_STOP" ;		
	static final public String WANT_TO_START = "WANT_TO_START" ;		
	static final public String WANT_TO_REMOVE = "WANT_TO_REMOVE" ;		
	/**
	 * Keys for messages about configuration files and about I/O or naming failures when updating
	 * server or client.
	 */
	static final public String CONFIG_FILE_NOT_FOUND = "CONFIG_FILE_NOT_FOUND" ;		
	static final public String IOEXCEPTION = "IOEXCEPTION" ;		
	static final public String UPDATE_SERVER_IOEXCEPTION = "UPDATE_SERVER_IOEXCEPTION" ;		
	static final public String UPDATE_CLIENT_NAMINGEXCEPTION = "UPDATE_CLIENT_NAMINGEXCEPTION" ;		
	static final public String UPDATE_CLIENT_IOEXCEPTION = "UPDATE_CLIENT_IOEXCEPTION" ;		
	static final public String UPDATE_SERVER_NAMINGEXCEPTION = "UPDATE_SERVER_NAMINGEXCEPTION" ;	
	// General NFS Admin exceptions
	static final public String NFSADMIN_IOEXCEPTION = "NFSADMIN_IOEXCEPTION" ;		
	static final public String ALREADY_PRESENT = "ALREADY_PRESENT" ;	
	static final public String INAVLID_ENTRY = "INAVLID_ENTRY" ;		



	/**
	 * Returns the bundle's string for key. The empty initial value is never returned, because the
	 * lookup either assigns a value or the catch throws. AdminError is thrown without a throws
	 * clause, so it is unchecked. Callers such as the toolbar snapin never get a null back and
	 * need no try block.
	 */
	static String getString(String key)
	{
		String value = "";
		
		try
		{
			value = res.getString(key);
		}
		catch (MissingResourceException e)
		{
			// Only the error code and this class name reach AdminError. The key that was missing
			// is not part of what is thrown.
			throw new AdminError(MISSING_RESOURCE, "com.novell.admin.nfs.nfsserver.NFSServerResources");
		}
		
		return value;
	}

	/**
	 * Same lookup as getString, but returns the raw bundle object for entries that need not be
	 * strings; callers cast the result themselves. A missing key throws the same AdminError.
	 */
	static Object getObject(String key)
	{
		Object object = null;
		
		try
		{
			object = res.getObject(key);
		}
		catch (MissingResourceException e)
		{
			throw new AdminError(MISSING_RESOURCE, "com.novell.admin.nfs.nfsserver.NFSServerResources");
		}
		
		return object;
	}





}
