/*
 * Callback through which one Record row is handed to a consumer.
 */
package com.novell.imanage.dnsdhcp.audit;

public interface ConsumeRowData {
    public void handleRowData(Record microRecord);
}
