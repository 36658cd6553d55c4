package com.novell.search.Admin.Indexer;

import com.novell.search.Admin.AdminServlet;
import com.novell.search.Common.URLEncoder;
import com.novell.search.Server.URLDecoder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * IndexJob
 * 
 * One entry in the IndexJob queue file, and as a Vector element in 
 *	a IndexJobQueue object (see that file for details about how the
 *	entries are processed).
 * 
 */
public class IndexJob
{
	
	// Debug flag
	private static final boolean m_Debug = false;
	
	// separator used to indicate the break between job entries
	private static final String JOB_SEP = "^";
	
	// Job types
	public static final String UPDATE = "update";
	public static final String OPTIMIZE = "optimize";
	public static final String REGEN = "regen";
	
	// Job states
	public static final String QUEUED = "Queued";
	public static final String COMPLETE = "Complete";
	public static final String FAILED = "Failed";
	public static final String INDEXING = "Indexing";
	public static final String CANCEL = "Cancel";
	public static final String CANCELLING = "Cancelling";
	public static final String CANCELLED = "Cancelled";
	public static final String DELETE = "Delete";
	public static final String DELETING = "Deleting";
	public static final String DELETED = "Deleted";
	
	// Fields
	private String m_Operation = null;
	private String m_ConfigFileName = null;
	private String m_CollectionName = null;
	private String m_Status = null;
	private Date m_StatusTime = null;
	private Date m_StartTime = null;
	private String m_SiteName = null;
	private int m_JobId = 0;
	private static int idCounter = 0;
	private long runningTime = 0;
	private IndexingThread indexThread = null;
	private IndexingJobInfo jobInfo = null;

