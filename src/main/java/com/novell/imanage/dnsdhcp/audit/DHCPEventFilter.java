/*
 * Holds four severity switches and three state switches, alongside Filter's date range.
 * DHCPEventRecord.qualify requires both the switch for its severity and the switch for its state
 * to be on.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

public class DHCPEventFilter extends Filter {

    /**
     * All seven switches start false, so a filter with only severities set still rejects every
     * record, because no state switch is on.
     */
    boolean severityCritical;
    boolean severityMajor;
    boolean severityWarning;
    boolean severityMinor;

    /**
     * State switches are checked only after a record's severity switch has passed.
     */
    boolean stateOperational;
    boolean stateDegraded;
    boolean stateInoperative;

    /**
     * The dates go to Filter unchanged.
     */
    public DHCPEventFilter(Date[] dateArray) {
        super(dateArray);
    }

    public DHCPEventFilter(Date fromDate, Date toDate) {
        super(fromDate, toDate);
    }

    public void setSeverityCritical(boolean val) {
        severityCritical = val;
    }

    public void setSeverityMajor(boolean val) {
        severityMajor = val;
    }

    public void setSeverityWarning(boolean val) {
        severityWarning = val;
    }

    public void setSeverityMinor(boolean val) {
        severityMinor = val;
    }

    public void setStateOperational(boolean val) {
        stateOperational = val;
    }

    public void setStateDegraded(boolean val) {
        stateDegraded = val;
    }

    public void setStateInoperative(boolean val) {
        stateInoperative = val;
    }

    public boolean getSeverityCritical() {
        return severityCritical;
    }

    public boolean getSeverityMajor() {
        return severityMajor;
    }

    public boolean getSeverityWarning() {
        return severityWarning;
    }

    public boolean getSeverityMinor() {
        return severityMinor;
    }

    public boolean getStateOperational() {
        return stateOperational;
    }

    public boolean getStateDegraded() {
        return stateDegraded;
    }

    public boolean getStateInoperative() {
        return stateInoperative;
    }

}
