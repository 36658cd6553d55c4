package com.novell.search.Admin.Indexer;

import com.novell.search.Admin.AdminServlet;
import com.novell.search.Admin.AdminServletProperties;
import com.novell.search.Admin.FileRenamer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * IndexJobQueue
 * 
 * A queue of index job entries, from which indexing jobs will be
 *	executed.  The queue is simply a dirty identification of what
 *	collection needs to be indexed and the path to its 
 *	configuration file.  This file gets written and read from to
 *	provide persistence across restarts.
 *	Each entry in the file (each entry an IndexJob - element
 *	in this Vector object) is maintained so failures, deletions,
 *	redundant entries, etc. can be tracked.
 * 
 */
class IndexJobQueue
{
	// Debug flag
	private static final boolean m_Debug = false;
	 
	// How many milliseconds should a Complete IndexJob entry
	// live before it's deleted from the Vector/file
	private static final long MAX_ENTRY_AGE = 60 * 1000; // 60 seconds

	// How large is this Vector first to be created and
	// what increment should the vector grow by?
	private static final int INITIAL_VECTOR_SIZE = 15;
	/**
	 * Initial capacity and growth step of the entry Vector.
	 */
	private static final int VECTOR_INCREMENT = 5;
	
	// Parameters
	protected AdminServletProperties adminProps = null;
	
	// Fields
	private Vector			m_EntryList = null;
	private int				m_CurActiveCrawls = 0;
	private String			jobQueueFilename = null;
	private String			tempJobQueueFilename = null;
	
	// Constructors

