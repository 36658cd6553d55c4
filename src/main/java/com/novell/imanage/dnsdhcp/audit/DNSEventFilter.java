package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * Filter of event records by date range, severity and state; every switch starts false, so a new
 * filter passes nothing until set.
 */
public class DNSEventFilter extends Filter {
	/**
	 * Matches severity 3 in DNSEventRecord.qualify.
	 */
	boolean severityCritical;
	/**
	 * Matches severity 2.
	 */
	boolean severityMajor;
	/**
	 * Matches severity 1.
	 */
	boolean severityWarning;
	/**
	 * Matches severity 0.
	 */
	boolean severityMinor;
	/**
	 * Matches state 0.
	 */
	boolean stateOperational;
	/**
	 * Matches state 2.
	 */
	boolean stateDegraded;
	/**
	 * Matches state 1.
	 */
	boolean stateInoperative;

	public DNSEventFilter(Date[] daterange) {
		super(daterange);
	}

	public DNSEventFilter(Date d1, Date d2) {
		super(d1, d2);
	}

	/**
	 * Set Severity Critical
	 *
	 * @param sc
	 */
	public void setSeverityCritical(boolean sc) {
		severityCritical = sc;
	}

	/**
	 * Set Severity Major
	 *
	 * @param sm
	 */
	public void setSeverityMajor(boolean sm) {
		severityMajor = sm;
	}

	/**
	 * Set Severity Warning
	 *
	 * @param sw
	 */
	public void setSeverityWarning(boolean sw) {
		severityWarning = sw;
	}

	/**
	 * Set Severity Minor
	 *
	 * @param sm
	 */
	public void setSeverityMinor(boolean sm) {
		severityMinor = sm;
	}

	/**
	 * Set State Operational
	 *
	 * @param so
	 */
	public void setStateOperational(boolean so) {
		stateOperational = so;
	}

	/**
	 * Set State Degraded
	 *
	 * @param sd
	 */
	public void setStateDegraded(boolean sd) {
		stateDegraded = sd;
	}

	/**
	 * Set State Inoperative
	 *
	 * @param si
	 */
	public void setStateInoperative(boolean si) {
		stateInoperative = si;
	}

	/**
	 * Returns Severity Critical
	 *
	 * @return boolean
	 */
	public boolean getSeverityCritical() {
		return severityCritical;
	}

	/**
	 * Returns Severity Major
	 *
	 * @return boolean
	 */
	public boolean getSeverityMajor() {
		return severityMajor;
	}

	/**
	 * Returns Severity Warning
	 *
	 * @return boolean
	 */
	public boolean getSeverityWarning() {
		return severityWarning;
	}

	/**
	 * Returns Severity Minor
	 *
	 * @return boolean
	 */
	public boolean getSeverityMinor() {
		return severityMinor;
	}

	/**
	 * Returns State Operational
	 *
	 * @return boolean
	 */
	public boolean getStateOperational() {
		return stateOperational;
	}

	/**
	 * Returns State Degraded
	 *
	 * @return boolean
	 */
	public boolean getStateDegraded() {
		return stateDegraded;
	}

	/**
	 * Returns State Inoperative
	 *
	 * @return boolean
	 */
	public boolean getStateInoperative() {
		return stateInoperative;
	}

}
