/*
 * Converts fixed-width big-endian integers, signed or unsigned and one to eight bytes wide,
 * between raw bytes and decimal or hex strings, one vector entry per value.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;

import java.util.Vector;

class GPSyntaxNumber
    extends GPSyntaxBase {
    int mSize; //byte
    boolean mIsSigned;
    boolean mHex;

    GPSyntaxNumber(boolean isList, int size, boolean isSigned, boolean hex) {
        super(isList);
        mSize = size;
        mIsSigned = isSigned;
        mHex = hex;
    }

    int fillDataInVector(byte[] data, int offset, int size,
                         Vector subOptVector) {
        if (null == subOptVector || data.length < offset + size)
            return offset;

        // Values are read in groups of mSize bytes; leftover bytes produce no entry, but offset
        // still advances by the full size.
        int count = size / mSize; //number of Elements
        long num2Str = 0;
        boolean negSign = false;

        for (int i = 0; i < count; i++) {
            long num = 0;
            //get neg
            if (mIsSigned)
                negSign = ((data[offset + i * mSize] & 0x80) == 0) ? false : true;

            // For a negative signed value, the magnitude is the bitwise complement plus one: I16
            // bytes FF FE give num 65534 and complent 1, so the text is "-2".
            long complent = 0; //complent for 2^mSize
            for (int k = 0; k < mSize; k ++)
            {
                num = num * 0x100 + NSUtil.byteToDecimal(data[offset + i * mSize + k]);
                complent = complent * 0x100 + NSUtil.byteToDecimal(((byte)~data[offset + i * mSize + k]));
            }
            num2Str = negSign ? (complent + 1) : num;
            String y = Long.toString(num2Str, mHex ? 16 : 10);
            if (negSign)
                y = "-" + y;

            subOptVector.addElement(y);
        }
        offset += size;

        return offset;
    }

    int fillDataInOctet(byte[][] octets, int offset, Vector subOptVector, int startIndex) {
        if (null == octets || null == subOptVector)
            return offset;

        long l = 0;
        for (int i = startIndex; i < subOptVector.size(); i++) {
            // Long.toHexString writes a negative number as 16 hex digits of its two's complement,
            // e.g. -2 as fffffffffffffffe, before getByteArrayRightAlligned fits the bytes to
            // mSize.
            l = Long.parseLong((String)subOptVector.elementAt(i), mHex ? 16 : 10);
            String h = Long.toHexString(l);

            octets[offset++] =  getByteArrayRightAlligned(NSUtil.hexStringToByteArray(h), mSize);
        }

        return offset;
    }
}