	/**
	 * Construct object from filename.
	 * @param filename java.lang.String
	 * @param adminProps com.novell.search.Admin.AdminServletProperties
	 * @exception java.io.IOException
	 */
	IndexJobQueue( String filename, AdminServletProperties adminProps )
		throws IOException
	{
		this.adminProps = adminProps;
		this.jobQueueFilename = filename;
				
		// temporary file the queue is written to before it is
		// renamed over the job queue file
		tempJobQueueFilename = new StringBuffer(String.valueOf(this.adminProps.getPropertiesPath())).append("tmpindex.jq").toString();
		
		FileInputStream readStream = null;
		InputStreamReader isReader = null;
		BufferedReader reader = null;		
		
		// does the job queue file exist?  if not then create
		File jobQueueFile = new File(filename);
		// Creating an empty file here means the read below never fails for a first start; the
		// created stream is not kept.
		if (!jobQueueFile.exists())
			new FileOutputStream(filename);
		
		// create the stream to talk to the job queue file
		readStream = new FileInputStream(filename);
		
		if (readStream != null)
			isReader = new InputStreamReader(readStream, AdminServlet.OUT_STREAM_ENCODING);
			
		if (isReader != null)
			reader = new BufferedReader(isReader);
			
		// Reading must finish before process(), which may start queued jobs and rewrites the file.
		readFromBufferedReader(reader);		
		process();
		
		if(reader != null)
			reader.close();
	}
	/**
	 * Add the job entry to the job queue.  Should be no duplicates.
	 * If one exists for the same collection and site, the new one is only
	 * added if the latest existing one is in one of the following states:
	 * COMPLETE, FAILED, CANCELLED, DELETED.
	 *  
	 * @param newJob com.novell.search.Admin.Indexer.IndexJob
	 * @return boolean
	 */
	boolean add(IndexJob newJob)
	{
		boolean retB = false;

		// Checking and adding happen under one lock so two callers cannot both pass canAdd for the
		// same collection and site.
		synchronized ( m_EntryList )
		{
			if  (canAdd(newJob))
			{
				// remove all entries previously flagged as failed or cancelled during the last run
				removePreviouslyFailedJobs(newJob);
				m_EntryList.addElement(newJob);
				retB = true;
			}
		}
		// Runs outside the lock on purpose order-wise: process() takes the same lock itself and
		// may start the new job at once.
		process();
		
		return retB;
	}
	/**
	 * This function determines whether we can process this new IndexJob according to the following rules:
	 *
	 * If the last job added to the job queue has this job's collection and is complete, failed,
	 * cancelled, or deleted, you can add a new one to the queue.
	 * Otherwise, you cannot add the job to the queue.  If a collection exists in the queue
	 * and is in any non-completed state, another job for the same collection cannot be added.
	 *
	 */
	private boolean canAdd(IndexJob newEntry)
	{
		IndexJob 	theEntry = null;
		boolean		retB = true;
		
		// go through the list and find the collection entry in the queue,
		// if one exists
		for(int index = m_EntryList.size() - 1; index >= 0; index--)
		{
			theEntry = (IndexJob) m_EntryList.elementAt(index);
			if (theEntry == null)
				continue;
				
			if(newEntry.hasSameCollectionAndSite(theEntry))
			{
				if (theEntry.statusIs(IndexJob.COMPLETE)
					|| theEntry.statusIs(IndexJob.FAILED)
					|| theEntry.statusIs(IndexJob.CANCELLED)
					|| theEntry.statusIs(IndexJob.DELETED))
					retB = true;
				else 
				{
					retB = false;
				}
				break;
			}
		}
		
		return retB;
	}
	/**
	 * Attempt to change the status of a job to cancelled.
	 * If the job exists then it's status is changed, otherwise
	 * it just fails
	 * 
	 * @param jobId java.lang.String
	 * @return boolean
	 */
	boolean cancelJob(String jobId)
	{
		boolean retB = false;
		IndexJob theEntry = null;
		if (jobId != null && jobId.length() > 0 && m_EntryList != null)
		{
			synchronized( m_EntryList )
			{
				theEntry = getEntryByJobId(jobId);
				if (theEntry != null)
				{
					// A job already being stopped stays in the "-ing" form, so process() does not
					// try to cancel its thread a second time; a Deleting job is downgraded to
					// Cancelling.
					if((theEntry.getStatus().equalsIgnoreCase(IndexJob.CANCELLING))
						|| 	(theEntry.getStatus().equalsIgnoreCase(IndexJob.DELETING)))
						theEntry.setStatus(IndexJob.CANCELLING);
					else
						theEntry.setStatus(IndexJob.CANCEL);
					retB = true;
				} 
			}
		}
		process();
		
		return retB;
	}
	/**
	 * Function to check whether a job in the Indexing state is stuck in that state,
	 * and if so change its state to Failed.
	 */
	 private void checkIndexingJob(IndexJob theJob)
	 {
		// A job left in Indexing with no live thread would block the collection forever in canAdd,
		// so it is failed.
		if(!IndexingThread.isJobActive(theJob))
		{
			theJob.setStatus(IndexJob.FAILED);
		 }
	 }
	
