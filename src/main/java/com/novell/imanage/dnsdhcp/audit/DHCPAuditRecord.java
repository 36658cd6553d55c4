package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

/**
 * Audit record shown in a table; qualify(Filter) caches its verdict so qualify() can return it
 * later without the filter.
 */
public class DHCPAuditRecord implements Record, TxnCodes {

    String displayData[];
    Date entryTime;
    int type;
    int leaseType;
    int status;
    boolean qualified;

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

        // The filter must be a DHCPAuditFilter or the cast throws ClassCastException.
        DHCPAuditFilter dhcpAuditFilter = (DHCPAuditFilter) filter;

        if ((qualified=dhcpAuditFilter.isDateBetweenRange(entryTime)) == false) {
           return (qualified);
        }

        // lease type codes
        switch (leaseType) {
        case 8:
            qualified = dhcpAuditFilter.getManual();
            return qualified;

        case 2:
            qualified = dhcpAuditFilter.getDynamic();
            return qualified;

        case 1:
            qualified = dhcpAuditFilter.getAutomatic();
            return qualified;

        case 128:
            qualified = dhcpAuditFilter.getExclusion();
            return qualified;

        case 32:
            qualified = dhcpAuditFilter.getUnauthorized();
            return qualified;

        case 4:
            qualified = dhcpAuditFilter.getIPCP();
            return qualified;

        case 64:
            qualified = dhcpAuditFilter.getFixHostDynamic();
            return qualified;

        default:
            qualified = false;
        }

        return false;

    }

    public boolean qualify() {
        return qualified;
    }

}
