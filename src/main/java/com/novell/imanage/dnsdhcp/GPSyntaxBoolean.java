/*
 * Maps one-byte boolean data to the strings "true" and "false" and back.
 */
package com.novell.imanage.dnsdhcp;

import java.util.Vector;

/**
 * Syntax handler for boolean values stored as a single byte.
 */
class GPSyntaxBoolean extends GPSyntaxBase {

    GPSyntaxBoolean () {
        super(false);
    }

    @SuppressWarnings("unchecked")
	int fillDataInVector (byte[] b, int startIndex, int octetLength, Vector vec) {

        if (null != vec && b.length >= startIndex+ octetLength) {
            // Only the first byte of the range is checked: zero gives "false", and any other value
            // gives "true".
            vec.addElement(b[startIndex ]==0?"false":"true");
            startIndex += octetLength;
        }

        return startIndex;
    }

    @SuppressWarnings("unchecked")
    int fillDataInOctet(byte[][] b, int startIndex, Vector dataToFill, int currentIndex) {
        String resToCheck;
        if (null != b && null != dataToFill) {
            resToCheck = (String)dataToFill.elementAt(currentIndex);
            b[startIndex] = new byte[1];
            // Only the exact lowercase "true" stores 1; "TRUE" or any other text stores 0.
            b[startIndex][0] = (resToCheck.equals("true")) ? (byte) 1:(byte) 0;
            startIndex++;
        }

        return startIndex;
    }

}