	/**
	 * Attempt to change the status of a job to deleted.
	 * If the job exists then it's status is changed, otherwise
	 * it just fails
	 * 
	 * @param jobId java.lang.String
	 * @return boolean
	 */
	boolean deleteJob(String jobId)
	{
		boolean retB = false;
		IndexJob theEntry = null;
		if (jobId != null && jobId.length() > 0 && m_EntryList != null)
		{
			synchronized( m_EntryList )
			{
				theEntry = getEntryByJobId(jobId);
				if (theEntry != null)
				{
					// if the job is flagged for cancellation just change the cancellation state 
					if((theEntry.getStatus().equalsIgnoreCase(IndexJob.CANCELLING))
						|| 	(theEntry.getStatus().equalsIgnoreCase(IndexJob.DELETING)))
						theEntry.setStatus(IndexJob.DELETING);
					else
						theEntry.setStatus(IndexJob.DELETE);
					retB = true;
				}
			}
		}
		process();
		
		return retB;
	}
	/**
	 * Does the Collection exist with the specified status
	 * 
	 * @param status java.lang.String
	 * @exception java.io.IOException
	 */		
	public boolean existsEntryWithStatus(String status)
	throws IOException
	{
		boolean retB = false;
		IndexJob theEntry = null;
		String theStatus = null;
		
		if (m_EntryList == null
				|| status == null
				|| status.length() == 0)
				return false;
				
		synchronized ( m_EntryList )
		{
			for (int index = 0; index < m_EntryList.size(); index ++)
			{
				theEntry = (IndexJob)m_EntryList.elementAt(index);
				if(theEntry == null)
					continue;
										
				theStatus = theEntry.getStatus();
				if(theStatus == null)
					continue;
					
				// Blank states never match, even if the requested status is blank (that case
				// already returned false).
				if(theStatus.trim().length() > 0)
					if(theStatus.equalsIgnoreCase(status) == true )
						return true;
			}
		}
		return retB;
	}
	/**
	 * Return the IndexJob
	 * 
	 * @param jobId java.lang.String
	 * @return com.novell.search.Admin.Indexer.IndexJob
	 */
	public IndexJob getEntryByJobId(String jobId)
	{
		if (jobId == null || jobId.length() == 0 || m_EntryList == null)
			return null;
		
		IndexJob 	theEntry = null;
		boolean 	foundIt = false;
		
		synchronized( m_EntryList )
		{
			// Searches newest first; ids are compared as strings ignoring case.
			for (int index = m_EntryList.size() - 1; index >= 0; index --)
			{
				if ((m_EntryList.elementAt(index)) != null)
				{
					theEntry = (IndexJob) m_EntryList.elementAt(index);
					if (theEntry.getJobId().equalsIgnoreCase(jobId))
					{
						foundIt = true;
						break;
					}
				}
			}
		}
		if(foundIt)
			return theEntry;
		else
			return null;
	}

