package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * The date range a log record must fall in to be shown; the subclasses add the
 * record types to show. A missing bound leaves that side open.
 */
public class Filter
{
	protected Date fromDate;
	protected Date toDate;

	public Filter(Date[] dateArray)
	{
		// A null array leaves both bounds open. A non-null array needs at least two elements, from
		// and to, or ArrayIndexOutOfBoundsException is thrown.
		this(dateArray == null ? null : dateArray[0], dateArray == null ? null : dateArray[1]);
	}

	public Filter(Date fromDate, Date toDate)
	{
		this.fromDate = fromDate;
		this.toDate = toDate;
	}

	/**
	 * Both bounds are inclusive.
	 */
	public boolean isDateBetweenRange(Date date)
	{
		// An entry with no time never passes any filter, even one with both bounds open.
		if (date == null)
		{
			return false;
		}
		return (fromDate == null || !date.before(fromDate)) && (toDate == null || !date.after(toDate));
	}
}
