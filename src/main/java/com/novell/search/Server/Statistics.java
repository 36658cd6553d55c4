/*
 * Collects per-query timings and errors reported through addStatsItem, and on a background thread
 * writes three summaries after each update interval (thread counts, the current interval, running
 * totals) through a WriteConsoleMessages writer. displayStats takes a snapshot of the interval
 * counters under the object's lock, adds them to the totals and clears them, then writes outside
 * the lock. Timing starts with the first recorded query, and until then every get*Stats method
 * returns "" so nothing is written. setThreadState steers the run loop: STOP ends it after the
 * current pass, and SUSPEND parks it in wait() until the state changes, after which all counters
 * restart from zero.
 */
package com.novell.search.Server;

import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.File;
import java.text.NumberFormat;

public class Statistics extends Thread {
    private static final boolean m_DEBUG = false;
    public static final String MODULE_NAME =
            "Statistics";
    /**
     * Separator, "NSearch", separator, for example "/NSearch/" where the separator is '/'; the
     * no-argument constructor appends the log file name to it.
     */
    public static final String DEFAULT_FILES_LOCATION =
            new StringBuffer(String.valueOf(File.separator)).append("NSearch").append(File.separator).
                    toString();
    public static final String STATISTICS_LOG_FILENAME =
            "Statistics.log";

    /**
     * setThreadState accepts only these three values; run() loops until the state is THREAD_STOP.
     */
    public static final int THREAD_STOP = -1;
    public static final int THREAD_RUN = +1;
    public static final int THREAD_SUSPEND = 0;

    /**
     * One minute between reports; the run loop sleeps this long between displayStats calls.
     */
    public static final long DEFAULT_INTERVAL_UPDATE = 60000L;
    /**
     * Twenty seconds; a query must take strictly longer than this to count as excessive.
     */
    public static final long DEFAULT_EXCESSIVE_QUERYTIME = 20000L;

    private int threadState = THREAD_RUN;
    private String serviceName = "";
    protected WriteConsoleMessages statsWriter = null;

    /**
     * Zero means no query has been recorded since the last reset; addStatsItem sets it on the
     * first query, and every get*Stats method returns "" while it is zero.
     */
    private long timer_startTime = 0L;
    private long timer_sleepTime = 0L;
    private long timer_excessiveQueryTime = 0L;
    /**
     * Number of intervals already added to the totals; updateTotalStats uses it as the weight of
     * the running thread average.
     */
    private long timer_intervals = 0L;

    /**
     * Interval fields hold what happened since the last displayStats; resetIntervalStats clears
     * the counters but not the start and end times.
     */
    private long interval_startTime = 0L;
    private long interval_endTime = 0L;
    private long interval_threads = 0L;
    private long interval_queryTime = 0L;
    private long interval_queriesCompleted = 0L;
    private long interval_excessiveQueries = 0L;
    private long interval_errors = 0L;

    /**
     * Running mean and maximum of the Thread.activeCount() samples, one sample per interval.
     */
    private double total_threads = 0.0;
    private double total_threadsPeak = 0.0;
    private long total_queryTime = 0L;
    private long total_queriesCompleted = 0L;
    private long total_excessiveQueries = 0L;
    private long total_errors = 0L;

    NumberFormat timeFormat = null;
    NumberFormat numberFormat = null;


    /**
     * Passes a null service name, which setServiceName turns into "", and writes to
     * DEFAULT_FILES_LOCATION plus "Statistics.log".
     */
    protected Statistics() {
        this(null,
                new StringBuffer(String.valueOf(DEFAULT_FILES_LOCATION)).append
                ("Statistics.log").toString(),
                DEFAULT_INTERVAL_UPDATE, DEFAULT_EXCESSIVE_QUERYTIME);
    }


    /**
     * @param serviceName  The name of the service the statistics refer to.
     * @param statsLogFile The full pathname for the statistics log file to
     *                     which the statistics messages should be written.
     */
    public Statistics(String serviceName,
                      String statsLogFile) {
        this(serviceName, statsLogFile, DEFAULT_INTERVAL_UPDATE,
                DEFAULT_EXCESSIVE_QUERYTIME);
    }


