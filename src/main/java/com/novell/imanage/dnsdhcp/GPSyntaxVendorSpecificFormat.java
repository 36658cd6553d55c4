/*
 * Converts a vendor-specific option between raw bytes and two hex strings: a part whose length
 * sits in the option's first byte, and the rest of the option.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;

import java.util.Vector;

class GPSyntaxVendorSpecificFormat
    extends GPSyntaxBase {
    GPSyntaxVendorSpecificFormat() {
        super(false);//this is always single
    }

    int fillDataInVector(byte[] data, int offset, int size,
                         Vector subOptVector) {
        if (null == subOptVector || data.length < offset + size)
            return offset;

        // An empty option, or a first-part length longer than the bytes left, adds nothing and
        // consumes nothing; e.g. size 3 with a length byte of 5 returns offset unchanged.
        if (size < 1)
            return offset;

        int cidLen = NSUtil.byteToDecimal(data[offset]);
        if (cidLen > size - 1)
            return offset;

        byte temp[] = getByteArray(data, offset + 1, cidLen);
        subOptVector.addElement(NSUtil.toHexString(temp));

        // For example, size 5 with bytes 02 AA BB CC DD gives hex strings for AA BB and for CC DD,
        // and offset advances by 5.
        temp = getByteArray(data, offset + 1 + cidLen,
                                         size - cidLen - 1/*the length of cidlen*/);
        subOptVector.addElement(NSUtil.toHexString(temp));
        offset += size;
        return offset;
    }

    int fillDataInOctet(byte[][] octets, int offset, Vector subOptVector, int startIndex) {
        if (null == octets || null == subOptVector)
            return offset;

        byte[] temp = NSUtil.hexStringToByteArray((String)subOptVector.elementAt(startIndex++));
        octets[offset] = new byte[temp.length + 1];
        // The first part gets its length byte back in front of it; a length over 255 keeps only
        // its low eight bits.
        octets[offset][0] = (byte)(temp.length);

        for (int i = 0; i < temp.length; i++)
            octets[offset][i + 1] = temp[i];

        offset++;

        temp = NSUtil.hexStringToByteArray((String)subOptVector.elementAt(startIndex++));
        octets[offset++] = temp;

        return offset;
    }
}
