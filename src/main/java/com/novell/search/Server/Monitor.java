package com.novell.search.Server;

import com.novell.search.Common.I18N.I18N;
import com.novell.search.Common.I18N.WriteConsoleMessages;

import java.text.NumberFormat;

/**
 * This class provides a means to kick off a runnable thread that will display
 * search server statistics such as the number of active threads and number of
 * queries processed in intervals as well as total values for these stats over
 * the life of the thread.
 * 
 */

public class Monitor extends Thread {

	// Status Flags for Monitor Thread States
	public static final int THREAD_STOP = -1;

	public static final int THREAD_RUN = 1;

	public static final int THREAD_SUSPEND = 0;

	// Two constants that define start up values for properties
	/** Value of 60,000 milliseconds (1 minute) */
	public static final long DEFAULT_INTERVAL_UPDATE = 60000;

	/** Value of 20,000 milliseconds (20 seconds) */
	public static final long DEFAULT_EXCESSIVE_QUERYTIME = 20000;

	// Internal status for the thread
	private int threadState = THREAD_RUN;

	// Reference to the Query this thread is monitoring
	private MonitorInterface queryMonitored = null;

	// Indicates whether stats are displayed to console or not
	private boolean displayStats = true;

	/*
	 * This following section defines variables that hold statistics about the
	 * thread. The variable naming convention starts with a prefix indicating the
	 * values scope: timer_ - - controls elements geared towards timing or
	 * intervals interval_ - - the accumlated value during an interval total_ - -
	 * the total accumlated value over the lifetime of the query
	 */
	private long timer_startTime = 0;

	private long timer_sleepTime = 0;

	private long timer_excessiveQueryTime = 0;

	private long timer_intervals = 0;

	private long interval_startTime = 0;

	private long interval_endTime = 0;

	private long interval_threads = 0;

	private long interval_queryTime = 0;

	private long interval_queriesCompleted = 0;

	private long interval_excessiveQueries = 0;

	private long interval_errors = 0;

	private double total_threads = 0;

	private double total_threadsPeak = 0;

	private long total_queryTime = 0;

	private long total_queriesCompleted = 0;

	private long total_excessiveQueries = 0;

	private long total_errors = 0;

	private I18N nsrchMsgs = null;

	NumberFormat timeFormat = null;

	NumberFormat numberFormat = null;

	protected Monitor() {
		this(null, DEFAULT_INTERVAL_UPDATE, true, DEFAULT_EXCESSIVE_QUERYTIME);
	}

	/**
	 * Constructor
	 */
	public Monitor(MonitorInterface theQuery) {
		this(theQuery, DEFAULT_INTERVAL_UPDATE, false,
				DEFAULT_EXCESSIVE_QUERYTIME);
	}

	/**
	 * Constructor that allows custom setting of an update interval
	 * 
	 * @param interval
	 *            The interval (in milliseconds) that the monitor thread should
	 *            pause before updating statistics.
	 */
	public Monitor(MonitorInterface theQuery, long interval) {
		this(theQuery, interval, false, DEFAULT_EXCESSIVE_QUERYTIME);
	}

	/**
	 * Main constructor that allows the full customization.
	 * 
	 * @param interval
	 *            The interval (in milliseconds) that the monitor thread should
	 *            pause before updating statistics.
	 * @param display
	 *            Indicates whether the monitor thread will update and display
	 *            statistics.
	 * @param excessiveTime
	 *            The minimum query time that will trigger a Query to be
	 *            included in the total of excessive/long running queries that
	 *            are performed.
	 */
	public Monitor(MonitorInterface theQuery, long interval, boolean display,
			long excessiveTime) {
		super("Search Server Monitor");

		// - create an I18N object for the server console messages
		nsrchMsgs = new I18N("com.novell.search.Server.I18N.ServerConsoleMessages");

		this.queryMonitored = theQuery;

		setThreadState(THREAD_RUN);
		setUpdateInterval(interval);
		setExcessiveQueryTime(excessiveTime);
		setDisplayStats(display);

		numberFormat = NumberFormat.getInstance();
		numberFormat.setParseIntegerOnly(false);

		// Set Time of seconds to always print two digits (leading 0
		// if needed). Minutes and seconds should always be less than
		// 60, so only two digits should be needed
		timeFormat = NumberFormat.getInstance();
		timeFormat.setMinimumIntegerDigits(2);

		// - Call to reset all statistics
		resetStatistics();
	}