    /**
     * @param serviceName    The name of the service the statistics refer to.
     * @param statsLogFile   The full pathname for the statistics log file to
     *                       which the statistics messages should be written.
     * @param updateInterval The interval in milliseconds to update display the
     *                       statistics.
     */
    public Statistics(String serviceName,
                      String statsLogFile,
                      long updateInterval) {
        this(serviceName, statsLogFile, updateInterval,
                DEFAULT_EXCESSIVE_QUERYTIME);
    }


    /**
     * @param serviceName        The name of the service the statistics refer to.
     * @param statsLogFile       The full pathname for the statistics log file
     *                           to which the statistics messages should be
     *                           written.
     * @param updateInterval     The interval in milliseconds to update display
     *                           the statistics.
     * @param excessiveQueryTime The maximum query processing time a query can
     *                           take to complete before it is considered to be
     *                           excessive.
     */
    public Statistics(String serviceName,
                      String statsLogFile,
                      long updateInterval,
                      long excessiveQueryTime) {
        try {
            // Any Throwable from creating the writer is ignored, which leaves statsWriter null so
            // displayStats writes nothing.
            statsWriter = new WriteConsoleMessages("both", statsLogFile, false, WriteConsoleMessages.DEFAULT_MAX_SIZE);
        } catch (Throwable t) { }
        setServiceName(serviceName);
        setThreadState(THREAD_RUN);
        // timer_sleepTime is still 0 here, so any nonzero interval also clears the thread
        // averages, which are already zero.
        setUpdateInterval(updateInterval);
        setExcessiveQueryTime(excessiveQueryTime);
        numberFormat = NumberFormat.getInstance();
        numberFormat.setParseIntegerOnly(false);
        timeFormat = NumberFormat.getInstance();
        // Pads each time field to two digits, so 5 minutes prints as "05".
        timeFormat.setMinimumIntegerDigits(2);
        // run() resets again when it starts, so queries recorded between construction and thread
        // start are discarded.
        resetStatistics();
    }


    /**
     * Synchronized with the snapshot in displayStats, so a query is counted entirely in one
     * interval; queryTime is compared with the excessive threshold in the same unit.
     */
    public synchronized void addStatsItem(long queryTime, boolean error) {
        if (timer_startTime == 0L) {
            timer_startTime = System.currentTimeMillis();
            interval_startTime = System.currentTimeMillis();
        }
        ++interval_queriesCompleted;
        interval_queryTime += queryTime;
        if (queryTime > timer_excessiveQueryTime)
            ++interval_excessiveQueries;
        if (error)
            ++interval_errors;
    }


    /**
     * Inside the lock, the steps must stay in this order: stamp the end time, format the interval
     * before its counters are cleared, sample the thread count before updateTotalStats averages
     * it, and clear the counters last. Before the first query, the totals and thread average still
     * advance but nothing is written.
     */
    public void displayStats() {
        if (statsWriter != null) {
            String intervalStats;
            String totalStats;
            String threadStats;
            synchronized (this) {
                interval_endTime = System.currentTimeMillis();
                intervalStats = getIntervalStats();
                interval_threads = (long) Thread.activeCount();
                updateTotalStats();
                threadStats = getThreadStats();
                resetIntervalStats();
            }
            if (threadStats.length() > 0)
                statsWriter.writeMessage(threadStats);
            if (intervalStats.length() > 0)
                statsWriter.writeMessage(intervalStats);
            // Reads the totals under its own lock after the interval has been added to them, so
            // each report includes the interval just printed.
            totalStats = getTotalStats();
            if (totalStats.length() > 0)
                statsWriter.writeMessage(totalStats);
            // Set after the writes outside the lock, so the next interval's reported duration
            // starts only once writing has finished.
            interval_startTime = System.currentTimeMillis();
        }
    }


    /**
     * Formats a duration as hours:minutes:seconds.
     *
     * @param milliseconds
     *
     * @return String
     */
    private String getElapsedString(long milliseconds) {
        // Example: 3,725,400 ms gives 3725 s, then 62 min, then 1 h; the remainders give 5 s and 2
        // min, so "01:02:05". Hours do not wrap at 24.
        long mySeconds = 0L;
        long myMinutes = 0L;
        long myHours = 0L;
        long myMilliseconds = milliseconds;
        StringBuffer sb = new StringBuffer(12);
        // Subtracting the remainder before dividing gives the same result as integer division for
        // non-negative values.
        mySeconds = (myMilliseconds - (myMilliseconds % 1000L)) / 1000L;
        myMinutes = (mySeconds - (mySeconds % 60L)) / 60L;
        myHours = (myMinutes - (myMinutes % 60L)) / 60L;
        mySeconds %= 60L;
        myMinutes %= 60L;
        sb.append(timeFormat.format(myHours));
        sb.append(":");
        sb.append(timeFormat.format(myMinutes));
        sb.append(":");
        sb.append(timeFormat.format(mySeconds));
        return sb.toString();
    }


