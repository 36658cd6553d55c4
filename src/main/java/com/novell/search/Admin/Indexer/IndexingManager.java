package com.novell.search.Admin.Indexer;

import com.novell.search.Admin.AdminServletProperties;

import java.io.IOException;

/**
 * The admin servlet's and the scheduler's way into the index job queue kept in the job queue
 * file.
 */
public class IndexingManager
{
	/**
	 * Static, so processJobQueue works without an instance; each new IndexingManager replaces the
	 * queue for every caller.
	 */
	private static IndexJobQueue jobQueue = null;

	public IndexingManager(String jobQueueFilename, AdminServletProperties adminProps) throws IOException
	{
		jobQueue = new IndexJobQueue(jobQueueFilename, adminProps);
	}

	/** Starts queued jobs, ends finished ones and writes the queue file. */
	public static void processJobQueue()
	{
		// Does nothing until a manager has been constructed.
		if (jobQueue != null)
			jobQueue.process();
	}

	public boolean submitIndexJob(String operation, String configFilename, String collectionName, String siteName)
	{
		return submitIndexJob(new IndexJob(operation, configFilename, collectionName, siteName));
	}

	public boolean submitIndexJob(IndexJob job)
	{
		// Unlike processJobQueue, these calls need a constructed manager. False means a job for
		// the same collection and site is unfinished.
		return jobQueue.add(job);
	}

	public boolean resubmitIndexJob(String jobId)
	{
		return jobQueue.resubmitJob(jobId);
	}

	public boolean cancelIndexJob(String jobId)
	{
		return jobQueue.cancelJob(jobId);
	}

	public boolean deleteIndexJob(String jobId)
	{
		return jobQueue.deleteJob(jobId);
	}

	public boolean isJobActive(String jobId)
	{
		IndexJob job = jobQueue.getEntryByJobId(jobId);
		// True only when the queue knows the id and that job's thread is still alive.
		return (job != null) && IndexingThread.isJobActive(job);
	}

	public IndexJob getIndexJob(String jobId)
	{
		return jobQueue.getEntryByJobId(jobId);
	}

	public IndexJob[] getIndexJobArrayForSite(String siteName)
	{
		return jobQueue.getIndexJobArrayForSite(siteName);
	}
}
