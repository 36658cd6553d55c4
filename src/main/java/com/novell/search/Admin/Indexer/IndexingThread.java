package com.novell.search.Admin.Indexer;

import com.novell.search.Admin.Collection;
import com.novell.search.Admin.Config;
import com.novell.search.Server.QF;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;

/**
 * Runs one index job: indexes the job's collection through QF, writes the collection's crawler
 * log, and reports the outcome to the job queue.
 */
public class IndexingThread extends Thread
{
	/** the running thread of each job */
	private static final Hashtable activeJobs = new Hashtable();

	private IndexJob job;
	private IndexJobQueue queue;
	private IndexingJobInfo info = new IndexingJobInfo();
	private long startTime = 0;
	private volatile boolean cancelled = false;

	private IndexingThread(IndexJob job, IndexJobQueue queue)
	{
		super("IndexingThread " + job.getColName());
		this.job = job;
		this.queue = queue;
		setDaemon(true);
	}

	public static IndexingThread createIndexingThread(IndexJob job, IndexJobQueue queue)
	{
		IndexingThread thread = new IndexingThread(job, queue);
		thread.startTime = System.currentTimeMillis();
		job.setIndexingThread(thread);
		activeJobs.put(job, thread);
		return thread;
	}

	public static boolean isJobActive(IndexJob job)
	{
		IndexingThread thread = (IndexingThread)activeJobs.get(job);
		return (thread != null) && thread.isAlive();
	}

	/**
	 * Asks the job's thread to stop; the job ends Cancelled (or Deleted). The thread is interrupted
	 * so indexing under way stops before the engine writes the index; a job whose engine run
	 * finished all the same ends Complete (or Deleted).
	 */
	public static void cancelJob(IndexJob job)
	{
		IndexingThread thread = (IndexingThread)activeJobs.get(job);
		if (thread != null)
		{
			thread.cancelled = true;
			thread.interrupt();
		}
	}

	public long getStartTime()
	{
		return startTime;
	}

	/** Copies what the job has done so far into jobInfo. */
	public void getRunningJobInfo(IndexingJobInfo jobInfo)
	{
		jobInfo.num = info.num;
		jobInfo.bytesStr = info.bytesStr;
		jobInfo.MessageList = info.MessageList;
	}

	public void run()
	{
		boolean ok = false;
		String logFile = null;
		try
		{
			Config config = new Config(job.getConfigFileName());
			Collection col = config.getCollectionByName(job.getColName());
			if (col == null)
				throw new IOException("Collection not found: " + job.getColName());
			logFile = col.getIndexLogFilename();
			if (!cancelled)
			{
				QF.indexCollection(col, info);
				ok = true;
			}
		}
		catch (Throwable t)
		{
			info.MessageList.addItem(new URLInfo(t.toString(), 0, 0, 0));
		}
		job.setRunningTime(System.currentTimeMillis() - startTime);
		job.setJobInfo(info);
		if (logFile != null)
			writeLog(logFile);
		activeJobs.remove(job);
		job.setIndexingThread(null);
		if (cancelled && job.statusIs(IndexJob.DELETING))
			queue.setJobStatusToDeleted(job);
		else if (cancelled && !ok)
			queue.setJobStatusToCancelled(job);
		else if (ok)
			queue.setJobStatusToComplete(job);
		else
			queue.setJobStatusToFailed(job);
	}

	private void writeLog(String logFile)
	{
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(logFile));
			out.println(new Date(startTime) + " " + job.getOperationString() + " " + job.getColName());
			for (int i = 0; i < info.MessageList.getNumberOfItems(); i++)
			{
				URLInfo line = (URLInfo)info.MessageList.elementAt(i);
				out.println((line.number == 0) ? line.url : line.number + " " + line.url + " " + line.bytes);
			}
			out.close();
		}
		catch (IOException e)
		{
		}
	}
}