	/**
	 * Return the IndexJob identified by the index
	 * 
	 * @param index int
	 * @return com.novell.search.Admin.Indexer.IndexJob
	 */
	private IndexJob getEntryByNum(int index)
	{
		// A negative index is not checked and throws from the Vector.
		if (m_EntryList != null && index < m_EntryList.size())
			return (IndexJob) m_EntryList.elementAt(index);
		else
			return null;
	}
	/**
	 * Return the status of the job identified by the passed in jobId
	 * 
	 * @param jobId java.lang.String
	 * @return java.lang.String
	 */
	public String getEntryStatusByJobId(String jobId)
	{
		String retStr = null;
		IndexJob theEntry = null;
		if (jobId == null || jobId.length() == 0 || m_EntryList == null)
			return retStr;
		
		theEntry = getEntryByJobId(jobId);
		
		if (theEntry != null)
			retStr = theEntry.getStatus();
		return retStr;
	}
	/**
	 * Return the IndexJob for the passed in jobId, if one exists
	 * 
	 * @param jobId java.lang.String
	 * @return com.novell.search.Admin.Indexer.IndexJob
	 */
	IndexJob getIndexJob(String jobId)
	{
		IndexJob retJob = null;
		
		retJob = getEntryByJobId( jobId );
		
		return retJob;
	}
	/**
	 * Return all IndexJobs in the queue as an array, or null if the queue is empty
	 * 
	 * @return com.novell.search.Admin.Indexer.IndexJob[]
	 */
	IndexJob[] getIndexJobArray()
	{
		int theSize = 0;
		IndexJob[] retIndexJobs = null;
		
		// copy the list of returned index jobs into an array
		// and pass that out
		synchronized( m_EntryList )
		{
			theSize = m_EntryList.size();
			
			if (theSize > 0)
			{
				retIndexJobs = new IndexJob[theSize];
				
				m_EntryList.copyInto(retIndexJobs);
			}
		}
		
		return retIndexJobs;
	}
	/**
	 * Return the IndexJob array that belongs to the server site
	 * 
	 * @param siteName java.lang.String
	 * @return com.novell.search.Admin.Indexer.IndexJob[]
	 */
	IndexJob[] getIndexJobArrayForSite(String siteName)
	{
		IndexJob theJob = null;
		IndexJob[] jobArray = null;
		
		// copy the list of returned index jobs into an array
		// and pass that out
		synchronized( m_EntryList )
		{
			// Counted and filled under the same lock, so the array size matches the entries
			// copied. A site with no jobs yields null, not an empty array.
			int theSize = getNumberOfJobsFromSite(siteName);
			
			if (theSize > 0)
			{
				jobArray = new IndexJob[theSize];
				int jai = 0;
				for(int iai = 0; iai < m_EntryList.size(); iai++)
				{
					theJob = (IndexJob)m_EntryList.elementAt(iai);
					if((theJob.getSiteName()).equalsIgnoreCase(siteName))
						jobArray[jai++] = theJob;
				}
			}
		}
		
		return jobArray;
	}
	/**
	 * Get the number of indexing jobs from a certain server site
	 * 
	 * @param siteName java.lang.String
	 * @return int
	 */
	public int getNumberOfJobsFromSite(String siteName)
	{
		int count = 0;
		IndexJob theEntry = null;
		
		if (m_EntryList == null)
			return count;
		
		synchronized( m_EntryList )
		{
			for (int index = 0; index < m_EntryList.size(); index ++)
			{
				theEntry = (IndexJob) m_EntryList.elementAt(index);
				
				if (theEntry.getSiteName().equalsIgnoreCase(siteName))
					count ++;
			}	
		}
		return count;
	}
	/** 
	 * How many jobs have the corresponding status
	 * 
	 * @param jobStatus java.lang.String
	 * @return int
	 */
	public int getNumberOfJobsWithStatus(String jobStatus)
	{
		int count = 0;
		IndexJob theEntry = null;
		
		if (m_EntryList == null)
			return count;
		
		synchronized( m_EntryList )
		{
			for (int index = 0; index < m_EntryList.size(); index ++)
			{
				if(m_EntryList.elementAt(index) == null)
					continue;
				
				theEntry = (IndexJob) m_EntryList.elementAt(index);
				
				if (theEntry.getStatus().equalsIgnoreCase(jobStatus))
					count ++;
			}	
		}
		return count;
	}
	/**
	 * Whether the given job is the latest entry in the queue for its
	 * collection and site
	 */
	private boolean isLastJobWithCollectionAndSite(IndexJob job)
	{
		IndexJob 	theEntry = null;
		boolean		retB = false;
		
		// the first matching entry from the end of the list is the latest one
		for(int index = m_EntryList.size() - 1; index >= 0; index--)
		{
			theEntry = (IndexJob) m_EntryList.elementAt(index);
			if (theEntry == null)
				continue;
			
			if(job.hasSameCollectionAndSite(theEntry))
			{
				if (theEntry.getJobId().equalsIgnoreCase(job.getJobId()))
					retB = true;
				break;
			}
		}
		
		return retB;
	}
	/**
	 * Process the jobs in the queue, in some order, according to some rules.
	 */
	void process()
	{
		IndexJob		theEntry = null;
		// One timestamp is used for the whole pass so all age checks agree.
		java.util.Date	currentTime = new java.util.Date();
		String			theStatus = null;
		String			theJobId = null;
		String			theCollName = null;
		Date			theStatusTime = null;
		int				runningJobs = 0;
		
		synchronized( m_EntryList )
		{
			// The pass walks a copy of the list, so removing a Deleted entry does not make it skip
			// the entry after it (a job just added behind an expired one would wait unstarted).
			Enumeration en = ((Vector) m_EntryList.clone()).elements();
			while (en.hasMoreElements())
			{
				theEntry = (IndexJob) en.nextElement();
				theStatus = theEntry.getStatus();
				theStatusTime = theEntry.getStatusTime();
				theJobId = theEntry.getJobId();
				theCollName = theEntry.getColName();
									
				// if an Complete-state entry exist for too long -> remove
				if (theStatus.equalsIgnoreCase(IndexJob.COMPLETE)
					&& (currentTime.getTime() - theStatusTime.getTime() > MAX_ENTRY_AGE))
					theEntry.setStatus(IndexJob.DELETED);
					
				// if an Indexing-state entry exist and the
				// thread associated with it has died, then mark it failed
				else if (theStatus.equalsIgnoreCase(IndexJob.INDEXING))
				{
					checkIndexingJob(theEntry);					
				}
				// if a Queued-state entry exist, then start indexing and
				// change to an Indexing-state entry
				else if (theStatus.equalsIgnoreCase(IndexJob.QUEUED))
				{
					// Recounted for every queued entry because each start in this loop raises the
					// number of Indexing jobs.
					runningJobs = getNumberOfJobsWithStatus(IndexJob.INDEXING);
					// start queue job only if #running jobs < max allowed
					// by this server
					if(runningJobs < adminProps.getMaxConcurrentCrawls())
					{
						runQueuedJob(theEntry);
					}
				}
				// if a Delete-state entry exist, then try to kill
				// the thread indexing that entry
				else if (theStatus.equalsIgnoreCase(IndexJob.DELETE))
				{
					// With no live thread there is nothing to stop, so the job goes straight to
					// its final state.
					if (IndexingThread.isJobActive(theEntry)) {
						// signal the thread to delete the site by changing the status to Deleting
						theEntry.setStatus(IndexJob.DELETING);
						IndexingThread.cancelJob(theEntry);
					}
					else
						theEntry.setStatus(IndexJob.DELETED);
				}
				// if a Cancel-state entry exist, then try to kill
				// the thread indexing that entry
				else if (theStatus.equalsIgnoreCase(IndexJob.CANCEL))
				{
					if (IndexingThread.isJobActive(theEntry)) {
						theEntry.setStatus(IndexJob.CANCELLING);
						IndexingThread.cancelJob(theEntry);
					}
					else
						theEntry.setStatus(IndexJob.CANCELLED);
				}
				// otherwise, if the thread is dead, then update the IndexJob
				// to be Deleted or Cancelled
				else if (theStatus.equalsIgnoreCase(IndexJob.DELETING))
				{
					if(!IndexingThread.isJobActive(theEntry))
					{
						theEntry.setStatus(IndexJob.DELETED);
					}
				}
				else if (theStatus.equalsIgnoreCase(IndexJob.CANCELLING))
				{
					if (!IndexingThread.isJobActive(theEntry))
						theEntry.setStatus(IndexJob.CANCELLED);
				}
				
				// get rid of Deleted job entries
				if (theEntry.getStatus().equalsIgnoreCase(IndexJob.DELETED)) {
					// Deleted entries are dropped from the list and so from the file on the write
					// below.
					m_EntryList.removeElement(theEntry);
				}
			} // end while
		}

		
		try
		{
			// Every state change ends in a full rewrite of the file; a write failure is swallowed
			// so callers still get their result.
			writeToJobQueueFile();
		}
		catch(java.lang.Throwable th)
		{}
	}
	/**
	 * Read from the BufferedReader, which should only happen when 
	 * constructing from a file.
	 * 
	 * @param reader java.io.BufferedReader
	 */
	private synchronized void readFromBufferedReader(BufferedReader reader)
		throws IOException
	{
		IndexJob theJob = null;
		String inputLine = null;
		

		try
		{
			boolean done = false;
			boolean eof = false;
		
			// go through the file and read each entry and add it
			// to my Vector
			if ( m_EntryList == null ) m_EntryList = new Vector( INITIAL_VECTOR_SIZE, VECTOR_INCREMENT );
			
			synchronized( m_EntryList )
			{
				while(!done)
				{
					// read the next entry
					if((inputLine = reader.readLine()) == null)
					{
						eof  = true;
						break;
					}
						
					// if not white space or a comment then process the line
					if( (inputLine.trim().length() != 0) 
							&& (inputLine.trim()).charAt(0) != '#')
					{
						// A malformed line throws here, and the catch below ends reading, so
						// entries after it are not loaded.
						theJob = new IndexJob(inputLine.trim());
						
						if (theJob != null)
						{
							String theStatus = theJob.getStatus();						
							// ensure the list still exists before adding to it
							if (m_EntryList != null)
							{
								// States that needed a live thread cannot survive a restart:
								// Indexing becomes Failed and pending cancels or deletes are
								// completed.
								if(theStatus.equalsIgnoreCase(IndexJob.INDEXING))
								{
									theJob.setStatus(IndexJob.FAILED);																		
								}
								else if (theStatus.equalsIgnoreCase(IndexJob.CANCEL)
											||	theStatus.equalsIgnoreCase(IndexJob.CANCELLING))
								{
									theJob.setStatus(IndexJob.CANCELLED);
								}
								else if (theStatus.equalsIgnoreCase(IndexJob.DELETE)
												||	theStatus.equalsIgnoreCase(IndexJob.DELETING))
								{
									theJob.setStatus(IndexJob.DELETED);
								}
								m_EntryList.addElement(theJob);
							}
							theJob = null;
						}
					}
				}
			}
		}
		catch(java.lang.Exception e)
		{}
	}

