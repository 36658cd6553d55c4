/*
 * Declares integer result codes and status values for the Volume List Database. Zero means
 * success, and errors are negative, grouped by source: -1 to -19 for the service, -1000s for the
 * client library, -2000s for the hierarchical database and -3000s for database storage. The state,
 * repair-level, repair-state and repair-status values repeat the same numbers as VLDBParams.
 * VLDBProperties.getVLDBRepairLastError switches on these codes to pick a display message.
 */
package com.novell.nss.link;

/**
 *
 * This class defines the VLDB error constants.
 * This error values are returned by VLDB library functions.
 *
 */
public class VLDBError
{
	/*	Constants for result codes	*/
  public static final int VLDB_SUCCESS                         =  0;
  /**
   * Of this -1 to -19 group, getVLDBRepairLastError maps none to its own message, so a repair
   * completion code here shows as Unknown.
   */
  public static final int VLDB_ERR_INVALID_INCARNATION_NUMBER = -1;
  public static final int VLDB_ERR_INVALID_PARAMETERS         = -2;
  public static final int VLDB_ERR_REQUEST_WAS_ABORTED        = -3;
  public static final int VLDB_ERR_DATABASE_IS_CORRUPT        = -4;
  public static final int VLDB_ERR_INSUFFICIENT_RIGHTS        = -5;
  public static final int VLDB_ERR_TRANSACTION_NOT_FOUND      = -6;
  public static final int VLDB_ERR_COULD_NOT_CANCEL           = -7;
  public static final int VLDB_ERR_NO_MORE_ENTRIES            = -8;
  public static final int VLDB_ERR_ENTRY_NOT_FOUND            = -9;
  public static final int VLDB_ERR_ENTRY_ALREADY_EXISTS       = -10;
  public static final int VLDB_ERR_INVALID_OPCODE             = -11;
  public static final int VLDB_ERR_OPERATION_NOT_SUPPORTED    = -12;
  public static final int VLDB_ERR_INSUFFICIENT_RESOURCES     = -13;
  public static final int VLDB_ERR_MAX_SERVERS_EXCEEDED       = -14;
  public static final int VLDB_ERR_SERVICE_IS_STOPPED         = -15;
  public static final int VLDB_ERR_SERVICE_IS_NOT_STOPPED     = -16;           
  public static final int VLDB_ERR_DATABASE_UNDER_REPAIR      = -17;
  public static final int VLDB_ERR_DATABASE_NOT_UNDER_REPAIR  = -18;
  public static final int VLDB_ERR_IMPOSSIBLE                 = -19;

    //  client library error codes
  
  public static final int VLDB_ERR_NO_MANAGEMENT_CONTEXT   = -1000;
  /**
   * Codes in the -1000 group are matched by no case in getVLDBRepairLastError either.
   */
  public static final int VLDB_ERR_CANNOT_CONNECT          = -1001;
  public static final int VLDB_ERR_CANNOT_DISCONNECT       = -1002;
  public static final int VLDB_ERR_NDS_ERROR               = -1003;
  public static final int VLDB_ERR_CANT_LOGIN_AS_SERVER    = -1004;
  public static final int VLDB_ERR_REQUEST_TIMED_OUT       = -1005;
  public static final int VLDB_ERR_SERVICE_IS_NOT_RUNNING  = -1006;
  
  //  Hierarchical VLDB errors
  
  public static final int VLDB_ERR_CANT_CONNECT_TO_HIGHER_LEVEL_VLDB = -2000;
  public static final int VLDB_ERR_CANT_READ_HIGHER_LEVEL_VLDB       = -2001;
  
  //  VDQ Errors
  
  public static final int VLDB_ERR_NO_SUCH_DATABASE         = -3000;
  /**
   * Each -3000 code from here on has its own repair message in getVLDBRepairLastError.
   */
  public static final int VLDB_ERR_OUT_OF_DISK_SPACE        = -3001;
  public static final int VLDB_ERR_RECORD_IS_LOCKED         = -3002;
  public static final int VLDB_ERR_RECORD_NOT_LOCKED        = -3003;
  public static final int VLDB_ERR_DATABASE_IS_OPEN         = -3004;
  public static final int VLDB_ERR_NO_MEMORY                = -3005;
  /**
   * The numbering jumps from -3005 to -3008, so a completion code of -3006 or -3007 falls to the
   * Unknown message.
   */
  public static final int VLDB_ERR_REPAIR_LEVEL_NOT_SUPPORTED =-3008;
  public static final int VLDB_ERR_CANNOT_STOP_REPAIR       = -3009;
  public static final int VLDB_ERR_PRIMARY_DB_IS_OPEN       = -3010;
  public static final int VLDB_ERR_MAX_REPLICAS_DEFINED     = -3011;

  public static final int VLDB_ERR_RECORD_WAS_DELETED       = -3012;

public static final int VLDB_ERR_NO_REPLICA               = -3013;

  //  VLDB State Values
  
	public static final int VLDB_STATE_INITIALIZING =0;
	/**
	 * getVLDBStatusValue turns the server text into these numbers, for example "running" gives 2,
	 * but it reads them from VLDBParams. Keep both copies equal. Missing or unrecognised text
	 * gives -1.
	 */
	public static final int VLDB_STATE_STOPPED =1;
	public static final int VLDB_STATE_RUNNING =2;
	public static final int VLDB_STATE_BROKEN =3;
	public static final int VLDB_STATE_UNDER_REPAIR = 4;

  //  VLDB repair level constants

	public static final int VLDB_MSG_REPAIR_NONE =0;
	/**
	 * Numbered 0 to 3, from no repair up to a full rebuild.
	 */
	public static final int VLDB_MSG_REPAIR_LOW_LEVEL =1;
	public static final int VLDB_MSG_REPAIR_REFRESH =2;
	public static final int VLDB_MSG_REPAIR_REBUILD =3;

  //  VLDB repair state values

	public static final int VLDB_REPAIR_STATE_NOT_REPAIRING =0;
	/**
	 * getVLDBRepairStateNumber maps "failed" to 3 and any unknown text to -1.
	 */
	public static final int VLDB_REPAIR_STATE_REPAIRING =1;
	public static final int VLDB_REPAIR_STATE_COMPLETE =2;
	public static final int VLDB_REPAIR_STATE_FAILED =3;

  //  these are the repair completion status values

	public static final int VLDB_REPAIR_STATUS_SUCCESS =1;
	/**
	 * Completion statuses start at 1, so 0 is not a status value.
	 */
	public static final int VLDB_REPAIR_STATUS_FAILED =2;
	public static final int VLDB_REPAIR_STATUS_ABORTED =3;
  
}
