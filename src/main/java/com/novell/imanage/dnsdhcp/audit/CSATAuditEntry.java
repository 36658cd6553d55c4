package com.novell.imanage.dnsdhcp.audit;

/**
 * Audit entry read from a CSAT stream: the common part followed by
 * a return code and a return value.
 */
public class CSATAuditEntry {

    CSATCommon common;

    public CSATAuditEntry(CSATDataInputStream dis) {

        // The common part is read first; the trailing return code (4 bytes) and return value (1
        // byte) are read and discarded.
        common = new CSATCommon(dis);
        try {
            dis.readCSATInt();
            dis.readByte();
        } catch (Exception e) {
        }
    }

    public CSATCommon getCSATCommon() {
        return common;
    }

}
