package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * One event log entry; it passes a filter only when its date, severity and state all pass.
 */
public class DNSEventRecord implements Record, TxnCodes {

	/**
	 * Holds the last result of qualify(Filter); true until the first test runs.
	 */
	boolean qualified = true;

	String[] displayData;
	Date entryTime;
	int severity;
	int state;

	public DNSEventRecord(Date d, int sev, int s, String[] ss) {
		entryTime = d;
		severity = sev;
		state = s;
		displayData = ss;
	}

	/**
	 *  Return the display data
	 *
	 *@return    String[]
	 */
	public String[] getDisplayData() {
		return displayData;
	}

	/**
	 *  Return the entry time
	 *
	 *@return     Date
	 */
	public Date getEntryTime() {
		return entryTime;
	}

	/**
	 *  Return the state
	 *
	 *@return     int
	 */
	public int getState() {
		return state;
	}

	/**
	 *  Return the severity
	 *
	 *@return    int
	 */
	public int getSeverity() {
		return severity;
	}

	/**
	 *  Test the record for qualification by date, severity and state
	 *
	 *@param  r    Filter
	 *@return      boolean
	 */
	public boolean qualify(Filter r) {
		// The filter must be a DNSEventFilter, or the cast throws ClassCastException.
		DNSEventFilter dnsFilter = (DNSEventFilter) r;

		qualified = dnsFilter.isDateBetweenRange(entryTime);
		if (!qualified) {
			return qualified;
		}

		// Severity 0 to 3 runs minor, warning, major, critical; any other value fails.
		switch (severity) {
		case CSAT_MINOR:
			qualified = dnsFilter.getSeverityMinor();
			break;
		case CSAT_WARNING:
			qualified = dnsFilter.getSeverityWarning();
			break;
		case CSAT_MAJOR:
			qualified = dnsFilter.getSeverityMajor();
			break;
		case CSAT_CRITICAL:
			qualified = dnsFilter.getSeverityCritical();
			break;
		default:
			qualified = false;
			break;
		}
		if (!qualified) {
			return qualified;
		}

		// State 1 maps to inoperative and 2 to degraded, not in the order the filter declares
		// them; other values fail.
		switch (state) {
		case CSAT_OPERATIONAL:
			qualified = dnsFilter.getStateOperational();
			break;
		case CSAT_INOPERATIVE:
			qualified = dnsFilter.getStateInoperative();
			break;
		case CSAT_DEGRADED:
			qualified = dnsFilter.getStateDegraded();
			break;
		default:
			qualified = false;
			break;
		}

		return qualified;
	}

	/**
	 *  Return the qualification result
	 *
	 *@return    boolean
	 */
	public boolean qualify() {
		return qualified;
	}

}
