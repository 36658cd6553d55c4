package com.novell.imanage.dnsdhcp.audit;

import java.io.EOFException;

/**
 * Response to a CSAT read request: a count followed by the audit entries.
 */
public class CSATReadResp implements TxnCodes {

    int numRecords;
    CSATAuditEntry auditEntryArray[];

    public CSATReadResp(CSATDataInputStream dis) {
        try {
            numRecords = dis.readCSATInt();
            // every entry occupies at least one byte of the remaining data
            if (numRecords < 0 || numRecords > dis.available()) {
                throw new EOFException();
            }
            auditEntryArray = new CSATAuditEntry[numRecords];
            for (int i=0; i<auditEntryArray.length; i++) {
                auditEntryArray[i] = new CSATAuditEntry(dis);
            }
        } catch (Exception e) {
        }
    }

    public CSATAuditEntry[] getAuditEntryArray() {
        return auditEntryArray;
    }

}
