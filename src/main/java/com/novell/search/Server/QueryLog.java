package com.novell.search.Server;

/**
 * The query log of a search site: the file Query.log in the site's directory, with the dates
 * its periods begin on and their length in days.
 */
public class QueryLog
{
	public static final String QUERYLOG_FILENAME = "Query.log";

	protected WriteConsoleMessages queryWriter = null;
	protected String beginDates = null;
	protected int duration = 0;

	public QueryLog(String basePath)
	{
		// The name is appended directly, so basePath must end with a separator. A null base path
		// becomes the text "null".
		queryWriter = new WriteConsoleMessages("file", new StringBuffer(String.valueOf(basePath)).append(QUERYLOG_FILENAME).toString(), false, WriteConsoleMessages.DEFAULT_MAX_SIZE);
	}

	public void setBeginDates(String beginDates)
	{
		this.beginDates = beginDates;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}
}
