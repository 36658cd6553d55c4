package com.novell.search.Server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the billing cycle settings and writes timestamped billing items through an optional
 * console writer.
 */
public class Billing 
{

	private static final boolean m_DEBUG = false;

	protected static final String DEFAULT_FILES_LOCATION
		= File.separator + "NSearch" + File.separator;

	/**
	 * 30 * 60 * 1000 = 1,800,000 milliseconds.
	 */
	protected static final long DEFAULT_INTERVAL_UPDATE = 30 * 60 * 1000;	// 30 minutes

	/**
	 * Each pattern is "Month, DayOfMonth, DayOfWeek," with fields split by a space and values
	 * ending in a comma; "*" matches any value.
	 */
	public static final String BILLING_BEGINDATES_Weekly       = "*, *, 0,";
	public static final String BILLING_BEGINDATES_Monthly      = "*, 1, *,";
	public static final String BILLING_BEGINDATES_SemiMonthly  = "*, 1,15, *,";
	/**
	 * Months here are zero-based as java.util.Date gives them, so "0,3,6,9" means the first month
	 * of each quarter.
	 */
	public static final String BILLING_BEGINDATES_Quarterly    = "0,3,6,9, 1, *,";
	public static final String BILLING_BEGINDATES_SemiAnually  = "0,6, 1, *,";
	public static final String BILLING_BEGINDATES_Anually      = "0, 1, *,";

	// syntax to define the billing cycle begin dates
	protected static final char BILLING_BEGINDATES_FieldSep = ' ';
	protected static final char BILLING_BEGINDATES_ValueSep = ',';
	protected static final char BILLING_BEGINDATES_RangeSep = '-';
	protected static final char BILLING_BEGINDATES_All      = '*';

	// names to be written out with the billing info
	public static final String ADMINISTRATION = "Admin";
	public static final String USING          = "User";

	// how to write the log file
	protected static final String BILLINGLOG_EXTENSION = ".billing";

	/**
	 * The pattern puts the day before the month, so a date is written as year, day, month.
	 * SimpleDateFormat is not thread-safe and this instance is shared by all callers.
	 */
	protected static final SimpleDateFormat dateFormatter
		= new SimpleDateFormat("yyyy-dd-MM", Locale.US);


	// how often to update the file
	protected long timer_sleepTime = DEFAULT_INTERVAL_UPDATE;

	// when a new billing cycle begins
	protected String billing_BeginDates = BILLING_BEGINDATES_Monthly;
	/**
	 * These three stay empty until setBillingCycleBeginDates parses a string, and getBeginDate
	 * does no work while any of them is empty.
	 */
	protected String billing_Month      = "";
	protected String billing_DayOfMonth = "";
	protected String billing_DayOfWeek  = "";
	protected long   billing_CurrentCycleBeginMillis = 0;
	protected long   billing_NextCycleBeginMillis = 0;

	protected String billingPath        = null;			// where to write the files
	protected String billingLog_Filename
		= null;

	protected WriteConsoleMessages billingWriter        = null;

	protected Billing() 
	{
		this.setBillingPath(DEFAULT_FILES_LOCATION);
	}

	public Billing(String pstrBillingPath) 
	{
		this.setBillingPath(pstrBillingPath);
	}

	/**
	 * Writes a billing item to the billing writer, if there is one.
	 * @param pstrLabel the label to identify this value by
	 * @param plngValue the value to write
	 */
	public void addBillingItem(String pstrLabel, long plngValue)
	{
		// With no writer set, billing items are dropped without notice.
		if (billingWriter != null) {
			// Label, date and value are joined with no separator between them.
			billingWriter.writeMessage(
				pstrLabel + dateFormatter.format(new Date())
				+ Long.toString(plngValue));
		}
	}