	/**
	 * Method that allows another object to add query statistics to this
	 * monitor.
	 * 
	 * @param queryTime
	 *            The time (in milliseconds) for the query to be executed.
	 * @param error
	 *            Indicates if the query completed with an error or not
	 */
	synchronized public void addQuery(long queryTime, boolean error) {

		// Statistics clock starts at the first query, so the stats getters print nothing until a
		// query is added.
		if (timer_startTime == 0)
			timer_startTime = System.currentTimeMillis();

		this.interval_queriesCompleted++;

		this.interval_queryTime += queryTime;

		// - See if this query counts as an excessive query
		if (queryTime > timer_excessiveQueryTime)
			this.interval_excessiveQueries++;

		// - Increment the error total if needed
		if (error)
			this.interval_errors++;
	}

	/**
	 * Method that displays ALL the gathered statistics in the order of thread
	 * information, the latest interval and the aggregated totals. This method
	 * will only produce output if displayStats is true!
	 */
	public void displayStats() {

		if (displayStats) {

			String display = getThreadStats();
			if (display.length() > 0) // prevents display of unneccessary blank
										// lines
				WriteConsoleMessages.writeMonitorMessage(display);

			display = getIntervalStats();
			if (display.length() > 0) // prevents display of unneccessary blank
										// lines
				WriteConsoleMessages.writeMonitorMessage(display);

			display = getTotalStats();
			if (display.length() > 0) // prevents display of unneccessary blank
										// lines
				WriteConsoleMessages.writeMonitorMessage(display);
		}
	}

	/**
	 * @return Returns the flag for the displaying of statistics.
	 */
	public boolean getDisplayStats() {
		return this.displayStats;
	}

	/**
	 * This method converts some time value (in milliseconds) to a string of the
	 * form HH:MM:SS
	 * 
	 * @param time
	 *            The time in milliseconds
	 * @return A string representing the time
	 */
	private String getElapsedString(long time) {

		StringBuffer result = new StringBuffer(12);

		// Whole seconds, e.g. 3725500 ms gives 3725 s, 62 min, 1 h, shown as 01:02:05.
		long seconds = (time - (time % 1000)) / 1000;
		long minutes = (seconds - (seconds % 60)) / 60;
		long hours = (minutes - (minutes % 60)) / 60;

		seconds = seconds % 60;
		minutes = minutes % 60;

		// Hours are not capped at 24 and may exceed two digits.
		result.append(timeFormat.format(hours));
		result.append(":");
		result.append(timeFormat.format(minutes));
		result.append(":");
		result.append(timeFormat.format(seconds));

		return result.toString();
	}

	/**
	 * Method to get the accumulated statistics for the latest monitoring
	 * interval. Data returned consists of the elapsed interval time, queries
	 * completed, average query time, number of queries that took quite awhile
	 * and the number of errors for queries that ended.
	 * 
	 * @return A string consisting of the output produced by the Monitoring
	 *         statistics.
	 */
	public String getIntervalStats() {
		if (this.timer_startTime == 0)
			return "";
		long localElapsedTime = 0;
		long localIntervalQueryTime = 0;
		long localIntervalQueries = 0;
		long localExcessiveQueries = 0;
		long localIntervalErrors = 0;
		synchronized (this) {
			//-- check/set start/end times if needed
			if (this.interval_startTime < this.timer_startTime)
				this.interval_startTime = this.timer_startTime;
			if (this.interval_endTime < this.interval_startTime)
				this.interval_endTime = this.interval_startTime;

			// -- current count of active threads (not used further)
			long localThreadCount = Thread.activeCount();
			//-- get long values for main interval statistics
			localElapsedTime = this.interval_endTime - this.interval_startTime;
			localIntervalQueryTime = this.interval_queryTime;
			localIntervalQueries = this.interval_queriesCompleted;
			localExcessiveQueries = this.interval_excessiveQueries;
			localIntervalErrors = this.interval_errors;
		}

		//- init the message arguments
		Object[] msgParams = new Object[] {
				this.getElapsedString(localElapsedTime),
				new Long(localIntervalQueries),
				new Double(localIntervalQueries == 0 ? 0
						: localIntervalQueryTime / localIntervalQueries / 1000.0),
				new Long(localExcessiveQueries), new Long(localIntervalErrors)

		};

		return nsrchMsgs.getString("2010", msgParams, null);
	}

	/**
	 * This method returns the state of the running thread. The state of the
	 * thread depends on what thread state was last set via the setThreadState
	 * method. The state variables used are defined as follows: THREAD_STOP - -
	 * indicates the thread was signaled to stop THREAD_RUN - - indicates the
	 * thread was signaled to continue whatever it was doing
	 * 
	 * @return Returns the thread operating state
	 */
	int getThreadState() {
		return this.threadState;
	}

