package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * One audit log entry; it passes a filter when its time lies in the filter's range and the switch
 * for its type is on.
 */
public class DNSAuditRecord implements Record, TxnCodes {

	/**
	 * Holds the last result of qualify(Filter); true until the first test runs.
	 */
	boolean qualified = true;

	String[] displayData;
	Date entryTime;
	int type;

	public DNSAuditRecord(Date d, int t, String[] s) {
		displayData = s;
		entryTime = d;
		type = t;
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
	 *  Test the record for qualification
	 *
	 *@param  r    Filter
	 *@return      boolean
	 */
	public boolean qualify(Filter r) {
		// The filter must be a DNSAuditFilter, or the cast throws ClassCastException.
		DNSAuditFilter dnsFilter = (DNSAuditFilter) r;

		// The date test runs first, so a record out of range fails whatever its type.
		qualified = dnsFilter.isDateBetweenRange(entryTime);

		if (!qualified) {
			return false;
		}

		// Types 3 to 6 each map to one filter switch; any other type never qualifies.
		switch (type) {
		case CSAT_AGENT_READY:
			qualified = dnsFilter.getAgentReady();
			return qualified;
		case CSAT_QUERY_RECEIVED:
			qualified = dnsFilter.getQueryReceived();
			return qualified;
		case CSAT_QUERY_FORWARDED:
			qualified = dnsFilter.getQueryForwarded();
			return qualified;
		case CSAT_RESPONSE_RECEIVED:
			qualified = dnsFilter.getResponseReceived();
			return qualified;
		default:
			qualified = false;
			return false;
		}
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
