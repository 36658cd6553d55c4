package com.novell.ilogin.mmm.oa.ewatcher;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date, file and address helpers of the eWatcher agent. Log records carry the date as
 * yyyy-MM-dd and the time as HH:mm:ss; daily log files carry the date as yyyyMMdd.
 */
public class Utils implements OA_CONSTANTS
{
	/**
	 * Uses the default time zone and locale.
	 */
	public Calendar getCurrentCalendar()
	{
		return Calendar.getInstance();
	}

	/**
	 * True when today is another day than the calendar's (or there is no calendar).
	 */
	public boolean compareDate(Calendar cal)
	{
		if(cal == null)
			return true;
		Calendar now = getCurrentCalendar();
		// Both fields are needed: the same day of the year in another year is still a change.
		return (now.get(Calendar.YEAR) != cal.get(Calendar.YEAR))
			|| (now.get(Calendar.DAY_OF_YEAR) != cal.get(Calendar.DAY_OF_YEAR));
	}

	public String getDateStr(Calendar cal)
	{
		if(cal == null)
			return null;
		SimpleDateFormat format = new SimpleDateFormat(FILE_DATE_FORMAT);
		// Formatted in the calendar's own zone, so the name carries the same day that compareDate
		// checks.
		format.setTimeZone(cal.getTimeZone());
		return format.format(cal.getTime());
	}

	public boolean IsFileExists(String fileName)
	{
		// False for a directory as well as for a missing file.
		return (fileName != null) && new File(fileName).isFile();
	}

	public String getLocalIPAddr() throws UnknownHostException
	{
		return InetAddress.getLocalHost().getHostAddress();
	}

	public String getHostAddr(String host) throws UnknownHostException
	{
		return InetAddress.getByName(host).getHostAddress();
	}

	/**
	 * The record's date and time in milliseconds, or 0 if they do not parse.
	 */
	public long getTimeStamp(String date, String time)
	{
		if((date == null) || (time == null))
			return 0;
		try
		{
			// Parsed in the default time zone. SimpleDateFormat is lenient by default, so
			// out-of-range values roll over instead of failing, and text after the seconds is
			// ignored.
			return new SimpleDateFormat(RECORD_DATE_FORMAT + " " + RECORD_TIME_FORMAT).parse(date + " " + time).getTime();
		}
		catch(ParseException e)
		{
			return 0;
		}
	}

	public String getTimeZone()
	{
		return TimeZone.getDefault().getID();
	}
}