	/**
	 * This method retrieves the current statistics gathered for the thread and
	 * returns an output string of active threads, averaged thread count and the
	 * peak thread count.
	 * 
	 * @return A string consisting of the output produced by the Monitoring
	 *         statistics.
	 */
	public String getThreadStats() {
		if (this.timer_startTime == 0)
			return "";
		long localIntervalThreads = 0;
		double localTotalThreads = 0;
		double localTotalThreadsPeak = 0;

		synchronized (this) {
			localIntervalThreads = this.interval_threads;
			localTotalThreads = this.total_threads;
			localTotalThreadsPeak = this.total_threadsPeak;
		}

		// -- build up the message params and resource message
		Object[] msgParams = new Object[] { new Long(localIntervalThreads),
				new Double(localTotalThreads), new Double(localTotalThreadsPeak) };
		return nsrchMsgs.getString("2000", msgParams, null);
	}

	/**
	 * Method to get the accumulated statistics for the total monitoring
	 * time. Data returned consists of the elapsed time, queries completed,
	 * average query time, number of queries that took quite awhile and the
	 * number of errors for queries that ended.
	 * 
	 * @return A string consisting of the output produced by the Monitoring
	 *         statistics.
	 */
	public String getTotalStats() {
		if (this.timer_startTime == 0)
			return "";
		StringBuffer result = new StringBuffer(250);
		long localElapsedTime;
		long localTotalQueryTime;
		long localTotalQueries;
		long localExcessiveQueries;
		long localTotalErrors;

		synchronized (this) {
			//-- check/set start/end times if needed
			if (this.interval_startTime < this.timer_startTime)
				this.interval_startTime = this.timer_startTime;
			if (this.interval_endTime < this.interval_startTime)
				this.interval_endTime = this.interval_startTime;

			//-- elapsed time is measured from timer_startTime to the end of the latest interval
			localElapsedTime = this.interval_endTime - this.timer_startTime;
			localTotalQueryTime = this.total_queryTime;
			localTotalQueries = this.total_queriesCompleted;
			localExcessiveQueries = this.total_excessiveQueries;
			localTotalErrors = this.total_errors;
		} // end synchronized

		//- init the msg params
		Object[] msgParams = new Object[] {
				getElapsedString(localElapsedTime),
				new Long(localTotalQueries),
				new Double(localTotalQueries == 0 ? 0
						: localTotalQueryTime / localTotalQueries / 1000.0),
				new Long(localExcessiveQueries), new Long(localTotalErrors) };
		return nsrchMsgs.getString("2020", msgParams, null);
	}

	//------------------------------------------------------------------------
	//private method for resetting thread statistics
	//------------------------------------------------------------------------
	private synchronized void resetIntervalStats() {
		//-- reset the interval statistics
		this.interval_threads = 0;
		this.interval_queryTime = 0;
		this.interval_queriesCompleted = 0;
		this.interval_excessiveQueries = 0;
		this.interval_errors = 0;
	}

	//------------------------------------------------------------------------
	//private method for resetting thread statistics
	//------------------------------------------------------------------------
	private void resetStatistics() {
		//-- reset the timer statistics
		this.timer_startTime = 0;
		this.timer_intervals = 0;
		this.interval_startTime = 0;
		this.interval_endTime = 0;
		this.resetIntervalStats();
		this.resetTotalStats();
	}

	/**
	 * This method resets all of the total based statistics collected for the
	 * Monitoring thread.
	 */
	private synchronized void resetTotalStats() {
		this.total_threads = 0;
		this.total_threadsPeak = 0;
		this.total_queryTime = 0;
		this.total_queriesCompleted = 0;
		this.total_excessiveQueries = 0;
		this.total_errors = 0;
	}

