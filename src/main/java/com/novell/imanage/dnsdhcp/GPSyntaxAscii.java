/*
 * Converts text attribute data between a byte range and a String vector entry, one value per octet
 * chunk.
 */
package com.novell.imanage.dnsdhcp;

import java.util.Vector;

/**
 * Syntax handler for plain text values.
 */
class GPSyntaxAscii extends GPSyntaxBase {

    GPSyntaxAscii () {
        super(false);
    }

    @SuppressWarnings("unchecked")
	int fillDataInVector (byte[] b, int startIndex, int octetLength, Vector vec) {

        // A range that runs past the array adds nothing and returns startIndex unchanged.
        if (null != vec && b.length >= startIndex+ octetLength) {
            vec.addElement(new String(b,startIndex, octetLength));
            startIndex += octetLength;
        }

        return startIndex;
    }
    @SuppressWarnings("unchecked")
    int fillDataInOctet(byte[][] b, int startIndex, Vector dataToFill, int currentIndex) {

        if (null != b && null != dataToFill) {
          // String.getBytes uses the platform default charset.
          b[startIndex] = ((String)dataToFill.elementAt(currentIndex)).getBytes();
          startIndex++;
        }

        return startIndex;
    }
}
