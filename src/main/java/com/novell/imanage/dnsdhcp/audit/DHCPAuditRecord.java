/*
 * One DHCP audit row for display, holding the time and codes that qualify(Filter) tests against a
 * DHCPAuditFilter. The result of the last test is kept in qualified, so qualify() can report it
 * later without the filter.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

public class DHCPAuditRecord implements Record, TxnCodes {

    String displayData[];
    Date entryTime;
    int type;
    int leaseType;
    int status;
    boolean qualified;

    /**
     * qualified starts true, so qualify() returns true until qualify(Filter) is first called.
     */
    public DHCPAuditRecord (Date entryTime, int type, int leaseType, int status, String displayData[]) {
        qualified = true;
        this.displayData = displayData;
        this.entryTime = entryTime;
        this.type = type;
        this.leaseType = leaseType;
        this.status = status;
    }

    public String[] getDisplayData() {
        return displayData;
    }

    public Date getEntryTime() {
        return entryTime;
    }

    public int getLeaseType() {
        return leaseType;
    }

    public boolean qualify(Filter filter) {

        // Throws ClassCastException for any filter that is not a DHCPAuditFilter.
        DHCPAuditFilter dhcpAuditFilter = (DHCPAuditFilter) filter;

        // The date test runs first; outside the range the lease type is not checked.
        if ((qualified=dhcpAuditFilter.isDateBetweenRange(entryTime)) == false) {
           return (qualified);
        }

        // lease type codes
        switch (leaseType) {
        case CSAT_DHCPAUDIT_MANUAL:
            qualified = dhcpAuditFilter.getManual();
            return qualified;

        case CSAT_DHCPAUDIT_DYNAMIC:
            qualified = dhcpAuditFilter.getDynamic();
            return qualified;

        case CSAT_DHCPAUDIT_AUTOMATIC:
            qualified = dhcpAuditFilter.getAutomatic();
            return qualified;

        case CSAT_DHCPAUDIT_IP_EXCLUSION:
            qualified = dhcpAuditFilter.getExclusion();
            return qualified;

        case CSAT_DHCPAUDIT_UNAUTHORIZED:
            qualified = dhcpAuditFilter.getUnauthorized();
            return qualified;

        case CSAT_DHCPAUDIT_IPCP:
            qualified = dhcpAuditFilter.getIPCP();
            return qualified;

        case CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC:
            qualified = dhcpAuditFilter.getFixHostDynamic();
            return qualified;

        // An unknown lease type code never qualifies, whatever the filter's switches.
        default:
            qualified = false;
        }

        // Reached only through the default case.
        return false;

    }

    public boolean qualify() {
        return qualified;
    }

}