	//------------------------------------------------------------------------
	// Thread.run
	// - runnable thread for monitoring of the query statistics
	//------------------------------------------------------------------------
	public void run() {

		//-- reset the statistics every time this thred starts up

		this.resetStatistics();
		while (this.threadState != THREAD_STOP) {

			try {
				//- start the interval timer
				this.interval_startTime = System.currentTimeMillis();

				//- sleep for a period of time (between other statistic updates)
				Thread.sleep(this.timer_sleepTime);

				//-- set the interval end time to get the current time
				this.interval_endTime = System.currentTimeMillis();

				//- this is for suspending the monitoring of statistics
				if (this.threadState == THREAD_SUSPEND) {
					synchronized (this) {
						// Loop guards against spurious wakeups; stats restart after resume so the
						// suspended time is not counted.
						while (this.threadState == THREAD_SUSPEND) {
							this.wait();
						}
						this.resetStatistics();
					} // end synchronize
				} // end if
			} // end try
			catch (InterruptedException ex) {
			}

			//- Only update stats and console screen if told to
			if (this.displayStats) {
				//- Update the interval statistics based on the number of  threads
				this.interval_threads = Thread.activeCount();

				//- update the total statistics and display message
				this.updateTotalStats();

				//- dump statistics to the console on timed intervals
				this.displayStats();

				//-- reset thread interval statistics after they are recorded
				this.resetIntervalStats();
			}

			if (this.queryMonitored != null) {
				this.queryMonitored.updateProperties();
				//-- let the queryMonitored object update its templates
				this.queryMonitored.updateTemplates();
			}

		}

	}

	/**
	 * Method which allows the setting of the displayStats flag to either true or
	 * false. By using this method you can allow the Monitor to go about its
	 * business regardless of querying the screen requests or not.
	 * 
	 * @param display
	 *            Boolean value
	 */
	public void setDisplayStats(boolean display) {
		// Statistics reset only on a switch from off to on.
		if (display && !this.displayStats) {
			//-- reset the stats before the Monitor is going to display
			this.resetStatistics();
		}
		this.displayStats = display;
	}

	/**
	 * This method allows a certain time value to be set as the threshold for
	 * determining what queries are excessive. Specifically a query that takes
	 * longer than the excessiveTime is be considered a VERY long running query.
	 * 
	 * @param excessiveQueryTime
	 *            Time in milliseconds that indicates the minimum amount of time
	 *            for a query to be counted as an entry into the episodes
	 *            counter.
	 */
	public void setExcessiveQueryTime(long excessiveQueryTime) {
		this.timer_excessiveQueryTime = excessiveQueryTime;
	}

	/**
	 * This method can be used to externally set the state of the thread. The
	 * state of the thread can cause certain actions to occur within the main
	 * thread loop. The state variables used are defined as follows:
	 * THREAD_STOP - - indicates the you want the thread to stop THREAD_RUN - -
	 * indicates the you want the thread to continue running THREAD_SUSPEND - -
	 * indicates the thread should wait until a new value is signaled For the
	 * exact action that the state of the thread incurs, check the docs under the
	 * run() method of this class. The thread is notified whenever the state
	 * leaves THREAD_SUSPEND.
	 * 
	 * @param flag
	 *            An integer value to set the current state of the thread.
	 */
	synchronized void setThreadState(int flag) {

		int oldState = this.threadState;

		//- set the state to the new state, checking for valid values
		switch (flag) {
		case THREAD_RUN:
		case THREAD_SUSPEND:
		case THREAD_STOP:
			this.threadState = flag;
		}

		//- see if we need to free up the run loop
		if ((oldState == THREAD_SUSPEND) && (this.threadState != THREAD_SUSPEND)) {
			try {
				this.notify();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * This method allows for a custom value to be used for the frequency of
	 * thread statistics monitoring. The value is measured in milliseconds.
	 * 
	 * @param interval
	 *            The frequency that a monitoring message will be produced
	 */
	public synchronized void setUpdateInterval(long interval) {

		//- If the frequency is different then reset the statistics
		if (interval != this.timer_sleepTime) {
			this.timer_intervals = 0;
			this.interval_threads = 0;
			this.total_threads = 0;
			this.total_threadsPeak = 0;
		}

		this.timer_sleepTime = interval;
	}

	//------------------------------------------------------------------------
	//private method for updating the total statistics for the thread with
	// the accumulated values from the latest monitoring interval.
	//------------------------------------------------------------------------
	private synchronized void updateTotalStats() {
		//- Calculate the average value for the threads since the beginning of
		// Monitoring
		//- multiply the previous average by the number of the interval and add in
		// the interval thread count
		this.total_threads = ((this.total_threads * this.timer_intervals) + this.interval_threads)
				/ (this.timer_intervals + 1);

		//- figure out if the number of threads in this current interval is the
		// highest thread count yet
		if (this.interval_threads > this.total_threadsPeak)
			this.total_threadsPeak = this.interval_threads;

		//- increment the total number of intervals
		this.timer_intervals++;

		//- add values from the interval to the total values
		this.total_queriesCompleted += this.interval_queriesCompleted;
		this.total_queryTime += this.interval_queryTime;
		this.total_excessiveQueries += this.interval_excessiveQueries;
		this.total_errors += this.interval_errors;
	}

} // end class Monitor