	/**
	 * Remove all entries previously flagged as failed or cancelled during the last run
	 */
	private void removePreviouslyFailedJobs(IndexJob newEntryCollectionAndSiteInfo)
	{
		IndexJob 	theEntry = null;
		boolean		found = false;
				
		// go through the list and find the collection entry in the queue,
		// if one exists
		for(int index = m_EntryList.size() - 1; index >= 0; index--)
		{
			theEntry = (IndexJob) m_EntryList.elementAt(index);
			
			if(theEntry == null)
				continue;
			
			if(newEntryCollectionAndSiteInfo.hasSameCollectionAndSite(theEntry))
			{		
				if (theEntry.statusIs(IndexJob.FAILED)
					|| theEntry.statusIs(IndexJob.CANCELLED))
				{
					if (found)
						theEntry.setStatus(IndexJob.DELETE);
					else
						found = true;
				}
			}
		}
	}
	/**
	 * Resubmit a Job in the job queue to be processed again, if it is in a
	 *	finished state and no later entry in the queue has the same
	 *	collection and site
	 *
	 * @param jobId java.lang.String
	 * @return boolean
	 */
	boolean resubmitJob(String jobId)
	{
		boolean retB = false;
		IndexJob theEntry = null;

		synchronized( m_EntryList )
		{
			theEntry = getEntryByJobId(jobId);
			if (theEntry != null)
			{
				// if Job is finished AND
				//	this is the last job with same collection...
				if(((theEntry.statusIs(IndexJob.COMPLETE))
					|| (theEntry.statusIs(IndexJob.FAILED))
					|| (theEntry.statusIs(IndexJob.CANCELLED))
					|| (theEntry.statusIs(IndexJob.DELETED)))
					&& isLastJobWithCollectionAndSite(theEntry))
				{		
					// Requeued in place, keeping its id; process() starts it if capacity allows.
					theEntry.setStatus(IndexJob.QUEUED);
					retB = true;
				}
			} 
		}
		process();
		
		return retB;
	}
	/**
	 * Run a Job in the job queue.  This code
	 *	should only be called if the maximum # concurrent
	 *	jobs has not been reached.
	 * 
	 * @param job com.novell.search.Admin.Indexer.IndexJob
	 */
	private void runQueuedJob(IndexJob job)
	{
		boolean started = startIndexing(job);
		
		// A thread that failed to start leaves the job Failed rather than Queued, so it is not
		// retried on every pass.
		if (started)	
			job.setStatus(IndexJob.INDEXING);
		else
			job.setStatus(IndexJob.FAILED);
	}
	/** 
	 * set the job to the new status.  Then process the job queue, which
	 * writes out the Vector to the file
	 * 
	 * @param job com.novell.search.Admin.Indexer.IndexJob
	 * @param status java.lang.String
	 */
	private void setJobStatus(IndexJob job, String status)
	{		
		synchronized( m_EntryList )
		{
			if (job != null)
			{
				// The job is looked up by id so only an entry still in the queue is updated; a
				// removed job is ignored.
				IndexJob theEntry = getEntryByJobId(job.getJobId());
				if (theEntry != null)
					theEntry.setStatus(status);
			}
		}
		process();
	}
	/**
	 * Set a particular job strictly to cancelled
	 * 
	 * @param job com.novell.search.Admin.Indexer.IndexJob
	 */
	void setJobStatusToCancelled(IndexJob job)
	{
		setJobStatus(job, IndexJob.CANCELLED);
	}
	/**
	 * Set a particular job strictly to complete
	 * 
	 * @param job com.novell.search.Admin.Indexer.IndexJob
	 */
	void setJobStatusToComplete(IndexJob job)
	{
		setJobStatus(job, IndexJob.COMPLETE);
	}
	/**
	 * Set a particular job strictly to deleted
	 * 
	 * @param job com.novell.search.Admin.Indexer.IndexJob
	 */
	void setJobStatusToDeleted(IndexJob job)
	{
		setJobStatus(job, IndexJob.DELETED);
	}
	/**
	 * Set a particular job strictly to failed
	 * 
	 * @param job com.novell.search.Admin.Indexer.IndexJob
	 */
	void setJobStatusToFailed(IndexJob job)
	{
		setJobStatus(job, IndexJob.FAILED);
	}
	/**
	 * Start indexing as a thread
	 * 
	 * @param job com.novell.search.Admin.Indexer.IndexJob
	 * @return boolean
	 */
	private boolean startIndexing(IndexJob job)
	{
		// kick off a thread with particular operation and
		// index file
		try
		{
			// Any Throwable from creating or starting the thread counts as not started.
			IndexingThread.createIndexingThread(job, this).start();
			return true;
		}
		catch (Throwable th)
		{
			System.out.println(th.toString());
		}
		return false;
	}
	
