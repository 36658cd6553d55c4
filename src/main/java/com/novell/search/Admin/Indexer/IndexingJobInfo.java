package com.novell.search.Admin.Indexer;

/**
 * What an indexing job has done so far: the files indexed, the bytes read and the lines of its
 * progress.
 */
public class IndexingJobInfo
{
	public int num = 0;
	public String bytesStr = "";
	/**
	 * The running thread keeps adding to this list after getRunningJobInfo hands it out.
	 */
	public MessageList MessageList = new MessageList();
}