    public String getIntervalStats() {
        if (timer_startTime == 0L)
            return "";
        long intervalTime = 0L;
        long intervalThreads = 0L;
        long queriesCompleted = 0L;
        long queryTime = 0L;
        long excessiveQueries = 0L;
        long errors = 0L;
        synchronized (this) {
            // The clamps keep the start no earlier than the timer start and the end no earlier
            // than the start, so the duration is never negative.
            if (interval_startTime < timer_startTime)
                interval_startTime = timer_startTime;
            if (interval_endTime < interval_startTime)
                interval_endTime = interval_startTime;
            intervalThreads = (long) Thread.activeCount();
            // 100 ms is added to the span; a 60000 ms interval becomes 60100 ms, which still
            // formats as "00:01:00" because seconds are truncated.
            intervalTime = interval_endTime - interval_startTime + 100L;
            queriesCompleted = interval_queriesCompleted;
            queryTime = interval_queryTime;
            excessiveQueries = interval_excessiveQueries;
            errors = interval_errors;
        }
        // Average time per query in seconds, using long division first: 2501 ms over 2 queries
        // gives 1250, then 1.25. Zero queries yields 0.0 instead of dividing by zero.
        Object[] messageArguments = {getElapsedString(intervalTime),
                new Long(queriesCompleted),
                new Double(queriesCompleted == 0L ?
                        0.0d :
                        queryTime / queriesCompleted /
                                1000.0d),
                new Long(excessiveQueries),
                new Long(errors)
        };
        // The localized message "2010" receives the elapsed time, query count, average seconds,
        // excessive count and error count, in that order.
        return I18N_ServerConsoleMessages.i18n.getString("2010",
                messageArguments, null);
    }


    /**
     * Access method for the serviceName property.
     *
     * @return the current value of the serviceName property
     */
    protected String getServiceName() {
        return serviceName;
    }


    /**
     * Access method for the statsWriter property.
     *
     * @return the current value of the statsWriter property
     */
    public WriteConsoleMessages getStatisticsWriter() {
        return statsWriter;
    }


    /**
     *Access method for the threadState property.
     *
     * @return the threadState value
     */
    int getThreadState() {
        return threadState;
    }


    /**
     * Reports the last sampled thread count, the running mean and the peak, all filled in by
     * displayStats.
     */
    public String getThreadStats() {
        if (timer_startTime == 0L)
            return "";
        long intervalThreads = 0L;
        double totalThreads = 0d;
        double totalThreadsPeak = 0d;
        synchronized (this) {
            intervalThreads = interval_threads;
            totalThreads = total_threads;
            totalThreadsPeak = total_threadsPeak;
        }
        Object[] messageArguments = {new Long(intervalThreads),
                new Double(totalThreads),
                new Double(totalThreadsPeak)
        };
        return I18N_ServerConsoleMessages.i18n.getString("2000",
                messageArguments, null);
    }


    public String getTotalStats() {
        if (timer_startTime == 0L)
            return "";
        StringBuffer sb = new StringBuffer(250);
        long totalTime = 0L;
        long queriesCompleted = 0L;
        long queryTime = 0L;
        long excessiveQueries = 0L;
        long errors = 0L;
        synchronized (this) {
            if (interval_startTime < timer_startTime)
                interval_startTime = timer_startTime;
            if (interval_endTime < interval_startTime)
                interval_endTime = interval_startTime;
            // Measured from the first query after the last reset to the end of the latest
            // interval, plus the same 100 ms.
            totalTime = interval_endTime - timer_startTime + 100L;
            queriesCompleted = total_queriesCompleted;
            queryTime = total_queryTime;
            excessiveQueries = total_excessiveQueries;
            errors = total_errors;
        }
        Object[] messageArguments = {getElapsedString(totalTime),
                new Long(queriesCompleted),
                new Double(queriesCompleted == 0L ?
                        0.0d :
                        queryTime / queriesCompleted /
                                1000.0d),
                new Long(excessiveQueries),
                new Long(errors)
        };
        return I18N_ServerConsoleMessages.i18n.getString("2020",
                messageArguments, null);
    }


