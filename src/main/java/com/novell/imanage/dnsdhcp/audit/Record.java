package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * A log entry that can be tested against a Filter and shown as text.
 */
public interface Record {
	/**
	 *  Return the display data
	 *
	 *@return    String[]
	 */
	public String[] getDisplayData();

	/**
	 *  Return the entry time
	 *
	 *@return    Date
	 */
	public Date getEntryTime();

	/**
	 *  Qualify this record based on the input filters
	 *
	 *@param  filt    Filter
	 *@return         boolean
	 */
	public boolean qualify(Filter filt);

	/**
	 *  Evaluate the log record to determine based on an implicit filter
	 *
	 *@return    boolean
	 */
	public boolean qualify();

}
