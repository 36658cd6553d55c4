package com.novell.ilogin.mmm.oa.ewatcher;

/**
 * Formats of the eWatcher agent's log records and daily log file names.
 */
public interface OA_CONSTANTS
{
	/**
	 * Record dates and times are parsed together as one "date time" string, while FILE_DATE_FORMAT
	 * goes into the daily file name.
	 */
	String RECORD_DATE_FORMAT = "yyyy-MM-dd";
	String RECORD_TIME_FORMAT = "HH:mm:ss";
	String FILE_DATE_FORMAT = "yyyyMMdd";
}
