/*
 * Collects CSATSearchKey objects and serializes them, after a requested-record count, into the
 * byte form of a CSAT read request.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.util.Vector;

public class CSATReadReq implements TxnCodes {

    int requestRecords;
    Vector vector;

    public CSATReadReq(int requestRecords) {
        vector = new Vector();
        this.requestRecords = requestRecords;
    }

    public CSATReadReq(int requestRecords, CSATSearchKey key) {
        this.requestRecords = requestRecords;
        vector = new Vector();
        vector.addElement(key);
    }

    public CSATReadReq(int requestRecords, CSATSearchKey[] key) {
        this.requestRecords = requestRecords;
        vector = new Vector();
        for (int i=0; i<key.length; i++) {
            vector.addElement(key[i]);
        }
    }

    public void addKey(CSATSearchKey key) {

        vector.addElement(key);

    }

    /**
     * Writes the requested record count and the key count as little-endian ints, then each key's
     * bytes in the order the keys were added; returns null if any write throws.
     */
    public byte[] toByteArray() {

        CSATDataOutputStream dos = new CSATDataOutputStream();
        CSATSearchKey key;

        // The count is taken once before writing, so it matches the keys written below.
        int num = vector.size();

        try {

            dos.writeCSATInt(requestRecords);
            dos.writeCSATInt(num);

            for (int i=0; i<num; i++) {
                key = (CSATSearchKey) vector.elementAt(i);
                dos.writeCSATByteArray(key.toByteArray());
            }

        } catch (Exception e) {
            return (null);
        }

        return (dos.toByteArray());
    }

}