    private synchronized void resetIntervalStats() {
        interval_threads = 0L;
        interval_queryTime = 0L;
        interval_queriesCompleted = 0L;
        interval_excessiveQueries = 0L;
        interval_errors = 0L;
    }


    /**
     * Zeroing timer_startTime makes the next addStatsItem restart timing; the update interval and
     * excessive threshold are kept.
     */
    private void resetStatistics() {
        timer_startTime = 0L;
        timer_intervals = 0L;
        interval_endTime = interval_startTime = 0L;
        resetIntervalStats();
        resetTotalStats();
    }


    private synchronized void resetTotalStats() {
        total_threads = 0d;
        total_threadsPeak = 0d;
        total_queryTime = 0L;
        total_queriesCompleted = 0L;
        total_excessiveQueries = 0L;
        total_errors = 0L;
    }


    /**
     * An interrupt is swallowed: it cuts the sleep short and causes an early report. An interrupt
     * during wait() leaves the synchronized block without resetting and reports while still
     * suspended. A STOP set during the sleep still produces one last report before the loop test
     * ends the thread.
     */
    public void run() {
        resetStatistics();
        while (threadState != THREAD_STOP) {
            try {
                sleep(timer_sleepTime);
                if (threadState == THREAD_SUSPEND) {
                    synchronized (this) {
                        // Blocks until setThreadState moves the state away from THREAD_SUSPEND,
                        // which calls notify. After resuming, all counters start from
                        // zero and timing waits for the next query.
                        while (threadState == THREAD_SUSPEND) {
                            wait();
                        }
                        resetStatistics();
                    }
                }
            } catch (InterruptedException e) {
            }

            displayStats();
        }
    }


    /**
     * @param milliseconds time in milliseconds that defines a query as
     *                     excessive
     */
    public void setExcessiveQueryTime(long milliseconds) {
        // Not synchronized; the new threshold applies to queries recorded after it is set.
        timer_excessiveQueryTime = milliseconds;
    }


    protected synchronized void setServiceName(String serviceName) {
        // A null name is stored as "", and the thread name is "Statictics for: " followed by it.
        this.serviceName = serviceName == null ? "" : serviceName;
        super.setName(new StringBuffer
                ("Statictics for: ").append(this.serviceName).toString());
    }


    /**
     * Values other than the three THREAD_ constants are ignored. The waiting run loop is woken
     * whenever the state leaves SUSPEND.
     */
    synchronized void setThreadState(int value) {
        int oldState = threadState;
        switch (value) {
            case THREAD_STOP:
            case THREAD_SUSPEND:
            case THREAD_RUN:
                threadState = value;
        }
        // Only leaving SUSPEND needs notify, because that is the only state in which run() waits;
        // a RUN to STOP change is seen by the loop test after the next sleep.
        if ((oldState == THREAD_SUSPEND) && (threadState != THREAD_SUSPEND)) {
            try {
                notify();
            } catch (Exception e) {
            }
        }
    }


    /**
     * @param milliseconds length of time in milliseconds between statistics
     *                     updating
     */
    public synchronized void setUpdateInterval(long milliseconds) {
        // The thread averages are per interval, so a different interval length restarts them;
        // timer_intervals at 0 makes the next sample the new mean. The query totals are kept, and
        // setting the same value changes nothing.
        if (milliseconds != timer_sleepTime) {
            timer_intervals = 0L;
            interval_threads = 0L;
            total_threads = 0d;
            total_threadsPeak = 0d;
        }
        timer_sleepTime = milliseconds;
    }


    private synchronized void updateTotalStats() {
        // Weighted running mean: an average of 10 over 3 intervals plus a sample of 14 gives
        // (10*3+14)/4 = 11.
        total_threads = (total_threads * timer_intervals + interval_threads) /
                (timer_intervals + 1L);
        if (interval_threads > total_threadsPeak)
            total_threadsPeak = interval_threads;
        // Must run before resetIntervalStats, or this interval's counts are lost from the totals.
        ++timer_intervals;
        total_queriesCompleted += interval_queriesCompleted;
        total_queryTime += interval_queryTime;
        total_excessiveQueries += interval_excessiveQueries;
        total_errors += interval_errors;
    }
}
