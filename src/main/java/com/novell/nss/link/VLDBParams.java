package com.novell.nss.link;

/**
 *
 *  This class defines the volume list database services constants.
 *  Some constants are used for configuring the VLDB backend library. Others define the state of the VLDB or the last repair state.
 *
 */
public class VLDBParams
{
	
	/**
	 * The inclusive range for the process thread count.
	 */
	public static final int MIN_RUNNING_PROCESS_THREADS = 1;
	public static final int MAX_RUNNING_PROCESS_THREADS = 16;

	public static final int MAX_NUMBER_REPLICA_SERVERS = 2;
	public static final String VDQAD_BACKEND = "VDQAD";
	
	/**
	 * A configuration flag number, kept apart from the thread count bounds above.
	 */
	public static final int VLDB_CONFIG_FLAG_NUM_THREADS = 1;
    /**
     * The backslash is escaped for Java, so the path holds one backslash.
     */
    public static final String VDQAD_VLDB_DEFAULT_PATH = "sys:\\etc";

  	//  VLDB State Values
  
	public static final int VLDB_STATE_INITIALIZING =  0;
	public static final int VLDB_STATE_STOPPED =  1;
	public static final int VLDB_STATE_RUNNING =  2;
	public static final int VLDB_STATE_BROKEN =  3;
	public static final int VLDB_STATE_UNDER_REPAIR =  4;

  //  VLDB repair level constants

	public static final int VLDB_MSG_REPAIR_NONE =  0;
	public static final int VLDB_MSG_REPAIR_LOW_LEVEL =  1;
	public static final int VLDB_MSG_REPAIR_REFRESH =  2;
	public static final int VLDB_MSG_REPAIR_REBUILD =  3;

  //  VLDB repair state values

	public static final int VLDB_REPAIR_STATE_NOT_REPAIRING =  0;
	public static final int VLDB_REPAIR_STATE_REPAIRING =  1;
	public static final int VLDB_REPAIR_STATE_COMPLETE =  2;
	public static final int VLDB_REPAIR_STATE_FAILED =  3;

  //  these are the repair completion status values

	public static final int VLDB_REPAIR_STATUS_SUCCESS =  1;
	public static final int VLDB_REPAIR_STATUS_FAILED =  2;
	public static final int VLDB_REPAIR_STATUS_ABORTED =  3;

}
