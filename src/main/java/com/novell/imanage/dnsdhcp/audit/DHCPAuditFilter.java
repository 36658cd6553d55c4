/*
 * Holds one on/off switch per DHCP lease type, alongside the date range kept by Filter;
 * DHCPAuditRecord.qualify reads the switch that matches its lease type.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

public class DHCPAuditFilter extends Filter {

    /**
     * All switches start false, so until a setter enables a lease type, DHCPAuditRecord.qualify
     * rejects records of that type even inside the date range.
     */
    boolean manual;
    boolean dynamic;
    boolean automatic;
    boolean exclusion;
    boolean unauthorized;
    boolean ipcp;
    boolean fixHostDynamic;

    /**
     * The date array is passed unchanged to Filter, which decides how it is used.
     */
    public DHCPAuditFilter(Date[] dateArray) {
        super(dateArray);
    }

    public DHCPAuditFilter(Date fromDate, Date toDate) {
        super(fromDate, toDate);
    }

    public void setManual(boolean val) {
        manual = val;
    }

    public void setDynamic(boolean val) {
        dynamic = val;
    }

    public void setAutomatic(boolean val) {
        automatic = val;
    }

    public void setExclusion(boolean val) {
        exclusion = val;
    }

    public void setUnauthorized(boolean val) {
        unauthorized = val;
    }

    public void setIPCP(boolean val) {
        ipcp = val;
    }

    public void setFixHostDynamic(boolean val) {
        fixHostDynamic = val;
    }

    public boolean getManual() {
        return manual;
    }

    public boolean getDynamic() {
        return dynamic;
    }

    public boolean getAutomatic() {
        return automatic;
    }

    public boolean getExclusion() {
        return exclusion;
    }

    public boolean getUnauthorized() {
        return unauthorized;
    }

    public boolean getIPCP() {
        return ipcp;
    }

    public boolean getFixHostDynamic() {
        return fixHostDynamic;
    }

}