	/** 
	 * Write the job queue to the temporary file, then rename it over
	 * the job queue file keeping a backup
	 * 
	 * @exception java.io.IOException
	 */
	private synchronized void writeToJobQueueFile()
		throws IOException
	{
		IndexJob theJob = null;
		
		// don't continue unless object is initialized
		if( m_EntryList != null )
		{
			FileOutputStream writeStream = null;
			OutputStreamWriter outStream = null;
			BufferedWriter writer = null;
		
			try
			{						
				// create the stream to talk to the job queue file
				writeStream = new FileOutputStream(tempJobQueueFilename); 
			   // Stream set-up errors are only printed; writer then stays null and the first write
			   // throws, leaving the old file in place.
			   outStream = new OutputStreamWriter(writeStream, AdminServlet.OUT_STREAM_ENCODING);
				writer = new BufferedWriter(outStream);
			}
			catch(java.lang.Throwable th)
			{
				System.err.println("Error ... " + th.toString());
			}
							
			synchronized( m_EntryList )
			{
				// Iterate over the Vector...might as well use it
				for (int index = 0; index < m_EntryList.size(); index ++)
				{
					theJob = (IndexJob) m_EntryList.elementAt(index);
					if (theJob != null)
					{
					theJob.writeToOutputStream(writer);
					writer.newLine();
					}
				}
			}
			
			if(writer != null)
			{
				writer.flush();
				writer.close();
			}
			// rename and backup the files
			FileRenamer.renameAndBackup(tempJobQueueFilename, jobQueueFilename, 1);
		}
	}
}
