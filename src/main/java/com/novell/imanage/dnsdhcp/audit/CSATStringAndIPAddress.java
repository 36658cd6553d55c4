package com.novell.imanage.dnsdhcp.audit;

/**
 * Holder class for reading strings in 'NULL-terminated-string + IP address' format
 * with 512 bytes of total length (256+256).
 */
public class CSATStringAndIPAddress {

    String cString = null;
    String ipAddress = null;

    public CSATStringAndIPAddress (byte[] bt) {
        // Any other length leaves both strings null.
        if (bt.length != 512) {
            System.out.println("API Error:CSATStringAndIPAddress() expects byte[] of 512 length");
            return;
        }
        int MAX_LEN = 256;
        int idx = 0;
        // The first 256 bytes hold the string; with no zero byte all 256 are taken.
        for (;idx<MAX_LEN; idx++) {
            if (bt[idx] == (byte)0) {
                cString = new String(bt, 0, idx);
                break;
            }
        }
        if (cString == null) {
            cString = new String(bt, 0, idx);
        }
        int idx2 = MAX_LEN;
        idx = MAX_LEN;
        int idxMAX = 512;
        for (; idx<idxMAX; idx++) {
            if (bt[idx] == (byte)0) {
                ipAddress = new String(bt, idx2, idx-idx2);
                return;
            }
        }
        // Here idx is 512, so the count comes out to 256 and the whole second half is taken in this
        // unterminated case.
        ipAddress = new String(bt, idx2, idx-idx2);
    }

    /**
     * Returns the null terminated string.
     */
    public String getString() {
        return cString;
    }

    /**
     * Returns the IPAddress
     */
    public String getIPAddress() {
        return ipAddress;
    }

}
