package com.novell.imanage.dnsdhcp.audit;

/**
 * Holder class for reading strings in 'length' + String format
 */
public class CSATCString {

    byte[] byteArray ;
    // Both strings are stored for users convinience.
    // Use 'toString' to fetch the correct String.
    String octetString = null;
    String cString = null;
    boolean cStringHasNullCharacter;

    /**
     * Keeps two readings of the same bytes: text up to the first zero byte, and a length-prefixed
     * string whose first byte gives the length.
     */
    public CSATCString(byte[] bt) {
        this.byteArray = bt;
        int idxEnd = bt.length;
        int idxStart = 1;
        int length = bt.length;
        cStringHasNullCharacter = false;
        // get the index for the null character
        for (int k=0; k < length; k++) {
            if (bt[k] == 0) {
                idxEnd = k;
                cStringHasNullCharacter = true;
                break;
            }
        }
        // Null character terminates the string
        cString = new String(bt, 0, idxEnd);

        // The first byte in the array may hold the length of the string.
        idxEnd = ((bt[0] & 0xFF)>=length)? length-1 : (bt[0] & 0xFF);
        octetString = new String(bt, idxStart,idxEnd);
    }

    public String getString() {
        // A zero byte anywhere means the bytes are read as a terminated string; otherwise the
        // length-prefixed reading is used.
        if (cStringHasNullCharacter)
            return cString;
        return octetString;
    }

    public String toString() {
        return getString();
    }

    /**
     * Returns the null terminated string.
     */
    public String getCString() {
        return cString;
    }

    /**
     * Returns the string excluding the leading length element.
     */
    public String getOctetString() {
        return octetString;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    /**
     * Convert this class to the CSATStringAndIPAddress
     * object.
     */
    public CSATStringAndIPAddress getCSATStringAndIPAddress() {
        return new CSATStringAndIPAddress(byteArray);
    }

    public String getHardwareAddress() {
        return (new MACAddress(byteArray, false).toString());
    }

    public String getClientID() {
        return (new MACAddress(byteArray).toString());
    }

}