	// Constructors
	/**
	 * Constructor of an IndexJob object from a 
	 * formatted string.  This form assumes the format is correct.
	 * 
	 * @param jobQueueEntry java.lang.String
	 * @exception java.lang.Exception
	 */
	public IndexJob(String jobQueueEntry)
		throws Exception
	{
		// parse out the fields
		StringTokenizer st = 
			new StringTokenizer(jobQueueEntry, JOB_SEP);
		
		// A saved entry has exactly seven '^'-separated fields in the order writeToOutputStream
		// emits them; any other count rejects the whole line. StringTokenizer skips empty tokens,
		// so an empty field also shifts the count and is rejected.
		if (st.countTokens() != 7)
			throw new Exception("Bad job queue file line entry!");
		
		// process the tokens in order
		m_JobId = idCounter ++;
		m_Operation = st.nextToken().trim();
		// The collection name is the only field written URL-encoded, so it may safely contain the
		// separator; the other fields may not.
		m_CollectionName = decodeCollectionName(st.nextToken().trim());
		m_ConfigFileName = st.nextToken().trim();
		m_Status = st.nextToken().trim();
		// Both times are stored as epoch milliseconds; a non-numeric value throws
		// NumberFormatException out of the constructor.
		m_StartTime = new Date(Long.parseLong(st.nextToken().trim()));
		m_StatusTime = new Date(Long.parseLong(st.nextToken().trim()));
		m_SiteName = st.nextToken().trim();
	}
	/**
	 * Constructor of an IndexJob object from initialization values.
	 * 
	 * @param operation java.lang.String
	 * @param configFileName java.lang.String
	 * @param collectionName java.lang.String
	 * @param siteName java.lang.String
	 */
	public IndexJob(String operation, String configFileName, String collectionName, String siteName)
	{
		// A null operation defaults to a full regeneration.
		if(operation == null)
			m_Operation = REGEN;
		else
			m_Operation = operation;
			
		m_JobId = idCounter ++;
		m_CollectionName = collectionName;
		m_ConfigFileName = configFileName;
		m_Status = QUEUED;
		m_SiteName = siteName;
		setStatusTimeToCurrent();
		// Start time and status time share one Date object here, so both report the same instant
		// until the status next changes.
		m_StartTime = m_StatusTime;
	}
	/** 
	 * Decode the escaped collection name as stored in the job queue file.
	 * Returns the name unchanged if decoding fails.
	 * 
	 */
	private String decodeCollectionName(String collName)
	{
		String retStr = collName;
		StringBuffer value = new StringBuffer();
		// The file is read and written with the same encoding used by writeToOutputStream, so
		// encode and decode stay symmetric.
		String utf8mode = AdminServlet.OUT_STREAM_ENCODING;
		byte[] collBuff;
		int collLen;
		
		// try translating the String
		collLen  = collName.length();
		// The scratch buffer is sized to the encoded length, which is never smaller than the
		// decoded byte count.
		collBuff = new byte[collLen];
		
		if (value != null)
		{
			// Any failure, including runtime errors, leaves the name as read from the file rather
			// than dropping the job.
			try {
				retStr = URLDecoder.unEscape(collName, value, collBuff, utf8mode);
			} catch (java.lang.Throwable other_exception) {} 
		}
						
		return retStr;
	}
	/** 
	 * Get the collection name scheduled for indexing
	 * 
	 * @return java.lang.String
	 */
	public String getColName()
	{
		return m_CollectionName;
	}
	/**
	 * Get the collection configuration file name.
	 * 
	 * @return java.lang.String
	 */
	public String getConfigFileName()
	{
		return m_ConfigFileName;
	}
	/**
	 * Get the job ID to uniquely identify this index job.
	 * 
	 * @return java.lang.String
	 */
	public String getJobId()
	{
		return Integer.toString(m_JobId);
	}
	/**
	 * Get information about this job.
	 */
	public IndexingJobInfo getJobInfo()
	{
		// The info object is created lazily and reused; while a thread is attached it is refreshed
		// in place on every call.
		if ( jobInfo == null ) jobInfo = new IndexingJobInfo();
		if ( indexThread != null )
			indexThread.getRunningJobInfo( jobInfo );
		return jobInfo;
	}
	/**
	 * Get the string representation of the operation to be completed.
	 * 
	 * @return java.lang.String
	 */
	public String getOperationString()
	{
		return m_Operation;
	}
	/**
	 * Get the job running time in milliseconds
	 * 
	 * @return long
	 */
	public long getRunningTime()
	{
		// While a thread is attached the time is recomputed from its start; once detached, the
		// last stored value is returned.
		if ( indexThread != null )
			runningTime = System.currentTimeMillis() - indexThread.getStartTime();
		return runningTime;
	}
	/**
	 * Get the site name the collection is associated with.
	 * 
	 * @return java.lang.String
	 */
	public String getSiteName()
	{
		return m_SiteName;
	}
	/**
	 * Get the job start time.
	 * 
	 * @return java.util.Date
	 */
	public Date getStartTime()
	{
		return m_StartTime;
	}
	/**
	 * Get the job status (see IndexJob.QUEUED,
	 *	...INDEXING,...COMPLETE,...FAILED)
	 * 
	 * @return java.lang.String
	 */
	public String getStatus()
	{
		return m_Status;
	}
	/**
	 * Get the last time the status changed.
	 * 
	 * @return java.util.Date
	 */
	public Date getStatusTime()
	{
		return m_StatusTime;
	}
	/**
	 * Get the last time the status changed.
	 * 
	 * @return java.lang.String
	 */
	public String getStatusTimeString()
	{
		// A missing status time is reported as "0", the same form as epoch zero in the file.
		if (m_StatusTime == null)
			return "0";
		return Long.toString(m_StatusTime.getTime());
	}
	/**
	 * Whether this entry is for the same collection and site.
	 * 
	 * @param notSame com.novell.search.Admin.Indexer.IndexJob
	 * @return boolean
	 */
	boolean hasSameCollectionAndSite(IndexJob notSame)
	{
		boolean retB = false;
		
		// Matching ignores case on both collection and site; a null name on either job throws
		// NullPointerException.
		if ((getColName().equalsIgnoreCase(notSame.getColName())) &&
			(getSiteName().equalsIgnoreCase(notSame.getSiteName())))
			retB = true;
		
		return retB;		
	}
	/**
	 * Setting IndexingThread object for getting runtime info.
	 * 
	 * @param iThread com.novell.search.Admin.Indexer.IndexingThread
	 */
	void setIndexingThread( IndexingThread iThread )
	{
		indexThread = iThread;
	}
	/**
	 * Saving information about this job.
	 */
	public void setJobInfo( IndexingJobInfo jInfo )
	{
		jobInfo = jInfo;
	}
	/**
	 * Setting job running time in milliseconds.
	 * 
	 * @param time long
	 */
	void setRunningTime( long time )
	{
		runningTime = time;
	}
	/**
	 * Update the job status and update the time the update took place.
	 * 
	 * @param status java.lang.String
	 */
	void setStatus(String status)
	{
		m_Status = status;
		setStatusTimeToCurrent();
	}
	/**
	 * Update the status time only.
	 * 
	 * @param time long
	 */
	private void setStatusTime(long time)
	{
		m_StatusTime = new Date(time);
	}
	/**
	 * Update the status time only.
	 * 
	 * @param date java.util.Date
	 */
	private void setStatusTime(Date date)
	{
		m_StatusTime = date;
	}
	/**
	 * Update the status time with the current time only.
	 */
	private void setStatusTimeToCurrent()
	{
		m_StatusTime = new Date();
	}
	/**
	 * Produces a print out of the state of the current object
	 */
	public void showObjectState()
	{
		try {
		System.err.println("----------Begin IndexJob Status-----------");
		System.err.println("\t                Job Id: " + m_JobId);
		System.err.println("        Collection Name: " + m_CollectionName);
		System.err.println("              Site Name: " + m_SiteName);
		System.err.println("        Config Filename: " + m_ConfigFileName);
		System.err.println("                 Status: " + m_Status);
		System.err.println("             Start Time: " + m_StartTime);
		System.err.println("            Status Time: " + m_StatusTime);
		System.err.println("              Operation: " + m_Operation);	
		System.err.println("-----------End IndexJob Status------------");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * returns true is the given status is the same as the object's status
	 * @param status java.lang.String
	 * @return boolean
	 */
	boolean statusIs(String status)
	{
		boolean retB = false;
		// Case-insensitive, matching how states are compared everywhere in the queue.
		if ((getStatus().equalsIgnoreCase(status)))
			retB = true;
		
		return retB;		
	}

	/**
	 * Write the Object, one entry, to the output stream.  
	 * This is for one entry of our Vector.savefile
	 * 
	 * @param writer java.io.BufferedWriter
	 * @exception java.io.IOException
	 */
	public void writeToOutputStream(BufferedWriter writer)
		throws IOException
	{
		if (writer == null)
			throw new IOException("IndexJob.writeToOutputStream: writer is null!");
			
		writer.write(m_Operation + " " + JOB_SEP + " ");
		String col = URLEncoder.encode(m_CollectionName, AdminServlet.OUT_STREAM_ENCODING);
		// The encoder turns spaces into '+'; they are written back as spaces, and the surrounding
		// trim on reading does not strip inner spaces.
		col = col.replace('+', ' ');	
		// Each field is followed by " ^ ", so a line ends with a trailing separator;
		// StringTokenizer ignores it, keeping the count at seven.
		writer.write(col + " " + JOB_SEP + " ");
		writer.write(m_ConfigFileName + " " + JOB_SEP + " ");
		writer.write(m_Status + " " + JOB_SEP + " ");
		// Requires both times to be set; a null time throws NullPointerException here.
		writer.write(Long.toString(m_StartTime.getTime()) + " " + JOB_SEP + " ");
		writer.write(Long.toString(m_StatusTime.getTime()) + " " + JOB_SEP + " ");
		writer.write(m_SiteName + " " + JOB_SEP + " ");
	}
}