	/**
	 * Scans the month and day-of-month lists for the most recent cycle start on or before
	 * dateFrom. It returns null whenever dateFrom is null or any field is empty.
	 */
	protected Date getBeginDate(Date dateFrom) 
	{
		// local variables
		Date dReturn  = null;

		// Dates given
		if (    (dateFrom != null)
			 && (this.billing_Month.length() >= 1)
			 && (this.billing_DayOfMonth.length() >= 1)
			 && (this.billing_DayOfWeek.length() >= 1)
				){

			int Month = dateFrom.getMonth();
			int Day   = dateFrom.getDate();
			int WDay  = dateFrom.getDay ();
			int At = 0;					// place reader is at
			int iMonth = 0;
			int iDay   = 0;
			int n;

			// find most recent billing cycle BEGIN month
			At = 0;
			// Only values followed by a comma are read, so a list lacking a trailing comma skips
			// its last value.
			while ((At > -1) && ((n = this.billing_Month.indexOf(BILLING_BEGINDATES_ValueSep, At)) > -1)) {
				String strTemp = this.billing_Month.substring(At, n);
				// catch the case where all are acceptable
				if (strTemp.charAt(0) == BILLING_BEGINDATES_All) {
					iMonth = Month;
					break;
				}
				if (strTemp.indexOf(BILLING_BEGINDATES_RangeSep) > -1) {
					// For a range "a-b" where a is before the current month, the month is clamped
					// to the current month when b reaches it, otherwise b is used.
					iMonth = Integer.parseInt(strTemp.substring(0, strTemp.indexOf(BILLING_BEGINDATES_RangeSep)));
					if (iMonth < Month) {
						iMonth = Integer.parseInt(strTemp.substring(strTemp.indexOf(BILLING_BEGINDATES_RangeSep) + 1));
						if (iMonth >= Month) {
							iMonth = Month;
						}
					}
				} else {
					iMonth = Integer.parseInt(strTemp);	// OK within bounds
				}
				// A value before the current month moves the scan on; a value equal to it or past
				// it stops the scan.
				if (iMonth < Month) {
					At = n+1;
				} else if (iMonth == Month) {
					break;		// OK...it's in range
				} else {
					// otherwise, this is past the most recent BEGIN
					break;
				}
			}

			// find most recent billing cycle BEGIN day
			At = 0;
			while ((At > -1) && ((n = this.billing_DayOfMonth.indexOf(BILLING_BEGINDATES_ValueSep, At)) > -1)) {
				String strTemp = this.billing_DayOfMonth.substring(At, n);
				// catch the case where all are acceptable
				if (strTemp.charAt(0) == BILLING_BEGINDATES_All) {
					iDay = Day;
					break;
				}
				iDay = Integer.parseInt(strTemp);
				if (iDay < Day) {
					At = n+1;
				} else if (iDay == Day) {
					break;		// OK...it's in range
				} else {
					// otherwise, this is past the most recent BEGIN
					break;
				}
			}
			new Date(dateFrom.getTime());

		}
		return dReturn;
	}
	protected Date getEndDate(Date dateFrom) 
	{
		return null;
	}

	public int lastDayOfMonth(int pintFullYear, int pintMonth) 
	{
		// Date(0, n) months wrap, and day 0 means the last day of the previous month. For
		// pintMonth 11, (11+1)%12 = 0 falls into the prior year, so this depends on the year
		// argument Date takes, which counts from 1900.
		return new Date(pintFullYear, (pintMonth + 1) % 12, 0).getDate();
	}

	/**
	 * @param pstrBillingBeginDates a string that specifies when a new billing cycle
	 *	starts at.  Syntax is in the form of "Mon-Mon, Day-Day, Day-Day," for the
	 *	following fields "Month, Day of Month, Day of Week".
	 */
	public synchronized void setBillingCycleBeginDates(String pstrBillingBeginDates) 
	{
		// assuming a valid string is given
		if ((pstrBillingBeginDates != null) && (pstrBillingBeginDates.length() >= 1)) {
			// The first space ends the month field and the second ends the day-of-month field; the
			// rest is day-of-week.
			int iNextField = pstrBillingBeginDates.indexOf(BILLING_BEGINDATES_FieldSep);
			int iNextField2 = pstrBillingBeginDates.indexOf(BILLING_BEGINDATES_FieldSep, iNextField+1);
			// Both separators must come after index 0 or the fields stay unchanged; e.g. "*, 1,
			// *," gives "*,", "1," and "*,".
			if ((iNextField >= 1) && (iNextField2 >= 1)) {
				this.billing_Month      = pstrBillingBeginDates.substring(0, iNextField);
				this.billing_DayOfMonth = pstrBillingBeginDates.substring(iNextField+1, iNextField2);
				this.billing_DayOfWeek  = pstrBillingBeginDates.substring(iNextField2+1);
			}
		}
	}

	/**
	 * Sets the path for the directory to write the billing files to.
	 */
	protected synchronized void setBillingPath(String pstrLocalDir) 
	{
		// assuming a valid string is given
		if ((pstrLocalDir != null) && (pstrLocalDir.length() > 0)) {
			// A null or empty path is ignored and the previous path is kept.
			this.billingPath = pstrLocalDir;
		}
	}

	/**
	 * Sets how often the billing file is updated.
	 * @param plngTimerInterval the update interval in milliseconds
	 */
	public synchronized void setUpdateInterval(long plngTimerInterval)
	{
		// The value is stored without any check, so zero or a negative number is accepted.
		this.timer_sleepTime = plngTimerInterval;
	}

}
