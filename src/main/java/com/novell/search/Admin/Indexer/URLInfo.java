package com.novell.search.Admin.Indexer;

/**
 * One line of an indexing job's progress: an indexed URL with its number, size and time, or a
 * message (number 0).
 */
public class URLInfo
{
	public String url = null;
	public int number = 0;
	public long bytes = 0;
	public long seconds = 0;

	/**
	 * writeLog prints only url when number is 0, and number, url and bytes otherwise.
	 */
	public URLInfo(String url, int number, long bytes, long seconds)
	{
		this.url = url;
		this.number = number;
		this.bytes = bytes;
		this.seconds = seconds;
	}
}
