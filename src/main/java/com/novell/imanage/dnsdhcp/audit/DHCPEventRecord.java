/*
 * One DHCP event row for display, tested by qualify(Filter) against a DHCPEventFilter in three
 * stages: date range, severity, then state. Each stage can end the test early with false, and the
 * outcome is stored in qualified for the no-argument qualify().
 */
package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

public class DHCPEventRecord implements Record, TxnCodes {

    String displayData[];
    Date   entryTime;
    int    severity;
    int    state;
    boolean qualified;

    /**
     * qualified starts true, so qualify() reports true before any filter has been applied.
     */
    public DHCPEventRecord (Date entryTime, int severity, int state, String displayData[]) {

        qualified = true;

        this.entryTime   = entryTime;
        this.severity    = severity;
        this.state       = state;
        this.displayData = displayData;

    }

    public String[] getDisplayData() {
        return displayData;
    }

    public Date getEntryTime() {
        return entryTime;
    }

    public int getState() {
        return state;
    }

    public int getSeverity() {
        return severity;
    }

    public boolean qualify(Filter filter) {

        // Any other Filter subclass causes a ClassCastException here.
        DHCPEventFilter dhcpEventFilter = (DHCPEventFilter) filter;

        if ((qualified=dhcpEventFilter.isDateBetweenRange(entryTime)) == false) {
            return (qualified);
        }

        // severity codes: 0 minor, 1 warning, 2 major, 3 critical
        switch (severity) {
        case CSAT_MINOR:
            qualified = dhcpEventFilter.getSeverityMinor();
            break;

        case CSAT_WARNING:
            qualified = dhcpEventFilter.getSeverityWarning();
            break;

        case CSAT_MAJOR:
            qualified = dhcpEventFilter.getSeverityMajor();
            break;

        case CSAT_CRITICAL:
            qualified = dhcpEventFilter.getSeverityCritical();
            break;

        // An unknown severity code fails, and the state switch is then never looked at.
        default:
            qualified = false;
        }

        // For example, a major record with the major switch on passes here; if its state is
        // degraded and the degraded switch is off, it then fails below.
        if (qualified == false) {
            return (qualified);
        }

        // state codes: 0 operational, 1 inoperative, 2 degraded
        switch (state) {
        case CSAT_OPERATIONAL:
            qualified = dhcpEventFilter.getStateOperational();
            break;

        case CSAT_INOPERATIVE:
            qualified = dhcpEventFilter.getStateInoperative();
            break;

        case CSAT_DEGRADED:
            qualified = dhcpEventFilter.getStateDegraded();
            break;

        // Unknown state codes fail as well.
        default:
            qualified = false;
        }

        return (qualified);

    }

    public boolean qualify() {
        return qualified;
    }

}
