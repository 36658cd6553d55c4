package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * Filter of audit records by date range plus four per-type switches; every switch starts false, so
 * a new filter passes no audit record until one is set.
 */
public class DNSAuditFilter extends Filter {
	/**
	 * Read by DNSAuditRecord.qualify for records of type 4.
	 */
	boolean queryReceived;
	/**
	 * Read for records of type 5.
	 */
	boolean queryForwarded;
	/**
	 * Read for records of type 3.
	 */
	boolean agentReady;
	/**
	 * Read for records of type 6.
	 */
	boolean responseReceived;

	public DNSAuditFilter(Date[] daterange) {
		super(daterange);
	}

	public DNSAuditFilter(Date d1, Date d2) {
		super(d1, d2);
	}

	/**
	 * Set Query Received
	 *
	 * @param qr
	 */
	public void setQueryReceived(boolean qr) {
		queryReceived = qr;
	}

	/**
	 * Set Query forwarded
	 *
	 * @param qf
	 */
	public void setQueryForwarded(boolean qf) {
		queryForwarded = qf;
	}

	/**
	 * Set Agent Ready
	 *
	 * @param ar
	 */
	public void setAgentReady(boolean ar) {
		agentReady = ar;
	}

	/**
	 * Set Response Received
	 *
	 * @param rr
	 */
	public void setResponseReceived(boolean rr) {
		responseReceived = rr;
	}

	/**
	 * Returns query received
	 *
	 * @return boolean
	 */
	public boolean getQueryReceived() {
		return queryReceived;
	}

	/**
	 * Returns query forwarded
	 *
	 * @return boolean
	 */
	public boolean getQueryForwarded() {
		return queryForwarded;
	}

	/**
	 * Returns agent ready
	 *
	 * @return boolean
	 */
	public boolean getAgentReady() {
		return agentReady;
	}

	/**
	 * Returns response received
	 *
	 * @return boolean
	 */
	public boolean getResponseReceived() {
		return responseReceived;
	}

}
